/*
 * Shows one sprite in a rotatable image view and animates quarter turns and flips of it frame by
 * frame. setRotateAnimation records the mode, builds a decelerating curve from the image's current
 * angles and stamps a start time. ondraw samples that curve each frame for angle and scale, and
 * clears the start time when the turn ends, which lets the next request in. setAniVisibility
 * resets angles and scale, reapplies the sprite and creates the fade curve, and ondraw animates
 * nothing until that curve exists.
 */
package com.weldedex.minihompy.write.photo_editor.editor.rotate;

import android.content.Context;

import com.weldedex.minihompy.write.x.view.XRect;
import com.weldedex.minihompy.write.x.view.XRotateImageView;
import com.weldedex.minihompy.write.x.view.XView;
import com.weldedex.minihompy.write.x.view.animation.XMoveAccelerateAnimation;
import com.weldedex.minihompy.write.x.view.animation.XMoveBaseAnimation;
import com.weldedex.minihompy.write.x.view.animation.XMoveDeceletrateAnimation;
import com.mellalio.x.gl.XGLSurfaceView;

public class XRotateMainPreView extends XView
{
	XRotateImageView imageView;
	XMoveBaseAnimation rotateAnimation;
	XMoveBaseAnimation alphaAnimation;
	float imageScale;
	XRect drawRect;
	boolean isScaled;
	long animStartTime = 0;
	int rotateMode;

	/**
	 * -1 means no sprite; the index is kept so setAniVisibility can reapply it after resetting the
	 * angles.
	 */
	int spriteIndex = -1;

	public XRotateMainPreView(Context ctx, XGLSurfaceView view)
	{
		super(ctx, view);
	}
	
	@Override
	public void onInitScene(XGLSurfaceView view)
	{
		super.onInitScene(view);
		
		float margin = 30.0f;
		float width = getWidth() - margin * 2;
		float height = getHeight() - margin * 2;
		
		imageView = new XRotateImageView(getContext(), view, width, height);
		imageView.setX(margin);
		imageView.setY(margin);
		imageView.onInitScene(view);
		AddView(imageView);
	}

	public void setSpriteIndex(int index)
	{
		spriteIndex = index;
		applySpriteIndex(index);
	}

	/**
	 * Skips when no sprite is set or when onInitScene has not built the image view yet; otherwise
	 * imageScale is recomputed for the new sprite.
	 */
	private void applySpriteIndex(int index)
	{
		if (index != -1 && imageView != null)
		{
			imageView.setSpriteId(index, 2);
			updateImageScale();
		}
	}
	
	@Override
	public void onVisibility(boolean isVisible)
	{
		super.onVisibility(isVisible);
	}

	/**
	 * A taller rect fits its height into the view width less 100, a wider one fits its width into
	 * the view height less 100, and a square one keeps 1. imageScale is used when the image lies
	 * sideways. A null rect keeps the old values.
	 */
	private void updateImageScale()
	{
		drawRect = imageView.getDrawRect();
		if (drawRect != null)
		{
			if (drawRect.getHeight() >drawRect.getWidth())
			{
				imageScale = (getWidth() - 100)/drawRect.getHeight();
				isScaled = true;
			}
			else if (drawRect.getHeight() < drawRect.getWidth())
			{
				imageScale = (getHeight() - 100)/drawRect.getWidth();
				isScaled = true;
			}
			else
			{
				imageScale = 1.0f;
				isScaled = false;
			}
		}
	}
	
	@Override
	public void ondraw(XGLSurfaceView view)
	{
		if (alphaAnimation != null && imageView != null && animStartTime != 0)
		{
			float elapsed = System.currentTimeMillis() - animStartTime;
			// Modes 100 and 101 run for 170 ms and mode 102 for 320 ms; for example, 85 ms into a
			// quarter turn gives a rate of 0.5.
			float rate = elapsed/170.0f;
			
			// rotate modes: 100 and 101 turn the image in plane, 102 flips it
			switch(rotateMode)
			{
				case 102:
					rate = elapsed/320.0f;
					break;
				default:
					break;
			}
			
			if (rate < 1.0f)
			{
				switch(rotateMode)
				{
					case 100:
					case 101:
						imageView.setAngleZ(rotateAnimation.getX(rate));
						break;
					case 102:
						imageView.setAngleY(rotateAnimation.getX(rate));
						break;
					default:
						break;
				}
					
			}
			else
			{
				// At the end the angle snaps to the curve's destination, so the turn lands exactly
				// on it however late the frame comes.
				rate = 1.0f;
				float angle = rotateAnimation.getDestX();

				switch(rotateMode)
				{
					case 100:
					case 101:
						imageView.setAngleZ(angle);
						break;
					case 102:
						imageView.setAngleY(angle);
						break;
					default:
						break;
				}
				
				// An X flip of 180 is folded into Z; for example, Z 270 becomes 450, wrapped to
				// 90, and X returns to 0.
				if (imageView.getAngleX() == 180)
				{
					angle = imageView.getAngleZ() + 180;
					
					if (angle >= 360)
						angle = angle - 360;
					
					imageView.setAngleX(0);
					imageView.setAngleZ(angle);
				}

				animStartTime = 0;
			}
			
			rotateAnimation.getY(rate);
			// The scale comes from the curve's Y at the same rate, and that rate is clamped to 1
			// once the turn has ended.
			imageView.setScale(rotateAnimation.getY(rate));
		}
		
		// Fades the image with the window's visible rate through the accelerating curve, whether
		// or not a turn is running.
		if (alphaAnimation != null && imageView != null)
			imageView.setAlpha(alphaAnimation.getY(getWindowVisibleRate()));
		
		super.ondraw(view);
	}
	
