/*
 * Shows a drawable through three matrices: baseMatrix fits it into the view, suppMatrix holds the
 * user's zoom and pan, and drawMatrix is their product set as the image matrix. Pinch and double
 * tap scale suppMatrix, drags translate it, and a fling posts a FlingRunnable that translates it
 * on each animation frame. Every change goes through applyMatrix, which keeps the picture against
 * the view's edges and then sets the image matrix. A new drawable or a new frame size rebuilds the
 * fit and clears the zoom. Each drag decides, through requestDisallowInterceptTouchEvent, whether
 * the parent may take the touch.
 */
package com.allerio.apps.popcorn.widget.photoview.uk.co.senab.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewParent;

/**
 * An ImageView whose picture can be zoomed (pinch or double tap, up to {@link #setMaxScale}),
 * dragged and flung. The picture is fitted into the view first (FIT_CENTER, whatever scale type
 * is set); the user's zoom and pan are applied on top. While the picture is zoomed the parent
 * (a pager) does not take the touch, except when the picture is dragged past its edge.
 */
public class PhotoView extends AppCompatImageView {

    /**
     * Scales are multiples of the fitted size: 1 means just fitted. The double-tap target is also
     * the default maximum.
     */
    private static final float MIN_SCALE = 1f;
    private static final float DOUBLE_TAP_SCALE = 3f;

    private final Matrix baseMatrix = new Matrix();
    private final Matrix suppMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private final RectF displayRect = new RectF();
    /**
     * Scratch buffer reused by getScale, so reading the scale during touch events does not
     * allocate.
     */
    private final float[] matrixValues = new float[9];

