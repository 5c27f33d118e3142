/*
 * Feeds the date-history ViewPager one TodayHistoryFragment per TodayHistoryData entry, each built
 * with the same homeId; as a FragmentStatePagerAdapter it may destroy off-screen fragments and
 * keep only their saved state.
 */
package com.weldedex.minihompy9.ui.todayhistory

import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter
import com.weldedex.minihompy.todayhistory.data.TodayHistoryData

/**
 * today history ViewPager adapter
 *
 * @param todayHistoryDatas todayHistory data list
 */
class TodayHistoryAdapter(fragmentManager: FragmentManager, private val todayHistoryDatas: ArrayList<TodayHistoryData>, private val homeId: String)
    : FragmentStatePagerAdapter(fragmentManager) {

    override fun getItem(position: Int) = TodayHistoryFragment.instance(todayHistoryDatas[position], homeId)

    override fun getCount() = todayHistoryDatas.size
}
