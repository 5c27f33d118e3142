package com.allerio.apps.popcorn.ui.chat.chatroom;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.allerio.apps.popcorn.ChocoApplication;
import com.allerio.apps.popcorn.MainFragmentActivity;
import com.allerio.apps.popcorn.command.base.DefaultResultListener;
import com.allerio.apps.popcorn.command.message.FaceChatPositionInfoCommand;
import com.allerio.apps.popcorn.command.message.MsgHistoryCommand;
import com.allerio.apps.popcorn.command.message.MsgRetrieveCommand;
import com.allerio.apps.popcorn.command.message.RoomInfoCommand;
import com.allerio.apps.popcorn.command.message.RoomUserListCommand;
import com.allerio.apps.popcorn.db.message.DBTblLastReadInfoApi;
import com.allerio.apps.popcorn.db.message.DBTblLastUserUpdateTimeApi;
import com.allerio.apps.popcorn.db.message.command.chatInfo.InsertAllChatInfoCommand;
import com.allerio.apps.popcorn.db.message.command.chatInfo.InsertChatInfoCommand;
import com.allerio.apps.popcorn.db.message.command.chatInfo.SelectRoomNoChatInfoCommand;
import com.allerio.apps.popcorn.db.message.command.chatInfo.UpdateIsSendChatInfoCommand;
import com.allerio.apps.popcorn.db.message.command.chatInfo.UpdateRoomNoIsSendingCommand;
import com.allerio.apps.popcorn.db.message.command.lastInputMsg.DeleteInputMsgRoomNoCommand;
import com.allerio.apps.popcorn.db.message.command.lastInputMsg.SelectLastInputMsgCommand;
import com.allerio.apps.popcorn.db.message.command.lastInputMsg.UpsertLastInputMsgCommand;
import com.allerio.apps.popcorn.db.message.command.lastReadInfo.UpsertLastReadInfoCommand;
import com.allerio.apps.popcorn.db.message.command.roomInfo.SelectRoomInfoCommand;
import com.allerio.apps.popcorn.model.message.ChatInfo;
import com.allerio.apps.popcorn.model.message.LastInputMsg;
import com.allerio.apps.popcorn.model.message.LastReadInfo;
import com.allerio.apps.popcorn.model.message.RoomInfo;
import com.allerio.apps.popcorn.model.message.conn.ConnChatMsgList;
import com.allerio.apps.popcorn.model.message.conn.ConnChatRoomUserList;
import com.allerio.apps.popcorn.model.message.conn.parser.ConnChatReadInfo;
import com.allerio.apps.popcorn.model.message.conn.parser.ConnChatRoomListInfo;
import com.allerio.apps.popcorn.model.message.face.VcsPositionInfo;
import com.allerio.apps.popcorn.service.ChocoServiceManager;
import com.allerio.apps.popcorn.service.IChocoServiceCallback;
import com.allerio.apps.popcorn.service.notification.NotiManager;
import com.allerio.apps.popcorn.ui.base.ChocoFragment;
import com.allerio.apps.popcorn.utils.MessageUtils;
import com.allerio.apps.popcorn.widget.ChocoBackEditText;
import com.allerio.apps.popcorn.widget.dialog.ChocoPlayDialog;
import com.allerio.apps.popcorn.widget.dialog.CustomStickyListDialog;
import com.allerio.apps.popcorn.widget.player.ChocoAPNGPlayer;
import com.allerio.apps.popcorn.widget.player.ChocoPlayer;
import com.allerio.apps.popcorn.widget.player.ChocoPlayerInf;
import com.allerio.apps.popcorn.widget.player.exo.ChocoExoPlayer;
import com.weldedex.minihompy9.app.badge.BadgeManager;
import com.weldedex.vcsclient.vidconfengine.model.VcsPositionDetailInfo;
import com.weldedex.vcsclient.vidconfengine.model.VcsTotalInfo;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

import timber.log.Timber;

@SuppressLint({"ValidFragment", "UseSparseArrays"})
public class ChatRoomFragment extends ChocoFragment {
    private final String tag = getClass().getSimpleName();
    Activity activity;
    private ChocoServiceManager serviceManager;
    private IChocoServiceCallback serviceCallback, altServiceCallback;
    private ChocoBackEditText inputEditText;
    int roomNo;
    ChatListAdapter chatAdapter;
    private ChatListAdapter listAdapter;

