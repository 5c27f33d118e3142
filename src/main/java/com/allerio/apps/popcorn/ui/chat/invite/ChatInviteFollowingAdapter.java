/*
 * Shows the user's followed accounts as chat-invite rows, each with a select button. When the list
 * is null or empty, it shows one placeholder row instead. Each row's selection state is kept in
 * checkHashMap, keyed by the entry's url, and is rebuilt on every bind from the hosting activity's
 * memberCheckMap. Each toggle also asks the activity to add or remove a member view and to send a
 * notification tagged with listType. Binding casts the activity to ChatInviteActivity, so the
 * adapter must be hosted by one.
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
import com.common.util.NavigationUtil;
import com.weldedex.minihompy.ilchon.data.FollowListData;
import com.weldedex.minihompy9.ui.common.ImageViewKt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class ChatInviteFollowingAdapter extends CommonFriendAdapter {

    /**
     * View types returned by getItemViewType: positions below getNoFollowCount() get
     * TYPE_NO_FOLLOW, and every other position gets TYPE_FOLLOW_BODY.
     */
    public static final int TYPE_NO_FOLLOW = 0;
    public static final int TYPE_FOLLOW_BODY = 1;

    private Activity activity;
    private List<FollowListData.LinkList> followList;
    private int listType;
    /**
     * Only TRUE_VALUE counts as selected in checkHashMap; an entry holding FALSE_VALUE is treated
     * the same as a missing one.
     */
    public static String TRUE_VALUE = "true";
    public static String FALSE_VALUE = "false";
    public HashMap<String, String> checkHashMap;
    public ArrayList<String> mBlocklist;


    public ChatInviteFollowingAdapter(Activity activity, List<FollowListData.LinkList> followList, int groupType, ArrayList<String> blockList) {
        this.activity = activity;
        this.followList = followList;
        this.listType = groupType;

        checkHashMap = new HashMap<>();

        // If the given block list is null or empty, mBlocklist stays null and isBlocked returns
        // false for every row.
        if(null != blockList && 0 != blockList.size()) {
            mBlocklist = new ArrayList<>();

            mBlocklist = blockList;
        }

        // For start types 2 and 3, if memberCheckMap is empty but primaryCheckMap is not,
        // memberCheckMap is made to point at the same map object. Later puts and removes made
        // through memberCheckMap then also change primaryCheckMap.
        if(activity instanceof ChatInviteActivity) {
            int type =  ((ChatInviteActivity)activity).getStartType();
            if(type == 2 || type == 3) {
                if( ((ChatInviteActivity)activity).primaryCheckMap.size() > 0 && ((ChatInviteActivity)activity).memberCheckMap.size() == 0)
                    ((ChatInviteActivity)activity).memberCheckMap = ((ChatInviteActivity)activity).primaryCheckMap;

            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only the two declared types are inflated; any other view type throws.
        switch (viewType) {
            case TYPE_NO_FOLLOW: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.common_mobile_confirm_layout, parent, false);
                return new CommonMobileConfirmViewHolder(view);
            }
            case TYPE_FOLLOW_BODY: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_invite_item_layout, parent, false);
                return new ChatInviteItemViewHolder(view);
            }
            default:
                throw new RuntimeException("there is no Type");
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatches on the holder's class, which matches the view type chosen in
        // onCreateViewHolder.
        if (holder instanceof CommonMobileConfirmViewHolder) {
            onBindViewHolderNoFollow((CommonMobileConfirmViewHolder) holder, position);
        } else if (holder instanceof ChatInviteItemViewHolder) {
            onBindViewHolderFollowBody((ChatInviteItemViewHolder) holder, position);
        }
    }

    public void onBindViewHolderNoFollow(CommonMobileConfirmViewHolder holder, int position) {
        // The placeholder text is str_not_following formatted with the activity's current search
        // text.
        holder.infoText.setText(String.format(activity.getString(R.string.str_not_following), ((ChatInviteActivity)activity).searchText()));
        holder.confirmBtn.setText(activity.getString(R.string.str_find_peole));
        holder.confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigationUtil.gotoFindPeople(activity);
            }
        });

        // The button is hidden here, so the placeholder row shows only its text.
        holder.confirmBtn.setVisibility(View.GONE);
    }

    /**
     * True only when linkType is "1" and mig is "N". The emptiness checks make a null field return
     * false before equals is reached.
     */
    private boolean isFaceChatUnavailable(FollowListData.LinkList link) {
        return StringUtils.isNotEmpty(link.linkType) && link.linkType.equals("1")
                && StringUtils.isNotEmpty(link.mig) && link.mig.equals("N");
    }

    private boolean isNotIntegrated(FollowListData.LinkList link) {
        return StringUtils.isNotEmpty(link.linkType) && link.linkType.equals("4");
    }

    public void onBindViewHolderFollowBody(final ChatInviteItemViewHolder holder, int position) {
        // Removes the placeholder offset. Body rows exist only when getNoFollowCount() is 0, so
        // with 3 entries position 2 maps to index 2.
        int preCount = getNoFollowCount();


        final FollowListData.LinkList link = followList.get(position - preCount);

        // Entries without a profile are shown by name only, with no usable select button.
        if (link.profile != null) {
            holder.memberNameText.setText(link.profile.nickname + String.format(activity.getString(R.string.minihompy_ichon_title), link.profile.name));
            String profileUrl = ThumbnailUtil.getProfileImgUrl(link.profile.image);
            ImageViewKt.loadProfileImage(holder.memberImg, profileUrl, R.drawable.thumb_basic);

            // linkGone true means the row is selectable; false marks a row whose button is hidden
            // and whose click handlers are cleared.
            boolean linkGone = true;

            // For start types 2 and 3, every profiled row is selectable. Otherwise, a row whose
            // userNo is in primaryCheckMap and is not blocked gets an invisible button and no
            // handlers.
            int type =  ((ChatInviteActivity)activity).getStartType();
            if(type == 2 || type == 3) {
                linkGone = true;
                holder.selectBtn.setVisibility(View.VISIBLE);
            } else {
                if(((ChatInviteActivity)activity).primaryCheckMap.get(link.userNo) != null && !isBlocked(link.userNo)) {
                    linkGone = false;
                    holder.selectBtn.setVisibility(View.INVISIBLE);
                } else {
                    linkGone = true;
                    holder.selectBtn.setVisibility(View.VISIBLE);
                }
            }

            // The activity's memberCheckMap decides the state on each bind, so a recycled row
            // picks up changes made elsewhere. For example, if memberCheckMap holds url "a",
            // checkHashMap gets "a" set to TRUE_VALUE and the button is shown selected.
            if(((ChatInviteActivity)activity).memberCheckMap.get(link.url) != null && !isBlocked(link.url)) {
                checkHashMap.put(link.url, TRUE_VALUE);
            } else {
                checkHashMap.remove(link.url);
            }

            if(checkHashMap.get(link.url) != null && checkHashMap.get(link.url).equals(TRUE_VALUE)) {
                holder.selectBtn.setSelected(true);
            } else {
                holder.selectBtn.setSelected(false);
            }

            // Handlers are attached again on every bind because holders are recycled; the else
            // branch clears them so that a recycled holder does not keep an earlier row's handler.
            if(linkGone) {
                holder.selectBtn.setVisibility(View.VISIBLE);

                // linkType "4" is checked before the mig rule, so such a row only ever shows the
                // not-integrated toast.
                if(isNotIntegrated(link)) {
                    holder.selectBtn.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            Utility.hideKeyboard(activity, null);
                            ToastManager.showCardToast(activity, R.string.str_allerio_member_not_integrated);
                        }
                    });
                } else if(isFaceChatUnavailable(link)) {
                    holder.selectBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Utility.hideKeyboard(activity, null);
                            ToastManager.showCardToast(activity, R.string.str_chat_room_create_facechat_fail_all_one);
                        }
                    });
                } else {
                    holder.selectBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Utility.hideKeyboard(activity, null);

                            // Deselecting writes FALSE_VALUE, drops the url from memberCheckMap,
                            // removes the member view and calls notifyDeleted. Selecting stores
                            // the userNo as a string under the url, adds the member view and calls
                            // notifyAdded.
                            if(checkHashMap.get(link.url) != null && checkHashMap.get(link.url).equals(TRUE_VALUE)) {
                                checkHashMap.put(link.url, FALSE_VALUE);
                                holder.selectBtn.setSelected(false);
                                ((ChatInviteActivity)activity).memberCheckMap.remove(link.url);
                                ((ChatInviteActivity)activity).removeMemeberView(link.url);
                                ((ChatInviteActivity)activity).notifyDeleted(link.url, listType, true);
                            } else {
                                holder.selectBtn.setSelected(true);
                                checkHashMap.put(link.url, TRUE_VALUE);
                                ((ChatInviteActivity)activity).memberCheckMap.put(link.url, String.valueOf(link.userNo));
                                ((ChatInviteActivity)activity).addMemeberView(link.url, link.profile.image, link.profile.name, false, true);
                                ((ChatInviteActivity)activity).notifyAdded(link.url, listType, true);
                            }
                        }
                    });
                }

                // Tapping the name runs whichever of the three button handlers is attached.
                holder.memberNameText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        holder.selectBtn.performClick();
                    }
                });
            } else {
                holder.selectBtn.setVisibility(View.INVISIBLE);
                holder.selectBtn.setOnClickListener(null);
                holder.memberNameText.setOnClickListener(null);
            }

        } else {
            // No profile: the default thumbnail is loaded and link.name is shown.
            holder.selectBtn.setVisibility(View.INVISIBLE);
            holder.selectBtn.setOnClickListener(null);
            ImageViewKt.loadProfileImage(holder.memberImg, "", R.drawable.thumb_basic);
            holder.memberNameText.setText(link.name);
        }


        // On every body bind, the dim layout and the dummy button are hidden.
        holder.mDimLayout.setVisibility(View.GONE);
        holder.dumyBtn.setVisibility(View.GONE);
    }

    /**
     * Scans the block list in order and compares each item with equals, returning true on the
     * first match.
     */
    private boolean isBlocked(String userNo) {
        if (mBlocklist == null || mBlocklist.size() == 0)
            return false;

        for (int i = 0; i < mBlocklist.size(); i++) {
            if (mBlocklist.get(i).toString().equals(userNo)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Only the local map changes. The next bind of that row sets or removes the entry again from
     * memberCheckMap.
     */
    public void remove(String email) {
        checkHashMap.remove(email);
    }

    public void add(String email) {
        checkHashMap.put(email, TRUE_VALUE);
    }

    /**
     * Replaces the list reference and redraws every row; checkHashMap is kept.
     */
    public void refreshDatas(List<FollowListData.LinkList> followList) {
        this.followList = followList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < getNoFollowCount()) {
            return TYPE_NO_FOLLOW;
        } else {
            return TYPE_FOLLOW_BODY;
        }
    }

    /**
     * Returns 1 for a null or empty list, so the adapter always has at least one row.
     */
    public int getNoFollowCount() {
        if (followList == null || followList.size() == 0) {
            return 1;
        } else {
            return 0;
        }
    }

    public int getFollowBodyCount() {
        return followList == null ? 0 : followList.size();
    }

    /**
     * With 0 entries this gives 1 + 0 = 1 (the placeholder); with 5 entries it gives 0 + 5 = 5.
     */
    @Override
    public int getItemCount() {
        return getNoFollowCount() + getFollowBodyCount();
    }
}
