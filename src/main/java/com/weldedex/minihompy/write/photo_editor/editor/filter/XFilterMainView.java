/*
 * Assembles the filter editing screen from three parts: a photo preview on top, a strength slider
 * that starts hidden, and the bottom panel. A list pick applies the filter to the preview at its
 * default strength, then shows or hides the slider depending on whether the filter can be
 * adjusted. Slider moves reapply the filter at the new strength. Cancel goes straight to the outer
 * listener. Save first captures the preview image, and once the capture completes it replaces the
 * edited bitmap through XEditManager and reports the cancel index to close the screen.
 */
package com.weldedex.minihompy.write.photo_editor.editor.filter;

import android.content.Context;
import android.graphics.Bitmap;

import com.weldedex.minihompy.write.photo_editor.editor.edit_data.XEditManager;
import com.weldedex.minihompy.write.x.view.XImageView;
import com.weldedex.minihompy.write.x.view.XView;
import com.mellalio.x.gl.XGLSurfaceView;
import com.mellalio.x.gl.newshader.GPUImageFilter;

import timber.log.Timber;

public class XFilterMainView extends XView implements XFilterBottomMainMenuView.OnBottomMenuBtnEventListener, XSetFilterRateBarView.OnSeekBarEventListener, XImageView.OnCaptureCompleteListener {
    /**
     * The bottom panel and the slider run their animations at half this value, 125.
     */
    public static final float FILTER_WINDOW_SWITCH_ANIMATION_TIME = 250;

    public interface OnFilterBtnEventListener {
        void onFilterBtnClick(int index);
    }

    private OnFilterBtnEventListener filterListener = null;
    public void setOnFilterBtnEventListener(OnFilterBtnEventListener l) {
        filterListener = l;
    }

    public XFilterMainView(Context context, XGLSurfaceView surface) {
        super(context, surface);
    }

    XFilterMainPreView preview;
    XFilterBottomMainMenuView bottomMenu;
    XSetFilterRateBarView rateBar;

    @Override
    public void onInitScene(XGLSurfaceView surface) {
        super.onInitScene(surface);

        preview = new XFilterMainPreView(mContext, surface);
        preview.setWidth(getWidth());
        // The preview fills everything above the bottom panel, which is getHeight() - 262.
        preview.setHeight(getHeight() - XFilterBottomMainMenuView.HEIGHT);
        preview.setX(0);
        preview.setY(0);
        preview.onInitScene(surface);
        AddView(preview);

        rateBar = new XSetFilterRateBarView(mContext, surface);
        rateBar.setWidth(getWidth());
        rateBar.setHeight(XSetFilterRateBarView.HEIGHT);
        rateBar.setX(0);
        // Places the slider 48 units above the bottom panel; for a 1280-high view that is 1280 -
        // 100 - 262 - 48 = 870.
        rateBar.setY(getHeight() - XSetFilterRateBarView.HEIGHT - XFilterBottomMainMenuView.HEIGHT - 48);
        rateBar.setOnSpeedSeekBarEventListener(this);
        rateBar.onInitScene(surface);
        // Stays hidden until an adjustable filter is picked.
        rateBar.setVisibility(false);
        AddView(rateBar);

        bottomMenu = new XFilterBottomMainMenuView(getContext(), surface);
        bottomMenu.setWidth(getWidth());
        bottomMenu.setHeight(XFilterBottomMainMenuView.HEIGHT);
        bottomMenu.setY(getHeight() - XFilterBottomMainMenuView.HEIGHT);
        bottomMenu.setBottomMenuBtnEventListener(this);
        bottomMenu.onInitScene(surface);
        AddView(bottomMenu);
    }

    @Override
    public void setAniVisibility(boolean b, boolean isvisible) {
        if (b) {
            preview.setAniVisibility(b, isvisible);
            bottomMenu.setAniVisibility(b, isvisible);

            setShowAndHideWindowAniTime(FILTER_WINDOW_SWITCH_ANIMATION_TIME);
        } else {
            // Both branches set the same duration; on a hide the children receive isvisible false
            // whatever the caller passed.
            preview.setAniVisibility(b, false);
            bottomMenu.setAniVisibility(b, false);

            setShowAndHideWindowAniTime(FILTER_WINDOW_SWITCH_ANIMATION_TIME);
        }
        
        super.setAniVisibility(b, isvisible);
    }

    @Override
    public void onBottomMenuBtnClick(int index, GPUImageFilter filter) {
        // A null filter means a menu button was pressed rather than a list item.
        if (filter == null) {
            switch (index) {
            case XFilterBottomMenuView.BTN_CANCEL: {
                if (filterListener != null)
                    filterListener.onFilterBtnClick(index);
                }
                break;
            case XFilterBottomMenuView.BTN_SAVE: {
                    // Save does not notify the outer listener here; that happens in
                    // onCaptureComplete, and nothing at all happens if the preview has no image.
                    XImageView image = preview.getImage();
                    if (image != null) {
                        image.setOnCaptureCompleteListener(this);
                        image.setCapture();
                    }
                }
                break;
            }
        } else {
            // The adjuster built on the picked filter is used only to read its percentages and
            // adjustability; the preview applies and adjusts the filter on its own sprite.
            final XFilterTools.FilterAdjuster adjuster = new XFilterTools.FilterAdjuster(filter);
            preview.setFilter(filter, adjuster.getDefaultPercent());

            if (!adjuster.isadjust()) {
                if (rateBar.isVisibility()) {
                    rateBar.setAniVisibility(false, true);
                }

            } else {
                if (!rateBar.isVisibility()) {
                    rateBar.setAniVisibility(true, true);

                }

                // setSeekBarPosition also fires onSeekBar back into this view, so the preview
                // filter is reapplied at the preview percent through setFilterRate.
                rateBar.setSeekBarPosition(adjuster.getShowPreviewPercent());
            }
        }
    }

    @Override
    public void onCaptureComplete(Bitmap src) {
        // BTN_CANCEL is reused as the close signal after a save; if replaceBitmap throws, only a
        // warning is logged and the listener is not told, so the screen stays open.
        try {
            XEditManager.replaceBitmap(getContext(), src);
            if (filterListener != null)
                filterListener.onFilterBtnClick(XFilterBottomMenuView.BTN_CANCEL);
        } catch (Exception e) {
            Timber.w("onCaptureComplete(): failed, %s", e);
        }
    }

    public void setSpriteIndex(int index) {
        // preview is created in onInitScene, so this must be called after that.
        preview.setSpriteIndex(index);
    }

    @Override
    public void onSeekBarClickDown() {

    }

    @Override
    public void onSeekBarClickUp() {

    }

    @Override
    public void onSeekBar(float percent) {
        // Receives slider positions on its 0 to 100 scale and reapplies the picked filter at that
        // strength.
        preview.setFilterRate(percent);
    }

    @Override
    public void ondraw(XGLSurfaceView surface) {
        super.ondraw(surface);
    }

}
