package com.allerio.apps.popcorn.ui.chat.chatroom;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.ListView;
import com.allerio.apps.popcorn.command.base.DefaultResultListener;
import com.allerio.apps.popcorn.command.message.MsgHistoryCommand;
import com.allerio.apps.popcorn.command.message.MsgReadCountCommand;
import com.allerio.apps.popcorn.command.message.MsgSaveSendCommand;
import com.allerio.apps.popcorn.command.message.RoomJoinCommand;
import com.allerio.apps.popcorn.command.message.RoomLeaveCommand;
import com.allerio.apps.popcorn.db.message.command.chatInfo.DeleteMsgSidChatInfoCommand;
import com.allerio.apps.popcorn.db.message.command.chatInfo.InsertChatInfoCommand;
import com.allerio.apps.popcorn.db.message.command.chatInfo.UpdateIsSendChatInfoCommand;
import com.allerio.apps.popcorn.db.message.command.chatInfo.UpdateReadCountListCommand;
import com.allerio.apps.popcorn.db.message.command.roomInfo.DeleteRoomCommand;
import com.allerio.apps.popcorn.model.message.ChatInfo;
import com.allerio.apps.popcorn.model.message.RoomInfo;
import com.allerio.apps.popcorn.model.message.conn.ConnChatReadCount;
import com.allerio.apps.popcorn.model.message.conn.ConnChatRoomJoin;
import com.allerio.apps.popcorn.model.message.conn.ConnChatRoomLeave;
import com.allerio.apps.popcorn.model.message.conn.parser.ConnChatReadInfo;
import com.allerio.apps.popcorn.model.message.contents.ContentsInfo;
import com.allerio.apps.popcorn.model.message.create.RoomCreateIgnoreList;
import com.allerio.apps.popcorn.service.ChocoServiceManager;
import com.allerio.apps.popcorn.service.IChocoServiceCallback;
import com.allerio.apps.popcorn.ui.base.ChocoFragment;
import com.allerio.apps.popcorn.utils.AvatarUtil;
import com.allerio.apps.popcorn.utils.MessageUtils;
import com.allerio.apps.popcorn.utils.TimeUtils;
import com.allerio.apps.popcorn.utils.ToastManager;
import com.allerio.apps.popcorn.widget.ChocoBackEditText;
import com.pelridor.minihompy.R;
import com.weldedex.minihompy.write.upload.HttpUploadImageUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

import timber.log.Timber;

@SuppressLint({"ValidFragment", "UseSparseArrays"})
public class ChatRoomFragment extends ChocoFragment {
    public ListView mListView;
    Activity activity;
    int roomNo;
    ChatListAdapter chatAdapter;
    RoomInfo roomInfo;
    private final String tag = getClass().getSimpleName();
    private MsgHistoryCommand msgHistoryCommand;
    private DefaultResultListener<ConnChatReadCount> readCountListener;
    private ChatListAdapter chatListAdapter;
    private InsertChatInfoCommand insertChatInfoCommand;
    private UpdateIsSendChatInfoCommand updateIsSendCommand;
    private DeleteMsgSidChatInfoCommand deleteMsgSidCommand;
    private AbsListView.OnScrollListener scrollListener;
    private CheckBox chatKeyCheckBox;
    private List<ChatInfo> chatInfos;
    private int faceChatPrevState = 0;
    private int bubbleCount = 0;
    private Boolean faceChatEnded = false;
    private Boolean faceChatVisible = false;
    private Boolean faceChatPending = false;
    private Boolean autoScroll = true;
    boolean chatReady = false;
    private IChocoServiceCallback serviceCallback;
    private ChocoServiceManager serviceManager;
    private ChocoBackEditText inputEditText;

    private static Map<Integer, MsgSaveSendCommand> msgSaveSendCommands;

