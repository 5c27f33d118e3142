/*
 * Lays out the beauty screen as a preview area above a 232-unit bottom menu, and turns menu button
 * ids into actions. This view is the menu's click listener. Id 0 goes to the outside listener, 100
 * and 101 switch the preview's mode, 102 resets its mesh, and 1 or any other id does nothing.
 * onInitScene creates both child views, so it must run before setAniVisibility or any click.
 */
package com.weldedex.minihompy.write.photo_editor.editor.beauty;

import android.content.Context;

import com.weldedex.minihompy.write.x.view.XView;
import com.mellalio.x.gl.XGLSurfaceView;

public class XBeautyMainView extends XView implements XBeautyBottomMainMenuView.OnBottomMenuBtnEventListener{
    public interface OnBeautyBtnEventListener{
        void onBeautyBtnClick(int id);
    }
    /**
     * Optional; while null, id 0 clicks are dropped.
     */
    private OnBeautyBtnEventListener beautyBtnEventListener = null;
    public void setOnBeautyBtnEventListener(OnBeautyBtnEventListener l){
        beautyBtnEventListener = l;
    }

    public XBeautyMainView(Context context, XGLSurfaceView glSurface) {
        super(context, glSurface);
    }

    XBeautyBottomMainMenuView bottomMenu;
    XBeautyMainPreView preView;

    @Override
    public void onDestroy(){
        super.onDestroy();
    }

    @Override
    public void onInitScene(XGLSurfaceView glSurface) {
        super.onInitScene(glSurface);

        preView = new XBeautyMainPreView(mContext, glSurface);
        preView.setWidth(getWidth());
        // Example: with a height of 1280 the preview is 1048 tall and the menu starts at y 1048,
        // so the two meet without overlap.
        preView.setHeight(getHeight() - 232.0f);
        preView.setX(0);
        preView.setY(0);
        preView.onInitScene(glSurface);

        AddView(preView);

        bottomMenu = new XBeautyBottomMainMenuView(getContext(), glSurface);
        bottomMenu.setWidth(getWidth());
        bottomMenu.setHeight(232.0f);
        bottomMenu.setY(getHeight() - 232.0f);

        // Menu clicks come back through onBottomMenuBtnClick.
        bottomMenu.setBottomMenuBtnEventListener(this);
        bottomMenu.onInitScene(glSurface);

        AddView(bottomMenu);
    }

    @Override
    public void setAniVisibility(boolean showOrHide, boolean ani) {
        // Showing passes ani through so the children animate with this view; hiding makes the
        // children disappear without animation and sets this view's own hide time to 250.0f before
        // the base call.
        if(showOrHide){
            preView.setAniVisibility(showOrHide, ani);
            bottomMenu.setAniVisibility(showOrHide, ani);
        }
        else{
            preView.setAniVisibility(showOrHide, false);
            bottomMenu.setAniVisibility(showOrHide, false);

            setShowAndHideWindowAniTime(250.0f);
        }

        super.setAniVisibility(showOrHide, ani);
    }

    @Override
    public void onBottomMenuBtnClick(int id) {
        switch (id){
            case 0:
                if(beautyBtnEventListener != null) beautyBtnEventListener.onBeautyBtnClick(id);
                break;
            case 1:
                break;
            case 100:
                preView.setType(XBeautyMainPreView.GLOW);
                break;
            case 101:
                preView.setType(XBeautyMainPreView.WRAP);
                break;
            case 102:
                preView.reset();
                break;
        }
    }

    @Override
    public void ondraw(XGLSurfaceView glSurface) {
        super.ondraw(glSurface);
    }
}
