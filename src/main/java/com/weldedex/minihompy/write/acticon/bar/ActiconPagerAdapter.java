/*
 * Lays out a flat list of acticon entries as ViewPager pages of six cells each, loads each cell's
 * image through ImageLoadHelper, and tracks a single selected entry. Data arrives through either
 * SetData overload. Selection happens in SetData or on a cell click: it clears every other entry's
 * flag, repaints highlights on the cached pages in notifyDataSetChanged, and passes the
 * URL-decoded image URL and position to the registered OnEventListener. The views SparseArray
 * holds live pages by page index; instantiateItem fills it and destroyItem empties it. SetError
 * switches to a single page that shows the failure layout.
 */
package com.weldedex.minihompy.write.acticon.bar;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.allerio.apps.popcorn.utils.imagedisplay.ImageLoadHelper;
import com.pelridor.minihompy.R;
import com.weldedex.minihompy.write.data.ActiconItemListData;

import java.net.URLDecoder;
import java.util.ArrayList;

public class ActiconPagerAdapter extends PagerAdapter implements View.OnClickListener{

	public static final String TAG = "ActiconPagerAdapter";
	/**
	 * Cells per page. It is kept as a float so getCount can divide without integer truncation, and
	 * it is cast to int wherever a cell index is computed.
	 */
	public static final float PER_PAGER_ITEM_NUM = 6f;
	private LayoutInflater inflater;
	private Context context = null;
	/**
	 * Entries in display order; page p holds entries p*6 to p*6+5.
	 */
	ArrayList<ListItem> items = new ArrayList<ListItem>();
	/**
	 * Pages currently attached to the pager, keyed by page index, so highlight and cleanup code
	 * can reach them without going through the pager.
	 */
	SparseArray<View> views = new SparseArray<View>();
	View pageView = null;
	private ImageLoadHelper imageLoader;
	private OnEventListener listener;
	
	boolean hasError = false;
	/**
	 * Written in instantiateItem just before each cell's click listener is built, so that the
	 * listener can copy it.
	 */
	int currentIndex = 0;
	
	
	public ActiconPagerAdapter(Context c, Object o) {
		inflater = LayoutInflater.from(c);
		context = c;
		imageLoader = new ImageLoadHelper();
	}
	
	public interface OnEventListener {
		public void onSelestActicon(String url, int position);
	}
	
	public void setEventListener(OnEventListener listener) {
		this.listener = listener;
	}
	
	/**
	 * Walks only the cached pages; the views map itself is left unchanged.
	 */
	public void recycle() {
		
		for (int i = 0 ; i < views.size() ; i++ ) {
			int key = views.keyAt(i);
			View v = views.get(key);
			if(v != null) {
				RecycleUtils.recursiveRecycle(v);
			}
		}
	}
	
	@Override
	public int getItemPosition(Object object) {
	    return super.getItemPosition(object);
	}
	
	@Override
	public int getCount() {
		// In error mode exactly one page exists whatever items holds, so the failure layout has
		// somewhere to appear.
		if(hasError) {
			return 1;
		} else {
			// Rounds up: 13 entries give 13/6 = 2.17 with a remainder of 1, so 3 pages; 12 give
			// exactly 2; an empty list gives 0.
			float f = (float) items.size() / PER_PAGER_ITEM_NUM;
			int count = (items.size() % PER_PAGER_ITEM_NUM) > 0 ? (int)f + 1 : (int)f;
			return count;
		}
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// instantiateItem returns the page view itself as the key object, so an identity
		// comparison is enough.
		return arg0 == arg1;
	}
	
	@Override
	public void startUpdate(View arg0) {
		
	}

	@Override
	public void destroyItem(View arg0, int arg1, Object arg2) {
		// Dropping the page from the cache keeps notifyDataSetChanged and ClearBitmapData away
		// from views the pager no longer holds.
		views.remove(arg1);
		((ViewPager)arg0).removeView((View)arg2);
		
	}
	
