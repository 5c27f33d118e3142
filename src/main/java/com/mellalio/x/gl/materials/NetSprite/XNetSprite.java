/*
 * Draws an image through an XNetMesh grid whose vertices each carry a texture coordinate from
 * XNetTexture, and passes warp and touch gestures on to that mesh. onMakeMesh must run before
 * onMakeTexture, because the texture reads the mesh's tile size and column and row counts. A drag
 * runs touchDown, then touchMove, then touchUp: the first records the anchor, moves reshape the
 * warp around it, and touchUp commits the result. Drawing uses filled triangles, or white lines
 * when LINE is set.
 */
package com.mellalio.x.gl.materials.NetSprite;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.mellalio.x.gl.materials.XBaseSprite;
import com.mellalio.x.gl.newshader.GPUImageSimpleColorFilter;
import com.mellalio.x.gl.util.XBitmapUtil;

public class XNetSprite extends XBaseSprite {

    /**
     * When true, the filter becomes a white simple color filter and the draw type becomes
     * GL_LINES, which shows the grid as a wireframe.
     */
    boolean LINE = false;

    @Override
    public void onMakeMesh(float width, float height){
        XNetMesh newmesh = new XNetMesh(width, height);
        setMesh(newmesh);
    }


    @Override
    public void onMakeFilter() {
        if (!LINE) {
            super.onMakeFilter();
        } else {
            GPUImageSimpleColorFilter filter = new GPUImageSimpleColorFilter();
            setFilter(filter);
            filter.setColor(1f, 1f, 1f);
        }
    }



    @Override
    public void onMakeTexture(float x, float y, float rWidth, float rHeight, float imgWidth, float imgHeight) {
        // The cast requires the mesh made by onMakeMesh; any other mesh type throws
        // ClassCastException.
        XNetMesh wave =  (XNetMesh)getMesh();

        // Uses the sprite's image and texture size fields rather than the method arguments, with
        // the region starting at 0,0.
        XNetTexture newTexture = new XNetTexture(0, 0, mImageWidth, mImageHeight, mTextureWidth, mTextureHeight);

        setTexture(newTexture);
        // The mesh's tile size and counts give one texture coordinate per mesh vertex, in the same
        // row-major order.
        newTexture.createTileTexture(wave.getTileSize(), wave.getNumCol(), wave.getNumRow());
    }


    public void doWarp(float ratio) {
        XNetMesh wave = (XNetMesh)mMesh;
        wave.doWarp(ratio);
    }

    /**
     * glow pushes the warp targets outward; setup then uploads them to the vertex buffer and
     * copies them into the mesh vertices.
     */
    public void glow(float touchX, float touchY, float r) {
        XNetMesh wave =  (XNetMesh)mMesh;
        wave.glow(touchX, touchY, r);
        wave.setup();
    }

    public void resetMeshEdit() {
        // reset returns the vertices and warp targets to the original grid, and setup uploads that
        // grid.
        XNetMesh wave =  (XNetMesh)mMesh;
        wave.reset();
        wave.setup();
    }

    public void touchDown(float px, float py) {
        XNetMesh wave =  (XNetMesh)mMesh;
        wave.touchDown(px, py);
    }

    /**
     * Each move measures the drag from the touchDown point against the vertices as they stood at
     * touchDown, so moves replace rather than add to one another until touchUp.
     */
    public void touchMove(float px, float py, float r) {
        XNetMesh wave =  (XNetMesh)mMesh;
        wave.touchMove(px, py, r);
    }

    /**
     * Commits the warped positions so the next drag starts from this shape.
     */
    public void touchUp() {
        XNetMesh wave =  (XNetMesh)mMesh;
        wave.touchUp();
    }

    @Override
    public void reloadTexture() {
        if (mFilter != null) {
            mFilter.init();
        }

        // mType selects the source: 1 is a resource id, 2 is a file path and 3 is the held bitmap.
        // Bitmaps loaded for 1 and 2 are recycled after upload, while the held one is left as is.
        switch (mType) {
            case 1:
                Bitmap rbitmap = XBitmapUtil.getBitmap(mContext, mResorceId);
                _reloadTexture(mContext, rbitmap);
                rbitmap.recycle();
                break;
            case 2:
                Bitmap fbitmap = XBitmapUtil.getBitmap(mContext, mPath);
                _reloadTexture(mContext, fbitmap);
                fbitmap.recycle();
                break;
            case 3:
                _reloadTexture(mContext, mBitmap);
                break;
            default:
                break;
        }
    }

    @Override
    public void _onShaderDraw(float[] mvp, float alpha) {
        // Skips drawing while the filter, the mesh or its vertex buffer is absent; reSize sets the
        // vertex buffer to null before rebuilding it.
        if (mFilter == null || mMesh == null) {
            return;
        }
        if (mMesh.getVertexBuffer() == null) {
            return;
        }

        GLES20.glUseProgram(mFilter.getProgram());

        // Uses the sprite's own first texture, or else the shared sprite's first texture when both
        // sprite info and the shared sprite exist; otherwise it stays 0.
        int textureId = 0;
        if (mTextures != null) {
            textureId = mTextures[0];
        } else {
            if (m_SpriteInfo != null) {
                if (mCommonSprite != null)
                    textureId = mCommonSprite.getTextrues()[0];
            }
        }


        if (!LINE) {
            mFilter.setDrawType(GLES20.GL_TRIANGLES);
        } else {
            mFilter.setDrawType(GLES20.GL_LINES);
        }

        // Nothing is drawn without a texture, because its coordinate buffer is needed; the index
        // count equals the number of faces times 3.
        if (mTexture != null) {
            mFilter.onOutputSizeChanged(mImageWidth, mImageHeight);
            mFilter._onDraw(textureId, mMesh.getVertexBuffer(), mMesh.getIndexBuffer(), mMesh.getIndexSize(), mTexture.getTextureBuffer(), mvp, alpha);
        }
    }



}
