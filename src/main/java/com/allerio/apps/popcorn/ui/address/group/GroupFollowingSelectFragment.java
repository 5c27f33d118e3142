/*
 * Shows the followed accounts from the local follow table as the selectable list in the
 * group-creation screen, backed by GroupFollowingSelectAdapter. onCreateView inflates the layout,
 * finds the views and loads every row with an empty keyword, then onViewCreated wires a touch
 * listener that ties list scrolling to a bubble and a footer view. That wiring needs
 * setCoordinatorViews to have been called before the view is created, and collapse needs the
 * listener it builds. setSearch requeries the table and swaps between the list and an empty-state
 * message.
 */
package com.allerio.apps.popcorn.ui.address.group;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.allerio.apps.popcorn.db.address.DBTblFollowApi;
import com.allerio.apps.popcorn.ui.base.ChocoFragment;
import com.pelridor.minihompy.R;
import com.weldedex.lib.util.StringUtils;
import com.weldedex.minihompy.ilchon.data.FollowListData;
import com.weldedex.minihompy.write.gallery.DesignCompatTouchListenerRecyclerView;

import java.util.ArrayList;

import timber.log.Timber;

public class GroupFollowingSelectFragment extends ChocoFragment {

    private FollowingViews viewHolder;
    /**
     * Public so other code can reach this tab's adapter; it is null until onCreateView has run.
     */
    public GroupFollowingSelectAdapter adapter;

    /**
     * Supplied through setCoordinatorViews and read only in initScrollBehavior.
     */
    private View coordinatorBubble;
    private View coordinatorFooter;

    private DesignCompatTouchListenerRecyclerView.OnMotionEventEndListener motionEventEndListener = null;
    /**
     * Stays null when initScrollBehavior bails out, and getDesignCompatTouchListenerRecyclerView
     * then returns null.
     */
    private DesignCompatTouchListenerRecyclerView touchListener = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ilchon, container, false);
        initViews(view);
        // Runs after initViews, since the adapter is attached to the recycler view found there.
        loadFollowings();
        return view;
    }

    private void initViews(View view) {
        viewHolder = new FollowingViews(view);
        viewHolder.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    private void loadFollowings() {
        DBTblFollowApi followDB = new DBTblFollowApi(getActivity(), "following");
        ArrayList<FollowListData.LinkList> followList = followDB.getSearchResult("");
        // Closed right after the query, since the list is already held in memory.
        followDB.closeDB();

        // The host activity must be a CreateGroupActivity, or this cast throws.
        adapter = new GroupFollowingSelectAdapter((CreateGroupActivity) getActivity(), followList);
        viewHolder.recyclerView.setAdapter(adapter);
    }

    /**
     * Needs onCreateView to have run, because it uses viewHolder and adapter.
     */
    public void setSearch(String keyword) {
        DBTblFollowApi followDB = new DBTblFollowApi(getActivity(), "following");
        ArrayList<FollowListData.LinkList> followList = followDB.getSearchResult(keyword);


        // On no results the adapter keeps its previous list and is only hidden behind the empty
        // layout.
        if (followList == null || followList.size() <= 0) {
            viewHolder.recyclerView.setVisibility(View.GONE);
            viewHolder.emptyLayout.setVisibility(View.VISIBLE);
            // Example: keyword "kim" with no hits formats the not-following message with "kim",
            // while an empty keyword shows the plain no-following message.
            if (StringUtils.isEmpty(keyword))
                viewHolder.emptyTextView.setText(getActivity().getString(R.string.str_no_following));
            else
                viewHolder.emptyTextView.setText(String.format(getActivity().getString(R.string.str_not_following), keyword));
        } else {
            viewHolder.recyclerView.setVisibility(View.VISIBLE);
            viewHolder.emptyLayout.setVisibility(View.GONE);
            adapter.refreshDatas(followList);
        }

        // Closed after the result has been handed to the adapter or found empty.
        followDB.closeDB();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Runs after onCreateView, so viewHolder already exists; the coordinator views must
        // already be set.
        initScrollBehavior();
    }

    private void initScrollBehavior() {
        // Any missing piece only logs a warning, leaving the list without the scroll behavior.
        if (viewHolder == null || viewHolder.getRecyclerView() == null || coordinatorBubble == null || coordinatorFooter == null) {
            Timber.w("initScrollBehavior() : nullpointerException");
            return;
        }

        RecyclerView recyclerView = viewHolder.getRecyclerView();
        // The last argument is the bubble container height in pixels, read from a dimension
        // resource.
        touchListener = new DesignCompatTouchListenerRecyclerView(coordinatorBubble, coordinatorFooter, recyclerView, getResources().getDimensionPixelSize(R.dimen.height_group_bubble_container));
        // Passes on whatever was given to setCoordinatorViews, which may be null.
        touchListener.setMotionEventEndListener(motionEventEndListener);
        recyclerView.setOnTouchListener(touchListener);
    }

    public DesignCompatTouchListenerRecyclerView getDesignCompatTouchListenerRecyclerView() {
        return touchListener;
    }

    /**
     * Must be called before the fragment's view is created, since only initScrollBehavior reads
     * these values.
     */
    public void setCoordinatorViews(View coordinatorBubble, View coordinatorFooter, DesignCompatTouchListenerRecyclerView.OnMotionEventEndListener motionEventEndListener) {
        this.coordinatorBubble = coordinatorBubble;
        this.coordinatorFooter = coordinatorFooter;
        this.motionEventEndListener = motionEventEndListener;

    }

    /**
     * Delegates to the touch listener, so it requires initScrollBehavior to have created one.
     */
    public void collapse() {
        touchListener.collapse();
    }

    /**
     * Holds the views looked up once from the inflated layout.
     */
    class FollowingViews{

        RecyclerView recyclerView;
        LinearLayout emptyLayout;
        TextView emptyTextView;

        public FollowingViews(View view) {
            this.recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
            this.emptyLayout = (LinearLayout) view.findViewById(R.id.emptyLayout);
            this.emptyTextView = (TextView) view.findViewById(R.id.emptyTxtView);
        }

        public RecyclerView getRecyclerView() {
            return recyclerView;
        }
    }
}
