/*
 * Fades the texture toward a solid colour with distance from a centre point given in texture
 * coordinates. The constructor stores four values, onInit finds their uniform locations, and
 * onInitialized replays all four through the setters. Each setter stores its value and queues the
 * upload for the next draw.
 */
package com.mellalio.x.gl.newshader;

import android.graphics.PointF;
import android.opengl.GLES20;

/**
 * Darkens the image toward its edges: from vignetteStart (distance from the centre, in texture
 * units) the colour fades into vignetteColor until vignetteEnd.
 */
public class GPUImageVignetteFilter extends GPUImageFilter {
    /**
     * smoothstep gives 0 up to vignetteStart, 1 from vignetteEnd and an S-curve between: with the
     * defaults 0.3 and 0.75, the middle of an edge (distance 0.5) gets about 0.42 of the colour
     * and a corner (about 0.707) about 0.97. The vignette colour is scaled by the texel alpha so
     * that it stays premultiplied like the texture.
     */
    public static final String VIGNETTING_FRAGMENT_SHADER = "" +
            " uniform sampler2D inputImageTexture;\n" +
            " varying highp vec2 textureCoordinate;\n" +
            " uniform lowp float alpha;\n" +
            " \n" +
            " uniform lowp vec2 vignetteCenter;\n" +
            " uniform lowp vec3 vignetteColor;\n" +
            " uniform highp float vignetteStart;\n" +
            " uniform highp float vignetteEnd;\n" +
            " \n" +
            " void main()\n" +
            " {\n" +
            "     lowp vec4 textureColor = texture2D(inputImageTexture, textureCoordinate);\n" +
            "     lowp float d = distance(textureCoordinate, vec2(vignetteCenter.x, vignetteCenter.y));\n" +
            "     lowp float percent = smoothstep(vignetteStart, vignetteEnd, d);\n" +
            "     gl_FragColor = vec4(mix(textureColor.rgb, vignetteColor * textureColor.a, percent), textureColor.a) * alpha;\n" +
            " }";

    private int mVignetteCenterLocation;
    private PointF mVignetteCenter;
    private int mVignetteColorLocation;
    private float[] mVignetteColor;
    private int mVignetteStartLocation;
    private float mVignetteStart;
    private int mVignetteEndLocation;
    private float mVignetteEnd;

    public GPUImageVignetteFilter() {
        this(new PointF(0.5f, 0.5f), new float[]{0.0f, 0.0f, 0.0f}, 0.3f, 0.75f);
    }

    public GPUImageVignetteFilter(final PointF vignetteCenter, final float[] vignetteColor,
                                  final float vignetteStart, final float vignetteEnd) {
        super(NO_FILTER_VERTEX_SHADER, VIGNETTING_FRAGMENT_SHADER);
        mVignetteCenter = vignetteCenter;
        mVignetteColor = vignetteColor;
        mVignetteStart = vignetteStart;
        mVignetteEnd = vignetteEnd;
    }

    @Override
    public void onInit() {
        super.onInit();
        mVignetteCenterLocation = GLES20.glGetUniformLocation(mGLProgId, "vignetteCenter");
        mVignetteColorLocation = GLES20.glGetUniformLocation(mGLProgId, "vignetteColor");
        mVignetteStartLocation = GLES20.glGetUniformLocation(mGLProgId, "vignetteStart");
        mVignetteEndLocation = GLES20.glGetUniformLocation(mGLProgId, "vignetteEnd");
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        setVignetteCenter(mVignetteCenter);
        setVignetteColor(mVignetteColor);
        setVignetteStart(mVignetteStart);
        setVignetteEnd(mVignetteEnd);
    }

    /**
     * setPoint reads x and y when the queued task runs, so the PointF is sampled at draw time, not
     * here.
     */
    public void setVignetteCenter(final PointF vignetteCenter) {
        mVignetteCenter = vignetteCenter;
        setPoint(mVignetteCenterLocation, mVignetteCenter);
    }

    /**
     * The array must hold at least three floats; it is wrapped at draw time, not copied.
     */
    public void setVignetteColor(final float[] vignetteColor) {
        mVignetteColor = vignetteColor;
        setFloatVec3(mVignetteColorLocation, mVignetteColor);
    }

    public void setVignetteStart(final float vignetteStart) {
        mVignetteStart = vignetteStart;
        setFloat(mVignetteStartLocation, mVignetteStart);
    }

    /**
     * End must be greater than start, because GLSL leaves smoothstep undefined when the two edges
     * are equal or reversed.
     */
    public void setVignetteEnd(final float vignetteEnd) {
        mVignetteEnd = vignetteEnd;
        setFloat(mVignetteEndLocation, mVignetteEnd);
    }
}
