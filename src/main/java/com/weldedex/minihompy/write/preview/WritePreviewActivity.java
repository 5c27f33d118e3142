/*
 * Shows a read-only preview screen: a vertical RecyclerView filled by WritePreViewListAdapter, and
 * a title bar whose only action is a back image that finishes the activity. While the activity is
 * resumed it is registered on the shared Otto bus, so an avatar click event opens a
 * ChocoPlayDialog.
 */
package com.weldedex.minihompy.write.preview;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.allerio.apps.popcorn.widget.dialog.ChocoPlayDialog;
import com.pelridor.minihompy.R;
import com.common.BusProvider;
import com.weldedex.minihompy.detail.data.ContentModel;
import com.weldedex.minihompy.write.CommonTitleBarActivity;
import com.weldedex.minihompy.write.event.WriteAvatarclickEvent;
import com.squareup.otto.Subscribe;

import org.apache.commons.lang.StringUtils;

public class WritePreviewActivity extends CommonTitleBarActivity{

	@BindView(R.id.mRecyclerView)
	RecyclerView mRecyclerView;
	WritePreViewListAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before setupTitleBar, because that method looks up views with
		// findViewById.
		setContentView(R.layout.write_preview_main);
		setupTitleBar();
		initExtras();
		setupRecyclerView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The adapter is built in onCreate, so it exists here and is torn down alongside the
		// activity.
		adapter.onDestory();
	}

	private void setupRecyclerView() {
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		mRecyclerView.setLayoutManager(layoutManager);
		adapter =new WritePreViewListAdapter(this);
		mRecyclerView.setAdapter(adapter);
	}

	private void initExtras() {

	}
	private void setupTitleBar() {
		TextView textTitle = ((TextView) findViewById(R.id.title));
		textTitle.setText(R.string.write_title_preview);

		//back
		((TextView) findViewById(R.id.txt_btn_back_save)).setVisibility(View.GONE);
		// The save and post text buttons are hidden, leaving this back image as the only title bar
		// action.
		ImageView imgBack = (ImageView) findViewById(R.id.img_btn_back);
		imgBack.setVisibility(View.VISIBLE);
		imgBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		((TextView) findViewById(R.id.txt_btn_post)).setVisibility(View.GONE);
	}



	@Override
	public void onResume() {
		super.onResume();
		// Registering in onResume and unregistering in onPause limits event delivery to the
		// foreground, and keeps the two calls paired.
		BusProvider.getInstance().register(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		BusProvider.getInstance().unregister(this);
	}

	/*******************************************************
	 * 아바타 클릭 처리
	 *******************************************************/
	private ChocoPlayDialog dialog = null;
	@Subscribe
	public void subscribeAvatarClickEvent(WriteAvatarclickEvent event) {
		ContentModel contentModel = event.getContentModel();
		String is_temp_file = contentModel.is_temp_file;
		String homeId = contentModel.product_seq;

		// A fresh dialog replaces the field on every event.
		dialog = new ChocoPlayDialog(this);

		// When is_temp_file is "1" the dialog is shown without setData; the constant-first equals
		// also tolerates a null flag.
		if(!"1".equals(is_temp_file)){
			int is_avatar=1;
			String type = contentModel.type;
			// Only type "AVAT" yields 0; a null, empty or other type such as "PHOTO" keeps 1.
			if (!StringUtils.isEmpty(type) && type.equals("AVAT"))
				is_avatar = 0;
			dialog.setData(homeId, is_avatar);
		}
		dialog.show();
	}


}
