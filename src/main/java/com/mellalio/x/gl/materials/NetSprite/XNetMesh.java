package com.mellalio.x.gl.materials.NetSprite;

import android.graphics.PointF;

import com.mellalio.x.gl.materials.XMesh;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

/**
 * Grid mesh of (cols+1)*(rows+1) vertices stored as x,y pairs, with three copies: original
 * positions, warp targets and the vertices being drawn.
 */
public class XNetMesh extends XMesh {

    private static final boolean SHOW_GRID = false;

    /**
     * The number of columns in the grid.
     */
    private int mNumCol;
    /**
     * The number of rows in the grid.
     */
    private int mNumRow;

    // 实际点数
    private int mNumVertices;

    // 控制点数, 实际点数的两倍
    private int mBufferSize;

    // 默认网格横竖都是0.1,也就是每行每列分为10份
    private static final float GROWSTEP = 0.1f;

    private float[] mUVCoord;

    /**
     * An array storing the original x and y values before distortion is applied.
     * These values are the control points used to move back to the origin.
     */
    private float[] mXYOriginal;
    /**
     * A temporary array to store the transformed x and y values. The most
     * recently transformed coordinates are stored in here until they are copied
     * into mVertices_. This stops the transformation algorithm from reading the
     * modified values rather than the original ones (mXYOriginal).
     */
    private float[] mXYWarp;

    /**
     * Replaced by _createMesh in the constructor, so these initial values are never drawn.
     */
    private float mVertices_[] = {
            0, 0, 512, 0, 1024, 0,
            0, 512, 512, 512, 1024, 512,
            0, 682, 512, 682, 1024, 682,
    };
    protected FloatBuffer mVertexBuffer;

    /**
     * Never read; the index buffer is built in _createMesh.
     */
    private short mIndexs_[] = {
            1, 3, 0, 1, 4, 3, 2, 4, 1, 2, 5, 4,
            4, 6, 3, 4, 7, 6, 5, 7, 4, 5, 8, 7
    };

    protected ShortBuffer mIndexBuffer;

    private int mNumFaces;

    public XNetMesh(float w, float h) {
        _createMesh(w, h);
    }

    public int getNumCol() {
        return mNumCol;
    }

    public int getNumRow() {
        return mNumRow;
    }

    private int TILE_SIZE = 10;
    public int getTileSize() {
        return TILE_SIZE;
    }

