/*
 * Builds a horizontal strip of four crop-ratio items on a GL surface, passes their button clicks
 * to one listener, and moves itself vertically with an animation driven by the window visibility
 * rate. onInitScene adds the shared item background sprite before creating the items, because
 * createLayout hands that index to each item; onDestroy deletes both sprites this class added.
 * setAniVisibility installs an accelerating move animation, ondraw reads it every frame to set Y,
 * and initWindowAnimation clears it. When the base class reports an animated hide, the parent main
 * menu is asked to start its own hide animation.
 */
package com.weldedex.minihompy.write.photo_editor.editor.crop;

import android.content.Context;
import android.view.MotionEvent;

import com.weldedex.minihompy.write.x.view.XHorizontalListView;
import com.weldedex.minihompy.write.x.view.XLayout;
import com.weldedex.minihompy.write.x.view.animation.XMoveAccelerateAnimation;
import com.weldedex.minihompy.write.x.view.animation.XMoveBaseAnimation;
import com.mellalio.x.gl.XGLSurfaceView;
import com.mellalio.x.gl.materials.XSimpleColorSprite;

public class XCropBottomListView extends XHorizontalListView implements
        XCropBottomListItemLayout.OnBtnEventListener {
    public final static int HEIGHT = 227;

    /**
     * Index of the full-size strip background sprite; -1 means it has not been added or was
     * already deleted, which onDestroy checks before deleting.
     */
    int backgroundSpriteIndex = -1;
    /**
     * Item ids given to createLayout and reported back through onBtnClick; onInitScene builds
     * items only for ORIGINAL through 4X3, so ids 104 to 106 are not used here.
     */
    public final static int LAYOUT_ORIGINAL = 100;
    public final static int LAYOUT_SQUARE = 101;
    public final static int LAYOUT_3X4 = 102;
    public final static int LAYOUT_4X3 = 103;
    public final static int LAYOUT_9X16 = 104;
    public final static int LAYOUT_16X9 = 105;
    public final static int LAYOUT_FREE = 106;

    /**
     * Background sprite shared by every item (200 by 227), so it is added once here and deleted
     * once here rather than by each item.
     */
    int layoutBackgroundSpriteIndex = -1;

    private OnListViewEventListener eventListener = null;

    public void setOnListViewEventListener(OnListViewEventListener listener) {
        this.eventListener = listener;
    }

    public XCropBottomListView(Context context, XGLSurfaceView surfaceView) {
        super(context, surfaceView);
    }

    public XCropBottomListView(Context context, XGLSurfaceView surfaceView,
                               float width, float height) {
        super(context, surfaceView, width, height);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (backgroundSpriteIndex != -1) {
            DeleteSprite(backgroundSpriteIndex);
            backgroundSpriteIndex = -1;
        }

        if (layoutBackgroundSpriteIndex != -1) {
            DeleteSprite(layoutBackgroundSpriteIndex);
            layoutBackgroundSpriteIndex = -1;
        }
    }

    @Override
    public void onInitScene(XGLSurfaceView surfaceView) {
        super.onInitScene(surfaceView);

        // Must come before the createLayout calls, which pass this index to every item; if it came
        // later the items would all get -1.
        layoutBackgroundSpriteIndex = AddSprite(new XSimpleColorSprite(), 0,
                0, 0, 0, 200.0f,
                227.0f);

        // The two numbers are the item's normal and selected icon sprite indices, passed straight
        // to setIncoSprite.
        addLayout(createLayout(LAYOUT_ORIGINAL, 31, 30));
        addLayout(createLayout(LAYOUT_SQUARE, 24, 25));
        addLayout(createLayout(LAYOUT_3X4, 26, 27));
        addLayout(createLayout(LAYOUT_4X3, 28, 29));

        // Added after the items and sized to the strip's current width and height, so the width
        // must be set before onInitScene.
        backgroundSpriteIndex = AddSprite(new XSimpleColorSprite(), 0, 0, 0, 1,
                getWidth(), getHeight());
        setBackgroundIndex(backgroundSpriteIndex);
    }

    public void setSelect(int position) {
    }

    /**
     * Makes one 200 by 227 item at Y 0, wires its clicks back to onBtnClick and initialises its
     * scene on the same surface.
     */
    private XCropBottomListItemLayout createLayout(int id, int incoSprite,
                                                   int incoSelectedSprite) {

        XCropBottomListItemLayout layout = new XCropBottomListItemLayout(
                getContext(), getSurfaceView());
        layout.setId(id);

        layout.setWidth(200.0f);
        layout.setHeight(227.0f);
        layout.setIncoSprite(incoSprite, incoSelectedSprite);
        layout.setBackgroundIndex(layoutBackgroundSpriteIndex);

        layout.setY(0);
        layout.setOnBtnEventListener(this);
        layout.onInitScene(getSurfaceView());

        layout.setOnBtnEventListener(this);
        return layout;
    }

    @Override
    public void onBtnClick(XLayout layout, int btnId) {
        if (eventListener != null) {
            eventListener.onListViewBtnClick(btnId);
        }
    }

    public interface OnListViewEventListener {
        void onListViewBtnClick(int btnId);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    XMoveBaseAnimation animation;

    @Override
    public void ondraw(XGLSurfaceView surfaceView) {
        super.ondraw(surfaceView);
        if (animation != null) {
            float y = animation.getY(getWindowVisibleRate());
            setY(y);
        } else {
            setY(getHeight());
        }
    }

    public void initWindowAnimation() {
        animation = null;
    }

    @Override
    public void onAniWindowVisible(boolean enabled, boolean ani, float rate) {
        super.onAniWindowVisible(enabled, ani, rate);
        if (enabled && ani) {

        } else if (!enabled && ani) {
            ((XCropBottomMainMenuView) getParent()).setHideWindowAni();
        }
    }

    @Override
    public void setAniVisibility(boolean visible, boolean ani) {
        // A fresh accelerating animation is created on every call, for showing and hiding alike,
        // with getHeight() as its only non-zero argument; the 125 time is set before the base call
        // so it applies to the transition that call starts.
        animation = new XMoveAccelerateAnimation();
        animation
                .setAnimation(0, 0, getHeight(), 0, 0);

        setShowAndHideWindowAniTime(125.0f);

        super.setAniVisibility(visible, ani);
    }
}
