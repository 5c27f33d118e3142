/*
 * Pages through today's history and birthday entries in a ViewPager, one inflated view per item.
 * Each view stores its item as a tag and shares one click listener, so the listener reads the item
 * from the clicked view. setItemsLegacy swaps the list and returning POSITION_NONE makes every
 * page rebuild.
 */
package com.allerio.apps.popcorn.ui.timeline;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.allerio.apps.popcorn.model.timeline.TimeLineWeldedexRecommendationTodayHistoryItem;
import com.pelridor.minihompy.R;
import com.weldedex.minihompy9.ui.common.ImageViewKt;

import java.util.List;

public class TimeLineListTodayHistoryPagerAdapter extends PagerAdapter {

	/**
	 * Null until setItemsLegacy is called; the pager then shows zero pages.
	 */
	private List<TimeLineWeldedexRecommendationTodayHistoryItem> items;

	private Context context;
	private View.OnClickListener clickListener ;
	
	private LayoutInflater inflater;
	
	public TimeLineListTodayHistoryPagerAdapter(Context context, View.OnClickListener clickListener) {
		this.context = context;
		this.clickListener = clickListener;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		if (items != null) {
			return items.size();
		} else {
			return 0;
		}

	}

	@Override
	public boolean isViewFromObject(View view, Object imageLayout) {
		return view.equals(imageLayout);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		
		// Returns null when no list is set, though getCount then reports zero pages.
		if(items == null) return null;
		
		TimeLineWeldedexRecommendationTodayHistoryItem item = items.get(position);
        ViewGroup theViewGroup;
		// Type "H" shows a date and formatted count; any other type shows a profile thumbnail,
		// date and name.
		if(item.getType().equals("H")){
			theViewGroup  = (ViewGroup)inflater.inflate(R.layout.timeline_footer_layout_todayhistoryitem, container, false);
			((TextView) theViewGroup.findViewById(R.id.date)).setText(item.getDate());
			((TextView) theViewGroup.findViewById(R.id.count)).setText(String.format(context.getString(R.string.str_timeline_footer_todayhistory1), item.getCount()));
		} else {
			theViewGroup  = (ViewGroup)inflater.inflate(R.layout.timeline_footer_layout_birthdayitem, container, false);
			ImageView profileThumbnail = (ImageView) theViewGroup.findViewById(R.id.profile_thumbnail);
			ImageViewKt.loadProfileImage(profileThumbnail, item.getprofileThumbnail(), R.drawable.p_thumbnail_30);
			((TextView) theViewGroup.findViewById(R.id.date)).setText(item.getDate());
			((TextView) theViewGroup.findViewById(R.id.name)).setText(item.getName());
		}
		// The item is stored under the tag_common key so the shared click listener can tell which
		// entry was tapped.
		theViewGroup.setTag(R.integer.tag_common, item);
		theViewGroup.setOnClickListener(clickListener);
		
		container.addView(theViewGroup);

		return theViewGroup;
	}

	/**
	 * Removes the page view that instantiateItem added and returned as the key object.
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

	@Override
	public int getItemPosition(Object object) {
		// Reporting every page as gone makes notifyDataSetChanged rebuild all pages instead of
		// keeping stale ones.
		return POSITION_NONE;
	}
	
	/**
	 * Stores the caller's list itself, so later changes to it show only after another
	 * notifyDataSetChanged.
	 */
	public void setItemsLegacy(List<TimeLineWeldedexRecommendationTodayHistoryItem> items) {
		this.items = items;
		this.notifyDataSetChanged();
	}
}