    private void _createMesh(float width, float height) {
        // 网格大小按对角线长度相对1280缩放，限制在4到10之间
        TILE_SIZE = Math.min(10, Math.max(4, (int) (Math.sqrt(width * width + height * height) * 10 / Math.sqrt(1280 * 1280))));
        // ceil keeps a partial last tile; width 800 with tile 7 gives 115 columns, and the last
        // column ends at the exact width instead of 805.
        mNumCol = (int) Math.ceil(width/ TILE_SIZE);
        mNumRow = (int) Math.ceil(height/ TILE_SIZE);

        mNumVertices = (mNumCol + 1) * (mNumRow + 1);
        mBufferSize = mNumVertices * 2;

        mVertices_ = new float[mBufferSize];
        mXYOriginal = new float[mBufferSize];
        mXYWarp = new float[mBufferSize];

        int idx = 0;
        float y = 0;
        float x = 0;
        for (int row = 0; row <= mNumRow; row++) {
            // The last row and column snap to height and width so the grid matches the size
            // exactly.
            y = row == mNumRow ? height : row * TILE_SIZE;
            for (int col = 0; col <= mNumCol; col++) {
                x = col == mNumCol ? width : col * TILE_SIZE;
                // All three arrays start out the same, so an undistorted warp draws the plain
                // grid.
                mVertices_[idx] = mXYWarp[idx] = mXYOriginal[idx] = x;
                mVertices_[idx + 1] = mXYWarp[idx + 1] = mXYOriginal[idx + 1] = y;
                idx += 2;
            }
        }

        ByteBuffer vbb = ByteBuffer.allocateDirect(mVertices_.length * 4);
        vbb.order(ByteOrder.nativeOrder());
        mVertexBuffer = vbb.asFloatBuffer();
        mVertexBuffer.put(mVertices_);
        mVertexBuffer.position(0);

        // Two triangles per cell, three indices each; 115x86 cells gives 19780 triangles and 59340
        // indices.
        int nsq = mNumRow * mNumCol;
        mNumFaces = nsq * 2;
        int num_index_count = mNumFaces * 3;
        int sizeofUINT16 = 16;

        int sizeofInt = mBufferSize * 32;
        int size = sizeofInt / 8;

        // Allocates num_index_count*4 bytes, twice the 2 bytes each short needs, so only the first
        // half is filled.
        ByteBuffer ibb = ByteBuffer.allocateDirect(num_index_count * 2 * sizeofUINT16 / 8);
        ibb.order(ByteOrder.nativeOrder());
        mIndexBuffer = ibb.asShortBuffer();
        mIndexBuffer.position(0);

        // 三角形数量： 2 * 列*行 ， 每个三角形三个顶点

        int currentIndex = 0;

        // 指定每个四边形的下标索引
        for (int i=0; i< nsq; i++) {
            int row = i / mNumCol;
            int col = i % mNumCol;
            // Vertex indices are cast to short and wrap once (cols+1)*(rows+1) is above 32767.
            short tl = (short) ( (mNumCol+1) * row + col);
            short tr = (short) ( (mNumCol+1) * row + col + 1);
            short tbl = (short) ( (mNumCol+1) * (row+1) + col);
            short tbr = (short) ( (mNumCol+1) * (row+1) + col + 1);

            // The corners are passed in a different order from the parameter names: tl receives
            // the bottom-left corner, tr the bottom-right, tbl the top-left and tbr the top-right.
            QuadToTrianglesWindCCWSet(mIndexBuffer, currentIndex, tbl, tbr, tl, tr);

            currentIndex +=6;
        }
        mIndexBuffer.position(0);
    }



   /**
    * Writes the six indices of one cell starting at absolute index position; the buffer position
    * is left after the sixth index.
    */
   static void QuadToTrianglesWindCCWSet(ShortBuffer indices, int index, short tl, short tr, short tbl, short tbr)
    {
        indices.position(index);
        indices.put(tbr);
        indices.put(tl);
        indices.put(tbl);
        indices.put(tbr);
        indices.put(tr);
        indices.put(tl);
   }

    /**
     * Performs the warp. Moves every inner vertex between its original position
     * and its warped position. All vertices in the grid are updated accordingly.
     * @param amount Scales the warp by {@code amount}.
     */
    public void doWarp(float amount)
    {
        // Apply the distortion to all points (except the edges).

        for (int y = 1; y <= mNumRow - 1; y++)
        {
            // Edge vertices are skipped, so the outline of the mesh stays fixed.
            for (int x = 1; x <= mNumCol - 1; x++)
            {
                int index = 2 * (x + y * (mNumCol + 1));

                float vX = mXYOriginal[index];
                float vY = mXYOriginal[index + 1];

                float wX = mXYWarp[index];
                float wY = mXYWarp[index + 1];

                // amount 0 gives the original position, 1 the warp target; values in between blend
                // the two linearly.
                mVertices_[index] = vX + (wX - vX) * amount;
                mVertices_[index + 1] = vY + (wY - vY) * amount;
            }
        }

        mVertexBuffer.put(mVertices_, 0, mBufferSize).position(0);

    }

    /**
     * A glow effect. Multiple invocations will drift the control points even further.
     * @param touchX The x coordinate to apply the effect to.
     * @param touchY The y coordinate to apply the effect to.
     * @param radius The radius (in pixels) the effect should cover.
     */
    public void glow(float touchX, float touchY, float radius)
    {
        for (int y = 1; y <= mNumRow - 1; y++)
        {
            for (int x = 1; x <= mNumCol - 1; x++)
            {
                int index = 2 * (x + y * (mNumCol + 1));

                float vX = mXYWarp[index];
                float vY = mXYWarp[index + 1];

                float diffX = vX - touchX;
                float diffY = vY - touchY;
                float magnitude = (float) Math.sqrt(diffX * diffX + diffY * diffY) / radius;

                // Vertices beyond the radius, and those within 1% of it from the touch point, stay
                // put; the lower bound also avoids a near-zero factor.
                if (magnitude < 1 && magnitude > 0.01)
                {
                    // The tenth root of a number below 1 is still below 1, so dividing pushes
                    // points outward; magnitude 0.5 gives about 0.933, moving the point about 7%
                    // farther out.
                    float factor = (float)Math.pow(magnitude, 0.1f);
                    mXYWarp[index] = touchX + diffX / factor;
                    mXYWarp[index + 1] = touchY + diffY / factor;
                }
            }
        }
    }

