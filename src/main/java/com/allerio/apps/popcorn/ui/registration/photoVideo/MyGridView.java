package com.allerio.apps.popcorn.ui.registration.photoVideo;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * GridView that, when its height is wrap_content, measures to the full height of
 * its content instead of scrolling on its own.
 */
public class MyGridView extends GridView{

	public MyGridView(Context context) {
		super(context);
	}
	
	public MyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    	// Only wrap_content is changed; fixed or match_parent heights keep normal measuring.
    	if(getLayoutParams().height == LayoutParams.WRAP_CONTENT){    		
    		// AT_MOST with MAX_VALUE >> 2 lets the grid take its full content height; the shift
    		// keeps the size inside the bits a MeasureSpec can hold.
    		heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
    	}
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
