package com.allerio.apps.popcorn.ui.chat.chatroom;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.net.Uri;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.allerio.apps.popcorn.ChocoApplication;
import com.allerio.apps.popcorn.command.base.DefaultResultListener;
import com.allerio.apps.popcorn.command.message.FaceChatPositionInfoCommand;
import com.allerio.apps.popcorn.command.message.FaceChatScreenSettingCommand;
import com.allerio.apps.popcorn.command.message.RoomUserListCommand;
import com.allerio.apps.popcorn.db.message.command.chatInfo.UpdateIsSendChatInfoCommand;
import com.allerio.apps.popcorn.db.message.command.chatInfo.UpdateUserDataListChatCommand;
import com.allerio.apps.popcorn.db.message.command.chatInfo.UpsertRoomInfoCommand;
import com.allerio.apps.popcorn.db.message.command.lastUserUpdateTime.UpsertLastUserUpdateTimeCommand;
import com.allerio.apps.popcorn.db.message.command.roomUser.InsertAllRoomUserCommand;
import com.allerio.apps.popcorn.model.message.ChatInfo;
import com.allerio.apps.popcorn.model.message.RoomInfo;
import com.allerio.apps.popcorn.model.message.RoomUser;
import com.allerio.apps.popcorn.model.message.conn.ConnChatMsgList;
import com.allerio.apps.popcorn.model.message.conn.ConnChatReadCount;
import com.allerio.apps.popcorn.model.message.conn.ConnChatRoomUserList;
import com.allerio.apps.popcorn.model.message.conn.ConnChatVcsScreenSettings;
import com.allerio.apps.popcorn.model.message.conn.parser.ConnChatRoomListInfo;
import com.allerio.apps.popcorn.model.message.face.VcsPositionInfo;
import com.allerio.apps.popcorn.model.message.push.parser.ms.chat.PushChatMessage;
import com.allerio.apps.popcorn.service.ChocoServiceManager;
import com.allerio.apps.popcorn.service.IChocoServiceCallback;
import com.allerio.apps.popcorn.service.PushCallbackHandler;
import com.allerio.apps.popcorn.ui.base.ChocoFragment;
import com.allerio.apps.popcorn.utils.MessageUtils;
import com.weldedex.vcsclient.vidconfengine.model.VcsPositionDetailInfo;
import com.weldedex.vcsclient.vidconfengine.model.VcsTotalInfo;
import java.util.List;

import timber.log.Timber;

@SuppressLint({"ValidFragment", "UseSparseArrays"})
public class ChatRoomFragment extends ChocoFragment {

    private final String tag = getClass().getSimpleName();

    /* msg sid of the oldest message loaded from history */
    private int oldestMsgSid = 0;

    Activity activity;
	ChatListAdapter chatAdapter;
	private ChatListAdapter chatListAdapter;
	private ChocoApplication application;
	private ChocoServiceManager serviceManager;

	int roomNo;
	RoomInfo roomInfo;
	boolean isLoaded = false;

    public ListView mListView;

    private List<RelativeLayout> cList;

    private List<View> cList2;
    private List<TextView> tList;

    private int faceChatPrevState = 0;
    private VcsTotalInfo vcsTotalInfo;
    private Boolean busyFlag = false;
    private Boolean chatInputEnabled = true;
    private int faceChatState = 0;

    private Uri cameraImageUri;


    private Boolean autoScroll = true;

    private IChocoServiceCallback serviceCallback;

    private PushCallbackHandler<ChatRoomFragment> chatPushHandler;

    private PushCallbackHandler<ChatRoomFragment> pushHandler;
    private IChocoServiceCallback altServiceCallback;

    private ChatRoomFaceChatModule<ChatRoomFragment> faceChatModule;

    private String roomKey;

    private List<ChatInfo> chatInfos;
    private UpdateIsSendChatInfoCommand updateIsSendCommand;
    private RoomUserListCommand roomUserListCommand;

