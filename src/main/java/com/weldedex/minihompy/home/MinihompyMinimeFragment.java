/*
 * Shows a paged list of a user's minime items fetched from the shop server, lets the hompy owner
 * rename or delete them, and plays a tapped item in an avatar preview dialog. onCreate reads
 * homeId and userNo from the arguments. onCreateView builds the list, whose adapter shares the
 * fragment's items list, and onActivityCreated requests page 1. Each page result is appended to
 * items and may advance pageNo, and reaching the last row or pulling to refresh requests more. Row
 * taps store selectedPosition first, and the popup menu, edit dialog, delete confirmation and
 * detail request then read the item at that position.
 */
package com.weldedex.minihompy.home;

import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.allerio.apps.popcorn.command.base.DefaultResultListener;
import com.allerio.apps.popcorn.command.shop.ChargeMinimeDetailContentCommand;
import com.allerio.apps.popcorn.command.shop.EditCustomMinimeCommand;
import com.allerio.apps.popcorn.command.shop.ModifyMinimeCategoryCommand;
import com.allerio.apps.popcorn.common.Define;
import com.allerio.apps.popcorn.model.common.BaseVo;
import com.allerio.apps.popcorn.model.shop.ShopDetailContentData;
import com.allerio.apps.popcorn.model.shop.ShopDetailParam;
import com.allerio.apps.popcorn.model.shop.ShopListModel;
import com.allerio.apps.popcorn.model.shop.ShopListResultData;
import com.allerio.apps.popcorn.model.shop.ShopResultListItem;
import com.allerio.apps.popcorn.utils.AvatarUtil;
import com.allerio.apps.popcorn.utils.DensityUtil;
import com.allerio.apps.popcorn.utils.ThumbnailUtil;
import com.allerio.apps.popcorn.utils.ToastManager;
import com.allerio.apps.popcorn.widget.dialog.ChocoPlayDialog;
import com.allerio.apps.popcorn.widget.dialog.CustomDialogBuilder;
import com.pelridor.minihompy.R;
import com.common.util.NavigationUtil;
import com.weldedex.minihompy.user.UserManager;
import com.weldedex.minihompy9.common.base.BaseFragment;
import com.weldedex.minihompy9.ui.common.ImageViewKt;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * 미니 미네 목록 Fragment
 *
 */

public class MinihompyMinimeFragment extends BaseFragment {
    /**
     * Argument keys written by newInstance and read back in onCreate.
     */
    public static final String HOME_ID = "HOME_ID";
    public static final String USER_NO = "USER_NO";

    private String homeId;
    private String userNo;
    /**
     * Set in initViews; it decides whether rows get an edit/delete menu and which empty-state
     * layout setEmptyVisibility toggles.
     */
    private boolean isMyHompy;

    private View recyclerViewLayout;
    private RecyclerView recyclerView;
    private View noDataMyViewLayout;
    private View noDataViewLayout;

    private MinimeRecyclerViewAdapter adapter;
    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * The preview dialog last opened by showAvatarDialog, kept so it can be dismissed before a new
     * one opens and its animation stopped in onPause.
     */
    ChocoPlayDialog apngDialog;

    /**
     * True while a scroll-triggered page request is in flight; both the result handler and onFail
     * clear it so the next bottom reach can load again.
     */
    private boolean isLoading = false;

    /**
     * The one backing list for the adapter, which holds this same reference; pages are appended
     * here and a refresh clears it.
     */
    private ArrayList<ShopListResultData> items = new ArrayList<>();
    /**
     * Adapter position of the row last tapped, set by the view holder before the menu or detail
     * opens; the edit, delete and detail paths read it later.
     */
    private int selectedPosition;
    /**
     * Paging state: pageNo is the next page to request, starting at 1, and it advances only when a
     * page came back full (pageSize rows), which hasMore records.
     */
    private boolean hasMore = false;
    private final int pageSize = 20;
    private int pageNo = 1;

    /**
     * Created on the first menu tap and reused afterwards.
     */
    private PopupWindow menuPopupWindow;

    /**
     * Packs the hompy id and user number into the fragment arguments, which keep them when the
     * fragment is re-created; onCreate reads them back.
     */
    public static MinihompyMinimeFragment newInstance(String homeId, String userNo) {
        Bundle args = new Bundle();
        args.putString(HOME_ID, homeId);
        args.putString(USER_NO, userNo);

        MinihompyMinimeFragment fragment = new MinihompyMinimeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments both ids stay null.
        Bundle args = getArguments();
        if (args != null) {
            this.homeId = args.getString(HOME_ID);
            this.userNo = args.getString(USER_NO);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_minihompy_minime_container, container, false);

        initViews(v);
        initSwipeRefresh(v);

        return v;
    }

