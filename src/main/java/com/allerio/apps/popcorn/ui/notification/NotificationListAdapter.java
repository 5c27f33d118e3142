/*
 * Binds a list of notice entries to list rows, each showing the sender's profile image, an HTML
 * message, the elapsed time and an optional content thumbnail. getView inflates or reuses a row
 * and keeps its views in a ViewHolder under a tag key. init then fills the row: the move-URL code
 * picks one of four thumbnail binders, and the notice item code decides where a tap on the row
 * leads. The first newCount positions are flagged as new. The data list and the new count are set
 * from outside, and chat invitations are reported through an optional listener.
 */
package com.allerio.apps.popcorn.ui.notification;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.allerio.apps.popcorn.model.notification.NoticeBasicInfoList;
import com.allerio.apps.popcorn.service.notification.NotiManager;
import com.allerio.apps.popcorn.ui.live.LiveViewFActivity;
import com.allerio.apps.popcorn.utils.NumberUtil;
import com.allerio.apps.popcorn.utils.ThumbnailUtil;
import com.allerio.apps.popcorn.utils.TimeUtils;
import com.pelridor.minihompy.R;
import com.weldedex.minihompy9.ui.common.ImageViewKt;
import com.weldedex.minihompy9.ui.detail.DetailAireActivity;
import com.weldedex.minihompy9.ui.main.page.hompy.HompyActivityKT;

import java.util.ArrayList;

import org.apache.commons.lang.StringUtils;

import timber.log.Timber;

public class NotificationListAdapter extends BaseAdapter {
    public static final String TAG = "NotificationListAdapter";

    private LayoutInflater inflater;
    private Context context;
    /**
     * Held by reference; while null the list is treated as empty, so getCount gives 0 and getItem
     * gives null.
     */
    private ArrayList<NoticeBasicInfoList> contentData;
    private OnChatInviteClickListener chatInviteClickListener = null;
    /**
     * Rows at positions below this value show the new icon; with 3, positions 0, 1 and 2 are
     * marked.
     */
    private int newCount;

    public NotificationListAdapter(Context context, LayoutInflater inflater) {
        this.context = context;
        this.inflater = inflater;
    }

    public ArrayList<NoticeBasicInfoList> getContentData() {
        return contentData;
    }

    /**
     * Stores the given list itself, without copying it and without calling notifyDataSetChanged.
     */
    public void setContentData(ArrayList<NoticeBasicInfoList> contentData) {
        this.contentData = contentData;
    }

    @Override
    public int getCount() {
        if(contentData != null) {
            return contentData.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        if(contentData != null) {
            return contentData.get(position);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an entry's id changes when entries before it are
        // added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(contentData == null) return null;
        ViewHolder holder;
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.notification_list_row, parent, false);
            holder = new ViewHolder();

            holder.border = (View) convertView.findViewById(R.id.noti_list_border);
            holder.newIcon = (View) convertView.findViewById(R.id.noti_list_new_icon);
            holder.profileImage = (ImageView) convertView.findViewById(R.id.noti_list_prof_iv);
            holder.title = (TextView) convertView.findViewById(R.id.noti_list_title);
            holder.date = (TextView) convertView.findViewById(R.id.noti_list_date);
            holder.contentImage = (ImageView) convertView.findViewById(R.id.noti_list_content_iv);

            // The holder is stored under a tag key rather than the plain tag and is read back
            // below for both fresh and recycled rows.
            convertView.setTag(R.integer.tag_common, holder);
        }
        holder = (ViewHolder) convertView.getTag(R.integer.tag_common);
        // If the list has shrunk below this position, the view is returned without being rebound.
        if(contentData.size() > position)
            init(position, holder, contentData.get(position), newCount > position);

        return convertView;
    }

