/*
 * Holds a native animated-PNG decoder through an opaque handle. prepare passes the encoded bytes
 * to native code and caches the duration and frame count. callbackSize allocates the ARGB_8888
 * target bitmap, and draw renders a given time into that bitmap. release and finalize free the
 * native side once.
 */
package com.allerio.apng;

import android.graphics.Bitmap;

public class NativeAPNG {

    static {
        System.loadLibrary("APNG");
    }

    private long handle;
    private Bitmap bitmap;
    private int duration;
    private int frameCount;


    public NativeAPNG() {
        handle = nativeCreate();
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    // 按回调的尺寸创建位图
    protected Bitmap callbackSize(int width, int height) {
        // Each call replaces the previous bitmap, and draw renders into whichever bitmap was
        // created last.
        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        return bitmap;
    }

    // 析构APNG对象
    @Override
    protected void finalize() throws Throwable {
        release();
        super.finalize();
    }

    // 回收资源
    public void release() {
        // A handle of 0 marks a released object, so a second release, including the one from
        // finalize, does nothing.
        if (handle != 0) {
            bitmap = null;
            nativeDestroy(handle);
            handle = 0;
        }
    }

    public int draw(int time) {
        return draw(time, false);
    }

    public int draw(int time, boolean repeating) {
        // A draw before any bitmap exists throws APNGException instead of handing a null bitmap to
        // native code.
        if (bitmap == null) {
            throw new APNGException("Draw - NOT INITIATED");
        }
        return nativeDraw(handle, bitmap, time, repeating);
    }

    public int getDuration() {
        return duration;
    }

    public int getFrameCount() {
        return frameCount;
    }

    //加载apng数据
    protected void prepare(byte[] data) {
        // duration and frameCount stay 0 until this has run.
        nativePrepare(handle, data);
        duration = nativeDuration(handle);
        frameCount = nativeFrameCount(handle);
    }

    /*　Native Methods　*/
    private native long nativeCreate() throws APNGException;

    private native void nativeDestroy(long handle) throws APNGException;

    private native int nativeDuration(long handle) throws APNGException;

    private native void nativePrepare(long handle, byte[] data) throws APNGException;

    private native int nativeFrameCount(long handle) throws APNGException;

    private native int nativeDraw(long handle, Bitmap bitmap, int time, boolean repeating) throws APNGException;
}
