/*
 * Static Bitmap helpers that scale, crop, rotate and resize images and save them as JPEG files in
 * the app cache. cropStatusBar and crop cut fixed regions out of screen-sized captures, and crop
 * maps a rectangle laid out in 1280x720 units onto the bitmap's real size. compressToResolution
 * reads a file's dimensions, then decodes it and shrinks both sides by the ratio from
 * calculateCompressRatioBySquare. writeBitmapToFile recycles the bitmap it saves, so callers must
 * not use that bitmap afterwards.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.camera;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Build;

import com.taltanix.daijia.driver.dianduzhiyuedaijia.DriverApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtils {

    public static Bitmap cropStatusBar(Bitmap bitmap, int sampleSize) {
        bitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() / sampleSize,
                bitmap.getHeight() / sampleSize, false);
        // On KITKAT and below the scaled bitmap is returned as is; above that, a 24dp top strip,
        // divided by sampleSize to match the scaled image, is cut off.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            return bitmap;
        }
        return Bitmap.createBitmap(bitmap,
                0,
                CommonUtils.dp2px(24f) / sampleSize,
                bitmap.getWidth(),
                bitmap.getHeight() - CommonUtils.dp2px(24f) / sampleSize);
    }

    public static Bitmap crop(Bitmap bitmap) {
        final int rectWidth = 896;
        final int rectHeight = 588;
        final int leftPadding = 52;
        final int topPadding = 80;

        // 横向比例需扣除两侧导航栏所占宽度
        double xRatio = bitmap.getWidth() / 1280.0
                * (1280.0 / (1280 - CommonUtils.px2dp(CommonUtils.getNavigationBarHeightInPx()) * 2));
        double yRatio = bitmap.getHeight() / 720.0;//照片在横屏时所截图像与原图像的高度比
        // The 896x588 rectangle at offset (52,80) is scaled by the ratios, and adding 0.5 rounds
        // to nearest; e.g. a 2560x1440 bitmap with a zero-height navigation bar gives x 104, y
        // 160, width 1792, height 1176.
        return Bitmap.createBitmap(bitmap,
                (int) (xRatio * leftPadding + 0.5),
                (int) (yRatio * topPadding + 0.5),
                (int) (xRatio * rectWidth + 0.5),
                (int) (yRatio * rectHeight + 0.5));
    }

    public static Bitmap rotate(Bitmap bitmap) {
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        // Landscape or square bitmaps come back unchanged; portrait ones are turned 90 degrees
        // counterclockwise.
        if (bitmapWidth >= bitmapHeight) {
            return bitmap;
        }

        Matrix matrix = new Matrix();
        matrix.postRotate(-90);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmapWidth, bitmapHeight, matrix, true);
    }

    public static Bitmap compressToResolution(File file, long resolution) {
        BitmapFactory.Options options = new BitmapFactory.Options();

        // This first decode only fills outWidth and outHeight without loading pixels; the full
        // image is decoded afterwards.
        options.inJustDecodeBounds = true;
        Bitmap bitmap = BitmapFactory.decodeFile(file.toString(), options);

        double compressRatio = calculateCompressRatioBySquare(options, resolution);
        bitmap = BitmapFactory.decodeFile(file.toString());
        bitmap = Bitmap.createScaledBitmap(bitmap,
                (int) (options.outWidth / compressRatio),
                (int) (options.outHeight / compressRatio),
                false);

        return bitmap;
    }

    public static double calculateCompressRatioBySquare(BitmapFactory.Options options, long maxSquare) {
        // E.g. 4000x3000 is 12,000,000 pixels; with maxSquare 3,000,000 the ratio is sqrt(4) = 2,
        // halving each side.
        long pixels = options.outWidth * options.outHeight;

        if (pixels <= maxSquare) {
            return 1.0;
        }
        return Math.sqrt((double) (pixels) / maxSquare);
    }

    public static File writeBitmapToFile(Bitmap bitmap, String name) {
        //create a file to write bitmap data
        File imagePath = new File(DriverApp.getInstance().getCacheDir(), "images");

        if (!imagePath.exists()) {
            imagePath.mkdirs();
        }

        File imageFile = new File(imagePath, name);
        FileOutputStream fos;
        try {
            // An existing file with the same name is deleted first so the new JPEG replaces it.
            if (imageFile.exists()) {
                imageFile.delete();
            }
            fos = new FileOutputStream(imageFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            fos.flush();
            bitmap.recycle();
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The path is returned even if an IOException interrupted writing, so the file may be
        // missing or incomplete.
        return imageFile;// 生成图片文件路径
    }


    /**
     * 缩放图片
     *
     * @param bitmap    源图片Bitmap
     * @param maxWidth  目标宽
     * @param maxHeight 目标高
     * @return Bitmap 缩放后的图片
     */
    public static Bitmap zoomImg(Bitmap bitmap, int maxWidth, int maxHeight) {
        // 获得图片的宽高
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // 计算缩放比例
        float scaleWidth = ((float) maxWidth) / width;
        // Each axis is scaled on its own, so the aspect ratio is kept only when maxWidth/maxHeight
        // matches width/height.
        float scaleHeight = ((float) maxHeight) / height;
        // 取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        // 得到新的图片
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
    }

}
