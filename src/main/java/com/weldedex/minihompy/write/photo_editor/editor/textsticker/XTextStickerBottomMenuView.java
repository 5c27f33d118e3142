/*
 * Builds the bottom bar of the text-sticker editor in the GL view framework: a solid dark
 * background, a cancel button pinned to the left and a save button pinned to the right, both
 * vertically centred. onInitScene creates the two sprites and both buttons and must run before the
 * bar is drawn or clicked. onDestroy deletes the two sprites and resets their ids to -1, so a
 * second call does nothing. Button clicks reach the registered listener as BTN_CANCEL or BTN_SAVE,
 * and ondraw also draws a centred icon taken from the sprite with the fixed id 60 whenever that
 * sprite exists.
 */
package com.weldedex.minihompy.write.photo_editor.editor.textsticker;

import android.content.Context;
import android.view.MotionEvent;

import com.weldedex.minihompy.write.x.view.XButtonView;
import com.weldedex.minihompy.write.x.view.XView;
import com.mellalio.x.gl.XGLSurfaceView;
import com.mellalio.x.gl.materials.XSimpleColorSprite;
import com.mellalio.x.gl.materials.XSprite;

public class XTextStickerBottomMenuView extends XView{
    private OnBottomMenuEventListener listener = null;

    XButtonView cancelButton;
    XButtonView saveButton;

    /**
     * -1 marks that no background sprite is allocated; onDestroy checks it before deleting.
     */
    int bgSpriteId = -1;
    public static final int BTN_CANCEL = 0;
    public static final int BTN_SAVE = 1;

    public static final int HEIGHT = 127;

    int transparentSpriteId = -1;

    /**
     * Receives BTN_CANCEL (0) or BTN_SAVE (1), depending on which button was clicked.
     */
    public interface OnBottomMenuEventListener{
        void onBottomMenuBtnClick(int id);
    }

    /**
     * 메뉴가 선택되면 호출되는 점을 리스너로 연결해준다.
     */
    public void setOnBottomEventListener(OnBottomMenuEventListener l){
        listener = l;
    }

    public XTextStickerBottomMenuView(Context context, XGLSurfaceView view) {
        super(context, view);
    }

    public XTextStickerBottomMenuView(Context context, XGLSurfaceView view, float width, float height) {
        super(context, view, width, height);
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        if(bgSpriteId != -1){
            DeleteSprite(bgSpriteId);
            bgSpriteId = -1;
        }
        if(transparentSpriteId!= -1){
            DeleteSprite(transparentSpriteId);
            transparentSpriteId = -1;
        }
    }

    @Override
    public void onVisibility(boolean b) {
        super.onVisibility(b);
    }

    @Override
    public void onInitScene(XGLSurfaceView view) {
        super.onInitScene(view);

        // The colour channels are 23, 24 and 26 out of 255 at full alpha, and the sprite spans the
        // whole bar.
        bgSpriteId = AddSprite(new XSimpleColorSprite(), 23f/255f, 24f/255f, 26f/255f, 1f, getWidth(), getHeight());
        setBackgroundIndex(bgSpriteId);

        // A fully transparent sprite, 107 wide and as tall as the bar, serves as both images of
        // both buttons, so the buttons keep a touch area while their own images stay invisible.
        transparentSpriteId = AddSprite(new XSimpleColorSprite(), 0f, 0f, 0f, 0f, 107, getHeight());

        /***
         * Cancel
         */
        cancelButton = new XButtonView(getContext(), view);
        cancelButton.onInitScene(view);
        cancelButton.setSprite(transparentSpriteId, transparentSpriteId, 22, 22);
        cancelButton.setX(0);
        // Centring: with a bar height H and a button height h, Y = (H - h) / 2 leaves equal space
        // above and below the button.
        cancelButton.setY((getHeight() - cancelButton.getHeight()) / 2);
        AddView(cancelButton);

        cancelButton.setOnClickListener(new XButtonView.OnClickListener() {
            @Override
            public void onClick(XView view) {
                // Clicks that arrive before a listener is registered are dropped.
                if (listener != null)
                    listener.onBottomMenuBtnClick(BTN_CANCEL);
            }
        });

        /***
         * Ok
         */
        saveButton = new XButtonView(getContext(), view);
        saveButton.onInitScene(view);
        saveButton.setSprite(transparentSpriteId, transparentSpriteId, 23, 23);
        // Puts the button's right edge on the bar's right edge.
        saveButton.setX(getWidth() - saveButton.getWidth());
        saveButton.setY((getHeight() - saveButton.getHeight()) / 2);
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
    public void setAniVisibility(boolean b, boolean animation) {
        super.setAniVisibility(b, animation);
    }


    @Override
    public void ondraw(XGLSurfaceView view) {
        super.ondraw(view);
        XSprite sprite = (XSprite)GetSprite(60);
        if(sprite != null){
            // Centring example: with a bar width of 720 and a sprite width of 100, icon_x = 310;
            // adding the window offsets turns local coordinates into screen coordinates.
            float icon_x = (getWidth() - sprite.getWidth()) / 2;
            float icon_y = (getHeight() - sprite.getHeight()) / 2;
            draw(sprite, icon_x + getWindowX(), icon_y + getWindowY(), 1);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev){
        return super.onTouchEvent(ev);
    }

    @Override
    public boolean _onTouchEvent(MotionEvent ev){
        return super._onTouchEvent(ev);
    }

}