    private void initViews(View v) {
        recyclerViewLayout = v.findViewById(R.id.recycler_view_layout);
        recyclerView = (RecyclerView) v.findViewById(R.id.recycler_view);
        noDataMyViewLayout = v.findViewById(R.id.nodata_myview_layout);
        noDataViewLayout = v.findViewById(R.id.nodata_view_layout);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);

        // Relies on onCreate having already read homeId and userNo, because the ownership check
        // uses them.
        isMyHompy = UserManager.isItMyHompy(getActivity(), homeId, userNo);
        if (!isMyHompy) {
            // Visitors get the list container without padding, while the owner's layout keeps its
            // default padding.
            recyclerViewLayout.setPadding(0, 0, 0, 0);
        }

        // Passing isMyHompy as showMenu means only the owner sees the per-row edit/delete button.
        adapter = new MinimeRecyclerViewAdapter(items, isMyHompy);
        recyclerView.setAdapter(adapter);

        // Adds a 1dp gap, converted to pixels, below every row.
        VerticalSpaceItemDecoration dividerItemDecoration =
                new VerticalSpaceItemDecoration(DensityUtil.getDpToPix(getActivity(), 1.0));
        recyclerView.addItemDecoration(dividerItemDecoration);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                LinearLayoutManager linearLayoutManager = (LinearLayoutManager)recyclerView.getLayoutManager();
                // Fires when the last row is fully visible; the isLoading and hasMore checks limit
                // scroll-triggered loads to one at a time and stop them after a short page.
                if(linearLayoutManager.findLastCompletelyVisibleItemPosition() == recyclerView.getLayoutManager().getItemCount()-1) {
                    // 맨 뒤
                    if (!isLoading && hasMore) {
                        isLoading = true;
                        // Requests pageNo, which showList already advanced after the previous full
                        // page; for example, after a first page of 20 rows pageNo is 2.
                        loadPage(pageNo);
                    }

                }



            }
        });

        Button launchMimiMakerButton = (Button)v.findViewById(R.id.launch_minime_button);
        launchMimiMakerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigationUtil.launchMinimeMaker(getActivity());
            }
        });
    }

    private void initSwipeRefresh(View v) {
        // The refresh spinner is offset by the tab layout height, and its end position is 30 px
        // lower.
        int pageheaderHeight = getActivity().getResources().getDimensionPixelSize(R.dimen.minihompy_taplayout_height);

        swipeRefreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setProgressViewOffset(false, pageheaderHeight, 30+pageheaderHeight);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh drops all loaded rows and resets the paging state before it requests
                // page 1 again; the adapter is notified at once so it does not bind positions that
                // no longer exist.
                items.clear();
                adapter.notifyDataSetChanged();
                hasMore = false;
                pageNo = 1;
                loadPage(pageNo);
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Initial load of page 1, run after onCreateView has created the views that the result
        // handler updates.
        loadPage(pageNo);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Stops the preview playback when the screen is left; the dialog itself is not dismissed.
        if(apngDialog != null) {
            apngDialog.stopApng();
        }
    }

    /**
     * Sends one list request for the given page and passes the reply to handleList or onFail,
     * which update the list, the empty-state views and the paging fields.
     */
    private void loadPage(int page) {

        DefaultResultListener resultListener = new DefaultResultListener() {
            @Override
            public void onResult(Object resultData) {
                // 결과값 처리
                handleList((ShopListModel) resultData);
            }

            public void handleList(ShopListModel rtnModel) {
                // The refresh spinner and loading flag are reset before the activity check, so a
                // late reply still clears them.
                hideRefreshing();
                isLoading = false;
                // A reply that arrives after the fragment has left its activity, or while the
                // activity is finishing, stops here.
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }

                //***** 서버에러
                if (rtnModel == null || rtnModel.getResultCodeInt().intValue() != 100) {
                    // 샵 조회 실패
                    setEmptyVisibility(View.VISIBLE);
                    // Any result other than code 100 counts as a failure, and the empty view is
                    // shown even if rows are already listed; logged-out users get no toast.
                    if (!UserManager.isLogin(getContext())) {
                        return;
                    }

                    // Uses the server's own message when there is one and falls back to a fixed
                    // load-failure string.
                    if (rtnModel != null && !TextUtils.isEmpty(rtnModel.getResultMessage())) {
                        ToastManager.showToast(getActivity(), rtnModel.getResultMessage());
                    } else {
                        ToastManager.showCardToast(getActivity(), R.string.str_chat_shop_category_load_fail);
                    }
                    return;
                }

                // 성공
                showList(rtnModel);
            }

            @Override
            public void onFail() {
                hideRefreshing();

                // A transport failure shows the empty view only if nothing has been loaded yet, so
                // earlier pages stay visible.
                if (items.isEmpty()) {
                    setEmptyVisibility(View.VISIBLE);
                }
                isLoading = false;
            }
        };

        // The page and page size go both into the constructor and into the request parameters.
        ModifyMinimeCategoryCommand command = new ModifyMinimeCategoryCommand(resultListener, getActivity(), ShopListModel.class, true, userNo, page
                , pageSize);
        command.put("targetUserNo", userNo);
        command.put("pageNo", Integer.toString(page));
        command.put("articleCount", Integer.toString(pageSize));
        command.execute();
    }

    private void hideRefreshing() {
        // Touches the spinner only while it is showing.
        if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    private void setEmptyVisibility(int visibility) {
        // The owner and visitors have separate empty-state layouts, and only the one that matches
        // isMyHompy is toggled.
        if (isMyHompy) {
            noDataMyViewLayout.setVisibility(visibility);
        } else {
            noDataViewLayout.setVisibility(visibility);
        }
    }

    private void showList(ShopListModel model) {
        List<ShopListResultData> list = model.getResultData();
        // An empty page shows the empty view only when no rows exist yet, and it leaves hasMore
        // and pageNo unchanged.
        if (list.isEmpty()) {
            if (items.isEmpty()) {
                setEmptyVisibility(View.VISIBLE);
            }
            return;
        }

        setEmptyVisibility(View.GONE);

        // A page counts as full when it has at least pageSize rows: 20 rows set hasMore and move
        // pageNo from 1 to 2, while 7 rows clear hasMore and leave pageNo as it is, which ends
        // scroll loading.
        hasMore = list.size() >= pageSize;

        if (hasMore) {
            pageNo++;
        }

        // Appending to the shared list and notifying is all the adapter needs, because it reads
        // this same list.
        items.addAll(list);
        adapter.notifyDataSetChanged();
    }

    /**
     * Requests details for the row at selectedPosition and, on a code-100 reply with at least one
     * entry, shows the first entry in the preview dialog; failures are ignored.
     */
    private void openMinimeDetail() {
        ShopListResultData data = items.get(selectedPosition);
        ShopDetailParam shopDetailParam = new ShopDetailParam();
        // userNo must be a decimal integer string here, or parseInt throws NumberFormatException.
        shopDetailParam.setTargetUserNo(Integer.parseInt(this.userNo));
        // The detail lookup asks for page 0 with up to 12 entries from the selected item's
        // category, filtered by its type.
        shopDetailParam.setPage(0);
        shopDetailParam.setArticleCount(12);
        shopDetailParam.getPageIndexCount();
        shopDetailParam.setCategoryNo(String.valueOf(data.getCategoryno()));
        shopDetailParam.setSearch("");
        shopDetailParam.setAvatarTab(Integer.toString(1000));
        shopDetailParam.setType(data.getType());
        shopDetailParam.setStore_req(null);

        DefaultResultListener resultListener = new DefaultResultListener() {
            @Override
            public void onResult(Object resultData) {
                // 결과값 처리
                handleDetail((ShopDetailContentData) resultData);
            }

            @Override
            public void onFail() {

            }

            public void handleDetail(ShopDetailContentData data) {
                // As in the list handler, a result that arrives after detach or while the activity
                // is finishing is ignored.
                if (getActivity() == null || getActivity().isFinishing() || data == null || data.getResultCodeInt().intValue() != 100) {
                    return;
                }
                ArrayList<ShopResultListItem> dataList = data.getResultData();
                if (dataList == null || dataList.isEmpty()) {
                    return;
                }
                // Only the first returned entry is shown.
                ShopResultListItem item = dataList.get(0);

                showAvatarDialog(item);
            }
        };
        ChargeMinimeDetailContentCommand shopCategoryListCommand = new ChargeMinimeDetailContentCommand(resultListener, getActivity().getBaseContext(),
                ShopDetailContentData.class, false, shopDetailParam);
        shopCategoryListCommand.execute();
    }

    /**
     * Replaces any open preview dialog with a new one and picks its content by avatar type.
     */
    private void showAvatarDialog(ShopResultListItem item) {
        if (apngDialog != null) {
            apngDialog.dismiss();
        }

        apngDialog = new ChocoPlayDialog(getActivity());

        // avtType1 is set to "2" just before the type checks, so the APNG test below sees that
        // value.
        item.setAvtType1("2");
        // avtNo must parse as an int; the acticon branch and the fallback branch use the result.
        int avatarNo = Integer.parseInt(item.getAvtNo());

        // The branches are tried in the order APNG, PNG, acticon, GIF, and any other type falls
        // back to setData with the avatar number.
        if (AvatarUtil.getIsAPNG(item.getAvtType(), item.getAvtType1())) {

            String apngUrl = ThumbnailUtil.getMediaThumbnail(item.getAnimatedImg(), ThumbnailUtil.MediaThumbnailType._400);
            String soundUrl = ThumbnailUtil.getSoundUrl(item.getSoundPath());

            String bgUrl = null;
            // The background prefers thumb312, then thumb, and stays null when both are empty.
            if (StringUtils.isNotEmpty(item.getThumb312())) {
                bgUrl = ThumbnailUtil.getMediaThumbnail(item.getThumb312(), ThumbnailUtil.MediaThumbnailType._400);
            } else if (StringUtils.isNotEmpty(item.getThumb())) {
                bgUrl = ThumbnailUtil.getMediaThumbnail(item.getThumb(), ThumbnailUtil.MediaThumbnailType._400);
            }

            apngDialog.setApngData(item.getAvtNo(), bgUrl, apngUrl, soundUrl);

        } else if (AvatarUtil.getIsPNG(item.getAvtType())) {
            String bgUrl = ThumbnailUtil.getMediaThumbnail(item.getThumb312(), ThumbnailUtil.MediaThumbnailType._400);
            apngDialog.setPngData(bgUrl);
        } else if (AvatarUtil.getIsActicon(item.getAvtType())) {
            apngDialog.setActiconData(item, avatarNo);
        } else if (AvatarUtil.getIsGIF(item.getAvtType())) {
            String apngUrl = ThumbnailUtil.getEventThumbnail(item.getThumbOriImage2d());
            apngDialog.setGifData(apngUrl);
        } else {
            apngDialog.setData(avatarNo, 0);
        }

        apngDialog.show();
    }

    /**
     * Adapter over the fragment's items list; it never changes the list and depends on the
     * fragment to call notifyDataSetChanged after each change.
     */
    public class MinimeRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private List<ShopListResultData> items;
        private boolean showMenu;

        public class MinimeRecyclerViewHolder extends RecyclerView.ViewHolder {
            ImageView thumbView;
            TextView titleView;
            ImageButton menuButton;

            public MinimeRecyclerViewHolder(ViewGroup parent, boolean showMenu) {
                super(LayoutInflater.from(parent.getContext()).inflate(R.layout.minihompy_minime_recyclerview_item, parent, false));

                thumbView = (ImageView) itemView.findViewById(R.id.item_thumb);
                titleView = (TextView) itemView.findViewById(R.id.item_title);
                menuButton = (ImageButton) itemView.findViewById(R.id.item_menu);
                // Visitors get the menu button hidden; for the owner, a tap records the row before
                // the popup opens so the menu actions know which item to act on.
                if (showMenu) {
                    menuButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // getAdapterPosition is read at click time, so it accounts for rows
                            // removed since the holder was bound.
                            selectedPosition = getAdapterPosition();
                            MinihompyMinimeFragment.this.showPopupMenu(v);
                        }
                    });
                } else {
                    menuButton.setVisibility(View.GONE);
                }
                // Tapping the body of a row opens the detail preview for that row.
                itemView.findViewById(R.id.minime_recyclerview_item_layout).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectedPosition = getAdapterPosition();
                        MinihompyMinimeFragment.this.openMinimeDetail();
                    }
                });
            }
        }

        public MinimeRecyclerViewAdapter(List<ShopListResultData> items, boolean showMenu) {
            this.items = items;
            this.showMenu = showMenu;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MinimeRecyclerViewHolder(parent, showMenu);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            MinimeRecyclerViewHolder minimeHolder = (MinimeRecyclerViewHolder) holder;

            ShopListResultData item = items.get(position);
            String thumbUrl;
            // Uses the thumbnail path when there is one and falls back to the icon path only when
            // it is null, not when it is empty.
            if (item.getThumbimagepath() != null) {
                thumbUrl = ThumbnailUtil.getImgUrl(item.getThumbimagepath());
            } else {
                thumbUrl = ThumbnailUtil.getImgUrl(item.getIconimagepath());
            }

            ImageViewKt.loadNoRound(minimeHolder.thumbView, thumbUrl);


            minimeHolder.titleView.setText(item.getName());
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

    }

    /**
     * Adds the given spacing in pixels below every item, the last one included.
     */
    public class VerticalSpaceItemDecoration extends RecyclerView.ItemDecoration {

        private final int spacing;

        public VerticalSpaceItemDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.bottom = spacing;
        }
    }

    private void showPopupMenu(View v) {
        // The popup and its button listeners are built once; later taps only re-anchor it, and the
        // listeners read selectedPosition at click time.
        if (menuPopupWindow == null) {
            View menuView = getActivity().getLayoutInflater().inflate(R.layout.minihompy_minime_menupopup, null);
            int menuPopupWidth = getActivity().getResources().getDimensionPixelSize(R.dimen.minihompy_minime_dropdown_width);
            int menuPopupHeight = getActivity().getResources().getDimensionPixelSize(R.dimen.minihompy_minime_dropdown_height);
            // Focusable, with a transparent background and outside touches enabled, so a tap
            // outside closes it.
            menuPopupWindow = new PopupWindow(menuView,menuPopupWidth, menuPopupHeight, true);
            menuPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            menuPopupWindow.setOutsideTouchable(true);

            Button editButton = (Button) menuView.findViewById(R.id.edit);
            editButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    menuPopupWindow.dismiss();
                    showEditDialog(selectedPosition);
                }
            });

            Button deleteButton = (Button) menuView.findViewById(R.id.delete);
            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    menuPopupWindow.dismiss();
                    confirmDelete();
                }
            });

        }

        menuPopupWindow.showAsDropDown(v, 0, 0);
    }

    /**
     * Rename dialog prefilled with the current name; the position is captured when the dialog
     * opens.
     */
    private void showEditDialog(final int position) {

        final ShopListResultData listItem = items.get(position);

        final EditText editText = new EditText(getContext());
        editText.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        editText.setText(listItem.getName());
        editText.setTextColor(Color.BLACK);
        // Puts the cursor after the current name.
        if (StringUtils.isNotEmpty(listItem.getName()) && listItem.getName().length() > 0) {
            editText.setSelection(listItem.getName().length());
        }

        final CustomDialogBuilder dialogBuilder = new CustomDialogBuilder(getContext());
        dialogBuilder.setCustomTitle(R.string.temp_minimi_edit);
        dialogBuilder.setCustomNegativeButton(com.weldedex.lib.R.string.cancel, null);
        dialogBuilder.setCustomPositiveButton(R.string.common_ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = editText.getText().toString();
                // An empty name is ignored and the dialog stays open, because renameItem treats an
                // empty name as a deletion.
                if (StringUtils.isEmpty(text)) {
                    return;
                }
                // The dialog is dismissed right after the request is sent, before the server
                // answers.
                renameItem(position, text);

                AlertDialog dialog = dialogBuilder.getDialog();
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        dialogBuilder.setCustomView(editText);

        dialogBuilder.create();
        dialogBuilder.show();
    }

    /**
     * Deletion reuses the rename request with an empty name, and handleRename then removes the
     * row.
     */
    private void confirmDelete() {
        String message = getContext().getString(R.string.foldermanager_alert_delete_folder);
        final CustomDialogBuilder dialogBuilder = new CustomDialogBuilder(getActivity());
        dialogBuilder.setCustomMessage(message);
        dialogBuilder.setCancelableAndOutTouch(true);

        dialogBuilder.setCustomPositiveButton(R.string.confirm, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 확인
                renameItem(selectedPosition,"");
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

    /**
     * Sends the new name for the item's category, where an empty newName deletes it; the list
     * changes only after a success code.
     */
    private void renameItem(final int position, final String newName) {
        final ShopListResultData item = items.get(position);
        String categoryno = String.valueOf(item.getCategoryno());

        // No request is sent without a user number and a category.
        if (StringUtils.isEmpty(userNo) || StringUtils.isEmpty(categoryno)) {
            return;
        }

        EditCustomMinimeCommand editCustomMinimeCommand = new EditCustomMinimeCommand(new DefaultResultListener() {
            @Override
            public void onResult(Object resultData) {
                handleRename((BaseVo) resultData);


            }

            public void handleRename(BaseVo resp) {
                // Non-success codes and onFail leave the list unchanged.
                if (resp.getResultCode().equals(Define.ResponseCode.RESULT_CODE_SUCCESS)) {
                    // On success a non-empty name is written into the item in place, while an
                    // empty one removes the row at the position captured when the request was
                    // made.
                    if (StringUtils.isNotEmpty(newName)) {
                        item.setName(newName);
                        adapter.notifyDataSetChanged();
                    } else {
                        // 이름이 비어 있으면 삭제 요청
                        items.remove(position);
                        adapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFail() {

            }
        }, getActivity(), userNo, categoryno, newName);
        editCustomMinimeCommand.execute();
    }
}
