/*
 * Shows a home's ilchon list in pages of 20 and lets each entry's open state be switched on the
 * server. onCreate reads HOME_ID, wires the adapter's paging and switch callbacks, and fetches the
 * first page. Each fetched page is appended to items, and the whole list is handed to the adapter.
 * A switch change sends an open or delete request chosen by the item's current flag, and a failed
 * request flips the flag back.
 */
package com.weldedex.minihompy9.ui.ilchonlist

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import com.allerio.apps.popcorn.ChocoApplication
import com.allerio.apps.popcorn.utils.ToastManager
import com.pelridor.minihompy.R
import com.weldedex.minihompy9.common.base.BaseActivity
import com.weldedex.minihompy9.common.util.gone
import com.weldedex.minihompy9.remote.weldedex.WeldedexOpen
import com.weldedex.minihompy9.remote.weldedex.vo.IlchonListResult
import com.weldedex.minihompy9.remote.weldedex.vo.IlchonSettingResult
import com.jakewharton.rxbinding2.view.clicks

import kotlinx.android.synthetic.main.ilchonlist_activity.*

class IlchonListSettingActivity : BaseActivity() {
    private val application = ChocoApplication.getInstance()
    private var items: MutableList<IlchonListModel.IlchonItem> = mutableListOf()
    private var totalCount = 0
    // Offset to ask for next. It is set to 20 past the page that last loaded, and only on success.
    private var fetchedOffset = 0
    private var homeId = ""
    private lateinit var adapter : IlchonListAdpater

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.ilchonlist_activity)

        if(intent.hasExtra("HOME_ID")) homeId = intent.getStringExtra("HOME_ID") else finish()

        ilchonlist_title.text = getString(R.string.str_ilchonlist_publish)
        ilchonlist_nodata_text.text = getString(R.string.str_ilchonlist_nodata_publish)

        adapter = IlchonListAdpater(object : IlchonListAdpater.Callback {
            // The adapter asks for more at fetchedOffset. With totalCount 35, pages load at 0 and
            // 20, which leaves fetchedOffset at 40, and loadMoreIfNeeded then stops because 35 <=
            // 40.
            override fun requestMoreData() = loadMoreIfNeeded(fetchedOffset)

            override fun requestOpenChange(data: IlchonListModel.IlchonItem) = changeOpenState(data)
        }, false)

        ilchonlist_list.adapter = adapter

        bind(adapter)

        gone(ilchonlist_title_menu)

        bindThrottling(ilchonlist_back_btn.clicks())
                .subscribe { onBackClick(it) }

        fetchPage()
    }

    private fun onBackClick(unit: Unit) = finish()

    private fun loadMoreIfNeeded(nextOffset: Int) {
        // Stops paging once the server offset reached so far meets the server's totalCount.
        if (totalCount <= nextOffset) {
            return
        }
        fetchPage(nextOffset)
    }

    private fun fetchPage(nextOffset: Int = 0) {
        bind(WeldedexOpen.GetIlchonList(homeId, 20, nextOffset,"Y").fetch())
            .subscribe(
                { fetchedOffset = nextOffset + 20; onPageFetched(it) },
                { onPageFetchError(it) }
            )
    }

    private fun onPageFetched(it: IlchonListResult) {
        // New entries are appended to the running list, and totalCount is refreshed from every
        // page. The list view is hidden only while items stays empty.
        items.addAll(IlchonListModel.formalize(it, false).ilchonItems.toMutableList())
        totalCount = it.totalCount
        adapter.setData(items)
        updateEmptyView(items.size != 0)
    }

    private fun onPageFetchError(it: Throwable) {
        timber.w("onIlchonListLoad() : $it")
        // The scroll loader cleared hasMore before asking; the page is asked for again on the next scroll.
        adapter.hasMore = true
    }

    private fun changeOpenState(b: IlchonListModel.IlchonItem) {
        // The flag is read as the state to reach, so true sends OpenIlchonSetting and false sends
        // DeleteIlchonSetting.
        val openRequest = when (b.isOpen.value) {
            true ->  WeldedexOpen.OpenIlchonSetting(homeId, b.friendId)
            false -> WeldedexOpen.DeleteIlchonSetting(homeId, b.friendId)
        }
        bind(openRequest.fetch())
            .subscribe(
                { onOpenChanged(b, it) },
                { onOpenChangeError(b, it) }
            )
    }

    private fun onOpenChanged(b: IlchonListModel.IlchonItem, it: IlchonSettingResult) {
        // A reply counts as applied when auth is "1" after opening or "0" after closing. Any other
        // value only shows a toast and leaves the flag as it is.
        when (b.isOpen.value) {
            true -> if(it.auth != "1") ToastManager.showToast(this, "실패")
            false -> if(it.auth != "0") ToastManager.showToast(this, "실패")
        }
    }

    private fun onOpenChangeError(b: IlchonListModel.IlchonItem, it: Throwable) {
        timber.w("openChange() : $it")
        // The server kept the old state, so the item and its switch go back to it.
        b.isOpen.value = !b.isOpen.value
        adapter.notifyDataSetChanged()
    }

    private fun updateEmptyView(exists: Boolean) {
        ilchonlist_list.visibility = if (exists) View.VISIBLE else View.GONE
        ilchonlist_nodata.visibility = if (exists) View.GONE else View.VISIBLE
    }

    companion object {
        fun start(context: Context, homeId: String?) {
            val intent = Intent(context, IlchonListSettingActivity::class.java)
            // A null or empty homeId launches nothing, so the activity is started only with a
            // HOME_ID extra.
            if (homeId.isNullOrEmpty()) return
            intent.putExtra("HOME_ID", homeId)
            context.startActivity(intent)
        }
    }
}
