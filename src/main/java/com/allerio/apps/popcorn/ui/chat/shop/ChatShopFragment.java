/*
 * Shows a pageable, searchable list of avatar shop items for one category in a RecyclerView, and
 * lets the user download the whole category at once. onAttach must run before onCreateView,
 * because the host activity supplies the category number through AvatarShopItemListInterface and
 * also receives the download-all button state and the category name. Pull-to-refresh, the search
 * button, the editor action and scrolling all lead into search() or loadContent(), which send the
 * shared searchParam to the server. Successful pages pass through appendItems, which grows the
 * shared items list and advances the page number. The loading, requestSeq and canLoadMore fields
 * together decide whether another request may start and whether a late response is still wanted.
 */
package com.allerio.apps.popcorn.ui.chat.shop;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.allerio.apps.popcorn.ChocoApplication;
import com.allerio.apps.popcorn.command.base.DefaultResultListener;
import com.allerio.apps.popcorn.command.chatShop.AvatarShopDownloadAbleCommand;
import com.allerio.apps.popcorn.command.chatShop.AvatarShopDownloadAllCommand;
import com.allerio.apps.popcorn.command.chatShop.ChatShopContentCommand;
import com.allerio.apps.popcorn.model.avatar.AvatarListItem;
import com.allerio.apps.popcorn.model.chatShop.AvatarShopDownloadAbleResult;
import com.allerio.apps.popcorn.model.chatShop.ChatShopContentData;
import com.allerio.apps.popcorn.model.common.BaseVo;
import com.allerio.apps.popcorn.shop.ChatShopSearchParam;
import com.allerio.apps.popcorn.ui.avatar.AvatarListAdapter;
import com.allerio.apps.popcorn.ui.base.ChocoFragment;
import com.allerio.apps.popcorn.utils.ToastManager;
import com.allerio.apps.popcorn.widget.layout.ChocoSwipeRefreshLayout;
import com.pelridor.minihompy.R;

import java.util.ArrayList;

public class ChatShopFragment extends ChocoFragment {
    RecyclerView recyclerView;    
    private View loadingView;
    private LinearLayoutManager layoutManager;
    private AvatarListAdapter adapter;

    private ChocoApplication application;
    private String userNo;
    private ChatShopFActivity activity;

    /**
     * Set just before a content request is sent and cleared only in onFinish of the newest
     * request; the refresh and scroll listeners start nothing while it is true.
     */
    private boolean loading = false;
    /**
     * Incremented by every loadContent call; each listener keeps its own number and drops its
     * result once a newer request has started, so a stale page can't be appended after a search
     * has reset the list.
     */
    private int requestSeq = 0;
    /**
     * This is true only after a full page of 12 items has arrived, or after a failed response or
     * an empty first page. It stays false after a short or empty later page, which stops paging.
     */
    private boolean canLoadMore = false;
    ChocoSwipeRefreshLayout refreshLayout;
    /**
     * Shared request state: page number, page size 12, tab, category, user and search text.
     * appendItems advances its page number and search() resets it to 1.
     */
    ChatShopSearchParam searchParam = new ChatShopSearchParam();
    private ChatShopContentData contentData = new ChatShopContentData();
    /**
     * The adapter is given this same list object, so clearing or adding here changes what it shows
     * once it is notified.
     */
    private ArrayList<AvatarListItem> items = new ArrayList<AvatarListItem>();
    private AvatarShopItemListInterface itemListInterface;
    /**
     * Copied into searchParam only in onCreateView, so setTabState has an effect only if it is
     * called before the view is created.
     */
    private Integer tabState = 1;

    /**
     * The host activity must implement this, as onAttach enforces; the fragment reads the category
     * from it and pushes the download-all button and category name back.
     */
    public interface AvatarShopItemListInterface {
        String getCategoryNo();
        void setAllDownloadButton(boolean isEnabled, View.OnClickListener clickListener);
        void setCategoryName(String categoryName);
    }


    //================================================================================
    // 검색
    //================================================================================
    EditText searchEditText;
    View searchView;

    protected ImageView mSearchButton;
    protected ImageView mSearchXButton;


