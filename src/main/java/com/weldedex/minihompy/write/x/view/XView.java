/*
 * Keeps a tree of rectangular views that draw sprites through a shared GL surface view and pass
 * key and touch input down to their children. Each node stores its position, animation offset,
 * alpha, scroll and size relative to its parent, and works out absolute values by walking the
 * parent links up to the root. Each ondraw call first advances any show or hide animation, then
 * draws the background, the visible children in list order, and finally the dim sprite and dialog
 * on top. Input goes to the children in reverse list order, so the child added last is tried
 * first. Sprites are held by integer indexes into the surface view, and -1 means no sprite.
 */
package com.weldedex.minihompy.write.x.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.mellalio.x.gl.XGLSurfaceView;
import com.mellalio.x.gl.materials.SpriteInfo;
import com.mellalio.x.gl.materials.XBaseSprite;
import com.mellalio.x.gl.materials.XSimpleColorSprite;
import com.mellalio.x.gl.materials.XSprite;

import java.util.ArrayList;

public class XView {
	public Context mContext;
	Object tag;

	protected float mfWidth;
	protected float mfHeight;

	/**
	 * Set by AddView and null for the root. Every window-coordinate, alpha and clipping walk stops
	 * at the first null parent.
	 */
	XView parent;
	protected ArrayList<XView> mChildListView = new ArrayList<XView>();
	boolean visible = true;
	boolean dim = false;
	/**
	 * Added up through the ancestors by the getWidowScroll methods. It is not part of
	 * getWindowX/Y, isInside or clipping.
	 */
	XPoint scroll = new XPoint(0, 0);

	/**
	 * Position relative to the parent. getWindowX/Y add the mfAni offsets on top of it for this
	 * view and every ancestor.
	 */
	protected float mfX;
	protected float mfY;
	protected float mfAniX = 0.0f;
	protected float mfAniY = 0.0f;
	protected float mAlpha = 1.0f;
	/**
	 * ondraw multiplies this by the parent's value while the child draws, then puts the child's
	 * own value back.
	 */
	protected float mAniAlpha = 1.0f;

	/**
	 * Timestamps in milliseconds from System.currentTimeMillis. Zero means no animation in that
	 * direction, and every path that sets one of them clears the other.
	 */
	protected long mVisibleViewStartTime = 0;
	protected long mHideViewStartTime = 0;
	/**
	 * Goes from 0 to 1 while showing and from 1 to 0 while hiding, and stays at 1 when no
	 * animation runs.
	 */
	protected float mfVisibleWindowAniRate = 0;
	/**
	 * Length of a show or hide animation in milliseconds.
	 */
	protected float mfWindowShowAndHideAniTime = 350;

	/**
	 * Sprite indexes owned by this view. They go back to -1 once the sprite is deleted.
	 */
	int backgroundIndex = -1;
	int dimSpriteIndex = -1;

	XGLSurfaceView surfaceView;

	int id = -1;
	boolean enableTouchEvent = true;
	/**
	 * When true, the draw overloads clip each sprite to the rectangles of all ancestors.
	 */
	boolean culling = false;

	public interface OnAniVisibleCompleateListener {
		void onAniVisibleCompleate(boolean bVisible, XView parent);
	}

	protected OnAniVisibleCompleateListener mOnAniVisibleCompleateListener = null;

	public void setOnAniVisibleCompleateListener(
			OnAniVisibleCompleateListener l) {
		this.mOnAniVisibleCompleateListener = l;
	}

	public void setTag(Object tag) {
		this.tag = tag;
	}

	public Object getTag() {
		return tag;
	}

	public XGLSurfaceView getSurfaceView() {
		return surfaceView;
	}

	public XView(Context context, XGLSurfaceView surfaceView) {
		this.mContext = context;
		this.surfaceView = surfaceView;
	}

	public XView(Context context, XGLSurfaceView surfaceView, float width,
			float height) {
		this.surfaceView = surfaceView;
		this.mContext = context;
		mfWidth = width;
		mfHeight = height;
	}

	protected Context getContext() {
		return mContext;
	}

	public void setBackgroundIndex(int index) {
		backgroundIndex = index;
	}

	/**
	 * Resets the index even when no sprite was held, so calling this twice deletes nothing the
	 * second time.
	 */
	public void deleteBackground() {
		if (backgroundIndex != -1)
			DeleteSprite(backgroundIndex);

		backgroundIndex = -1;
	}

	protected int getChildCount() {
		return mChildListView.size();
	}

	protected XView getChildView(int index) {
		return mChildListView.get(index);
	}

