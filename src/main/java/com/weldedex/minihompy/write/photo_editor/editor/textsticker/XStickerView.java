/*
 * Shows a sticker sprite that the user can drag, and a handle whose position sets the sprite's
 * size and rotation. Touches either move the sticker, which carries offsetX/offsetY and the handle
 * together, or move only the handle. Each ondraw draws the sprite with the current scale and
 * rotation, then works out new ones from the handle's distance and angle to the sprite centre.
 * setSprite must run once a sprite is present, because it seeds the handle position, diagonalAngle
 * and radius that ondraw divides and subtracts by.
 */
package com.weldedex.minihompy.write.photo_editor.editor.textsticker;

import android.content.Context;
import android.view.MotionEvent;

import com.weldedex.minihompy.write.x.view.XPoint;
import com.weldedex.minihompy.write.x.view.XView;
import com.mellalio.x.gl.XGLSurfaceView;
import com.mellalio.x.gl.materials.XSprite;

public class XStickerView extends XView{

	public interface OnStickerEventListener {
		public void onSelectSticker(XStickerView view);
	}
	
	// 기본 Status
	protected int mSpriteId = -1;
	
	// 이벤트 처리
	private OnStickerEventListener listener = null; 
	
	// 각종 현재 상태값
	int rotation=0;
	/**
	 * Derived in ondraw as handle distance divided by radius, so it is 1 when the handle sits on
	 * the unrotated corner.
	 */
	float scale = 1.0f;
	
	/**
	 * Handle centre in view coordinates; it moves with the sticker and alone during a rotate drag.
	 */
	float btnX;
	float btnY;
	/**
	 * Shift of the sprite centre from the view centre.
	 */
	float offsetX;
	float offsetY;
	boolean showFingerBtn = true;
	
	/**
	 * Whole degrees between the sprite's half-diagonal and the horizontal; it depends only on the
	 * sprite size.
	 */
	int diagonalAngle;
	/**
	 * Half the sprite diagonal in unscaled pixels.
	 */
	float radius;
	
	boolean moving = false;
	boolean rotating = false;
	XPoint lastTouch = new XPoint(0.0f, 0.0f);
	
	// 회전 대응을 위한 터치 포인트 처리
	double localX = 0.0;
	double localY = 0.0;

	public XStickerView(Context context, XGLSurfaceView view) {
		super(context, view);
	}

	public XStickerView(Context context, XGLSurfaceView view, float fWidth, float fHeight) {
		super(context, view, fWidth, fHeight);
	}
	
	public void setOnStickerBtnEventListener(OnStickerEventListener listener) {
		this.listener = listener;
	}
	
	/**
	 * Resetting the id makes a second call skip deleteSprite.
	 */
	public void onDestroy() {
		super.onDestroy();
		if(mSpriteId != -1) deleteSprite(mSpriteId);
		mSpriteId = -1;

	}
	
	public void onInitScene(XGLSurfaceView view) {
		super.onInitScene(view);
	}

	/**
	 * Puts the sprite centre at fYpos, since getCenterY is offsetY plus half the view height.
	 */
	public void setDefaultYpos(float fYpos) {
		
		offsetY = fYpos - (getHeight() / 2.0f);
	}
	
	/**
	 * Example: a 200x100 sprite in a 400x400 view gives a handle at (300,150), the top-right
	 * corner, with diagonalAngle 26 and radius about 111.8.
	 */
	protected void setSprite(int spriteId) {
		
		XPoint point = getButtonPosition();
		
		btnX = point.getX();
		btnY = point.getY();
		
		diagonalAngle = getDiagonalAngle();
		radius = getRadius();
	}
	
