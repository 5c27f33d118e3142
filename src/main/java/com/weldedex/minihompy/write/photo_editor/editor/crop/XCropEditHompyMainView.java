/*
 * Draws an interactive crop frame over an image on a GL surface. A child image view supplies the
 * drawn image bounds (cutRect), four translucent mask rectangles dim everything outside the frame,
 * and two sprite lines mark the frame's midlines. The inner CropRectAnimator owns the frame's live
 * edges and tweens them toward targets computed from cutRect: the inset full rect, the exact rect,
 * or a centered rect with a fixed aspect ratio. Each ondraw frame advances that tween, re-lays-out
 * the masks while it runs, then draws the image, the children and the midlines. Showing the view
 * builds the overlays and cutRect through initViews, and hiding it tears the overlays down;
 * getCropRect maps the live frame back to image coordinates using the image view's scale and
 * position.
 */
package com.weldedex.minihompy.write.photo_editor.editor.crop;

import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.weldedex.minihompy.write.x.view.XImageView;
import com.weldedex.minihompy.write.x.view.XPoint;
import com.weldedex.minihompy.write.x.view.XRect;
import com.weldedex.minihompy.write.x.view.XRectView;
import com.weldedex.minihompy.write.x.view.XView;
import com.weldedex.minihompy.write.x.view.animation.XMoveAccelerateAnimation;
import com.mellalio.x.gl.XConfig;
import com.mellalio.x.gl.XGLSurfaceView;
import com.mellalio.x.gl.materials.XSimpleColorSprite;

import timber.log.Timber;

public class XCropEditHompyMainView extends XView implements SurfaceHolder.Callback, XCropCustomButtonView.OnBtnEventListener {

    String tag = XCropEditHompyMainView.class.getName();

    private OnCutEditEventListener eventListener = null;

    /**
     * Listener that receives a crop rect as an XRect; one is stored by setOnCutEditEventListener.
     */
    public interface OnCutEditEventListener {
        public void onCutEdit(XRect rect);
    }

    /**
     * Owns the crop frame that is actually drawn and tweens its four edges toward targets computed
     * from the outer cutRect. horizontalAnim carries left and right, and verticalAnim carries top
     * and bottom, as the X and Y channels of one animation each. Every target method reads
     * cutRect, so initViews must have assigned it before any of them runs.
     */
    class CropRectAnimator {
        // currently displayed crop rect; targets are taken from the outer cutRect
        XRect currentRect = new XRect();

        /**
         * Zero means idle; animate() only moves edges while this is non-zero and resets it to zero
         * on the frame that reaches the end.
         */
        long animStartTime = 0;
        float animDuration = 250f;

        XMoveAccelerateAnimation horizontalAnim = new XMoveAccelerateAnimation();
        XMoveAccelerateAnimation verticalAnim = new XMoveAccelerateAnimation();

        /**
         * Returns true on every frame of a running animation, including the final one, so the
         * caller also re-lays-out the masks for the landing position. Progress is elapsed time
         * divided by duration, clamped to 1; e.g. 85 ms into a 170 ms tween gives 0.5.
         */
        public boolean animate() {
            if (animStartTime != 0) {
                long curr = System.currentTimeMillis();
                float normalValue = (curr - animStartTime) / animDuration;
                if (normalValue > 1) normalValue = 1;

                currentRect.mLeft = horizontalAnim.getX(normalValue);
                // The animation channels carry the rect edges directly, so a finished animation
                // lands exactly on the setAnimation targets.
                currentRect.mRight = horizontalAnim.getY(normalValue);

                currentRect.mTop = verticalAnim.getX(normalValue);
                currentRect.mBottom = verticalAnim.getY(normalValue);

                if (normalValue >= 1)
                    animStartTime = 0;

                return true;
            }
            else return false;
        }

        /**
         * Shared start for the preset fits, which all run for 170 ms, while animateToCutRect uses
         * 250 ms and sets its own start time.
         */
        private void startAnimation() {
            animDuration = 170;
            animStartTime = System.currentTimeMillis();
        }