    private void updateListUi(List<ChatInfo> list, String direction, Boolean force) {
        Timber.d("listUIUpdate : " + direction);
        // The scroll listener is detached so that the adapter refreshes and setSelection calls
        // below do not fire scroll callbacks. It is reattached at the end on every path, including
        // when the list is empty.
        mListView.setOnScrollListener(null);
        if (list != null && list.size() > 0) {
            // "<" prepends older history above the current rows. Any other direction appends newer
            // messages at the bottom.
            if(direction.equals("<")){
                Boolean first = false;
                if(chatInfos.size() <= 0){
                    first = true;
                }
                int firstVisibleItem = mListView.getFirstVisiblePosition();
                // The leading date header is dropped here and rebuilt below, so the list never
                // starts with two headers.
                if ((chatInfos.size() > 0) && (!chatInfos.get(0).getIsMsg())) {
                    chatInfos.remove(0);
                }
                if (chatInfos.size() > 0) {
                    // Incoming rows whose msgSid is at or above the current top row are discarded
                    // as already shown. The loop runs backwards so each removal does not shift the
                    // indexes still to be visited.
                    for (int i = list.size() - 1; i >= 0; i--) {
                        if (chatInfos.get(0).getMsgSid() <= list.get(i).getMsgSid()) {
                            Timber.d(">>>>>>>>>>>>>>>>> msg history 데이터 중복 체크 " + list.get(i).getMsgSid());
                            list.remove(i);
                        }
                    }
                }
                // Rows are inserted at index 0 from newest to oldest, so chatInfos stays in
                // ascending order. A date header goes above a row whenever the next older row
                // falls on another day.
                for (int i = list.size() - 1; i >= 0; i--) {

                    // The newest incoming row meets the old top row here. If their days differ,
                    // the old top row gets back the header removed above.
                    if ((i == list.size() - 1) && (chatInfos.size() > 0)) {
                        if (!TimeUtils.equalsyyyyMMdd(chatInfos.get(0).getUpdateDt(), list.get(i).getUpdateDt())) {
                            ChatInfo chatInfo = new ChatInfo();
                            chatInfo.setIsMsg(false);
                            chatInfo.setUpdateDt(chatInfos.get(0).getUpdateDt());
                            chatInfos.add(0, chatInfo);
                        }
                        chatInfos.add(0, list.get(i));
                    } else {
                        chatInfos.add(0, list.get(i));
                        if (i != 0) {
                            if (!TimeUtils.equalsyyyyMMdd(list.get(i).getUpdateDt(), list.get(i - 1).getUpdateDt())) {
                                ChatInfo chatInfo = new ChatInfo();
                                chatInfo.setIsMsg(false);
                                chatInfo.setUpdateDt(list.get(i).getUpdateDt());
                                chatInfos.add(0, chatInfo);
                            }
                        }
                    }
                }

                // Every prepended block ends with a header for the topmost row's day.
                if ((chatInfos.size() > 0) && (chatInfos.get(0).getIsMsg())) {
                    ChatInfo chatInfo = new ChatInfo();
                    chatInfo.setIsMsg(false);
                    chatInfo.setUpdateDt(chatInfos.get(0).getUpdateDt());
                    chatInfos.add(0, chatInfo);
                }

                chatAdapter.notifyDataSetChanged();

                // faceChatPrevState takes the msgSid of the first server-confirmed row (isTrueSid
                // true). updateReadCounts uses it as the lowest seq worth applying on screen.
                for (int i = 0; i < chatInfos.size(); i++) {
                    if (chatInfos.get(i).getIsTrueSid() != null && chatInfos.get(i).getIsTrueSid()){
                        faceChatPrevState = chatInfos.get(i).getMsgSid();
                        break;
                    }
                }
                // This keeps the same row in view after rows are added above. For example, first
                // visible 3 plus 20 incoming rows gives setSelection(23). On the first load, or
                // while autoScroll is on, the list jumps to the bottom instead.
                if (!first && !autoScroll){
                    mListView.setSelection(firstVisibleItem + list.size());
                }else{
                    mListView.setSelection(chatAdapter.getCount() - 1);
                }
            }else{
                if (chatInfos.size() > 0) {
                    // This walks back from the bottom to the newest server-confirmed row. Incoming
                    // rows with a lower msgSid are dropped. A row with an equal msgSid replaces
                    // the existing one, and the walk stops once an existing row is older than the
                    // first incoming row.
                    for (int i = chatInfos.size() - 1; i >= 0; i--) {
                        if (chatInfos.get(i).getIsTrueSid() != null && chatInfos.get(i).getIsTrueSid()) {

                            if (chatInfos.get(i).getMsgSid() > list.get(0).getMsgSid()) {
                                for (int j = 0; j < list.size(); j++) {
                                    if (chatInfos.get(i).getMsgSid() > list.get(j).getMsgSid()) {
                                        list.remove(j);
                                        // Decrementing j rechecks the index that the removal just
                                        // shifted into.
                                        j--;
                                    }
                                }
                            }
                            if (list.size() > 0) {
                                if (chatInfos.get(i).getMsgSid() == list.get(0).getMsgSid()) {
                                    chatInfos.remove(i);
                                    i--;
                                }
                                if (i >= 0 && chatInfos.get(i).getMsgSid() < list.get(0).getMsgSid()) {
                                    break;
                                }
                            } else {
                                break;
                            }
                        }
                    }
                }
                if (list.size() > 0) {
                    // An empty list gets a header for the first incoming row. Otherwise a day
                    // change gets a new header, and a trailing header with no rows below it is
                    // replaced.
                    if (chatInfos.size() == 0) {
                        ChatInfo chatInfo = new ChatInfo();
                        chatInfo.setIsMsg(false);
                        chatInfo.setUpdateDt(list.get(0).getUpdateDt());
                        chatInfos.add(0, chatInfo);
                    } else if (!TimeUtils.equalsyyyyMMdd(chatInfos.get(chatInfos.size() - 1).getUpdateDt(), list.get(0).getUpdateDt())) {
                        if (!chatInfos.get(chatInfos.size() - 1).getIsMsg())
                            chatInfos.remove(chatInfos.size() - 1);
                        ChatInfo chatInfo = new ChatInfo();
                        chatInfo.setIsMsg(false);
                        chatInfo.setUpdateDt(list.get(0).getUpdateDt());
                        chatInfos.add(chatInfo);
                    }
                    // Only the last childCount incoming rows, roughly what fits on screen, are
                    // scanned, and the newest animated one among them is played. For example, 10
                    // incoming rows with 4 children scans indexes 9 down to 6.
                    int listCount = mListView.getChildCount();
                    int lastIndex = list.size() - 1;
                    int startIndex = list.size() - listCount;
                    if (startIndex <= 0)
                        startIndex = 0;
                    for (int i = lastIndex; i >= startIndex; i--) {
                        if (AvatarUtil.getIsAPNG(list.get(i).getContentsType()) || AvatarUtil.getIsActicon(list.get(i).getContentsType()) || AvatarUtil.getIsMINIMI(list.get(i).getContentsType())) {
                            chatAdapter.setPlayChatInfo(list.get(i));
                            break;
                        }
                    }

                    // The post-increment skips over the inserted header, so the next comparison is
                    // between two messages. For example, with [A(day1), B(day2)] a header goes in
                    // at 1 and B is not compared again.
                    for (int i = 1; i < list.size(); i++) {
                        if (!TimeUtils.equalsyyyyMMdd(list.get(i).getUpdateDt(), list.get(i - 1).getUpdateDt())) {
                            ChatInfo chatInfo = new ChatInfo();
                            chatInfo.setIsMsg(false);
                            chatInfo.setUpdateDt(list.get(i).getUpdateDt());
                            list.add(i++, chatInfo);
                        }
                    }

                    chatInfos.addAll(list);
                    chatAdapter.notifyDataSetChanged();

                    if (chatListAdapter != null) {
                        chatListAdapter.notifyDataSetChanged();
                    }

                    // force scrolls to the bottom even when the user has scrolled away.
                    if (autoScroll || force) {
                        mListView.setSelection(chatAdapter.getCount() - 1);
                    }
                }
            }
        }
        mListView.setOnScrollListener(scrollListener);
        // This is set after every call, even when nothing was added.
        faceChatEnded = true;
    }

