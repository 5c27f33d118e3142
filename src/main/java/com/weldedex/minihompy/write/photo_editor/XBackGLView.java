/*
 * A GL surface that draws and edits one sprite, fetched through GetSprite(spriteIndex) and cast to
 * XNetSprite. editType, set by setType, chooses the touch behaviour. In modeNone a press calls
 * glow. With any other value, presses, moves and releases go to the sprite's touchDown, touchMove
 * and touchUp. Each ondraw draws the sprite and attaches an emboss filter to it.
 */
package com.weldedex.minihompy.write.photo_editor;

import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.mellalio.x.gl.XGLSurfaceView;
import com.mellalio.x.gl.materials.NetSprite.XNetSprite;
import com.mellalio.x.gl.newshader.GPUImageEmbossFilter;

public class XBackGLView extends XGLSurfaceView {
	/**
	 * The three indices start at -1 and are not reassigned in this class, so spriteIndex keeps -1
	 * unless it is set from elsewhere in the package.
	 */
	int primaryIndex = -1;
	int secondaryIndex = -1;
	int spriteIndex = -1;
	
	final int modeNone = 0;
	final int modeEdit = 1;

	float strength = 0.0f;
	
	public XBackGLView(Context context, float s) {
		super(context, s);
	}

	public void onInitScene() {
		super.onInitScene();
	}
	
	@Override
	public void onChangeScreenSize(int w, int h) {
		super.onChangeScreenSize(w, h);
	}

	public void onSurfaceCreated() {
		super.onSurfaceCreated();
	}
	
	int editType = modeNone;
	public void ondraw() {
		super.ondraw();
		// Each frame creates a new GPUImageEmbossFilter, sets it on the sprite and then sets its
		// intensity to 1.0.
		XNetSprite drawSprite = (XNetSprite)GetSprite(spriteIndex);
		draw(drawSprite, 10.0f, 10.0f, 1.0f, 1.0f);
		GPUImageEmbossFilter mEmbossFilter;
		mEmbossFilter = new GPUImageEmbossFilter();
	drawSprite.setFilter(mEmbossFilter);

		mEmbossFilter.setIntensity(1.0f);
	}
	
	public void setFilter() {
		
	}
	
	public boolean onGlKeyEvent(int keyCode, KeyEvent event) {
		return super.onGlKeyEvent(keyCode, event);
	}

	public boolean onGlTouchEvent(MotionEvent event) {
		// ACTION_MASK strips the pointer-index bits, so the switch sees plain down, move and up.
		// Other actions, such as secondary-pointer events, match no case.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			if(editType == modeNone)
				((XNetSprite)GetSprite(spriteIndex)).glow(event.getX(), event.getY(), 100.0f);
			else ((XNetSprite)GetSprite(spriteIndex)).touchDown(event.getX(), event.getY());
			break;
		case MotionEvent.ACTION_MOVE:
			if(editType == modeNone)
				break;
			((XNetSprite)GetSprite(spriteIndex)).touchMove(event.getX(), event.getY(), 100.0f);
		    break;
		case MotionEvent.ACTION_UP:
			if(editType == modeNone)
				break;
			((XNetSprite)GetSprite(spriteIndex)).touchUp();
		    break;
		}
		
		// The sprite handling has no effect on the return value, which is always the base class's.
		return super.onGlTouchEvent(event);
	}

	public void resetMeshEdit() {
		((XNetSprite)GetSprite(spriteIndex)).resetMeshEdit();
	}
	
	/**
	 * There is no range check, so any value other than modeNone (0) behaves as editing.
	 */
	public void setType(int type) {
		editType = type;
	}
}
