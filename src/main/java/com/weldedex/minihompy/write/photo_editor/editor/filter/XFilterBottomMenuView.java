/*
 * Draws an opaque background strip with a cancel button on its left edge and a save button on its
 * right edge, and reports each press to a single listener as BTN_CANCEL or BTN_SAVE. Both buttons
 * use one transparent sprite as their backing and differ only in the numeric arguments passed with
 * it. onInitScene creates the two sprites that onDestroy frees. After the children draw, each
 * frame also draws sprite 32 centred in the strip whenever the sprite table returns it.
 */
package com.weldedex.minihompy.write.photo_editor.editor.filter;

import android.content.Context;
import android.view.MotionEvent;

import com.weldedex.minihompy.write.x.view.XButtonView;
import com.weldedex.minihompy.write.x.view.XView;
import com.mellalio.x.gl.XGLSurfaceView;
import com.mellalio.x.gl.materials.XSimpleColorSprite;
import com.mellalio.x.gl.materials.XSprite;

public class XFilterBottomMenuView extends XView {
    /**
     * XFilterMainView switches on these indices, so the two values must stay distinct.
     */
    public static final int BTN_CANCEL   = 0;
    public static final int BTN_SAVE   = 1;

    /**
     * Must match the height that XFilterBottomMainMenuView gives this strip.
     */
    public static final int HEIGHT = 127;

    public interface OnBottomMenuEventListener {
        void onBottomMenuBtnClick(int index);
    }

    private OnBottomMenuEventListener listener = null;
    public void setOnBottomEventListener(OnBottomMenuEventListener l) {
        listener = l;
    }

    public XFilterBottomMenuView(Context context, XGLSurfaceView surface) {
        super(context, surface);
    }

    public XFilterBottomMenuView(Context context, XGLSurfaceView surface, float w, float h) {
        super(context, surface, w, h);
    }

    /**
     * -1 marks an unallocated sprite; onDestroy frees each one that is set and resets it, so a
     * repeated destroy skips the delete.
     */
    int backgroundSprite = -1;
    int buttonSprite  = -1;

    XButtonView cancelButton;
    XButtonView saveButton;

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (backgroundSprite != -1) {
            DeleteSprite(backgroundSprite);
            backgroundSprite = -1;
        }

        if (buttonSprite != -1) {
            DeleteSprite(buttonSprite);
            buttonSprite = -1;
        }
    }

    @Override
    public void onVisibility(boolean b) {
        super.onVisibility(b);
    }

    @Override
    public void onInitScene(final XGLSurfaceView surface) {
        super.onInitScene(surface);

        // An opaque (alpha 1) colour sprite covering the whole strip, registered as the view's
        // background.
        backgroundSprite = AddSprite(new XSimpleColorSprite(), 0x17/ 255.0f, 0x18 / 255.0f, 0x1a / 255.0f, 1, getWidth(), getHeight());
        setBackgroundIndex(backgroundSprite);

        // A fully transparent (alpha 0) sprite, 107 wide and as tall as the strip, shared by both
        // buttons.
        buttonSprite       = AddSprite(new XSimpleColorSprite(), 0, 0, 0, 0, 107, getHeight());

        cancelButton = new XButtonView(getContext(), surface);
        // onInitScene runs before sizing, so the button height read just below is already set when
        // it is used for centring.
        cancelButton.onInitScene(surface);
        cancelButton.setSprite(buttonSprite, buttonSprite, 22, 22);
        cancelButton.setX(0);
        // Centres the button vertically; a button as tall as the 127-unit strip gets offset 0.
        cancelButton.setY((getHeight()-cancelButton.getHeight()) / 2f);
        AddView(cancelButton);

        cancelButton.setOnClickListener(new XButtonView.OnClickListener() {
            @Override
            public void onClick(XView view) {
                if (listener != null)
                    listener.onBottomMenuBtnClick(BTN_CANCEL);
            }
        });

        saveButton = new XButtonView(getContext(), surface);
        saveButton.onInitScene(surface);
        saveButton.setSprite(buttonSprite, buttonSprite, 23, 23);
        // Right-aligns the button; for example, a 720-wide strip and a 107-wide button give x =
        // 613.
        saveButton.setX(getWidth()-saveButton.getWidth());
        saveButton.setY((getHeight()-saveButton.getHeight()) / 2f);
        AddView(saveButton);

        saveButton.setOnClickListener(new XButtonView.OnClickListener() {
            @Override
            public void onClick(XView view) {
                if (listener != null)
                    listener.onBottomMenuBtnClick(BTN_SAVE);
            }
        });
    }

    @Override
    public void setAniVisibility(boolean b, boolean isvisible) {
        super.setAniVisibility(b, isvisible);
    }

    @Override
    public void ondraw(XGLSurfaceView surface) {
        super.ondraw(surface);

        // The null check means the strip draws nothing extra when the sprite table has no entry at
        // this index.
        XSprite xSprite = (XSprite) GetSprite(32);
        if (xSprite != null) {
            // Centres the sprite inside the strip; the window origin is then added because draw
            // takes surface coordinates.
            float x = (getWidth() - xSprite.getWidth()) / 2;
            float y = (getHeight() - xSprite.getHeight()) / 2;
            draw(xSprite, x + getWindowX(), y + getWindowY(), 0x1);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    @Override
    public boolean _onTouchEvent(MotionEvent event) {
        return super._onTouchEvent(event);
    }


}