    // Returns -1 for null or when not found. A match needs both msgSid and the isTrueSid flag,
    // because local and server-confirmed rows are told apart by that flag.
    private int findChatInfoIndex(ChatInfo chatInfo) {
        if (chatInfo == null) {
            return -1;
        }
        for (int i = chatInfos.size() - 1; i >= 0; i--) {
            if (chatInfos.get(i).getMsgSid() == chatInfo.getMsgSid() && chatInfos.get(i).getIsTrueSid() == chatInfo.getIsTrueSid()) {
                return i;
            }
        }

        return -1;
    }

    // The row leaves the in-memory list before the database delete runs. needUpdate controls only
    // the adapter refresh.
    private void deleteChatInfoInDb(DefaultResultListener<Integer> resultListener, ChatInfo chatInfo, boolean needUpdate, boolean needServerDelete) {
        boolean deleteInServer = needServerDelete;
        chatInfos.remove(chatInfo);
        for (int i = chatInfos.size() - 1; i >= 0; i--) {
            if (chatInfos.get(i).getMsgSid() == chatInfo.getMsgSid() && chatInfos.get(i).getIsTrueSid() == chatInfo.getIsTrueSid()) {
                chatInfos.remove(i);
                break;
            }
        }
        if (needUpdate) {
            chatAdapter.notifyDataSetChanged();
        }
        // Rows of type "s" are never deleted on the server, whatever needServerDelete says.
        if (chatInfo.getMsgType().equals("s")) {
            deleteInServer = false;
        }
        deleteMsgSidCommand = new DeleteMsgSidChatInfoCommand(resultListener, activity, chatInfo, deleteInServer);
        deleteMsgSidCommand.execute();
    }

