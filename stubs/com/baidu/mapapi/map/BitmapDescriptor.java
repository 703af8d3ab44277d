// Stand-in for Baidu's map SDK (a renderer): a marker or info window image.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;

public final class BitmapDescriptor {

    private final Bitmap bitmap;

    BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /** The image, or null when it could not be made. */
    public Bitmap getBitmap() {
        return bitmap;
    }
}
