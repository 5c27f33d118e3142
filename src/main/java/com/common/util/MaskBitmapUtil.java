/*
 * Shapes a downloaded photo with a mask drawable. makeRoundBitmap center-crops the photo to the
 * mask's size, then draws the mask into a new ARGB_8888 bitmap followed by the photo with SRC_OUT,
 * so the photo survives only where the mask is transparent. Two entry points download the photo in
 * an AsyncTask and mask it. setProfileMask() uses the URL, mask and listener given to the
 * constructor and reports through the listener. The overload with arguments writes straight into
 * an ImageView.
 */
package com.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.allerio.apps.popcorn.utils.imagedisplay.ImageLoadHelper;
import com.weldedex.minihompy.write.acticon.common.CxUtils;

public class MaskBitmapUtil {


    /**
     * Returns null for a null or recycled source. The mask resource must resolve to a
     * BitmapDrawable, or the cast throws ClassCastException.
     */
    public Bitmap makeRoundBitmap(Context context ,int maskResId, Bitmap source) {
        if(source == null || source.isRecycled())
            return null;

        BitmapDrawable srcDrawable = (BitmapDrawable)(context.getResources().getDrawable(maskResId));
        Bitmap srcBitmap = srcDrawable.getBitmap();

        int width = srcBitmap.getWidth();
        int height = srcBitmap.getHeight();

        // The photo is requested at the mask's pixel size. The destination rectangle below uses
        // the cropped photo's own size, so the mask is stretched to fit it.
        source = CxUtils.getCenterCroppedBitmap(context, source, width, height);

        Bitmap dest = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(dest);

        Paint paint = new Paint();
        paint.setColor(Color.WHITE);

        canvas.drawBitmap(srcBitmap, new Rect(0, 0, srcBitmap.getWidth(), srcBitmap.getHeight()), new Rect(0, 0, source.getWidth(), source.getHeight()), null);

        paint.setAntiAlias(true);
        // SRC_OUT keeps source pixels only where the destination is transparent and clears them
        // where the mask is opaque. For example, a mask with an opaque corner frame and a clear
        // circle yields a circular photo with transparent corners.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
        canvas.drawBitmap(source, 0, 0, paint);

        paint.reset();

        return dest;
    }

    private ImageDownloadListener downloadListener;

    public MaskBitmapUtil(Context context, String imageUrl , int resId , ImageDownloadListener listener){
        this.context = context;
        this.imageUrl = imageUrl;
        this.maskResId = resId;
        downloadListener = listener;
    }

    private String imageUrl = null;
    private Context context = null;
    private int maskResId ;

    public void setProfileMask(){

        new AsyncTask<Void ,Void ,Bitmap>(){
            @Override
            protected Bitmap doInBackground(Void... params) {

                Bitmap newBitmap = null;

                try {
                    // This path asks for a 200 by 200 download, unlike the 1024 by 1024 of the
                    // ImageView overload.
                    Bitmap profilePhoto  = ImageLoadHelper.downloadOnly(context, imageUrl, 200, 200);
                    if (profilePhoto != null) {
                        newBitmap = makeRoundBitmap(context, maskResId, profilePhoto);
                    }
                } catch (Exception e) {
                    // A failure returns null, which onPostExecute reports on the UI thread.
                }

                return newBitmap;
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                if (bitmap != null)
                {

                    if (downloadListener != null)
                        downloadListener.onDownloadCompleted(bitmap);
                }
                else
                {
                    // A failed download or mask reaches this, because doInBackground returned null.
                    notifyDownloadFailed();
                }
            }

        }.execute();
    }

    private void notifyDownloadFailed() {
        if (downloadListener != null)
            downloadListener.onDownloadFail();
    }

    public interface ImageDownloadListener{
        void onDownloadCompleted(Bitmap bitmap);
        void onDownloadFail();
    }

    /**
     * Ignores the fields set by the constructor and uses only its own arguments, and the listener
     * is not called. A failed download becomes the error image on the UI thread.
     */
    public void setProfileMask(final Context context ,final String imageUrl , final ImageView imageView , final int errorImage , final int maskImage){
        new AsyncTask<Void, Void, Void>() {

            Bitmap d_img = null;

            @Override
            protected Void doInBackground(Void... params) {

                try {
                    d_img  = ImageLoadHelper.downloadOnly(context, imageUrl, 1024, 1024);
                } catch (Exception e) {}
                return null;
            }

            protected void onPostExecute(Void result) {

                if (d_img != null && imageView != null) {


                    try {
                        // Masking runs on the UI thread here, whereas setProfileMask() masks on
                        // the worker thread.
                        Bitmap newBitmap = makeRoundBitmap(context, maskImage, d_img);
                        if (newBitmap == null) {
                            imageView.setImageResource(errorImage);
                        } else {
                            imageView.setImageBitmap(newBitmap);
                        }
                    } catch (Exception e) {
                        imageView.setImageResource(errorImage);
                    }
                } else {
                    if (d_img == null)
                        imageView.setImageResource(errorImage);
                }
            }

        }.execute();
    }

}
