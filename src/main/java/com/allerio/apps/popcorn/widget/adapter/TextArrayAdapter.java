/*
 * ArrayAdapter for plain text rows. getView ignores the resourceId given to the constructor,
 * always inflates popup_window_item and writes the label at each position into
 * com.facebook.R.id.text, skipping the text when that view is missing.
 */
package com.allerio.apps.popcorn.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.pelridor.minihompy.R;

public class TextArrayAdapter extends ArrayAdapter<String> {
	private Context context;
	private String[] labels;
	
	public TextArrayAdapter(Context context, int resourceId, String[] labels) {
		super(context, resourceId, labels);
		this.context = context;
		this.labels = labels;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if(view == null){
			// 리스트 항목의 레이아웃을 생성함
			LayoutInflater inflator = LayoutInflater.from(context);
			// Inflated with a null parent, so the row's root layout parameters from the XML are
			// not applied.
			view = inflator.inflate(R.layout.popup_window_item, null, true);
		}
		// 지정된 순서(position)에서 보여줄 문자열을 가져옴
		TextView textView = (TextView) view.findViewById(com.facebook.R.id.text);
		if(textView != null ){
			textView.setText(labels[position]);
		}
		return view;
	}
}
