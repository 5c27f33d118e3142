/*
 * Shows the recommended dates in a vertical list and reports the chosen one. onCreate builds the
 * adapter and wires the OK and cancel controls. OK passes the adapter's selected date to
 * OnDialogClickListener and then dismisses. Cancel dismisses without any callback. setDateList
 * only reaches the adapter once onCreate has run, which a Dialog does on its first show.
 */
package com.weldedex.minihompy.write.upload;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelridor.minihompy.R;

import java.util.ArrayList;
import java.util.Date;

@SuppressLint("InflateParams")
public class WriteRecommandDateDialog extends Dialog implements OnClickListener , WriteRecommandDateAdapter.OnWriteEventListener {

	private LinearLayout typeLayout;
	private OnDialogClickListener listener;
	private Context context;
	private final String tag = WriteRecommandDateDialog.class.getSimpleName();
	RecyclerView recyclerView;
	WriteRecommandDateAdapter adapter;

	public void setOnDialogClickListener(OnDialogClickListener listener) {
		this.listener = listener;
	}

	public WriteRecommandDateDialog(Context context) {
		super(context, R.style.Transparent);
		this.context = context;
	}

	/**
	 * If this is called before the dialog is shown, adapter is still null and the dates are
	 * silently dropped.
	 */
	public void setDateList(ArrayList<Date> recommanded)
	{
		if (adapter != null)
			adapter.setData(recommanded);
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.write_recomm_date_dialog);

		typeLayout = (LinearLayout) findViewById(R.id.type);
		typeLayout.setVisibility(View.VISIBLE);

		
		
		
		((TextView) findViewById(R.id.button_cancel)).setOnClickListener(this);
		((TextView) findViewById(R.id.button_ok))	 .setOnClickListener(this);
		
		// The text buttons and the layouts around them share one handler, so a tap anywhere in
		// either area acts the same way.
		findViewById(R.id.layout_ok)    .setOnClickListener(this);
		findViewById(R.id.layout_cancel).setOnClickListener(this);

		recyclerView = (RecyclerView) findViewById(R.id.recom_rc_view);

		adapter = new WriteRecommandDateAdapter(this.context);
		recyclerView.setAdapter(adapter);
		recyclerView.setLayoutManager(new LinearLayoutManager(this.context, LinearLayout.VERTICAL, false));
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		adapter.setWriteEventListener(this);
		
		

	}

	@Override
	public void show() {
		super.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.layout_cancel:
			case R.id.button_cancel:
			{
				dismiss();
				break;

			}
			case R.id.layout_ok:
			case R.id.button_ok:
			{
				// The date passed here is null if the list was empty, because getSelectDate finds
				// no flagged row.
				if (listener != null) {
					listener.onClick(adapter.getSelectDate());
				}
				dismiss();
			}
		}
	}

	public interface OnDialogClickListener {
		void onClick(Date date);
	}

}
