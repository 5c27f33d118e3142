/*
 * Shows a user's videos as a three-column grid, 20 items per page: movie entries when the argument
 * is type 0 and live broadcasts when it is type 1. onActivityCreated starts loading through
 * resetAndLoad. Loading then continues each time a scroll stops with the last item fully visible,
 * until a short or empty page marks the end. Each request raises pageNo, is blocked while
 * isLoading is set, and shows a cancellable progress dialog. A fresh listener then fills or
 * extends the adapter and switches between the grid and the empty message. A live-type instance
 * requests its first page only when AireVideoDataReceivedEvent arrives on the shared bus.
 */
package com.weldedex.minihompy.write;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.allerio.apps.popcorn.ChocoApplication;
import com.allerio.apps.popcorn.command.base.DefaultResultListener;
import com.allerio.apps.popcorn.command.mov.GetLiveMovieListCommand;
import com.allerio.apps.popcorn.command.mov.GetMovieMovieListCommand;
import com.allerio.apps.popcorn.model.mov.LiveMovieListData;
import com.allerio.apps.popcorn.model.mov.LiveMovieListItem;
import com.allerio.apps.popcorn.model.mov.LiveMovieListModel;
import com.allerio.apps.popcorn.model.mov.MovieMovieListData;
import com.allerio.apps.popcorn.model.mov.MovieMovieListItem;
import com.allerio.apps.popcorn.model.mov.MovieMovieListModel;
import com.allerio.apps.popcorn.utils.ToastManager;
import com.allerio.apps.popcorn.widget.dialog.CustomDialog;
import com.pelridor.minihompy.R;
import com.common.BusProvider;
import com.weldedex.lib.ui.ProgressDialog;
import com.weldedex.lib.util.StringUtils;
import com.weldedex.minihompy.user.UserManager;
import com.weldedex.minihompy.write.event.AireVideoDataReceivedEvent;
import com.weldedex.minihompy9.common.base.BaseFragment;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;

@SuppressLint("ResourceAsColor")
public class VideoSelectFragment extends BaseFragment implements DialogInterface.OnCancelListener {
    /**
     * Extra key that start uses for the folder name; EXTRA_FOLDER_NAME holds the same string.
     */
    public static final String KEY_FOLDER_NAME = "KEY_FOLDER_NAME";
    /**
     * Argument and extra key for the video type, carried as a string and parsed to an int in
     * onCreate.
     */
    public static final String VIDEO_TYPE = "VIDEO_TYPE";
    /**
     * Values of videoType after parsing: COMMON_VIDEO loads movie pages and LIVE_VIDEO loads live
     * pages.
     */
    public static final int COMMON_VIDEO = 0;
    public static final int LIVE_VIDEO = 1;

    public static final int MSG_FOLLOWING = 0;

    public static final String EXTRA_FOLDER_NAME = "KEY_FOLDER_NAME";
    public static final String IS_FROM_CHAT = "IS_FROM_CHAT";

    @BindView(R.id.listView)
    RecyclerView listView;
    @BindView(R.id.emptyTxtView)
    TextView emptyTxtView;
    @BindView(R.id.emptyLayout)
    LinearLayout emptyLayout;

    /**
     * Used as the context for dialogs, toasts and commands, and handed to the adapters.
     */
    private VideoSelectActivity activity;
    FragmentManager childFragmentManager;
    private CustomDialog dialog;
    private GridLayoutManager layoutManager;

    /**
     * Read in initView and sent with every list request together with userNo.
     */
    private String homeId;
    String userNo;
    /**
     * Set when a page returns fewer than pageSize items or none, which stops scroll-driven loading
     * until resetAndLoad clears it.
     */
    private boolean isLastPage;
    /**
     * Number of the page most recently requested. It is 0 before any request, is raised before
     * each request, and is lowered again if that request fails, so a retry asks for the same page.
     */
    private int pageNo;
    private int pageSize;
    /**
     * True while a request is in flight; both request methods return early while it is set, so
     * scrolls and events cannot start overlapping requests.
     */
    private boolean isLoading;
    /**
     * Total item count reported by the latest successful response.
     */
    int totalCount;