    /**
     * Keeps the clear button visible only while the search box has text.
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if( s.length() == 0 ) {
                mSearchXButton.setVisibility(View.INVISIBLE);
            } else {
                mSearchXButton.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.chat_shop_fragment_layout, container, false);
        refreshLayout = (ChocoSwipeRefreshLayout) rootView.findViewById(R.id.chat_shop_pull_refresh_list);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.listView);
        loadingView = rootView.findViewById(R.id.loading);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        searchView = rootView.findViewById(R.id.chat_shop_search_view);
        searchEditText = (EditText) rootView.findViewById(R.id.search_edittext);
        mSearchButton = (ImageView) rootView.findViewById(com.facebook.R.id.search_button);
        mSearchXButton = (ImageView) rootView.findViewById(R.id.search_delete);

        // Assumes the host is a ChatShopFActivity; the result listeners check this field to skip
        // work once the activity is finishing.
        activity = (ChatShopFActivity) getChocoActivity();

        refreshLayout.setRecyclerView(recyclerView);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Ignored while a request is in flight, so a pull during loading doesn't send a
                // second request.
                if (!loading)
                    search();
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                int childCount = layoutManager.getChildCount();
                int itemCount = layoutManager.getItemCount();
                int firstVisible = layoutManager.findFirstVisibleItemPosition();

                // Example: with 12 items loaded and 6 rows laid out, endPosition is 6, so a load
                // starts once the first visible position reaches 6, provided nothing is loading
                // and canLoadMore is set.
                int endPosition = itemCount - childCount;
                int pageSize;
                // Before anything has loaded the threshold is 12; after that it is the loaded
                // count, which the adapter's item count normally equals.
                if (items.size() > 0)
                    pageSize = items.size();
                else
                    pageSize = 12;

                if (firstVisible >= endPosition && (itemCount >= pageSize) && !loading && canLoadMore)
                    loadContent();
            }
        });

        searchEditText.setOnEditorActionListener(editorActionListener);
        mSearchButton.setOnClickListener(searchClickListener);
        mSearchXButton.setOnClickListener(clearClickListener);

        registerForContextMenu(recyclerView);

        application = (ChocoApplication) getActivity().getApplicationContext();
        try {
            // If reading the user number throws, "0" is sent as the user instead.
            userNo = application.getUserNo();
        } catch (Exception e) {
            userNo = "0";
        }

        searchParam.setPageNo(1);
        searchParam.setArticleCount(12);
        searchParam.setTabState(tabState);
        // itemListInterface was set in onAttach, which runs before this method; the same category
        // number drives both the list request and the download-state request.
        searchParam.setCategoryNo(itemListInterface.getCategoryNo());
        searchParam.setUserNo(userNo);

        loadDownloadState(itemListInterface.getCategoryNo());

        // The download-state and first-page requests are sent independently and may complete in
        // either order.
        loadContent();

        searchEditText.addTextChangedListener(textWatcher);

        return rootView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host that doesn't implement the interface fails at attach time, with a message
            // naming the activity.
            itemListInterface = (AvatarShopItemListInterface) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement AvatarShopItemListInterface");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The adapter is created lazily by the first successful page, so it may still be null
        // here.
        if (adapter != null)
            adapter.onPause();
    }

    /**
     * Restarts the list from page 1 with the current search text. It clears the shared items list
     * in place, which the adapter also holds, before requesting the first page again.
     */
    private void search() {
        if (adapter != null) {
            items.clear();
            adapter.setAvatarList(items);
            adapter.notifyDataSetChanged();
        }

        searchParam.setPageNo(1);
        searchParam.setArticleCount(12);
        searchParam.setSearch(searchEditText.getText().toString());

        loadContent();
    }

    /**
     * Sends searchParam as it stands. The page number is advanced by appendItems, not here, so a
     * second call before a response asks for the same page, and the earlier response is then
     * dropped by the seq check.
     */
    private void loadContent() {
        final int seq = ++requestSeq;

        DefaultResultListener resultListener = new DefaultResultListener() {
            @Override
            public void onResult(Object resultData) {
                handleResult((ChatShopContentData) resultData);
            }

            public void handleResult(ChatShopContentData vo) {
                // Stale responses and responses arriving while the activity closes are ignored and
                // change no state.
                if (seq != requestSeq || activity.isFinishing())
                    return;
                // A response with code 100 but an empty list on the first page is treated as a
                // failure. It shows the load-failure toast and leaves canLoadMore set to true.
                if( vo != null
                        && vo.getResultCodeInt() == 100
                        && vo.getResultData() != null
                        && vo.getResultData().size() > 0) {
                    contentData = vo;
                    appendItems(contentData);
                    if (items.size() > 0) {
                        // 디폴트 아이템으로 타이틀바에 카테고리 이름을 보여줌
                        if (getActivity() instanceof ChatShopFActivity)
                            ((ChatShopFActivity) getActivity()).setCategoryName(items.get(0).getCategoryname());
                    }
                    // Any successful page makes the list container visible.
                    refreshLayout.setVisibility(View.VISIBLE);
                }
                else if (vo != null && vo.getResultCodeInt() == 100 && vo.getResultData() != null
                        && searchParam.getPageNo() > 1) {
                    canLoadMore = false;
                }
                else {
                    canLoadMore = true;
                    ToastManager.showCardToast(activity, R.string.str_chat_shop_list_load_fail);
                }
            }

            @Override
            public void onFail() {
                if (seq != requestSeq || activity == null || activity.isFinishing())
                    return;
                // Allows scrolling to retry; pageNo wasn't advanced, so the retry requests the
                // same page.
                canLoadMore = true;
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Only the newest request clears loading, so an older one finishing late can't
                // stop the spinner of the request still running.
                if (seq != requestSeq)
                    return;
                loading = false;
                refreshLayout.setRefreshing(loading);
                loadingView.setVisibility(View.GONE);
            }
        };
        loading = true;
        ChatShopContentCommand request = new ChatShopContentCommand(resultListener, getActivity().getBaseContext(), ChatShopContentData.class, false, searchParam);
        request.execute();
    }