	/**
	 * Returns whether a delete was issued. It does not reset the caller's index field, so callers
	 * set it to -1 themselves.
	 */
	protected boolean deleteSprite(int index) {
		if (index != -1) {
			DeleteSprite(index);
			return true;
		}

		return false;
	}

	/**
	 * With bEnableAni, the flag is first forced to the opposite state, so the check below sees a
	 * change and starts the timer (showing sets visible false and rate 0 first). Without it, the
	 * timer starts only if the current flag differs. A repeated call while that direction's timer
	 * is already set clears the timer instead. The flag itself changes only when
	 * cal_visible_animation finishes.
	 */
	public void setAniVisibility(boolean bVisible, boolean bEnableAni) {
		if (bVisible) {
			if (bEnableAni) {
				mfVisibleWindowAniRate = 0;
				applyVisibility(false);
			}

			if (visible == false && mVisibleViewStartTime == 0) {
				mVisibleViewStartTime = System.currentTimeMillis();
			} else {
				mVisibleViewStartTime = 0;
			}

			mHideViewStartTime = 0;
		} else {
			if (bEnableAni) {
				mfVisibleWindowAniRate = 1.0f;
				applyVisibility(true);
			}

			if (visible == true && mHideViewStartTime == 0) {
				mHideViewStartTime = System.currentTimeMillis();
			} else {
				mHideViewStartTime = 0;
			}

			mVisibleViewStartTime = 0;
		}
	}

	/**
	 * Any existing dim sprite is deleted first, so at most one exists. Its size comes from the
	 * width and height at call time and is not updated if the view is resized later.
	 */
	public void setDim(boolean bDim) {
		dim = bDim;

		if (bDim) {
			if (dimSpriteIndex != -1) {
				deleteSprite(dimSpriteIndex);
				dimSpriteIndex = -1;
			}

			dimSpriteIndex = AddSprite(new XSimpleColorSprite(), 0, 0, 0, 1,
					getWidth(), getHeight());
		} else {
			if (dimSpriteIndex != -1) {
				deleteSprite(dimSpriteIndex);
				dimSpriteIndex = -1;
			}
		}
	}

	/**
	 * Recurses through the whole subtree, children first.
	 */
	public void setCulling(boolean bCulling) {
		int nCount = mChildListView.size();
		for (int a = 0; a < nCount; a++) {
			mChildListView.get(a).setCulling(bCulling);
		}

		culling = bCulling;
	}