    private void removeChatInfo(ChatInfo chatInfo, boolean needUpdate, boolean needServerDelete) {
        deleteChatInfoInDb(null, chatInfo, needUpdate, needServerDelete);
    }

    public void exitRoom() {
        // Nothing happens without roomInfo and a nonzero roomNo.
        if (roomInfo != null && roomNo != 0) {
            DefaultResultListener<Integer> deletedResultListener = new DefaultResultListener<Integer>() {
                @Override
                public void onResult(Integer list) {
                    handleResult(list);
                }

                @Override
                public void onFail() {
                }

                public void handleResult(Integer deleteCount) {
                    // The activity finishes only after the local room delete reports back. onFail
                    // leaves it open.
                    activity.finish();
                    return;
                }
            };
            DeleteRoomCommand deleteRoomCommand = new DeleteRoomCommand(deletedResultListener, activity, roomInfo);
            deleteRoomCommand.execute();

            // The leave request is sent with no listener and is not tied to the local delete
            // result.
            new RoomLeaveCommand(null, activity, ConnChatRoomLeave.class, false, roomNo).execute();
        }
    }

    /**
     * 초대
     */
    private void joinRoom(List<String> dlist, List<String> slist, List<String> flist) {
        // Without an slist there is nothing to request.
        if (slist == null || slist.size() == 0) {
            return;
        }
        DefaultResultListener<ConnChatRoomJoin> listener = new DefaultResultListener<ConnChatRoomJoin>() {
            @Override
            public void onResult(ConnChatRoomJoin response) {
                handleJoinResult(response);
            }

            @Override
            public void onFail() {
            }

            public void handleJoinResult(ConnChatRoomJoin connChatRoomJoin) {
                if (connChatRoomJoin != null) {
                    if (connChatRoomJoin.getResult() == 200 && connChatRoomJoin.getList() != null
                            && connChatRoomJoin.getList().size() > 0) {
                        List<ChatInfo> chatInfoList = MessageUtils.ConnChatMsgListToChatList(connChatRoomJoin.getList(), roomNo, 1);
                        if (chatInfoList != null && chatInfoList.size() > 0) {
                            updateListUi(chatInfoList, ">");
                            updateListUi(chatInfoList, ">", true);
                        }

                        RoomCreateIgnoreList ignoreList = MessageUtils.RoomCreateIgnoreGroupUserListToRoomCreateIgnoreList(connChatRoomJoin.getFlist());
                        showRoomCreateIgnoreList(ignoreList, false);
                    } else if (connChatRoomJoin.getResult() == 104) {
                        RoomCreateIgnoreList ignoreList = MessageUtils.RoomCreateIgnoreGroupUserListToRoomCreateIgnoreList(connChatRoomJoin.getFlist());
                        if (ignoreList != null && ignoreList.getGrouplist().size() == 0
                                && ignoreList.getUserlist().size() == 1) {
                            ToastManager.showCardToast(getActivity(), R.string.str_chat_room_create_facechat_fail_all_one);
                        } else {
                            ToastManager.showCardToast(getActivity(), R.string.str_chat_room_create_facechat_fail_all_n);
                        }
                    }
                }
            }
        };

        // The newest msgSid is passed as seq, or 0 for an empty room, for the join request.
        ChatInfo chatInfo = getEdgeChatInfo(">");
        int seq = 0;
        if (chatInfo != null) {
            seq = chatInfo.getMsgSid();
        }
        RoomJoinCommand roomJoinCommand = new RoomJoinCommand(listener, activity, ConnChatRoomJoin.class, false, roomNo, slist,
                null, flist, seq);
        roomJoinCommand.execute();
    }