        /**
         * Targets cutRect inset by 30 on each side; e.g. a 1000x800 image rect at (40,100) gives a
         * frame from (70,130) to (1010,870). Runs whenever the view becomes visible.
         */
        public void animateToCutRect() {
            animDuration = 250;

            horizontalAnim.setAnimation(currentRect.mLeft, currentRect.mRight, cutRect.mLeft + MARGIN_HORIZONTAL, cutRect.mRight - MARGIN_HORIZONTAL);
            verticalAnim.setAnimation(currentRect.mTop, currentRect.mBottom, cutRect.mTop + MARGIN_VERTICAL, cutRect.mBottom - MARGIN_VERTICAL);

            animStartTime = System.currentTimeMillis();

            originalRatio = false;
        }

        /**
         * Targets the exact image rect with no margin; this is the only animation that sets
         * originalRatio, which isOriginal reports.
         */
        public void animateToOriginal() {
            horizontalAnim.setAnimation(currentRect.mLeft, currentRect.mRight, cutRect.mLeft, cutRect.mRight);
            verticalAnim.setAnimation(currentRect.mTop, currentRect.mBottom, cutRect.mTop, cutRect.mBottom);

            startAnimation();

            originalRatio = true;
        }

        /**
         * Centers the largest square that fits in cutRect by insetting the longer side equally;
         * e.g. 600x900 gives marginFrame (900-600)/2=150, so the target spans top+150 to
         * bottom-150.
         */
        public void fitSquare() {
            if (cutRect.getWidth() < cutRect.getHeight()) {
                float margin = cutRect.getWidth();
                float marginFrame = (cutRect.getHeight() - margin) / 2;

                horizontalAnim.setAnimation(currentRect.mLeft, currentRect.mRight, cutRect.mLeft, cutRect.mRight);
                verticalAnim.setAnimation(currentRect.mTop, currentRect.mBottom, cutRect.mTop + marginFrame, cutRect.mBottom - marginFrame);
            }
            else {
                float margin = cutRect.getHeight();
                float marginFrame = (cutRect.getWidth() - margin) / 2;

                horizontalAnim.setAnimation(currentRect.mLeft, currentRect.mRight, cutRect.mLeft + marginFrame, cutRect.mRight - marginFrame);
                verticalAnim.setAnimation(currentRect.mTop, currentRect.mBottom, cutRect.mTop, cutRect.mBottom);
            }

            startAnimation();

            originalRatio = false;
        }

        /**
         * Starts from the full width and derives a height of 3/4 of it; if that overflows, the
         * width is scaled down so the height fits. E.g. 800x400: height 600 > 400, so the width
         * becomes 800*400/600≈533.3 and the height 400, centered with 133.3 on each side.
         */
        public void fit4x3() {
            // adjust cutWidth
            float width = cutRect.getWidth();
            float height = 3 * width / 4;

            if (height > cutRect.getHeight()) {
                width = width * (cutRect.getHeight() / height);
                height = cutRect.getHeight();
            }

            float marginCutWidth = (cutRect.getWidth() - width) / 2;
            float marginCutHeight = (cutRect.getHeight() - height) / 2;

            horizontalAnim.setAnimation(currentRect.mLeft, currentRect.mRight, cutRect.mLeft + marginCutWidth, cutRect.mRight - marginCutWidth);
            verticalAnim.setAnimation(currentRect.mTop, currentRect.mBottom, cutRect.mTop + marginCutHeight, cutRect.mBottom - marginCutHeight);

            startAnimation();

            originalRatio = false;
        }

        /**
         * Mirror of fit4x3 starting from the full height: width = 3h/4, shrunk when wider than
         * cutRect. E.g. 400x800: width 600 > 400, so the height becomes 800*400/600≈533.3, leaving
         * 133.3 above and below.
         */
        public void fit3x4() {
            float height = cutRect.getHeight();
            float width = 3 * height / 4;

            if (width > cutRect.getWidth()) {
                height = height * (cutRect.getWidth() / width);
                width = cutRect.getWidth();
            }

            float marginCutWidth = (cutRect.getWidth() - width) / 2;
            float marginCutHeight = (cutRect.getHeight() - height) / 2;

            horizontalAnim.setAnimation(currentRect.mLeft, currentRect.mRight, cutRect.mLeft + marginCutWidth, cutRect.mRight - marginCutWidth);
            verticalAnim.setAnimation(currentRect.mTop, currentRect.mBottom, cutRect.mTop + marginCutHeight, cutRect.mBottom - marginCutHeight);

            startAnimation();

            originalRatio = false;
        }

