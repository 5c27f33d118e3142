/*
 * Binds avatar list items into grid rows. Each row caches its child views in a holder, then shows
 * either a thumbnail or an encoding notice, shows an unavailable notice based on the renew flag,
 * and shows a play icon for animated or user avatar types. One selected position, set from
 * outside, paints that row's background white and hides its play icon. Changing the selection
 * redraws the whole list.
 */
package com.allerio.apps.popcorn.ui.chat.chatroom;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.allerio.apps.popcorn.model.avatar.AvatarListItem;
import com.allerio.apps.popcorn.ui.chat.common.ListAdapter;
import com.allerio.apps.popcorn.utils.AvatarUtil;
import com.allerio.apps.popcorn.utils.ThumbnailUtil;
import com.pelridor.minihompy.R;
import com.weldedex.minihompy9.ui.common.ImageViewKt;

import io.netty.util.internal.StringUtil;

public class AvatarAdapter extends ListAdapter<AvatarListItem> {
    private String logTag = "AvatarAdapter";
    public static final int DEFAULT_SELECT_POSITION = -1;
    /**
     * -1 matches no row, so by default nothing is highlighted.
     */
    private int selectPosition = DEFAULT_SELECT_POSITION;
    private Context context;

    public AvatarAdapter(Context context, int layoutId) {
        super(context, layoutId);
        this.context = context;
    }

    /**
     * Holder kept on each inflated row, so the findViewById lookups run once per view instead of
     * on every bind.
     */
    class ViewHolder {
        View background; // 아이템 뒷배경
        ImageView image; // 아이템 이미지
        ImageView playIcon; // 플레이 아이콘
        TextView encodingText; // 인코딩중 문구
        TextView unavailableText; // 리뉴얼중 문구

    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = mLinflater.inflate(mListLayout, parent, false);
            ViewHolder holder = new ViewHolder();
            holder.background = view.findViewById(R.id.avatar_image_bg);
            holder.image = (ImageView) view.findViewById(R.id.avatar_image);
            holder.playIcon = (ImageView) view.findViewById(R.id.avatar_play_icon);
            holder.encodingText = (TextView) view.findViewById(R.id.avatar_now_encoding);
            holder.unavailableText = (TextView) view.findViewById(R.id.avatar_unavailable);
            // Stored under the tag_common key. The getTag call further down uses the same key for
            // both new and recycled views.
            view.setTag(R.integer.tag_common, holder);
        }

        ViewHolder holder = (ViewHolder) view.getTag(R.integer.tag_common);
        AvatarListItem avatar = mData.get(position);

        // A null or empty thumb path shows the encoding notice instead of loading an image.
        if ( StringUtil.isNullOrEmpty(avatar.getThumb())) {
            holder.encodingText.setVisibility(View.VISIBLE);
        } else {
            holder.encodingText.setVisibility(View.GONE);
            ImageViewKt.loadNoRound(holder.image,  ThumbnailUtil.getMediaThumbnail(avatar.getThumb(), ThumbnailUtil.MediaThumbnailType._167),
                    ImageView.ScaleType.FIT_CENTER);
        }

        // A null renew value or "Y" counts as available. Any other value, for example "N", shows
        // the unavailable notice.
        if (avatar.getRenew() == null || avatar.getRenew().equals("Y")) {
            holder.unavailableText.setVisibility(View.GONE);
        } else {
            holder.unavailableText.setVisibility(View.VISIBLE);
        }

        // The selected row always gets a white background and no play icon. Other rows show the
        // play icon when either the APNG check or the user-avatar type check passes; both use the
        // same drawable.
        if (position == selectPosition) {
            holder.background.setBackgroundColor(context.getResources().getColor(R.color.white));
            holder.playIcon.setVisibility(View.GONE);
        } else {
            holder.background.setBackgroundColor(context.getResources().getColor(R.color.avatar_bg));
            if (AvatarUtil.getIsAPNG(avatar.getAvtType(), avatar.getAvtType1())) {
                holder.playIcon.setImageResource(R.drawable.ico_apng_avata_left);
                holder.playIcon.setVisibility(View.VISIBLE);
            } else if (AvatarUtil.getIsUserAvatarType1(avatar.getAvtType1())) {
                holder.playIcon.setImageResource(R.drawable.ico_apng_avata_left);
                holder.playIcon.setVisibility(View.VISIBLE);
            } else {
                holder.playIcon.setVisibility(View.GONE);
            }
        }
        return view;
    }

    public int getSelectPosition() {
        return selectPosition;
    }

    /**
     * Every row is rebuilt through notifyDataSetChanged. Pass DEFAULT_SELECT_POSITION to clear the
     * highlight.
     */
    public void setSelectPosition(int position) {
        this.selectPosition = position;
        notifyDataSetChanged();
    }

}
