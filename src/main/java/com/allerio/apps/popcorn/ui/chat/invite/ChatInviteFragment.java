/*
 * Lists the user's ilchon friends from the local ilchon table inside the chat invite screen, using
 * ChatInviteAdapter. The full list is loaded when the view is created and again whenever an
 * ilchon-sync broadcast arrives. The receiver is registered in onCreate and unregistered in
 * onDestroy. setSearch filters the list and switches between the list and an empty message. In
 * onViewCreated, a touch listener is attached that ties the list to top and bottom views; it takes
 * effect only if setCoordinatorViews was called before then, and collapse relies on that listener.
 */
package com.allerio.apps.popcorn.ui.chat.invite;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.allerio.apps.popcorn.ChocoApplication;
import com.allerio.apps.popcorn.db.address.DBTblIlchonNewApi;
import com.allerio.apps.popcorn.ui.base.ChocoFragment;
import com.pelridor.minihompy.R;
import com.weldedex.lib.util.StringUtils;
import com.weldedex.minihompy.ilchon.data.IlchonAllData;
import com.weldedex.minihompy.write.gallery.DesignCompatTouchListenerRecyclerView;

import java.util.ArrayList;

import timber.log.Timber;

public class ChatInviteFragment extends ChocoFragment {

    private int counter = 0;

    private UIComponent uiComponent;
    public ChatInviteAdapter adapter;
    private static final String ARG_GROUP_TYPE = "groupType";
    private static final String ARG_BLOCK_LIST = "blockList";
    private int groupType;
    private ArrayList<String> blockList;

