/*
 * Backs a grid of live-video items the user can pick from, keeping selection state in sparse
 * boolean maps keyed by list position rather than in the items themselves. A tap flips that
 * position's entry in checkedPositions, but turning one on is refused with a toast once the
 * hosting VideoSelectActivity's selectedCount is one or more; every change redraws the whole list.
 * Binding passes both the current and the previously bound check state to the view holder and
 * stores what it returns, so the next bind of that position compares against what was last shown.
 * Inserting an item moves both maps' keys up so marks stay with their items. Header and footer are
 * switched off, so positions map straight onto the items list.
 */
package com.weldedex.minihompy.write;

import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.allerio.apps.popcorn.model.mov.LiveMovieListItem;
import com.allerio.apps.popcorn.utils.ThumbnailUtil;
import com.allerio.apps.popcorn.utils.ToastManager;
import com.pelridor.minihompy.R;
import com.common.ui.adpter.HeaderRecyclerViewAdapterV2;
import com.weldedex.minihompy9.ui.common.ImageViewKt;

import java.util.ArrayList;
import java.util.List;

public class LiveVideoSelectListAdapter extends HeaderRecyclerViewAdapterV2 {

    /**
     * View type returned for every position by getBasicItemType.
     */
    public static final int TYPE_ITEM = 2;
    /**
     * Position to selected flag; positions never written read as false through get.
     */
    SparseBooleanArray checkedPositions = new SparseBooleanArray();
    /**
     * State returned by setChecked2 at the last bind of each position, read back at the next bind
     * of the same position.
     */
    SparseBooleanArray previousCheckedPositions = new SparseBooleanArray();
    /**
     * Written by refresh, which then redraws the whole list.
     */
    int listType = 0;
    private VideoSelectActivity activity;
    private ArrayList<LiveMovieListItem> items;
    private final int limit;
    /**
     * Loaded once in the constructor; onBindBasicItemView reads indices 0, 1 and 2, so the array
     * resource needs at least three entries.
     */
    private String[] authLevelTexts;

    public LiveVideoSelectListAdapter(final VideoSelectActivity context, ArrayList<LiveMovieListItem> items, int limit) {
        this.activity = context;
        this.items = items;
        this.limit = limit;

        authLevelTexts = context.getResources().getStringArray(R.array.array_auth_level_text);
    }

    /**
     * requestCode is used as the insert index and must lie in 0..size. Does nothing when items is
     * null. Both maps are shifted before the insert is announced so the rebind finds marks on the
     * right rows.
     */
    public void insertListDatas(int requestCode, LiveMovieListItem item) {

        if (this.items != null) {
            items.add(requestCode, item);
            shiftFrom(checkedPositions, requestCode);
            shiftFrom(previousCheckedPositions, requestCode);
            notifyItemInserted(requestCode);
        }
    }

    /**
     * Rebuilds from a clone because writing key+1 in place would overwrite entries not yet moved.
     * Keys at or above from move up by one: keys {1, 3} with from 2 become {1, 4}; with from 1
     * they become {2, 4}.
     */
    static void shiftFrom(SparseBooleanArray array, int from) {
        SparseBooleanArray copy = array.clone();
        array.clear();
        for (int i = 0; i < copy.size(); i++) {
            int key = copy.keyAt(i);
            array.put(key >= from ? key + 1 : key, copy.valueAt(i));
        }
    }

    public List<LiveMovieListItem> getDatas() {
        return items;
    }

