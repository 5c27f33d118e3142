/*
 * Renders a list of SingleChoiceListItem rows, giving selected rows a pressed background and a
 * visible check image, and setSelectItem keeps at most one item selected before asking the list to
 * redraw. Row views are recycled with a ViewHolder stored under a keyed view tag.
 */
package com.allerio.apps.popcorn.ui.registration.photoVideo;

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

public class SingleChoiceListAdapter extends BaseAdapter {
	private Context context;
	private List<SingleChoiceListItem> items;
	private final LayoutInflater inflater;

	public SingleChoiceListAdapter(Context context, List<SingleChoiceListItem> items) {
		this.context = context;
		this.items = items;
		inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public int getCount() {
		// A null list counts as empty here, but getItem and getView index the list directly.
		return items == null ? 0 : items.size();
	}

	@Override
	public SingleChoiceListItem getItem(int arg0) {
		return items.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		ViewHolder holder;
		// Only freshly inflated rows get a holder; a recycled convertView is expected to carry one
		// under the same tag key.
		if (view == null) {
			view = inflater.inflate(R.layout.single_choice_list_item, parent, false);

			holder = new ViewHolder();
			holder.itemLayout = (LinearLayout) view.findViewById(R.id.ll_item);
			holder.textView = (TextView) view.findViewById(com.facebook.R.id.text);
			holder.checkImage = (ImageView) view.findViewById(R.id.list01_check_button);

			view.setTag(R.integer.tag_common, holder);
		} else {
			holder = (ViewHolder) view.getTag(R.integer.tag_common);
		}

		SingleChoiceListItem data = items.get(position);
		holder.textView.setText(data.getText());
		// Both branches set background and check visibility, because a reused row would otherwise
		// keep its previous row's look.
		if (data.isSelected()) {
			holder.itemLayout.setBackgroundResource(R.color.list_item_pressed);
			holder.checkImage.setVisibility(View.VISIBLE);
		} else {
			holder.itemLayout.setBackgroundResource(R.drawable.common_list_item_selector);
			holder.checkImage.setVisibility(View.INVISIBLE);
		}
		
		return view;
	}
	
	public void setSelectItem(int index) {
		for (int i = 0; i < getCount(); i++) {
			// Every item is visited, so only the item at index ends up selected: index 1 of 3
			// gives false, true, false, while an index outside the range clears all.
			getItem(i).setSelected(i == index );
		}
		// Makes the visible rows rebind and show the new check state.
		this.notifyDataSetChanged();
	}
	
	class ViewHolder {
		LinearLayout itemLayout;
		TextView textView;
		ImageView checkImage;
	}

}