        /**
         * Same scheme as fit4x3 with 9/16; e.g. 1600x1200 gives height 900, which fits, so only
         * the top and bottom are inset by 150.
         */
        public void fit16x9() {
            // adjust cutWidth
            float width = cutRect.getWidth();
            float height = 9 * width / 16;

            if (height > cutRect.getHeight()) {
                width = width * (cutRect.getHeight() / height);
                height = cutRect.getHeight();
            }

            float marginCutWidth = (cutRect.getWidth() - width) / 2;
            float marginCutHeight = (cutRect.getHeight() - height) / 2;

            horizontalAnim.setAnimation(currentRect.mLeft, currentRect.mRight, cutRect.mLeft + marginCutWidth, cutRect.mRight - marginCutWidth);
            verticalAnim.setAnimation(currentRect.mTop, currentRect.mBottom, cutRect.mTop + marginCutHeight, cutRect.mBottom - marginCutHeight);

            startAnimation();

            originalRatio = false;
        }

        /**
         * Same scheme as fit3x4 with 9/16; e.g. 1000x1600 gives width 900, which fits, so only the
         * left and right are inset by 50.
         */
        public void fit9x16() {
            // adjust cutWidth
            float height = cutRect.getHeight();
            float width = 9 * height / 16;

            if (width > cutRect.getWidth()) {
                height = height * (cutRect.getWidth() / width);
                width = cutRect.getWidth();
            }

            float marginCutWidth = (cutRect.getWidth() - width) / 2;
            float marginCutHeight = (cutRect.getHeight() - height) / 2;

            horizontalAnim.setAnimation(currentRect.mLeft, currentRect.mRight, cutRect.mLeft + marginCutWidth, cutRect.mRight - marginCutWidth);
            verticalAnim.setAnimation(currentRect.mTop, currentRect.mBottom, cutRect.mTop + marginCutHeight, cutRect.mBottom - marginCutHeight);

            startAnimation();

            originalRatio = false;
        }

        /**
         * Whatever edges are passed, the frame ends up as a 100x100 square centered on cutRect, so
         * the first animateToCutRect grows the frame outward from the image center.
         */
        public void setCutRect(float left, float top, float right, float bottom) {
            currentRect = new XRect(left, top, right, bottom);

            float cx = cutRect.getLeft() + cutRect.getWidth() / 2;
            float cy = cutRect.getTop() + cutRect.getHeight() / 2;

            currentRect.mLeft = cx - 50;
            currentRect.mRight = cx + 50;
            currentRect.mTop = cy - 50;
            currentRect.mBottom = cy + 50;
        }

        public XRect getRect() { return currentRect; }

        public float getLeft() { return currentRect.mLeft; }
        public float getRight() { return currentRect.mRight; }
        public float getTop() { return currentRect.mTop; }
        public float getBottom() { return currentRect.mBottom; }
        /**
         * Width and height of the live frame, used for hit testing, for drawing the midlines and
         * by getCropRect.
         */
        public float getWidth2() { return currentRect.getWidth(); }
        public float getHeight2() { return currentRect.getHeight(); }
    }

    CropRectAnimator cropRectAnimator = new CropRectAnimator();

    /**
     * Child view that draws the image; initViews creates it once, and releaseViews keeps it, so it
     * is null only before the first show.
     */
    XCropHompyMainCustomImageView cropImageView;

    /**
     * Frame outline and the four translucent bands covering the view outside the frame; initViews
     * creates them, and releaseViews destroys them and sets them to null.
     */
    XRectView crossLineView;
    XRectView topMaskView;
    XRectView bottomMaskView;
    XRectView leftMaskView;
    XRectView rightMaskView;

    /**
     * Bounds of the drawn image, taken from cropImageView.getDrawRect() in initViews; every frame
     * target is derived from it.
     */
    XRect cutRect = new XRect();
    /**
     * Set in initViews to 20% of cutRect's longer side with a floor of 2; e.g. 1000x600 gives 200.
     */
    float minCutSize = 2.0f;

