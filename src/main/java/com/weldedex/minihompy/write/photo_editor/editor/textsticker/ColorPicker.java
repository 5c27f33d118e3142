/*
 * Draws a square colour picker: a hue and saturation wheel in the middle, a left half ring filled
 * with the current colour, and a right half ring shaded from black at the top to the full colour
 * at the bottom for value. All drawing and touch handling read and write the single hsv array.
 * onSizeChanged derives every radius, the wheel bitmap, both half-ring paths and the gradient
 * rotation from the width, so it must run before onDraw. Touches inside the wheel set hue and
 * saturation, and touches on the right half at or beyond the inner radius set value.
 */
package com.weldedex.minihompy.write.photo_editor.editor.textsticker;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ColorPicker extends View
{
	private Paint huePaint;
	private Paint saturationPaint;
	private Paint valueLinePaint;
	private Paint colorPaint;
	private Paint indicatorStrokePaint;
	private Path huePath;
	private Path saturationPath;
	private RectF outerRect;
	private RectF innerRect;
	private RectF thumbRect;
	private Bitmap wheelBitmap;

	private Paint trianglePaint;
	private Path mTrianglePath;

	/**
	 * Percentages of the view width, applied in onSizeChanged.
	 */
	private final int smallGap = 2;
	private final int mediumGap = 5;
	private final int largeGap = 10;

	private final int tinyGap = 4;
	private int innerMargin;
	private int borderWidth;
	private int innerRadius;
	private int outerRadius;
	private int wheelRadius;
	/**
	 * Depth of the value triangle; the round wheel thumb is sized separately in onDraw from
	 * wheelRadius.
	 */
	private int thumbSize;
	private int gap;
	private Matrix rotationMatrix;
	/**
	 * hsv[0] = hue, the hue angle in [0, 360)
	 * hsv[1] = saturation, in range [0, 1]
	 * hsv[2] = value, in range [0, 1]
	 */
	private float[] hsv = { 0, 0, 1 };

	public ColorPicker(Context context) {
		super(context);
		initPaints();
	}

	public ColorPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaints();
	}

	public ColorPicker(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaints();
	}

	private void initPaints() {
		indicatorStrokePaint = new Paint();
		indicatorStrokePaint.setStyle(Paint.Style.STROKE);
		indicatorStrokePaint.setStrokeWidth(2);
		indicatorStrokePaint.setARGB(128, 0, 0, 0);

		valueLinePaint = new Paint();
		valueLinePaint.setStyle(Paint.Style.STROKE);
		valueLinePaint.setStrokeWidth(2);

		trianglePaint = new Paint();

		huePaint = new Paint();
		huePaint.setAntiAlias(true);
		huePaint.setDither(true);

		saturationPaint = new Paint();
		saturationPaint.setAntiAlias(true);
		saturationPaint.setDither(true);

		colorPaint = new Paint();
		colorPaint.setAntiAlias(true);

		huePath = new Path();
		saturationPath = new Path();
		mTrianglePath = new Path();

		outerRect = new RectF();
		innerRect = new RectF();
		thumbRect = new RectF();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = View.MeasureSpec.getSize(widthMeasureSpec);
		int height = View.MeasureSpec.getSize(heightMeasureSpec);

		// Takes the smaller of the two offered sizes so the view is square.
		int measuredWidth = Math.min(width, height);

		setMeasuredDimension(measuredWidth, measuredWidth);
	}

	@Override
	@SuppressLint("DrawAllocation")
	protected void onDraw(Canvas canvas) {
		int halfWidth = this.getWidth() / 2;
		int halfHeight = this.getHeight() / 2;

		// wheel
		canvas.drawBitmap(wheelBitmap, halfWidth - wheelRadius, halfHeight - wheelRadius, null);

		// arc filled with the current color
		colorPaint.setColor(Color.HSVToColor(hsv));
		canvas.drawPath(huePath, colorPaint);

		// value arc (black to full color to white)
		int color = Color.HSVToColor(new float[] { hsv[0], hsv[1], 1 });
		// The sweep starts at three o'clock; after rotationMatrix its black end sits at the top
		// and the full colour at the bottom, so only that half shows through the right-hand path.
		Shader shader = new SweepGradient(halfWidth, halfHeight, new int[] { Color.BLACK, color, Color.WHITE }, null);
		shader.setLocalMatrix(rotationMatrix);
		saturationPaint.setShader(shader);
		canvas.drawPath(saturationPath, saturationPaint);

		// hue/saturation thumb on the wheel
		float thumbSizeF = .075f * wheelRadius;
		float thumbRadiusF = thumbSizeF / 2f;
		float hueInRadianF = (float) Math.toRadians(hsv[0]);
		float saturationF = hsv[1];

		// Inverse of the touch mapping: hue h puts the thumb at angle h minus 180 around the
		// centre, at saturation times wheelRadius; for example, hue 180 with saturation 1 lands on
		// the wheel's right edge.
		int thumbX = (int) (-Math.cos(hueInRadianF) * saturationF * wheelRadius) + halfWidth;
		int thumbY = (int) (-Math.sin(hueInRadianF) * saturationF * wheelRadius) + halfHeight;

		float thumbLeft = (int) (thumbX - thumbRadiusF);
		float thumbTop = (int) (thumbY - thumbRadiusF);
		thumbRect.set(thumbLeft, thumbTop, thumbLeft + thumbSizeF, thumbTop + thumbSizeF);
		canvas.drawOval(thumbRect, indicatorStrokePaint);

		// value marker
		int valueLineColor = Color.HSVToColor(new float[] { 0, 0, 1 - hsv[2] });
		valueLinePaint.setColor(valueLineColor);

		// Value maps to an angle from -90 degrees at the top to +90 at the bottom, matching the
		// touch handler.
		double valueRadianF = (hsv[2] - 0.5f) * Math.PI;
		float f1 = (float) Math.cos(valueRadianF);
		float f2 = (float) Math.sin(valueRadianF);

		canvas.drawLine(halfWidth + innerRadius * f1, halfHeight + innerRadius * f2, halfWidth + outerRadius * f1,
				halfHeight + outerRadius * f2, valueLinePaint);

		// triangle
		if (thumbSize > 0)
			drawTriangle(canvas);
	}

	/**
	 * Runs only when thumbSize is above 0; that size is 4% of the width truncated to int, so views
	 * under 25 wide get no triangle.
	 */
	private void drawTriangle(Canvas canvas) {
		int halfWidth = this.getWidth() / 2;
		int halfHeight = this.getHeight() / 2;

		double valueAngle = (hsv[2] - 0.5f) * Math.PI;

		// The base corners sit PI/96 (1.875 degrees) either side of the value angle, thumbSize
		// beyond the outer ring, where the tip touches.
		double angle30 = valueAngle + Math.PI / 96;
		double angle60 = valueAngle - Math.PI / 96;

		double r1x = (halfWidth + outerRadius * Math.cos(valueAngle));
		double r1y = (halfHeight + outerRadius * Math.sin(valueAngle));

		double r2x = (halfWidth + (outerRadius + thumbSize) * Math.cos(angle30));
		double r2y = (halfHeight + (outerRadius + thumbSize) * Math.sin(angle30));

		double r3x = (halfWidth + (outerRadius + thumbSize) * Math.cos(angle60));
		double r3y = (halfHeight + (outerRadius + thumbSize) * Math.sin(angle60));

		mTrianglePath.reset();
		mTrianglePath.moveTo((float) r1x, (float) r1y);
		mTrianglePath.lineTo((float) r2x, (float) r2y);
		mTrianglePath.lineTo((float) r3x, (float) r3y);
		mTrianglePath.lineTo((float) r1x, (float) r1y);

		trianglePaint.setColor(Color.HSVToColor(hsv));
		trianglePaint.setStyle(Paint.Style.FILL);
		canvas.drawPath(mTrianglePath, trianglePaint);

		trianglePaint.setStyle(Paint.Style.STROKE);
		trianglePaint.setStrokeJoin(Paint.Join.ROUND);
		trianglePaint.setColor(Color.BLACK);
		canvas.drawPath(mTrianglePath, trianglePaint);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		int halfWidth = (w / 2);
		int halfHeight = (h / 2);

		// For w 400: margin 20, border 8, triangle 16 and gap 40, so outer radius 176, inner 136,
		// and a wheel of 116 drawn on a 232-pixel bitmap.
		innerMargin = w * mediumGap / 100;
		borderWidth = w * smallGap / 100;
		thumbSize = w * tinyGap / 100;
		gap = w * largeGap / 100;

		outerRadius = halfWidth - borderWidth - thumbSize;
		innerRadius = outerRadius - gap;

		wheelRadius = innerRadius - innerMargin;

		outerRect.set(halfWidth - outerRadius, halfHeight - outerRadius, halfWidth + outerRadius, halfHeight + outerRadius);
		innerRect.set(halfWidth - innerRadius, halfHeight - innerRadius, halfWidth + innerRadius, halfHeight + innerRadius);

		wheelBitmap = createWheelBitmap(wheelRadius * 2, wheelRadius * 2);

		// Rotate the gradient by 270 degrees around the center
		rotationMatrix = new Matrix();
		rotationMatrix.preRotate(270, halfWidth, halfHeight);

		// Android arc angles run clockwise from three o'clock, so the outer arc goes from the top
		// counter-clockwise to the bottom and the inner arc returns, giving the left half ring.
		huePath.reset();
		huePath.arcTo(outerRect, 270, -180);
		huePath.arcTo(innerRect, 90, 180);

		saturationPath.reset();
		saturationPath.arcTo(outerRect, 270, 180);
		saturationPath.arcTo(innerRect, 90, -180);
	}

	private Bitmap createWheelBitmap(int width, int height) {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

		// hue gradient (13 stops from 180 around to 180 again)
		int[] hues = new int[13];
		float[] hsv = new float[] { 0, 1, 1 };

		for (int i = 0; i < hues.length; i++) {
			// Hues 180, 210, ... up to 540 mod 360 = 180, which puts hue 180 at three o'clock to
			// match the touch handler; the last stop equals the first, so the sweep closes.
			float k = (180 + (i * 30)) % 360;
			hsv[0] = k;
			hues[i] = Color.HSVToColor(hsv);
		}
		hues[hues.length - 1] = hues[0];

		Shader s2 = new SweepGradient(width / 2, height / 2, hues, null);

		// saturation gradient (white center fading to transparent)
		Shader s2_2 = new RadialGradient(width / 2, height / 2, wheelRadius, Color.WHITE, 0x00FFFFFF, Shader.TileMode.CLAMP);
		// White over the hue sweep, opaque at the centre and clear at the rim, gives saturation 0
		// at the centre and 1 at the edge.
		Shader s3 = new ComposeShader(s2, s2_2, PorterDuff.Mode.SRC_OVER);

		huePaint.setShader(s3);

		Canvas canvas = new Canvas(bitmap);
		canvas.drawCircle(width / 2, height / 2, wheelRadius, huePaint);

		return bitmap;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();

		switch (action) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			int x = (int) event.getX(), y = (int) event.getY();

			int cx = x - this.getWidth() / 2;
			int cy = y - this.getHeight() / 2;
			double d = Math.sqrt(cx * cx + cy * cy);

			// For example, a touch at (wheelRadius/2, 0) from the centre gives atan2 of 0, so hue
			// 180 and saturation 0.5.
			if (d <= wheelRadius) {
				hsv[0] = (float) (Math.toDegrees(Math.atan2(cy, cx)) + 180);
				hsv[1] = Math.max(0f, Math.min(1f, (float) (d / wheelRadius)));

				invalidate();

			} else if (x >= this.getWidth() / 2 && d >= innerRadius) {
				// atan2 over PI plus 0.5 gives 0 at the top, 0.5 at three o'clock and 1 at the
				// bottom, then it is clamped to [0, 1].
				hsv[2] = (float) Math.max(0, Math.min(1, Math.atan2(cy, cx) / Math.PI + 0.5));

				invalidate();
			}

			// Down and move events are consumed even in the band between the wheel and the ring,
			// so later moves keep arriving.
			return true;
		}

		return super.onTouchEvent(event);
	}

	public void setColor(int color) {
		// Overwrites hsv in place; no redraw is requested here.
		Color.colorToHSV(color, hsv);
	}

	public int getColor() {
		return Color.HSVToColor(hsv);
	}

	@Override
	protected Parcelable onSaveInstanceState() {
		Bundle bundle = new Bundle();
		bundle.putFloatArray("color", hsv);
		bundle.putParcelable("super", super.onSaveInstanceState());

		return bundle;
	}

	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		if (state instanceof Bundle) {
			Bundle bundle = (Bundle) state;
			// Replaces hsv with the array that onSaveInstanceState stored under "color".
			hsv = bundle.getFloatArray("color");
			super.onRestoreInstanceState(bundle.getParcelable("super"));

		} else {
			super.onRestoreInstanceState(state);
		}
	}
}