	/**
	 * Maps a cell index from 0 to 5 to its layout in the page; any other index yields null.
	 */
	private View getItemView(View v, int index) {
		View subView = null;
		
		switch(index) {
		case 0 :
			subView = v.findViewById(R.id.layout_1);
			break;
		case 1 :
			subView = v.findViewById(R.id.layout_2);
			break;
		case 2 :
			subView = v.findViewById(R.id.layout_3);
			break;
		case 3 :
			subView = v.findViewById(R.id.layout_4);
			break;
		case 4 :
			subView = v.findViewById(R.id.layout_5);
			break;
		case 5 :
			subView = v.findViewById(R.id.layout_6);
			break;
		}
		return subView;
	}
	
	@Override
	public void notifyDataSetChanged() {
		// Error mode only reveals the failure layout on page 0, and only if that page has already
		// been built.
		if(hasError) {
			View v = views.get(0);
			if(v != null) {
				RelativeLayout err = (RelativeLayout) v.findViewById(R.id.acticon_receive_fail);
				err.setVisibility(View.VISIBLE);
			}
		} else {
			// Clears the highlight from all six cells of every cached page first, then marks the
			// selected one.
			for(int i=0 ; i<views.size() ; i++) {
				
				int key = views.keyAt(i);
				View v = views.get(key);
				for(int ii=0; ii<ActiconPagerAdapter.PER_PAGER_ITEM_NUM ; ii++) { 
					
					View subView = getItemView(v, ii);
					subView.setBackgroundColor(context.getResources().getColor(R.color.transparent));
				}
			}
			
			// The selected position splits into page and cell: position 8 gives page 1, cell 2
			// (layout_3). If that page isn't cached, instantiateItem applies the highlight later
			// from the entry's select flag.
			int parent = GetSelectItemPosition() / (int)PER_PAGER_ITEM_NUM;
			int index = GetSelectItemPosition() % (int)PER_PAGER_ITEM_NUM;
			
			View v = views.get(parent);
			
			if(v != null) {
				View subView = getItemView(v, index);
				subView.setBackgroundResource(R.drawable.act_bottom_sel);
			}
			
		}
		super.notifyDataSetChanged();
	}
	
	@Override
	public Object instantiateItem(View arg0, int arg1) {
		
		View v = null;
		
		if(hasError) {
			
			// The error page keeps the inflated cells but hides all six, so only the failure
			// layout shows.
			v = inflater.inflate(R.layout.acticon_pager_inflate, null);
			RelativeLayout err = (RelativeLayout) v.findViewById(R.id.acticon_receive_fail);
			err.setVisibility(View.VISIBLE);
			for(int i=0 ; i<ActiconPagerAdapter.PER_PAGER_ITEM_NUM ; i++) {
				
				View subView = getItemView(v, i);
				subView.setVisibility(View.GONE);
			}
			
			views.put(arg1, v);
			((ViewPager)arg0).addView(v, 0);
			return v;
			
		} else {
			
			try {
				v = inflater.inflate(R.layout.acticon_pager_inflate, null);
				
				// Page 2 starts at entry 12. Cells past the end of the list are left as inflated.
				int startIndex = (int) (arg1 * PER_PAGER_ITEM_NUM);
				for(int i=0 ; i<ActiconPagerAdapter.PER_PAGER_ITEM_NUM ; i++) {
					
					int index = startIndex + i;
					if( items.size() > index) {
						// The listener's field initializer below copies this value when the
						// listener is created. Each cell therefore keeps its own position even
						// though currentIndex keeps changing.
						currentIndex = index;
						ListItem item = items.get(index);
						
						if(item != null) {
							
							View subView = getItemView(v, i);
							
							ImageView viewStaticon = (ImageView) subView.findViewById(R.id.sticker);
							
							//	Loading Animation
							ProgressBar bar = (ProgressBar) subView.findViewById(R.id.icon_img_loading);
							viewStaticon.setVisibility(View.VISIBLE);
							
							imageLoader.loadImage(viewStaticon, item.getImgUrl_f());
							
							if(item.IsSelect()) {
								subView.setBackgroundResource(R.drawable.act_bottom_sel);
							} else {
								subView.setBackgroundColor(context.getResources().getColor(R.color.transparent));
							}
							
							subView.setOnClickListener(new View.OnClickListener() {
								int position = currentIndex;
								@Override
								public void onClick(View v) {
									// Selects first, then repaints highlights, then notifies. A
									// failure fetching or decoding the URL skips only the listener
									// call.
									SelectItem(position);
									
									notifyDataSetChanged();
									
									try {
										String url = items.get(position).getImgUrl_m();
										url = URLDecoder.decode(url, "utf-8");
										
										if(listener != null) {
											listener.onSelestActicon(url, position);
										}
									
									} catch (Exception e) {
										
									}
									
								}
				
							});
						} else {
							// A null entry ends filling for this page; the remaining cells keep
							// their inflated state.
							break;
						}
					}
				}
				// The page is cached and then added at child index 0. Any exception while building
				// the page skips both steps.
				views.put(arg1, v);
				((ViewPager)arg0).addView(v, 0);
				
			} catch (Exception e) {
			}
			return v;
		}
	}