    /**
     * -1 marks no sprite; releaseViews deletes the sprites and resets these ids, and
     * drawCutSprites skips drawing while either is -1.
     */
    int horizontalSpriteId = -1;
    int verticalSpriteId = -1;
    float spriteWidth;
    float spriteHeight;
    float spriteHalfWidth;
    float spriteHalfHeight;

    /**
     * True only after animateToOriginal; each other animation clears it.
     */
    boolean originalRatio = false;

    /**
     * Inset applied on every side by animateToCutRect.
     */
    public final static int MARGIN_HORIZONTAL = 30;
    public final static int MARGIN_VERTICAL = 30;

    boolean showCrossLine = true;

    /**
     * Set when a touch goes down inside the frame and cleared on up or cancel; while set,
     * lastTouchPoint follows the pointer.
     */
    boolean isDragging = false;
    XPoint lastTouchPoint = new XPoint(0, 0);

    /**
     * -1 means no sprite chosen; a stored index is forwarded to cropImageView whenever that view
     * exists.
     */
    int spriteIndex = -1;

    public XCropEditHompyMainView(Context context, XGLSurfaceView surfaceView) {
        super(context, surfaceView);
    }

    public XCropEditHompyMainView(Context context, XGLSurfaceView owner, float width, float height) {
        super(context, owner, width, height);
    }

    /**
     * The surface callbacks only log; initViews registers this view on the image surface's holder.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Timber.i("surfaceCreated");
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Timber.i("surfaceChanged");
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Timber.i("surfaceDestroyed");
    }

    @Override
    public void onClick(XView view) {
    }

    @Override
    public void onMove(XView view, float x, float y) {
    }

    @Override
    public void onClickUp(XView view) {
    }

    public void setOnCutEditEventListener(OnCutEditEventListener cutEditEventListener) {
        eventListener = cutEditEventListener;
    }

    @Override
    public void onInitScene(XGLSurfaceView graphicDraw) {
        super.onInitScene(graphicDraw);
    }

    /**
     * Destroys each overlay and sets it to null, deletes both sprites and removes all children.
     * The null and -1 checks let it run again without touching objects already released.
     * cropImageView is removed as a child but kept, so initViews reuses it.
     */
    private void releaseViews() {
        Timber.d("_unVisibility()");
        if (crossLineView != null) {
            crossLineView.onDestroy(); crossLineView = null;
        }

        if (topMaskView != null) {
            topMaskView.onDestroy(); topMaskView = null;
        }

        if (bottomMaskView != null) {
            bottomMaskView.onDestroy(); bottomMaskView = null;
        }

        if (leftMaskView != null) {
            leftMaskView.onDestroy(); leftMaskView = null;
        }

        if (rightMaskView != null) {
            rightMaskView.onDestroy(); rightMaskView = null;
        }

        if (horizontalSpriteId != -1) {
            this.DeleteSprite(horizontalSpriteId);
            horizontalSpriteId = -1;
        }

        if (verticalSpriteId != -1) {
            this.DeleteSprite(verticalSpriteId);
            verticalSpriteId = -1;
        }

        this.RemoveAllView();
    }

