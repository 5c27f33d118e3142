/*
 * A text sticker that renders its string into a bitmap and shows it as a sprite, with an outline
 * box drawn around it while in text-input mode. Text and colour changes never touch sprites
 * directly: setText only stores a pending bitmap or a pending clear, and the next ondraw applies
 * them, so all sprite work happens in the drawing pass. setInputTextComplete sets a flag that
 * ondraw turns into a switch to STICKER_MODE after that frame. Each time a sprite is built, the
 * listener is told its width and height.
 */
package com.weldedex.minihompy.write.photo_editor.editor.textsticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.weldedex.minihompy.write.x.view.XRect;
import com.weldedex.minihompy.write.x.view.XRectView;
import com.mellalio.x.gl.XGLSurfaceView;
import com.mellalio.x.gl.materials.XSprite;

public class XTextStickerView extends XStickerView {

	public  static final int TEXT_INPUT = 0;
	public  static final int STICKER_MODE = 1;
	public static final int DEFAULT_TEXT_COLOR = Color.WHITE;
	public static final int TEXT_INPUT_BOX_MARGIN = 5;
	XRectView rectView;

	/**
	 * The width limit passed to the text bitmap renderer.
	 */
	int maxTextWidth = 200;

	/**
	 * The pending bitmap, consumed and cleared by makeSprite on the next ondraw.
	 */
	Bitmap reserveBitmap = null;
	boolean clearPending = false;

	boolean inputComplete = false;
	String text = "";
	int textColor = DEFAULT_TEXT_COLOR;

	int type = STICKER_MODE;
	private OnTextStickerEventListener listener = null;
	public void setOnTextStickerBtnEventListener(OnTextStickerEventListener l) {
		listener = l;
	}

	public XTextStickerView(Context context, XGLSurfaceView view) {
		super(context, view);
	}
	
	public XTextStickerView(Context context, XGLSurfaceView view, float x, float y) {
		super(context, view, x, y);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onInitScene(XGLSurfaceView view) {
		super.onInitScene(view);
		rectView = new XRectView(getContext(), getSurfaceView());
		rectView.setStyle(0);
		rectView.setLineColor(0xFFFFFF);
		rectView.onInitScene(getSurfaceView());
		rectView.setEnableTouchEvent(true);
		rectView.setAlpha(0.7f);
		rectView.setPosition(250, 200);
		setType(TEXT_INPUT);
	}
	
	public void setMaxTextWidth(int width) {
		maxTextWidth = width;
	}

	public interface OnTextStickerEventListener{
		void onMakeTextSprite(XTextStickerView v, float width, float height);
	}

	public void setReserveMakeSprite(Bitmap b) {
		reserveBitmap = b;
	}

	public void setResrveclearSprite(){
		clearPending = true;
	}

	private void clearSprite() {
		// A sprite is deleted only if one exists, but the flag is cleared either way so an old
		// request cannot fire later.
		if (clearPending && mSpriteId != -1) {
			deleteSprite(mSpriteId);
			mSpriteId = -1;
		}
		clearPending = false;
	}

	private void makeSprite() {
		if ( reserveBitmap == null ) return;
		// The previous sprite is deleted before its replacement is added, so each text change
		// leaves only one sprite.
		if ( mSpriteId != -1 ) {
			deleteSprite(mSpriteId);
			mSpriteId = -1;
		}

		mSpriteId = AddSprite(new XSprite(), reserveBitmap);
		setSprite(mSpriteId);
		onMakeTextSprite(reserveBitmap.getWidth(), reserveBitmap.getHeight());
		// Cleared so the same bitmap is not turned into another sprite on the next frame.
		reserveBitmap = null;
	}

	protected void onMakeTextSprite(float w, float h) {
		if (listener != null)
			listener.onMakeTextSprite(this, w, h);
	}

	public void changeColor(int color) {
		textColor = color;
		// Re-renders the current text in the new colour; empty text queues a clear instead.
		setText(text);
	}

	public void setText(String t) {
		text = t;
		if (t != null && t.length() > 0) {
            // ondraw runs makeSprite before clearSprite, so a clear left pending here would delete
            // the sprite just built from this text.
            clearPending = false;
            setReserveMakeSprite(XTextBitmapUtil.makeTextBitmap(t, 200, textColor, (int) maxTextWidth));
		} else {
			setResrveclearSprite();
		}
	}

	public void setInputTextComplete(String t) {
		inputComplete = true;
		setText(t);

		ShowFingerBtn(true);
	}

	public void setType(int t) {
        type = t;
        switch (type) {
            case TEXT_INPUT:
                rectView.setVisibility(true);
                ShowFingerBtn(false);
                break;
            case STICKER_MODE:
                rectView.setVisibility(false);
                break;
        }
    }

	public int getType() {
		return type;
	}

	@Override
	public void ondraw(XGLSurfaceView view) {
		super.ondraw(view);
		if (type == TEXT_INPUT) {
			drawRect(view);
		}
		makeSprite();
		clearSprite();
        
		// The type change waits until after this frame, so the input box is still drawn on the
		// frame that completes input.
		if (inputComplete) {
			inputComplete = false;
			setType(STICKER_MODE);
		}
	}
	private void drawRect(XGLSurfaceView view){
	    if(mSpriteId == -1) return;

		XSprite s = (XSprite)GetSprite(mSpriteId);
		if(s != null){
			// The box is the sprite plus a 5 margin on each side; a 120x40 sprite gives a 130x50
			// box.
			XRect r = new XRect(0, 0, s.getWidth()+TEXT_INPUT_BOX_MARGIN*2, s.getHeight()+TEXT_INPUT_BOX_MARGIN*2);

			rectView.setRect(r);

			// The box is centred horizontally and around y = 200: with a view 600 wide and a
			// 120x40 sprite, startX = 240, the box x = 235 and the box y = 200 - 25 = 175.
			float startX = (getWidth() - s.getWidth()) / 2;
			rectView.setX(startX - TEXT_INPUT_BOX_MARGIN);
            rectView.setY(200 - (s.getHeight()/2 + TEXT_INPUT_BOX_MARGIN));

			rectView.ondraw(view);
		}
	}

}
