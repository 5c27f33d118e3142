/*
 * Callbacks of ImageLoader's listener overload, which passes back the same url and view it was
 * given, plus the decoded bitmap on success.
 */
package com.weldedex.lib.imageloader;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Told by ImageLoader.loadImage(url, view, listener) when the image is on the view or failed.
 */
public interface ImageLoadingListener {
    void onLoadingComplete(String url, ImageView view, Bitmap bitmap);

    void onLoadingFailed(String url, ImageView view);
}