    /**
     * Rebuilds everything releaseViews tore down. Order matters: cropImageView must exist before
     * cutRect is read from it, the mask views must exist before layoutViews positions them, and
     * cutRect must be set before the animator centers its starting square on it.
     */
    private void initViews() {
        Timber.d("_initVisibility()");

        horizontalSpriteId = AddSprite(new XSimpleColorSprite(), 255, 255, 0, 1, 1, XConfig.SURFACE_HEIGHT_2D);
        verticalSpriteId = AddSprite(new XSimpleColorSprite(), 255, 255, 0, 1, XConfig.SURFACE_WIDTH_2D, 1);

        if (cropImageView == null) {
            cropImageView = new XCropHompyMainCustomImageView(getContext(), this.getSurfaceView(), getWidth(), getHeight());
            cropImageView.onInitScene(this.getSurfaceView());
        }

        // Reapplies a sprite index chosen earlier through setSpriteIndex.
        if (spriteIndex != -1) cropImageView.setSpriteId(spriteIndex, 2);

        cropImageView.getImageSurfaceView().getHolder().addCallback(this);
        this.AddView(cropImageView);
        cropImageView.getImageSurfaceView().getHolder().addCallback(this);

        // Four filled rectangles at 70% alpha with touch handling disabled; layoutViews sizes them
        // to surround the frame.
        topMaskView = new XRectView(getContext(), this.getSurfaceView());
        topMaskView.setStyle(1);
        topMaskView.setColor(0);
        topMaskView.onInitScene(this.getSurfaceView());
        topMaskView.setEnableTouchEvent(false);
        topMaskView.setAlpha(0.7f);
        this.AddView(topMaskView);

        bottomMaskView = new XRectView(getContext(), this.getSurfaceView());
        bottomMaskView.setStyle(1);
        bottomMaskView.setColor(0);
        bottomMaskView.onInitScene(this.getSurfaceView());
        bottomMaskView.setAlpha(0.7f);
        bottomMaskView.setEnableTouchEvent(false);
        this.AddView(bottomMaskView);

        leftMaskView = new XRectView(getContext(), this.getSurfaceView());
        leftMaskView.setStyle(1);
        leftMaskView.setColor(0);
        leftMaskView.onInitScene(this.getSurfaceView());
        leftMaskView.setAlpha(0.7f);
        leftMaskView.setEnableTouchEvent(false);
        this.AddView(leftMaskView);

        rightMaskView = new XRectView(getContext(), this.getSurfaceView());
        rightMaskView.setStyle(1);
        rightMaskView.setColor(0);
        rightMaskView.onInitScene(this.getSurfaceView());
        rightMaskView.setAlpha(0.7f);
        rightMaskView.setEnableTouchEvent(false);
        this.AddView(rightMaskView);

        // Outline with line size 2, which layoutViews keeps on the frame's rect.
        crossLineView = new XRectView(getContext(), this.getSurfaceView());
        crossLineView.setLineColor(0xFFFFFF);
        crossLineView.setStyle(0);
        crossLineView.setLineSize(2);
        crossLineView.onInitScene(this.getSurfaceView());
        crossLineView.setEnableTouchEvent(false);
        this.AddView(crossLineView);

        spriteWidth = this.GetSprite(48).getWidth();
        spriteHeight = this.GetSprite(48).getHeight();

        spriteHalfWidth = spriteWidth / 2;
        spriteHalfHeight = spriteHeight / 2;

        // The image's drawn bounds become the reference for every frame target.
        cutRect = cropImageView.getDrawRect();

        if (cutRect.getWidth() > cutRect.getHeight())
            minCutSize = cutRect.getWidth() * 0.2f;
        else
            minCutSize = cutRect.getHeight() * 0.2f;
        if (minCutSize < 2.0f) {
            minCutSize = 2.0f;
        }

        cropRectAnimator.setCutRect(cutRect.getLeft(), cutRect.getTop(), cutRect.mRight, cutRect.mBottom);

        layoutViews();

        setShowCrossLine(true);
    }

    /**
     * Maps the live frame back to image coordinates. The left edge is shifted by the draw rect's
     * left times scaleFactor, then by the image's x position, then divided by scaleFactor. Width
     * and height are the frame's size divided by scaleFactor, and the top is fixed at 0. E.g.
     * scale 2, frame left 300, draw-rect left 50, image x 100: (300-100-100)/2=50, and a 400x300
     * frame yields Rect(50,0,250,150).
     */
    public Rect getCropRect() {
        float scaleFactor = cropImageView.getScaleFactor();
        XRect cutDrawRect = cropImageView.getDrawRect();

        float oriImageToRectWidth = cropImageView.getOriImageWidth() / cutRect.getWidth();

        // A copy of the animator's live rect, so the edge shifts below leave what is drawn
        // untouched.
        XRect live = cropRectAnimator.getRect();
        XRect rect = new XRect(live.mLeft, live.mTop, live.mRight, live.mBottom);
        rect.mLeft = rect.mLeft - cutDrawRect.getLeft() * scaleFactor;
        rect.mRight = rect.mRight - cutDrawRect.getLeft() * scaleFactor;
        rect.mTop = rect.mTop - cutDrawRect.getTop() * scaleFactor;
        rect.mBottom = rect.mBottom - cutDrawRect.getTop() * scaleFactor;

        float x = rect.getLeft();
        float y = rect.getTop();

        float x1 = Math.round(rect.getWidth() * oriImageToRectWidth);
        float y1 = Math.round(rect.getHeight() * oriImageToRectWidth);

        x = rect.getLeft() - cropImageView.getImagePosX();
        x = x / scaleFactor;

        x1 = cropRectAnimator.getLeft();
        y1 = cropRectAnimator.getTop();

        x1 = cropRectAnimator.getWidth2() / scaleFactor;
        y1 = cropRectAnimator.getHeight2() / scaleFactor;

        // Each part is truncated by its own int cast, so right is (int)width plus (int)x rather
        // than a rounded sum.
        Rect r = new Rect((int)x, 0, (int)x1 + (int)x, (int)y1 + 0);
        return r;
    }

