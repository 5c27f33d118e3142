/*
 * Shows one folder's videos in a RecyclerView as a header row followed by video rows, overriding
 * the header, basic-item and footer hooks of HeaderRecyclerViewAdapterV2. The header shows a
 * platform label, an optional parent folder label with an arrow, and the folder name with
 * totalCount. Position 1 gets the large ViewHeaderHolder layout and every other position gets the
 * grid ViewHolder, each bound with a thumbnail, upload-type badge, title and elapsed time. Taps
 * turn the holder's current adapter position into a list index and open DetailAireActivity. The
 * mutators keep adapter positions one ahead of list indices because the header takes row 0.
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

import com.allerio.apps.popcorn.model.mov.MovieMovieListItem;
import com.allerio.apps.popcorn.utils.ThumbnailUtil;
import com.allerio.apps.popcorn.utils.TimeUtils;
import com.pelridor.minihompy.R;
import com.common.ui.adpter.HeaderRecyclerViewAdapterV2;
import com.weldedex.minihompy.user.UserManager;
import com.weldedex.minihompy9.ui.common.ImageViewKt;
import com.weldedex.minihompy9.ui.detail.DetailAireActivity;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * 동영상 아카이브 - Folder 리스트에 사용 되는 adpter
 */
public class FolderMovieListAdapter extends HeaderRecyclerViewAdapterV2 {

    /**
     * Keeps the caller's list object itself, so deleteFolderListDatas, insertListDatas and addData
     * change that same list. folderName and totalCount feed only the header text and never change,
     * so the header count does not follow inserts or removals.
     */
    public FolderMovieListAdapter(Context context, ArrayList<MovieMovieListItem> items, int totalCount, String folderName, String hompyId) {
        this.context = context;
        this.items = items;
        this.totalCount = totalCount;
        this.folderName = folderName;
        this.hompyId = hompyId;
    }

    private final String hompyId;
    /**
     * Null until setWidgetSeq is called; together with UserManager.isItMyHompy it decides whether
     * the header shows the parent folder label and arrow.
     */
    private String widgetSeq;
    private final String folderName;
    private final int totalCount;

    private ArrayList<MovieMovieListItem> items;

    private int initialType = 1;

    int refreshState = 0;
    private Context context;

    /**
     * View types for video rows: getBasicItemType returns TYPE_FIRST_ITEM only for position 1, and
     * onCreateBasicItemViewHolder turns that into the large ViewHeaderHolder layout while
     * TYPE_ITEM gets the grid layout.
     */
    public static final int TYPE_FIRST_ITEM = 1;
    public static final int TYPE_ITEM = 2;

