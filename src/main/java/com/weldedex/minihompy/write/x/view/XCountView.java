/*
 * Shows a non-negative integer as a left-aligned row of digit sprites. setCount splits the number
 * into its decimal digits and records each one's sprite width. ondraw then paints them left to
 * right. Each digit d is looked up at sprite index spriteBase + d, so the ten digit sprites must
 * sit at consecutive indices starting at spriteBase. Both methods hold the same lock, so a frame
 * never draws a partly rebuilt digit list.
 */
package com.weldedex.minihompy.write.x.view;

import android.content.Context;

import com.mellalio.x.gl.XGLSurfaceView;
import com.mellalio.x.gl.materials.XSprite;

import java.util.ArrayList;

import timber.log.Timber;

public class XCountView extends XView {
    public static final int ALIGN_LEFT_HORIZONTAL = 0; // 가로로 알라인이 왼쪽, 이미지는 순수이미지만.

    int alignType = ALIGN_LEFT_HORIZONTAL;
    /**
     * First of the consecutive digit sprites; -1 makes ondraw draw nothing.
     */
    int spriteBase = -1;
    class Digit {
        int value;
        float width;

        public void setWidth2(float width_) { width = width_; }
        public void setValue(int value_) { value = value_; }
        public float getWidth() { return width; }
    }
    protected ArrayList<Digit> m_list = new ArrayList<Digit>();
    double digitCount;
    int count;
    boolean initialized = false;
    Object lock = new Object();


    public XCountView(Context context, XGLSurfaceView surfaceView, float x, float y) {
        super(context, surfaceView, x, y);
    }

    public XCountView(Context context, XGLSurfaceView surfaceView) {
        super(context, surfaceView);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

	@Override
	public void onInitScene(XGLSurfaceView mSurfaceView) {
		super.onInitScene(mSurfaceView);
	}

    @Override
    public void setAniVisibility(boolean isEntrance, boolean isTranslate) {
        super.setAniVisibility(isEntrance, isTranslate);
    }

    public void setSprite(int spriteBase_) {
        spriteBase = spriteBase_;
    }

    public void setHorizontalAlignType(int aliginType) {
        this.alignType = aliginType;
    }

    public int getHorizontalAlignType() {
        return alignType;
    }

    /**
     * Sum of the stored digit widths, e.g. digits of widths 20, 18 and 20 give 58.
     */
    public float getCountsSprTextWidth() {
        int listLen = m_list.size();
        float width = 0;
        for(int i = 0; i < listLen; ++i) {
            width += m_list.get(i).getWidth();
        }
        return width;
    }

    public void setCount(int count_) {
        synchronized (lock) {
            // Repeating the current value skips the rebuild; the initialized flag forces the first
            // call through even when the value equals the field's default of 0.
            if (count == count_ && initialized) {
                return;
            }
            initialized = true;
            count = count_;
            digitCount = (""+count).length();
            m_list.clear();

            if (digitCount == 0) {
                return;
            }
            // split the value into digits, most significant first
            for(int i=0;i<digitCount;i++) {
                Digit p = new Digit();

                // Most significant digit first, e.g. 305: counts 100 gives val 3 and leaves 5,
                // then counts 10 gives 0 and leaves 5, then counts 1 gives 5.
                int counts = (int) Math.pow(10.0, digitCount-1-i);
                int val = count_/counts;
                count_ = (int) (count_-(val*counts));
                p.setValue(val);

                XSprite counterSprite = (XSprite) GetSprite(spriteBase + val);
                p.setWidth2(counterSprite.getWidth());
                m_list.add(p);

                // Set on each pass, so after the loop the view's size is that of the last digit's
                // sprite, not the row's total width.
                setWidth(counterSprite.getWidth()); // 디폴트 폭.
                setHeight(counterSprite.getHeight()); // 디폴트 높이
            }
        }
    }

	@Override
	public void ondraw(XGLSurfaceView mSurfaceView) {
		super.ondraw(mSurfaceView);

        if (spriteBase == -1) {
            return;
        }

        // Only left alignment is drawn; any other type draws nothing.
        if (getHorizontalAlignType() != ALIGN_LEFT_HORIZONTAL) {
            return;
        }

        synchronized (lock) {
            drawDigits(mSurfaceView);
        }
	}

    private void drawDigits(XGLSurfaceView mSurfaceView) {
        float totalW = 0;
        float x = getWindowX();
        float y = getWindowY();

        try {
            XSprite s;
            if (digitCount == 0) {
                s = (XSprite) GetSprite(spriteBase);
                draw(s, x+totalW, y, getAlpha() * getAniAlpha());
             } else {
                int listLen = m_list.size();
                for(int i = 0; i < listLen; ++i) {
                    if( m_list.get(i).value > 10 || m_list.get(i).value < 0) {
                        Timber.d("_drawtHorizontalAlignLeft(): m_list.get(i).mCount=%d", m_list.get(i).value);
                        continue;
                    }

                    s = (XSprite) GetSprite(spriteBase + m_list.get(i).value);
                    draw(s, totalW+x, y, getAlpha() * getAniAlpha());
                    // Each digit starts where the previous one ended, so the row grows rightward
                    // from the window x.
                    totalW += s.getWidth();
                }
            }
        } catch (Exception e) {
            Timber.e(e, "_drawtHorizontalAlignLeft(): failed");
        }
    }
}
