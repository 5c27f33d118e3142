/*
 * Stacks the ratio list above the cancel/save bar into one bottom panel, forwards clicks from both
 * to a single listener, and slides the panel up from the bottom of the 2D surface. Showing
 * installs a decelerating animation, clears the list's animation and starts the base show; when
 * the base then reports an animated show, the list starts its own slide-in. Hiding runs in two
 * stages: setAniVisibility(false) only hides the list, and the list calls setHideWindowAni, which
 * slides the panel out with an accelerating animation. ondraw uses the animation field, so
 * onInitScene must run before the first draw.
 */
package com.weldedex.minihompy.write.photo_editor.editor.crop;

import android.content.Context;

import com.weldedex.minihompy.write.x.view.XView;
import com.weldedex.minihompy.write.x.view.animation.XMoveAccelerateAnimation;
import com.weldedex.minihompy.write.x.view.animation.XMoveBaseAnimation;
import com.weldedex.minihompy.write.x.view.animation.XMoveDeceletrateAnimation;
import com.mellalio.x.gl.XConfig;
import com.mellalio.x.gl.XGLSurfaceView;

public class XCropBottomMainMenuView extends XView implements XCropBottomListView.OnListViewEventListener, XCropBottomMenuView.OnBottomMenuEventListener {

    /**
     * 227 plus 127 gives 354: the list on top and the button bar directly below it.
     */
    public final static int HEIGHT = XCropBottomListView.HEIGHT + XCropBottomMenuView.HEIGHT;

    /**
     * Same values as the bar's own ids; the listener receives these and the list item ids (100 to
     * 103) through one callback.
     */
    public final static int BTN_CANCEL = 0;
    public final static int BTN_SAVE = 1;

    int backgroundSpriteIndex = -1;

    XCropBottomListView listView;

    XCropBottomMenuView menuView;

    private OnBottomMenuBtnEventListener btnEventListener = null;

    public void setBottomMenuBtnEventListener(OnBottomMenuBtnEventListener listener) {
        this.btnEventListener = listener;
    }

    public XCropBottomMainMenuView(Context context, XGLSurfaceView surfaceView) {
        super(context, surfaceView);
    }

    public XCropBottomMainMenuView(Context context, XGLSurfaceView surfaceView, float width, float height) {
        super(context, surfaceView, width, height);
    }

    @Override
    public void onDestroy() {

        super.onDestroy();

        if (backgroundSpriteIndex != -1) {
            DeleteSprite(backgroundSpriteIndex);
            backgroundSpriteIndex = -1;
        }
    }

    @Override
    public void onInitScene(XGLSurfaceView surfaceView) {

        super.onInitScene(surfaceView);

        // Both children take the panel's width, so it must be set before onInitScene; the list
        // sits at Y 0 and the bar at Y 227 right under it.
        listView = new XCropBottomListView(getContext(), surfaceView);
        listView.setWidth(getWidth());
        listView.setHeight(XCropBottomListView.HEIGHT);
        listView.setX(0);
        listView.setY(0);

        listView.setOnListViewEventListener(this);

        listView.onInitScene(surfaceView);

        AddView(listView);

        menuView = new XCropBottomMenuView(getContext(), surfaceView);
        menuView.setWidth(getWidth());
        menuView.setHeight(XCropBottomMenuView.HEIGHT);
        menuView.setX(0);
        menuView.setY(XCropBottomListView.HEIGHT);

        menuView.setOnBottomEventListener(this);
        menuView.onInitScene(surfaceView);

        AddView(menuView);

        // Starting the show here also sets the animation field, which ondraw reads on every frame.
        setAniVisibility(true, true);
    }

    /**
     * Y of the list's top edge in surface terms: panel Y plus the list's own animated offset, e.g.
     * a panel at 900 with the list at 0 gives 900.
     */
    public float getTopPosition() {
        return getY() + listView.getY();
    }

    @Override
    public void onAniWindowVisible(boolean enabled, boolean ani, float rate) {
        super.onAniWindowVisible(enabled, ani, rate);
        // Only an animated show starts the list's slide-in; hides are started from the list side
        // instead.
        if (enabled && ani) {
            listView.setAniVisibility(enabled, true);
        }
    }


    @Override
    public void setAniVisibility(boolean visible, boolean ani) {
        // A hide never moves the panel here: the list animates out first and then calls
        // setHideWindowAni.
        if (visible) {
            animation = new XMoveDeceletrateAnimation();
            animation.setAnimation(0, 0, getHeight(), 0, 0);

            setShowAndHideWindowAniTime(125.0f);

            listView.initWindowAnimation();
            super.setAniVisibility(visible, ani);
        } else {
            listView.setAniVisibility(visible, ani);
        }
    }

    XMoveBaseAnimation animation;

    /**
     * Called by the list view; it calls the base setAniVisibility directly because this class's
     * override would send the hide back to the list again.
     */
    public void setHideWindowAni() {

        animation = new XMoveAccelerateAnimation();
        animation.setAnimation(0, 0, getHeight(), 0, 0);

        setShowAndHideWindowAniTime(125.0f);

        super.setAniVisibility(false, true);
    }

    public interface OnBottomMenuBtnEventListener {
        void onBottomMenuBtnClick(int btnId);
    }

    @Override
    public void onListViewBtnClick(int btnId) {
        if (btnEventListener != null) {
            btnEventListener.onBottomMenuBtnClick(btnId);
        }
    }

    @Override
    public void onBottomMenuBtnClick(int btnId) {
        if (btnEventListener != null) {
            btnEventListener.onBottomMenuBtnClick(btnId);
        }
    }

    @Override
    public void ondraw(XGLSurfaceView surfaceView) {

        // At an animation offset of 0 the panel's bottom rests on the surface bottom; e.g. a
        // surface height of 1280 with the 354 panel puts its top at 926, plus the offset.
        setY(XConfig.SURFACE_HEIGHT_2D - getHeight() + animation.getY(getWindowVisibleRate()));

        super.ondraw(surfaceView);
    }
}
