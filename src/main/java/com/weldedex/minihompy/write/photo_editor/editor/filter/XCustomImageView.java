/*
 * Image view that adds a solid color sprite the size of the view when the scene is set up and uses
 * it as the background. onDestroy deletes that sprite. The value -1 marks that no sprite is held,
 * so the delete runs at most once.
 */
package com.weldedex.minihompy.write.photo_editor.editor.filter;

import android.content.Context;

import com.weldedex.minihompy.write.x.view.XImageView;
import com.mellalio.x.gl.XGLSurfaceView;
import com.mellalio.x.gl.materials.XSimpleColorSprite;

public class XCustomImageView extends XImageView{
	int backgroundSpriteId = -1;
	public XCustomImageView(Context context, XGLSurfaceView surfaceView,
			float w, float h) {
		super(context, surfaceView, w, h);
	}
	
	@Override
	public void onInitScene(XGLSurfaceView surfaceView) {
		super.onInitScene(surfaceView);
		backgroundSpriteId = AddSprite(new XSimpleColorSprite(), 1.0f,1.0f,1.0f,1.0f, getWidth(), getHeight());
		setBackgroundIndex(backgroundSpriteId);
	}
		
	@Override
	public void setSpriteId(int id, int factoryId) {
		super.setSpriteId(id, factoryId);
		// Records the id in this view's own mSpriteId as well, after the base class has handled
		// it.
		mSpriteId = id;
	}

	@Override
	public void ondraw(XGLSurfaceView surfaceView) {
		super.ondraw(surfaceView);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if ( backgroundSpriteId != -1 )
		{
			DeleteSprite(backgroundSpriteId);
			// Resetting to -1 keeps a second onDestroy from deleting an id that may have been
			// reused.
			backgroundSpriteId = -1;
		}
	}

}
