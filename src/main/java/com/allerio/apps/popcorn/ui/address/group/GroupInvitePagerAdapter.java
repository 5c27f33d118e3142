/*
 * A pager adapter that holds tab fragments and their titles in two lists filled in step by
 * addFragment, so both lists share the same indexes. getTabView builds a custom tab view with an
 * icon, a title and a selection state for each position. tabIcons has two entries, so getTabView
 * only supports positions 0 and 1.
 */
package com.allerio.apps.popcorn.ui.address.group;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.allerio.apps.popcorn.ChocoApplication;
import com.pelridor.minihompy.R;

import java.util.ArrayList;

public class GroupInvitePagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Kept aligned with titles by addFragment. Its size is the page count.
     */
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    private ArrayList<String> titles = new ArrayList<String>();

    /**
     * Indexed by tab position. Position 0 takes the friend icon and position 1 the following icon.
     */
    private int[] tabIcons = {
            R.drawable.sel_icon_tab_friend,
            R.drawable.sel_icon_tab_following
    };

    public GroupInvitePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void addFragment(Fragment fragment, String title) {
        fragments.add(fragment);
        titles.add(title);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    public Fragment getFragment(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    public View getTabView(int position, boolean isSelected) {
        // Inflated with the application context and no parent, so the caller attaches the result
        // to a tab.
        View v = LayoutInflater.from(ChocoApplication.getApplication()).inflate(R.layout.tab_ilchon, null);
        // The title and icon ids come from the com.facebook R class and must exist in the
        // tab_ilchon layout.
        TextView tv = (TextView) v.findViewById(com.facebook.R.id.title);
        ImageView iv = (ImageView) v.findViewById(com.facebook.R.id.icon);
        iv.setBackgroundResource(tabIcons[position]);
        tv.setTextColor(ChocoApplication.getApplication().getResources().getColorStateList(R.color.selector_minihompy_tab_text));
        tv.setText(titles.get(position));
        // The selected flag on both views drives their selector text color and background states.
        tv.setSelected(isSelected);
        iv.setSelected(isSelected);
        return v;
    }
}
