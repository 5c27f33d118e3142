package com.weldedex.minihompy.write.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.net.Uri;
import android.util.Log;

import java.io.FileDescriptor;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Bitmap helpers of the writer and the photo editor: bounded decoding (file paths or content
 * Uris), EXIF orientation and date, rotation, cropping and blurring.
 */
public class NewBitmapUtil {
    private static final String TAG = "NewBitmapUtil";
    private static final String EXIF_DATE_FORMAT = "yyyy:MM:dd HH:mm:ss";

    private static boolean isContentUri(String path) {
        return path != null && (path.startsWith("content://") || path.startsWith("file://"));
    }

    private static InputStream open(Context context, String path) throws IOException {
        if (isContentUri(path)) {
            return context.getContentResolver().openInputStream(Uri.parse(path));
        }
        return new java.io.FileInputStream(path);
    }

    /**
     * Decodes the image at path so that it fits in maxWidth x maxHeight (scaled down, never up),
     * turned upright by its EXIF orientation when applyExifRotation is set. Null when the image
     * cannot be read.
     */
    public static Bitmap getBitmap(Context context, String path, int maxWidth, int maxHeight, boolean applyExifRotation) {
        if (path == null) {
            return null;
        }
        try {
            // The degree is read first because the bounds depend on it: bounds of 1080x1920 for a
            // 90° image become 1920 wide by 1080 high for the stored, unturned pixels.
            int degree = applyExifRotation ? getExifDegree(context, path) : 0;
            // For a quarter turn the bounds apply to the turned image.
            int boundW = (degree == 90 || degree == 270) ? maxHeight : maxWidth;
            int boundH = (degree == 90 || degree == 270) ? maxWidth : maxHeight;

            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the size; it consumes the stream, so a second stream is
            // opened for the real decode.
            options.inJustDecodeBounds = true;
            InputStream is = open(context, path);
            try {
                BitmapFactory.decodeStream(is, null, options);
            } finally {
                is.close();
            }
            // A file that isn't a readable image yields no positive size.
            if (options.outWidth <= 0 || options.outHeight <= 0) {
                return null;
            }

            int sample = 1;
            // Doubles the sample while the halved image still meets both bounds, so the decode
            // never ends up smaller than the bounds. For 4000x3000 into 1000x1000, halving once
            // gives 2000x1500, which fits; halving again gives 750 in height, which fails, so the
            // sample is 2.
            while (options.outWidth / (sample * 2) >= boundW && options.outHeight / (sample * 2) >= boundH) {
                sample *= 2;
            }
            options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            Bitmap bitmap;
            is = open(context, path);
            try {
                bitmap = BitmapFactory.decodeStream(is, null, options);
            } finally {
                is.close();
            }
            if (bitmap == null) {
                return null;
            }

            // The smaller ratio makes both sides fit: continuing the example, min(1000/2000,
            // 1000/1500) = 0.5 gives 1000x750. A ratio of 1 or more is left alone, so small images
            // are never enlarged, and Math.max keeps each side at least 1 pixel.
            float scale = Math.min((float) boundW / bitmap.getWidth(), (float) boundH / bitmap.getHeight());
            if (scale < 1.0f) {
                Bitmap scaled = Bitmap.createScaledBitmap(bitmap,
                        Math.max(1, Math.round(bitmap.getWidth() * scale)),
                        Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
                // createScaledBitmap can hand back its input, and recycling that would destroy the
                // result; the same check guards the rotation below.
                if (scaled != bitmap) {
                    bitmap.recycle();
                }
                bitmap = scaled;
            }

            if (degree != 0) {
                Bitmap rotated = rotate(bitmap, degree, false);
                if (rotated != bitmap) {
                    bitmap.recycle();
                }
                bitmap = rotated;
            }
            return bitmap;
        } catch (IOException e) {
            Log.e(TAG, "getBitmap " + path, e);
            return null;
        } catch (OutOfMemoryError e) {
            Log.e(TAG, "getBitmap " + path, e);
            return null;
        }
    }

    /**
     * Only the three plain rotations map to degrees; mirrored and unknown orientations count as 0.
     */
    private static int degreeOf(int orientation) {
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return 90;
            case ExifInterface.ORIENTATION_ROTATE_180:
                return 180;
            case ExifInterface.ORIENTATION_ROTATE_270:
                return 270;
            default:
                return 0;
        }
    }

    /**
     * Plain paths use the file-based overload; URIs are read from a stream, and any read error
     * means no rotation.
     */
    private static int getExifDegree(Context context, String path) {
        if (!isContentUri(path)) {
            return getExifDegree(path);
        }
        InputStream is = null;
        try {
            is = open(context, path);
            ExifInterface exif = new ExifInterface(is);
            return degreeOf(exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL));
        } catch (IOException e) {
            return 0;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * Clockwise degrees (0, 90, 180, 270) the image file must be turned to stand upright.
     */
    public static int getExifDegree(String filePath) {
        try {
            ExifInterface exif = new ExifInterface(filePath);
            return degreeOf(exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL));
        } catch (IOException e) {
            return 0;
        }
    }

