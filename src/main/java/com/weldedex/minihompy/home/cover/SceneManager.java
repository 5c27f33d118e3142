/*
 * Holds the scenes and the index of the current one: initScene builds them, setBitmap and
 * setCenter fill them in any order, and onDraw, called each frame, picks a scene that has a
 * bitmap, restarts or advances it once isSceneDone, and then delegates the drawing. The center is
 * kept here as well, so a scene that receives its bitmap later still gets it.
 */
package com.weldedex.minihompy.home.cover;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs the scenes of the cover slide show: a single image pans back and forth (unless its scroll
 * animation is off); several images are shown one after another, each panning once, in a loop
 * (switching is off while the scroll animation is off). Scenes without a bitmap yet are skipped.
 */
public class SceneManager {
    private final Context context;
    private final List<Scene> scenes = new ArrayList<>();
    private int current = 0;
    private float centerX;
    private float centerY;
    private boolean singleSceneScrollAni = true;
    private boolean scrollAni = true;

    public SceneManager(Context context) {
        this.context = context;
    }

    /**
     * Prepares count empty scenes; bitmaps arrive later through setBitmap.
     */
    public void initScene(int count) {
        scenes.clear();
        current = 0;
        for (int i = 0; i < count; i++) {
            // Exactly one slot gives a SceneSingleScroll with the current single-scroll setting;
            // any other count gives SceneScrollFadeInOut for every slot, and a count of 0 leaves
            // the list empty so onDraw does nothing.
            if (count == 1) {
                SceneSingleScroll scene = new SceneSingleScroll();
                scene.setAnimationScroll(singleSceneScrollAni);
                scenes.add(scene);
            } else {
                scenes.add(new SceneScrollFadeInOut());
            }
        }
    }

    public void setBitmap(int index, Bitmap bitmap) {
        if (index < 0 || index >= scenes.size()) {
            return;
        }
        Scene scene = scenes.get(index);
        scene.setBitmap(bitmap);
        // The center is applied only once it is known; until then, a later setCenter reaches this
        // scene because it now has a bitmap.
        if (centerX > 0 && centerY > 0) {
            scene.setCenter(centerX, centerY);
        }
    }

    public void setCenter(float centerX, float centerY) {
        this.centerX = centerX;
        this.centerY = centerY;
        // Scenes without a bitmap are skipped here and get the center from setBitmap instead.
        for (Scene scene : scenes) {
            if (scene.hasBitmap()) {
                scene.setCenter(centerX, centerY);
            }
        }
    }

    public void setSingleSceneScrollAni(boolean enable) {
        singleSceneScrollAni = enable;
        // Also applied to a scene that already exists; otherwise the flag takes effect at the next
        // initScene.
        if (scenes.size() == 1 && scenes.get(0) instanceof SceneSingleScroll) {
            ((SceneSingleScroll) scenes.get(0)).setAnimationScroll(enable);
        }
    }

    public void setScrollAni(boolean enable) {
        // Read only in onDraw: when off, a finished scene restarts in place instead of advancing.
        scrollAni = enable;
    }

    public void onDraw(Canvas canvas) {
        if (scenes.isEmpty()) {
            return;
        }
        Scene scene = scenes.get(current);
        // When the current scene has no bitmap, the manager tries once to move to one that has; if
        // none has a bitmap, this frame draws nothing.
        if (!scene.hasBitmap()) {
            advance();
            scene = scenes.get(current);
            if (!scene.hasBitmap()) {
                return;
            }
        }
        if (scene.isSceneDone()) {
            // With one scene, or with scrollAni off, the same scene is ended and restarted.
            scene.EndScene(true);
            if (scenes.size() > 1 && scrollAni) {
                advance();
                scene = scenes.get(current);
            }
            // Restarting resets the clock, so the next switching phase and pan begin from this
            // frame.
            scene.start();
        }
        scene.onDraw(canvas);
    }

    /**
     * Moves to the next scene that has a bitmap, if any.
     */
    private void advance() {
        int size = scenes.size();
        // The search walks forward with wrap-around and ends at current itself; for example, with
        // size 3 and current 2 it checks 0, 1, then 2. If no scene has a bitmap, current is
        // unchanged.
        for (int step = 1; step <= size; step++) {
            int next = (current + step) % size;
            if (scenes.get(next).hasBitmap()) {
                current = next;
                return;
            }
        }
    }
}