	public boolean isDim() {
		return dim;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	public boolean isEnableTouchEvent() {
		return enableTouchEvent;
	}

	public void setEnableTouchEvent(boolean enableTouchEvent) {
		this.enableTouchEvent = enableTouchEvent;
	}

	public boolean isWindowAnimationNow() {
		if (mVisibleViewStartTime != 0 || mHideViewStartTime != 0) {
			return true;
		}

		return false;
	}

	public boolean isHideWindowAnimationNow() {
		if (mHideViewStartTime != 0) {
			return true;
		}

		return false;
	}

	public boolean isShowWindowAnimationNow() {
		if (mVisibleViewStartTime != 0) {
			return true;
		}

		return false;
	}

	/**
	 * Cancels any running show or hide animation. Showing tells the children only when a parent
	 * exists and reports visible, so a root shown this way does not notify its subtree. Hiding
	 * always notifies the children.
	 */
	public void setVisibility(boolean visible) {
		this.visible = visible;

		mHideViewStartTime = 0;
		mVisibleViewStartTime = 0;

		if (visible) {
			XView parent = getParent();
			if (parent != null) {
				if (parent.isVisibility())
					onVisibility(visible);
			}
		} else {
			onVisibility(visible);
		}
	}

	/**
	 * Sets the flag without notifying any child. The animation code calls onVisibility itself when
	 * an animation ends.
	 */
	private void applyVisibility(boolean visible) {
		this.visible = visible;

		mHideViewStartTime = 0;
		mVisibleViewStartTime = 0;
	}

	/**
	 * In this class it only forwards the new state down the tree.
	 */
	public void onVisibility(boolean visible) {
		int nCount = mChildListView.size();
		for (int a = 0; a < nCount; a++)
			mChildListView.get(a).onVisibility(visible);
	}

	/**
	 * Reports true whenever a timer is set, whatever the flag says. A view that is fading out is
	 * therefore still drawn and still gets input until the animation ends.
	 */
	public boolean isVisibility() {
		if (mVisibleViewStartTime == 0 && mHideViewStartTime == 0)
			return visible;
		else
			return true;
	}

	protected XDialogView mDialogView;

	protected void setDialog(XDialogView dialogView) {
		mDialogView = dialogView;
	}

	protected void clearDialog() {
		mDialogView = null;
	}

	/**
	 * The list order is the draw order (first drawn at the bottom) and the reverse of the input
	 * order.
	 */
	protected void AddView(XView view) {
		view.setParent(this);
		mChildListView.add(view);
	}

	/**
	 * Only unlinks the view. Its parent link and sprites stay as they are.
	 */
	protected void RemoveView(XView view) {
		mChildListView.remove(view);
	}

	/**
	 * For each child: sends a hide notice, calls onDestroy to free its sprites, then clears its
	 * own children in the same way. onDestroy already recurses, so grandchildren get onDestroy
	 * more than once, but in this class the reset indexes make the later calls delete nothing.
	 */
	public void RemoveAllView() {
		int nCount = mChildListView.size();
		for (int a = 0; a < nCount; a++) {
			XView view = mChildListView.get(a);
			view.onVisibility(false);
			view.onDestroy();
			view.RemoveAllView();
		}

		mChildListView.clear();
	}

	public void setParent(XView parent) {
		this.parent = parent;
	}

	protected XView getParent() {
		return parent;
	}

	/**
	 * Returns the root ancestor, or null when this view has no parent. For example, with A→B→C, C
	 * returns A and A returns null.
	 */
	public XView getProgenitor() {
		XView p = this;
		XView c = null;

		while (true) {
			c = p.getParent();
			if (c != null) {
				p = c;
			} else {
				break;
			}
		}

		if (p != this)
			return p;

		return null;
	}

	/**
	 * Counts the visible children from the front of the list and stops at the first hidden one.
	 * Visibilities [true, true, false, true] give 2.
	 */
	protected int getHighPositonVisibilityView() {
		int nPosition = 0;

		int nCount = mChildListView.size();
		for (int a = 0; a < nCount; a++) {
			if (mChildListView.get(a).isVisibility() == false)
				break;

			nPosition++;
		}

		return nPosition;
	}

	/**
	 * Children are destroyed before this view frees its own dim and background sprites.
	 */
	public void onDestroy() {
		int nCount = mChildListView.size();
		for (int a = 0; a < nCount; a++)
			mChildListView.get(a).onDestroy();

		if (dimSpriteIndex != -1) {
			deleteSprite(dimSpriteIndex);
			dimSpriteIndex = -1;
		}

		deleteBackground();
	}

	/**
	 * Edges count as inside. Example: a window x of 10 and a width of 100 accept any x from 10 to
	 * 110. Scroll is not applied.
	 */
	protected boolean isInside(float x, float y) {
		float fCurrentX = getWindowX();
		float fCurrentY = getWindowY();

		if (fCurrentX <= x && fCurrentY <= y
				&& fCurrentX + getWidth() >= x
				&& fCurrentY + getHeight() >= y)
			return true;

		return false;
	}

	/**
	 * Children are tried from last to first, skipping hidden ones. The first child that returns
	 * false stops the walk, and this method returns false. Only when every visible child returns
	 * true does this view's own onKeyEvent run. When dimmed, the event is forwarded and false is
	 * always returned.
	 */
	public boolean _onKeyEvent(int keyCode, KeyEvent event) {
		if (isVisibility() == false)
			return false;

		// while dimmed, key events go to the dialog only
		if (isDim()) {
			if (mDialogView != null)
				mDialogView._onKeyEvent(keyCode, event);
			return false;
		}

		int nCount = mChildListView.size();
		if (nCount > 0) {
			for (int a = nCount - 1; a >= 0; a--) {
				if (mChildListView.get(a).isVisibility() == false)
					continue;

				if (mChildListView.get(a)._onKeyEvent(keyCode, event) == false) {
					return false;
				}
			}
		}

		return onKeyEvent(keyCode, event);
	}

	/**
	 * Set on a down inside the bounds and cleared on up or cancel. It stays set while the pointer
	 * moves, even outside the view.
	 */
	protected boolean mbClicked = false;

	/**
	 * Returns true for a down inside the bounds, for every event while pressed, and for the up or
	 * cancel that ends the press. onClick fires on the down and onClickUp on the release. A down
	 * outside the bounds with no press active returns false.
	 */
	private boolean handleTouchState(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (isInside(event.getX(), event.getY())) {
				onClick();
				mbClicked = true;
			}

			if (mbClicked == true) {
				return true;
			}
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			if (mbClicked == true) {
			}
		} else if (event.getAction() == MotionEvent.ACTION_UP
				|| event.getAction() == MotionEvent.ACTION_CANCEL) {
			if (mbClicked == true) {
				onClickUp();
				mbClicked = false;
				return true;
			}
		}

		return mbClicked;
	}

	/**
	 * A visible child returning true consumes the event before this view sees it. Otherwise
	 * onTouchEvent runs only when handleTouchState says this view holds the press. Dimmed views
	 * forward the event to the dialog and return false.
	 */
	public boolean _onTouchEvent(MotionEvent event) {
		if (isEnableTouchEvent() == false)
			return false;

		if (isVisibility() == false)
			return false;

		// while dimmed, touch events go to the dialog only
		if (isDim()) {
			if (mDialogView != null)
				mDialogView._onTouchEvent(event);
			return false;
		}

		int nCount = mChildListView.size();
		if (nCount > 0) {

			for (int a = nCount - 1; a >= 0; a--) {
				if (mChildListView.get(a).isVisibility() == true) {
					if (mChildListView.get(a)._onTouchEvent(event)) {
						return true;
					}
				}
			}
		}

		if (handleTouchState(event) == true) {
			return onTouchEvent(event);
		}

		return false;
	}

	/**
	 * Affects direct children only, and does not call onClickUp.
	 */
	public void setUnclickAllChild() {
		int nCount = mChildListView.size();
		for (int a = 0; a < nCount; a++) {
			mChildListView.get(a).mbClicked = false;
		}
	}

	public boolean isClickNow() {
		return mbClicked;
	}

	public void onChangeScreenSize(int w, int h) {
		int nCount = mChildListView.size();
		for (int a = 0; a < nCount; a++)
			mChildListView.get(a).onChangeScreenSize(w, h);
	}

	public void setAlpha(float alpha) {
		mAlpha = alpha;
	}

	public float getAlpha() {
		return this.mAlpha;
	}

	/**
	 * Multiplies the alpha values up to the root. Example: 0.5 here and 0.8 in the parent give
	 * 0.4.
	 */
	public float getWindowAlpha() {
		float fAlpha = getAlpha();
		XView current = this;

		while (true) {
			current = current.getParent();
			if (current != null) {
				fAlpha *= current.getAlpha();
			} else {
				break;
			}
		}

		return fAlpha;
	}

	public void setAniAlpha(float alpha) {
		mAniAlpha = alpha;
	}

	public float getWindowAniAlpha() {
		float fAlpha = getAniAlpha();
		XView current = this;

		while (true) {
			current = current.getParent();
			if (current != null) {
				fAlpha *= current.getAniAlpha();
			} else {
				break;
			}
		}

		return fAlpha;
	}

	public float getAniAlpha() {
		return this.mAniAlpha;
	}

	public void setX(float x) {
		mfX = x;
	}

	public void setY(float y) {
		mfY = y;
	}

	public void setPosition(float x, float y) {
		mfX = x;
		mfY = y;
	}

	public float getX() {
		return mfX;
	}

	public float getY() {
		return mfY;
	}

	/**
	 * Sums x plus the animation offset at every level. Example: a parent at x 20 with aniX 5 and a
	 * child at x 10 give 35.
	 */
	public float getWindowX() {
		float fReturnX = getX() + getAniX();
		XView current = this;

		while (true) {
			current = current.getParent();
			if (current != null)
				fReturnX += current.getX() + current.getAniX();
			else {
				return fReturnX;
			}
		}
	}

	public float getWindowY() {
		float fReturnY = getY() + getAniY();
		XView current = this;

		while (true) {
			current = current.getParent();
			if (current != null)
				fReturnY += current.getY() + current.getAniY();
			else {
				return fReturnY;
			}
		}
	}

	public void setScrollX(float fX) {
		scroll.setX(fX);
	}

	public void setScrollY(float fY) {
		scroll.setY(fY);
	}

	public float getScrollX() {
		return scroll.getX();
	}

	public float getScrollY() {
		return scroll.getY();
	}

	public XPoint getScroll() {
		return scroll;
	}

	/**
	 * Adds the scroll offsets of this view and every ancestor.
	 */
	public float getWidowScrollX() {
		float fReturnX = getScrollX();
		XView current = this;

		while (true) {
			current = current.getParent();
			if (current != null)
				fReturnX += current.getScrollX();
			else {
				return fReturnX;
			}
		}
	}

	public float getWidowScrollY() {
		float fReturnY = getScrollY();
		XView current = this;

		while (true) {
			current = current.getParent();
			if (current != null)
				fReturnY += current.getScrollY();
			else {
				return fReturnY;
			}
		}
	}

