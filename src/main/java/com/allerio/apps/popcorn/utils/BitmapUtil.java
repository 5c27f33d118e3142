/*
 * Reads a photo's EXIF rotation and applies it to a bitmap. GetExifOrientation turns the
 * orientation tag into 0, 90, 180 or 270 degrees, and GetRotatedBitmap rotates by that angle into
 * a new bitmap, recycling the input when a new one is made. Both fall back to a no-op result (0
 * degrees, or the input bitmap) on bad input or failure.
 */
package com.allerio.apps.popcorn.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.IOException;

import timber.log.Timber;

/**
 * 사진 회전(EXIF) 관련 비트맵 유틸.
 */
public class BitmapUtil {

    /**
     * 파일의 EXIF 방향을 각도(0, 90, 180, 270)로 돌려준다. 읽을 수 없으면 0.
     */
    public static int GetExifOrientation(String filepath) {
        int degree = 0;
        if (filepath == null || isFileUriString(filepath) || filepath.startsWith("content://")) {
            return degree;
        }
        try {
            ExifInterface exif = new ExifInterface(filepath);
            // A missing tag yields -1. That value, and the flip and transpose orientations, fall
            // to the default case and give 0.
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
                default:
                    break;
            }
        } catch (IOException e) {
            Timber.w("GetExifOrientation(): %s", e.getMessage());
        }
        return degree;
    }

    /**
     * bitmap 을 degrees 만큼 돌린 새 비트맵. 돌릴 필요가 없거나 메모리가 모자라면 원본을 돌려준다.
     */
    public static Bitmap GetRotatedBitmap(Bitmap bitmap, int degrees) {
        if (degrees == 0 || bitmap == null) {
            return bitmap;
        }
        Matrix m = new Matrix();
        // The rotation pivots on the centre. createBitmap computes the rotated bounds, so 90 or
        // 270 degrees swaps width and height.
        m.setRotate(degrees, (float) bitmap.getWidth() / 2, (float) bitmap.getHeight() / 2);
        try {
            Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
            // createBitmap may hand back the same object. Only a new bitmap causes the input to be
            // recycled, and after that the caller must not use the input.
            if (rotated != bitmap) {
                bitmap.recycle();
            }
            return rotated;
        } catch (OutOfMemoryError e) {
            Timber.w("GetRotatedBitmap(): out of memory");
            // On out-of-memory the input comes back unrotated and is not recycled.
            return bitmap;
        }
    }

    /**
     * "file://" 로 시작하는 URI 문자열인지.
     */
    public static boolean isFileUriString(String path) {
        return path != null && path.startsWith("file://");
    }
}
