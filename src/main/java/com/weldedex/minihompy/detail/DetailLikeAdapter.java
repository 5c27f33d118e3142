/*
 * Shows users who liked an item as profile thumbnails in a RecyclerView. Each row's holder carries
 * a ProfileThumb, whose image loads the liker's small profile picture and, on tap, opens that
 * liker's hompy by identity, or shows a toast if the identity is empty. Lists are appended or
 * cleared through addLikeListData, and single new likes are put first through addLikeData.
 */
package com.weldedex.minihompy.detail;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.allerio.apps.popcorn.ui.hompy.HompyActivity;
import com.allerio.apps.popcorn.utils.TerminalInfo;
import com.allerio.apps.popcorn.utils.ToastManager;
import com.pelridor.minihompy.R;
import com.weldedex.minihompy.detail.data.LikeItemData;
import com.weldedex.minihompy9.ui.common.ImageViewKt;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class DetailLikeAdapter extends RecyclerView.Adapter {
    private Context context;
    private LayoutInflater inflater;
    private List<LikeItemData> likeItems;
    private int likeCount;

    public DetailLikeAdapter(Context context, LayoutInflater inflater) {
        this.context = context;
        this.inflater = inflater;
        likeItems = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        ViewGroup itemView = (ViewGroup) inflater.inflate(R.layout.detail_view_good_weldedex, parent,false);
        LikeViewHolder likeViewHolder = new LikeViewHolder(itemView);

        likeViewHolder.profileThumb = new ProfileThumb();
        likeViewHolder.profileThumb.thumbView = (ImageView) itemView.findViewById(R.id.like_profile_thumb);
        // The holder is also stored on the row view under R.integer.tag_common so code holding
        // only the view can reach it.
        itemView.setTag(R.integer.tag_common, likeViewHolder);

        return likeViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof LikeViewHolder) {
            LikeViewHolder likeViewHolder = (LikeViewHolder) holder;

            // Skips binding when the position is past the end of the list.
            if (likeItems.size() <= position) {
                return;
            }
            LikeItemData.Liker liker = likeItems.get(position).liker;
            String identity = liker.identity;

            bindLiker(likeViewHolder.profileThumb, liker, identity, position);
        }
    }

    @Override
    public int getItemCount() {
        return likeItems != null ? likeItems.size() : 0;
    }

    /**
     * Returns the adapter's live list rather than a copy, so changes made through it aren't
     * followed by a notify.
     */
    public List<LikeItemData> getRawDatas() {
        return likeItems;
    }

    class LikeViewHolder extends RecyclerView.ViewHolder {
        ProfileThumb profileThumb;

        public LikeViewHolder(View itemView) {
            super(itemView);
        }
    }

    class ProfileThumb {
        ImageView thumbView;
    }

    /**
     * Sets a new click listener on every bind, so a recycled thumbnail opens the liker now shown
     * in it, not a previous one.
     */
    private void bindLiker(ProfileThumb profileThumb, LikeItemData.Liker liker, final String identity, int position) {
        String thumbUrl = TerminalInfo.DataUtil.getSmallProfileThumbImageUrl(liker.image);
        ImageViewKt.loadProfileImage(profileThumb.thumbView, thumbUrl, R.drawable.thumb_basic);
        profileThumb.thumbView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringUtils.isEmpty(identity)) {
                    ToastManager.showToast(context, context.getString(R.string.str_allerio_member_not_integrated));
                } else {
                    HompyActivity.startFromThumbNail(context, null, identity);
                }
            }
        });
    }

    /**
     * A null list clears every item; otherwise the items are appended after the existing ones.
     * Passing isNotify false lets the caller refresh later.
     */
    public void addLikeListData(List<LikeItemData> likeItems, boolean isNotify) {
        if (likeItems == null) {
            this.likeItems.clear();
        } else {
            this.likeItems.addAll(likeItems);
        }
        if(isNotify)	notifyDataSetChanged();
    }

    /**
     * Puts the newest like at index 0 and refreshes the whole list.
     */
    public void addLikeData(LikeItemData likeItem) {
        this.likeItems.add(0, likeItem);
        notifyDataSetChanged();
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }
}