    @Override
    public RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent, int viewType) {
        // No footer holder is ever built, matching useFooter returning false.
        return null;
    }

    public void setWidgetSeq(String widgetSeq) {
        this.widgetSeq = widgetSeq;
    }

    /**
     * Removes list index position and notifies adapter row position + 1, because the header holds
     * row 0: removing index 0 animates row 1. Does nothing while items is null, and an index
     * outside the list throws IndexOutOfBoundsException.
     */
    public void deleteFolderListDatas(int position) {
        if (items != null) {
            items.remove(position);
            notifyItemRemoved(position + 1);
        }
    }

    /**
     * Inserts at list index index and notifies row index + 1, so inserting at index 0 places the
     * video just below the header.
     */
    public void insertListDatas(int index, MovieMovieListItem items) {
        if (this.items != null) {
            this.items.add(index, items);
            notifyItemInserted(index + 1);
        }
    }

    /**
     * Returns the live list, not a copy; changes made through it skip the notify calls the
     * mutators make.
     */
    public List<MovieMovieListItem> getFolderListDatas() {
        return items;
    }

    /**
     * Swaps in a new list reference and rebinds every row; a null list gives zero video rows.
     */
    public void refreshData(ArrayList<MovieMovieListItem> dataItems) {
        this.items = dataItems;
        notifyDataSetChanged();
    }

    /**
     * Appends in place, so items must already be non-null here.
     */
    public void addData(ArrayList<MovieMovieListItem> dataItems) {
        this.items.addAll(dataItems);
        notifyDataSetChanged();
    }

    public void refresh(int state) {
        refreshState = state;
        notifyDataSetChanged();
    }

    public boolean isHeader(int position) {

        return position == 0;
    }

    @Override
    public void onBindFooterView(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public boolean useHeader() {
        return true;
    }

    @Override
    public boolean useFooter() {
        return false;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_header_aire_video, parent, false);
        return new HeaderViewHolder(view);
    }

    /**
     * The parent folder label and arrow are shown only when UserManager.isItMyHompy is true and
     * widgetSeq is non-empty; every other case hides both, which also resets a recycled header.
     * With folderName "Trips" and totalCount 12, the folder line reads "Trips(12)".
     */
    @Override
    public void onBindHeaderView(RecyclerView.ViewHolder holder, int position) {
        HeaderViewHolder headerView = (HeaderViewHolder) holder;

        headerView.flatFormNameTxtView.setText(R.string.folder_allerio_name_lable);

        if (UserManager.isItMyHompy(context, hompyId)) {
            if (StringUtils.isNotEmpty(widgetSeq)) {
                headerView.parentFolderNameTxtView.setVisibility(View.VISIBLE);
                headerView.parentFolderNameTxtView.setText(R.string.folder_allerio_second_video_lable);
                headerView.arrowImgView.setVisibility(View.VISIBLE);
            } else {
                headerView.parentFolderNameTxtView.setVisibility(View.GONE);

                headerView.arrowImgView.setVisibility(View.GONE);
            }
        } else {
            headerView.parentFolderNameTxtView.setVisibility(View.GONE);
            headerView.arrowImgView.setVisibility(View.GONE);
        }

        headerView.folderNameTxtView.setText(folderName + "(" + totalCount + ")");
    }

    /**
     * Returns null only when items is null; an index outside the list throws.
     */
    public MovieMovieListItem getMyVodItem(int position) {
        if (items != null) {
            return items.get(position);
        }
        return null;
    }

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

        public HeaderViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        // viewType comes from getBasicItemType, so only TYPE_FIRST_ITEM picks the large layout and
        // any other value falls to the grid layout.
        if (viewType == TYPE_FIRST_ITEM) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.header_item_video_list, parent, false);
            return new ViewHeaderHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.grid_item_video_list, parent, false);
            return new ViewHolder(view);
        }
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, int position) {

        // position is used as an index into items exactly as received.
        MovieMovieListItem myVodItem = getMyVodItem(position);
        String thumbPath = myVodItem.getThumbPath();
        String uploadType = myVodItem.getUploadType();

        if (holder instanceof ViewHolder) {
            ViewHolder listHolder = (ViewHolder) holder;

            // Grid rows request the _400 thumbnail and the first-item row requests the larger _640
            // one; both are center-cropped to fill the image view.
            String url = ThumbnailUtil.getMediaThumbnail(thumbPath, ThumbnailUtil.MediaThumbnailType._400);
            ImageViewKt.loadNoRound(listHolder.contentImage,
                    url,
                    ImageView.ScaleType.CENTER_CROP,
                    R.drawable.p_thumbnail_86);

            // The listener reads the holder's position at tap time, so it still opens the right
            // video after inserts or removals that did not rebind this row.
            listHolder.listItem.setOnClickListener(clickAtCurrentPosition(listHolder));

            // uploadType "2" and "3" each show a badge with its own background and label. Any
            // other value, null included, hides the badge, which also clears a badge left over on
            // a recycled holder.
            if ("2".equals(uploadType)) {
                listHolder.videoTypeTxtView.setVisibility(View.VISIBLE);
                listHolder.videoTypeTxtView.setBackgroundResource(R.drawable.hm_bg_open);
                listHolder.videoTypeTxtView.setText(R.string.str_maker_live);
            } else if ("3".equals(uploadType)) {
                listHolder.videoTypeTxtView.setVisibility(View.VISIBLE);
                listHolder.videoTypeTxtView.setBackgroundResource(R.drawable.hm_bg_group);
                listHolder.videoTypeTxtView.setText(R.string.str_maker_live_group);
            } else {
                listHolder.videoTypeTxtView.setVisibility(View.GONE);
            }

            listHolder.videoSubjectTxtView.setText(myVodItem.getTitle());
            // The date line shows the time elapsed since getRegDt, formatted by TimeUtils with
            // context.
            listHolder.videoListDateTxtView.setText(TimeUtils.getElapsedTime(context, myVodItem.getRegDt()));
        } else if (holder instanceof ViewHeaderHolder) {
            ViewHeaderHolder headerHolder = (ViewHeaderHolder) holder;

            String url = ThumbnailUtil.getMediaThumbnail(thumbPath, ThumbnailUtil.MediaThumbnailType._640);
            ImageViewKt.loadNoRound(headerHolder.contentImage,
                    url,
                    ImageView.ScaleType.CENTER_CROP,
                    R.drawable.p_thumbnail_86);

            headerHolder.videoSubjectTxtView.setText(myVodItem.getTitle());
            headerHolder.videoListDateTxtView.setText(TimeUtils.getElapsedTime(context, myVodItem.getRegDt()));

            if ("2".equals(uploadType)) {
                headerHolder.videoTypeTxtView.setVisibility(View.VISIBLE);
                headerHolder.videoTypeTxtView.setBackgroundResource(R.drawable.hm_bg_open);
                headerHolder.videoTypeTxtView.setText(R.string.str_maker_live);
            } else if ("3".equals(uploadType)) {
                headerHolder.videoTypeTxtView.setVisibility(View.VISIBLE);
                headerHolder.videoTypeTxtView.setBackgroundResource(R.drawable.hm_bg_group);
                headerHolder.videoTypeTxtView.setText(R.string.str_maker_live_group);
            } else {
                headerHolder.videoTypeTxtView.setVisibility(View.GONE);
            }


            // Same position-at-tap-time listener as the grid rows, attached to the large row's
            // container.
            headerHolder.listItem.setOnClickListener(clickAtCurrentPosition(headerHolder));
        }
    }

    /**
     * Opens DetailAireActivity for the item at a list index fixed at construction, passing its
     * movieSeq, "VODE" and FLAG_ACTIVITY_SINGLE_TOP. clickAtCurrentPosition builds a fresh one on
     * each tap with the current index.
     */
    class MovieClickListener implements View.OnClickListener {
        int position;

        public MovieClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            final String movieSeq = getMyVodItem(position).getMovieSeq();
            DetailAireActivity.start(context, movieSeq, "VODE", Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }
    }

    /**
     * Opens the item at the holder's adapter position when it is tapped, less the header row, so
     * an insert or remove since the bind does not open the wrong item.
     */
    private View.OnClickListener clickAtCurrentPosition(final RecyclerView.ViewHolder holder) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // NO_POSITION means the holder has no current adapter position, for example during
                // removal, and the tap is then ignored. Otherwise subtracting 1 skips the header,
                // so a tap on adapter row 3 opens list index 2.
                int adapterPosition = holder.getAdapterPosition();
                if (adapterPosition != RecyclerView.NO_POSITION) {
                    new MovieClickListener(adapterPosition - 1).onClick(v);
                }
            }
        };
    }

    /**
     * Holder for the large first-video row, filled by
     * FolderMovieListAdapter$ViewHeaderHolder_ViewBinding. Its listItem is a RelativeLayout,
     * unlike the grid holder's ViewGroup.
     */
    public static class ViewHeaderHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.contentImage)
        ImageView contentImage;
        @BindView(R.id.playVideoImageView)
        ImageView playVideoImageView;
        @BindView(R.id.videoTypeTxtView)
        TextView videoTypeTxtView;
        @BindView(R.id.listItem)
        RelativeLayout listItem;
        @BindView(R.id.videoSubjectTxtView)
        TextView videoSubjectTxtView;
        @BindView(R.id.videoListDateTxtView)
        TextView videoListDateTxtView;

        public ViewHeaderHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

    }

    /**
     * Holder for each grid video row, filled by FolderMovieListAdapter$ViewHolder_ViewBinding.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.contentImage)
        ImageView contentImage;
        @BindView(R.id.playVideoImageView)
        ImageView playVideoImageView;
        @BindView(R.id.videoTypeTxtView)
        TextView videoTypeTxtView;
        @BindView(R.id.listItem)
        ViewGroup listItem;
        @BindView(R.id.videoSubjectTxtView)
        TextView videoSubjectTxtView;
        @BindView(R.id.videoListDateTxtView)
        TextView videoListDateTxtView;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    @Override
    public int getBasicItemCount() {
        // Counts only the videos and treats a null list as zero.
        return (items != null) ? items.size() : 0;
    }

    @Override
    public int getBasicItemType(int position) {
        // Only position 1 is given the large first-item type; every other position is a grid row.
        if (position == 1) {
            return TYPE_FIRST_ITEM;
        } else {
            return TYPE_ITEM;
        }
    }

}
