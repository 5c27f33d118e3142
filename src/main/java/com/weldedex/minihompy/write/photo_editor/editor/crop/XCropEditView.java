/*
 * Shows an editable crop rectangle over an image in a GL scene and turns it into a pixel rectangle
 * on the source image. CropRectAnimator owns the rectangle and eases it toward preset targets,
 * while imageRect (the image's draw rectangle) bounds every drag and preset. Showing the view
 * builds the child views and sets the rectangle; ondraw advances any running animation and then
 * re-lays out the corner buttons, border and shades around it. Corner drags reach applyCornerMoves
 * through onMove, body drags reach translateCropRect through onTouchEvent, and hiding the view
 * destroys the child views and line sprites again.
 */
package com.weldedex.minihompy.write.photo_editor.editor.crop;

import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;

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

/**
 * Receives corner-button callbacks as the buttons' OnBtnEventListener; onMove is the only callback
 * that acts.
 */
public class XCropEditView extends XView implements XCropCustomButtonView.OnBtnEventListener {
    /**
     * Told after each corner drag, with the live crop rectangle.
     */
    public interface OnCutEditEventListener {
        public void onCutEdit(XRect rt);
    }

    /**
     * Null means no listener; applyCornerMoves checks it before each call.
     */
    private OnCutEditEventListener cutEditListener = null;
    public void setOnCutEditEventListener(OnCutEditEventListener listener) {
        this.cutEditListener = listener;
    }

    /**
     * Holds the crop rectangle in view coordinates and moves it to preset targets over time; both
     * animations read their start values from the current rect when a preset is chosen.
     */
    class CropRectAnimator {
        /**
         * Live crop rectangle shared with the border view, the listener and the drag code, which
         * all read or change this same object.
         */
        XRect rect = new XRect();

        /**
         * Start of the running animation in milliseconds; 0 means no animation is running.
         */
        long startTime = 0;
        /**
         * Animation length in milliseconds; startAnimation sets 170, animateToDefault sets 250.
         */
        float duration = 250;
        /**
         * The horizontal animation yields the left and right edges and the vertical one the top
         * and bottom edges.
         */
        XMoveAccelerateAnimation horizontalAnimation = new XMoveAccelerateAnimation();
        XMoveAccelerateAnimation verticalAnimation = new XMoveAccelerateAnimation();

        public CropRectAnimator() {
        }

        // Advances the running animation; returns true while one is in progress.
        public boolean updateAnimation() {
            boolean result = false;
            // The call after the last step still returns true, so the caller lays out the views
            // once more with the final edges.
            if(startTime != 0) {
                float currentTime = System.currentTimeMillis() - startTime;
                // Elapsed time over duration, e.g. 85 ms into a 170 ms run gives 0.5.
                float progress = currentTime / duration;
                // Clamping stops a late frame from pushing the edges past their targets.
                if(progress > 1) progress = 1;

                rect.mLeft = horizontalAnimation.getX(progress);
                rect.mRight = horizontalAnimation.getY(progress);

                rect.mTop = verticalAnimation.getX(progress);
                rect.mBottom = verticalAnimation.getY(progress);

                // Resetting startTime ends the animation, so later calls leave the rect alone and
                // return false.
                if(progress >= 1) {
                    startTime = 0;
                }

                result = true;
            }

            return result;
        }

        private void startAnimation() {
            duration = 170;
            startTime = System.currentTimeMillis();
        }

        /**
         * Targets the image rectangle inset by the margins, e.g. an image spanning x 0..600 gives
         * a target of 30..570.
         */
        public void animateToDefault() {
            duration = 250;
            horizontalAnimation.setAnimation(rect.mLeft, rect.mRight, imageRect.mLeft+XCropEditView.MARGIN_HORIZONTAL, imageRect.mRight - XCropEditView.MARGIN_HORIZONTAL);
            verticalAnimation.setAnimation(rect.mTop, rect.mBottom, imageRect.mTop+XCropEditView.MARGIN_VERTICAL, imageRect.mBottom - XCropEditView.MARGIN_VERTICAL);
            // Starts the run directly instead of through startAnimation, which would set the
            // duration back to 170.
            startTime = System.currentTimeMillis();

            original = false;
        }

        /**
         * Targets the full image rectangle and is the only preset that sets original to true.
         */
        public void animateToOriginal() {
            horizontalAnimation.setAnimation(rect.mLeft, rect.mRight, imageRect.mLeft, imageRect.mRight);
            verticalAnimation.setAnimation(rect.mTop, rect.mBottom, imageRect.mTop, imageRect.mBottom);
            startAnimation();

            original = true;
        }

