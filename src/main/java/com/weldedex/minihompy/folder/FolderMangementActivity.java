/*
 * Shows a list of folders loaded once from the server and drives it from bus events:
 * SelectedItemFolder swaps in child folders parsed from the event's JSON, CloseFlagment or back
 * restores the kept first level, and HomeAddFolder ends the screen with the picked folder as its
 * result. Bus registration and the pending load are bound to onCreate and onDestroy, and level
 * records which list is showing.
 */
package com.weldedex.minihompy.folder;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.allerio.apps.popcorn.auth.ApiType;
import com.common.BusProvider;
import com.common.network.HttpUtil;
import com.common.network.RestCallback;
import com.pelridor.minihompy.R;
import com.squareup.otto.Subscribe;
import com.weldedex.minihompy.folder.convert.FolderListNewConverter;
import com.weldedex.minihompy.folder.data.FolderListData3;
import com.weldedex.minihompy.folder.event.HomeAddFolder;
import com.weldedex.minihompy.folder.event.SelectedItemFolder;
import com.weldedex.minihompy.home.event.CloseFlagment;
import com.weldedex.minihompy.user.UserManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's folders, to pick one: "selectPosition" (999 when posts are moved, or the slot being
 * filled) comes back with the picked folder as folderId, folderName, folderIcon and level. A
 * folder with child folders opens them (level 2); back or the header returns to level 1.
 */
public class FolderMangementActivity extends AppCompatActivity {

    private RecyclerView recyclerView;
    /**
     * Read from the starting intent and returned unchanged with the result, so the caller knows
     * which slot was filled; -1 when absent.
     */
    private int selectPosition;
    private int level = 1;
    /**
     * Kept so going back from level 2 redraws the first list without loading again; null until the
     * load succeeds.
     */
    private List<FolderListData3> firstLevel;
    private RestCallback<List<FolderListData3>> folderCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_folder_management);
        selectPosition = getIntent().getIntExtra("selectPosition", -1);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        BusProvider.getInstance().register(this);
        loadFolders();
    }

    /**
     * Level of the list on screen (1 the home's folders, 2 the child folders of one), given to
     * the folder edit screen.
     */
    public int getFolderType() {
        return level;
    }

    private void loadFolders() {
        // Kept in a field so onDestroy can cancel it; a null result shows an empty list.
        folderCallback = new RestCallback<List<FolderListData3>>(this) {
            @Override
            public void onSuccess(List<FolderListData3> result) {
                firstLevel = result != null ? result : new ArrayList<FolderListData3>();
                showFolders(firstLevel, 1);
            }
        };
        HttpUtil.getHttpInstance(ApiType.openApi, new FolderListNewConverter(null))
                .getListMinihompyFolder3(UserManager.getHomeId(this), null, folderCallback);
    }

    private void showFolders(List<FolderListData3> folders, int level) {
        this.level = level;
        // Each switch builds a fresh adapter from the given list; level also goes to the adapter,
        // with a flag that is true only on level 2.
        recyclerView.setAdapter(new FolderManageListAdapter(this, folders, false, selectPosition, level == 2, level));
    }

    @Subscribe
    public void openChildFolders(SelectedItemFolder event) {
        List<FolderListData3> children = new ArrayList<>();
        try {
            // childFolderList is a JSON array string; missing fields get the opt defaults ("" for
            // text, 0, false), and every child is tagged with the parent's name.
            JSONArray array = new JSONArray(event.childFolderList);
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.optJSONObject(i);
                if (object == null) {
                    continue;
                }
                FolderListData3 folder = new FolderListData3();
                folder.identity = object.optString("identity");
                folder.name = object.optString("name");
                folder.icon = object.optInt("icon");
                folder.auth = object.optInt("auth");
                folder.postCount = object.optInt("postCount");
                folder.isGroup = object.optBoolean("isGroup");
                folder.homeId = object.optString("homeId");
                folder.parentFolderName = event.parentName;
                children.add(folder);
            }
        } catch (JSONException | NullPointerException e) {
            children.clear();
        }
        if (!children.isEmpty()) {
            showFolders(children, 2);
        }
    }

    @Subscribe
    public void backToFirstLevel(CloseFlagment event) {
        // Acts only on level 2 and once the first level has loaded; otherwise the event is
        // ignored.
        if (level == 2 && firstLevel != null) {
            showFolders(firstLevel, 1);
        }
    }

    @Subscribe
    public void pickFolder(HomeAddFolder event) {
        Intent data = new Intent();
        data.putExtra("folderId", event.identity);
        data.putExtra("folderName", event.folderName);
        data.putExtra("folderIcon", event.icon);
        data.putExtra("selectPosition", selectPosition);
        // Tells the caller whether the folder came from the first list or a child list.
        data.putExtra("level", level);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onBackPressed() {
        // On level 2, back returns to the first list instead of closing the screen.
        if (level == 2 && firstLevel != null) {
            showFolders(firstLevel, 1);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering stops bus events reaching the destroyed activity, and the pending folder
        // request is marked canceled.
        BusProvider.getInstance().unregister(this);
        if (folderCallback != null) {
            folderCallback.setIsCanceled(true);
        }
        super.onDestroy();
    }
}
