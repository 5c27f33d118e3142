/*
 * Binds the user's ilchon friends into selectable rows for picking group members, with the same
 * two-map selection scheme as the following tab. Every bind rebuilds the local checkHashMap entry
 * from activity.memberCheckMap and paints the select button from it. A tap toggles the row,
 * updates the activity's map and member views, and mirrors the change to the adapter reached
 * through activity.groupFollowingSelectFragment.
 */
package com.allerio.apps.popcorn.ui.address.group;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.allerio.apps.popcorn.ui.address.common.CommonFriendAdapter;
import com.allerio.apps.popcorn.ui.address.viewholder.ItemIlchonSelectListViewHolder;
import com.allerio.apps.popcorn.utils.TerminalInfo;
import com.allerio.apps.popcorn.utils.Utility;
import com.pelridor.minihompy.R;
import com.weldedex.minihompy.ilchon.data.IlchonAllData;
import com.weldedex.minihompy9.ui.common.ImageViewKt;

import java.util.HashMap;
import java.util.List;

public class GroupIlchonSelectAdapter extends CommonFriendAdapter {

    /**
     * Only "true" counts as selected; "false" and a missing key both show the unselect background.
     */
    public static String TRUE_VALUE = "true";
    public static String FALSE_VALUE = "false";
    private CreateGroupActivity activity;
    private List<IlchonAllData.FriendList> friendList;
    /**
     * Keyed by profile identity; bind overwrites each entry from the activity's map, so it mirrors
     * that map for drawn rows.
     */
    public HashMap<String, String> checkHashMap;


    public GroupIlchonSelectAdapter(CreateGroupActivity activity, List<IlchonAllData.FriendList> friendList) {
        this.activity = activity;
        this.friendList = friendList;
        checkHashMap = new HashMap<String, String>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_add_group_memeber, parent, false);
        return new ItemIlchonSelectListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Each friend must have a non-null profile, because its fields are read below without a
        // check.
        final IlchonAllData.FriendList friend = friendList.get(position);
        final ItemIlchonSelectListViewHolder viewHolder = (ItemIlchonSelectListViewHolder) holder;
        viewHolder.memberNameText.setText(friend.profile.nickname + String.format(activity.getString(R.string.minihompy_ichon_title), friend.profile.name));

        String resultProfileImagePath = TerminalInfo.DataUtil.getSmallProfileThumbImageUrl(friend.profile.image);
        ImageViewKt.loadProfileImage(viewHolder.memberImg, resultProfileImagePath, R.drawable.img_default_icon);


        // Selection state comes from the activity's member map shared by both tabs
        if (activity.memberCheckMap.get(friend.profile.identity) != null) {
            // Example: after the following tab selects "id7", binding the same identity here
            // stores "true" and shows it as selected.
            checkHashMap.put(friend.profile.identity, TRUE_VALUE);
        } else {
            checkHashMap.remove(friend.profile.identity);
        }

        if (checkHashMap.get(friend.profile.identity) != null && checkHashMap.get(friend.profile.identity).equals(TRUE_VALUE)) {
            viewHolder.selectBtn.setBackgroundResource(R.drawable.sel_btn_write_info_select);
        } else {
            viewHolder.selectBtn.setBackgroundResource(R.drawable.sel_btn_write_info_unselect);
        }

        // Set on every bind so the listener acts on the friend now shown in this recycled holder.
        viewHolder.selectBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkHashMap.get(friend.profile.identity) != null && checkHashMap.get(friend.profile.identity).equals(TRUE_VALUE)) {

                    // The key is set to "false" here and deleted on the next bind, once
                    // memberCheckMap no longer has it.
                    checkHashMap.put(friend.profile.identity, FALSE_VALUE);
                    viewHolder.selectBtn.setBackgroundResource(R.drawable.sel_btn_write_info_unselect);
                    activity.memberCheckMap.remove(friend.profile.identity);
                    activity.removeMemeberView(friend.profile.identity);
                    // Clears the same identity in the following tab so both tabs agree.
                    activity.groupFollowingSelectFragment.adapter.remove(friend.profile.identity);
                } else {

                    viewHolder.selectBtn.setBackgroundResource(R.drawable.sel_btn_write_info_select);
                    checkHashMap.put(friend.profile.identity, TRUE_VALUE);
                    activity.memberCheckMap.put(friend.profile.identity, TRUE_VALUE);
                    activity.addMemeberView(friend.profile.identity, friend.profile.image, friend.profile.name);
                    activity.groupFollowingSelectFragment.adapter.add(friend.profile.identity);
                }
                // Reached after either branch, so the activity is told about every toggle before
                // the group name keyboard is hidden.
                activity.checkModified();
                Utility.hideKeyboard(activity, activity.permissionHelper().getGroupNameEdit());
            }
        });

        // Gives the name text the same toggle as the select button.
        viewHolder.memberNameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewHolder.selectBtn.performClick();
            }
        });
    }

    /**
     * Invoked by the following tab; the full redraw then rebinds every visible row from
     * memberCheckMap.
     */
    public void remove(String identity) {
        checkHashMap.remove(identity);
        notifyDataSetChanged();
    }

    public void add(String identity) {
        checkHashMap.put(identity, TRUE_VALUE);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Zero rows when no list has been given.
        return friendList != null ? friendList.size() : 0;
    }


    /**
     * Swaps in the new list reference; selection state is untouched.
     */
    public void refreshDatas(List<IlchonAllData.FriendList> friendList) {
        this.friendList = friendList;
        notifyDataSetChanged();
    }

}