        /**
         * Targets the largest centered square inside the image, its side being the shorter image
         * side.
         */
        public void animateToSquare() {
            float l = 0;
            float r = 0;
            float t = 0;
            float b = 0;

            if(imageRect.getWidth()<imageRect.getHeight()) {
                float x = imageRect.getWidth();
                // Half the surplus of the long side, e.g. a 300 by 500 image gives d = 100 and a
                // 300 by 300 target.
                float d = (imageRect.getHeight() - x) / 2;

                l = rect.mLeft;
                r = rect.mRight;

                t = rect.mTop;
                b = rect.mBottom;

                horizontalAnimation.setAnimation(l, r, imageRect.mLeft, imageRect.mRight);
                verticalAnimation.setAnimation(t, b, imageRect.mTop+d, imageRect.mBottom-d);
            } else {
                float y = imageRect.getHeight();
                float d = (imageRect.getWidth() - y) / 2;

                l = rect.mLeft;
                r = rect.mRight;

                t = rect.mTop;
                b = rect.mBottom;

                horizontalAnimation.setAnimation(l, r, imageRect.mLeft+d, imageRect.mRight-d);
                verticalAnimation.setAnimation(t, b, imageRect.mTop, imageRect.mBottom);
            }
            startAnimation();

            original = false;
        }

        /**
         * Targets the largest centered rectangle whose height is 0.75 of its width.
         */
        public void animateTo4x3() {
            float imageWidth = imageRect.getWidth();
            float imageHeight = imageRect.getHeight();
            float width = 0;
            float height = 0;
            float ratio = 0.75f;

            // Tries the full image width first, e.g. a 400 by 400 image gives height 300 and a
            // centering offset dy of 50.
            height = imageWidth * ratio;
            // If the height does not fit it shrinks both sides, e.g. 400 by 200 gives y = 2/3,
            // height 200, width about 266.7 and dx about 66.7.
            if(height>imageHeight) {
                float y = imageHeight / height;
                height = imageHeight;
                width = imageWidth * y;
            } else {
                width = imageWidth;
            }

            float dx = (imageRect.getWidth() - width)/2;
            float dy = (imageRect.getHeight() - height)/2;

            float l = rect.mLeft;
            float r = rect.mRight;

            float t = rect.mTop;
            float b = rect.mBottom;

            horizontalAnimation.setAnimation(l, r, imageRect.mLeft+dx, imageRect.mRight-dx);
            verticalAnimation.setAnimation(t, b, imageRect.mTop+dy, imageRect.mBottom-dy);

            startAnimation();

            original = false;
        }

        /**
         * Same fit as animateTo4x3 with the axes swapped: width is 0.75 of height.
         */
        public void animateTo3x4() {
            float imageWidth = imageRect.getWidth();
            float imageHeight = imageRect.getHeight();
            float width = 0;
            float height = 0;
            float ratio = 0.75f;

            // E.g. a 400 by 400 image gives width 300 at full height and dx of 50.
            width = imageHeight * ratio;
            if(width>imageWidth) {
                float y = imageWidth / width;
                width = imageWidth;
                height = imageHeight * y;
            } else {
                height = imageHeight;
            }

            float dx = (imageRect.getWidth() - width)/2;
            float dy = (imageRect.getHeight() - height)/2;

            float l = rect.mLeft;
            float r = rect.mRight;

            float t = rect.mTop;
            float b = rect.mBottom;

            horizontalAnimation.setAnimation(l, r, imageRect.mLeft+dx, imageRect.mRight-dx);
            verticalAnimation.setAnimation(t, b, imageRect.mTop+dy, imageRect.mBottom-dy);

            startAnimation();

            original = false;
        }

        /**
         * Same fit as animateTo4x3 with a ratio of 0.5625, so the height is 9/16 of the width.
         */
        public void animateTo16x9() {
            float imageWidth = imageRect.getWidth();
            float imageHeight = imageRect.getHeight();
            float width = 0;
            float height = 0;
            float ratio = 0.5625f;

            // E.g. 1600 by 1000 gives height 900 at full width, so dy is 50.
            height = imageWidth * ratio;
            if(height>imageHeight) {
                float y = imageHeight / height;
                height = imageHeight;
                width = imageWidth * y;
            } else {
                width = imageWidth;
            }

            float dx = (imageRect.getWidth() - width)/2;
            float dy = (imageRect.getHeight() - height)/2;

            float l = rect.mLeft;
            float r = rect.mRight;

            float t = rect.mTop;
            float b = rect.mBottom;

            horizontalAnimation.setAnimation(l, r, imageRect.mLeft+dx, imageRect.mRight-dx);
            verticalAnimation.setAnimation(t, b, imageRect.mTop+dy, imageRect.mBottom-dy);

            startAnimation();

            original = false;
        }

