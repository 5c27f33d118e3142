/*
 * Hosts WriteFolderListFragment for choosing a write folder and returns the pick to the caller.
 * onCreate passes the preset folder extras to a new fragment. The add row opens a
 * FolderCreateDialogFragment for the fragment's current first- and second-level selection. A
 * FolderListSelectedItem bus event ends the activity with the chosen ids and names as its result.
 */
package com.weldedex.minihompy.folder;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.pelridor.minihompy.R;
import com.common.BusProvider;
import com.common.ui.activity.BaseToolBarActivity;
import com.weldedex.minihompy.folder.event.FolderListSelectedItem;
import com.squareup.otto.Subscribe;

public class WriteFolderSelectActivity extends BaseToolBarActivity {
    /**
     * Package-private because the fragment shows this row only while a second-level folder is
     * selected.
     */
    @BindView(R.id.homeAddBgRlayout)
    RelativeLayout homeAddBgRlayout;

    private FragmentManager fragmentManager;
    private WriteFolderListFragment folderFragment;
    /**
     * Tag under which the fragment is added and later found again after recreation.
     */
    public static final String TAG_SEARCH = "TAG_SEARCH";
    /**
     * Result code passed to setResult; it differs from RESULT_OK (-1), so a caller must check for
     * 200.
     */
    public static final int RESULT_COMPLETE = 200;

    private String homeId;

    private String flatFormFolderName;
    private String flatFormFolderId;
    private String parentFolderId;

    @Override
    public void initView() {
        fragmentManager = getSupportFragmentManager();
    }

    @Override
    public String getToolbarTitle() {
        return null;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_write_select_folder;
    }

    @Override
    public void stopRequest() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragmentManager = getSupportFragmentManager();

        Intent intent = getIntent();
        homeId = intent.getStringExtra("homeId");

        // On recreation the system restores the fragment, so a new one is added only on first
        // creation. Otherwise the restored fragment is looked up by its tag.
        if (savedInstanceState == null)
        {
            parentFolderId = intent.getStringExtra("parentFolderId");
            flatFormFolderName = intent.getStringExtra("flatFormFolderName");
            flatFormFolderId = intent.getStringExtra("flatFormFolderId");

            folderFragment = WriteFolderListFragment.newInstance(flatFormFolderName, flatFormFolderId, parentFolderId);
            fragmentManager.beginTransaction().add(R.id.container, folderFragment, TAG_SEARCH).commit();
            // Runs the commit now, so folderFragment is attached before onCreate returns.
            fragmentManager.executePendingTransactions();
        }
        else
        {
            folderFragment = (WriteFolderListFragment) fragmentManager.findFragmentByTag(TAG_SEARCH);
        }

    }

    @OnClick(R.id.homeAddBgRlayout)
    public void onTestTextView() {
        // Reads the fragment's package-private fields directly; they hold the latest selection, or
        // null before the list loads.
        final String secondFolderId = folderFragment.secondFolderId;
        final String secondFolderName = folderFragment.secondFolderName;
        String firstFolderName = folderFragment.folderName;
        String firstFolderId = folderFragment.folderId;

        FolderCreateDialogFragment dialog = FolderCreateDialogFragment.newInstance(firstFolderName, firstFolderId, secondFolderName, secondFolderId);
        dialog.show(getSupportFragmentManager(), "");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered only while resumed, the same way the fragment registers.
        BusProvider.getInstance().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        BusProvider.getInstance().unregister(this);
    }

    @Subscribe
    public void folderSelectItem(FolderListSelectedItem item){
        String id = item.id;
        String folderName = item.folderName;
        String flatFormFolderName = item.flatFormFolderName;
        String parentFolderName = item.parentFolderName;
        String flatFormFolderId = item.flatFormFolderId;
        String parentFolderId = item.parentFolderId;

        Intent intent = getIntent();
        intent.putExtra("id", id);
        intent.putExtra("folderName", folderName);
        intent.putExtra("flatFormFolderName", flatFormFolderName);
        intent.putExtra("flatFormFolderId", flatFormFolderId);
        intent.putExtra("parentFolderName", parentFolderName);
        intent.putExtra("parentFolderId", parentFolderId);

        setResult(RESULT_COMPLETE, intent);
        finish();
    }
}
