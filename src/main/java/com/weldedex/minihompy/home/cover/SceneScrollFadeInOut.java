/*
 * Pans a bitmap that is larger than the screen along one axis. setCenter reads the bitmap size, so
 * bitmapItem must be set first; it picks the axis and the starting state. drawScene turns elapsed
 * time into an offset for the current state. EndScene with nextScene true flips between the out
 * and in states, so each later scene runs in the opposite direction.
 */
package com.weldedex.minihompy.home.cover;

import android.graphics.Canvas;

public class SceneScrollFadeInOut extends Scene {
    /**
     * There are four state codes, 0 to 3. A scroll type of 1 selects the two horizontal states and
     * any other value selects the vertical ones.
     */
    private static int stateHorizontalOut = 0;
    private static int stateHorizontalIn = 1;
    private static int stateVerticalOut = stateHorizontalIn + 1;
    private static int stateVerticalIn = stateVerticalOut + 1;

    int state = stateHorizontalOut;
    public SceneScrollFadeInOut() {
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

    /**
     * Draws a still frame at time zero, which is the start position of the current state.
     */
    protected void drawSwitching(Canvas canvas, float currTime) {
        drawScene(canvas, 0.0f);
    }

    @Override
    public void EndScene(boolean nextScene) {

        // Only the false case reaches the base class. The true case just reverses direction within
        // the current axis.
        if (nextScene == false) {
            super.EndScene(nextScene);
        }
        else {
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
    }

    protected void drawScene(Canvas canvas, float currTime) {
        float scale = calFullScreenBitmapScale(bitmapItem.getWidth(), bitmapItem.getHeight(), true);
        float marginLen = getMarginLen(bitmapItem.getWidth(), bitmapItem.getHeight(), scale);
        float percentDone = currTime / (float)getSceneDuTime();
        float posX = centerX - (scale * (float)bitmapItem.getWidth() / 2.0f);
        float posY = centerY - (scale * (float)bitmapItem.getHeight() / 2.0f);
        // Example with marginLen 200 halfway through: the out state gives -100 and the in state
        // gives -200 + 100 = -100. At the end, out rests at -200 and in rests at 0. The other axis
        // keeps its centered position.
        if (percentDone > 1.0f) percentDone = 1.0f;

        if (state == stateHorizontalOut) {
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
        bitmapItem.draw(canvas, posX, posY, 0.0f, 1.0f, scale);
    }

}