    private List<ChatInfo> chatInfos;

    private int bubbleCount = 0;
    private int scrollPosition = 0;

    private List<TextView> faceChatNameLabels;
    private VcsTotalInfo vcsTotalInfo;
    private List<View> faceChatOverlays;
    private ChatRoomFaceChatModule<ChatRoomFragment> faceChatModule;

    private View faceChatArea;
    private ChocoAPNGPlayer apngPlayer;

    private List<RelativeLayout> faceBackgroundLayouts;

    private Boolean busyFlag = false;
    private Boolean chatLoaded = false;
    private Boolean hasMoreHistory = true;

    private Boolean faceChatVisible = false;
    private Boolean faceInitFlag = false;
    private OnRoomInfoChangeListener roomInfoChangeListener;
    private DefaultResultListener<ConnChatRoomListInfo> connRoomListListener;
    private DefaultResultListener<ConnChatMsgList> chatMsgListListener;
    private DefaultResultListener<ConnChatRoomUserList> roomUserListListener;
    private DefaultResultListener<VcsPositionInfo> positionInfoListener;
    private NotiManager notiManager;
    private ChocoPlayer chocoPlayer;
    private ChocoPlayerInf playerInf;
    private ChocoPlayDialog playDialog;

    private BroadcastReceiver connectivityReceiver;

    private CustomStickyListDialog createIgnoreDialog;

    private InsertChatInfoCommand insertChatInfoCommand;
    private UpdateIsSendChatInfoCommand updateIsSendChatInfoCommand;

    private int faceChatState = 0;
    private boolean faceChatBusy = false;
    private OnFaceChatActionBarChange actionBarChangeListener = null;

    private int pendingHistoryPosition = -1;
    private boolean foreground = false;

    boolean chatReady = false;

    RoomInfo roomInfo;

    class CallStateListener extends PhoneStateListener {
        private CallStateListener() {}

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            if (state == TelephonyManager.CALL_STATE_IDLE) {
                Timber.d("STATE_IDLE : Incoming number "+incomingNumber);
            } else if (state == TelephonyManager.CALL_STATE_RINGING) {
                Timber.d("STATE_RINGING : Incoming number " + incomingNumber);
            } else if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
                Timber.d("STATE_OFFHOOK : Incoming number "+incomingNumber);
                // Going off-hook, such as answering a call, closes the face chat area.
                visibleFaceChatArea(false);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        foreground = true;

        MessageUtils.saveRoomNo(getActivity().getApplicationContext(), roomNo);

        // The notification is cleared only when it belongs to this room.
        if(MessageUtils.getSaveNotiRoomNo() == roomNo) {
            notiManager.clearNoti(210);
        }
        if(ChocoApplication.getInstance().getMainRootActivity() != null){
            MainFragmentActivity act = (MainFragmentActivity)ChocoApplication.getInstance().getMainRootActivity();
            act.updateBadge();
        }

        DefaultResultListener<LastInputMsg> lastInputListener = new DefaultResultListener<LastInputMsg>() {

            @Override
            public void onFail() {
            }

            @Override
            public void onResult(LastInputMsg lastInputMsg) {
                showLastInputMsg(lastInputMsg);
            }

            private void showLastInputMsg(LastInputMsg lastInputMsg) {
                if(lastInputMsg != null && lastInputMsg.getMsg() != null) {

                    // A saved draft is restored only into an empty input, so text already typed is
                    // never overwritten.
                    if(inputEditText.getText().toString().length() == 0) {
                        inputEditText.setText(lastInputMsg.getMsg());
                    }
                }
            }
        };

        new SelectLastInputMsgCommand(lastInputListener, getActivity(),roomNo).execute();

        initPushCallbacks();

        // Catches up on messages that arrived while paused, but only after the first load has
        // finished.
        if (activity != null && roomInfo != null && roomNo !=0 && chatLoaded) {
            MessageUtils.saveRoomNo(getActivity().getApplicationContext(), roomNo);
            requestMessages(chatInfos, true);

        }

        // When face chat was busy across the pause, state 0 closes the face area. The busy flag is
        // consumed here either way; otherwise the state is reset.
        if (faceChatBusy == true) {
            if (faceChatState == 0) {
                visibleFaceChatArea(false);
            }
            faceChatBusy = false;
        } else {
            faceChatState = 0;
        }

