/*
 * String array adapter that reports row taps by position to an OnTapListener. getView attaches a
 * fresh click listener on every bind, so a recycled row reports its current position. With a null
 * listener, taps are ignored.
 */
package com.allerio.apps.popcorn.widget.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

public class CustomListDialogArrayAdapter extends ArrayAdapter<String> {
	private OnTapListener tapListener;
	public CustomListDialogArrayAdapter(Context context, int resource
		, int textViewResourceId, String[] objects, OnTapListener listener ) {
		super(context, resource, textViewResourceId, objects);
		tapListener = listener;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if( tapListener != null ){
					tapListener.onTapView(position);
				}
			}
		});
		return view;
	}
	public interface OnTapListener{
		public void onTapView(int position);
	}
}