    /**
     * List from the first non-empty movie page, which is also held by movieAdapter, so later pages
     * appended through addData grow this list too.
     */
    private ArrayList<MovieMovieListItem> movieItems;
    VideoSelectListAdapter movieAdapter;
    private ArrayList<LiveMovieListItem> liveItems;
    LiveVideoSelectListAdapter liveAdapter;

    private int videoType;

    /**
     * Recomputed on every scroll; true only when the last adapter item is completely visible.
     */
    private boolean isAtBottom = false;

    /**
     * Replaced by a new instance on each request, so each request's failed flag starts false.
     */
    DefaultResultListener<MovieMovieListModel> movieListListener;
    DefaultResultListener<LiveMovieListModel> liveListListener;
    private ProgressDialog progressDialog;

    public VideoSelectFragment() {}

    /**
     * The type is stored as a string argument, for example String.valueOf(LIVE_VIDEO), and
     * converted in onCreate.
     */
    public static VideoSelectFragment newInstance(String videoType) {
        VideoSelectFragment fragment = new VideoSelectFragment();
        Bundle bundle = new Bundle();
        bundle.putString(VIDEO_TYPE, videoType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Precondition: the host must be a VideoSelectActivity, otherwise this cast throws
        // ClassCastException.
        this.activity = (VideoSelectActivity) VideoSelectFragment.this.getActivity();
        this.childFragmentManager = getChildFragmentManager();
        Bundle bundle = getArguments();
        if(bundle != null) {
            // A non-numeric string makes parseInt throw NumberFormatException; with no arguments
            // at all, videoType keeps its default 0 (COMMON_VIDEO).
            this.videoType = Integer.parseInt(StringUtils.nullStrToEmpty(bundle.getString(VIDEO_TYPE),"0"));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The fragment is subscribed only between onResume and onPause, so events posted outside
        // that window never reach subscScribeAireVideoDataReceivedEvent.
        BusProvider.getInstance().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        BusProvider.getInstance().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_folder_movie_list, container, false);
        // Binding has to come before initView, which configures listView.
        ButterKnife.bind(this, view);
        initView();
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Runs after onCreateView, so listView and layoutManager exist before the first response
        // is handled.
        this.resetAndLoad();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    protected void initView() {
        this.homeId = UserManager.getHomeId(activity);
        this.userNo = ChocoApplication.getInstance().getUserNo();

        // Both known types use a three-column grid and clear their adapter, so the first non-empty
        // page builds a new one.
        if(videoType == 0) {
            this.movieAdapter = null;
            layoutManager = new GridLayoutManager(activity, 3);
            listView.setLayoutManager(layoutManager);
        } else if (1 == videoType) {
            this.liveAdapter = null;
            layoutManager = new GridLayoutManager(activity, 3);
            listView.setLayoutManager(layoutManager);
        }
        listView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Example: with 20 items and item 19 completely visible, 19 - 1 < 20 gives 19 <=
                // 19 and isAtBottom becomes true; -1 means no item is completely visible.
                int itemTotalCount = layoutManager.getItemCount();
                int lastVisibleItem = layoutManager.findLastCompletelyVisibleItemPosition();

                if (itemTotalCount > 0 && lastVisibleItem != -1 && (itemTotalCount - 1) <= lastVisibleItem) {
                    isAtBottom = true;
                } else {
                    isAtBottom = false;
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // A page is requested only when the scroll comes to rest at the bottom, not on
                // every scrolled pixel.
                if (isAtBottom && RecyclerView.SCROLL_STATE_IDLE == newState) {
                    if (!isLastPage) {
                        loadNextPage();
                    }
                }
            }
        });
    }

    /**
     * Restarts paging at 20 items per page; pageNo 0 means the request methods will ask for page
     * 1.
     */
    private void resetAndLoad() {
        this.isLoading = false;
        this.isLastPage = false;
        this.pageNo = 0;
        this.pageSize = 20;
        this.loadNextPage();
    }

