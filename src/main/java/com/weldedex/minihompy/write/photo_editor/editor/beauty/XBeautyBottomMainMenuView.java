/*
 * Builds the beauty editor's bottom panel once and slides it in and out. onInitScene records the
 * resting Y, then splits the height into an effect row and the fixed bar below it. It puts
 * transparent hit-area buttons with white labels over an opaque black row, and icon buttons over a
 * dark bar, then starts the show animation. Every click goes through notifyClick to the single
 * listener. setAniVisibility picks the easing for each direction, and ondraw repositions the panel
 * on every frame from the visibility rate.
 */
package com.weldedex.minihompy.write.photo_editor.editor.beauty;

import android.content.Context;
import android.graphics.Color;

import com.weldedex.minihompy.write.x.view.XButtonView;
import com.weldedex.minihompy.write.x.view.XTextView;
import com.weldedex.minihompy.write.x.view.XView;
import com.weldedex.minihompy.write.x.view.animation.XMoveAccelerateAnimation;
import com.weldedex.minihompy.write.x.view.animation.XMoveBaseAnimation;
import com.weldedex.minihompy.write.x.view.animation.XMoveDeceletrateAnimation;
import com.mellalio.x.gl.XGLSurfaceView;
import com.mellalio.x.gl.materials.XSimpleColorSprite;

/**
 * Bottom panel of the beauty editor: a row of effect buttons (glow, warp, reset; ids 100, 101,
 * 102) above the cancel/save bar (ids 0 and 1). Both kinds of click go to one listener. The panel
 * slides up from below its resting Y when shown and down when hidden.
 */
public class XBeautyBottomMainMenuView extends XView {
    public interface OnBottomMenuBtnEventListener {
        void onBottomMenuBtnClick(int id);
    }

    public static final int BTN_CANCEL = 0;
    public static final int BTN_SAVE = 1;
    /**
     * Height of the cancel/save bar; the effect row takes the rest of the panel.
     */
    public static final float BAR_HEIGHT = 127;
    public static final int BTN_GLOW = 100;
    public static final int BTN_WRAP = 101;
    public static final int BTN_RESET = 102;

    private static final String[] BUTTON_LABELS = {"Glow", "Warp", "Reset"};
    private static final int[] BUTTON_IDS = {BTN_GLOW, BTN_WRAP, BTN_RESET};

    private OnBottomMenuBtnEventListener listener = null;
    int barSpriteId = -1;
    int barButtonSpriteId = -1;
    int backgroundSpriteId = -1;
    int buttonSpriteId = -1;
    /**
     * Taken from getY() in onInitScene, so the panel must be placed before init. Since ondraw
     * rewrites Y from this value on every frame, a later setY from outside does not last.
     */
    float restY = 0;
    /**
     * Null until setAniVisibility runs; onInitScene calls it last, so ondraw relies on init having
     * finished.
     */
    XMoveBaseAnimation animation;

    public XBeautyBottomMainMenuView(Context context, XGLSurfaceView glSurface) {
        super(context, glSurface);
    }

    public void setBottomMenuBtnEventListener(OnBottomMenuBtnEventListener l) {
        listener = l;
    }

