/*
 * Feeds a list of icon entries to a RecyclerView. onCreateViewHolder inflates one cell layout per
 * holder, and onBindViewHolder shows each entry's image and gives the cell's layout a click
 * listener built from this adapter and the entry. The selection listener stored by
 * setOnSelectedItem is exposed only through the static getter; the adapter itself never calls it.
 */
package com.weldedex.minihompy.folder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.weldedex.minihompy.R;

import java.util.List;

import unnamed.IconClickListener;
import unnamed.OnSelectedItemListener;

public class FolderIconDialogFragment$MyRecyclerAdapter extends RecyclerView.Adapter{

        private Context context;
        /**
         * The list is kept as given, not copied, so later changes to it show only after the
         * adapter is notified.
         */
        List<FolderIconDialogFragment$KeyValueVo> items;
        private OnSelectedItemListener onSelectedItemListener;


        /**
         * Returns null until setOnSelectedItem has been called.
         */
        public static OnSelectedItemListener getOnSelectedItemListener(FolderIconDialogFragment$MyRecyclerAdapter adapter) {
            return adapter.onSelectedItemListener;
        }

        public FolderIconDialogFragment$MyRecyclerAdapter(Context context, List<FolderIconDialogFragment$KeyValueVo> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            //create a new view
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.folder_icon_item_view, parent, false);

            FolderIconDialogFragment$MyRecyclerAdapter$ListItemViewHolder vh = new FolderIconDialogFragment$MyRecyclerAdapter$ListItemViewHolder(v);
            return vh;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            FolderIconDialogFragment$MyRecyclerAdapter$ListItemViewHolder vh = (FolderIconDialogFragment$MyRecyclerAdapter$ListItemViewHolder) holder;

            final FolderIconDialogFragment$KeyValueVo
            vo = items.get(position);
            // An entry with resource id 0 gets no image and no click listener. A recycled holder
            // has its image and listener from its last position cleared.
            if(vo.iconRid != 0)
            {
                vh.iconImgView.setImageResource(vo.iconRid);
                vh.iconRlayout.setOnClickListener(new IconClickListener(this, vo));
            }
            else
            {
                vh.iconImgView.setImageDrawable(null);
                vh.iconRlayout.setOnClickListener(null);
            }
        }

        @Override
        public int getItemCount() {
            // A null list reports zero items, so no bind call ever reaches items.get.
            return items!=null?items.size():0;
        }

        public void setOnSelectedItem(OnSelectedItemListener onSelectedItem) {
            this.onSelectedItemListener = onSelectedItem;
        }
    }
