/*
 * Shows a short description text, colored and aligned, inside a RelativeLayout parent at a
 * percentage of the parent's width and height. The text is cut to 24 characters and broken at 12
 * when it has no newline. showDescription stores the percentages, color and alignment and applies
 * color and gravity through showDescriptionNoPosition. When a parent is attached, it also sets
 * margins or right/bottom alignment. Whenever the view's size later changes and a percentage is
 * non-zero, onSizeChanged repeats the placement with the new size and posts a layout request.
 */
package com.weldedex.minihompy.home;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class DescriptionTextView extends TextView {
    /**
     * Values for alignment; any other value is treated as left.
     */
    public static final int ALIGN_LEFT = 0;
    public static final int ALIGN_CENTER = 1;
    public static final int ALIGN_RIGHT = 2;
    private final String tagName = getClass().getSimpleName();
    
    /**
     * Percentages of the parent's width and height, clamped to at least 0 by showDescription. When
     * both are 0, onSizeChanged does no placement.
     */
    private int horizontalPercent, verticalPercent;
    private int alignment, textColor;
    
    public DescriptionTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    @Override
    public void setText(CharSequence text, BufferType type) {
    	// Null becomes empty text. Text over 24 characters is cut, and text over 12 characters
    	// with no newline gets one after the 12th character; for example, a 20-character line
    	// becomes 12 characters, a newline, then 8.
    	String strText = text == null ? "" : text.toString();
    	if (strText.length() > 24)
    		strText = strText.substring(0, 24);
    	if (strText.length() > 12) {
    		if (strText.indexOf("\n") < 0 && strText.charAt(12) != '\n')
    			strText = strText.substring(0, 12) + "\n" + strText.substring(12);
    	}
    	
    	super.setText(strText, type);
    }
    /**
     * Places the text top-left, in white, left-aligned.
     */
    public void showDescriptionByDefault() {
        this.showDescription(0, 0, Color.WHITE, ALIGN_LEFT);           
    }
    
    public void showDescriptionNoPosition() {
    	// a color without alpha bits gets full opacity
    	if( (this.textColor & 0xFF000000) == 0) {
    		this.textColor -= 0x1000000;
    	}
        this.setTextColor(this.textColor);
        if (this.alignment == ALIGN_CENTER)
            this.setGravity(Gravity.CENTER);
        else if (this.alignment == ALIGN_RIGHT)
            this.setGravity(Gravity.RIGHT);
        else
            this.setGravity(Gravity.LEFT);
    }
    
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        
        // Runs only on a real size change, and super.onSizeChanged is also skipped when the size
        // is unchanged.
        if (w != oldw || h != oldh) {
            if (horizontalPercent != 0 || verticalPercent != 0) {
                View parent = (View) this.getParent();
                final int parentMaxWidth = parent.getWidth();
                final int parentMaxHeight = parent.getHeight();
                
                float horizontalPoint = 0;
                float verticalPoint = 0;
                try {
                    horizontalPoint = (horizontalPercent / 100f) * parentMaxWidth;
                    verticalPoint = (verticalPercent / 100f) * parentMaxHeight;
                } catch (Exception e) {
                }
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                
                // If the view would overflow the parent's right edge, it is pinned right instead.
                // For example, with a parent 400 wide, a view 150 wide and 80%, the offset is 320,
                // and 150+320 > 400, so ALIGN_PARENT_RIGHT applies. The vertical check below works
                // the same way with heights.
                if (parentMaxWidth < w + horizontalPoint) {
                    layoutParams.leftMargin = 0;
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                } else
                    layoutParams.leftMargin = (int) horizontalPoint;
                
                if (parentMaxHeight < h + verticalPoint) {
                    layoutParams.topMargin = 0;
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                } else
                    layoutParams.topMargin = (int) verticalPoint;
                
                this.setLayoutParams(layoutParams);
                // The layout request is posted instead of made here, so it runs after the current
                // call returns on this thread and the new params get measured.
                new Handler().post(new Runnable() {
                    public void run() {
                        requestLayout();
                    }
                });
            }
            super.onSizeChanged(w, h, oldw, oldh);
        }
    }
    public void showDescription(int horizontalPercent, int verticalPercent, int textColor, int alignment) {
        this.horizontalPercent = horizontalPercent;
        this.verticalPercent = verticalPercent;
        // A color of 0 (fully transparent black) is replaced by white, so the text stays visible.
        if(textColor == 0) {
        	this.textColor = Color.WHITE;
        } else {
        	this.textColor = textColor;
        }
        
        this.alignment = alignment;
        // Color and gravity are applied before the clamping, since they do not depend on the
        // percentages.
        this.showDescriptionNoPosition();
        
        // Negative percentages are clamped to 0 in the fields, so onSizeChanged also sees the
        // clamped values.
        if (this.horizontalPercent < 0)
            this.horizontalPercent = 0;
        if (this.verticalPercent < 0)
            this.verticalPercent = 0;
        
        float horizontalPoint = 0;
        float verticalPoint = 0;     
        try {
            horizontalPoint = this.horizontalPercent / 100f;
            verticalPoint = this.verticalPercent / 100f;
        } catch (Exception e) {
        }
        // With no parent yet, only color and gravity take effect, and placement waits for
        // onSizeChanged once the view is sized and a percentage is non-zero.
        final View parent = (View) this.getParent();
        if (parent != null) {
            final int parentMinTop = parent.getTop();
            final int parentMaxBottom = parent.getBottom();
            final int parentMinLeft = parent.getLeft();
            final int parentMaxRight = parent.getRight();
            // Parent size is derived from its edges. If the parent has not been laid out, its size
            // is 0, and the >= checks below then pin the view right and bottom.
            final int parentMaxWidth = parentMaxRight - parentMinLeft;
            final int parentMaxHeight = parentMaxBottom - parentMinTop;          
            horizontalPoint = horizontalPoint * parentMaxWidth;
            verticalPoint = verticalPoint * parentMaxHeight;
            final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            
            // Touching or crossing the right edge pins the view right instead of setting a margin.
            // For example, with a parent 400 wide, a view 200 wide and 50%, the offset is 200, and
            // 200+200 >= 400 pins it right.
            if ((this.getWidth() + horizontalPoint) >= parentMaxWidth)
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            else
                layoutParams.leftMargin = (int) horizontalPoint;
            
            if ((this.getHeight() + verticalPoint) >= parentMaxHeight)
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            else
                layoutParams.topMargin = (int) verticalPoint;
            
            // The new params are RelativeLayout ones, so these rules take effect only when the
            // parent is a RelativeLayout.
            this.setLayoutParams(layoutParams);
        }
    }
}