        /**
         * Same fit as animateTo3x4 with a ratio of 0.5625, so the width is 9/16 of the height.
         */
        public void animateTo9x16() {
            float imageWidth = imageRect.getWidth();
            float imageHeight = imageRect.getHeight();
            float width = 0;
            float height = 0;
            float ratio = 0.5625f;

            width = imageHeight * ratio;
            if(width>imageWidth) {
                float y = imageWidth / width;
                width = imageWidth;
                height = imageHeight * y;
            } else {
                height = imageHeight;
            }

            float dx = (imageRect.getWidth() - width)/2;
            float dy = (imageRect.getHeight() - height)/2;

            float l = rect.mLeft;
            float r = rect.mRight;

            float t = rect.mTop;
            float b = rect.mBottom;

            horizontalAnimation.setAnimation(l, r, imageRect.mLeft+dx, imageRect.mRight-dx);
            verticalAnimation.setAnimation(t, b, imageRect.mTop+dy, imageRect.mBottom-dy);

            startAnimation();

            original = false;
        }

        /**
         * Replaces the rect object, so anyone holding the old one no longer sees changes made
         * after this call.
         */
        public void init(float left, float top, float right, float bottom) {
            rect = new XRect(left, top, right, bottom);

            float x = imageRect.getLeft() + (imageRect.getWidth() / 2);
            float y = imageRect.getTop() + (imageRect.getHeight() / 2);

            // Whatever the arguments, the rect ends up as a 100-unit square centered on imageRect,
            // e.g. center (300, 200) gives 250..350 by 150..250.
            rect.mLeft = x - 50;
            rect.mRight = x + 50;
            rect.mTop = y - 50;
            rect.mBottom = y + 50;
        }

        /**
         * Moves only one edge, so the width or height changes with it.
         */
        public void setLeft(float left) {
            rect.mLeft = left;
        }

        public void setTop(float top) {
            rect.mTop = top;
        }

        public XRect getRect() {
            return rect;
        }

        public float getLeft() {
            return rect.mLeft;
        }

        public float getRight() {
            return rect.mRight;
        }

        public float getTop() {
            return rect.mTop;
        }

        public float getBottom() {
            return rect.mBottom;
        }

        /**
         * Current crop width and height, read by the size checks, the hit test and the cross
         * lines.
         */
        public float getWidth3() {
            return rect.getWidth();
        }

        public float getHeight3() {
            return rect.getHeight();
        }
    }

    /**
     * Inset of the default crop rectangle from each image edge, in view units.
     */
    public static final int MARGIN_HORIZONTAL = 30;
    public static final int MARGIN_VERTICAL = 30;

    CropRectAnimator rectAnimator = new CropRectAnimator();

    /**
     * Bounds for all drags and presets; it is replaced by the image view's draw rectangle in
     * initViews.
     */
    XRect imageRect = new XRect();

    XCropCustomImageView imageView;

    XCropCustomButtonView topLeftButton;
    XCropCustomButtonView bottomLeftButton;
    XCropCustomButtonView topRightButton;
    XCropCustomButtonView bottomRightButton;

    XRectView borderView;
    XRectView topShade;
    XRectView bottomShade;
    XRectView leftShade;
    XRectView rightShade;

    /**
     * Size of sprite 48 and its halves, used to center each corner button on its corner.
     */
    float spriteWidth;
    float spriteHeight;
    float halfSpriteWidth;
    float halfSpriteHeight;

    /**
     * Smallest width and height a corner drag may leave; initViews sets it to 20% of the longer
     * image side, never below 2.
     */
    float minSize = 2;

    /**
     * Ids of the cross-line sprites; -1 means not created, which both drawCropOverlay and
     * releaseViews check.
     */
    int verticalLineSpriteId = -1;
    int horizontalLineSpriteId = -1;

    /**
     * True only after setOriginalRect's preset; every other preset clears it.
     */
    boolean original = false;

    boolean showCrossLine = true;

    public void setShowCrossLine(boolean visible) {
        showCrossLine = visible;
    }

    public boolean isOriginal() { return original;
    }

    public XCropEditView(Context context, XGLSurfaceView target) {
        super(context, target);
    }

    public XCropEditView(Context context,
                         XGLSurfaceView target, float x, float y) {
        super(context, target, x, y);
    }

    @Override
    public void onInitScene(XGLSurfaceView target) {
        super.onInitScene(target);
    }

