/*
 * Shows a transparent-styled notice dialog with a title, a body and one, two or three text buttons
 * whose labels come from string resource ids. The constructors only store values. onCreate
 * inflates common_noti_dialog, picks one of three button rows by how many ids were given, and
 * fills in the title and body. Every button click reaches onClick, which hands the clicked view to
 * the listener set last, so callers tell buttons apart by view id.
 */
package com.common.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelridor.minihompy.R;
import com.weldedex.lib.util.StringUtils;

import java.util.ArrayList;

public class CommonDialog extends Dialog implements View.OnClickListener {
	private Context context;
	/**
	 * Order matters: the first id labels the first button of the chosen row, the second the
	 * second, and so on.
	 */
	private ArrayList<Integer> buttonResIds= new ArrayList<Integer>();
	private String title, bodyHtml;
	/**
	 * When set, this takes precedence over bodyHtml in onCreate.
	 */
	private Spanned bodySpanned;
	private OnCommonDialogClickListener clickListener;
	private TextView titleTextView;
	private TextView bodyTextView;

	private LinearLayout type1Layout,type2Layout,type3Layout;
	private final String TAG = CommonDialog.class.getSimpleName();

	public CommonDialog(Context context, String title, String bodyHtml,
			Integer... resIds) {
		super(context, R.style.Transparent);
		this.context = context;
		this.title = title;
		this.bodyHtml = bodyHtml;

		for (int resId : resIds)
			this.buttonResIds.add(resId);
	}

	public CommonDialog(Context context, String title, Spanned bodySpanned,
			Integer... resIds) {
		super(context, R.style.Transparent);
		this.context = context;
		this.title = title;
		this.bodySpanned = bodySpanned;

		for (int resId : resIds)
			this.buttonResIds.add(resId);
	}

	public void setOnCommonDialogClickListener(
			OnCommonDialogClickListener clickListener) {
		this.clickListener = clickListener;
	}

	/**
	 * Takes a plain click listener for the dialog's buttons.
	 */
	public void setOnCommonDialogClickListener(View.OnClickListener clickListener) {
		// Adapts a plain View.OnClickListener by method reference and keeps null as null, so
		// onClick skips it; a bare null argument is ambiguous between the two overloads and needs
		// a cast.
		this.clickListener = clickListener == null ? null : clickListener::onClick;
	}

	public interface OnCommonDialogClickListener {
		void onCommonButtonClicked(View v);
	}

	/**
	 * Listener for a dialog with one confirming button: a click on it is onOkButton.
	 */
	public static abstract class CommonDialogClickListener implements OnCommonDialogClickListener {
		@Override
		public void onCommonButtonClicked(View v) {
			// Every button, not only the first, ends up in onOkButton, so this listener suits
			// dialogs built with a single id.
			onOkButton();
		}

		public abstract void onOkButton();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because requesting a window feature after content is set
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.common_noti_dialog);

		titleTextView = (TextView) findViewById(R.id.titleText);
		bodyTextView = (TextView) findViewById(R.id.bodyText);
		
		type1Layout = (LinearLayout)findViewById(R.id.type1);
		type2Layout = (LinearLayout)findViewById(R.id.type2);
		type3Layout = (LinearLayout)findViewById(R.id.type3);

		// Worked cases: three ids show row type3 with all three labels, and two ids show type2.
		// Any other count falls to type1 with only the first label, so four ids show one button
		// and zero ids make buttonResIds.get(0) throw IndexOutOfBoundsException.
		if(buttonResIds.size() == 3){
			type1Layout.setVisibility(View.GONE);
			type2Layout.setVisibility(View.GONE);
			type3Layout.setVisibility(View.VISIBLE);
			
			TextView button = (TextView) findViewById(R.id.type3Button1);
			button.setOnClickListener(this);
			button.setText(context.getResources().getString(
					buttonResIds.get(0)));
			
			button = (TextView) findViewById(R.id.type3Button2);
            button.setOnClickListener(this);
			button.setText(context.getResources().getString(
					buttonResIds.get(1)));
			
			button = (TextView) findViewById(R.id.type3Button3);
            button.setOnClickListener(this);
			button.setText(context.getResources().getString(
					buttonResIds.get(2)));
		}else if(buttonResIds.size() == 2){
			type1Layout.setVisibility(View.GONE);
			type2Layout.setVisibility(View.VISIBLE);
			type3Layout.setVisibility(View.GONE);
			
			TextView button = (TextView) findViewById(R.id.type2Button1);
            button.setOnClickListener(this);
			button.setText(context.getResources().getString(
					buttonResIds.get(0)));
			
			button = (TextView) findViewById(R.id.type2Button2);
            button.setOnClickListener(this);
			button.setText(context.getResources().getString(
					buttonResIds.get(1)));
		}else{
			type1Layout.setVisibility(View.VISIBLE);
			type2Layout.setVisibility(View.GONE);
			type3Layout.setVisibility(View.GONE);
			
			TextView button = (TextView) findViewById(R.id.type1Button1);
			button.setOnClickListener(this);
			button.setText(context.getResources().getString(
					buttonResIds.get(0)));
		}

		titleTextView.setText(title);
		// A Spanned body is shown as is; otherwise the HTML string, with null normalised by
		// StringUtils.nullStrToEmpty, is parsed by Html.fromHtml.
		if (bodySpanned != null) {
			bodyTextView.setText(bodySpanned);
		} else {
			bodyHtml = StringUtils.nullStrToEmpty(bodyHtml);
	         //String data를 Html 소스와 같이 변환 해 주는 메소드  
			bodyTextView.setText(Html.fromHtml(bodyHtml));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		}

		// Without a listener a click does nothing, not even dismiss, so the listener must close
		// the dialog itself.
		if (clickListener != null) {
			clickListener.onCommonButtonClicked(v);
		}
	}
}
