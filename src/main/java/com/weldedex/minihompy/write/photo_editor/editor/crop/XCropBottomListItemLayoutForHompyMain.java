/*
 * A layout cell that centres one XButtonView built from normal and selected sprite ids, and
 * forwards the button's clicks to one listener as this layout plus its id. The sprite ids must be
 * set through setIncoSprite before onInitScene, which creates the button and applies them.
 * Selection queries and changes go straight to the button, so they need onInitScene to have run
 * first.
 */
package com.weldedex.minihompy.write.photo_editor.editor.crop;

import android.content.Context;

import com.weldedex.minihompy.write.x.view.XButtonView;
import com.weldedex.minihompy.write.x.view.XLayout;
import com.weldedex.minihompy.write.x.view.XView;
import com.mellalio.x.gl.XGLSurfaceView;

public class XCropBottomListItemLayoutForHompyMain  extends XLayout {
    public interface OnBtnEventListener{
        void onBtnClick(XLayout layout, int id);
    }
    /**
     * While null, clicks are dropped.
     */
    private OnBtnEventListener btnEventListener = null;
    XButtonView button;

    public XCropBottomListItemLayoutForHompyMain(Context context, XGLSurfaceView glSurface) {
        super(context, glSurface);
    }

    public XCropBottomListItemLayoutForHompyMain(Context context, XGLSurfaceView glSurface, float width, float height) {
        super(context, glSurface, width, height);
    }

    public void setOnBtnEventListener(OnBtnEventListener l){
        btnEventListener = l;
    }

    /**
     * -1 until setIncoSprite is called.
     */
    int normalSpriteId = -1;
    int selectedSpriteId = -1;

    public void setIncoSprite(int normalSpriteId, int selectedSpriteId){
        this.normalSpriteId = normalSpriteId;
        this.selectedSpriteId = selectedSpriteId;
    }

    @Override
    public void onInitScene(XGLSurfaceView glSurface){
        super.onInitScene(glSurface);

        button = new XButtonView(getContext(), glSurface);
        button.onInitScene(glSurface);
        button.setSprite(normalSpriteId, selectedSpriteId);
        // Centring uses the button's size after setSprite; e.g. a cell 120 high with a button 40
        // high gives y 40.
        button.setX((getWidth() - button.getWidth()) / 2.0f);
        button.setY((getHeight() - button.getHeight()) / 2.0f);

        AddView(button);

        button.setOnClickListener(new XButtonView.OnClickListener() {
            @Override
            public void onClick(XView view) {
                dispatchBtnClick();
                return;
            }
        });
    }

    private void dispatchBtnClick(){
        if(btnEventListener != null) {
            // Passes this layout and its id rather than the button's, so a listener shared by
            // several cells can tell which one was pressed.
            btnEventListener.onBtnClick(XCropBottomListItemLayoutForHompyMain.this, getId());
        }
    }

    public boolean isSelectBtn(){
        return button.isSelect();
    }

    /**
     * The cell keeps no selection state of its own; it lives in the button.
     */
    public void setSelect(boolean b){
        button.setSelect(b);
    }

    @Override
    public void ondraw(XGLSurfaceView glSurface) {
        super.ondraw(glSurface);
    }
}
