/*
 * Draws a 127-high bar with a dark background, a cancel button at its left edge and a save button
 * at its right, both centred vertically, and reports taps as BTN_CANCEL or BTN_SAVE to one
 * listener. Both buttons use one colour sprite for both of their sprite slots and differ only in
 * the last two numbers given to setSprite. onInitScene must run after the bar's width and height
 * are set, since the background, the button sprite and the button positions are computed from
 * them; onDestroy deletes the two sprites it added. Each frame it also draws sprite 33 centred on
 * the bar when that sprite exists.
 */
package com.weldedex.minihompy.write.photo_editor.editor.crop;

import android.content.Context;
import android.view.MotionEvent;

import com.weldedex.minihompy.write.x.view.XButtonView;
import com.weldedex.minihompy.write.x.view.XView;
import com.mellalio.x.gl.XGLSurfaceView;
import com.mellalio.x.gl.materials.XSimpleColorSprite;
import com.mellalio.x.gl.materials.XSprite;

public class XCropBottomMenuView extends XView {

    public final static int HEIGHT = 127;

    public final static int BTN_CANCEL = 0;
    public final static int BTN_SAVE = 1;

    /**
     * -1 until onInitScene adds the sprite, and again after onDestroy deletes it, so deletion
     * happens once.
     */
    int backgroundSpriteIndex = -1;

    int buttonSpriteIndex = -1;

    XButtonView cancelButton;
    XButtonView saveButton;

    private OnBottomMenuEventListener btnEventListener = null;

    public void setOnBottomEventListener(OnBottomMenuEventListener listener) {
        this.btnEventListener = listener;
    }

    public XCropBottomMenuView(Context context, XGLSurfaceView surfaceView) {
        super(context, surfaceView);
    }

    public XCropBottomMenuView(Context context, XGLSurfaceView surfaceView, float width, float height) {
        super(context, surfaceView, width, height);
    }

    @Override
    public void onDestroy() {

        super.onDestroy();

        if (backgroundSpriteIndex != -1) {
            DeleteSprite(backgroundSpriteIndex);
            backgroundSpriteIndex = -1;
        }

        if (buttonSpriteIndex != -1) {
            DeleteSprite(buttonSpriteIndex);
            buttonSpriteIndex = -1;
        }
    }

    @Override
    public void onVisibility(boolean visible) {

        super.onVisibility(visible);
    }


    @Override
    public void onInitScene(XGLSurfaceView surfaceView) {

        super.onInitScene(surfaceView);

        // Colour parts are fractions of 1, so 23, 24 and 26 out of 255 give a near-black grey with
        // alpha 1.
        backgroundSpriteIndex = AddSprite(new XSimpleColorSprite(), 23.0f / 255.0f, 24.0f / 255.0f, 26.0f / 255.0f, 1,
                getWidth(), getHeight());
        setBackgroundIndex(backgroundSpriteIndex);

        // 107 wide and as tall as the bar, with all colour parts 0; shared by both buttons, and
        // deleted only here.
        buttonSpriteIndex = AddSprite(new XSimpleColorSprite(), 0, 0, 0, 0,
                107, getHeight());

        cancelButton = new XButtonView(getContext(), surfaceView);
        // The button is initialised before it is positioned so its size is known; e.g. if it is
        // 107 high in the 127 bar, Y is (127 - 107) / 2 = 10.
        cancelButton.onInitScene(surfaceView);
        cancelButton.setSprite(buttonSpriteIndex, buttonSpriteIndex, 22, 22);
        cancelButton.setX(0);
        cancelButton.setY((getHeight() - cancelButton.getHeight()) / 2);

        AddView(cancelButton);

        // Both click handlers check the listener at tap time, so it may be set after onInitScene.
        cancelButton.setOnClickListener(new XButtonView.OnClickListener() {

            @Override
            public void onClick(XView view) {
                if (btnEventListener != null) {
                    btnEventListener.onBottomMenuBtnClick(BTN_CANCEL);
                }
            }

        });

        saveButton = new XButtonView(getContext(), surfaceView);
        saveButton.onInitScene(surfaceView);
        saveButton.setSprite(buttonSpriteIndex, buttonSpriteIndex, 23, 23);
        // Right-aligned by subtracting the button width from the bar width; e.g. a 720-wide bar
        // with a 107-wide button gives X 613.
        saveButton.setX(getWidth() - saveButton.getWidth());
        saveButton.setY((getHeight() - saveButton.getHeight()) / 2);

        AddView(saveButton);

        saveButton.setOnClickListener(new XButtonView.OnClickListener() {

            @Override
            public void onClick(XView view) {
                if (btnEventListener != null) {
                    btnEventListener.onBottomMenuBtnClick(BTN_SAVE);
                }
            }

        });
    }

    @Override
    public void setAniVisibility(boolean visible, boolean ani) {
        super.setAniVisibility(visible, ani);
    }

    public interface OnBottomMenuEventListener {
        void onBottomMenuBtnClick(int btnId);
    }

    @Override
    public boolean onTouchEvent(MotionEvent me) {

        return super.onTouchEvent(me);
    }

    @Override
    public boolean _onTouchEvent(MotionEvent me) {

        return super._onTouchEvent(me);
    }

    @Override
    public void ondraw(XGLSurfaceView surfaceView) {

        super.ondraw(surfaceView);

        // draw sprite 33 centered in the menu bar
        XSprite sprite = (XSprite) GetSprite(33);
        // Nothing extra is drawn when GetSprite returns null; the centring offsets are local and
        // are shifted by the window position, e.g. a 720-wide bar and a 100-wide sprite give left
        // 310 plus the window X.
        if (sprite != null) {
            float left = (getWidth() - sprite.getWidth()) / 2;
            float top = (getHeight() - sprite.getHeight()) / 2;
            draw(sprite, left + getWindowX(), top + getWindowY(), 1);
        }
    }

}
