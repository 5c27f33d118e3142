/*
 * Builds the two looks of an acticon group icon off the main thread. It downloads through
 * ActiconDownloadTask.download, bypassing that class's cache, draws a desaturated half-transparent
 * copy, and hands source and copy to the callback. The pair also stays in the selected and normal
 * fields until recycle clears them together with the callback. When the task is cancelled,
 * onCancelled recycles the pair instead of delivering it.
 */
package com.weldedex.minihompy.write.acticon.data;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.os.AsyncTask;

/**
 * Downloads an acticon group's icon and makes its two looks: the selected one (the image as it
 * is) and the normal one (greyed, half transparent). Both go to the callback on the main thread,
 * null when the download failed. recycle detaches the task: no callback follows, and the
 * bitmaps it made are left to the views that show them.
 */
public class ActiconImgAsyncTask extends AsyncTask<Void, Void, Bitmap[]> {

    public interface ActiconImgAsyncTaskCallback {
        void onActiconImgAsyncTaskCallback(Bitmap selected, Bitmap normal);
    }

    private final Context context;
    private final String url;
    private ActiconImgAsyncTaskCallback callback;
    private Bitmap selected;
    private Bitmap normal;

    public ActiconImgAsyncTask(Context context, String url) {
        this.context = context;
        this.url = url;
    }

    public void SetCallBack(ActiconImgAsyncTaskCallback callback) {
        this.callback = callback;
    }

    @Override
    protected Bitmap[] doInBackground(Void... voids) {
        if (url == null || url.length() == 0) {
            // Always a two-element array, even on failure, so onPostExecute can index it without
            // checks.
            return new Bitmap[]{null, null};
        }
        Bitmap source = ActiconDownloadTask.download(url);
        if (source == null) {
            return new Bitmap[]{null, null};
        }
        // Drawing into a new bitmap of the same size leaves the source unchanged, so it can serve
        // as the selected look.
        Bitmap grey = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        ColorMatrix matrix = new ColorMatrix();
        // Saturation 0 turns every pixel grey; alpha 128 of 255 then draws it at about half
        // opacity over the fully transparent new bitmap.
        matrix.setSaturation(0);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        paint.setAlpha(128);
        new Canvas(grey).drawBitmap(source, 0, 0, paint);
        return new Bitmap[]{source, grey};
    }

    @Override
    protected void onPostExecute(Bitmap[] result) {
        if (isCancelled()) {
            return;
        }
        selected = result[0];
        normal = result[1];
        if (callback != null) {
            callback.onActiconImgAsyncTaskCallback(selected, normal);
        }
    }

    @Override
    protected void onCancelled(Bitmap[] result) {
        if (result != null) {
            for (Bitmap bitmap : result) {
                if (bitmap != null && !bitmap.isRecycled())
                    bitmap.recycle();
            }
        }
    }

    /**
     * Only drops references: the task keeps running and the bitmaps aren't recycled, but a later
     * onPostExecute finds callback null and calls nothing.
     */
    public void recycle() {
        callback = null;
        selected = null;
        normal = null;
    }
}
