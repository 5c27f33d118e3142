/*
 * Renders a button from sprite indices, with a normal look and a look used while it is pressed or
 * marked selected. An optional icon is drawn centered over the background. The setSprite overloads
 * size the view to the normal sprite and record the other indices. Click handling reaches the
 * registered listener through onClickUp.
 */
package com.weldedex.minihompy.write.x.view;

import android.content.Context;
import android.view.MotionEvent;

import com.mellalio.x.gl.XGLSurfaceView;
import com.mellalio.x.gl.materials.XBaseSprite;

public class XButtonView extends XView {
	/**
	 * Each sprite index below uses -1 for "not set"; ondraw skips any index still at -1, except
	 * the normal background, whose null sprite is skipped instead.
	 */
	protected int mSpriteNomalIndex = -1;
    protected int mSpriteClickIndex = -1;
   	protected int mSelectClicCoverInedx = -1;
    protected int mSpriteNomalIcon = -1;
    protected int mSpriteClickIcon = -1;
	float iconOffsetX = 0, iconOffsetY = 0;
	/**
	 * When true, the button keeps its pressed look even without a touch, and also shows the cover
	 * sprite.
	 */
	boolean selected = false;
	
    public interface OnClickListener
    {
        void onClick(XView xView);
    }

    private OnClickListener clickListener = null;
    
    public XButtonView(Context context, XGLSurfaceView surfaceView) {
        super(context, surfaceView);
    }

    public XButtonView(Context context, XGLSurfaceView surfaceView, float x, float y) {
        super(context, surfaceView, x, y);
    }

    public void setOnClickListener(OnClickListener l)
    {
        clickListener = l;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }	
    
    public void setSelect(boolean select) {
    	selected = select;
    }
    
    public boolean isSelect() {
    	return selected;
    }

	/**
	 * The view takes its width and height from the normal sprite, so the sprite must already be
	 * registered at this index.
	 */
	public void setSprite(int index) {
		mSpriteNomalIndex = index;

        XBaseSprite s = GetSprite(mSpriteNomalIndex);
        setWidth(s.getWidth());
        setHeight(s.getHeight());
	}
	
	public void setSprite(int nNomalIndedx, int nClickIndedx) {
		mSpriteNomalIndex = nNomalIndedx;

        XBaseSprite s = GetSprite(mSpriteNomalIndex);
        setWidth(s.getWidth());
        setHeight(s.getHeight());

		mSpriteClickIndex = nClickIndedx;
	}
	
	/**
	 * Only the normal icon is set here, so unless setIconSprite supplies one, nothing is drawn
	 * over the pressed background. The icon is centered, e.g. width 100 and icon width 40 give
	 * iconOffsetX = 30.
	 */
	public void setSprite(int nNomalIndedx, int nClickIndedx, int nIconIndedx) {
		mSpriteNomalIndex = nNomalIndedx;
		mSpriteNomalIcon = nIconIndedx;

        XBaseSprite s = GetSprite(mSpriteNomalIndex);
        setWidth(s.getWidth());
        setHeight(s.getHeight());

        XBaseSprite icon = GetSprite(mSpriteNomalIcon);
        iconOffsetX = (getWidth() - icon.getWidth())/2.0f;
        iconOffsetY = (getHeight() - icon.getHeight())/2.0f;

        
        mSpriteClickIndex = nClickIndedx;
         
	}
	
	/**
	 * Same as the three-argument form, but it also records a separate icon for the pressed state;
	 * both icons share the offsets computed from the normal icon.
	 */
	public void setSprite(int nNomalIndedx, int nClickIndedx, int nNormalindex, int nClickIndex2) {
		mSpriteNomalIndex = nNomalIndedx;
		mSpriteNomalIcon = nNormalindex;
		mSpriteClickIcon = nClickIndex2;

        XBaseSprite s = GetSprite(mSpriteNomalIndex);
        setWidth(s.getWidth());
        setHeight(s.getHeight());

        XBaseSprite icon = GetSprite(mSpriteNomalIcon);
        iconOffsetX = (getWidth() - icon.getWidth())/2.0f;
        iconOffsetY = (getHeight() - icon.getHeight())/2.0f;

        
        mSpriteClickIndex = nClickIndedx;
         
	}
	
	/**
	 * Offsets use the current width and height, so call this after setSprite has sized the view;
	 * the click icon is centered with the normal icon's offsets.
	 */
	public void setIconSprite(int nNomalIndedx, int nClickIndedx ) {
		mSpriteNomalIcon = nNomalIndedx;
		mSpriteClickIcon = nClickIndedx;
         
		if (mSpriteNomalIcon != -1) {
	        XBaseSprite icon = GetSprite(mSpriteNomalIcon);
	        iconOffsetX = (getWidth() - icon.getWidth())/2.0f;
	        iconOffsetY = (getHeight() - icon.getHeight())/2.0f;
		}
	}
	
	public void setSelectCoverSprite(int coverindex) {
		mSelectClicCoverInedx = coverindex;
	}
	
	@Override
	public void onInitScene(XGLSurfaceView mSurfaceView) {
		super.onInitScene(mSurfaceView);
	}

	@Override
	public void ondraw(XGLSurfaceView mSurfaceView) {
		super.ondraw(mSurfaceView);

		// Pressed and selected share one branch: background, then icon, then the cover (selected
		// only). Later draws paint over earlier ones.
		if (isClickNow() || selected) {
			if (mSpriteClickIndex != -1) {
				XBaseSprite s = GetSprite(mSpriteClickIndex);
	            if(s != null) 
	            	draw(s, getWindowX() + getAniX(), getWindowY() + getAniY(), getAlpha() * getAniAlpha());
	        } 

			if (mSpriteClickIcon != -1) {	
				XBaseSprite s = GetSprite(mSpriteClickIcon);
	            if(s != null) 
	            	draw(s, getWindowX() + getAniX() + iconOffsetX, getWindowY() + getAniY() + iconOffsetY, getAlpha() * getAniAlpha());
			}
			
			if (selected) {
		        if (mSelectClicCoverInedx != -1) {
		            XBaseSprite s = GetSprite(mSelectClicCoverInedx);
		            if(s != null) 
		            	draw(s, getWindowX() + getAniX(), getWindowY() + getAniY(), getAlpha() * getAniAlpha());
		        }
			}
		} else {
			XBaseSprite normal = GetSprite(mSpriteNomalIndex);
			if(normal != null) 
				draw(normal, getWindowX() + getAniX(), getWindowY() + getAniY(), getAlpha() * getAniAlpha());
			
			if (mSpriteNomalIcon != -1) {
				XBaseSprite s = GetSprite(mSpriteNomalIcon);
				if(s != null) 
					draw(s, getWindowX() + getAniX() + iconOffsetX, getWindowY() + getAniY() + iconOffsetY, getAlpha() * getAniAlpha());
			}			
		}
	}
	
	@Override
	public void onClickUp() {
		// The listener runs before the base class handles the release.
		if(clickListener != null)
            clickListener.onClick(this);
		
		super.onClickUp();
	}
	
	@Override
	public boolean _onTouchEvent(MotionEvent event) {
		return super._onTouchEvent(event);
	}
	
    @Override
    public boolean onTouchEvent(MotionEvent event) {
    	return super.onTouchEvent(event);
    }
}