    @Override
    public void onInitScene(XGLSurfaceView glSurface) {
        super.onInitScene(glSurface);
        restY = getY();

        // For a panel 327 high, the effect row gets 200 and the bar the bottom 127.
        float rowHeight = getHeight() - BAR_HEIGHT;
        // The opaque black background covers only the effect row; the bar draws its own colour
        // below it.
        backgroundSpriteId = AddSprite(new XSimpleColorSprite(), 0.0f, 0.0f, 0.0f, 1.0f, getWidth(), rowHeight);
        setBackgroundIndex(backgroundSpriteId);

        // For a 720-wide panel each of the three buttons gets a 240-wide column.
        float buttonWidth = getWidth() / BUTTON_IDS.length;
        // Alpha 0 makes this sprite invisible, so the buttons act only as touch areas of one
        // column each. All three buttons share this one sprite.
        buttonSpriteId = AddSprite(new XSimpleColorSprite(), 0.0f, 0.0f, 0.0f, 0.0f, buttonWidth, rowHeight);
        for (int i = 0; i < BUTTON_IDS.length; i++) {
            // Copied into a final local so that each click listener reports its own button's id.
            final int id = BUTTON_IDS[i];
            XButtonView button = new XButtonView(getContext(), glSurface);
            button.onInitScene(glSurface);
            button.setSprite(buttonSpriteId, buttonSpriteId);
            button.setX(buttonWidth * i);
            button.setY(0);
            button.setOnClickListener(new XButtonView.OnClickListener() {
                @Override
                public void onClick(XView view) {
                    notifyClick(id);
                }
            });
            AddView(button);

            XTextView label = new XTextView(getContext(), glSurface);
            label.setText(BUTTON_LABELS[i], 24, Color.WHITE);
            // Centres the label in its column from its measured width. For the second column with
            // a 60-wide label, x = 240 + (240 - 60) / 2 = 330.
            label.setX(buttonWidth * i + (buttonWidth - label.getWidth()) / 2);
            label.setY((rowHeight - label.getHeight()) / 2);
            // The label is kept out of touch events so that the button beneath it, not the label,
            // handles the tap.
            label.setEnableTouchEvent(false);
            AddView(label);
        }

        // Cancel/save bar: sprite 22 (cancel icon) at the left, 23 (save icon) at the right.
        barSpriteId = AddSprite(new XSimpleColorSprite(), 0.09019608f, 0.09411765f, 0.101960786f, 1.0f, getWidth(), BAR_HEIGHT);
        // A transparent touch area 107 wide and as tall as the bar, shared by the cancel and save
        // buttons.
        barButtonSpriteId = AddSprite(new XSimpleColorSprite(), 0.0f, 0.0f, 0.0f, 0.0f, 107, BAR_HEIGHT);
        XButtonView bar = new XButtonView(getContext(), glSurface);
        bar.onInitScene(glSurface);
        bar.setSprite(barSpriteId);
        bar.setX(0);
        bar.setY(rowHeight);
        // The bar only draws the dark strip; clicks come from the two buttons added over it.
        bar.setEnableTouchEvent(false);
        AddView(bar);

        XButtonView cancelButton = new XButtonView(getContext(), glSurface);
        cancelButton.onInitScene(glSurface);
        cancelButton.setSprite(barButtonSpriteId, barButtonSpriteId, 22, 22);
        cancelButton.setX(0);
        cancelButton.setY(rowHeight);
        cancelButton.setOnClickListener(new XButtonView.OnClickListener() {
            @Override
            public void onClick(XView view) {
                notifyClick(BTN_CANCEL);
            }
        });
        AddView(cancelButton);

        XButtonView saveButton = new XButtonView(getContext(), glSurface);
        saveButton.onInitScene(glSurface);
        saveButton.setSprite(barButtonSpriteId, barButtonSpriteId, 23, 23);
        // The save button is aligned to the right edge: with a 720-wide panel and a 107-wide
        // button, x is 613.
        saveButton.setX(getWidth() - saveButton.getWidth());
        saveButton.setY(rowHeight);
        saveButton.setOnClickListener(new XButtonView.OnClickListener() {
            @Override
            public void onClick(XView view) {
                notifyClick(BTN_SAVE);
            }
        });
        AddView(saveButton);

        // The panel starts out shown, sliding in with the animation.
        setAniVisibility(true, true);
    }

    private void notifyClick(int id) {
        if (listener != null)
            listener.onBottomMenuBtnClick(id);
    }

    @Override
    public void setAniVisibility(boolean bVisibility, boolean bAni) {
        // Decelerating when showing and accelerating when hiding makes the panel move fastest at
        // its hidden position in both directions.
        if (bVisibility) {
            animation = new XMoveDeceletrateAnimation();
        } else {
            animation = new XMoveAccelerateAnimation();
        }
        // Both directions use the same offset range, the panel's full height, so only the easing
        // differs.
        animation.setAnimation(0, 0, getHeight(), 0.0f, 0.0f);
        setShowAndHideWindowAniTime(125.0f);
        super.setAniVisibility(bVisibility, bAni);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Sprite ids are set to -1 after deletion so they no longer refer to freed sprites.
        deleteSprite(buttonSpriteId);
        deleteSprite(barSpriteId);
        deleteSprite(barButtonSpriteId);
        buttonSpriteId = barSpriteId = barButtonSpriteId = -1;
    }

    /**
     * Y is recomputed on every frame from restY plus the animation offset at the current
     * visibility rate.
     */
    @Override
    public void ondraw(XGLSurfaceView glSurface) {
        // The animation's y runs from the panel height (hidden) to 0 (shown).
        super.setY(restY + animation.getY(getWindowVisibleRate()));
        super.ondraw(glSurface);
    }
}
