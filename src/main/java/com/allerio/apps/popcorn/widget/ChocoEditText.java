/*
 * An EditText that paints a horizontal line near its bottom edge after its normal drawing, using a
 * color and two dimensions read from resources on every draw.
 */
package com.allerio.apps.popcorn.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.EditText;

import com.pelridor.minihompy.R;

public class ChocoEditText extends EditText{

    public ChocoEditText(Context context) {
        super(context);

    }
    public ChocoEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public ChocoEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint paint = new Paint();
        paint.setColor(getResources().getColor(R.color.list_divider_color)); // Change color if you wish
        paint.setStyle(Paint.Style.STROKE);

        float height = getResources().getDimension(R.dimen.common_edittext_padding_line_width); // thickness of divider line
        float padding = getResources().getDimension(R.dimen.common_edittext_padding); // padding

        paint.setStrokeWidth(height);
        int h = getHeight();
        int w = getWidth();

        // The line is inset by padding at both ends and centered on y = h - height. Since the
        // stroke is height thick, it spans h - 1.5*height to h - 0.5*height; with height 2 and h
        // 100 it covers y 97 to 99.
        canvas.drawLine(padding, h-height, w-padding, h-height, paint);
    }
}