	@Override
	public void setAniVisibility(boolean isVisible, boolean useAni)
	{
		super.setAniVisibility(isVisible, useAni);
		
		// Showing starts from zero angles and scale 1, then reapplying the sprite refreshes
		// imageScale for it.
		if (isVisible == true)
		{
			InitAngle();
			initScale();
		}

		if (isVisible == true) {
			if (spriteIndex != -1)
				applySpriteIndex(spriteIndex);
		}
		
		alphaAnimation = new XMoveAccelerateAnimation();
		alphaAnimation.setAnimation(0, 0.1f, 0.1f, 1.0f, 1.0f);
		
		setShowAndHideWindowAniTime(250.0f);
	}
	
	public XRotateImageView getImage()
	{
		return imageView;
	}
	
	/**
	 * Accepted only when no turn is running and the image exists. ondraw reads the curve's X as
	 * the angle and its Y as the scale. When the target angle f is 90 or 270, imageScale is passed
	 * beside f and 1 beside the start angle; otherwise the two scales swap places.
	 */
	public void setRotateAnimation(int rotate)
	{
		if (animStartTime == 0 && imageView != null)
		{
			rotateMode = rotate;
			rotateAnimation = new XMoveDeceletrateAnimation();

			switch(rotate)
			{
				case 100:
				{
					// When the image is flipped on Y, mode 100 turns Z the other way; for example,
					// Z 270 gives 360, which is set to 0, so the call gets -90, imageScale, 0, 1.
					if (imageView.getAngleY() == 180)
					{
						float f = imageView.getAngleZ() + 90;
						
						if (f > 360)
							f = 90;

						if (f == 360)
							f = 0;
						
						if (f != 90 && f != 270)
							rotateAnimation.setAnimation(0, f - 90, imageScale, f, 1);
						else
							rotateAnimation.setAnimation(0, f - 90, 1, f, imageScale);
					}
					else
					{
						// Unflipped case: Z 0 gives -90, which is set to 270, so the call gets
						// 360, 1, 270, imageScale.
						float f = imageView.getAngleZ() - 90;
						
						if (f < 0)
							f = 270;
						
						if (f == 360)
							f = 0;

						if (f != 90 && f != 270)
							rotateAnimation.setAnimation(0, f + 90, imageScale, f, 1);
						else				
							rotateAnimation.setAnimation(0, f + 90, 1, f, imageScale);
					}
					
					break;
				}
				case 101:
				{
					if (imageView.getAngleY() == 180)
					{
						float f = imageView.getAngleZ() - 90;
						
						if (f < 0)
							f = 270;

						if (f == 360)
							f = 0;
						
						if (f != 90 && f != 270)
							rotateAnimation.setAnimation(0, f + 90, imageScale, f, 1);
						else
							rotateAnimation.setAnimation(0, f + 90, 1, f, imageScale);
					}
					else				
					{
						float f = imageView.getAngleZ() + 90;
						
						if (f > 360)
							f = 90;

						if (f == 360)
							f = 0;
						
						if (f != 90 && f != 270)
							rotateAnimation.setAnimation(0, f - 90, imageScale, f, 1);
						else
							rotateAnimation.setAnimation(0, f - 90, 1, f, imageScale);
					}
					break;
				}
				case 102:
					
					// A flip adds 180 to Y, wrapping to 0 or 180; both ends use imageScale when Z
					// is sideways and 1 otherwise.
					float f = imageView.getAngleY() + 180;
					
					if (f > 360)
						f = 180;

					if (f == 360)
						f = 0;
					
					if (imageView.getAngleZ() == 90 || imageView.getAngleZ() == 270)
						rotateAnimation.setAnimation(0, imageView.getAngleY(), imageScale, f, imageScale);
					else
						rotateAnimation.setAnimation(0, imageView.getAngleY(), 1, f, 1);

					break;

				default:
					break;
			}

			animStartTime = System.currentTimeMillis();
		}
	}
	
	public int getAngleZ()
	{
		return (int)imageView.getAngleZ();
	}

	public int getAngleY()
	{
		return (int)imageView.getAngleY();
	}

	public void InitAngle()
	{
		imageView.setAngleX(0);
		imageView.setAngleY(0);
		imageView.setAngleZ(0);
	}

	public void initScale()
	{
		imageView.setScale(1.0f);
	}

	public void resetImageView()
	{
	}
}
