/*
 * Serves a fixed set of pages, where each position indexes both the fragment array and the title
 * array. The count comes from the fragments, so titles needs at least as many entries or
 * getPageTitle throws. Both arrays are kept by reference.
 */
package com.allerio.apps.popcorn.ui.chat.shop.main.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class ShopMainPagerAdapter extends FragmentPagerAdapter {
    private Fragment fragments[];
    private String[] titles;
    
    public ShopMainPagerAdapter(FragmentManager fm, Fragment fragments[], String[] titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }
    
    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when the manager holds no fragment for the position
        // yet.
        return fragments[position];
    }
    
    @Override
    public int getCount() {
        return fragments.length;
    }
    
    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
    
}
