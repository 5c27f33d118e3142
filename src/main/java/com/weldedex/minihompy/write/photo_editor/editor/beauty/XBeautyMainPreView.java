/*
 * Shows one mesh sprite and sends touches to it, either as a glow effect or as a drag-based mesh
 * warp. The sprite is built from a raw image resource when the view is shown and deleted when it
 * is hidden. setType picks the mode. Touches, reset and drawing all find the sprite through
 * spriteId, which is -1 while no sprite exists. Only ondraw checks for -1, so touch handling and
 * reset expect setAniVisibility(true, ...) to have created the sprite first.
 */
package com.weldedex.minihompy.write.photo_editor.editor.beauty;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.MotionEvent;

import com.pelridor.minihompy.R;
import com.weldedex.minihompy.write.x.view.XView;
import com.mellalio.x.gl.XGLSurfaceView;
import com.mellalio.x.gl.materials.NetSprite.XNetSprite;
import com.mellalio.x.gl.util.XBitmapUtil;

public class XBeautyMainPreView extends XView {
    /**
     * -1 means no sprite is registered; createSprite sets it from AddSprite and removeSprite puts
     * it back to -1.
     */
    int spriteId = -1;
    /**
     * Mode values compared against effectType; GLOW is the starting mode.
     */
    public static int GLOW = 0;
    public static int WRAP = 1;
    int effectType = GLOW;

    public XBeautyMainPreView(Context context, XGLSurfaceView glSurface) {
        super(context, glSurface);
    }

    @Override
    public void onInitScene(XGLSurfaceView glSurface) {
        super.onInitScene(glSurface);
    }

    public void onDestroy(){
        super.onDestroy();
    }

    public void setType(int type){
        effectType = type;
    }

    public void reset(){
        XNetSprite sp = (XNetSprite)GetSprite(spriteId);
        sp.resetMeshEdit();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        XNetSprite sp = null;
        // Masking strips the pointer-index bits so the switch sees only the action code;
        // secondary-pointer actions match no case here.
        switch (event.getAction() & MotionEvent.ACTION_MASK)
        {
            case MotionEvent.ACTION_DOWN:
                // In GLOW mode only the first press applies the effect, at the touch point with
                // 100.0f as the third argument, and up and move are ignored; in WRAP mode down,
                // move and up map to the sprite's touchDown, touchMove and touchUp.
                if(effectType == GLOW){
                    sp = (XNetSprite)GetSprite(spriteId);
                    sp.glow(event.getX(), event.getY(), 100.0f);
                }
                else{
                    sp = (XNetSprite)GetSprite(spriteId);
                    sp.touchDown(event.getX(), event.getY());
                }
                break;
            case MotionEvent.ACTION_UP:
                if(effectType == GLOW){

                }
                else{
                    sp = (XNetSprite)GetSprite(spriteId);
                    sp.touchUp();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if(effectType == GLOW){

                }else{
                    sp = (XNetSprite)GetSprite(spriteId);
                    sp.touchMove(event.getX(), event.getY(), 100.0f);
                }
                break;

        }

        // The event still reaches the base view whichever mode handled it.
        return super.onTouchEvent(event);
    }

    @Override
    public void ondraw(XGLSurfaceView glSurface) {
        super.ondraw(glSurface);

        // Skips frames drawn before the sprite is created or after it is removed.
        if(spriteId == -1) return;
        XNetSprite sp = (XNetSprite)GetSprite(spriteId);
        draw(sp, 0, 0, 1.0f);
    }

    private void createSprite(){
        // Deleting any earlier sprite first keeps at most one registered, so showing the view
        // twice does not stack sprites.
        removeSprite();
        Bitmap b = XBitmapUtil.getBitmap(getContext(), R.raw.efg);
        spriteId = AddSprite(new XNetSprite(), b);
    }

    private void removeSprite(){
        if(spriteId == -1) return;
        DeleteSprite(spriteId);
        spriteId = -1;
    }

    @Override
    public void setAniVisibility(boolean showOrHide, boolean ani) {
        // The sprite is created before the base call, so it already exists when the base view
        // starts showing.
        if(showOrHide)
            createSprite();

        super.setAniVisibility(showOrHide, ani);
    }

    @Override
    public void onVisibility(boolean show) {
        super.onVisibility(show);

        // Removing the sprite on hide means the next show rebuilds it from the resource, which
        // drops any mesh edits.
        if(!show)
            removeSprite();
    }
}
