/*
 * Two-tab screen, uploaded videos and live recordings, each a VideoSelectFragment, from which the
 * user picks one video to hand back to the caller. A running selectedCount is adjusted by
 * ChangeSelectedCountEvent messages from the bus, which the activity receives only between
 * onResume and onPause, and LiveVideoSelectListAdapter reads that count to refuse a second pick.
 * On completion the first checked item, searching the video tab before the live tab, is written
 * into the launching intent and returned with RESULT_OK. PlaceholderFragment and
 * SectionsPagerAdapter form a separate three-page pager setup, independent of the adapter built in
 * initTabs.
 */
package com.weldedex.minihompy.write;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.allerio.apps.popcorn.model.mov.LiveMovieListItem;
import com.allerio.apps.popcorn.model.mov.MovieMovieListItem;
import com.allerio.apps.popcorn.utils.ToastManager;
import com.pelridor.minihompy.R;
import com.common.BusProvider;
import com.common.ui.activity.BaseToolBarActivity;
import com.weldedex.minihompy.write.event.ChangeSelectedCountEvent;
import com.weldedex.minihompy9.common.base.BaseFragment;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class VideoSelectActivity extends BaseToolBarActivity {

    /**
     * Package-private so LiveVideoSelectListAdapter can read it. It is a sum of event deltas, so
     * it can reach zero or less, and the badge is hidden in that case.
     */
    int selectedCount = 0;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.main_content)
    CoordinatorLayout mainContent;
    @BindView(R.id.container)
    ViewPager container;
    @BindView(R.id.tabs)
    TabLayout tabs;
    @BindView(R.id.selectedCountTxtView)
    TextView selectedCountTxtView;
    @BindView(R.id.btnCompleteTxtView)
    TextView btnCompleteTxtView;
    @BindView(R.id.nickNameTxtView)
    TextView nickNameTxtView;
    /**
     * Kept so the complete button can reach each fragment's adapter.
     */
    private VideoSelectFragment videoFragment, liveFragment;

    /**
     * The framework creates activities through a public no-argument constructor.
     */
    public VideoSelectActivity() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_select);
        // Binding must follow setContentView so the annotated views exist.
        ButterKnife.bind(this);
        initTabs();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration is paired with the unregister in onPause; events posted while paused never
        // reach this activity.
        BusProvider.getInstance().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        BusProvider.getInstance().unregister(this);
    }

    private void initTabs() {
        // Title order must match fragment order: index 0 for the video tab, 1 for the live tab.
        List<String> titles = new ArrayList<String>(2);
        titles.add(getString(R.string.myvideo_tab_label_video));
        titles.add(getString(R.string.myvideo_tab_label_live));

        tabs.addTab(tabs.newTab().setText(titles.get(0)));
        tabs.addTab(tabs.newTab().setText(titles.get(1)));

        List<Fragment> frags = new ArrayList<Fragment>();
        // The two fragments differ only by the string argument; the first one's movieAdapter and
        // the second's liveAdapter are read on completion.
        videoFragment = VideoSelectFragment.newInstance("0");
        liveFragment = VideoSelectFragment.newInstance("1");

        frags.add(videoFragment);
        frags.add(liveFragment);

        MyVideoTabFragmentAdapter fragmentAdapter = new MyVideoTabFragmentAdapter
                (getSupportFragmentManager(),
                        frags, titles);

        container.setAdapter(fragmentAdapter);
        // A limit of 2 keeps both pages alive, so both adapters still hold their data when
        // completion scans them.
        container.setOffscreenPageLimit(2);

        // setupWithViewPager rebuilds the tab list from the adapter's page titles.
        tabs.setupWithViewPager(container);
        tabs.setTabsFromPagerAdapter(fragmentAdapter);

        final int count = tabs.getTabCount();

        // Only tab 0 starts marked selected, matching the pager's initial page.
        for (int i = 0; i < count; i++) {

            tabs.getTabAt(i).setCustomView(fragmentAdapter
                    .getTabView(i, (i == 0) ? true : false));
        }
    }


    @Subscribe
    public void subScribeChangeSelectedCountEvent(ChangeSelectedCountEvent event) {
        int selectedCnt = event.getSelectedCnt();
        // The event carries a delta, not a total: with the count at 1, an event of -1 brings it to
        // 0 and hides the badge.
        selectedCount += selectedCnt;
        if (selectedCount > 0) {
            selectedCountTxtView.setVisibility(View.VISIBLE);
            selectedCountTxtView.setText("" + selectedCount);
        } else {
            selectedCountTxtView.setVisibility(View.GONE);
        }
    }


    @OnClick({R.id.cancelTxtView, R.id.btnCompleteTxtView})
    public void onBtnClick(View v) {
        switch (v.getId()) {
            case R.id.cancelTxtView:
                finish();
                break;
            case R.id.btnCompleteTxtView:

                // Only a count of exactly zero blocks completion with a toast.
                if (selectedCount == 0) {
                    ToastManager.showToast(this, R.string.str_image_gallery_movie_not_selected);

                } else {
                    // The launching intent is reused as the result, so any extras the caller sent
                    // come back with the new ones.
                    Intent result = getIntent();
                    VideoSelectListAdapter video = videoFragment.movieAdapter;
                    LiveVideoSelectListAdapter live = liveFragment.liveAdapter;
                    boolean findMyVideo = false;
                    String auth = null;
                    String movieSeq = null;
                    String thumbPath = null;
                    String title = null;
                    String vodType = null;


                    // The first checked position in the video list wins; the live list is searched
                    // only when none was found there. vodType tags which list the item came from.
                    if (video != null) {
                        ArrayList<MovieMovieListItem> videos = video.getDatas();


                        SparseBooleanArray checkedPositions = video.getCheckedItemPositions();

                        // Loops only up to the list size, so check keys at or beyond the end are
                        // ignored.
                        int checkCount = videos.size();
                        for (int i = 0; i < checkCount; i++) {

                            boolean checked = checkedPositions.get(i);

                            if (checked) {

                                vodType = "VODE";

                                MovieMovieListItem movie = videos.get(i);
                                auth = movie.getAUTH();
                                movieSeq = movie.getMovieSeq();
                                thumbPath = movie.getThumbPath();
                                title = movie.getTitle();
                                findMyVideo = true;

                                break;

                            }
                        }
                    }

                    if (live != null && findMyVideo == false) {
                        List<LiveMovieListItem> lives = live.getDatas();
                        SparseBooleanArray checkedPositions = live.getCheckedItemPositions();

                        int checkCount = lives.size();
                        for (int i = 0; i < checkCount; i++) {

                            boolean checked = checkedPositions.get(i);

                            if (checked) {

                                vodType = "LVOD";

                                LiveMovieListItem movie = lives.get(i);
                                auth = movie.getAUTH();
                                movieSeq = movie.getMovieSeq();
                                thumbPath = movie.getThumbPath();
                                title = movie.getTitle();
                                findMyVideo = true;

                                break;
                            }
                        }
                    }

                    // When neither list has a checked position, every extra is null but RESULT_OK
                    // is still returned.
                    result.putExtra("auth", auth);
                    result.putExtra("movieSeq", movieSeq);
                    result.putExtra("thumbPath", thumbPath);
                    result.putExtra("title", title);
                    result.putExtra("vodType", vodType);
                    setResult(RESULT_OK, result);
                    finish();
                    break;


                }
        }


    }

    @Override
    public int getLayoutResId() {
        // Same layout onCreate sets directly.
        return R.layout.activity_video_select;
    }

    @Override
    public String getToolbarTitle() {
        return null;
    }


    @Override
    public void initView() {

    }

    @Override
    public void stopRequest() {

    }


    /**
     * A placeholder fragment containing a simple view.
     */
    public static class PlaceholderFragment extends BaseFragment {
        /**
         * The fragment argument representing the section number for a
         * fragment.
         */
        private static final String ARG_SECTION_NUMBER = "section_number";

        /**
         * The section number travels in the arguments bundle so it survives fragment recreation.
         */
        public static PlaceholderFragment newInstance(int sectionNumber) {
            PlaceholderFragment fragment = new PlaceholderFragment();
            Bundle args = new Bundle();
            args.putInt(ARG_SECTION_NUMBER, sectionNumber);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.fragment_video_select, container, false);
            TextView textView = (TextView) rootView.findViewById(R.id.section_label);
            // The section number is formatted into the section_format string resource.
            textView.setText(getString(R.string.section_format, getArguments().getInt(ARG_SECTION_NUMBER)));
            return rootView;
        }
    }

    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // getItem is called to instantiate the fragment for the given page.
            // Return a PlaceholderFragment.
            return PlaceholderFragment.newInstance(position + 1);
        }

        @Override
        public int getCount() {
            // Show 3 total pages.
            return 3;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return "SECTION 1";
                case 1:
                    return "SECTION 2";
                case 2:
                    return "SECTION 3";
            }
            // Any position outside 0 to 2 has no title.
            return null;
        }
    }
}
