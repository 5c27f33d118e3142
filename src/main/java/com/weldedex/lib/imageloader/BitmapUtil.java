/*
 * Rotates a bitmap about its centre into a new, filtered bitmap and returns null for a null input.
 * The result is never the source object, so the source can be recycled on its own.
 */
package com.weldedex.lib.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * Bitmap helpers of the image loader.
 */
public class BitmapUtil {

    private BitmapUtil() {
    }

    /**
     * A copy of the bitmap turned clockwise by the given degrees; the source is left as it is, so
     * the caller may recycle it afterwards.
     */
    public static Bitmap getRotatedBitmap(Context context, Bitmap bitmap, int degrees) {
        if (bitmap == null) {
            return null;
        }
        Matrix matrix = new Matrix();
        matrix.setRotate(degrees, bitmap.getWidth() / 2f, bitmap.getHeight() / 2f);
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        // createBitmap can return the source itself when nothing changes, for example at 0 degrees
        // on an immutable bitmap. The explicit copy then keeps the result a separate, mutable
        // object.
        if (rotated == bitmap) {
            rotated = bitmap.copy(bitmap.getConfig(), true);
        }
        return rotated;
    }
}
