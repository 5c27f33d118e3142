/*
 * Runs the birthday step of the join flow: the user picks a date in a styled DatePickerDialog, and
 * the fragment checks it, shows it formatted and passes year, 1-based month and day to the host
 * JoinFragmentInterface. onActivityCreated seeds birthYear, birthMonth, birthDay and calendar with
 * today's date minus 19 years. These fields serve as the picker's start date, the age check's
 * reference and the values sent on next. dateSetListener writes the fields and the text only after
 * the age check passes, and the text watcher turns on the next button once text is present, so
 * next works only after a date has been accepted. A reason button opens a NewJoinReasonDialog that
 * is built on first use.
 */
package com.allerio.apps.popcorn.ui.join;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.allerio.apps.popcorn.ui.base.ChocoFragment;
import com.allerio.apps.popcorn.utils.DateUtil;
import com.allerio.apps.popcorn.widget.dialog.CustomDialogBuilder;
import com.pelridor.minihompy.R;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

public class JoinBirthdayInfoFragment extends ChocoFragment {

    private View        reasonButton;
    private NewJoinReasonDialog reasonDialog;

    private TextView    birthdayText;
    private View        calendarButton;

    private View           nextButton;
    private JoinFragmentInterface listener;

    private View divider;

    /**
     * The month is kept 1-based (1 to 12); the picker's 0-based month is converted both when the
     * picker is opened and when a date comes back.
     */
    private int birthYear;
    private int birthMonth;
    private int birthDay;
    /**
     * Set in getPermissionHelper2 and passed to DateUtil.checkAge as the reference for every
     * picked birthday.
     */
    private GregorianCalendar calendar;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            listener = (JoinFragmentInterface) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement JoinFragmentInterface");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.new_join_birthday_input, container, false);

        reasonButton = rootView.findViewById(R.id.join_birthday_input_reason);
        reasonButton.setOnClickListener(reasonClickListener);

