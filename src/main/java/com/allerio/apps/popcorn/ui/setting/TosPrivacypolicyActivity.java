/*
 * Shows the terms of service and the privacy policy as two swipeable tabs, each a TermsFragment
 * loading its own URL. start opens the screen with a page index in an extra. onCreate also reads
 * the intent's data URI, which only picks the default page used when no extra is present. The
 * inner PagerAdapter creates the pages and records them, so that a tap on the current tab can
 * reset that page's scroll state.
 */
package com.allerio.apps.popcorn.ui.setting;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.util.SparseArrayCompat;
import android.support.v4.view.ViewPager;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;

import com.allerio.apps.popcorn.common.ConstApi;
import com.allerio.apps.popcorn.ui.base.BaseChocoFragmentActivity;
import com.allerio.apps.popcorn.widget.layout.ChocoScrollTabHolderFragment;
import com.allerio.apps.popcorn.widget.layout.PagerSlidingTabStrip;
import com.pelridor.minihompy.R;

public class TosPrivacypolicyActivity extends BaseChocoFragmentActivity implements ViewPager.OnPageChangeListener {
    /**
     * Page positions in the pager; start callers and the adapter's getItem both use these values.
     */
    public static final int TOS = 0;
    public static final int PRIVACY_POLICY = 1;

    private PagerSlidingTabStrip tabStrip;
    private ViewPager viewPager;
    private PagerAdapter pagerAdapter;
    private int fragmentIndex = 0;

    /**
     * The index should be TOS or PRIVACY_POLICY; the flags let an existing instance of this
     * activity be reused instead of stacking a new one.
     */
    public static void start(Context context, int index) {
        Intent intent = new Intent(context, TosPrivacypolicyActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP
                | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtra("FRAGMENT_INDEX", index);

        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Stays empty when there is no data URI, so the comparison below never sees null.
        String uri = "";

        if (getIntent() != null) {
            Uri data = getIntent().getData();
            if (data != null) {
                uri = data.toString();
            }
        }

        setContentView(R.layout.setting_tos_privacy_policy_layout);
        viewPager = (ViewPager) findViewById(R.id.container);

        permissionHelper();

        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);

        viewPager = (ViewPager) findViewById(R.id.container);
        // A limit of 2 covers both pages, so neither page is torn down and reloaded while swiping
        // between them.
        viewPager.setOffscreenPageLimit(2);
        pagerAdapter = new PagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);

        Display display = getWindowManager().getDefaultDisplay();
        // Half the display width per tab, so the two tabs together span the screen.
        int width = display.getWidth() / 2;
        tabStrip.setMinTabWidth(width);
        tabStrip.setViewPager(viewPager);
        tabStrip.setOnPageChangeListener(this);
        tabStrip.setOnPageClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // valueAt takes an index into the sparse array, which equals the page position
                // only while holders are stored under consecutive keys starting at 0.
                ChocoScrollTabHolderFragment currentFragment = pagerAdapter.getScrollTabHolders().valueAt(viewPager.getCurrentItem());
                if (currentFragment == null) {
                    return;
                }

                ChocoScrollTabHolderFragment mCurrentHeaderTabHolder = currentFragment;
                if (mCurrentHeaderTabHolder != null) {
                    mCurrentHeaderTabHolder.setScrollTabInit();
                }
            }
        });

        int fragIndex = 1;

        if (uri.equals("runTosAndPrivacy://service")) {
            fragIndex = 0;
        } else {
            fragIndex = 1;
        }

        fragmentIndex = getIntent().getIntExtra("FRAGMENT_INDEX", fragIndex);
        viewPager.setCurrentItem(fragmentIndex);
    }

    /**
     * Sets up the action bar only: a back button that finishes the activity, and a centred title.
     */
    private void permissionHelper() {
        setActionBarLayout(R.layout.actionbar_back_centertext);
        setActionBarButton1OnClick(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setActionBarText1(getString(R.string.str_setting_tos_privacy_title));
    }

    /**
     * Based on the page chosen in onCreate; onPageSelected leaves fragmentIndex unchanged, so
     * swiping does not change the name returned here.
     */
    @Override
    public String getScreenName() {
        if (fragmentIndex == 0) {
            return "약관";
        } else {
            return "개인정보보호정책";
        }
    }

    /**
     * An inner class so that the titles can be read from the activity's resources; the tab count
     * comes from the length of that array.
     */
    public class PagerAdapter extends FragmentPagerAdapter {
        private final String[] titles = getResources().getStringArray(R.array.setting_tos_tab);
        private SparseArrayCompat<ChocoScrollTabHolderFragment> scrollTabHolders;

        public PagerAdapter(FragmentManager fm) {
            super(fm);
            scrollTabHolders = new SparseArrayCompat<ChocoScrollTabHolderFragment>();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        /**
         * FragmentPagerAdapter calls this only when it has no fragment for a position yet. Each
         * new page is also stored in scrollTabHolders under its position, which the tab click
         * handler reads.
         */
        @Override
        public Fragment getItem(int position) {
            Fragment f = null;
            switch (position) {
                case TOS: {
                    f = new TermsFragment(ConstApi.Setting.WELDEDEX_TERMS_INFO);
                    ChocoScrollTabHolderFragment fragment = (ChocoScrollTabHolderFragment) f;
                    scrollTabHolders.put(position, fragment);
                    break;
                }
                case PRIVACY_POLICY: {
                    f = new TermsFragment(ConstApi.Setting.WELDEDEX_PRIVACY_INFO);
                    ChocoScrollTabHolderFragment fragment = (ChocoScrollTabHolderFragment) f;
                    scrollTabHolders.put(position, fragment);
                    break;
                }
            }
            return f;
        }

        public SparseArrayCompat<ChocoScrollTabHolderFragment> getScrollTabHolders() {
            return scrollTabHolders;
        }
    }

    /**
     * The three page callbacks are empty, so scrolling or selecting a page has no effect beyond
     * what the pager and tab strip do themselves.
     */
    @Override
    public void onPageScrolled(int i, float v, int i2) {
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }

    @Override
    public void onPageSelected(int position) {
    }
}
