/*
 * Shows the ilchon list for the home id passed in the launch intent, loading it from
 * WeldedexOpen.GetIlchonList in pages of 20. onResume reloads from offset 0. Later pages come when
 * IlchonListScrollLoader calls the adapter's Callback.requestMoreData and loadMoreIfNeeded finds
 * fetchedOffset still below totalCount. Each successful page is appended to items, the whole list
 * is handed to the adapter with setData, and either the list or the no-data view is shown. The
 * adapter's hasMore flag is shared with the scroll loader, and this activity sets it again when a
 * page request fails.
 */
package com.weldedex.minihompy9.ui.ilchonlist

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.AppCompatTextView
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.LinearLayout
import com.allerio.apps.popcorn.ChocoApplication
import com.pelridor.minihompy.R
import com.weldedex.minihompy9.common.base.BaseActivity
import com.weldedex.minihompy9.common.util.gone
import com.weldedex.minihompy9.remote.weldedex.WeldedexOpen
import com.weldedex.minihompy9.remote.weldedex.vo.IlchonListResult
import com.jakewharton.rxbinding2.internal.VoidToUnit
import com.jakewharton.rxbinding2.view.RxView

class IlchonListActivity : BaseActivity() {
    /**
     * Server total from the last response; it stays 0 until a page arrives, so loadMoreIfNeeded
     * asks for nothing before the first page.
     */
    private var totalCount = 0
    /**
     * Offset just past the last successful page, e.g. 40 after the page that started at offset 20.
     */
    private var fetchedOffset = 0

    private val app = ChocoApplication.getInstance()

    private lateinit var adapter: IlchonListAdpater

    /**
     * Items from all pages loaded so far; cleared only when a load starts at offset 0 and passed
     * whole to the adapter on each page.
     */
    private var items: MutableList<IlchonListModel.IlchonItem> = mutableListOf()

    private var homeId = ""

    companion object {
        /**
         * <p>
         *     일촌 리스트로 이동하기 위한 공용 메서드.
         * </p>
         *
         * @param context 화면을 시작할 Context
         * @param homeId 홈 아이디
         * @param nickName 닉네임
         *
         */
        fun start(context: Context, homeId: String?, nickName: String?) {
            val intent = Intent(context, IlchonListActivity::class.java)
            // Nothing is started when either value is null or empty, so a started activity gets
            // both extras.
            if(!homeId.isNullOrEmpty() && !nickName.isNullOrEmpty()) {
                intent.putExtra("HOME_ID", homeId)
                intent.putExtra("NICK_NAME", nickName)
                context.startActivity(intent)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ilchonlist_activity)

        var nickName = ""
        if(intent.hasExtra("HOME_ID") || intent.hasExtra("NICK_NAME")) {
            homeId = intent.getStringExtra("HOME_ID")
            nickName = intent.getStringExtra("NICK_NAME")
        } else {
            finish()
        }

        // On another user's home the title names that nickname and the settings menu button is
        // hidden.
        if(app.userTid != homeId) {
            val title = findViewById<AppCompatTextView>(R.id.ilchonlist_title)
            title.text = nickName + "의 일촌"
            findViewById<AppCompatTextView>(R.id.ilchonlist_title_menu).gone()
        }

        adapter = IlchonListAdpater(object : IlchonListAdpater.Callback{
            override fun requestMoreData() {
                // The offset for the next page is the server offset reached so far.
                loadMoreIfNeeded(fetchedOffset)
            }

            override fun requestOpenChange(data: IlchonListModel.IlchonItem) {

            }
        }, true)

        val recyclerView = findViewById<RecyclerView>(R.id.ilchonlist_list)
        recyclerView.adapter = adapter
        bind(adapter)

        bindThrottling(RxView.clicks(findViewById(R.id.ilchonlist_title_menu)).map(VoidToUnit))
                .subscribe {
                    IlchonListSettingActivity.start(this, homeId)
                }

        bindThrottling(RxView.clicks(findViewById(R.id.ilchonlist_back_btn)).map(VoidToUnit))
                .subscribe {
                    finish()
                }
    }

    override fun onResume() {
        super.onResume()
        // Every resume restarts at offset 0, so coming back from another screen, such as the
        // settings screen started above, shows a fresh first page.
        loadPage()
    }

    private fun loadMoreIfNeeded(size: Int) {
        // This stops once the server offset reached so far meets the server's totalCount. For
        // example, a total of 45 allows loads at offsets 20 and 40, then stops.
        if(totalCount <= size) return
        loadPage(size)
    }

    private fun loadPage(start: Int = 0) {
        // A first-page load drops earlier pages so a reload does not append duplicates.
        if(start == 0) items.clear()

        bind(
                WeldedexOpen.GetIlchonList(homeId, 20, start, "N").fetch()
        ).subscribe({ data: IlchonListResult ->
            fetchedOffset = start + 20
            var resultData = IlchonListModel.formalize(data, true)
            items.addAll(resultData.ilchonItems.toMutableList())
            totalCount = data.totalCount

            // setData replaces the adapter's list with every accumulated item and, when it is
            // non-empty, sets hasMore so scrolling can ask for the next page; loadMoreIfNeeded is
            // what stops requests once totalCount is reached.
            adapter.setData(items)
            updateEmptyView(items.isNotEmpty())
        }, { e: Throwable ->
            timber.w("onIlchonListLoad() : $e")
            // The scroll loader cleared hasMore before asking; the page is asked for again on the next scroll.
            adapter.hasMore = true
        })
    }

    /**
     * Exactly one of the list and the no-data layout is visible after this call.
     */
    private fun updateEmptyView(hasItems: Boolean) {
        val list = findViewById<RecyclerView>(R.id.ilchonlist_list)
        list.visibility = if(hasItems) View.VISIBLE else View.GONE

        val nodata = findViewById<LinearLayout>(R.id.ilchonlist_nodata)
        nodata.visibility = if(hasItems) View.GONE else View.VISIBLE
    }
}