        calendarButton = rootView.findViewById(R.id.calendar_button);
        calendarButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new helper is made on each tap and opened at the current fields, so the picker
                // starts on the last accepted date or on the seeded default.
                new BirthdayDatePickerDialog(getActivity()).showBirthdayCalendarDialog(getActivity(), dateSetListener, birthYear , birthMonth, birthDay);
            }
        });

        divider = rootView.findViewById(R.id.login_id_text_divider);

        birthdayText = (TextView) rootView.findViewById(R.id.join_birthday_input_text);
        birthdayText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only dateSetListener writes this text, so this runs after a date has been
                // accepted. nextButton is assigned further down in onCreateView, before any change
                // can arrive.
                if( s.length() > 0) {
                    nextButton.setEnabled(true);
                    divider.setSelected(true);
                } else {
                    nextButton.setEnabled(false);
                    divider.setSelected(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        nextButton = rootView.findViewById(R.id.join_next_button);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabling first makes repeated taps do nothing while the host switches
                // fragments; the month passed on is 1-based.
                nextButton.setEnabled(false);
                listener.setBirthday(birthYear, birthMonth, birthDay);
                listener.changeNextFragment(JoinFActivity.JoinFragmentIndex.JOIN_BIRTHDAY_INPUT);
            }
        });
        // Starts disabled because no date has been chosen yet.
        nextButton.setEnabled(false);
		rootView.findViewById(R.id.join_cancel_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				listener.onClickCancel();
			}
		});
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so the defaults are in place before the calendar button can be
        // used.
        getPermissionHelper2();
    }

    /**
     * The dialog is created on the first call and reused on later calls.
     */
    protected void showReasonDialog() {
        if(reasonDialog == null) {
            creaetReasonDialog();
        }
        reasonDialog.show();
    }

    protected void creaetReasonDialog() {
        reasonDialog = new NewJoinReasonDialog(getActivity());
        reasonDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                // Re-enables the reason button that reasonClickListener disabled, so the dialog
                // cannot be opened twice at once.
                reasonButton.setEnabled(true);
            }
        });
        reasonDialog.setTitleHeader(R.string.str_setting_join_birthday);
        reasonDialog.setTitleBody1(R.string.str_join_reason_birthday_description);
        reasonDialog.setTitleBody2(R.string.str_join_reason_birthday_description2);
    }

    /**
     * Seeds the default birthday from today minus 19 years and shifts Calendar's 0-based MONTH to
     * 1-based. For example, if Calendar reports year Y, MONTH 4 and DATE 10, the fields become
     * Y-19, 5 and 10.
     */
    private void getPermissionHelper2() {
        calendar  = new GregorianCalendar();
        birthYear = (calendar.get(Calendar.YEAR) - 19);
        birthMonth= calendar.get(Calendar.MONTH) + 1;
        birthDay  = calendar.get(Calendar.DATE);
    }

    private View.OnClickListener reasonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            reasonButton.setEnabled(false);
            showReasonDialog();
        }
    };

    private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            // Ignores callbacks from a picker that is not on screen.
            if (!view.isShown())
                return;

            // monthOfYear arrives 0-based from the picker, hence the +1. When DateUtil.checkAge
            // with limit 14 against calendar returns false, an alert is shown and the method
            // returns, leaving the fields and the text unchanged.
            if (!DateUtil.checkAge(calendar, 14, year, (monthOfYear + 1),
                    dayOfMonth)) {
                final CustomDialogBuilder builder = new CustomDialogBuilder(getActivity());
                builder.setCustomMessage(getResources().getString(R.string.str_join_check_birthday_alert_body));
                builder.setCustomNegativeButton(R.string.str_common_ok, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        builder.getDialog().dismiss();
                    }
                });
                builder.show();
                return;
            }
            birthMonth = monthOfYear + 1;
            birthDay = dayOfMonth;
            birthYear = year;

            StringBuffer mouth = new StringBuffer(String.valueOf(birthMonth));
            StringBuffer day = new StringBuffer(String.valueOf(birthDay));
            StringBuffer year2 = new StringBuffer(String.valueOf(birthYear));
            // Values below 10 get a leading zero so the month and day have two digits each. For
            // month 3 and day 5 the parts are "03" and "05"; a four-digit year is left unchanged.
            if (birthMonth < 10) {
                mouth.setLength(0);
                mouth.append("0");
                mouth.append(birthMonth);
            }
            if (birthDay < 10) {
                day.setLength(0);
                day.append("0");
                day.append(birthDay);
            }
            if (birthYear < 10) {
                year2.setLength(0);
                year2.append("0");
                year2.append(birthYear);
            }

            StringBuffer sb = new StringBuffer();


            //해외와 국내의 날짜 표기 형식을 다르게 보내야 함
            if(Locale.getDefault().getCountry().equals("US")) {//미국형식 month.day.year
                sb.append(mouth);
                sb.append(".");
                sb.append(day);
                sb.append(".");
                sb.append(year2);
            } else {//국내형식
                sb.append(year2);
                sb.append(".");
                sb.append(mouth);
                sb.append(".");
                sb.append(day);
            }
            birthdayText.setText(sb.toString());
        }
    };

    /**
     * UI 사용을
     * 위해서는 activity
     * context 필요하기
     * 때문에  activity
     */
    public class BirthdayDatePickerDialog{
        Context context;
        DatePickerDialog datePickerDialog;
        DatePicker datePicker;

        public BirthdayDatePickerDialog(Context context){
            this.context = context;
        }

        /**
         * Takes a 1-based month and converts it to the 0-based month that DatePickerDialog
         * expects, so month 3 opens on the picker's index 2. The context passed here replaces the
         * one given to the constructor. Returns either this dialog or the dialog from
         * DateUtil.showCalendar.
         */
        public DatePickerDialog showBirthdayCalendarDialog(Context context, final DatePickerDialog.OnDateSetListener listener, final int year, final int month, final int day){
            this.context = context;
            datePickerDialog = new DatePickerDialog(this.context, DatePickerDialog.THEME_HOLO_LIGHT, listener, year, month-1, day);
            datePicker  = datePickerDialog.getDatePicker();

            // On API 14 and 15 the positive button is replaced with one that calls
            // listener.onDateSet directly with the picker's current values, with the month still
            // 0-based as the listener expects.
            if (Build.VERSION.SDK_INT >= 14 && Build.VERSION.SDK_INT < 16) {          // 해당 if 구문은 4.0.x에서만 use
                datePickerDialog.setButton(
                        DialogInterface.BUTTON_POSITIVE
                        , this.context.getString(R.string.str_common_ok)
                        , new DialogInterface.OnClickListener() {
                            @SuppressLint("NewApi")
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                DatePicker mDatePicker = datePickerDialog.getDatePicker();
                                listener.onDateSet(mDatePicker, mDatePicker.getYear(),mDatePicker.getMonth(),mDatePicker.getDayOfMonth());
                            }
                        });
            }

            // Assumes the picker's first child is a LinearLayout whose own first child is a
            // LinearLayout holding the date columns; any other structure makes this line throw.
            LinearLayout llCalendarLayout= (LinearLayout) ((LinearLayout)datePicker.getChildAt(0)).getChildAt(0);

            //day, month, year 나누어져 될 경우 처리기 위함
            for(int i=0; i<llCalendarLayout.getChildCount(); i++) {
                if(llCalendarLayout.getChildAt(i) instanceof NumberPicker) {
                    NumberPicker numberPicker = (NumberPicker) llCalendarLayout.getChildAt(i);
                    // The divider is a private field of NumberPicker, so it is found by name
                    // through reflection and replaced with a ColorDrawable. If no field has that
                    // name nothing changes, and errors while setting it are only printed.
                    Field[] pickerFields = NumberPicker.class.getDeclaredFields();
                    for (Field pf : pickerFields)
                    {
                        if (pf.getName().equals("mSelectionDivider"))
                        {
                            pf.setAccessible(true);
                            try
                            {
                                pf.set(numberPicker, new ColorDrawable(getResources()
                                                .getColor(R.color.weldedex_orange))
                                );
                            }
                            catch (IllegalArgumentException e)
                            {
                                e.printStackTrace();
                            }
                            catch (Resources.NotFoundException e)
                            {
                                e.printStackTrace();
                            }
                            catch (IllegalAccessException e)
                            {
                                e.printStackTrace();
                            }
                        }
                    }
                }else {
                    // If any child is not a NumberPicker, the dialog built here is dropped and
                    // DateUtil.showCalendar is shown instead, with the same 1-based month.
                    return DateUtil.showCalendar(getActivity(), listener, year, month, day);
                }
            }

            // show() must come before getButton, because an AlertDialog creates its buttons only
            // when shown and getButton returns null before that.
            show();
            datePickerDialog.getButton(DialogInterface.BUTTON_POSITIVE).setBackgroundResource(R.drawable.selector_join_popup_button);
            datePickerDialog.getButton(DialogInterface.BUTTON_POSITIVE)
                    .setTextColor(getResources().getColorStateList(R.color.selector_black_and_white_color));
            datePickerDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setBackgroundResource(R.drawable.selector_join_popup_button);
            datePickerDialog.getButton(DialogInterface.BUTTON_NEGATIVE)
                    .setTextColor(getResources().getColorStateList(R.color.selector_black_and_white_color));
            return datePickerDialog;

        }
        public void show(){
            datePickerDialog.show();
        }

    }
}
