/*
 * Caches one folder row's views so the adapter can reach them without repeated lookups. The fields
 * are package-visible and are assigned by ButterKnife in the constructor.
 */
package com.weldedex.minihompy.folder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.weldedex.minihompy.R;

public class FolderManageListAdapter$ViewHolder extends RecyclerView.ViewHolder {
		@Bind(R.id.icon_img_view)
        ImageView iconImgView;
		@Bind(R.id.folder_name_text_view)
        TextView folderNameTxtView;
		@Bind(R.id.del_img_view)
        ImageView delImgView;
		@Bind(R.id.modify_img_view)
        ImageView modifyImgView;
		@Bind(R.id.modify_rlayout)
        RelativeLayout modifyRlayout;
		@Bind(R.id.select_img_view)
        ImageView selectImgView;
		@Bind(R.id.move_img_view)
        ImageView moveImgView;
		@Bind(R.id.folder_manage_rlayout)
        RelativeLayout folderManageRLayout;
		@Bind(R.id.arrow_img_view)
        ImageView arrowImgView;

		public FolderManageListAdapter$ViewHolder(View v) {
			super(v);
			// Binds against v directly. If any of the nine annotated ids is missing from v, or has
			// a different type, construction fails, so every folder row layout must contain all of
			// them.
			ButterKnife.bind(this, v);
		}
	}
