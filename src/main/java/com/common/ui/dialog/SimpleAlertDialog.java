/*
 * Collects a title, up to three button labels, an optional body view and two listeners, and turns
 * them into a platform AlertDialog only when show is called. getBuilder applies only the values
 * that were set, so a button appears only if its label is non-null, and it registers this object
 * as both the click and the key listener. Each show builds and keeps a new AlertDialog, and
 * dismiss acts on the latest one.
 */
package com.common.ui.dialog;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

public class SimpleAlertDialog implements DialogInterface.OnClickListener, DialogInterface.OnKeyListener {

	public interface OnSimpleAlertDialogClickListener {
		public boolean onButtonClick(int which);
	}

	public interface OnSimpleAlertDialogKeyDownListener {
		// return true -> processed, false -> don't processed
		public boolean onButtonKeyDown(int keyCode, KeyEvent event);
	}

	/**
	 * The three values match DialogInterface.BUTTON_POSITIVE, BUTTON_NEGATIVE and BUTTON_NEUTRAL,
	 * so the which passed to a click listener can be compared with them directly.
	 */
	public static final int BUTTON_TYPE_POSITIVE = -1; // Dialog.BUTTON_POSITIVE
	public static final int BUTTON_TYPE_NEGATIVE = -2; // Dialog.BUTTON_NEGATIVE
	public static final int BUTTON_TYPE_LATER = -3; // Dialog.BUTTON_NEUTRAL

	protected String positiveButtonTitle = null;
	protected String negativeButtonTitle = null;
	protected String laterButtonTitle = null;
	protected String dialogTitle = null;
	/**
	 * -1 means no resource; any id above zero is inflated in getBuilder and wins over contentView.
	 */
	protected int contentViewResID = -1;
	protected LinearLayout layoutContent = null;
	protected View contentView = null;
	protected OnSimpleAlertDialogClickListener clickListener = null;
	protected OnSimpleAlertDialogKeyDownListener keyDownListener = null;

	AlertDialog alertDialog = null;
	protected Context context;

	public SimpleAlertDialog(Context context) {
		this.context = context;
	}

	public void setBodyView(int resId) {
		this.contentViewResID = resId;
	}

	public void setBodyView(View view) {
		this.contentView = view;
	}

	public void setClickListener(OnSimpleAlertDialogClickListener listener) {
		this.clickListener = listener;
	}

	public void setKeyDownListener(OnSimpleAlertDialogKeyDownListener listener) {
		this.keyDownListener = listener;
	}

	/**
	 * Any other buttonType is ignored and changes nothing.
	 */
	public void setButtonTitle(int buttonType, String title) {
		if (buttonType == BUTTON_TYPE_POSITIVE) {
			this.positiveButtonTitle = title;
		} else if (buttonType == BUTTON_TYPE_NEGATIVE) {
			this.negativeButtonTitle = title;
		} else if (buttonType == BUTTON_TYPE_LATER) {
			this.laterButtonTitle = title;
		}
	}

	public void setButtonTitle(int buttonType, int resId) {
		if (buttonType == BUTTON_TYPE_POSITIVE) {
			// The label is resolved now, at call time, not when the dialog is built.
			this.positiveButtonTitle = context.getString(resId);
		} else if (buttonType == BUTTON_TYPE_NEGATIVE) {
			this.negativeButtonTitle = context.getString(resId);
		} else if (buttonType == BUTTON_TYPE_LATER) {
			this.laterButtonTitle = context.getString(resId);
		}
	}

	public void setTitle(String title) {
		this.dialogTitle = title;
	}

	public void setTitle(int resId) {
		this.dialogTitle = context.getString(resId);
	}

	public View getView(int viewId) {
		return layoutContent.findViewById(viewId);
	}

	public static boolean useHoloTheme() {
		// HONEYCOMB is API 11; below it the builder uses the default theme.
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
	}

	@SuppressLint("NewApi")
	protected AlertDialog.Builder getBuilder() {

		AlertDialog.Builder builder = null; // 빌더

		if (useHoloTheme()) {
			builder = new AlertDialog.Builder(context,
					AlertDialog.THEME_HOLO_LIGHT);
		} else {
			builder = new AlertDialog.Builder(context);
		}

		if (dialogTitle != null) {
			builder.setTitle(dialogTitle);
		}

		if (positiveButtonTitle != null) {
			builder.setPositiveButton(positiveButtonTitle, this);
		}

		if (negativeButtonTitle != null) {
			builder.setNegativeButton(negativeButtonTitle, this);
		}

		if (laterButtonTitle != null) {
			builder.setNeutralButton(laterButtonTitle, this);
		}

		// Example: after setBodyView(R.layout.x) and setBodyView(view), the resource is inflated
		// and the view is never attached.
		if (contentViewResID > 0) {
			// 다이얼로그에 붙일 뷰
			LayoutInflater layoutInflater = LayoutInflater.from(context);
			View view = layoutInflater.inflate(contentViewResID, null); // 위에서
																		// 선언된
																		// 뷰를
																		// inflater로
																		// inflate
			builder.setView(view);
		} else if (contentView != null) {
			// 다이얼로그에 붙일 뷰
			builder.setView(contentView);
		}

		// 키리스너 등록
		builder.setOnKeyListener(this);

		return builder;
	}

	public void show() {
		// Values changed since an earlier show take effect only in the new dialog that this call
		// creates.
		AlertDialog.Builder builder = getBuilder();

		alertDialog = builder.create();
		alertDialog.show();
	}

	public void show(boolean cancelable) {
		AlertDialog.Builder builder = getBuilder();

		alertDialog = builder.create();
		// Only a touch outside the window is affected; cancelling with the back key keeps the
		// builder's default.
		alertDialog.setCanceledOnTouchOutside(cancelable);
		alertDialog.show();
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (clickListener != null) {
			clickListener.onButtonClick(which);
		}
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyDownListener != null) {
			// Returning true consumes the key. Returning false, which is also the result when no
			// listener is set, lets the dialog handle the key, so back still cancels.
			return keyDownListener.onButtonKeyDown(keyCode, event);
		}

		return false;
	}

	public void dismiss() {
		// Before any show this does nothing; any exception from AlertDialog.dismiss, such as when
		// the host window is already gone, is caught and dropped.
		if (alertDialog != null) {
			try {
				alertDialog.dismiss();
			} catch (Exception e) {
			}
		}
	}
}
