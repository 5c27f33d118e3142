/*
 * Compiles a vertex and fragment shader pair into a GL program and draws textured vertex arrays or
 * indexed meshes with it. init runs onInit, which builds the program and looks up the shared
 * attribute and uniform locations, then marks the filter initialized and calls onInitialized,
 * where subclasses replay their kept values. Uniform setters wrap GL calls in tasks on mRunOnDraw,
 * a queue guarded by its own lock; beginDraw runs them after binding the program, so uploads land
 * in it. destroy deletes the program and clears the flag, so the next draw or getProgram rebuilds
 * everything.
 */
package com.mellalio.x.gl.newshader;

import android.graphics.PointF;
import android.opengl.GLES20;

import com.mellalio.x.gl.util.XLog;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.LinkedList;

/**
 * Shader program a sprite is drawn with. The plain filter draws the texture as it is; subclasses
 * give other fragment shaders. Vertices go through uMVPMatrix, and every shader multiplies its
 * result by the uniform alpha (textures hold premultiplied colours, blended with GL_ONE,
 * GL_ONE_MINUS_SRC_ALPHA). Uniform setters may be called before init: their values are kept by the
 * subclasses and applied again in onInitialized, and the GL calls run on the next draw.
 */
public class GPUImageFilter {
    /**
     * Passed as textureId when nothing should be bound, as for shaders that read no texture.
     */
    public static final int NO_TEXTURE = -1;

    public static final String NO_FILTER_VERTEX_SHADER = "" +
            "attribute vec4 position;\n" +
            "attribute vec4 inputTextureCoordinate;\n" +
            "uniform mat4 uMVPMatrix;\n" +
            " \n" +
            "varying vec2 textureCoordinate;\n" +
            " \n" +
            "void main()\n" +
            "{\n" +
            "    gl_Position = uMVPMatrix * position;\n" +
            "    textureCoordinate = inputTextureCoordinate.xy;\n" +
            "}";

    public static final String NO_FILTER_FRAGMENT_SHADER = "" +
            "varying highp vec2 textureCoordinate;\n" +
            " \n" +
            "uniform sampler2D inputImageTexture;\n" +
            "uniform lowp float alpha;\n" +
            " \n" +
            "void main()\n" +
            "{\n" +
            "     gl_FragColor = texture2D(inputImageTexture, textureCoordinate) * alpha;\n" +
            "}";

    /**
     * Pending uniform uploads, run in insertion order on the next draw; every access locks the
     * list itself.
     */
    private final LinkedList<Runnable> mRunOnDraw;
    private final String mVertexShader;
    private final String mFragmentShader;
    /**
     * 0 when compiling or linking failed, since loadProgram returns 0 then.
     */
    protected int mGLProgId;
    /**
     * Locations are -1 when the program lacks the name or the linker removed it as unused; GL
     * silently ignores uniform calls at location -1.
     */
    protected int mGLAttribPosition;
    protected int mGLUniformTexture;
    protected int mGLAttribTextureCoordinate;
    protected int mGLUniformMVPMatrix;
    protected int mGLUniformAlpha;
    protected int mOutputWidth;
    protected int mOutputHeight;
    /**
     * Set only after onInit has finished and cleared by destroy; runOnDraw queues nothing while it
     * is false.
     */
    private boolean mIsInitialized;
    private int mDrawType = GLES20.GL_TRIANGLES;

    public GPUImageFilter() {
        this(NO_FILTER_VERTEX_SHADER, NO_FILTER_FRAGMENT_SHADER);
    }

    public GPUImageFilter(final String vertexShader, final String fragmentShader) {
        mRunOnDraw = new LinkedList<Runnable>();
        mVertexShader = vertexShader;
        mFragmentShader = fragmentShader;
    }

    /**
     * Compiles the program; needs a current GL context. Called again after the context was lost.
     */
    public final void init() {
        // Queued tasks hold locations from the previous program, so they are dropped before the
        // new one is built.
        synchronized (mRunOnDraw) {
            mRunOnDraw.clear();
        }
        onInit();
        // The flag is set before onInitialized so the setters that subclasses call there are
        // queued instead of dropped by runOnDraw.
        mIsInitialized = true;
        onInitialized();
    }

    public void onInit() {
        mGLProgId = loadProgram(mVertexShader, mFragmentShader);
        mGLAttribPosition = GLES20.glGetAttribLocation(mGLProgId, "position");
        mGLUniformTexture = GLES20.glGetUniformLocation(mGLProgId, "inputImageTexture");
        mGLAttribTextureCoordinate = GLES20.glGetAttribLocation(mGLProgId, "inputTextureCoordinate");
        mGLUniformMVPMatrix = GLES20.glGetUniformLocation(mGLProgId, "uMVPMatrix");
        mGLUniformAlpha = GLES20.glGetUniformLocation(mGLProgId, "alpha");
    }

