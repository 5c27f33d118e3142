/*
 * Builds the main-screen crop panel: the ratio list stacked over the cancel/save bar, with clicks
 * from both forwarded to one listener and the panel sliding up from the bottom of the 2D surface.
 * Here the list is created and wired like the other panel but kept invisible, so only the bar
 * shows while the panel's height still includes the list's 227. Showing installs a decelerating
 * animation, clears the list's animation and starts the base show, after which an animated show
 * reported by the base starts the list's slide-in. Hiding goes to the list, which calls back
 * setHideWindowAni to slide the panel out; ondraw needs onInitScene to have set the animation.
 */
package com.weldedex.minihompy.write.photo_editor.editor.crop;

import android.content.Context;

import com.weldedex.minihompy.write.x.view.XView;
import com.weldedex.minihompy.write.x.view.animation.XMoveAccelerateAnimation;
import com.weldedex.minihompy.write.x.view.animation.XMoveBaseAnimation;
import com.weldedex.minihompy.write.x.view.animation.XMoveDeceletrateAnimation;
import com.mellalio.x.gl.XConfig;
import com.mellalio.x.gl.XGLSurfaceView;

public class XCropBottomMainMenuViewForHompyMain extends XView
        implements XCropBottomListViewForHompyMain.OnListViewEventListener,
        XCropBottomMenuViewForHompyMain.OnBottomMenuEventListener {

    /**
     * 227 plus 127 gives 354 even though the list is hidden, so the bar sits 227 below the panel
     * top.
     */
    public final static int HEIGHT = XCropBottomListViewForHompyMain.HEIGHT + XCropBottomMenuViewForHompyMain.HEIGHT;

    /**
     * Same values as the bar's ids; list item ids (100 to 103) and these share the one listener
     * callback.
     */
    public final static int BTN_CANCEL = 0;
    public final static int BTN_SAVE = 1;

    int backgroundSpriteIndex = -1;

    XCropBottomListViewForHompyMain listView;

    XCropBottomMenuViewForHompyMain menuView;

    private OnBottomMenuBtnEventListener btnEventListener = null;

    public void setBottomMenuBtnEventListener(OnBottomMenuBtnEventListener listener) {
        this.btnEventListener = listener;
    }

    public XCropBottomMainMenuViewForHompyMain(Context context, XGLSurfaceView surfaceView) {
        super(context, surfaceView);
    }

    public XCropBottomMainMenuViewForHompyMain(Context context, XGLSurfaceView surfaceView, float width, float height) {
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

        // The list is still built, sized to the panel width and wired to this panel, so its click
        // and hide callbacks keep working although it is not shown.
        listView = new XCropBottomListViewForHompyMain(getContext(), surfaceView);
        listView.setWidth(getWidth());
        listView.setHeight(XCropBottomListViewForHompyMain.HEIGHT);
        listView.setX(0);
        listView.setY(0);

        listView.setOnListViewEventListener(this);

        listView.onInitScene(surfaceView);

        AddView(listView);
        // the ratio list stays hidden in this variant
        listView.setVisibility(false);

        // Placed at Y 227, under the invisible list, so the top 227 of the panel stays empty.
        menuView = new XCropBottomMenuViewForHompyMain(getContext(), surfaceView);
        menuView.setWidth(getWidth());
        menuView.setHeight(XCropBottomMenuViewForHompyMain.HEIGHT);
        menuView.setX(0);
        menuView.setY(XCropBottomListViewForHompyMain.HEIGHT);

        menuView.setOnBottomEventListener(this);
        menuView.onInitScene(surfaceView);

        AddView(menuView);

        // Sets the animation field that ondraw reads every frame, so it must happen before drawing
        // starts.
        setAniVisibility(true, true);
    }

    public float getTopPosition() {
        // Top edge of the hidden list: panel Y plus the list's animated offset, not the top of the
        // visible bar.
        return getY() + listView.getY();
    }

    @Override
    public void onAniWindowVisible(boolean enabled, boolean ani, float rate) {
        super.onAniWindowVisible(enabled, ani, rate);
        // The list still gets its slide-in animation on an animated show even while invisible.
        if (enabled && ani) {
            listView.setAniVisibility(enabled, true);
        }
    }


    @Override
    public void setAniVisibility(boolean visible, boolean ani) {
        // A hide only goes to the list, which animates out and then calls setHideWindowAni; the
        // panel itself is not moved here.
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
     * Invoked by the list; uses the base setAniVisibility directly, since this class's override
     * would route the hide back to the list.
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

        // With an offset of 0 the panel bottom meets the surface bottom; e.g. surface height 1280
        // minus 354 puts the top at 926, then the animated offset is added.
        setY(XConfig.SURFACE_HEIGHT_2D - getHeight() + animation.getY(getWindowVisibleRate()));
        // Re-hidden on every frame, before the children are drawn, so the list stays invisible
        // whatever other calls change its visibility.
        listView.setVisibility(false);

        super.ondraw(surfaceView);

    }
}
