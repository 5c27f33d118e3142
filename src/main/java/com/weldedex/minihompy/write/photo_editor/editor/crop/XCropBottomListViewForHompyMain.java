/*
 * Builds a horizontal strip of four crop-ratio items on a GL surface for the main-screen variant,
 * passes their button clicks to one listener, and moves itself vertically with an animation driven
 * by the window visibility rate. onInitScene adds the shared item background sprite before the
 * items, since createLayout hands its index to each; onDestroy deletes both sprites added here.
 * setAniVisibility installs an accelerating move animation that ondraw reads each frame, and
 * initWindowAnimation clears it. On an animated hide reported by the base class, the parent
 * main-screen menu is asked to start its own hide.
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

public class XCropBottomListViewForHompyMain extends XHorizontalListView implements
        XCropBottomListItemLayoutForHompyMain.OnBtnEventListener {
    public final static int HEIGHT = 227;

    /**
     * Full-size strip background sprite index; -1 marks it as absent, so onDestroy deletes it only
     * once.
     */
    int backgroundSpriteIndex = -1;
    /**
     * Ids for the items, reported back through onBtnClick; only ORIGINAL, SQUARE, 3X4 and 4X3 get
     * items in onInitScene.
     */
    public final static int LAYOUT_ORIGINAL = 100;
    public final static int LAYOUT_SQUARE = 101;
    public final static int LAYOUT_3X4 = 102;
    public final static int LAYOUT_4X3 = 103;
    public final static int LAYOUT_9X16 = 104;
    public final static int LAYOUT_16X9 = 105;
    public final static int LAYOUT_FREE = 106;

    /**
     * One background sprite of 200 by 227 shared by all items, owned and deleted by this strip
     * rather than by the items.
     */
    int layoutBackgroundSpriteIndex = -1;

    private OnListViewEventListener eventListener = null;

    public void setOnListViewEventListener(OnListViewEventListener listener) {
        this.eventListener = listener;
    }

    public XCropBottomListViewForHompyMain(Context context, XGLSurfaceView surfaceView) {
        super(context, surfaceView);
    }

    public XCropBottomListViewForHompyMain(Context context, XGLSurfaceView surfaceView,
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

        // Has to be added before createLayout runs, since each item stores this index as its
        // background; added later, the items would receive -1.
        layoutBackgroundSpriteIndex = AddSprite(new XSimpleColorSprite(), 0,
                0, 0, 0, 200.0f,
                227.0f);

        // Arguments after the id are the item's normal and selected icon sprite indices for
        // setIncoSprite.
        addLayout(createLayout(LAYOUT_ORIGINAL, 31, 30));
        addLayout(createLayout(LAYOUT_SQUARE, 24, 25));
        addLayout(createLayout(LAYOUT_3X4, 26, 27));
        addLayout(createLayout(LAYOUT_4X3, 28, 29));

        // Added after the items and sized from the strip's width and height, which must therefore
        // be set before onInitScene.
        backgroundSpriteIndex = AddSprite(new XSimpleColorSprite(), 0, 0, 0, 1,
                getWidth(), getHeight());
        setBackgroundIndex(backgroundSpriteIndex);
    }

    public void setSelect(int position) {
    }

    /**
     * Creates one 200 by 227 item at Y 0 on the same surface, registers this strip for its clicks
     * and initialises its scene before returning it to be added.
     */
    private XCropBottomListItemLayoutForHompyMain createLayout(int id, int incoSprite,
                                                               int incoSelectedSprite) {

        XCropBottomListItemLayoutForHompyMain layout = new XCropBottomListItemLayoutForHompyMain(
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
            ((XCropBottomMainMenuViewForHompyMain) getParent()).setHideWindowAni();
        }
    }

    @Override
    public void setAniVisibility(boolean visible, boolean ani) {
        // Every call, show or hide, replaces the animation with a new accelerating one using
        // getHeight() as its only non-zero argument; the 125 time is set first so the base call's
        // transition uses it.
        animation = new XMoveAccelerateAnimation();
        animation
                .setAnimation(0, 0, getHeight(), 0, 0);

        setShowAndHideWindowAniTime(125.0f);

        super.setAniVisibility(visible, ani);
    }
}
