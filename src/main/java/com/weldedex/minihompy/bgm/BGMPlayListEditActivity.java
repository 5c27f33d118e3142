/*
 * Edits a BGM playlist: songs are listed in a RecyclerView, can be reordered or removed through an
 * ItemTouchHelper, and songs posted on the event bus as BGMItemAddEvent are appended. The working
 * CyBGMDataSet lives in dataSet and survives recreation through a holder id, and refreshView keeps
 * the empty layout, the count label and the adapter in step with it. Tapping the done menu item
 * takes the adapter's data and either sends it to setHomeBGM, when the caller is MyHomeFragment,
 * or hands it straight back; both paths post a BGMReplaceEvent and finish. Add events arrive only
 * while the activity is registered on the bus, from onCreate until onDestroy.
 */
package com.weldedex.minihompy.bgm;

import android.graphics.Canvas;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.allerio.apps.popcorn.auth.ApiType;
import com.pelridor.minihompy.R;
import com.common.BusProvider;
import com.common.network.HttpUtil;
import com.common.network.RestCallback;
import com.common.ui.activity.BaseToolBarActivity;
import com.common.util.NavigationUtil;
import com.weldedex.lib.util.StringUtils;
import com.weldedex.minihompy.bgm.converter.BGMSettingListConverter;
import com.weldedex.minihompy.bgm.event.BGMItemAddEvent;
import com.weldedex.minihompy.bgm.event.BGMReplaceEvent;
import com.weldedex.minihompy.bgm.service.CyBGMDataSet;
import com.weldedex.minihompy.home.data.HomeBGMItem;
import com.weldedex.minihompy.user.UserManager;
import com.weldedex.minihompy.write.dragHelper.ItemTouchHelperAdapter;
import com.weldedex.minihompy.write.dragHelper.ItemTouchHelperViewHolder;
import com.weldedex.minihompy.write.dragHelper.OnStartDragListener;
import com.weldedex.minihompy.write.dragHelper.OnStartSwipeListener;
import com.google.gson.Gson;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Acts as the adapter's add-event listener and as its start-drag and start-swipe listener, so the
 * adapter's handles route gestures back into itemTouchHelper.
 */
public class BGMPlayListEditActivity extends BaseToolBarActivity implements BGMPlayListEditAdapter.BGMAddEventListener, OnStartDragListener, OnStartSwipeListener{
	@BindView(R.id.recycler_view) RecyclerView recyclerView;
	@BindView(R.id.bgmDeleteLayout) RelativeLayout bgmDeleteLayout;
	@BindView(R.id.totalCountView) TextView totalCountView;
    @BindView(R.id.totalDelView) TextView totalDelView;
	@BindView(R.id.bgmAddLayout) RelativeLayout bgmAddLayout;
	@BindView(R.id.bgmEmptyLayout) RelativeLayout bgmEmptyLayout;
	@BindView(R.id.nickNameTxtView) TextView nickNameTxtView;