    public void setShowCrossLine(boolean visible){
        showCrossLine = visible;
    }

    public boolean isOriginal() { return originalRatio; }

    /**
     * Keeps the four masks tiling the view around the frame: the top band spans the full width
     * above it, the bottom band spans the full width below it, and the side bands fill the rows
     * between. The side height getHeight()-top-(getHeight()-bottom) reduces to bottom-top. E.g. a
     * 1080x1920 view with a frame at 100..980 x 400..1500 gives a top band of 1080x400, side bands
     * of 100x1100 at y 400, and a bottom band of 1080x420 at y 1500.
     */
    private void layoutViews() {
        crossLineView.setRect(cropRectAnimator.getRect());
        crossLineView.setX(cropRectAnimator.getLeft());
        crossLineView.setY(cropRectAnimator.getTop());

        // Top and bottom are truncated to whole pixels, while left and right stay fractional.
        int top = (int) cropRectAnimator.getTop();
        int bottom = (int) cropRectAnimator.getBottom();

        topMaskView.setRect(new XRect(0, 0, getWidth(), top));
        topMaskView.setX(0);
        topMaskView.setY(0);

        leftMaskView.setRect(new XRect(0, 0, cropRectAnimator.getLeft(), getHeight() - top - (getHeight() - bottom)));
        leftMaskView.setX(0);
        leftMaskView.setY(top);

        rightMaskView.setRect(new XRect(0, 0, getWidth() - cropRectAnimator.getRight(), getHeight() - top - (getHeight() - bottom)));
        rightMaskView.setX(cropRectAnimator.getRight());
        rightMaskView.setY(top);

        bottomMaskView.setRect(new XRect(0, 0, getWidth(), getHeight() - bottom));
        bottomMaskView.setX(0);
        bottomMaskView.setY(bottom);
    }

    /**
     * Draws two lines through the frame's center. The horizontalSpriteId sprite sits at the
     * horizontal midpoint and spans the height less 2. The verticalSpriteId sprite sits at the
     * vertical midpoint and spans the width less 2. Each line starts 2 in from the frame edge.
     */
    private void drawCutSprites(XGLSurfaceView graphicDraw) {
        if (horizontalSpriteId == -1 || verticalSpriteId == -1) return;

        float alpha = getWindowAlpha() * getWindowAniAlpha() * getWindowVisibleRate();

        // Lines are drawn only at full opacity, so they stay hidden while the view fades in or out
        // or is partly transparent.
        if (alpha == 1) {
            XSimpleColorSprite sprite = (XSimpleColorSprite) this.GetSprite(horizontalSpriteId);
            this.drawCut(sprite, getWindowX() + cropRectAnimator.getLeft() + cropRectAnimator.getWidth2()/2, getWindowY() + cropRectAnimator.getTop() + 2, alpha, 0, 0, sprite.getWidth(), cropRectAnimator.getHeight2() - 2);

            XSimpleColorSprite sprite1 = (XSimpleColorSprite) this.GetSprite(verticalSpriteId);
            this.drawCut(sprite1, getWindowX() + cropRectAnimator.getLeft() + 2, getWindowY() + cropRectAnimator.getTop() + cropRectAnimator.getHeight2()/2, alpha, 0, 0, cropRectAnimator.getWidth2() - 2, sprite1.getHeight());
        }
    }

    /**
     * Per frame: advance the tween and re-lay-out the masks only while it runs, draw the image,
     * then the base class, then the midlines when enabled.
     */
    @Override
    public void ondraw(XGLSurfaceView graphicDraw) {
        setAniAlpha(getWindowVisibleRate());

        if (cropRectAnimator.animate()) {
            layoutViews();
        }

        cropImageView.ondraw(graphicDraw);

        super.ondraw(graphicDraw);

        if(showCrossLine){
            drawCutSprites(graphicDraw);
        }
    }

