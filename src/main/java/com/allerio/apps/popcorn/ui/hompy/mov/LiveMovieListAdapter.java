/*
 * Shows a folder of live videos in a RecyclerView as one header row with the folder label,
 * followed by a row for each LiveMovieListItem; the row of basic type TYPE_FIRST_ITEM gets a large
 * layout and all others a grid layout. The overridden callbacks split into a header pair, which
 * fills the folder title and owner-only controls, and a basic-item pair, which reads dataList
 * through getMyVodItem. dataList is the shared state: the mutators change it and then notify,
 * adding one to a data index because the header occupies adapter position 0. Each item row gets a
 * VodClickListener that opens the video's detail screen once its status allows.
 */
package com.allerio.apps.popcorn.ui.hompy.mov;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.allerio.apps.popcorn.model.mov.LiveMovieListItem;
import com.allerio.apps.popcorn.utils.ThumbnailUtil;
import com.allerio.apps.popcorn.utils.TimeUtils;
import com.allerio.apps.popcorn.utils.ToastManager;
import com.pelridor.minihompy.R;
import com.common.ui.adpter.HeaderRecyclerViewAdapterV2;
import com.weldedex.minihompy.user.UserManager;
import com.weldedex.minihompy9.ui.common.ImageViewKt;
import com.weldedex.minihompy9.ui.detail.DetailAireActivity;

import java.util.ArrayList;
import java.util.List;

public class LiveMovieListAdapter extends HeaderRecyclerViewAdapterV2 {

    //======================================================================
    // Static
    //======================================================================
    public static final int TYPE_FIRST_ITEM = 1;
    /**
     * getBasicItemType returns TYPE_FIRST_ITEM only for position 1 and TYPE_ITEM otherwise;
     * onCreateBasicItemViewHolder picks the layout by this value.
     */
    public static final int TYPE_ITEM = 2;

    //======================================================================
    // Variables
    //======================================================================
    private Context context;
    /**
     * May be null; getBasicItemCount then reports 0, and the insert and delete methods do nothing.
     */
    private ArrayList<LiveMovieListItem> dataList;
    /**
     * Fixed at construction and shown in the header, so inserts and deletes do not change the
     * number the header displays.
     */
    private final int folderCount;
    private final String folderName;	//폴더 타이틀명.
    private String hompyNo; //미니홈피 주인 회원번호

    /**
     * refresh stores this value and redraws every row.
     */
    int state = 0;

    //======================================================================
    // Methods
    //======================================================================

    public void deleteFolderListDatas(int index){
        // The index is a position in dataList; the notified adapter position is one higher because
        // the header sits at position 0, so removing item 0 notifies position 1.
        if(dataList != null) {
            dataList.remove(index);
            notifyItemRemoved(index + 1);
        }
    }

    /**
     * Same offset as deletion: inserting at data index 2 notifies adapter position 3.
     */
    public void insertListDatas(int index, LiveMovieListItem item) {
        if(dataList != null) {
            dataList.add(index, item);
            notifyItemInserted(index + 1);
        }
    }

    /**
     * Returns the adapter's own list, so changes made through it are not announced to the
     * RecyclerView unless a notify call follows.
     */
    public List<LiveMovieListItem> getFolderListDatas() {
        return dataList;
    }

    /**
     * Replaces the list reference rather than copying it; passing null leaves the adapter with
     * zero items.
     */
    public void refreshData(ArrayList<LiveMovieListItem> aireList){
        this.dataList = aireList;
        notifyDataSetChanged();
    }

    /**
     * Needs dataList to be non-null, unlike the insert and delete methods, which check for null
     * first.
     */
    public void addData(ArrayList<LiveMovieListItem> aireList){
        dataList.addAll(aireList);
        notifyDataSetChanged();
    }

    public LiveMovieListAdapter(Context context, ArrayList<LiveMovieListItem> dataList, int folderCount, String folderName, String hompyNo) {
        this.context = context;
        this.dataList = dataList;
        this.folderCount = folderCount;
        this.folderName = folderName;
        this.hompyNo = hompyNo;
    }

    @Override
    public boolean useHeader() {
        return true;
    }

    @Override
    public boolean useFooter() {
        return false;
    }

    /**
     * Position 0 is the header, matching the one-position offset used by the mutators.
     */
    public boolean isHeader(int position) {
        return position == 0;
    }

