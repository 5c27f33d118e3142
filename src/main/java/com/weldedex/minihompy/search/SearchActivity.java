/*
 * Reads the mode, the home id and the other extras in initView, then puts one fragment into
 * fragment_container. By default that fragment is the date search form; otherwise it is a
 * MinihompyTotalListFragment built from a MinihompyTotalParamData. The homeId field outlives
 * initView because receiveMoveResultPage builds the date-range list from it. The activity
 * registers with the Otto bus in onCreate and unregisters in onDestroy, and that is how the form's
 * MoveResultPage reaches it.
 */
package com.weldedex.minihompy.search;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.BusProvider;
import com.common.ui.activity.BaseToolBarActivity;
import com.pelridor.minihompy.R;
import com.squareup.otto.Subscribe;
import com.weldedex.lib.imageloader.ImageLoader;
import com.weldedex.lib.util.DataUtil;
import com.weldedex.minihompy.home.MinihompyTotalListFragment;
import com.weldedex.minihompy.home.data.MinihompyTotalParamData;
import com.weldedex.minihompy.search.event.MoveResultPage;

/**
 * Post lists of one home, picked by the "mode" extra: 4 the date search (SearchActivityFragment,
 * whose result range then replaces it with the posts of that range), 3 the posts of a tag, 5 the
 * posts of a folder and 7 editing the posts given as "minihompyTotalParamData". The toolbar shows
 * the owner's profile image ("profileUrl") and the home's or folder's name.
 */
public class SearchActivity extends BaseToolBarActivity {
    ImageView profileImageView;
    TextView nickNameTxtView;

    private String homeId;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_search;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering makes the @Subscribe method receive events; it is matched by the unregister
        // in onDestroy.
        BusProvider.getInstance().register(this);
    }

    @Override
    protected void initView() {
        profileImageView = (ImageView) findViewById(R.id.profileImageView);
        nickNameTxtView = (TextView) findViewById(R.id.nickNameTxtView);

        Intent intent = getIntent();
        // A missing mode defaults to SEARCH_MODE, which, like any unknown mode, goes to the
        // default branch.
        int mode = intent.getIntExtra("mode", MinihompyTotalParamData.SEARCH_MODE);
        homeId = intent.getStringExtra("homeId");

        String profileUrl = intent.getStringExtra("profileUrl");
        // With no profileUrl, nothing is loaded and the image view keeps what the layout gives it.
        if (!TextUtils.isEmpty(profileUrl)) {
            ImageLoader imageLoader = new ImageLoader(this, R.drawable.issue_icon, R.drawable.issue_icon);
            imageLoader.setIsRoundedImage(true);
            imageLoader.loadImage(DataUtil.getProfileThumbImageUrl(profileUrl), profileImageView);
        }

        Fragment fragment;
        MinihompyTotalParamData param = new MinihompyTotalParamData();
        param.homeId = homeId;
        param.mode = mode;
        switch (mode) {
            case MinihompyTotalParamData.TAG_MODE:
                param.tagname = intent.getStringExtra("tagName");
                // The title gets a leading '#', so the tag "travel" shows as "#travel".
                nickNameTxtView.setText("#" + param.tagname);
                fragment = MinihompyTotalListFragment.newInstance(param);
                break;
            case MinihompyTotalParamData.POST_MODE:
                param.folderid = intent.getStringExtra("folderId");
                param.folderName = intent.getStringExtra("folderName");
                param.flatFormFolderName = intent.getStringExtra("flatFormFolderName");
                param.parentFolderName = intent.getStringExtra("parentFolderName");
                nickNameTxtView.setText(param.folderName);
                fragment = MinihompyTotalListFragment.newInstance(param);
                break;
            case MinihompyTotalParamData.POST_EDIT_MODE:
                // A passed param replaces the fresh one entirely, including its homeId, which also
                // updates the field; without one, the fresh param with the intent's homeId is
                // used.
                MinihompyTotalParamData given = intent.getParcelableExtra("minihompyTotalParamData");
                if (given != null) {
                    param = given;
                    homeId = given.homeId;
                }
                // Set after the swap so that a passed param carrying another mode still opens in
                // edit mode.
                param.mode = MinihompyTotalParamData.POST_EDIT_MODE;
                nickNameTxtView.setText(R.string.edit_mode);
                fragment = MinihompyTotalListFragment.newInstance(param);
                break;
            default:
                // Also reached by unknown modes; the form fragment receives only the home id.
                nickNameTxtView.setText(intent.getStringExtra("homeName"));
                Bundle bundle = new Bundle();
                bundle.putString("homeId", homeId);
                fragment = SearchActivityFragment.newInstance(bundle);
                break;
        }
        // Replaced without adding to the back stack, so back from this first screen leaves the
        // activity.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
    }

    /**
     * The date range chosen in SearchActivityFragment: its posts replace the search form; back
     * returns to the form.
     */
    @Subscribe
    public void receiveMoveResultPage(MoveResultPage event) {
        MinihompyTotalParamData param = new MinihompyTotalParamData();
        param.homeId = homeId;
        // Uses SEARCH_MODE together with the start and end days carried by the event, for the home
        // kept from initView.
        param.mode = MinihompyTotalParamData.SEARCH_MODE;
        param.startdate = event.getStartDay();
        param.enddate = event.getEndDay();
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, MinihompyTotalListFragment.newInstance(param))
                .addToBackStack(null)
                .commit();
    }

    @Override
    protected void stopRequest() {
    }

    @Override
    protected String getToolbarTitle() {
        return null;
    }

    @Override
    public void onDestroy() {
        // Unregisters before super so that no further bus events are delivered to the activity.
        BusProvider.getInstance().unregister(this);
        super.onDestroy();
    }
}
