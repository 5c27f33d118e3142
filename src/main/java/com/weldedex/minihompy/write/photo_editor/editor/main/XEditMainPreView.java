/*
 * Draws a single preview sprite, built during scene init from a raw bitmap resource, at the view
 * origin on every frame.
 */
package com.weldedex.minihompy.write.photo_editor.editor.main;

import android.content.Context;
import android.graphics.Bitmap;

import com.pelridor.minihompy.R;
import com.weldedex.minihompy.write.x.view.XView;
import com.mellalio.x.gl.XGLSurfaceView;
import com.mellalio.x.gl.materials.XSprite;
import com.mellalio.x.gl.util.XBitmapUtil;

public class XEditMainPreView extends XView
{
	/**
	 * Stays -1 until onInitScene stores the sprite id, so ondraw depends on init having run first.
	 */
	int previewSpriteId = -1;
	
	public XEditMainPreView(Context context, XGLSurfaceView surface)
	{
		super(context, surface);
	}
	
	@Override
	public void onInitScene(XGLSurfaceView view)
	{
		super.onInitScene(view);
		
		Bitmap bitmap = XBitmapUtil.getBitmap(getContext(), R.raw.efg);
		
		previewSpriteId = AddSprite(new XSprite(), bitmap);
	}
	
	
	public void ondraw(XGLSurfaceView view)
	{
		super.ondraw(view);
		
		XSprite sprite = (XSprite)GetSprite(previewSpriteId);
		
		draw(sprite, 0, 0, 1.0f);
		
	}
}
