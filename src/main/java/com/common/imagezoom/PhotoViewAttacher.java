/*
 * Zooms and pans a photo through three matrices. baseMatrix fits the drawable to the view,
 * suppMatrix holds the user's zoom and pan, and drawMatrix is the two combined, which is what the
 * view draws with. Touches feed a scale/drag detector and a platform GestureDetector, and their
 * callbacks change suppMatrix. checkMatrixBounds then shifts suppMatrix to keep the photo centred
 * or filling the view, and records the horizontal edge reached so a parent can take over drags.
 * Zoom animations and flings are Runnables reposted on the view each frame.
 */
package com.common.imagezoom;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Matrix.ScaleToFit;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.common.imagezoom.gestures.OnGestureListener;
import com.common.imagezoom.gestures.VersionedGestureDetector;
import com.common.imagezoom.scrollerproxy.ScrollerProxy;

import java.lang.ref.WeakReference;

/**
 * Makes an ImageView zoomable: pinch to zoom between the minimum and maximum scale, drag and fling
 * to pan, double tap to step through the zoom levels (DefaultOnDoubleTapListener). The image is
 * fitted to the view (FIT_CENTER) and the view's scale type becomes MATRIX. Call cleanup when the
 * view goes away.
 */
public class PhotoViewAttacher implements View.OnTouchListener, OnGestureListener,
        ViewTreeObserver.OnGlobalLayoutListener {

    public static final float DEFAULT_MAX_SCALE = 3.0f;
    public static final float DEFAULT_MID_SCALE = 1.75f;
    public static final float DEFAULT_MIN_SCALE = 1.0f;
    public static final int DEFAULT_ZOOM_DURATION = 200;

    /**
     * These values say which horizontal edge of the photo touches the view's edge. BOTH means the
     * photo is no wider than the view; NONE means it overhangs on both sides.
     */
    private static final int EDGE_NONE = -1;
    private static final int EDGE_LEFT = 0;
    private static final int EDGE_RIGHT = 1;
    private static final int EDGE_BOTH = 2;

    /** Told when a tap lands on the photo; x and y are fractions (0..1) of the photo. */
    public interface OnPhotoTapListener {
        void onPhotoTap(View view, float x, float y);
    }

    /** Told when a tap lands on the view outside the photo; x and y are view pixels. */
    public interface OnViewTapListener {
        void onViewTap(View view, float x, float y);
    }

    private final Interpolator interpolator = new AccelerateDecelerateInterpolator();

    private float minScale = DEFAULT_MIN_SCALE;
    private float midScale = DEFAULT_MID_SCALE;
    private float maxScale = DEFAULT_MAX_SCALE;

    /**
     * Held weakly so the attacher doesn't keep the view alive. Every use must allow for get()
     * returning null.
     */
    private WeakReference<ImageView> imageViewRef;

    private GestureDetector gestureDetector;
    private com.common.imagezoom.gestures.GestureDetector scaleDragDetector;

    private final Matrix baseMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private final Matrix suppMatrix = new Matrix();
    private final RectF displayRect = new RectF();
    /**
     * A scratch array for getValue. displayRect is reused the same way, so getDisplayRect returns
     * the same RectF each time, and callers must copy it to keep a value.
     */
    private final float[] matrixValues = new float[9];

    private OnPhotoTapListener photoTapListener;
    private OnViewTapListener viewTapListener;

    /**
     * The last bounds seen by onGlobalLayout, which rebuilds the base matrix only when they
     * change. They start at zero.
     */
    private int ivTop, ivRight, ivBottom, ivLeft;
    private FlingRunnable currentFlingRunnable;
    private int scrollEdge = EDGE_BOTH;

    public PhotoViewAttacher(ImageView imageView) {
        imageViewRef = new WeakReference<ImageView>(imageView);

        imageView.setDrawingCacheEnabled(true);
        imageView.setOnTouchListener(this);

        ViewTreeObserver observer = imageView.getViewTreeObserver();
        if (null != observer) {
            observer.addOnGlobalLayoutListener(this);
        }

        // setImageMatrix has an effect only under ScaleType.MATRIX.
        imageView.setScaleType(ScaleType.MATRIX);

        // In the layout editor no detectors are created, which is why onTouch checks them for
        // null.
        if (imageView.isInEditMode()) {
            return;
        }
        scaleDragDetector = VersionedGestureDetector.newInstance(imageView.getContext(), this);
        gestureDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener());
        gestureDetector.setOnDoubleTapListener(new DefaultOnDoubleTapListener(this));

        // If the view isn't measured yet, this first fit uses a zero or negative size.
        // onGlobalLayout fits again once the bounds move off zero.
        update();
    }

    /**
     * Detaches from the ImageView: listeners removed, fling stopped. The attacher can't be used
     * afterwards.
     */
    @SuppressWarnings("deprecation")
    public void cleanup() {
        // A second call returns at once.
        if (null == imageViewRef) {
            return;
        }
        final ImageView imageView = imageViewRef.get();
        if (null != imageView) {
            ViewTreeObserver observer = imageView.getViewTreeObserver();
            // Removing a listener from an observer that is no longer alive throws, so isAlive is
            // checked first.
            if (null != observer && observer.isAlive()) {
                observer.removeGlobalOnLayoutListener(this);
            }
            imageView.setOnTouchListener(null);
            cancelFling();
        }
        if (null != gestureDetector) {
            gestureDetector.setOnDoubleTapListener(null);
        }
        photoTapListener = null;
        viewTapListener = null;
        // From here on, getImageView throws.
        imageViewRef = null;
    }

    public ImageView getImageView() {
        ImageView imageView = null;
        if (null != imageViewRef) {
            imageView = imageViewRef.get();
        }
        if (null == imageView) {
            // Listeners are detached before the exception is thrown, so a dead attacher stops
            // receiving callbacks.
            cleanup();
            throw new IllegalStateException("ImageView no longer exists. You should not use this PhotoViewAttacher any more.");
        }
        return imageView;
    }

    /**
     * The displayed photo's rectangle in view coordinates, or null without a drawable.
     */
    public RectF getDisplayRect() {
        // checkMatrixBounds may shift suppMatrix first, so reading the rectangle can move the
        // photo back inside the view. The returned object is the shared displayRect.
        checkMatrixBounds();
        return getDisplayRect(getDrawMatrix());
    }

    public float getMinimumScale() {
        return minScale;
    }

    public float getMediumScale() {
        return midScale;
    }

    public float getMaximumScale() {
        return maxScale;
    }

    public float getScale() {
        // Reads only suppMatrix, so 1.0 means the fitted size and 2.0 means twice the fit. The
        // square root of scaleX² + skewY² would stay correct even with rotation; without rotation
        // it equals MSCALE_X.
        return (float) Math.sqrt((float) Math.pow(getValue(suppMatrix, Matrix.MSCALE_X), 2)
                + (float) Math.pow(getValue(suppMatrix, Matrix.MSKEW_Y), 2));
    }

    public OnPhotoTapListener getOnPhotoTapListener() {
        return photoTapListener;
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        photoTapListener = listener;
    }

    public OnViewTapListener getOnViewTapListener() {
        return viewTapListener;
    }

    public void setOnViewTapListener(OnViewTapListener listener) {
        viewTapListener = listener;
    }

    /**
     * Zooms to scale around (focalX, focalY), animated or at once; scales outside
     * minimum..maximum are ignored.
     */
    public void setScale(float scale, float focalX, float focalY, boolean animate) {
        ImageView imageView = getImageView();
        // The range check comes after getImageView, so a detached attacher throws even for an
        // out-of-range scale.
        if (scale < minScale || scale > maxScale) {
            return;
        }
        if (animate) {
            imageView.post(new AnimatedZoomRunnable(getScale(), scale, focalX, focalY));
        } else {
            // setScale replaces the whole support matrix, so any earlier pan is dropped along with
            // the old zoom.
            suppMatrix.setScale(scale, scale, focalX, focalY);
            checkAndDisplayMatrix();
        }
    }

    @Override
    public void onDrag(float dx, float dy) {
        // Drags are ignored while a pinch is in progress.
        if (scaleDragDetector.isScaling()) {
            return;
        }
        ImageView imageView = getImageView();
        suppMatrix.postTranslate(dx, dy);
        checkAndDisplayMatrix();

        // At an edge of the zoomed photo the parent (a pager) may take the drag over.
        ViewParent parent = imageView.getParent();
        if (!scaleDragDetector.isScaling()) {
            // scrollEdge was just set by checkMatrixBounds. If the photo's left edge is at the
            // view's left and the finger moves right by at least a pixel (dx = 3, say), the parent
            // may intercept and page. dx = -3 keeps the drag here.
            if (scrollEdge == EDGE_BOTH || (scrollEdge == EDGE_LEFT && dx >= 1f)
                    || (scrollEdge == EDGE_RIGHT && dx <= -1f)) {
                if (null != parent) {
                    parent.requestDisallowInterceptTouchEvent(false);
                }
            }
        } else if (null != parent) {
            parent.requestDisallowInterceptTouchEvent(true);
        }
    }

    @Override
    public void onFling(float startX, float startY, float velocityX, float velocityY) {
        ImageView imageView = getImageView();
        // fling() reads its start and limits from the current display rect. A photo that fits the
        // view gets no movement.
        currentFlingRunnable = new FlingRunnable(imageView.getContext());
        currentFlingRunnable.fling(getImageViewWidth(imageView), getImageViewHeight(imageView),
                (int) velocityX, (int) velocityY);
        imageView.post(currentFlingRunnable);
    }

    @Override
    public void onScale(float scaleFactor, float focusX, float focusY) {
        // Zooming in is allowed only below maxScale, while zooming out is always allowed. One step
        // can therefore overshoot: at 2.9 a factor of 1.1 gives 3.19. Scales below minScale spring
        // back on ACTION_UP.
        if (getScale() < maxScale || scaleFactor < 1f) {
            suppMatrix.postScale(scaleFactor, scaleFactor, focusX, focusY);
            checkAndDisplayMatrix();
        }
    }

    @Override
    public void onGlobalLayout() {
        ImageView imageView = imageViewRef == null ? null : imageViewRef.get();
        if (null == imageView) {
            return;
        }
        final int top = imageView.getTop();
        final int right = imageView.getRight();
        final int bottom = imageView.getBottom();
        final int left = imageView.getLeft();
        // The base matrix depends on the view size, so it is rebuilt when the bounds change.
        if (top != ivTop || bottom != ivBottom || left != ivLeft || right != ivRight) {
            // updateBaseMatrix also resets suppMatrix, so any change to the view's bounds drops
            // the user's zoom and pan.
            updateBaseMatrix(imageView.getDrawable());
            ivTop = top;
            ivRight = right;
            ivBottom = bottom;
            ivLeft = left;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        boolean handled = false;
        // With no drawable nothing is handled, and the touch goes on to other handlers.
        if (hasDrawable((ImageView) v)) {
            ViewParent parent = v.getParent();
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (null != parent) {
                        // The parent is kept from intercepting when the touch starts. onDrag hands
                        // the gesture back at an edge.
                        parent.requestDisallowInterceptTouchEvent(true);
                    }
                    // A new touch stops any fling that is still running.
                    cancelFling();
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    // Zoomed out below the minimum: spring back to it.
                    if (getScale() < minScale) {
                        RectF rect = getDisplayRect();
                        if (null != rect) {
                            // The spring-back zooms around the photo's current centre.
                            v.post(new AnimatedZoomRunnable(getScale(), minScale, rect.centerX(), rect.centerY()));
                            handled = true;
                        }
                    }
                    break;
                default:
                    break;
            }
            // Both detectors always see the event. The touch counts as handled if either one
            // consumes it.
            if (null != scaleDragDetector && scaleDragDetector.onTouchEvent(ev)) {
                handled = true;
            }
            if (null != gestureDetector && gestureDetector.onTouchEvent(ev)) {
                handled = true;
            }
        }
        return handled;
    }

    /**
     * Fits the current drawable again and resets the zoom.
     */
    public void update() {
        ImageView imageView = getImageView();
        // updateBaseMatrix does nothing when the drawable is null, so with no drawable the zoom
        // isn't reset.
        updateBaseMatrix(imageView.getDrawable());
    }

    private Matrix getDrawMatrix() {
        // suppMatrix is concatenated after baseMatrix, so its focal points and translations are in
        // view pixels, not drawable pixels.
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        return drawMatrix;
    }

    private void cancelFling() {
        if (null != currentFlingRunnable) {
            currentFlingRunnable.cancelFling();
            currentFlingRunnable = null;
        }
    }

    private void checkAndDisplayMatrix() {
        // The matrix is pushed to the view only when the bounds check had a view and a drawable.
        // Otherwise the view keeps its previous matrix.
        if (checkMatrixBounds()) {
            getImageView().setImageMatrix(getDrawMatrix());
        }
    }

    /**
     * Keeps the photo inside the view: centred when smaller than the view, edges at the view's
     * edges when larger. Also records which horizontal edge is reached.
     */
    private boolean checkMatrixBounds() {
        final ImageView imageView = imageViewRef == null ? null : imageViewRef.get();
        if (null == imageView) {
            return false;
        }
        final RectF rect = getDisplayRect(getDrawMatrix());
        if (null == rect) {
            return false;
        }
        final float height = rect.height(), width = rect.width();
        float deltaX = 0, deltaY = 0;

        final int viewHeight = getImageViewHeight(imageView);
        if (height <= viewHeight) {
            // A photo shorter than the view is centred: a 400 px photo in a 1000 px view gets its
            // top moved to 300.
            deltaY = (viewHeight - height) / 2 - rect.top;
        } else if (rect.top > 0) {
            // A taller photo may not leave a gap: a gap above moves it up, and a gap below moves
            // it down.
            deltaY = -rect.top;
        } else if (rect.bottom < viewHeight) {
            deltaY = viewHeight - rect.bottom;
        }

        final int viewWidth = getImageViewWidth(imageView);
        if (width <= viewWidth) {
            deltaX = (viewWidth - width) / 2 - rect.left;
            scrollEdge = EDGE_BOTH;
        } else if (rect.left > 0) {
            scrollEdge = EDGE_LEFT;
            deltaX = -rect.left;
        } else if (rect.right < viewWidth) {
            deltaX = viewWidth - rect.right;
            scrollEdge = EDGE_RIGHT;
        } else {
            // The photo overhangs on both sides, so the parent gets no drags.
            scrollEdge = EDGE_NONE;
        }

        // The correction goes into suppMatrix. drawMatrix picks it up the next time getDrawMatrix
        // runs.
        suppMatrix.postTranslate(deltaX, deltaY);
        return true;
    }

    private RectF getDisplayRect(Matrix matrix) {
        ImageView imageView = imageViewRef == null ? null : imageViewRef.get();
        if (null == imageView) {
            return null;
        }
        Drawable d = imageView.getDrawable();
        if (null != d) {
            // Uses the drawable's intrinsic size. A drawable with no intrinsic size reports -1,
            // which gives a degenerate rectangle.
            displayRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            matrix.mapRect(displayRect);
            return displayRect;
        }
        return null;
    }

    private float getValue(Matrix matrix, int whichValue) {
        matrix.getValues(matrixValues);
        return matrixValues[whichValue];
    }

    private void resetMatrix() {
        suppMatrix.reset();
        checkAndDisplayMatrix();
    }

    private void updateBaseMatrix(Drawable d) {
        ImageView imageView = imageViewRef == null ? null : imageViewRef.get();
        if (null == imageView || null == d) {
            return;
        }
        final float viewWidth = getImageViewWidth(imageView);
        final float viewHeight = getImageViewHeight(imageView);
        final int drawableWidth = d.getIntrinsicWidth();
        final int drawableHeight = d.getIntrinsicHeight();

        baseMatrix.reset();
        RectF tempSrc = new RectF(0, 0, drawableWidth, drawableHeight);
        RectF tempDst = new RectF(0, 0, viewWidth, viewHeight);
        // CENTER scales uniformly so the whole drawable fits and centres it. A 2000×1000 drawable
        // in a 1000×1000 view becomes 1000×500, offset 250 px down.
        baseMatrix.setRectToRect(tempSrc, tempDst, ScaleToFit.CENTER);
        // Clears the user's zoom and pan, so every refit starts at scale 1.
        resetMatrix();
    }

    private static boolean hasDrawable(ImageView imageView) {
        return null != imageView && null != imageView.getDrawable();
    }

    private int getImageViewWidth(ImageView imageView) {
        // Padding is excluded, so width and height are the area the photo is fitted into.
        return imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
    }

    private int getImageViewHeight(ImageView imageView) {
        return imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
    }

    private class AnimatedZoomRunnable implements Runnable {
        private final float focalX, focalY;
        private final long startTime;
        private final float zoomStart, zoomEnd;

        AnimatedZoomRunnable(float currentZoom, float targetZoom, float focalX, float focalY) {
            this.focalX = focalX;
            this.focalY = focalY;
            this.startTime = System.currentTimeMillis();
            this.zoomStart = currentZoom;
            this.zoomEnd = targetZoom;
        }

        @Override
        public void run() {
            ImageView imageView = imageViewRef == null ? null : imageViewRef.get();
            if (imageView == null) {
                return;
            }
            float t = interpolate();
            float scale = zoomStart + t * (zoomEnd - zoomStart);
            // postScale multiplies, so the step is the target divided by the current scale. At
            // target 1.375 and current 1.25 the step is 1.1.
            float deltaScale = scale / getScale();

            suppMatrix.postScale(deltaScale, deltaScale, focalX, focalY);
            checkAndDisplayMatrix();

            // Reposts each frame until the interpolated t reaches 1, which happens at 200 ms.
            if (t < 1f) {
                Compat.postOnAnimation(imageView, this);
            }
        }

        private float interpolate() {
            // Elapsed time over 200 ms, capped at 1, so a late frame lands exactly on zoomEnd.
            float t = 1f * (System.currentTimeMillis() - startTime) / DEFAULT_ZOOM_DURATION;
            t = Math.min(1f, t);
            return interpolator.getInterpolation(t);
        }
    }

    private class FlingRunnable implements Runnable {
        private final ScrollerProxy scroller;
        private int currentX, currentY;

        FlingRunnable(Context context) {
            scroller = ScrollerProxy.getScroller(context);
        }

        void cancelFling() {
            scroller.forceFinished(true);
        }

        void fling(int viewWidth, int viewHeight, int velocityX, int velocityY) {
            final RectF rect = getDisplayRect();
            if (null == rect) {
                return;
            }
            // The scroller works with positive offsets. x is how far the photo's left edge sits
            // left of the view, so a left of -300 gives 300.
            final int startX = Math.round(-rect.left);
            final int minX, maxX, minY, maxY;

            if (viewWidth < rect.width()) {
                minX = 0;
                // A 1500 px wide photo in a 1000 px view can scroll over offsets 0..500.
                maxX = Math.round(rect.width() - viewWidth);
            } else {
                // A photo no wider than the view gets a zero-width range, so it doesn't move
                // horizontally.
                minX = maxX = startX;
            }

            final int startY = Math.round(-rect.top);
            if (viewHeight < rect.height()) {
                minY = 0;
                maxY = Math.round(rect.height() - viewHeight);
            } else {
                minY = maxY = startY;
            }

            currentX = startX;
            currentY = startY;

            // No fling starts when the photo already sits at the maximum offset on both axes, for
            // example when it fits the view.
            if (startX != maxX || startY != maxY) {
                scroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY, 0, 0);
            }
        }

        @Override
        public void run() {
            // The loop ends once the scroller is cancelled, finished, or never started.
            if (scroller.isFinished()) {
                return;
            }
            ImageView imageView = imageViewRef == null ? null : imageViewRef.get();
            if (null != imageView && scroller.computeScrollOffset()) {
                final int newX = scroller.getCurrX();
                final int newY = scroller.getCurrY();

                // The offset grows as the photo moves left, so the translation is the old offset
                // minus the new one.
                suppMatrix.postTranslate(currentX - newX, currentY - newY);
                // Set directly, without checkMatrixBounds. The scroller's limits already keep the
                // photo in range.
                imageView.setImageMatrix(getDrawMatrix());

                currentX = newX;
                currentY = newY;

                // Reposted each frame while the scroller is running. The loop stops when
                // computeScrollOffset returns false or the view is gone.
                Compat.postOnAnimation(imageView, this);
            }
        }
    }
}
