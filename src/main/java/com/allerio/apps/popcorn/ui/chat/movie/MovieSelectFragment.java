/*
 * Shows a pickable, folder-grouped list of videos and avatars. onCreateView wires the views and
 * starts loadChannelList, which pages through the server's folder list and then hands off to
 * buildChannelList; that method appends fixed entries and applies the first folder. applyChannel
 * and the search, refresh and scroll handlers all reshape the one shared searchParam and call
 * requestContents, which picks one of two list commands. Their results are appended by
 * showContents to the contents list the adapter reads. A tap either hands one item to the host's
 * OnSelectListener or toggles it in the parallel selection lists that getCheckList exposes.
 */
package com.allerio.apps.popcorn.ui.chat.movie;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.allerio.apps.popcorn.ChocoApplication;
import com.allerio.apps.popcorn.command.base.DefaultResultListener;
import com.allerio.apps.popcorn.command.movie.MovieFolderSelectListCommand;
import com.allerio.apps.popcorn.command.movie.MovieSelectChannelListCommand;
import com.allerio.apps.popcorn.command.movie.MovieSelectListCommand;
import com.allerio.apps.popcorn.model.movie.MovieSelectChannel;
import com.allerio.apps.popcorn.model.movie.MovieSelectChannelList;
import com.allerio.apps.popcorn.model.movie.MovieSelectContent;
import com.allerio.apps.popcorn.model.movie.MovieSelectContentList;
import com.allerio.apps.popcorn.model.movie.MovieSelectSearchParam;
import com.allerio.apps.popcorn.ui.base.ChocoFragment;
import com.allerio.apps.popcorn.utils.AvatarUtil;
import com.allerio.apps.popcorn.utils.ThumbnailUtil;
import com.allerio.apps.popcorn.utils.TimeUtils;
import com.allerio.apps.popcorn.utils.ToastManager;
import com.allerio.apps.popcorn.widget.adapter.CustomListDialogAdapter;
import com.allerio.apps.popcorn.widget.adapter.CustomListDialogItem;
import com.allerio.apps.popcorn.widget.dialog.ChocoPlayDialog;
import com.allerio.apps.popcorn.widget.dialog.CustomDialogBuilder;
import com.allerio.apps.popcorn.widget.layout.ChocoSwipeRefreshLayout;
import com.pelridor.minihompy.R;
import com.weldedex.minihompy9.ui.common.ImageViewKt;

import java.util.ArrayList;

import timber.log.Timber;

public class MovieSelectFragment extends ChocoFragment implements AbsListView.OnScrollListener {
	View folderButton;
	TextView folderTitleText;
	ChocoSwipeRefreshLayout refreshLayout;
	ListView listView;

	protected TextView mEmptyView;
	protected ImageView mSearchButton;
	protected ImageView mSearchXButton;
	View searchView;
	/**
	 * Created lazily by the first showContents call, so it stays null until a content response
	 * arrives; the reset paths check for null before touching it.
	 */
	private MovieListAdapter adapter;

	private Activity activity;

	private CustomListDialogAdapter folderAdapter;

