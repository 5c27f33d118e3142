/*
 * Lets the user pick chat partners from two tabbed lists, ilchon and following, which share one
 * pick map and a strip of chosen people above them. notifyAdded and notifyDeleted take the list a
 * change came from and copy it into the other list's adapter, the member-view methods keep the
 * strip in step, and the search box filters both lists. OK either creates a room on the server
 * (start type 0) or returns the picks to the caller; with nothing picked it just closes.
 */
package com.allerio.apps.popcorn.ui.chat.invite;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.allerio.apps.popcorn.command.base.DefaultResultListener;
import com.allerio.apps.popcorn.model.message.conn.ConnChatRoomCreate;
import com.allerio.apps.popcorn.ui.address.SelectedListView;
import com.allerio.apps.popcorn.ui.address.group.GroupInvitePagerAdapter;
import com.allerio.apps.popcorn.ui.base.BaseChocoFragmentActivity;
import com.allerio.apps.popcorn.ui.chat.roomlist.ChatRoomCreate;
import com.allerio.apps.popcorn.utils.ToastManager;
import com.allerio.apps.popcorn.utils.Utility;
import com.pelridor.minihompy.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Picks people (from the ilchon and the following lists) to chat with.
 * <ul>
 * <li>start type 0 (main screen, "new chat"): OK creates the room and opens it;</li>
 * <li>start type 1 (chat room, "invite"): people already in the room, given as the primary map
 * keyed by user number, cannot be picked; OK returns the picks;</li>
 * <li>start types 2 and 3 (live invite): the primary map is picked from the start; with type 3
 * it follows every change. OK returns the picks.</li>
 * </ul>
 * The picks come back as the string lists {@link #EXTRA_GROUP_NO} (always empty here),
 * {@link #EXTRA_FRIEND_NO} (user numbers) and {@link #EXTRA_CY_ID} (the picked people's ids).
 */
public class ChatInviteActivity extends BaseChocoFragmentActivity implements SelectedListView.SelectedListViewInterface {

    /**
     * Request keys: the block and member lists are ArrayList<String> and the primary map is a
     * HashMap<String, String>; any of them may be missing.
     */
    public static final String EXTRA_BLOCK_LIST = "blockList";
    public static final String EXTRA_MEMBER_LIST = "memberList";
    public static final String EXTRA_START_TYPE = "startType";
    public static final String EXTRA_PRIMARY_MAP = "primaryMap";

    /**
     * Result keys, filled by complete for every start type except 0.
     */
    public static final String EXTRA_GROUP_NO = "groupNo";
    public static final String EXTRA_FRIEND_NO = "friendNo";
    public static final String EXTRA_CY_ID = "cyId";

    /** List types of the two pages, handed to their adapters. */
    public static final int LIST_TYPE_ILCHON = 0;
    public static final int LIST_TYPE_FOLLOWING = 1;

    /** Picked people: id of the row (identity or link url) to user number. */
    public HashMap<String, String> memberCheckMap = new HashMap<>();
    /** People given by the caller; see the start types. */
    public HashMap<String, String> primaryCheckMap = new HashMap<>();

    /**
     * Defaults to 0 when the extra is missing, so a bare intent behaves like the create-room flow.
     */
    private int startType;
    /**
     * May be null; both list fragments get the same reference.
     */
    private ArrayList<String> blockList;

    private EditText searchEdit;
    private SelectedListView selectedListView;
    private ChatInviteFragment ilchonFragment;
    private ChatInviteFollowingFragment followingFragment;

    /**
     * @param blockList  user numbers that cannot be picked (may be null)
     * @param memberList user numbers already with the caller (may be null); they are added to the
     *                   primary map
     */
    public static void startActivityForResult(Activity activity, ArrayList<String> blockList, ArrayList<String> memberList,
                                              int requestCode, int startType) {
        // Passes no primary map, so only the member list can seed primaryCheckMap.
        start2(activity, blockList, memberList, requestCode, startType, null);
    }

    public static void start2(Activity activity, ArrayList<String> blockList, ArrayList<String> memberList,
                              int requestCode, int startType, HashMap<String, String> primaryMap) {
        Intent intent = new Intent(activity, ChatInviteActivity.class);
        intent.putExtra(EXTRA_BLOCK_LIST, blockList);
        intent.putExtra(EXTRA_MEMBER_LIST, memberList);
        intent.putExtra(EXTRA_START_TYPE, startType);
        intent.putExtra(EXTRA_PRIMARY_MAP, primaryMap);
        activity.startActivityForResult(intent, requestCode);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_invite_activity);

        Intent intent = getIntent();
        // onCreate reads the extras back in the same shape start2 wrote them.
        startType = intent.getIntExtra(EXTRA_START_TYPE, 0);
        blockList = (ArrayList<String>) intent.getSerializableExtra(EXTRA_BLOCK_LIST);
        // The caller's map goes in first, then every member-list entry is added keyed and valued
        // by user number; a number present in both ends up as one entry.
        HashMap<String, String> primary = (HashMap<String, String>) intent.getSerializableExtra(EXTRA_PRIMARY_MAP);
        if (primary != null) {
            primaryCheckMap.putAll(primary);
        }
        ArrayList<String> memberList = (ArrayList<String>) intent.getSerializableExtra(EXTRA_MEMBER_LIST);
        if (memberList != null) {
            for (String userNo : memberList) {
                primaryCheckMap.put(userNo, userNo);
            }
        }

        setActionBarLayout(R.layout.actionbar_back_centertext_text);
        setActionBarText1(getString(R.string.str_chat_invite));
        setActionBarButton1OnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The right-hand OK text runs complete.
        setActionBarText2(getString(R.string.str_common_ok));
        setActionBarText2OnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                complete();
            }
        });

        // The strip reports taps on chosen people back through onDeletedItem.
        selectedListView = (SelectedListView) findViewById(R.id.chat_invite_selected_list);
        selectedListView.initView(this);

        // Each fragment gets its own list type, which notifyAdded and notifyDeleted use to skip
        // the list the change came from.
        ilchonFragment = new ChatInviteFragment(LIST_TYPE_ILCHON, blockList);
        followingFragment = new ChatInviteFollowingFragment(LIST_TYPE_FOLLOWING, blockList);
        final GroupInvitePagerAdapter pagerAdapter = new GroupInvitePagerAdapter(getSupportFragmentManager());
        pagerAdapter.addFragment(ilchonFragment, getString(R.string.str_ilchon));
        pagerAdapter.addFragment(followingFragment, getString(R.string.popcorn_ui_following));

        ViewPager pager = (ViewPager) findViewById(R.id.chat_invite_pager);
        pager.setAdapter(pagerAdapter);
        final TabLayout tabs = (TabLayout) findViewById(R.id.chat_invite_tabs);
        tabs.setupWithViewPager(pager);
        // Tab 0 starts drawn as selected and the others as unselected.
        for (int i = 0; i < tabs.getTabCount(); i++) {
            tabs.getTabAt(i).setCustomView(pagerAdapter.getTabView(i, i == 0));
        }
        // Each tab's custom view is cleared and rebuilt in the selected or unselected style when
        // it gains or loses selection.
        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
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

        searchEdit = (EditText) findViewById(R.id.chat_invite_search_edit);
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimmed text goes only to fragments already attached; an empty search is passed
                // on like any other text.
                String text = s.toString().trim();
                if (ilchonFragment.isAdded()) {
                    ilchonFragment.setSearch(text);
                }
                if (followingFragment.isAdded()) {
                    followingFragment.setSearch(text);
                }
            }
        });
    }

    public int getStartType() {
        return startType;
    }

    /** The text typed in the search box, shown in the "no match" row. */
    public String searchText() {
        // Returns an empty string until onCreate has found the box.
        return searchEdit == null ? "" : searchEdit.getText().toString().trim();
    }

    /** Shows a picked person in the strip above the lists; a tap on it removes the pick. */
    public void addMemeberView(String key, String image, String name, boolean fromPrimary, boolean deletable) {
        // The strip is keyed by the same key as memberCheckMap, so removeMemeberView(key) finds
        // the same view; R.drawable.thumb_basic is passed with the image.
        selectedListView.addSelectedView(key, image, name, R.drawable.thumb_basic, deletable);
    }

    public void removeMemeberView(String key) {
        selectedListView.removeSelectedView(key);
    }

    /** A pick made in one list is shown as picked in the other list too. */
    public void notifyAdded(String key, int listType, boolean refresh) {
        // The ilchon adapter takes the key through add, while the following adapter's checkHashMap
        // gets TRUE_VALUE. For example, notifyAdded(k, LIST_TYPE_FOLLOWING, true) touches only the
        // ilchon list, and listType -1 updates both. A false refresh lets the caller redraw once
        // after several changes.
        if (listType != LIST_TYPE_ILCHON && ilchonFragment.adapter != null) {
            ilchonFragment.adapter.add(key);
            if (refresh) ilchonFragment.adapter.notifyDataSetChanged();
        }
        if (listType != LIST_TYPE_FOLLOWING && followingFragment.adapter != null) {
            followingFragment.adapter.checkHashMap.put(key, ChatInviteFollowingAdapter.TRUE_VALUE);
            if (refresh) followingFragment.adapter.notifyDataSetChanged();
        }
    }

    /** A pick removed in one list is removed from the other list too. */
    public void notifyDeleted(String key, int listType, boolean refresh) {
        if (listType != LIST_TYPE_ILCHON && ilchonFragment.adapter != null) {
            ilchonFragment.adapter.remove(key);
            if (refresh) ilchonFragment.adapter.notifyDataSetChanged();
        }
        if (listType != LIST_TYPE_FOLLOWING && followingFragment.adapter != null) {
            followingFragment.adapter.checkHashMap.remove(key);
            if (refresh) followingFragment.adapter.notifyDataSetChanged();
        }
    }

    /** A tap on a person in the strip. */
    @Override
    public void onDeletedItem(String uid) {
        // The pick leaves memberCheckMap always, and leaves primaryCheckMap only under start type
        // 3; passing list type -1 then clears it from both lists.
        memberCheckMap.remove(uid);
        if (startType == 3) {
            primaryCheckMap.remove(uid);
        }
        removeMemeberView(uid);
        notifyDeleted(uid, -1, true);
    }

    private void complete() {
        Utility.hideKeyboard(this, searchEdit);
        // With no picks the screen closes without setResult, so the caller gets RESULT_CANCELED,
        // which ChatRoomFActivity does not pass on to its fragment.
        if (memberCheckMap.isEmpty()) {
            finish();
            return;
        }
        // Both lists are filled from the same pass over the map, so index i in ids and in userNos
        // always refers to the same pick; the order itself follows the HashMap.
        final ArrayList<String> userNos = new ArrayList<>();
        final ArrayList<String> ids = new ArrayList<>();
        for (Map.Entry<String, String> entry : memberCheckMap.entrySet()) {
            ids.add(entry.getKey());
            userNos.add(entry.getValue());
        }

        // Type 0 makes a room on the server instead of returning picks.
        if (startType == 0) {
            // The room screen is opened by ChatRoomCreate once the server has made the room.
            new ChatRoomCreate(this).RoomCreate(new DefaultResultListener<ConnChatRoomCreate>() {
                @Override
                public void onResult(ConnChatRoomCreate result) {
                    // Result 104 shows a toast worded for one or for several people by the pick
                    // count, and the screen stays open so the picks can be changed.
                    if (result.getResult() == 104) {
                        ToastManager.showCardToast(ChatInviteActivity.this, userNos.size() == 1
                                ? R.string.str_chat_room_create_facechat_fail_all_one
                                : R.string.str_chat_room_create_facechat_fail_all_n);
                        return;
                    }
                    setResult(RESULT_OK);
                    finish();
                }

                // A failed request shows the several-people toast whatever the count, and the
                // screen stays open.
                @Override
                public void onFail() {
                    ToastManager.showCardToast(ChatInviteActivity.this, R.string.str_chat_room_create_facechat_fail_all_n);
                }
            }, null, null, userNos, ids, 0);
            return;
        }

        Intent data = new Intent();
        // The group list is always empty here, but it is still put so readers of EXTRA_GROUP_NO
        // find a list.
        data.putStringArrayListExtra(EXTRA_GROUP_NO, new ArrayList<String>());
        data.putStringArrayListExtra(EXTRA_FRIEND_NO, userNos);
        data.putStringArrayListExtra(EXTRA_CY_ID, ids);
        setResult(RESULT_OK, data);
        finish();
    }
}
