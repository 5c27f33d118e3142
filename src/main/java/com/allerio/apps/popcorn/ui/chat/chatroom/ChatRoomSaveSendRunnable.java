/*
 * Builds and executes one save-and-send command for a pending chat message, creating a new
 * ChatRoomSaveSendListener for each attempt. The runnable keeps a reference to itself and a
 * retried flag, so the listener can post it once more after a failure.
 */
package com.allerio.apps.popcorn.ui.chat.chatroom;

import android.os.Process;

import com.allerio.apps.popcorn.command.message.MsgSaveSendCommand;
import com.allerio.apps.popcorn.model.message.ChatInfo;
import com.allerio.apps.popcorn.model.message.conn.ConnChatMsgSave;

import timber.log.Timber;

class ChatRoomSaveSendRunnable implements Runnable {
    /**
     * Always this; lets the listener post the same runnable again to closure.handler.
     */
    Runnable runnable;
    /**
     * False for the first attempt; the listener sets it to true just before the one retry.
     */
    boolean retried;
	final ChatRoomFragmentPostSaveSendRunnableClosure closure;
    
    @Override
    public void run() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        
        ChatRoomSaveSendListener resultListener = new ChatRoomSaveSendListener(this);
        

    	// Stays 0 when the fragment finds no chat info for ">".
    	int respondMsgSid = 0;
    	final ChatInfo selectedItem = closure.fragment.findChatInfo(">");
        if(selectedItem != null){
        	respondMsgSid = selectedItem.getMsgSid();
        }
        
        // Without room info there is no isPublic value for the command, so the message is marked
        // with send state -1 at once and nothing is sent.
        if(closure.fragment.roomInfo != null){
            
        	MsgSaveSendCommand cmd = new MsgSaveSendCommand(resultListener, closure.fragment.activity, ConnChatMsgSave.class, false, 
	            closure.fragment.roomNo, closure.msg.getMsg(), closure.fragment.roomInfo.getIsPublic(), closure.msg.getMsgType(), 
	            closure.msg.getContentsNo(), closure.msg.getContentsThumbnail(), closure.msg.getContentsInfo(), 
	            respondMsgSid, closure.msg.getContentsType(), closure.msg.getContentsApngPath());
        	// Retry is enabled only for the first attempt
        	cmd.setRetryEnable(!this.retried);
        	cmd.execute();
	        // Registered so that the listener's unregisterSendCommand calls have an entry to
	        // remove.
	        closure.fragment.registerSendCommand(closure.msg, cmd);
        } else {
        	Timber.d("saveSend mRoomInfo null");
        	if(!closure.fragment.isInLiveActivity()){
	            closure.fragment.updateIsSend(null, closure.msg.getMsgSid(), closure.msg.getIsSend(), closure.msg.getMsgSid(), -1);
	        	closure.msg.setIsSend(-1);
	        	closure.fragment.chatAdapter.notifyDataSetChanged();
        	}
        }
    }

	ChatRoomSaveSendRunnable(ChatRoomFragmentPostSaveSendRunnableClosure closure) {
		this.closure = closure;
		this.runnable = this;
		retried = false;
	}
}
