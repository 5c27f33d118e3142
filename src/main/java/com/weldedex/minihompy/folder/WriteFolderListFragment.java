/*
 * Lets the user pick a folder in a three-level hierarchy fetched for the current home. Once the
 * activity is created, loadFolders requests the first-level list. Its callback picks a first-level
 * folder (the preset one or the first), parses that folder's child JSON into the second-level
 * list, picks a second-level folder and fills the RecyclerView with that folder's non-group
 * children through showSecondFolders. Tapping either menu row opens a FolderSelectDialogFragment
 * and records in selectedMenu which row did so. selectFrag applies SelectedFolder bus events to
 * that level. The chosen ids and names live in package-private fields that
 * WriteFolderSelectActivity reads.
 */
package com.weldedex.minihompy.folder;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.allerio.apps.popcorn.auth.ApiType;
import com.pelridor.minihompy.R;
import com.common.BusProvider;
import com.common.Defines;
import com.common.network.HttpUtil;
import com.common.network.RestCallback;
import com.weldedex.lib.util.StringUtils;
import com.weldedex.minihompy.folder.convert.FolderListNewConverter;
import com.weldedex.minihompy.folder.data.FolderListData3;
import com.weldedex.minihompy.folder.event.SelectedFolder;
import com.weldedex.minihompy.home.MinihompyFolderContainerFragment;
import com.weldedex.minihompy.user.UserManager;
import com.weldedex.minihompy9.common.base.BaseFragment;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WriteFolderListFragment extends BaseFragment {

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.blankTxtView)
    TextView blankTxtView;

    @BindView(R.id.iconImgView)
    ImageView iconImgView;

    @BindView(R.id.folderNameTxtView)
    TextView folderNameTxtView;

    @BindView(R.id.firstMenuRlayout)
    RelativeLayout firstMenuRlayout;

    @BindView(R.id.secondIconImgView)
    ImageView secondIconImgView;

    @BindView(R.id.secondFolderNameTxtView)
    TextView secondFolderNameTxtView;

    @BindView(R.id.secondMenuRlayout)
    RelativeLayout secondMenuRlayout;

    @BindView(R.id.emptyTxtView)
    TextView emptyTxtView;

    @BindView(R.id.emptyLayout)
    LinearLayout emptyLayout;

    private Unbinder unbinder;
    LinearLayoutManager layoutManager;

    /**
     * Current first-level selection, package-private because WriteFolderSelectActivity reads it
     * when opening the create dialog; null until the folder list loads.
     */
    String folderId;
    String folderName;
    /**
     * Current second-level selection, also read by the activity; selectFrag sets the id to null
     * when the chosen first-level folder has no children.
     */
    String secondFolderId;
    String secondFolderName;

    private WriteFolderSelectActivity activity;
    private RestCallback<List<FolderListData3>> folderCallback;

    /**
     * Parsed lists behind the two menu rows; selectFrag uses item.position as an index into
     * secondLevelFolders, so its order must match the dialog list built in onClick.
     */
    private List<FolderListData3> firstLevelFolders;
    private List<FolderListData3> secondLevelFolders;

    /**
     * Which row opened the latest dialog: 1 for the first-level row, 2 for the second; selectFrag
     * switches on it.
     */
    int selectedMenu = 1;

    /**
     * Preset selection from the arguments, turned into empty strings so the equals checks in
     * updateFolderViews never see null.
     */
    private String initialFolderName;
    private String initialFolderId;
    private String parentFolderId;

    /**
     * The third argument is stored under "parentFolderId", the key onActivityCreated reads to
     * preselect the second-level folder, so the keys here and there must stay in step.
     */
    public static WriteFolderListFragment newInstance(String folderName, String folderId, String secondFolderId) {
        Bundle args = new Bundle();
        args.putString("flatFormFolderName", folderName);
        args.putString("flatFormFolderId", folderId);
        args.putString("parentFolderId", secondFolderId);
        WriteFolderListFragment fragment = new WriteFolderListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_list_folder, container, false);
        // Binding must come before initRecyclerView, which uses the bound recyclerView.
        unbinder = ButterKnife.bind(this, root);

        initRecyclerView();
        return root;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cast means only WriteFolderSelectActivity can host this fragment; any other host
        // throws ClassCastException.
        activity = (WriteFolderSelectActivity) getActivity();
        Bundle args = getArguments();

        initialFolderName = StringUtils.nullStrToEmpty(args.getString("flatFormFolderName"));
        initialFolderId = StringUtils.nullStrToEmpty(args.getString("flatFormFolderId"));
        parentFolderId = StringUtils.nullStrToEmpty(args.getString("parentFolderId"));

        // Loading starts here and not in onCreateView because the callback and
        // UserManager.getHomeId need activity, which is only set above.
        loadFolders(null);
    }

    private void initRecyclerView() {
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();

        // Dropping the list makes onClick return early for the first row, and the callback is
        // flagged canceled because the views it would update are now unbound.
        firstLevelFolders = null;
        cancelRequest();
    }

    private void cancelRequest() {
        if (folderCallback != null)
            folderCallback.setIsCanceled(true);
    }

    private void loadFolders(String requestFolderId) {
        MinihompyFolderContainerFragment fragment = (MinihompyFolderContainerFragment) getParentFragment();
        // Kept in a field so cancelRequest can flag it when the view is destroyed.
        folderCallback = new RestCallback<List<FolderListData3>>(activity) {
            @Override
            public void onSuccess(List<FolderListData3> datas) {
                updateFolderViews(datas);
            }

            public void updateFolderViews(List<FolderListData3> datas) {
                // With no folders at all, only the empty layout is shown and the method returns
                // before any selection is made.
                if (datas == null || datas.size() <= 0) {
                    recyclerView.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.VISIBLE);
                    return;
                }

                secondMenuRlayout.setVisibility(View.VISIBLE);
                WriteFolderListFragment.this.activity.homeAddBgRlayout.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);

                // Stored before the selection so that onClick and selectFrag can later offer and
                // look up these folders.
                firstLevelFolders = datas;
                FolderListData3 firstFolder = null;

                // A preset first-level name means the preset id is looked up. If the id is not in
                // the list, the first folder is used instead.
                if (!"".equals(initialFolderName)) {
                    firstFolder = findFolderById(firstLevelFolders, initialFolderId);
                    folderName = initialFolderName;
                    folderId = initialFolderId;
                }
                if (firstFolder == null) {
                    firstFolder = firstLevelFolders.get(0);
                    folderName = firstFolder.name;
                    folderId = firstFolder.identity;
                }

                folderNameTxtView.setText(folderName);
                int divide = firstFolder.icon;
                Defines.setFolderIcon(iconImgView, divide);

                // The chosen first-level folder's children become the second-level list;
                // parseFolderList returns null for an empty or unparsable string.
                secondLevelFolders = parseFolderList(firstFolder.childFolderListStr);

                // With no second level, the activity's add row is hidden, so a folder can only be
                // created while a second-level folder is selected.
                if (secondLevelFolders == null || secondLevelFolders.size() <= 0) {
                    secondMenuRlayout.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.VISIBLE);
                    WriteFolderListFragment.this.activity.homeAddBgRlayout.setVisibility(View.GONE);
                } else {
                    FolderListData3 secondFolderDatas = null;
                    // The loop assigns each element before comparing it, so when no identity
                    // matches parentFolderId the last folder stays selected; for three folders
                    // with no match, index 2 is used.
                    if (!"".equals(parentFolderId)) {
                        int secondFolderCount = secondLevelFolders.size();
                        for (int i = 0; i < secondFolderCount; i++) {
                            secondFolderDatas = secondLevelFolders.get(i);
                            if (parentFolderId.equals(secondFolderDatas.identity))
                                break;
                        }
                    } else {
                        secondFolderDatas = secondLevelFolders.get(0);
                    }
                    secondFolderName = secondFolderDatas.name;
                    secondFolderId = StringUtils.nullStrToEmpty(secondFolderDatas.identity);

                    secondFolderNameTxtView.setText(secondFolderName);
                    int secondDivide = secondFolderDatas.icon;
                    // Icon numbers are 1-based indexes into Defines.imageRids, and 0 falls back to
                    // the first image: icon 3 shows imageRids[2], and icon 0 shows imageRids[0].
                    if (secondDivide == 0) {
                        secondFolderNameTxtView.setText(secondFolderName);
                        secondIconImgView.setImageResource(com.common.Defines.imageRids[0]);
                    } else {
                        secondFolderNameTxtView.setText(secondFolderName);
                        secondIconImgView.setImageResource(com.common.Defines.imageRids[secondDivide - 1]);
                    }
                    JSONArray subFolderList = null;
                    try {
                        // A second-level folder's childFolderListStr comes from parseFolderList,
                        // so it is either the child array's text or "[]".
                        subFolderList = new JSONArray(secondFolderDatas.childFolderListStr);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // The chosen second-level folder becomes the parent recorded on each
                    // third-level row.
                    showSecondFolders(subFolderList, secondFolderName, secondFolderId);
                }
            }
        };

        // The list is requested for the home id that UserManager returns for this activity; the
        // result arrives through folderCallback.
        String homeId = UserManager.getHomeId(activity);
        FolderListNewConverter converter = new FolderListNewConverter(null);
        HttpUtil.getHttpInstance(ApiType.openApi, converter).getListMinihompyFolder3(homeId, null, folderCallback);
    }

    /**
     * Linear search by identity that returns the first match, or null when none matches; folderId
     * must not be null, since equals is called on it.
     */
    private FolderListData3 findFolderById(List<FolderListData3> folders, String folderId) {
        for (FolderListData3 folder : folders) {
            if (folderId.equals(folder.identity))
                return folder;
        }

        return null;
    }


    /**
     * Turns a JSON array text into folder entries. Invalid JSON is logged and, like an empty
     * array, yields null rather than an empty list, so callers check both null and size.
     */
    private List<FolderListData3> parseFolderList(String folderDatasStr) {
        JSONArray jsonArray = null;
        try {
            jsonArray = new JSONArray(folderDatasStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        List<FolderListData3> folders = null;


        if (jsonArray != null && jsonArray.length() > 0) {
            int size = jsonArray.length();
            if (size > 0) {
                folders = new ArrayList<FolderListData3>(size);
                for (int i = 0; i < size; i++) {
                    JSONObject jsonObj = jsonArray.optJSONObject(i);
                    FolderListData3 data = new FolderListData3();
                    // Missing keys fall back to the opt defaults: 0 for numbers and an empty
                    // string for text.
                    data.auth = jsonObj.optInt("auth");
                    data.icon = jsonObj.optInt("icon");
                    data.boardType = jsonObj.optString("boardType");
                    data.identity = jsonObj.optString("identity");
                    data.name = jsonObj.optString("name");

                    // An element without a "childFolderList" array is stored as an empty array.
                    JSONArray childList = jsonObj.optJSONArray("childFolderList");
                    data.childFolderListStr  = childList != null ? childList.toString() : "[]";
                    data.postCount = jsonObj.optInt("postCount");
                    data.homeId = jsonObj.optString("homeId");
                    data.icon = jsonObj.optInt("icon");
                    folders.add(data);
                }
            }
        }

        return folders;
    }

    /**
     * Builds the third-level rows from the selected second-level folder's child array and replaces
     * the adapter. Entries whose isGroup is true are left out, so an array of four entries with
     * one group shows three rows. Each kept row records the current first-level selection and the
     * given second-level parent, so it carries its full path.
     */
    private void showSecondFolders(JSONArray folderList, String parentName, String parentId) {
        int size = folderList.length();
        List<FolderListData3> datas = new ArrayList<FolderListData3>(size);
        for (int i = 0; i < size; i++) {
            JSONObject jsonObj = folderList.optJSONObject(i);
            FolderListData3 data = new FolderListData3();
            data.icon = jsonObj.optInt("icon");
            data.identity = jsonObj.optString("identity");
            data.name = jsonObj.optString("name");
            data.isGroup = jsonObj.optBoolean("isGroup");

            if (!data.isGroup) {
                data.auth = jsonObj.optInt("auth");
                data.postCount = jsonObj.optInt("postCount");
                data.icon = jsonObj.optInt("icon");
                // Here folderName and folderId are the fields, that is, the first-level selection.
                data.flatFormFolderName = folderName;
                data.flatFormFolderId = folderId;
                data.parentFolderName = parentName;
                data.parentFolderId = parentId;
                datas.add(data);
            }
        }

        FolderListAdapter adapter = new FolderListAdapter(activity, datas);
        recyclerView.setAdapter(adapter);
    }

    @OnClick({R.id.firstMenuRlayout, R.id.secondMenuRlayout})
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.firstMenuRlayout) {

            // Null-safe copy, since folderId stays null until the first load succeeds.
            String folder_Id = StringUtils.nullStrToEmpty(folderId);
            if (firstLevelFolders == null || firstLevelFolders.size() <= 0)
                return;

            ArrayList<FolderSelectDialogFragment.FolderInfo> folderInfos = null;

            int size = firstLevelFolders.size();
            for (int i = 0; i < size; i++) {
                if (i == 0)
                    folderInfos = new ArrayList<FolderSelectDialogFragment.FolderInfo>();

                FolderSelectDialogFragment.FolderInfo info = new FolderSelectDialogFragment.FolderInfo();
                FolderListData3 data = firstLevelFolders.get(i);
                info.setFolderId(data.identity);
                info.setFolderName(data.name);
                info.setIcon(data.icon);
                if (folder_Id.equals(data.identity))
                    info.setChecked(true);
                else
                    info.setChecked(false);

                folderInfos.add(info);
            }

            FolderSelectDialogFragment dialog = FolderSelectDialogFragment.newInstance(folderInfos, "Home");
            dialog.show(getFragmentManager(), "");
            // Set after show(); selectFrag reads it when the selection event arrives.
            selectedMenu = 1;

        } else {
            // Returning here also avoids calling equals on secondFolderId, which selectFrag may
            // have set to null.
            if (secondLevelFolders == null || secondLevelFolders.size() <= 0)
                return;

            ArrayList<FolderSelectDialogFragment.FolderInfo> folderInfos = null;

            int size = secondLevelFolders.size();
            for (int i = 0; i < size; i++) {
                FolderListData3 data = secondLevelFolders.get(i);

                if (i == 0)
                    folderInfos = new ArrayList<FolderSelectDialogFragment.FolderInfo>();
                FolderSelectDialogFragment.FolderInfo info = new FolderSelectDialogFragment.FolderInfo();
                info.setFolderId(data.identity);
                info.setFolderName(data.name);
                info.setIcon(data.icon);
                // selectFrag treats the picked position as an index into secondLevelFolders, so
                // entries must stay in that order.
                if (secondFolderId.equals(data.identity))
                    info.setChecked(true);
                else
                    info.setChecked(false);
                folderInfos.add(info);
            }

            FolderSelectDialogFragment dialog = FolderSelectDialogFragment.newInstance(folderInfos, folderNameTxtView.getText().toString());
            dialog.show(getFragmentManager(), "");

            selectedMenu = 2;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered only between onResume and onPause, so SelectedFolder events posted while the
        // fragment is paused are not received.
        BusProvider.getInstance().register(this);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
        BusProvider.getInstance().unregister(this);
    }

    @Subscribe
    public void selectFrag(SelectedFolder item) {
        String folderId = item.key;
        String folderName = item.value;
        int divide = item.icon;
        int listPosition = item.position;

        switch (selectedMenu) {
            case 1:

                folderNameTxtView.setText(folderName);
                Defines.setFolderIcon(iconImgView, divide);
                this.folderId = folderId;
                this.folderName = folderName;

                //second folders
                FolderListData3 firstFolderData = findFolderById(firstLevelFolders, folderId);

                secondLevelFolders = parseFolderList(firstFolderData.childFolderListStr);

                if (secondLevelFolders == null || secondLevelFolders.size() <= 0) {
                    secondMenuRlayout.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.VISIBLE);
                    activity.homeAddBgRlayout.setVisibility(View.GONE);
                    // The second-level selection is cleared and an adapter over a null list
                    // replaces the old one, so no rows from the previous folder remain.
                    secondFolderNameTxtView.setText("");
                    secondFolderId = null;
                    secondIconImgView.setImageDrawable(null);
                    FolderListAdapter adapter = new FolderListAdapter(activity, null);
                    recyclerView.setAdapter(adapter);
                } else {
                    secondMenuRlayout.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.VISIBLE);
                    emptyLayout.setVisibility(View.GONE);
                    activity.homeAddBgRlayout.setVisibility(View.VISIBLE);

                    // A newly picked first-level folder always starts at its first second-level
                    // folder; parentFolderId is not consulted here.
                    FolderListData3 secondFolderData = secondLevelFolders.get(0);

                    secondFolderNameTxtView.setText(secondFolderData.name);
                    this.secondFolderId = StringUtils.nullStrToEmpty(secondFolderData.identity);
                    this.secondFolderName = StringUtils.nullStrToEmpty(secondFolderData.name);

                    JSONArray subFolderList = null;
                    try {
                        subFolderList = new JSONArray(secondFolderData.childFolderListStr);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // Passes the fields, which now hold the new second-level selection, as the
                    // rows' parent.
                    showSecondFolders(subFolderList, this.secondFolderName, this.secondFolderId);
                }

                break;

            case 2:
                secondFolderNameTxtView.setText(folderName);
                // Same 1-based icon rule as in updateFolderViews.
                if (divide == 0) {
                    secondFolderNameTxtView.setText(folderName);
                    secondIconImgView.setImageResource(Defines.imageRids[0]);
                } else {
                    secondFolderNameTxtView.setText(folderName);
                    secondIconImgView.setImageResource(com.common.Defines.imageRids[divide - 1]);
                }
                this.secondFolderId = folderId;
                this.secondFolderName = folderName;

                if (secondLevelFolders != null && secondLevelFolders.size() > 0) {
                    // listPosition indexes secondLevelFolders in the order onClick built the
                    // dialog list. Here folderName and folderId are the locals, so the picked
                    // second-level folder becomes the parent of the listed rows.
                    FolderListData3 data = secondLevelFolders.get(listPosition);
                    JSONArray subFolderList = null;
                    try {
                        subFolderList = new JSONArray(data.childFolderListStr);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    showSecondFolders(subFolderList, folderName, folderId);
                }
                break;
        }
    }
}
