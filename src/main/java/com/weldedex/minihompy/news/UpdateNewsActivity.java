/*
 * Hosts two tabs, new feeds and favorite feeds, each a NewFeedsFragment given its list type
 * through its arguments, in a ViewPager linked to a TabLayout.
 */
package com.weldedex.minihompy.news;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import butterknife.Bind;

import com.common.ui.activity.BaseToolBarActivity;
import com.weldedex.minihompy.R;
import com.weldedex.minihompy.home.TabFragmentAdapter;

import java.util.ArrayList;
import java.util.List;

public class UpdateNewsActivity extends BaseToolBarActivity {

    @Bind(R.id.news_tab_layout) TabLayout newsTabLayout;
    @Bind(R.id.view_pager) ViewPager viewPager;

    @Override protected int getLayoutResId() {
        return R.layout.activity_update_news;
    }

    @Override protected String getToolbarTitle() {
        return getString(R.string.title_activity_update_news);
    }

    /**
     * The same titleList is passed to TabFragmentAdapter, so tab and page order must match: index
     * 0 is new feeds and index 1 is favorite feeds.
     */
    @Override protected void initView() {
        List<String> titleList = new ArrayList<>(2);
        titleList.add(getString(R.string.new_feeds));
        titleList.add(getString(R.string.favorite_feeds));
        newsTabLayout.addTab(newsTabLayout.newTab().setText(titleList.get(0)));
        newsTabLayout.addTab(newsTabLayout.newTab().setText(titleList.get(1)));
        List<Fragment> fragmentList = new ArrayList<>();
        Bundle newFeeds = new Bundle();
        // listType 1 makes the fragment request new feeds; 2, like any other value, makes it
        // request favorite feeds.
        newFeeds.putInt("listType" ,1);
        NewFeedsFragment fragment = new NewFeedsFragment();
        // newInstance is static, so the NewFeedsFragment created just before is not the one added;
        // newInstance makes a fresh fragment carrying the bundle.
        fragmentList.add(fragment.newInstance(newFeeds));
        Bundle favoriteFeeds = new Bundle();
        favoriteFeeds.putInt("listType" ,2);
        fragment = new NewFeedsFragment();
        fragmentList.add(fragment.newInstance(favoriteFeeds));
        TabFragmentAdapter tabAdapter =
                new TabFragmentAdapter(getSupportFragmentManager(), fragmentList, titleList);
        viewPager.setAdapter(tabAdapter);
        newsTabLayout.setupWithViewPager(viewPager);
        newsTabLayout.setTabsFromPagerAdapter(tabAdapter);
    }

    @Override protected void stopRequest() {

    }
}