    /**
     * readCount 업데이트
     */
    private void updateReadCounts(List<ConnChatReadInfo> stateList, Boolean isRefresh) {
        if (stateList == null || stateList.size() <= 0) {
            return;
        }

        List<ConnChatReadInfo> sort_readInfoList = new ArrayList<ConnChatReadInfo>();
        sort_readInfoList.addAll(stateList);
        // A sorted copy leaves the caller's list untouched. The order is ascending by seq.
        Collections.sort(sort_readInfoList, new MessageUtils.seqAscCompare());

        // 최하단값이 현재 하단값보다 낮으면 무시.
        if (sort_readInfoList.size() <= 0
                || sort_readInfoList.get(sort_readInfoList.size() - 1).getSeq() < bubbleCount) {
            Timber.d("mFirstDBTrueSid : " + bubbleCount);
            return;
        }

        // 최상단값이 현재 하단값보다 낮으면 무시.
        while (sort_readInfoList.size() > 0 && bubbleCount > sort_readInfoList.get(0).getSeq()) {
            sort_readInfoList.remove(0);
            Timber.d("db_read_list.remove(0);");
        }

        if (sort_readInfoList.isEmpty())
            return;

        List<ConnChatReadInfo> sort_readInfoList2 = new ArrayList<ConnChatReadInfo>();
        sort_readInfoList2.addAll(sort_readInfoList);
        // A second copy is trimmed below faceChatPrevState for the on-screen update. The database
        // update still receives the list trimmed only by bubbleCount.
        while (sort_readInfoList2.size() > 0 && faceChatPrevState > sort_readInfoList2.get(0).getSeq()) {
            sort_readInfoList2.remove(0);
            Timber.d("db_read_list.remove(0);");
        }

        if (sort_readInfoList2.isEmpty()) {
            return;
        }

        if (faceChatPrevState <= sort_readInfoList2.get(sort_readInfoList2.size() - 1).getSeq()) { // 최하단
            int mUserNo = getUserNoAsInt();
            // This matches chatInfos in order against the head of the sorted list, so it relies on
            // chatInfos being ascending by msgSid. Only your own confirmed messages are updated,
            // and counts never go down.
            for (ChatInfo chatInfo : chatInfos) {
                if (chatInfo.getIsMsg() && chatInfo.getUserNo() == mUserNo && chatInfo.getIsTrueSid()) {
                    ConnChatReadInfo readInfo = sort_readInfoList2.get(0);
                    if (chatInfo.getMsgSid() == readInfo.getSeq()) {
                        if (chatInfo.getReadCount() < readInfo.getCnt()) {
                            chatInfo.setReadCount(readInfo.getCnt());
                        }
                        sort_readInfoList2.remove(0);
                    }
                    if (sort_readInfoList2.size() <= 0) {
                        break;
                    }
                }
            }

            chatAdapter.notifyDataSetChanged();
        }

        UpdateReadCountListCommand updateChatRoomReadCountCommand = new UpdateReadCountListCommand(null, getActivity(), sort_readInfoList);
        updateChatRoomReadCountCommand.execute();

        // isRefresh asks the server again for messages that are still not fully read.
        if (isRefresh) {
            requestReadCounts(chatInfos);
        }
    }