    /**
     * Destroys and nulls every child made in initViews except the image view, which is kept and
     * reused next time.
     */
    private void releaseViews() {
        Timber.d("_unVisibility()");

        if (topLeftButton != null) {
            topLeftButton.onDestroy();
            topLeftButton = null;
        }

        if (bottomLeftButton != null) {
            bottomLeftButton.onDestroy();
            bottomLeftButton = null;
        }

        if (topRightButton != null) {
            topRightButton.onDestroy();
            topRightButton = null;
        }

        if (bottomRightButton != null) {
            bottomRightButton.onDestroy();
            bottomRightButton = null;
        }

        if (borderView != null) {
            borderView.onDestroy();
            borderView = null;
        }

        if (topShade != null) {
            topShade.onDestroy();
            topShade = null;
        }

        if (bottomShade != null) {
            bottomShade.onDestroy();
            bottomShade = null;
        }

        if (leftShade != null) {
            leftShade.onDestroy();
            leftShade = null;
        }

        if (rightShade != null) {
            rightShade.onDestroy();
            rightShade = null;
        }

        // Deleting the sprites and resetting the ids to -1 stops drawCropOverlay from drawing with
        // stale ids.
        if (verticalLineSpriteId != -1) {
            DeleteSprite(verticalLineSpriteId);
            verticalLineSpriteId = -1;
        }

        if (horizontalLineSpriteId != -1) {
            DeleteSprite(horizontalLineSpriteId);
            horizontalLineSpriteId = -1;
        }

        // Detaches all children, including the image view that is kept.
        RemoveAllView();
    }

    private void initViews() {
        Timber.d("_initVisibility()");

        // line 2d sprite
        verticalLineSpriteId = AddSprite(new XSimpleColorSprite(), 255, 255, 0.0f, 1, 1, XConfig.SURFACE_HEIGHT_2D);
        // The vertical sprite is built with SURFACE_HEIGHT_2D and this one with SURFACE_WIDTH_2D;
        // drawCropOverlay uses only their thickness and draws a cut matching the crop size.
        horizontalLineSpriteId = AddSprite(new XSimpleColorSprite(), 255, 255, 0.0f, 1, XConfig.SURFACE_WIDTH_2D, 1);

        // The image view is created only once and survives releaseViews.
        if(imageView==null) {
            imageView = new XCropCustomImageView(this.getContext(), this.getSurfaceView(), this.getWidth(), this.getHeight());
            imageView.onInitScene(this.getSurfaceView());
        }

        // Applies a sprite index set before the image view existed.
        if(spriteIndex!=-1) imageView.setSpriteId(spriteIndex, 2);

        AddView(imageView);

        // top shade
        topShade = new XRectView(this.getContext(), this.getSurfaceView());

        topShade.setStyle(1);
        topShade.setColor(0);
        topShade.onInitScene(this.getSurfaceView());
        topShade.setEnableTouchEvent(false);
        topShade.setAlpha(0.7f);

        AddView(topShade);

        // bottom shade
        bottomShade = new XRectView(this.getContext(), this.getSurfaceView());

        bottomShade.setStyle(1);
        bottomShade.setColor(0);
        bottomShade.onInitScene(this.getSurfaceView());
        bottomShade.setAlpha(0.7f);
        bottomShade.setEnableTouchEvent(false);

        AddView(bottomShade);

        // left shade
        leftShade = new XRectView(this.getContext(), this.getSurfaceView());

        leftShade.setStyle(1);
        leftShade.setColor(0);
        leftShade.onInitScene(this.getSurfaceView());
        leftShade.setAlpha(0.7f);
        leftShade.setEnableTouchEvent(false);

        AddView(leftShade);

        // right shade
        rightShade = new XRectView(this.getContext(), this.getSurfaceView());

        rightShade.setStyle(1);
        rightShade.setColor(0);
        rightShade.onInitScene(this.getSurfaceView());
        rightShade.setAlpha(0.7f);
        rightShade.setEnableTouchEvent(false);

        AddView(rightShade);

        // border
        borderView = new XRectView(this.getContext(), this.getSurfaceView());

        borderView.setLineColor(0xFFFFFF);
        borderView.setStyle(0);
        borderView.setLineSize(2);
        borderView.onInitScene(this.getSurfaceView());
        borderView.setEnableTouchEvent(false);

        AddView(borderView);

        // top left button
        spriteWidth = GetSprite(48).getWidth();
        spriteHeight = GetSprite(48).getHeight();

        // A button at x = corner - halfSpriteWidth has its center on the corner.
        halfSpriteWidth = spriteWidth / 2;
        halfSpriteHeight = spriteHeight / 2;

        topLeftButton = new XCropCustomButtonView(this.getContext(), this.getSurfaceView());
        topLeftButton.onInitScene(this.getSurfaceView());
        topLeftButton.setSprite(48, 49);
        topLeftButton.setBtnEventListener(this);

        AddView(topLeftButton);

        // bottom left button
        bottomLeftButton = new XCropCustomButtonView(this.getContext(), this.getSurfaceView());
        bottomLeftButton.onInitScene(this.getSurfaceView());
        bottomLeftButton.setSprite(48, 49);
        bottomLeftButton.setBtnEventListener(this);

        AddView(bottomLeftButton);

        // top right button
        topRightButton = new XCropCustomButtonView(this.getContext(), this.getSurfaceView());
        topRightButton.onInitScene(this.getSurfaceView());
        topRightButton.setSprite(48, 49);
        topRightButton.setBtnEventListener(this);

        AddView(topRightButton);

        // bottom right button
        bottomRightButton = new XCropCustomButtonView(this.getContext(), this.getSurfaceView());
        bottomRightButton.onInitScene(this.getSurfaceView());
        bottomRightButton.setSprite(48, 49);
        bottomRightButton.setBtnEventListener(this);

        AddView(bottomRightButton);

        // Lays out a placeholder rect before imageRect is refreshed from the image view below.
        rectAnimator.init(0, 0, 100, 100);

        imageRect = imageView.getDrawRect();
        // The longer side sets the minimum, e.g. a 500 by 300 image gives 100.
        if(imageRect.getWidth()>imageRect.getHeight()) {
            minSize = imageRect.getWidth() * 0.2f;
        }
        else {
            minSize = imageRect.getHeight() * 0.2f;
        }

        if(minSize<2) minSize = 2;

        // The final init, using the refreshed imageRect, leaves the 100-unit square at the image
        // center.
        rectAnimator.init(imageRect.getLeft(), imageRect.getTop(), imageRect.mRight, imageRect.mBottom);

        // The child views must exist before either layout call, since both dereference them.
        layoutButtons();
        layoutRects();

        setShowCrossLine(true);
    }

