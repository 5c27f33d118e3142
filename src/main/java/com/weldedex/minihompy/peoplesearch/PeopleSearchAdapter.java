/*
 * Turns a list of ProfileList entries into RecyclerView rows showing nickname and thumbnail, with
 * an add-ilchon button shown only to logged-in users. Rows are inflated into
 * PeopleSearchAdapter$ViewHolder, and addDatas appends later pages to the same list with a
 * range-insert notice. A tap on a row's image or add button posts a CyworldActivityIntentEvent on
 * the bus, and the login state picks the profile path it carries.
 */
package com.weldedex.minihompy.peoplesearch;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.common.BusProvider;
import com.common.event.CyworldActivityIntentEvent;
import com.weldedex.lib.imageloader.ImageLoader;
import com.weldedex.lib.util.DataUtil;
import com.weldedex.minihompy.R;
import com.weldedex.minihompy.peoplesearch.data.PeopleSearchData.ProfileList;
import com.weldedex.minihompy.user.UserManager;

import java.util.List;

public class PeopleSearchAdapter extends RecyclerView.Adapter<PeopleSearchAdapter$ViewHolder> {

    /**
     * Stored as given and appended to by addDatas, so it has to support addAll; getItemCount
     * treats null as empty.
     */
    private final List<ProfileList> items;
    private final ImageLoader imageLoader;
    private Context context;

    public PeopleSearchAdapter(Context context, List<ProfileList> items) {
        this.items = items;
        this.context = context;
        // One ImageLoader per adapter, shared by every row it binds.
        imageLoader = new ImageLoader(this.context);
    }

    @Override
    public PeopleSearchAdapter$ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ilchon_people_search_list_item, parent, false);
        return new PeopleSearchAdapter$ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PeopleSearchAdapter$ViewHolder holder, final int position) {
        ProfileList data = items.get(position);
        holder.ilchonNameTxtView.setText(data.nickname);
        // The thumbnail URL is derived from data.image by DataUtil.getProfileThumbImageUrl.
        imageLoader.loadImage(DataUtil.getProfileThumbImageUrl(data.image), holder.ilchonProfileImgView, true);
        holder.ilchonProfileImgView.setOnClickListener(new ProfileClickListener(position));

        // Visibility is set in both branches on every bind, so a recycled row never keeps the add
        // button from its previous login state.
        if (UserManager.isLogin(context)) {
            holder.plusIlchonimgeView.setVisibility(View.VISIBLE);
            holder.plusIlchonimgeView.setOnClickListener(new ProfileClickListener(position));
        } else {
            holder.plusIlchonimgeView.setVisibility(View.GONE);
        }
    }

    /**
     * Null data is ignored. The new rows are reported as inserted at the old end: with 10 existing
     * items and 10 new ones, this calls notifyItemRangeInserted(10, 10).
     */
    public void addDatas(List<ProfileList> data) {
        if (data != null) {
            int itemCount = getItemCount();
            int size = data.size();
            items.addAll(data);
            notifyItemRangeInserted(itemCount, size);
        }
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows rather than an exception.
        return items != null ? items.size() : 0;
    }

    // Shared by the profile image and the add-ilchon button of a row
    private class ProfileClickListener implements View.OnClickListener {
        private final int position;

        ProfileClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            try {
                // Logged-in users post the other_profile path and everyone else the my_profile
                // path; both use the ilchon_other_house string as title.
                if (UserManager.isLogin(context))
                    BusProvider.getInstance().post(new CyworldActivityIntentEvent(context.getString(R.string
                            .ilchon_other_house), "onika/profile/other_profile", context));
                else
                    BusProvider.getInstance().post(new CyworldActivityIntentEvent(context.getString(R.string
                            .ilchon_other_house), "onika/profile/my_profile", context));

            } catch (Exception e) {
                // Don't throw NPE!
            }
        }
    }
}
