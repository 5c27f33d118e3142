/*
 * List adapter for chat room members that binds each RoomJoinUsers row's profile image, name and
 * add-friend button, plus a selection marker in select mode. getView reuses a ViewHolder stored on
 * the row and rebinds every listener for the current row, since rows are recycled. Outside select
 * mode, tapping a profile starts HompyActivityKT. The add-friend button queries the friend status
 * and opens a dialog chosen by it. Select mode, switched by setSelectMode, keeps a map from user
 * number to "true" or "false" that row taps toggle and getSelectedItem exposes.
 */
package com.allerio.apps.popcorn.ui.chat.roomjoinuser;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.allerio.apps.popcorn.ChocoApplication;
import com.allerio.apps.popcorn.db.message.DBTblRoomUserApi;
import com.allerio.apps.popcorn.model.message.RoomJoinUsers;
import com.allerio.apps.popcorn.model.message.RoomUser;
import com.allerio.apps.popcorn.ui.address.controller.PeopleRequest;
import com.allerio.apps.popcorn.ui.chat.common.ListAdapter;
import com.allerio.apps.popcorn.utils.ThumbnailUtil;
import com.allerio.apps.popcorn.utils.ToastManager;
import com.pelridor.minihompy.R;
import com.common.network.RestCallback;
import com.weldedex.minihompy.ilchon.data.FriendStatusData;
import com.weldedex.minihompy9.ui.common.ImageViewKt;
import com.weldedex.minihompy9.ui.main.page.hompy.HompyActivityKT;

import java.util.HashMap;

import org.apache.commons.lang.StringUtils;

public class ChatRoomJoinUserListAdapter extends ListAdapter<RoomJoinUsers> {
    private Activity activity;
    public static final String TRUE_VALUE = "true";
    public static final String FALSE_VALUE = "false";
    private boolean selectMode = false ;
    /**
     * Keyed by the user number as a string; a "false" value and a missing key both mean not
     * selected.
     */
    private HashMap<String , String> selectedItems ;
    static class ViewHolder {
        LinearLayout chatMemberItem;
        ImageView profile;
        Button selectButton ;
        TextView nickname;
        View addFriendButton;

        private ViewHolder() {}
    }

