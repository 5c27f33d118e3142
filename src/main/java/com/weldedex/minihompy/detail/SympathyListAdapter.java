/*
 * Shows one row per person in an SpInfo people list and fills each row from a profile map keyed by
 * that person's homeId. A row with a profile shows its thumbnail and nickname, and tapping the
 * image opens that person's home screen. addData appends a later page by adding to the same people
 * list and merging its profiles into the same map.
 */
package com.weldedex.minihompy.detail;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.allerio.apps.popcorn.utils.TerminalInfo;
import com.allerio.apps.popcorn.utils.imagedisplay.ImageLoadHelper;
import com.pelridor.minihompy.R;
import com.weldedex.minihompy.detail.data.SpInfo;
import com.weldedex.minihompy.detail.data.SympathyData;
import com.weldedex.minihompy.ilchon.data.ProfileData;
import com.weldedex.minihompy9.ui.main.page.hompy.HompyActivityKT;

import java.util.HashMap;

public class SympathyListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private ImageLoadHelper imageLoader;
    private SpInfo spInfo;
    private HashMap<String, ProfileData> profileMap;


    public SympathyListAdapter(Context context, SpInfo spInfo, HashMap<String, ProfileData> profileMap) {
        this.context = context;
        //default 프로필 이미지
        imageLoader = new ImageLoadHelper(R.drawable.thumb_basic, R.drawable.thumb_basic);
        this.spInfo = spInfo;
        this.profileMap = profileMap;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sympathy_list, parent, false);
        return new PeopleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder h, int position) {
        if(h instanceof PeopleViewHolder) {
            PeopleViewHolder holder = (PeopleViewHolder) h;
            SpInfo.People people = getItem(position);
            // Final so the click listener below can capture it.
            final String homeId = people.homeId;
            // A person without a profile entry gets the default thumbnail, an empty name and no
            // click listener.
            if (profileMap != null && profileMap.containsKey(homeId)) {
                String profileImageURI = TerminalInfo.DataUtil.getProfileThumbImageUrl(profileMap.get(homeId).image);
                imageLoader.loadImage(holder.profileImageView, profileImageURI);
                holder.nameView.setText(profileMap.get(homeId).nickname);
                holder.profileImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                       // Opens the home screen of the person in this row, using the id captured
                       // when the row was bound.
                       HompyActivityKT.start(context, homeId);
                    }
                });
            } else {
                // profileMap이 매핑되지 않을 때 방어
                holder.profileImageView.setImageResource(R.drawable.thumb_basic);
                holder.nameView.setText("");
                // Holders are recycled, so without this a row with no profile would keep the
                // listener of the person it showed before.
                holder.profileImageView.setOnClickListener(null);
            }
        }
    }

    public void addData(SympathyData result) {
        // A page with no spInfo is ignored. Otherwise its people are appended in order, and
        // profiles with a homeId already in the map replace the older entry.
        if(result.spInfo == null) return;
        this.spInfo.people.addAll(result.spInfo.people);
        this.profileMap.putAll(result.profileMap);
        // Rebinds every row, since the appended range is not tracked.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // The row count is the size of the people list, which grows with each addData call.
        return spInfo.people.size();
    }

    public SpInfo.People getItem(int position) {
        return spInfo.people.get(position);
    }


    public static class PeopleViewHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.profileImageView)
        ImageView profileImageView;

        @BindView(R.id.nameView)
        TextView nameView;

        @BindView(R.id.addFriendImgView)
        ImageView addFriendImgView;

        public PeopleViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
