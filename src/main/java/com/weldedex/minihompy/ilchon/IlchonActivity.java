/*
 * Hosts a three-page tabbed screen: IlchonFragment, a OneDegreeRequestFragment and a
 * OneDegreeReserveFragment, each under a string-resource title. initView passes both lists to
 * TabFragmentAdapter, puts the adapter on the ViewPager and links the TabLayout to the pager. An
 * optional "position" intent extra picks the page shown first. The toolbar title comes from a
 * string resource.
 */
package com.weldedex.minihompy.ilchon;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;

import butterknife.Bind;

import com.common.ui.activity.BaseToolBarActivity;
import com.weldedex.minihompy.R;
import com.weldedex.minihompy.home.TabFragmentAdapter;
import com.weldedex.minihompy.news.OneDegreeRequestFragment;
import com.weldedex.minihompy.news.OneDegreeReserveFragment;

import java.util.ArrayList;
import java.util.List;

public class IlchonActivity extends BaseToolBarActivity {
    public static final String TAG_ILCHON = "TAG_ILCHON";
    public static final String TAG_NOILCHON = "TAG_NOILCHON";

    private FragmentManager fragmentManager;

    @Bind(R.id.tablayout)
    TabLayout newsTabLayout;

    private Context context;

    private IlchonFragment ichonFragment;

    @Bind(R.id.pager)
    ViewPager viewPager;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_tab_base;
    }

    @Override
    protected void initView() {
        context = this;

        fragmentManager = getSupportFragmentManager();


        // Titles are added in the same order as the fragments below, so index i of each list names
        // and supplies the same page.
        List<String> titleList = new ArrayList<>();
        titleList.add(getString(R.string.title_my_ichon));
        titleList.add(getString(R.string.title_request_ichon));
        titleList.add(getString(R.string.title_delay_ichon));

        newsTabLayout.addTab(newsTabLayout.newTab().setText(titleList.get(0)));
        newsTabLayout.addTab(newsTabLayout.newTab().setText(titleList.get(1)));
        newsTabLayout.addTab(newsTabLayout.newTab().setText(titleList.get(2)));

        List<Fragment> fragmentList = new ArrayList<>();
        ichonFragment = new IlchonFragment();
        fragmentList.add(ichonFragment);
        fragmentList.add(new OneDegreeRequestFragment());
        fragmentList.add(new OneDegreeReserveFragment());

        TabFragmentAdapter adapter = new TabFragmentAdapter(fragmentManager, fragmentList, titleList);
        viewPager.setAdapter(adapter);

        // Linking the tab strip to the pager keeps tab selection and swiping in step in both
        // directions.
        newsTabLayout.setupWithViewPager(viewPager);
        newsTabLayout.setTabsFromPagerAdapter(adapter);

        // A missing extra defaults to 0, which leaves the first page showing; any larger value
        // scrolls there with animation, e.g. 2 opens the third tab.
        int position = getIntent().getIntExtra("position", 0);
        if (position > 0) {
            viewPager.setCurrentItem(position, true);
        }
    }

    @Override
    protected void stopRequest() {

    }

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.title_ichon);
    }
}
