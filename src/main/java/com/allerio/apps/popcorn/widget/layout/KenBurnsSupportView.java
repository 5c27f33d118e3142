/*
 * Runs a Ken Burns slideshow: up to five stacked ImageViews take turns slowly zooming and panning
 * by random amounts while a short cross-fade hands over from the previous image. initImageViews
 * must run before setResourceIds and before the view is attached, because attaching starts a
 * Handler loop that calls showNextImage every slideDuration minus two fade durations, and
 * detaching stops that loop. Scale and pan are drawn fresh for each image, with the pan kept
 * within the margin the zoom adds around the view.
 */
package com.allerio.apps.popcorn.widget.layout;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.pelridor.minihompy.R;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;

import java.util.Random;

public class KenBurnsSupportView extends FrameLayout {
    /**
     * initImageViews looks these ids up by index, so count must not be more than five.
     */
    private static final int[] imageIds = {R.id.image0, R.id.image1, R.id.image2, R.id.image3, R.id.image4};
    private int[] resourceIds;
    /**
     * -1 means no image has been shown; the first tick shows index 0 with no fade.
     */
    private int currentIndex = -1;
    private ImageView[] imageViews;
    private final Random random = new Random();
    private int slideDuration = 10000; // in milliseconds
    private int fadeDuration = 400; // in milliseconds
    private float maxScale = 1.5f; // will zoom in to this maximum
    private float minScale = 1.2f; // will zoom out from this minimum
    private final Runnable slideshowRunnable = new Runnable() {
        @Override
        public void run() {
            showNextImage();
            // With the defaults the next tick comes 10000 - 2 * 400 = 9200 ms later, before the
            // current 10000 ms zoom ends.
            handler.postDelayed(this, slideDuration - fadeDuration * 2);
        }
    };
    /**
     * The runnable above reads this field only when it runs, after construction has set it; it
     * posts to the Looper of the thread that built the view.
     */
    private final Handler handler = new Handler();

    public KenBurnsSupportView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public KenBurnsSupportView(final Context context) {
        this(context, null);
    }

    public KenBurnsSupportView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    /**
     * resourceIds needs at least as many entries as there are image views, because images are
     * given out by index.
     */
    public void setResourceIds(int... ids) {
    	resourceIds = ids;
    	if (resourceIds.length > 0) {
    		setImageResources();
    	}
    }

    public ImageView getFirstImageView() {
    	// Needs initImageViews to have run, or imageViews is null.
    	return imageViews[0];
    }
    
    private void showNextImage() {
        if (currentIndex == -1) {
            currentIndex = 0;
            animate(imageViews[currentIndex]);
        } else {
            int previousIndex = currentIndex;
                // The index wraps, so with three views the order is 0, 1, 2, 0.
                currentIndex = (currentIndex + 1) % imageViews.length;
                ImageView currentImage = imageViews[currentIndex];
                // The new image starts fully transparent so it only appears through the fade-in
                // below.
                ViewHelper.setAlpha(currentImage, 0.0f);
                ImageView previousImage = imageViews[previousIndex];

                animate(currentImage);

                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.setDuration(fadeDuration);
                ObjectAnimator fadeOut = ObjectAnimator.ofFloat(previousImage, "alpha", 1f, 0f);
                ObjectAnimator fadeIn = ObjectAnimator.ofFloat(currentImage, "alpha", 0f, 1f);
                animatorSet.playTogether(fadeOut, fadeIn);
                animatorSet.start();
            }
    }

    private void animateView(final View view, long duration, float startScale, float endScale, float startX, float startY, float endX, float endY) {
        // Setup the start position and scale of the image
        ViewHelper.setScaleX(view, startScale);
        ViewHelper.setScaleY(view, startScale);
        ViewHelper.setTranslationX(view, startX);
        ViewHelper.setTranslationY(view, startY);

        // Animate to the end position and scale of the image
        ViewPropertyAnimator.animate(view).translationX(endX).translationY(endY).scaleX(endScale).scaleY(endScale).setDuration(duration).start();
    }

    private float randomScale() {
        // With the defaults this is uniform in the range 1.2 up to 1.5.
        return minScale + random.nextFloat() * (maxScale - minScale);
    }

    private float randomOffset(final int dimension, final float scale) {
        // The pan stays inside the margin the zoom creates: width 1000 at scale 1.4 adds 400
        // pixels, so the offset falls between -200 and 200.
        return dimension * (scale - 1.0f) * (random.nextFloat() - 0.5f);
    }

    public void animate(final View view) {
        final float startScale = randomScale();
        final float endScale = randomScale();

        final float startX = randomOffset(view.getWidth(), startScale);
        final float startY = randomOffset(view.getHeight(), startScale);
        final float endX = randomOffset(view.getWidth(), endScale);
        final float endY = randomOffset(view.getHeight(), endScale);

        // The zoom spans the whole slide, while the next image's fade starts 9200 ms in.
        animateView(view, slideDuration, startScale, endScale, startX, startY, endX, endY);
    }
    
    @Override
    protected void onAttachedToWindow() {
    	super.onAttachedToWindow();
    	startSlideshow();
    }
    
    @Override
    protected void onDetachedFromWindow() {
    	super.onDetachedFromWindow();
        // Stops the slideshow loop; a reattach posts it again through onAttachedToWindow.
        handler.removeCallbacks(slideshowRunnable);
    }
    
    private void startSlideshow() {
        handler.post(slideshowRunnable);
    }
    
    @Override
    protected void onFinishInflate() {
    	super.onFinishInflate();
    }
    
    public void initImageViews(int count) {
    	// Inflates the layout into this view and returns this view, so the lookups below search
    	// its children.
    	View view = inflate(getContext(), R.layout.view_kenburns, this);
    	imageViews = new ImageView[count];
		for (int i = 0; i < count; i++) {
			imageViews[i] = (ImageView) view.findViewById(imageIds[i]);
		}
    }
    
    private void setImageResources() {
    	for (int i = 0; i < imageViews.length; i++) {
			// Each view gets the resource at the same index.
			imageViews[i].setImageResource(resourceIds[i]);
		}
    }
}
