/*
 * Every button of the picker first closes it, and only the confirm button then requests data. The
 * dialog is fetched from the activity when the click happens, and the click is ignored if none is
 * set.
 */
package unnamed;

import android.view.View;

import com.pelridor.minihompy.R;
import com.weldedex.minihompy.todayhistory.TodayDatePickerDialog;
import com.weldedex.minihompy.todayhistory.TodayHistoryActivity;

import java.util.Locale;

/**
 * Buttons of TodayHistoryActivity's date picker: the picker closes, and confirm loads the history
 * of the chosen month and day ("MMdd").
 */
public class DatePickerDialogClickListener implements TodayDatePickerDialog.OnClickListener {
    private final TodayHistoryActivity activity;

    public DatePickerDialogClickListener(TodayHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onButtonClicked(View v) {
        TodayDatePickerDialog dialog = TodayHistoryActivity.getDatePickerDialog(activity);
        if (dialog == null) {
            return;
        }
        dialog.dismiss();
        if (v.getId() == R.id.buttonConfirm) {
            // The +1 treats the picker's month as zero-based, so March 5 arrives as 2 and 5 and is
            // sent as "0305". Locale.US keeps the digits ASCII.
            String date = String.format(Locale.US, "%02d%02d", dialog.getSelectedMonth() + 1, dialog.getSelectDay());
            TodayHistoryActivity.requestTodayHistoryFor(activity, date);
        }
    }
}
