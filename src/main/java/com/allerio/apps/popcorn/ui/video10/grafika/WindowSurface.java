/*
 * Ties one EGL window surface to the EglCore that created it from a Surface. The constructor
 * creates the EGL surface right away, and every other method forwards the stored handle to
 * EglCore: make current, swap, presentation timestamp and size queries. release hands the EGL
 * surface back to EglCore, resets the handle to EGL_NO_SURFACE and, only if releaseSurface was
 * set, also releases the Surface.
 */
package com.allerio.apps.popcorn.ui.video10.grafika;

import android.opengl.EGL14;
import android.opengl.EGLSurface;
import android.view.Surface;

/**
 * An EGL surface over a window Surface (the preview, or an encoder's input).
 */
public class WindowSurface {

    private final EglCore eglCore;
    private EGLSurface eglSurface = EGL14.EGL_NO_SURFACE;
    private Surface surface;
    /**
     * True when this object owns the Surface and must release it. False leaves that to whoever
     * supplied it.
     */
    private final boolean releaseSurface;

    /**
     * @param releaseSurface whether {@link #release()} also releases the Surface
     */
    public WindowSurface(EglCore eglCore, Surface surface, boolean releaseSurface) {
        this.eglCore = eglCore;
        this.eglSurface = eglCore.createWindowSurface(surface);
        this.surface = surface;
        this.releaseSurface = releaseSurface;
    }

    public void makeCurrent() {
        eglCore.makeCurrent(eglSurface);
    }

    public boolean swapBuffers() {
        return eglCore.swapBuffers(eglSurface);
    }

    /**
     * The value is in nanoseconds and is passed with this surface's handle to EglCore.
     */
    public void setPresentationTime(long nsecs) {
        eglCore.setPresentationTime(eglSurface, nsecs);
    }

    /**
     * Width and height are queried from EGL on each call, not cached.
     */
    public int getWidth() {
        return eglCore.querySurface(eglSurface, EGL14.EGL_WIDTH);
    }

    public int getHeight() {
        return eglCore.querySurface(eglSurface, EGL14.EGL_HEIGHT);
    }

    public void release() {
        eglCore.releaseSurface(eglSurface);
        eglSurface = EGL14.EGL_NO_SURFACE;
        // Once surface is null, a repeated release skips the Surface step.
        if (surface != null) {
            if (releaseSurface) {
                surface.release();
            }
            surface = null;
        }
    }
}