    /**
     * Each ilchon-sync broadcast reloads the full list through getPermissionHelper2.
     */
    public BroadcastReceiver ilchonSyncReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            getPermissionHelper2();
        }
    };

    /**
     * Used when the system recreates the fragment; onCreate then restores groupType and blockList
     * from the arguments.
     */
    public ChatInviteFragment() {
    }

    public ChatInviteFragment(int groupType, ArrayList<String> blockList) {
        this.groupType = groupType;

        // A null or empty block list leaves the field null, and null is what goes into the
        // arguments.
        if(null != blockList && 0 != blockList.size()) {
            this.blockList = new ArrayList<>();
            this.blockList = blockList;
        }

        // Kept in the arguments too, as a fragment that the system recreates comes through the
        // empty constructor.
        Bundle args = new Bundle();
        args.putInt(ARG_GROUP_TYPE, this.groupType);
        args.putStringArrayList(ARG_BLOCK_LIST, this.blockList);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Values from the arguments override the constructor fields, so both creation paths end
        // with the same values.
        if (getArguments() != null) {
            groupType = getArguments().getInt(ARG_GROUP_TYPE);
            blockList = getArguments().getStringArrayList(ARG_BLOCK_LIST);
        }
        // Registered on the activity, and paired with the unregister call in onDestroy on the same
        // activity.
        getActivity().registerReceiver(ilchonSyncReceiver, ChocoApplication.getInstance().getIlchonSyncIntentFilter());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(ilchonSyncReceiver);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_ilchon, container, false);
        // Must come before the read, which uses uiComponent.
        initViews(view);
        // 읽기
        getPermissionHelper2();
        return view;
    }

    private void initViews(View view) {
        uiComponent = new UIComponent(view);
        uiComponent.getRecyclerView().setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    private void getPermissionHelper2() {
        // 읽기
        DBTblIlchonNewApi db = new DBTblIlchonNewApi(getActivity());
        // The db is closed right after the read, before the adapter is built or refreshed.
        ArrayList<IlchonAllData.FriendList> list = db.getSearchResult("");
        db.closeDB();
        // The adapter is created once and reused. setAdapter runs each time so that a newly
        // inflated RecyclerView gets it again.
        if(adapter == null) {
            adapter = new ChatInviteAdapter(getActivity(), list, groupType, blockList);
        } else {
            adapter.refreshDatas(list);
        }
        uiComponent.getRecyclerView().setAdapter(adapter);
    }

    public void refreshUI(){
    }

    /**
     * 일촌 검색 결과 세팅
     * @param searchTxt 검색 문자열
     */
    public void setSearch(String searchTxt) { // 검색 결과 처리
        // A null search text is treated as empty, so it gets the str_no_ilchon message when there
        // are no rows.
        if(searchTxt == null) {
            searchTxt = "";
        }
        DBTblIlchonNewApi db = new DBTblIlchonNewApi(getActivity());
        ArrayList<IlchonAllData.FriendList> list = db.getSearchResult(searchTxt);
        // Hits show the list and refresh the adapter; no hits hide the list and show the empty
        // layout instead.
        if(list != null && list.size()>0) {
            uiComponent.recyclerView.setVisibility(View.VISIBLE);
            uiComponent.emptyLayout.setVisibility(View.GONE);
            adapter.refreshDatas(list);
        } else {
            uiComponent.recyclerView.setVisibility(View.GONE);
            uiComponent.emptyLayout.setVisibility(View.VISIBLE);

            // For a search text "kim" with no hits, the message is str_not_ilchon formatted with
            // "kim".
            if(StringUtils.isEmpty(searchTxt)) {
                uiComponent.emptyTxtView.setText(getActivity().getString(R.string.str_no_ilchon));
            } else {
                uiComponent.emptyTxtView.setText(String.format(getActivity().getString(R.string.str_not_ilchon), searchTxt));
            }
        }
        db.closeDB();
    }

    public UIComponent getComponent() {
        return uiComponent;
    }

    /**
     * Holds the list, the empty layout and its text view, found once in the inflated
     * fragment_ilchon layout.
     */
    public class UIComponent {

        public RecyclerView recyclerView;
        public LinearLayout emptyLayout;
        public TextView emptyTxtView;

        public UIComponent(View view) {
            recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
            emptyLayout = (LinearLayout) view.findViewById(R.id.emptyLayout);
            emptyTxtView = (TextView) view.findViewById(R.id.emptyTxtView);
        }

        public RecyclerView getRecyclerView() {
            return recyclerView;
        }

        public LinearLayout getEmptyLayout() {
            return emptyLayout;
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Runs after onCreateView, so uiComponent is set; the coordinator views must already be
        // set.
        getResultHelper2();
    }

    private DesignCompatTouchListenerRecyclerView.OnMotionEventEndListener motionEventListener = null;
    private DesignCompatTouchListenerRecyclerView touchListener = null;
    private View topView, bottomView;
    private int coordinatorOffset = -1;

    public DesignCompatTouchListenerRecyclerView getDesignCompatTouchListenerRecyclerView() {
        return touchListener;
    }

    /**
     * Only stores the values; getResultHelper2 reads them, so calling this after onViewCreated has
     * no effect on the touch listener.
     */
    public void setCoordinatorViews(View topView, View bottomView, DesignCompatTouchListenerRecyclerView.OnMotionEventEndListener listener, int coordinatorOffset) {
        this.topView = topView;
        this.bottomView = bottomView;
        this.motionEventListener = listener;
        this.coordinatorOffset = coordinatorOffset;
    }

    private void getResultHelper2() {
        // Any missing view skips setup and leaves touchListener null.
        if (uiComponent == null || uiComponent.getRecyclerView() == null || topView == null || bottomView == null) {
            Timber.w("initScrollBehavior() : nullpointerException");
            return;
        }

        RecyclerView recyclerView = uiComponent.getRecyclerView();

        int height = getResources().getDimensionPixelSize(R.dimen.height_group_bubble_container);
        touchListener = new DesignCompatTouchListenerRecyclerView(topView, bottomView, recyclerView, height);

        touchListener.setMotionEventEndListener(motionEventListener);
        recyclerView.setOnTouchListener(touchListener);
    }

    /**
     * Delegates to the listener built in getResultHelper2.
     */
    public void collapse() {
        touchListener.collapse();
    }

}