    /**
     * Maps the crop rectangle from screen units to pixels of the source image.
     */
    public Rect getCropRect() {
        XRect screenRect = imageView.getDrawRect();
        // Source width over displayed width, used on both axes, e.g. 2000 over 500 gives 4.
        float screenScale = imageView.getOriImageWidth() / imageRect.getWidth();

        // A copy of the crop rectangle is shifted into image-local coordinates, so the on-screen
        // rectangle stays where it is.
        XRect rt = new XRect(rectAnimator.getRect());
        rt.mLeft -= screenRect.getLeft();
        rt.mRight -= screenRect.getLeft();
        rt.mTop -= screenRect.getTop();
        rt.mBottom -= screenRect.getTop();

        // With scale 4, a rect 50 units right of the image's left edge and 100 wide gives x = 200
        // and w = 400; the origin is truncated and the size rounded.
        int x = (int)(rt.getLeft() * screenScale);
        int y = (int)(rt.getTop() * screenScale);

        int w = Math.round (rt.getWidth() * screenScale);
        int h = Math.round (rt.getHeight() * screenScale);

        return new Rect(x, y, x+w, y+h);
    }

    @Override
    public void onClick(XView view) {

    }

    @Override
    public void onClickUp(XView view) {
    }

    /**
     * Each corner button passes its own deltas, negated before being added to that corner's edges.
     */
    @Override
    public void onMove(XView view, float dx, float dy) {
        if(view==topLeftButton) {
            applyCornerMoves(new XPoint(-dx, -dy), null, null, null);
        } else if(view==bottomLeftButton) {
            applyCornerMoves(null, new XPoint(-dx, -dy), null, null);
        } else if(view==topRightButton) {
            applyCornerMoves(null, null, new XPoint(-dx, -dy), null);
        } else if(view==bottomRightButton) {
            applyCornerMoves(null, null, null, new XPoint(-dx, -dy));
        }
    }

