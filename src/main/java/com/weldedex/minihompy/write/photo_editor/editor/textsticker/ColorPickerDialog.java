/*
 * Wraps a ColorPicker in an alert dialog with OK and Cancel buttons, seeded with the initial
 * colour. OK reads the picker's colour at click time and passes it to the listener if one was
 * given; Cancel only dismisses.
 */
package com.weldedex.minihompy.write.photo_editor.editor.textsticker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public class ColorPickerDialog extends AlertDialog
{
	public final OnColorSelectedListener onColorSelectedListener;
	private ColorPicker colorPicker;

	public ColorPickerDialog(Context context, int initialColor, OnColorSelectedListener onColorSelectedListener)
	{
		super(context);
		this.onColorSelectedListener = onColorSelectedListener;
		RelativeLayout relativeLayout = new RelativeLayout(context);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

		// The picker fills the layout and is centred; its onMeasure squares it to the smaller
		// side.
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

		colorPicker = new ColorPicker(context);
		colorPicker.setColor(initialColor);

		relativeLayout.addView(colorPicker, layoutParams);

		// buttonListener is a field initializer, which runs before this constructor body, so it is
		// already set when both buttons are registered.
		setButton(DialogInterface.BUTTON_POSITIVE, context.getString(android.R.string.ok), buttonListener);
		setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(android.R.string.cancel), buttonListener);

		setView(relativeLayout);
	}

	private DialogInterface.OnClickListener buttonListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			switch (which) {
				case DialogInterface.BUTTON_NEGATIVE: {
					dialog.dismiss();
					break;
				}
				case DialogInterface.BUTTON_POSITIVE: {
					int color = colorPicker.getColor();

					if (onColorSelectedListener != null)
						onColorSelectedListener.onColorSelected(color);

					break;
				}
			}
		}
	};

	public interface OnColorSelectedListener
	{
		void onColorSelected(int color);
	}
}
