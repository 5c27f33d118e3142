/*
 * Feeds a RecyclerView with the people in spInfo, with an optional header row and no footer. Each
 * row finds its person's avatar and nickname by homeId in profileMap. A row with no profile falls
 * back to a blank name, the default thumbnail and no click action. addData appends a later page of
 * people and profiles, then redraws the whole list. Rows are created and bound as
 * SympathyListAdapter's PeopleViewHolder.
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
import com.allerio.apps.popcorn.utils.ToastManager;
import com.allerio.apps.popcorn.utils.imagedisplay.ImageLoadHelper;
import com.pelridor.minihompy.R;
import com.common.ui.adpter.HeaderRecyclerViewAdapterV2;
import com.weldedex.minihompy.detail.data.SpInfo;
import com.weldedex.minihompy.detail.data.SympathyData;
import com.weldedex.minihompy.ilchon.data.ProfileData;
import com.weldedex.minihompy9.ui.main.page.hompy.HompyActivityKT;

import java.util.HashMap;

import org.apache.commons.lang3.StringUtils;

public class LikeListAdapter extends HeaderRecyclerViewAdapterV2 {
    private Context context;
    private SpInfo spInfo;
    private boolean headerEnabled;
    private HashMap<String, ProfileData> profileMap;
    private ImageLoadHelper imageLoader;

    public LikeListAdapter(Context context, SpInfo spInfo, HashMap<String, ProfileData> profileMap) {
        this.context = context;
        // One loader serves every row, and rounding is switched on again at each bind before
        // loading.
        imageLoader = new ImageLoadHelper(R.drawable.thumb_basic, R.drawable.thumb_basic);
        this.spInfo = spInfo;
        this.profileMap = profileMap;
    }

    @Override
    public boolean useHeader() {
        // headerEnabled starts false, and setHeader turns it on.
        return headerEnabled;
    }

    @Override
    public boolean useFooter() {
        return false;
    }

    public void setHeader(){
        headerEnabled = true;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent, int headerViewType) {
        // The row is inflated without attaching it to parent, because RecyclerView adds the row
        // itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.sympathy_header_row, parent, false);
        return new HeaderViewHolder(v);
    }

    @Override
    public RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent, int headerViewType) {
        // Returns null, since useFooter is false and no footer row is laid out.
        return null;
    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.sympathy_list, parent, false);
        return new SympathyListAdapter.PeopleViewHolder(v);
    }

    @Override
    public int getBasicItemType(int position) {
        // Every body row shares view type 0, so any recycled holder fits any position.
        return 0;
    }

    @Override
    public void onBindHeaderView(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public void onBindFooterView(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof SympathyListAdapter.PeopleViewHolder){
            SympathyListAdapter.PeopleViewHolder peopleViewHolder = (SympathyListAdapter.PeopleViewHolder) holder;
            // position indexes spInfo.people through getItem. homeId is final so the click
            // listener below can capture it.
            final String homeId = getItem(position).homeId;
            if(profileMap != null && profileMap.containsKey(homeId)) {
                String thumb = TerminalInfo.DataUtil.getProfileThumbImageUrl(profileMap.get(homeId).image);
                imageLoader.setIsRoundedImage(true);
                imageLoader.loadImage(peopleViewHolder.profileImageView, thumb);
                peopleViewHolder.nameView.setText(profileMap.get(homeId).nickname);
                // The listener is only set when a profile exists; the else branch clears it.
                peopleViewHolder.profileImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A profile can be stored under a null or empty key. In that case a toast
                        // is shown instead of opening a page.
                        if(StringUtils.isEmpty(homeId)){
                            ToastManager.showToast(context, context.getString(R.string.str_allerio_member_not_integrated));
                        }else{
                            HompyActivityKT.start(context, homeId);
                        }
                    }
                });
            }else{
                // Every field is reset here because holders are reused. Without this, a recycled
                // row would keep the previous person's picture and name.
                peopleViewHolder.profileImageView.setImageResource(R.drawable.thumb_basic);
                peopleViewHolder.nameView.setText("");
                peopleViewHolder.profileImageView.setOnClickListener(null);
            }
        }
    }

    @Override
    public int getBasicItemCount() {
        // A null people list counts as zero rows.
        return spInfo.people != null ? spInfo.people.size() : 0;
    }

    public SpInfo.People getItem(int position){
        // There is no bounds check, so position must be below getBasicItemCount and people must be
        // non-null.
        return spInfo.people.get(position);
    }

    public void addData(SympathyData sympathyData){
        // A response without spInfo is ignored and the list stays as it is.
        if(sympathyData.spInfo == null){
            return;
        }
        spInfo.people.addAll(sympathyData.spInfo.people);
        // putAll replaces any profile already held for the same homeId with the newer one. This
        // adapter's people list and profileMap must both be non-null here.
        profileMap.putAll(sympathyData.profileMap);
        // Redraws every row, because the appended range is not reported on its own.
        notifyDataSetChanged();
    }

    /**
     * Header row holder for the sympathy_header_row layout, which is left unbound by
     * onBindHeaderView.
     */
    class HeaderViewHolder extends RecyclerView.ViewHolder{
        public HeaderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holds the avatar, name and date views of a row, which ButterKnife fills from the layout in
     * the constructor.
     */
    public static class PeopleViewHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.profileImageView) ImageView profileImageView;
        @BindView(R.id.nameView) TextView nameView;
        @BindView(R.id.dateView) TextView dateView;

        public PeopleViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