    public void refresh(int state) {
        this.state = state;
        notifyDataSetChanged();
    }

    /**
     * Indexes dataList directly with the given position and returns null only when the list itself
     * is null.
     */
    public LiveMovieListItem getMyVodItem(int position){
        if(dataList != null ){
            return dataList.get(position);
        }
        return null;
    }

    /**
     * Holds the views of the folder header row inflated from list_header_aire_video.
     */
    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.folderRLayout)
        RelativeLayout folderRLayout;
        @BindView(R.id.flatFormNameTxtView)
        TextView flatFormNameTxtView;
        @BindView(R.id.parentFolderNameTxtView)
        TextView parentFolderNameTxtView;
        @BindView(R.id.folderNameTxtView)
        TextView folderNameTxtView;
        @BindView(R.id.arrowImgView)
        ImageView arrowImgView;

        public HeaderViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }

    /**
     * Holds the views of the large row inflated from header_item_video_list for the
     * TYPE_FIRST_ITEM position.
     */
    public static class ViewHeaderHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.contentImage)
        ImageView contentImage;
        @BindView(R.id.videoSubjectTxtView)
        TextView videoSubjectTxtView;
        @BindView(R.id.videoListDateTxtView)
        TextView videoListDateTxtView;
        @BindView(R.id.videoTypeTxtView)
        TextView videoTypeTxtView;
        @BindView(R.id.playVideoImageView)
        ImageView playVideoImageView;
        @BindView(R.id.listItem)
        RelativeLayout listItem;

        public ViewHeaderHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }

    /**
     * Holds the views of a grid row inflated from grid_item_video_list.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.contentImage)
        ImageView contentImage;
        @BindView(R.id.videoTypeTxtView)
        TextView videoTypeTxtView;
        @BindView(R.id.playVideoImageView)
        ImageView playVideoImageView;
        @BindView(R.id.listItem)
        ViewGroup listItem;
        @BindView(R.id.videoSubjectTxtView)
        TextView videoSubjectTxtView;
        @BindView(R.id.videoListDateTxtView)
        TextView videoListDateTxtView;

        public ViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
        // Passes attachToRoot false so the parent's layout params apply while the RecyclerView
        // attaches the view itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_header_aire_video, parent, false);
        return new LiveMovieListAdapter.HeaderViewHolder(v);
    }

    @Override
    public void onBindHeaderView(RecyclerView.ViewHolder holder, int position) {
        HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;

        //에어라이브
        headerViewHolder.flatFormNameTxtView.setText(R.string.folder_allerio_name_lable);
        // Only the homepage owner sees the parent-folder label and arrow. Both branches set
        // visibility, so a reused header does not keep the previous state.
        if(UserManager.isItMyHompy(context, hompyNo)){
            //엄마폴더, 화살표 표시
            headerViewHolder.parentFolderNameTxtView.setVisibility(View.VISIBLE);
            headerViewHolder.parentFolderNameTxtView.setText(R.string.folder_naem_live);
            headerViewHolder.arrowImgView.setVisibility(View.VISIBLE);

        }else{
            //엄마폴더, 화살표 감춤
            headerViewHolder.parentFolderNameTxtView.setVisibility(View.GONE);
            headerViewHolder.arrowImgView.setVisibility(View.GONE);
        }
        //폴더명(개수)
        headerViewHolder.folderNameTxtView.setText(folderName + "(" + folderCount + ")");

    }

    @Override
    public void onBindFooterView(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent, int viewType) {
        // The footer is disabled by useFooter, so this creates no holder.
        return null;
    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        // Only the TYPE_FIRST_ITEM view type gets the large layout. Any other value, including
        // TYPE_ITEM, gets the grid layout.
        if (viewType == TYPE_FIRST_ITEM) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.header_item_video_list, parent, false);

            return new ViewHeaderHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.grid_item_video_list, parent, false);
            return new ViewHolder(v);
        }
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, int position) {
        LiveMovieListItem item = (LiveMovieListItem) getMyVodItem(position);

        String thumbPath = item.getThumbPath();
        String grouptype = item.getGrouptype();
        String media_thumbnail;

        // The layout is chosen by holder class instead of position: grid rows request the 400
        // thumbnail size, the large row the 640 size, and both fall back to p_thumbnail_86.
        if (holder instanceof ViewHolder) {
            ViewHolder viewHolder = (ViewHolder) holder;

            media_thumbnail = ThumbnailUtil.getMediaThumbnail(thumbPath, ThumbnailUtil.MediaThumbnailType._400);
            ImageViewKt.loadNoRound(viewHolder.contentImage, media_thumbnail, ImageView.ScaleType.CENTER_CROP, R.drawable.p_thumbnail_86);

            // The listener captures the bound item, so it opens the video this row shows even
            // after an insert or remove without a rebind.
            viewHolder.listItem.setOnClickListener(new VodClickListener(item));

            // Only grouptype "N" (open) and "G" (group) set the badge. Any other value leaves the
            // badge's text and background as the layout or an earlier bind set them.
            if ("N".equals(grouptype)) {
                viewHolder.videoTypeTxtView.setBackgroundResource(R.drawable.hm_bg_open);
                viewHolder.videoTypeTxtView.setText(R.string.str_maker_live);
            } else if ("G".equals(grouptype)) {
                viewHolder.videoTypeTxtView.setBackgroundResource(R.drawable.hm_bg_group);
                viewHolder.videoTypeTxtView.setText(R.string.str_maker_live_group);
            }

            viewHolder.videoSubjectTxtView.setText(item.getTitle());

            // Shows the time elapsed since the item's registration date, as formatted by
            // TimeUtils.
            viewHolder.videoListDateTxtView.setText(TimeUtils.getElapsedTime(context, item.getRegDt()));

        } else if (holder instanceof ViewHeaderHolder) {
            ViewHeaderHolder viewHeaderHolder = (ViewHeaderHolder) holder;

            media_thumbnail = ThumbnailUtil.getMediaThumbnail(thumbPath, ThumbnailUtil.MediaThumbnailType._640);
            ImageViewKt.loadNoRound(viewHeaderHolder.contentImage, media_thumbnail, ImageView.ScaleType.CENTER_CROP, R.drawable.p_thumbnail_86);

            viewHeaderHolder.videoSubjectTxtView.setText(item.getTitle());

            viewHeaderHolder.videoListDateTxtView.setText(TimeUtils.getElapsedTime(context, item.getRegDt()));

            if ("N".equals(grouptype)) {
                viewHeaderHolder.videoTypeTxtView.setBackgroundResource(R.drawable.hm_bg_open);
                viewHeaderHolder.videoTypeTxtView.setText(R.string.str_maker_live);
            } else if ("G".equals(grouptype)) {
                viewHeaderHolder.videoTypeTxtView.setBackgroundResource(R.drawable.hm_bg_group);
                viewHeaderHolder.videoTypeTxtView.setText(R.string.str_maker_live_group);
            }

            // Like the grid row, the large row opens the video it was bound with.
            viewHeaderHolder.listItem.setOnClickListener(new VodClickListener(item));

        }
    }

    @Override
    public int getBasicItemCount() {
        // A null list counts as empty, so only the header is shown.
        if (dataList != null) return dataList.size();
        else return 0;
    }

    @Override
    public int getBasicItemType(int position) {
        // Only position 1 gets the large layout; every other basic position gets the grid type.
        if (position == 1) return TYPE_FIRST_ITEM;
        return TYPE_ITEM;
    }

    /**
     * Opens a video's detail screen on click. The item constructor fixes the video at bind time;
     * the position constructor looks the item up in dataList when clicked.
     */
    class VodClickListener implements View.OnClickListener {
        int position;

        LiveMovieListItem item;

        public VodClickListener(int position) {
            this.position = position;
        }

        VodClickListener(LiveMovieListItem item) {
            this.item = item;
        }

        @Override
        public void onClick(View v) {
            // A bound item wins; only a listener built from a position reads dataList, using
            // whatever sits at that index at click time.
            LiveMovieListItem item = this.item != null ? this.item : getMyVodItem(position);

            String check = item.getVodStatus();

            // Only vodStatus "A" opens DetailAireActivity with the movie sequence, the "LVOD" type
            // and FLAG_ACTIVITY_SINGLE_TOP. Any other status, including null, shows the encoding
            // toast instead.
            if ("A".equals(check)) {
                DetailAireActivity.start(context, item.getMovieSeq(), "LVOD", Intent.FLAG_ACTIVITY_SINGLE_TOP);

            } else {
                ToastManager.showCardToast(context, R.string.str_photo_video_encoding);
            }
        }
    }
}
