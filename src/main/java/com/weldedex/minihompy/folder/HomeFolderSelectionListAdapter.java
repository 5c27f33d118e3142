/*
 * Feeds a RecyclerView with a list of HomeFolder entries, drawing each one as either a filled
 * folder row or an empty add slot. The adapter keeps the caller's list itself. Its edit methods
 * change that list in place and then send the matching RecyclerView notification, so only the
 * touched row is redrawn. onBindViewHolder picks the row's look from the entry and attaches click
 * listeners built with this adapter and the row position. The nested ViewHolder gets its views
 * through ButterKnife and changes its background during drag callbacks.
 */
package com.weldedex.minihompy.folder;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.common.Defines;
import com.pelridor.minihompy.R;
import com.weldedex.minihompy.home.data.HomeFolder;
import com.weldedex.minihompy.write.dragHelper.ItemTouchHelperViewHolder;

import java.util.List;

import unnamed.FolderAddClickListener;
import unnamed.FolderDeleteClickListener;

public class HomeFolderSelectionListAdapter extends RecyclerView.Adapter<HomeFolderSelectionListAdapter.ViewHolder> {

    int selectedPosition = 0;

    private Activity activity;
    private List<HomeFolder> folders;

    /**
     * Each edit method does nothing while the list is null; otherwise position must be a valid
     * index, or the list call throws.
     */
    public void deleteFolderListDatas(int position) {
        if (this.folders != null) {
            this.folders.remove(position);
            this.notifyItemRemoved(position);
        }
    }

    /**
     * add also accepts a position equal to the size: with 3 folders, inserting at 3 appends a
     * fourth row.
     */
    public void insertListDatas(int position, HomeFolder folder) {
        if (this.folders != null) {
            this.folders.add(position, folder);
            this.notifyItemInserted(position);
        }
    }
    public void replaceListDatas(int position, HomeFolder folder) {
        if (this.folders != null) {
            this.folders.set(position, folder);
            this.notifyItemChanged(position);
        }
    }
    public List<HomeFolder> getFolderListDatas() {
        return folders;
    }
    /**
     * Stores the given list by reference and redraws all rows; passing null makes getItemCount
     * report 0.
     */
    public void refreshData(List<HomeFolder> folders) {
        this.folders = folders;
        this.notifyDataSetChanged();
    }
	public HomeFolderSelectionListAdapter(Activity activity, List<HomeFolder> folders) {
		super();
		this.activity = activity;
        this.folders = folders;

	}

    public void refresh(int position) {
        this.selectedPosition = position;
        this.notifyDataSetChanged();
    }
    public HomeFolder getFolderListData(int position) {
        return this.folders != null ? this.folders.get(position) : null;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_home_folder_set_list_item, parent, false);
        return new ViewHolder(itemLayoutView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // No null check on folders is needed here, because getItemCount returns 0 for a null list
        // and RecyclerView then asks for no rows.
        HomeFolder data = folders.get(position);
        if (data != null) {
            // A row counts as a real folder only when both name and id are set; a null entry, or
            // one missing either value, takes the add-slot branch.
            if (data.name != null && data.id != null) {

                holder.folderRlayout.setVisibility(View.VISIBLE);
                // Only the ALL folder hides the close button; every other real folder,
                // TODAY_HISTORY included, shows it.
                if ("ALL".equals(data.id)) {
                    holder.closeImgView.setVisibility(View.GONE);
                } else {
                    holder.closeImgView.setVisibility(View.VISIBLE);
                }

                holder.emptyImgView.setVisibility(View.GONE);
                // Holders are recycled, so any add-slot listener that an earlier bind set on
                // listItemRlayout must be removed here. For the same reason every branch sets each
                // visibility explicitly.
                holder.listItemRlayout.setOnClickListener(null);

                holder.folderNameTxtView.setText(data.name);
                // The listener keeps the position as it was at bind time.
                holder.closeImgView.setOnClickListener(new FolderDeleteClickListener(this, position));


                int icon = data.icon;

                // ALL and TODAY_HISTORY get fixed drawables, and any other folder takes its icon
                // from Defines.setFolderHomeIcon with its stored icon value.
                if ("ALL".equals(data.id)) {
                    holder.iconImgView.setImageResource(R.drawable.ico_all_white_24_on);
                } else if ("TODAY_HISTORY".equals(data.id)) {
                    holder.iconImgView.setImageResource(R.drawable.ico_shuffle_white_24_on);
                } else {
                    Defines.setFolderHomeIcon(holder.iconImgView, icon);
                }
            } else {
                holder.folderRlayout.setVisibility(View.GONE);

                holder.emptyImgView.setVisibility(View.VISIBLE);

                holder.closeImgView.setVisibility(View.GONE);

                holder.listItemRlayout.setOnClickListener(new FolderAddClickListener(this,position));
            }

        } else {

            holder.folderRlayout.setVisibility(View.GONE);

            holder.emptyImgView.setVisibility(View.VISIBLE);

            holder.closeImgView.setVisibility(View.GONE);

            holder.listItemRlayout.setOnClickListener(new FolderAddClickListener(this, position));
        }


    }




    @Override
    public int getItemCount() {
        return this.folders != null ? this.folders.size() : 0;
    }

    /**
     * Both drag callbacks come from ItemTouchHelperViewHolder: onItemSelected turns
     * listItemRlayout grey, and onItemClear undoes that.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder implements
            ItemTouchHelperViewHolder {
        @Bind(R.id.img_close_folder)
        ImageView closeImgView;
        @Bind(R.id.img_empty_folder)
        ImageView emptyImgView;
        @Bind(R.id.txt_folder_item_name)
        TextView folderNameTxtView;
        @Bind(R.id.img_view_folder_item)
        ImageView iconImgView;
        @Bind(R.id.rlayout_all_folder)
        RelativeLayout folderRlayout;
        @Bind(R.id.rlayout_list_item)
        RelativeLayout listItemRlayout;
        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void onItemSelected() {
            listItemRlayout.setBackgroundColor(Color.GRAY);
        }

        @Override
        public void onItemClear() {
            // Clears the tint onItemSelected put on listItemRlayout and resets the whole item view.
            listItemRlayout.setBackgroundColor(Color.TRANSPARENT);
            itemView.setBackgroundColor(Color.parseColor("#40ffffff"));
        }
    }

}
