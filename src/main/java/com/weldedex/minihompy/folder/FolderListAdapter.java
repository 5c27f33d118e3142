/*
 * Lists folders as rows of icon and name and turns a tap on a row into a FolderListSelectedItem
 * event on the event bus. Each FolderListData3 supplies the row's name and icon number, plus the
 * folder, flat-form and parent ids and names that the event carries. FolderCreateDialogFragment
 * posts the same event after creating a folder, so subscribers can handle a new folder and a
 * picked one the same way.
 */
package com.weldedex.minihompy.folder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelridor.minihompy.R;
import com.common.BusProvider;
import com.common.Defines;
import com.weldedex.minihompy.folder.data.FolderListData3;
import com.weldedex.minihompy.folder.event.FolderListSelectedItem;

import java.util.List;

import timber.log.Timber;

public class FolderListAdapter extends RecyclerView.Adapter<FolderListAdapter.ViewHolder> {
    private Context context;
    /**
     * Kept by reference, not copied; when null, no rows are shown.
     */
    private List<FolderListData3> items;

    public FolderListAdapter(Context context, List<FolderListData3> items) {
        super();
        this.context = context;
        this.items = items;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.list_item_write_folder_select, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        FolderListData3 folderListData3 = this.items.get(position);
        holder.subFolderNameTxtView.setText(folderListData3.name);
        int icon = folderListData3.icon;
        // icon is the folder's icon number; Defines.setFolderIcon chooses the image shown for it.
        Defines.setFolderIcon(holder.folderAuthIconImgView, icon);
        Timber.i("icon="+icon);

        // The values are copied into final locals so the listener keeps those of this position;
        // the listener is replaced on every bind, so a recycled holder never posts an earlier
        // row's folder.
        final String identity = folderListData3.identity;
        final String name = folderListData3.name;
        final String flatFormFolderName = folderListData3.flatFormFolderName;
        final String parentFolderName = folderListData3.parentFolderName;
        final String flatFormFolderId = folderListData3.flatFormFolderId;
        final String parentFolderId = folderListData3.parentFolderId;

        holder.subFolderRLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Event argument order: identity, flat-form name, flat-form id, parent name,
                // parent id, then the folder's own name.
                BusProvider.getInstance().post(new FolderListSelectedItem(identity,
                                                                          flatFormFolderName,
                                                                          flatFormFolderId,
                                                                          parentFolderName,
                                                                          parentFolderId,
                                                                          name));
            }
        });
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    /**
     * Binds its four views once at creation so onBindViewHolder reuses them each time the holder
     * is recycled.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.subFolderRLayout)
        RelativeLayout subFolderRLayout;
        @BindView(R.id.folderAuthIconImgView)
        ImageView folderAuthIconImgView;
        @BindView(R.id.subFolderNameTxtView)
        TextView subFolderNameTxtView;
        @BindView(R.id.subFolderCntTxtView)
        TextView subFolderCntTxtView;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
