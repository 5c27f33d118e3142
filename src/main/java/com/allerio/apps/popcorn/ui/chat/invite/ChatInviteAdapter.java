/*
 * Binds the friend list of the chat invite screen to a RecyclerView. When the list is null or
 * empty it shows a single placeholder row quoting the current search text; otherwise it shows one
 * selectable row per friend. Selection state lives in the hosting ChatInviteActivity's
 * memberCheckMap and primaryCheckMap, and each bind copies it into checkHashMap. Tapping a row's
 * select button or name flips that state in both places and has the activity add or remove the
 * member's view and notify other lists. A bind never marks a user number from mBlockList as
 * checked.
 */
package com.allerio.apps.popcorn.ui.chat.invite;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.allerio.apps.popcorn.ui.address.common.CommonFriendAdapter;
import com.allerio.apps.popcorn.ui.address.viewholder.CommonMobileConfirmViewHolder;
import com.allerio.apps.popcorn.utils.ThumbnailUtil;
import com.allerio.apps.popcorn.utils.ToastManager;
import com.allerio.apps.popcorn.utils.Utility;
import com.pelridor.minihompy.R;
import com.weldedex.minihompy.ilchon.data.IlchonAllData;
import com.weldedex.minihompy9.ui.common.ImageViewKt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class ChatInviteAdapter extends CommonFriendAdapter {

    /**
     * Keyed by profile identity; values are TRUE_VALUE or FALSE_VALUE, and a missing entry and a
     * false entry both mean unchecked.
     */
    public HashMap<String, String> checkHashMap;
    private Activity activity;
    private List<IlchonAllData.FriendList> friends;
    private int listType;
    public ArrayList<String> mBlockList;
    public static final int TYPE_NO_ILCHON = 0;
    public static final int TYPE_ILCHON_BODY = 1;
    public static String TRUE_VALUE = "true";
    public static String FALSE_VALUE = "false";

    public ChatInviteAdapter(Activity activity_, List<IlchonAllData.FriendList> friends_, int listType_, ArrayList<String> mBlockList_) {

        this.activity = activity_;
        this.friends = friends_;
        this.listType = listType_;
        this.checkHashMap = new HashMap();
        // Starts empty so that isBlocked works on a fresh adapter; a non-empty list passed in
        // replaces it by reference.
        this.mBlockList = new ArrayList();
        if (mBlockList_ != null && mBlockList_.size() != 0)
            this.mBlockList = mBlockList_;
        if (activity instanceof ChatInviteActivity) {
            ChatInviteActivity temp = (ChatInviteActivity) activity;
            // For start types 2 and 3, an empty member map is pointed at the primary map object
            // itself, so later puts and removes on either map are seen through both.
            if ((temp.getStartType() == 2 ||
                    temp.getStartType() == 3) &&
                    temp.primaryCheckMap.size() > 0 && temp.memberCheckMap.size() == 0)
                temp.memberCheckMap = temp.primaryCheckMap;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Type 0 is the empty-list placeholder and type 1 is a friend row; any other value throws.
        switch (viewType) {
            case TYPE_NO_ILCHON:
                View itemNoIlchon = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.common_mobile_confirm_layout, parent, false);
                return new CommonMobileConfirmViewHolder(itemNoIlchon);
            case TYPE_ILCHON_BODY:
                View itemIlchonBody = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.chat_invite_item_layout, parent, false);
                return new ChatInviteItemViewHolder(itemIlchonBody);
            default: {
                throw new RuntimeException("there is no Type");
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof CommonMobileConfirmViewHolder)
            onBindViewHolderNoIlchon((CommonMobileConfirmViewHolder) holder, position);
        else if (holder instanceof ChatInviteItemViewHolder)
            onBindViewHolderIIlchonBody((ChatInviteItemViewHolder) holder, position);
    }

    /**
     * The position is unused, and the text comes from the activity's current search, so the host
     * must be a ChatInviteActivity, as it must for every cast below.
     */
    public void onBindViewHolderNoIlchon(CommonMobileConfirmViewHolder viewHolder, int pos) {
        String equalSign = ((ChatInviteActivity) activity).searchText();
        viewHolder.infoText.setText(String.format(activity.getString(R.string.str_not_ilchon), equalSign));
        viewHolder.confirmBtn.setVisibility(View.GONE);
    }

    private boolean hasOnlyFriendId(IlchonAllData.FriendList friends) {
        return StringUtils.isEmpty(friends.userNo) && StringUtils.isNotEmpty(friends.friendId);
    }

    private boolean hasOnlyUserNo(IlchonAllData.FriendList friends) {
        return StringUtils.isNotEmpty(friends.userNo) && StringUtils.isEmpty(friends.friendId);
    }

    public void onBindViewHolderIIlchonBody(ChatInviteItemViewHolder holder, int pos) {
        // Body rows come after the placeholder count, which is 1 only when there are no friends,
        // so whenever a body row exists the offset is 0 and position equals pos.
        final int position = pos - getNoIlchonCount();
        final IlchonAllData.FriendList friend = friends.get(position);
        boolean isViewVisible = false;

        holder.memberNameText.setText(friend.profile.nickname + String.format(activity.getString(R.string.minihompy_ichon_title), friend.profile.name));

        String url = ThumbnailUtil.getProfileImgUrl(friend.profile.image);
        ImageViewKt.loadProfileImage(holder.memberImg, url, R.drawable.thumb_basic);

        // Start types 2 and 3 always show the select button; otherwise it shows only for friends
        // absent from primaryCheckMap or whose user number is blocked.
        if (((ChatInviteActivity) activity).getStartType() == 2 ||
                ((ChatInviteActivity) activity).getStartType() == 3) {
            isViewVisible = true;
            holder.selectBtn.setVisibility(View.VISIBLE);
        } else {
            if (((ChatInviteActivity) activity).primaryCheckMap.get(friend.userNo) == null || isBlocked(friend.userNo)) {
                isViewVisible = true;
                holder.selectBtn.setVisibility(View.VISIBLE);
            } else
                holder.selectBtn.setVisibility(View.INVISIBLE);
        }

        // A recycled holder may carry an earlier friend's state, so the checked state is rebuilt
        // on each bind from the activity's memberCheckMap, and blocked user numbers are forced
        // unchecked.
        if(((ChatInviteActivity) activity).memberCheckMap.get(friend.profile.identity) != null && !isBlocked(friend.userNo)) {
            checkHashMap.put(friend.profile.identity, ChatInviteAdapter.TRUE_VALUE);
        } else {
            checkHashMap.remove(friend.profile.identity);
        }

        if(checkHashMap.get(friend.profile.identity) != null && checkHashMap.get(friend.profile.identity).equals(ChatInviteAdapter.TRUE_VALUE)) {
            holder.selectBtn.setSelected(true);
        } else {
            holder.selectBtn.setSelected(false);
        }

        if (isViewVisible) {
            holder.selectBtn.setVisibility(View.VISIBLE);

            // A friend with only a user number, or only a friend id, just gets a toast; friends
            // with both fields, or with neither, reach the toggle handler.
            if (hasOnlyUserNo(friend)) {
                holder.selectBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Utility.hideKeyboard(activity, null);
                        ToastManager.showCardToast(activity, R.string.str_allerio_member_not_integrated);
                    }
                });
            } else if (hasOnlyFriendId(friend)) {
                holder.selectBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Utility.hideKeyboard(activity, null);
                        ToastManager.showCardToast(activity, R.string.str_chat_room_create_facechat_fail_all_one);
                    }
                });
            } else {
                holder.selectBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Utility.hideKeyboard(activity, null);
                        // Unchecking stores FALSE_VALUE rather than removing the key, drops the
                        // member from memberCheckMap (and from primaryCheckMap for start type 3),
                        // then has the activity remove the member's view and notify other lists.
                        if (checkHashMap.get(friend.profile.identity) != null && checkHashMap.get(friend.profile.identity).equals(ChatInviteAdapter.TRUE_VALUE)) {
                            checkHashMap.put(friend.profile.identity, ChatInviteAdapter.FALSE_VALUE);
                            holder.selectBtn.setSelected(false);
                            ((ChatInviteActivity) activity).memberCheckMap.remove(friend.profile.identity);
                            if (((ChatInviteActivity) activity).getStartType() == 3)
                                ((ChatInviteActivity) activity).primaryCheckMap.remove(friend.profile.identity);
                            ((ChatInviteActivity) activity).removeMemeberView(friend.profile.identity);
                            ((ChatInviteActivity) activity).notifyDeleted(friend.profile.identity, listType, true);
                        } else {
                            // Checking records the user number under the profile identity in
                            // memberCheckMap, and in primaryCheckMap for start type 3, then adds a
                            // member view and notifies other lists.
                            holder.selectBtn.setSelected(true);
                            checkHashMap.put(friend.profile.identity, ChatInviteAdapter.TRUE_VALUE);
                            ((ChatInviteActivity) activity).memberCheckMap.put(friend.profile.identity, String.valueOf(friend.userNo));
                            if(((ChatInviteActivity) activity).getStartType() == 3)
                                ((ChatInviteActivity) activity).primaryCheckMap.put(friend.profile.identity, String.valueOf(friend.userNo));
                            ((ChatInviteActivity) activity).addMemeberView(friend.profile.identity, friend.profile.image, friend.profile.name, false, true);
                            ((ChatInviteActivity) activity).notifyAdded(friend.profile.identity, listType, true);
                        }
                    }
                });
            }

            // Tapping the name runs whichever select handler was just attached above.
            holder.memberNameText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    holder.selectBtn.performClick();
                }
            });
        } else {
            // Hidden rows drop both click listeners, so a recycled view keeps no handler from an
            // earlier friend, and the image is reset to the basic thumbnail.
            holder.selectBtn.setVisibility(View.INVISIBLE);
            holder.selectBtn.setOnClickListener(null);

            ImageViewKt.loadProfileImage(holder.memberImg, "", R.drawable.thumb_basic);

            holder.memberNameText.setOnClickListener(null);
        }

        // mDimLayout and dumyBtn are hidden on every bind, whatever the friend's state.
        holder.mDimLayout.setVisibility(View.GONE);
        holder.dumyBtn.setVisibility(View.GONE);
    }

    /**
     * Linear scan comparing each blocked entry with the user number; a null user number never
     * matches.
     */
    private boolean isBlocked(String userNo){
        boolean value = false;
        if(mBlockList==null || mBlockList.size() == 0)
            return value;
        int temp = mBlockList.size();
        for(int i = 0; i < temp; i++){
            if(mBlockList.get(i).toString().equals(userNo))
                return true;
        }
        return value;
    }

    /**
     * remove and add change only checkHashMap; the next bind of that row overwrites the entry from
     * memberCheckMap.
     */
    public void remove(String key) {
        checkHashMap.remove(key);
    }

    public void add(String key) {
        checkHashMap.put(key, ChatInviteAdapter.TRUE_VALUE);
    }

    /**
     * Positions below the placeholder count use the placeholder type; that is only position 0, and
     * only when the list is empty.
     */
    @Override
    public int getItemViewType(int pos) {
        if (pos < getNoIlchonCount())
            return TYPE_NO_ILCHON;
        return TYPE_ILCHON_BODY;
    }

    /**
     * Replaces the list by reference and redraws; passing null or an empty list switches the
     * adapter to the single placeholder row.
     */
    public void refreshDatas(List<IlchonAllData.FriendList> friends_) {
        this.friends = friends_;
        notifyDataSetChanged();
    }

    /**
     * Returns 1 for a null or empty list, so getItemCount is 1 rather than 0 and the placeholder
     * row is shown.
     */
    public int getNoIlchonCount() {
        return friends == null || friends.size() == 0 ? 1 : 0;
    }

    public int getIlchonBodyCount() {
        return friends == null ? 0 : friends.size();
    }

    @Override
    public int getItemCount() {
        return getNoIlchonCount() + getIlchonBodyCount();
    }
}
