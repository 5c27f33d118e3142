/*
 * Opens one chat room. The static start methods build an intent carrying the room info, plus an
 * ignore list, room type or face-chat flag. onCreate reads it, sets up the action bar and exit
 * dialog, and creates or restores the ChatRoomFragment that does the chat work. The fragment calls
 * back through the implemented listener interfaces, and the activity passes back presses, OK
 * activity results and permission answers on to it. A static weak reference to the room in front,
 * with the static exit dialog and member list, lets static callers and other screens reach that
 * room. onResume claims these slots, and onDestroy releases them only if this screen still owns
 * them.
 */
package com.allerio.apps.popcorn.ui.chat.chatroom;

import android.app.Activity;
import android.support.v7.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.allerio.apps.popcorn.command.base.DefaultResultListener;
import com.allerio.apps.popcorn.db.message.command.roomJoinUser.SelectRoomNoRoomJoinUserCommand;
import com.allerio.apps.popcorn.model.message.RoomInfo;
import com.allerio.apps.popcorn.model.message.RoomJoinUsers;
import com.allerio.apps.popcorn.model.message.create.RoomCreateIgnoreList;
import com.allerio.apps.popcorn.ui.base.BaseChocoFragmentActivity;
import com.allerio.apps.popcorn.ui.chat.invite.ChatInviteActivity;
import com.allerio.apps.popcorn.widget.dialog.CustomDialogBuilder;
import com.pelridor.minihompy.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import timber.log.Timber;

/**
 * The chat room screen: hosts a {@link ChatRoomFragment} for one room and answers its callbacks
 * (action bar visibility, keyboard, face chat screen on/off, room info changes). It is opened from
 * the room list, a new room, a notification, the face-chat popup, live and news.
 */
