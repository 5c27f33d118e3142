/*
 * Shows the history entries saved for one home on a given month and day, one pager page per entry.
 * The day is held in a process-wide Calendar fixed to year 2020. The arrow buttons and the date
 * picker move that calendar, then resultHelper turns it into an MMdd string that
 * requestTodayHomeData passes to LegacyApi. Each non-null response replaces the list, updates the
 * date label and installs a new adapter. The home id and last MMdd string come from the intent or
 * saved state and are saved again in onSaveInstanceState, so a recreated screen reloads the same
 * day.
 */
package com.weldedex.minihompy9.ui.todayhistory

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.AppCompatButton
import android.support.v7.widget.AppCompatTextView
import android.view.View
import com.allerio.apps.popcorn.utils.ToastManager
import com.pelridor.minihompy.R
import com.weldedex.minihompy.todayhistory.TodayDatePickerDialog
import com.weldedex.minihompy.todayhistory.data.TodayHistoryData
import com.weldedex.minihompy9.common.base.BaseActivity
import com.weldedex.minihompy9.common.base.BaseImageView
import com.weldedex.minihompy9.legacy.LegacyApi
import com.jakewharton.rxbinding2.view.clicks
import java.util.Calendar
import java.util.Date
import android.support.v4.view.ViewPager

class TodayHistoryActivity : BaseActivity() {

    /**
     * Required; readExtras shows a failure toast and finishes the activity when none is supplied.
     */
    private var homeId = ""
    /**
     * Last requested day as MMdd, e.g. "0305" for 5 March; null or empty means today.
     */
    private var todayDate: String? = null
    private var todayHistoryDatas = arrayListOf<TodayHistoryData>()

    /**
     * 1-based month and day of the shown date, refreshed by resultHelper and updateSelectedDate
     * and used to preset the picker; these starting values only matter before the first load.
     */
    private var month: Int = 2
    private var day: Int = 1

