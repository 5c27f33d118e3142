/*
 * Button that shows a filter thumbnail by applying a GPU filter to its normal-state sprite at the
 * filter's preview strength.
 */
package com.weldedex.minihompy.write.photo_editor.editor.filter;

import android.content.Context;

import com.weldedex.minihompy.write.x.view.XButtonView;
import com.mellalio.x.gl.XGLSurfaceView;
import com.mellalio.x.gl.materials.XSprite;
import com.mellalio.x.gl.newshader.GPUImageFilter;

public class XfilterButtonView extends XButtonView
{
    public XfilterButtonView(Context context, XGLSurfaceView surface) {
        super(context, surface);
    }

    public XfilterButtonView(Context context, XGLSurfaceView surface, float w, float h) {
        super(context, surface, w, h);
    }

    @Override
    public void ondraw(XGLSurfaceView surface) {
        super.ondraw(surface);
    }

    GPUImageFilter filter;
    public void setFilter(GPUImageFilter filter) {
        // Nothing is stored or applied until the button has a normal sprite. The strength used is
        // getShowPreviewPercent, the same value XFilterMainView gives the slider when this filter
        // is picked.
        if (mSpriteNomalIndex != -1) {
            this.filter = filter;

            XSprite xSprite = (XSprite) GetSprite(mSpriteNomalIndex);
            xSprite.setFilter(filter);

            XFilterTools.FilterAdjuster adjuster = new XFilterTools.FilterAdjuster(xSprite.getFilter());
            adjuster.adjust(adjuster.getShowPreviewPercent());
        }
    }
}
