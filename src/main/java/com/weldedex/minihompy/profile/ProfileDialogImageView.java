/*
 * Shows a profile picture clipped to the shape of the dialog background drawable. A bitmap passed
 * to setImageBitmap is only held as pending, and onDraw hands it to a MaskBitmapTask once the view
 * has a nonzero size, then clears it so it is processed once. The task builds the masked bitmap
 * off the main thread through makeRoundedBitmap and sets the result as the view's drawable back on
 * the main thread.
 */
package com.weldedex.minihompy.profile;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.util.AttributeSet;

import com.pelridor.minihompy.R;
import com.weldedex.minihompy.write.acticon.common.CxUtils;
import com.weldedex.minihompy9.common.base.BaseImageView;

public class ProfileDialogImageView extends BaseImageView {

    private Context viewContext = null;
    Bitmap pendingBitmap = null;
    boolean imageApplied = false;

    public ProfileDialogImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.viewContext = context;
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        // The bitmap is not shown directly; invalidate forces an onDraw, which starts masking once
        // the size is known. A second call before that draw replaces the first bitmap.
        pendingBitmap = bitmap;
        invalidate();
    }

    // Center-crops the source and clips it to the shape of the dialog background drawable.
    private Bitmap makeRoundedBitmap(Bitmap sourceBitmap) {
        if(sourceBitmap != null && !sourceBitmap.isRecycled()) {
            Bitmap mask = ((BitmapDrawable)viewContext.getResources().getDrawable(R.drawable.bg_profile_dialog)).getBitmap();

            int maxWidth = this.getWidth();
            int maxHeight = this.getHeight();
            Bitmap sourceCropBitmap = CxUtils.getCenterCroppedBitmap(this.getContext(), sourceBitmap, maxWidth, maxHeight);
            // The output has the view's size, e.g. 300x300 for a 300x300 view, and starts fully
            // transparent.
            Bitmap outBitmap = Bitmap.createBitmap(maxWidth, maxHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(outBitmap);
            Paint paint = new Paint();
            paint.setColor(Color.WHITE);
            // The mask is scaled to the cropped source's size and drawn first, so its alpha
            // defines the visible shape.
            canvas.drawBitmap(mask, new Rect(0, 0, mask.getWidth(), mask.getHeight()),
                    new Rect(0, 0, sourceCropBitmap.getWidth(), sourceCropBitmap.getHeight()), null);
            paint.setAntiAlias(true);
            // SRC_IN keeps source pixels only where the mask already drew, with the mask's alpha;
            // pixels outside the mask stay transparent.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(sourceCropBitmap, 0, 0, paint);
            paint.reset();
            return outBitmap;
        }
        return null;
    }

    @Override
    protected void onFinishInflate() {
       super.onFinishInflate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The view size is only known at draw time, so masking is started here.
        if(pendingBitmap != null && getWidth() > 0 && getHeight() > 0) {
            MaskBitmapTask task = new MaskBitmapTask(pendingBitmap);
            task.execute();
            // Cleared so later redraws, including the one applyBitmap triggers, start no second
            // task.
            pendingBitmap = null;
        }
    }

    class MaskBitmapTask extends AsyncTask<Integer, Void, Bitmap> {
        Bitmap sourceBitmap;

        public MaskBitmapTask(Bitmap bitmap) { this.sourceBitmap = bitmap; }

        private int counter = 0;

        @Override
        protected Bitmap doInBackground(Integer... params) {
            return processBitmap(params);
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            applyBitmap(result);
        }

        protected Bitmap processBitmap(Integer... params) {
            Bitmap bitmap = makeRoundedBitmap(sourceBitmap);
            return bitmap;
        }

        protected void applyBitmap(Bitmap result) {
            // Runs on the main thread after doInBackground. setImageDrawable is not overridden
            // here, so it does not go back through the pending path.
            setImageDrawable(new BitmapDrawable(viewContext.getResources(), result));
            imageApplied = true;
            invalidate();
        }
    }
}
