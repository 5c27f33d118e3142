/*
 * Bitmap helpers that decode resources, draw a text string into a bitmap sized to the text, and
 * build center-cropped bitmaps at a target size. Text drawing can first shorten the string with an
 * ellipsis so it fits a width. The file-path crop reads the EXIF orientation first. It then
 * measures the image in a bounds-only pass, decodes it with a power-of-two sample size, and draws
 * that sample through a translate-scale-rotate-translate matrix onto a new canvas. The methods
 * share no state, and every bitmap they create must be recycled by the caller.
 */
package com.weldedex.minihompy.write.acticon.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

// 비트맵 관련 유틸 클래스

public class CxUtils {

    static public interface OnImageDownloadListener {

        /**
         * 다운로드가 완료되면 다운로드된 bitmap이 파라메터로 주어진다.
         */
        void onImageDownloadComplete(Bitmap bitmap);

        /**
         * 다운로드 시작을 알리는 콜백메소드.
         */
        void onImageDownloadStart(String url);
    }

    /**
     * The result is whatever decodeStream produced, or null if the data can't be decoded. An
     * IOException from close is swallowed, and the bitmap decoded before it is still returned.
     */
    public static final Bitmap loadRawResourceBitmap(Context context, int resId) {
        Bitmap bitmap = null;
        try {
            InputStream is = context.getResources().openRawResource(resId);
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
            // Ignore.
        }

        return bitmap;
    }

    /**
     * Converts density-independent pixels without rounding; for example, 10 dip at density 1.5
     * gives 15.0 px.
     */
    public static final float dipToPx(Context context, float dip) {
        float density = context.getResources().getDisplayMetrics().density;
        float px = dip * density;

        return px;
    }

    /**
     * Delegates with textScaleX 1.0, so the glyphs are not stretched horizontally.
     */
    public static final Bitmap getTextBitmap(Context context, String text, int textSizeDip, int color, boolean isBold) {
        return getTextBitmap(context, text, textSizeDip, color, isBold, 1.0f);
    }

    /**
     * 필요에 따라 대용량의 비트맵이 만들어 질 수 있기 때문에 사용후 반드시 recycle() 해 줄 것!
     */
    public static final Bitmap getTextBitmap(Context context, String text, int textSizeDip, int color, boolean isBold, float textScaleX) {

        Rect rect = new Rect();
        Paint paintText = new Paint();

        paintText.setAntiAlias(true);
        paintText.setShadowLayer(2.0f, 1, 1, 0x88000000);
        paintText.setColor(color);
        paintText.setTextSize(dipToPx(context, textSizeDip));
        if (isBold) {
            paintText.setFakeBoldText(true);
        }
        paintText.setTextScaleX(textScaleX);
        // The bounds are measured from the baseline, so rect.top is negative for glyphs above it.
        // The +6 adds a 3 px margin on every side.
        paintText.getTextBounds(text, 0, text.length(), rect);
        int width = rect.width() + 6;
        int height = rect.height() + 6;

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        // Drawing at y = -rect.top + 3 places the top of the glyphs 3 px below the bitmap's top
        // edge; for example, rect.top -20 puts the baseline at y 23.
        canvas.drawText(text, 3, -rect.top + 3, paintText);

        return bitmap;
    }

    /**
     * Same layout as the method above, but the caller sets the shadow instead of the fixed 2 px
     * offset shadow.
     */
    public static final Bitmap getTextBitmap(Context context, String text, int textSizeDip, int color, boolean isBold, float textScaleX,
            float shadowRadius, float shadowDx, float shadowDy, int shadowColor) {

        Rect rect = new Rect();
        Paint paintText = new Paint();

        paintText.setAntiAlias(true);
        paintText.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
        paintText.setColor(color);
        paintText.setTextSize(dipToPx(context, textSizeDip));
        if (isBold) {
            paintText.setFakeBoldText(true);
        }
        paintText.setTextScaleX(textScaleX);
        paintText.getTextBounds(text, 0, text.length(), rect);
        int width = rect.width() + 6;
        int height = rect.height() + 6;

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        canvas.drawText(text, 3, -rect.top + 3, paintText);

        return bitmap;
    }

