/*
 * Mutable rectangle held as four public float edges. The copy constructor takes the four values,
 * so later changes to either rectangle leave the other alone.
 */
package com.weldedex.minihompy.write.x.view;

/**
 * Rectangle in 2D surface units given by its edges; right and bottom are exclusive, so the width
 * is right - left.
 */
public class XRect {
	public float mLeft;
	public float mTop;
	public float mRight;
	public float mBottom;

	public XRect() {
	}

	public XRect(float left, float top, float right, float bottom) {
		setRect(left, top, right, bottom);
	}

	public XRect(XRect rect) {
		setRect(rect.mLeft, rect.mTop, rect.mRight, rect.mBottom);
	}

	public void setRect(float left, float top, float right, float bottom) {
		mLeft = left;
		mTop = top;
		mRight = right;
		mBottom = bottom;
	}

	public float getLeft() {
		return mLeft;
	}

	public float getTop() {
		return mTop;
	}

	public float getRight() {
		return mRight;
	}

	public float getBottom() {
		return mBottom;
	}

	/**
	 * Edge order is not enforced: left 10 and right 4 gives a width of -6.
	 */
	public float getWidth() {
		return mRight - mLeft;
	}

	public float getHeight() {
		return mBottom - mTop;
	}
}
