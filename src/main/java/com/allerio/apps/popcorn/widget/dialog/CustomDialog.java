/*
 * Wraps an AlertDialog whose content comes from a layout resource, with a title, a message and up
 * to two buttons. Setters store values in fields and also push them to views. However, the views
 * are looked up only in show(), so setters called before show() just record values that show()
 * applies. Button presses and any dismissal go to a single OnButtonClickListener. The Type, given
 * at construction or through setType, decides which of the bottom bar, buttons and divider stay
 * visible.
 */
package com.allerio.apps.popcorn.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.view.ContextThemeWrapper;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pelridor.minihompy.R;

public class CustomDialog {

	/**
	 * NO_BUTTON hides the whole bottom bar. The two single-button types hide the other button's
	 * container and the divider between buttons.
	 */
	public enum Type {
		NO_BUTTON, // 버튼없는 모드
		POSITIVE_BUTTON, // 1버튼 모드
		NEGATIVE_BUTTON, // 1버튼 모드
		TWO_BUTTON, // 2버튼 모드
	}

	protected AlertDialog mDialog = null;
	private Boolean visibleTitle = false; // Title 노출여부
	private Boolean visibleMessage = true; // Message 노출여부
	private int layoutId;
	private String titleText = "";
	private Type type = Type.NO_BUTTON;
	private boolean autoDismiss = true;

	public void setType(Type type) {
		this.type = type;
	}

	/**
	 * Before show() titleView is null, so this only records the flag for show() to apply.
	 */
	public void setVisibleTitleText(Boolean visible) {
		visibleTitle = visible;
		if (titleView != null) {
			// The divider is looked up here when null because show() calls this method before it
			// assigns titleDivider.
			if(titleDivider == null) {
				titleDivider = (View)mDialog.findViewById(R.id.title_divider);
			}
			if (visibleTitle) {
				titleView.setVisibility(View.VISIBLE);
				if(titleDivider != null) titleDivider.setVisibility(View.VISIBLE);
				// Re-applies the stored title text whenever the title is made visible.
				setTitle(titleText);
			} else {
				titleView.setVisibility(View.GONE);
				if(titleDivider != null) titleDivider.setVisibility(View.GONE);
			}
		}
	}

	public void setTitle(String title) {
		titleText = title;
		// A null title is stored, but the view keeps its previous text.
		if (titleView != null && title != null) {
			titleView.setText(title);
		}
	}

	public void setVisibleMessage(Boolean visible) {
		visibleMessage = visible;
		if (mMessage != null) {
			if (visibleMessage) {
				mMessage.setVisibility(View.VISIBLE);
				// Re-applies the stored message when the message is shown again.
				setMessage(messageText);
			} else {
				mMessage.setVisibility(View.GONE);
			}
		}
	}

	private boolean messageToHtml = true;

	public void setMessageToHtml(boolean messageToHtml) {
		this.messageToHtml = messageToHtml;
	}
	public void setMessage(String message) {
		messageText = message;
		// When messageToHtml is true (the default), the text is parsed as HTML, so "<b>Hi</b>"
		// renders bold. Changing the flag does not redraw, so set it before setMessage or show().
		if (mMessage != null && messageText != null) {
			if(messageToHtml) {
				mMessage.setText(Html.fromHtml(messageText));
			}else {
				mMessage.setText(messageText);
			}
		}
	}

	public void setPositiveText(String positive) {
		positiveText = positive;
		if (positiveButton != null && positiveText != null) {
			positiveButton.setText(positiveText);
		}
	}

	/**
	 * positiveButton is assigned only by show() for a button type, so this needs show() to have
	 * run first. The text colour switches between the enabled and disabled button colours.
	 */
	public void setPositiveEnabled(boolean enabled) {
		positiveButton.setEnabled(enabled);
		if(enabled)
		{
			positiveButton.setTextColor(mContext.getResources().getColor(R.color.common_button_ok));
		}
		else {
			positiveButton.setTextColor(mContext.getResources().getColor(R.color.common_button_ok_disable));
		}

	}

	public void setNegativeText(String negative) {
		negativeText = negative;
		if (negativeButton != null && negativeText != null) {
			negativeButton.setText(negativeText);
		}
	}

	/**
	 * mDialog is created in the constructor, so these two setters work before show().
	 */
	public void setCancelable(Boolean cancelable) {
		mDialog.setCancelable(cancelable);
	}

	public void setCanceledOnTouchOutside(Boolean cancelableOutside) {
		mDialog.setCanceledOnTouchOutside(cancelableOutside);
	}

	public Boolean isShowing() {
		if (mDialog != null) {
			return mDialog.isShowing();
		} else {
			return false;
		}
	}

