/*
 * Downloads an image off the main thread and shows a blurred copy of it in an ImageView, falling
 * back to an error drawable. Each method starts its own AsyncTask. Its doInBackground fetches the
 * bitmap through ImageLoadHelper, passing 1024 and 1024 as the size arguments, and swallows any
 * exception, which leaves the bitmap null. Its onPostExecute then blurs the bitmap on the UI
 * thread and sets either the result or the error image. The two Blur overloads blur with a fixed
 * radius of 16, while customBlur passes the caller's radius.
 */
package com.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.allerio.apps.popcorn.utils.imagedisplay.ImageLoadHelper;
import com.weldedex.minihompy.write.common.NewBitmapUtil;

public class BlurUtil {

    /**
     * Returns immediately, and the image appears later. The anonymous task keeps the context and
     * the view reachable until it finishes.
     */
    public static void Blur(final Context context ,final String imageUrl , final ImageView imageView , final int blur_r , final int errorImage){
        new AsyncTask<Void, Void, Void>() {

            // Written on the worker thread and read in onPostExecute; AsyncTask orders these two
            // steps, so the value set in doInBackground is visible in onPostExecute.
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
                        // Blurring happens here on the UI thread, after the download; a null
                        // result or any exception falls back to the error drawable.
                        Bitmap newBitmap = NewBitmapUtil.blur(context, d_img, 16);
                        if (newBitmap == null) {
                            imageView.setImageResource(errorImage);
                        } else {
                            imageView.setImageBitmap(newBitmap);
                        }
                    } catch (Exception e) {
                        imageView.setImageResource(errorImage);
                    }
                } else {
                    // Reached with a null imageView too when the download failed, and
                    // setImageResource is then called only when imageView is not null.
                    if (d_img == null && imageView != null)
                        imageView.setImageResource(errorImage);
                }
            }

        }.execute();
    }
    public static void Blur(final Context context ,final String imageUrl , final ImageView imageView , final int errorImage){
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
                        Bitmap newBitmap = NewBitmapUtil.blur(context, d_img, 16);
                        if (newBitmap == null) {
                            imageView.setImageResource(errorImage);
                        } else {
                            imageView.setImageBitmap(newBitmap);
                        }
                    } catch (Exception e) {
                        imageView.setImageResource(errorImage);
                    }
                } else {
                    // With a null imageView nothing is shown, and the task ends silently.
                    if (d_img == null && imageView != null)
                        imageView.setImageResource(errorImage);
                }
            }

        }.execute();
    }

    /**
     * Same flow as Blur, differing only in the blur radius, which comes last, after errorImage.
     */
    public static void customBlur(final Context context ,final String imageUrl , final ImageView imageView , final int errorImage , final int radius){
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
                        // The radius is passed to NewBitmapUtil unchanged, and its range is not
                        // checked here.
                        Bitmap newBitmap = NewBitmapUtil.blur(context, d_img, radius);
                        if (newBitmap == null) {
                            imageView.setImageResource(errorImage);
                        } else {
                            imageView.setImageBitmap(newBitmap);
                        }
                    } catch (Exception e) {
                        imageView.setImageResource(errorImage);
                    }
                } else {
                    if (d_img == null && imageView != null)
                        imageView.setImageResource(errorImage);
                }
            }

        }.execute();
    }

}
