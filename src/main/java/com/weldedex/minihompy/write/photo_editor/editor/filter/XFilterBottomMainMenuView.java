/*
 * Builds the filter screen's bottom panel by stacking a filter list strip above a cancel/save menu
 * strip. It merges clicks from both strips into one listener call that carries a filter only when
 * a list item was picked. onInitScene must run before setAniVisibility, getTopPosition or ondraw,
 * because they read listView and animation, which it creates. Show and hide each replace the
 * shared animation object, and ondraw reads it every frame to slide the panel relative to the
 * surface bottom.
 */
package com.weldedex.minihompy.write.photo_editor.editor.filter;

import android.content.Context;

import com.weldedex.minihompy.write.x.view.XView;
import com.weldedex.minihompy.write.x.view.animation.XMoveAccelerateAnimation;
import com.weldedex.minihompy.write.x.view.animation.XMoveBaseAnimation;
import com.weldedex.minihompy.write.x.view.animation.XMoveDeceletrateAnimation;
import com.mellalio.x.gl.XConfig;
import com.mellalio.x.gl.XGLSurfaceView;
import com.mellalio.x.gl.newshader.GPUImageFilter;

public class XFilterBottomMainMenuView extends XView implements XFilterBottomListView.OnListViewEventListener, XFilterBottomMenuView.OnBottomMenuEventListener {
    /**
     * Re-exported so listeners of this view can test the index without referring to the inner menu
     * class; these values arrive with a null filter.
     */
    public static final int BTN_CANCEL = XFilterBottomMenuView.BTN_CANCEL;
    public static final int BTN_SAVE = XFilterBottomMenuView.BTN_SAVE;

    /**
     * Sum of the two strip heights set in onInitScene, 135 + 127 = 262; XFilterMainView sizes and
     * places this view with it, so it must change if either strip height does.
     */
    public static final int HEIGHT = 262;

    /**
     * Receives a non-null filter for list picks and a null filter for cancel/save presses, so the
     * filter argument tells the two sources apart.
     */
    public interface OnBottomMenuBtnEventListener {
        void onBottomMenuBtnClick(int index, GPUImageFilter filter);
    }

    private OnBottomMenuBtnEventListener bottomMenuListener = null;

    public void setBottomMenuBtnEventListener(OnBottomMenuBtnEventListener listener) {
        bottomMenuListener = listener;
    }

    public XFilterBottomMainMenuView(Context context, XGLSurfaceView surface) {
        super(context, surface);
    }

    public XFilterBottomMainMenuView(Context context, XGLSurfaceView surface, float w, float h) {
        super(context, surface, w, h);
    }

    /**
     * -1 means no sprite is held; onDestroy frees it only when set and resets it, so a second
     * destroy skips the delete.
     */
    int sprite = -1;
    XFilterBottomListView listView;
    XFilterBottomMenuView menuView;

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (sprite != -1) {
            DeleteSprite(sprite);
            sprite = -1;
        }
    }

    @Override

    public void onInitScene(XGLSurfaceView surface) {
        super.onInitScene(surface);

        listView = new XFilterBottomListView(getContext(), surface);
        listView.setWidth(getWidth());
        // The list strip takes the top 135 units of the panel.
        listView.setHeight(135);
        listView.setX(0);
        listView.setY(0);
        listView.setOnListViewEventListener(this);
        listView.onInitScene(surface);
        listView.setSelect(0);  // 처음로딩시 선택
        AddView(listView);

        menuView = new XFilterBottomMenuView(getContext(), surface);
        menuView.setWidth(getWidth());
        menuView.setHeight(127);
        menuView.setX(0);
        // The menu strip starts where the list strip ends, and its 127 height brings the total to
        // HEIGHT.
        menuView.setY(135);
        menuView.setOnBottomEventListener(this);
        menuView.onInitScene(surface);
        AddView(menuView);

        // Starting the show animation here also creates the animation object that ondraw reads on
        // every frame.
        setAniVisibility(true, true);
    }

    /**
     * Because the list sits at y 0, this equals the panel's own current y, including the slide
     * offset that ondraw applies.
     */
    public float getTopPosition() {
        return getY() + listView.getY();
    }

    @Override
    public void onAniWindowVisible(boolean b, boolean isvisible, float visiblerate) {
        super.onAniWindowVisible(b, isvisible, visiblerate);

        // The list runs its own show animation only when this callback reports a show; hides reach
        // the list directly through setAniVisibility.
        if (b && isvisible) {
            listView.setAniVisibility(b, isvisible);
        }

    }

    XMoveBaseAnimation animation;

    @Override
    public void setAniVisibility(boolean b, boolean isvisible) {
        // ondraw adds animation.getY to the resting y, so an offset of getHeight() puts the panel
        // just below the surface bottom and 0 puts it flush with it; the duration is 250 / 2 =
        // 125.
        if (b) {
            animation = new XMoveDeceletrateAnimation();
            animation.setAnimation(0, 0, getHeight(), 0, 0);
            setShowAndHideWindowAniTime(
                    XFilterMainView.FILTER_WINDOW_SWITCH_ANIMATION_TIME / 2);
            listView.initWindowAnimation();
            super.setAniVisibility(b, isvisible);
        } else {
            listView.setAniVisibility(b, isvisible);
        }
    }

    public void setHideWindowAni() {
        // Same slide with an accelerating curve, then super runs the hide on the panel itself.
        animation = new XMoveAccelerateAnimation();
        animation.setAnimation(0, 0, getHeight(), 0, 0);
        setShowAndHideWindowAniTime(
                XFilterMainView.FILTER_WINDOW_SWITCH_ANIMATION_TIME / 2);
        super.setAniVisibility(false, true);
    }


    @Override
    public void onListViewBtnClick(int index, GPUImageFilter filter) {
        if (bottomMenuListener != null)
            bottomMenuListener.onBottomMenuBtnClick(index, filter);
    }

    @Override
    public void onBottomMenuBtnClick(int index) {
        if (bottomMenuListener != null)
            bottomMenuListener.onBottomMenuBtnClick(index, null);
    }

    @Override
    public void ondraw(XGLSurfaceView surface) {
        // The resting y is recomputed each frame from the surface bottom; for example, a 262-high
        // panel rests at SURFACE_HEIGHT_2D - 262 plus the animation offset, so any outside setY is
        // overwritten.
        setY(XConfig.SURFACE_HEIGHT_2D - getHeight() + animation.getY(getWindowVisibleRate()));
        super.ondraw(surface);
    }
}
