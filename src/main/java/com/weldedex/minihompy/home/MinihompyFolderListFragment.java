/*
 * Fetches a home's folder tree from the open API and shows it in a RecyclerView. Each top-level
 * folder becomes one entry in topFolders, and its children and grandchildren become a matching
 * flat group in folderGroups. When the home belongs to the viewer, a second request pages in saved
 * video folders and appends them to the last group before the adapter is rebuilt. Owner profile
 * fields arrive as Otto bus events while the fragment is resumed and are served back to the
 * adapter through OnProfileCompleteListener. refresh resets the paging state and restarts the
 * whole chain; it runs on first launch and after a state restore.
 */
package com.weldedex.minihompy.home;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.allerio.apps.popcorn.ChocoApplication;
import com.allerio.apps.popcorn.auth.ApiType;
import com.allerio.apps.popcorn.command.base.DefaultResultListener;
import com.allerio.apps.popcorn.command.mov.GetSavedFolderListCommand;
import com.allerio.apps.popcorn.model.mov.MovieFolderListItem;
import com.allerio.apps.popcorn.model.mov.MovieFolderListModel;
import com.allerio.apps.popcorn.utils.ThumbnailUtil;
import com.allerio.apps.popcorn.utils.ToastManager;
import com.pelridor.minihompy.R;
import com.common.BusProvider;
import com.common.network.HttpUtil;
import com.common.network.RestCallback;
import com.common.ui.fragment.StatedFragment;
import com.weldedex.lib.util.StringUtils;
import com.weldedex.minihompy.folder.convert.FolderListNewConverter;
import com.weldedex.minihompy.folder.data.FolderListData3;
import com.weldedex.minihompy.folder.event.SelectedFolder;
import com.weldedex.minihompy.home.data.Owner;
import com.weldedex.minihompy.user.UserManager;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class MinihompyFolderListFragment extends StatedFragment implements OnProfileCompleteListener {
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.emptyLayout)
    NestedScrollView emptyLayout;

    @BindView(R.id.bgRlayout)
    LinearLayout bgRlayout;

    LinearLayoutManager layoutManager;

    private MinihompyFolderListAdapter adapter;

    /**
     * Filled by the Owner bus event; when empty on the owner's own home, loadFolders falls back to
     * the application's current user number.
     */
    private String ownerUserNo, ownerNickname;
    private String profileImageUrl;

    private String homeId;
    String folderKey, folderName;

    /**
     * topFolders.get(i) and folderGroups.get(i) describe the same top-level folder; childFolders
     * is only the group being built in the current loop pass.
     */
    ArrayList<FolderListData3> topFolders = null;
    ArrayList<ArrayList<FolderListData3>> folderGroups = null;
    ArrayList<FolderListData3> childFolders = null;

    private Unbinder unbinder;

    private boolean initialized = false;

    private Context context;

    private RestCallback<List<FolderListData3>> folderListCallback;

    //Video
    private DefaultResultListener<MovieFolderListModel> movieFolderListener;

    /**
     * Paging state for the video request, reset by refresh; pageIndex is incremented before each
     * request, so the first request asks for page 1.
     */
    private int pageIndex;
    private int pageSize;
    private final int maxItemsPerPage = 300;
    private boolean loadingMovies;
    private boolean movieListEnded;

    public static MinihompySubFolderListFragment newInstance() {
        MinihompySubFolderListFragment fragment = new MinihompySubFolderListFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        View layout = inflater.inflate(R.layout.fragment_list_minihompy_folder2, container, false);
        unbinder = ButterKnife.bind(this, layout);
        // A plain vertical list with one column; SpacesItemDecoration is not attached here.
        setupLayoutManager(); //책정리 폴더들은 1단으로.
        return layout;
    }

    @Override
    public void onFirstTimeLaunched() {
        // homeId comes from the parent container fragment, so this fragment must be hosted inside
        // a MinihompyFolderContainerFragment.
        homeId = ((MinihompyFolderContainerFragment)getParentFragment()).homeId;
        refresh();
    }

    @Override
    public void onSaveState(Bundle outState) {
        super.onSaveState(outState);
        // The folder key is stored under "txt1Value", and onRestoreState reads it back under the
        // same key.
        outState.putString("txt1Value", folderKey);
        outState.putString("folderName", folderName);
    }

    @Override
    public void onRestoreState(final Bundle savedState) {
        super.onRestoreState(savedState);
        folderKey = savedState.getString("txt1Value");
        folderName = savedState.getString("folderName");
        refresh();
    }

    private void setupLayoutManager() {
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Marks the pending folder callback as canceled before unbind nulls the bound views.
        cancelRequest();
        unbinder.unbind();
    }

    /**
     * Creates a new adapter on every call and registers this fragment as the source of owner
     * profile data.
     */
    private void setupAdapter(RecyclerView recyclerView, ArrayList<FolderListData3> folders, ArrayList<ArrayList<FolderListData3>> folderGroups) {
        adapter = new MinihompyFolderListAdapter(context, recyclerView, folders, folderGroups);
        adapter.setOnProfileCompleteListener(this);
        if (recyclerView != null) {
            recyclerView.setAdapter(adapter);
        }
    }

    private void cancelRequest() {
        if (folderListCallback != null) {
            folderListCallback.setIsCanceled(true);
        }
    }

    private void loadFolders(String boardType) {
        // A new callback replaces the previous one on every load, so cancelRequest only affects
        // the latest request.
        folderListCallback = new RestCallback<List<FolderListData3>>(context) {
            @Override
            public void onSuccess(List<FolderListData3> result) {
                List<FolderListData3> dataList = result;
                // On a null or empty result, topFolders and folderGroups keep their previous
                // values (null before the first non-empty load), and those values are still handed
                // to the adapter below.
                if (dataList != null && dataList.size() > 0) {
                    recyclerView.setVisibility(View.VISIBLE);
                    emptyLayout.setVisibility(View.GONE);

                    topFolders = new ArrayList<FolderListData3>();
                    folderGroups = new ArrayList<ArrayList<FolderListData3>>();
                    // Flattens up to three levels; for example, top A with child B (grandchildren
                    // C, D) and child E gives topFolders [A type 0] and the group [B type 1, C
                    // type 2, D type 2, E type 1].
                    for (FolderListData3 item : dataList) {
                        List<FolderListData3> childDatas = parseFolderList(item.childFolderListStr);
                        item.type = 0;
                        // Every depth tags its items with the top-level folder's id and name, so
                        // any row can identify its root.
                        item.flatFormFolderId = item.identity;
                        item.flatFormFolderName = item.name;
                        Timber.d("[DEPTH_0] flatFormName: " + item.name);
                        topFolders.add(item);
                        childFolders = new ArrayList<FolderListData3>();
                        if (childDatas != null) {
                            for (FolderListData3 cItem : childDatas) {
                                List<FolderListData3> cDatas = parseFolderList(cItem.childFolderListStr);

                                cItem.type = 1;
                                cItem.flatFormFolderId = item.identity;
                                cItem.flatFormFolderName = item.name;
                                Timber.d("[DEPTH_1] parentFolder : " + cItem.name);
                                childFolders.add(cItem);

                                if( cDatas != null ) {
                                    for (FolderListData3 grandItem : cDatas) {
                                        grandItem.type = 2;
                                        grandItem.flatFormFolderId = item.identity;
                                        grandItem.flatFormFolderName = item.name;
                                        // Only grandchildren record a separate parent, namely the
                                        // depth-1 folder they were listed under.
                                        grandItem.parentFolderId = cItem.identity;
                                        grandItem.parentFolderName = cItem.name;
                                        Timber.d("[DEPTH_2] folderName : " + grandItem.name );
                                        childFolders.add(grandItem);
                                    }
                                }
                            }
                        }
                        folderGroups.add(childFolders);
                    }
                } else {
                    recyclerView.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.VISIBLE);
                }

                // On someone else's home the adapter is built right away; on the owner's home it
                // is built only after the video folders are handled, unless no user number can be
                // found.
                if( UserManager.isItMyHompy(context, homeId, ownerUserNo) ) {
                    Timber.d("owner userNo : " + ownerUserNo);
                    Timber.d("ChocoApplication userNo : " + ChocoApplication.getInstance().getUserNo() );
                    if( StringUtils.isEmpty( ownerUserNo)  ) {
                        ownerUserNo = ChocoApplication.getInstance().getUserNo();
                    }

                    if( StringUtils.isEmpty( ownerUserNo) ) {
                        setupAdapter(recyclerView, topFolders, folderGroups);
                    } else {
                        loadMovieFolders();
                    }
                } else {
                    setupAdapter(recyclerView, topFolders, folderGroups);
                }
            }
        };

        HttpUtil.getHttpInstance(ApiType.openApi, new FolderListNewConverter(homeId))
                .getListMinihompyFolder3(homeId, null, folderListCallback);
    }

    /**
    *  Appends the owner's saved video folders to the last folder group.
    ***/
    private void loadMovieFolders() {
        Timber.d("getCommandVideoFolder START ");
        // loadingMovies is cleared only by refresh, so at most one video request is made per
        // refresh.
        if (loadingMovies)  return;
        loadingMovies = true;

        pageIndex++;

        movieFolderListener = new DefaultResultListener<com.allerio.apps.popcorn.model.mov.MovieFolderListModel>() {
            @Override
            public void onResult(com.allerio.apps.popcorn.model.mov.MovieFolderListModel data) {
                Timber.d("getCommandVideoFolder onResult");
                // Callbacks that arrive after the activity is gone or finishing are ignored.
                if (getActivity() != null && !getActivity().isFinishing()) {
                    if ( data != null ) {
                        // Result code 100 is the only branch that reads the list; any other code
                        // shows its message as a toast when that message is non-empty.
                        if (data.getResultCodeInt() == 100) {
                            ArrayList<MovieFolderListItem> selectedFolder = data.getResultData().getList();

                            // With no videos, or no folder group to attach them to, paging is
                            // marked ended and the adapter is not rebuilt in this branch.
                            if( selectedFolder == null || selectedFolder.size() <= 0 || folderGroups == null || folderGroups.size() <= 0 ) {
                                movieListEnded = true;
                            } else {
                                int sz = selectedFolder.size();

                                // Videos are added as depth-2 rows in the group of the last
                                // top-level folder.
                                ArrayList<FolderListData3> grandChild = folderGroups.get( folderGroups.size() - 1);

                                MovieFolderListItem item = null;
                                FolderListData3 contentData = null;
                                for( int i = 0; i < sz; i++ ) {
                                    item = selectedFolder.get(i);
                                    contentData = new FolderListData3();
                                    contentData.type = 2;
                                    // Every video row gets the same fixed identity as the paging
                                    // marker below, and its fields are copied one-to-one from the
                                    // list item.
                                    contentData.identity = "ALLERIO_VIDEO_FOLDER";
                                    contentData.name = item.getWidgetName();
                                    contentData.homeId = homeId;
                                    contentData.secretYn = item.getSecretYn();
                                    contentData.copyYn = item.getCopyYn();
                                    contentData.searchYn = item.getSearchYn();
                                    contentData.widgetSeq = item.getWidgetSeq();
                                    contentData.description = item.getDescription();
                                    contentData.widgetName = item.getWidgetName();
                                    contentData.forwardYn = item.getForwardYn();
                                    contentData.playListNo = item.getPlayListNo();
                                    contentData.privateYn = item.getPrivateYn();
                                    contentData.contentcount = item.getContentcount();
                                    contentData.subscribeYn = item.getSubscribeYn();

                                    Timber.d("[DEPTH_2] folderName : " + contentData.name );

                                    grandChild.add(contentData);

                                    // Caps a page at maxItemsPerPage rows: with 300 items, the
                                    // 300th (i = 299) is added, then a type 3 marker row follows
                                    // and the loop stops; with 120 items, no marker is added.
                                    if( i >= maxItemsPerPage - 1 ) {
                                        FolderListData3 sight = new FolderListData3();
                                        sight.type = 3;
                                        sight.identity = "ALLERIO_VIDEO_FOLDER";
                                        grandChild.add( sight );
                                        break;
                                    }
                                }

                                setupAdapter(recyclerView, topFolders, folderGroups);
                                // A short page ends paging; for example, 120 results against a
                                // pageSize of 300 sets movieListEnded, while exactly 300 leaves it
                                // false.
                                if (selectedFolder.size() < pageSize) movieListEnded = true;
                            }
                        } else if (!data.getResultMessage().equalsIgnoreCase("")) {
                            ToastManager.showToast(context, data.getResultMessage());
                        }
                    } else {
                        ToastManager.showToast(context, R.string.str_hompy_reg_movie_load_fail);
                    }
                }
            }

            @Override
            public void onFail() {
                Timber.w("onFail");

                if (getActivity() != null && !getActivity().isFinishing()) {
                    ToastManager.showToast(context, R.string.str_common_network_error);
                }
            }

            @Override
            public void onFinish() {
                Timber.d("onFinish");
                if (getActivity() != null && !getActivity().isFinishing()) {
                    // Rebuilds the adapter when the request finishes, so the folder list is shown
                    // even after a failure.
                    setupAdapter(recyclerView, topFolders, folderGroups);
                }
                super.onFinish();
            }
        };

        new GetSavedFolderListCommand(movieFolderListener, getActivity().getBaseContext(), MovieFolderListModel.class, true, ownerUserNo,
                pageIndex, pageSize).execute();
    }

