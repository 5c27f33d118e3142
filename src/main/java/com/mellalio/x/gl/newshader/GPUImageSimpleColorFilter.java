/*
 * Colours geometry with one RGB value held in mColor, which starts as white; onInit finds the
 * colour uniform and onInitialized queues the stored colour for upload.
 */
package com.mellalio.x.gl.newshader;

/**
 * Fills every fragment with one colour (no texture read), at the draw alpha.
 */
public class GPUImageSimpleColorFilter extends GPUImageFilter {
    /**
     * The colour is multiplied by alpha so the output is premultiplied, like the textures drawn by
     * the other shaders.
     */
    public static final String SIMPLE_COLOR_FRAGMENT_SHADER = "" +
            "uniform lowp vec3 color;\n" +
            "uniform lowp float alpha;\n" +
            " \n" +
            "void main()\n" +
            "{\n" +
            "     gl_FragColor = vec4(color * alpha, alpha);\n" +
            "}";

    private int mColorLocation;
    private float[] mColor = new float[]{1.0f, 1.0f, 1.0f};

    public GPUImageSimpleColorFilter() {
        super(NO_FILTER_VERTEX_SHADER, SIMPLE_COLOR_FRAGMENT_SHADER);
    }

    @Override
    public void onInit() {
        super.onInit();
        mColorLocation = getUniformLocation("color");
    }

    private int getUniformLocation(String name) {
        return android.opengl.GLES20.glGetUniformLocation(mGLProgId, name);
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        setColor(mColor[0], mColor[1], mColor[2]);
    }

    public void setColor(float r, float g, float b) {
        // A new array on each call keeps an already queued upload from seeing the later colour,
        // since the upload wraps the array only when it runs.
        mColor = new float[]{r, g, b};
        setFloatVec3(mColorLocation, mColor);
    }
}
