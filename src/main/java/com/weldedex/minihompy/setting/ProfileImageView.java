/*
 * Shows a photo cropped to fill the view and placed inside a frame drawable, with a white ring
 * drawn on top. setImageBitmap only stores the bitmap and clears bitmapApplied. The real work
 * waits until onDraw, when the view has a size. applyFrame then builds the framed bitmap at that
 * size through makeCircular and hands it to the base class. Until that succeeds, onDraw keeps
 * invalidating, so a view measured at zero size retries on a later frame.
 */
package com.weldedex.minihompy.setting;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.pelridor.minihompy.R;
import com.weldedex.minihompy9.common.base.BaseImageView;

public class ProfileImageView extends BaseImageView {
    public ProfileImageView(Context context)
    {
        super(context);
    }

    public ProfileImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    Bitmap bitmap;

    /**
     * Stays false until the framed bitmap has been handed to the base class; a new setImageBitmap
     * resets it so the next draw rebuilds the image.
     */
    boolean bitmapApplied = false;
    @Override
    public void setImageBitmap(Bitmap bitmap) {
        bitmapApplied = false;
        this.bitmap = bitmap;
        invalidate();
    }

    private Drawable frameDrawable;
    private int viewWidth;
    private int viewHeight;
    private void applyFrame()
    {
        if(bitmapApplied || bitmap == null) return;
        // At zero size frameDrawable keeps its earlier value, which is null on the first attempt,
        // so the next check returns and onDraw tries again later.
        if(getWidth() <= 0 || getHeight() <= 0) {
        } else {
            frameDrawable = getResources().getDrawable(R.drawable.bg_profile_photo);
            viewWidth = getWidth();
            viewHeight = getHeight();
            frameDrawable.setBounds(0, 0, viewWidth, viewHeight);
        }
        if(frameDrawable == null) return;

        super.setImageBitmap(makeCircular(bitmap));
        bitmapApplied = true;
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(!bitmapApplied && bitmap != null)
        {
            applyFrame();
            // Also runs after a successful applyFrame, so the newly set framed bitmap is drawn on
            // the following frame.
            invalidate();
        }
    }

    private Bitmap makeCircular(Bitmap bitmap)
    {
        Bitmap output = null;
        try {
            output = Bitmap.createBitmap(viewWidth, viewHeight,
                    Bitmap.Config.ARGB_8888);
        }
        catch (OutOfMemoryError | Exception e)
        {
        }

        // If the output bitmap cannot be allocated, the original bitmap is shown without cropping
        // or framing.
        if(output == null) return bitmap;

        Canvas c = new Canvas(output);

        frameDrawable.draw(c);

        // Taking the larger ratio makes the photo cover the whole view, cropping any overflow. For
        // example, a 400x300 photo in a 200x200 view gets scale max(0.5, 0.667) = 0.667, becomes
        // about 267x200, and loses about 33 px on each side.
        float scale = Math.max((float) viewWidth / bitmap.getWidth(), (float) viewHeight / bitmap.getHeight());

        // Create the matrix to scale it
        Matrix matrix = new Matrix();
        // Moves the bitmap's centre to the origin, scales it, then moves it to the view's centre,
        // so the crop stays centred.
        matrix.postTranslate(-bitmap.getWidth() / 2f, -bitmap.getHeight() / 2f);
        matrix.postScale(scale, scale);
        matrix.postTranslate(viewWidth / 2f, viewHeight / 2f);

        // Create the Paint
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        // SRC_OUT draws the photo only where the frame drawable left the canvas transparent, so
        // the opaque parts of the frame mask the photo.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));

        c.drawBitmap(bitmap, matrix, paint);




        Paint framePaint = new Paint();
        // The ring width is 3% of the view width, and the radius is pulled in by that width. For a
        // 200x200 view that gives a stroke of 6 and a radius of 100 - 6 = 94.
        float frameStroke = viewWidth * 0.03f;
        int cx = (int)(Math.min(viewWidth/2f, viewHeight/2f) - frameStroke);

        framePaint.setStrokeWidth(frameStroke);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(0xFFFFFFFF);
        framePaint.setFilterBitmap(true);
        framePaint.setAntiAlias(true);
        c.drawCircle(viewWidth/2, viewHeight/2, cx, framePaint);

        return output;


    }
}
