/*
 * Shows a titleless explanation popup with two sections, each made of a subtitle and up to four
 * description lines, placed near the top of the screen at full width. The constructor inflates the
 * layout and looks up all ten text views, so any setter can be called right after construction.
 * Each setter loads a string resource into its view and makes that view visible; views whose
 * setter is never called keep the visibility the layout gives them. The close button and a touch
 * outside both close the dialog.
 */
package com.allerio.apps.popcorn.ui.join;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.allerio.apps.popcorn.utils.DeviceUtils;
import com.pelridor.minihompy.R;

public class JoinReasonDialog extends Dialog {

	private TextView subTitle01;
	private TextView description0101;
	private TextView description0102;
	private TextView description0103;
	private TextView description0104;
	
	private TextView subTitle02;
	private TextView description0201;
	private TextView description0202;
	private TextView description0203;
	private TextView description0204;

	public JoinReasonDialog(Context context) {
		super(context);

		// Must come before setContentView, because window features cannot be requested once
		// content has been added; the transparent drawable replaces the default window background.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setContentView(R.layout.join_reason_popup);
		subTitle01 = (TextView)findViewById(R.id.join_reason_popup_sub01);
		description0101 = (TextView)findViewById(R.id.join_reason_popup_description0101);
		description0102 = (TextView)findViewById(R.id.join_reason_popup_description0102);
		description0103 = (TextView)findViewById(R.id.join_reason_popup_description0103);
		description0104 = (TextView)findViewById(R.id.join_reason_popup_description0104);
		subTitle02 = (TextView)findViewById(R.id.join_reason_popup_sub02);
		description0201 = (TextView)findViewById(R.id.join_reason_popup_description0201);
		description0202 = (TextView)findViewById(R.id.join_reason_popup_description0202);
		description0203 = (TextView)findViewById(R.id.join_reason_popup_description0203);
		description0204 = (TextView)findViewById(R.id.join_reason_popup_description0204);

		setCanceledOnTouchOutside(true);

		findViewById(R.id.join_reason_popup_close).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		
		// Top gravity makes lp.y an offset down from the top edge, taken from a dimension
		// resource, and the width is set to DeviceUtils.getScreenWidth.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.gravity = Gravity.TOP;
        lp.y = (int)context.getResources().getDimension(R.dimen.join_reason_margin_top);
        lp.width = DeviceUtils.getScreenWidth(context);
	}

	/**
	 * Each setter takes a string resource id, replaces the view's text and shows the view; calling
	 * it again overwrites the earlier text.
	 */
	public void setSubTitle01(int resId) {
		subTitle01.setText(resId);
		subTitle01.setVisibility(View.VISIBLE);
	}
	public void setDescription0101(int resId) {
		description0101.setText(resId);
		description0101.setVisibility(View.VISIBLE);
	}
	public void setDescription0102(int resId) {
		description0102.setText(resId);
		description0102.setVisibility(View.VISIBLE);
	}
	public void setDescription0103(int resId) {
		description0103.setText(resId);
		description0103.setVisibility(View.VISIBLE);
	}
	public void setDescription0104(int resId) {
		description0104.setText(resId);
		description0104.setVisibility(View.VISIBLE);
	}
	
	public void setSubTitle02(int resId) {
		subTitle02.setText(resId);
		subTitle02.setVisibility(View.VISIBLE);
	}
	public void setDescription0201(int resId) {
		description0201.setText(resId);
		description0201.setVisibility(View.VISIBLE);
	}
	public void setDescription0202(int resId) {
		description0202.setText(resId);
		description0202.setVisibility(View.VISIBLE);
	}
	public void setDescription0203(int resId) {
		description0203.setText(resId);
		description0203.setVisibility(View.VISIBLE);
	}
	public void setDescription0204(int resId) {
		description0204.setText(resId);
		description0204.setVisibility(View.VISIBLE);
	}
	
	
}