    private class TodayDatePickerClickListener(
        private val dialog: TodayDatePickerDialog,
        private val activity: TodayHistoryActivity
    ) : TodayDatePickerDialog.OnClickListener {

        /**
         * The parameter is the clicked button, so its id picks the action, and the outer dialog is
         * reached through this.dialog.
         */
        override fun onButtonClicked(dialog: View) {
            when (dialog.id) {
                R.id.buttonCancel -> {
                    this.dialog.dismiss()
                }
                R.id.buttonConfirm -> {
                    // The picked month and day go into the shared calendar with the year fixed to
                    // 2020, and resultHelper then derives the MMdd string from it.
                    calendar.set(2020, this.dialog.getSelectedMonth(), this.dialog.getSelectDay())
                    activity.requestTodayHomeData(activity.resultHelper())
                    this.dialog.dismiss()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Runs before any loading so homeId and todayDate are set from saved state or the intent.
        readExtras(savedInstanceState)
        setContentView(R.layout.activity_todayhistory)

        val todayHistoryViewPager = findViewById<ViewPager>(R.id.todayhistory_viewpager)
        // Lets pages draw into the pager's padding, with a 45 pixel gap between pages.
        todayHistoryViewPager.clipToPadding = false
        todayHistoryViewPager.pageMargin = 45
        todayHistoryViewPager.offscreenPageLimit = 1

        val todayHistoryBackBtn = findViewById<AppCompatButton>(R.id.todayhistory_back_btn)
        bindThrottling(todayHistoryBackBtn.clicks())
            .subscribe {
                finish()
            }

        val todayHistoryLeftBtn = findViewById<BaseImageView>(R.id.todayhistory_left_btn)
        bindThrottling(todayHistoryLeftBtn.clicks())
            .subscribe {
                // DAY_OF_YEAR steps cross month and year ends, e.g. 1 January goes back to 31
                // December and gives "1231"; requestTodayHomeData then sets the year back to 2020.
                calendar.add(Calendar.DAY_OF_YEAR, -1)
                requestTodayHomeData(resultHelper())
            }

        val todayHistoryRightBtn = findViewById<BaseImageView>(R.id.todayhistory_right_btn)
        bindThrottling(todayHistoryRightBtn.clicks())
            .subscribe {
                calendar.add(Calendar.DAY_OF_YEAR, 1)
                requestTodayHomeData(resultHelper())
            }

        val todayHistoryDateBtn = findViewById<AppCompatTextView>(R.id.todayhistory_selectdate_text)
        bindThrottling(todayHistoryDateBtn.clicks())
            .subscribe {
                permissionHelper()
            }

        // An empty string makes requestTodayHomeData start from today's date.
        requestTodayHomeData(todayDate ?: "")
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putString("homeId", homeId)
        outState.putString("todayDate", todayDate)
        super.onSaveInstanceState(outState)
    }

    /**
     * Takes an MMdd string or an empty one; a non-empty value shorter than four characters or with
     * non-digits throws before any request.
     */
    private fun requestTodayHomeData(date: String) {
        var date = date
        if (date.isEmpty()) {
            calendar.time = Date()
            // Fixing the year at 2020, a leap year, keeps 29 February a real day when dates are
            // set or stepped.
            calendar.set(Calendar.YEAR, 2020)
            date = resultHelper()
        } else {
            // The month is made zero-based for Calendar, e.g. "0305" sets month 2 (March) and day
            // 5.
            calendar.set(2020, date.substring(0, 2).toInt() - 1, date.substring(2, 4).toInt())
        }

        bind(LegacyApi.getTodayHistory(this, homeId, date))
        .subscribe({ data ->
            if (data != null) {
                todayHistoryDatas = data
                showHistory(date)
                val todayHistoryViewPager = findViewById<ViewPager>(R.id.todayhistory_viewpager)
                // This list is the one showHistory may have padded, so an empty response still
                // gives one page.
                todayHistoryViewPager.adapter = TodayHistoryAdapter(supportFragmentManager, data, homeId)
            }
        }) { e ->
            timber.w("requestTodayHomeData() = $e")
        }
    }

    private fun showHistory(date: String) {
        // An empty response gets a single placeholder entry with displayMode 3 so the pager has a
        // page to show.
        if (todayHistoryDatas.size == 0) {
            val todayHistoryData = TodayHistoryData()
            todayHistoryData.displayMode = 3
            todayHistoryDatas.add(0, todayHistoryData)
        }
        updateSelectedDate(date)
    }

    /**
     * set month * day text.
     *
     * @param date [format MMdd]
     */
    @SuppressLint("SetTextI18n")
    private fun updateSelectedDate(date: String) {
        val monthStr = getString(R.string.str_today_history_month)
        val dayStr = getString(R.string.str_today_history_day)
        val selectMonth = date.substring(0, 2)
        val selectDay = date.substring(2, 4)

        // Kept so the date picker opens on the day that is shown.
        month = selectMonth.toInt()
        day = selectDay.toInt()

        val str = "$selectMonth$monthStr $selectDay$dayStr"

        val todayHistoryText = findViewById<AppCompatTextView>(R.id.todayhistory_selectdate_text)
        todayHistoryText.text = str
    }

    /**
     * Opens the picker preset to the shown month and day; confirming reloads that date, cancelling
     * only closes the dialog.
     */
    private fun permissionHelper() {
        val dialog = TodayDatePickerDialog(this, month, day)
        dialog.setOnCommonDialogClickListener(TodayDatePickerClickListener(dialog, this))
        dialog.show()
    }

    private fun readExtras(savedInstanceState: Bundle?) {
        val homeId: String?
        if (savedInstanceState != null) {
            homeId = savedInstanceState.getString("homeId")
            todayDate = savedInstanceState.getString("todayDate")
        } else {
            homeId = intent.getStringExtra("homeId")
            todayDate = intent.getStringExtra("todayDate")
        }
        if (homeId != null) {
            this.homeId = homeId
        } else {
            ToastManager.showToast(this, R.string.str_common_loading_fail)
            finish()
        }
    }

    private fun resultHelper() : String {
        // Reads the shared calendar back into month and day, adding 1 because Calendar months
        // start at 0, and stores the MMdd result as todayDate so it is saved with the instance
        // state.
        day = calendar.get(Calendar.DAY_OF_MONTH)
        month = calendar.get(Calendar.MONTH) + 1
        todayDate = scopeHelper()
        return todayDate!!
    }

    /**
     * Zero-pads month and day to two digits each, e.g. month 3 and day 5 give "0305" and 12 and 25
     * give "1225".
     */
    private fun scopeHelper() : String {
        var month = month.toString()
        var day = day.toString()
        day = if (day.length == 1) {
                "0$day"
            } else {
                day
            }
        month = if (month.length == 1) {
                "0$month"
            } else {
                month
            }
        val tempDay = "$month$day"
        return tempDay
    }

    companion object {

        /**
         * The calendar is shared by every instance of this activity and lives as long as the
         * process; each screen sets it to the day it shows.
         */
        private val calendar = Calendar.getInstance()

        /**
         * @param context context
         * @param homeId home id
         * @param todayDate todayDate
         * @param isNoti is push activity.
         */
        @JvmStatic
        @JvmOverloads
        fun start(context: Context, homeId: String?, todayDate: String?, isNoti: Boolean = false) {
            // A null or empty id shows a failure toast and starts nothing.
            if (homeId.isNullOrEmpty()) {
                ToastManager.showToast(context, R.string.str_common_loading_fail)
                return
            }
            val intent = Intent(context, TodayHistoryActivity::class.java)
            intent.putExtra("homeId", homeId)
            intent.putExtra("todayDate", todayDate)
            // NEW_TASK lets a non-activity context start the screen; CLEAR_TOP closes any
            // activities above an existing instance in the task.
            if (isNoti) {
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            }
            context.startActivity(intent)
        }
    }
}
