/*
 * Shows one image inset 30 px on every side. The image's sprite is picked by index, and its alpha
 * follows an accelerating curve while the window shows or hides. setSpriteIndex stores the index
 * and applies it only if the image already exists. setAniVisibility applies it again on each show,
 * then builds a fresh animation and sets a 250 ms transition. ondraw maps the window's visible
 * rate through that animation to the image alpha before the base drawing runs.
 */
package com.weldedex.minihompy.write.photo_editor.editor.crop;

import android.content.Context;

import com.weldedex.minihompy.write.x.view.XImageView;
import com.weldedex.minihompy.write.x.view.XView;
import com.weldedex.minihompy.write.x.view.animation.XMoveAccelerateAnimation;
import com.weldedex.minihompy.write.x.view.animation.XMoveBaseAnimation;
import com.mellalio.x.gl.XGLSurfaceView;

public class XCropMainPreView extends XView {
    /**
     * -1 means no sprite chosen yet; while it stays -1, setSpriteId is never called.
     */
    int spriteIndex = -1;

    XImageView image;
    XMoveBaseAnimation animation;

    public XCropMainPreView(Context context, XGLSurfaceView surface) {
        super(context, surface);
    }

    @Override
    public void onInitScene(XGLSurfaceView surface) {
        super.onInitScene(surface);

        // The null check keeps repeated onInitScene calls from adding a second image.
        if(image == null) {
            image = new XImageView(getContext(), surface);
            image.setWidth(getWidth()-60);
            image.setHeight(getHeight()-60);
            image.setX(30);
            image.setY(30);
            image.onInitScene(surface);
            AddView(image);
        }
    }

    public void setSpriteIndex(int index) {
        spriteIndex = index;

        if(image != null && spriteIndex != -1) {
            image.setSpriteId(spriteIndex, 2);
        }
    }

    @Override
    public void onVisibility(boolean visible) {
        super.onVisibility(visible);
    }

    @Override
    public void ondraw(XGLSurfaceView surface) {
        // Alpha is driven only after the first setAniVisibility has created an animation; until
        // then the image keeps its own alpha.
        if(animation != null && image != null) {
            image.setAlpha(animation.getY(getWindowVisibleRate()));
        }

        super.ondraw(surface);
    }

    @Override
    public void setAniVisibility(boolean visible, boolean ani) {
        if(visible) {
            if(image != null && spriteIndex != -1) {
                // image is null if this runs before onInitScene; the stored index is applied on a later show.
                image.setSpriteId(spriteIndex, 2);
            }
        }

        super.setAniVisibility(visible, ani);

        // A new animation object is created on every visibility change, both show and hide.
        animation = new XMoveAccelerateAnimation();
        animation.setAnimation(0.f, 0.1f, 0.1f, 1.f, 1.f);
        setShowAndHideWindowAniTime(250.f);
    }

    public XImageView getImage() {
        return image;
    }
}