    /**
     * Every view state is set explicitly because the holder may come from a recycled row that
     * showed another notice. Both listeners are replaced on each call and capture this call's
     * info, so taps act on the current entry.
     */
    public void init(int position, ViewHolder mHolder, final NoticeBasicInfoList info, boolean isNew) {
        if(isNew) {
            mHolder.newIcon.setVisibility(View.VISIBLE);
        } else {
            mHolder.newIcon.setVisibility(View.GONE);
        }


        String callType = info.getNoticeItemInfo().getMoveUrlCode();
        info.getNoticeItemInfo().getNoticeItemCode();

        //알림내용 설정
        try {
            // A failure while building the message is logged and leaves the title unchanged; an
            // empty message also leaves it unchanged.
            String contentStr = getNoticeMessage(info);
            if (StringUtils.isNotEmpty(contentStr))
                mHolder.title.setText(Html.fromHtml(contentStr));

        } catch (Exception e) {
            Timber.e(e);
        }

        // The registration date is parsed as a long outside the try block, so a non-numeric value
        // throws out of getView.
        mHolder.date.setText(TimeUtils.getElapsedTime(context, Long.parseLong(info.getRegDate())));

        String profileImage = ThumbnailUtil.getProfileImgUrl(info.getFromUser().getProfileImage());

        ImageViewKt.loadProfileImage(mHolder.profileImage, profileImage, R.drawable.thumb_basic);

        // Tapping the profile image opens the sender's hompy page.
        mHolder.profileImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HompyActivityKT.start(context, NumberUtil.parseLongOrNull(info.getFromUser().getUserNo()));
            }
        });

        //컨텐츠 썸네일 설정
        if("PHOT".equalsIgnoreCase(callType)) {
            // Codes are compared case-insensitively: PHOT builds the thumbnail from the sender and
            // content numbers, VODE, LVOD and LIVE share the media thumbnail path, AVAT adds a
            // background colour, and any other code hides the thumbnail.
            bindPhotoContent(info, mHolder);
        } else if("VODE".equalsIgnoreCase(callType) || "LVOD".equalsIgnoreCase(callType) || "LIVE".equalsIgnoreCase(callType)) {
            bindVideoContent(info, mHolder);
        } else if("AVAT".equalsIgnoreCase(callType)) {
            bindAvatarContent(info, mHolder);
        } else {
            bindDefaultContent(info, mHolder);
        }

        //클릭 이벤트 설정
        mHolder.border.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The listed codes and the default case both open the detail screen with the
                // content number and type code and FLAG_ACTIVITY_SINGLE_TOP; code 101 opens the
                // sender's hompy instead.
                switch (info.getNoticeItemInfo().getNoticeItemCode()) {
                    case 501:
                    case 503:
                    case 504:
                    case 901:
                    case 1001:
                    case 1101:
                    case 1601:
                    case 1701:
                    case 1803:
                    case 1804:{
                        String contentNo = info.getNoticeContent().getContentNo();
                        String contentTypeCode = info.getNoticeContent().getContentTypeCode();

                        DetailAireActivity.start(context, contentNo, contentTypeCode, Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        break;
                    }
                    case 101:
                        HompyActivityKT.start(context, NumberUtil.parseLongOrNull(info.getFromUser().getUserNo()));
                        break;
                    case 403:
                    case 1902:
                        // The content number must parse as an integer, and the live screen is
                        // started only through startIfBroadcastStatusA.
                        LiveViewFActivity.startIfBroadcastStatusA(context, Integer.valueOf(info.getNoticeContent().getContentNo()),false);
                        break;
                    case 1901:
                        // With no registered listener, tapping a 1901 row does nothing.
                        if (chatInviteClickListener!=null)
                            chatInviteClickListener.onChatInviteClick();
                        break;
                    default: {
                        String contentNo = info.getNoticeContent().getContentNo();
                        String contentTypeCode = info.getNoticeContent().getContentTypeCode();

                        DetailAireActivity.start(context, contentNo, contentTypeCode, Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    }
                    break;
                }
            }
        });
    }

    class ViewHolder {
        View border;
        View newIcon;
        ImageView profileImage;
        TextView title;
        TextView date;
        ImageView contentImage;
    }

    public interface OnChatInviteClickListener {
        void onChatInviteClick();
    }

    public void setNewCount(int newCount) {
        this.newCount = newCount;
    }


    private void bindVideoContent(NoticeBasicInfoList info, ViewHolder holder) {
        holder.profileImage.setVisibility(View.VISIBLE);
        holder.date.setVisibility(View.VISIBLE);
        holder.contentImage.setVisibility(View.VISIBLE);
        // Clearing the background matters because a recycled avatar row would otherwise keep its
        // background colour here.
        holder.contentImage.setBackgroundResource(0);

        String thumbnailUrl = ThumbnailUtil.getMediaThumbnail(info.getNoticeContent().getContentImage(), ThumbnailUtil.MediaThumbnailType._167);
        ImageViewKt.loadNoRound(holder.contentImage, thumbnailUrl, ImageView.ScaleType.CENTER_CROP, R.dimen.notification_content_image_size, R.dimen.notification_content_image_size);
    }

    private void bindAvatarContent(NoticeBasicInfoList info, ViewHolder holder) {
        holder.profileImage.setVisibility(View.VISIBLE);
        holder.date.setVisibility(View.VISIBLE);
        holder.contentImage.setVisibility(View.VISIBLE);
        // The colour stays on the view until another binder clears it with
        // setBackgroundResource(0).
        holder.contentImage.setBackgroundColor(context.getResources().getColor(R.color.avatar_bg));

        String thumbnailUrl = ThumbnailUtil.getMediaThumbnail(info.getNoticeContent().getContentImage(), ThumbnailUtil.MediaThumbnailType._167);
        ImageViewKt.loadNoRound(holder.contentImage, thumbnailUrl, ImageView.ScaleType.CENTER_CROP, R.dimen.notification_content_image_size, R.dimen.notification_content_image_size);
    }

    private void bindDefaultContent(NoticeBasicInfoList info, ViewHolder holder) {
        holder.profileImage.setVisibility(View.VISIBLE);
        holder.date.setVisibility(View.VISIBLE);
        // Hidden so the row takes no thumbnail space; the background is still cleared for later
        // reuse of this view.
        holder.contentImage.setVisibility(View.GONE);
        holder.contentImage.setBackgroundResource(0);
    }

    private void bindPhotoContent(NoticeBasicInfoList info, ViewHolder holder) {
        holder.profileImage.setVisibility(View.VISIBLE);
        holder.date.setVisibility(View.VISIBLE);
        holder.contentImage.setVisibility(View.VISIBLE);
        holder.contentImage.setBackgroundResource(0);

        // Photo thumbnails are built from the sender's user number and the content number, not
        // from the content image field that the video and avatar binders use.
        String thumbnailUrl = ThumbnailUtil.getStoryImgUrl(info.getFromUser().getUserNo(),
                info.getNoticeContent().getContentNo(),
                ThumbnailUtil.StoryImgType._200);
        ImageViewKt.loadNoRound(holder.contentImage, thumbnailUrl, ImageView.ScaleType.CENTER_CROP, R.dimen.notification_content_image_size, R.dimen.notification_content_image_size);
    }

    private String getNoticeMessage(NoticeBasicInfoList info) {

        try {
            // A null info or item info yields the empty string. Any exception, such as one from a
            // null sender or content, is logged and also yields the empty string.
            if(info != null && info.getNoticeItemInfo() != null) {
                return NotiManager.getAllMsgString(context,
                        info.getFromUser().getNickName(),
                        Integer.valueOf(info.getNoticeItemInfo().getNoticeItemCode()),
                        "",
                        2,
                        info.getNoticeContent().getContentTypeCode(),
                        info.getNoticeContent().getContentRegNickName(),
                        0);
            }
        } catch (Exception e) {
            Timber.e(e);
        }
        return "";
    }

    public void setOnChatInviteClickListener(OnChatInviteClickListener listener) {
        chatInviteClickListener = listener;
    }

}
