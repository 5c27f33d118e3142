/*
 * Shows three tabbed pages of background-music lists for one home, each built from the same home
 * id, owner and origin values plus a type of 1, 2 or 3. On first creation those values come from
 * the launch intent, with the owner taken from a data set looked up by holder id; after recreation
 * they come from the saved-state bundle, and onSaveInstanceState stores them again. While alive,
 * the screen is registered on the event bus and bound to the media player service through a
 * callback that only records the connected player wrapper. Selecting a tab posts a list event
 * naming the matching list type and moves the pager. An item-add event closes the screen, and the
 * player menu action opens auto play with the bound player's data.
 */
package com.weldedex.minihompy.bgm;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.pelridor.minihompy.R;
import com.common.BusProvider;
import com.common.ui.activity.BaseToolBarActivity;
import com.common.util.NavigationUtil;
import com.weldedex.minihompy.bgm.event.BGMItemAddEvent;
import com.weldedex.minihompy.bgm.event.BGMListEvent;
import com.weldedex.minihompy.bgm.service.CyBGMDataSet;
import com.weldedex.minihompy.bgm.service.CyBGMMediaPlayerWrapper;
import com.weldedex.minihompy.home.TabFragmentAdapter;
import com.weldedex.minihompy.home.data.Owner;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class BGMActivity extends BaseToolBarActivity {

    private static final String CLASS_TAG = "BGMActivity";
    /**
     * Origin tag passed to auto-play navigation so the opened screen knows it was started from
     * here.
     */
    public static final String FROM = "BGMActivity";
    @BindView(R.id.bgmTabLayout)
    TabLayout bgmTabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.nickNameTxtView)
    TextView nickNameTxtView;
    private String from;
    private String homeId;
    private Owner owner;
    /**
     * Kept so onDestroy can unbind with the same callback instance that was passed to bind.
     */
    private CyBGMMediaPlayerWrapper.ApiCallback playerCallback;
    /**
     * Null until onServiceConnected runs and again after onServiceDisconnected, so every use first
     * checks it for null.
     */
    private CyBGMMediaPlayerWrapper playerWrapper;

    /**
     * openAutoPlay navigates only while this is false.
     */
    private boolean autoPlayPending;

    public BGMActivity() {
        autoPlayPending = false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // A null bundle means a fresh launch, so the values come from the intent; otherwise they
        // are restored under the keys written in onSaveInstanceState.
        if (savedInstanceState == null) {
            homeId = getIntent().getStringExtra("homeId");
            // If no data set is found for the holder id, owner stays null and the screen carries
            // on. A data set without an owner requests finish(), which only schedules closing, so
            // the rest of onCreate still runs.
            CyBGMDataSet dataSet = CyBGMDataSet.loadDataByHolder(getIntent().getStringExtra("holderId"));
            if (dataSet != null) {
                owner = dataSet.getOwner();
                if (owner == null) {
                    finish();
                }
            }
            from = getIntent().getStringExtra("from");
        } else {
            homeId = savedInstanceState.getString("homeId");
            owner = savedInstanceState.getParcelable("owner");
            from = savedInstanceState.getString("from");
        }
        // The fields are assigned before this call so initView, which copies them into each tab's
        // arguments, sees them if the base class invokes it during creation.
        super.onCreate(savedInstanceState);

        // Bind to the media player service
        playerCallback = createPlayerCallback();
        // Binding is asynchronous from this class's view: the wrapper only arrives later through
        // the callback's onServiceConnected.
        CyBGMMediaPlayerWrapper.bind(BGMActivity.this, playerCallback);
        // Register for bus events
        BusProvider.getInstance().register(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Uses the same three keys the restore branch of onCreate reads back.
        outState.putString("homeId", homeId);
        outState.putParcelable("owner", owner);
        outState.putString("from", from);

        super.onSaveInstanceState(outState);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_bgm;
    }

    @Override
    public String getToolbarTitle() {
        return null;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * No requests are made by this screen, so there is nothing to cancel.
     */
    @Override
    public void stopRequest() {
    }

    @Override
    public void initView() {
        mActionBar.setDisplayHomeAsUpEnabled(true);
        nickNameTxtView.setText(getString(R.string.bgm_title));


        // Title order must match fragment order, because tab position 0, 1 and 2 index both lists.
        List<String> titles = new ArrayList<String>(3);
        titles.add(getString(R.string.bgm_sub1_title));
        titles.add(getString(R.string.bgm_sub2_title));
        titles.add(getString(R.string.bgm_sub3_title));
        bgmTabLayout.addTab(bgmTabLayout.newTab().setText(titles.get(0)));
        bgmTabLayout.addTab(bgmTabLayout.newTab().setText(titles.get(1)));
        bgmTabLayout.addTab(bgmTabLayout.newTab().setText(titles.get(2)));

        List<Fragment> fragments = new ArrayList<>();
        // Types run 1 to 3, so page position p gets type p + 1. For example, the second tab
        // (position 1) gets type 2.
        for (int tab = 1; tab < 4; tab++) {
            Bundle bundle = new Bundle();
            bundle.putString("homeId", homeId);
            bundle.putInt("type", tab);
            bundle.putParcelable("owner", owner);
            bundle.putString("from", from);
            fragments.add(BGMMainFragment.newInstance(bundle));
        }

        TabFragmentAdapter adapter = new TabFragmentAdapter(getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(adapter);
        // With three pages, a limit of 2 on each side keeps every page alive whichever one is
        // current, so lists are not rebuilt when switching tabs.
        viewPager.setOffscreenPageLimit(2);
        bgmTabLayout.setupWithViewPager(viewPager);
        bgmTabLayout.setTabsFromPagerAdapter(adapter);
        // Each selection broadcasts the list type now shown (0 Normal, 1 Artist, 2 Album) before
        // this listener moves the pager to the same position itself.
        bgmTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                switch (tab.getPosition()) {
                    case 0:
                        BusProvider.getInstance().post(new BGMListEvent(BGMListAdapter.LIST_TYPE.Normal, false));
                        break;
                    case 1:
                        BusProvider.getInstance().post(new BGMListEvent(BGMListAdapter.LIST_TYPE.Artist, false));
                        break;
                    case 2:
                        BusProvider.getInstance().post(new BGMListEvent(BGMListAdapter.LIST_TYPE.Album, false));
                        break;
                }
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        // The toolbar's up arrow simply closes this screen.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Unregistering matches the unconditional register in onCreate. Unbinding only happens
        // when a player wrapper was actually connected.
        super.onDestroy();
        // Unregister from bus events
        BusProvider.getInstance().unregister(BGMActivity.this);
        // Unbind from the media player service
        if (playerWrapper != null) {
            playerWrapper.unbind(playerCallback);
        }
    }

    @Subscribe
    public void onAddBgmItemReceived(final BGMItemAddEvent event) {
        // Any non-null add event closes the screen, for example after BGMArtistAlbumActivity posts
        // the songs chosen there.
        if (event == null) return;
        finish();
    }


    private void openAutoPlay() {
        // Does nothing until the service has connected. Otherwise it opens auto play with the
        // player's current data, this home and FROM as origin.
        if (!autoPlayPending && playerWrapper != null) {
            NavigationUtil.goToBGMAutoPlay(mContext, playerWrapper.getBGMData(), homeId, true, FROM, false);
        }
    }

    /**
     * Handles menu item clicks.
     */
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_player:
                openAutoPlay();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * True only when a player is connected and reports at least one playlist item. An exception
     * from the wrapper is logged and treated as an empty playlist.
     */
    public boolean isPlayList() {
        int playListItemCount = 0;
        if (playerWrapper != null) {
            try {
                playListItemCount = playerWrapper.getPlayListItemCount();
            } catch (Exception e) {
                Timber.w("isPlayList(): " + e.getMessage());
            }
        }
        return playListItemCount > 0 ? true : false;
    }

    private CyBGMMediaPlayerWrapper.ApiCallback createPlayerCallback() {

        // Only connection and disconnection are used, to keep playerWrapper current. All playback
        // notifications are ignored here.
        return new CyBGMMediaPlayerWrapper.ApiCallback() {

            @Override
            public void onServiceConnected(CyBGMMediaPlayerWrapper player) {
                playerWrapper = player;
            }

            @Override
            public void onServiceDisconnected() {
                playerWrapper = null;
            }

            @Override
            public void updatePlayer(int index) {
            }

            @Override
            public void preparePlayer(int index) {
            }

            @Override
            public void preparedPlayer(int index) {
            }

            @Override
            public void completePlay() {
            }

            @Override
            public void onChangedRepeatMode(int repeatmode) {
            }

            @Override
            public void onChangedShuffleMode(boolean isShuffleOn) {
            }

            @Override
            public void updateCurrentPosition(int currentPos, int duration) {
            }

            @Override
            public void errorPlayer() {
            }

        };

    }



}
