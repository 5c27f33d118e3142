/*
 * Builds one normalized texture coordinate pair for each vertex of a grid of tileSize-pixel cells,
 * laid out row by row as XNetMesh lays out its vertices, so the image maps evenly onto the
 * unwarped mesh. Inner points divide pixel offsets by the texture size, and the last row and
 * column use the ratio of image size to texture size. getTextureBuffer returns null until
 * createTileTexture has run; reSize rebuilds using the stored counts.
 */
package com.mellalio.x.gl.materials.NetSprite;

import com.mellalio.x.gl.materials.XTexture;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class XNetTexture extends XTexture {

    private FloatBuffer mTextureBuffer = null;
    /**
     * Four default corner pairs, replaced by the grid array in _makeTexture.
     */
    private float mTexture_[] = {0, 0, 1, 0, 0, 1, 1, 1,};

    // 纹理横竖切分块数
    private int mNumCol = 0;
    private int mNumRow = 0;
    /**
     * Side of one cell in pixels, taken from the mesh's tile size.
     */
    int mTileSize;

    protected float mfSx = 0;
    protected float mfSy = 0;
    protected float mfImgWidth = 0;
    protected float mfImgHeight = 0;
    protected float mfTextureWidth = 0;
    protected float mfTextureHeight = 0;

    public XNetTexture(float sx, float sy, float rWidth, float rHeight, float imgWidth, float imgHeight) {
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
     * The values must match the mesh, or the number of coordinate pairs will differ from the
     * vertex count.
     */
    public void createTileTexture(int tileSize, int col, int row) {
        mTileSize = tileSize;
        mNumCol = col;
        mNumRow = row;
        _makeTexture(mfSx, mfSy, mfImgWidth, mfImgHeight, mfTextureWidth, mfTextureHeight);
    }


    private void _makeTexture(float sx, float sy, float rWidth, float rHeight, float width, float height) {

        // For example, 3 columns and 2 rows give 4 × 3 = 12 points, or 24 floats.
        int count = (mNumCol +1) * (mNumRow + 1);
        int bufferSize = count * 2;
        mTexture_ = new float[bufferSize];

        // 根据纹理大小和实际大小，算出xs 和 ys 的值，是实际在纹理中占用大小
        float xs = rWidth / width;
        // For example, a 1000-pixel-wide image in a 1024-wide texture gives xs ≈ 0.977.
        float ys = rHeight / height;

        float tx;
        float ty;

        int id = 0;
        for (int y = 0; y <= mNumRow; y++) {
            // With tileSize 10, image height 95 and texture height 128, there are 10 rows: row 9
            // gives 90/128 ≈ 0.703 and row 10 gives ys = 95/128 ≈ 0.742.
            ty = y == mNumRow ? ys : (float)y * mTileSize / height;
            for (int x=0; x<=mNumCol; x++) {
                tx = x == mNumCol ? xs : (float)x * mTileSize / width;
                mTexture_[id] = tx;
                mTexture_[id + 1] = ty;
                id += 2;
            }
        }


        if (mTextureBuffer != null) {
            mTextureBuffer.clear();
        }

        // Four bytes per float, in native order, for GL.
        ByteBuffer texbb = ByteBuffer.allocateDirect(mTexture_.length * 4);
        texbb.order(ByteOrder.nativeOrder());
        mTextureBuffer = texbb.asFloatBuffer();
        mTextureBuffer.put(mTexture_);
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