    private void loadNextPage() {
        // For the live type, pageNo 0 means the first page has not been requested yet, so
        // scroll-driven calls do nothing until the event arrives.
        if(videoType == COMMON_VIDEO) {
            this.requestMovieList();
        } else if (LIVE_VIDEO == videoType && pageNo != 0) {
            // the first live page is requested once the movie list has been received
            this.requestLiveMovieList();
        }
    }

    @Subscribe
    public void subScribeAireVideoDataReceivedEvent(AireVideoDataReceivedEvent event) {
        if (LIVE_VIDEO == videoType) {
            this.requestLiveMovieList();
        }
    }

    /**
     * Builds an Intent that targets VideoSelectActivity with startActivity and copies the folder
     * name, user number, target user and video type extras from param.
     */
    public static void start(Context context, HashMap<String, String> param) {
        Intent intent = new Intent(context, VideoSelectActivity.class);
        intent.putExtra(KEY_FOLDER_NAME, param.get(KEY_FOLDER_NAME));
        intent.putExtra("userNo", param.get("userNo"));
        intent.putExtra("targetUserTid", param.get("targetUserTid"));
        intent.putExtra(VIDEO_TYPE, param.get(VIDEO_TYPE));
        // NEW_TASK allows start to be called with a non-Activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /*
     * 동영상 파일 정보 가져오는 함수
     */
    private void requestMovieList() {
        if (this.isLoading) {
            return;
        }

        this.isLoading = true;
        // Raised before sending, so the first call after resetAndLoad requests page 1.
        ++this.pageNo;

        this.movieListListener = new DefaultResultListener<MovieMovieListModel>() {
            private boolean failed;
            @Override
            public void onResult(MovieMovieListModel model) {
                this.handleMovieResult(model);
            }

            public void handleMovieResult(MovieMovieListModel response) {
                if (null != progressDialog) {
                    progressDialog.dismiss();
                }

                if(null != response && null != response.getResultData()) {
                    // Result code 100 counts as success. Any other code with a non-empty message
                    // shows the generic load-failure text, not the server's message.
                    if (response.getResultCodeInt() == 100) {
                        totalCount = response.getResultDataCount();
                        ArrayList<MovieMovieListItem> arrResultList = response.getResultData().getList();
                        if (arrResultList.size() > 0) {
                            setMovieDataToView(response);
                            // A short page ends paging: with pageSize 20, a page of 13 items sets
                            // isLastPage.
                            if (arrResultList.size() < pageSize) {
                                isLastPage = true;
                            }
                        } else {
                            isLastPage = true;
                        }
                    } else if (!response.getResultMessage().equalsIgnoreCase("")) {
                        ToastManager.showToast(activity, activity.getString(R.string.str_mov_list_load_fail_all));
                    }

                    // Shows the empty message whenever no adapter exists yet or it has no items,
                    // for example when page 1 is empty or came back with a non-100 code.
                    if (movieAdapter == null || movieAdapter.getItemCount() <= 0) {
                        listView.setVisibility(View.GONE);
                        emptyLayout.setVisibility(View.VISIBLE);
                        emptyTxtView.setText(R.string.str_common_no_data);
                    } else {
                        listView.setVisibility(View.VISIBLE);
                        emptyLayout.setVisibility(View.GONE);
                    }
                } else {
                    ToastManager.showToast(activity, activity.getString(R.string.str_mov_list_load_fail_all));
                }
            }

            @Override
            public void onFail() {
                // Recorded so that onFinish can roll back pageNo.
                failed = true;
                if (null != progressDialog) {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Clearing the flag lets the next scroll or event request again.
                isLoading = false;
                // Posted when page 1 finishes, whether it succeeded or failed, and before pageNo
                // is rolled back; this is what starts loading in live-type instances.
                if(pageNo == 1) {
                    BusProvider.getInstance().post(new AireVideoDataReceivedEvent());
                }
                if (failed) {
                    // Undoes the earlier increment so the same page is requested next time; for
                    // example, a failing page 3 returns pageNo to 2.
                    --pageNo;
                }
            }
        };

        // A new dialog is made for each request. Cancelling it runs onCancel, which drops the
        // reference, so the listeners check for null before dismissing.
        this.progressDialog = new ProgressDialog(this.activity);
        this.progressDialog.setOnCancelListener(this);
        progressDialog.show();

        GetMovieMovieListCommand command = new GetMovieMovieListCommand(movieListListener, this.activity, MovieMovieListModel.class, false, this.userNo, this.homeId, this.pageNo, this.pageSize, null);
        command.execute();
    }

    /*
     * 생방송 동영상 파일 정보 가져오는 함수
     */
    private void requestLiveMovieList() {
        if (this.isLoading) {
            return;
        }

        this.isLoading = true;
        ++this.pageNo;

        this.liveListListener = new DefaultResultListener<LiveMovieListModel>() {
            private boolean failed;
            @Override
            public void onResult(LiveMovieListModel model) {
                this.handleLiveResult(model);
            }

            public void handleLiveResult(LiveMovieListModel response) {
                if (null != progressDialog) {
                    progressDialog.dismiss();
                }

                if(null != response && null != response.getResultData()) {
                    // Unlike the movie path, a non-100 code here shows the server's own message.
                    if (response.getResultCodeInt() == 100) {


                        totalCount = response.getResultDataCount();
                        ArrayList<LiveMovieListItem> arrResultList = response.getResultData().getList();

                        if (arrResultList.size() > 0) {
                            setLiveDataToView(response);
                            if (arrResultList.size() < pageSize) {
                                isLastPage = true;
                            }
                        } else {
                            isLastPage = true;
                        }
                    } else if (!response.getResultMessage().equalsIgnoreCase("")) {
                        ToastManager.showToast(activity, response.getResultMessage());
                    }

                    if(liveAdapter == null || liveAdapter.getItemCount() <= 0) {
                        listView.setVisibility(View.GONE);
                        emptyLayout.setVisibility(View.VISIBLE);
                        emptyTxtView.setText(R.string.str_common_no_data);
                    } else {
                        listView.setVisibility(View.VISIBLE);
                        emptyLayout.setVisibility(View.GONE);
                    }
                } else {
                    // A missing response or missing result data shows a different string resource
                    // from the movie path.
                    ToastManager.showToast(activity, activity.getString(R.string.str_mov_follow_fail));
                }
            }

            @Override
            public void onFail() {
                failed = true;
                if (null != progressDialog) {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Unlike the movie listener, this one posts no event, so live page 1 does not
                // trigger another load.
                isLoading = false;
                if (failed) {
                    --pageNo;
                }
            }
        };
        progressDialog = new ProgressDialog(activity);
        progressDialog.setOnCancelListener(this);
        progressDialog.show();

        GetLiveMovieListCommand command = new GetLiveMovieListCommand(liveListListener, activity, LiveMovieListModel.class, false, this.userNo, this.homeId, this.pageNo, this.pageSize, null);
        command.execute();
    }

    public void setMovieDataToView(MovieMovieListModel response) {
        // The first non-empty page builds the adapter around the response's list and sets it on
        // the grid; every later page is appended to that adapter.
        if (movieAdapter == null) {
            movieItems = response.getResultData().getList();
            int itemTotalCnt = response.getResultDataCount();
            movieAdapter = new VideoSelectListAdapter(activity, movieItems, itemTotalCnt);
            listView.setAdapter(movieAdapter);
        } else {
            MovieMovieListData data = response.getResultData();
            movieAdapter.addData(data.getList());
        }
    }

    private void setLiveDataToView(LiveMovieListModel response) {
        if (liveAdapter == null) {
            liveItems = response.getResultData().getList();
            int itemTotalCnt = response.getResultDataCount();
            liveAdapter = new LiveVideoSelectListAdapter(activity, liveItems, itemTotalCnt);
            listView.setAdapter(liveAdapter);
        } else {
            LiveMovieListData data = response.getResultData();
            liveAdapter.addData(data.getList());
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Cancels and drops the dialog; listeners that finish later skip dismissal because the
        // field is then null.
        if (null != progressDialog) {
            progressDialog.cancel();
            progressDialog = null;
        }
    }
}