    public void onInitialized() {
    }

    public final void destroy() {
        mIsInitialized = false;
        // The next beginDraw sees the cleared flag and calls init, which creates a new program.
        GLES20.glDeleteProgram(mGLProgId);
        onDestroy();
    }

    public void onDestroy() {
    }

    public void onOutputSizeChanged(final int width, final int height) {
        mOutputWidth = width;
        mOutputHeight = height;
    }

    /**
     * Sprite sizes are kept as floats; the output size is their whole pixels.
     */
    public void onOutputSizeChanged(final float width, final float height) {
        // The cast truncates toward zero: 99.7 by 40.2 becomes 99 by 40.
        onOutputSizeChanged((int) width, (int) height);
    }

    /**
     * GL_TRIANGLES by default; GL_LINES draws the triangles' edges of an indexed mesh.
     */
    public void setDrawType(int drawType) {
        mDrawType = drawType;
    }

    public int getDrawType() {
        return mDrawType;
    }

    /**
     * Draws vertexSize / 3 vertices (x, y, z each) as listed.
     */
    public void _onDraw(final int textureId, final FloatBuffer vertexBuffer, final int vertexSize,
                        final FloatBuffer textureBuffer, final float[] mvpMatrix, final float alpha) {
        if (!beginDraw(textureId, vertexBuffer, 3, textureBuffer, mvpMatrix, alpha)) {
            return;
        }
        // vertexSize counts floats, not vertices: 18 floats give 6 vertices, which is two
        // triangles with GL_TRIANGLES.
        GLES20.glDrawArrays(mDrawType, 0, vertexSize / 3);
        endDraw();
    }

    /**
     * Draws indexSize indices of an indexed mesh whose vertices are x, y pairs.
     */
    public void _onDraw(final int textureId, final FloatBuffer vertexBuffer, final ShortBuffer indexBuffer,
                        final int indexSize, final FloatBuffer textureBuffer, final float[] mvpMatrix,
                        final float alpha) {
        // A null index buffer means there is nothing to draw, so the call returns before touching
        // any GL state.
        if (indexBuffer == null || !beginDraw(textureId, vertexBuffer, 2, textureBuffer, mvpMatrix, alpha)) {
            return;
        }
        // glDrawElements reads from the buffer's current position, so the buffer is rewound first.
        indexBuffer.position(0);
        GLES20.glDrawElements(mDrawType, indexSize, GLES20.GL_UNSIGNED_SHORT, indexBuffer);
        endDraw();
    }