        if(playerInf != null && playerInf instanceof ChocoExoPlayer) {
            Timber.i("onResume() is called, isPlayWhenReady="+chatReady);
            playerInf.setBackgrounded(false);
            // Playback resumes only if the player was set to play when it was paused.
            if(chatReady)
                playerInf.startPlayer();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        foreground = false;

        MessageUtils.deleteSaveRoomNo();
        // A non-empty draft is saved for this room; an empty one deletes the stored draft.
        String message = inputEditText.getText().toString();
        if(!TextUtils.isEmpty(message)) {
            new UpsertLastInputMsgCommand(null, getActivity(), roomNo, message).execute();
        } else {
            new DeleteInputMsgRoomNoCommand(null, getActivity(), roomNo).execute();
        }

        // Both callbacks are unregistered together, keyed on the main one being set.
        if (serviceCallback != null) {
            serviceManager.unregisterCallback(serviceCallback);
            serviceManager.unregisterCallback(altServiceCallback);
        }

        if(faceChatArea!=null && roomInfo !=null && !faceChatBusy && getFaceAreaVisible()) {
            visibleFaceChatArea(false);
        }

        if(apngPlayer != null) {
            apngPlayer.stop();
        }

        if(chatAdapter != null) {
            chatAdapter.onPause();
        }

        if(playerInf != null && playerInf instanceof ChocoExoPlayer) {
            // The play-when-ready state is captured before stopping so onResume can restore it.
            chatReady = playerInf.getPlayWhenReady();
            playerInf.setBackgrounded(true);
            playerInf.stopPlayer();
            Timber.i("isPlayWhenReady="+chatReady);
        }

        hideAllFaceReplaceViews();

        BadgeManager.INSTANCE.updateBadge();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (playDialog != null) {
            playDialog.dismiss();
        }

        if(createIgnoreDialog != null) {
            createIgnoreDialog.dismiss();
        }
        // Assumes faceChatModule is still set; it is only nulled later, in onDestroy.
        faceChatModule.mediaEngineStopAndReleaseOnBack();
        getActivity().unregisterReceiver(connectivityReceiver);
        stopPhoneStateListener();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelAllUpload();
        if(playerInf != null && playerInf instanceof ChocoExoPlayer) {
            playerInf.releasePlayer();
            playerInf = null;
        }

        if(chocoPlayer != null) {
            chocoPlayer.removePlayer();
            chocoPlayer = null;
        }

        if (faceChatModule != null) {
            faceChatModule.exitModule();
            faceChatModule = null;
        }
    }

    private void loadRoomInfo(int roomNo, DefaultResultListener<RoomInfo> listener) {
        new SelectRoomInfoCommand(listener, activity, roomNo).execute();
    }

    private void loadConnRoomInfo(int roomNo, DefaultResultListener<ConnChatRoomListInfo> listener) {
        Timber.d("selectConnRoomInfo");
        new RoomInfoCommand(listener, activity, ConnChatRoomListInfo.class, false, roomNo).execute();
    }

    private void loadPreviousChats(final int roomNo, final DefaultResultListener<List<ChatInfo>> listener) {
    	DefaultResultListener<Boolean> resultListener = new DefaultResultListener<Boolean>() {
			
			@Override
			public void onResult(Boolean model) {
				onUpdateDone(model);
			}
			
			public void onUpdateDone(Boolean result) {
				// The local page of 40 older chats is read whether or not the sending-state update
				// succeeded, so a failed update never blocks loading.
				SelectRoomNoChatInfoCommand command = new SelectRoomNoChatInfoCommand(listener, activity, roomNo, 40, findChatInfo("<"), "<");
		        command.execute();
				
			}
			
			@Override
			public void onFail() {
				SelectRoomNoChatInfoCommand command = new SelectRoomNoChatInfoCommand(listener, activity, roomNo, 40, findChatInfo("<"), "<");
		        command.execute();
			}
		};
		
		// Uses the field roomNo, not the parameter; the two are the same only when callers pass
		// this.roomNo.
		UpdateRoomNoIsSendingCommand command = new UpdateRoomNoIsSendingCommand(resultListener, activity, this.roomNo);
		command.execute();
    }
    
