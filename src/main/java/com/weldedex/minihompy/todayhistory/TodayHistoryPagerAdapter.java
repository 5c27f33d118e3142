/*
 * Turns a list of TodayHistoryData into pager pages, giving each page its own entry together with
 * the shared home id and date.
 */
package com.weldedex.minihompy.todayhistory;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.weldedex.minihompy.todayhistory.data.TodayHistoryData;

import java.util.ArrayList;
import java.util.List;

/**
 * One TodayHistoryFragment page per today's-history entry of a home, for the searched date.
 */
public class TodayHistoryPagerAdapter extends FragmentStatePagerAdapter {

    private final String homeId;
    private final List<TodayHistoryData> items;
    private final String date;

    public TodayHistoryPagerAdapter(FragmentManager fm, String homeId, List<TodayHistoryData> items, String date) {
        super(fm);
        this.homeId = homeId;
        this.date = date;
        // A null list becomes an empty one, so getCount returns 0 and no page is requested.
        this.items = items != null ? items : new ArrayList<TodayHistoryData>();
    }

    @Override
    public Fragment getItem(int position) {
        // A new fragment is built on each call; the state pager adapter keeps only saved state for
        // pages that leave the screen.
        return TodayHistoryFragment.newInstance(items.get(position), homeId, date);
    }

    @Override
    public int getCount() {
        return items.size();
    }
}
