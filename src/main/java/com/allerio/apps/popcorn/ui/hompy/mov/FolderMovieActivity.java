/*
 * Shows one folder of a user's saved videos as a paged two-column grid, under a header with the
 * user's nickname and profile image. initView reads the launch extras, sets up the grid and a
 * scroll listener, and calls resetAndLoad, which clears the paging state and asks loadMovies for
 * the first page. Each loadMovies call sends one GetSavedContentsListCommand, and its listener
 * hands the items to setMovieDataToView, which creates or extends the adapter. The loading flag
 * and requestGeneration are shared by all requests and keep results from an earlier load out of
 * the current list. Local broadcasts and an OK result for request code 0 start the list again from
 * page 1, and start2 looks up the target user's tid before calling start.
 */
package com.allerio.apps.popcorn.ui.hompy.mov;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.allerio.apps.popcorn.command.base.DefaultResultListener;
import com.allerio.apps.popcorn.command.hompy.HompyGetHomeIdCommand;
import com.allerio.apps.popcorn.command.mov.GetSavedContentsListCommand;
import com.allerio.apps.popcorn.model.hompy.HompyGetHomeIdResult;
import com.allerio.apps.popcorn.model.mov.MovieMovieListData;
import com.allerio.apps.popcorn.model.mov.MovieMovieListItem;
import com.allerio.apps.popcorn.model.mov.MovieMovieListModel;
import com.allerio.apps.popcorn.model.mov.MyVodItem;
import com.allerio.apps.popcorn.utils.ThumbnailUtil;
import com.allerio.apps.popcorn.utils.ToastManager;
import com.allerio.apps.popcorn.utils.imagedisplay.ImageLoadHelper;
import com.pelridor.minihompy.R;
import com.common.BusProvider;
import com.common.ui.activity.BaseToolBarActivity;
import com.weldedex.lib.ui.ProgressDialog;
import com.weldedex.minihompy9.common.util.ContextUtilsKt;
import com.weldedex.minihompy9.ui.common.GridDecoration;

import java.util.ArrayList;
import java.util.HashMap;

import kotlin.Unit;

import org.apache.commons.lang3.StringUtils;

@SuppressLint("ResourceAsColor")
public class FolderMovieActivity extends BaseToolBarActivity implements DialogInterface.OnCancelListener {

    /**
     * The EXTRA_ and KEY_ constants hold the same strings, so extras written by start() under
     * KEY_* are the ones initView() reads under EXTRA_*.
     */
    public static final String EXTRA_WIDGETSEQ = "KEY_WIDGETSEQ";
    public static final String KEY_WIDGETSEQ = "KEY_WIDGETSEQ";
    public static final String EXTRA_FOLDER_NAME = "KEY_FOLDER_NAME";
    public static final String KEY_FOLDER_NAME = "KEY_FOLDER_NAME";
    public static final String VIDEO_TYPE = "VIDEO_TYPE";

    public static final int COMMON_VIDEO = 0;
    public static final int LIVE_VIDEO = 1;
    public static final int MSG_FOLLOWING = 0;

    @BindView(R.id.listView)
    RecyclerView listView;
    @BindView(R.id.emptyTxtView)
    TextView emptyTxtView;
    @BindView(R.id.emptyLayout)
    LinearLayout emptyLayout;

    @BindView(R.id.profileImageView)
    ImageView profileImageView;
    @BindView(R.id.nickNameTxtView)
    TextView nickNameTxtView;

    /**
     * Stays null unless the launching intent has the extra; it is passed to both the list command
     * and the adapter.
     */
    private String widgetSeq;
    String folderName;
    String userNo;

    ArrayList<MyVodItem> vodItems = new ArrayList<>();

