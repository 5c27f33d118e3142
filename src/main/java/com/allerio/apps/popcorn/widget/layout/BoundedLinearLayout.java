/*
 * A LinearLayout that caps its measured width and height at pixel sizes read from the BoundedView
 * attributes. A cap of 0, which is also what the context-only constructor sets, means no limit.
 */
package com.allerio.apps.popcorn.widget.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.pelridor.minihompy.R;

public class BoundedLinearLayout extends LinearLayout
{
	private final int maxWidth;
	private final int maxHeight;

	public BoundedLinearLayout(Context context, AttributeSet atrrs) {
		super(context, atrrs);
		TypedArray a = context.obtainStyledAttributes(atrrs, R.styleable.BoundedView);
		// attribute indices within R.styleable.BoundedView
		maxWidth = a.getDimensionPixelSize(1, 0);
		maxHeight = a.getDimensionPixelSize(0, 0);
		// Recycling returns the TypedArray once both values have been read.
		a.recycle();
		
	}

	public BoundedLinearLayout(Context context) {
		super(context);
		maxWidth = 0;
		maxHeight = 0;
	}
	
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int tempWidth = MeasureSpec.getSize( widthMeasureSpec );
        // A cap only ever shrinks the size and keeps the mode: with maxWidth 300, AT_MOST 500
        // becomes AT_MOST 300, while 200, or an UNSPECIFIED spec of size 0, stays unchanged.
        if( maxWidth > 0 && maxWidth < tempWidth ) {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec( maxWidth, MeasureSpec.getMode( widthMeasureSpec ) );
        }
        final int tempHeight = MeasureSpec.getSize( heightMeasureSpec );
        if( maxHeight > 0 && maxHeight < tempHeight ) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec( maxHeight, MeasureSpec.getMode( heightMeasureSpec ) );
        }
        super.onMeasure( widthMeasureSpec, heightMeasureSpec );
    }
}
