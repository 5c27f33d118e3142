/*
 * Shows the chat avatar picker: a row of categories above a paged grid of avatars, with an empty
 * view and a progress spinner. Categories come from LegacyApi and are drawn by showCategories,
 * which builds the pager adapter for the chosen category. selectPage then fills the current page,
 * either from the avatar-use history database or by asking the server for one page through
 * refreshPage2 and showPage. The pager holds three copies of the real pages, and the page listener
 * and toViewPosition map between those copies. A popup client must be set before loading, because
 * it supplies the fragment manager and launches the shop; an OK result from the shop or a bus
 * ChangedAvatarEvent reloads the categories.
 */
package com.allerio.apps.popcorn.ui.chat.chatroom;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.allerio.apps.popcorn.ChocoApplication;
import com.allerio.apps.popcorn.db.message.DBTblAvatarUseHistoryApi;
import com.allerio.apps.popcorn.model.avatar.AvatarCategoryListModel;
import com.allerio.apps.popcorn.model.avatar.AvatarCategoryListResultData;
import com.allerio.apps.popcorn.model.avatar.AvatarListItem;
import com.allerio.apps.popcorn.model.avatar.AvatarListModel;
import com.allerio.apps.popcorn.ui.chat.shop.ChatShopCategoryFActivity;
import com.pelridor.minihompy.R;
import com.common.BusProvider;
import com.common.event.ChangedAvatarEvent;
import com.weldedex.minihompy9.common.lifecycle.ResultEvent;
import com.weldedex.minihompy9.common.util.NumberUtils;
import com.weldedex.minihompy9.common.util.ViewBindUtilsKtKt;
import com.weldedex.minihompy9.legacy.LegacyApi;
import com.squareup.otto.Subscribe;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class ChatAvatar extends LinearLayout {
    /**
     * Host hooks the panel needs: resultRequests launches the shop intent and reports its result,
     * and getFragmentManager backs the pager adapter's fragments.
     */
    public interface PopupClient {
        @NonNull
        Single<ResultEvent> resultRequests(@NonNull Intent intent);
        @NonNull
        FragmentManager getFragmentManager();
    }
    /**
     * Receives the avatar tapped on the current page; both pager click handlers below forward
     * here.
     */
    public interface OnAvatarListener {
        void onAvtClick(AvatarListItem avatar);
    }
    /** The listener name the chat room and the comment view use. */
    public interface OnAvtSelectListener extends OnAvatarListener {
    }
    /**
     * Passed to the list request as the group size: AVATAR_SELF when the category number is 10,
     * and AVATAR_FREE for every other category.
     */
    public static final int AVATAR_SELF = 1000, AVATAR_FREE = 2000;
    // adapter에서 보여줄 최대 아이템 갯수
    public static final int AVATAR_ARTICLE_COUNT = 8;
    private ViewGroup categoryListArea;
    private ViewPager pager;

    private View categoryImageContainer;

    // 여러개의 view를 담기 위하여
    private AvatarViewPagerAdapter adapter;

    private View emptyView;

    private OnAvatarListener avtSelectListener = null;

    private PopupClient popupClient;

    /**
     * Category number the user chose; 0 means none, and showCategories then takes the first
     * category. It is also reset to 0 when the saved number is not among the loaded categories.
     */
    private int selectedCategoryNo = 0;

    /**
     * Last settled pager position, written only by the page listener once the pager rests in the
     * middle copy of the pages; it is kept across reloads.
     */
    private int currentPage = 0;

    /**
     * Store sequence and type of the selected category, parsed from its strings with 0 when they
     * are not numbers, and sent with each page request.
     */
    private int storeSeq = 0, avatarType = 0;

    private View loadingProgress;

    private final ChocoApplication app = ChocoApplication.getInstance();


    public ChatAvatar(Context context) {
        this(context, null, 0);
    }

    public ChatAvatar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChatAvatar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(R.layout.chat_room_bottom_avatar, this, true);

        categoryImageContainer = findViewById(R.id.hompy_avatar_category_image_container);
        categoryListArea = findViewById(R.id.avatar_category_list_area);

        pager = findViewById(R.id.avatar_pager);
        if(pager != null) {
            pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    // Wraps the pages: positions in the first copy jump forward by the page count
                    // and positions in the third copy jump back, both without animation, so
                    // scrolling can go on in either direction. For a count of 3, position 1 moves
                    // to 4, position 7 moves to 4, and only positions 3 to 5 are stored in
                    // currentPage.
                    int avatarTotalPageCount = adapter.getAvatarTotalPageCount();
                    if (position < avatarTotalPageCount) {
                        pager.setCurrentItem(position + avatarTotalPageCount, false);
                    } else if (position >= avatarTotalPageCount * 2) {
                        pager.setCurrentItem(position - avatarTotalPageCount, false);
                    } else {
                        currentPage = position;
                    }
                }

                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2) {
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    Timber.d("onPageScrollStateChanged state : %s",state);
                }
            });
        }
        emptyView = findViewById(R.id.avatar_empty_view);
        loadingProgress = findViewById(R.id.avt_loading_progress);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registering only while attached keeps bus events such as ChangedAvatarEvent from
        // reaching a detached panel; the unregister on detach mirrors it.
        BusProvider.getInstance().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        BusProvider.getInstance().unregister(this);
        super.onDetachedFromWindow();
    }

    public void setOnAvtSelectListener(OnAvatarListener listener) {
        avtSelectListener = listener;
    }

    public void setPopupClient(PopupClient popupClient) {
        this.popupClient = popupClient;
    }

    public void start(PopupClient popupClient) {
        this.popupClient = popupClient;
        start();
    }

    public void start() {
        // Without a popup client no adapter can be built and the shop cannot open, so loading is
        // skipped with a warning.
        if (popupClient == null) {
            Timber.w("ChatAvatar needs setPopupClient calling before load.");
            return;
        }

        // The adapter exists only after a load that returned categories, so a null adapter means
        // the categories must be loaded; otherwise only the current page fragment is asked to
        // redraw, and the server is not asked again.
        if (adapter == null) {
            loadCategories2();
        } else {
            AvatarViewPagerFragment currentFragment = adapter.getCurrentFragment();
            if (currentFragment != null) {
                currentFragment.notifyDataSetInvalidated();
            }
        }
    }

    public void close() {
        // Does nothing until the adapter exists; after that, the adapter stops its avatar player.
        if(adapter != null) {
            adapter.closeAvatarPlayer();
        }
    }

    public void closeAvatarPlayer() {
        close();
    }

    /**
     * Opens the panel from a screen that set no popup client: the host activity serves as one,
     * and the shop it opens reports back to the host's onActivityResult under
     * {@link ChatRoomFragment#REQ_CODE_AVATAR_SHOP}; a purchase also reloads the list through
     * {@link ChangedAvatarEvent}.
     */
    public void startAvatarCategoryList() {
        if (popupClient == null && getContext() instanceof FragmentActivity) {
            final FragmentActivity host = (FragmentActivity) getContext();
            setPopupClient(new PopupClient() {
                @NonNull
                @Override
                public Single<ResultEvent> resultRequests(@NonNull final Intent intent) {
                    return Single.create(emitter -> host.startActivityForResult(intent, ChatRoomFragment.REQ_CODE_AVATAR_SHOP));
                }

                @NonNull
                @Override
                public FragmentManager getFragmentManager() {
                    return host.getSupportFragmentManager();
                }
            });
        }
        start();
    }

    /** Reloads the categories, for example after a purchase in the shop. */
    public void refreshAvatarCategoryList() {
        loadCategories2();
    }

    /** Loads the categories and shows them; the value is the loaded list. */
    public Single<List<AvatarCategoryListResultData>> avatarLoads() {
        // Unlike loadCategories2, this neither subscribes nor binds to the view; the caller
        // subscribes, the spinner shows on subscription, and the shared success and failure
        // handlers hide it.
        return requestCategories(getContext(), app.getUserTid(), app.getUserNo())
                .doOnSubscribe(disposable -> loadingProgress.setVisibility(View.VISIBLE))
                .doOnSuccess(this::onCategoriesLoaded)
                .doOnError(this::onCategoriesLoadFailed);
    }

    @Subscribe
    public void onAvatarChanged(ChangedAvatarEvent event) {
        // Any avatar change posted on the bus while the panel is attached reloads the categories
        // and keeps the chosen category number.
        loadCategories2();
    }

    private void loadCategories2() {
        Timber.v("loadCategories()");

        loadingProgress.setVisibility(View.VISIBLE);

        // The request is passed through ViewBindUtilsKtKt.bind with this view before subscribing.
        // Success hides the spinner and draws the categories; failure only hides the spinner and
        // logs.
        ViewBindUtilsKtKt.bind(requestCategories(getContext(), app.getUserTid(), app.getUserNo()), this)
                .subscribe(this::onCategoriesLoaded, this::onCategoriesLoadFailed);
    }

    private void onCategoriesLoaded(List<AvatarCategoryListResultData> categories) throws Exception {
        Timber.d("loadCategories(): onSuccess");

        loadingProgress.setVisibility(View.GONE);
        showCategories(categories);
    }

    private void onCategoriesLoadFailed(Throwable e) throws Exception {
        Timber.w("loadCategories(): onFailed, %s", e);
        loadingProgress.setVisibility(View.GONE);
    }

    private Single<List<AvatarCategoryListResultData>> requestCategories(Context context, String tid, String userNo) {
        return LegacyApi.avatarCategoriesPosts(context, tid, userNo)
                .map(AvatarCategoryListModel::getResultData);
    }

    private void showCategories(List<AvatarCategoryListResultData> categories) {
        // Categories that arrive before a popup client is set are dropped, since the adapter needs
        // the client's fragment manager.
        if (popupClient == null) {
            Timber.w("ChatAvatar needs setPopupClient calling before load.");
            return;
        }

        AvatarCategoryListScrollView categoryListScrollView = new AvatarCategoryListScrollView(
                getContext(),
                categoryListArea,
                categoryImageContainer,
                categories,
                selectedCategoryNo
        );

        // With no categories, the pager is left untouched and any tap in the category row opens
        // the shop.
        if (categories.isEmpty()) {
            categoryListScrollView.setOnCategorySelectListener(this::onShopCategorySelected);
        } else {
            // A saved number of 0 takes the first category. Otherwise the last category with that
            // number wins, and when none matches, the selection stays null and the state below is
            // cleared to zero pages.
            AvatarCategoryListResultData selectedCategory = null;

            if (selectedCategoryNo == 0) {
                // 첫번째 카테고리 사용
                selectedCategory = categories.get(0);
            } else {
                // selectedCategoryNo 에 해당하는 카테고리 선택
                for (AvatarCategoryListResultData category : categories) {
                    if (selectedCategoryNo == category.getCategoryno()) {
                        selectedCategory = category;
                    }
                }
            }

            int pageCount;
            if (selectedCategory != null) {
                // The category's categorycnt becomes the number of pages the adapter holds.
                pageCount = selectedCategory.getCategorycnt();
                selectedCategoryNo = selectedCategory.getCategoryno();
                storeSeq = NumberUtils.toIntOr(selectedCategory.getStore_seq(), 0);
                avatarType = NumberUtils.toIntOr(selectedCategory.getType(), 0);
            } else {
                selectedCategoryNo = 0;
                pageCount = 0;
                storeSeq = 0;
                avatarType = 0;
            }

            // 카테고리 및 아바타 리스트를 어댑터에 설정
            adapter = new AvatarViewPagerAdapter(popupClient.getFragmentManager(), pageCount, selectedCategoryNo, avatarType);

            // Each load builds a fresh adapter, so page data from an earlier load is not carried
            // into it before selectPage asks for the current page.
            pager.setAdapter(adapter);

            adapter.setOnAvtButtonClickListener(this::onAvatarButtonClick);

            // currentPage survives reloads, so the pager asks for the page it showed before.
            selectPage(selectedCategoryNo, currentPage, storeSeq, avatarType, pageCount);

            // The listener captures this load's list, so onCategoryItemSelected can tell a real
            // category from a position past the list's end.
            categoryListScrollView.setOnCategorySelectListener((categoryNo, categoryCount, categoryPosition, scrollViewItemView, storeSeqNo, avatarTypeNo) ->
                    onCategoryItemSelected(
                            categories,
                            categoryNo,
                            categoryCount,
                            categoryPosition,
                            scrollViewItemView,
                            storeSeqNo,
                            avatarTypeNo
                    ));
        }
    }

    /**
     * Its arguments are ignored; with no categories, every selection opens the shop.
     */
    private void onShopCategorySelected(
            int categoryNo,
            int categoryCount,
            int categoryPosition,
            View scrollViewItemView,
            int storeSeqNo,
            int avatarTypeNo
    ) {
        openShop2();
    }

    private void onAvatarButtonClick(AvatarListItem item) {
        if (avtSelectListener != null) {
            avtSelectListener.onAvtClick(item);
        }
    }

    private void onCategoryItemSelected(
            List<AvatarCategoryListResultData> categories,
            int categoryNo,
            int categoryCount,
            int categoryPosition,
            View scrollViewItemView,
            int storeSeqNo,
            int avatarTypeNo
    ) {
        // A position at or beyond the list size is not a category, so it opens the shop; for three
        // categories, position 3 opens the shop.
        if (categories.size() <= categoryPosition) {
            openShop2();
        } else {
            //카테고리 변경 하고 아바타 리스트 refresh
            selectedCategoryNo = categoryNo;
            storeSeq = storeSeqNo;
            avatarType = avatarTypeNo;

            // Reuses the adapter with the new page count and category, then sets it on the pager
            // again so the pager rebuilds its pages before selectPage fills the current one.
            adapter.init(categoryCount, categoryNo, avatarTypeNo);
            pager.setAdapter(adapter);

            adapter.setOnAvtButtonClickListener(this::onAvatarItemSelected);

            selectPage(selectedCategoryNo, currentPage, storeSeq, avatarType, categoryCount);
        }
    }

    private void onAvatarItemSelected(AvatarListItem item) {
        if (avtSelectListener != null) {
            avtSelectListener.onAvtClick(item);
        }
    }

    private void openShop2() {
        Timber.v("openShop()");
        if (popupClient == null) {
            Timber.w("ChatAvatar needs setPopupClient calling before load.");
            return;
        }

        // Result handling is left to the popup client; a RESULT_OK reply reloads the categories.
        Intent intent = new Intent(getContext(), ChatShopCategoryFActivity.class);

        ViewBindUtilsKtKt.bind(popupClient.resultRequests(intent), this)
                .subscribe(this::onShopResult, ChatAvatar::onOpenShopFailed);
    }

    private void onShopResult(ResultEvent event) throws Exception {
        Timber.d("openShop(): onSuccess");

        if (event.code == Activity.RESULT_OK) {
            loadCategories2();
        }
    }

    private static void onOpenShopFailed(Throwable e) throws Exception {
        Timber.w("openShop(): onFailed, %s", e);
    }

    /**
     * The category number arrives as avatarKind. Data the adapter already holds at the mapped
     * position is reused; otherwise kind -10 reads recent avatars from the local history table,
     * and any other kind requests one page from the server.
     */
    private void selectPage(int avatarKind, int index, int storeNo, int type, int category) {
        // With 3 pages, index 0 maps to view position 3 and index 4 maps to 1.
        int viewPosition = toViewPosition(index);

        // -10: 최근 사용한 아바타 (DB에서 조회)
        if (avatarKind == -10) {
            if (adapter.getData(viewPosition) != null) {
                adapter.setCurrentPosition(viewPosition);
                return;
            }

            DBTblAvatarUseHistoryApi dbTblAvatarUseHistoryApi = new DBTblAvatarUseHistoryApi(getContext());
            // The full history count is read first and passed with the view position to
            // selectLatelyUsedAvatar; it also becomes the model's item count.
            int avatarCnt = dbTblAvatarUseHistoryApi.selectAvatarCnt();

            ArrayList<AvatarListItem> avatarItems = dbTblAvatarUseHistoryApi.selectLatelyUsedAvatar(viewPosition, avatarCnt);
            // A null result from the history table resets the adapter and pager to position 0 and
            // swaps the pager for the empty view.
            if (avatarItems == null) {
                adapter.setCurrentPosition(0);
                pager.setCurrentItem(0, false);

                emptyView.setVisibility(View.VISIBLE);
                pager.setVisibility(View.GONE);
            } else {
                AvatarListModel avatarListModel = new AvatarListModel();
                avatarListModel.setResultData(avatarItems);
                avatarListModel.setResultDataCount(avatarCnt);

                adapter.addData(viewPosition, avatarListModel, avatarListModel.getResultDataCount());

                if (adapter.getCount() != 0) {
                    emptyView.setVisibility(View.GONE);
                    pager.setVisibility(View.VISIBLE);
                    adapter.setCurrentPosition(viewPosition);

                    // Moves the pager only for the first page or when it rests elsewhere, and the
                    // position is mapped through toViewPosition a second time before use.
                    if (viewPosition == 0 || currentPage != viewPosition) {
                        int vp = toViewPosition(viewPosition);
                        pager.setCurrentItem(vp, false);
                    }
                } else {
                    adapter.setCurrentPosition(0);
                    pager.setCurrentItem(0, false);
                    emptyView.setVisibility(View.VISIBLE);
                    pager.setVisibility(View.GONE);
                }
            }

        } else {
            if (adapter.getData(viewPosition) != null) {
                adapter.setCurrentPosition(viewPosition);
            } else {
                // Category 10 asks with AVATAR_SELF and every other category with AVATAR_FREE.
                int avatarGroupSize = (avatarKind != 10) ? AVATAR_FREE : AVATAR_SELF;
                refreshPage2(avatarKind, storeNo, type, category, viewPosition, avatarGroupSize);
            }
        }
    }

    private void refreshPage2(int avatarKind, int storeNo, int type, int category, int position, int avatarGroupSize) {
        Timber.v("refreshPage()");

        int page;
        // Position 0 and a page count of 0 both give page 0, which also avoids a modulo by zero;
        // otherwise, with 3 pages, position 4 gives page 1.
        if (position == 0 || adapter.getAvatarTotalPageCount() == 0) {
            // 첫번째 페이지는 0 이라서 하는 수 없이
            page = 0;
        } else {
            page = position % adapter.getAvatarTotalPageCount();
        }

        loadingProgress.setVisibility(View.VISIBLE);

        // The request sends page + 1, so position 4 with 3 pages asks for page 2. The success
        // handler gets the view position captured here.
        ViewBindUtilsKtKt.bind(LegacyApi.avatarTargetListPosts(getContext(), app.getUserTid(), app.getUserNo(), avatarKind, storeNo, type, category, (page + 1), 0, avatarGroupSize), this)
                .subscribe(model -> onRefreshSuccess(position, model), this::onRefreshFailed);
    }

    private void onRefreshSuccess(int position, AvatarListModel model) throws Exception {
        Timber.d("refreshPage(): onSuccess");
        loadingProgress.setVisibility(View.GONE);
        showPage(model, position);
    }

    private void onRefreshFailed(Throwable e) throws Exception {
        Timber.w("refreshPage(): onFailed, %s", e);
        loadingProgress.setVisibility(View.GONE);
    }

    private void showPage(AvatarListModel model, int position) {
        int itemCount = model.getResultDataCount();
        // The item count reported in the response, not the list length, decides between showing
        // the page and the empty view.
        adapter.addData(position, model, itemCount);

        if (itemCount != 0) {
            emptyView.setVisibility(View.GONE);
            pager.setVisibility(View.VISIBLE);
            adapter.setCurrentPosition(position);

            if (position == 0 || currentPage != position) {
                int viewPosition = toViewPosition(position);
                pager.setCurrentItem(viewPosition, false);
            }
        } else {
            // An empty page resets both the adapter and the pager to position 0 and swaps the
            // pager for the empty view.
            adapter.setCurrentPosition(0);
            pager.setCurrentItem(0, false);
            emptyView.setVisibility(View.VISIBLE);
            pager.setVisibility(View.GONE);
        }
    }

    /**
     * An index below the page count moves into the middle copy, and every other index moves back
     * by one count. With 3 pages, 1 becomes 4, 4 becomes 1 and 7 becomes 4; with 0 pages, the
     * index comes back unchanged.
     */
    private int toViewPosition(int index) {
        int totalPageCount = adapter.getAvatarTotalPageCount();
        if (index < totalPageCount) {
            return index + totalPageCount;
        } else if (index >= totalPageCount * 2) {
            return index - totalPageCount;
        } else {
            return index - totalPageCount;
        }
    }
}
