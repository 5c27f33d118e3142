/*
 * Pages through a fixed list of tab fragments and supplies titles and custom tab views from a
 * parallel title list. The adapter serves fragments straight from the list it was given, so
 * positions in both lists must match.
 */
package com.weldedex.minihompy.home;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.allerio.apps.popcorn.ChocoApplication;

import java.util.List;

/**
 * Pager over a fixed list of tab fragments, titled by the list of titles at the same positions.
 */
public class TabFragmentAdapter extends FragmentStatePagerAdapter {

    private final List<Fragment> fragments;
    private final List<String> titles;

    public TabFragmentAdapter(FragmentManager fragmentManager, List<Fragment> fragments, List<String> titles) {
        super(fragmentManager);
        // Both lists are kept as given. A titles list shorter than the fragments list makes
        // getPageTitle throw for the missing positions.
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        // The same fragment instance is returned every time it is asked for, instead of a new one.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    /**
     * A custom tab view with the page's title, in the selected state when selected is true.
     */
    public View getTabView(int position, boolean selected) {
        // The application context is used because the tab view is built without an activity.
        Context context = ChocoApplication.getApplication();
        TextView title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        title.setText(getPageTitle(position));
        // The selected flag lets state-based text colours or backgrounds apply to the tab.
        title.setSelected(selected);
        return title;
    }
}
