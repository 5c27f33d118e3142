/*
 * Shows the user's temporarily saved posts in a list and, when one is picked, fetches that post's
 * detail and hands it back to the calling screen as the result. onCreate sets up the title bar and
 * a WriteTempSaveAdapter, then requests the list. The adapter calls back onSelect, which may ask
 * for confirmation before loadDetailView requests the detail. The title bar option starts another
 * screen through NavigationUtil for REQUEST_EDIT_TEMP_SAVE, and onActivityResult either reloads
 * the list or closes this screen, depending on the code returned. Both network callbacks are kept
 * in fields so onDestroy can flag them canceled.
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
import android.widget.TextView;

import com.allerio.apps.popcorn.auth.ApiType;
import com.pelridor.minihompy.R;
import com.common.network.HttpUtil;
import com.common.network.RestCallback;
import com.common.util.NavigationUtil;
import com.weldedex.minihompy.detail.converter.DetailDataConverter;
import com.weldedex.minihompy.detail.data.DetailData;
import com.weldedex.minihompy.user.UserManager;
import com.weldedex.minihompy.write.CommonTitleBarActivity;
import com.weldedex.minihompy.write.converter.TempSaveListConverter;
import com.weldedex.minihompy.write.data.TempSavePostData;
import com.weldedex.minihompy.write.thum_data.WriteEditDataManager;

import java.util.HashMap;

import retrofit.RetrofitError;

import timber.log.Timber;

public class WriteTempSaveActivity extends CommonTitleBarActivity
		implements WriteTempSaveAdapter.OnEventListener {

	/**
	 * Request code for the screen opened from the title bar option; onActivityResult reacts only
	 * to this code.
	 */
	public static final int REQUEST_EDIT_TEMP_SAVE = 0;
	/**
	 * Result code set along with the fetched DetailData. It has the same value, 210, as
	 * WriteTempSaveEditActivity.EDIT_COMPLETE, so a completed edit also reaches the branch that
	 * finishes this screen.
	 */
	public static final int RESULT_LOAD_COMPLETE = 210;

	private WriteTempSaveAdapter adapter;
	private RestCallback<TempSavePostData> postListCallback;
	private RestCallback<DetailData> detailCallback;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.write_temp_save_main);

		final ViewGroup titlebarRoot =
				(ViewGroup) findViewById(R.id.title_bar_root_layout);
		titlebarRoot.setBackgroundColor(Color.WHITE);
		final TextView title = (TextView) findViewById(com.facebook.R.id.title);
		title.setText(R.string.temp_save_title);

		findViewById(R.id.cancel).setOnClickListener(this::onCancelClick);

		TextView option = findViewById(R.id.option);
		option.setText(R.string.minihompy_total_delete_post);
		option.setTextAppearance(this, R.style.write_titlebar_option_text);
		option.setOnClickListener(this::onEditClick);

		final RecyclerView recyclerView = findViewById(R.id.recycler_view);

		adapter = new WriteTempSaveAdapter(this);
		recyclerView.setAdapter(adapter);
		recyclerView.setLayoutManager(
				new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		adapter.setEventListener(this);
		loadTempSaveList();
	}

	private void onCancelClick(View view) {
		finish();
	}

	private void onEditClick(View view) {
		NavigationUtil.goToTempSaveEdit(this, REQUEST_EDIT_TEMP_SAVE, 0);
	}

	/**
	 * Requests the list with fixed listsize and statuscode values for the current user's home id.
	 * A missing or empty postList shows the empty layout; otherwise the adapter takes the list.
	 */
	private void loadTempSaveList() {
		HashMap<String, String> params = new HashMap<>();
		params.put("listsize", "100");
		params.put("statuscode", "1");

		Timber.d("call");
		final String h = UserManager.getHomeId(this);
		// Stored in a field rather than a local so that cancelRequests can flag it when the screen
		// is destroyed.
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

	private void showEmptyView() {
		findViewById(R.id.layout_empty).setVisibility(View.VISIBLE);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancel from the edit screen, whether its own EDIT_CANCEL or the system default
		// RESULT_CANCELED, clears the list and requests it again, because items may have been
		// deleted there.
		if (requestCode == REQUEST_EDIT_TEMP_SAVE) {
			if (resultCode == WriteTempSaveEditActivity.EDIT_CANCEL
					|| resultCode == RESULT_CANCELED) {
				adapter.clearData();
				loadTempSaveList();
			} else if (resultCode == RESULT_LOAD_COMPLETE) {
				finish();
			}
		}
	}

	@Override
	public void onSelect(int pos, String homeId, String identity) {
		confirmPostSelection(homeId, identity);
	}

	private void confirmPostSelection(String homeId, String identity) {
		// When WriteEditDataManager holds no items the detail loads at once; otherwise the user
		// must confirm in a dialog that cannot be dismissed by tapping outside it.
		if (WriteEditDataManager.getInstance().getTotalItemNum() == 0) {
			loadDetailView(homeId, identity);
			return;
		} else {
			new AlertDialog.Builder(this)
					.setTitle(getString(R.string.common_noti))
					.setMessage(R.string.temp_save_edit_alert)
					.setCancelable(false)
					.setPositiveButton(getString(R.string.confirm),
							(dialog, which) -> onConfirmSelect(homeId, identity, dialog, which))
					.setNegativeButton(getString(com.weldedex.lib.R.string.cancel),
							WriteTempSaveActivity::dismissDialog)
					.create().show();
		}
	}

	private void onConfirmSelect(String homeId, String identity, DialogInterface dialog, int which) {
		loadDetailView(homeId, identity);
		dialog.cancel();
	}

	private static void dismissDialog(DialogInterface dialog, int which) {
		dialog.cancel();
	}

	// Loads the selected post's detail and returns it as this activity's result
	private void loadDetailView(String h, String p) {
		// A missing home id or post identity sends no request and leaves the screen open.
		if (h == null || p == null) {
			return;
		}
		detailCallback = new RestCallback(this) {
			@Override
			public void onSuccess(Object responseObject) {
				handleDetail((DetailData) responseObject);
			}

			public void handleDetail(DetailData data) {
				finishWithDetail(data);
			}

			// On failure the screen closes without calling setResult, so the caller receives
			// RESULT_CANCELED.
			@Override
			public void failure(RetrofitError error) {
				super.failure(error);
				finish();
			}
		};
		HttpUtil.getHttpInstance(ApiType.openApi, new DetailDataConverter())
				.getDetailView(h, p, null, detailCallback);
	}

	private void finishWithDetail(DetailData data) {
		// Null data also finishes the screen without a result, so the caller gets RESULT_CANCELED
		// instead of RESULT_LOAD_COMPLETE.
		if (data != null) {
			Intent intent = new Intent();
			intent.putExtra("DetailData", data);
			setResult(RESULT_LOAD_COMPLETE, intent);
		}
		finish();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		cancelRequests();
	}

	/**
	 * Flags whichever callbacks were created; a field stays null if its request was never made.
	 */
	private void cancelRequests() {
		if (postListCallback != null) {
			postListCallback.setIsCanceled(true);
		}
		if (detailCallback != null) {
			detailCallback.setIsCanceled(true);
		}
	}

}