    private void handleLoadedChats (List<ChatInfo> list, String orderby) {
        if (list != null && list.size() > 0 && StringUtils.isNotEmpty(orderby)) {
            // With ">" the newest message of the batch becomes the last-read mark. With "<" this
            // happens only when nothing is loaded yet, and then the first sid of the batch is also
            // kept as bubbleCount.
            if (">".equals(orderby)) {
                //마지막 메시지 baloon count 에 저장 처리
                insertLastReadInfo(list.get(list.size() - 1).getMsgSid());
            } else if(chatInfos == null || chatInfos.size() == 0){
                //마지막 메시지 baloon count 에 저장 처리
                bubbleCount = list.get(0).getMsgSid();
                insertLastReadInfo(list.get(list.size() - 1).getMsgSid());
            }
        }

        saveChatInfos(list);
    }

    private void saveChatInfos(List<ChatInfo> list) {
        // The insert runs on a copy so later changes to the caller's list do not reach the DB
        // command; the copy is cleared once the command finishes.
        final List<ChatInfo> chatInfoCopy = new ArrayList<ChatInfo>(list);

        DefaultResultListener<Integer> dbListener = new DefaultResultListener<Integer>() {
            @Override
            public void onResult(Integer id) {
            }

            @Override
            public void onFail() {
            }

            @Override
            public void onFinish() {
                super.onFinish();
                chatInfoCopy.clear();
            }
        };

        InsertAllChatInfoCommand insertCommand = new InsertAllChatInfoCommand(dbListener, activity, chatInfoCopy, true);
        insertCommand.execute();
    }

    private void insertLastReadInfo(int last_seq) {
        Timber.d("insertLastReadInfo last_seq : " + last_seq);

        LastReadInfo readInfo = new LastReadInfo();
        readInfo.setRoomNo(roomNo);
        readInfo.setLastReadSid(last_seq);

        UpsertLastReadInfoCommand command = new UpsertLastReadInfoCommand(null, activity, readInfo);
        command.execute();
    }

    private void applyRoomInfo(RoomInfo roomInfo) {
        // The room info is stored before the listener is notified, so the listener reads the new
        // value.
        this.roomInfo = roomInfo;

        Timber.d("roomInfo : " + roomNo);

        chatAdapter.setIsPublicGroup(roomInfo.getIsPublic());
        chatAdapter.setIsGroup(roomInfo.getGroupYN());

        if (roomInfoChangeListener != null) {
            roomInfoChangeListener.onChangeRoomInfo(this.roomInfo);
        }
        updateInputEnabled(roomInfo);
        setFaceChatOverlayVisible(roomInfo.getBlockYN());
    }

    private void loadRoomUsers(DefaultResultListener<ConnChatRoomUserList> listener) {
        loadRoomUsers(listener, false);
    }

    private void loadRoomUsers(DefaultResultListener<ConnChatRoomUserList> listener, boolean force) {
        long lastUpdateTime = 0;

        //최근 받은 유저리스트 db에서 가져오기
        if (!force) {
            // Unless forced, only users changed since the stored time are requested; force sends 0
            // and so asks for the full list.
            lastUpdateTime = new DBTblLastUserUpdateTimeApi(activity).selectLastUpdateTimeFromRoomNo(roomNo);
        }

        //새로운 유저정보 입수
        roomUserListCommand = new RoomUserListCommand(listener, activity, ConnChatRoomUserList.class, false,roomNo, lastUpdateTime);
        roomUserListCommand.execute();
    }

    private RoomUserListCommand roomUserListCommand;

    private void requestMessages(List<ChatInfo> list) {
        requestMessages(list, false);
    }

    private void requestMessages(List<ChatInfo> list, boolean force) {
        // With nothing loaded the server history is fetched. Otherwise new messages after the
        // newest loaded entry are retrieved.
        if (list == null || list.size() == 0) {
            requestChatMsgList(chatMsgListListener);
        } else {
            //메시지 들어온 seq 이전것부터 읽어옴
            retrieveChatMsgs(list.get(list.size() - 1), force);
        }
    }

