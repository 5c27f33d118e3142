/*
 * Decodes bitmaps in ARGB_8888 for use as GL textures, from a resource id, from a file or asset
 * path, or by drawing a drawable into a new bitmap of a given size.
 */
package com.mellalio.x.gl.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Bitmap loading for textures: raw/drawable resources are decoded unscaled, paths are read from
 * the file system or, when no such file exists, from the assets.
 */
public class XBitmapUtil {

	public static Bitmap getBitmap(Context context, int resId) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inScaled = false;
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;
		// An unknown resId throws Resources.NotFoundException here, and decodeStream returns null
		// if the data cannot be decoded.
		InputStream is = context.getResources().openRawResource(resId);
		try {
			return BitmapFactory.decodeStream(is, null, options);
		} finally {
			try {
				is.close();
			} catch (IOException e) {
			}
		}
	}

	public static Bitmap getBitmap(Context context, String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;
		// A path that exists on disk takes precedence over an asset with the same relative name.
		if (new File(path).exists()) {
			return BitmapFactory.decodeFile(path, options);
		}

		InputStream is = null;
		try {
			is = context.getAssets().open(path);
			return BitmapFactory.decodeStream(is, null, options);
		} catch (IOException e) {
			XLog.e(e.toString());
			return null;
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * Draws the (nine-patch) drawable resId stretched to width x height into a new bitmap.
	 */
	public static Bitmap get_ninepatch(int resId, int width, int height, Context context) {
		// Bitmap.createBitmap rejects sizes of zero or less, so a width of 0 becomes a 1-pixel
		// bitmap; the bitmap is left blank if the drawable is null.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), Bitmap.Config.ARGB_8888);
		Drawable drawable = context.getResources().getDrawable(resId);
		if (drawable != null) {
			Canvas canvas = new Canvas(bitmap);
			drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
			drawable.draw(canvas);
		}
		return bitmap;
	}
}
