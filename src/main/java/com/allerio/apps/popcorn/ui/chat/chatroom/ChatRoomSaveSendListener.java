/*
 * Handles the outcome of one chat-message save-and-send request issued by
 * ChatRoomSaveSendRunnable, updating the fragment's chat list and the message's send state. The
 * result, cancel and boolean-failure paths each first unregister the command from the fragment.
 * The state field records whether a result, cancel or plain failure was seen. onFinish reads it
 * and removes the local message if none arrived. A boolean failure can post the owning runnable
 * once more to retry.
 */
package com.allerio.apps.popcorn.ui.chat.chatroom;

import android.os.Process;

import com.allerio.apps.popcorn.command.base.ResultListener;
import com.allerio.apps.popcorn.model.message.ChatInfo;
import com.allerio.apps.popcorn.model.message.conn.ConnChatMsgSave;
import com.allerio.apps.popcorn.utils.MessageUtils;
import com.allerio.apps.popcorn.utils.NetworkUtils;
import com.allerio.apps.popcorn.utils.ToastManager;
import com.pelridor.minihompy.R;

import java.util.List;

import timber.log.Timber;

class ChatRoomSaveSendListener implements ResultListener {
    /**
     * NONE until handleSaveResult, onCancel or onFail() sets it; only onFinish reads it.
     */
    private ResultState state;
    /**
     * The owning runnable, which gives access to the fragment, the message and the retry flag
     * through closure.
     */
    final ChatRoomSaveSendRunnable task;

    ChatRoomSaveSendListener(ChatRoomSaveSendRunnable task) {
        this.task = task;
        state = ResultState.NONE;
    }
    
    public void handleSaveResult(final ConnChatMsgSave connChatMsgSave) {
        Timber.d("saveSend onResult()");
        state = ResultState.SUCCESS;
        task.closure.fragment.unregisterSendCommand(task.closure.msg);
        // Result 200 with no list is handled as a failed send. With a list, the server's entries
        // take the local message's place.
        if (connChatMsgSave != null && connChatMsgSave.getResult() == 200) {
            if (connChatMsgSave.getList() == null) {
            	if(!task.closure.fragment.isInLiveActivity()){
		            // Passes the message's own sid twice and its current isSend, with -1 as the
		            // new value, which is also written to the message below before the adapter
		            // redraws.
		            task.closure.fragment.updateIsSend(null, task.closure.msg.getMsgSid(), task.closure.msg.getIsSend(), task.closure.msg.getMsgSid(), -1);
		            task.closure.msg.setIsSend(-1);
		            task.closure.fragment.chatAdapter.notifyDataSetChanged();
            	} else {
            		// The live activity gets no per-message failure mark; a toast reports the
            		// failure instead.
            		ToastManager.showCardToast(task.closure.fragment.getActivity(), R.string.str_live_chat_msg_send_failed);
            	}
            }
            else {
            	if(!task.closure.fragment.isInLiveActivity()){
		            // The pending local entry is removed before the server list is merged, so the
		            // server's copy takes its place. In the live activity it is left alone.
		            task.closure.fragment.removeChatInfo(task.closure.msg, false, true);
            	}
                // Converts the server list for this room. handleLoadedChats, requestReadCounts and
                // updateListUi then all take the same converted list with the ">" marker.
                final List<ChatInfo> connChatMsgListToChatList = MessageUtils.ConnChatMsgListToChatList(connChatMsgSave.getList(), task.closure.fragment.roomNo, 1);
                task.closure.fragment.handleLoadedChats(connChatMsgListToChatList, ">");
                task.closure.fragment.requestReadCounts(connChatMsgListToChatList);
                task.closure.fragment.updateListUi(connChatMsgListToChatList, ">", true);
            }
        }
        else {
            Timber.d("saveSend onResult() MsgField.RESULT_CODE_FAIL");
            // Result code 106 shows the face-chat overlay and sets send state 2, even in the live
            // activity. Other failures set -1 only outside it.
            if (connChatMsgSave != null && connChatMsgSave.getResult() == 106) {
            	task.closure.fragment.setFaceChatOverlayVisible(true);
                task.closure.fragment.updateIsSend(null, task.closure.msg.getMsgSid(), task.closure.msg.getIsSend(), task.closure.msg.getMsgSid(), 2);
                task.closure.msg.setIsSend(2);
                task.closure.fragment.chatAdapter.notifyDataSetChanged();
            }
            else if (!task.closure.fragment.isInLiveActivity()){
	            task.closure.fragment.updateIsSend(null, task.closure.msg.getMsgSid(), task.closure.msg.getIsSend(), task.closure.msg.getMsgSid(), -1);
	            task.closure.msg.setIsSend(-1);
	            task.closure.fragment.chatAdapter.notifyDataSetChanged();
            }
        }
    }
    