	public void SetData(ArrayList data) {
		 
		// Replaces the list reference, then selects and reports the first entry. On an empty or
		// null list the index lookup throws inside the try, so the listener isn't called.
		items = data;

		try {
			SelectItem(0);
			String url = items.get(0).getImgUrl_m();
			url = URLDecoder.decode(url, "utf-8");
			
			if(listener != null) {
				listener.onSelestActicon(url, 0);
			}
		} catch (Exception e) {
			
		}
	}
	
	public void SetError() {
		
		// No method in this class sets hasError back to false.
		hasError = true;
		notifyDataSetChanged();
		
	}
	
	/**
	 * Appends to the existing list rather than replacing it. Both image URLs are URL-decoded once
	 * when stored. The first entry added to an empty list becomes selected, and its stored URL is
	 * decoded again before it is reported to the listener. Returns the list, or null if any
	 * exception occurs; entries added before the failure stay in the list.
	 */
	public ArrayList SetData(ActiconItemListData data) {
		
		try {
			
			int length = data.acticon_list.size();

			if ( length > 0) {
				for (int i = 0; i < length; i++) {
					
					String strImg_m = data.acticon_list.get(i).acticon_img_m;
					String strImg_f = data.acticon_list.get(i).acticon_img_f;
					String strName = URLDecoder.decode(strImg_m, "utf-8");
				
					String strmimg_f = URLDecoder.decode(strImg_f, "utf-8");
					int iActicon = data.acticon_list.get(i).acticon_no;
					String name = data.acticon_list.get(i).acticon_nm;

					items.add(new ListItem(strName, strmimg_f, iActicon, name));
					

					if( items.size() == 1 ) {
						items.get(0).SetSelect(true);
						try {
							String url = items.get(0).getImgUrl_m();
							url = URLDecoder.decode(url, "utf-8");
							
							if(listener != null) {
								listener.onSelestActicon(url, 0);
							}
						} catch (Exception e) {
							
						}
						
					}
					
				}
			}
			
			notifyDataSetChanged();
		} catch (Exception e) {
			
			return null;
		}
		
		return items;
	}


	/**
	 * An index at or beyond the size, or a null list, changes nothing; otherwise only that entry
	 * stays selected.
	 */
	public void SelectItem(int index) {
		
		if( items != null &&  items.size() > index ) {
			
			for (int i = 0; i < items.size(); i++) {
				items.get(i).SetSelect(false);
			}
			
			items.get(index).SetSelect(true);
		}
	}
	
	/**
	 * Returns 0 both when the first entry is selected and when none is, so callers can't tell the
	 * two cases apart.
	 */
	public int GetSelectItemPosition() {
		
		if( items != null ) {
			for (int i = 0; i < items.size(); i++) {
				if( items.get(i).IsSelect() ) {
					return i;
				}
			}
		}
		return 0;
	}
	
