/*
 * Draws eight white circles with centred labels on a ring and maps taps back to a ring position.
 * Sizes and positions are computed on demand from the current width and height, so onDraw and
 * onTouchEvent always agree on where each item is, even after a resize.
 */
package com.weldedex.minihompy.detail;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import unnamed.OnCircleItemClickListener;

/**
 * The share targets of ShareCircleDialog laid out on a circle, clockwise from the top: 0 Blossom,
 * 1 KakaoStory, 2 KakaoTalk, 3 sympathy, 4 Facebook, 5 other apps, 6 NateOn, 7 Twitter. A tap
 * on an item reports its position to the listener.
 */
public class ShareCircleView extends View {
    /**
     * Array order is ring order: index i sits at i/8 of a full turn, and i is the position sent to
     * the listener.
     */
    private static final String[] LABELS = {"블라썸", "카카오스토리", "카카오톡", "공감", "페이스북", "기타", "네이트온", "트위터"};

    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnCircleItemClickListener listener;

    public ShareCircleView(Context context) {
        this(context, null);
    }

    public ShareCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        circlePaint.setColor(Color.WHITE);
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setOnCircleItemClickListener(OnCircleItemClickListener listener) {
        this.listener = listener;
    }

    private float ringRadius() {
        // Both radii scale with the shorter side, e.g. a 500x600 view gives a ring of 180 px and
        // items of 55 px.
        return Math.min(getWidth(), getHeight()) * 0.36f;
    }

    private float itemRadius() {
        return Math.min(getWidth(), getHeight()) * 0.11f;
    }

    private float itemX(int index) {
        // Using sin for x and minus cos for y starts at the top and runs clockwise because screen
        // y grows downward; index 2 of 8 lands at (w/2 + ring, h/2), right of centre.
        return getWidth() / 2f + ringRadius() * (float) Math.sin(2 * Math.PI * index / LABELS.length);
    }

    private float itemY(int index) {
        return getHeight() / 2f - ringRadius() * (float) Math.cos(2 * Math.PI * index / LABELS.length);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float r = itemRadius();
        for (int i = 0; i < LABELS.length; i++) {
            float x = itemX(i);
            float y = itemY(i);
            canvas.drawCircle(x, y, r, circlePaint);
            // Moving the baseline down by a third of the text size roughly centres the label
            // vertically in its circle.
            canvas.drawText(LABELS[i], x, y + textPaint.getTextSize() / 3, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Claiming ACTION_DOWN is what makes the later ACTION_UP reach this view.
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            float r = itemRadius();
            for (int i = 0; i < LABELS.length; i++) {
                float dx = event.getX() - itemX(i);
                float dy = event.getY() - itemY(i);
                // Comparing squared distances avoids a square root; an UP outside every circle
                // falls through to View's handling.
                if (dx * dx + dy * dy <= r * r) {
                    if (listener != null) {
                        listener.onCircleItemClicked(i);
                    }
                    return true;
                }
            }
        }
        return super.onTouchEvent(event);
    }
}
