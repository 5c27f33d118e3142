/*
 * Fills grid cells for movie items with a thumbnail, an access-level label and a check mark, and
 * keeps track of which positions are checked. Checked state is held in two SparseBooleanArrays
 * keyed by position. checkedPositions holds the user's choice and is toggled by tapping a cell.
 * checkedState holds what each cell's holder returned at its last bind. A tap that would add a
 * check is refused with a toast while the host's selectedCount is 1 or more; removing a check
 * always goes through. Header and footer are turned off, so only item cells are created.
 */
package com.weldedex.minihompy.write;

import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.allerio.apps.popcorn.model.mov.MovieMovieListItem;
import com.allerio.apps.popcorn.utils.ThumbnailUtil;
import com.allerio.apps.popcorn.utils.ToastManager;
import com.pelridor.minihompy.R;
import com.common.ui.adpter.HeaderRecyclerViewAdapterV2;
import com.weldedex.minihompy9.ui.common.ImageViewKt;

import java.util.ArrayList;
import java.util.List;

public class VideoSelectListAdapter extends HeaderRecyclerViewAdapterV2 {

    public static final int TYPE_ITEM = 1;

    List<String> stringList = new ArrayList<String>();

    // 선택한 아이템 정보 보관 및 표시
    SparseBooleanArray checkedPositions = new SparseBooleanArray();
    /**
     * Holds the value setChecked2 returned for each position at its last bind; it is passed back
     * in on the next bind of that position.
     */
    SparseBooleanArray checkedState = new SparseBooleanArray();

    private boolean selectionEnabled = false;
    int displayMode = 0;

    private VideoSelectActivity activity;
    private ArrayList<MovieMovieListItem> items;
    private String[] authLevelTexts;

    private final int totalCount;

    public VideoSelectListAdapter(VideoSelectActivity activity, ArrayList<MovieMovieListItem> items, int totalCount) {
        super();
        this.activity = activity;
        this.items = items;
        this.totalCount = totalCount;
        // Labels are read by index 0 to 2 in onBindBasicItemView, so this array resource needs at
        // least three entries.
        this.authLevelTexts = activity.getResources().getStringArray(R.array.array_auth_level_text);
    }




    public ArrayList<MovieMovieListItem> getDatas(){
        return items;
    }

    /**
     * Does nothing when items is null. Both check maps are passed to shiftFrom with the insert
     * index before the insert notification causes rebinding.
     */
    public void insertListDatas(int index, MovieMovieListItem FolderListItem){
        if(items != null) {
            this.items.add(index, FolderListItem);
            LiveVideoSelectListAdapter.shiftFrom(checkedPositions, index);
            LiveVideoSelectListAdapter.shiftFrom(checkedState, index);
            notifyItemInserted(index);
        }
    }

    public List<MovieMovieListItem> getFolderListDatas() {
        return items;
    }

    public void refreshData(ArrayList<MovieMovieListItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void addData(ArrayList<MovieMovieListItem> data) {
        // Unless refreshData has replaced it, items is the list the fragment got from its first
        // page, so this also grows the fragment's movieItems.
        this.items.addAll(data);
        notifyDataSetChanged();
    }

    public void refresh(int displayMode) {
        this.displayMode = displayMode;
        notifyDataSetChanged();
    }

    public MovieMovieListItem getMyVodItem(int position) {
        return items != null ? items.get(position) : null;
    }

    public SparseBooleanArray getCheckedItemPositions(){
        return checkedPositions;
    }

    /**
     * Sets a mark without the selectedCount limit that taps obey, then rebinds every cell.
     */
    public void setItemCheck(int position, boolean isChecked){
        checkedPositions.put(position, isChecked);
        notifyDataSetChanged();
    }



    public int getCheckItemCnt(){
        int count = 0;
        // Every stored entry is visited by index, whatever its position key, and the true values
        // are counted.
        int itemPosition = checkedPositions.size();

        for (int i = 0; i < itemPosition; i++) {
            if(checkedPositions.valueAt(i)  ){
                count ++;
            }
        }

        return count;

    }

    @Override
    public boolean useHeader() {
        return false;
    }

    @Override
    public boolean useFooter() {
        return false;
    }

    public boolean isHeader(int position) {
        return position == 0;
    }

    @Override
    public int getBasicItemType(int position) {
        if(useHeader()){
            return TYPE_ITEM;
        }else{
            return TYPE_ITEM;
        }
    }

    @Override
    public void onBindHeaderView(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public void onBindFooterView(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public int getBasicItemCount() {
        // A null list counts as zero items.
        return items != null ? items.size() : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        View rowView = LayoutInflater.from(parent.getContext()).inflate(R.layout.grid_item_select_video_list, parent, false);
        CheckViewHolder viewHolder = new CheckViewHolder(activity, rowView);
        viewHolder.setOnItemCheckListener(new CheckViewHolder.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A missing key reads as false, so the first tap on a cell tries to check it.
                // Example: with selectedCount 0, tapping unchecked item 5 stores true at 5; with
                // selectedCount 1, the same tap only shows the toast.
                boolean toggle = !checkedPositions.get(position);
                if(toggle && (activity.selectedCount >= 1)){
                    ToastManager.showCardToast(activity, activity.getString(R.string.alert_over_select_movie));
                }else {
                    checkedPositions.put(position, toggle);
                    notifyDataSetChanged();
                }

            }
        });
        return viewHolder;
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, int position) {
        MovieMovieListItem MovieItems = getMyVodItem(position);
        final String picurl = MovieItems.getThumbPath();

        if (holder instanceof CheckViewHolder) {
            final CheckViewHolder item = (CheckViewHolder)holder;
            if (!checkedPositions.get(position)) {
                item.checkImageView.setVisibility(View.GONE);
            } else {
                item.checkImageView.setVisibility(View.VISIBLE);
            }

            String authLevelText = "";
            // AUTH "0" shows the label at index 2, "1" the one at index 1, and any other value the
            // one at index 0.
            if(MovieItems.getAUTH().equals("0")) {
                authLevelText = authLevelTexts[2];
            } else if(MovieItems.getAUTH().equals("1")) {
                authLevelText = authLevelTexts[1];
            } else {
                authLevelText = authLevelTexts[0];
            }
            item.textAuthLevel.setText(authLevelText);

            // The holder gets the requested mark and the last recorded state, and whatever it
            // returns is recorded for this position.
            boolean checked = item.setChecked2(checkedPositions.get(position), checkedState.get(position));
            checkedState.put(position, checked);

            String url = ThumbnailUtil.getMediaThumbnail(picurl, ThumbnailUtil.MediaThumbnailType._400);
            ImageViewKt.loadNoRound(item.contentImage, url, ImageView.ScaleType.CENTER_CROP, R.drawable.p_thumbnail_86);

            // 비디오 리스트 바둑판 형식 정렬
            final float scale = activity.getResources().getDisplayMetrics().density;
            // 4dp converted to pixels; at density 2.0 this is 8.
            int padding_4dp = (int) (4 * scale);
            // Even positions lean to the start edge with left padding and odd ones to the end edge
            // with right padding; for example, position 4 gets START and position 5 gets END.
            if(position % 2 == 0){
                item.listItem.setGravity(Gravity.START);
                item.listItem.setPadding(padding_4dp , 0,0,0);
            }else{
                item.listItem.setGravity(Gravity.END);
                item.listItem.setPadding(0,0,padding_4dp,0);
            }
        }
    }
}