    /**
     * readCount 리스트 조회
     */
    private void requestReadCounts(List<ChatInfo> chatList) {
        List<ChatInfo> aniChatInfos = new ArrayList<ChatInfo>();
        for (ChatInfo chatInfo : chatList) {
            // Only your own confirmed messages whose read count is below the total are queried.
            if (chatInfo.getIsMsg() && chatInfo.getIsTrueSid() && chatInfo.getUserNo() == getUserNoAsInt() && chatInfo.getReadCount() < chatInfo.getTotalReadCount()) {
                aniChatInfos.add(chatInfo);
            }
        }

        if (!aniChatInfos.isEmpty()) {
            new MsgReadCountCommand(readCountListener, getActivity(), ConnChatReadCount.class, false, roomNo, aniChatInfos).execute();
        } else {
            Timber.d("read count를 조회할 데이터가 없음.");
        }
    }

    /**
     * 쓰레드 처리..
     */
    private synchronized void saveInBackground(ChatInfo mChatInfo) {
        if (mChatInfo == null) {
            return;
        }
        // The Handler binds to the calling thread's Looper, so this must be called from a thread
        // that has one, such as the main thread.
        final Handler mHandler = new Handler();
        new Thread(new ChatRoomFragmentClosure55(this, mHandler, mChatInfo)).start();
    }

    private void registerSendCommand(ChatInfo chatInfo, MsgSaveSendCommand cmd) {
        // The map is static and shared by every instance, keyed by msgSid. A second command for
        // the same msgSid replaces the first.
        msgSaveSendCommands.put(chatInfo.getMsgSid(), cmd);
    }

    private void unregisterSendCommand(ChatInfo chatInfo) {
        msgSaveSendCommands.remove(chatInfo.getMsgSid());
    }

    private void cancelAllMsgSaveSend() {
        Timber.d("allCancelCmdMsgSaveSend()");
        // Keys are copied first so removing entries does not disturb iteration over the key set.
        Iterator<Integer> iter = msgSaveSendCommands.keySet().iterator();
        List<Integer> indexList = new ArrayList<Integer>();
        while (iter.hasNext()) {
            indexList.add(iter.next());
        }

        for (Integer index : indexList) {
            MsgSaveSendCommand cmd = msgSaveSendCommands.get(index);
            if (cmd != null) {
                Timber.d("allCancelCmdMsgSaveSend() cmd cancel !");
                cmd.cancel();
                msgSaveSendCommands.remove(index);
            }
        }
    }

