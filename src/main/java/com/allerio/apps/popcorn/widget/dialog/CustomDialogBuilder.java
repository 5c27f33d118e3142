/*
 * Builds app-styled alert dialogs by inflating one custom layout in the constructor and filling
 * its title, message, body, list and button views through chainable setters. The standard Builder
 * setters are routed into the same views. create() wraps that view in a fresh AlertDialog with no
 * native title, and show() creates it, applies the cancel flag and sets the window width to 244dp,
 * centred horizontally. The list setters share the checkedItems array with the inner adapter, the
 * item click handlers and the list positive-button listeners, so a list must be set before its
 * selection is read.
 */
package com.allerio.apps.popcorn.widget.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AlertDialog.Builder;
import android.text.Html;
import android.text.util.Linkify;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.allerio.apps.popcorn.utils.DensityUtil;
import com.allerio.apps.popcorn.utils.ToastManager;
import com.pelridor.minihompy.R;

public class CustomDialogBuilder extends Builder {

	/**
	 * Used to inflate layouts, resolve string resources and convert the dialog width to pixels.
	 */
	Context context;

	/**
	 * Inflated once in the constructor and handed to every dialog that create() builds, so
	 * settings made on the builder carry over when the dialog is re-created.
	 */
	private View contentView;
	/**
	 * The last dialog built by create(). It is null until create() or show() runs, which is why
	 * dismiss(), isShowing() and setAnimation() check it first.
	 */
	AlertDialog dialog;

	/**
	 * Per-row selection state read by the adapter's icons, the item click handlers and the list
	 * positive listeners. It stays null until a choice list is set.
	 */
	boolean[] checkedItems;

	/**
	 * Mode codes matched in PopupListAdapter.getView. Multi and single choice draw a checked or
	 * unchecked icon per row, and simple list hides the icon.
	 */
	private final int multiChoiceMode = 1;
	private final int singleChoiceMode = 2;
	private final int simpleListMode = 3;
	/**
	 * Read only in show(), where it controls both back-key cancelling and outside-touch
	 * cancelling.
	 */
	private boolean cancelable = true;
	int allowMinimumCount = 0;
	private boolean enabledByDefault = true;
	/**
	 * Message styling is read when setCustomMessage runs, so setHtmlTextMessage, setAutoLink and
	 * setTypeface must be called before the message is set.
	 */
	private boolean htmlMessage = false;
	/**
	 * Linkify.ALL is treated as "keep the layout's own auto-link mask"; setCustomMessage applies
	 * any other value.
	 */
	private int autoLinkMask = Linkify.ALL;
	private int typefaceStyle = Typeface.BOLD;

	/**
	 * Every builder starts with a negative button labelled common_ok. Its no-op listener still
	 * dismisses the dialog, so a builder with no other setup can always be closed.
	 */
	public CustomDialogBuilder(Context context) {
		super(context, R.style.AppThemeRef_Dialog_Alert);
		this.context = context;

		// Inflated with no parent; create() attaches it to each new dialog through setView.
		contentView = ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.custom_dialog, null);

		TextView btn_negative = (TextView) contentView.findViewById(R.id.popup_title);
		// The fake-bold flag is OR'd into the existing paint flags, so flags already on the title
		// are kept.
		btn_negative.setPaintFlags(btn_negative.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);

