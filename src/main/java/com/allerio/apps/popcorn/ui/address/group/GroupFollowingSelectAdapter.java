/*
 * Binds followed accounts into selectable rows for picking group members, keeping each row's check
 * mark in step with the activity's memberCheckMap. Each bind first copies that map's entry into
 * the local checkHashMap and then paints the select button from it, so the activity map decides
 * what a row shows. A tap flips the row, updates memberCheckMap, adds or removes the member view
 * through the activity and pushes the change to the adapter reached through
 * activity.groupIlchonSelectFragment. Rows whose link has no profile show only a name and cannot
 * be selected.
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
import com.weldedex.minihompy.ilchon.data.FollowListData;
import com.weldedex.minihompy9.ui.common.ImageViewKt;

import java.util.HashMap;
import java.util.List;

public class GroupFollowingSelectAdapter extends CommonFriendAdapter {

    /**
     * Map values compared with equals, so a stored "false" and a missing key both read as
     * unselected.
     */
    public static String TRUE_VALUE = "true";
    public static String FALSE_VALUE = "false";
    private CreateGroupActivity activity;
    private List<FollowListData.LinkList> followList;
    /**
     * Keyed by profile identity and rebuilt from activity.memberCheckMap on every bind, so entries
     * written here between binds last only until the row is redrawn.
     */
    public HashMap<String, String> checkHashMap;


    public GroupFollowingSelectAdapter(CreateGroupActivity activity, List<FollowListData.LinkList> followList) {
        this.activity = activity;
        this.followList = followList;
        checkHashMap = new HashMap<String, String>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_add_group_memeber, parent, false);
        return new ItemIlchonSelectListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The click listeners below capture this link and holder, and each bind replaces the
        // recycled view's previous listeners.
        final FollowListData.LinkList link = followList.get(position);
        final ItemIlchonSelectListViewHolder viewHolder = (ItemIlchonSelectListViewHolder)holder;

        // Only rows with a profile have an identity to store in the selection maps.
        if (link.profile != null) {
            viewHolder.memberNameText.setText(link.profile.nickname + String.format(activity.getString(R.string.minihompy_ichon_title), link.profile.name));

            String resultProfileImagePath = TerminalInfo.DataUtil.getSmallProfileThumbImageUrl(link.profile.image);
            viewHolder.selectBtn.setVisibility(View.VISIBLE);
            ImageViewKt.loadProfileImage(viewHolder.memberImg, resultProfileImagePath, R.drawable.img_default_icon);

            // Selection state comes from the activity's member map shared by both tabs
            if (activity.memberCheckMap.get(link.profile.identity) != null) {
                checkHashMap.put(link.profile.identity, TRUE_VALUE);
            } else {
                checkHashMap.remove(link.profile.identity);
            }

            // Example: memberCheckMap holds "id7", so the branch above stores "true" here and the
            // button gets the select background.
            if (checkHashMap.get(link.profile.identity) != null && checkHashMap.get(link.profile.identity).equals(TRUE_VALUE)) {
                viewHolder.selectBtn.setBackgroundResource(R.drawable.sel_btn_write_info_select);
            } else {
                viewHolder.selectBtn.setBackgroundResource(R.drawable.sel_btn_write_info_unselect);
            }

        } else {
            // Without a profile the image path is empty, so only the default icon is shown and the
            // button is hidden.
            viewHolder.memberNameText.setText(link.name);
            ImageViewKt.loadProfileImage(viewHolder.memberImg, "", R.drawable.img_default_icon);

            viewHolder.selectBtn.setVisibility(View.INVISIBLE);

        }

        viewHolder.selectBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both the hidden button and the forwarded name tap reach this listener, and this
                // return keeps profile-less rows from being selected.
                if (link.profile == null) {
                    return;
                }
                if (checkHashMap.get(link.profile.identity) != null && checkHashMap.get(link.profile.identity).equals(TRUE_VALUE)) {


                    // Stored as "false" rather than removed, but the next bind deletes the key
                    // because memberCheckMap no longer holds the identity.
                    checkHashMap.put(link.profile.identity, FALSE_VALUE);
                    viewHolder.selectBtn.setBackgroundResource(R.drawable.sel_btn_write_info_unselect);
                    activity.memberCheckMap.remove(link.profile.identity);
                    activity.removeMemeberView(link.profile.identity);
                    // Keeps the other tab's check state matching this one for the same identity.
                    activity.groupIlchonSelectFragment.adapter.remove(link.profile.identity);
                } else {


                    viewHolder.selectBtn.setBackgroundResource(R.drawable.sel_btn_write_info_select);
                    checkHashMap.put(link.profile.identity, TRUE_VALUE);
                    activity.memberCheckMap.put(link.profile.identity, TRUE_VALUE);
                    activity.addMemeberView(link.profile.identity, link.profile.image, link.profile.name);
                    activity.groupIlchonSelectFragment.adapter.add(link.profile.identity);
                }
                // Runs after either branch, so the activity sees every toggle, followed by hiding
                // the keyboard opened for the group name field.
                activity.checkModified();
                Utility.hideKeyboard(activity, activity.permissionHelper().getGroupNameEdit());
            }
        });

        // Tapping the name acts exactly like tapping the select button.
        viewHolder.memberNameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewHolder.selectBtn.performClick();
            }
        });

    }

    /**
     * Called from the other tab; the redraw rebinds rows, which again reads memberCheckMap.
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
        // A null list gives zero rows instead of failing.
        return followList != null ? followList.size() : 0;
    }


    /**
     * Replaces the list reference without copying it; selections in checkHashMap and
     * memberCheckMap are kept across the swap.
     */
    public void refreshDatas(List<FollowListData.LinkList> followList) {
        this.followList = followList;
        notifyDataSetChanged();
    }
}