    /**
     * Hiding releases the overlays. Showing starts the 250 ms grow from the current frame to the
     * inset image rect, which reads the cutRect set by initViews.
     */
    @Override
    public void onVisibility(boolean visibility) {
        super.onVisibility(visibility);
        if (visibility == false) {
            releaseViews();
        }
        else {
            cropRectAnimator.animateToCutRect();
        }
    }

    @Override
    public void setVisibility(boolean visibility) {
        // Overlays and cutRect are built before the base class handles the change.
        if(visibility == true){
            initViews();
        }
        super.setVisibility(visibility);
    }

    /**
     * When showing, a stored sprite index is pushed to an existing image view with second argument
     * 0 before initViews runs; initViews applies it again with 2 after creating the image view if
     * needed. When hiding, the image view always gets v as false and must already exist from an
     * earlier show.
     */
    @Override
    public void setAniVisibility(boolean s, boolean v) {
        super.setAniVisibility(s, v);
        if(s == true){
            if(spriteIndex != -1 && cropImageView != null){
                cropImageView.setSpriteId(spriteIndex, 0);
            }
        }

        if(s == true){
            initViews();
        }

        if (s == true)
            cropImageView.setAniVisibility(s, v);
        else
            cropImageView.setAniVisibility(s, false);
    }

    /**
     * Hit test in window coordinates with inclusive edges; e.g. window x 0 and a frame at left 100
     * with width 200 accepts x from 100 to 300.
     */
    protected boolean isInsideCutRect(float x, float y) {
        float rx = getWindowX() + cropRectAnimator.getLeft();
        float ry = getWindowY() + cropRectAnimator.getTop();

        if (rx <= x && ry <= y) {
            if (rx + cropRectAnimator.getWidth2() >= x &&
                    ry + cropRectAnimator.getHeight2() >= y) {
                return true;
            }
        }
        return false;
    }

    /**
     * getAction() is compared without masking, so secondary-pointer down and up events, whose
     * action carries a pointer index, fall to the default branch. Every event is forwarded to
     * cropImageView and then to the base class, whatever the branch.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                if (this.isInsideCutRect(event.getX(), event.getY())) {
                    isDragging = true;

                    lastTouchPoint.setX(event.getX());
                    lastTouchPoint.setY(event.getY());
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                if(isDragging){
                    lastTouchPoint.setX(event.getX());
                    lastTouchPoint.setY(event.getY());
                }

                if (event.getPointerCount() >= 2) {
                    float dx = event.getX(1) - event.getX(0);
                    float dy = event.getY(1) - event.getY(0);

                    float dist = (float) Math.sqrt(dx * dx + dy * dy);
                }

                break;
            }
            case MotionEvent.ACTION_UP: {
                isDragging = false;
                break;
            }
            case MotionEvent.ACTION_CANCEL: {
                isDragging = false;
                break;
            }
            default: {
                break;
            }
        }

        cropImageView.onTouchEvent(event);
        return super.onTouchEvent(event);
    }

    /**
     * Public presets delegate to the animator; each starts a 170 ms tween from the live frame, and
     * all but setOriginalRect clear originalRatio.
     */
    public void setOriginalRect() {
        cropRectAnimator.animateToOriginal();
    }

    public void setSquareRect() {
        cropRectAnimator.fitSquare();
    }

    public void set4x3Rect() { cropRectAnimator.fit4x3(); }

    public void set3x4Rect() { cropRectAnimator.fit3x4(); }

    public void set16x9Rect() { cropRectAnimator.fit16x9(); }

    public void set9x16Rect() { cropRectAnimator.fit9x16(); }

    /**
     * If the image view doesn't exist yet, the index is only stored, and initViews or
     * setAniVisibility applies it later.
     */
    public void setSpriteIndex(int index){
        spriteIndex = index;
        if(cropImageView != null){
            if(spriteIndex != -1){
                cropImageView.setSpriteId(spriteIndex, 2);
            }
        }
    }

    /**
     * Null until the first initViews.
     */
    public XImageView getImage() {
        return cropImageView;
    }
}
