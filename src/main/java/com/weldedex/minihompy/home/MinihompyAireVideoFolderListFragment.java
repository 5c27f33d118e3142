/*
 * Shows a paged list of saved video folders for one user, loaded page by page through
 * GetSavedFolderListCommand into a RecyclerView. onCreate reads back the arguments stored by
 * newInstance, onCreateView binds the views and installs the scroll listener, and
 * onActivityCreated resets paging state and requests the first page. Each later page is requested
 * when scrolling stops with the last item fully visible, until a short or empty page marks the
 * end. The result listener appends pages to the adapter, rolls the page number back on failure,
 * and switches between the list and the empty layout.
 */
package com.weldedex.minihompy.home;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.allerio.apps.popcorn.command.base.DefaultResultListener;
import com.allerio.apps.popcorn.command.mov.GetSavedFolderListCommand;
import com.allerio.apps.popcorn.model.mov.MovieFolderListData;
import com.allerio.apps.popcorn.model.mov.MovieFolderListItem;
import com.allerio.apps.popcorn.model.mov.MovieFolderListModel;
import com.allerio.apps.popcorn.ui.hompy.HompyActivity;
import com.allerio.apps.popcorn.utils.ToastManager;
import com.pelridor.minihompy.R;
import com.common.BusProvider;
import com.weldedex.lib.ui.ProgressDialog;
import com.weldedex.minihompy9.common.base.BaseFragment;

import java.util.ArrayList;

/**
 * 동영상 아이라이브 폴더 리스트에 대한 Fragment
 */
public class MinihompyAireVideoFolderListFragment extends BaseFragment implements DialogInterface.OnCancelListener {

