/*
 * Pager adapter that serves a fixed list of fragments with matching titles for the video-select
 * tabs and builds the custom view shown in each tab. fragments and titles are read with the same
 * index, so the two lists must be the same length, and tabIcons has two entries, so getTabView
 * handles positions 0 and 1 only.
 */
package com.weldedex.minihompy.write;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.allerio.apps.popcorn.ChocoApplication;
import com.pelridor.minihompy.R;
import com.weldedex.lib.WeldedexLibApplication;

import java.util.List;

public class MyVideoTabFragmentAdapter extends FragmentStatePagerAdapter {

    private List<Fragment> fragments;
    private List<String> titles;
    /**
     * Indexed by page position: 0 for the video tab, 1 for the live tab.
     */
    private int[] tabIcons = {R.drawable.icon_tabvideo_selector, R.drawable.icon_tablived_selector};

    public MyVideoTabFragmentAdapter(FragmentManager fragmentManager, List<Fragment> fragments, List<String> titles) {
        super(fragmentManager);

        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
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
     * Inflates with the application context and no parent, so the returned view carries no layout
     * params from a tab container. Setting selected lets the color state list and the icon
     * selector show their selected variant; the caller decides which tab starts selected.
     */
    public View getTabView(int position, boolean selected) {
        WeldedexLibApplication application = ChocoApplication.getApplication();
        View v = LayoutInflater.from(application).inflate(R.layout.myvideo_tab, null);
        TextView title = (TextView) v.findViewById(R.id.title);
        ImageView icon = (ImageView) v.findViewById(R.id.icon);

        View layout = (ViewGroup) v.findViewById(R.id.layout);

        title.setTextColor(application.getResources().getColorStateList
                (R.color.selector_myvideo_tab_text));
        icon.setImageResource(tabIcons[position]);
        title.setText(getPageTitle(position));
        v.setSelected(selected);
        return v;
    }
}
