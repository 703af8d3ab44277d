// Stand-in for PictureSelector's media kinds (com.luck.picture.lib.config.PictureMimeType).
package com.luck.picture.lib.config;

public class PictureMimeType {
    private PictureMimeType() {
    }

    public static int ofImage() {
        return 1;
    }
}