public class ChatRoomFActivity extends BaseChocoFragmentActivity implements
        ChatRoomFragment.OnVisibleActionBarListener,
        ChatRoomFragment.OnIMEChangeListener,
        ChatRoomFragment.OnFaceChatActionBarChange,
        ChatRoomFragment.OnFaceChatScreenOnOff,
        ChatRoomFragment.OnRoomInfoChangeListener,
        ChatRoomFragment.LiveInterface {

    /**
     * Intent keys read back in onCreate; the room info and the ignore list travel as Serializable
     * extras.
     */
    public static final String EXTRA_ROOM_INFO = "ROOM_INFO";
    public static final String EXTRA_IGNORE_LIST = "IGNORE_LIST";
    public static final String EXTRA_ROOM_TYPE = "ROOM_TYPE";
    public static final String EXTRA_FACE_CHAT_ON_START = "FACE_CHAT_ON_START";

    /** Request code of the invite screen; the fragment joins the picked users on its result. */
    public static final int REQUEST_INVITE = 100;

    /** The exit confirmation of the open room; the room info panel shows it. */
    public static AlertDialog mExitDialog;
    /** The open room's members as read from the local DB. */
    public static List<RoomJoinUsers> mDBSelectRoomJoinUsers;

    /**
     * Points at the room screen most recently created or resumed without keeping it alive;
     * selectRoomJoinUser reads it, so a collected or finishing screen opens nothing.
     */
    private static WeakReference<ChatRoomFActivity> current = new WeakReference<>(null);

    private ChatRoomFragment chatRoomFragment;
    private RoomInfo roomInfo;
    private AlertDialog exitDialog;

    /**
     * Every start path goes through here. Starting from a context that is not an activity, such as
     * a service or the application, needs FLAG_ACTIVITY_NEW_TASK, so the flag is added only then;
     * callers that add it again lose nothing because flags are OR-ed.
     */
    private static Intent makeIntent(Context context, RoomInfo roomInfo) {
        Intent intent = new Intent(context, ChatRoomFActivity.class);
        intent.putExtra(EXTRA_ROOM_INFO, roomInfo);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    /** From the room list (or any screen that has the room). */
    public static void startByList(Context context, RoomInfo roomInfo) {
        context.startActivity(makeIntent(context, roomInfo));
    }

    /**
     * Takes an Activity, so makeIntent never adds the new-task flag and the caller gets its result
     * under requestCode.
     */
    public static void startByListForResult(Activity activity, RoomInfo roomInfo, int requestCode) {
        activity.startActivityForResult(makeIntent(activity, roomInfo), requestCode);
    }

    /** A room just created: the users who could not be invited are shown when it opens. */
    public static void startByRoomCreate(Context context, RoomInfo roomInfo, RoomCreateIgnoreList ignoreList, int roomType) {
        Intent intent = makeIntent(context, roomInfo);
        intent.putExtra(EXTRA_IGNORE_LIST, ignoreList);
        intent.putExtra(EXTRA_ROOM_TYPE, roomType);
        context.startActivity(intent);
    }

    /** From a chat notification: replaces a room screen already on top. */
    public static void startByNotification(Context context, RoomInfo roomInfo) {
        Intent intent = makeIntent(context, roomInfo);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /** From the face-chat invitation popup: the room opens with the face chat started. */
    public static void startByFaceChatPopupNotification(Context context, RoomInfo roomInfo) {
        Intent intent = makeIntent(context, roomInfo);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // onCreate reads this flag only on a fresh creation without an ignore list.
        intent.putExtra(EXTRA_FACE_CHAT_ON_START, true);
        context.startActivity(intent);
    }

    /**
     * Opens the invite screen for the open room. Members already in the room and blocked users
     * cannot be picked; the picked users come back to the fragment under {@link #REQUEST_INVITE}.
     */
    public static void selectRoomJoinUser(List<RoomJoinUsers> joinUsers, ArrayList<String> blockedUserIds) {
        ChatRoomFActivity activity = current.get();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Key and value are both the user number as a string, so a member listed twice collapses
        // to one entry; a null member list gives an empty map.
        HashMap<String, String> members = new HashMap<>();
        if (joinUsers != null) {
            for (RoomJoinUsers joinUser : joinUsers) {
                String userNo = String.valueOf(joinUser.getUserNo());
                members.put(userNo, userNo);
            }
        }
        // No member list is passed, only the map as the primary map with start type 2; the picks
        // come back through this activity's onActivityResult.
        ChatInviteActivity.start2(activity, blockedUserIds, null, REQUEST_INVITE, 2, members);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_room_f_activity);
        // Set before the room-info check, so a screen that finishes at once still holds the
        // reference until onDestroy; the isFinishing test in selectRoomJoinUser covers that
        // window.
        current = new WeakReference<>(this);

        Intent intent = getIntent();
        roomInfo = (RoomInfo) intent.getSerializableExtra(EXTRA_ROOM_INFO);
        // The title, the info screen and the member query all need the room, so the screen closes
        // before any view setup.
        if (roomInfo == null) {
            Timber.w("ChatRoomFActivity: no room info");
            finish();
            return;
        }

        setActionBarLayout(R.layout.actionbar_back_centertext);
        setActionBarText1(roomInfo.getRoomName());
        setActionBarButton1OnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Passes the current roomInfo, which onChangeRoomInfo may have replaced since creation.
        setActionBarButton2OnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent info = new Intent(ChatRoomFActivity.this, ChatRoomInfoFActivity.class);
                info.putExtra(ChatRoomInfoFActivity.ROOM_INFO, roomInfo);
                startActivity(info);
            }
        });

        // OK dismisses the dialog first and then asks the fragment to leave the room; with a null
        // fragment it only closes the dialog.
        exitDialog = new CustomDialogBuilder(this)
                .setCustomMessage(R.string.str_chat_out_toast)
                .setCustomPositiveButton(R.string.str_common_ok, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        exitDialog.dismiss();
                        if (chatRoomFragment != null) {
                            chatRoomFragment.exitRoom();
                        }
                    }
                })
                .create();
        // Published statically so another screen can show this room's exit confirmation; onResume
        // publishes it again when this screen returns to the front.
        mExitDialog = exitDialog;

        // On recreation the fragment manager has already restored the fragment, and adding a new
        // one would stack a second copy, so it is looked up by its container instead.
        if (savedInstanceState == null) {
            boolean faceChatOnStart = intent.getBooleanExtra(EXTRA_FACE_CHAT_ON_START, false);
            // A null adapter lets the fragment build the normal one for this room's group flag.
            ChatListAdapter adapter = null;
            RoomCreateIgnoreList ignoreList = (RoomCreateIgnoreList) intent.getSerializableExtra(EXTRA_IGNORE_LIST);
            // A created room's fragment is built from the room number and the ignore list; the
            // face-chat flag goes only to the other constructor.
            if (ignoreList != null) {
                chatRoomFragment = new ChatRoomFragment(roomInfo.getRoomNo(), R.layout.chat_room_layout,
                        R.layout.chat_list_row_footer, adapter, ignoreList);
            } else {
                chatRoomFragment = new ChatRoomFragment(roomInfo, R.layout.chat_room_layout,
                        R.layout.chat_list_row_footer, faceChatOnStart, adapter);
            }
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.chat_room_fragment_container, chatRoomFragment).commit();
        } else {
            chatRoomFragment = (ChatRoomFragment) getSupportFragmentManager().findFragmentById(R.id.chat_room_fragment_container);
        }
        // The fragment reports each show and hide of its top quick menu (face chat, live) to its host.
        chatRoomFragment.setQuickMenuShowHideCallback(isOpen -> Timber.d("quick menu open=" + isOpen));
        // The answers to the permissions the fragment asks for (photo, face chat) go to the fragment.
        setOnPermissionResultListener(requestCode -> chatRoomFragment.permissionResult(requestCode));

        // Needs roomInfo, so it runs last; onResume runs the same query again right after.
        loadJoinUsers();
    }

    /**
     * Runs the member query for the current room number. A result replaces the static list, and a
     * failure leaves it null, which readers must treat as not loaded.
     */
    private void loadJoinUsers() {
        new SelectRoomNoRoomJoinUserCommand(new DefaultResultListener<List<RoomJoinUsers>>() {
            @Override
            public void onResult(List<RoomJoinUsers> result) {
                mDBSelectRoomJoinUsers = result;
            }

            @Override
            public void onFail() {
                mDBSelectRoomJoinUsers = null;
            }
        }, this, roomInfo.getRoomNo()).execute();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Takes back the static slots in case another room screen took them while this one was
        // behind. The member list is emptied first, so no other room's members can be read before
        // the new query returns.
        current = new WeakReference<>(this);
        mExitDialog = exitDialog;
        mDBSelectRoomJoinUsers = null;
        loadJoinUsers();
    }

    @Override
    public void onDestroy() {
        // Only the owner clears the shared slots: if room A is destroyed after room B resumed, B's
        // reference, dialog and members stay.
        if (current.get() == this) {
            current = new WeakReference<>(null);
            mExitDialog = null;
            mDBSelectRoomJoinUsers = null;
        }
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results stop here, so the fragment only ever sees RESULT_OK, invite picks
        // under REQUEST_INVITE included.
        if (chatRoomFragment != null && resultCode == RESULT_OK) {
            chatRoomFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /** Called by the fragment's face chat button (and for a room opened into its face chat): shows or hides its face chat area. */
    public void setFaceChat() {
        chatRoomFragment.visibleFaceChatArea();
        // In this class the keep-screen-on flag is cleared only by onFaceChatScreenOnOff(false).
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /** A tap on the "face chat in progress" message: take the first free seat. */
    public void setFaceChatWhenOnGoing() {
        // Does nothing if the user already sits in the face chat.
        if (chatRoomFragment != null && !chatRoomFragment.isJoinFaceChat()) {
            chatRoomFragment.startFromEmptySlot();
        }
    }

    /** A tap on the "group live in progress" message: join the live as the live button does. */
    public void setGroupLiveWhenOnGoing() {
        if (chatRoomFragment != null) {
            chatRoomFragment.performClickLiveButton();
        }
    }

    /** The cancel button of an uploading message. */
    public void cancelCurrentUpload(int msgSid) {
        if (chatRoomFragment != null) {
            chatRoomFragment.cancelCurrentUpload(msgSid);
        }
    }

    @Override
    public void onVisibleActionBar(boolean isVisible) {
        setActionBarVisible(isVisible);
    }

    @Override
    public void onIMEChange(Boolean isOpen) {
        // The face chat area gives way to the keyboard.
        if (Boolean.TRUE.equals(isOpen) && chatRoomFragment != null && chatRoomFragment.getFaceAreaVisible()) {
            chatRoomFragment.visibleFaceChatArea(false);
        }
    }

    @Override
    public void onFaceChatActionBarChange(Boolean isVisible) {
        // Only TRUE shows the action bar; null hides it.
        setActionBarVisible(Boolean.TRUE.equals(isVisible));
    }

    @Override
    public void onFaceChatScreenOnOff(Boolean isKeepScreenOn) {
        // Null clears the flag, the same as false.
        if (Boolean.TRUE.equals(isKeepScreenOn)) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    @Override
    public void onChangeRoomInfo(RoomInfo roomInfo) {
        if (roomInfo == null) {
            return;
        }
        // Stored so the info screen opened later gets the new room; the title follows the new name
        // and the members are queried again.
        this.roomInfo = roomInfo;
        setActionBarText1(roomInfo.getRoomName());
        loadJoinUsers();
    }

    @Override
    public void onClickFacebookPosting() {
        // Facebook posting belongs to live broadcasts; a chat room hides that option.
        chatRoomFragment.setFacebookPostingVisible(View.GONE);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open option area and stays in the room; only a second back leaves
        // the screen.
        if (chatRoomFragment != null && chatRoomFragment.getVisibleOptionArea()) {
            chatRoomFragment.visibleOptionArea(false);
            return;
        }
        super.onBackPressed();
    }
}