    /**
     * 메세지 재전송
     */
    private void sendChatInfo(final ChatInfo chatInfo) {

        // The row is shown as sending (isSend 0) before any file checks.
        updateIsSend(null, chatInfo.getMsgSid(), chatInfo.getIsSend(), chatInfo.getMsgSid(), 0);
        chatInfo.setIsSend(0);
        chatAdapter.notifyDataSetChanged();

        if ("G".equals(chatInfo.getMsgType())) {
            File file = new File(chatInfo.getLocalPath());
            // If the local file is gone, contentsPath is tried. If both are missing, the row is
            // deleted and saved again as failed (isSend -1) with a fresh msgSid.
            if (!file.isFile()) {
                File file2 = null;
                if (StringUtils.isNotEmpty(chatInfo.getContentsPath())) {
                    file2 = new File(chatInfo.getContentsPath());
                }

                if (file2 == null || !file2.exists() || !file2.isFile()) {
                    Timber.d("file 없음 ?!");
                    ToastManager.showToast(activity, R.string.str_chat_upload_file_not_found);
                    deleteChatInfoInDb(new DefaultResultListener<Integer>() {

                        public void handleResult(Integer integer) {
                            chatInfo.setMsgSid(nextMsgSid());
                            chatInfo.setIsSend(-1);
                            chatInfo.setUpdateDt(TimeUtils.convertLocalTimeToUTC(System.currentTimeMillis()));
                            msgDBSave(chatInfo, false);
                        }

                        @Override
                        public void onResult(Integer integer) {
                            handleResult(integer);
                        }

                        @Override
                        public void onFail() {
                        }
                    }, chatInfo, true, false);
                    return;
                }

                // A new upload image is built from contentsPath, and its path and size replace the
                // local path and contents info.
                HttpUploadImageUtil.UploadImage uploadImage = HttpUploadImageUtil.buildUploadImage(activity, chatInfo.getContentsPath());
                ContentsInfo contentsInfo = new ContentsInfo();
                contentsInfo.setWidth(uploadImage.width);
                contentsInfo.setHeight(uploadImage.height);

                chatInfo.setLocalPath(uploadImage.path);
                chatInfo.setContentsInfo(MessageUtils.contentsInfoToString(contentsInfo));
                file = new File(uploadImage.path);
            }

            final File localFile = file;
            final ChatInfo info = chatInfo;
            // Deleting and re-saving under nextMsgSid moves the resent row to the bottom with the
            // current time.
            deleteChatInfoInDb(new DefaultResultListener<Integer>() {

                public void handleResult(Integer integer) {
                    info.setMsgSid(nextMsgSid());
                    info.setUpdateDt(TimeUtils.convertLocalTimeToUTC(System.currentTimeMillis()));
                    if (!localFile.isFile()) {
                        ToastManager.showToast(activity, R.string.str_chat_upload_file_not_found);
                        info.setIsSend(-1);
                        msgDBSave(info, false);
                        return;
                    }

                    info.setIsSend(0);
                    msgDBSave(info, false);
                    uploadPhoto(localFile, info);
                }

                @Override
                public void onResult(Integer integer) {
                    handleResult(integer);
                }

                @Override
                public void onFail() {
                }
            }, chatInfo, true, false);

        } else if ("s".equals(chatInfo.getMsgType())) {
            File file = new File(chatInfo.getLocalPath());
            if (!file.isFile()) {
                Timber.d("file 없음 ?!");
                ToastManager.showToast(activity, R.string.str_chat_upload_file_not_found);
                deleteChatInfoInDb(new DefaultResultListener<Integer>() {

                    public void handleResult(Integer integer) {
                        chatInfo.setMsgSid(nextMsgSid());
                        chatInfo.setIsSend(-1);
                        chatInfo.setUpdateDt(TimeUtils.convertLocalTimeToUTC(System.currentTimeMillis()));
                        msgDBSave(chatInfo, false);
                    }

                    @Override
                    public void onResult(Integer integer) {
                        handleResult(integer);
                    }

                    @Override
                    public void onFail() {
                    }
                }, chatInfo, true, false);
                return;
            }
            final File shortFile = file;
            // db저장 및 서버전송 요청.
            final ChatInfo info = chatInfo;
            deleteChatInfoInDb(new DefaultResultListener<Integer>() {
                public void handleResult(Integer integer) {
                    info.setMsgSid(nextMsgSid());
                    info.setIsSend(0);
                    info.setUpdateDt(TimeUtils.convertLocalTimeToUTC(System.currentTimeMillis()));
                    msgDBSave(info, false);
                    sendShortMovieUpload(shortFile, info, info.getMsg());
                }

                @Override
                public void onResult(Integer integer) {
                    handleResult(integer);
                }

                @Override
                public void onFail() {
                }
            }, chatInfo, true, false);
        } else {
            // Plain messages keep their msgSid and are sent again in the background after
            // re-saving.
            deleteChatInfoInDb(new DefaultResultListener<Integer>() {

                public void handleResult(Integer integer) {
                    msgDBSave(chatInfo, true);
                }

                @Override
                public void onResult(Integer integer) {
                    handleResult(integer);
                }

                @Override
                public void onFail() {
                }
            }, chatInfo, true, false);
        }
    }