	private final int requestCode = 21;
	private BGMPlayListEditAdapter adapter;
	/**
	 * Working copy of the playlist; null means no songs, and both refreshView and
	 * onBGMAddItemReceived treat null as empty.
	 */
	private CyBGMDataSet dataSet;
	/**
	 * Callback of the most recent setHomeBGM request, kept so stopRequest can flag it as canceled.
	 */
	private RestCallback<CyBGMDataSet> restCallback;
	/**
	 * Name of the calling screen; "MyHomeFragment" selects the home title and the server-save
	 * path.
	 */
	private String from;
    /**
     * Created together with the adapter in refreshView, so it stays null until the list first has
     * items; onStartDrag and onStartSwipe come from that adapter, so they run after it exists.
     */
    private ItemTouchHelper itemTouchHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // A fresh launch reads the holder id and the caller from the intent; a recreated activity
        // reads them from the bundle written in onSaveInstanceState.
        if (savedInstanceState == null) {
            dataSet = CyBGMDataSet.loadDataByHolder(getIntent().getStringExtra("holderId"));
            from = getIntent().getStringExtra("from");
        } else {
            dataSet = CyBGMDataSet.loadDataByHolder(savedInstanceState.getString("holderId"));
	        from = savedInstanceState.getString("from");
        }
        // Both fields and the bus registration are set before super.onCreate is called; this
        // registration pairs with the unregister in onDestroy.
        BusProvider.getInstance().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The data set itself does not go into the bundle; saveDataByHolder returns a string key,
        // and onCreate later passes it to loadDataByHolder.
        outState.putString("holderId", CyBGMDataSet.saveDataByHolder(dataSet));
	    outState.putString("from", from);
        super.onSaveInstanceState(outState);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_bgm_edit;
    }

    @Override
    public String getToolbarTitle() {
        // No toolbar title; the heading goes into nickNameTxtView in initView.
        return null;
    }

	@Override
	public void initView() {
		mActionBar.setDisplayHomeAsUpEnabled(true);

		if ("MyHomeFragment".equals(from)) {
			nickNameTxtView.setText(R.string.home_menu_bgm);
		} else {
			nickNameTxtView.setText(R.string.bgm_play_list_title);
		}

		// Up navigation closes the screen without saving; only the done menu item passes changes
		// on.
		mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                finish();
            }
		});

		refreshView();
	}

	@Override
    public void stopRequest() {
		// Only the last callback is referenced, so only it gets the cancel flag.
		if (restCallback != null) {
			restCallback.setIsCanceled(true);
		}
    }
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		BusProvider.getInstance().unregister(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_bgm_setting_done, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.action_editor) {
			// Before the first non-empty refresh there is no adapter and nothing to save, so the
			// tap is consumed.
			if (adapter == null) {
				return true;
			}

			// Takes the adapter's data, which reflects reorders and removals, rather than dataSet.
			final CyBGMDataSet data = adapter.getData();

			if ("MyHomeFragment".equals(from)) {
				// An empty list on the home path clears the home BGM by sending a null "bgm"
				// value, and skips the confirm dialog.
				if (data == null || data.getItemCount() == 0) {
					HashMap<String, String> params = new HashMap<>();
					params.put("bgm", null);

					restCallback = new RestCallback<CyBGMDataSet>(mContext) {
						@Override
						public void onSuccess(CyBGMDataSet result) {
							replaceAndFinish(result);
						}

						// The server result is not used; the locally edited data is posted with
						// the flag true, while the non-home path below posts false.
						public void replaceAndFinish(CyBGMDataSet result) {
							BusProvider.getInstance().post(new BGMReplaceEvent(data, true));
							BGMPlayListEditActivity.this.finish();
						}
					};
					HttpUtil.getHttpInstance(ApiType.openApi, new BGMSettingListConverter()).setHomeBGM(UserManager.getHomeId(mContext), params, restCallback);
				} else {
					// A non-empty list goes through BGMConfirmDialog first, and the auth value the
					// user picks is passed to saveBGMPlayList.
					BGMConfirmDialog dialog = new BGMConfirmDialog(mContext, data);
					dialog.setOnCommonDialogClickListener(new BGMConfirmDialog.OnCommonDialogClickListener() {
						@Override
						public void onCommonButtonClicked(int auth) {
							saveBGMPlayList(data, auth);
						}
					});
					dialog.show();
				}
			} else {
				// Other callers get the edited list over the bus, with no network request.
				BusProvider.getInstance().post(new BGMReplaceEvent(data, false));
				finish();
			}
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@OnClick({R.id.totalDelView, R.id.bgmAddLayout})
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.bgmAddLayout:
				// The add screen returns its picks as a BGMItemAddEvent, which
				// onBGMAddItemReceived handles.
				NavigationUtil.goToBGMAdd(mContext, from);
				break;
			case R.id.totalDelView:
				// Nulling dataSet first makes refreshView show the empty layout and a zero count;
				// the adapter is emptied afterwards. This button is visible only when items exist,
				// and by then refreshView has created the adapter.
				dataSet = null;
				refreshView();
				adapter.removeAllData();
				break;
		}
	}
	
	/**
	 * Turns the list into ordered song-id entries and sends them with the chosen auth value; for
	 * example, songs A, B and C become seq 1, 2 and 3 in list order, serialised by Gson into the
	 * "bgm" parameter.
	 */
	private void saveBGMPlayList(final CyBGMDataSet playList, int bgmAuth) {
		ArrayList<HomeBGMItem> list = new ArrayList<>();
		for (int i = 0; i < playList.getItemCount(); i++) {
			String songId = playList.getItem(i).get("SONG_ID");
			HomeBGMItem item = new HomeBGMItem();
			item.seq = i + 1;
			item.song_id = songId;
			list.add(item);
		}
		
		HashMap<String, String> params = new HashMap<>();
		params.put("bgmauth", String.valueOf(bgmAuth));
		params.put("bgm", new Gson().toJson(list));

		restCallback = new RestCallback<CyBGMDataSet>(mContext) {
			@Override
			public void onSuccess(CyBGMDataSet result) {
                replaceAndFinish(result);
			}

			public void replaceAndFinish(CyBGMDataSet result) {
				BusProvider.getInstance().post(new BGMReplaceEvent(playList, true));
	            BGMPlayListEditActivity.this.finish();
			}
		};
		HttpUtil.getHttpInstance(ApiType.openApi, new BGMSettingListConverter()).setHomeBGM(UserManager.getHomeId(mContext), params, restCallback);
	}

    /**
     * Shows the empty layout when dataSet is null or has no items. Otherwise it shows the list,
     * creates the layout manager, adapter and touch helper on the first call, and on later calls
     * only swaps data in with replaceBGMData.
     */
    private void refreshView() {
	    if (dataSet == null || dataSet.getItemCount() == 0) {
	    	bgmDeleteLayout.setVisibility(View.GONE);
	    	bgmEmptyLayout.setVisibility(View.VISIBLE);
	    	recyclerView.setVisibility(View.GONE);
	        totalDelView.setVisibility(View.GONE);
	    	totalCountView.setText("0");
	    } else {
	    	bgmDeleteLayout.setVisibility(View.VISIBLE);
	    	bgmEmptyLayout.setVisibility(View.GONE);
	    	recyclerView.setVisibility(View.VISIBLE);
	        totalDelView.setVisibility(View.VISIBLE);

		    if (adapter == null) {
			    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
			    recyclerView.setLayoutManager(linearLayoutManager);
			    recyclerView.setHasFixedSize(true);

			    // The activity is passed as both the drag and the swipe listener, then registered
			    // again as the add-event listener.
			    adapter = new BGMPlayListEditAdapter(mContext, dataSet, this, this);
			    adapter.setBGMAddEventListener(this);
			    recyclerView.setAdapter(adapter);

                ItemTouchHelper.Callback callback = new BGMItemTouchHelperCallback(adapter);
                itemTouchHelper = new ItemTouchHelper(callback);
                itemTouchHelper.attachToRecyclerView(recyclerView);
		    } else {
				adapter.replaceBGMData(dataSet);
		    }

		    // Scrolls to the last row so appended songs come into view; with 5 items this is
		    // position 4.
		    recyclerView.scrollToPosition(adapter.getItemCount() - 1);
		    totalCountView.setText("" + dataSet.getItemCount());
	    }
    }

    /**
     * Drives drag and swipe on the list but turns off both long-press drag and whole-view swipe,
     * so a gesture starts only when the adapter calls onStartDrag or onStartSwipe.
     */
    public class BGMItemTouchHelperCallback extends ItemTouchHelper.Callback {

        // No swipe gesture on the item view
        @Override
        public boolean isItemViewSwipeEnabled() {
            return false;
        }

        // No drag on long press
        @Override
        public boolean isLongPressDragEnabled() {
            return false;
        }


        /**
         * Opacity restored in clearView after a swipe has faded a row.
         */
        public static final float ALPHA_FULL = 1.0f;
        private final ItemTouchHelperAdapter adapter;

        public BGMItemTouchHelperCallback(ItemTouchHelperAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            // The grid branch allows drag in four directions and no swipe; this screen uses a
            // LinearLayoutManager, so it gets vertical drag and start/end swipe.
            if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN
                        | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                final int swipeFlags = 0;
                return makeMovementFlags(dragFlags, swipeFlags);
            } else {
                final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
                final int swipeFlags = ItemTouchHelper.START | ItemTouchHelper.END;
                return makeMovementFlags(dragFlags, swipeFlags);
            }
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
            // Rows of different view types cannot trade places; returning false leaves both where
            // they are.
            if (source.getItemViewType() != target.getItemViewType()) {
                return false;
            }

            // The adapter reorders its data, and returning true tells ItemTouchHelper the move
            // took place.
            adapter.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
            return true;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            // A completed swipe removes the row at its current adapter position.
            adapter.onItemDismiss(viewHolder.getAdapterPosition());
        }

        @Override
        public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
            if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
                // Fades the row as it slides: on a 400 px wide row, a dX of 100 or -100 gives
                // alpha 1 - 100/400 = 0.75.
                float alpha = ALPHA_FULL - Math.abs(dX) / (float) viewHolder.itemView.getWidth();
                viewHolder.itemView.setAlpha(alpha);
                viewHolder.itemView.setTranslationX(dX);
            } else {
                super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
            }
        }

        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            // We only want the active item
            if (actionState != ItemTouchHelper.ACTION_STATE_IDLE && viewHolder instanceof ItemTouchHelperViewHolder) {
                // Only an active drag or swipe on a holder that implements
                // ItemTouchHelperViewHolder gets onItemSelected.
                ItemTouchHelperViewHolder itemViewHolder = (ItemTouchHelperViewHolder) viewHolder;
                itemViewHolder.onItemSelected();
            }

            super.onSelectedChanged(viewHolder, actionState);
        }

        @Override
        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            super.clearView(recyclerView, viewHolder);

            // Resets the alpha a swipe may have lowered, since the row's view can be reused.
            viewHolder.itemView.setAlpha(ALPHA_FULL);

            if (viewHolder instanceof ItemTouchHelperViewHolder) {
                ItemTouchHelperViewHolder itemViewHolder = (ItemTouchHelperViewHolder) viewHolder;
                itemViewHolder.onItemClear();
            }
        }
    }

    /**
     * Otto calls this for each BGMItemAddEvent while the activity is registered.
     */
    @Subscribe
    public void onBGMAddItemReceived(BGMItemAddEvent event) {
	    // A null event, a null set or an empty set changes nothing.
	    if (event == null) {
	    	return;
	    }

	    CyBGMDataSet newDataSet = event.cyBGMDataSet;
	    if (newDataSet == null) {
	    	return;
	    }

	    if (newDataSet.getItemCount() == 0) {
	    	return;
	    }

	    // With no current list, the new set takes its owner, info item and tid from the incoming
	    // set.
	    if (dataSet == null) {
	    	dataSet = new CyBGMDataSet();
	    	dataSet.setOwner(newDataSet.getOwner());
	    	dataSet.setInfoItem(newDataSet.getInfoItem());
	    	dataSet.setTid(newDataSet.getTid());
	    }

		// For album picks with a non-empty image URL, every incoming item gets that URL as
		// COVERART_FRONT before it is merged.
		if (event.listType == BGMListAdapter.LIST_TYPE.Album) {
			newDataSet.getAlbumItem();
			String imageUrl = event.albumImage;
			if (!TextUtils.isEmpty(imageUrl)) {
				// 앨범 커버 이미지 셋팅
				for (int i = 0; i < newDataSet.getItemCount(); i++) {
					newDataSet.getItem(i).set("COVERART_FRONT", imageUrl);
				}
			}
		}

	    // Items with an empty SONG_ID are dropped; the rest are appended through
	    // addItemNoDuplication.
	    for (int i = 0; i < newDataSet.getItemCount(); i++) {
		    CyBGMDataSet.BGMItem item = newDataSet.getItem(i);
		    if (!StringUtils.isEmpty(item.get("SONG_ID"))) {
			    dataSet.addItemNoDuplication(item);
		    }
	    }

	    refreshView();
    }
    
    @Override
    public void onRemoveItem() {
    	if (adapter != null) {
    		int i = adapter.getItemCount();
    		if (i == 0) {
    	    	bgmDeleteLayout.setVisibility(View.GONE);
    	    	bgmEmptyLayout.setVisibility(View.VISIBLE);
    		} else {
	    		totalCountView.setText("" + i);
    		}
    	}
    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        if (isPositionMovable(viewHolder.getAdapterPosition())) {
            itemTouchHelper.startDrag(viewHolder);
        }
    }

    /**
     * Returns true for every position, so every drag or swipe request goes ahead.
     */
    private boolean isPositionMovable(int position) {
        return true;
    }

    @Override
    public void onStartSwipe(RecyclerView.ViewHolder viewHolder) {
        if (isPositionMovable(viewHolder.getAdapterPosition())) {
            itemTouchHelper.startSwipe(viewHolder);
        }
    }
}
