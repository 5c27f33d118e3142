/*
 * Base for cover slides that handles timing and geometry: setCenter supplies half the view size,
 * setBitmap wraps the image, and onDraw starts the clock on the first draw and hands elapsed time
 * to the subclass's drawSwitching or drawScene. getSceneDuTime and isSceneDone derive the timing
 * from how far the scaled bitmap overflows the view, and SceneManager polls them to decide when to
 * move on. Nothing is drawn until both a bitmap and a positive center are set.
 */
package com.weldedex.minihompy.home.cover;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * One slide of the cover slide show: a bitmap scaled to cover the view and panned across the
 * part that overflows it. A scene first draws its switching phase (switchingDuTime ms), then
 * pans for getSceneDuTime() ms at SCROLL_PER_MSEC pixels per ms; SceneManager ends it and moves
 * on.
 */
public abstract class Scene {

    /** Panning speed in pixels per millisecond. */
    protected float SCROLL_PER_MSEC = 0.02f;

    protected BitmapItem bitmapItem;
    /**
     * Half the view width and height; the view measures centerX*2 by centerY*2.
     */
    protected float centerX;
    protected float centerY;
    protected long startTime;
    protected boolean running = false;
    /**
     * Defaults to 0, so a scene without setSwitchingDuTime goes straight to panning.
     */
    private float switchingDuTime = 0.0f;

    public void setSwitchingDuTime(float switchingDuTime) {
        this.switchingDuTime = switchingDuTime;
    }

    public void setBitmap(Bitmap bitmap) {
        // Null clears the bitmap, which makes hasBitmap false so SceneManager skips this scene.
        bitmapItem = bitmap != null ? new BitmapItem(bitmap) : null;
    }

    public boolean hasBitmap() {
        return bitmapItem != null;
    }

    public void setCenter(float centerX, float centerY) {
        this.centerX = centerX;
        this.centerY = centerY;
    }

    public void start() {
        // Wall-clock start time; every later phase is measured from it.
        startTime = System.currentTimeMillis();
        running = true;
    }

    /**
     * Ends the scene; subclasses use nextScene to turn the pan around for the next showing.
     */
    public void EndScene(boolean nextScene) {
        running = false;
    }

    /**
     * Pan length in milliseconds: the overflow divided by the speed, at least one second.
     */
    public long getSceneDuTime() {
        if (bitmapItem == null) {
            return 1000;
        }
        float scale = calFullScreenBitmapScale(bitmapItem.getWidth(), bitmapItem.getHeight(), true);
        float margin = getMarginLen(bitmapItem.getWidth(), bitmapItem.getHeight(), scale);
        // Example: a 1080x1920 view (center 540, 960) and a 1000x1000 bitmap give fill scale
        // max(1.08, 1.92) = 1.92, scaled width 1920 and an overflow of 840 px, so 840 / 0.02 =
        // 42000 ms. A bitmap with the view's aspect ratio overflows by 0 and gets the 1000 ms
        // minimum.
        return Math.max(1000, (long) (margin / SCROLL_PER_MSEC));
    }

    /**
     * Whether the switching phase and the pan of the running scene are over.
     */
    public boolean isSceneDone() {
        // A scene that was never started or has been ended is never reported as done.
        return running && System.currentTimeMillis() - startTime >= switchingDuTime + getSceneDuTime();
    }

    public void onDraw(Canvas canvas) {
        // A center of 0 means the view size is not known yet.
        if (bitmapItem == null || centerX <= 0 || centerY <= 0) {
            return;
        }
        if (!running) {
            // The first draw starts the clock when start() has not been called.
            start();
        }
        float elapsed = System.currentTimeMillis() - startTime;
        if (elapsed < switchingDuTime) {
            drawSwitching(canvas, elapsed);
        } else {
            drawScene(canvas, elapsed - switchingDuTime);
        }
    }

    protected abstract void drawSwitching(Canvas canvas, float currTime);

    protected abstract void drawScene(Canvas canvas, float currTime);

    /**
     * 1 when a bitmap of this size, covering the view, overflows it sideways (pan horizontally),
     * 2 when it overflows it up and down.
     */
    protected int getScrollType(int width, int height) {
        float viewWidth = centerX * 2;
        float viewHeight = centerY * 2;
        // Example: a 1600x900 bitmap (ratio 1.78) in a 1080x1920 view (ratio 0.56) gives 1; equal
        // ratios give 2, and getMarginLen then returns 0.
        return (float) width / height > viewWidth / viewHeight ? 1 : 2;
    }

    /**
     * Scale that makes the bitmap cover the whole view (fill true) or fit inside it.
     */
    protected float calFullScreenBitmapScale(int width, int height, boolean fill) {
        float sx = centerX * 2 / width;
        float sy = centerY * 2 / height;
        // Covering takes the larger axis ratio, so one side matches the view and the other
        // overflows; fitting takes the smaller.
        return fill ? Math.max(sx, sy) : Math.min(sx, sy);
    }

    /**
     * How far the scaled bitmap overflows the view along its scroll direction.
     */
    protected float getMarginLen(int width, int height, float scale) {
        if (getScrollType(width, height) == 1) {
            return Math.max(0, width * scale - centerX * 2);
        }
        return Math.max(0, height * scale - centerY * 2);
    }

    /**
     * A bitmap drawn at a position with rotation, alpha and scale.
     */
    public static class BitmapItem {
        private final Bitmap bitmap;
        private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

        BitmapItem(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        public int getWidth() {
            return bitmap.getWidth();
        }

        public int getHeight() {
            return bitmap.getHeight();
        }

        public void draw(Canvas canvas, float x, float y, float angle, float alpha, float scale) {
            // save and restore keep these transforms from reaching later draws; translate comes
            // before rotate, so the bitmap turns about its top-left corner at (x, y).
            canvas.save();
            canvas.translate(x, y);
            canvas.rotate(angle);
            canvas.scale(scale, scale);
            // alpha is expected in 0..1 and maps to 0..255; 1 gives fully opaque.
            paint.setAlpha((int) (alpha * 255));
            canvas.drawBitmap(bitmap, 0, 0, paint);
            canvas.restore();
        }
    }
}