    /**
     * Sends the warp targets to the GPU and makes them the new drawn state.
     */
    public void setup() {
        mVertexBuffer.put(mXYWarp, 0, mBufferSize).position(0);
        int len = mXYOriginal.length;
        for (int i=0; i<len; i++) {
            mVertices_[i] = mXYWarp[i];
        }
    }


    /**
     * Restores all three arrays to the original grid, but does not update the vertex buffer;
     * callers follow it with setup().
     */
    public void reset() {
        int len = mXYOriginal.length;
        for (int i=0;i<len; i++) {
            mVertices_[i] = mXYWarp[i] = mXYOriginal[i];
        }
    }


    private float mTouchX = 0;
    private float mTouchY = 0;
    public void touchDown(float x, float y) {
        mTouchX = x;
        mTouchY = y;
    }

    public void touchMove(float nx, float ny, float radius) {
        // Displacement is measured from the touchDown point, not the previous move, so each move
        // recomputes from mVertices_ instead of adding up.
        PointF p1 = new PointF(mTouchX, mTouchY);
        PointF p2 = new PointF(nx, ny);
        translate2(p1, p2, radius);
        mVertexBuffer.put(mXYWarp, 0, mBufferSize).position(0);
    }

    /**
     * Makes the dragged shape permanent, so the next drag starts from it.
     */
    public void touchUp(){
        int len = mVertices_.length;
        for (int i=0; i<len; i++) {
            mVertices_[i] = mXYWarp[i];
        }
    }

    /**
     * Moves in trailing mode
     */
    public void translate2(PointF p1, PointF p2, float radius) {
        // Drag mode: vertices within radius of p1 follow the drag, with full effect at p1 fading
        // linearly to none at the radius.
        float diffX = p2.x - p1.x;
        float diffY = p2.y - p1.y;

        for (int y = 1; y <= mNumRow - 1; y++) {
            for (int x = 1; x <= mNumCol - 1; x++) {
                int index = 2 * (x + y * (mNumCol + 1));

                float vX = mVertices_[index];
                float vY = mVertices_[index + 1];

                float dX = vX - p1.x;
                float dY = vY - p1.y;
                float magnitude = (float) Math.sqrt(dX * dX + dY * dY) / radius;
                float factor = magnitude - 1;
                // factor runs from -1 at the touch point to 0 at the radius, so subtracting
                // diff*factor adds up to the full drag.
                if (factor < 0) {
                    mXYWarp[index] = vX - (float) diffX * factor;
                    mXYWarp[index + 1] = vY - (float) diffY * factor;
                } else {
                    mXYWarp[index] = vX;
                    mXYWarp[index + 1] = vY;
                }
            }
        }
    }


    @Override
    public float[] getVertices(){
        return mVertices_;
    }

    @Override
    public FloatBuffer getVertexBuffer() {
        return mVertexBuffer;
    }

    @Override
    public int getVertexSize(){
        if (mVertices_ != null) {
            return mVertices_.length;
        }

        return 0;
    }

    @Override
    public void reSize(float width, float height) {
        // Resizing rebuilds every array, which discards any warp that has been applied.
        if (mVertexBuffer != null) {
            mVertexBuffer.clear();
        }
        mVertexBuffer = null;

        _createMesh(width, height);
    }

    @Override
    public ShortBuffer getIndexBuffer() {
        return mIndexBuffer;
    }

    @Override
    public int getIndexSize(){
        // Number of indices drawn, three for each triangle.
        return mNumFaces * 3;
    }


}
