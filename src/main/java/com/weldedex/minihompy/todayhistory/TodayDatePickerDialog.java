/*
 * Shows a month and day picker dialog with no year, starting at the month and day given to the
 * constructor. onCreate fills the shared static label tables, then build configures both pickers
 * and resets out-of-range inputs to 1. Changing the month swaps the day picker's range to that
 * month's length. Confirm and cancel clicks both go to whichever listener was set last. Callers
 * read the choice through the getters: getSelectedMonth is 0-based, while getSetMonth and
 * getSelectDay are 1-based.
 */
package com.weldedex.minihompy.todayhistory;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.NumberPicker;

import com.pelridor.minihompy.R;

import java.util.ArrayList;
import java.util.Calendar;

import timber.log.Timber;

public class TodayDatePickerDialog extends Dialog implements View.OnClickListener {

  /**
   * Static, so every dialog instance shares these labels; onCreate rewrites them each time it
   * runs.
   */
  private static String[] monthNames = new String[12];
  private static ArrayList<String[]> dayNames = new ArrayList<String[]>();

  /**
   * February has 29 days so that a leap-day date can be picked in any year.
   */
  private static Integer[] daysInMonth = {
      31, // January
      29, // February
      31, // March
      30, // April
      31, // May
      30, // June
      31, // July
      31, // August
      30, // September
      31, // October
      30, // November
      31  // December
  };

  private TodayDatePickerDialog.OnClickListener clickListener;

  private NumberPicker monthPicker;
  private NumberPicker dayPicker;
  private Context context;

  /**
   * Shares clickListener with the View.OnClickListener overload below, so whichever setter runs
   * last wins.
   */
  public void setOnCommonDialogClickListener(TodayDatePickerDialog.OnClickListener listener) {
    clickListener = listener;
  }

  public interface OnClickListener {
    void onButtonClicked(View v);
  }

  private int month;
  private int day;

  public TodayDatePickerDialog(Context context, int month, int day) {
    super(context, R.style.Transparent);
    this.context = context;
    this.month = month;
    this.day = day;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Must be called before setContentView, since window features cannot be requested once content
    // is added.
    requestWindowFeature(getWindow().FEATURE_NO_TITLE);

    setContentView(R.layout.month_year_picker_view);
    findViewById(R.id.buttonConfirm).setOnClickListener(this);
    findViewById(R.id.buttonCancel).setOnClickListener(this);

    // Builds month labels "1" to "12" and one label array per month. April, for example, gets "1"
    // to "30".
    for (int i = 0; i < 12; i++) {
      monthNames[i] = String.valueOf(i + 1);
      String[] dayName = new String[(daysInMonth[i])];

      for (int d = 0; d < daysInMonth[i]; d++) {
        dayName[d] = String.valueOf(d + 1);
      }

      // add(i, ...) inserts at index i, so indices 0 to 11 always hold the arrays from the latest
      // onCreate.
      dayNames.add(i, dayName);
    }
    // Runs after the label tables are filled, because build hands them to the pickers.
    build();
  }

  public void build() {

    Calendar.getInstance();
    // Resets only values outside 1 to 12 and 1 to 31; a day like 31 with month 4 passes these
    // checks.
    if (month > 12 || month < 1) {
      month = 1;
    }

    if (day > 31 || day < 1) {
      day = 1;
    }

    Timber.d("selectMonth:" + month + " /selectDay:" + day);

    monthPicker = (NumberPicker) findViewById(R.id.monthNumberPicker);
    // Picker values are 0-based indexes into the labels: month 3 becomes value 2, which shows "3".
    monthPicker.setDisplayedValues(monthNames);

    monthPicker.setMinValue(0);
    monthPicker.setMaxValue(monthNames.length - 1);
    monthPicker.setOnValueChangedListener((picker, oldVal, newVal) -> onMonthChanged(picker, oldVal, newVal));

    dayPicker = (NumberPicker) findViewById(R.id.dayNumberPicker);
    dayPicker.setDisplayedValues(dayNames.get(month - 1));

    dayPicker.setMinValue(0);
    dayPicker.setMaxValue(dayNames.get(month - 1).length - 1);

    monthPicker.setValue(month - 1);
    dayPicker.setValue(day - 1);

    // 수정불가
    monthPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
    dayPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
  }

  private void onMonthChanged(NumberPicker picker, int oldVal, int newVal) {
    // Any month change moves the day back to index 0, which is day 1.
    dayPicker.setValue(0);

    // Orders the two calls so the displayed array always covers the picker range at each step.
    // Growing from February (max 28) to March sets the 31 labels first. Shrinking from January
    // (max 30) to April cuts the max to 29 before setting 30 labels.
    if (dayPicker.getMaxValue() <= dayNames.get(newVal).length - 1) {
      dayPicker.setDisplayedValues(dayNames.get(newVal));
      dayPicker.setMaxValue(dayNames.get(newVal).length - 1);
    } else {
      dayPicker.setMaxValue(dayNames.get(newVal).length - 1);
      dayPicker.setDisplayedValues(dayNames.get(newVal));
    }
  }

  /**
   * Returns the 0-based index, so March gives 2; getSetMonth adds the 1.
   */
  public int getSelectedMonth() {
    return monthPicker.getValue();
  }

  public int getSelectDay() {
    return dayPicker.getValue() + 1;
  }

  public String getSelectedMonthName() {
    return monthNames[monthPicker.getValue()];
  }

  public String getSelectedDayName() {
    return String.valueOf(dayPicker.getValue() + 1);
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {

    }
    // Confirm and cancel both reach the same listener, which must tell them apart by the view id.
    if (clickListener != null) clickListener.onButtonClicked(v);
  }

  /**
   * Form used by Minihompy1stFragment: a plain click listener hears the same buttons.
   */
  public void setOnCommonDialogClickListener(final View.OnClickListener listener) {
    // Wraps the plain listener so it hears every button that onClick forwards.
    clickListener = new TodayDatePickerDialog.OnClickListener() {
      @Override
      public void onButtonClicked(View v) {
        listener.onClick(v);
      }
    };
  }

  /**
   * The picker has no year; the date is taken in the current year.
   */
  public int getSetYear() {
    return java.util.Calendar.getInstance().get(java.util.Calendar.YEAR);
  }

  /** 1-based month of the selection. */
  public int getSetMonth() {
    return getSelectedMonth() + 1;
  }

  /** 1-based day of the selection. */
  public int getSetDay() {
    return getSelectDay();
  }
}
