/*
 * An ImageView whose visibility and animation start can wait for the first layout pass, and which
 * carries an inner Animation that spins a view around its horizontal axis.
 * startAnimationWhenWidgetReady sets widgetReady to false and registers a one-shot layout
 * listener; when that listener fires it resets the flag, shows the view and calls runAnimation.
 * Window visibility changes and animation callbacks update the same flags.
 */
package com.allerio.apps.popcorn.widget.layout;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.weldedex.minihompy9.common.base.BaseImageView;

public class AnimatedImageView extends BaseImageView implements Animation.AnimationListener{
	private int animationType = -1;
	private int animationDuration = 1500;
	private boolean animating =false;
	/**
	 * False only between startAnimationWhenWidgetReady and the first global layout; clearAnimation
	 * and onAnimationEnd set it back to true.
	 */
	private boolean widgetReady = true;
	private Animation animation = null;
    public AnimatedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);        
    }
    
    @Override
    public void setAnimation(Animation animation) {
    	// The field keeps the animation before it is handed on to the superclass.
    	this.animation = animation;
    	super.setAnimation(animation);
    }

	public void startAnimationWhenWidgetReady() {
    	widgetReady = false;
        ViewTreeObserver vto = getViewTreeObserver();
        if (vto.isAlive()) {
            // The listener removes itself on its first call, so each call of this method reacts to
            // one layout pass only.
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @SuppressLint("NewApi")
				@SuppressWarnings("deprecation")
				@Override
                public void onGlobalLayout() {
                    ViewTreeObserver obs = getViewTreeObserver();
                    // removeOnGlobalLayoutListener exists only from Jelly Bean on; older platforms
                    // need the deprecated removeGlobalOnLayoutListener.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        obs.removeOnGlobalLayoutListener(this);
                    } else {
                        obs.removeGlobalOnLayoutListener(this);
                    }
                    widgetReady = true;
                    AnimatedImageView.this.setVisibility(View.VISIBLE);
					AnimatedImageView.this.runAnimation();
                }
            });
        } else {
        	// With no live observer, the view is shown at once, without waiting for layout and
        	// without calling runAnimation.
        	setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Showing the window calls runAnimation; hiding it clears the animation, which also sets
        // widgetReady back to true.
        if (visibility == VISIBLE) {
            runAnimation();
        } else {
            clearAnimation();
        }
    }
    
	private synchronized void runAnimation() {
	}
	
	public void setAnimationType(int type){
		animationType = type;
	}
	
	public void setAnimationDuration(int time){
		animationDuration = time;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		animating = true;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		animating = false;
		widgetReady = true;
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void clearAnimation() {
		super.clearAnimation();
		widgetReady = true;
	}
	
	
	/**
	 * Rotates the view about the X axis from 720 to 0 degrees, which is two full turns.
	 */
	public class AnimationFlip3d extends Animation {
		        private final float fromDegrees = 720;
		        private final float toDegrees = 0;
		        private final float pivotX;
		        private final float pivotY;
		
		        private Camera camera;
		
		        public AnimationFlip3d(final View baseView) {
		            // pivot is the centre of the enclosing image view, not of baseView
		            pivotX = AnimatedImageView.this.getMeasuredWidth() / 2f; // center by X
		            // Measured sizes are 0 before the first measure pass, so an instance built
		            // earlier pivots on the top-left corner.
		            pivotY = AnimatedImageView.this.getMeasuredHeight() / 2f; // center by Y
		        }
		
		        @Override
		        public void initialize(final int width, final int height, final int parentWidth,
		                final int parentHeight) {
		            super.initialize(width, height, parentWidth, parentHeight);
		            // Each initialize creates a new Camera, and applyTransformation relies on it.
		            camera = new Camera();
		        }
		
		        @Override
		        protected void applyTransformation(final float interpolatedTime, final Transformation transformation) {
		            // calculate the current angle
		            final float degrees = fromDegrees + (toDegrees - fromDegrees) * interpolatedTime; 
		            final float centerX = pivotX;
		            final float centerY = pivotY;
		            final Camera camera = this.camera;
		            final Matrix matrix = transformation.getMatrix();
		            // At interpolatedTime 0.5 the angle is 720 − 720 × 0.5 = 360; save and restore
		            // keep the rotation from piling up across frames.
		            camera.save();
		            camera.rotateX(degrees);
		            camera.getMatrix(matrix);
		            camera.restore();
		            // Moving the pivot to the origin before the rotation and back after it makes
		            // the view turn about its centre.
		            matrix.preTranslate(-centerX, -centerY); // align the matrix to the object upper left
		            matrix.postTranslate(centerX, centerY); // move back the object on its orig position
		
		        }

    }

}