    private float maxScale = DOUBLE_TAP_SCALE;
    /**
     * Read in onScroll; when false, every drag stays inside this view.
     */
    private boolean allowParentIntercept = true;

    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;
    private ScrollerProxy scroller;
    private FlingRunnable flingRunnable;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // MATRIX mode makes ImageView draw through the image matrix that applyMatrix sets.
        super.setScaleType(ScaleType.MATRIX);
        scroller = ScrollerProxy.getScroller(context);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                // Non-finite factors are skipped so they never reach the matrix.
                if (Float.isNaN(factor) || Float.isInfinite(factor)) {
                    return false;
                }
                float scale = getScale();
                // A scale step is applied unless it would push further past a limit: at max only
                // shrinking is allowed, and at 1 only growing. The target is clamped: scale 2.8
                // with factor 1.2 and max 3 gives 3.0, applied as a postScale by 3/2.8 about the
                // pinch focus.
                if ((scale < maxScale || factor < 1f) && (scale > MIN_SCALE || factor > 1f)) {
                    float target = Math.max(MIN_SCALE, Math.min(maxScale, scale * factor));
                    suppMatrix.postScale(target / scale, target / scale, detector.getFocusX(), detector.getFocusY());
                    applyMatrix();
                }
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A new touch stops any running fling, so the picture does not keep moving under
                // the finger.
                cancelFling();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Drags are ignored during a pinch, so a two-finger gesture does not also pan.
                if (scaleDetector.isInProgress()) {
                    return false;
                }
                suppMatrix.postTranslate(-distanceX, -distanceY);
                applyMatrix();
                // At an edge, or not zoomed, the drag goes to the parent (the pager turns the page).
                RectF rect = getDisplayRect();
                // distanceX below 0 means the finger moves right. That counts as being at the edge
                // once the picture's left edge is in view; a leftward move likewise counts once
                // the right edge is in view.
                boolean atEdge = rect == null || getScale() <= MIN_SCALE
                        || (distanceX < 0 && rect.left >= 0) || (distanceX > 0 && rect.right <= getWidth());
                requestParentIntercept(atEdge && allowParentIntercept);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // A fling only pans a zoomed picture. The velocities are negated because the
                // scroller works in scroll offsets, which run opposite to the picture's movement.
                if (getScale() > MIN_SCALE) {
                    flingRunnable = new FlingRunnable((int) -velocityX, (int) -velocityY);
                    post(flingRunnable);
                    return true;
                }
                return false;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                float scale = getScale();
                // Toggles the zoom. Below the smaller of 3 and maxScale it zooms to that value
                // about the tap point; otherwise it returns to 1. With maxScale 2, a tap at scale
                // 1 zooms to 2, and the next tap returns to 1.
                float target = scale < Math.min(DOUBLE_TAP_SCALE, maxScale) ? Math.min(DOUBLE_TAP_SCALE, maxScale) : MIN_SCALE;
                suppMatrix.postScale(target / scale, target / scale, e.getX(), e.getY());
                applyMatrix();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Single taps are confirmed only after the double-tap window has passed, so a
                // click listener does not fire on the first tap of a double tap.
                return performClick();
            }
        });
    }

    /** The largest zoom, as a multiple of the fitted size. */
    public void setMaxScale(float maxScale) {
        // Values below 1 become 1. A current zoom above the new maximum is cleared back to the
        // fit, not clamped down to the maximum.
        this.maxScale = Math.max(MIN_SCALE, maxScale);
        if (getScale() > this.maxScale) {
            resetZoom();
        }
    }

    public float getMaxScale() {
        return maxScale;
    }

    /** The current zoom, 1 when the picture is just fitted. */
    public float getScale() {
        suppMatrix.getValues(matrixValues);
        // The scale is the length of the first column of suppMatrix (x scale and y skew): an x
        // scale of 2 with no skew gives 2. Only suppMatrix is read, so 1 always means fitted,
        // whatever the base scale is.
        return (float) Math.sqrt(matrixValues[Matrix.MSCALE_X] * matrixValues[Matrix.MSCALE_X]
                + matrixValues[Matrix.MSKEW_Y] * matrixValues[Matrix.MSKEW_Y]);
    }

    /** Whether the parent may take a drag that reaches the picture's edge. */
    public void setAllowParentInterceptOnEdge(boolean allow) {
        allowParentIntercept = allow;
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        // The picture is always fitted and then zoomed through the image matrix.
        super.setScaleType(ScaleType.MATRIX);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // A new drawable refits the picture and clears the zoom.
        updateBaseMatrix();
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        boolean changed = super.setFrame(l, t, r, b);
        // The picture is refitted only when the frame actually changes, so the zoom survives
        // layout passes that keep the same frame.
        if (changed) {
            updateBaseMatrix();
        }
        return changed;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no drawable, the view handles touches like a plain ImageView.
        if (getDrawable() == null) {
            return super.onTouchEvent(event);
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Each gesture starts with the parent blocked from intercepting; onScroll may release
            // it later.
            requestParentIntercept(false);
        }
        // Both detectors see every event, because the compound assignment always evaluates its
        // right-hand side.
        boolean handled = scaleDetector.onTouchEvent(event);
        handled |= gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && getScale() < MIN_SCALE) {
            resetZoom();
        }
        return handled || super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    protected void onDetachedFromWindow() {
        // A pending fling is cancelled so its runnable does not keep reposting on a detached view.
        cancelFling();
        super.onDetachedFromWindow();
    }

    private void requestParentIntercept(boolean allow) {
        ViewParent parent = getParent();
        if (parent != null) {
            // The flag is inverted: allow=true lets the parent intercept.
            parent.requestDisallowInterceptTouchEvent(!allow);
        }
    }

    private void resetZoom() {
        suppMatrix.reset();
        applyMatrix();
    }

    /** Fits the picture into the view, centred (FIT_CENTER), and clears the zoom. */
    private void updateBaseMatrix() {
        if (baseMatrix == null) {
            // Called from the ImageView constructor, before this class is set up.
            return;
        }
        Drawable d = getDrawable();
        baseMatrix.reset();
        suppMatrix.reset();
        int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        // With no drawable, no size yet, or no intrinsic size (a colour drawable reports -1), the
        // base stays the identity matrix. The zoom has already been cleared above in every case.
        if (d != null && viewWidth > 0 && viewHeight > 0 && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
            RectF src = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            RectF dst = new RectF(0, 0, viewWidth, viewHeight);
            // CENTER scales uniformly so the whole picture fits, then centres it. A 400x200
            // picture in a 200x200 area is scaled by 0.5 to 200x100 and moved down by 50.
            baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
        }
        applyMatrix();
    }

    private RectF getDisplayRect() {
        Drawable d = getDrawable();
        if (d == null) {
            return null;
        }
        // Maps the drawable's bounds through drawMatrix into view coordinates. The same RectF is
        // reused on every call, so callers must use the result before calling again.
        displayRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        drawMatrix.mapRect(displayRect);
        return displayRect;
    }

    /** Keeps the picture inside the view (centred when smaller) and shows it. */
    private void applyMatrix() {
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        RectF rect = getDisplayRect();
        if (rect != null) {
            float dx = 0, dy = 0;
            int viewWidth = getWidth(), viewHeight = getHeight();
            // A picture no wider than the view is centred; a wider one is shifted only when a gap
            // opens at an edge. With a view 100 wide, a picture spanning 0..80 gives dx 10, and
            // one spanning 20..220 gives dx -20.
            if (rect.width() <= viewWidth) {
                dx = (viewWidth - rect.width()) / 2 - rect.left;
            } else if (rect.left > 0) {
                dx = -rect.left;
            } else if (rect.right < viewWidth) {
                dx = viewWidth - rect.right;
            }
            if (rect.height() <= viewHeight) {
                dy = (viewHeight - rect.height()) / 2 - rect.top;
            } else if (rect.top > 0) {
                dy = -rect.top;
            } else if (rect.bottom < viewHeight) {
                dy = viewHeight - rect.bottom;
            }
            // The correction is folded into suppMatrix so later zooms and pans start from the
            // corrected position; drawMatrix is then rebuilt from it.
            suppMatrix.postTranslate(dx, dy);
            drawMatrix.set(baseMatrix);
            drawMatrix.postConcat(suppMatrix);
        }
        setImageMatrix(drawMatrix);
    }

    private void cancelFling() {
        if (flingRunnable != null) {
            // Stops the scroller and drops the queued frame, so a later run cannot move the
            // picture.
            scroller.forceFinished(true);
            removeCallbacks(flingRunnable);
            flingRunnable = null;
        }
    }

    private class FlingRunnable implements Runnable {
        private int currentX;
        private int currentY;

        FlingRunnable(int velocityX, int velocityY) {
            RectF rect = getDisplayRect();
            if (rect == null) {
                return;
            }
            // Positions are scroll offsets: how far the picture's left or top lies beyond the
            // view's. A picture 300 wide in a view 100 wide with left at -50 starts at 50, with a
            // range of 0..200.
            int startX = Math.round(-rect.left);
            int startY = Math.round(-rect.top);
            int maxX = Math.max(0, Math.round(rect.width() - getWidth()));
            int maxY = Math.max(0, Math.round(rect.height() - getHeight()));
            currentX = startX;
            currentY = startY;
            scroller.fling(startX, startY, velocityX, velocityY, 0, maxX, 0, maxY, 0, 0);
        }

        @Override
        public void run() {
            if (scroller.computeScrollOffset()) {
                int newX = scroller.getCurrX();
                int newY = scroller.getCurrY();
                // Moves the picture by the change in offset, with the opposite sign: an offset
                // that grows by 10 moves the picture 10 left. applyMatrix then keeps it inside the
                // edges.
                suppMatrix.postTranslate(currentX - newX, currentY - newY);
                applyMatrix();
                currentX = newX;
                currentY = newY;
                // Reposts itself on each animation frame until the scroller reports that it has
                // finished.
                postOnAnimation(this);
            }
        }
    }
}
