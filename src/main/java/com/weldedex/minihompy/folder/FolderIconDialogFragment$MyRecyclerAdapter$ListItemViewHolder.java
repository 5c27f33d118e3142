/*
 * Holds the image view and layout of one icon cell for the icon adapter, found once when the
 * holder is created.
 */
package com.weldedex.minihompy.folder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.weldedex.minihompy.R;

public class FolderIconDialogFragment$MyRecyclerAdapter$ListItemViewHolder extends RecyclerView.ViewHolder {


            /**
             * Fields stay package-private because ButterKnife's generated binder assigns them
             * directly.
             */
            @Bind(R.id.iconRlayout) RelativeLayout iconRlayout;
            @Bind(R.id.icon_imgView) ImageView     iconImgView;

            public FolderIconDialogFragment$MyRecyclerAdapter$ListItemViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }
