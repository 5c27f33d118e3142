/*
 * Shows a panel over a chat room that lists its members and offers invite, notification toggle,
 * kick and exit actions for the room described by the RoomInfo passed in the intent. At startup it
 * queries the local member table and requests the server member list. Each server reply rewrites
 * the local room user tables, and only after the insert reports back is the local member list
 * reloaded into the adapter. Until the server's room info reply arrives, the invite and settings
 * buttons stay disabled, because that reply decides isFaceChat. A push callback reloads room info
 * when certain message types arrive for this room, and it is unregistered in onDestroy. Dim taps,
 * close, back and kick leave through the animated scopeHelper path, while exit and invite call
 * finish directly.
 */
package com.allerio.apps.popcorn.ui.chat.chatroom;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.allerio.apps.popcorn.ChocoApplication;
import com.allerio.apps.popcorn.command.base.DefaultResultListener;
import com.allerio.apps.popcorn.command.message.RoomCompulSoryLeaveCommand;
import com.allerio.apps.popcorn.command.message.RoomInfoCommand;
import com.allerio.apps.popcorn.command.message.RoomNotiSetCommand;
import com.allerio.apps.popcorn.command.message.RoomUserListCommand;
import com.allerio.apps.popcorn.db.message.command.chatInfo.UpdateUserDataListChatCommand;
import com.allerio.apps.popcorn.db.message.command.lastUserUpdateTime.UpsertLastUserUpdateTimeCommand;
import com.allerio.apps.popcorn.db.message.command.roomInfo.UpdateRoomNoNotiCommand;
import com.allerio.apps.popcorn.db.message.command.roomJoinUser.DeleteUserRoomNoUserNoCommand;
import com.allerio.apps.popcorn.db.message.command.roomJoinUser.SelectRoomNoRoomJoinUserCommand;
import com.allerio.apps.popcorn.db.message.command.roomUser.InsertAllRoomUserCommand;
import com.allerio.apps.popcorn.model.message.RoomInfo;
import com.allerio.apps.popcorn.model.message.RoomJoinUsers;
import com.allerio.apps.popcorn.model.message.RoomUser;
import com.allerio.apps.popcorn.model.message.conn.ConnChatRoomComPulSoryLeave;
import com.allerio.apps.popcorn.model.message.conn.ConnChatRoomUserList;
import com.allerio.apps.popcorn.model.message.conn.parser.ConnChatCommon;
import com.allerio.apps.popcorn.model.message.conn.parser.ConnChatRoomListInfo;
import com.allerio.apps.popcorn.model.message.conn.parser.ConnChatUserListInfo;
import com.allerio.apps.popcorn.model.message.push.parser.ms.chat.PushChatMessage;
import com.allerio.apps.popcorn.service.ChocoServiceManager;
import com.allerio.apps.popcorn.service.IChocoServiceCallback;
import com.allerio.apps.popcorn.service.PushCallbackHandler;
import com.allerio.apps.popcorn.ui.base.BaseChocoFragmentActivity;
import com.allerio.apps.popcorn.ui.chat.roomjoinuser.ChatRoomJoinUserListAdapter;
import com.allerio.apps.popcorn.utils.MessageUtils;
import com.allerio.apps.popcorn.utils.ToastManager;
import com.pelridor.minihompy.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.commons.lang.StringUtils;

import timber.log.Timber;

/**
 * The launching intent must carry a Serializable RoomInfo under ROOM_INFO, because
 * permissionHelper reads it without a null check and calls getRoomNo on it.
 */
public class ChatRoomInfoFActivity extends BaseChocoFragmentActivity {
    /**
     * Intent extra key under which the caller puts the RoomInfo for the room whose panel is shown.
     */
    public static final String ROOM_INFO = "ROOM_INFO";
    private static final String screenName2 = ChatRoomFActivity.class.getSimpleName();

    @BindView(R.id.chat_info_dim)
    View mDimView;
    @BindView(R.id.chat_info_panel)
    RelativeLayout mPanelView;
    @BindView(R.id.panel_invite_btn)
    LinearLayout mInviteBtn;
    @BindView(R.id.panel_memeber_list)
    ListView mMemberListView;
    @BindView(R.id.panel_kick_btn)
    FrameLayout mKickBtn;
    @BindView(R.id.panel_alarm_btn)
    FrameLayout mAlarmBtn;
    @BindView(R.id.panel_alarm_icon_on)
    View mAlarmIconOn;
    @BindView(R.id.panel_alarm_icon_off)
    View mAlarmIconOff;
    @BindView(R.id.panel_settings_btn)
    FrameLayout mSettingsBtn;

    private ChatRoomJoinUserListAdapter joinUserAdapter;

    /**
     * User numbers, as decimal strings, of members that a server reply marks with blockyn "Y".
     * They are passed to the chat room's invite selection. The shown code only ever adds to this
     * list.
     */
    private ArrayList<String> blockedUserIds = new ArrayList<>();
    /**
     * The member list the adapter shows, replaced wholesale by each local query result. The kick
     * and settings checks read its size, so those checks see an empty list until the first query
     * returns.
     */
    private List<RoomJoinUsers> joinUsers;

    /**
     * The two listeners are created in lifecycleHandler, which must run before loadJoinUsers and
     * loadRoomUsers hand them to the commands.
     */
    private DefaultResultListener<List<RoomJoinUsers>> joinUserListListener;
    private DefaultResultListener<ConnChatRoomUserList> roomUserListListener;

    private RoomInfo roomInfo;

    private Context context;

    /**
     * Set only from the room info reply, where session type 1 gives true. While true, invite and
     * settings show a toast and do nothing else.
     */
    private boolean isFaceChat = false;
    /**
     * Becomes true when the exit animation starts, so later close requests made during the
     * animation are ignored.
     */
    private boolean isClosing = false;
    private ChocoServiceManager serviceManager;
    /**
     * Created once and reused, with a reference to this activity. It turns raw push strings into
     * onReceive calls.
     */
    private PushCallbackHandler<ChatRoomInfoFActivity> pushCallbackHandler;
    private IChocoServiceCallback serviceCallback;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept so the commands and the anonymous listeners built later can pass the activity as
        // their context.
        context = this;

        setContentView(R.layout.activity_chat_room_info_f);
        ButterKnife.bind(this);

        // Must run before loadRoomInfo, because it is the step that assigns roomInfo from the
        // intent.
        permissionHelper();
        resultHelper();

        // The buttons stay disabled until loadRoomInfo's listener gets either a reply or onFail.
        setButtonsEnabled(false);
        loadRoomInfo();

        registerServiceCallback();
    }

    @Override
    public void onDestroy() {
        // Removes the push callback so that pushes stop reaching this activity once it is
        // destroyed.
        if (serviceManager != null && serviceCallback != null) {
            serviceManager.unregisterCallback(serviceCallback);
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back plays the exit animation instead of finishing at once; finish runs when the
        // animation ends.
        scopeHelper();
    }

    @Override
    public String getScreenName() {
        return screenName2;
    }


    private void permissionHelper() {
        roomInfo = (RoomInfo)getIntent().getExtras().getSerializable(ROOM_INFO);
        joinUsers = new ArrayList<>();

        // The adapter starts on the same empty list object; later results are handed to it through
        // setData.
        joinUserAdapter = new ChatRoomJoinUserListAdapter(this, R.layout.chat_roomuserlist_new_row);
        joinUserAdapter.setData(joinUsers);
        mMemberListView.setAdapter(joinUserAdapter);

        // Builds the listeners that the two load calls below use.
        lifecycleHandler();

        // A room number of 0 skips both member loads, so the list stays empty and the settings
        // action reports that only one member is present.
        if (roomInfo.getRoomNo() != 0) {
            loadJoinUsers(joinUserListListener);
            loadRoomUsers(roomUserListListener);
        }

        // Exactly one of the two icons is visible, matching notiYN. updateNotiSetting repeats this
        // logic after the server confirms a change.
        if (roomInfo.getNotiYN()) {
            mAlarmIconOn.setVisibility(View.VISIBLE);
            mAlarmIconOff.setVisibility(View.GONE);
        } else {
            mAlarmIconOn.setVisibility(View.GONE);
            mAlarmIconOff.setVisibility(View.VISIBLE);
        }
    }

    /**
     * One handler serves every panel tap. The generated binding dispatches each tap here, and the
     * switch picks the action by view id.
     */
    @OnClick({R.id.chat_info_dim,
            R.id.panel_close_btn,
            R.id.panel_invite_btn,
      R.id.panel_kick_btn,
              R.id.panel_alarm_btn,
      R.id.panel_settings_btn,
      R.id.panel_exit_btn
    })
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.chat_info_dim:
            case R.id.panel_close_btn:
                scopeHelper();
                break;
            case R.id.panel_exit_btn:
                // Shows the chat room's exit dialog, then closes this panel at once without the
                // slide-out animation.
                ChatRoomFActivity.mExitDialog.show();
                finish();
                break;
            case R.id.panel_invite_btn:
                // The face chat check comes first, so a face chat room shows this toast even when
                // it is also blocked.
                if (isFaceChat) {
                    ToastManager.showCardToast(this, R.string.str_face_chat_can_not_use_option_menu);
                    return;
                }
                if (roomInfo.getBlockYN()) {
                    ToastManager.showCardToast(this, R.string.str_chat_room_out_state);
                } else {
                    // Hands the blocked user numbers to the chat room's member selection. The
                    // panel then finishes in both the blocked and the unblocked case.
                    ChatRoomFActivity.selectRoomJoinUser(ChatRoomFActivity.mDBSelectRoomJoinUsers,
                        blockedUserIds);
                }
                finish();
                break;
            case R.id.panel_kick_btn:

                // Kicking works only in select mode, which the settings button turns on, and only
                // while the adapter has a selection map.
                if (!joinUserAdapter.getSelectMode() || joinUserAdapter.getSelectedItem() == null) {
                    return;
                }
                // The selection map can hold "false" entries for members who were deselected, so
                // only the "true" entries count.
                if (getSelectedCount() == 0) {
                    return;
                }

                if (joinUsers != null) {
                    // At least one member must stay unselected. With 3 members and 3 selected, 2 <
                    // 3 holds and the kick is refused. With 2 selected, 2 < 2 is false and the
                    // kick goes ahead.
                    if ((joinUsers.size() - 1)
                            < getSelectedCount()) {
                        ToastManager.showCardToast(this, R.string.str_chat_room_noti_member_all);
                        return;
                    }
                }

                // Sent with a null listener, so the result is never examined. The success toast
                // and the panel close follow immediately, whatever the server answers.
                new RoomCompulSoryLeaveCommand(null, context,
                        ConnChatRoomComPulSoryLeave.class,
                        false,
                        joinUserAdapter.getSelectedItem(),
                        roomInfo.getRoomNo()
                ).execute();
                ToastManager.showCardToast(this, R.string.str_chat_room_noti_memberout);

                scopeHelper();

                break;
            case R.id.panel_settings_btn:
                if (isFaceChat) {
                    ToastManager.showCardToast(this, R.string.str_face_chat_can_not_use_option_menu);
                    return;
                }
                if (roomInfo.getBlockYN()) {
                    ToastManager.showCardToast(this, R.string.str_chat_room_out_state);
                    return;
                }
                // Face chat and live rooms from the RoomInfo passed in the intent also block
                // select mode, separately from the server-derived isFaceChat flag.
                if (roomInfo.getIsFaceChat() || roomInfo.getIsLive()) {
                    ToastManager.showCardToast(this, R.string.str_chat_room_noti_no_setting);
                    return;
                }

                // Refuses select mode when the list is null, empty or has only one member, because
                // there would be no one else to kick.
                if (joinUsers == null || joinUsers.size() == 1 || (joinUsers != null
                        && joinUsers.size() == 0)) {
                    ToastManager.showCardToast(this, R.string.str_chat_room_noti_member_one);
                    return;
                }

                // Switches select mode on or off. The kick button is visible, and the settings
                // button shown as selected, only while select mode is on.
                if (joinUserAdapter.getSelectMode()) {
                    joinUserAdapter.setSelectMode(false);
                    mKickBtn.setVisibility(View.INVISIBLE);
                    mSettingsBtn.setSelected(false);
                } else {
                    joinUserAdapter.setSelectMode(true);
                    mKickBtn.setVisibility(View.VISIBLE);
                    mSettingsBtn.setSelected(true);
                }
                break;
            case R.id.panel_alarm_btn:
                // Asks the server for the opposite of the current setting. The icons and roomInfo
                // change only once the server confirms.
                updateNotiSetting(!roomInfo.getNotiYN());
                break;
        }
    }

    /**
     * Plays the entry animations. setFillAfter keeps the final frame on screen, and setAnimation
     * schedules each animation to run on the view's next draw.
     */
    private void resultHelper() {
        Animation dimAnim = AnimationUtils.loadAnimation(this, R.anim.chat_info_dim_fade_in);
        Animation panelAnim = AnimationUtils.loadAnimation(this, R.anim.chat_info_slide_in);

        dimAnim.setFillAfter(true);
        panelAnim.setFillAfter(true);

        mDimView.setAnimation(dimAnim);
        mPanelView.setAnimation(panelAnim);
    }

    /**
     * Plays the exit animations and finishes the activity from the panel animation's end callback.
     */
    private void scopeHelper() {
        if (isClosing) {
            return;
        }

        Animation dimAnim = AnimationUtils.loadAnimation(this, R.anim.chat_info_dim_fade_out);
        Animation panelAnim = AnimationUtils.loadAnimation(this, R.anim.chat_info_slide_out);

        dimAnim.setFillAfter(true);
        panelAnim.setFillAfter(true);
        panelAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The guard is armed when the animation actually starts, not when scopeHelper is
                // called.
                isClosing = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Hides the panel so that the filled-after final frame does not stay drawn while
                // the activity finishes.
                mPanelView.setVisibility(View.GONE);
                finish();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        mDimView.setAnimation(dimAnim);
        // Only the panel animation has the listener, so its end alone decides when finish runs;
        // the dim animation just fades alongside it.
        mPanelView.startAnimation(panelAnim);
    }

    /**
     * Builds the two listeners shared by the startup loads and by the reload that follows a member
     * upsert.
     */
    private void lifecycleHandler() {
        joinUserListListener = new DefaultResultListener<List<RoomJoinUsers>>() {
            @Override
            public void onResult(List<RoomJoinUsers> result) {
                // Replaces the list that the kick and settings checks read, then refreshes the
                // rows.
                joinUsers = result;
                joinUserAdapter.setData(joinUsers);
                joinUserAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFail() {
            }
        };
        roomUserListListener = new DefaultResultListener<ConnChatRoomUserList>() {
            @Override
            public void onResult(ConnChatRoomUserList result) {
                Timber.d("roomUserLoad conn succeded");

                if (result == null) {
                    return;
                }
                // A null reply or any result code other than 200 ends here, leaving the local
                // tables and the last update time untouched.
                if (result.getResult() != 200) {
                    return;
                }

                List<RoomUser> roomUserList;
                if (result.getList() != null) {
                    for (ConnChatUserListInfo connUser : result.getList()) {
                        if ("Y".equals(connUser.getBlockyn())) {
                            blockedUserIds.add(Integer.toString(connUser.getUserno()));
                        }
                    }
                }

                // Converts the whole server list, blocked members included, into room users for
                // this room number.
                roomUserList = MessageUtils.ConnChatUserListToRoomUserList(ChatRoomInfoFActivity.this, result.getList(), roomInfo.getRoomNo());

                //update room users
                if (roomUserList != null && roomUserList.size() > 0) {

                    // Runs once the bulk insert reports back. It reloads the member list from the
                    // local database and then stores the reply's response date as the room's last
                    // user update time.
                    DefaultResultListener<Integer> upsertListener = new DefaultResultListener<Integer>() {
                        @Override
                        public void onResult(Integer count) {
                            loadJoinUsers(joinUserListListener);

                            (new UpsertLastUserUpdateTimeCommand(null, context, roomInfo.getRoomNo(), result.getResponsedate())).execute();
                        }

                        @Override
                        public void onFail() {
                        }
                    };

                    //기존의 데이터 지워주고
                    for (int i = 0; i < roomUserList.size(); i++) {
                        // One delete is issued per incoming user, keyed by room and user number,
                        // before the bulk insert below writes that user again.
                        int userNo = roomUserList.get(i).getUserNo();
                        (new DeleteUserRoomNoUserNoCommand(null, context, roomInfo.getRoomNo(), userNo)).execute();
                    }

                    //여기서 각 테이블에 업데이트 날려준다.
                    (new InsertAllRoomUserCommand(upsertListener, context, roomUserList, roomInfo.getRoomNo())).execute();
                    (new UpdateUserDataListChatCommand(null, context, roomUserList)).execute();

                } else {
                    (new UpsertLastUserUpdateTimeCommand(null, context, roomInfo.getRoomNo(), result.getResponsedate())).execute();
                }
            }

            @Override
            public void onFail() {
                Timber.d("roomUserLoad onFail");
            }
        };
    }

    /**
     * Sends the new setting to the server. Only a reply with result code 200 updates roomInfo, the
     * icons and the toast, and then writes the setting to the local room table.
     */
    private void updateNotiSetting(final boolean value) {
        DefaultResultListener<ConnChatCommon> connChatCommonResultListener = new DefaultResultListener<ConnChatCommon>() {
            @Override
            public void onResult(ConnChatCommon result) {
                if (result == null) {
                    return;
                }

                if (result.getResult() != 200) {
                    return;
                }

                // Guards the UI and database work that uses the base context.
                if (getBaseContext() != null) {
                    roomInfo.setNotiYN(value);

                    if (roomInfo.getNotiYN()) {
                        mAlarmIconOn.setVisibility(View.VISIBLE);
                        mAlarmIconOff.setVisibility(View.GONE);
                    } else {
                        mAlarmIconOn.setVisibility(View.GONE);
                        mAlarmIconOff.setVisibility(View.VISIBLE);
                    }

                    if(value) {
                        ToastManager.showCardToast(ChatRoomInfoFActivity.this, R.string.str_chat_room_noti_on_message);
                    }else
                    {
                        ToastManager.showCardToast(ChatRoomInfoFActivity.this, R.string.str_chat_room_noti_off_message);
                    }

                    // The local database is written only after the server has accepted the change,
                    // so both sides keep the same value.
                    new UpdateRoomNoNotiCommand(null, getBaseContext(), roomInfo.getRoomNo(), value).execute();
                }
            }

            @Override
            public void onFail() {

            }
        };

        new RoomNotiSetCommand(connChatCommonResultListener,
                getBaseContext(),
                ConnChatCommon.class,
                false,
                roomInfo.getRoomNo(),
                value
        ).execute();
    }

    /**
     * Reads this room's member rows from the local database and passes the list to the listener.
     */
    private void loadJoinUsers(DefaultResultListener<List<RoomJoinUsers>> listener) {
        new SelectRoomNoRoomJoinUserCommand(listener, context, roomInfo.getRoomNo()).execute();
    }

    /**
     * Requests this room's member list from the server; the reply goes to the listener given here.
     */
    private void loadRoomUsers(DefaultResultListener<ConnChatRoomUserList> listener) {
        new RoomUserListCommand(listener, context,
                ConnChatRoomUserList.class,
                false,
                roomInfo.getRoomNo(),
                0L
        ).execute();
    }

    /**
     * Counts the entries in the adapter's selection map whose value is "true". For example,
     * {a:"true", b:"false", c:"true"} gives 2, and a null map gives 0.
     */
    private int getSelectedCount() {
        if (joinUserAdapter.getSelectedItem() == null) {
            return 0;
        }
        Collection<String> usernos = joinUserAdapter.getSelectedItem().values();
        int i = 0;
        for (String s : usernos) {
            if (s.equals("true")) {
                i++;
            }
        }
        return i;
    }

    //백그라운드 상태에서도 메세지를 받는다.
    @SuppressWarnings("unchecked")
    private void registerServiceCallback() {
        Timber.d("addALServiceCallback()");

        // The service manager and the handler are created only on the first call and reused
        // afterwards; registration itself runs on every call.
        if (serviceManager == null)
            serviceManager = ((ChocoApplication) getApplication()).getChocoServiceManager();

        if (pushCallbackHandler == null) {
            pushCallbackHandler = new PushCallbackHandler<>(this);
            pushCallbackHandler.setOnReceiveMessage(new PushCallbackHandler.OnReceiveMessage() {
                @Override
                public void onReceive(String s) {
                    // Pushes that arrive after finishing has begun are dropped.
                    if (isFinishing()) {
                        return;
                    }
                    Timber.d("message receive : " + s);

                    try {
                        //서비스 콜백에서 받은 메세지를 Chat모델로 변환한다.
                        PushChatMessage aPushChatMessage = MessageUtils.stringToChatModel(s);

                        //현재 채팅방의 메세지일 경우에만 처리한다.
                        if (aPushChatMessage.getRoom() == roomInfo.getRoomNo()) {
                            // Only pushes whose room number matches this room's reach this point.
                            Timber.d("push getType() : " + aPushChatMessage.getType());

                            // Only these three type codes trigger a room info reload; every other
                            // type is ignored.
                            if("J".equals(aPushChatMessage.getType())
                                || "j".equals(aPushChatMessage.getType())
                                || "v".equals(aPushChatMessage.getType())) {
                                loadRoomInfo();
                            }

                        }
                    } catch (Exception e) {
                        // Any exception raised while parsing or handling the push is logged and
                        // dropped, so one bad message does not break the callback.
                        Timber.w("addServiceCallback(): %s", e);
                    }
                }
            });
        }

        // The returned callback is kept so that onDestroy can unregister exactly this
        // registration.
        serviceCallback = serviceManager.registerCallbackHandler(pushCallbackHandler, 99999);
    }

    /**
     * Requests this room's info from the server and uses its session type to set isFaceChat. Both
     * outcomes re-enable the invite and settings buttons.
     */
    private void loadRoomInfo() {
        DefaultResultListener<ConnChatRoomListInfo> listener = new DefaultResultListener<ConnChatRoomListInfo>() {
            @Override
            public void onResult(ConnChatRoomListInfo result) {
                if (isFinishing()) {
                    return;
                }

                // The buttons are enabled for any reply, including a null one or one with an error
                // code.
                setButtonsEnabled(true);

                if (result != null && result.getResult() == 200) {
                    int faceChatType = -1;
                    // A null or empty session type leaves -1. A non-numeric string makes parseInt
                    // throw a NumberFormatException inside this listener. For example, "1" gives 1
                    // and "2" gives 2.
                    if(StringUtils.isNotEmpty(result.getVcsessiontype())) faceChatType = Integer.parseInt(result.getVcsessiontype());

                    this.onRoomInfoResult(result.getVcsessiontype() != null
                            ? faceChatType
                            : -1);
                } else {
                    // A missing or unsuccessful reply resets isFaceChat to false.
                    this.onRoomInfoResult(-1);
                }
            }

            @Override
            public void onFail() {
                // On failure the buttons come back, but isFaceChat keeps whatever value it had
                // before.
                setButtonsEnabled(true);
            }

            // vcsessiontype 이 1 이면 화상 채팅 세션
            public void onRoomInfoResult(int isfacechat) {
                isFaceChat = isfacechat == 1;
            }
        };

        new RoomInfoCommand(listener, context, ConnChatRoomListInfo.class, false,
                roomInfo.getRoomNo()).execute();
    }

    /**
     * Only invite and settings are gated; kick, alarm, close and exit stay usable throughout.
     */
    private void setButtonsEnabled(boolean isEnabled) {
        mInviteBtn.setEnabled(isEnabled);
        mSettingsBtn.setEnabled(isEnabled);
    }
}