/***
 *
* +-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+
* |E|V|E|N|T| |B|U|S|(|O|T|T|O|)|
* +-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+
*
***/


    @Override
    public void onResume() {
        super.onResume();
        // Registration lasts only from onResume to onPause, so Owner and SelectedFolder events are
        // received only while the fragment is in the foreground.
        BusProvider.getInstance().register(this);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
        BusProvider.getInstance().unregister(this);
    }

    @Subscribe
    public void selectFrag(SelectedFolder selectedFolder) {
        String key = selectedFolder.key;
        String value = selectedFolder.value;
        int icon = selectedFolder.icon;
        int position = selectedFolder.position;
        // Only the key and value are kept; they are saved in onSaveState.
        folderKey = key;
        folderName = value;
    }

    @Subscribe
    public void setMyMenuProfile(Owner owner) {
        // These fields feed onGetProfile, onGetUserNo and onHomeName, and ownerUserNo also decides
        // whether video folders are requested.
        profileImageUrl = ThumbnailUtil.getProfileImgUrl(owner.image);
        ownerUserNo = owner.userNo;
        ownerNickname = owner.nickname;
    }

    /**
     * Returns null when the string is not a JSON array or the array is empty, and callers skip the
     * level in that case; otherwise each element becomes one item, with missing numbers read as 0.
     */
    private ArrayList<FolderListData3> parseFolderList(String json) {
        ArrayList<FolderListData3> datas = null;
        JSONArray childArray = null;
        try {
            childArray = new JSONArray(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (childArray != null && childArray.length() > 0) {
            int size = childArray.length();
            if (size > 0) {
                datas = new ArrayList<>(size);
                JSONObject folder = null;
                for (int i = 0; i < size; i++) {
                    folder = childArray.optJSONObject(i);
                    FolderListData3 item = new FolderListData3();
                    item.auth = folder.optInt("auth");
                    item.boardType = folder.optString("boardType");
                    item.identity = folder.optString("identity");
                    item.name = folder.optString("name");
                    // An entry without a childFolderList array is stored as an empty array.
                    JSONArray childList = folder.optJSONArray("childFolderList");
                    item.childFolderListStr = childList != null ? childList.toString() : "[]";
                    item.postCount = folder.optInt("postCount");
                    item.homeId = folder.optString("homeId");
                    item.icon = folder.optInt("icon");
                    datas.add(item);
                }
            }
        }
        return datas;
    }

    @Override
    public String onGetProfile() {
        return profileImageUrl;
    }

    @Override
    public String onGetUserNo() {
        return ownerUserNo;
    }

    @Override
    public String onHomeName() {
        return ownerNickname;
    }

    public String getProfileUrl() {
        return profileImageUrl;
    }

    public String getHomeNickName() {
        return ownerNickname;
    }

    public void refresh() {
        this.loadingMovies = false;
        this.movieListEnded = false;

        this.pageIndex = 0;
        // Each video request asks for at most maxItemsPerPage (300) entries.
        this.pageSize = maxItemsPerPage;

        // The boardType argument is passed as null here.
        loadFolders(null);
    }

    /**
     * Splits the spacing so that columns come out equal: with spanCount 3 and spacing 30, columns
     * 0, 1 and 2 get left/right of 30/10, 20/20 and 10/30. Every item also gets the full spacing
     * below it.
     */
    public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        private int spanCount;
        private int spacing;

        public SpacesItemDecoration(int spanCount, int spacing) {
            this.spanCount = spanCount;
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view); // item position
            int column = position % spanCount; // item column

            outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
            outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)
            outRect.bottom = spacing; // item bottom
        }
    }
}