    @Override
    public void onCancel() {
        Timber.d("saveSend onCancel()");
        state = ResultState.CANCEL;
        task.closure.fragment.unregisterSendCommand(task.closure.msg);
        if(!task.closure.fragment.isInLiveActivity()){
	        task.closure.fragment.updateIsSend(null, task.closure.msg.getMsgSid(), task.closure.msg.getIsSend(), task.closure.msg.getMsgSid(), -1);
	        task.closure.msg.setIsSend(-1);
	        task.closure.fragment.chatAdapter.notifyDataSetChanged();
        }
    }
    
    @Override
    public void onFail() {
        Timber.d("saveSend onFail()");
        state = ResultState.FAIL;
    }
    
    @Override
    public void onFail(final boolean b) {
        // Unregistered before any retry, since the retried run registers a new command for the
        // same message.
        task.closure.fragment.unregisterSendCommand(task.closure.msg);
        // Retry once when the activity is alive and the network is online
        if (!task.retried && b && task.closure.fragment.activity != null && !task.closure.fragment.activity.isFinishing()
                && NetworkUtils.isOnline(task.closure.fragment.activity)) {
            // Set before posting, so a second failure takes the other branches. The rerun also
            // disables the command's own retry for that attempt.
            task.retried = true;
            task.closure.handler.post(task.runnable);
        } else if (task.closure.fragment.isInLiveActivity()) {
            ToastManager.showCardToast(task.closure.fragment.getActivity(), R.string.str_live_chat_msg_send_failed);
        } else {
            task.closure.fragment.updateIsSend(null, task.closure.msg.getMsgSid(), task.closure.msg.getIsSend(), task.closure.msg.getMsgSid(), -1);
            task.closure.msg.setIsSend(-1);
            task.closure.fragment.chatAdapter.notifyDataSetChanged();
        }
    }
    
    @Override
    public void onFinish() {
        Timber.d("saveSend onFinish()");
        // NONE here means no result, cancel or plain failure was reported, so the local message is
        // removed rather than left pending.
        if (state == ResultState.NONE) {
            task.closure.fragment.removeChatInfo(task.closure.msg, false, true);
            task.closure.fragment.unregisterSendCommand(task.closure.msg);
        }
    }
    
    @Override
    public int getRequestTimeout() {
        return 0;
    }
    
    @Override
    public Object getTag() {
        return null;
    }
    
    @Override
    public void onProgress(final long n, final long n2) {
    }
    
    @Override
    public void onResult(final Object o) {
        // The cast relies on the command being built with ConnChatMsgSave.class, as
        // ChatRoomSaveSendRunnable does. A null result reaches the failure branch of
        // handleSaveResult.
        handleSaveResult((ConnChatMsgSave)o);
    }
    
    @Override
    public void onStart() {
        Timber.d("saveSend onStart()");
        // Lowers the priority of whichever thread delivers onStart.
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
    }
    
    @Override
    public void setTag(final Object o) {
    }
}
