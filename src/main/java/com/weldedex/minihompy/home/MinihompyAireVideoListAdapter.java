/*
 * Lists the video folders of a home in a RecyclerView and lets the caller append further pages.
 * The constructor copies the first page into the adapter's own list, and addData appends later
 * pages to it. Each row reads its folder from that list. A tap builds a parameter map from the
 * folder and the owner values given at construction, then starts FolderMovieActivity with it.
 */
package com.weldedex.minihompy.home;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.allerio.apps.popcorn.model.mov.MovieFolderListData;
import com.allerio.apps.popcorn.model.mov.MovieFolderListItem;
import com.allerio.apps.popcorn.ui.hompy.mov.FolderMovieActivity;
import com.pelridor.minihompy.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The video folders (widgets) of a home's live-video folder, page by page; each row shows the
 * folder's name and number of videos, and a tap opens its videos.
 */
public class MinihompyAireVideoListAdapter extends RecyclerView.Adapter<MinihompyAireVideoListAdapter.ViewHolder> {

    private final Context context;
    /**
     * The adapter owns this list and only ever appends to it. A caller's lists are copied in, so
     * clearing or changing them later has no effect on the rows.
     */
    private final List<MovieFolderListItem> items = new ArrayList<>();
    private final String homeId;
    private final String userNo;
    private final String flatformFolderName;
    private final String parentFolderName;
    private final String profileUrl;
    private final String nickname;

    /**
     * When data or its list is null the adapter starts with no rows, and addData can still fill it
     * later.
     */
    public MinihompyAireVideoListAdapter(Context context, MovieFolderListData data, String homeId, String userNo,
                                         String flatformFolderName, String parentFolderName, String profileUrl, String nickname) {
        this.context = context;
        this.homeId = homeId;
        this.userNo = userNo;
        this.flatformFolderName = flatformFolderName;
        this.parentFolderName = parentFolderName;
        this.profileUrl = profileUrl;
        this.nickname = nickname;
        if (data != null && data.getList() != null) {
            items.addAll(data.getList());
        }
    }

    /**
     * Only the new range is announced, so rows already drawn stay in place. For example, with 20
     * rows, adding 10 notifies positions 20 to 29. A null or empty page is ignored and sends no
     * notify.
     */
    public void addData(List<MovieFolderListItem> list) {
        if (list != null && !list.isEmpty()) {
            int start = items.size();
            items.addAll(list);
            notifyItemRangeInserted(start, list.size());
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false to inflate lets the RecyclerView attach the row itself, while the parent
        // still supplies the layout params.
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.expand_list_item_minihompy_folder, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The item is final so the click listener can capture the folder of this binding. A
        // recycled holder gets a new listener on each bind.
        final MovieFolderListItem item = items.get(position);
        holder.folderNameTxtView.setText(item.getWidgetName());
        // The count view is shown explicitly because the same row layout is hidden by the
        // sub-folder adapter.
        holder.moreDataTxtView.setVisibility(View.VISIBLE);
        holder.moreDataTxtView.setText(item.getContentcount());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new map is built on every tap from the tapped folder and the owner fields, so
                // the values are read when the tap happens.
                HashMap<String, String> param = new HashMap<>();
                param.put("KEY_FOLDER_NAME", item.getWidgetName());
                param.put("KEY_WIDGETSEQ", item.getWidgetSeq());
                param.put("userNo", userNo);
                param.put("targetUserTid", homeId);
                param.put("VIDEO_TYPE", "0");
                param.put("nickName", nickname);
                param.put("thumnailUrl", profileUrl);
                FolderMovieActivity.start(context, param);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView folderNameTxtView;
        final TextView moreDataTxtView;

        ViewHolder(View itemView) {
            super(itemView);
            folderNameTxtView = (TextView) itemView.findViewById(R.id.folderNameTxtView);
            moreDataTxtView = (TextView) itemView.findViewById(R.id.more_data);
        }
    }
}
