/*
 * Rescales a Drawable2d shape's texture coordinates around the texture centre (0.5, 0.5), so a
 * scale below 1 samples a smaller central part of the texture. setScale only records the value and
 * marks the cache dirty. getTexCoordArray rebuilds the cached direct buffer from the parent's
 * coordinates on its next call.
 */
package com.allerio.apps.popcorn.ui.registration;

import com.allerio.apps.popcorn.ui.video10.grafika.Drawable2d;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class ScaledDrawable2d extends Drawable2d {
    private float mScale = 1.0f;
    private FloatBuffer mTexCoordBuffer;
    private boolean mDirty = true;

    public ScaledDrawable2d(Prefab shapePrefab) {
        super(shapePrefab);
    }

    public void setScale(float scale) {
        // Scales above 1 would push coordinates outside 0..1, and negative scales would mirror
        // them, so both are rejected.
        if (scale < 0 || scale > 1) {
            throw new RuntimeException("invalid scale " + scale);
        }
        mScale = scale;
        mDirty = true;
    }

    @Override
    public FloatBuffer getTexCoordArray() {
        if (mDirty) {
            FloatBuffer buf = super.getTexCoordArray();
            int len = buf.capacity();

            // The buffer is allocated once at 4 bytes per float and then rewritten in place, which
            // assumes the parent array's length never changes.
            if (mTexCoordBuffer == null) {
                // Set up the texture sampler position array.
                ByteBuffer bbuf = ByteBuffer.allocateDirect(len * 4);
                bbuf.order(ByteOrder.nativeOrder());
                mTexCoordBuffer = bbuf.asFloatBuffer();
            }

            FloatBuffer texBuf = mTexCoordBuffer;
            float ts = mScale;
            float tc;

            for (int i = 0; i < len; i++) {
                tc = buf.get(i);
                // Moves each coordinate toward 0.5 by the scale factor: with scale 0.5, 0 becomes
                // 0.25 and 1 becomes 0.75.
                tc = (tc-0.5f) * ts + 0.5f;
                texBuf.put(i, tc);
            }

            mDirty = false;
        }

        return mTexCoordBuffer;
    }
}
