/*
 * Builds popup_window_item rows for popup lists. Each row shows an HTML-rendered label, an
 * optional per-position icon and an optional right-hand text. The row then gets either a view id
 * from a resource array or its label as a tag. The constructors differ only in which of these
 * arrays they take, and three of them read a typed-array resource of ids into resourceIds.
 */
package com.allerio.apps.popcorn.widget.adapter;

import android.app.Activity;
import android.content.res.TypedArray;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelridor.minihompy.R;

public class ImageArrayAdapter extends ArrayAdapter<String> {
	private Activity activity;
	private String[] labels;
	private String[] rightTexts;
	private int[] iconIds;
	private int[] resourceIds;
	private int textViewId;
	private int iconViewId;
	
	public ImageArrayAdapter(Activity activity, String[] labels, int[] iconIds, int textViewId, int iconViewId) {
		super(activity, R.layout.popup_window_item, labels);
		this.activity = activity;
		this.labels = labels;
		this.iconIds = iconIds;
		this.textViewId = textViewId;
		this.iconViewId = iconViewId;
	}

	public ImageArrayAdapter(Activity activity, String[] labels, int[] resourceIds, int[] iconIds, int textViewId, int iconViewId) {
		super(activity, R.layout.popup_window_item, labels);
		this.activity = activity;
		this.labels = labels;
		this.iconIds = iconIds;
		this.resourceIds = resourceIds;
		this.textViewId = textViewId;
		this.iconViewId = iconViewId;
	}	
	
	public ImageArrayAdapter(Activity activity, String[] labels, int resourceId, int[] iconIds, int textViewId, int iconViewId) {
		super(activity, R.layout.popup_window_item, labels);
		this.activity = activity;
		this.labels = labels;
		this.iconIds = iconIds;
		this.textViewId = textViewId;
		this.iconViewId = iconViewId;
		// getResourceId returns 0 for entries that are not resources. recycle hands the TypedArray
		// back to the system and must come after the last read.
		TypedArray typedId = activity.getResources().obtainTypedArray(resourceId);
		final int size = typedId.length();
		int[] resourceIds = new int[size];
		for(int i=0; i<size; i++){
			resourceIds[i] = typedId.getResourceId(i, 0);
		}
		typedId.recycle();
		this.resourceIds = resourceIds;
	}
	
	public ImageArrayAdapter(Activity activity, String[] labels, int resourceId, String[] rightTexts, int textViewId, int iconViewId) {
		super(activity, R.layout.popup_window_item, labels);
		this.activity = activity;
		this.labels = labels;
		this.rightTexts = rightTexts;
		this.textViewId = textViewId;
		this.iconViewId = iconViewId;
		TypedArray typedId = activity.getResources().obtainTypedArray(resourceId);
		final int size = typedId.length();
		int[] resourceIds = new int[size];
		for(int i=0; i<size; i++){
			resourceIds[i] = typedId.getResourceId(i, 0);
		}
		typedId.recycle();
		this.resourceIds = resourceIds;
	}	
	
	public ImageArrayAdapter(Activity activity, String[] labels, int resourceId, int[] iconIds, int textViewId, int iconViewId, String compStr) {
		super(activity, R.layout.popup_window_item, labels);
		this.activity = activity;
		int index = 0;
		// Edits the caller's array in place, and that same array was handed to super. Example:
		// labels {"A", X} where X equals the register string, with compStr "* ", become {"A", "* "
		// + X}.
		for(String str : labels){
			if(str.equals(activity.getString(R.string.str_detail_actionbar_dropdown_register_hompy))){
				labels[index] = compStr + labels[index];
			}
			index++;
		}
		this.labels = labels;
		this.iconIds = iconIds;
		this.textViewId = textViewId;
		this.iconViewId = iconViewId;
		TypedArray typedId = activity.getResources().obtainTypedArray(resourceId);
		final int size = typedId.length();
		int[] resourceIds = new int[size];
		for(int i=0; i<size; i++){
			resourceIds[i] = typedId.getResourceId(i, 0);
		}
		typedId.recycle();
		this.resourceIds = resourceIds;
	}
	
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if(view == null){
			// 리스트 항목의 레이아웃을 생성함
			LayoutInflater inflator = activity.getLayoutInflater();
			view = inflator.inflate(R.layout.popup_window_item, null, true);
		}
		// 지정된 순서(position)에서 보여줄 문자열을 가져옴
		TextView textView = (TextView) view.findViewById(textViewId);
		if(textView != null ){
			// fromHtml lets labels carry simple markup.
			textView.setText(Html.fromHtml(labels[position]));
		}
		// 지정된 순서(position)에서 보여줄 아이콘을 가져옴
		ImageView iconView = ((ImageView)view.findViewById(iconViewId));
		// Positions beyond iconIds leave the icon view as it was. An id of 0 or below hides the
		// icon.
		if(iconView != null && iconIds != null){
			if(iconIds.length > 0 && iconIds.length > position){
				if(iconIds[position] > 0){
					iconView.setImageResource(iconIds[position]);
				    iconView.setVisibility(View.VISIBLE);
				}else{
				    iconView.setVisibility(View.GONE);
				}
			}
		}
		// The right text uses the fixed popup_window_text_right id, not textViewId. The value "0"
		// hides it, and rightTexts needs an entry for every shown position.
		if(rightTexts != null && rightTexts.length > 0){
			TextView textViewRight = (TextView) view.findViewById(R.id.popup_window_text_right);
				String txt = rightTexts[position];
				if("0".equals(txt)){
					textViewRight.setVisibility(View.GONE);
				}else{
					textViewRight.setText(txt);
					textViewRight.setVisibility(View.VISIBLE);
				}
		}
		// A per-row view id lets click handlers tell rows apart. Without resource ids, the label
		// is stored as the tag under tag_common instead.
		if(resourceIds != null && resourceIds.length > 0){
			// 지정된 순서(position)에서 보여줄 resourceId 가져옴
			view.setId(resourceIds[position]);
		}else{
			// id값이 필요한 경우
			if(labels.length > 0){
				view.setTag(R.integer.tag_common, labels[position]);
			}
		}
		
		return view;
	}
}