    /**
     * Same reading as the path overload, for a descriptor that is already open.
     */
    public static int getExifDegree(FileDescriptor fd) {
        try {
            ExifInterface exif = new ExifInterface(fd);
            return degreeOf(exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL));
        } catch (IOException e) {
            return 0;
        }
    }

    /**
     * When the picture was taken, from its EXIF date; null when the file has none.
     */
    public static Date getExifDate(Context context, String path) {
        if (path == null) {
            return null;
        }
        InputStream is = null;
        try {
            ExifInterface exif;
            if (isContentUri(path)) {
                is = open(context, path);
                exif = new ExifInterface(is);
            } else {
                exif = new ExifInterface(path);
            }
            // The original capture time is preferred; the file's DateTime tag is the fallback.
            String value = exif.getAttribute(ExifInterface.TAG_DATETIME_ORIGINAL);
            if (value == null) {
                value = exif.getAttribute(ExifInterface.TAG_DATETIME);
            }
            if (value == null) {
                return null;
            }
            // Locale.US keeps the digits ASCII whatever the device locale is; the result is read
            // in the default time zone.
            return new SimpleDateFormat(EXIF_DATE_FORMAT, Locale.US).parse(value);
        } catch (IOException e) {
            return null;
        } catch (ParseException e) {
            return null;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * Turns the bitmap clockwise by degrees and, with flip, mirrors it left to right. Returns the
     * same bitmap when there is nothing to do, otherwise a new one (the source is left as it is).
     */
    public static Bitmap rotate(Bitmap bitmap, int degrees, boolean flip) {
        // degrees % 360 == 0 also covers 360 and -360; the input is returned unchanged, so callers
        // must compare before recycling.
        if (bitmap == null || (degrees % 360 == 0 && !flip)) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        if (flip) {
            // postRotate comes after postScale, so the mirror is applied in the image's own axes
            // before the turn.
            matrix.postScale(-1, 1);
        }
        matrix.postRotate(degrees);
        // Filtering smooths turns that aren't right angles; createBitmap sizes the result to the
        // turned bounds.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * The part of the bitmap inside crop (clipped to the bitmap) as a new bitmap; null when
     * nothing of crop lies on the bitmap.
     */
    public static Bitmap cropBitmapAndSave(Bitmap bitmap, Rect crop) {
        if (bitmap == null || crop == null) {
            return null;
        }
        // Copied so intersect doesn't change the caller's rect. Crop (-10, 20, 50, 80) on a 40x100
        // bitmap becomes (0, 20, 40, 80), a 40x60 result.
        Rect rect = new Rect(crop);
        if (!rect.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight()) || rect.isEmpty()) {
            return null;
        }
        return Bitmap.createBitmap(bitmap, rect.left, rect.top, rect.width(), rect.height());
    }

    /**
     * A blurred copy of the bitmap: three box-blur passes of the given radius (pixels) in each
     * direction, which comes close to a gaussian blur. Null when the bitmap is missing.
     */
    public static Bitmap blur(Context context, Bitmap source, int radius) {
        if (source == null) {
            return null;
        }
        // Works on a mutable ARGB_8888 copy so the source never changes; with a radius below 1
        // that copy is returned untouched.
        Bitmap bitmap = source.copy(Bitmap.Config.ARGB_8888, true);
        if (radius < 1) {
            return bitmap;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // Each pass blurs rows from pixels into buffer, then columns from buffer back into pixels,
        // so after every pair of passes the result is in pixels again.
        int[] pixels = new int[w * h];
        int[] buffer = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int pass = 0; pass < 3; pass++) {
            boxBlur(pixels, buffer, w, h, radius, true);
            boxBlur(buffer, pixels, w, h, radius, false);
        }
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /**
     * One box-blur pass along rows (horizontal) or columns, from src into dst; edges are clamped.
     */
    private static void boxBlur(int[] src, int[] dst, int w, int h, int r, boolean horizontal) {
        int lines = horizontal ? h : w;
        int length = horizontal ? w : h;
        int step = horizontal ? 1 : w;
        // Keeps a running sum over the 2r+1 samples around i, adding the one that enters and
        // removing the one that leaves at each step, so the cost per pixel doesn't grow with r.
        // With r = 1 the window is 3 and the first sum is src[0] + src[0] + src[1] after clamping.
        int window = r * 2 + 1;
        for (int line = 0; line < lines; line++) {
            int start = horizontal ? line * w : line;
            int sa = 0, sr = 0, sg = 0, sb = 0;
            for (int i = -r; i <= r; i++) {
                int p = src[start + clamp(i, length) * step];
                // >>> keeps alpha unsigned; >> together with & 0xff picks out each colour byte.
                sa += p >>> 24;
                sr += (p >> 16) & 0xff;
                sg += (p >> 8) & 0xff;
                sb += p & 0xff;
            }
            for (int i = 0; i < length; i++) {
                // Integer division rounds every channel average down, and each average stays
                // within 0 to 255, so the shifts never overlap.
                dst[start + i * step] = ((sa / window) << 24) | ((sr / window) << 16) | ((sg / window) << 8) | (sb / window);
                int out = src[start + clamp(i - r, length) * step];
                // Indices past either end repeat the edge pixel, so borders blend with their own
                // colour.
                int in = src[start + clamp(i + r + 1, length) * step];
                sa += (in >>> 24) - (out >>> 24);
                sr += ((in >> 16) & 0xff) - ((out >> 16) & 0xff);
                sg += ((in >> 8) & 0xff) - ((out >> 8) & 0xff);
                sb += (in & 0xff) - (out & 0xff);
            }
        }
    }

    private static int clamp(int i, int length) {
        return i < 0 ? 0 : (i >= length ? length - 1 : i);
    }
}