    /**
     * When the full text is wider than expectedWidth, it is cut to the longest prefix that still
     * fits with "..." appended. Example: expectedWidth 100 and ellipsis width 12; if a 9-character
     * prefix measures 85, then 85 + 12 = 97 ≤ 100, so that prefix plus "..." is drawn.
     */
    public static final Bitmap getEllipsisTextBitmap(Context context, String text, int textSizeDip, int color, boolean isBold, int expectedWidth) {

        Rect rect = new Rect();
        Paint paintText = new Paint();

        paintText.setAntiAlias(true);
        paintText.setShadowLayer(2.0f, 1, 1, 0x88000000);
        paintText.setColor(color);
        paintText.setTextSize(dipToPx(context, textSizeDip));
        if (isBold) {
            paintText.setFakeBoldText(true);
        }
        paintText.getTextBounds(text, 0, text.length(), rect);

        int textLength = text.length();

        if (rect.width() > expectedWidth) {
            // ellipse string을 만들어야 함

            final String ELLIPSIS = "...";

            // This reuses rect, so the full text width measured above is no longer held in it.
            paintText.getTextBounds(ELLIPSIS, 0, ELLIPSIS.length(), rect);
            int ellipsisWidth = rect.width();

            // The loop stops before i reaches 0, so at least one character stays. If even a
            // one-character prefix plus the ellipsis is too wide, the text stays unchanged and is
            // drawn at full width.
            for (int i = textLength - 1; i > 0; i--) {
                paintText.getTextBounds(text, 0, i, rect);
                if (rect.width() + ellipsisWidth <= expectedWidth) {
                    text = text.substring(0, i) + ELLIPSIS;
                    break;
                }
            }

        }

        // Measured again because text may now be the shortened version with the ellipsis.
        paintText.getTextBounds(text, 0, text.length(), rect);
        int width = rect.width() + 6;
        int height = rect.height() + 6;

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        canvas.drawText(text, 3, -rect.top + 3, paintText);

        return bitmap;
    }

