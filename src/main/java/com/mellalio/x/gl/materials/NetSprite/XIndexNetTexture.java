/*
 * Holds four fixed texture corner coordinates and exposes them as an array and as a direct
 * FloatBuffer in native byte order. The constructor only records the region and image sizes. The
 * buffer is built only when createTileTexture or the six-argument reSize runs, so getTextureBuffer
 * returns null until one of them has been called. Each rebuild swaps in a new buffer holding the
 * same eight floats.
 */
package com.mellalio.x.gl.materials.NetSprite;

import com.mellalio.x.gl.materials.XTexture;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class XIndexNetTexture extends XTexture {

    private FloatBuffer mTextureBuffer = null;
    /**
     * Four (u, v) pairs in order (0,0), (0,1), (1,1), (1,0); these eight floats are what the
     * buffer carries.
     */
    private float mTexture_[] = {0, 0, 0, 1, 1, 1, 1, 0,};

    // 纹理横竖切分块数
    private int mXTileCount = 0;
    private int mYTileCount = 0;

    protected float mfSx = 0;
    protected float mfSy = 0;
    protected float mfImgWidth = 0;
    protected float mfImgHeight = 0;
    protected float mfTextureWidth = 0;
    protected float mfTextureHeight = 0;

    /**
     * rWidth and rHeight are stored as mfImgWidth and mfImgHeight, while imgWidth and imgHeight
     * become mfTextureWidth and mfTextureHeight.
     */
    public XIndexNetTexture(float sx, float sy, float rWidth, float rHeight, float imgWidth, float imgHeight) {
        super();
        mfSx = sx;
        mfSy = sy;
        mfImgWidth = rWidth;
        mfImgHeight = rHeight;
        mfTextureWidth = imgWidth;
        mfTextureHeight = imgHeight;
    }


    @Override
    public float[] getTexture() {
        return mTexture_;
    }

    @Override
    public FloatBuffer getTextureBuffer(){
        return mTextureBuffer;
    }

    /**
     * Stores the tile counts, then rebuilds the buffer from the sizes already held in the fields.
     */
    public void createTileTexture(int xCount, int yCount) {
        mXTileCount = xCount;
        mYTileCount = yCount;
        _makeTexture(mfSx, mfSy, mfImgWidth, mfImgHeight, mfTextureWidth, mfTextureHeight);
    }


    private void _makeTexture(
            float sx,
            float sy,
            float rWidth,
            float rHeight,
            float imgWidth,
            float imgHeight
    ) {
        // clear only resets the old buffer's position and limit; a fresh buffer replaces it just
        // below.
        if (mTextureBuffer != null) {
            mTextureBuffer.clear();
        }

        // Four bytes per float, so 8 floats need 32 bytes; native order lets GL read the floats as
        // written.
        ByteBuffer texbb = ByteBuffer.allocateDirect(mTexture_.length * 4);
        texbb.order(ByteOrder.nativeOrder());
        mTextureBuffer = texbb.asFloatBuffer();
        mTextureBuffer.put(mTexture_);
        // Rewinds to 0 so the reader starts at the first coordinate.
        mTextureBuffer.position(0);

    }

    @Override
    public void reSize(float sx, float sy, float rWidth, float rHeight, float imgWidth, float imgHeight) {
        mfSx = sx;
        mfSy = sy;
        mfImgWidth = rWidth;
        mfImgHeight = rHeight;
        mfTextureWidth = imgWidth;
        mfTextureHeight = imgHeight;
        _makeTexture(mfSx, mfSy, mfImgWidth, mfImgHeight, mfTextureWidth, mfTextureHeight);
    }

    @Override
    public void reSize(float sx, float sy, float rWidth, float rHeight, float imgWidth, float imgHeight, float wStart, float hStart) {
    }

}
