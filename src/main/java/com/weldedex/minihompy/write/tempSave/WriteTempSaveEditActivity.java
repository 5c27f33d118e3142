/*
 * Lets the user pick one temp-saved post, delete it on the server, and then close with a result
 * code for the list screen. A WriteTempSaveEditAdapter holds the selection. The bottom delete menu
 * reads that selection, asks for confirmation, sends the delete with the post identity, and
 * reloads the list when the server answers with result "1". Cancel returns EDIT_CANCEL and the
 * title bar confirm returns EDIT_COMPLETE, both with an empty Intent. The list and delete
 * callbacks are kept in fields so onDestroy can flag them canceled.
 */
package com.weldedex.minihompy.write.tempSave;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.allerio.apps.popcorn.auth.ApiType;
import com.allerio.apps.popcorn.utils.ToastManager;
import com.pelridor.minihompy.R;
import com.common.network.HttpUtil;
import com.common.network.RestCallback;
import com.weldedex.minihompy.user.UserManager;
import com.weldedex.minihompy.write.CommonTitleBarActivity;
import com.weldedex.minihompy.write.converter.TempSaveListConverter;
import com.weldedex.minihompy.write.data.TempSaveDeleteData;
import com.weldedex.minihompy.write.data.TempSavePostData;
import com.weldedex.minihompy.write.data.TempSavePostList;

import java.util.HashMap;

import retrofit.RetrofitError;

import timber.log.Timber;

public class WriteTempSaveEditActivity extends CommonTitleBarActivity {

	/**
	 * Has the same value as WriteTempSaveActivity.RESULT_LOAD_COMPLETE, so the list screen
	 * finishes itself when it receives this code.
	 */
	public static final int EDIT_COMPLETE = 210;
	/**
	 * When the list screen receives this code, it clears its list and loads it again.
	 */
	public static final int EDIT_CANCEL = 211;
	private WriteTempSaveEditAdapter adapter;
	private RestCallback<TempSavePostData> postListCallback;
	private RestCallback<TempSaveDeleteData> deleteCallback;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.write_temp_save_edit_main);

		final ViewGroup titlebarRoot =
				(ViewGroup) findViewById(R.id.title_bar_root_layout);
		titlebarRoot.setBackgroundColor(Color.WHITE);
		final TextView title = (TextView) findViewById(com.facebook.R.id.title);
		title.setText(getString(R.string.upload_title));

		findViewById(R.id.cancel).setOnClickListener(this::onCancelClick);

		TextView option = findViewById(R.id.option);
		option.setText(getString(R.string.confirm));
		option.setTextAppearance(this, R.style.write_titlebar_option_text);
		option.setOnClickListener(this::onConfirmClick);

		final RecyclerView recyclerView = findViewById(R.id.recycler_view);

		adapter = new WriteTempSaveEditAdapter(this);
		recyclerView.setAdapter(adapter);
		recyclerView.setLayoutManager(
				new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
		recyclerView.setItemAnimator(new DefaultItemAnimator());

		((RelativeLayout) findViewById(R.id.layout_bottom_menu_delete))
				.setOnClickListener(this::onDeleteClick);

		loadTempSaveList();
	}

	private void onCancelClick(View _view) {
		setResult(EDIT_CANCEL, new Intent());
		finish();
	}

	private void onConfirmClick(View _view) {
		completeEdit();
	}

	/**
	 * If no row is selected, only a toast is shown and no dialog opens.
	 */
	private void onDeleteClick(View _view) {
		TempSavePostList selectedItem = adapter.getSelectItem();
		if (selectedItem != null) {
			confirmDelete(selectedItem);
		} else {
			ToastManager.showToast(this, R.string.no_selected_acrticle);
		}
	}

	/**
	 * Sends the same request as the list screen, with fixed listsize and statuscode values for the
	 * current user's home id; the adapter then replaces its list.
	 */
	private void loadTempSaveList() {
		HashMap<String, String> params = new HashMap<>();
		params.put("listsize", "100");
		params.put("statuscode", "1");

		Timber.d("call");
		String h = UserManager.getHomeId(this);
		postListCallback = new RestCallback(this) {
			@Override
			public void onSuccess(Object responseObject) {
				loadPostList((TempSavePostData) responseObject);
			}

			public void loadPostList(TempSavePostData data) {
				if (data != null && data.postList != null) {
					adapter.setData(data.postList);
					if (data.postList.size() == 0) {
						showEmptyView();
					}
				} else {
					showEmptyView();
				}
			}
		};

		HttpUtil.getHttpInstance(ApiType.openApi, new TempSaveListConverter())
				.getListWriteTempSaveList(h, params, postListCallback);
	}

	/**
	 * Deletes the post whose identity is p, under the current user's home id.
	 */
	private void deleteTempSave(String p) {
		final String h = UserManager.getHomeId(this);
		deleteCallback = new RestCallback(this) {
			@Override
			public void onSuccess(Object responseObject) {
				handleDeleteResult((TempSaveDeleteData) responseObject);
			}

			// Only a result of "1" triggers a reload; any other answer leaves the list as it was
			// and shows no message.
			public void handleDeleteResult(TempSaveDeleteData data) {
				if (data != null && data.result.equals("1")) {
					loadTempSaveList();
				}
			}

			// A network failure shows a toast and keeps the screen open.
			@Override
			public void failure(RetrofitError error) {
				super.failure(error);
				ToastManager.showToast(WriteTempSaveEditActivity.this, R.string.temp_save_fail_delete);
			}
		};

		HttpUtil.getHttpInstance(ApiType.openApi)
				.deleteWriteTempSaveList(h, p, deleteCallback);
	}

	private void confirmDelete(TempSavePostList item) {
		new AlertDialog.Builder(this)
				.setTitle(getString(R.string.common_noti))
				.setMessage(R.string.alert_delete_selected_item)
				.setCancelable(false)
				.setPositiveButton(getString(R.string.confirm),
						(dialog, which) -> onDeleteConfirmed(item, dialog, which))
				.setNegativeButton(getString(com.weldedex.lib.R.string.cancel),
						WriteTempSaveEditActivity::dismissDialog)
				.create().show();
	}

	/**
	 * The request is sent first and the dialog is closed right after; the reload happens later,
	 * when the callback arrives.
	 */
	private void onDeleteConfirmed(TempSavePostList item, DialogInterface dialog, int which) {
		deleteTempSave(item.identity);
		dialog.cancel();
	}

	private static void dismissDialog(DialogInterface dialog, int which) {
		dialog.cancel();
	}

	private void showEmptyView() {
		findViewById(R.id.layout_empty).setVisibility(View.VISIBLE);
	}

	private void completeEdit() {
		Intent intent = new Intent();
		setResult(EDIT_COMPLETE, intent);
		finish();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		cancelRequests();
	}

	private void cancelRequests() {
		if (postListCallback != null) {
			postListCallback.setIsCanceled(true);
		}
		if (deleteCallback != null) {
			deleteCallback.setIsCanceled(true);
		}
	}
}