    /**
     * Each non-null point moves the two edges its corner owns, then clamps them. A move toward the
     * image edge is clamped to imageRect; any other move, including zero, is clamped to minSize.
     * Afterwards the views are laid out and the listener is told.
     */
    private void applyCornerMoves(XPoint topLeft, XPoint bottomLeft, XPoint topRight, XPoint bottomRight) {
        if(topLeft!=null) {
            rectAnimator.setLeft(rectAnimator.getLeft() + topLeft.getX());
            rectAnimator.setTop(rectAnimator.getTop() + topLeft.getY());

            // Outward moves only check the image bound, not minSize.
            if(topLeft.getX()<0) {
                if(imageRect.mLeft>rectAnimator.getLeft()) {
                    rectAnimator.setLeft(imageRect.mLeft);
                }
            }
            else {
                // Pushes left back so the width is exactly minSize, e.g. right 300, left dragged
                // to 260, minSize 100 gives left 200 and right 300.
                if(rectAnimator.getWidth3()<minSize) {
                    float distance = minSize - rectAnimator.getWidth3();
                    rectAnimator.setLeft(rectAnimator.getLeft() - distance);
                    rectAnimator.getRect().mRight = rectAnimator.getLeft() + minSize;
                }
            }

            // Negative y moves the top edge outward, so the top is clamped to the image top.
            if(topLeft.getY()<0) {
                if(imageRect.mTop>rectAnimator.getRect().mTop) {
                    rectAnimator.getRect().mTop = imageRect.mTop;
                }
            } else {
                if(rectAnimator.getHeight3()<minSize) {
                    float distance = minSize - rectAnimator.getHeight3();
                    rectAnimator.getRect().mTop -= distance;
                    rectAnimator.getRect().mBottom = rectAnimator.getTop() + minSize;
                }
            }
        }

        // The bottom-left corner owns left and bottom, so a positive y is outward here.
        if(bottomLeft!=null) {
            rectAnimator.getRect().mLeft += bottomLeft.getX();
            rectAnimator.getRect().mBottom += bottomLeft.getY();

            if(bottomLeft.getX()<0) {
                if(imageRect.mLeft>rectAnimator.getRect().mLeft) {
                    rectAnimator.getRect().mLeft = imageRect.mLeft;
                }
            } else {
                if(rectAnimator.getWidth3()<minSize) {
                    float distance = minSize - rectAnimator.getWidth3();
                    rectAnimator.getRect().mLeft -= distance;
                    rectAnimator.getRect().mRight = rectAnimator.getLeft() + minSize;
                }
            }

            if(bottomLeft.getY()>0) {
                if(imageRect.mBottom<rectAnimator.getRect().mBottom) {
                    rectAnimator.getRect().mBottom = imageRect.mBottom;
                }
            } else {
                // Dragging the bottom up past minSize pushes the bottom back down so that bottom -
                // top equals minSize.
                if(rectAnimator.getHeight3()<minSize) {
                    float distance = minSize - rectAnimator.getHeight3();
                    rectAnimator.getRect().mBottom += distance;
                    rectAnimator.getRect().mTop = rectAnimator.getBottom() - minSize;
                }
            }
        }

        // The top-right corner owns right and top; a positive x is outward for the right edge.
        if(topRight!=null) {
            rectAnimator.getRect().mRight += topRight.getX();
            rectAnimator.getRect().mTop += topRight.getY();

            if(topRight.getX()>0) {
                if(imageRect.mRight<rectAnimator.getRect().mRight) {
                    rectAnimator.getRect().mRight = imageRect.mRight;
                }
            } else {
                if(rectAnimator.getWidth3()<minSize) {
                    float distance = minSize - rectAnimator.getWidth3();
                    rectAnimator.getRect().mRight += distance;
                    rectAnimator.getRect().mLeft = rectAnimator.getRight() - minSize;
                }
            }

            if(topRight.getY()<0) {
                if(imageRect.mTop>rectAnimator.getRect().mTop) {
                    rectAnimator.getRect().mTop = imageRect.mTop;
                }
            } else {
                if(rectAnimator.getHeight3()<minSize) {
                    float distance = minSize - rectAnimator.getHeight3();
                    rectAnimator.getRect().mTop -= distance;
                    rectAnimator.getRect().mBottom = rectAnimator.getTop() + minSize;
                }
            }
        }

        // The bottom-right corner owns right and bottom, so positive deltas are outward on both
        // axes.
        if(bottomRight!=null) {
            rectAnimator.getRect().mRight += bottomRight.getX();
            rectAnimator.getRect().mBottom += bottomRight.getY();

            if(bottomRight.getX()>0) {
                if(imageRect.mRight<rectAnimator.getRect().mRight) {
                    rectAnimator.getRect().mRight = imageRect.mRight;
                }
            } else {
                if(rectAnimator.getWidth3()<minSize) {
                    float distance = minSize - rectAnimator.getWidth3();
                    rectAnimator.getRect().mRight += distance;
                    rectAnimator.getRect().mLeft = rectAnimator.getRight() - minSize;
                }
            }

            if(bottomRight.getY()>0) {
                if(imageRect.mBottom<rectAnimator.getRect().mBottom) {
                    rectAnimator.getRect().mBottom = imageRect.mBottom;
                }
            } else {
                if(rectAnimator.getHeight3()<minSize) {
                    float distance = minSize - rectAnimator.getHeight3();
                    rectAnimator.getRect().mBottom += distance;
                    rectAnimator.getRect().mTop = rectAnimator.getBottom() - minSize;
                }
            }
        }

        layoutButtons();
        layoutRects();

        // Passes the live rectangle itself, not a copy.
        if(cutEditListener!=null) cutEditListener.onCutEdit(rectAnimator.rect);
    }

