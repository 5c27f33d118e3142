/*
 * Drives the create-or-edit group screen, with groupNo from the intent picking the mode. An edit
 * seeds the name, initialMembers and memberCheckMap from PeopleDataController's cached group info.
 * The two pick fragments and the selected strip share memberCheckMap, and every name change or
 * dropped pick runs checkModified to show or hide OK. On OK, save creates or renames the group,
 * saveMembers sends one add or delete per request in a chain, refreshGroup reads the group back
 * into the cache, and finishSaved closes with RESULT_OK. The saving flag blocks a second save
 * until one of these paths resets it.
 */
package com.allerio.apps.popcorn.ui.address.group;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.allerio.apps.popcorn.ui.address.SelectedListView;
import com.allerio.apps.popcorn.ui.address.controller.PeopleDataController;
import com.allerio.apps.popcorn.ui.address.controller.PeopleRequest;
import com.allerio.apps.popcorn.ui.base.BaseChocoFragmentActivity;
import com.allerio.apps.popcorn.utils.ToastManager;
import com.allerio.apps.popcorn.utils.Utility;
import com.common.network.RestCallback;
import com.pelridor.minihompy.R;
import com.weldedex.minihompy.ilchon.data.GroupCreateData;
import com.weldedex.minihompy.ilchon.data.GroupInfoData;
import com.weldedex.minihompy.ilchon.data.GroupListData;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Set;

/**
 * Makes a group, or edits one (its name and members): a name field, the picked people above two
 * lists (ilchon and following) to pick from, and an OK that saves the group on the server and in
 * {@link PeopleDataController}'s cache. OK is shown only while something differs from the start.
 * An edit ends with RESULT_OK so the group screen reloads.
 */
public class CreateGroupActivity extends BaseChocoFragmentActivity implements SelectedListView.SelectedListViewInterface {

    /**
     * Intent key for the group number; when it is absent the screen runs in create mode.
     */
    private static final String EXTRA_GROUP_NO = "groupNo";

    /** Picked people, by identity (value {@code "true"}); shared by both lists. */
    public HashMap<String, String> memberCheckMap = new HashMap<>();

    /**
     * Created in onCreate and reached from the search watcher and onDeletedItem; both are null
     * before onCreate runs.
     */
    public GroupIlchonSelectFragment groupIlchonSelectFragment;
    public GroupFollowingSelectFragment groupFollowingSelectFragment;

    /**
     * Null means create mode; it picks the title, the save path and the gid whose members
     * saveMemberChanges updates.
     */
    private String groupNo;
    /**
     * Starts empty, so for a new group any non-empty name counts as a change.
     */
    private String initialName = "";
    /**
     * Filled in onCreate and never changed afterwards; checkModified compares against it and
     * saveMemberChanges diffs against it.
     */
    private final Set<String> initialMembers = new HashSet<>();

    private CreateGroupViews views;
    /**
     * Set only after a save passes the name check and cleared on every ending path, so repeat OK
     * taps during a save do nothing.
     */
    private boolean saving = false;

    /** The screen's views. */
    public class CreateGroupViews {
        private final EditText groupNameEdit;
        private final EditText searchEdit;
        private final SelectedListView selectedListView;

        /**
         * Must run after setContentView, since findViewById before the layout is set finds nothing
         * and these fields would stay null.
         */
        CreateGroupViews() {
            groupNameEdit = (EditText) findViewById(R.id.create_group_name_edit);
            searchEdit = (EditText) findViewById(R.id.create_group_search_edit);
            selectedListView = (SelectedListView) findViewById(R.id.create_group_selected_list);
        }

        public EditText getGroupNameEdit() {
            return groupNameEdit;
        }
    }

