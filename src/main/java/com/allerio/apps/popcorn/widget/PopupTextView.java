/*
 * A TextView that outlines itself with four lines in the divider color after drawing its text,
 * with the stroke width taken from a dimension resource.
 */
package com.allerio.apps.popcorn.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.pelridor.minihompy.R;

public class PopupTextView extends TextView{

    public PopupTextView(Context context) {
        super(context);

    }
    public PopupTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public PopupTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint paint = new Paint();
        paint.setColor(getResources().getColor(R.color.list_divider_color)); // Change color if you wish
        paint.setStyle(Paint.Style.STROKE);
        float width = getResources().getDimension(R.dimen.common_divider_height); // thickness of divider line
        paint.setStrokeWidth(width);
        // coordinates
        int h = getHeight();
        int w = getWidth();


        // Each stroke is centered on its coordinate, so the top, left and bottom lines at the
        // view's edges show only about half their width. The right line is moved in by the full
        // width: with width 2 and w 100 it sits at x = 98, covering x 97 to 99.
        canvas.drawLine(0, 0, w, 0, paint);
        canvas.drawLine(0, 0, 0, h, paint);
        canvas.drawLine(w - width, 0, w - width, h, paint);
        canvas.drawLine(0, h, w, h, paint);
    }
}
