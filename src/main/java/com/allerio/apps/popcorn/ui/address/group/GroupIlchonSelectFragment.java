/*
 * A fragment that lists friends from a local database in a RecyclerView and filters them by a
 * search keyword. setSearch debounces input by posting message 1 to searchHandler with a 500 ms
 * delay, and the handler queries the database and switches between the list and an empty-state
 * layout. onCreateView builds the views and then the adapter, which expects the host activity to
 * be a CreateGroupActivity. Header and footer views given to setCoordinatorViews are wired into a
 * touch listener in onViewCreated, so they must be set before the view is created.
 */
package com.allerio.apps.popcorn.ui.address.group;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.allerio.apps.popcorn.db.address.DBTblIlchonNewApi;
import com.allerio.apps.popcorn.ui.base.ChocoFragment;
import com.pelridor.minihompy.R;
import com.weldedex.lib.util.StringUtils;
import com.weldedex.minihompy.ilchon.data.IlchonAllData;
import com.weldedex.minihompy.write.gallery.DesignCompatTouchListenerRecyclerView;

import java.util.ArrayList;

import timber.log.Timber;

public class GroupIlchonSelectFragment extends ChocoFragment {
    private GroupIlchonSelectViews views;
    public GroupIlchonSelectAdapter adapter;

    //검색 texxt
    private Handler searchHandler = new Handler(new Handler.Callback() {

        // Only what == 1 is handled. Returning false lets the Handler's own handleMessage run as
        // well, which does nothing for a plain Handler.
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // A delayed message can arrive after the fragment is detached (getActivity()
                    // is null) or before the adapter exists, so it is logged and dropped instead
                    // of crashing.
                    if (msg.obj == null || false == (msg.obj instanceof String)
                            || adapter == null || getActivity() == null) {
                        Timber.w("mSearchHandler :: handleMessage() : nullpointerException");
                        break;
                    }

                    String keyword = (String) msg.obj;

                    // A database helper is opened for each search and closed further down, after
                    // the results have been used.
                    DBTblIlchonNewApi api = new DBTblIlchonNewApi(getActivity());

                    ArrayList<IlchonAllData.FriendList> datas = api.getSearchResult(keyword);
                    // A non-empty result replaces the adapter data and shows the list. Otherwise
                    // the empty layout is shown, for example with the str_not_ilchon text
                    // formatted with "kim" when "kim" matches nobody, or str_no_ilchon when the
                    // keyword is empty.
                    if (datas != null && datas.size() > 0) {
                        views.recyclerView.setVisibility(View.VISIBLE);
                        views.emptyLayout.setVisibility(View.GONE);
                        adapter.refreshDatas(datas);
                    } else {
                        views.recyclerView.setVisibility(View.GONE);
                        views.emptyLayout.setVisibility(View.VISIBLE);
                        if (StringUtils.isEmpty(keyword)) {
                            views.emptyText.setText(getActivity().getString(R.string.str_no_ilchon));
                        } else
                            views.emptyText.setText(String.format(getActivity().getString(R.string.str_not_ilchon), keyword));

                    }

                    // The database is closed on both the found and not-found branches.
                    api.closeDB();

                    break;
            }

            return false;
        }
    });


    /*
    * 터치 리스너
    */
    private View coordinatorHeaderView;
    private View coordinatorFooterView;
    /**
     * Stored until initScrollBehavior passes it to the touch listener it creates.
     */
    private DesignCompatTouchListenerRecyclerView.OnMotionEventEndListener motionEventEndListener = null;
    /**
     * Stays null until initScrollBehavior succeeds, and getDesignCompatTouchListenerRecyclerView
     * returns this field.
     */
    private DesignCompatTouchListenerRecyclerView touchListener = null;


    /**
     * Holds the views of the fragment_ilchon layout, found once from the inflated root.
     */
    class GroupIlchonSelectViews {
        RecyclerView recyclerView;
        LinearLayout emptyLayout;
        TextView emptyText;

        public GroupIlchonSelectViews(View v) {
            recyclerView = (RecyclerView) v.findViewById(R.id.recycler_view);
            emptyLayout = (LinearLayout) v.findViewById(R.id.emptyLayout);
            emptyText = (TextView) v.findViewById(R.id.emptyTxtView);
        }

        public RecyclerView getRecyclerView() {
            return recyclerView;
        }

    }

    public GroupIlchonSelectFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_ilchon, container, false);
        // initViews must run first because initAdapter sets the adapter on views.recyclerView.
        initViews(v);
        initAdapter();
        return v;
    }


    private void initViews(View v) {
        views = new GroupIlchonSelectViews(v);
        views.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }


    private void initAdapter() {
        DBTblIlchonNewApi api = new DBTblIlchonNewApi(getActivity());
        // Loads the list with the same empty-keyword query that the search path uses, and closes
        // the database before the adapter is built.
        ArrayList<IlchonAllData.FriendList> datas = api.getSearchResult("");
        api.closeDB();

        // The cast needs the host activity to be a CreateGroupActivity, or a ClassCastException is
        // thrown.
        adapter = new GroupIlchonSelectAdapter((CreateGroupActivity) getActivity(), datas);
        views.recyclerView.setAdapter(adapter);
    }


    /**
     * Debounces input. Typing "a" and then "ab" within 500 ms removes the pending message, so only
     * "ab" is searched. A null keyword becomes "" so that the handler's String check passes.
     */
    public void setSearch(String keyword) {
        if (keyword == null) {
            keyword = "";
        }
        searchHandler.removeMessages(1);
        Message msg = searchHandler.obtainMessage(1);
        msg.obj = keyword;
        searchHandler.sendMessageDelayed(msg, 500);
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView, so views already exists here.
        initScrollBehavior();
    }


    /**
     * 해당 리스트에서 위로 스크롤 후 아래로 내리는 경우 헤더 나타나도록..
     */
    private void initScrollBehavior() {
        // If setCoordinatorViews was not called before the view was created, no touch listener is
        // installed and collapse has nothing to act on.
        if (views == null || views.getRecyclerView() == null
                || coordinatorHeaderView == null
                || coordinatorFooterView == null) {
            Timber.w("initScrollBehavior() : nullpointerException");
            return;
        }

        final RecyclerView view = views.getRecyclerView();
        // The bubble container height is passed in pixels, along with the header, footer and list.
        touchListener = new DesignCompatTouchListenerRecyclerView(coordinatorHeaderView, coordinatorFooterView, view, getResources().getDimensionPixelSize(R.dimen.height_group_bubble_container));
        touchListener.setMotionEventEndListener(motionEventEndListener);
        view.setOnTouchListener(touchListener);
    }

    public DesignCompatTouchListenerRecyclerView getDesignCompatTouchListenerRecyclerView() {
        return touchListener;
    }

    /**
     * Only stores the references. They take effect when onViewCreated runs afterwards, and calling
     * this later does not rewire an existing listener.
     */
    public void setCoordinatorViews(View coordinatorHeaderView, View coordinatorFooterView, DesignCompatTouchListenerRecyclerView.OnMotionEventEndListener motionEventEndListener) {
        this.coordinatorHeaderView = coordinatorHeaderView;
        this.coordinatorFooterView = coordinatorFooterView;
        this.motionEventEndListener = motionEventEndListener;
    }

    /**
     * Relies on initScrollBehavior having created touchListener.
     */
    public void collapse() {
        touchListener.collapse();
    }
}
