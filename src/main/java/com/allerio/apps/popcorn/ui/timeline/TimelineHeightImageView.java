/*
 * Image view whose measured height follows a stored width-to-height ratio or a fixed maximum, and
 * which, in MATRIX scale type, scales its drawable evenly to the view width from the top-left
 * corner.
 */
package com.allerio.apps.popcorn.ui.timeline;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.weldedex.minihompy9.common.base.BaseImageView;

public class TimelineHeightImageView extends BaseImageView {
	public TimelineHeightImageView(Context context) {
		super(context);
	}

	public TimelineHeightImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TimelineHeightImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public int mWidth = 0;
	public int mHeight = 0;
	public int mMaxHeight = 0;

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int w = MeasureSpec.getSize(widthMeasureSpec);
		int h = MeasureSpec.getSize(heightMeasureSpec);
		
		if (mWidth > 0) {
			// A positive mMaxHeight wins; otherwise the height is mHeight*w/mWidth, so
			// 300*1080/400 gives 810. When mWidth is 0, the spec size is used unchanged.
			h = (mMaxHeight > 0 ? mMaxHeight : (h = mHeight*w/mWidth));
		}
		this.setMeasuredDimension(w, h);
	}

	@Override
	protected boolean setFrame(int l, int t, int r, int b) {
		// Runs before the frame changes, so it still sees the old width; onLayout runs it again
		// with the new one.
		updateImageMatrix();
		return super.setFrame(l, t, r, b);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		updateImageMatrix();
	}

	private void updateImageMatrix() {
		if (getDrawable() == null)
			return;

		if (ImageView.ScaleType.MATRIX == getScaleType()) {
			
			Matrix matrix = getImageMatrix();

			// A drawable 540 wide in a view 1080 wide gives a scale of 2.0 on both axes.
			float scaleFactor = (float) getWidth() / (float) getDrawable().getIntrinsicWidth();
			matrix.setScale(scaleFactor, scaleFactor, 0, 0);
			setImageMatrix(matrix);
		}
	}
}
