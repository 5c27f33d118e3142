/*
 * Hosts three news tabs in a ViewPager: GladsNewsFragment lists of types 1 and 2, then a
 * NewFeedsFragment. initView, overridden from BaseToolBarActivity, colours and titles the toolbar,
 * creates the tabs and fragments with one shared title list, opens the tab named by the intent's
 * position extra, and marks notifications as read.
 */
package com.weldedex.minihompy.news;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import butterknife.Bind;

import com.common.gcm.NotiBadgeManager;
import com.common.ui.activity.BaseToolBarActivity;
import com.weldedex.minihompy.R;
import com.weldedex.minihompy.home.TabFragmentAdapter;

import java.util.ArrayList;
import java.util.List;

public class MyNewsActivity extends BaseToolBarActivity {
	public static final int ILCHON_REQUEST = 3;

	@Bind(R.id.tabLayout)
	TabLayout newsTabLayout;

	@Bind(R.id.viewPager)
	ViewPager viewPager;

	@Override protected int getLayoutResId() {
		return R.layout.activity_my_news;
	}

	@Override protected String getToolbarTitle() {
		return getString(R.string.news_my_msg_ilchon);
	}

	@Override protected void initView() {
		mToolbar.setBackgroundColor(getResources().getColor(R.color.main_blue));
		mToolbar.setTitle(getString(R.string.news_my_msg_ilchon));

		// Title order must match the fragment order in ctArr, since both lists go to the same
		// adapter by index.
		List<String> titles = new ArrayList<>(3);
		titles.add("전체 소식");
		titles.add("댓글 소식");
		titles.add("일촌 새글");

		newsTabLayout.addTab(newsTabLayout.newTab().setText(titles.get(0)));
		newsTabLayout.addTab(newsTabLayout.newTab().setText(titles.get(1)));
		newsTabLayout.addTab(newsTabLayout.newTab().setText(titles.get(2)));

		List<Fragment> ctArr = new ArrayList<>();
		new GladsNewsFragment();
		ctArr.add(GladsNewsFragment.newInstance(1));
		new GladsNewsFragment();
		ctArr.add(GladsNewsFragment.newInstance(2));

		Bundle bundle = new Bundle();
		// NewFeedsFragment takes a ready Bundle rather than an int.
		bundle.putInt("listType", 1);
		new NewFeedsFragment();
		ctArr.add(NewFeedsFragment.newInstance(bundle));

		TabFragmentAdapter adapter = new TabFragmentAdapter(getSupportFragmentManager(), ctArr, titles);
		viewPager.setAdapter(adapter);

		newsTabLayout.setupWithViewPager(viewPager);
		newsTabLayout.setTabsFromPagerAdapter(adapter);

		int position = getIntent().getIntExtra("position", 0);
		// A missing extra or 0 stays on the first tab; for example, position 2 scrolls to the
		// NewFeedsFragment tab.
		if (position > 0) {
			viewPager.setCurrentItem(position, true);
		}

		NotiBadgeManager.getInstance().readNoti(this);
	}

	/**
	 * Each GladsNewsFragment cancels its own request in onDestroyView.
	 */
	@Override protected void stopRequest() {
	}
}