	/**
	 * Builds a new XPoint from this view's scroll and adds each ancestor's scroll point to it.
	 */
	public XPoint getWidowScroll() {
		XPoint returnPoint = new XPoint(getScrollX(), getScrollY());
		XView current = this;

		while (true) {
			current = current.getParent();
			if (current != null) {
				returnPoint.add(current.getScroll());
			} else {
				return returnPoint;
			}
		}
	}

	public void setAniX(float x) {
		mfAniX = x;
	}

	public void setAniY(float y) {
		mfAniY = y;
	}

	public void setAniPosition(float x, float y) {
		mfAniX = x;
		mfAniY = y;
	}

	public float getAniX() {
		return mfAniX;
	}

	public float getAniY() {
		return mfAniY;
	}

	public void setWidth(float width) {
		mfWidth = width;
	}

	public float getWidth() {
		return mfWidth;
	}

	public void setHeight(float height) {
		mfHeight = height;
	}

	public float getHeight() {
		return mfHeight;
	}

	public void DeleteSprite(int nIndex) {
		surfaceView.DeleteSprite(nIndex);
	}

	public void ReleaseSpriteManager() {
		surfaceView.ReleaseSpriteManager();
	}

	public void ReleaseCommonSprite() {
		surfaceView.ReleaseCommonSprite();
	}

	public void DeleteCommonSprite(int nIndex) {
		surfaceView.DeleteCommonSprite(nIndex);
	}

	public void AddCommonSprite(int nIndex, XBaseSprite sprite,
			int nSpriteDataIndex) {
		surfaceView.AddCommonSprite(nIndex, sprite, nSpriteDataIndex);
	}

	public void AddSprite(int nIndex, XSimpleColorSprite oSprite, float fSizeX,
			float fSizeY, float fRed, float fGreen, float fBlue,
			float fOutlineWidth) {
		surfaceView.AddSprite(nIndex, oSprite, fSizeX, fSizeY, fRed, fGreen,
				fBlue, fOutlineWidth);
	}

	/**
	 * Returns the index the surface view allocates. Keep it so the sprite can later be drawn with
	 * GetSprite and freed with DeleteSprite.
	 */
	public int AddSprite(XSimpleColorSprite oSprite, float fSizeX, float fSizeY,
			float fRed, float fGreen, float fBlue, float fOutlineWidth) {
		return surfaceView.AddVariableIndexSprite(oSprite, fSizeX, fSizeY,
				fRed, fGreen, fBlue, fOutlineWidth, 10000);
	}

	public void AddSprite(int nIndex, XBaseSprite oSprite, int nSpriteDataIndex) {
		surfaceView.AddSprite(nIndex, oSprite, nSpriteDataIndex);
	}

	public void AddSprite(int nIndex, XBaseSprite oSprite, SpriteInfo info) {
		surfaceView.AddSprite(nIndex, oSprite, info);
	}

	public void AddSprite(int nIndex, XSprite oSprite, Bitmap source) {
		surfaceView.AddSprite(nIndex, oSprite, source);
	}

	public int AddSprite(XBaseSprite oSprite, int nSpriteDataIndex) {
		return surfaceView
				.AddVariableIndexSprite(oSprite, nSpriteDataIndex, 10000);
	}

	public int AddSprite(XBaseSprite oSprite, String strPath) {
		return surfaceView.AddVariableIndexSprite(oSprite, strPath, 10000);
	}

	public int AddSprite(XBaseSprite oSprite, Bitmap bitmap) {
		return surfaceView.AddVariableIndexSprite(oSprite, bitmap, 10000);
	}

	public int getSpriteSize() {
		return surfaceView.getSpriteSize();
	}

	public int getCommonSpriteSize() {
		return surfaceView.getCommonSpriteSize();
	}

	/**
	 * Returns null instead of calling into a surface view that has not been set.
	 */
	public XBaseSprite GetSprite(int nIndex) {
		if (surfaceView == null)
			return null;

		return surfaceView.GetSprite(nIndex);
	}

	/**
	 * Takes the larger left and top and the smaller right and bottom. [0,0,100,100] with
	 * [50,-10,200,60] gives [50,0,100,60]. When the rectangles do not overlap, the result has
	 * right < left or bottom < top.
	 */
	private XRect intersect(XRect xrect1, XRect xrect2) {
		XRect rect = new XRect();

		if (xrect2.mLeft > xrect1.mLeft)
			rect.mLeft = xrect2.mLeft;
		else
			rect.mLeft = xrect1.mLeft;

		if (xrect2.mRight < xrect1.mRight)
			rect.mRight = xrect2.mRight;
		else
			rect.mRight = xrect1.mRight;

		if (xrect2.mTop > xrect1.mTop)
			rect.mTop = xrect2.mTop;
		else
			rect.mTop = xrect1.mTop;

		if (xrect2.mBottom < xrect1.mBottom)
			rect.mBottom = xrect2.mBottom;
		else
			rect.mBottom = xrect1.mBottom;

		return rect;
	}

