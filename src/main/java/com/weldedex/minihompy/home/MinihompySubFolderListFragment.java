/*
 * Lists the child folders of a tapped folder, parsed from the JSON string carried by the click
 * event that newInstance stores as a parcelable argument. onCreate restores the event, profile URL
 * and home name. onCreateView binds the views with ButterKnife and sets a linear layout manager,
 * and onActivityCreated casts the activity to HompyActivity before building the adapter. Each
 * folder also takes the flat-form and parent folder names from the event and the homeId of the
 * parent fragment. The fragment is registered on the shared bus only between onResume and onPause.
 */
package com.weldedex.minihompy.home;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.allerio.apps.popcorn.ui.hompy.HompyActivity;
import com.pelridor.minihompy.R;
import com.common.BusProvider;
import com.weldedex.minihompy.folder.data.FolderListData3;
import com.weldedex.minihompy.home.event.FolderItemClickEvent;
import com.weldedex.minihompy9.common.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 하위폴더 목록을 보여주는 Fragment
 *
 */

public class MinihompySubFolderListFragment extends BaseFragment {
    /**
     * Argument keys written by newInstance and read in onCreate.
     */
    public static final String ARG_EVENT = "ARG_EVENT";

    public static final String ARG_PROFILE_URL = "ARG_PROFILE_URL";
    public static final String ARG_HOME_NAME = "ARG_HOME_NAME";

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    private Unbinder unbinder;

    private LinearLayoutManager layoutManager;

    private FolderItemClickEvent event;

    private String profileUrl;
    private String homeName;

    private HompyActivity hompyActivity;

    private MinihompySubFolderListAdapter adapter;

    public static MinihompySubFolderListFragment newInstance(FolderItemClickEvent event, String profileUrl, String homeName) {
        MinihompySubFolderListFragment fragment = new MinihompySubFolderListFragment();

        Bundle args = new Bundle();
        args.putParcelable(ARG_EVENT, event);
        args.putString(ARG_PROFILE_URL, profileUrl);
        args.putString(ARG_HOME_NAME, homeName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            event = args.getParcelable(ARG_EVENT);
            profileUrl = args.getString(ARG_PROFILE_URL);
            homeName = args.getString(ARG_HOME_NAME);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        BusProvider.getInstance().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        BusProvider.getInstance().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_list_minihompy_subfolder, container, false);

        unbinder = ButterKnife.bind(this, rootView);

        setupRecyclerView();

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // hompyActivity must be set before loadChildFolders passes it to the adapter, and the cast
        // needs the host to be a HompyActivity.
        hompyActivity = (HompyActivity) getActivity();

        loadChildFolders();
    }

    private void setupRecyclerView() {
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
    }

    private void loadChildFolders() {
        String childFolderJsonStr = event.getChildFolderList();
        JSONArray childFoldersJsonArray = null;
        // Unparseable JSON is logged and treated as an empty array, so the adapter is still set,
        // with no folders.
        try {
            childFoldersJsonArray = new JSONArray(childFolderJsonStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        int folderCount = childFoldersJsonArray != null ? childFoldersJsonArray.length() : 0;
        List<FolderListData3> folders = new ArrayList<>(folderCount);

        // The cast needs this fragment to be nested in a MinihompyFolderContainerFragment, whose
        // homeId every folder copies.
        MinihompyFolderContainerFragment parentFragment = (MinihompyFolderContainerFragment) getParentFragment();

        for (int i = 0; i < folderCount; i++) {
            JSONObject jsonObj = childFoldersJsonArray.optJSONObject(i);

            FolderListData3 folderData = new FolderListData3();
            // Missing keys fall back to the opt defaults: 0 for numbers, an empty string for text
            // and false for isGroup.
            folderData.auth = jsonObj.optInt("auth");
            folderData.identity = jsonObj.optString("identity");
            folderData.name = jsonObj.optString("name");
            folderData.isGroup = jsonObj.optBoolean("isGroup");
            folderData.postCount = jsonObj.optInt("postCount");
            folderData.icon = jsonObj.optInt("icon");
            folderData.flatFormFolderName = event.getFlatFormFolderName();
            folderData.parentFolderName = event.getParentFolderName();
            folderData.homeId = parentFragment.homeId;
            folders.add(folderData);
        }

        adapter = new MinihompySubFolderListAdapter(hompyActivity, folders, profileUrl, homeName);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Releases the ButterKnife bindings made in onCreateView.
        unbinder.unbind();
    }

}