    /**
     * A null bitmap or one that is already recycled is left alone.
     */
    public static final void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled())
            bitmap.recycle();
    }

    /**
     * 해당 resource id를 이용해서 비트맵을 만들어 낸다.
     */
    public static final Bitmap getBitmapFromResource(Context context, int resourceId) {
        // The resource must be a BitmapDrawable, otherwise the cast throws ClassCastException. The
        // returned bitmap is the one held by the drawable, not a new copy.
        BitmapDrawable bitmapDrawable = (BitmapDrawable) context.getResources().getDrawable(resourceId);
        return (bitmapDrawable != null) ? bitmapDrawable.getBitmap() : null;
    }

    /**
     * Same behaviour as loadRawResourceBitmap: a failure to close is ignored and whatever was
     * decoded is returned.
     */
    public static final Bitmap getBitmapFromRawResource(Context context, int resourceId) {
        Bitmap bitmap;
        InputStream is = null;

        bitmap = null;
        try {
            is = context.getResources().openRawResource(resourceId);
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
            // Ignore.
        }

        return bitmap;
    }


    /**
     * Returns a new width x height bitmap filled by the image at filePath, scaled to cover the
     * target, centered and rotated by degree. It returns null if the file can't be opened or
     * decoded.
     */
    public static final Bitmap getCenterCropAndRotateBitmap(Context context, String filePath, int width, int height, int degree) {
        File imageFile = new File(filePath);
        Uri mImageUri = Uri.fromFile(imageFile);

        Bitmap centerCropAndRotateBitmap = null;

        InputStream is = null;
        BitmapFactory.Options opt = null;
        Bitmap tempBitmap = null;

        try {
            is = context.getContentResolver().openInputStream(mImageUri);

            // 이미지의 사이즈를 구한다.
            opt = new BitmapFactory.Options();
            // The bounds-only pass reads just the dimensions. The stream is consumed by it, which
            // is why it is opened again for the real decode.
            opt.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(is, null, opt);
            is.close();

            // 이미지의 크기를 검출한다.
            int origWidth = opt.outWidth;
            int origHeight = opt.outHeight;

            // The dimensions are swapped for 90 and 270 so the size check compares the image as it
            // will look after rotation.
            if(degree == 90 || degree == 270) {
                int tempSize = origHeight;
                origHeight = origWidth;
                origWidth = tempSize;
            }

            // 이미지 스케일용 수치를 계산한다.
            int scale = 1;
            // Scale doubles while both sides still exceed the target, then drops back one step.
            // Example: 4000x3000 to 500x500 stops at 8 (500 is not > 500), then halves to 4,
            // giving a 1000x750 sample. If scale is above 1, the sample stays larger than the
            // target in both sides.
            if(origWidth > width &&  origHeight > height) {
                while(origWidth / scale > width && origHeight / scale > height) {
                    scale *= 2;
                }
            }
            if(scale > 1) {
                // 1/2로 조절함.
                scale /= 2;
            }

            // 스케일용 수격으로 이미지 사이즈를 조절하기 위해 다시 한번 호출
            opt.inJustDecodeBounds = false;
            opt.inSampleSize = scale;

            is = context.getContentResolver().openInputStream(mImageUri);
            tempBitmap = BitmapFactory.decodeStream(is, null, opt);
            is.close();

            is = null;

            // A failed decode returns null; the finally block still runs but has nothing to close
            // or recycle.
            if(tempBitmap == null) {
                return null;
            }

            // 중심 기준으로 이미지를 width, height로 크롭한다.
            centerCropAndRotateBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

            // 자르는 중심으로의 이동
            float origSizeFillRatio = 0.0f;
            float orignWidth = 0.0f;
            float orignHeight = 0.0f;
            if(degree == 90 || degree == 270) {
                orignWidth = tempBitmap.getHeight();
                orignHeight = tempBitmap.getWidth();

            } else {
                orignWidth = tempBitmap.getWidth();
                orignHeight = tempBitmap.getHeight();
            }

            // Taking the larger ratio makes the scaled image cover the whole target, and the
            // canvas clips the overflow. Example: 1000x750 to 500x500 gives ratios 0.5 and 0.667.
            // Using 0.667 yields about 667x500, so roughly 83 px are cut from each side.
            float widthRatio = width / orignWidth;
            float heightRatio = height / orignHeight;

            if(widthRatio > heightRatio){
                origSizeFillRatio = widthRatio;
            } else {
                origSizeFillRatio = heightRatio;
            }

            // 원본 이미지를 x축 기준으로 -width/2, y축 기준으로 -height/2 만큼 이동시킨다.
            Matrix m = new Matrix();
            // Moving the decoded bitmap's center to the origin makes the scale and the rotation
            // happen about that center. The final translate then moves it to the middle of the
            // target.
            m.postTranslate(-tempBitmap.getWidth()/2, -tempBitmap.getHeight()/2);
            // x, y축기준 origSizeFillRatio로 sacle up/down
            m.postScale(origSizeFillRatio, origSizeFillRatio);
            // 각도에 맞춰 회전
            if(degree != 0) {
                m.postRotate(degree);
            }

            //width/2, height/2만큼 이동하여 화면 중심에 그림이 그려지도록 함.
            m.postTranslate(width/2, height/2);

            Paint pt = new Paint(Paint.FILTER_BITMAP_FLAG);
            Canvas cv = new Canvas(centerCropAndRotateBitmap);
            cv.drawBitmap(tempBitmap, m, pt);

        } catch (FileNotFoundException e) {
            return null;
        } catch (IOException e) {
            return null;
        } finally {
            // The stream is non-null here only when an exception left it open, because the success
            // path sets it to null after closing it.
            if(is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // The sample is recycled on every path, including success, because its pixels have
            // already been drawn into the new bitmap.
            if(tempBitmap != null) {
                tempBitmap.recycle();
            }
        }

        return centerCropAndRotateBitmap;
    }

    public static final Bitmap getCenterCroppedBitmap(Context context, String filePath, int width, int height) {

        // Only the three rotation values of the EXIF orientation tag set a degree. Flipped or
        // transposed values, a missing tag, or a failure to read the EXIF data all leave degree at
        // 0, and the image is still decoded.
        int degree = 0;
        try {
            ExifInterface exif = new ExifInterface(filePath);
            int exifOrientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);

            switch (exifOrientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;

                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;

                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
            }

        } catch(Exception e) {
            // 파일을 참고하다 에러 발생
        }

        return getCenterCropAndRotateBitmap(context, filePath, width, height, degree);
    }

    /**
     * Applies the same cover-and-center crop to a bitmap already in memory, with no rotation. The
     * input is not recycled, so the caller owns both the input and the result.
     */
    public static final Bitmap getCenterCroppedBitmap(Context context, Bitmap bitmap, int width, int height){

        Bitmap processedBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        float orignWidth = bitmap.getWidth();
        float orignHeight = bitmap.getHeight();

        float origSizeFillRatio = 0.0f;

        float widthRatio = width / orignWidth;
        float heightRatio = height / orignHeight;

        if(widthRatio > heightRatio){
            origSizeFillRatio = widthRatio;
        } else {
            origSizeFillRatio = heightRatio;
        }

        Matrix m = new Matrix();
        m.postTranslate(-orignWidth/2, -orignHeight/2);
        m.postScale(origSizeFillRatio, origSizeFillRatio);         // x, y기준 origSizeFillRatio로 sacle up/down.
        m.postTranslate(width/2, height/2);            // width/2, height/2 만큼 이동하여 화면 중심에 그림이 그려지도록 함.

        Paint pt = new Paint(Paint.FILTER_BITMAP_FLAG);
        Canvas cv = new Canvas(processedBitmap);
        cv.drawBitmap(bitmap, m, pt);

        return processedBitmap;
    }

}
