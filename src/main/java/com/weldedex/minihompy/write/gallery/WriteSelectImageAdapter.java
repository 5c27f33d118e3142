/*
 * Shows a list of thumbnail items as rows of four and tracks which ones the user has picked.
 * getCount turns the item count into a row count, and getView fills up to four slots per row, asks
 * the image loader for each bitmap and shows an overlay on selected items. The selection flag is
 * stored on each ThumbImageItem. toggleItem applies either single-choice or a maximum-count rule,
 * and onThumbClicked runs it, redraws the list and then tells the listener. items is sorted
 * whenever it is set, while counting and collecting selections read the separate selectableItems
 * list.
 */
package com.weldedex.minihompy.write.gallery;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.weldedex.minihompy.R;
import com.weldedex.minihompy.write.thum_data.ThumbImageItem;

import java.util.ArrayList;
import java.util.Collections;

import unnamed.GalleryItemHolder;
import unnamed.ThumbClickListener;

/**
 * Display storage image files as thumbnails.
 */
public class WriteSelectImageAdapter extends BaseAdapter {

    private OnItemClickListener itemClickListener;
    private ArrayList<ThumbImageItem> items;
    private ArrayList<ThumbImageItem> selectableItems;
    /**
     * Number of thumbnails per row; both the row count and each slot's item index are derived from
     * it.
     */
    final int columnCount = 4;
    private WriteXLruImageLoader imageLoader;

    Context context;
    int thumbSize;
    /**
     * Upper limit on selected items; a value of 1 switches toggleItem to single-choice mode, where
     * picking a new item clears the others.
     */
    public int mMaxSelectCount = 55;

    public void setOnItemClickListener(OnItemClickListener clickListener) {
        itemClickListener = clickListener;
    }
    
    /**
     * The context must be an Activity, because getView casts it to inflate rows.
     */
    public WriteSelectImageAdapter(Context activity, ArrayList<ThumbImageItem> paramArrayList, ArrayList<ThumbImageItem> paramSelectableItmes, WriteXLruImageLoader paramImageLoader, int paramThumbSize) {
        this.context = activity;
        thumbSize = paramThumbSize;
        items = paramArrayList;
        selectableItems = paramSelectableItmes;
        // Sorts the caller's list object in place, so the caller sees the new order as well.
        Collections.sort(items);
        imageLoader = paramImageLoader;
    }

    public void setData(ArrayList<ThumbImageItem> paramArrayList) {
        items = paramArrayList;
        Collections.sort(items);
        // Tells the list to rebuild, so the row count is recomputed from the new items.
        notifyDataSetChanged();
    }

    public boolean deleteSelected(int paramInt) {
        return true;
    }


    /**
     * Rounds the item count up to whole rows, for example 10 items gives 10/4 = 2 rows plus one
     * for the remainder of 2, so 3 rows; 8 items gives 2 rows and an empty list gives 0.
     */
    public int getCount() {
        int i = 0;
        if (items.size() == 0) {
            return i;
        } else {
            i = items.size() / columnCount;
            if (items.size() % columnCount > 0) {
                i++;
            }
            return i;
        }
    }

    public Object getItem(int paramInt) {
        // Returns the row position boxed as an Integer, not a thumbnail item.
        return Integer.valueOf(paramInt);
    }

    public long getItemId(int paramInt) {
        return paramInt;
    }

    /**
     * Counts selected entries in selectableItems but stops as soon as the count reaches
     * getMaxCount(), so with a maximum of 3 and five selected it returns 3.
     */
    public int getSelectCount(){
        int tempSelCnt = 0;
        for(int i = 0; i < selectableItems.size() ; i++){
            if(selectableItems.get(i).isSelect()){
                tempSelCnt++;
                if(tempSelCnt == getMaxCount()){
                    break;
                }
            }
        }

        return tempSelCnt;
    }

    /**
     * Clears the flag on every selectable item; the return value is always 0.
     */
    public int unSelectAll(){
        for(int i = 0; i < selectableItems.size() ; i++){
            selectableItems.get(i).setSelect(false);
        }
        return 0;
    }