    /**
     * Bundle keys; newInstance writes every one and onCreate reads each back into its matching
     * field.
     */
    public static final String ARG_ID = "ARG_ID";   // 리스트 종류 key값
    public static final String ARG_PROFILE_URL = "ARG_PROFILE_URL"; // url
    public static final String ARG_FLATFORM_FOLDER_NAME = "ARG_FLATFORM_FOLDER_NAME"; // 플랫폼 폴더명
    public static final String ARG_PARENT_FOLDER_NAME = "ARG_PARENT_FOLDER_NAME"; // parent folder명
    public static final String ARG_USER_NO = "ARG_USER_NO";
    public static final String ARG_HOMEID = "ARG_HOMEID";
    public static final String ARG_NICKNAME = "ARG_NICKNAME";




    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.emptyLayout)
    NestedScrollView emptyLayout;
    @BindView(R.id.emptyTxtView)
    TextView emptyTxtView;

    private HompyActivity activity;
    private String listType;
    private String flatformFolderName;
    private String parentFolderName;
    private String userNo;
    private String homeId;
    private String nickname;

    // paging variable.
    private boolean loading; // loading
    /**
     * Set once a page comes back shorter than pageSize or empty, after which reaching the list end
     * no longer requests more.
     */
    private boolean lastPageReached;
    /**
     * Number of the last requested page; it starts at 0, so the first request asks for page 1.
     */
    private int pageNumber; //  페이지 위치
    private int pageSize;
    private String profileUrl;
    private LinearLayoutManager layoutManager;
    /**
     * Recomputed on every scroll event in onScrolled and read when scrolling settles.
     */
    private boolean atListEnd = false;
    /**
     * Created from the first non-empty successful page; later pages are appended to it.
     */
    private MinihompyAireVideoListAdapter adapter;
    private Unbinder unbinder;
    private DefaultResultListener<MovieFolderListModel> resultListener;
    private ProgressDialog progressDialog;

    public MinihompyAireVideoFolderListFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     * @param id , 리스트 종류
     * @param flatformFolderName , 플랫폼 폴더명
     * @param parentFolderName , parent folder명
     * @param profileUrl , 프로필 url
     * @param userNo , 사용자 no
     * @param homeId , 홈피 id
     * @param nickname , 닉네임
     * @return A new instance of fragment MinihompyAireVideoFolderListFragment.
     */
    public static MinihompyAireVideoFolderListFragment newInstance(String id, String flatformFolderName, String parentFolderName, String profileUrl, String userNo, String homeId, String nickname) {
        MinihompyAireVideoFolderListFragment fragment = new MinihompyAireVideoFolderListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_ID, id);
        args.putString(ARG_PROFILE_URL, profileUrl);
        args.putString(ARG_FLATFORM_FOLDER_NAME, flatformFolderName);
        args.putString(ARG_PARENT_FOLDER_NAME, parentFolderName);
        args.putString(ARG_USER_NO, userNo);
        args.putString(ARG_HOMEID, homeId);
        args.putString(ARG_NICKNAME, nickname);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            listType = getArguments().getString(ARG_ID);// id값
            profileUrl = getArguments().getString(ARG_PROFILE_URL); // url 값
            flatformFolderName = getArguments().getString(ARG_FLATFORM_FOLDER_NAME); // 플랫폼 폴더명
            parentFolderName = getArguments().getString(ARG_PARENT_FOLDER_NAME); // parent folder명
            userNo = getArguments().getString(ARG_USER_NO); //사용자 no
            homeId = getArguments().getString(ARG_HOMEID); //hompyid 고유번호
            nickname = getArguments().getString(ARG_NICKNAME);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering here and unregistering in onPause keeps the fragment on the bus only while
        // it is resumed.
        BusProvider.getInstance().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        BusProvider.getInstance().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_list_minihompy_subfolder, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        // Has to follow bind, because it configures the bound recyclerView.
        getPermissionHelper2(); // 리스트 초기화
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Paging state is reset here so that a recreated view starts again at page 1 and gets a
        // new adapter.
        activity = (HompyActivity) getActivity();
        loading = false;
        lastPageReached = false;
        pageNumber = 0;
        pageSize = 20;
        adapter = null;
        // Only the ALLERIO_VIDEO_FOLDER list type loads anything. For any other type the list
        // stays empty.
        if ("ALLERIO_VIDEO_FOLDER".equals(listType)) {
            getResultHelper2();
        }
    }

    private void getPermissionHelper2() {
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int totalItemCount = layoutManager.getItemCount();
                int lastVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition();
                // With 20 items loaded, the end is reached when the last completely visible
                // position is 19; an empty list or NO_POSITION (no item fully visible) keeps the
                // flag false.
                if (totalItemCount > 0 && lastVisibleItemPosition != RecyclerView.NO_POSITION && totalItemCount - 1 <= lastVisibleItemPosition) {
                    atListEnd = true;
                } else {
                    atListEnd = false;
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Loads only once scrolling settles at the end, so one fling leads to at most one
                // request; the loading check in getResultHelper2 blocks overlapping ones.
                if (atListEnd && newState == RecyclerView.SCROLL_STATE_IDLE && !lastPageReached) {
                    if ("ALLERIO_VIDEO_FOLDER".equals(listType)) {
                        getResultHelper2();
                    }
                }
            }
        });

    }

    private void getResultHelper2() {
        // A request is already pending; returning here keeps pageNumber from advancing twice for
        // the same page.
        if (loading) {
            return;
        }
        loading = true;
        // Advanced before the request, and the failure paths below decrement it so the same page
        // is asked for again: the first call moves 0 to 1, a failure brings it back to 0, and the
        // next attempt requests page 1 again.
        pageNumber++;
        resultListener = new DefaultResultListener<MovieFolderListModel>() {
            @Override
            public void onResult(MovieFolderListModel result) {
                handleResult(result);
            }

            public void handleResult(MovieFolderListModel result) {
                if(progressDialog!=null)
                    progressDialog.dismiss();

                // Returns when the host activity is gone or the views are unbound, leaving
                // pageNumber and the views untouched.
                if (getActivity() == null || getActivity().isFinishing() || recyclerView == null) {
                    return ;
                }
                // Only result code 100 counts as success; any other code, or a null result, undoes
                // the increment.
                if (result == null || result.getResultCodeInt() != 100) {
                    pageNumber--;
                }
                if (result != null) {
                    if (result.getResultCodeInt() == 100) {
                        MovieFolderListData movieList = result.getResultData();
                        ArrayList<MovieFolderListItem> movieListItem =  movieList.getList();
                            if (movieListItem != null && movieListItem.size() > 0) {
                            // The first non-empty page builds the adapter from the whole
                            // MovieFolderListData and attaches it; later pages only append their
                            // item list.
                            if (adapter == null) {
                                adapter = new MinihompyAireVideoListAdapter(activity, movieList, homeId, userNo, flatformFolderName, parentFolderName, profileUrl, nickname);
                                recyclerView.setAdapter(adapter);
                            } else {
                                adapter.addData(movieList.getList());
                            }
                            // A page shorter than pageSize is the last one: with pageSize 20, a
                            // page of 12 items stops further loads, and an empty page does the
                            // same.
                            if (movieListItem.size() < pageSize) {
                                lastPageReached = true;
                            }
                        } else {
                            lastPageReached = true;
                        }
                    } else if (!result.getResultMessage().equalsIgnoreCase("")) {
                        ToastManager.showToast(activity, result.getResultMessage());
                    }

                    // Visibility follows the adapter's total item count, so an empty later page
                    // keeps earlier rows visible; with no rows at all the empty layout shows the
                    // no-data text.
                    if (adapter != null && adapter.getItemCount() > 0 ) {
                        recyclerView.setVisibility(View.VISIBLE);
                        emptyLayout.setVisibility(View.GONE);
                    } else {
                        recyclerView.setVisibility(View.GONE);
                        emptyLayout.setVisibility(View.VISIBLE);
                        emptyTxtView.setText(R.string.str_common_no_data);

                    }
                } else {
                    // A null result shows a load-failure toast and leaves visibility as it was.
                    ToastManager.showToast(activity, R.string.str_hompy_reg_movie_load_fail);
                }
            }
            @Override
            public void onFail() {
                if(progressDialog!=null)
                    progressDialog.dismiss();

                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                // A network failure rolls the page number back in the same way as a failed result.
                pageNumber--;
                ToastManager.showToast(activity, R.string.str_common_network_error);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Clears the fragment's in-flight flag, so the next time the list end is reached a
                // new request can start.
                MinihompyAireVideoFolderListFragment.this.loading = false;
            }

        };

        // A progress dialog is shown for every page request; cancelling it goes to onCancel, which
        // does not stop the command, so the result is still handled.
        progressDialog = new ProgressDialog(activity);
        progressDialog.setOnCancelListener(this);
        progressDialog.show();
        // Requests page pageNumber of pageSize items for userNo; the outcome arrives through
        // resultListener.
        new GetSavedFolderListCommand(resultListener, getActivity().getBaseContext(), MovieFolderListModel.class,true, userNo,  pageNumber, pageSize).execute();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Bound views are nulled here. A result arriving after this point returns early, because
        // handleResult checks the bound list view.
        unbinder.unbind();
    }
    @Override
    public void onCancel(DialogInterface dialog) {
        // Nulling the field makes the listener skip dismissing a dialog that was already
        // cancelled.
        if (progressDialog != null) {
            progressDialog.cancel();
            progressDialog = null;
        }
    }


}