	private ChocoApplication app;
	private int userNo;
	/**
	 * Holds the most recent successful content response; showContents is passed this object, but
	 * the rows themselves are accumulated in contents.
	 */
	private MovieSelectContentList contentList = new MovieSelectContentList();
	/**
	 * The same list instance is handed to the adapter, so clearing or appending here changes what
	 * the ListView shows once notifyDataSetChanged is called.
	 */
	private ArrayList<MovieSelectContent> contents = new ArrayList<MovieSelectContent>();
	/**
	 * Kept index-aligned with dialogItems: both get one entry per server folder followed by the
	 * fixed entries, so a position chosen in the folder dialog indexes straight into this list.
	 */
	private ArrayList<MovieSelectChannel> channels = new ArrayList<MovieSelectChannel>();
	/**
	 * Set while a content request is in flight and cleared in onFinish; onScroll checks it so one
	 * scroll position cannot start overlapping page loads.
	 */
	private boolean loading = false;
	private OnSelectListener selectListener;
	/**
	 * Kept in step with checkedContents: each selected row's position here and its item there are
	 * added and removed together.
	 */
	private ArrayList<Integer> selectedPositions = new ArrayList<Integer>();
	ArrayList<MovieSelectContent> checkedContents = new ArrayList<MovieSelectContent>();
	/**
	 * A single request object reused for folder paging, content paging, searches and folder
	 * switches; each caller overwrites only the fields it needs.
	 */
	MovieSelectSearchParam searchParam = new MovieSelectSearchParam();
	/**
	 * True only while the avatar folder is applied; it picks the avatar row layout in getView and
	 * forces the "AVAT" type on single selection.
	 */
	public boolean mIsAvatar = false;
	ArrayList<CustomListDialogItem> dialogItems = new ArrayList<CustomListDialogItem>();
	private String currentTitle = "";
	/**
	 * Page counter used only by the folder-list paging in onCreateView and loadChannelList,
	 * separate from the content page stored in searchParam.
	 */
	private int pageNumber = 1;
	/**
	 * Read by buildChannelList to decide whether the avatar folder is appended, and with
	 * maxSelectCount to choose single or multi selection.
	 */
	private boolean includeAvatar;
	private int maxSelectCount;
	ChocoPlayDialog playDialog;
	EditText searchEditText;
	TextView headerTitle;
	LayoutInflater layoutInflater;

	public interface OnSelectListener {
		/**
		 * type is "AVAT" for avatar items and "VODE" otherwise, as chosen in itemClickListener.
		 */
		void onSelect(MovieSelectContent mMovieSelectContent, String type);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflates the layout, looks up the views, hooks up every listener and then starts the
		// folder-list load, which in turn triggers the first content request.
		View view = inflater.inflate(R.layout.movie_select_fragment_layout, container, false);
		folderButton = view.findViewById(R.id.movie_folder_select_btn);
		folderButton.setOnClickListener(folderClickListener);

		refreshLayout = (ChocoSwipeRefreshLayout)view.findViewById(R.id.movie_select_pull_refresh_layout);
		listView = (ListView)view.findViewById(R.id.movie_select_pull_refresh_list);
		searchView = view.findViewById(R.id.chat_shop_search_view);
		searchEditText = (EditText)view.findViewById(R.id.search_edittext);
		mSearchButton = (ImageView)view.findViewById(com.facebook.R.id.search_button);
		mSearchXButton = (ImageView)view.findViewById(R.id.search_delete);
		headerTitle = (TextView)view.findViewById(R.id.movie_header_title);
		mEmptyView = (TextView)view.findViewById(R.id.movie_select_list_empty);

