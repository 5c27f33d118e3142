/*
 * Shows a paged billing history list filtered by a period chosen in a spinner, leaving the actual
 * fetch to subclasses through the abstract requestApi. initView (called from onCreateView) wires
 * the list, scroll listener and spinner listener, and initData (called from onActivityCreated)
 * fills the period list from two resource arrays and starts the first request. Paging state
 * (currentPage, loading, endOfList) lives here; subclasses read it through getters and update the
 * flags from their network callbacks. Choosing a period calls refresh, which restarts at page 0,
 * and stopping a scroll at the last row calls nextPageRequestApi, which moves to the next page.
 */
package com.allerio.apps.popcorn.ui.billing.fragment;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.allerio.apps.popcorn.ChocoApplication;
import com.allerio.apps.popcorn.model.user.User;
import com.pelridor.minihompy.R;
import com.weldedex.minihompy9.common.base.BaseFragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public abstract class BaseBillingHistoryFragment extends BaseFragment {

    @BindView(R.id.textDateTerm)                protected TextView textDateTerm;
    @BindView(R.id.buttonCalendar)              protected ImageView buttonCalendar;
    @BindView(R.id.spinnerLayout)               protected View spinnerLayout;
    @BindView(R.id.spinnerText)                 protected TextView spinnerText;
    @BindView(R.id.spinnerArrow)                protected ImageView spinnerArrow;
    @BindView(R.id.spinner)                     protected Spinner spinner;
    @BindView(R.id.recyclerView)                protected RecyclerView recyclerView;
    @BindView(R.id.textEmptyHistory)            protected TextView textEmptyHistory;

    private final boolean autoRefresh = false;
    private final String requestKey = "JEMJ8HDA";
    /**
     * Subclasses compare each returned page against this size: a page with fewer than 20 rows
     * marks the end of the list.
     */
    private final int pageSize = 20;

    private LinearLayoutManager layoutManager;

    private User loginUser;

    /**
     * Spinner entry pairing a display label with a number of months to look back; toString returns
     * the label so the ArrayAdapter shows it.
     */
    class Term {
        String label;
        int months;

        private Term() {}

        @Override
        public String toString() {
            return label;
        }
    }

    private ArrayList<Term> terms = new ArrayList<>();

    /**
     * Paging state shared with subclasses: loading blocks overlapping requests, endOfList stops
     * further paging, currentPage is the zero-based page passed to the request.
     */
    private boolean loading = false;
    private boolean endOfList = false;
    private int currentPage = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_billing_history, container, false);
        ButterKnife.bind(this, view);
        initView();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
    }

    /**
     * Detaches the adapters and drops the references held by the fragment once it is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        spinner.setAdapter(null);
        recyclerView.setAdapter(null);
        spinner = null;
        recyclerView = null;
        terms = null;
        loginUser = null;
    }

    protected void initView() {

        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        // atBottom is worked out on every scroll step but acted on only when scrolling settles, so
        // one stop at the bottom asks for at most one page.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private boolean atBottom = false;
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (layoutManager != null) {
                    int totalItemCount      = layoutManager.getItemCount();
                    int lastVisibleItem     = layoutManager.findLastCompletelyVisibleItemPosition();
                    // With 20 items the last position is 19, so a last completely visible position
                    // of 19 counts as bottom; -1 means no row is fully visible.
                    if (totalItemCount > 0 && lastVisibleItem != -1 && totalItemCount-1 <= lastVisibleItem) {
                        atBottom = true;
                    } else {
                        atBottom = false;
                    }
                }
            }
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Requests the next page only when no request is running, the last row is in view,
                // the list is idle and the server has not yet signalled the end.
                if (!loading && atBottom && (newState == RecyclerView.SCROLL_STATE_IDLE)) {
                    if(!endOfList)
                        nextPageRequestApi();
                }
            }
        });

        spinnerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Forwards clicks on the custom row to the hidden spinner so the whole row opens
                // the dropdown.
                spinner.performClick();
            }
        });

        spinnerLayout.setVisibility(View.VISIBLE);

        // setDropDownVerticalOffset exists from API 16; shifting by the spinner's height opens the
        // dropdown below it rather than over it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {       // API 16
            spinner.setDropDownVerticalOffset(spinner.getLayoutParams().height);
        }

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Position indexes terms directly because the adapter was built from the same list
                // in the same order.
                Term item = terms.get(position);
                int months = item.months;

                SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
                Date today = new Date(System.currentTimeMillis());
                GregorianCalendar cal = (GregorianCalendar) GregorianCalendar.getInstance();
                cal.setTime(today);
                // Subtracting months gives the start date, e.g. 3 gives the same day three months
                // back; Calendar clamps the day when that month is shorter.
                cal.add(Calendar.MONTH, -months);
                Date before = cal.getTime();

                spinnerArrow.setBackgroundResource(R.drawable.btn_down_month_selector);

                spinnerText.setText(item.toString());
                // Shows the range as start then end, both in yyyy.MM.dd form, through the format
                // string resource.
                textDateTerm.setText(getString(R.string.str_billing_text_history_date_term, sdf.format(before), sdf.format(today)));

                refresh();
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                spinnerArrow.setBackgroundResource(R.drawable.btn_down_month_selector);
            }
        });
    }

    /**
     * Builds one Term per label by index, so the int array must have at least as many entries as
     * the label array or the loop throws.
     */
    protected void initData() {
        loginUser = ChocoApplication.getInstance().getLoginUser();

        String[] termText = getResources().getStringArray(R.array.array_billing_history_term_text);
        int[] items = getResources().getIntArray(R.array.array_billing_history_term);
        for (int ii = 0; ii < termText.length; ii++) {
            Term term = new Term();
            term.label = termText[ii];
            term.months = items[ii];
            terms.add(term);
        }
        spinner.setAdapter(new ArrayAdapter<Term>(getActivity(), android.R.layout.simple_dropdown_item_1line, terms));
        // Starts loading at page 0 with the paging state still at its defaults.
        requestApi();
    }

    abstract protected void requestApi();

    protected RecyclerView getRecyclerView() {
        return recyclerView;
    }
    /**
     * Re-fetches the login user if it was cleared; getUserTid does not do this and relies on
     * initData having set loginUser.
     */
    protected User getUserInfo() {
        if (loginUser == null) {
            loginUser = ChocoApplication.getInstance().getLoginUser();
        }
        return loginUser;
    }
    protected String getUserTid() {
        return loginUser.getUserTid();
    }
    protected int getCurrentPage() {
        return currentPage;
    }
    protected void setIsLoading(boolean _is) {
        loading = _is;
    }
    protected void setEndOfList(boolean _is) {
        endOfList = _is;
    }
    protected int getPageSize() {
        return pageSize;
    }
    /**
     * Resets paging before the request so the subclass fetches page 0 and replaces the list
     * instead of appending.
     */
    protected void refresh() {
        currentPage = 0;
        endOfList = false;
        loading = false;
        requestApi();
    }
    /**
     * The page is incremented before requestApi so the subclass reads the new value through
     * getCurrentPage.
     */
    protected void nextPageRequestApi() {
        if (loading) {
            return;
        }
        loading = true;
        currentPage++;
        requestApi();
    }
}
