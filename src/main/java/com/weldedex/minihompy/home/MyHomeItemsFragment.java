/*
 * Hosts the home's cover images in a ViewPager that it builds in code. The list comes from the
 * arguments in onCreate, or later from notifyDataSetChanged. The inner adapter reads the
 * fragment's images field on every call, so swapping that field and notifying is enough to change
 * the pages. Page changes go out on the event bus for any listener that shows the page number.
 */
package com.weldedex.minihompy.home;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.common.BusProvider;
import com.weldedex.minihompy.home.data.BackgroundImg;
import com.weldedex.minihompy.home.event.MyHomeItemChangeEvent;

import java.util.ArrayList;

/**
 * The home's cover images as swipeable pages (one MyHomeItemFragment per image). Each page
 * change posts a MyHomeItemChangeEvent with the 1-based page number.
 */
public class MyHomeItemsFragment extends Fragment {

    /**
     * The list starts empty, not null, so getCount works even when no arguments were given.
     */
    private ArrayList<BackgroundImg> images = new ArrayList<>();
    private ViewPager viewPager;
    private ItemsAdapter adapter;

    public static MyHomeItemsFragment newInstance(ArrayList<BackgroundImg> backgroundList) {
        MyHomeItemsFragment fragment = new MyHomeItemsFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList("backgroundList", backgroundList);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // A missing bundle or list keeps the empty default.
        if (args != null && args.getParcelableArrayList("backgroundList") != null) {
            ArrayList<BackgroundImg> list = args.getParcelableArrayList("backgroundList");
            images = list;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        viewPager = new ViewPager(inflater.getContext());
        // The pager needs an id because fragment page adapters place page fragments into their
        // container by view id.
        viewPager.setId(ViewCompat.generateViewId());
        adapter = new ItemsAdapter();
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The position is sent 1-based as a string. For example, the third page (position
                // 2) posts "3".
                BusProvider.getInstance().post(new MyHomeItemChangeEvent(String.valueOf(position + 1)));
            }
        });
        return viewPager;
    }

    /**
     * Shows a new list of cover images from the first page on.
     */
    public void notifyDataSetChanged(ArrayList<BackgroundImg> backgroundList) {
        // A null list becomes an empty one, so the pager shows no pages instead of failing.
        images = backgroundList != null ? backgroundList : new ArrayList<BackgroundImg>();
        // Before onCreateView there is no adapter or pager yet. The new list is kept and used when
        // the view is built.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            // Jumping without animation avoids scrolling through the old pages.
            viewPager.setCurrentItem(0, false);
        }
    }

    private class ItemsAdapter extends FragmentStatePagerAdapter {
        ItemsAdapter() {
            // The child fragment manager makes the page fragments belong to this fragment, so they
            // follow its lifecycle.
            super(getChildFragmentManager());
        }

        @Override
        public Fragment getItem(int position) {
            return MyHomeItemFragment.newInstance(images.get(position).image);
        }

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager drop and recreate every page on notify. Otherwise old
            // images could stay on pages whose position still exists.
            return POSITION_NONE;
        }
    }
}
