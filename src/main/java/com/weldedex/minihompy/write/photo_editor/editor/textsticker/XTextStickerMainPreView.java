/*
 * Shows the photo being edited with a sticker layer on top, and can capture the rendered result as
 * a Bitmap. onInitScene stacks an XImageView under an XStickerManagerView, and most public methods
 * only delegate to the sticker manager, so they need onInitScene to have run first. Capture is
 * deferred: setCapture sets a flag, and the next ondraw, after its children are drawn, reads the
 * image area back from the GL framebuffer, passes the Bitmap to the listener and clears the flag.
 * setAniVisibility installs an accelerate animation whose value drives the image alpha while the
 * view is shown or hidden.
 */
package com.weldedex.minihompy.write.photo_editor.editor.textsticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.weldedex.minihompy.write.x.view.XImageView;
import com.weldedex.minihompy.write.x.view.XRect;
import com.weldedex.minihompy.write.x.view.XView;
import com.weldedex.minihompy.write.x.view.animation.XMoveAccelerateAnimation;
import com.weldedex.minihompy.write.x.view.animation.XMoveBaseAnimation;
import com.mellalio.x.gl.XGLSurfaceView;
import com.mellalio.x.gl.materials.XSprite;
import com.mellalio.x.gl.newshader.GPUImageFilter;

import java.nio.IntBuffer;

public class XTextStickerMainPreView extends XView {
    XImageView imageView;
    XStickerManagerView stickerManager;

    /**
     * -1 means no photo sprite is set; the image is bound only once a real index is given.
     */
    int spriteIndex = -1;

    XMoveBaseAnimation animation;
    protected OnCaptureCompleteListener mOnCaptureCompleteListener = null;
    /**
     * Set by setCapture and consumed in ondraw, because glReadPixels has to run during the drawing
     * pass, where the GL context is current.
     */
    boolean captureRequested = false;
    public XTextStickerMainPreView(Context context, XGLSurfaceView view) {
        super(context, view);
    }

    public void setOnCaptureCompleteListener(OnCaptureCompleteListener l) {
        mOnCaptureCompleteListener = l;
    }

    public interface OnCaptureCompleteListener {
        void onCaptureComplete(Bitmap b);
    }

    @Override
    public void onInitScene(XGLSurfaceView view) {
        super.onInitScene(view);
        // The image view is created only once, but a new sticker manager is created and added on
        // every call.
        if (imageView == null) {
            imageView = new XImageView(getContext(), view, getWidth(), getHeight());
            imageView.onInitScene(view);
            AddView(imageView);
        }

        stickerManager = new XStickerManagerView(getContext(), view, getWidth(), getHeight());
        stickerManager.onInitScene(view);
        AddView(stickerManager);
    }

    public void addNewTextSticker() {
        stickerManager.addNewTextSticker();
    }

    public void setInputTextComplete(String text) {
        stickerManager.setInputTextComplete(text);
    }

    public void changeColor(int color) {
        stickerManager.changeColor(color);
    }

    public void setText(String text) {
        stickerManager.setText(text);
    }

    public boolean isSelectSticker() {
        return stickerManager.isSelectSticker();
    }

    public void releaseTextStickerList() {
        if (stickerManager != null)
            stickerManager.releaseTextStickerList();
    }

    public void setSpriteIndex(int spriteIndex) {
        this.spriteIndex = spriteIndex;
        if (imageView != null && this.spriteIndex != -1) {
            imageView.setSpriteId(this.spriteIndex, 2);
        }
    }

    @Override
    public void onVisibility(boolean b) {
        super.onVisibility(b);
        if (!b) {
            ((XSprite) GetSprite(spriteIndex)).setFilter(new GPUImageFilter());
        }
    }

    public void hideAllFingerBtn() {
        stickerManager.hideAllFingerBtn();
    }


    @Override
    public void ondraw(XGLSurfaceView view) {
        if (animation != null && imageView != null) {
            // Alpha is the animation value at the current window visibility rate, and it is set
            // before super.ondraw so it applies to this frame.
            imageView.setAlpha(animation.getY(getWindowVisibleRate()));
        }
        super.ondraw(view);
        // Reading back after super.ondraw means the image and its stickers are already in the
        // framebuffer.
        if (captureRequested) {
            Bitmap bmp = getCapture();
            if (mOnCaptureCompleteListener != null) {
                mOnCaptureCompleteListener.onCaptureComplete(bmp);
            }
            captureRequested = false;
        }
    }

    @Override
    public void setAniVisibility(boolean visibility, boolean allvisibility) {
        super.setAniVisibility(visibility, allvisibility);
        if (visibility) {
            if (spriteIndex != -1) {
                imageView.setSpriteId(spriteIndex, 2);
            }
        }
        animation = new XMoveAccelerateAnimation();
        animation.setAnimation(0f, 0.1f, 0.1f, 1, 1);
        setShowAndHideWindowAniTime(250f);

    }

    public void deleteSelectSticker() {
        stickerManager.deleteSelectSticker();
    }

    public XImageView getImage() {
        return imageView;
    }

    public void setCapture(){
        captureRequested = true;
    }

    protected Bitmap getCapture() {
        // The capture covers only the image view's rectangle, not the whole preview.
        XRect imageRect = getImage().getRect();
        Bitmap bitmap = readPixels((int)imageRect.getLeft(), (int)imageRect.getTop(), (int)imageRect.getWidth(), (int)imageRect.getHeight());
        return bitmap;
    }
    private Bitmap readPixels(int x,int y,int w,int h){
        // The result is (w - 1) by (h - 1) because both loops start at 1 and skip row 0 and column
        // 0 of the read area; for example, w = 4 and h = 3 give 6 ints.
        int b[]=new int[(w-1)*(h-1)];

        IntBuffer ib=IntBuffer.allocate(w*h);

        //x, y, width, height, format, type, pixels
        GLES20.glReadPixels(x, y, w, h, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, ib);

        int[] ibt = ib.array();
        for(int i=1; i<h; i++)
        {
            for(int j=1;j<w;j++){
                // Source row i goes to destination row h - i - 1 and column j goes to j - 1; with
                // h = 3, row 1 stays at row 1 and row 2 becomes row 0.
                b[(h-i-1)*(w-1)+(j-1)]= ibt[i*w+j];
            }
        }
        Bitmap bmp = Bitmap.createBitmap(w-1,h-1, Bitmap.Config.ARGB_8888);
        bmp.copyPixelsFromBuffer(IntBuffer.wrap(b));

        return bmp;
    }

}