	/**
	 * Built from window coordinates, so animation offsets count and scroll does not.
	 */
	public XRect getWindowRect() {
		return new XRect(getWindowX(), getWindowY(), getWindowX() + getWidth(),
				getWindowY() + getHeight());
	}

	/**
	 * Clips against the immediate parent only. cutByParents clips against every ancestor.
	 */
	public XRect calCutWindowRect() {
		XRect rect = getWindowRect();
		XView view = getParent();
		if (view == null)
			return rect;

		return intersect(rect, view.getWindowRect());
	}

	/**
	 * Intersects the rectangle with each ancestor's window rectangle in turn, so the result lies
	 * inside all of them.
	 */
	private XRect cutByParents(XRect rect) {
		XView current = this;
		XRect rectReturn = rect;

		while (true) {
			current = current.getParent();
			if (current != null) {
				XRect parentRect = new XRect(current.getWindowX(),
						current.getWindowY(), current.getWindowX()
								+ current.getWidth(), current.getWindowY()
								+ current.getHeight());

				rectReturn = intersect(rectReturn, parentRect);
			} else {
				break;
			}
		}

		return rectReturn;
	}

	/**
	 * A sprite left unchanged by clipping is drawn whole. Otherwise the visible part is drawn at
	 * its clipped screen spot with the matching source offset. Example: a 100x50 sprite at x = -20
	 * inside a parent starting at 0 gives left 20 and width 80, so it is drawn at x 0 from source
	 * column 20. The checks on width, height and offset drop empty or fully clipped results. They
	 * also need this view's own width and height to be positive.
	 */
	protected void draw(XBaseSprite sprite, float x, float y, float alpha) {
		if (culling) {
			XRect rectSource = new XRect(x, y, x + sprite.getWidth(), y
					+ sprite.getHeight());
			XRect rectAfterCull = cutByParents(rectSource);

			if (rectSource.mLeft == rectAfterCull.mLeft
					&& rectSource.mRight == rectAfterCull.mRight
					&& rectSource.mTop == rectAfterCull.mTop
					&& rectSource.mBottom == rectAfterCull.mBottom)
				surfaceView.draw(sprite, x, y, alpha);
			else {
				CutRegion regionCut = makeCutRegion(rectSource, rectAfterCull);

				if (mfWidth > 0 && mfHeight > 0) {
					if (regionCut.left < sprite.getWidth()
							&& regionCut.top < sprite.getHeight()) {
						if (regionCut.width > 0 && regionCut.height > 0) {
							drawCut(sprite, x + regionCut.left, y
									+ regionCut.top, alpha, regionCut.left,
									regionCut.top, regionCut.width,
									regionCut.height);
						}
					}
				}
			}
		} else
			surfaceView.draw(sprite, x, y, alpha);
	}

	/**
	 * left and top are how far clipping moved the sprite's top-left corner in screen units, and
	 * width and height are the size that is left.
	 */
	private CutRegion makeCutRegion(XRect rectSource, XRect rectAfterCull) {
		CutRegion regionCut = new CutRegion();
		regionCut.left = rectAfterCull.mLeft - rectSource.mLeft;
		regionCut.top = rectAfterCull.mTop - rectSource.mTop;
		regionCut.width = rectAfterCull.getWidth();
		regionCut.height = rectAfterCull.getHeight();

		return regionCut;
	}

	class CutRegion {
		float left;
		float top;
		float width;
		float height;

		public CutRegion() {

		}
	}

	/**
	 * The clip offsets and size are in screen units, so dividing by scale turns them into source
	 * pixels. With a scale of 2, a 20-pixel screen cut means 10 source pixels. The bounds check
	 * compares the screen offset with the unscaled sprite size.
	 */
	protected void draw(XBaseSprite sprite, float x, float y, float scale,
			float alpha) {
		if (culling) {
			XRect rectSource = new XRect(x, y, x + sprite.getWidth() * scale, y
					+ sprite.getHeight() * scale);

			XRect rectAfterCull = cutByParents(rectSource);

			if (rectSource.mLeft == rectAfterCull.mLeft
					&& rectSource.mRight == rectAfterCull.mRight
					&& rectSource.mTop == rectAfterCull.mTop
					&& rectSource.mBottom == rectAfterCull.mBottom)
				surfaceView.draw(sprite, x, y, scale, alpha);
			else {
				CutRegion regionCut = makeCutRegion(rectSource, rectAfterCull);

				if (mfWidth > 0 && mfHeight > 0) {
					if (regionCut.left < sprite.getWidth()
							&& regionCut.top < sprite.getHeight()) {
						if (regionCut.width > 0 && regionCut.height > 0) {
							drawCut(sprite, x + regionCut.left, y
									+ regionCut.top, scale, alpha, regionCut.left / scale, regionCut.top / scale,
									regionCut.width / scale,
									regionCut.height / scale);
						}
					}
				}
			}
		} else
			surfaceView.draw(sprite, x, y, scale, alpha);
	}

