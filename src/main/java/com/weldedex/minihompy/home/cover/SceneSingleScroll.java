/*
 * Scrolls a bitmap larger than the screen back and forth along one axis. setCenter picks
 * horizontal or vertical from the bitmap size. drawScene maps elapsed time to an offset. Each
 * EndScene restarts the timer and reverses direction, so the image moves back and forth between
 * its two edges. setAnimationScroll can hold it centered instead.
 */
package com.weldedex.minihompy.home.cover;

import android.graphics.Canvas;

/**
 *
 * 배경화면 사진 설점후 자동으로 스크롤 되게 만들다.~
 *
 */
public class SceneSingleScroll extends Scene {
    private static int stateHorizontalOut = 0;
    private static int stateHorizontalIn = 1;
    private static int stateVerticalOut = stateHorizontalIn + 1;
    private static int stateVerticalIn = stateVerticalOut + 1;

    /**
     * This is only the starting state; setCenter overwrites it once the bitmap size is known.
     */
    int state = stateHorizontalOut;
	/**
	 * When false, drawScene skips the offset logic and draws the bitmap centered on centerX and
	 * centerY.
	 */
	boolean animationEnabled = true;
    public SceneSingleScroll() {
        setSwitchingDuTime(0.0f);
        SCROLL_PER_MSEC = 0.02f;
    }

    public void setCenter(float centerX, float centerY) {
        super.setCenter(centerX, centerY);
        if(getScrollType(bitmapItem.getWidth(), bitmapItem.getHeight()) == 1)
            state = stateHorizontalOut;
        else
            state = stateVerticalOut;


    }

    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    protected void drawSwitching(Canvas canvas, float currTime) {
        drawScene(canvas, 0.0f);
    }

    @Override
        public void EndScene(boolean nextScene) {
        // Whatever nextScene is, this always resets startTime and sets running, and it never calls
        // the base EndScene, so the scroll simply starts again in the other direction.
        startTime = System.currentTimeMillis();
        running = true;
        if(getScrollType(bitmapItem.getWidth(), bitmapItem.getHeight()) == 1) {
            if (state == stateHorizontalOut) {
                state = stateHorizontalIn;
            }
            else {
                state = stateHorizontalOut;
            }
        }
        else {
            if (state == stateVerticalOut) {
                state = stateVerticalIn;
            }
            else {
                state = stateVerticalOut;
            }
        }
    }

    protected void drawScene(Canvas canvas, float currTime) {
        float scale = calFullScreenBitmapScale(bitmapItem.getWidth(), bitmapItem.getHeight(), true);
        float marginLen = getMarginLen(bitmapItem.getWidth(), bitmapItem.getHeight(), scale);
        // This is the ratio of elapsed time to scene time. It is clamped to 1 below, so the image
        // stays at the edge until EndScene flips the state.
        float percentDone = currTime / (float)getSceneDuTime();
        float posX = centerX - (scale * (float)bitmapItem.getWidth() / 2.0f);
        float posY = centerY - (scale * (float)bitmapItem.getHeight() / 2.0f);
		if(animationEnabled)
		{
	        if (percentDone > 1.0f) percentDone = 1.0f;
	
	        if (state == stateHorizontalOut) {
	            // With marginLen 300 at percentDone 0.25 this gives -75. The matching in state
	            // gives -300 + 75 = -225 and moves back toward 0.
	            posX = -(marginLen * (percentDone));
	        }
	        else if (state == stateHorizontalIn) {
	            posX = -marginLen+(marginLen *percentDone);
	        }
	        else if (state == stateVerticalOut) {
	            posY = -marginLen*(percentDone);
	        }
	        else if (state == stateVerticalIn) {
	            posY = -marginLen+(marginLen * percentDone);
	        }
	        
		}
        bitmapItem.draw(canvas, posX, posY, 0.0f, 1.0f, scale);
        
    }
    
    /**
     * Takes effect on the next drawScene. EndScene keeps flipping the state while animation is
     * off.
     */
    public void setAnimationScroll(boolean animation) 
    {
    	animationEnabled = animation;
    }

}