    private void requestChatMsgList(DefaultResultListener<ConnChatMsgList> listener) {
        ChatInfo chatInfo = findChatInfo("<");
        int posLast;
        if (chatInfo != null) {
            posLast = chatInfo.getMsgSid();
        } else {
            posLast = 0;
        }
        // Asking again from the same oldest sid means the previous history request brought nothing
        // older, so history is marked exhausted and no request is sent. The one exception is sid 0
        // while in the live activity, which may be requested again.
        if (posLast == pendingHistoryPosition && (!isInLiveFActivity() || pendingHistoryPosition != 0)) {
            hasMoreHistory = false;
            return;
        }

        // Remembers the anchor of this request so the next call can tell when the history position
        // has stopped moving.
        pendingHistoryPosition = posLast;
        Boolean isPublic = roomInfo != null ? roomInfo.getIsPublic(): null;
        msgHistoryCommand = new MsgHistoryCommand(listener, activity, ConnChatMsgList.class, false, roomNo, chatInfo, true, isPublic);
        msgHistoryCommand.execute();
    }

    private void retrieveChatMsgs(ChatInfo chatInfo, boolean isChatAdd) {
        DBTblLastReadInfoApi dbTblLastReadInfoApi = new DBTblLastReadInfoApi(activity);
        int ilastReadSid = dbTblLastReadInfoApi.selectLastReadSidFromRoom(roomNo);
        // When the stored last-read sid equals bubbleCount, it is reset to 0 so the retrieve
        // starts from the beginning. A stored value past the anchor is capped to the anchor's sid,
        // so the range never runs backwards. For example, stored 120 with anchor 100 gives 100.
        if(bubbleCount == ilastReadSid) {
            ilastReadSid = 0;
        }
        if(ilastReadSid >= chatInfo.getMsgSid()) {
            ilastReadSid = chatInfo.getMsgSid();
        }

        DefaultResultListener<ConnChatMsgList> dbListener = new DefaultResultListener<ConnChatMsgList>() {

            @Override
            public void onResult(ConnChatMsgList resultModel) {
                handleMsgList(resultModel);
            }

            public void handleMsgList(ConnChatMsgList list) {
                if (list != null && list.getResult() == 200) {

                    Timber.d("retrieveResult result : " + list);
                    setNewMsgRead(true);
                    List<ChatInfo> connChatList = MessageUtils.ConnChatMsgListToChatList(list.getList(), roomNo, 1);
                    if (connChatList != null && connChatList.size() > 0) {
                        List<ConnChatReadInfo> readList = MessageUtils.ChatListToReadList(chatInfo.getMsgSid(), connChatList);
                        // Drops the leading entries whose sid is at or below the anchor message,
                        // since those are already in the list; only newer messages go on to be
                        // stored and shown. The read list is built from the full list before this
                        // trim.
                        while (connChatList.size() > 0 && connChatList.get(0).getMsgSid() <= chatInfo.getMsgSid()) {
                            connChatList.remove(0);
                        }

                        handleLoadedChats(connChatList, ">");
                        //read 업데이트
                        if (readList != null && readList.size() > 0) {
                            updateReadCounts(readList, false);
                        } else if (isChatAdd) {
                            requestReadCounts(chatInfos);
                        }

                        handleNewChatInfos(connChatList);
                        loadChatList(connChatList, ">");
                    } else {
                        insertLastReadInfo(chatInfo.getMsgSid());

                        if (isChatAdd) {
                            requestReadCounts(chatInfos);
                        }

                    }

                }
            }

            @Override
            public void onFail() {

            }
        };

        Boolean isPublic = roomInfo != null ? roomInfo.getIsPublic(): null;
        msgRetrieveCommand = new MsgRetrieveCommand(dbListener, activity, ConnChatMsgList.class, false, roomNo, ilastReadSid, chatInfo.getMsgSid(), true, isPublic);
        msgRetrieveCommand.execute();
    }

    private SelectRoomNoChatInfoCommand selectRoomNoCommand;
    private MsgHistoryCommand msgHistoryCommand;
    private MsgRetrieveCommand msgRetrieveCommand;

