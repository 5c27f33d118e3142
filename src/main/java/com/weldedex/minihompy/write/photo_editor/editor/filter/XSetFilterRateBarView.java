/*
 * Semi-transparent strip holding a 0 to 100 seek bar that forwards press, release and position
 * events to a single listener, and fades with its own alpha animation. setSeekBarPosition both
 * moves the thumb and reports the position, so a position set in code produces the same onSeekBar
 * callback as a drag. ondraw reads animation every frame, so setAniVisibility must have built one
 * before the strip draws; initWindowAnimation clears it.
 */
package com.weldedex.minihompy.write.photo_editor.editor.filter;

import android.content.Context;

import com.weldedex.minihompy.write.x.view.XSeekBar;
import com.weldedex.minihompy.write.x.view.XView;
import com.weldedex.minihompy.write.x.view.animation.XMoveBaseAnimation;
import com.weldedex.minihompy.write.x.view.animation.XMoveDeceletrateAnimation;
import com.mellalio.x.gl.XGLSurfaceView;
import com.mellalio.x.gl.materials.XSimpleColorSprite;

public class XSetFilterRateBarView extends XView implements XSeekBar.OnSeekBarListener {
    public interface OnSeekBarEventListener {
        void onSeekBarClickDown();
        void onSeekBarClickUp();
        void onSeekBar(float percent);
    }

    /**
     * XFilterMainView uses this height to size the strip and to place it above the bottom panel.
     */
    public static final int HEIGHT = 100;

    private OnSeekBarEventListener listener = null;

    public void setOnSpeedSeekBarEventListener(OnSeekBarEventListener l) {
        listener = l;
    }

    public XSetFilterRateBarView(Context context, XGLSurfaceView surface) {
        super(context, surface);
    }

    public XSetFilterRateBarView(Context context, XGLSurfaceView surface, float w, float h) {
        super(context, surface, w, h);
    }

    int backgroundSprite = -1;

    XSeekBar seekBar;

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (backgroundSprite != -1) {
            DeleteSprite(backgroundSprite);
            backgroundSprite = -1;
        }
    }

    @Override

    public void onInitScene(XGLSurfaceView surface) {
        super.onInitScene(surface);

        // The alpha of 0.5 lets the preview show through behind the slider.
        backgroundSprite = AddSprite(new XSimpleColorSprite(), 0x15/ 256.0f,
        		0x10 / 256.0f, 0x12 / 256.0f, 0.5f, getWidth(), getHeight());
        setBackgroundIndex(backgroundSprite);

        seekBar       = new XSeekBar(getContext(), surface);
        // Insets the seek bar 40 units on each side: its width is reduced by 80 and it starts at x
        // 40.
        seekBar.setWidth(getWidth() - 80);
        seekBar.setHeight(getHeight());
        seekBar.setButtonSprite(0, 1);
        seekBar.onInitScene(surface);
        seekBar.setX(40);
        seekBar.setY(0);
        // Positions run from 0 to 100, the same scale that setSeekBarPosition receives.
        seekBar.setMax(100);
        seekBar.setScrollPosition(0);
        seekBar.setOnSeekBarListener(this);
        AddView(seekBar);

    }

    /**
     * Also notifies the listener; in XFilterMainView this reapplies the preview filter at that
     * percent.
     */
    public void setSeekBarPosition(int percent) {
        seekBar.setScrollPosition(percent);

        if (listener != null)
            listener.onSeekBar(percent);
    }

    @Override
    public void onVisibility(boolean b) {
        super.onVisibility(b);
    }

    @Override
    public void onSeekBarClickDown() {
        if (listener != null)
            listener.onSeekBarClickDown();
    }

    @Override
    public void onSeekBarClickUp() {
        if (listener != null)
            listener.onSeekBarClickUp();
    }

    @Override
    public void onSeekBar(float percent) {
        if (listener != null)
            listener.onSeekBar(percent);
    }

    XMoveBaseAnimation animation;

    @Override
    public void ondraw(XGLSurfaceView surface) {
        // The strip's alpha follows the animation value on every frame.
        setAlpha(animation.getY(getWindowVisibleRate()));

        super.ondraw(surface);
    }

    public void initWindowAnimation() {
        animation = null;
    }

    @Override
    public void onAniWindowVisible(boolean b, boolean isvisible, float visiblerate) {
        super.onAniWindowVisible(b, isvisible, visiblerate);
    }

    @Override
    public void setAniVisibility(boolean b, boolean isvisible) {
        // A new decelerating animation is built for both show and hide, and it runs for 250 / 2 =
        // 125.
        animation = new XMoveDeceletrateAnimation();
        animation.setAnimation(0, 0, 0, 0.5f, 0.5f);
        setShowAndHideWindowAniTime(XFilterMainView.FILTER_WINDOW_SWITCH_ANIMATION_TIME/2);
        super.setAniVisibility(b, isvisible);
    }

}