	public void ondraw(XGLSurfaceView view) {
		super.ondraw(view);
		
		if(mSpriteId == -1) return;
		
		// The same sprite index is read again below, so the sprite drawn this frame uses the scale
		// and rotation from the previous frame.
		XSprite sprite = (XSprite)GetSprite(mSpriteId);
		if(sprite == null) return;
		
		float width = sprite.getWidth();
		float height = sprite.getHeight();
		
		// Top-left of the scaled sprite, centred in the view and then shifted by the offsets.
		float translateX = (getWidth() - (width * scale)) / 2.0f + offsetX;
		float translateY = (getHeight() - (height * scale)) / 2.0f + offsetY;    
		// This works out to the view centre; the unscaled width cancels out.
		float centerX = (getWidth() - width)/2.0f + width / 2.0f;
		float centerY = (getHeight() - height)/2.0f + height / 2.0f;
		
		centerX += offsetX;
		centerY += offsetY;

		drawCutRotateXYZ(sprite, translateX, translateY, 0.0f, 0.0f, 
    			rotation, scale * width / 2.0f, scale * height / 2.0f, 0.0f, scale, 1.0f, 0.0f, 0.0f, width, height);

		float heightGap = Math.abs(btnY - centerY);
		float widthGap = Math.abs(btnX - centerX);
		
		float dx = btnX - centerX;
		float dy = btnY - centerY;
		
		// Angle of the handle from the centre, measured with absolute gaps, so it lies in 0..90
		// degrees; the quadrant is chosen below from the signs of dx and dy.
		double ad = Math.atan2(heightGap, widthGap);
		scale = (float)(Math.hypot(widthGap, heightGap) / radius);
		
		if(dx > 0) {
			// first and fourth quadrants
			if(dy < 0){
				// Handle up and right, as in the seed state: with gaps 100 and 50 this gives 360 -
				// (int)(26.57 - 26) = 360 and scale 111.8 / 111.8 = 1.
				rotation = 360 - (int)(Math.toDegrees(ad) - diagonalAngle);	
			} 
		  	else rotation = (int)(Math.toDegrees(ad) - diagonalAngle) + 2 * diagonalAngle;
        }
        else {
          // second and third quadrants
          if(dy < 0) {
            rotation = (int)(Math.toDegrees(ad) - diagonalAngle) + 180 + 2 * diagonalAngle;    
          }
          else 
          	rotation = -(int)(Math.toDegrees(ad) - diagonalAngle) + 180;	
        }
		
		// The handle is drawn centred on btnX/btnY, the same box isIndsideBtn tests.
		if(isShowFingerBtn()) {
			XSprite btnsprite = (XSprite)GetSprite(59);
			draw(btnsprite, btnX - btnsprite.getWidth()/2, btnY - btnsprite.getHeight()/2, 1.0f);
		}
	}

	public boolean isInside(float fX, float fY) {
		
		return super.isInside(fX, fY);
	}

	public boolean _onTouchEvent(MotionEvent me) {
		
		return super._onTouchEvent(me);
	}
	
	public void ShowFingerBtn(boolean show) {
		showFingerBtn = show;
	}
	
	public boolean isShowFingerBtn() {
		return showFingerBtn;
	}
	
	/**
	 * diagonalAngle and radius are recomputed from the sprite size, so a pure move leaves them
	 * unchanged.
	 */
	private void moveSticker(float dx, float dy) {
		
		offsetX += dx;
		offsetY += dy;
		
		btnX += dx; 
		btnY += dy;
		
		diagonalAngle = getDiagonalAngle();
		radius = getRadius();
	}
	
	/**
	 * Only the handle moves; the next ondraw turns the new position into scale and rotation.
	 */
	private void moveButton(float dx, float dy) {
		btnX += dx;
		btnY += dy;
	}
	
	/**
	 * Axis-aligned hit box of sprite 59 centred on the handle; it ignores rotation.
	 */
	public boolean isIndsideBtn(float fX,float fY) {
		
		XSprite sprite = (XSprite)GetSprite(59);
		
		float startX = btnX - sprite.getWidth()/2;
		float startY = btnY - sprite.getHeight()/2;
		float width = sprite.getWidth();
		float height = sprite.getHeight();
		
		return (startX <= fX && startY <= fY && (startX + width) >= fX && (startY + height) >= fY);
	}
	
	/**
	 * Hit test on the scaled but unrotated sprite box.
	 */
	public boolean _isInside(float fX, float fY) {
		
		XSprite sprite = (XSprite)GetSprite(mSpriteId);
		if(sprite == null) return false;
		
		float translateX = (getWidth() - (sprite.getWidth() * scale)) / 2.0f + offsetX;
		float translateY = (getHeight() - (sprite.getHeight() * scale)) / 2.0f + offsetY;
		float width = sprite.getWidth() * scale;
		float height = sprite.getHeight() * scale;
		
		return (translateX <= fX && translateY <= fY && (translateX + width) >= fX && (translateY + height) >= fY);
	}