    /**
     * Centers each corner button on its corner of the crop rect; it requires the buttons built by
     * initViews.
     */
    private void layoutButtons() {
        topLeftButton.setX(rectAnimator.getLeft() - halfSpriteWidth);
        topLeftButton.setY(rectAnimator.getTop() - halfSpriteHeight);

        bottomLeftButton.setX(rectAnimator.getLeft() - halfSpriteWidth);
        bottomLeftButton.setY(rectAnimator.getBottom() - halfSpriteHeight);

        topRightButton.setX(rectAnimator.getRight() - halfSpriteWidth);
        topRightButton.setY(rectAnimator.getTop() - halfSpriteHeight);

        bottomRightButton.setX(rectAnimator.getRight() - halfSpriteWidth);
        bottomRightButton.setY(rectAnimator.getBottom() - halfSpriteHeight);
    }

    /**
     * Places the border on the crop rect and four shades that cover the rest of the view: top and
     * bottom span the full width, left and right span the band between them.
     */
    private void layoutRects() {
        borderView.setRect(rectAnimator.getRect());
        borderView.setX(rectAnimator.getLeft());
        borderView.setY(rectAnimator.getTop());

        // Truncating once here makes the left and right shades start and end on the same rows
        // where the top and bottom shades stop.
        int top = (int) (rectAnimator.getTop());
        int bottom = (int) (rectAnimator.getBottom());

        topShade.setRect(new XRect(0, 0, getWidth(), top));
        topShade.setX(0);
        topShade.setY(0);

        // The height works out to bottom - top, the band beside the crop rect.
        leftShade.setRect(new XRect(0, 0, rectAnimator.getLeft(), (getHeight() - top) - (getHeight() - bottom)));
        leftShade.setX(0);
        leftShade.setY(top);

        rightShade.setRect(new XRect(0, 0, getWidth() - rectAnimator.getRight(), (getHeight() - top) - (getHeight() - bottom)));
        rightShade.setX(rectAnimator.getRight());
        rightShade.setY(top);

        bottomShade.setRect(new XRect(0, 0, getWidth(), getHeight() - bottom));
        bottomShade.setX(0);
        bottomShade.setY(bottom);
    }

    /**
     * Draws a vertical and a horizontal line through the center of the crop rect; crop coordinates
     * are view-local, so the window position is added.
     */
    private void drawCropOverlay(XGLSurfaceView target) {
        // Nothing is drawn before initViews creates the sprites or after releaseViews deletes
        // them.
        if (verticalLineSpriteId == -1 || horizontalLineSpriteId == -1) return;

        float alpha = getWindowAlpha() * getWindowAniAlpha() * getWindowVisibleRate();
        // The lines appear only at full opacity, so they stay hidden while the view fades in or
        // out.
        if (alpha == 1.0f) {
            XSimpleColorSprite sr = (XSimpleColorSprite) this.GetSprite(verticalLineSpriteId);
            // The vertical line sits at the horizontal center and starts 2 units below the top
            // edge.
            this.drawCut(sr, this.getWindowX() + rectAnimator.getLeft() + rectAnimator.getWidth3() / 2, this.getWindowY() + rectAnimator.getTop() + 2,
                    alpha, 0, 0, sr.getWidth(),
                    rectAnimator.getHeight3() - 2);
            sr = (XSimpleColorSprite) this.GetSprite(horizontalLineSpriteId);
            this.drawCut(sr, this.getWindowX() + rectAnimator.getLeft() + 2, this.getWindowY() + rectAnimator.getTop() + rectAnimator.getHeight3() / 2,
                    alpha, 0, 0, rectAnimator.getWidth3() - 2,
                    sr.getHeight());
        }
    }

    /**
     * Each frame advances the animation, relayouts if it moved, draws the children, then the cross
     * lines on top.
     */
    @Override
    public void ondraw(XGLSurfaceView target) {
        this.setAniAlpha(this.getWindowVisibleRate());

        // Layout is needed only while the animator reports progress, because drag code relays out
        // by itself.
        if(rectAnimator.updateAnimation()) {
            layoutButtons();
            layoutRects();
        }

        super.ondraw(target);

        if(showCrossLine) drawCropOverlay(target);
    }

    /**
     * Hiding destroys the child views; showing animates from the current rect to the margin-inset
     * default.
     */
    @Override
    public void onVisibility(boolean parentVisible) {
        super.onVisibility(parentVisible);

        if (!parentVisible) this.releaseViews();
        else
        {
            // Starts from whatever rect holds, e.g. the centered 100-unit square left by
            // initViews, so the crop grows outward.
            rectAnimator.animateToDefault();
        }
    }

    /**
     * Child views are built before the base class changes visibility.
     */
    @Override
    public void setVisibility(boolean isVisible) {
        if(isVisible) {
            initViews();
        }
        super.setVisibility(isVisible);
    }