    /**
     * Swaps in the new list but leaves both check maps untouched, so existing marks stay tied to
     * positions, not items.
     */
    public void refreshData(ArrayList<LiveMovieListItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Appends to the current list, so items must be non-null here, unlike insertListDatas, which
     * checks first.
     */
    public void addData(ArrayList<LiveMovieListItem> items) {
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void refresh(int type) {
        this.listType = type;
        notifyDataSetChanged();
    }

    /**
     * True only for position 0, whatever useHeader returns.
     */
    public boolean isHeader(int position) {
        if (position == 0) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean useFooter() {
        return false;
    }

    @Override
    public boolean useHeader() {
        return false;
    }

    /**
     * Returns null only when there is no list; an out-of-range position throws from ArrayList.get.
     */
    public LiveMovieListItem getMyVodItem(int position) {
        return (items != null) ? items.get(position) : null;
    }

    public SparseBooleanArray getCheckedItemPositions() {
        return checkedPositions;
    }

    /**
     * Writes the flag directly, with none of the selected-count check the tap path applies.
     */
    public void setItemCheck(int position, boolean value) {
        checkedPositions.put(position, value);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent, int headerType) {
        return null;
    }

    @Override
    public void onBindHeaderView(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent, int footerType) {
        return null;
    }

    @Override
    public void onBindFooterView(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.grid_item_select_video_list, parent, false);

        CheckViewHolder holder = new CheckViewHolder(activity, view);
        holder.setOnItemCheckListener(new CheckViewHolder.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // get returns false for positions never touched, so the first tap on a cell
                // selects it.
                boolean value = !checkedPositions.get(position);

                // Only a change to checked is blocked: with selectedCount at 1, tapping an
                // unchecked cell shows the toast, while tapping the checked one gives value false
                // and goes on to clear it.
                if (value && activity.selectedCount >= 1) {
                    ToastManager.showToast(activity, activity.getString(R.string.alert_over_select_movie));
                    return;
                }

                checkedPositions.put(position, value);
                notifyDataSetChanged();

            }

        });
        return holder;
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, int position) {

        // The item is read before the holder type is checked, so getMyVodItem must return a
        // non-null item for every bound position.
        LiveMovieListItem item = getMyVodItem(position);
        String thumbnailPath = item.getThumbPath();

        if (holder instanceof CheckViewHolder) {
            CheckViewHolder vh = (CheckViewHolder) holder;

            if (checkedPositions.get(position)) {
                vh.checkImageView.setVisibility(View.VISIBLE);
            } else {
                vh.checkImageView.setVisibility(View.GONE);
            }

            // AUTH "0" maps to entry 2, "1" to entry 1, and any other value keeps entry 0; getAUTH
            // must not return null, since equals is called on it.
            String AuthString = authLevelTexts[0];
            if (item.getAUTH().equals("0")) {
                AuthString = authLevelTexts[2];
            } else if (item.getAUTH().equals("1")) {
                AuthString = authLevelTexts[1];
            }

            vh.textAuthLevel.setText(AuthString);

            boolean currentChecked = vh.setChecked2(checkedPositions.get(position), previousCheckedPositions.get(position)); //체크하고 Recycle 했을때 이전 상태 업데이트 부문
            // Storing the returned value lets the next bind of this position pass what the holder
            // last displayed.
            previousCheckedPositions.put(position, currentChecked);

            ImageViewKt.loadNoRound(vh.contentImage, ThumbnailUtil.getMediaThumbnail(thumbnailPath, ThumbnailUtil.MediaThumbnailType._400), ImageView.ScaleType.CENTER_CROP, R.drawable.p_thumbnail_86);

            // 4 dp turned into pixels with the screen density: at density 2.0 this gives 8 px.
            int mitPadding = 4;
            float scale =  activity.getResources().getDisplayMetrics().density;
            int dpAsPixels = (int) (mitPadding*scale);
            // Alternates by position parity: position 3 is odd, so it gets END gravity and 8 px of
            // right padding at density 2.0, while position 2 gets START gravity and left padding.
            if(position % 2 == 0) {
                vh.listItem.setGravity(Gravity.START);

                vh.listItem.setPadding(dpAsPixels,0,0,0);
            } else {
                vh.listItem.setGravity(Gravity.END);

                vh.listItem.setPadding(0,0,dpAsPixels,0);
            }

        }
    }

    @Override
    public int getBasicItemCount() {
        // Zero when there is no list, which keeps an empty grid from calling getMyVodItem.
        return (items != null) ? items.size() : 0;
    }

    @Override
    public int getBasicItemType(int position) {
        return TYPE_ITEM;
    }


}
