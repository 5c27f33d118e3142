/*
 * Static helpers that turn strings into bitmaps of drawn text, for use as sticker images. One
 * overload shrinks the font until the text fits a width, and another wraps the text character by
 * character into centred lines with a shadow. Sizes come from Paint.getTextBounds, and the glyphs
 * are placed by offsetting by the bounds' left and top.
 */
package com.weldedex.minihompy.write.photo_editor.editor.textsticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import java.util.ArrayList;

public class XTextBitmapUtil {

	public static final float dipToPx(Context context, float dp) {
		return (dp * context.getResources().getDisplayMetrics().density);
	}

	/**
	 * Fixed 30px red text on a blue rectangle, with its baseline at y = 30; the bounds are shifted
	 * down by that baseline so the bitmap height reaches the lowest glyph pixel.
	 */
	public static Bitmap makeTextBitmap(String szText) {

		int pos = 0, mW = 0, mH = 30;

		Rect textBound = new Rect();

		Paint pText = new Paint();
		pText.setTextSize(30f);
		pText.setColor(Color.RED);

		pText.getTextBounds(szText, 0, szText.length(), textBound);

		textBound.set(pos, textBound.top + mH, textBound.width() + pos, textBound.bottom + mH);

		Paint pBack = new Paint();
		pBack.setColor(Color.BLUE);

		Bitmap bmText = Bitmap.createBitmap(textBound.width(), textBound.bottom, Config.ARGB_4444);
		Canvas cText = new Canvas(bmText);
		cText.drawRect(textBound, pBack);
		cText.drawText(szText, mW, mH, pText);

		return bmText;
	}

	/**
	 * Lowers the text size one step at a time until the measured width fits max_width, and returns
	 * null once the size reaches 0; the bitmap has 3px padding on every side.
	 */
	public static Bitmap makeTextBitmap(String text, int size, int color, int max_width) {

		Rect rectText = new Rect();
		Paint pText = new Paint();
		pText.setColor(color);

		do {
			pText.setTextSize(size);
			pText.getTextBounds(text, 0, text.length(), rectText);

			if (rectText.width() <= max_width)
				break;
			else if (--size <= 0) {
				return null;
			}
		} while (true);

		final int mPad = 3;
		int mW = rectText.width() + mPad * 2, mH = rectText.height() + mPad * 2;
		Bitmap bmText = Bitmap.createBitmap(mW, mH, Config.ARGB_8888);

		Canvas cText = new Canvas(bmText);
		// Subtracting left removes the bearing so the ink is centred; y = -top + pad puts the
		// highest glyph pixel 3px below the top edge.
		int x = (cText.getWidth() - rectText.width()) / 2 - rectText.left;
		int y = -rectText.top + mPad;
		cText.drawText(text, x, y, pText);

		return bmText;
	}

	/**
	 * Size is in dp and converted with dipToPx; lines are broken at any character, not at word
	 * boundaries.
	 */
	public static final Bitmap makeTextBitmap(Context ctx, String text, int size, int color, boolean isBold, float textScale,
			int max_width) {

		Rect rectText = new Rect();
		Paint pText = new Paint();
		pText.setAntiAlias(true);
		pText.setShadowLayer(2f, 1f, 1f, 0x88000000);
		pText.setColor(color);
		pText.setTextSize(dipToPx(ctx, size));

		if (isBold)
			pText.setFakeBoldText(true);

		pText.setTextScaleX(textScale);

		int mH = 0, mW = 0, mPad = 3;
		ArrayList<String> arLayer = new ArrayList<String>();
		String strCharLayer = "", strSubLayer = "";

		int n = text.length();

		for (int i = 0; i < n; i++) {
			strCharLayer += text.charAt(i);
			pText.getTextBounds(strCharLayer, 0, strCharLayer.length(), rectText);

			// The character just added made the line too wide, so the line is stored without it
			// and a new line starts with that character.
			if (rectText.width() > max_width) {
				strCharLayer = strCharLayer.substring(0, strCharLayer.length() - 1);
				arLayer.add(strCharLayer);

				pText.getTextBounds(strCharLayer, 0, strCharLayer.length(), rectText);
				if (rectText.width() > mW) {
					mW = rectText.width();
				}

				if (arLayer.size() == 0) {
					mH += rectText.height();
				} else {
					mH += (rectText.height() + mPad);
				}

				strCharLayer = "";
				strCharLayer += text.charAt(i);

				// the wrapped last character still needs its own line
				if (i + 1 == n) {
					arLayer.add(strCharLayer);
					pText.getTextBounds(strCharLayer, 0, strCharLayer.length(), rectText);

					if (rectText.width() > mW) {
						mW = rectText.width();
					}
					mH += (rectText.height() + mPad);
				}
			} else {
				// The last character fits on the current line, so the line is closed here.
				if (i + 1 == n) {
					arLayer.add(strCharLayer);
					pText.getTextBounds(strCharLayer, 0, strCharLayer.length(), rectText);

					if (rectText.width() > mW) {
						mW = rectText.width();
					}
					mH += (rectText.height() + mPad);
				}
			}
		}

		// 맨아래 여백
		mH += mPad * 2;

		final int nLayer = arLayer.size();
		// The width comes from max_width and not from the widest line, so every line is centred in
		// the same frame; empty text yields a (max_width + 6) x 6 bitmap with no lines.
		Bitmap bmText = Bitmap.createBitmap(max_width + mPad * 2, mH, Config.ARGB_8888);
		Canvas cText = new Canvas(bmText);

		int x = 0, y = 0, yCount = 0;

		for (int i = 0; i < nLayer; i++) {
			strSubLayer = arLayer.get(i);
			pText.getTextBounds(strSubLayer, 0, strSubLayer.length(), rectText);

			if (i == 0) {
				pText.getTextBounds(strSubLayer, 0, strSubLayer.length(), rectText);
				y = -rectText.top + mPad;
				yCount = rectText.height();
			} else {
				// The baseline moves down by the previous line's height plus 3px, because yCount
				// still holds that height from the end of the last pass.
				yCount += mPad;
				y += yCount;
			}

			x = (cText.getWidth() - rectText.width()) / 2 - rectText.left;
			cText.drawText(arLayer.get(i), x, y, pText);

			yCount = rectText.height();
		}

		return bmText;
	}
}
