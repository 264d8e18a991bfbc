// Stand-in for ArcSoft's image utilities (com.arcsoft.imageutil, not served), done with Android's Bitmap:
// crop a bitmap to the sizes the engine takes (width a multiple of 4, height of 2) and copy it out as BGR24.
package com.arcsoft.imageutil;

import android.graphics.Bitmap;

public final class ArcSoftImageUtil {
    public static final int CODE_SUCCESS = 0;
    public static final int CODE_ERROR = -1;

    private ArcSoftImageUtil() {
    }

    public static Bitmap getAlignedBitmap(Bitmap bitmap, boolean crop) {
        if (bitmap == null || bitmap.getWidth() < 4 || bitmap.getHeight() < 2) {
            return null;
        }
        int width = bitmap.getWidth() & ~3;
        int height = bitmap.getHeight() & ~1;
        if (width == bitmap.getWidth() && height == bitmap.getHeight()) {
            return bitmap;
        }
        return crop ? Bitmap.createBitmap(bitmap, 0, 0, width, height)
                : Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    public static byte[] createImageData(int width, int height, ArcSoftImageFormat format) {
        return new byte[width * height * 3];
    }

    public static int bitmapToImageData(Bitmap bitmap, byte[] data, ArcSoftImageFormat format) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (data == null || data.length < width * height * 3) {
            return CODE_ERROR;
        }
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            data[i * 3] = (byte) (p & 0xFF);
            data[i * 3 + 1] = (byte) ((p >> 8) & 0xFF);
            data[i * 3 + 2] = (byte) ((p >> 16) & 0xFF);
        }
        return CODE_SUCCESS;
    }
}
