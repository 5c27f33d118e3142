/*
 * Holds the header row's views, which ButterKnife fills in through the generated binder when the
 * holder is built. A tap on the platform-name text becomes a CloseFlagment event on the shared
 * bus.
 */
package com.weldedex.minihompy.folder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.common.BusProvider;
import com.weldedex.minihompy.R;
import com.weldedex.minihompy.home.event.CloseFlagment;

public class FolderManageListAdapter$HeaderViewHolder extends RecyclerView.ViewHolder {
		@Bind(R.id.flatform_name_text_view)
    TextView flatFormNameTxtView;
		@Bind(R.id.parent_folder_name_text_view)
    TextView parentFolderNameTxtView;
		@Bind(R.id.arrow_img_view)
    ImageView arrowImgView;

		public FolderManageListAdapter$HeaderViewHolder(View v) {
			super(v);
			ButterKnife.bind(this, v);
		}

		@OnClick(R.id.flatform_name_text_view)
		public void viewOnClick() {
			// Posts to whatever is subscribed on the bus. The holder does nothing else with the
			// tap.
			BusProvider.getInstance().post(new CloseFlagment());
		}

	}
