/*
 * All GL work runs on one HandlerThread: other threads only post to glHandler, and the camera's
 * frame callback posts drawFrame there. Each frame is drawn onto this view, read back for the
 * publisher when publishing, then drawn onto the encoder surface if one is set. startGLThread
 * blocks until setup ends so the caller can take the new texture at once. stopGLThread posts the
 * teardown and waits up to a second. The encoder surface crosses threads through a volatile
 * pending field.
 */
package com.allerio.apps.popcorn.ui.live.engine;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.AttributeSet;
import android.view.SurfaceHolder;

import com.allerio.apps.popcorn.ui.video10.grafika.EglCore;
import com.allerio.apps.popcorn.ui.video10.grafika.FullFrameRect;
import com.allerio.apps.popcorn.ui.video10.grafika.Texture2dProgram;
import com.allerio.apps.popcorn.ui.video10.grafika.WindowSurface;

import net.ossrs.yasea.RtmpSrsPublisher;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import timber.log.Timber;

/**
 * The broadcaster's camera view. {@link #startGLThread()} starts a GL thread that owns the
 * camera's {@link SurfaceTexture} ({@link #getSurfaceTexture()}) and draws each camera frame on
 * this view (mirrored for the front camera). With a publisher and {@link #setPublish(boolean)}
 * on, every frame is also read back, turned into NV21 and handed to the publisher.
 */
public class SurfaceView extends android.view.SurfaceView implements SurfaceHolder.Callback,
        SurfaceTexture.OnFrameAvailableListener {

    private HandlerThread glThread;
    /**
     * Null whenever no GL thread runs; callers copy it to a local before posting, because
     * stopGLThread can clear it at any time.
     */
    private Handler glHandler;
    /**
     * This and the GL objects below are created in setUpGl and released in releaseGl, both on the
     * GL thread, and are null outside that span.
     */
    private EglCore eglCore;
    private WindowSurface windowSurface;
    private FullFrameRect fullFrameRect;
    private int textureId;
    private SurfaceTexture surfaceTexture;
    private final float[] transform = new float[16];
    private final float[] mirrored = new float[16];
    private final float[] product = new float[16];

    /**
     * Written by any thread, and read on the GL thread when the EGL surface is rebuilt.
     */
    private volatile android.view.Surface pendingEncoderSurface;
    private WindowSurface encoderSurface;

    private volatile boolean frontMode = false;
    private volatile boolean publish = false;
    private RtmpSrsPublisher publisher;

    private ByteBuffer pixelBuffer;
    /**
     * Reused while the frame size stays the same; the yuv array handed to the publisher is
     * overwritten by the next frame.
     */
    private byte[] rgba;
    private byte[] yuv;

    public SurfaceView(Context context) {
        super(context);
    }

    public SurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The front camera's picture is shown mirrored, as in a mirror. */
    public void setCameraFrontMode(boolean frontMode) {
        this.frontMode = frontMode;
    }

    /** Whether frames go to the publisher given to {@link #startGLThread(RtmpSrsPublisher)}. */
    public void setPublish(boolean publish) {
        this.publish = publish;
    }

    /**
     * Also draws every frame into {@code surface} (a video encoder's input), or stops that when
     * null.
     */
    public void setEncoderSurface(android.view.Surface surface) {
        // Kept even without a GL thread; setUpGl applies it at the next start.
        pendingEncoderSurface = surface;
        Handler handler = glHandler;
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    updateEncoderSurface();
                }
            });
        }
    }

    private void updateEncoderSurface() {
        if (encoderSurface != null) {
            // Any previous EGL surface is released first, so passing the same surface again builds
            // a fresh one; with no EGL context yet, nothing is built until setUpGl calls this.
            encoderSurface.release();
            encoderSurface = null;
        }
        if (pendingEncoderSurface != null && eglCore != null) {
            encoderSurface = new WindowSurface(eglCore, pendingEncoderSurface, false);
        }
    }

    /** The texture the camera previews into; valid after {@link #startGLThread()}. */
    public SurfaceTexture getSurfaceTexture() {
        return surfaceTexture;
    }

    /** Starts (or restarts) drawing, for preview only. */
    public void startGLThread() {
        startGLThread(null);
    }

    /** Starts (or restarts) drawing; frames go to {@code publisher} while publishing is on. */
    public void startGLThread(RtmpSrsPublisher publisher) {
        // Restarting releases the old texture, so the camera must be given the new one from
        // getSurfaceTexture.
        stopGLThread();
        this.publisher = publisher;
        glThread = new HandlerThread("LiveSurfaceGL");
        glThread.start();
        glHandler = new Handler(glThread.getLooper());
        final CountDownLatch ready = new CountDownLatch(1);
        glHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    setUpGl();
                } catch (RuntimeException e) {
                    Timber.e(e, "LiveSurface: GL setup failed");
                } finally {
                    ready.countDown();
                }
            }
        });
        // If setup fails or takes longer than three seconds, this returns anyway, and
        // getSurfaceTexture can still be null.
        try {
            // The caller hands the texture to the camera right after this returns.
            ready.await(3, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private void setUpGl() {
        // FLAG_RECORDABLE asks for an EGL config that can also render into a video encoder's input
        // surface.
        eglCore = new EglCore(null, EglCore.FLAG_RECORDABLE);
        windowSurface = new WindowSurface(eglCore, getHolder().getSurface(), false);
        // The context must be current before the shader program and texture are created.
        windowSurface.makeCurrent();
        fullFrameRect = new FullFrameRect(new Texture2dProgram(Texture2dProgram.ProgramType.TEXTURE_EXT));
        textureId = fullFrameRect.createTextureObject();
        surfaceTexture = new SurfaceTexture(textureId);
        surfaceTexture.setOnFrameAvailableListener(this);
        updateEncoderSurface();
    }

    @Override
    public void onFrameAvailable(SurfaceTexture texture) {
        Handler handler = glHandler;
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    drawFrame();
                }
            });
        }
    }

    private void drawFrame() {
        // After releaseGl these are null, so frames posted before a stop are ignored.
        if (eglCore == null || surfaceTexture == null) {
            return;
        }
        try {
            // Made current again because the encoder surface was current at the end of the
            // previous frame.
            windowSurface.makeCurrent();
            // Latches the newest camera frame into the texture, which needs this thread's current
            // context.
            surfaceTexture.updateTexImage();
            surfaceTexture.getTransformMatrix(transform);
            float[] matrix = transform;
            if (frontMode) {
                // Flips x around the texture's centre.
                Matrix.setIdentityM(mirrored, 0);
                Matrix.translateM(mirrored, 0, 1f, 0f, 0f);
                Matrix.scaleM(mirrored, 0, -1f, 1f, 1f);
                // transform times mirrored applies the flip first: texture x becomes 1 - x, so
                // 0.25 reads from 0.75.
                Matrix.multiplyMM(product, 0, transform, 0, mirrored, 0);
                matrix = product;
            }
            int width = windowSurface.getWidth();
            int height = windowSurface.getHeight();
            GLES20.glViewport(0, 0, width, height);
            fullFrameRect.drawFrame(textureId, matrix);
            if (publish && publisher != null && width > 0 && height > 0) {
                // Read back before swapBuffers, after which the back buffer's contents are
                // undefined.
                publisher.onGetYuvFrame(readNv21(width, height));
            }
            windowSurface.swapBuffers();
            if (encoderSurface != null) {
                encoderSurface.makeCurrent();
                GLES20.glViewport(0, 0, encoderSurface.getWidth(), encoderSurface.getHeight());
                fullFrameRect.drawFrame(textureId, matrix);
                // The camera frame's timestamp becomes the encoded frame's time, so video timing
                // follows capture.
                encoderSurface.setPresentationTime(surfaceTexture.getTimestamp());
                encoderSurface.swapBuffers();
            }
        } catch (RuntimeException e) {
            Timber.w("LiveSurface: frame not drawn: %s", e.getMessage());
        }
    }

    /** Reads the drawn frame and converts it to NV21 (Y plane, then interleaved V/U), top row first. */
    private byte[] readNv21(int width, int height) {
        int size = width * height;
        // A 640x480 frame needs 1,228,800 RGBA bytes and 460,800 NV21 bytes; the buffers are
        // reallocated only when the pixel count changes.
        if (pixelBuffer == null || pixelBuffer.capacity() != size * 4) {
            pixelBuffer = ByteBuffer.allocateDirect(size * 4).order(ByteOrder.nativeOrder());
            rgba = new byte[size * 4];
            yuv = new byte[size * 3 / 2];
        }
        pixelBuffer.rewind();
        GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixelBuffer);
        pixelBuffer.rewind();
        pixelBuffer.get(rgba);
        int uvIndex = size;
        for (int j = 0; j < height; j++) {
            // GL rows start at the bottom.
            int srcRow = (height - 1 - j) * width * 4;
            for (int i = 0; i < width; i++) {
                int p = srcRow + i * 4;
                int r = rgba[p] & 0xff;
                int g = rgba[p + 1] & 0xff;
                int b = rgba[p + 2] & 0xff;
                // Fixed-point RGB to YUV with luma offset by 16; results are clamped to 0-255
                // before storing.
                int y = ((66 * r + 129 * g + 25 * b + 128) >> 8) + 16;
                yuv[j * width + i] = (byte) Math.max(0, Math.min(255, y));
                // Chroma comes from the top-left pixel of each 2x2 block, so 640x480 gives 320x240
                // pairs that fill the array exactly. For odd sizes the bound stops writes early:
                // at 3x3 the array has 13 bytes, and only two of the four pairs fit.
                if ((j & 1) == 0 && (i & 1) == 0 && uvIndex + 1 < yuv.length) {
                    int u = ((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128;
                    int v = ((112 * r - 94 * g - 18 * b + 128) >> 8) + 128;
                    yuv[uvIndex++] = (byte) Math.max(0, Math.min(255, v));
                    yuv[uvIndex++] = (byte) Math.max(0, Math.min(255, u));
                }
            }
        }
        return yuv;
    }

    /** Stops drawing and frees the GL objects and the camera texture. */
    public void stopGLThread() {
        final Handler handler = glHandler;
        final HandlerThread thread = glThread;
        // Cleared first, so new posts from other threads stop reaching the old thread and a second
        // call returns at once.
        glHandler = null;
        glThread = null;
        if (handler == null || thread == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                releaseGl();
                // quit runs after releaseGl inside the same message, and it discards any frames
                // posted after this message.
                thread.quit();
            }
        });
        try {
            thread.join(1000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private void releaseGl() {
        if (encoderSurface != null) {
            encoderSurface.release();
            encoderSurface = null;
        }
        if (surfaceTexture != null) {
            // The listener is removed before release so no more frames are posted.
            surfaceTexture.setOnFrameAvailableListener(null);
            surfaceTexture.release();
            surfaceTexture = null;
        }
        if (fullFrameRect != null) {
            fullFrameRect.release(true);
            fullFrameRect = null;
        }
        if (windowSurface != null) {
            windowSurface.release();
            windowSurface = null;
        }
        if (eglCore != null) {
            eglCore.release();
            eglCore = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Timber.d("LiveSurface: surface created");
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Timber.d("LiveSurface: surface %dx%d", width, height);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The EGL window surface is built on the holder's surface, which is going away, so
        // publishing stops and GL is torn down.
        publish = false;
        stopGLThread();
    }
}