		activity = getChocoActivity();
		layoutInflater = (LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Must run after folderButton is found, because the title view is looked up inside that
		// button.
		bindFolderTitle();

		refreshLayout.setListView(listView);
		// Pull-to-refresh discards everything loaded so far and reloads from page one of the
		// current folder.
		refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
				refresh();
			}
		});
		listView.setOnScrollListener(this);
		listView.setOnItemClickListener(itemClickListener);

		searchEditText.setOnEditorActionListener(editorActionListener);
		mSearchButton.setOnClickListener(searchClickListener);
		mSearchXButton.setOnClickListener(clearClickListener);
		registerForContextMenu(listView);

		app = (ChocoApplication)getActivity().getApplicationContext();
		// Integer.valueOf throws for a null or non-numeric user number, so any failure falls back
		// to 0 rather than aborting view creation.
		try {
			userNo = Integer.valueOf(app.getUserNo());
		} catch (Exception e) {
			userNo = 0;
		}

		searchParam.setUserNo(userNo);
		// Post-increment sends page 1 for the first folder request and leaves pageNumber at 2 for
		// the next folder page.
		searchParam.setPageNumber(pageNumber++);
		// The page size is also what onScroll subtracts from the item count to decide when to
		// fetch the next page.
		searchParam.setPageSize(50);
		loadChannelList();
		// Added last so the clear button's visibility tracks the text only after the view is fully
		// set up.
		searchEditText.addTextChangedListener(searchTextWatcher);
		return view;
	}


	private void bindFolderTitle() {
		folderTitleText = (TextView)folderButton.findViewById(R.id.common_detail_info_text);
	}


	TextWatcher searchTextWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

			// The clear button appears only while there is text to clear.
			if (s.length() == 0) {
				mSearchXButton.setVisibility(View.INVISIBLE);
			} else {
				mSearchXButton.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void afterTextChanged(Editable s) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}
	};


	/**
	 * A row can be picked when its VODSTATUS is "A" or when the current folder is one of the fixed
	 * entries; any other row only shows the encoding toast.
	 */
	AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			MovieSelectContent mMovieSelectContent = contents.get(position);

			// folderAdapter's selected position indexes channels directly, because
			// buildChannelList fills channels and dialogItems in the same order.
			int widgetNo = channels.get(folderAdapter.getSelectItemPosition()).getWidgetNo();

			// -123411: 구독, -123412: 받은 메모, -123413: 아바타
			if("A".equals(mMovieSelectContent.getVODSTATUS()) || (widgetNo == -123411) || (widgetNo == -123412) || (widgetNo == -123413)){
				// With the avatar option on and no limit given, a tap returns one item to the host
				// right away instead of toggling a check.
				if (includeAvatar && maxSelectCount == 0) {
					//1장만 선택
					if (selectListener != null) {
						// The type is "AVAT" when the avatar folder is applied or the item carries
						// a positive AVTNO, for example AVTNO 7 in a normal folder; otherwise it
						// is "VODE".
						selectListener.onSelect(mMovieSelectContent, mIsAvatar ? "AVAT" : (mMovieSelectContent.getAVTNO() != null && mMovieSelectContent.getAVTNO() > 0) ? "AVAT" : "VODE");
					}
				} else {
					//N장만 선택

					checkedContents.trimToSize();
					selectedPositions.trimToSize();

					if (!selectedPositions.contains(position)) {
						// A limit of 0 means no cap. With maxSelectCount 3 and three rows already
						// checked, a fourth tap shows the toast and leaves both lists unchanged.
						if (selectedPositions.size() >= maxSelectCount && maxSelectCount > 0) {
							ToastManager.showCardToast(getChocoActivity(), getResources().getString(R.string.str_movie_selector_max, maxSelectCount));
							return;
						}
						checkedContents.add(mMovieSelectContent);
						selectedPositions.add(position);
						// Updates the tapped row's view at once; getView reapplies the same state
						// from selectedPositions when rows are recycled.
						adapter.setItemChecked(view, position, true);
					} else {
						if (selectedPositions.size() > 1) {
							if (selectedPositions.contains(position)) {
								checkedContents.remove(mMovieSelectContent);
								// indexOf is needed because remove(int) removes by index, so
								// passing position directly would drop the wrong entry instead of
								// the Integer value.
								selectedPositions.remove(selectedPositions.indexOf(position));
							}
						} else {
							// When this is the only selected row, both lists are simply emptied.
							checkedContents.clear();
							selectedPositions.clear();
						}
						adapter.setItemChecked(view, position, false);
					}
				}
			}else{
				ToastManager.showCardToast(activity, R.string.str_photo_video_encoding);
			}
		}
	};

	View.OnClickListener searchClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			search();
		}
	};

	public void onDestroyView() {
		super.onDestroyView();
		if (playDialog != null) {
			playDialog.dismiss();
		}
	}

	TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			// Search runs on the IME search or done action, or on a hardware Enter key-down event;
			// every action is reported as handled.
			if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE || (event != null && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
				search();
			}
			return true;
		}
	};

	/**
	 * Drops the current selection and loaded rows, restarts paging at page 1 with no date, stores
	 * the typed text as the search string, and reloads the current folder.
	 */
	private void search() {
		selectedPositions.clear();
		checkedContents.clear();
		if (adapter != null) {
			contents.clear();
			adapter.setContents(contents);
			adapter.notifyDataSetChanged();
		}
		searchParam.setPageNumber(1);
		searchParam.setRegDt(null);

		searchParam.setSearchString(searchEditText.getText().toString());

		requestContents();
	}

	View.OnClickListener clearClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Only empties the field; the watcher then hides this button, and no new search runs
			// until the user submits one.
			searchEditText.setText(null);
		}
	};

	/**
	 * Same reset as search, but keeps whatever search string searchParam already holds.
	 */
	public void refresh() {
		selectedPositions.clear();
		checkedContents.clear();
		if (adapter != null) {
			contents.clear();
			adapter.setContents(contents);
			adapter.notifyDataSetChanged();
		}

		searchParam.setPageNumber(1);
		searchParam.setRegDt(null);
		requestContents();
	}

	/**
	 * Requests content for the fixed folders, or any folder without a positive widget sequence;
	 * the listener appends successful results through showContents.
	 */
	private void requestMovieList() {
		loading = true;

		DefaultResultListener resultListener = new DefaultResultListener() {

			@Override
			public void onResult(Object resultObj) {
				MovieSelectContentList mMovieListData = (MovieSelectContentList)resultObj;
				handleContentList(mMovieListData);
			}

			public void handleContentList(MovieSelectContentList mMovieListData) {
				// The response is ignored when the fragment has lost its activity or the activity
				// is finishing, so no views are touched after teardown.
				if (mMovieListData == null || getActivity() == null || getActivity().isFinishing()) {
					return;
				}
				// Only result code 100 is treated as success; any other code shows the server
				// message unless that message is empty.
				if (mMovieListData.getResultCodeInt() == 100) {
					contentList = mMovieListData;
					showContents(contentList);
				} else {
					if (!mMovieListData.getResultMessage().equalsIgnoreCase("")) {
						ToastManager.showCardToast(getActivity(), mMovieListData.getResultMessage());
					}
				}

			}

			@Override
			public void onFail() {
				Timber.d("getMovieListData.onFail");
				if (getActivity() != null) {
					if (!getActivity().isFinishing()) {
					} else {
					}
				}
			}

			@Override
			public void onFinish() {
				// Runs whether the request succeeded or failed, so the refresh spinner always
				// stops and scroll paging is unblocked.
				super.onFinish();
				refreshLayout.setRefreshing(false);
				loading = false;
			}
		};

		new MovieSelectListCommand(resultListener, getActivity().getBaseContext(), MovieSelectContentList.class, false, searchParam).execute();
	}

	/**
	 * Same handling as requestMovieList, but sent through the folder command; requestContents
	 * picks this one when the widget sequence is positive.
	 */
	private void requestFolderMovieList() {
		loading = true;

		DefaultResultListener resultListener = new DefaultResultListener() {

			@Override
			public void onResult(Object resultObj) {
				MovieSelectContentList mMovieListData = (MovieSelectContentList)resultObj;
				handleContentList(mMovieListData);
			}

			public void handleContentList(MovieSelectContentList mMovieListData) {
				if (mMovieListData == null || getActivity() == null || getActivity().isFinishing()) {
					return;
				}
				if (mMovieListData.getResultCodeInt() == 100) {
					contentList = mMovieListData;
					showContents(contentList);
				} else {
					if (!mMovieListData.getResultMessage().equalsIgnoreCase("")) {
						ToastManager.showCardToast(getActivity(), mMovieListData.getResultMessage());
					}
				}

			}

			@Override
			public void onFail() {
				Timber.d("getMovieListData.onFail");
				if (getActivity() != null) {
					if (!getActivity().isFinishing()) {
					} else {
					}
				}
			}

			@Override
			public void onFinish() {
				super.onFinish();
				refreshLayout.setRefreshing(false);
				loading = false;
			}
		};

		new MovieFolderSelectListCommand(resultListener, getActivity().getBaseContext(), MovieSelectContentList.class, false, searchParam).execute();
	}

	/**
	 * Fetches one page of the folder list with searchParam's current page number, then calls
	 * itself until the last page is reached before building the folder dialog.
	 */
	private void loadChannelList() {
		DefaultResultListener resultListener = new DefaultResultListener() {
			@Override
			public void onResult(Object resultObj) {
				MovieSelectChannelList mMovieSelectChannelList = (MovieSelectChannelList)resultObj;
				handleChannelList(mMovieSelectChannelList);
			}

			public void handleChannelList(MovieSelectChannelList mList) {
				if (mList == null || getActivity() == null || getActivity().isFinishing()) {
					return;
				}
				if (mList.getResultCodeInt() == 100) {
					if (mList.getResultData().getChannelList().size() > 0) {
						channels.addAll(mList.getResultData().getChannelList());
					}
					// With 3 total pages: page 1 sets page 2, page 2 sets page 3, and on page 3
					// the check 3 < 3 fails, so buildChannelList runs once all folders are
					// collected.
					if (searchParam.getPageNumber() < Integer.valueOf(mList.getResultData().getPageInfo().getTotalPages())) {
						searchParam.setPageNumber(pageNumber++);
						loadChannelList();
					} else {
						buildChannelList();
					}
				} else {
					if (!mList.getResultMessage().equalsIgnoreCase("")) {
						ToastManager.showCardToast(getActivity(), mList.getResultMessage());
					}
				}
			}

			@Override
			public void onFail() {
				Timber.d("getChannelListData.onFail");
				if (getActivity() != null) {
					if (!getActivity().isFinishing()) {
					} else {
					}
				}
			}
		};

		new MovieSelectChannelListCommand(resultListener, getActivity().getBaseContext(), MovieSelectChannelList.class, false, searchParam).execute();
	}

	/**
	 * Appends a response page to contents and refreshes the list, switching to the "no results"
	 * empty view when the page is empty.
	 */
	private void showContents(MovieSelectContentList aMovieListData) {
		if (adapter == null) {
			// Built on the first response, since rows can only be shown once data exists; later
			// calls reuse it.
			adapter = new MovieListAdapter(getActivity(), layoutInflater);
			adapter.setContents(contents);
			listView.setAdapter(adapter);
		}

		if (aMovieListData.getResultDataCount() != 0) {
			int size = aMovieListData.getResultData().size();
			for (int i = 0; i < size; i++) {
				contents.add(aMovieListData.getResultData().get(i));
			}
			mEmptyView.setVisibility(View.GONE);
		} else {
			mEmptyView.setText(R.string.str_chat_movie_search_none);
			listView.setEmptyView(mEmptyView);
			mEmptyView.setVisibility(View.VISIBLE);
		}
		adapter.notifyDataSetChanged();

		if (aMovieListData.getResultDataCount() != 0) {
			headerTitle.setVisibility(View.VISIBLE);
			// The header shows the folder title and the count from this response, for example
			// "Folder (12)".
			headerTitle.setText(String.format("%s (%d)", currentTitle, aMovieListData.getResultDataCount()));
		} else {
			headerTitle.setVisibility(View.GONE);
		}
	}

	/**
	 * Turns the collected server folders into dialog items, appends the fixed folders, selects
	 * entry 0 and applies it, which issues the first content request.
	 */
	private void buildChannelList() {
		if (channels.size() != 0) {
			for (int i = 0; i < channels.size(); i++) {
				MovieSelectChannel c = channels.get(i);
				CustomListDialogItem item = new CustomListDialogItem(c.getChannelName(), false);
				dialogItems.add(item);
			}
		}

		// The fixed entries always come after the server folders, so if the server returned none,
		// entry 0 is the first fixed folder.
		MovieSelectChannel channel1 = new MovieSelectChannel();
		channel1.setChannelName(getResources().getString(R.string.str_video_message_subscription));
		channel1.setWidgetNo(-123411);
		channels.add(channel1);
		CustomListDialogItem item1 = new CustomListDialogItem(channel1.getChannelName(), false);
		dialogItems.add(item1);

		MovieSelectChannel channel2 = new MovieSelectChannel();
		channel2.setChannelName(getResources().getString(R.string.str_video_message_receive_memo));
		channel2.setWidgetNo(-123412);
		channels.add(channel2);
		CustomListDialogItem item2 = new CustomListDialogItem(channel2.getChannelName(), false);
		dialogItems.add(item2);

		// The avatar folder is added only when setIncludeAvatar enabled it before the folder load
		// finished.
		if (includeAvatar) {
			MovieSelectChannel channel3 = new MovieSelectChannel();
			channel3.setChannelName(getResources().getString(R.string.str_noti_setting_item_avatar));
			channel3.setWidgetNo(-123413);
			channels.add(channel3);
			CustomListDialogItem item3 = new CustomListDialogItem(channel3.getChannelName(), false);
			dialogItems.add(item3);
		}

		folderTitleText.setText(channels.get(0).getChannelName());
		dialogItems.get(0).setSelected(true);

		// Creating this adapter is what enables the folder button; its click listener does nothing
		// while this is null.
		folderAdapter = new CustomListDialogAdapter(activity, dialogItems);

		applyChannel(0);
	}

	View.OnClickListener folderClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Ignores taps until buildChannelList has run.
			if (folderAdapter == null) {
				return;
			}
			int checkedItem = folderAdapter.getSelectItemPosition();

			String[] channelNames = new String[folderAdapter.getCount()];

			for (int i = 0; i < folderAdapter.getCount(); i++) {
				channelNames[i] = folderAdapter.getItem(i).getText();
			}
			final CustomDialogBuilder dialogBuilder = new CustomDialogBuilder(getActivity());
			dialogBuilder.setCustomTitle(getString(R.string.str_common_dialog_list_title_check_folder));

			dialogBuilder.setCustomSingleChoiceItems(channelNames, checkedItem, new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parentView, View itemView, int position, long id) {
					// Switching folders throws away the current selection and rows before the new
					// folder's first page is requested.
					selectedPositions.clear();
					checkedContents.clear();
					if (adapter != null) {
						contents.clear();
						adapter.setContents(contents);
						adapter.notifyDataSetChanged();
					}

					folderAdapter.setSelectItem(position);
					applyChannel(position);
					dialogBuilder.getDialog().dismiss();

				}
			});

			dialogBuilder.setCustomNegativeButton(R.string.str_common_cancel, new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialogBuilder.getDialog().dismiss();

				}
			});

			dialogBuilder.show();
		}
	};

	/**
	 * Resets paging and sets searchParam's campaign type, menu type, widget sequence and scrap
	 * flag for the folder at this position, then requests its first page.
	 */
	private void applyChannel(int position) {
		MovieSelectChannel channel = channels.get(position);
		mIsAvatar = false;
		searchParam.setPageNumber(1);
		searchParam.setRegDt(null);
		// Only the server folders leave widgetseq set; the fixed folders clear it, which sends
		// requestContents to the general list command instead of the folder command.
		if (includeAvatar && channel.getWidgetNo() == -123413) {
			mIsAvatar = true;
			searchParam.setCampaintype("5");
			searchParam.setMenuType("avatar");
			searchParam.setWidgetseq(null);
			searchParam.setIsscrap(null);
		} else if (channel.getWidgetNo() == -123411) {
			searchParam.setCampaintype("0");
			searchParam.setMenuType("scrapMovie");
			searchParam.setWidgetseq(null);
			searchParam.setIsscrap("2");
		} else if (channel.getWidgetNo() == -123412) {
			searchParam.setCampaintype("0");
			searchParam.setMenuType("message");
			searchParam.setWidgetseq(null);
			searchParam.setIsscrap("3");
		} else {
			searchParam.setCampaintype(null);
			searchParam.setMenuType(null);
			searchParam.setWidgetseq(channel.getChannelSeq());
			searchParam.setIsscrap(null);
		}
		currentTitle = channel.getChannelName();
		folderTitleText.setText(currentTitle);
		headerTitle.setText(currentTitle);
		requestContents();
	}

	private void requestContents() {
		// A positive widget sequence means a server folder; null or non-positive means one of the
		// fixed folders.
		if (searchParam.getWidgetseq() != null && searchParam.getWidgetseq() > 0) {
			requestFolderMovieList();
		} else {
			requestMovieList();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (((totalItemCount - searchParam.getPageSize()) == firstVisibleItem) && !loading) {
			// Set before the request starts so further scroll callbacks at the same position
			// cannot start a second load.
			loading = true;
			searchParam.setPageNumber(searchParam.getPageNumber() + 1);
			if (contents != null && contents.size() > 0) {
				// The next page is anchored to the REGDT of the first loaded row; search, refresh
				// and applyChannel clear this anchor again.
				searchParam.setRegDt(contents.get(0).getREGDT());
			}
			requestContents();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	/**
	 * Returns the live list, not a copy, so later taps change what the caller holds.
	 */
	public ArrayList<MovieSelectContent> getCheckList() {
		return checkedContents;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// The host activity must implement OnSelectListener; otherwise attaching fails with a
			// ClassCastException.
			selectListener = (OnSelectListener)activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement OnRoomInfoChangeListener");
		}
	}

	@Override
	public String getScreenName() {
		return "영상선택";
	}

	/**
	 * Must be called before the folder list finishes loading, because buildChannelList reads
	 * includeAvatar. Passing true with a limit of 0 gives single selection; a limit of 0 without
	 * the avatar option allows any number of checks.
	 */
	public void setIncludeAvatar(boolean includeAvatar, int maxSelect) {
		this.includeAvatar = includeAvatar;
		this.maxSelectCount = maxSelect;
	}

	/**
	 * Renders the shared contents list; the check state of each row comes from the fragment's
	 * selectedPositions.
	 */
	class MovieListAdapter extends BaseAdapter {

		private Context context;
		private LayoutInflater inflater;
		private ArrayList<MovieSelectContent> contents;

		@Override
		public Object getItem(int position) {
			return getContent(position);
		}

		public MovieListAdapter(Context context, LayoutInflater inflater) {
			super();
			this.context = context;
			this.inflater = inflater;
		}

		/**
		 * Expects a row view made by getView, since the ViewHolder is read from its tag_common
		 * tag.
		 */
		public void setItemChecked(View convertView, int position, boolean checked) {
			ViewHolder holder = (ViewHolder)convertView.getTag(R.integer.tag_common);
			if (checked) {
				holder.itemLayout.setSelected(true);
				holder.checkView.setVisibility(View.VISIBLE);
			} else {
				holder.itemLayout.setSelected(false);
				holder.checkView.setVisibility(View.INVISIBLE);
			}
		}

		@Override
		public int getCount() {
			return contents.size();
		}

		public MovieSelectContent getContent(int position) {
			return contents.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		class ViewHolder {
			LinearLayout itemLayout;
			ImageView thumbView;
			TextView encodingText;
			TextView timeText;
			TextView titleText;
			ImageView checkView;
			ImageView apngIconView;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder;

			if (convertView == null) {
				convertView = inflater.inflate(R.layout.movie_select_item, parent, false);
				holder = new ViewHolder();
				holder.itemLayout = (LinearLayout)convertView.findViewById(R.id.ll_item);
				holder.thumbView = (ImageView)convertView.findViewById(R.id.movie_thumb);
				holder.encodingText = (TextView)convertView.findViewById(R.id.item_image_encoding_text);
				holder.timeText = (TextView)convertView.findViewById(R.id.movie_time);
				holder.titleText = (TextView)convertView.findViewById(R.id.movie_title);
				holder.checkView = (ImageView)convertView.findViewById(R.id.movie_select_check);
				holder.apngIconView = (ImageView)convertView.findViewById(R.id.movie_apng_icon);
				convertView.setTag(R.integer.tag_common, holder);
			} else {
				holder = (ViewHolder)convertView.getTag(R.integer.tag_common);
			}

			MovieSelectContent item = contents.get(position);

			ImageViewKt.loadNoRound(holder.thumbView, ThumbnailUtil.getMediaThumbnail(item.getTHUMBA_PATH(), ThumbnailUtil.MediaThumbnailType._400));

			// With the avatar folder applied, every row gets the avatar background and an avatar
			// icon. The play time is shown only for non-APNG avatars where getIsUserAvatarType1
			// holds.
			if (mIsAvatar) {
				holder.timeText.setVisibility(View.INVISIBLE);
				holder.thumbView.setBackgroundResource(R.drawable.avatar_bg_repeat);
				if (AvatarUtil.getIsAPNG(item.getAVTTYPE(), item.getAVTTYPE1())) {
					holder.apngIconView.setImageResource(R.drawable.ico_apng_avata_left);
				} else {
					if (AvatarUtil.getIsPNG(item.getAVTTYPE())) {
						holder.apngIconView.setImageResource(R.drawable.ico_avata_left);
					} else {
						holder.apngIconView.setImageResource(R.drawable.ico_apng_avata_left);
					}
					// APNG가 아닌 아바타는 getIsUserAvatarType1일 때만 타임을 보여준다
					if (AvatarUtil.getIsUserAvatarType1(item.getAVTTYPE1())) {
						holder.timeText.setVisibility(View.VISIBLE);
						holder.timeText.setText(TimeUtils.getRecordingTimeFrom(item.getSOURCEPLAYTIME()));
					}
				}
				holder.apngIconView.setVisibility(View.VISIBLE);
			} else {
				// In other folders, rows that are neither APNG nor PNG avatars are treated as
				// videos: their status decides whether the encoding label replaces the thumbnail,
				// and the play time is always shown.
				if (!AvatarUtil.getIsAPNG(item.getAVTTYPE(), item.getAVTTYPE1()) && !AvatarUtil.getIsPNG(item.getAVTTYPE())) {
					if (AvatarUtil.getIsUserAvatarType1(item.getAVTTYPE1())) {
						holder.apngIconView.setImageResource(R.drawable.ico_apng_avata_left);
						holder.apngIconView.setVisibility(View.VISIBLE);
					} else {
						holder.apngIconView.setVisibility(View.GONE);
					}
					holder.thumbView.setBackgroundColor(getResources().getColor(R.color.transparent));
					if (!"A".equals(item.getVODSTATUS())) {
						holder.encodingText.setVisibility(View.VISIBLE);
						holder.thumbView.setVisibility(View.GONE);
					} else {
						holder.encodingText.setVisibility(View.GONE);
						holder.thumbView.setVisibility(View.VISIBLE);
					}
					holder.timeText.setVisibility(View.VISIBLE);
					holder.timeText.setText(TimeUtils.getRecordingTimeFrom(item.getSOURCEPLAYTIME()));
				} else {
					holder.timeText.setVisibility(View.INVISIBLE);
					holder.thumbView.setBackgroundResource(R.drawable.avatar_bg_repeat);
					if (AvatarUtil.getIsAPNG(item.getAVTTYPE(), item.getAVTTYPE1())) {
						holder.apngIconView.setImageResource(R.drawable.ico_apng_avata_left);
						holder.apngIconView.setVisibility(View.VISIBLE);
					} else {
						holder.apngIconView.setImageResource(R.drawable.ico_avata_left);
						holder.apngIconView.setVisibility(View.VISIBLE);
					}
				}
			}
			holder.titleText.setText(item.getTITLE());
			// Re-derives the check state from selectedPositions so recycled views match the
			// current selection.
			if (selectedPositions.contains(position)) {
				holder.itemLayout.setSelected(true);
				holder.checkView.setVisibility(View.VISIBLE);
			} else {
				holder.itemLayout.setSelected(false);
				holder.checkView.setVisibility(View.INVISIBLE);
			}

			return convertView;
		}

		/**
		 * Stores the reference, not a copy, so the fragment's later changes to that list show up
		 * after notifyDataSetChanged.
		 */
		public void setContents(ArrayList<MovieSelectContent> contents) {
			this.contents = contents;
		}
	}
}