    /**
     * Asks whether this category can be downloaded as a whole and gives the host the enabled flag
     * plus a click listener bound to this category number. A non-null result with a code other
     * than 100 changes nothing, and only a null result shows the failure toast.
     */
    private void loadDownloadState(final String categoryNo) {
        DefaultResultListener resultListener = new DefaultResultListener() {

            @Override
            public void onResult(Object resultData) {
                handleResult((AvatarShopDownloadAbleResult) resultData);
            }

            @Override
            public void onFail() {

            }

            public void handleResult(AvatarShopDownloadAbleResult vo) {
                if (activity == null || activity.isFinishing())
                    return;
                if (vo != null) {
                    if (vo.getResultCodeInt() == 100) {
                        // True only when the flag is exactly the string "Y"; null or any other
                        // value leaves the button disabled.
                        boolean isDownAble = "Y".equals(vo.getResultData().getIsScrapAvatarAll());
                        itemListInterface.setAllDownloadButton(isDownAble, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                downloadAll(categoryNo);
                            }
                        });
                    }
                } else {
                    ToastManager.showCardToast(activity, R.string.str_chat_shop_category_load_fail);
                }
            }
        };

        AvatarShopDownloadAbleCommand request = new AvatarShopDownloadAbleCommand(resultListener, activity, AvatarShopDownloadAbleResult.class, false);
        request.put("categoryNo", categoryNo);
        request.execute();
    }

    /**
     * On code 100 it reloads the list from page 1, disables the download-all button and sets
     * result code 1 on the host activity. onFail does nothing, so a failed call leaves the button
     * as it was.
     */
    private void downloadAll(String categoryNo) {

        DefaultResultListener resultListener = new DefaultResultListener() {
            @Override
            public void onResult(Object resultData) {
                handleResult((BaseVo) resultData);
            }

            @Override
            public void onFail() {

            }

            public void handleResult(BaseVo vo) {
                if (activity == null || activity.isFinishing())
                    return;
                if (vo != null) {
                    if (vo.getResultCodeInt() == 100) {
                        // 새로고침
                        search();
                        itemListInterface.setAllDownloadButton(false, null);

                        if (activity instanceof ChatShopFActivity)
                            activity.setResult(1);
                    }
                } else {
                    ToastManager.showCardToast(activity, R.string.str_chat_shop_category_load_fail);
                }
            }
        };

        AvatarShopDownloadAllCommand request = new AvatarShopDownloadAllCommand(resultListener, activity, BaseVo.class, false);
        request.put("categoryNo", categoryNo);
        request.execute();
    }

    /**
     * Creates the adapter on first use, bound to the shared items list, then appends one page.
     * Example: page 1 returns 12 items, so pageNo becomes 2 and canLoadMore is true; page 2
     * returns 5, so 17 items show, canLoadMore becomes false and pageNo stays 2.
     */
    private void appendItems(ChatShopContentData data) {
        int size;

        if (adapter == null) {
            adapter = new AvatarListAdapter(getActivity(), false, true);
            adapter.setAvatarList(items);
            recyclerView.setAdapter(adapter);
        }

        // A count of zero appends nothing and leaves canLoadMore and pageNo as they were.
        if (data.getResultDataCount() != 0) {
            size = data.getResultData().size();
            if (size < 12) {
                canLoadMore = false;
            } else {
                canLoadMore = true;
                searchParam.setPageNo(searchParam.getPageNo() + 1);
            }

            for (int i = 0; i < size; i++) {
                // Every item is marked with avtType1 "2" before it is added to the list.
                data.getResultData().get(i).setAvtType1("2");
                items.add(data.getResultData().get(i));
            }
            adapter.notifyDataSetChanged();
        }
    }

    //================================================================================
    // 검색에 필요한 이벤트 리스너
    //================================================================================
    // 검색
    View.OnClickListener searchClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            search();
        }
    };

    TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Search runs for the IME search or done action or a hardware Enter key-down;
            // returning true consumes every editor action, even ones that don't search.
            if( actionId  == EditorInfo.IME_ACTION_SEARCH
                    || actionId == EditorInfo.IME_ACTION_DONE
                    || ( event != null && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER ) ) {
                search();
            }
            return true;
        }
    };

    // 지우기
    View.OnClickListener clearClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only empties the box, which makes the text watcher hide this button; the list keeps
            // its last results until the next search.
            searchEditText.setText(null);
        }
    };


    /**
     * Must be called before onCreateView, which is the only place tabState is copied into
     * searchParam.
     */
    public void setTabState(Integer tabState) {
        this.tabState = tabState;
    }
}
