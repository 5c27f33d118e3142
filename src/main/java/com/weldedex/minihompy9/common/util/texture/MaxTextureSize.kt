/*
 * Reads the GPU's largest texture edge. load wraps query, raises its answer to at least MIN_SIZE
 * and turns any throwable into MIN_SIZE. query sets up an EGL display, config, context and
 * surface, reads GL_MAX_TEXTURE_SIZE, and releases them in reverse order through nested finally
 * blocks.
 */
package com.weldedex.minihompy9.common.util.texture

import android.opengl.GLES10
import javax.microedition.khronos.egl.EGL10
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.egl.EGLContext

/**
 * Largest texture edge the GPU accepts, read through a throw-away 1x1 pbuffer EGL context because
 * GL queries answer 0 without a current context. Never less than 2048.
 */
object MaxTextureSize {
    private const val MIN_SIZE = 2048

    @JvmStatic
    fun load(): Int = try {
        // A device reporting 4096 gives 4096; a query that returns 0 gives 2048.
        maxOf(query(), MIN_SIZE)
    } catch (e: Throwable) {
        MIN_SIZE
    }

    private fun query(): Int {
        val egl = EGLContext.getEGL() as EGL10
        val display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY)
        // This return needs no cleanup, because nothing has been initialized yet; load then falls
        // back to MIN_SIZE.
        if (display == EGL10.EGL_NO_DISPLAY || !egl.eglInitialize(display, IntArray(2))) return 0
        try {
            val configs = arrayOfNulls<EGLConfig>(1)
            val count = IntArray(1)
            // Asks for any config that can back a pbuffer surface; one config is enough.
            val attributes = intArrayOf(EGL10.EGL_SURFACE_TYPE, EGL10.EGL_PBUFFER_BIT, EGL10.EGL_NONE)
            if (!egl.eglChooseConfig(display, attributes, configs, 1, count) || count[0] == 0) return 0
            val config = configs[0]
            val context = egl.eglCreateContext(display, config, EGL10.EGL_NO_CONTEXT, null)
            val surface = egl.eglCreatePbufferSurface(display, config, intArrayOf(EGL10.EGL_WIDTH, 1, EGL10.EGL_HEIGHT, 1, EGL10.EGL_NONE))
            try {
                // The return value is read before the finally block runs, so releasing the context
                // afterwards does not affect it.
                if (!egl.eglMakeCurrent(display, surface, surface, context)) return 0
                val value = IntArray(1)
                GLES10.glGetIntegerv(GLES10.GL_MAX_TEXTURE_SIZE, value, 0)
                return value[0]
            } finally {
                // The context is released from the thread before it is destroyed; EGL defers
                // destroying a context that is still current.
                egl.eglMakeCurrent(display, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT)
                egl.eglDestroySurface(display, surface)
                egl.eglDestroyContext(display, context)
            }
        } finally {
            // Runs after the inner cleanup, so the display is terminated last on every path that
            // got past eglInitialize.
            egl.eglTerminate(display)
        }
    }
}