	private XPoint getButtonPosition() {
		
		XSprite sprite = (XSprite)GetSprite(mSpriteId);
		
		XPoint point = new XPoint(0.0f, 0.0f);
		// Right edge and top edge of the unscaled sprite centred in the view, which is the
		// top-right corner.
		float x = (getWidth() - sprite.getWidth())/2.0f + sprite.getWidth();
		float y = (getHeight() - sprite.getHeight())/2.0f;
		
		point.setX(x + offsetX);
		point.setY(y + offsetY);
		
		return point;
	}
	
	private int getDiagonalAngle() {
		
		XSprite sprite = (XSprite)GetSprite(mSpriteId);
		float halfWidth = Math.abs(sprite.getWidth() / 2);
		float halfHeight = Math.abs(sprite.getHeight() / 2);

		double angle = Math.atan2(halfHeight, halfWidth);
		return (int)Math.toDegrees(angle);
	}
	
	/**
	 * Rotates the touch point by minus the rotation about the sprite centre, then tests it against
	 * the axis-aligned scaled box, so a touch on the rotated sticker counts as inside.
	 */
	private boolean isInsideRotated(float Xpos, float Ypos) {
		
		XSprite sprite = (XSprite)GetSprite(mSpriteId);
		if(sprite == null) return false;
		
	    double angle = -Math.toRadians(rotation);
	    double sin = Math.sin(angle);
	    double cos = Math.cos(angle);
	    
	    localX = getCenterX() + (Xpos - getCenterX()) * cos - (Ypos - getCenterY()) * sin;
	    localY = getCenterY() + (Xpos - getCenterX()) * sin + (Ypos - getCenterY()) * cos;

	    double minX = (double)(getCenterX() - getScaledWidth() / 2);
	    double maxX = (double)(getCenterX() + getScaledWidth() / 2);
	    double minY = (double)(getCenterY() - getScaledHeight() / 2);
	    double maxY = (double)(getCenterY() + getScaledHeight() / 2);

	    return (minX <= localX) && (localX <= maxX) && (minY <= localY) && (localY <= maxY);
	}
	
	private float getScaledWidth() {
		XSprite sprite = (XSprite)GetSprite(mSpriteId);
		if(sprite == null) return 0.0f;
		
		return sprite.getWidth() * scale;
	}
	
	private float getScaledHeight() {
		XSprite sprite = (XSprite)GetSprite(mSpriteId);
		if(sprite == null) return 0.0f;
		
		return sprite.getHeight() * scale;
	}
	
	private float getCenterX() {
    	return (float)(offsetX + getWidth()/2.0f); 	
	}
	
	private float getCenterY() {
        return (float)(offsetY + getHeight()/2.0f); 
	}
	
	private float getRadius() {
	    XSprite spr = (XSprite)GetSprite(mSpriteId);
	    return (float)Math.hypot(Math.abs(spr.getWidth()/2), Math.abs(spr.getHeight()/2));
	}
	
	private void notifySelected() {
		if(listener != null) {
			listener.onSelectSticker(this);
		}
	}
	
	/**
	 * Returns true only for an ACTION_DOWN it claims; the handle takes priority over the body, and
	 * a body hit also selects the sticker and shows the handle.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			{
				// refreshes localX / localY for the touch point
				isInsideRotated(event.getX(), event.getY());
				if(isShowFingerBtn() && isIndsideBtn(event.getX(), event.getY())) {
					rotating = true;
					lastTouch.setX(event.getX());
					lastTouch.setY(event.getY());
					return true;
				}
				else if(isInsideRotated(event.getX(), event.getY())) {
					moving = true;
					lastTouch.setX(event.getX());
					lastTouch.setY(event.getY());
					
					notifySelected();
					ShowFingerBtn(true);
					return true;
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			moving = false;
			rotating = false;
			break;
		case MotionEvent.ACTION_MOVE:
			{
				float x = event.getX();
				float y = event.getY();
				
		        // This equals x minus the last x, so a positive dx means the finger moved right.
		        float dx = -(lastTouch.getX() - x);
		        float dy = -(lastTouch.getY() - y);
		        
		        if(moving) {
		        	moveSticker(dx, dy);
		        }
		        else if(rotating) {
		        	moveButton(dx, dy);
		        }
		        
		        // Updated on every move, even when neither drag is active, so the delta never
		        // piles up across frames.
		        lastTouch.setX(x);
		        lastTouch.setY(y);
			}
			break;
		}
		
		return false;
	}

}
