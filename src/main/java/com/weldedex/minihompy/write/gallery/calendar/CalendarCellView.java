/*
 * Image view for one calendar day that crops its picture to fill the cell and stays square.
 */
package com.weldedex.minihompy.write.gallery.calendar;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * A square day cell of the photo calendar showing the picture of that day, cropped to fill it.
 */
public class CalendarCellView extends ImageView {

    public CalendarCellView(Context context) {
        this(context, null);
    }

    public CalendarCellView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER_CROP);
    }

    public void setBitmap(Bitmap bitmap) {
        setImageBitmap(bitmap);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Passing the width spec for both makes the height follow the width, so a 120 px column
        // gives a 120x120 cell.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
