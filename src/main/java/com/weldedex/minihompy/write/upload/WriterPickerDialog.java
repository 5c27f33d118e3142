/*
 * Lets the user pick a date and time with five NumberPickers for year, month, day, hour and
 * minute, and shows the current pick as text. onCreate seeds a Calendar with the current time,
 * sets the picker ranges, copies the Calendar into the pickers and fills the text. onValueChange
 * keeps the Calendar in step and caps the day picker at the length of the chosen month. getSetDate
 * builds the result from the picker values, not from the Calendar. Both buttons call the listener
 * with the clicked view and that date, and the dialog never dismisses itself, so the listener
 * tells the buttons apart by view id.
 */
package com.weldedex.minihompy.write.upload;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.pelridor.minihompy.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class WriterPickerDialog extends Dialog implements View.OnClickListener, NumberPicker.OnValueChangeListener {

    private Context context;

    private OnClickListener listener;
    public interface OnClickListener {
        void onButtonClicked(View view, Date date);
    }

    public void setOnCommonDialogClickListener(OnClickListener listener){
        this.listener = listener;
    }



    private NumberPicker yearPicker, monthPicker, dayPicker;
    private NumberPicker hourPicker, minutePicker;
    private Calendar calendar;

    public WriterPickerDialog(Context context, int layoutResourceId, int dialogType) {
        super(context, R.style.Transparent);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.write_picker_view);

        // Starts at the current time in the default time zone. Seconds are not shown by any
        // picker.
        calendar = Calendar.getInstance();

        // The order matters: the views must be bound before ranges are set, and ranges must be set
        // before syncPickers, because a picker's value is limited to its range.
        bindViews();
        setPickerRanges();
        syncPickers(calendar);
        updateDateText();
    }

    private void bindViews(){
        findViewById(R.id.buttonConfirm).setOnClickListener(this);
        findViewById(R.id.buttonCancel).setOnClickListener(this);
        yearPicker = (NumberPicker) findViewById(R.id.yearNumberPicker);

        yearPicker.setOnValueChangedListener(this);
        yearPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        monthPicker = (NumberPicker) findViewById(R.id.monthNumberPicker);
        monthPicker.setOnValueChangedListener(this);
        monthPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        dayPicker = (NumberPicker) findViewById(R.id.dayNumberPicker);
        dayPicker.setOnValueChangedListener(this);
        dayPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        hourPicker = (NumberPicker) findViewById(R.id.hourNumberPicker);
        hourPicker.setOnValueChangedListener(this);
        hourPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        minutePicker = (NumberPicker) findViewById(R.id.minuteNumberPicker);
        minutePicker.setOnValueChangedListener(this);
        minutePicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
    }

    private void updateDateText(){
        Date date = getSetDate();
        // Uses a 24-hour clock; the seconds always read 00, because getSetDate never sets them.
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String dateString = f.format(date);
        TextView txtDate = (TextView) findViewById(R.id.textDate);
        txtDate.setText(dateString);
    }

    private void setPickerRanges(){
        yearPicker.setMinValue(1900);
        yearPicker.setMaxValue(2200);
        monthPicker.setMinValue(1);
        monthPicker.setMaxValue(12);

        dayPicker.setMinValue(1);
        // The initial day limit comes from the month the Calendar starts in; onValueChange adjusts
        // it later.
        dayPicker.setMaxValue(calendar.getActualMaximum(Calendar.DATE));

        hourPicker.setMinValue(0);
        hourPicker.setMaxValue(23);

        minutePicker.setMinValue(0);
        minutePicker.setMaxValue(59);
    }

    // 연/월이 바뀌면 일자를 그 달의 마지막 날 이내로 맞추고 일자 범위를 갱신
    private void updateDayRange(int year, int month){
        // Moving to day 1 before changing the year and month stops a lenient Calendar from rolling
        // over. For example, going from the 31st of January to February would otherwise land in
        // March. With this step the 31 is clamped to 28, or 29 in a leap year.
        int currentDay = calendar.get(Calendar.DAY_OF_MONTH);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        int maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        if (currentDay > maxDay)
            currentDay = maxDay;
        calendar.set(Calendar.DAY_OF_MONTH, currentDay);

        // Lowering the max also pulls the day picker's value down into range, so it matches the
        // clamped Calendar day.
        dayPicker.setMaxValue(calendar.getActualMaximum(Calendar.DATE));
    }

    private void syncPickers(Calendar cal) {
        yearPicker.setValue(cal.get(Calendar.YEAR));
        // Calendar.MONTH is zero-based while the picker shows 1 to 12, hence +1 here and -1
        // wherever the picker value is read back.
        monthPicker.setValue(cal.get(Calendar.MONTH) + 1);
        dayPicker.setValue(cal.get(Calendar.DATE));

        int hour = cal.get(Calendar.HOUR_OF_DAY);
        int min = cal.get(Calendar.MINUTE);

        hourPicker.setValue(hour);
        minutePicker.setValue(min);
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        // A year or month change only re-ranges the day. The month is converted to zero-based
        // before it is passed to updateDayRange.
        if (yearPicker == picker) {
            int year = yearPicker.getValue();
            updateDayRange(year, monthPicker.getValue() - 1);
        }
        else if (monthPicker == picker) {
            monthPicker.getValue();
            updateDayRange(yearPicker.getValue(), monthPicker.getValue() - 1);
        }
        else if (dayPicker == picker) {
            int day = dayPicker.getValue();
            calendar.set(Calendar.DAY_OF_MONTH, day);
        }
        else if (hourPicker == picker) {
            int hour = hourPicker.getValue();
            calendar.set(Calendar.HOUR_OF_DAY, hour);
        }
        else if (minutePicker == picker) {
            int minutes =  minutePicker.getValue();
            calendar.set(Calendar.MINUTE, minutes);
        }
        // The text is refreshed after every change, whichever picker changed.
        updateDateText();
    }

    public Date getSetDate() {
        int year = yearPicker.getValue();
        int month = monthPicker.getValue() - 1;
        int day = dayPicker.getValue();
        int hour = hourPicker.getValue();
        int min = minutePicker.getValue();

        // This Date constructor takes the year minus 1900 and a zero-based month. For example,
        // picker values 2000, 3, 15, 9 and 5 give arguments 100, 2, 15, 9 and 5, with seconds at
        // zero.
        Date temrecomDate = new Date(year - 1900, month, day, hour, min);
        return temrecomDate;
    }

    @Override
    public void onClick(View v) {
        // No case does anything, so cancel and confirm reach the listener alike.
        switch (v.getId()) {
            case R.id.buttonCancel: {
                break;
            }

            case R.id.buttonConfirm: {
                break;
            }
            default:
                break;
        }
        if (listener != null) {
            listener.onButtonClicked(v, getSetDate());
        }
    }

}