    private boolean beginDraw(int textureId, FloatBuffer vertexBuffer, int coordsPerVertex,
                              FloatBuffer textureBuffer, float[] mvpMatrix, float alpha) {
        // Drawing before init, or after destroy, builds the program lazily on the drawing thread,
        // which must have a current GL context.
        if (!mIsInitialized) {
            init();
        }
        GLES20.glUseProgram(mGLProgId);
        // Queued uniform calls apply to the current program, so they run only after glUseProgram.
        runPendingOnDrawTasks();

        // With 2 coordinates per vertex, GL fills z with 0 and w with 1 for the vec4 position
        // attribute.
        vertexBuffer.position(0);
        GLES20.glVertexAttribPointer(mGLAttribPosition, coordsPerVertex, GLES20.GL_FLOAT, false, 0, vertexBuffer);
        GLES20.glEnableVertexAttribArray(mGLAttribPosition);
        // Skipped when the shader has no texture coordinate input or no buffer is given, so
        // colour-only shaders can pass null.
        if (mGLAttribTextureCoordinate >= 0 && textureBuffer != null) {
            textureBuffer.position(0);
            GLES20.glVertexAttribPointer(mGLAttribTextureCoordinate, 2, GLES20.GL_FLOAT, false, 0, textureBuffer);
            GLES20.glEnableVertexAttribArray(mGLAttribTextureCoordinate);
        }
        // The matrix is read as 16 floats in column order, starting at offset 0.
        GLES20.glUniformMatrix4fv(mGLUniformMVPMatrix, 1, false, mvpMatrix, 0);
        GLES20.glUniform1f(mGLUniformAlpha, alpha);
        // The texture is always bound to unit 0, and the sampler uniform is pointed at that unit.
        if (textureId != NO_TEXTURE) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
            GLES20.glUniform1i(mGLUniformTexture, 0);
        }
        // Hook for subclasses to set extra state after the shared setup and before the draw call.
        onDrawArraysPre();
        return true;
    }

    /**
     * The attribute arrays are disabled again so that later draws with another program or
     * attribute layout start from disabled arrays.
     */
    private void endDraw() {
        GLES20.glDisableVertexAttribArray(mGLAttribPosition);
        if (mGLAttribTextureCoordinate >= 0) {
            GLES20.glDisableVertexAttribArray(mGLAttribTextureCoordinate);
        }
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }

    protected void onDrawArraysPre() {
    }

    /**
     * Tasks run while the lock is held, so a setter called meanwhile waits until the queue is
     * empty.
     */
    protected void runPendingOnDrawTasks() {
        synchronized (mRunOnDraw) {
            while (!mRunOnDraw.isEmpty()) {
                mRunOnDraw.removeFirst().run();
            }
        }
    }

    public boolean isInitialized() {
        return mIsInitialized;
    }

    public int getOutputWidth() {
        return mOutputWidth;
    }

    public int getOutputHeight() {
        return mOutputHeight;
    }

    /**
     * Like drawing, asking for the program builds it first if needed, so a GL context must be
     * current.
     */
    public int getProgram() {
        if (!mIsInitialized) {
            init();
        }
        return mGLProgId;
    }

    public int getAttribPosition() {
        return mGLAttribPosition;
    }

    public int getAttribTextureCoordinate() {
        return mGLAttribTextureCoordinate;
    }

    public int getUniformTexture() {
        return mGLUniformTexture;
    }

    protected void setInteger(final int location, final int intValue) {
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                GLES20.glUniform1i(location, intValue);
            }
        });
    }

    protected void setFloat(final int location, final float floatValue) {
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                GLES20.glUniform1f(location, floatValue);
            }
        });
    }

    /**
     * The array is wrapped, not copied, only when the task runs, so changes made to it before the
     * draw are what gets uploaded.
     */
    protected void setFloatVec2(final int location, final float[] arrayValue) {
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                GLES20.glUniform2fv(location, 1, FloatBuffer.wrap(arrayValue));
            }
        });
    }

    protected void setFloatVec3(final int location, final float[] arrayValue) {
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                GLES20.glUniform3fv(location, 1, FloatBuffer.wrap(arrayValue));
            }
        });
    }

    protected void setFloatVec4(final int location, final float[] arrayValue) {
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                GLES20.glUniform4fv(location, 1, FloatBuffer.wrap(arrayValue));
            }
        });
    }

    protected void setPoint(final int location, final PointF point) {
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                float[] vec2 = new float[]{point.x, point.y};
                GLES20.glUniform2fv(location, 1, vec2, 0);
            }
        });
    }

    /**
     * Matrices are uploaded untransposed, so the 9 or 16 floats must be in column order.
     */
    protected void setUniformMatrix3f(final int location, final float[] matrix) {
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                GLES20.glUniformMatrix3fv(location, 1, false, matrix, 0);
            }
        });
    }

    protected void setUniformMatrix4f(final int location, final float[] matrix) {
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                GLES20.glUniformMatrix4fv(location, 1, false, matrix, 0);
            }
        });
    }

    /**
     * Before init the uniform locations are unknown, so nothing is queued; onInitialized applies
     * the kept values.
     */
    protected void runOnDraw(final Runnable runnable) {
        if (!mIsInitialized) {
            return;
        }
        synchronized (mRunOnDraw) {
            mRunOnDraw.addLast(runnable);
        }
    }

    /**
     * Returns the shader handle, or 0 after logging the compile log and deleting the failed
     * shader.
     */
    public static int loadShader(final String source, final int type) {
        int[] compiled = new int[1];
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
        if (compiled[0] == 0) {
            XLog.e("shader compile failed: " + GLES20.glGetShaderInfoLog(shader));
            GLES20.glDeleteShader(shader);
            return 0;
        }
        return shader;
    }

    public static int loadProgram(final String vertexSource, final String fragmentSource) {
        int[] link = new int[1];
        int vertexShader = loadShader(vertexSource, GLES20.GL_VERTEX_SHADER);
        if (vertexShader == 0) {
            return 0;
        }
        int fragmentShader = loadShader(fragmentSource, GLES20.GL_FRAGMENT_SHADER);
        if (fragmentShader == 0) {
            // The vertex shader that already compiled is deleted so a failing fragment shader
            // leaves nothing behind.
            GLES20.glDeleteShader(vertexShader);
            return 0;
        }
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vertexShader);
        GLES20.glAttachShader(program, fragmentShader);
        GLES20.glLinkProgram(program);
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, link, 0);
        // Shaders may be deleted once attached; GL keeps them until the program itself is deleted.
        GLES20.glDeleteShader(vertexShader);
        GLES20.glDeleteShader(fragmentShader);
        // Link status is GL_FALSE, that is 0, on failure; the program is then deleted and 0
        // returned, which callers store as mGLProgId.
        if (link[0] <= 0) {
            XLog.e("program link failed: " + GLES20.glGetProgramInfoLog(program));
            GLES20.glDeleteProgram(program);
            return 0;
        }
        return program;
    }
}