    private GridLayoutManager layoutManager;
    FolderMovieListAdapter adapter;
    /**
     * True while a page request is in flight, so scroll events and reloads cannot start a second
     * request.
     */
    private boolean loading;
    private boolean atBottom = false;
    /**
     * Page number sent to the server. It is raised before each request and lowered again on
     * failure, so a failed page is asked for again.
     */
    private int page;
    private int pageSize;
    /**
     * Raised by every resetAndLoad. Each listener keeps the value from when it was made and
     * ignores its callbacks once this has moved on.
     */
    private int requestGeneration;
    int totalCount;

    private ProgressDialog progressDialog;
    DefaultResultListener<MovieMovieListModel> movieListListener;

    /**
     * Set when a page comes back shorter than pageSize or empty, and cleared only by resetAndLoad;
     * while set, scrolling loads nothing more.
     */
    private boolean noMoreItems;
    private Activity hostActivity;

    private String targetUserTid;
    private String nickName;
    private String thumbnailUrl;

    /**
     * The bus registration made here is removed in onDestroy.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        BusProvider.getInstance().register(this);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_folder_movie_list;
    }

    @Override
    public String getToolbarTitle() {
        return null;
    }

    @Override
    public void stopRequest() {
    }

    @Override
    public void initView() {
        hostActivity = this;

        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra(EXTRA_WIDGETSEQ)) {
                widgetSeq = intent.getStringExtra(EXTRA_WIDGETSEQ);
            }

            folderName = intent.getStringExtra(EXTRA_FOLDER_NAME);
            userNo = intent.getStringExtra("userNo");
            targetUserTid = intent.getStringExtra("targetUserTid");

            nickName = intent.getStringExtra("nickName");
            thumbnailUrl = intent.getStringExtra("thumnailUrl");
        }

        adapter = null;

        // Two columns; GridDecoration sets the spacing between cells and at the outer edges from
        // the same dimension.
        layoutManager = new GridLayoutManager(hostActivity, 2);
        listView.addItemDecoration(new GridDecoration.Builder(getResources()).spanCount(2)
                                                                             .range(2)
                                                                             .innerSpaceDimen(R.dimen.minihompy_folder_movie_grid_space)
                                                                             .outerHorizontalDimen(R.dimen.minihompy_folder_movie_grid_space).build());
        listView.setLayoutManager(layoutManager);

        // The adapter is looked up on every call, so this follows whichever adapter
        // setMovieDataToView last attached.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int itemViewType = listView.getAdapter().getItemViewType(position);
                // these view types take the full row
                switch (itemViewType) {
                    case Integer.MIN_VALUE:
                    case 3:
                        return 2;
                    default:
                        return 1;
                }
            }
        });

        listView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // For example, with 20 items and item 19 fully visible, 19 <= 19 makes atBottom
                // true; an empty list or NO_POSITION never counts as the bottom.
                int itemCount = layoutManager.getItemCount();
                int lastPos = layoutManager.findLastCompletelyVisibleItemPosition();
                atBottom = itemCount > 0 && lastPos != RecyclerView.NO_POSITION && (itemCount - 1) <= lastPos;
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Loading waits until scrolling stops at the bottom, not on every onScrolled, so a
                // fling asks for at most one page.
                if (atBottom && newState == RecyclerView.SCROLL_STATE_IDLE && !noMoreItems) loadMovies();
            }
        });

        // Loads the header and page 1 for the first time.
        resetAndLoad();

        // Either broadcast action registered in addReceiverActions restarts the list from page 1.
        bind(ContextUtilsKt.localBroadcastReceives(this, FolderMovieActivity::addReceiverActions))
                .subscribe(this::onBroadcastReceived);
    }

    /**
     * Returns Unit because it is passed as a Kotlin function that fills in the filter.
     */
    private static Unit addReceiverActions(IntentFilter intentFilter) {
        intentFilter.addAction("com.weldedex.minihompy9.RegisterPostService.AIRE_CREATED");
        intentFilter.addAction("com.weldedex.minihompy9.RegisterPostService.AIRE_DELETED");
        return Unit.INSTANCE;
    }