	/**
	 * -1 means no entry is selected.
	 */
	public int GetSelectIActiconNo() {
		
		if( items != null ) {
			for (int i = 0; i < items.size(); i++) {
				if( items.get(i).IsSelect() ) {
					return items.get(i).GetActiconNo();
				}
			}
		}
		return -1;
	}
	
	
	/**
	 * Returns the selected entry's getImgUrl_m value, URL-decoded. If decoding throws, the search
	 * moves on and null results unless a later entry is also selected.
	 */
	public String GetSelectIActiconUrl() {
		
		if( items != null ) {
			for (int i = 0; i < items.size(); i++) {
				if( items.get(i).IsSelect() ) {
					
					try {
						String strName = items.get(i).getImgUrl_m();
						return URLDecoder.decode(strName, "utf-8");
					
					} catch (Exception e) {
					}
				}
			}
		}
		
		return null;
	}
	
	public String GetSelectIActiconName() {
		
		if( items != null ) {
			for (int i = 0; i < items.size(); i++) {
				if( items.get(i).IsSelect() ) {
					
					try {
						String strName = items.get(i).getName();
						return URLDecoder.decode(strName, "utf-8");
					
					} catch (Exception e) {
					}
				}
			}
		}
		
		return null;
	}
	
	
	/**
	 * Blanks the highlight and hides the image in every cell of every cached page, leaving the
	 * entries and the selection intact.
	 */
	public void ClearBitmapData() {
		for(int i=0 ; i<views.size() ; i++) {
			
			int key = views.keyAt(i);
			View v = views.get(key);
			
			for(int ii=0; ii<ActiconPagerAdapter.PER_PAGER_ITEM_NUM ; ii++) { 
				
				View subView = getItemView(v, ii);
				subView.setBackgroundColor(context.getResources().getColor(R.color.transparent));
				ImageView viewStaticon = (ImageView) subView.findViewById(R.id.sticker);
				viewStaticon.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * Gives the adapter a new empty list and runs recycle on the cached pages; the views cache
	 * keeps its entries.
	 */
	public void ClearData() {
		items = null;
		items = new ArrayList();
		recycle();
	}

	

	@Override
	public void finishUpdate(View arg0) {
		
	}

	@Override
	public Parcelable saveState() {
		// No pager state is saved, so there is nothing to restore.
		return null;
	}

	@Override
	public void restoreState(Parcelable arg0, ClassLoader arg1) {
		
	}
	/**
	 * One entry: the two image URLs, the number and the name as passed in, plus the select flag
	 * that drives the highlight.
	 */
	public class ListItem {
		
		int acticonNo = 0;
		String name;
		
		String imgUrlM;
		String imgUrlF;
		
		boolean selected;

		boolean thumbSet;
		
		ListItem(String imgUrl_m, String imgUrl_f, int no, String n) {
			
			imgUrlM = imgUrl_m;
			imgUrlF = imgUrl_f;
			
			selected = false;
			acticonNo = no;
			name = n;
		}
		
		public void SetSelect(boolean select) {
			selected = select;
		}
		
		public String getImgUrl_m() {
			return imgUrlM;
		}

		public void setImgUrl_m(String imgUrl) {
			this.imgUrlM = imgUrl;
		}
		
		public String getImgUrl_f() {
			return imgUrlF;
		}

		public void setImgUrl_f(String imgUrl) {
			this.imgUrlF = imgUrl;
		}
		
		
		public boolean IsSelect() {
			return selected;
		}
		
		public void SetThumbImg(boolean set) {
			thumbSet = set;
		}
		
		public boolean IsSetThumbImg() {
			return thumbSet;
		}
		
		public int GetActiconNo() {
			return acticonNo;
		}
		
		public String getName() {
			return name;
		}
	}

	@Override
	public void onClick(View v) {
	}
	
}
