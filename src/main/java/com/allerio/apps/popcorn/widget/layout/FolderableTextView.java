/*
 * Shows text cut to a line limit with a colored " ...More" label appended. setTextToFold stores
 * the full text and adds a one-shot global layout listener; that listener and every later onLayout
 * call applyFoldText, which measures the current layout and swaps in a shortened copy plus the
 * label, colored by buildSpannable. The label strings are static, so setMoreLessText changes them
 * for every instance, and a limit of zero folds to the first line.
 */
package com.allerio.apps.popcorn.widget.layout;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.TextView;

public class FolderableTextView extends TextView {

    /**
     * Static, so setMoreLessText changes the label for all instances, including text already laid
     * out on the next fold.
     */
    private static String moreText = " ...More";
    private static String lessText = "Less";
    private int moreLessColor = Color.LTGRAY;

    private CharSequence foldText;
    private ForegroundColorSpan moreLessSpan = new ForegroundColorSpan(moreLessColor);
    private boolean clickable = false;
    /**
     * Zero means setMaxLines was never called; applyFoldText then folds to the first line.
     */
    private int maxLines = 0;

    public FolderableTextView(Context context) {
    		super(context);
    }

    public FolderableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static void setMoreLessText(String more, String less) {
    		moreText = " ..." + more;
    		lessText = less;
    }

    public void setMoreLessColor(int color) {
		moreLessColor = color;
		// A new span is needed because a span keeps the color it was made with; text already shown
		// keeps the old color until the next fold.
		moreLessSpan = new ForegroundColorSpan(moreLessColor);
    }

    @Override
    public void setClickable(boolean clickable) {
        this.clickable = clickable;
        super.setClickable(clickable);
    }
    
    @Override
    public synchronized void setMaxLines(int maxlines) {
    		// Kept here because applyFoldText uses the limit to decide whether and where to cut.
    		this.maxLines = maxlines;
    		super.setMaxLines(maxlines);
    }

    public synchronized void setTextToFold(CharSequence text) {
    		// The full text is kept so every fold cuts from the original, not from an already
    		// shortened copy.
    		this.foldText = text;
    		setText(foldText);
		addLayoutListener(this, this.moreText, true);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
    		// Runs after each layout pass, so a change of width refolds the stored full text.
    		applyFoldText(this, this.moreText, true);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

  
    private void applyFoldText(TextView view, String text, boolean more) {
		int lineCount = view.getLineCount();
		
		// Nothing is folded until setTextToFold has stored text.
		if (foldText == null)					
			return;

		if (maxLines == 0) {
			if (view.getLayout() != null) {
	            // Example: if the first line ends at offset 30 and the label is " ...More" (8
	            // characters), the first 22 characters are kept and the label follows.
	            int lineEndIndex = view.getLayout().getLineEnd(0);
	            // When the first line is shorter than the label, only the label is kept.
	            String plainText = foldText.subSequence(0, Math.max(0, lineEndIndex - (text.length()))) + text;
	            view.setText(buildSpannable(plainText, view, maxLines, text, more), BufferType.SPANNABLE);
	            view.invalidate();
			}
		} else if (maxLines > 0 && lineCount > maxLines) {
			String plainText;
			// Offset just past the last line allowed to show.
			int lineEndIndex = view.getLayout().getLineEnd(maxLines - 1);
			
			// 표시된 문구가 more 문구보다 긴 경우 more 문구 폭만큼 잘라낸다
			if(lineEndIndex > text.length()){
				int textLenth = text.length();
				Paint textPaint = view.getPaint();
				float moreSize = textPaint.measureText(text);
				int cutIndex;
				// Widens the removed tail one character at a time until its measured width is at
				// least the label's, so the label fits on the last line; with lineEndIndex 100 and
				// an 8-character label the cut tries 92, 91, and so on.
				while (true) {
					cutIndex = lineEndIndex - textLenth;
					if (cutIndex < 0 || textPaint.measureText(foldText.subSequence(cutIndex, lineEndIndex).toString()) >= moreSize) {
						break;
					}
					textLenth++;
				}
				// Math.max covers the loop ending because cutIndex went below zero.
				plainText = (foldText.subSequence(0, Math.max(0, cutIndex)) + text);
			}
			else{
				// When the visible part is no longer than the label, all the text is kept and the
				// label follows after a space.
				plainText = foldText + " " + text;
			}
		
            view.setText(buildSpannable(plainText, view, maxLines, text, more));
            view.invalidate();
		}
    }

    private synchronized void addLayoutListener(final TextView view, final String text, final boolean more) {
        ViewTreeObserver viewTreeObserver = view.getViewTreeObserver();
        if (viewTreeObserver.isAlive())  {
            viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()  {
                @Override
                @SuppressLint("NewApi")
                public void onGlobalLayout() {
                    // The listener removes itself on its first call so each setTextToFold folds
                    // once here; the API 16 check picks between the two names of the removal
                    // method.
                    ViewTreeObserver observer = view.getViewTreeObserver();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                        observer.removeOnGlobalLayoutListener(this);
                    else
                        observer.removeGlobalOnLayoutListener(this);

                    applyFoldText(view, text, more);
                }
            });
        }
    }

    private synchronized SpannableStringBuilder buildSpannable(final String plainText, final TextView view, final int maxLines, final String text, final boolean more) {
    		SpannableStringBuilder ssb = null;
    		String txt = plainText.toString();
    		ssb = new SpannableStringBuilder(plainText);
        // The span is set only when the result ends with the label, and covers the first place the
        // label occurs.
        if (txt.endsWith(text)) {
            int start = txt.indexOf(text);
            int end = start + text.length();
                ssb.setSpan(moreLessSpan, start,  end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return ssb;
    }

}
