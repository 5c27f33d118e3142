/*
 * Shows the child folders of a home folder in a RecyclerView, one name per row. The row layout is
 * the one the video folder list uses, but its count view is hidden. A tap passes the folder's own
 * home id, identity and folder names, plus the profile URL and home name given at construction, to
 * NavigationUtil.goPostList.
 */
package com.weldedex.minihompy.home;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.common.util.NavigationUtil;
import com.pelridor.minihompy.R;
import com.weldedex.minihompy.folder.data.FolderListData3;

import java.util.List;

/**
 * The child folders of a home folder; a tap opens the posts of that folder, under the owner's
 * profile image and home name.
 */
public class MinihompySubFolderListAdapter extends RecyclerView.Adapter<MinihompySubFolderListAdapter.ViewHolder> {

    private final Context context;
    private final List<FolderListData3> folders;
    private final String profileUrl;
    private final String homeName;

    public MinihompySubFolderListAdapter(Context context, List<FolderListData3> folders, String profileUrl, String homeName) {
        this.context = context;
        // The list is kept as given and not copied. Changes the caller makes to it show up after
        // the caller notifies the adapter.
        this.folders = folders;
        this.profileUrl = profileUrl;
        this.homeName = homeName;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.expand_list_item_minihompy_folder, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final FolderListData3 folder = folders.get(position);
        holder.folderNameTxtView.setText(folder.name);
        // The view is hidden on every bind, so a recycled row never shows a count.
        holder.moreDataTxtView.setVisibility(View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The home id comes from the folder, not from the adapter, so each row carries its
                // own home.
                NavigationUtil.goPostList(context, folder.homeId, profileUrl, folder.identity, folder.name,
                        folder.flatFormFolderName, folder.parentFolderName, homeName);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of an exception.
        return folders != null ? folders.size() : 0;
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
