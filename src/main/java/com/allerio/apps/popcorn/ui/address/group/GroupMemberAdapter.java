/*
 * A RecyclerView adapter that lists the members of one group. At construction it takes the member
 * list from PeopleDataController by groupNo. Each row shows "nickname(name)" and a profile
 * thumbnail, and tapping the thumbnail opens HompyActivityKT for that member's identity.
 */
package com.allerio.apps.popcorn.ui.address.group;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.allerio.apps.popcorn.ui.address.controller.PeopleDataController;
import com.allerio.apps.popcorn.utils.TerminalInfo;
import com.pelridor.minihompy.R;
import com.weldedex.minihompy.ilchon.data.GroupInfoData;
import com.weldedex.minihompy9.ui.common.ImageViewKt;
import com.weldedex.minihompy9.ui.main.page.hompy.HompyActivityKT;

import java.util.ArrayList;

public class GroupMemberAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Taken from the parent in onCreateViewHolder and used later by the thumbnail click handler.
     */
    private Context context;
    private ArrayList<GroupInfoData.Group.Member> members;

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView profileImage;
        TextView nameText;

        public ViewHolder(View itemView) {
            super(itemView);

            profileImage = (ImageView) itemView.findViewById(R.id.member_img);
            nameText = (TextView) itemView.findViewById(R.id.member_name_text);
        }
    }

    public GroupMemberAdapter(Context context, String groupNo) {
        // The group must be present in the controller. A null member list is allowed, and
        // getItemCount then reports 0 rows.
        this.members = PeopleDataController.getInstance().getGroupInfo(groupNo).group.member;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        this.context = parent.getContext();
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_group_member, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Looks up the row by position in the list fetched at construction.
        final GroupInfoData.Group.Member member = members.get(position);
        ViewHolder h = (ViewHolder) holder;
        // A member with nickname "Sky" and name "Kim" is shown as "Sky(Kim)".
        h.nameText.setText(member.nickname+"("+member.name+")");
        String url = TerminalInfo.DataUtil.getSmallProfileThumbImageUrl(member.image);

        // thumb_basic is passed as the drawable alongside the thumbnail URL.
        ImageViewKt.loadProfileImage(h.profileImage, url, R.drawable.thumb_basic);

        h.profileImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the member's page using identity, not userno.
                HompyActivityKT.start(context, member.identity);
            }
        });
    }

    @Override
    public int getItemCount() {
        return members != null ? members.size() : 0;
    }
}
