/*
 * Shows a list of posts as cards in a RecyclerView, using one layout for every item. bindItem
 * reads each PostList and its Summary to choose what the card shows: an avatar image, a text
 * message, or a content image with video or live badges. A click on the card opens a post or
 * live/VOD detail screen, chosen by the post's serviceType. addDatas, deleteData and setDatas
 * change the list the adapter holds and send the matching notify call, so the caller should change
 * the list through these methods.
 */
package com.weldedex.minihompy.home;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.allerio.apps.popcorn.utils.CommonUtil;
import com.allerio.apps.popcorn.utils.ThumbnailUtil;
import com.allerio.apps.popcorn.utils.imagedisplay.ImageLoadHelper;
import com.pelridor.minihompy.R;
import com.weldedex.lib.util.StringUtils;
import com.weldedex.minihompy.home.data.MinihompyTotalParamData;
import com.weldedex.minihompy.home.data.PostList;
import com.weldedex.minihompy.home.data.Summary;
import com.weldedex.minihompy9.common.image.ImageModule;
import com.weldedex.minihompy9.ui.detail.DetailAireActivity;
import com.weldedex.minihompy9.ui.detail.DetailPostActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;

public class MinihompyLastedListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final ImageLoadHelper imageLoader;
    public static final String FROM = "FROM_LASTED";
    public static final String SUMMARY = "summary";
    public static final String MEDIA = "media";
    int viewType;

    public static class MinhompyTotalListViewHolders extends RecyclerView.ViewHolder {

        @BindView(R.id.hompyImageContentImageView)
        ImageView hompyImageContentImageView;

        @BindView(R.id.avatarImgView)
        ImageView avatarImgView;

        @BindView(R.id.hompyContentTypeImageView)
        ImageView hompyContentTypeImageView;

        @BindView(R.id.hompyTextContentTextView)
        TextView hompyTextContentTextView;

        @BindView(R.id.reservationImageView)
        ImageView reservationImageView;

        @BindView(R.id.hompyTopRelativeLayout)
        RelativeLayout hompyTopRelativeLayout;

        @BindView(R.id.hompyLikeCountTextView)
        TextView hompyLikeCountTextView;

        @BindView(R.id.hompyCommentCountTextView)
        TextView hompyCommentCountTextView;

        @BindView(R.id.selectedChkBox)
        CheckBox selectedChkBox;

        @BindView(R.id.videoTypeTxtView)
        TextView videoTypeTxtView;

        @BindView(R.id.playVideoImageView)
        ImageView playVideoImageView;

        public MinhompyTotalListViewHolders(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    private Context context;
    /**
     * The adapter keeps the caller's list reference rather than a copy. addDatas and deleteData
     * change that same list in place.
     */
    private List<PostList> postList;

    public MinihompyLastedListAdapter(Context context, List<PostList> postList, int viewType, MinihompyTotalParamData param) {
        this.context = context;
        this.postList = postList;
        this.imageLoader = new ImageLoadHelper();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        recyclerView.setDrawingCacheEnabled(true);
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        // Releases the two image views that bindItem loads into, before the holder is reused for
        // another position. Other holder types are ignored.
        if (holder instanceof MinhompyTotalListViewHolders) {
            MinhompyTotalListViewHolders _holder = (MinhompyTotalListViewHolders) holder;
            ImageModule.clear(_holder.avatarImgView);
            ImageModule.clear(_holder.hompyImageContentImageView);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every view type, 0 or any other value, inflates the same staggered card layout.
        switch (viewType) {
            case 0:
            default: {
                final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.staggerlist_item_minihompy_total, parent, false);
                return new MinhompyTotalListViewHolders(view);
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // The cast holds only because onCreateViewHolder returns nothing but
        // MinhompyTotalListViewHolders.
        bindItem((MinhompyTotalListViewHolders) holder, position);
    }

    private void bindItem(@NonNull final MinhompyTotalListViewHolders holder, final int position) {
        final PostList item = this.postList.get(position);

        // Missing counts fall back to "0" here. formatCount parses these strings with
        // Integer.parseInt, so they have to hold digits.
        final String replyCount = StringUtils.nullStrToEmpty(item.replyCount, "0");
        final String likeCount = StringUtils.nullStrToEmpty(item.likeCount, "0");
        holder.hompyCommentCountTextView.setText(formatCount(replyCount));
        holder.hompyLikeCountTextView.setText(formatCount(likeCount));

        // A created time later than the current clock marks a scheduled post, which shows the
        // reservation icon.
        if (item.createdDateL > System.currentTimeMillis()) {
            // 예약
            holder.reservationImageView.setVisibility(View.VISIBLE);
        } else {
            holder.reservationImageView.setVisibility(View.GONE);
        }


        // Holders are reused, so every optional view is hidden first. The branches below turn on
        // only the views that apply to this post.
        holder.selectedChkBox.setVisibility(View.GONE);
        holder.playVideoImageView.setVisibility(View.GONE);
        holder.videoTypeTxtView.setVisibility(View.GONE);
        holder.avatarImgView.setVisibility(View.GONE);
        holder.hompyImageContentImageView.setVisibility(View.GONE);
        holder.hompyTextContentTextView.setVisibility(View.GONE);

        final String serviceType = item.serviceType;
        Summary summary = item.summary;
        // With no summary, the card shows only its counts and has no click listener.
        holder.hompyTopRelativeLayout.setOnClickListener(null);
        if (summary != null) {
            // The "null" fallback lets the string checks below run without null checks. The
            // text-card branch treats "null" and "" as meaning no image.
            String imgUrl = StringUtils.nullStrToEmpty(summary.image, "null");
            final String __objectType = StringUtils.nullStrToEmpty(summary.type, "null");
            final String __sub_type1 = StringUtils.nullStrToEmpty(summary.sub_type1, "null");
            boolean isAire = false;
            if ("aire".equals(__objectType)) isAire = true;

            // Avatar posts show a 400-size thumbnail in the avatar view. One exception: an AVAT
            // post with sub_type1 "20" skips this branch. With an image, it reaches the AVAT case
            // further down and loads into the content image view instead.
            if ("AVAT".equals(__objectType) && !"20".equals(__sub_type1)) {
                final String thumbnailImageUrl = ThumbnailUtil.getMediaThumbnail(imgUrl, ThumbnailUtil.MediaThumbnailType._400);
                this.imageLoader.loadHompyImage(holder.avatarImgView, thumbnailImageUrl);
                holder.avatarImgView.setVisibility(View.VISIBLE);
            } else if ("acticon".equals(__objectType) || imgUrl.contains("/acticon/")) {
                imageLoader.loadHompyImage(holder.avatarImgView, imgUrl);
                holder.avatarImgView.setVisibility(View.VISIBLE);
            } else if (("null".equals(imgUrl) || "".equals(imgUrl)) && !isAire) {
                String messageForLockPostTextView = StringUtils.nullStrToEmpty(summary.text);
                final String postItemTitle = item.title;
                final String summaryTitle = summary.title;

                // The text comes from the summary text, then the post title, then the summary
                // title, and otherwise it is empty. Each value is used only if it is not blank.
                if (StringUtils.isBlank(messageForLockPostTextView)) {
                    if (!StringUtils.isBlank(postItemTitle)) {
                        messageForLockPostTextView = postItemTitle;
                    } else if (!StringUtils.isBlank(summaryTitle)) {
                        messageForLockPostTextView = summaryTitle;
                    } else {
                        messageForLockPostTextView = "";
                    }
                }

                holder.hompyTextContentTextView.setText(messageForLockPostTextView);
                holder.hompyTextContentTextView.setVisibility(View.VISIBLE);
            } else {
                // Image card. The checks run in this order: serviceType L, K, V, then aire, then
                // AVAT, then everything else. L and K get a group or open live badge. L, K and V
                // all get the play icon and a 400-size thumbnail.
                if ("L".equals(serviceType)) {
                    // 라이브 대표
                    holder.videoTypeTxtView.setBackgroundResource(R.drawable.hm_bg_group);
                    holder.videoTypeTxtView.setText(R.string.str_maker_live_group);
                    holder.videoTypeTxtView.setVisibility(View.VISIBLE);

                    imgUrl = ThumbnailUtil.getMediaThumbnail(imgUrl, ThumbnailUtil.MediaThumbnailType._400);
                    holder.playVideoImageView.setImageResource(R.drawable.icon_th_lived);
                    holder.playVideoImageView.setVisibility(View.VISIBLE);
                } else if ("K".equals(serviceType)) {
                    // 라이브 대표
                    holder.videoTypeTxtView.setBackgroundResource(R.drawable.hm_bg_open);
                    holder.videoTypeTxtView.setText(R.string.str_maker_live);
                    holder.videoTypeTxtView.setVisibility(View.VISIBLE);

                    imgUrl = ThumbnailUtil.getMediaThumbnail(imgUrl, ThumbnailUtil.MediaThumbnailType._400);
                    holder.playVideoImageView.setImageResource(R.drawable.icon_th_lived);
                    holder.playVideoImageView.setVisibility(View.VISIBLE);
                } else if ("V".equals(serviceType)) {
                    // 에어 VOD
                    imgUrl = ThumbnailUtil.getMediaThumbnail(imgUrl, ThumbnailUtil.MediaThumbnailType._400);
                    holder.playVideoImageView.setImageResource(R.drawable.icon_th_lived);
                    holder.playVideoImageView.setVisibility(View.VISIBLE);
                } else if (isAire) {
                    // 에어 공유 Live,VOD
                    imgUrl = ThumbnailUtil.getMediaThumbnail(summary.thumbnailUrl, ThumbnailUtil.MediaThumbnailType._400);
                    String vodType = StringUtils.nullStrToEmpty(summary.vodType, "");
                    if ("VODE".equals(vodType)) {
                        holder.playVideoImageView.setImageResource(R.drawable.icon_th_lived);
                        holder.playVideoImageView.setVisibility(View.VISIBLE);
                    } else if ("LVOD".equals(vodType)) {
                        holder.playVideoImageView.setImageResource(R.drawable.icon_th_lived);
                        holder.playVideoImageView.setVisibility(View.VISIBLE);
                    }
                } else if ("AVAT".equals(__objectType)) {
                    imgUrl = ThumbnailUtil.getMediaThumbnail(imgUrl, ThumbnailUtil.MediaThumbnailType._400);
                } else if (!(imgUrl.toLowerCase(Locale.US).contains(".gif") && imgUrl.contains("allerio.com"))) {
                    imgUrl = ThumbnailUtil.getTimelineListThumbnail(imgUrl, 300);
                }

                // If the thumbnail URL is null, nothing is loaded and the content image stays
                // hidden.
                if (imgUrl != null) {
                    // URLs from newsque.net reuse the play-icon view to show a different icon.
                    if (imgUrl.contains("newsque.net")) {
                        holder.playVideoImageView.setImageResource(R.drawable.icon_home_que);
                        holder.playVideoImageView.setVisibility(View.VISIBLE);
                    }

                    this.imageLoader.loadImage(holder.hompyImageContentImageView, imgUrl);
                    holder.hompyImageContentImageView.setVisibility(View.VISIBLE);
                }
            }

            // The click routes on serviceType. V opens the aire detail screen as VODE. K or L
            // opens it as LVOD through openDetail. Any other value opens the post detail screen
            // with homeId and identity.
            holder.hompyTopRelativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Logs the clicked card's size in pixels.
                    CommonUtil.loge("## AS ##", "width : " + view.getWidth() + " , height : " + view.getHeight());
                    if ("V".equals(serviceType)) {
                        DetailAireActivity.start(MinihompyLastedListAdapter.this.context, item.identity, "VODE");
                    } else if ("K".equals(serviceType) || "L".equals(serviceType)) {
                        openDetail(MinihompyLastedListAdapter.this.context, "LVOD", item, position);
                    } else {
                        DetailPostActivity.start(MinihompyLastedListAdapter.this.context, item.homeId, item.identity);
                    }
                }

                private void openDetail(@NonNull final Context context, @NonNull final String vodType, PostList item, int position) {
                    // FLAG_ACTIVITY_SINGLE_TOP reuses the detail activity if it is already at the
                    // top of the stack, instead of stacking a second copy.
                    DetailAireActivity.start(context, item.identity, vodType, Intent.FLAG_ACTIVITY_SINGLE_TOP);
                }
            });
        }
    }

    private String formatCount(String count) {
        String _count = count;
        // Values above 999 are capped for display: "1500" becomes "999+", while "42" stays "42". A
        // string that is not a number makes parseInt throw NumberFormatException.
        if (Integer.parseInt(count) > 999) {
            _count = "999+";
        } else {
            _count = String.valueOf(count);
        }
        return _count;
    }

    @Override
    public int getItemCount() {
        // A null list, for example after setDatas(null), counts as zero items.
        return this.postList == null ? 0 : this.postList.size();
    }

    public List<PostList> getPostlists() {
        // Returns the live list, not a copy. Changing it directly bypasses the notify calls.
        return postList;
    }

    // 스크롤시 추가 데이터가 있으면 생겨진다.
    public void addDatas(ArrayList<PostList> newPostLists) {
        // A null argument does nothing. After addAll, the inserted range starts at the old size.
        // For example, 10 existing items plus 5 new ones notify positions 10 through 14.
        if (newPostLists != null) {
            postList.addAll(newPostLists);
            notifyItemRangeInserted(postList.size() - newPostLists.size(), newPostLists.size());
        }
    }

    // identity가 같은 포스트를 찾아 아이템리스트에서 지워준다.
    public void deleteData(String identity) {
        // Collects every index whose identity matches, so duplicates are all removed. Items that
        // are null or have a null identity are skipped.
        List<Integer> delete = new ArrayList<>();
        for (int i = 0; i < postList.size(); i++) {
            final PostList item = postList.get(i);
            if (item != null && item.identity != null) {
                if (item.identity.equals(identity)) {
                    delete.add(i);
                }
            }
        }
        // Removes from the last match backward, so the earlier indices stay valid. With matches at
        // 2 and 5, index 5 is removed first, then index 2.
        for (ListIterator<Integer> iterator = delete.listIterator(delete.size()); iterator.hasPrevious(); ) {
            // i is a primitive int, so remove(int) deletes by position rather than looking for an
            // equal object.
            final int i = iterator.previous();
            postList.remove(i);
            notifyItemRemoved(i);
        }
    }

    // 처음 조회된 데이터를 셋팅해준다.
    public void setDatas(List<PostList> newPostLists) {
        // Replaces the list reference and redraws everything, with no per-item animation.
        this.postList = newPostLists;
        notifyDataSetChanged();
    }

}