    private DefaultResultListener<RoomInfo> roomInfoListener;
    private DefaultResultListener<List<ChatInfo>> chatHistoryListener;
    private DefaultResultListener<Void> deleteRoomListener;
    private DefaultResultListener<ConnChatRoomListInfo> connRoomListListener;
    private DefaultResultListener<ConnChatRoomUserList> roomUserListListener;
    private DefaultResultListener<ConnChatMsgList> chatMsgListListener;
    private DefaultResultListener<VcsPositionInfo> positionInfoListener;
    private DefaultResultListener<ConnChatReadCount> readCountListener;

    private DefaultResultListener<List<RoomUser>> roomUsersListener;

	private OnRoomInfoChangeListener roomInfoChangeListener;
    private OnVisibleActionBarListener actionBarListener;
    private OnIMEChangeListener imeChangeListener = null;
    private OnFaceChatActionBarChange actionBarChangeListener = null;
    private LiveInterface liveInterface = null;
    private OnFaceChatScreenOnOff screenOnOffListener = null;
    private int beforeScroll = -1;
    private int afterChatScroll = -1;
    private int faceChatPosition = -1;

    class CallStateListener extends PhoneStateListener {
        private CallStateListener() {}

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            if (state == TelephonyManager.CALL_STATE_IDLE) {
                Timber.d("STATE_IDLE : Incoming number " + incomingNumber);
            } else if (state == TelephonyManager.CALL_STATE_RINGING) {
                Timber.d("STATE_RINGING : Incoming number " + incomingNumber);
            } else if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
                Timber.d("STATE_OFFHOOK : Incoming number " + incomingNumber);
                // An answered or outgoing call hides the face chat area. Idle and ringing states
                // are only logged.
                visibleFaceChatArea(false);
            }
        }
    }

	private void initTouchListener() {
		GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Any scroll of the list hides the top options container.
                hideTopOptionsContainer();
				return super.onScroll(e1, e2, distanceX, distanceY);
			}
		};
		final GestureDetector gestureDetector = new GestureDetector(getActivity(), gestureListener);

		final View.OnTouchListener touchListener = new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The touch is passed to the detector only to watch for scrolls. Returning false
				// leaves the ListView to handle scrolling itself.
				gestureDetector.onTouchEvent(event);
				return false;
			}
		};

		mListView.setOnTouchListener(touchListener);
 	}

    /* requests the face chat screen setting for the own slot and applies the result */
    private void requestScreenSetting(final int screenMode) {
        DefaultResultListener<ConnChatVcsScreenSettings> listener = new DefaultResultListener<ConnChatVcsScreenSettings>() {
            @Override
            public void onResult(ConnChatVcsScreenSettings settings) {
                // Like the other listeners, this skips all UI work once the activity is gone or
                // finishing, because views may already be released.
                if (settings != null && settings.getResult() == 200 && getActivity() != null
                        && !getActivity().isFinishing()) {
                    String nickName = ChocoApplication.getInstance().getLoginUser().getNickName();
                    // faceChatPosition is the user's own slot and must already be set (it starts
                    // at -1) before this result arrives, or the array index fails.
                    vcsTotalInfo.getPositionDetailInfos()[faceChatPosition]
                            .setData(screenMode, nickName, settings.getThumbnailPath(), settings.getAvtNo(),
                            settings.getAvtType(), settings.getAvtThumbnailPath(), settings.getPlayPath(),
                            settings.getBgmPath(), settings.getAvtWidth(), settings.getAvtHeight());
                    setDisplayMode(screenMode);
                    // The slot group stays enabled only for screen mode 0.
                    setSlotGroupEnabled(screenMode == 0);
                    refreshFaceViews();
                }
            }

            @Override
            public void onFail() {}
        };
        new FaceChatScreenSettingCommand(listener, getActivity(), ConnChatVcsScreenSettings.class, Integer.toString(roomNo),
                screenMode, false).execute();
    }

    private void initListeners() {
        positionInfoListener = new DefaultResultListener<VcsPositionInfo>() {
            @Override
            public void onResult(VcsPositionInfo info) {
                if (info != null && info.getResult() == 200 && getActivity() != null
                        && !getActivity().isFinishing()) {
                    if (vcsTotalInfo != null && !TextUtils.isEmpty(info.getVcPositionStatus())) {
                        Timber.d("mConnVcsPositionInfoResult : " + info.getVcPositionStatus());
                        // Group session flags are marked from the raw server list before the
                        // position details are replaced with the converted array.
                        markGroupSession(vcsTotalInfo, info.getVclist());
                        vcsTotalInfo.setPositionInfo(info.getVcPositionStatus());
                        vcsTotalInfo.setPositionDetailInfos(MessageUtils.ConnChatVcsPositionDetailInfoListToArray(info.getVclist()));
                        setNicknames(tList, vcsTotalInfo.getPositionDetailInfos());
                        if (cList != null) {
                            applyPositionInfo(null, null, vcsTotalInfo.getPositionInfo(),
                                    vcsTotalInfo.getJoinPosition());
                        }
                        // The face chat flag on roomInfo follows the server's enable state, and
                        // applyRoomInfo runs in both branches so the header stays in sync.
                        if (vcsTotalInfo.getFaceChatEnable()) {
                            roomInfo.setIsFaceChat(true);
                            resetFaceViews();
                            applyRoomInfo(roomInfo);
                        } else {
                            visibleFaceChatArea(false);
                            roomInfo.setIsFaceChat(false);
                            applyRoomInfo(roomInfo);
                        }
                        refreshFaceViews();
                    }
                }
            }

            @Override
            public void onCancel() {
                super.onCancel();
            }

            @Override
            public void onFail() {}
        };
        readCountListener = new DefaultResultListener<ConnChatReadCount>() {
            @Override
            public void onResult(ConnChatReadCount count) {
                if (count != null && count.getResult() == 200 && getActivity() != null
                        && !getActivity().isFinishing()) {
                    updateReadCounts(count.getReadCount(), false);
                }
            }

            @Override
            public void onFail() {}
        };
        roomInfoListener = new DefaultResultListener<RoomInfo>() {
            @Override
            public void onResult(RoomInfo info) {
                Timber.d("mDBSelectRoomInfo onResult");
                roomInfo = info;
                // With no cached row the server is still asked, and applyRoomInfo then runs from
                // connRoomListListener once the server replies.
                if (info == null) {
                    requestRoomList(roomNo, connRoomListListener);
                } else {
                    applyRoomInfo(roomInfo);
                    requestRoomList(roomNo, connRoomListListener);
                }
                // Only private rooms fetch their member list. Public rooms skip the request.
                if (roomInfo != null && !roomInfo.getIsPublic()) {
                    requestRoomUsers(roomUserListListener);
                }
            }

            @Override
            public void onFail() {}
        };
        connRoomListListener = new DefaultResultListener<ConnChatRoomListInfo>() {
            @Override
            public void onResult(ConnChatRoomListInfo info) {
                Timber.d("mConnSelectRoomInfo onResult");
                if (info == null || info.getResult() != 200) {
                    return;
                }
                RoomInfo newRoomInfo = MessageUtils.ConnChatRoomListInfoToRoomInfo(info);
                if (getActivity() != null && !getActivity().isFinishing()) {
                    applyRoomInfo(newRoomInfo);
                }
                // The server copy is written back to the local database even when the activity is
                // finishing, so the cache stays current.
                new UpsertRoomInfoCommand(null, activity, newRoomInfo).execute();
                roomKey = info.getVcid();
                if (getActivity() != null && !getActivity().isFinishing() && newRoomInfo.getIsFaceChat()) {
                    // A known server address means the face views already exist, so the new
                    // positions are applied to them right away. On first load only the model is
                    // built.
                    if (vcsTotalInfo != null && vcsTotalInfo.getIp() != null) {
                        vcsTotalInfo = MessageUtils.ConnChatRoomListInfoToVcsTotalInfo(activity, info);
                        applyPositionInfo(null, null, vcsTotalInfo.getPositionInfo(),
                                vcsTotalInfo.getJoinPosition());
                    } else {
                        vcsTotalInfo = MessageUtils.ConnChatRoomListInfoToVcsTotalInfo(activity, info);
                    }
                    setNicknames(tList, vcsTotalInfo.getPositionDetailInfos());
                    if (vcsTotalInfo == null) {
                        return;
                    }
                    markGroupSession(vcsTotalInfo, info.getVclist());
                    // The module gets the new session info only while faceChatState is 0. A
                    // running face chat keeps its current session data.
                    if (faceChatState == 0) {
                        faceChatModule.setVcsTotalInfo(vcsTotalInfo);
                    }
                    if (getFaceAreaVisible()) {
                        refreshFaceReplaceViews();
                        for (int i = 0; i < cList2.size(); i++) {
                            // Session type 1 hides the views in cList2, and any other type shows
                            // them.
                            if (vcsTotalInfo.getSessionType() == 1) {
                                cList2.get(i).setVisibility(View.GONE);
                            } else {
                                cList2.get(i).setVisibility(View.VISIBLE);
                            }
                        }
                        faceViewStart();
                    }
                }
            }

            @Override
            public void onFail() {}
        };
        chatHistoryListener = new DefaultResultListener<List<ChatInfo>>() {
            @Override
            public void onResult(List<ChatInfo> list) {
                if (list != null && list.size() > 0) {
                    requestReadCounts(list);
                    // "<" is the direction marker passed to addChatList and storeChatList for
                    // history pages.
                    addChatList(list, "<");
                }
                // The list is refreshed even when the database returned nothing, so an empty room
                // still shows its initial state.
                refreshChatList(list);
            }

            @Override
            public void onFail() {}
        };
        chatMsgListListener = new DefaultResultListener<ConnChatMsgList>() {
            @Override
            public void onResult(ConnChatMsgList msgList) {
                if (msgList != null && msgList.getResult() == 200) {
                    Timber.d("historyResult result : " + msgList.toString());
                    setNewMsgRead(true);
                    if (msgList.getResult() == 200) {
                        List<ChatInfo> chatList = MessageUtils.ConnChatMsgListToChatList(msgList.getList(),
                                roomNo, 1);
                        if (chatList != null && chatList.size() != 0) {
                            // Entries are ordered oldest first, so element 0 holds the lowest sid
                            // in this page. Holding it in oldestMsgSid lets the next history page
                            // start below it.
                            oldestMsgSid = chatList.get(0).getMsgSid();
                            ChatRoomFragment.this.storeChatList(chatList, "<");
                            if (getActivity() != null && !getActivity().isFinishing()) {
                                addChatList(chatList, "<");
                            }
                        } else {
                            // An empty page means there is no older history, so chatInputEnabled
                            // is cleared.
                            chatInputEnabled = false;
                        }
                    }
                }
                // busyFlag is reset on every result, including a non-200 one, so a failed page
                // never blocks the next history request.
                busyFlag = false;
            }

            // On failure the scroll target is cleared too, so no restore runs against a page that
            // never arrived.
            @Override
            public void onFail() {
                busyFlag = false;
                chatInputEnabled = true;
                afterChatScroll = -1;
            }
        };
        roomUserListListener = new DefaultResultListener<ConnChatRoomUserList>() {
            @Override
            public void onResult(final ConnChatRoomUserList userList) {
                if (userList != null && userList.getResult() == 200) {
                    List<RoomUser> roomUsers = MessageUtils.ConnChatUserListToRoomUserList(getActivity(),
                            userList.getList(), roomNo);
                    if (roomUsers != null && !roomUsers.isEmpty()) {
                        DefaultResultListener<Integer> insertListener = new DefaultResultListener<Integer>() {
                            @Override
                            public void onResult(Integer count) {
                                // The last update time is saved only after the bulk insert reports
                                // back, so it never claims a sync that has not been written.
                                new UpsertLastUserUpdateTimeCommand(null, activity, roomNo,
                                        userList.getResponsedate()).execute();
                            }

                            @Override
                            public void onFail() {}
                        };
                        new InsertAllRoomUserCommand(insertListener, activity, roomUsers, roomNo).execute();
                        new UpdateUserDataListChatCommand(roomUsersListener, activity, roomUsers).execute();
                        return;
                    }
                    // An empty member list still records the response time, so the next request
                    // can start from it.
                    new UpsertLastUserUpdateTimeCommand(null, activity, roomNo,
                            userList.getResponsedate()).execute();
                }
            }

            @Override
            public void onFail() {}
        };
        roomUsersListener = new DefaultResultListener<List<RoomUser>>() {
            @Override
            public void onResult(List<RoomUser> users) {
                if (users != null && !users.isEmpty()) {
                    // Every message is matched against every user, so the cost is messages times
                    // users. All messages from a user get that user's latest thumbnail and
                    // nickname.
                    for (int i = 0; i < chatInfos.size(); i++) {
                        for (int j = 0; j < users.size(); j++) {
                            if (chatInfos.get(i).getUserNo() == users.get(j).getUserNo()) {
                                chatInfos.get(i).setUserThumbnail(users.get(j).getUserThumbnail());
                                chatInfos.get(i).setNickname(users.get(j).getNickname());
                            }
                        }
                    }
                    chatAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFail() {}
        };
        deleteRoomListener = new DefaultResultListener<Void>() {
            @Override
            public void onResult(Void result) {
                // The room is reloaded whether deletion succeeds or fails.
                loadChatRoom();
            }

            @Override
            public void onFail() {
                loadChatRoom();
            }
        };
    }

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host activity is expected to implement every listener interface. A cast failure is
		// only logged, and the listeners assigned before it keep their values.
		try {
			roomInfoChangeListener = (OnRoomInfoChangeListener)activity;
            imeChangeListener = (OnIMEChangeListener)activity;
            actionBarChangeListener = (OnFaceChatActionBarChange)activity;
            liveInterface = (LiveInterface)activity;
            actionBarListener = (OnVisibleActionBarListener)activity;
            screenOnOffListener = (OnFaceChatScreenOnOff)activity;
		} catch (ClassCastException e) {
			Timber.e("onAttach(): %s", e);
		}
	}
	
	private void initPushCallbacks() {
		Timber.d("addALServiceCallback()");
        serviceManager = application.getChocoServiceManager();
		serviceManager.startServiceLucyConnect();

		chatPushHandler = new PushCallbackHandler<ChatRoomFragment>(ChatRoomFragment.this);
		chatPushHandler.setOnReceiveMessage(new PushCallbackHandler.OnReceiveMessage() {
			
			@Override
			public void onReceive(String msg) {
				Timber.d("message receive : " + msg);
				
				// A push that cannot be parsed is logged and dropped, so a malformed message never
				// escapes from the callback.
				try {
					PushChatMessage body = MessageUtils.stringToChatModel(msg);
					// Pushes for every room arrive through the same handler. Only those for the
					// open room are acted on; the others are just logged.
					if (body.getRoom() == roomNo) {
						Timber.d("push getType() : " + body.getType());
						// A push of type "R" carries read counts rather than a message. It is
						// applied only to private rooms, because readCountListener also updates
						// counts for this room.
						if ("R".equals(body.getType())) {
							if (roomInfo != null && !roomInfo.getIsPublic()) {
								updateReadCounts(body.getReadCount(), true);
							}
						} else {
							int maxSid = 0;
							// Scans from the newest entry backwards and stops at the first one
							// whose sid is confirmed by the server, so maxSid is the highest
							// confirmed sid held locally; it stays 0 when the list is empty or has
							// no confirmed entry.
							for (int i = chatInfos.size() - 1; i >= 0; i--) {
								ChatInfo item = chatInfos.get(i);
								if (item.getIsTrueSid()) {
									maxSid = item.getMsgSid();
									break;
								}
							}
							
							// The list is refreshed only when the pushed sequence is newer than
							// anything confirmed locally. A push for a message that is already
							// shown causes no reload.
							if (maxSid < body.getSeq()) {
								refreshChatList(chatInfos);
							}
						}
					} else {
						Timber.d("mRoomNo : " + roomNo + " / " + body.getRoom());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		
		pushHandler = new PushCallbackHandler<ChatRoomFragment>(this);
		pushHandler.setOnReceiveMessage(new PushCallbackHandler.OnReceiveMessage() {
			
			@Override
			public void onReceive(String msg) {
				Timber.d("message receive ctrl : " + msg);
				// Any control push triggers a fresh fetch of the face chat positions. The push
				// text itself is not parsed; positionInfoListener applies the result.
				new FaceChatPositionInfoCommand(positionInfoListener, activity, VcsPositionInfo.class, Integer.toString(roomNo), false).execute();
			}
		});
		
		// The two handlers are registered under separate keys, 99999 for chat messages and 99998
		// for control pushes. The returned callbacks are kept in fields.
		serviceCallback = serviceManager.registerCallbackHandler(chatPushHandler, 99999);
		altServiceCallback = serviceManager.registerCallbackHandler(pushHandler, 99998);
	}

    public void beforeChatListScroll() {
        // The position is taken before new rows are added so it can be restored afterwards. When
        // autoScroll is on, -1 is stored, which means jump to the end.
        if(chatInfos.size() > 0) {
            int mFirstPosition = mListView.getFirstVisiblePosition();
            beforeScroll = mFirstPosition;
            if(autoScroll){
                beforeScroll = -1;
            }
        }
        Timber.d("beforeChatListScroll mBeforeScroll : " + beforeScroll);
    }

    public void finishChatListScroll() {
        Timber.d("finishChatListScroll mBeforeScroll : " + beforeScroll);
        if (chatInfos.size() > 0) {
            // -1 scrolls to the last row, and any other value restores the first visible row saved
            // before the change.
            if(beforeScroll==-1){
                mListView.setSelection(chatAdapter.getCount()- 1);
            }else{
                mListView.setSelection(beforeScroll);
            }
        }
    }


    private void parseVcsInfo(String vcsinfo, String nickname){

        // The expected format is comma separated fields: 0 and 1 are strings, 2 is an integer, and
        // 4 is a string. Field 5 is optional and gives the user's slot. Field 3 is not read.
        String info[] = vcsinfo.split(",");
        if(vcsTotalInfo == null) {
            vcsTotalInfo = new VcsTotalInfo();
        }
        vcsTotalInfo.setData(info[0], info[1], Integer.parseInt(info[2]), application.getLoginUser().getDeviceKey(), application.getLoginUser().getToken(), info[4], 2);
        if(info.length > 5) {
            int position = Integer.parseInt(info[5]);
            if (vcsTotalInfo.getPositionDetailInfos() == null) {
                // Four position slots are allocated, so field 5 must be between 0 and 3.
                vcsTotalInfo.setPositionDetailInfos(new VcsPositionDetailInfo[4]);
            }
            if (vcsTotalInfo.getPositionDetailInfos()[position] == null) {
                vcsTotalInfo.setPositionDetailInfo(position, new VcsPositionDetailInfo());
            }
            // Only the nickname of the user's own slot is filled in here; the other slots keep
            // their data.
            vcsTotalInfo.getPositionDetailInfos()[position].setNickname(nickname);
            faceChatModule.setVcsTotalInfo(vcsTotalInfo);
        } else {
            faceChatModule.setVcsTotalInfo(vcsTotalInfo);
        }

        // Parsed session info always switches the room to face chat mode.
        roomInfo.setIsFaceChat(true);
        applyRoomInfo(roomInfo);
    }

	public interface OnRoomInfoChangeListener {
	    void onChangeRoomInfo(RoomInfo info);
	}

    public interface OnVisibleActionBarListener {
        void onVisibleActionBar(boolean visible);
    }

    public interface OnIMEChangeListener {
        void onIMEChange(Boolean tag);
    }

    public interface OnFaceChatActionBarChange {
        void onFaceChatActionBarChange(Boolean tag);
    }

    public interface LiveInterface {
        void onClickFacebookPosting();
    }

    public interface OnFaceChatScreenOnOff {
        void onFaceChatScreenOnOff(Boolean tag);
    }

}
