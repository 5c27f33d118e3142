/*
 * Backs a list of users who liked a piece of content, one row per GoodnReplyGoodInfoList, with a
 * profile thumbnail, a nickname and an add-friend button. The owning screen fills the list through
 * setContentData, which appends or clears on null, and through addLikeData, which prepends.
 * getView binds each row through a ViewHolder stored in a keyed view tag and wires three click
 * paths. Tapping a row opens the user's hompy directly, while tapping the thumbnail first asks the
 * server for a home id through openHompyByUserNo. Tapping the add-friend button fetches the friend
 * status and opens the matching PeopleRequest dialog.
 */
package com.allerio.apps.popcorn.ui.detailview.reactionlistpager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.allerio.apps.popcorn.ChocoApplication;
import com.allerio.apps.popcorn.command.base.DefaultResultListener;
import com.allerio.apps.popcorn.command.hompy.HompyGetHomeIdCommand;
import com.allerio.apps.popcorn.model.hompy.HompyGetHomeIdResult;
import com.allerio.apps.popcorn.model.reply.GoodnReplyGoodInfoList;
import com.allerio.apps.popcorn.ui.address.controller.PeopleRequest;
import com.allerio.apps.popcorn.utils.NumberUtil;
import com.allerio.apps.popcorn.utils.TerminalInfo;
import com.allerio.apps.popcorn.utils.ToastManager;
import com.pelridor.minihompy.R;
import com.common.network.RestCallback;
import com.weldedex.lib.ui.ProgressDialog;
import com.weldedex.minihompy.ilchon.data.FriendStatusData;
import com.weldedex.minihompy9.ui.common.ImageViewKt;
import com.weldedex.minihompy9.ui.main.page.hompy.HompyActivityKT;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class LikeListAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;

    /**
     * The single list the adapter reads for count and items; getmContentData and getRawDatas
     * return this same list, so changes made through them show after the next
     * notifyDataSetChanged.
     */
    private ArrayList<GoodnReplyGoodInfoList> contentData;

    public LikeListAdapter(Context context, LayoutInflater inflater) {
        super();
        this.context = context;
        this.inflater = inflater;
        contentData = new ArrayList<>();
    }

    public ArrayList<GoodnReplyGoodInfoList> getmContentData() {
        return contentData;
    }

    /**
     * Non-null data is appended after the current rows, which is how later pages stack up; passing
     * null is the only way to empty the list. Neither branch notifies, so the caller must call
     * notifyDataSetChanged afterwards.
     */
    public void setContentData(List<GoodnReplyGoodInfoList> data) {
        if (data != null) {
            this.contentData.addAll(data);
        } else {
            this.contentData.clear();
        }
    }

    /**
     * The new like is inserted at index 0 so it shows at the top; passing isNotify false lets a
     * caller make several inserts before one redraw.
     */
    public void addLikeData(GoodnReplyGoodInfoList data, boolean isNotify) {
        contentData.add(0, data);
        if (isNotify) {
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return contentData.size();
    }

    @Override
    public GoodnReplyGoodInfoList getItem(int position) {
        return contentData.get(position);
    }

    /**
     * The row position serves as the id, so ids shift whenever addLikeData inserts at the top.
     */
    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    public List<GoodnReplyGoodInfoList> getRawDatas() {
        return contentData;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.like_list_item, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.profileImage = (ImageView) convertView.findViewById(R.id.list01_imageView);
            viewHolder.nicknameText = (TextView) convertView.findViewById(R.id.list01_text01);
            viewHolder.statusText = (TextView) convertView.findViewById(R.id.list01_text02);
            viewHolder.checkButton = (ImageView) convertView.findViewById(R.id.list01_check_button);
            viewHolder.addFriendButton = (ImageView) convertView.findViewById(R.id.addFriendImgView);
            // The sympathize view in the row layout is hidden once at inflation, and recycled rows
            // keep it hidden.
            View sympathizeImage = convertView.findViewById(R.id.list01_text03);
            sympathizeImage.setVisibility(View.GONE);
            // The holder is kept under the R.integer.tag_common key so that the row click listener
            // can read it back from the clicked view.
            convertView.setTag(R.integer.tag_common, viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag(R.integer.tag_common);
        }

        // Rewritten on every bind because recycled rows move between positions; the row click
        // listener reads this value to find the current item.
        viewHolder.position = position;
        final GoodnReplyGoodInfoList data = getItem(position);
        String image = data.getUserProfileImageUrl();
        image = TerminalInfo.DataUtil.getSmallProfileThumbImageUrl(image);
        ImageViewKt.loadProfileImage(viewHolder.profileImage, image, R.drawable.thumb_basic);

        final String tid = data.getTid();
        final String nickname = data.getUserNickName();
        viewHolder.nicknameText.setText(nickname);
        viewHolder.statusText.setVisibility(View.GONE);
        viewHolder.profileImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                openHompyByUserNo(data.getUserNo());
            }
        });

        // Each branch sets visibility explicitly because a recycled row may still carry the
        // previous row's state.
        viewHolder.checkButton.setVisibility(View.GONE);
        // The button shows only for a non-null tid that is neither the signed-in user's tid nor
        // flagged as a friend by the fragment's checkMyFriend; a null tid hides it.
        if (tid != null) {
            if (tid.equals(ChocoApplication.getInstance().getUserTid()) || data.isFriend()) {
                viewHolder.addFriendButton.setVisibility(View.GONE);
            } else {
                viewHolder.addFriendButton.setVisibility(View.VISIBLE);
            }
        } else {
            viewHolder.addFriendButton.setVisibility(View.GONE);
        }

        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The item is looked up through the holder's latest position rather than the one
                // captured when the listener was created, so a recycled row opens the user it
                // currently shows.
                ViewHolder viewHolder = (ViewHolder) v.getTag(R.integer.tag_common);
                GoodnReplyGoodInfoList data = getItem(viewHolder.position);
                HompyActivityKT.start(context, NumberUtil.parseLongOrNull(data.getUserNo()));
            }

        });

        viewHolder.addFriendButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The returned status picks the dialog: "T" and "F" open the two already-ilchon
                // dialogs and "N" opens a new request dialog, while any other value does nothing.
                // It uses the tid and nickname captured at bind time.
                RestCallback<FriendStatusData> callback = new RestCallback<FriendStatusData>(context, false) {

                    @Override
                    public void onSuccess(FriendStatusData result) {
                        handleFriendStatus(result);
                    }

                    public void handleFriendStatus(FriendStatusData param) {
                        String friendStatus = param.friendStatus;
                        if (friendStatus.equals("T")) {
                            PeopleRequest.getInstance().requestAlreadyIlchonDialog(context, tid, nickname);
                        } else if (friendStatus.equals("F")) {
                            PeopleRequest.getInstance().receiveAlreadyIlchonDialog(context, tid, nickname);
                        } else if (friendStatus.equals("N")) {
                            PeopleRequest.getInstance().requestDialog(context, tid, null, null);
                        }
                    }

                };
                PeopleRequest.getInstance().getFriendstatus(tid, callback);
            }
        });

        return convertView;
    }

    /**
     * A null or empty userNo returns without a request. Otherwise the home id command runs with a
     * userno parameter. A result code of 100 with a non-empty user tid opens the hompy for the
     * parsed userNo, while any other code or a missing tid shows a not-integrated toast. A null
     * result only hides the progress screen, and cancel and failure do nothing.
     */
    private void openHompyByUserNo(String userNo) {
        if (StringUtils.isEmpty(userNo)) {
            return;
        }

        DefaultResultListener listener = new DefaultResultListener() {

            @Override
            public void onCancel() {
            }

            @Override
            public void onFail() {
            }

            @Override
            public void onResult(Object result) {
                handleHomeIdResult((HompyGetHomeIdResult) result);
            }

            public void handleHomeIdResult(HompyGetHomeIdResult result) {
                ProgressDialog.hideWeldedexProgressScreen(ChocoApplication.getInstance());
                if (result != null) {
                    if (result.getResultCodeInt() == 100) {
                        if (result.getResultData() != null && StringUtils.isNotEmpty(result.getResultData().getUserTid())) {
                            HompyActivityKT.start(context, NumberUtil.parseLongOrNull(userNo));
                        } else {
                            ToastManager.showToast(context, context.getString(R.string.str_allerio_member_not_integrated));
                        }
                    } else {
                        ToastManager.showToast(context, context.getString(R.string.str_allerio_member_not_integrated));
                    }
                }

            }
        };

        HompyGetHomeIdCommand command = new HompyGetHomeIdCommand(listener, context, HompyGetHomeIdResult.class, false);
        command.add("userno", userNo);
        command.execute();
    }

    /**
     * Caches one row's views plus the position it was last bound to, so getView skips repeated
     * findViewById lookups.
     */
    class ViewHolder {
        ImageView profileImage;
        TextView nicknameText;
        TextView statusText;
        ImageView checkButton;
        ImageView addFriendButton;

        int position;
    }
}