	public void show() {
		// The dialog is shown first and then its content is replaced by layoutId. Every view
		// lookup below runs against that new layout, not the view given to the builder.
		mDialog.show();

		mDialog.setContentView(layoutId);

		// Listeners are rebuilt on each show, before they are attached to the buttons and dialog
		// below.
		initListeners();

		mDialog.setOnDismissListener(mOnDismissListener);

		titleView = (TextView) mDialog.findViewById(R.id.dialog_title);
		setVisibleTitleText(visibleTitle);
		titleDivider = (View)mDialog.findViewById(R.id.title_divider);

		mMessage = (TextView) mDialog.findViewById(R.id.dialog_msg);
		setMessage(messageText);

		if (type == Type.NO_BUTTON) {
			View bottomBar = mDialog.findViewById(R.id.dialog_bottom);
			if (bottomBar != null)
				bottomBar.setVisibility(View.GONE);
		} else {
			positiveButton = (Button) mDialog.findViewById(R.id.dialog_btn_positive);
			negativeButton = (Button) mDialog.findViewById(R.id.dialog_btn_negative);

			if (type == Type.POSITIVE_BUTTON || type == Type.TWO_BUTTON) {
				if (positiveButton != null) {
					setPositiveText(positiveText);
					positiveButton.setOnClickListener(positiveClickListener);
					positiveButton.setVisibility(View.VISIBLE);
					// For POSITIVE_BUTTON, the negative button's whole parent is hidden, not just
					// the button.
					if (negativeButton != null && type == Type.POSITIVE_BUTTON) {
						View negativeParent = (View) negativeButton.getParent();
						negativeParent.setVisibility(View.GONE);
					}
				}

			}
			if (type == Type.NEGATIVE_BUTTON || type == Type.TWO_BUTTON) {
				if (negativeButton != null) {
					setNegativeText(negativeText);
					negativeButton.setOnClickListener(negativeClickListener);
					negativeButton.setVisibility(View.VISIBLE);
					// For NEGATIVE_BUTTON, both the positive button and its parent are hidden.
					if (positiveButton != null && type == Type.NEGATIVE_BUTTON) {
						positiveButton.setVisibility(View.GONE);
						View positiveParent = (View) positiveButton.getParent();
						positiveParent.setVisibility(View.GONE);
					}
				}
			}
			// The divider between the buttons stays only for TWO_BUTTON.
			if (type == Type.POSITIVE_BUTTON || type == Type.NEGATIVE_BUTTON) {
				View devider = mDialog.findViewById(R.id.dialog_btn_divider);
				if (devider != null)
					devider.setVisibility(View.GONE);
			}
		}
	}

	private View.OnClickListener positiveClickListener;

	private View.OnClickListener negativeClickListener;

	private DialogInterface.OnDismissListener mOnDismissListener;

	private void initListeners() {
		positiveClickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The listener is cleared while the dialog is dismissed and the callback runs,
				// then restored at the end so the button works again on later shows.
				v.setOnClickListener(null);
				// With autoDismiss, dismissing here also triggers the dismiss listener, so the
				// same listener receives onDismiss as well as the button callback.
				if (autoDismiss) {
					mDialog.dismiss();
				}
				if (buttonClickListener != null) {
					buttonClickListener.onPositiveButtonClick(v);
				}
				v.setOnClickListener(positiveClickListener);
			}
		};

		negativeClickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				v.setOnClickListener(null);
				if (autoDismiss) {
					mDialog.dismiss();
				}
				if (buttonClickListener != null) {
					buttonClickListener.onNegativeButtonClick(v);
				}
				v.setOnClickListener(negativeClickListener);
			}
		};

		// Forwards any dismissal of mDialog to onDismiss, whether it comes from a button or from
		// elsewhere.
		mOnDismissListener = new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				if (buttonClickListener != null) {
					buttonClickListener.onDismiss();
				}
			}
		};
	}

	public void dismiss() {
		// Does nothing if the dialog was never created or is not showing.
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
	}

	public interface OnButtonClickListener {
		void onPositiveButtonClick(View v);

		void onNegativeButtonClick(View v);

		void onDismiss();
	}

	public void setOnButtonClickListener(OnButtonClickListener listener) {
		buttonClickListener = listener;
	}


	public void setAnimation(int resId) {
		// Writes the animation style resource straight into the attributes of the already-created
		// dialog window.
		mDialog.getWindow().getAttributes().windowAnimations = resId;
	}

	public CustomDialog(Context context, int layoutId, Type type) {
		this(context, layoutId, type, false);
	}

	/**
	 * Inflates layoutId once for the builder and themes the builder with the platform
	 * Theme_Dialog. show() later sets the same layout again as the content view.
	 */
	public CustomDialog(Context context, int layoutId, Type type, boolean isFull_) {
		mContext = context;
		this.layoutId = layoutId;
		this.type = type;

		View contentView = View.inflate(mContext, this.layoutId, null);

		mDialog = new AlertDialog.Builder(new ContextThemeWrapper(mContext, android.R.style.Theme_Dialog)).setView(contentView).create();

	}

	public void setAutoDismiss(boolean autoDismiss){
		this.autoDismiss = autoDismiss;
	}

	protected Context mContext;

	private TextView titleView; // Title
	private View titleDivider;
	protected TextView mMessage; // Message
	private String messageText; // Message Text
	private Button positiveButton; // positive 버튼
	private String positiveText; // positive 버튼 Text
	private Button negativeButton; // Negative 버튼
	private String negativeText; // Negative 버튼 Text

	private OnButtonClickListener buttonClickListener = null;

	/**
	 * Looks up the id in the dialog, so results come from the layout set by show(). Callers must
	 * cast the returned Object.
	 */
	public Object findViewById(int id) {
		return mDialog.findViewById(id);
	}
}