    private void toggleItem(int paramInt) {
        // In single-choice mode, tapping the selected item deselects it, and tapping any other
        // item clears all selections first, so at most that one stays selected.
        if (mMaxSelectCount == 1) {
                if (isSelected(paramInt)) {
                    items.get(paramInt).setSelect(false);
                } else {
                    unSelectAll();
                    items.get(paramInt).setSelect(true);
                }
        } else {
            // Deselecting is always allowed; selecting is allowed only while the count is below
            // the maximum.
            if (isSelected(paramInt)) {
                items.get(paramInt).setSelect(false);
            } else {
                if (getSelectCount() < getMaxCount()) {
                    items.get(paramInt).setSelect(true);
                } else {
                    // At the limit, for example 55 of 55 already selected, nothing changes and a
                    // short toast shows the maximum instead.
                    Toast.makeText(context, "최대 " +getMaxCount()+ "장까지 선택할 수 있어요" , Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * A tap on a thumbnail: its selection is toggled, the grid redrawn and the item listener told.
     */
    public static void onThumbClicked(WriteSelectImageAdapter adapter, int index, View view) {
        // The toggle runs before the redraw and the callback, so both see the new selection state.
        adapter.toggleItem(index);
        adapter.notifyDataSetChanged();
        if (adapter.itemClickListener != null) {
            adapter.itemClickListener.onItemClicked(index, adapter.items.get(index), view);
        }
    }

    public void setMaxCnt(int paramInt) {
        mMaxSelectCount = paramInt;
    }

    public int getMaxCount() {
        return mMaxSelectCount;
    }

    public static interface OnItemClickListener {
        public abstract void onItemClicked(int paramInt, ThumbImageItem thumbitem, View paramView);
    }

    private boolean isSelected(int paramInt) {
        // The index is absolute into the sorted items list and must be in range.
        return items.get(paramInt).isSelect();
    }

    /**
     * Builds a new list in selectableItems order; unlike getSelectCount, it is not capped at the
     * maximum.
     */
    public ArrayList<ThumbImageItem> getSelectItmeList(){
        ArrayList<ThumbImageItem> tempList = new ArrayList<ThumbImageItem>();
        for(int i = 0; i < selectableItems.size() ; i++){
            if(selectableItems.get(i).isSelect()){
                ThumbImageItem item = selectableItems.get(i);
                tempList.add(item);
            }
        }
        return tempList;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        GalleryItemHolder holder = null;

        int numContentDisplayPosition = 1;

        // row height is the thumbnail size plus 9%
        if (convertView == null) {
            convertView = ((Activity) context).getLayoutInflater().inflate(R.layout.photo_style_list_item, parent, false);
            holder = new GalleryItemHolder();
            // For example, a thumbSize of 200 gives 200 + (int)18.0 = 218 pixels.
            convertView.getLayoutParams().height = thumbSize + (int) ((float) thumbSize * 0.09f);
            holder.checkboxView1 = (RelativeLayout) convertView.findViewById(R.id.checkbox_view1);
            holder.photoItem1 = (ImageView) convertView.findViewById(R.id.photo_item1);
            holder.overView1 = (RelativeLayout) convertView.findViewById(R.id.over_view1);

            holder.checkboxView2 = (RelativeLayout) convertView.findViewById(R.id.checkbox_view2);
            holder.photoItem2 = (ImageView) convertView.findViewById(R.id.photo_item2);
            holder.overView2 = (RelativeLayout) convertView.findViewById(R.id.over_view2);

            holder.checkboxView3 = (RelativeLayout) convertView.findViewById(R.id.checkbox_view3);
            holder.photoItem3 = (ImageView) convertView.findViewById(R.id.photo_item3);
            holder.overView3 = (RelativeLayout) convertView.findViewById(R.id.over_view3);

            holder.checkboxView4 = (RelativeLayout) convertView.findViewById(R.id.checkbox_view4);
            holder.photoItem4 = (ImageView) convertView.findViewById(R.id.photo_item4);
            holder.overView4 = (RelativeLayout) convertView.findViewById(R.id.over_view4);

            // The holder is stored on the view, so a recycled row reuses the same child lookups.
            convertView.setTag(holder);
        } else {
            holder = (GalleryItemHolder) convertView.getTag();
        }

        // limit is the number of items from this row's first index onward, for example 10 items at
        // row 2 gives 10 - 8 = 2, so only two slots are filled; at row 0 it gives 10, which is
        // capped at 4.
        int limit = items.size() - columnCount * position;
        if (limit <= columnCount) {
            numContentDisplayPosition = limit;
        } else {
            numContentDisplayPosition = columnCount;
        }
        // On a partly filled row, every checkbox is hidden first, and the loop below shows only
        // the ones it fills.
        if (numContentDisplayPosition != columnCount) {
            holder.checkboxView1.setVisibility(View.GONE);
            holder.checkboxView2.setVisibility(View.GONE);
            holder.checkboxView3.setVisibility(View.GONE);
            holder.checkboxView4.setVisibility(View.GONE);
        }

        for (int i = 0; i < numContentDisplayPosition; i++) {
            // Maps the row and slot to an item, for example row 2, slot 1 gives 4*2 + 1 = 9.
            int thumbItemIndex = columnCount * position+i;

                ImageView imageView = holder.photoItem1;
                RelativeLayout mskImageView = holder.overView1;
                RelativeLayout chkImageView = holder.checkboxView1;

                if (i == 0) {
                    imageView = holder.photoItem1;
                    mskImageView = holder.overView1;

                    holder.checkboxView1.setVisibility(View.VISIBLE);
                } else if (i == 1) {
                    imageView = holder.photoItem2;
                    mskImageView = holder.overView2;

                    holder.checkboxView2.setVisibility(View.VISIBLE);
                } else if (i == 2) {
                    imageView = holder.photoItem3;
                    mskImageView = holder.overView3;

                    holder.checkboxView3.setVisibility(View.VISIBLE);
                } else if (i == 3) {
                    imageView = holder.photoItem4;
                    mskImageView = holder.overView4;

                    holder.checkboxView4.setVisibility(View.VISIBLE);
                }

                // The item path is both the cache key and the load source; empty_photo is shown
                // while no cached bitmap exists.
                imageLoader.display(1, items.get(thumbItemIndex).getPath(), items.get(thumbItemIndex), imageView, R.drawable.empty_photo);

                // A new listener is attached on every bind with the current absolute index, so a
                // recycled view never points at its earlier item.
                imageView.setOnClickListener(new ThumbClickListener(this, thumbItemIndex));

                // The overlay is visible only for selected items and is reset on every bind, so
                // recycled views do not keep a stale overlay.
                if (isSelected(thumbItemIndex)) {
                    mskImageView.setVisibility(View.VISIBLE);
                } else {
                    mskImageView.setVisibility(View.GONE);
                }
        }
        return convertView;
    }

}