    private void loadOlderChats() {
        Timber.d("scrollLoadChat ~ ");

        // Guards against overlapping scroll loads; busyFlag is cleared only by a full local page
        // or by onFail.
        if (busyFlag) return;
        busyFlag = true;


        DefaultResultListener<List<ChatInfo>> listener = new DefaultResultListener<List<ChatInfo>>() {

            @Override
            public void onResult(List<ChatInfo> list) {
                handleOlderChats(list);
            }

            public void handleOlderChats(List<ChatInfo> list) {
                if (list != null && list.size() > 0) {
                    Timber.d("scrollLoadChat result : " + list.size());
                }
                if (list != null) {
                    requestReadCounts(list);
                    loadChatList(list, "<");
                }
                // A page shorter than the page size of 40 means the local DB has run out of older
                // rows, so the server history is asked next. In that case busyFlag stays set until
                // that path ends; a full page frees it here.
                if (list == null || list.size() < 40) {
                    requestChatMsgList(chatMsgListListener);
                } else {
                    busyFlag = false;
                }

                return;
            }

            @Override
            public void onFail() {
                busyFlag = false;
            }
        };

        ChatInfo chatInfo = null;
        if (chatInfos != null && chatInfos.size() >0) {
            chatInfo = findChatInfo("<");
        } else {
            chatInfo = new ChatInfo();
        }

        selectRoomNoCommand = new SelectRoomNoChatInfoCommand(listener, activity, roomNo, 40, chatInfo, "<");
        selectRoomNoCommand.execute();
    }

    // Returns the newest (">") or oldest (any other value) entry that is a message and has a
    // confirmed sid. Returns null when the list is empty or no entry qualifies.
    private ChatInfo findChatInfo (String orderby) {
        ChatInfo chatInfo = null;
        if (chatInfos == null || chatInfos.size() == 0) return chatInfo;

        if (orderby.equals(">")) {
            for (int i = chatInfos.size() - 1; i >= 0; i--) {
                if (chatInfos.get(i).getIsMsg() && chatInfos.get(i).getIsTrueSid() != null && chatInfos.get(i).getIsTrueSid()) {
                    chatInfo = chatInfos.get(i);
                    break;
                }
            }
        } else {
            for (int i = 0; i < chatInfos.size(); i++) {
                if (chatInfos.get(i).getIsMsg() && chatInfos.get(i).getIsTrueSid() != null && chatInfos.get(i).getIsTrueSid()) {
                    chatInfo = chatInfos.get(i);
                    break;
                }
            }
        }

        return chatInfo;
    }

    private void appendChatInfo(ChatInfo chatInfo, String orderBy) {
        List<ChatInfo> chatInfos = new ArrayList<ChatInfo>();
        chatInfos.add(chatInfo);
        loadChatList(chatInfos, orderBy);
    }

