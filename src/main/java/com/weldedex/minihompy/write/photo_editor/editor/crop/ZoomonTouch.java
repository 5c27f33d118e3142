/*
 * Draws a bitmap decoded from a drawable resource on a SurfaceView and grows it by 10 pixels in
 * width and height each time a touch goes down inside a fixed hit rectangle. The constructor
 * decodes the image and turns drawing on. onDraw paints the current bitmap and then asks for
 * another frame, so each new size shows on the next pass.
 */
package com.weldedex.minihompy.write.photo_editor.editor.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.SurfaceView;

import com.pelridor.minihompy.R;

public class ZoomonTouch extends SurfaceView {
    public Bitmap mMyChracter;

    public ZoomonTouch(Context context) {
        super(context);
        mMyChracter = BitmapFactory.decodeResource(context.getResources(), R.drawable.ab_newicon);
        // SurfaceView skips onDraw by default, so without this the bitmap would never be painted.
        setWillNotDraw(false);

    }
    // 화면에 그리는 메소드입니다.
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 실제로 그려줍니다.
        canvas.drawBitmap(mMyChracter, mMyChracter.getWidth()/2, mMyChracter.getHeight()/2, null);

        // 다시 그리기를 요청합니다.
        invalidate();

    }

    // 터치에 반응하는 메소드입니다.
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // 터치 위치가 이미지 영역 안이면 이미지를 키웁니다.
        RectF area = new RectF(mMyChracter.getWidth() / 2, mMyChracter.getHeight() / 2, mMyChracter.getWidth()+100, mMyChracter.getHeight()+100);
        // The hit area is built from the current size, so it grows with the image; for a 100x100
        // bitmap it spans 50 to 200 on each axis.
        if(event.getActionMasked() == MotionEvent.ACTION_DOWN && area.contains(event.getX(), event.getY()))
        {
            // The scaled copy replaces the field, so the draw offset and the hit area both follow
            // the new size.
            mMyChracter = Bitmap.createScaledBitmap(mMyChracter, mMyChracter.getWidth() + 10, mMyChracter.getHeight() + 10, false);
        }

        // Returning true for every event keeps the gesture's later events coming to this view.
        return true;
    }
}
