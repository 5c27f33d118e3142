/*
 * A layout cell with one centred XButtonView that has normal and selected sprites. It reports each
 * click to a single listener, passing itself and its own id. setIncoSprite must come before
 * onInitScene, because onInitScene hands the sprite ids to the button. isSelectBtn and setSelect
 * pass through to that button and so need onInitScene to have run.
 */
package com.weldedex.minihompy.write.photo_editor.editor.crop;

import android.content.Context;

import com.weldedex.minihompy.write.x.view.XButtonView;
import com.weldedex.minihompy.write.x.view.XLayout;
import com.weldedex.minihompy.write.x.view.XView;
import com.mellalio.x.gl.XGLSurfaceView;

public class XCropBottomListItemLayout  extends XLayout{
    public interface OnBtnEventListener{
        void onBtnClick(XLayout layout, int id);
    }
    /**
     * While null, clicks are dropped.
     */
    private OnBtnEventListener btnEventListener = null;
    XButtonView button;

    public XCropBottomListItemLayout(Context context, XGLSurfaceView glSurface) {
        super(context, glSurface);
    }

    public XCropBottomListItemLayout(Context context, XGLSurfaceView glSurface, float width, float height) {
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
        // Centring uses the button's size after setSprite; e.g. cell width 200 and button width 80
        // give x 60.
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
            // Passes this layout and its id, not the button's, so one listener shared by many
            // cells can tell them apart.
            btnEventListener.onBtnClick(XCropBottomListItemLayout.this, getId());
        }
    }

    public boolean isSelectBtn(){
        return button.isSelect();
    }

    /**
     * Selection state lives only in the button.
     */
    public void setSelect(boolean b){
        button.setSelect(b);
    }

    @Override
    public void ondraw(XGLSurfaceView glSurface) {
        super.ondraw(glSurface);
    }
}