    private void onBroadcastReceived(Intent it) throws Exception {
        resetAndLoad();
    }

    /**
     * Sets loading to false so the new page-1 request can start even while an older one is in
     * flight. The generation bump turns that older request's callbacks into no-ops, including its
     * onFinish. With adapter null, the next successful page builds a new adapter instead of
     * appending, and page 0 becomes 1 in loadMovies.
     */
    private void resetAndLoad() {
        nickNameTxtView.setText(nickName);
        loadProfileImage(thumbnailUrl);

        loading = false;
        requestGeneration++;
        noMoreItems = false;
        page = 0;
        pageSize = 20;

        adapter = null;
        loadMovies();
    }

    /**
     * A null or empty URL shows the default thumbnail; any other URL is turned into a profile
     * image URL and loaded as a rounded image.
     */
    private void loadProfileImage(String thumbnailUrl) {
        if(thumbnailUrl != null && !"".equals(thumbnailUrl)) {
            ImageLoadHelper imageLoadHelper = new ImageLoadHelper();
            thumbnailUrl = ThumbnailUtil.getProfileImgUrl(thumbnailUrl);
            imageLoadHelper.setIsRoundedImage(true);
            imageLoadHelper.loadImage(profileImageView, thumbnailUrl);
        }else {
            profileImageView.setImageResource(R.drawable.thumb_basic);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request code 0 clears the list and schedules a reload; other codes
        // and results leave it as it is.
        if (resultCode != RESULT_OK) return;
        switch (requestCode) {
            case 0:
                vodItems.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                    adapter = null;
                }
                reloadDelayed();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BusProvider.getInstance().unregister(this);
    }

    /**
     * The Handler posts resetAndLoad to the current thread's looper 500 ms later.
     */
    private void reloadDelayed() {
        new Handler().postDelayed(this::resetAndLoad, 500);
    }

    /**
     * Copies only the listed keys from the map into extras, so a missing key becomes a null extra.
     * FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start the screen.
     */
    public static void start(Context mContext, HashMap<String, String> map) {
        Intent intent = new Intent(mContext, FolderMovieActivity.class);
        intent.putExtra(KEY_WIDGETSEQ, map.get(KEY_WIDGETSEQ));
        intent.putExtra(KEY_FOLDER_NAME, map.get(KEY_FOLDER_NAME));

        intent.putExtra("userNo", map.get("userNo"));
        intent.putExtra("targetUserTid", map.get("targetUserTid"));
        intent.putExtra(VIDEO_TYPE, map.get(VIDEO_TYPE));
        intent.putExtra("nickName", map.get("nickName"));
        intent.putExtra("thumnailUrl", map.get("thumnailUrl"));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    /**
     * Looks up the user's tid from userNo first, then stores it in params under targetUserTid and
     * calls start.
     */
    public static void start2(Context mContext, HashMap<String, String> params, String userNo) {
        DefaultResultListener<HompyGetHomeIdResult> listener = new DefaultResultListener<HompyGetHomeIdResult>() {
            @Override
            public void onResult(HompyGetHomeIdResult result) {
                handleHomeIdResult(result);
            }

            @Override
            public void onFail() {
                ToastManager.showToast(mContext, R.string.str_common_reg_fail);
            }

            @Override
            public void onCancel() {
            }

            void handleHomeIdResult(HompyGetHomeIdResult result) {
                // Result code 100 is treated as success. Any other code, or missing data, shows a
                // toast and opens nothing.
                if (result == null || result.getResultCodeInt() != 100 || result.getResultData() == null) {
                    ToastManager.showToast(mContext, R.string.str_common_post_fail);
                    return;
                }
                // A successful lookup with an empty tid opens nothing and shows no message.
                if (result.getResultData() != null && StringUtils.isNotEmpty(result.getResultData().getUserTid())) {
                    params.put("targetUserTid", result.getResultData().getUserTid());
                    start(mContext, params);
                }
            }
        };

        HompyGetHomeIdCommand command = new HompyGetHomeIdCommand(listener, mContext,
                HompyGetHomeIdResult.class, false);
        command.add("userno", userNo);
        command.execute();
    }

    private void loadMovies() {
        if (loading) return;
        loading = true;
        page++;
        // Each request keeps its own generation, so its callbacks can tell whether a reset
        // happened after it was sent.
        final int generation = requestGeneration;

        movieListListener = new DefaultResultListener<MovieMovieListModel>() {
            @Override
            public void onResult(MovieMovieListModel result) {
                handleListResult(result);
            }

            @Override
            public void onFail() {
                // Callbacks from an earlier generation leave the dialog and page alone. A current
                // failure rolls page back so the same page is asked for next time.
                if (generation != requestGeneration) return;
                if (progressDialog != null) progressDialog.dismiss();
                page--;
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Only the current generation clears loading, because resetAndLoad has already
                // cleared it and a newer request may be in flight.
                if (generation == requestGeneration) loading = false;
            }

            void handleListResult(MovieMovieListModel result) {
                if (generation != requestGeneration) return;
                if (progressDialog != null) progressDialog.dismiss();
                // The dialog is dismissed first, so it does not stay up while the activity is
                // finishing.
                if (isFinishing()) return;
                // On failure, the server's message is shown if there is one, otherwise a message
                // naming the folder, and page is rolled back.
                if (result == null || result.getResultData() == null || result.getResultCodeInt() != 100) {
                    if (result == null || TextUtils.isEmpty(result.getResultMessage()))
                        ToastManager.showToast(hostActivity, getString(R.string.str_mov_list_load_fail, folderName));
                    else
                        ToastManager.showToast(hostActivity, result.getResultMessage());
                    page--;
                } else {
                    totalCount = result.getResultDataCount();
                    ArrayList<MovieMovieListItem> movieItems = result.getResultData().getList();
                    if (movieItems.size() > 0) {
                        setMovieDataToView(result);
                        // With pageSize 20, a page of 12 items sets noMoreItems and stops further
                        // loading.
                        if (movieItems.size() < pageSize) noMoreItems = true;
                    } else {
                        noMoreItems = true;
                    }
                }

                // The empty layout shows whenever no adapter exists or it holds no items,
                // including after a failed first page.
                if (adapter != null && adapter.getItemCount() > 0) {
                    listView.setVisibility(View.VISIBLE);
                    emptyLayout.setVisibility(View.GONE);
                } else {
                    listView.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.VISIBLE);
                    emptyTxtView.setText(R.string.str_common_no_data);
                }
            }
        };

        // A new progress dialog is shown for every page. Cancelling it only closes the dialog
        // through onCancel.
        progressDialog = new ProgressDialog(mContext);
        progressDialog.setOnCancelListener(this);
        progressDialog.show();
        new GetSavedContentsListCommand(movieListListener,
                hostActivity,
                MovieMovieListModel.class,
                false,
                userNo,
                targetUserTid,
                page,
                pageSize, widgetSeq
        ).execute();
    }

    /**
     * The first page after a reset builds the adapter with the list, the total count, the folder
     * name and the target tid. Later pages are appended through addData.
     */
    public void setMovieDataToView(MovieMovieListModel result) {
        if (adapter == null) {
            ArrayList<MovieMovieListItem> movieItems = result.getResultData().getList();
            int totalCount = result.getResultDataCount();
            adapter = new FolderMovieListAdapter(hostActivity, movieItems, totalCount, this.folderName, this.targetUserTid);
            adapter.setWidgetSeq(widgetSeq);
            listView.setAdapter(adapter);
        } else {
            MovieMovieListData mResultVodItems = result.getResultData();
            adapter.addData(mResultVodItems.getList());
        }
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        // Dropping the reference makes the list listener's dismiss calls skip the cancelled
        // dialog.
        if (progressDialog != null) {
            progressDialog.cancel();
            progressDialog = null;
        }
    }
}
