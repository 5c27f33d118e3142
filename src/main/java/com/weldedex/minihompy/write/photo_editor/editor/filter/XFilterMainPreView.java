/*
 * Shows the photo being edited through a single full-size image child and applies the chosen GPU
 * filter to that photo's sprite. setSpriteIndex must supply an index before setFilter does
 * anything, and setFilterRate also waits until setFilter has stored a filter so it can reapply it
 * at a new strength. On a show, the image is rebound to the sprite and a new animation is built,
 * and ondraw uses its value as the image's alpha. On a hide, the sprite's filter is replaced with
 * a plain GPUImageFilter.
 */
package com.weldedex.minihompy.write.photo_editor.editor.filter;

import android.content.Context;

import com.weldedex.minihompy.write.x.view.XImageView;
import com.weldedex.minihompy.write.x.view.XView;
import com.weldedex.minihompy.write.x.view.animation.XMoveAccelerateAnimation;
import com.weldedex.minihompy.write.x.view.animation.XMoveBaseAnimation;
import com.mellalio.x.gl.XGLSurfaceView;
import com.mellalio.x.gl.materials.XSprite;
import com.mellalio.x.gl.newshader.GPUImageFilter;

public class XFilterMainPreView extends XView
{
    public XFilterMainPreView(Context context, XGLSurfaceView surface) {
        super(context, surface);
    }

    XImageView image;

    @Override
    public void onInitScene(XGLSurfaceView surface) {
        super.onInitScene(surface);

        // This guard stops a repeated onInitScene from adding a second image child.
        if (image == null) {
            image = new XImageView(getContext(), surface, getWidth(), getHeight());
            image.onInitScene(surface);
            AddView(image);
        }
    }

    int spriteIndex = -1;

    /**
     * The index may arrive before onInitScene creates the image; it is kept and bound when
     * setAniVisibility shows the view.
     */
    public void setSpriteIndex(int index) {
        spriteIndex = index;
        if (image != null && spriteIndex != -1) {
            image.setSpriteId(spriteIndex, 2);
        }
    }

    @Override
    public void onVisibility(boolean b) {
        super.onVisibility(b);

        // Hiding swaps in a base GPUImageFilter, so the sprite is left without the chosen effect.
        if (!b) {
            XSprite xSprite = (XSprite) GetSprite(spriteIndex);
            xSprite.setFilter(new GPUImageFilter());
        }
    }

    XMoveBaseAnimation animation;

    @Override
    public void ondraw(XGLSurfaceView surface) {
        if (animation != null && image != null) {
            // The fade value is applied only after setAniVisibility has built an animation.
            image.setAlpha(animation.getY(getWindowVisibleRate()));
        }

        super.ondraw(surface);
    }

    @Override
    public void setAniVisibility(boolean b, boolean isvisible) {
        super.setAniVisibility(b, isvisible);

        if (b) {
            if (spriteIndex != -1) {
                image.setSpriteId(spriteIndex, 2);
            }
        }

        // The same accelerating animation is built for both show and hide, and it runs for the
        // full 250 switch time.
        animation = new XMoveAccelerateAnimation();
        animation.setAnimation(0, 0.1f, 0.1f, 1, 1);
        setShowAndHideWindowAniTime(XFilterMainView.FILTER_WINDOW_SWITCH_ANIMATION_TIME);
    }

    GPUImageFilter filter;
    public void setFilter(GPUImageFilter filter, int percentage) {
        if (spriteIndex != -1) {
            this.filter = filter;

            XSprite xSprite = (XSprite) GetSprite(spriteIndex);
            xSprite.setFilter(filter);

            // The adjuster works on the filter the sprite now holds and sets its strength to the
            // given percentage.
            XFilterTools.FilterAdjuster adjuster = new XFilterTools.FilterAdjuster(xSprite.getFilter());
            adjuster.adjust(percentage);
        }
    }

    /**
     * Reapplies the stored filter and sets its strength to rate, with the fraction dropped, so
     * 37.8 becomes 37.
     */
    public void setFilterRate(float rate) {
        if (filter == null)
            return;

        XSprite xSprite = (XSprite) GetSprite(spriteIndex);
        if (this.filter != null)
            xSprite.setFilter(this.filter);

        XFilterTools.FilterAdjuster adjuster = new XFilterTools.FilterAdjuster(xSprite.getFilter());
        adjuster.adjust((int)rate);
    }

    public XImageView getImage() {
        return image;
    }

}
