/*
 * Pager adapter that reports three times the real page count and folds any pager position back to
 * a real page index with a modulo. init empties the page list and resets the count to zero.
 */
package com.allerio.apps.popcorn.widget.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.allerio.apps.popcorn.model.message.avatar.AvatarSelectPosition;

import java.util.ArrayList;
import java.util.List;

public class CustromViewPagerAdapter<T> extends FragmentStatePagerAdapter {
    public final static String TAG = CustromViewPagerAdapter.class.getSimpleName();

    private int totalPageCount = 0;
    private int currentPosition = 0;
    private int loadedPageCount = 0;
    private int cachedPageCount = 0;

    List<T> pages;
    private AvatarSelectPosition avatarSelectPosition;

    public CustromViewPagerAdapter(FragmentManager fm, int cachedPageCount) {
        super(fm);
        init(cachedPageCount);
        avatarSelectPosition = new AvatarSelectPosition();
    }

    public void init(int cachedPageCount){
        pages = new ArrayList<T>();
        totalPageCount = 0;
    }

    public int getAvatarTotalPageCount(){
        return totalPageCount;
    }

    /**
     * Example: 4 real pages report 12 pager positions. A count of 0 or 1 is returned as is, so a
     * single page is never repeated.
     */
    @Override
    public int getCount() {
        if(totalPageCount == 1){
            return totalPageCount;
        }else if(totalPageCount <= 1){
            return totalPageCount;
        }
        return totalPageCount * 3;
    }

    @Override
    public Fragment getItem(int position) {
        position = getRePositionToRealPosition(position);
        Fragment f = null;
        return f;
    }

    public void setCurrentPosition(int position){
        currentPosition = getRePositionToRealPosition(position);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager drop and recreate every page on notifyDataSetChanged.
        return POSITION_NONE;
    }

    /**
     * Example: with 4 pages, position 9 maps to 1. Position 0, or a count of 0, returns 0, which
     * avoids dividing by zero.
     */
    public int getRePositionToRealPosition(int position){
        if(position == 0 || totalPageCount == 0){
            return 0;
        }
        return position % totalPageCount;
    }

    public T getCurrentFragment() {
        return null;
    }

	public void replaceCurrentFragment(int currentPosition, T newFragment) {
	}
}
