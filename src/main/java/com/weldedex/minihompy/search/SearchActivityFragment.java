/*
 * Lets the user choose a start and end day and then start a search by posting a MoveResultPage
 * event on the shared bus. Both days live as yyyy/MM/dd text in two TextViews. Tapping either one
 * opens a date picker seeded from that text, and onDateSet writes the chosen day back into
 * whichever field selectedViewId recorded. Search compares the two days as numbers and shows an
 * alert instead of posting when the end day comes before the start day. A fourth button opens
 * today's history for the homeId read from the arguments.
 */
package com.weldedex.minihompy.search;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.allerio.apps.popcorn.widget.dialog.CustomDatePickerDialog;
import com.allerio.apps.popcorn.widget.dialog.CustomDialogBuilder;
import com.pelridor.minihompy.R;
import com.common.BusProvider;
import com.common.util.NavigationUtil;
import com.weldedex.lib.util.DateUtil;
import com.weldedex.lib.util.StringUtils;
import com.weldedex.minihompy.search.event.MoveResultPage;
import com.weldedex.minihompy9.common.base.BaseFragment;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class SearchActivityFragment extends BaseFragment implements DatePickerDialog.OnDateSetListener {

    /**
     * Set by ButterKnife.bind in onCreateView and released in onDestroyView, so the bound view
     * fields are usable only between those two calls.
     */
    private Unbinder unbinder;
    private Context activity;
    private String homeId;

    @BindView(R.id.startDayTxtView) TextView startDayTxtView;
    @BindView(R.id.endDayTxtView) TextView endDayTxtView;
    @BindView(R.id.searchTxtView) LinearLayout searchTxtView;

    /**
     * Fallback date captured in onCreate, used to seed the picker when a field's text does not
     * parse.
     */
    private Calendar calendar;
    /**
     * Both picker dialogs share this fragment as their listener, so this remembers which field
     * opened the dialog for onDateSet to update.
     */
    private int selectedViewId;

    /**
     * The bundle is expected to carry "homeId"; onActivityCreated reads it without a null check on
     * the bundle.
     */
    public static SearchActivityFragment newInstance(Bundle bundle)
    {
        SearchActivityFragment fragment  = new SearchActivityFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        calendar = Calendar.getInstance();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = (View)inflater.inflate(R.layout.fragment_search, container, false);
        unbinder = ButterKnife.bind(this, view);

        // Both fields are reset every time the view is created, so a day picked earlier does not
        // survive the view being recreated.
        String today = DateUtil.getCalsDate(0, 1, "yyyy/MM/dd");
        endDayTxtView.setText(today);

        String endday = DateUtil.getCalsDate(1, -1, "yyyy/MM/dd");
        startDayTxtView.setText(endday);

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Bundle bundle = getArguments();
        // Requires arguments set through newInstance, since getArguments() returns null otherwise.
        homeId = bundle.getString("homeId");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        unbinder.unbind();
    }

    @OnClick ({R.id.startDayTxtView, R.id.endDayTxtView, R.id.searchTxtView, R.id.goTodayHistory})
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.startDayTxtView:
                selectedViewId = R.id.startDayTxtView;
                // Slashes are stripped so the text matches parseDate's yyyyMMdd pattern; if
                // parsing fails, the onCreate calendar is used instead.
                String startDayStr  = StringUtils.nullStrToEmpty(startDayTxtView.getText(), "0").replaceAll("/","");
                Calendar calStart   = parseDate(startDayStr);
                if(calStart == null) calStart = calendar;

                // Calendar.MONTH is zero-based, the same convention DatePicker uses, so the month
                // passes through without an offset and comes back the same way in onDateSet.
                Dialog startdlg = CustomDatePickerDialog.createDialog(activity, this, calStart.get(Calendar.YEAR), calStart.get(Calendar.MONTH), calStart.get(Calendar.DAY_OF_MONTH));
                startdlg.show();
                break;
            case R.id.endDayTxtView:
                selectedViewId = R.id.endDayTxtView;
                String endDayStr   = StringUtils.nullStrToEmpty(endDayTxtView.getText(), "0").replaceAll("/","");
                Calendar calEnd    = parseDate(endDayStr);
                if(calEnd == null) calEnd = calendar;

                Dialog enddlg = CustomDatePickerDialog.createDialog(activity, this, calEnd.get(Calendar.YEAR), calEnd.get(Calendar.MONTH), calEnd.get(Calendar.DAY_OF_MONTH));
                enddlg.show();
                break;
            case R.id.searchTxtView:
                String _startDay =  StringUtils.nullStrToEmpty(startDayTxtView.getText(), "0").replaceAll("/","");
                String _endDay = StringUtils.nullStrToEmpty(endDayTxtView.getText(), "0").replaceAll("/","");
                // Once the slashes are stripped, yyyyMMdd values compare in calendar order because
                // the year digits weigh most, then month, then day. Text that is not all digits
                // would throw NumberFormatException here.
                int startDay = Integer.parseInt(_startDay);
                int endDay   = Integer.parseInt(_endDay);
                if(endDay < startDay) {
                    showAlert(R.string.common_noti, R.string.alert_date);
                    return;
                }
                // The event carries the slash-free yyyyMMdd strings, not the displayed text.
                BusProvider.getInstance().post(new MoveResultPage(_startDay, _endDay));
                break;
            case R.id.goTodayHistory:
                NavigationUtil.goToTodayHistory(activity, homeId, null);
                break;
        }

    }

    @NonNull
    private Calendar parseDate(String dateStr) {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");

        Date date = null;
        try {
            date = (Date) sdf.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
        cal.setTime(date);
        return cal;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // This local shadows the field, so the fallback calendar is left unchanged; the time of
        // day it keeps does not matter because only the date is formatted.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, monthOfYear);
        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");
        String date = dateFormat.format(calendar.getTime());
        // If no picker has been opened yet, selectedViewId is still 0, and neither field is
        // updated.
        switch (selectedViewId)
        {
            case R.id.startDayTxtView:
                startDayTxtView.setText(date);
                break;
            case R.id.endDayTxtView:
                endDayTxtView.setText(date);
                break;
        }
    }

    /**
     * Shows a cancelable dialog with the message text and a confirm button that has no click
     * handler.
     */
    private void showAlert(int titleId, int msgId) {
        CustomDialogBuilder builder = new CustomDialogBuilder(activity);
        builder.setCustomMessage(getString(msgId));
        builder.setCancelableAndOutTouch(true);
        builder.setCustomPositiveButton(R.string.confirm, null);
        builder.show();
    }
}