	/**
	 * Same clipping as the uniform-scale overload, with the horizontal values divided by sc and
	 * the vertical values by sy.
	 */
	protected void draw(XBaseSprite sprite, float x, float y, float sc, float sy,
			float alpha) {
		if (culling) {
			XRect rectSource = new XRect(x, y, x + sprite.getWidth() * sc, y
					+ sprite.getHeight() * sy);

			XRect rectAfterCull = cutByParents(rectSource);

			if (rectSource.mLeft == rectAfterCull.mLeft
					&& rectSource.mRight == rectAfterCull.mRight
					&& rectSource.mTop == rectAfterCull.mTop
					&& rectSource.mBottom == rectAfterCull.mBottom)
				surfaceView.draw(sprite, x, y, sc, sy, alpha);
			else {
				CutRegion regionCut = makeCutRegion(rectSource, rectAfterCull);

				if (mfWidth > 0 && mfHeight > 0) {
					if (regionCut.left < sprite.getWidth()
							&& regionCut.top < sprite.getHeight()) {
						if (regionCut.width > 0 && regionCut.height > 0) {
							drawCut(sprite, x + regionCut.left, y
									+ regionCut.top, sc, sy, alpha, regionCut.left / sc, regionCut.top / sy,
									regionCut.width / sc,
									regionCut.height / sy);
						}
					}
				}
			}
		} else
			surfaceView.draw(sprite, x, y, sc, sy, alpha);
	}

	protected void drawRotateZ(XBaseSprite sprite, float x, float y, float sc, float sy,
			float alpha, float pz, float rz, float depth) {
		surfaceView.drawRotateZ(sprite, x, y, sc, sy, alpha, rz, depth);
	}

	protected void drawRotateXYZ(XBaseSprite sprite, float x, float y, float sc, float sy,
			float alpha, float ry, float rx, float pz, float rz, float depth) {
		surfaceView.drawRotateXYZ(sprite, x, y, sc, sy, alpha, ry, rx, rz, depth);
	}

	protected void drawRotateXYZ(XBaseSprite sprite, float x, float y, float sc, float sy,
			float alpha, float ry, float rx, float pz, float rz, float depth,
			float z) {
		surfaceView.drawRotateXYZ(sprite, x, y, sc, sy, alpha, ry, rx, rz, depth, z);
	}

	protected void drawCut(XBaseSprite sprite, float x, float y, float alpha, float left,
			float top, float width, float height) {
		surfaceView.drawCut(sprite, x, y, alpha, left, top, width, height);
	}

	protected void drawCut(XBaseSprite sprite, float x, float y, float sc, float alpha,
			float left, float top, float width, float height) {
		surfaceView.drawCut(sprite, x, y, sc, alpha, left, top, width, height);
	}

	protected void drawCut(XBaseSprite sprite, float x, float y, float sc, float sy,
			float alpha, float left, float top, float width, float height) {
		surfaceView.drawCut(sprite, x, y, sc, sy, alpha, left, top, width, height);
	}

	protected void drawCutRotateZ(XBaseSprite sprite, float x, float y, float sc, float sy,
			float alpha, float pz, float rz, float dp, float left, float top,
			float width, float height) {
		surfaceView.drawCutRotateZ(sprite, x, y, sc, sy, alpha, rz, dp, left, top,
				width, height);
	}

	protected void drawCutRotateXYZ(XBaseSprite sprite, float x, float y, float sc, float sy,
			float alpha, float ry, float rx, float pz, float rz, float depth,
			float left, float top, float width, float height) {
		surfaceView.drawCutRotateXYZ(sprite, x, y, sc, sy, alpha, ry, rx, rz, depth,
				left, top, width, height);
	}

	/**
	 * Rebinds only this view. Children keep the surface view they already hold.
	 */
	public void onInitScene(XGLSurfaceView surfaceView) {
		this.surfaceView = surfaceView;
	}

	public void setShowAndHideWindowAniTime(float fWindowShowAndHideAniTime) {
		mfWindowShowAndHideAniTime = fWindowShowAndHideAniTime;
	}