    /** A new group ({@code groupNo} null) or an edit of group {@code groupNo}. */
    public static void start(Context context, String groupNo) {
        Intent intent = new Intent(context, CreateGroupActivity.class);
        // An empty string counts as no group, so the screen opens in create mode.
        if (!TextUtils.isEmpty(groupNo)) {
            intent.putExtra(EXTRA_GROUP_NO, groupNo);
        }
        // A non-Activity context has no task to join, so Android requires FLAG_ACTIVITY_NEW_TASK
        // to start an activity from it.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Use this form to receive the RESULT_OK that finishSaved sets after a save.
     */
    public static void startActivityForResult(Activity activity, String groupNo, int requestCode) {
        Intent intent = new Intent(activity, CreateGroupActivity.class);
        if (!TextUtils.isEmpty(groupNo)) {
            intent.putExtra(EXTRA_GROUP_NO, groupNo);
        }
        activity.startActivityForResult(intent, requestCode);
    }

    public CreateGroupViews permissionHelper() {
        return views;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.create_group_activity);
        views = new CreateGroupViews();
        views.selectedListView.initView(this);

        groupNo = getIntent().getStringExtra(EXTRA_GROUP_NO);

        setActionBarLayout(R.layout.actionbar_back_centertext_text);
        setActionBarText1(getString(groupNo == null ? R.string.popcorn_ui_group_create : R.string.popcorn_ui_group_modify));
        setActionBarButton1OnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The OK text is set here, but checkModified at the end of onCreate decides whether it is
        // visible.
        setActionBarText2(getString(R.string.str_common_ok));
        setActionBarText2OnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });

        // An edit starts from the group as cached by the group screen.
        GroupInfoData info = groupNo == null ? null : PeopleDataController.getInstance().getGroupInfo(groupNo);
        if (info != null && info.group != null) {
            // A null group name becomes an empty string so an unnamed group compares equal to an
            // empty trimmed field.
            initialName = info.group.groupName == null ? "" : info.group.groupName;
            // Set before the name watcher is added below, so this does not trigger checkModified.
            views.groupNameEdit.setText(initialName);
            if (info.group.member != null) {
                for (GroupInfoData.Group.Member member : info.group.member) {
                    initialMembers.add(member.identity);
                    // Only the map's keys are compared and saved in this class; TRUE_VALUE is the
                    // marker GroupIlchonSelectAdapter defines.
                    memberCheckMap.put(member.identity, GroupIlchonSelectAdapter.TRUE_VALUE);
                    addMemeberView(member.identity, member.image, member.name);
                }
            }
        }

        groupIlchonSelectFragment = new GroupIlchonSelectFragment();
        groupFollowingSelectFragment = new GroupFollowingSelectFragment();
        final GroupInvitePagerAdapter pagerAdapter = new GroupInvitePagerAdapter(getSupportFragmentManager());
        pagerAdapter.addFragment(groupIlchonSelectFragment, getString(R.string.str_ilchon));
        pagerAdapter.addFragment(groupFollowingSelectFragment, getString(R.string.popcorn_ui_following));
        ViewPager pager = (ViewPager) findViewById(R.id.create_group_pager);
        pager.setAdapter(pagerAdapter);
        TabLayout tabs = (TabLayout) findViewById(R.id.create_group_tabs);
        tabs.setupWithViewPager(pager);
        // The first tab gets its selected look at the start; later changes swap the views in the
        // listener below.
        for (int i = 0; i < tabs.getTabCount(); i++) {
            tabs.getTabAt(i).setCustomView(pagerAdapter.getTabView(i, i == 0));
        }
        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The tab's custom view is cleared and rebuilt in the selected style;
                // onTabUnselected does the same with the unselected style.
                tab.setCustomView(null);
                tab.setCustomView(pagerAdapter.getTabView(tab.getPosition(), true));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                tab.setCustomView(null);
                tab.setCustomView(pagerAdapter.getTabView(tab.getPosition(), false));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        views.groupNameEdit.addTextChangedListener(new SimpleWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                checkModified();
            }
        });
        views.searchEdit.addTextChangedListener(new SimpleWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // The trimmed keyword goes only to fragments already added; a fragment not yet
                // added misses this keyword until the text changes again.
                String keyword = s.toString().trim();
                if (groupIlchonSelectFragment.isAdded()) {
                    groupIlchonSelectFragment.setSearch(keyword);
                }
                if (groupFollowingSelectFragment.isAdded()) {
                    groupFollowingSelectFragment.setSearch(keyword);
                }
            }
        });
        // Runs once at the start so OK is hidden: a new group has no name yet, and an edit loaded
        // from the cache matches its initial state.
        checkModified();
    }

    private abstract static class SimpleWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    }

    public void addMemeberView(String identity, String image, String name) {
        views.selectedListView.addSelectedView(identity, image, name, R.drawable.img_default_icon, true);
    }

    public void removeMemeberView(String identity) {
        views.selectedListView.removeSelectedView(identity);
    }

    /** Shows OK only when the group has a name and the name or the members differ from the start. */
    public void checkModified() {
        String name = views.groupNameEdit.getText().toString().trim();
        // Set equality compares the map's keys with initialMembers element by element. Starting
        // from name Team and members {a, b}, dropping b gives {a} and shows OK, while clearing the
        // name hides OK even with other changes.
        boolean modified = !name.equals(initialName) || !memberCheckMap.keySet().equals(initialMembers);
        setActionBarVisibleText2(modified && name.length() > 0);
    }

    /** A tap on a picked person in the strip drops the pick. */
    @Override
    public void onDeletedItem(String uid) {
        memberCheckMap.remove(uid);
        removeMemeberView(uid);
        // Each fragment's adapter may still be null if that fragment has not built it yet, hence
        // the checks.
        if (groupIlchonSelectFragment.adapter != null) {
            groupIlchonSelectFragment.adapter.remove(uid);
        }
        if (groupFollowingSelectFragment.adapter != null) {
            groupFollowingSelectFragment.adapter.remove(uid);
        }
        checkModified();
    }

    /**
     * Checks the name, then takes one of three paths: create a new group, rename it and then
     * update members, or only update members when the name is unchanged.
     */
    private void save() {
        if (saving) {
            return;
        }
        Utility.hideKeyboard(this, views.groupNameEdit);
        final String name = views.groupNameEdit.getText().toString().trim();
        // An empty name shows a toast and returns before saving is set, so OK stays usable.
        if (name.length() == 0) {
            ToastManager.showToast(this, R.string.popcorn_ui_group_name_needed);
            return;
        }
        saving = true;
        if (groupNo == null) {
            PeopleRequest.getInstance().requestCreateGroup(name, null, new RestCallback<GroupCreateData>(this, true) {
                @Override
                public void onSuccess(GroupCreateData result) {
                    // A reply without a gid resets saving and stays on the screen; nothing is
                    // cached and no members are sent.
                    if (result == null || result.group == null || result.group.gid == null) {
                        saving = false;
                        return;
                    }
                    GroupListData.GroupList item = new GroupListData.GroupList();
                    item.gid = result.group.gid;
                    item.groupName = result.group.groupName;
                    item.gimage = result.group.gimage;
                    // The new group enters the cache before its members are sent, so it stays
                    // there even if a member request fails later.
                    PeopleDataController.getInstance().addGroups(item);
                    // For a new group every pick is an addition and nothing is removed. The keys
                    // are copied into a new list, so the queue the chain consumes is separate from
                    // memberCheckMap.
                    saveMembers(result.group.gid, new LinkedList<>(memberCheckMap.keySet()), new LinkedList<String>());
                }

                @Override
                public void onFail(int errorType) {
                    saving = false;
                }
            });
        } else if (!name.equals(initialName)) {
            PeopleRequest.getInstance().requestModifyGroup(groupNo, name, null, null, new RestCallback<GroupCreateData>(this, true) {
                @Override
                public void onSuccess(GroupCreateData result) {
                    GroupListData.GroupList item = new GroupListData.GroupList();
                    item.gid = groupNo;
                    item.groupName = name;
                    // The cached image comes from the reply when it carries a group, and is null
                    // otherwise.
                    item.gimage = result != null && result.group != null ? result.group.gimage : null;
                    PeopleDataController.getInstance().modifyGroups(groupNo, item);
                    saveMemberChanges();
                }

                @Override
                public void onFail(int errorType) {
                    saving = false;
                }
            });
        } else {
            saveMemberChanges();
        }
    }

    /**
     * Diffs memberCheckMap against initialMembers: starting with {a, b} and ending with {b, c}
     * gives added [c] and removed [a].
     */
    private void saveMemberChanges() {
        LinkedList<String> added = new LinkedList<>();
        for (String identity : memberCheckMap.keySet()) {
            if (!initialMembers.contains(identity)) {
                added.add(identity);
            }
        }
        LinkedList<String> removed = new LinkedList<>();
        for (String identity : initialMembers) {
            if (!memberCheckMap.containsKey(identity)) {
                removed.add(identity);
            }
        }
        saveMembers(groupNo, added, removed);
    }

    /** Adds, then removes, one member per request; at the end the group is read again. */
    private void saveMembers(final String gid, final LinkedList<String> toAdd, final LinkedList<String> toRemove) {
        // The chain ends here once both queues are empty, including when nothing changed, so the
        // group is always read back before the screen finishes.
        if (toAdd.isEmpty() && toRemove.isEmpty()) {
            refreshGroup(gid);
            return;
        }
        // Each success calls saveMembers again with the shortened queues. For added [c] and
        // removed [a], the chain adds c, then deletes a, then finds both queues empty and runs
        // refreshGroup.
        RestCallback<GroupInfoData> next = new RestCallback<GroupInfoData>(this, false) {
            @Override
            public void onSuccess(GroupInfoData result) {
                saveMembers(gid, toAdd, toRemove);
            }

            // The first failure stops the chain; changes still queued after it are never sent.
            @Override
            public void onFail(int errorType) {
                // The group is read again so the cache shows what the server kept.
                refreshGroup(gid);
            }
        };
        if (!toAdd.isEmpty()) {
            // removeFirst takes the item off before the call, so the next round starts with
            // whatever is left.
            PeopleRequest.getInstance().requestAddGroupMember(gid, toAdd.removeFirst(), next);
        } else {
            PeopleRequest.getInstance().requestDeleteGroupMember(gid, toRemove.removeFirst(), next);
        }
    }

    /**
     * Finishes the screen whether the read succeeds or fails; the cache is updated only when a
     * non-null result comes back.
     */
    private void refreshGroup(final String gid) {
        PeopleRequest.getInstance().requestGetInfoGroup(gid, new RestCallback<GroupInfoData>(this, false) {
            @Override
            public void onSuccess(GroupInfoData result) {
                if (result != null) {
                    PeopleDataController.getInstance().addGroupInfo(gid, result);
                }
                finishSaved();
            }

            @Override
            public void onFail(int errorType) {
                finishSaved();
            }
        });
    }

    private void finishSaved() {
        saving = false;
        // If the activity is already finishing, it closes without setting RESULT_OK.
        if (isFinishing()) {
            return;
        }
        // RESULT_OK is set for a new group too, but only callers of startActivityForResult receive
        // it.
        setResult(RESULT_OK);
        finish();
    }
}
