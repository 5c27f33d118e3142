/*
 * Full-screen pager of zoomable images. The URLs, a save-button flag, the starting index and
 * per-image width and height lists arrive as intent extras, and they are saved to and restored
 * from instance state under the same keys. Once loaded, the views are wired, each page becomes a
 * DetailImageFragment, and page changes update a position/total counter and the tracked index. The
 * save button requests storage permissions and, if they are granted, saves the image at the
 * tracked index with its matching width and height.
 */
package com.common.imagezoom;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelridor.minihompy.R;
import com.common.ui.view.JazzyViewPager;
import com.weldedex.minihompy.detail.DetailImageFragment;
import com.weldedex.minihompy.detail.DetailPhotoSaveTask;
import com.weldedex.minihompy9.common.base.BaseActivity;

import java.util.ArrayList;

public class ImageZoomActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

    private JazzyViewPager pager;
    private TextView countText;
    private ImagePagerAdapter pagerAdapter;

    private ImageView downloadButton;

    private ArrayList<String> imageUrls;

    private ArrayList<Integer> widthList;
    private ArrayList<Integer> heightList;
    private boolean download;
    private int index = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detail_image_zoom);
        // Saved state takes priority over the intent, so after recreation index is the page last
        // shown, not the one first requested.
        if (savedInstanceState != null) {
            imageUrls = savedInstanceState.getStringArrayList("image_url_list");
            download = savedInstanceState.getBoolean("download", false);
            index = savedInstanceState.getInt("index", 0);
            widthList = savedInstanceState.getIntegerArrayList("width_list");
            heightList = savedInstanceState.getIntegerArrayList("height_list");
        } else {
            Intent intent = getIntent();
            imageUrls = intent.getStringArrayListExtra("image_url_list");
            download = intent.getBooleanExtra("download", false);
            index = intent.getIntExtra("index", 0);
            widthList = intent.getIntegerArrayListExtra("width_list");
            heightList = intent.getIntegerArrayListExtra("height_list");
        }
        // An empty URL list returns before any view is wired, so pager stays null, which onDestroy
        // checks for.
        if (imageUrls.size() == 0) {
            return;
        }

        permissionHelper();
    }

    private void permissionHelper() {
        countText = (TextView) findViewById(R.id.imageCount);
        // The counter starts as 1/total, e.g. 1/5 for five images.
        countText.setText("1/" + imageUrls.size());

        pagerAdapter = new ImagePagerAdapter(getSupportFragmentManager(), imageUrls);
        pager = ((JazzyViewPager) findViewById(R.id.imagePager));
        pager.setPageMargin(10);
        pager.setTransitionEffect(JazzyViewPager.TransitionEffect.Standard);
        pager.addOnPageChangeListener(this);
        // Keeps up to four pages on each side of the current one alive.
        pager.setOffscreenPageLimit(4);
        pager.setAdapter(pagerAdapter);
        pager.setCurrentItem(index);

        findViewById(R.id.closeImage).setOnClickListener(this::onCloseClicked);
        downloadButton = (ImageView) findViewById(R.id.download);
        // Without the download flag, the save button is hidden and gets no click handler.
        if (download) {
            downloadButton.setVisibility(View.VISIBLE);
            downloadButton.setOnClickListener(this);
        } else {
            downloadButton.setVisibility(View.GONE);
        }
    }

    private void onCloseClicked(View v) {
        finish();
    }

    @Override
    public void onDestroy() {
        if (pager != null) {
            // Detaches this activity from the pager so that no page callbacks arrive after
            // destruction.
            pager.removeOnPageChangeListener(this);
        }
        super.onDestroy();
    }


    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int arg0) {
        // Example: selecting position 2 of 5 shows 3/5; index is stored so that saving and state
        // restore use the visible page.
        countText.setText((arg0 + 1) + "/" + imageUrls.size());
        this.index = arg0;
    }

    class ImagePagerAdapter extends FragmentStatePagerAdapter {
        private ArrayList<String> imageUrls;

        ImagePagerAdapter(FragmentManager fm, ArrayList<String> imageUrls) {
            super(fm);
            this.imageUrls = imageUrls;
        }

        @Override
        public Fragment getItem(int position) {
            try {
                DetailImageFragment f = DetailImageFragment.create(imageUrls.get(position));
                // Each created fragment is recorded with the pager for its position; any exception
                // yields a null fragment.
                pager.setObjectForPosition(f, position);
                return f;
            } catch (Exception e) {
                return null;
            }

        }

        @Override
        public int getCount() {
            return imageUrls.size();
        }
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putStringArrayList("image_url_list", imageUrls);
        outState.putBoolean("download", download);
        outState.putInt("index", index);
        outState.putIntegerArrayList("width_list", widthList);
        outState.putIntegerArrayList("height_list", heightList);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.download:
                // Permissions are requested first, and the result goes to saveImageIfPermitted,
                // which does nothing when they are denied.
                bind(permissionRequests(0, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)).subscribe(granted -> saveImageIfPermitted(granted));
                break;
        }
    }

    private void saveImageIfPermitted(Boolean granted) throws Exception {
        if (!granted)
            return;
        String url = null;
        int width = 0;
        int height = 0;
        // Saving needs the index to fall inside all three lists; e.g. with three URLs but only two
        // widths, index 2 returns with nothing saved.
        if (imageUrls != null && index < imageUrls.size()) {
            url = imageUrls.get(index);
        } else {
            return;
        }

        if (widthList != null && index < widthList.size()) {
            width = widthList.get(index);
        } else {
            return;
        }

        if (heightList != null && index < heightList.size()) {
            height = heightList.get(index);
        } else {
            return;
        }
        // Runs the save task with the URL and the stored dimensions of the current image.
        new DetailPhotoSaveTask(this, url, width, height).execute();
    }
}
