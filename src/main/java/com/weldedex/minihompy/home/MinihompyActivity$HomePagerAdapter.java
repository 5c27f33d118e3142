/*
 * Supplies the activity's vertical view pager with its two pages as fragments. Each fragment gets
 * the activity's current homeId in its arguments. The page-0 fragment is also stored on the
 * activity as myHomeFragment, which the activity's drawer clicks call into.
 */
package com.weldedex.minihompy.home;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

public class MinihompyActivity$HomePagerAdapter extends FragmentStatePagerAdapter {

    final MinihompyActivity activity;
    private Context context;

    public MinihompyActivity$HomePagerAdapter(MinihompyActivity activity, FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }

    public MinihompyActivity$HomePagerAdapter(MinihompyActivity activity, Context context,
                                              FragmentManager fm) {
        super(fm);
        this.activity = activity;
        this.context = context;
    }


    @Override
    public Fragment getItem(int position) {
        Bundle args = new Bundle();
        // homeId is read when the page is built, so a fragment created after homeId changes
        // receives the newer value.
        args.putString("homeId", this.activity.homeId);
        Fragment fragment;
        // Only position 0 yields MyHomeFragment; every other position yields Minihompy2ndFragment.
        if (position == 0) {
            // Rebuilding page 0 replaces the activity's reference with the newest fragment.
            activity.myHomeFragment = MyHomeFragment.newInstance(args);
            fragment = activity.myHomeFragment;
        } else {
            fragment = Minihompy2ndFragment.newInstance(args);
        }
        return fragment;
    }

    @Override
    public int getCount() {
        // Fixed at two pages; onBackPressed treats index 1 as the second page.
        int homepageCount = 2;
        return homepageCount;
    }
}