		// default setting
		this.setCustomNegativeButton(context.getString(R.string.common_ok), null);
	}

	public boolean getCancelableAndOutTouch() {
		return cancelable;
	}

	public void setCancelableAndOutTouch(boolean cancelable) {
		this.cancelable = cancelable;
	}

	/**
	 * Arguments come in top, bottom, left, right order and are reordered for setPadding. A value
	 * of -1 keeps the current side, so (-1, 20, -1, -1) changes only the bottom padding to 20px.
	 */
	public void setCustomPopupPadding(int top, int bottom, int left, int right) {
		LinearLayout popup = (LinearLayout) contentView.findViewById(R.id.popup);
		popup.setPadding(left == -1 ? popup.getPaddingLeft() : left, top == -1 ? popup.getPaddingTop() : top, right == -1 ? popup
				.getPaddingRight() : right, bottom == -1 ? popup.getPaddingBottom() : bottom);
	}

	public AlertDialog getDialog() {
		return dialog;
	}

	@Override
	public AlertDialog create() {

		// A dialog from an earlier create() is dismissed before being replaced, and any failure
		// there is ignored.
		if (dialog != null) {
			try {
				dialog.dismiss();
			} catch (Exception e) {
				// Nothing
			}
		}

		dialog = super.create();

		// The native title is removed, so only the custom popup_head shows a title.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Clearing these flags lets editable views inside a custom body take focus and receive
		// keyboard input. The next line asks for the soft keyboard to be shown.
		dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

		// A View can have only one parent. When create() runs again, the shared content view is
		// still attached to the previous dialog's container, so it is detached first; adding it
		// again while attached would throw IllegalStateException.
		if ((contentView != null) && (contentView.getParent() != null))
			((ViewGroup) contentView.getParent()).removeAllViews();

		dialog.setView(contentView);

		return dialog;
	}

	@Override
	public AlertDialog show() {

		WindowManager.LayoutParams params = new WindowManager.LayoutParams();

		super.setCancelable(cancelable);

		// Builder.show() calls create(), which is overridden here, so dialog holds the new
		// instance after this line.
		super.show();

		// Outside-touch cancelling is set on the dialog itself, which only exists after the dialog
		// is created.
		dialog.setCanceledOnTouchOutside(cancelable);

		// set dialog size and position
		int dialogWidth = DensityUtil.getDpToPix(context, 244d);

		// The current window attributes are copied so that only gravity and width change. The
		// width is 244dp converted to pixels.
		params.copyFrom(dialog.getWindow().getAttributes());
		params.gravity = Gravity.CENTER_HORIZONTAL;
		params.width = dialogWidth;

		dialog.getWindow().setAttributes(params);

		return dialog;
	}

	/**
	 * 타이틀 설정.
	 */
	public CustomDialogBuilder setCustomTitle(String text) {

		((TextView) contentView.findViewById(R.id.popup_title)).setText(text);
		((RelativeLayout) contentView.findViewById(R.id.popup_head)).setVisibility(View.VISIBLE);

		return this;
	}

	public CustomDialogBuilder setCustomTitle(int resId) {
		return setCustomTitle(context.getString(resId));
	}

	/**
	 * 내용 커스텀 하기.
	 */
	public CustomDialogBuilder setCustomView(View view) {

		// Each call adds another child to popup_body, and views added earlier stay. Any exception,
		// such as a failed cast, is swallowed and the builder is returned unchanged.
		try {
			((RelativeLayout) contentView.findViewById(R.id.popup_body)).addView(view);
			contentView.findViewById(R.id.popup_body_text).setVisibility(View.GONE);
		} catch (Exception e) {

		}

		return this;
	}

	public CustomDialogBuilder setCustomView(View view, boolean isAgreement) {

		try {
			((RelativeLayout) contentView.findViewById(R.id.popup_body)).addView(view);
			contentView.findViewById(R.id.popup_body_text).setVisibility(View.GONE);
			// In agreement mode the positive button starts enabled. The check_agreement_btn
			// checkbox, looked up across the whole tree including the added view, then enables the
			// button when checked and disables it when unchecked.
			if (isAgreement) {
				if (contentView.findViewById(R.id.popup_positive) != null)
					contentView.findViewById(R.id.popup_positive).setEnabled(true);

				CheckBox btn_check = (CheckBox) contentView.findViewById(R.id.check_agreement_btn);
				if (btn_check != null)
					btn_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
							if (isChecked) {
								contentView.findViewById(R.id.popup_positive).setEnabled(true);
							} else {
								contentView.findViewById(R.id.popup_positive).setEnabled(false);
							}
						}
					});

			}
		} catch (Exception e) {

		}

		return this;
	}

	/**
	 * 텍스트 메세지 설정.
	 */
	public CustomDialogBuilder setCustomMessage(String message) {

		TextView messageView = ((TextView) contentView.findViewById(R.id.popup_body_text));
		// The auto-link mask is set before the text, so links are found in the text that follows.
		if (autoLinkMask != Linkify.ALL)
			messageView.setAutoLinkMask(autoLinkMask);
		messageView.setTypeface(null, typefaceStyle);
		// In HTML mode the message is parsed with Html.fromHtml; otherwise it is shown as plain
		// text.
		if (isHtmlTextMessage()) {
			messageView.setText(Html.fromHtml(message));
		} else {
			messageView.setText(message);
		}
		messageView.setVisibility(View.VISIBLE);

		return this;
	}

	public CustomDialogBuilder setCustomMessage(int resId) {
		return setCustomMessage(context.getString(resId));
	}

	/**
	 * 긍정 버튼 설정.
	 */
	public CustomDialogBuilder setCustomPositiveButton(String text, View.OnClickListener clickListener) {

		// With no listener, the negative button is hidden and the positive button becomes the
		// closing button.
		if (clickListener == null)
			((Button) contentView.findViewById(R.id.popup_negative)).setVisibility(View.GONE);

		Button btn_positive = (Button) contentView.findViewById(R.id.popup_positive);
		btn_positive.setText(text);
		// The callback is wrapped in OnCustomClickListener, so the dialog is dismissed after the
		// callback runs, even when the listener is null.
		btn_positive.setOnClickListener(new OnCustomClickListener() {

			@Override
			public void onCustomClick(View view) {

				if (clickListener != null) {
					clickListener.onClick(view);
				}
			}
		});
		btn_positive.setVisibility(View.VISIBLE);

		return this;
	}

	public CustomDialogBuilder setCustomPositiveButton(int resId, View.OnClickListener clickListener) {
		return setCustomPositiveButton(context.getString(resId), clickListener);
	}

	/**
	 * Unlike the two-argument form, the listener is set directly, so clicks do not dismiss the
	 * dialog. agree sets the enabled state, and a later setCustomView(view, true) re-enables the
	 * button.
	 */
	public CustomDialogBuilder setCustomPositiveButton(int resId, boolean agree, View.OnClickListener clickListener) {

		if (clickListener == null)
			((Button) contentView.findViewById(R.id.popup_negative)).setVisibility(View.GONE);

		Button btn_positive = (Button) contentView.findViewById(R.id.popup_positive);
		btn_positive.setText(context.getString(resId));
		btn_positive.setOnClickListener(clickListener);
		btn_positive.setVisibility(View.VISIBLE);

		if (contentView.findViewById(R.id.popup_positive) != null)
			contentView.findViewById(R.id.popup_positive).setEnabled(agree);

		return this;
	}

	/**
	 * The click listener is attached only when the layout contains agreement_text; otherwise the
	 * call does nothing.
	 */
	public CustomDialogBuilder setAgreementClick(View.OnClickListener clickListener) {

		if (((TextView) contentView.findViewById(R.id.agreement_text)) != null)
			contentView.findViewById(R.id.agreement_text).setOnClickListener(clickListener);

		return this;
	}

	/**
	 * 중립 버튼 설정.
	 */
	public CustomDialogBuilder setCustomNeutralButton(String text, View.OnClickListener clickListener) {

		// A null listener becomes a no-op that still dismisses the dialog through
		// OnCustomClickListener, and the default negative button is hidden.
		if (clickListener == null) {
			clickListener = new OnCustomClickListener() {

				@Override
				public void onCustomClick(View v) {
				}
			};

			((Button) contentView.findViewById(R.id.popup_negative)).setVisibility(View.GONE);
		}

		Button btn_neutral = (Button) contentView.findViewById(R.id.popup_neutral);
		btn_neutral.setText(text);
		// A non-null listener is set directly, so the dialog stays open unless the listener
		// dismisses it.
		btn_neutral.setOnClickListener(clickListener);
		btn_neutral.setVisibility(View.VISIBLE);

		return this;
	}

	public CustomDialogBuilder setCustomNeutralButton(int resId, View.OnClickListener clickListener) {
		return setCustomNeutralButton(context.getString(resId), clickListener);
	}

	/**
	 * 하단 버튼 설정.
	 */
	public CustomDialogBuilder setCustomNegativeButton(String text, View.OnClickListener clickListener) {

		// A null listener becomes a no-op that dismisses the dialog. A non-null listener is set
		// directly and does not dismiss the dialog by itself.
		if (clickListener == null) {
			clickListener = new OnCustomClickListener() {

				@Override
				public void onCustomClick(View v) {
				}
			};

		}

		Button btn_negative = (Button) contentView.findViewById(R.id.popup_negative);
		btn_negative.setText(text);
		btn_negative.setOnClickListener(clickListener);
		btn_negative.setVisibility(View.VISIBLE);

		return this;
	}

	public CustomDialogBuilder setCustomNegativeButton(int resId, View.OnClickListener clickListener) {
		return setCustomNegativeButton(context.getString(resId), clickListener);
	}

	/**
	 * List Select 후 Postive 처리
	 */
	public abstract class OnMultiListPositiveListener implements View.OnClickListener {
		/**
		 * Subclasses receive the shared checkedItems array. The one-argument onClick forwards it
		 * and then dismisses the dialog.
		 */
		public abstract void onClick(View view, boolean[] arrCheck);

		@Override
		public void onClick(View view) {
			onClick(view, checkedItems);
			dialog.dismiss();
		}
	}

	public abstract class OnSingleListPositiveListener implements View.OnClickListener {
		public abstract void onClick(View view, int arrEnableIndex);

		@Override
		public void onClick(View view) {

			// Finds the lowest checked index, or -1 when no row is checked; for example, [false,
			// true, true] gives 1.
			int arrEnableIndex = 0;
			for (arrEnableIndex = 0; arrEnableIndex < checkedItems.length; arrEnableIndex++) {
				if (checkedItems[arrEnableIndex]) {
					break;
				}
			}

			onClick(view, arrEnableIndex >= checkedItems.length ? -1 : arrEnableIndex);
			dialog.dismiss();
		}
	}

	public CustomDialogBuilder setMultiListPositiveButton(String text, final OnMultiListPositiveListener listener) {
		Button btn_positive = (Button) contentView.findViewById(R.id.popup_positive);
		btn_positive.setText(text);
		// This anonymous subclass overrides the one-argument onClick, so the base
		// forward-and-dismiss never runs. The caller's two-argument onClick is called directly,
		// and the dialog stays open unless the caller dismisses it.
		btn_positive.setOnClickListener(new OnMultiListPositiveListener() {

			@Override
			public void onClick(View view) {
				// With a null listener the button does nothing when clicked.
				if (listener == null)
					return;

				// If too few rows are checked, a toast shows allowMinimumCount through a format
				// string, and the caller's listener is not called.
				if (hasMinimumSelection())
					listener.onClick(view, checkedItems);
				else
					ToastManager.showCardToast(context, String.format(context.getString(R.string.str_select_minimum_count), allowMinimumCount));

			}

			@Override
			public void onClick(View view, boolean[] arrCheck) {
			}
		});
		btn_positive.setVisibility(View.VISIBLE);

		return this;
	}

	public CustomDialogBuilder setMultiListPositiveButton(int resId, final OnMultiListPositiveListener listener) {
		return setMultiListPositiveButton(context.getString(resId), listener);
	}

	public CustomDialogBuilder setSingleListPositiveButton(String text, OnSingleListPositiveListener listener) {

		// A null listener is replaced by a no-op, so the base onClick still dismisses the dialog.
		if (listener == null) {
			listener = new OnSingleListPositiveListener() {

				@Override
				public void onClick(View view, int arrEnableIndex) {
				}
			};

		}

		Button btn_positive = (Button) contentView.findViewById(R.id.popup_positive);
		btn_positive.setText(text);
		btn_positive.setOnClickListener(listener);
		btn_positive.setVisibility(View.VISIBLE);

		return this;
	}

	public CustomDialogBuilder setSingleListPositiveButton(int resId, final OnSingleListPositiveListener listener) {
		return setSingleListPositiveButton(context.getString(resId), listener);
	}

	public abstract class OnMultiListItemClickListener implements AdapterView.OnItemClickListener {
		public abstract void onItemClick(int position, boolean isSelect);

		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int position, long p4) {

			// Flips the tapped row, reports its new state and refreshes the rows so the icon
			// follows. For example, tapping row 2 of [true, false, false] gives [true, false,
			// true].
			checkedItems[position] = !checkedItems[position];

			onItemClick(position, checkedItems[position]);

			((PopupListAdapter) adapterView.getAdapter()).notifyDataSetChanged();
		}

	}

	public CustomDialogBuilder setCustomMultiChoiceItems(String[] items, boolean[] checked,
			final DialogInterface.OnMultiChoiceClickListener listener, int allowMinimumCount) {

		// Stored for hasMinimumSelection, which the multi-list positive button checks.
		this.allowMinimumCount = allowMinimumCount;

		// The given array itself is stored, not copied, so later taps write into the caller's
		// array.
		if (checked != null)
			checkedItems = checked;
		else
			checkedItems = new boolean[items.length];

		final ListView listView = (ListView) contentView.findViewById(R.id.popup_body_list);
		listView.setAdapter(new PopupListAdapter(items, multiChoiceMode));
		listView.setVisibility(View.VISIBLE);

		listView.setOnItemClickListener(new OnMultiListItemClickListener() {

			@Override
			public void onItemClick(int position, boolean isSelect) {
				if (listener != null) {
					listener.onClick(dialog, position, isSelect);
				}
			}
		});
		return this;
	}

	public CustomDialogBuilder setCustomMultiChoiceItems(String[] items, boolean[] checked, final OnMultiListItemClickListener listener) {

		// A null listener falls back to the overload with no callback and a minimum of 0.
		if (listener == null) {
			return setCustomMultiChoiceItems(items, checked, null, 0);
		}

		if (checked != null)
			checkedItems = checked;
		else
			checkedItems = new boolean[items.length];

		final ListView listView = (ListView) contentView.findViewById(R.id.popup_body_list);
		// A one-item list uses simple mode, so no check icon is drawn even though checkedItems is
		// tracked.
		listView.setAdapter(new PopupListAdapter(items, items.length == 1 ? simpleListMode : multiChoiceMode));
		listView.setVisibility(View.VISIBLE);

		listView.setOnItemClickListener(listener);

		return this;
	}

	public CustomDialogBuilder setCustomSingleChoiceItems(String[] items) {

		// The first row starts selected; an empty array throws ArrayIndexOutOfBoundsException
		// here.
		this.checkedItems = new boolean[items.length];
		this.checkedItems[0] = true;

		final ListView listView = (ListView) contentView.findViewById(R.id.popup_body_list);
		listView.setAdapter(new PopupListAdapter(items, items.length == 1 ? simpleListMode : singleChoiceMode));
		listView.setVisibility(View.VISIBLE);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long p4) {

				// Single choice clears every row before marking the tapped one, so at most one
				// entry is true.
				for (int i = 0; i < checkedItems.length; i++)
					checkedItems[i] = false;

				checkedItems[position] = true;

				((PopupListAdapter) listView.getAdapter()).notifyDataSetChanged();
			}
		});

		return this;
	}

	public CustomDialogBuilder setCustomSingleChoiceItems(String[] items, int position) {
		return setCustomSingleChoiceItems(items, position, null);
	}

	public CustomDialogBuilder setCustomSingleChoiceItems(String[] items, int position, final AdapterView.OnItemClickListener listener) {

		this.checkedItems = new boolean[items.length];

		// A position of -1 starts with no row selected; a position at or past the item count
		// throws.
		if (position > -1)
			this.checkedItems[position] = true;

		final ListView listView = (ListView) contentView.findViewById(R.id.popup_body_list);
		// Unlike setCustomSingleChoiceItems(String[]), this overload uses single-choice mode even
		// for one item.
		listView.setAdapter(new PopupListAdapter(items, singleChoiceMode));
		listView.setVisibility(View.VISIBLE);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long p4) {

				for (int i = 0; i < checkedItems.length; i++)
					checkedItems[i] = false;

				checkedItems[position] = true;

				((PopupListAdapter) listView.getAdapter()).notifyDataSetChanged();

				// The caller's listener runs after the selection and the rows are updated.
				if (listener != null)
					listener.onItemClick(adapterView, view, position, p4);
			}
		});

		return this;
	}

	/**
	 * Returns the lowest checked index, or -1 when nothing is checked.
	 */
	public int getFirstSelectedIndex() {
		for (int i = 0; i < checkedItems.length; i++) {
			if (checkedItems[i])
				return i;
		}
		return -1;
	}

	public CustomDialogBuilder setCustomSingleChoiceItems(int resId) {
		return setCustomSingleChoiceItems(context.getResources().getStringArray(resId));
	}

	public CustomDialogBuilder setCustomSingleChoiceItems(int resId, int position) {
		return setCustomSingleChoiceItems(context.getResources().getStringArray(resId), position);
	}

	/**
	 * Replaces the bottom area's layout params with a full-width row buttonHeightpx pixels high,
	 * and hides the negative button.
	 */
	public CustomDialogBuilder setBottomButtonAreaandRemoveButton(int buttonHeightpx) {

		View ll_bottom = contentView.findViewById(R.id.ll_bottom);

		LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, buttonHeightpx);
		ll_bottom.setLayoutParams(lParams);

		Button btn_negative = (Button) contentView.findViewById(R.id.popup_negative);
		btn_negative.setVisibility(View.GONE);

		return this;
	}

	public CustomDialogBuilder setCustomSimpleListItems(String[] items, final OnSimpleListItemClickListener listener) {

		final ListView listView = (ListView) contentView.findViewById(R.id.popup_body_list);
		// Simple mode never reads checkedItems, so this list works without a selection array.
		listView.setAdapter(new PopupListAdapter(items, simpleListMode));
		listView.setVisibility(View.VISIBLE);

		// With a null listener the rows do not respond to taps.
		if (listener != null)
			listView.setOnItemClickListener(listener);

		return this;
	}

	public CustomDialogBuilder setCustomSimpleListItems(int resId, final OnSimpleListItemClickListener listener) {
		return setCustomSimpleListItems(context.getResources().getStringArray(resId), listener);
	}

	public abstract class OnSimpleListItemClickListener implements AdapterView.OnItemClickListener {

		/**
		 * Receives the current dialog instead of dismissing it, so the subclass decides whether to
		 * close.
		 */
		public abstract void onItemClick(int position, AlertDialog dialog);

		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int position, long p4) {

			onItemClick(position, dialog);
		}
	}

	public abstract class OnCustomClickListener implements View.OnClickListener {

		public abstract void onCustomClick(View view);

		@Override
		public void onClick(View view) {

			// The callback runs first and the dialog is dismissed afterwards. Many default button
			// listeners in this class use this class so that a click always closes the dialog.
			onCustomClick(view);
			dialog.dismiss();
		}
	}

	class PopupListAdapter extends BaseAdapter {

		private String[] items = null;
		/**
		 * Defaults to 1, the multi-choice code.
		 */
		private int mode = 1;

		public PopupListAdapter(String[] items, int mode) {

			this.items = items;
			this.mode = mode;
		}

		/**
		 * Changes only the stored mode; rows are redrawn with it at the next refresh.
		 */
		public void setMode(int mode) {
			this.mode = mode;
		}

		@Override
		public int getCount() {

			return items.length;
		}

		@Override
		public Object getItem(int i) {

			// No item object or stable id is given, so rows are told apart by position alone.
			return null;
		}

		@Override
		public long getItemId(int i) {

			return 0;
		}

		@SuppressLint("ViewHolder")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// Recycled row views are reused and only inflated when none is passed in.
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.item_popup_list, null);
			}

			ImageView iv_poupImage = (ImageView) convertView.findViewById(R.id.popupImage);
			TextView tv_popupText = (TextView) convertView.findViewById(R.id.popupText);

			// A mode outside the three codes leaves the icon as inflated.
			switch (mode) {
				case multiChoiceMode:
					if (checkedItems[position])
						iv_poupImage.setImageResource(R.drawable.btn_write_info_select_p);
					else
						iv_poupImage.setImageResource(R.drawable.btn_write_info_select_n);
					break;
				case singleChoiceMode:
					if (checkedItems[position])
						iv_poupImage.setImageResource(R.drawable.btn_write_info_select_p);
					else
						iv_poupImage.setImageResource(R.drawable.btn_write_info_select_n);
					break;
				case simpleListMode:
					iv_poupImage.setVisibility(View.GONE);
					break;
			}

			tv_popupText.setText(items[position]);

			return convertView;
		}
	}

	/**
	 * Returns the raw view as Object, or null before inflation, so the caller must cast it.
	 */
	public Object findViewById(int resId) {

		if (contentView == null)
			return null;

		return contentView.findViewById(resId);
	}

	@Override
	public Builder setTitle(CharSequence title) {
		// Title calls are routed into the custom head instead of the native title, which create()
		// removes.
		return setCustomTitle(title != null ? title.toString() : null);
	}

	@Override
	public Builder setTitle(int titleId) {
		return setCustomTitle(titleId);
	}

	@Override
	public Builder setMessage(CharSequence message) {
		// Message calls go through setCustomMessage, so the current HTML, link and typeface
		// options apply.
		return setCustomMessage(message != null ? message.toString() : null);
	}

	@Override
	public Builder setMessage(int messageId) {
		return setCustomMessage(messageId);
	}

	@Override
	public Builder setPositiveButton(int textId, final DialogInterface.OnClickListener listener) {

		// The wrapping listener is non-null, so the negative button stays visible. The dialog
		// passed to the callback is looked up at click time, and OnCustomClickListener dismisses
		// the dialog afterwards.
		return setCustomPositiveButton(textId, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null)
					listener.onClick(getDialog(), DialogInterface.BUTTON_POSITIVE);
			}
		});
	}

	@Override
	public Builder setPositiveButton(CharSequence text, final DialogInterface.OnClickListener listener) {

		return setCustomPositiveButton(text.toString(), new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null)
					listener.onClick(getDialog(), DialogInterface.BUTTON_POSITIVE);
			}
		});
	}

	@Override
	public Builder setNegativeButton(int textId, final DialogInterface.OnClickListener listener) {

		// setCustomNegativeButton installs a non-null listener directly without dismissing, so
		// this wrapper calls dismiss() after the callback.
		return setCustomNegativeButton(textId, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null)
					listener.onClick(getDialog(), DialogInterface.BUTTON_NEGATIVE);
				dismiss();
			}
		});
	}

	@Override
	public Builder setNegativeButton(CharSequence text, final DialogInterface.OnClickListener listener) {

		return setCustomNegativeButton(text.toString(), new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null)
					listener.onClick(getDialog(), DialogInterface.BUTTON_NEGATIVE);
				dismiss();
			}
		});
	}

	@Override
	public Builder setNeutralButton(int textId, final DialogInterface.OnClickListener listener) {

		// As with the negative button, the listener is set directly, so dismissal happens here
		// after the callback.
		return setCustomNeutralButton(textId, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null)
					listener.onClick(getDialog(), DialogInterface.BUTTON_NEUTRAL);
				dismiss();
			}
		});
	}

	@Override
	public Builder setNeutralButton(CharSequence text, final DialogInterface.OnClickListener listener) {

		return setCustomNeutralButton(text.toString(), new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null)
					listener.onClick(getDialog(), DialogInterface.BUTTON_NEUTRAL);
				dismiss();
			}
		});
	}

	public boolean isShowing() {

		// Before create() or show() there is no dialog, so it reports false instead of throwing.
		if (getDialog() == null)
			return false;

		return getDialog().isShowing();
	}

	public void dismiss() {

		if (getDialog() == null)
			return;

		getDialog().dismiss();
	}

	public void setAnimation(int animationStyle) {

		// Only affects a dialog that already exists; before create() or show() this call does
		// nothing.
		if (getDialog() == null)
			return;

		getDialog().getWindow().getAttributes().windowAnimations = animationStyle;
	}

	/**
	 * Counts the checked rows against allowMinimumCount. For example, with 5 rows and a minimum of
	 * 2, one checked row gives false and two give true.
	 */
	final boolean hasMinimumSelection() {
		if (checkedItems != null) {

			int selectionCount = 0;

			for (int i = 0; i < checkedItems.length; i++) {
				if (checkedItems[i])
					selectionCount++;
			}

			// When the minimum is not below the row count, every row must be checked; for example,
			// 2 rows with a minimum of 3 need both checked.
			if (checkedItems.length > allowMinimumCount)
				return selectionCount >= allowMinimumCount ? true : false;
			else
				return selectionCount >= checkedItems.length ? true: false;

		} else {
			// With no choice list set, the check always passes.
			return true;
		}
	}

	public int getmAllowMinimumCount() {
		return allowMinimumCount;
	}

	public void setmAllowMinimumCount(int mAllowMinimumCount) {
		allowMinimumCount = mAllowMinimumCount;
	}

	/**
	 * Expects one of the mode codes 1, 2 or 3. It only affects a list already set and does not
	 * refresh the rows.
	 */
	public void setChoiceMode(int mode) {

		if (contentView != null) {
			final ListView listView = (ListView) contentView.findViewById(R.id.popup_body_list);

			if ((PopupListAdapter) listView.getAdapter() != null)
			{
				((PopupListAdapter) listView.getAdapter()).setMode(mode);
			}
		}

	}

	public boolean isHtmlTextMessage() {
		return htmlMessage;
	}

	/**
	 * Takes a Typeface style constant that setCustomMessage passes to setTypeface(null, style);
	 * the default is BOLD.
	 */
	public void setTypeface(int typeface){
		this.typefaceStyle = typeface;
	}
	public void setHtmlTextMessage(boolean htmlTextMessage) {
		this.htmlMessage = htmlTextMessage;
	}
	public void setAutoLink(int linkMask) {
		this.autoLinkMask = linkMask;
	}
}
