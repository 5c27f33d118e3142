/*
 * Wraps Glide requests for one context, with placeholder and failure drawables fixed at
 * construction, where 0 means none. The round flag from setIsRoundedImage applies to the
 * two-argument and listener overloads, and the boolean overload overrides it for one call. Every
 * overload builds its options through options(). A null view returns before any request is made.
 */
package com.weldedex.lib.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

/**
 * Loads an image url into an ImageView (through Glide), with optional loading and error
 * drawables and an optional round crop for profile pictures.
 */
public class ImageLoader {
    private final Context context;
    private final int loadingResId;
    private final int failResId;
    /**
     * Changing the flag affects only loads started afterwards.
     */
    private boolean isRoundedImage = false;

    public ImageLoader(Context context) {
        this(context, 0, 0);
    }

    public ImageLoader(Context context, int loadingResId, int failResId) {
        this.context = context;
        this.loadingResId = loadingResId;
        this.failResId = failResId;
    }

    public void setIsRoundedImage(boolean isRoundedImage) {
        this.isRoundedImage = isRoundedImage;
    }

    public void loadImage(String url, ImageView imageView) {
        loadImage(url, imageView, isRoundedImage);
    }

    /**
     * @param rounded crop the image to a circle (for this call)
     */
    public void loadImage(String url, ImageView imageView, boolean rounded) {
        if (imageView == null) {
            return;
        }
        Glide.with(context).load(url).apply(options(rounded)).into(imageView);
    }

    public void loadImage(final String url, final ImageView imageView, final ImageLoadingListener listener) {
        if (imageView == null) {
            return;
        }
        // asBitmap makes Glide decode to a Bitmap so the listener can be handed one; the other
        // overloads let Glide choose the resource type.
        RequestBuilder<Bitmap> request = Glide.with(context).asBitmap().load(url).apply(options(isRoundedImage));
        if (listener != null) {
            request = request.listener(new RequestListener<Bitmap>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                    listener.onLoadingFailed(url, imageView);
                    // Returning false lets Glide go on and show the error drawable on the view.
                    return false;
                }

                @Override
                public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                    listener.onLoadingComplete(url, imageView, resource);
                    // Returning false lets Glide set the bitmap on the view itself once this
                    // callback returns.
                    return false;
                }
            });
        }
        request.into(imageView);
    }

    private RequestOptions options(boolean rounded) {
        RequestOptions options = new RequestOptions();
        if (loadingResId != 0) {
            options = options.placeholder(loadingResId);
        }
        if (failResId != 0) {
            // error covers a load that fails and fallback covers a null url, so both cases show
            // the same failure drawable.
            options = options.error(failResId).fallback(failResId);
        }
        if (rounded) {
            options = options.circleCrop();
        }
        return options;
    }
}