    private void handleNewChatInfos(List<ChatInfo> data_list) {
        int data_size = (data_list != null) ? data_list.size() : 0;
        Timber.d("data_list.size() : " + data_size);

        if (data_size <= 0) return;

        Boolean isGoodMsgCheck = false;
        Boolean msgVCheck = false;
        Boolean roomChangeCheck = false;

        String face_last_status = null;

        for (int i = 0; i < data_size; i++) {
            ChatInfo data = data_list.get(i);

            Timber.d("data.getMsgType() : " + data.getMsgType());

            // These types set the flag that refreshes room info, and for non-public rooms also
            // reloads the user list, after the loop.
            if (data.getMsgType().equals("I")
                    || data.getMsgType().equals("O")
                    || data.getMsgType().equals("C")
                    || data.getMsgType().equals("o")
                    || data.getMsgType().equals("B")) {
                isGoodMsgCheck = true;
            }

            // Face chat events: "v" ends the session, "j" starts one, "J" and "V" change a seat.
            // Only the last one in the batch decides the action after the loop.
            if (data.getMsgType().equals("j")
                    || data.getMsgType().equals("J")
                    || data.getMsgType().equals("V")
                    || data.getMsgType().equals("v")) {
                face_last_status = data.getMsgType();
                if (data.getMsgType().equals("v")) {
                    msgVCheck = true;
                } else if (data.getMsgType().equals("j")) {
                    // A start event sent by this user does not trigger the face chat update.
                    if (data.getUserNo() != getUserNoAsInt()) {
                        msgVCheck = true;
                    }
                    parseVcsInfo(data.getMsg(), data.getNickname());
                } else if (data.getMsgType().equals("J")
                        || data.getMsgType().equals("V")) {
                    msgVCheck = true;
                    // The message is split on commas. The first part is stored as position info
                    // and the optional second part is a seat index, which must fit the detail
                    // array. For example, "x,2" sets seat 2's nickname for "J" and clears it for
                    // "V".
                    String[] params = data.getMsg().split(",");
                    if (vcsTotalInfo != null)
                        vcsTotalInfo.setPositionInfo(params[0]);
                    if (vcsTotalInfo != null && params.length > 1) {
                        int position = Integer.parseInt(params[1]);
                        if(vcsTotalInfo.getPositionDetailInfos() == null || vcsTotalInfo.getPositionDetailInfos()[position] == null )
                            vcsTotalInfo.setPositionDetailInfo(position, new VcsPositionDetailInfo());

                        if (data.getMsgType().equals("J")) {
                            vcsTotalInfo.getPositionDetailInfos()[position].setNickname(data.getNickname());
                        } else {
                            vcsTotalInfo.getPositionDetailInfos()[position].setNickname("");
                        }
                    }
                }
            }

            if( data.getMsgType().equals("l")
                    || data.getMsgType().equals("L") ) {
                roomChangeCheck = true;
            }


        }

        // Room list info is requested once per batch, however many "l"/"L" entries arrived.
        if( roomChangeCheck ) {
            loadConnRoomInfo(roomNo, connRoomListListener);
        }

        if (msgVCheck) {
            Timber.d("face_last_status : " + face_last_status);
            // face_last_status is non-null here, because msgVCheck is set only in the branch that
            // assigns it.
            if (face_last_status.equals("v")) {
                roomInfo.setIsFaceChat(false);
                clearViews();
                // The session info is kept while face chat setup is still running, so a leave
                // event does not wipe state that setup is using.
                if(!faceInitFlag)
                    vcsTotalInfo = null;

                // Media stop is skipped during setup or when no module exists.
                if (faceInitFlag || faceChatModule == null) {
                    Timber.w(">>>>>>> mFaceIsInitFlag : " + faceInitFlag + " / mFaceChatModule : " + faceChatModule
                            + " / leaveAll 시 현재 init 중인경우 초기화하지 않음.");


                } else {
                    faceChatModule.mediaEngineStopAndReleaseOnBack();
                }

                resetFaceChatButtons();
                visibleFaceChatArea(false);
                applyRoomInfo(roomInfo);
            } else if (face_last_status.equals("j")) {
                roomInfo.setIsFaceChat(true);
                applyRoomInfo(roomInfo);

                if(actionBarChangeListener != null) {
                    actionBarChangeListener.onFaceChatActionBarChange(!getFaceAreaVisible());
                }

                if (getFaceAreaVisible()) {
                    resetFaceViews();
                    for(int i = 0; i < faceChatOverlays.size(); i++) {
                        // Session type 1 hides every overlay; any other type shows them.
                        if(vcsTotalInfo.getSessionType() == 1) {
                            faceChatOverlays.get(i).setVisibility(View.GONE);
                        } else {
                            faceChatOverlays.get(i).setVisibility(View.VISIBLE);
                        }
                    }
                    faceViewStart();
                }
            } else if (face_last_status.equals("J") || face_last_status.equals("V")) {
                if (vcsTotalInfo != null && getFaceAreaVisible()) {
                    if(faceBackgroundLayouts != null) {
                        setFaceChatPositions( null, null, vcsTotalInfo.getPositionInfo(), vcsTotalInfo.getJoinPosition());
                        new FaceChatPositionInfoCommand(positionInfoListener, activity, VcsPositionInfo.class,Integer.toString(roomNo), false).execute();
                    }
                }
            }

            if(vcsTotalInfo != null) {
                setNicknames(faceChatNameLabels, vcsTotalInfo.getPositionDetailInfos());
            } else {
                setNicknames(faceChatNameLabels, (VcsPositionDetailInfo[])null);
            }
        }

        if (isGoodMsgCheck) {
            loadConnRoomInfo(roomNo, connRoomListListener);

            if (roomInfo != null && !roomInfo.getIsPublic()) {
                loadRoomUsers(roomUserListListener);
            }
        }
    }

    /**
     * @param orderby   "<" or ">"
     */
    private void loadChatList(List<ChatInfo> chatInfos, String orderby) {
        updateListUi(chatInfos, orderby, false);
    }

}