    /**
     * 보낸 메세지 처리하기 1. db저장 채팅창에 삽입하기 2 . 쓰레드 돌려서 서버에 전송 하고 응답 처리하기
     */
    public void makeSendText() {
        ChatInfo chatInfo = new ChatInfo();
        // The row starts as unsent (-1) with the text taken before the field is cleared.
        chatInfo.setNotNull(nextMsgSid(), roomNo, getUserNoAsInt(), "N", -1, 0, false, 0, 0,
                TimeUtils.convertLocalTimeToUTC(System.currentTimeMillis()), inputEditText.getText().toString());
        inputEditText.setText("");

        if (chatKeyCheckBox != null && chatKeyCheckBox.getVisibility() == View.VISIBLE && !isInLiveFActivity()) {
            hideKeyboard();
        }

        // In the live activity the row goes straight to the background send, with no database
        // save.
        if (isInLiveActivity()) {
            saveInBackground(chatInfo);
        } else {
            msgDBSave(chatInfo, true);
        }
    }

    /**
     * 메세지 보내기
     * 1. db저장 채팅창에 삽입하기
     * 2 . 쓰레드 돌려서 서버에 전송 하고 응답 처리하기
     */
    public void msgDBSave(ChatInfo chatInfo, Boolean runInBackground) {
        Timber.d("msgDBSave ");
        // The row is shown before the insert finishes. The background send waits for the insert
        // result and is skipped if the insert fails.
        addChatInfo(chatInfo, ">");
        DefaultResultListener<Boolean> resultListener = new DefaultResultListener<Boolean>() {
            public void handleResult(Boolean result) {
                if (runInBackground) {
                    saveInBackground(chatInfo);
                }
            }

            @Override
            public void onResult(Boolean result) {
                handleResult(result);
            }

            @Override
            public void onFail() {
            }
        };
        insertChatInfoCommand = new InsertChatInfoCommand(resultListener, activity, chatInfo);
        insertChatInfoCommand.execute();
    }

    // Going off-hook hides the face chat area. Other states are only logged.
    class CallStateListener extends PhoneStateListener {
        private CallStateListener() {
        }

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:
                    Timber.d("STATE_IDLE" + " : Incoming number " + incomingNumber);
                    break;

                case TelephonyManager.CALL_STATE_RINGING:
                    Timber.d("STATE_RINGING" + " : Incoming number " + incomingNumber);
                    break;

                case TelephonyManager.CALL_STATE_OFFHOOK:
                    Timber.d("STATE_OFFHOOK" + " : Incoming number " + incomingNumber);
                    visibleFaceChatArea(false);
                    break;
            }
        }
    }
}
