/*
 * Turns a bitmap into PNG bytes; the quality value is ignored by lossless PNG, and recycling, when
 * asked for, happens only after compressing.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.utils;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class BmpUtils {

    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        if (needRecycle) {
            bmp.recycle();
        }
        return out.toByteArray();
    }
}