    /**
     * Rebuilds children on show; on hide the image is hidden without animation.
     */
    @Override
    public void setAniVisibility(boolean isVisible, boolean ani) {
        super.setAniVisibility(isVisible, ani);

        if (isVisible) {
            // Reapplies the sprite index in case it was set while the image view existed but was
            // hidden.
            if(spriteIndex!=-1 && imageView!=null) imageView.setSpriteId(spriteIndex, 2);
        }

        if(isVisible) initViews();

        if (isVisible) imageView.setAniVisibility(isVisible, ani);
        else imageView.setAniVisibility(isVisible, false);
    }

    /**
     * Set on a press inside the crop rect and cleared on release or cancel; while set, moves drag
     * the whole rect.
     */
    boolean dragging = false;
    /**
     * Last touch position; each move takes its delta from here and then stores the new position.
     */
    XPoint lastTouchPoint = new XPoint(0, 0);

    /**
     * Inclusive hit test against the crop rect shifted by the window position into the event's
     * coordinate space.
     */
    protected boolean isInsideCutRect(float x, float y) {
        float rtx = this.getWindowX() + rectAnimator.getLeft();
        float rty = this.getWindowY() + rectAnimator.getTop();

        if (rtx <= x && rty <= y && rtx+rectAnimator.getWidth3() >= x && rty+rectAnimator.getHeight3() >= y) {
            return true;
        }
        return false;
    }

    /**
     * The delta is last minus current, so it is subtracted to make the rect follow the finger.
     */
    private void translateCropRect(float dx, float dy) {
        // The size is captured first so a clamp can rebuild the far edge without resizing the
        // rect.
        float rectWidth = rectAnimator.getWidth3();
        float rectHeight = rectAnimator.getHeight3();

        rectAnimator.getRect().mLeft -= dx;
        rectAnimator.getRect().mRight -= dx;
        rectAnimator.getRect().mTop -= dy;
        rectAnimator.getRect().mBottom -= dy;

        // E.g. image left 0, rect 10..110 dragged 30 left gives -20..80, which clamps to 0..100.
        if(rectAnimator.getRect().mLeft<imageRect.mLeft) {
            rectAnimator.getRect().mLeft = imageRect.mLeft;
            rectAnimator.getRect().mRight = rectAnimator.getRect().mLeft + rectWidth;
        }

        if(rectAnimator.getRect().mRight>imageRect.mRight) {
            rectAnimator.getRect().mRight = imageRect.mRight;
            rectAnimator.getRect().mLeft = rectAnimator.getRect().mRight - rectWidth;
        }

        if(rectAnimator.getRect().mTop<imageRect.mTop) {
            rectAnimator.getRect().mTop = imageRect.mTop;
            rectAnimator.getRect().mBottom = rectAnimator.getRect().mTop + rectHeight;
        }

        if(rectAnimator.getRect().mBottom>imageRect.mBottom) {
            rectAnimator.getRect().mBottom = imageRect.mBottom;
            rectAnimator.getRect().mTop = rectAnimator.getRect().mBottom - rectHeight;
        }

        layoutButtons();
        layoutRects();
    }

    /**
     * Drags of the crop body are handled here; corner drags arrive through onMove instead.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            // A press outside the crop rect starts no drag.
            case MotionEvent.ACTION_DOWN:
                boolean isInside = isInsideCutRect(event.getX(), event.getY());
                if(isInside) {
                    dragging = true;

                    lastTouchPoint.setX(event.getX());
                    lastTouchPoint.setY(event.getY());
                }
                break;

            case MotionEvent.ACTION_MOVE:
                if(dragging) {
                    translateCropRect(lastTouchPoint.getX() - event.getX(), lastTouchPoint.getY() - event.getY());
                    lastTouchPoint.setX(event.getX());
                    lastTouchPoint.setY(event.getY());
                }
                break;

            // Cancel ends the drag just like a release.
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                dragging = false;
                break;
        }

        // Every event is also passed to the base class, whether or not a drag used it.
        return super.onTouchEvent(event);
    }

    /**
     * Preset entry points; each one only starts an animation, and the rect moves over the
     * following frames.
     */
    public void setOriginalRect() {
        rectAnimator.animateToOriginal();
    }

    public void setSquareRect() {
        rectAnimator.animateToSquare();
    }

    public void set4x3Rect() {
        rectAnimator.animateTo4x3();
    }

    public void set3x4Rect() {
        rectAnimator.animateTo3x4();
    }

    public void set16x9Rect() {
        rectAnimator.animateTo16x9();
    }

    public void set9x16Rect() {
        rectAnimator.animateTo9x16();
    }

    /**
     * -1 means no sprite set; the value is applied now if the image view exists, otherwise in
     * initViews.
     */
    int spriteIndex = -1;
    public void setSpriteIndex(int index) {
        spriteIndex = index;
        if(imageView!=null && spriteIndex!=-1) imageView.setSpriteId(spriteIndex, 2);
    }

    /**
     * Null until initViews has run once.
     */
    public XImageView getImage() { return imageView;}
}
