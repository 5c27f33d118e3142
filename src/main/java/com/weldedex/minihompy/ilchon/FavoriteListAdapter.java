/*
 * Shows one FavoritePeopleData through a type fixed at construction: Celebrity rows come from
 * celebrityList, and every other type uses linkList. The type also chooses each row's label and
 * tap action. Rows are plain TextViews built in code. Paging and new quick links append to
 * linkList in place and notify only the new range, and changeMode switches the QuickList tap
 * between opening and editing.
 */
package com.weldedex.minihompy.ilchon;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.common.util.NavigationUtil;
import com.weldedex.minihompy.ilchon.data.CelebrityData;
import com.weldedex.minihompy.ilchon.data.FavoritePeopleData;
import com.weldedex.minihompy.ilchon.data.LinkData;
import com.weldedex.minihompy.ilchon.event.QuickListEvent;

import java.util.ArrayList;

/**
 * One favorites list: favorite people or quick links (the links of FavoritePeopleData) or
 * celebrities. A tap opens the person's or celebrity's home or the link's page; in change mode a
 * tap on a quick link opens it for editing.
 */
public class FavoriteListAdapter extends RecyclerView.Adapter<FavoriteListAdapter.ViewHolder> {

    private final Context context;
    private final QuickListEvent.FAVORITE_TYPE type;
    /**
     * Never null after construction: a null argument is replaced by an empty FavoritePeopleData,
     * so the add methods and getItemCount need no check on it.
     */
    private FavoritePeopleData peopleData;
    private boolean changeMode = false;

    public FavoriteListAdapter(Context context, QuickListEvent.FAVORITE_TYPE type, FavoritePeopleData peopleData) {
        this.context = context;
        this.type = type;
        this.peopleData = peopleData != null ? peopleData : new FavoritePeopleData();
    }

    /**
     * Returns the same instance that the add methods change.
     */
    public FavoritePeopleData getPeopleData() {
        return peopleData;
    }

    public void setChangeMode(boolean changeMode) {
        this.changeMode = changeMode;
        // Every row is rebound because each row's tap action depends on the mode.
        notifyDataSetChanged();
    }

    /** Appends the links (people) of a further page. */
    public void addPeopleData(FavoritePeopleData more) {
        // A page without a linkList is ignored.
        if (more == null || more.linkList == null) {
            return;
        }
        if (peopleData.linkList == null) {
            peopleData.linkList = new ArrayList<>();
        }
        // Example: with 20 links shown and 10 more arriving, rows 20 to 29 are reported as
        // inserted.
        int start = peopleData.linkList.size();
        peopleData.linkList.addAll(more.linkList);
        notifyItemRangeInserted(start, more.linkList.size());
    }

    /** Appends one quick link. */
    public void addLinkData(LinkData link) {
        if (peopleData.linkList == null) {
            peopleData.linkList = new ArrayList<>();
        }
        peopleData.linkList.add(link);
        // The new link is the last row, at size - 1.
        notifyItemInserted(peopleData.linkList.size() - 1);
    }

    @Override
    public int getItemCount() {
        // Missing lists count as 0 rows.
        if (type == QuickListEvent.FAVORITE_TYPE.Celebrity) {
            return peopleData.celebrityList != null ? peopleData.celebrityList.size() : 0;
        }
        return peopleData.linkList != null ? peopleData.linkList.size() : 0;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView row = new TextView(parent.getContext());
        // 14 dp of padding converted to pixels; a density of 3 gives 42 px.
        int pad = (int) (14 * parent.getResources().getDisplayMetrics().density);
        row.setPadding(pad, pad, pad, pad);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(row);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        if (type == QuickListEvent.FAVORITE_TYPE.Celebrity) {
            final CelebrityData celeb = peopleData.celebrityList.get(position);
            CelebrityData.Home.Owner owner = celeb.home != null ? celeb.home.owner : null;
            // Falls back to the celebrity's identity when there is no home or owner.
            holder.textView.setText(owner != null ? owner.nickname : celeb.identity);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The home's identity is used when present, otherwise the celebrity's own
                    // identity.
                    NavigationUtil.goToHome(context, celeb.home != null && celeb.home.identity != null ? celeb.home.identity : celeb.identity);
                }
            });
            return;
        }
        final LinkData link = peopleData.linkList.get(position);
        holder.textView.setText(link.name);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time so it reflects rows inserted after binding; in
                // change mode it goes to the edit screen together with the link.
                int pos = holder.getAdapterPosition();
                if (type == QuickListEvent.FAVORITE_TYPE.QuickList) {
                    if (changeMode) {
                        NavigationUtil.goToQuickListModify(context, link, pos);
                    } else {
                        NavigationUtil.startWebView(context, link.url, true, link.name, -1);
                    }
                } else {
                    // For types other than QuickList, url is the home target when present,
                    // otherwise identity.
                    NavigationUtil.goToHome(context, link.url != null ? link.url : link.identity);
                }
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView textView;

        ViewHolder(TextView itemView) {
            super(itemView);
            // The row itself is the TextView, so there is no layout to search.
            textView = itemView;
        }
    }
}
