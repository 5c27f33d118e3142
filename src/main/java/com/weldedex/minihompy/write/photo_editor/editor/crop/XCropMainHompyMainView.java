/*
 * Hosts a crop screen made of an edit view for the crop rectangle and a bottom menu, and turns
 * menu button ids into actions. onInitScene creates and lays out both children, so visibility,
 * clicks and setSpriteIndex depend on it having run. Id 0 just notifies the crop listener. Id 1
 * crops the image held by XEditManager to the edit view's rectangle and then notifies. Ids 100–105
 * switch the rectangle to fixed presets. A finished capture replaces XEditManager's bitmap and
 * then notifies the same listener.
 */
package com.weldedex.minihompy.write.photo_editor.editor.crop;

import android.content.Context;
import android.graphics.Bitmap;

import com.weldedex.minihompy.write.photo_editor.editor.edit_data.XEditManager;
import com.weldedex.minihompy.write.x.view.XImageView;
import com.weldedex.minihompy.write.x.view.XRect;
import com.weldedex.minihompy.write.x.view.XView;
import com.mellalio.x.gl.XGLSurfaceView;

import timber.log.Timber;

/**
 * Acts as the listener for its own menu, its edit view and image capture, so all callbacks land
 * here.
 */
public class XCropMainHompyMainView extends XView implements XCropBottomMainMenuViewForHompyMain.OnBottomMenuBtnEventListener, XCropEditHompyMainView.OnCutEditEventListener, XImageView.OnCaptureCompleteListener {
    public final static float ROTATE_WINDOW_SWITCH_ANIMATION_TIME = 250.f;

    XCropEditHompyMainView editView;
    XCropBottomMainMenuViewForHompyMain bottomMenuView;

    private OnCropBtnEventListener cropBtnEventListener = null;

    public XCropMainHompyMainView(Context context, XGLSurfaceView surface) {
        super(context, surface);
    }

    public void setOnCropBtnEventListener(OnCropBtnEventListener listener) {
        cropBtnEventListener = listener;
    }

    @Override
    public void onInitScene(XGLSurfaceView surface) {
        super.onInitScene(surface);

        editView = new XCropEditHompyMainView(getContext(), surface);
        // The edit view is inset 30 px on the left, right and top. Its height leaves 414 px below
        // it: 354 for the menu plus 30 px of gap on each side. With Y = 30, it ends at height-384,
        // 30 px above the menu's top at height-354.
        editView.setWidth(getWidth()-60);
        editView.setHeight(getHeight()-414);
        editView.setX(30);
        editView.setY(30);
        editView.setOnCutEditEventListener(this);
        editView.onInitScene(surface);

        bottomMenuView = new XCropBottomMainMenuViewForHompyMain(getContext(), surface);
        bottomMenuView.setWidth(getWidth());
        bottomMenuView.setHeight(354);
        bottomMenuView.setY(getHeight()-354);
        bottomMenuView.setBottomMenuBtnEventListener(this);
        bottomMenuView.onInitScene(surface);
        AddView(bottomMenuView);
    }

    @Override
    public void setAniVisibility(boolean visible, boolean ani) {
        // Showing passes the animation flag to both children. Hiding forces the children to switch
        // without animation while this view still uses ani. In both cases the children are updated
        // before the base class.
        if(visible) {
            editView.setAniVisibility(visible, ani);
            bottomMenuView.setAniVisibility(visible, ani);
            setShowAndHideWindowAniTime( ROTATE_WINDOW_SWITCH_ANIMATION_TIME);
        } else {
            editView.setAniVisibility(visible, false);
            bottomMenuView.setAniVisibility(visible, false);
            setShowAndHideWindowAniTime( ROTATE_WINDOW_SWITCH_ANIMATION_TIME);
        }

        super.setAniVisibility(visible, ani);
    }

    @Override
    public void onCutEdit(XRect cutRect) {

    }

    @Override
    public void onBottomMenuBtnClick(int id) {
        switch(id) {
            case 0:
                if(cropBtnEventListener != null) {
                    cropBtnEventListener.onCropBtnClick(0);
                }
                break;
            case 1:
                // A crop request is ignored while a window animation is running.
                if(!isWindowAnimationNow()) {
                    try {

                        // If cropping throws, the exception is only logged and the listener is not
                        // called, because the call comes after the crop.
                        XEditManager.cropBitmap(getContext(), editView.getCropRect());

                        if(cropBtnEventListener != null) {
                            cropBtnEventListener.onCropBtnClick(0);
                        }
                    } catch(Exception e) {
                        Timber.w("onBottomMenuBtnClick(): id=%d, %s", id, e);
                    }
                }
                break;
            // Ids 100–105 pick rectangle presets on the edit view; any other id does nothing.
            case 100:
                editView.setOriginalRect();
                break;
            case 101:
                editView.setSquareRect();
                break;
            case 102:
                editView.set3x4Rect();
                break;
            case 103:
                editView.set4x3Rect();
                break;
            case 104:
                editView.set9x16Rect();
                break;
            case 105:
                editView.set16x9Rect();
                break;
        }
    }

    /**
     * Forwards to the edit view, so onInitScene must have run first or editView is null.
     */
    public void setSpriteIndex(int index) {
        editView.setSpriteIndex(index);
    }

    @Override
    public void onCaptureComplete(Bitmap bitmap) {
        try {
            // On failure the listener is skipped and the error is only logged.
            XEditManager.replaceBitmap(getContext(), bitmap);

            if(cropBtnEventListener != null) {
                cropBtnEventListener.onCropBtnClick(0);
            }
        } catch(Exception e) {
            Timber.w("onCaptureComplete(): failed, %s", e);
        }
    }

    public interface OnCropBtnEventListener {
        void onCropBtnClick(int id);
    }

    @Override
    public void ondraw(XGLSurfaceView surface) {
        super.ondraw(surface);
    }
}
