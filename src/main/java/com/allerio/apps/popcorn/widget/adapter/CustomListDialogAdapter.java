/*
 * Supplies the rows of a single-choice list dialog from CustomListDialogItem objects, which hold
 * their own selected flags. setSelectItem and setSelectItemNotify mark one position as selected
 * and clear all others, and the second also redraws. getSelectItemPosition scans for the first
 * selected item. getView recycles row views through a ViewHolder stored under a keyed tag.
 */
package com.allerio.apps.popcorn.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelridor.minihompy.R;

import java.util.List;

public class CustomListDialogAdapter extends BaseAdapter {

	private final LayoutInflater inflater;
	private Context context = null;
	private List<CustomListDialogItem> items;
	
	public CustomListDialogAdapter(final Context context, final List<CustomListDialogItem> items) {
		this.context = context;
		this.items = items;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so the selection loops do nothing.
		if(this.items == null ) return 0;
		return this.items.size();
	}

	public int getSelectItemPosition(){
		int size = this.getCount();
		for(int i = 0; i<size; i++){
			if(this.getItem(i).isSelected()){
				return i;
			}
		}
		// -1 means no item is selected.
		return -1;
	}
	
	/**
	 * A position outside 0..count-1, such as -1, clears every selection. The list is not redrawn
	 * until the caller notifies.
	 */
	public void setSelectItem(final int position){
		int size = this.getCount();
		boolean isSelect = false;
		for(int i = 0; i<size; i++){
			isSelect = (i==position);
			this.getItem(i).setSelected(isSelect);
		}
	}
	
	public void setSelectItemNotify(final int position){
		int size = this.getCount();
		boolean isSelect = false;
		for(int i = 0; i<size; i++){
			isSelect = (i==position);
			this.getItem(i).setSelected(isSelect);
		}
		this.notifyDataSetChanged();
	}
	
	@Override
	public long getItemId(final int position) {
		return position;
	}

	@Override
	public CustomListDialogItem getItem(final int position) {
		return items.get(position);
	}

	static class ViewHolder {
		LinearLayout itemLayout;
		TextView textView;
		ImageView checkIcon;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder = null;
		if(view == null){
			view = inflater.inflate(R.layout.common_dialog_list_item, parent, false);
			holder = new ViewHolder();
			holder.itemLayout = (LinearLayout) view.findViewById(R.id.item);
			holder.textView = (TextView) view.findViewById(com.facebook.R.id.text);
			holder.checkIcon = (ImageView) view.findViewById(R.id.radio_check);
			// The holder is stored under the R.integer.tag_common key so the plain tag stays free.
			view.setTag(R.integer.tag_common, holder);
		}else{
			holder = (ViewHolder) view.getTag(R.integer.tag_common);
		}

		final CustomListDialogItem item = items.get(position);
		holder.textView.setText(item.getText());
		if(item.isCheckVisible()){
			holder.checkIcon.setVisibility(View.VISIBLE);
		}else{
			holder.checkIcon.setVisibility(View.GONE);
		}
		// The selected flag has the last word on the check icon: selected rows always show it and
		// unselected rows always hide it, whatever isCheckVisible set just above.
		if(item.isSelected()){
			holder.itemLayout.setSelected(true);
			holder.checkIcon.setVisibility(View.VISIBLE);
		}else{
			holder.itemLayout.setSelected(false);
			holder.checkIcon.setVisibility(View.GONE);
		}
		return view;
	}
}
