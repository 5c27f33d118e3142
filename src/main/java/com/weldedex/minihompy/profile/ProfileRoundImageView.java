/*
 * Draws a white ring over the image that the base class draws, sized to fit inside the view.
 */
package com.weldedex.minihompy.profile;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.weldedex.minihompy9.common.base.BaseImageView;

public class ProfileRoundImageView extends BaseImageView {

	private Paint paint;
	private int centerX;
	private int centerY;
	private int radius;
	private float strokeWidth = 5.0f;

	public ProfileRoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaint();
	}

	private void initPaint() {
		paint = new Paint();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// The stroke is 3% of the width, and the radius is reduced by half the stroke so the ring
		// stays inside the view, e.g. 200x200 gives stroke 6, center 100 and radius 97.
		strokeWidth = (float)w * (float)0.03;
		centerX = w / 2;
		centerY = h / 2;
		radius = (int)(Math.min(centerX, centerY) - strokeWidth / 2.0f);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		paint.setStrokeWidth(strokeWidth);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(Color.WHITE);
		paint.setFilterBitmap(true);
		paint.setAntiAlias(true);
		canvas.drawCircle(centerX, centerY, radius, paint);

	}

}
