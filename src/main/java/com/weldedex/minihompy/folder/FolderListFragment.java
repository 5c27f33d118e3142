/*
 * Fragment that shows the home user's folders in a four-column grid, or an empty layout when there
 * are none. Views are bound in onCreateView, and the folder map is requested once the activity
 * exists, so a context is available. The folder map is kept in fields, with its keys stored in
 * reverse key-set order, so a later loadFolder call can switch folders without another request.
 * Tapping the dropdown text attaches a drag helper that records source and target positions.
 * Destroying the view unbinds the views, drops the cached map and cancels the pending request
 * callback.
 */
package com.weldedex.minihompy.folder;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.allerio.apps.popcorn.auth.ApiType;
import com.pelridor.minihompy.R;
import com.common.network.HttpUtil;
import com.common.network.RestCallback;
import com.weldedex.minihompy.home.MinihompyFolderContainerFragment;
import com.weldedex.minihompy.home.MinihompySubFolderListFragment;
import com.weldedex.minihompy.home.converter.FolderListConverter;
import com.weldedex.minihompy.home.data.FolderListData;
import com.weldedex.minihompy.user.UserManager;
import com.weldedex.minihompy9.common.base.BaseFragment;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FolderListFragment extends BaseFragment {

    /**
     * Cached result of the first request; while null, loadFolder fetches from the network instead
     * of reading the cache.
     */
    private Map<String, List<FolderListData>> folders = null;
    private Context context;
    private Unbinder unbinder;
    /**
     * Map keys in reverse of their key-set order, so index 0 is the last key the map iterated.
     */
    private Object[] folderKeys;
    /**
     * Kept so onDestroyView can cancel a response that arrives after the view is gone.
     */
    private RestCallback<Map<String, List<FolderListData>>> folderCallback;
    LinearLayoutManager layoutManager;

    @BindView(R.id.recycler_view)
    RecyclerView   recyclerView;

    @BindView(R.id.dropdown1TxtView)
    TextView dropdown1TxtView;

    @BindView(R.id.emptyLayout)
    LinearLayout emptyLayout;

    public static MinihompySubFolderListFragment newInstance() {
        MinihompySubFolderListFragment fragment = new MinihompySubFolderListFragment();
        return fragment;
    }


    public FolderListFragment(){
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list_folder, container, false);
        // Binding must happen before initRecyclerView, because recyclerView is null until
        // ButterKnife assigns it.
        unbinder = ButterKnife.bind(this, view);
        initRecyclerView();

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Set before loadFolder because both the callback and UserManager.getHomeId take this
        // context.
        this.context = getActivity();
        loadFolder(null);

    }

    private void initRecyclerView() {
        layoutManager = new LinearLayoutManager(getActivity());                        //리니어
        // Four spans, so folders are laid out four per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 4);


        //그리드
        recyclerView.setLayoutManager(gridLayoutManager);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // Clearing the cache makes the next created view request the folders again.
        folders = null;
        cancelFolderCallback();
    }

    private void cancelFolderCallback() {
        if (folderCallback != null)
            folderCallback.setIsCanceled(true);
    }

    /**
     * The branch depends on whether folders is cached, not on key; the key is only read once the
     * cache exists.
     */
    private void loadFolder(String key) {
        if (folders == null) {
            // 첫 로딩시 folder Load
            MinihompyFolderContainerFragment parentFragment = ((MinihompyFolderContainerFragment) getParentFragment());
            folderCallback = new RestCallback<Map<String, List<FolderListData>>>(context) {
                @Override
                public void onSuccess(Map<String, List<FolderListData>> fList) {
                    showFolders(fList);
                }

                public void showFolders(Map<String, List<FolderListData>> fList) {
                    // A null map and an empty map both lead to the empty layout.
                    if (fList != null && fList.size() > 0) {
                        recyclerView.setVisibility(View.VISIBLE);
                        emptyLayout.setVisibility(View.GONE);
                        folders = fList;
                        Set<String> keys = fList.keySet();
                        folderKeys = keys.toArray();
                        // Arrays.asList is backed by the array, so reversing the list reorders
                        // folderKeys itself: keys iterated A, B, C become C, B, A.
                        Collections.reverse(Arrays.asList(folderKeys));
                        int count = folderKeys.length;

                        List<FolderListData> _folder = fList.get(folderKeys[0]);
                        recyclerView.setAdapter(null);
                    } else {
                        recyclerView.setVisibility(View.GONE);
                        emptyLayout.setVisibility(View.VISIBLE);
                    }
                }
            };
            String userId = UserManager.getHomeId(context);
            HttpUtil.getHttpInstance(ApiType.openApi, new FolderListConverter()).getListMinihompyFolder(userId, null, folderCallback);
        } else {
            // A key that is missing from the map gives null and falls through to the empty layout,
            // the same as an empty list.
            List<FolderListData> folders_select = folders.get(key);
            if (folders_select != null && folders_select.size() > 0) {
                recyclerView.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);
                recyclerView.setAdapter(null);
            } else {
                recyclerView.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
            }
        }
    }



    int pendingPosition = 0;
    /**
     * Adapter positions of the last drag step, written by moveTouchHelper's onMove.
     */
    int fromPosition = 0;
    int toPosition = 0;
    /**
     * Static, so the flag is shared by every instance of this fragment, not kept per view.
     */
    public static boolean mbSelected = false;



    @OnClick(R.id.dropdown1TxtView)
    public void onClick(View view) {
        if(view.getId() == R.id.dropdown1TxtView) {
            // Dragging is enabled and swiping is disabled, so only one helper handles gestures on
            // the list at a time.
            moveTouchHelper.attachToRecyclerView(recyclerView);
            swipeTouchHelper.attachToRecyclerView(null);
            dropdown1TxtView.setText("move on");
        }
        else {

            moveTouchHelper.attachToRecyclerView(null);
            swipeTouchHelper.attachToRecyclerView(recyclerView);
            dropdown1TxtView.setText("move off");
        }
    }



    /**
     * Drag is allowed in all four directions; a swipe direction of zero turns swiping off for this
     * helper.
     */
    ItemTouchHelper               moveTouchHelper          = new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.START | ItemTouchHelper.END, 0) {
        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder    viewHolder, int actionState) {
            // 32 is not an action state, so the selection flag toggles on every change
            if (actionState == 32) {

            } else {
                if(mbSelected) mbSelected = false;
                else mbSelected = true;

            }
            super.onSelectedChanged(viewHolder, actionState);
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
            // Only the positions are recorded, and returning true tells the helper the move was
            // accepted.
            fromPosition = source.getAdapterPosition();
            toPosition = target.getAdapterPosition();
            return true;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {}

    });

    /**
     * No drag directions, and swiping only to the right.
     */
    ItemTouchHelper               swipeTouchHelper          = new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.RIGHT) {
        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder viewHolder1) {
            return true;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {}

    });

}
