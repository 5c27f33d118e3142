/*
 * Owns one EGL display connection and one OpenGL ES 2 context, and creates window surfaces with
 * the config chosen for that context. The constructor initialises the display, picks an 8-bit RGBA
 * ES2 config (recordable when asked) and creates the context. Callers then create a surface, make
 * it current, draw, set a presentation time for encoder surfaces, and swap buffers. Surfaces must
 * be destroyed with releaseSurface before release tears down the context and display.
 */
package com.allerio.apps.popcorn.ui.video10.grafika;

import android.graphics.SurfaceTexture;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLExt;
import android.opengl.EGLSurface;
import android.view.Surface;

import timber.log.Timber;

/**
 * An EGL display and OpenGL ES 2 context. With {@link #FLAG_RECORDABLE} its surfaces can feed a
 * video encoder.
 */
public final class EglCore {

    /** The surfaces will be handed to MediaCodec. */
    public static final int FLAG_RECORDABLE = 0x01;

    private static final int EGL_RECORDABLE_ANDROID = 0x3142;

    /**
     * EGL_NO_DISPLAY marks a released or never-initialised core; release checks it before tearing
     * anything down.
     */
    private EGLDisplay eglDisplay = EGL14.EGL_NO_DISPLAY;
    private EGLContext eglContext = EGL14.EGL_NO_CONTEXT;
    private EGLConfig eglConfig = null;

    /**
     * @param sharedContext a context to share textures with, or null
     * @param flags         0 or {@link #FLAG_RECORDABLE}
     */
    public EglCore(EGLContext sharedContext, int flags) {
        if (sharedContext == null) {
            // EGL expects EGL_NO_CONTEXT, not null, when nothing is shared.
            sharedContext = EGL14.EGL_NO_CONTEXT;
        }
        eglDisplay = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        if (eglDisplay == EGL14.EGL_NO_DISPLAY) {
            throw new RuntimeException("unable to get EGL14 display");
        }
        int[] version = new int[2];
        if (!EGL14.eglInitialize(eglDisplay, version, 0, version, 1)) {
            eglDisplay = null;
            throw new RuntimeException("unable to initialize EGL14");
        }

        // The pair EGL_NONE, 0 near the end is a free slot: the recordable flag overwrites it and
        // the last EGL_NONE still ends the list, while without the flag the list ends at the first
        // EGL_NONE.
        int[] attribList = {
                EGL14.EGL_RED_SIZE, 8,
                EGL14.EGL_GREEN_SIZE, 8,
                EGL14.EGL_BLUE_SIZE, 8,
                EGL14.EGL_ALPHA_SIZE, 8,
                EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
                EGL14.EGL_NONE, 0,
                EGL14.EGL_NONE
        };
        if ((flags & FLAG_RECORDABLE) != 0) {
            // Of the 13 entries, length - 3 and length - 2 are indices 10 and 11, the
            // placeholder's key and value.
            attribList[attribList.length - 3] = EGL_RECORDABLE_ANDROID;
            attribList[attribList.length - 2] = 1;
        }
        EGLConfig[] configs = new EGLConfig[1];
        int[] numConfigs = new int[1];
        // Only one config is asked for, and the call can succeed yet find none, hence the count
        // check.
        if (!EGL14.eglChooseConfig(eglDisplay, attribList, 0, configs, 0, configs.length, numConfigs, 0)
                || numConfigs[0] < 1) {
            throw new RuntimeException("unable to find a suitable EGLConfig");
        }
        eglConfig = configs[0];

        int[] contextAttribs = {
                EGL14.EGL_CONTEXT_CLIENT_VERSION, 2,
                EGL14.EGL_NONE
        };
        // Client version 2 matches the ES2 renderable bit requested in the config.
        eglContext = EGL14.eglCreateContext(eglDisplay, eglConfig, sharedContext, contextAttribs, 0);
        checkEglError("eglCreateContext");
    }

    /** Frees the context and display; surfaces made from it must be released first. */
    public void release() {
        if (eglDisplay != EGL14.EGL_NO_DISPLAY) {
            // Unbinding first lets the context be destroyed at once instead of being deferred
            // while it is current.
            EGL14.eglMakeCurrent(eglDisplay, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
            EGL14.eglDestroyContext(eglDisplay, eglContext);
            EGL14.eglReleaseThread();
            EGL14.eglTerminate(eglDisplay);
        }
        eglDisplay = EGL14.EGL_NO_DISPLAY;
        eglContext = EGL14.EGL_NO_CONTEXT;
        eglConfig = null;
    }

    public void releaseSurface(EGLSurface eglSurface) {
        EGL14.eglDestroySurface(eglDisplay, eglSurface);
    }

    /** A surface drawing into the given Surface or SurfaceTexture. */
    public EGLSurface createWindowSurface(Object surface) {
        if (!(surface instanceof Surface) && !(surface instanceof SurfaceTexture)) {
            throw new RuntimeException("invalid surface: " + surface);
        }
        int[] surfaceAttribs = {EGL14.EGL_NONE};
        // Uses the config picked in the constructor, so the surface matches the context's pixel
        // format and recordable setting.
        EGLSurface eglSurface = EGL14.eglCreateWindowSurface(eglDisplay, eglConfig, surface, surfaceAttribs, 0);
        checkEglError("eglCreateWindowSurface");
        if (eglSurface == null) {
            throw new RuntimeException("surface was null");
        }
        return eglSurface;
    }

    public void makeCurrent(EGLSurface eglSurface) {
        // The same surface serves for both drawing and reading.
        if (!EGL14.eglMakeCurrent(eglDisplay, eglSurface, eglSurface, eglContext)) {
            throw new RuntimeException("eglMakeCurrent failed");
        }
    }

    public boolean swapBuffers(EGLSurface eglSurface) {
        return EGL14.eglSwapBuffers(eglDisplay, eglSurface);
    }

    /** The time stamp, in nanoseconds, the encoder gives the next frame of the surface. */
    public void setPresentationTime(EGLSurface eglSurface, long nsecs) {
        // The time applies to the frame handed over by the next swapBuffers on that surface.
        EGLExt.eglPresentationTimeANDROID(eglDisplay, eglSurface, nsecs);
    }

    public int querySurface(EGLSurface eglSurface, int what) {
        int[] value = new int[1];
        // what is an EGL attribute such as EGL14.EGL_WIDTH; if the query fails the result stays 0.
        EGL14.eglQuerySurface(eglDisplay, eglSurface, what, value, 0);
        return value[0];
    }

    private void checkEglError(String msg) {
        int error = EGL14.eglGetError();
        // Only the latest EGL error is read, and only after the create calls; other calls report
        // failure through their return values.
        if (error != EGL14.EGL_SUCCESS) {
            Timber.e("%s: EGL error: 0x%s", msg, Integer.toHexString(error));
            throw new RuntimeException(msg + ": EGL error: 0x" + Integer.toHexString(error));
        }
    }
}