    public ChatRoomJoinUserListAdapter(Context context, int layout) {
        super(context, layout);
        activity = (Activity) context;
        selectedItems = new HashMap<>();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final ViewHolder holder;
        if (convertView==null) {
            convertView = mLinflater.inflate(mListLayout, parent,false);
            holder = new ChatRoomJoinUserListAdapter.ViewHolder();
            holder.chatMemberItem = (LinearLayout)convertView.findViewById(R.id.chat_member_item) ;
            holder.selectButton = (Button)convertView.findViewById(R.id.select_btn) ;
            holder.profile = (ImageView) convertView.findViewById(R.id.profile);
            holder.addFriendButton = convertView.findViewById(R.id.add_friend_btn);
            holder.nickname = (TextView)convertView.findViewById(R.id.nickname);
            // The holder is kept under the tag_common key; the profile view reuses the same key
            // for its RoomUser, which the click listener reads back.
            convertView.setTag(R.integer.tag_common, holder);

        } else {
            holder = (ChatRoomJoinUserListAdapter.ViewHolder)convertView.getTag(R.integer.tag_common);
        }

        final String userNo = String.valueOf(mData.get(position).getRoomUser().getUserNo()) ;
        final RoomUser roomUser = mData.get(position).getRoomUser();
        holder.profile.setTag(R.integer.tag_common, roomUser);
        if(!selectMode) // 멤버 선택 모드 일때에는 프로필 이미지 터치효과 없어야 함.
        {
            holder.profile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RoomUser tag = (RoomUser) v.getTag(R.integer.tag_common);
                    // Only a nonempty block type acts: "X" or "W" shows the withdrawal toast, and
                    // any other value starts HompyActivityKT with the user number as a long. An
                    // empty or null type does nothing.
                    if(StringUtils.isNotEmpty(tag.getBlockType())){
                        if(tag.getBlockType().equals("X") || tag.getBlockType().equals("W"))  {
                            ToastManager.showCardToast(activity, R.string.str_common_withdrawal);
                    }else {
                        HompyActivityKT.start(mContext, Long.valueOf(Integer.valueOf(tag.getUserNo()).longValue()));
                    }
                    }

                }
            });
        }
        else{
            holder.profile.setOnClickListener(null);
            holder.profile.setFocusable(false);
            holder.profile.setClickable(false);
        }
        loadProfile(roomUser.getUserThumbnail() , holder.profile);

        // The name column follows the room user sort order: the nickname when that order is
        // "nickname", otherwise the memo.
        if("nickname".equals(DBTblRoomUserApi.getSelectOrder())) {
            holder.nickname.setText(roomUser.getNickname());
        } else {
            holder.nickname.setText(roomUser.getMemo());
        }
        // The add-friend button is hidden for a member with no tid, for the current user, for a
        // member whose ilchon flag is "true", and in select mode.
        final String tid = roomUser.getTid();

        //일촌 추가 버튼
        if (tid == null || tid.equals(ChocoApplication.getInstance().getUserTid()) || roomUser.getIsIlchon().equals(TRUE_VALUE) || selectMode){
            holder.addFriendButton.setVisibility(View.GONE);
        }else {
            holder.addFriendButton.setVisibility(View.VISIBLE);
        }
        // The listener is set even when the button is hidden, and it uses the tid and roomUser
        // captured for this row.
        holder.addFriendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RestCallback callback = new RestCallback<FriendStatusData>(mContext, false) {
                    @Override
                    public void onSuccess(FriendStatusData result) {
                        handleFriendStatus(result);
                    }

                    public void handleFriendStatus(FriendStatusData data){
                        String friendStatus = data.friendStatus;
                        // Status "T" and "F" open the two already-ilchon dialogs and "N" opens the
                        // request dialog; any other status does nothing.
                        if(friendStatus.equals("T")) {
                            PeopleRequest.getInstance().requestAlreadyIlchonDialog(mContext, tid, roomUser.getNickname());
                        } else if(friendStatus.equals("F")) {
                            PeopleRequest.getInstance().receiveAlreadyIlchonDialog(mContext, tid, roomUser.getNickname());
                        } else if(friendStatus.equals("N")) {
                            PeopleRequest.getInstance().requestDialog(mContext, tid, null, null);
                        }
                    }
                };

                PeopleRequest.getInstance().getFriendstatus(tid, callback);
            }
        });
        // 멤버 선택 모드...
        if(selectMode){
            // The marker is shown and this row's entry is normalised first: a "true" stays, while
            // a "false" entry is removed, so a newly shown member starts unselected.
            holder.selectButton.setVisibility(View.VISIBLE);

            // 처음 추가 되는 아이템은 선택되지 않도록 ...
            if(TRUE_VALUE.equals(selectedItems.get(userNo))){
                selectedItems.put(userNo , TRUE_VALUE);
            }else{
                selectedItems.remove(userNo);
            }

            boolean isSelectedUserNo = false;
            if(selectedItems.get(userNo) != null){
                isSelectedUserNo = selectedItems.get(userNo).equals(TRUE_VALUE);
            }

            holder.selectButton.setSelected(isSelectedUserNo);

            // The marker itself takes no touches; the whole row toggles instead, so the tap area
            // is the full item.
            holder.selectButton.setClickable(false);
            holder.selectButton.setFocusable(false);
            holder.chatMemberItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // select 아이템 리.아.쿼 하지 말고 해당 View 의 Pressed 처리
                    toggleSelection(holder , userNo);
                }
            });

        }else{
            holder.selectButton.setVisibility(View.GONE);
        }
        return convertView;
    }
    // 멤버 선택 해제 처리..
    private void toggleSelection(ViewHolder viewHolder , String userId){
        // Flips the entry: "true" becomes "false", and "false" or missing becomes "true". For user
        // "12", the first tap stores "true" and the second "false", which the next bind removes.
        if ( selectedItems.get(userId) !=null && selectedItems.get(userId).equals(TRUE_VALUE)){
            selectedItems.put(userId , FALSE_VALUE);
            viewHolder.selectButton.setSelected(false);
        } else{
            selectedItems.put(userId , TRUE_VALUE);
            viewHolder.selectButton.setSelected(true);
        }
    }


    private void loadProfile(String urlPath, ImageView profileView) {
        ImageViewKt.loadProfileImage(profileView, ThumbnailUtil.getProfileImgUrl(urlPath), R.drawable.ic_chat_member_item_no_profile);
    }
    public void setSelectMode(boolean selectMode){
        // Switching mode in either direction drops all selections and redraws the rows.
        this.selectMode = selectMode;
        if(selectedItems != null){
            selectedItems.clear();
        }
        this.notifyDataSetChanged();
    }
    public HashMap<String , String> getSelectedItem(){
        // Returns the live map, which may still hold "false" entries, so callers must check each
        // value, not just the keys.
        return this.selectedItems;
    }
    public boolean getSelectMode(){
        return this.selectMode;
    }
}