	public float getShowAndHideWindowAniTime() {
		return mfWindowShowAndHideAniTime;
	}

	protected float getWindowVisibleRate() {
		return mfVisibleWindowAniRate;
	}

	/**
	 * Runs at the start of each ondraw. The rate is linear in elapsed time: with 350 ms and 175 ms
	 * elapsed it is 0.5 both when showing and when hiding. Once the time is up, the flag is
	 * committed, the subtree is notified, and onAniWindowVisible reports completion. A duration of
	 * 0 or less finishes on the first frame without dividing.
	 */
	protected void cal_visible_animation() {
		if (mVisibleViewStartTime != 0) {
			float elapse = System.currentTimeMillis() - mVisibleViewStartTime;
			if (elapse < mfWindowShowAndHideAniTime)
				mfVisibleWindowAniRate = elapse / mfWindowShowAndHideAniTime;
			else {
				mfVisibleWindowAniRate = 1.0f;
				mVisibleViewStartTime = 0;
				applyVisibility(true);
				onVisibility(true);
			}

			// The rate is exactly 1 only in the finishing branch, so this separates in-progress
			// frames from the final one.
			if (mfVisibleWindowAniRate != 1)
				onAniWindowVisible(true, false, mfVisibleWindowAniRate);
			else
				onAniWindowVisible(true, true, mfVisibleWindowAniRate);
		} else if (mHideViewStartTime != 0) {
			float elapse = System.currentTimeMillis() - mHideViewStartTime;
			if (elapse < mfWindowShowAndHideAniTime)
				mfVisibleWindowAniRate = 1.0f - elapse
						/ mfWindowShowAndHideAniTime;
			else {
				mfVisibleWindowAniRate = 0.0f;
				mHideViewStartTime = 0;
				applyVisibility(false);
				onVisibility(false);
			}

			if (mfVisibleWindowAniRate != 0)
				onAniWindowVisible(false, false, mfVisibleWindowAniRate);
			else
				onAniWindowVisible(false, true, mfVisibleWindowAniRate);
		} else {
			mfVisibleWindowAniRate = 1.0f;
		}
	}

	/**
	 * Called on every animation frame. Only the completing call does anything: it notifies the
	 * listener first, then the onVisibleAniComplete hook.
	 */
	protected void onAniWindowVisible(boolean bShow, boolean bComplete,
			float fRate) {
		if (bComplete) {
			if (mOnAniVisibleCompleateListener != null)
				mOnAniVisibleCompleateListener.onAniVisibleCompleate(bShow,
						this);

			onVisibleAniComplete(bShow);
		}
	}

	protected void onVisibleAniComplete(boolean bShow) {

	}

	/**
	 * This view's own visibility is not checked here. Parents skip hidden children, and the caller
	 * checks the root.
	 */
	public void ondraw(XGLSurfaceView surfaceView) {
		int nCount = 0;
		cal_visible_animation();

		if (backgroundIndex != -1)
			draw(GetSprite(backgroundIndex), getWindowX(), getWindowY(),
					getAlpha() * getAniAlpha());

		nCount = mChildListView.size();
		for (int a = 0; a < nCount; a++) {
			if (mChildListView.get(a).isVisibility()) {
				// The child's own animation alpha is saved, multiplied by this view's for the
				// draw, and restored afterwards. This way fades pass down the tree without
				// building up between frames.
				float fNewAlpha = mChildListView.get(a).getAniAlpha();
				mChildListView.get(a).setAniAlpha(
						fNewAlpha * getAniAlpha());
				mChildListView.get(a).ondraw(surfaceView);
				mChildListView.get(a).setAniAlpha(fNewAlpha);
			}
		}

		// The dim sprite and dialog are drawn after the children so they cover them. The dim
		// sprite is drawn only when a dialog is set, at a fixed alpha of 0.7.
		if (isDim() && mDialogView != null) {
			if (dimSpriteIndex != -1)
				draw(GetSprite(dimSpriteIndex), getWindowX(), getWindowY(), 0.7f);

			mDialogView.ondraw(surfaceView);
		}
	}

	public void onIdle() {
		int nCount = mChildListView.size();
		for (int a = 0; a < nCount; a++)
			mChildListView.get(a).onIdle();
	}

	/**
	 * The default true lets _onKeyEvent keep passing the key to the remaining siblings.
	 */
	public boolean onKeyEvent(int keyCode, KeyEvent event) {
		return true;
	}

	/**
	 * The default true means any view that holds a press consumes the touch event.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		return true;
	}

	public void onClick() {
	}

	public void onClickUp() {

	}

	public void onPause() {
	}

	public void onResume() {
	}
}
