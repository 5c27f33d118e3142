/*
 * Sends one chat message. run posts a task to the handler, and that task builds a result listener,
 * picks preSid from the fragment, then creates, executes and registers a MsgSaveSendCommand for
 * the room. The listener settles the message: a 200 reply with a list removes the pending row and
 * merges the returned messages, reply 106 marks it 2, and other failures mark it -1 or show a
 * toast in the live screen. A handled failure while online posts the same task once more with
 * retries off, and every outcome unregisters the command from the fragment.
 */
package com.allerio.apps.popcorn.ui.chat.chatroom;

import android.os.Handler;
import android.os.Process;

import com.allerio.apps.popcorn.command.base.ResultListener;
import com.allerio.apps.popcorn.command.message.MsgSaveSendCommand;
import com.allerio.apps.popcorn.model.message.ChatInfo;
import com.allerio.apps.popcorn.model.message.conn.ConnChatMsgSave;
import com.allerio.apps.popcorn.utils.MessageUtils;
import com.allerio.apps.popcorn.utils.NetworkUtils;
import com.allerio.apps.popcorn.utils.ToastManager;
import com.pelridor.minihompy.R;

import java.util.List;

import timber.log.Timber;

/**
 * Saves and sends one chat message on the given handler, allowing at most one extra attempt after
 * a handled failure.
 */
class ChatRoomFragmentSaveInBackgroundClosure implements Runnable {
    ChatRoomFragmentSaveInBackgroundClosure(final ChatRoomFragment fragment, final Handler handler, final ChatInfo info){
        this.fragment = fragment;
        this.handler = handler;
        this.info = info;
    }
    /**
     * One closure covers one message; running it twice posts two separate tasks, and each sends
     * the message.
     */
    final ChatRoomFragment  fragment;
    final Handler  handler;
    final ChatInfo  info;
    @Override
    public void run() {
        handler.post(new Runnable() {
            // Refers to this inner task, so a retry re-runs the whole save with a fresh listener
            // and command.
            Runnable retryTask = this;
            // Shared across the retry, since the same task object is posted again; once set it
            // blocks any further retry.
            boolean noRetry = false;

            @Override
            public void run() {
                // Lowers the priority of whichever thread the handler runs on, not only for this
                // task.
                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                ResultListener defaultResultListener = new ResultListener() {

                    // Stays NONE until onResult, onFail() or onCancel sets it, and onFinish reads
                    // it to decide whether to clear the pending row; the onFail(boolean) overload
                    // leaves it unchanged.
                    private ResultState state = ResultState.NONE;

                    // Tags are neither kept nor returned.
                    @Override
                    public void setTag(Object tag) {
                    }
                    @Override
                    public Object getTag() {
                        return null;
                    }

                    @Override
                    public void onStart() {
                        Timber.d("saveSend onStart()");
                        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                    }

                    @Override
                    public void onFinish() {
                        Timber.d("saveSend onFinish()");
                        // NONE here means no result, failure or cancel arrived before finishing,
                        // so the message is treated as sent.
                        if (this.state == ResultState.NONE) {
                            fragment.removeChatInfo(info, false, true);
                            fragment.unregisterSendCommand(info);
                        }
                    }

                    // Upload progress is ignored for this message.
                    @Override
                    public void onProgress(long nProgress, long nTotalSize) {
                    }

                    @Override
                    public int getRequestTimeout() {
                        // 40 seconds, the same as the default request timeout.
                        return 40000;
                    }

                    // Example: the first run fails with handled true while online, so the command
                    // is unregistered, noRetry becomes true and the task is posted again. The
                    // second run builds the command with retry disabled, and its handled failure
                    // skips this branch and marks the message -1, or toasts in the live screen. An
                    // unhandled failure goes straight to the error path on the first try.
                    @Override
                    public void onFail(boolean handled) {
                        // Runs before the retry decision, so it happens for both the first failure
                        // and the final one.
                        fragment.unregisterSendCommand(info);
                        // Retry once through the same task while the screen is alive and the network is up
                        if (!noRetry
                                && handled
                                && fragment.activity != null && !fragment.activity.isFinishing()
                                && NetworkUtils.isOnline(fragment.activity)) {
                            // Set before posting, so the retried command is built with retries
                            // disabled and a second handled failure falls to the error path.
                            noRetry = true;
                            handler.post(retryTask);
                        } else {
                            // In the live screen only a toast is shown, and the message's stored
                            // state is left as it is.
                            if(fragment.isInLiveActivity()){
                                ToastManager.showCardToast(fragment.getActivity(), R.string.str_live_chat_msg_send_failed);
                            }
                            else {
                                // The message's send state is set to -1, both in storage and in
                                // the row shown by the adapter.
                                fragment.updateIsSend(null, info.getMsgSid(), info.getIsSend(), info.getMsgSid(), -1);
                                // The in-memory info changes too, so the adapter shows the failure
                                // without reloading.
                                info.setIsSend(-1);
                                fragment.chatAdapter.notifyDataSetChanged();
                            }
                        }
                    }

                    // This overload only records FAIL, so a later onFinish leaves the row in
                    // place; it neither unregisters the command nor marks the message.
                    @Override
                    public void onFail() {
                        Timber.d("saveSend onFail()");
                        this.state = ResultState.FAIL;
                    }

                    // Unlike a failure, a cancel never retries and shows no toast in the live
                    // screen; outside it the message is marked -1.
                    @Override
                    public void onCancel() {
                        Timber.d("saveSend onCancel()");
                        this.state = ResultState.CANCEL;
                        fragment.unregisterSendCommand(info);
                        if(!fragment.isInLiveActivity()) {
                            fragment.updateIsSend(null, info.getMsgSid(), info.getIsSend(), info.getMsgSid(), -1);
                            info.setIsSend(-1);
                            fragment.chatAdapter.notifyDataSetChanged();
                        }
                    }

                    // The command was built with ConnChatMsgSave.class and the reply is cast to
                    // it; a null reply passes the cast and is handled as a failure.
                    @Override
                    public void onResult(Object o) {
                        this.handleSaveResult((ConnChatMsgSave) o);
                    }

                    public void handleSaveResult(ConnChatMsgSave o) {
                        Timber.d("saveSend onResult()");
                        // Set before the result code is checked, so onFinish never removes the row
                        // after any reply, whether it succeeded or not.
                        this.state = ResultState.SUCCESS;
                        fragment.unregisterSendCommand(info);
                        // Only result 200 counts as success; a null response is handled as a
                        // failure.
                        if (o == null || o.getResult() != 200) {
                            Timber.d("saveSend onResult() MsgField.RESULT_CODE_FAIL");

                            // Result 106 marks the message with state 2 instead of -1, and the UI
                            // is updated even inside the live screen.
                            if (o != null && o.getResult() == 106) {
                                fragment.setFaceChatOverlayVisible(true);

                                fragment.updateIsSend(null, info.getMsgSid(), info.getIsSend(), info.getMsgSid(), 2);
                                info.setIsSend(2);
                                fragment.chatAdapter.notifyDataSetChanged();
                            }
                            else if(!fragment.isInLiveActivity()) {
                                fragment.updateIsSend(null, info.getMsgSid(), info.getIsSend(), info.getMsgSid(), -1);
                                info.setIsSend(-1);
                                fragment.chatAdapter.notifyDataSetChanged();
                            }
                        } else {
                            // A 200 response without a message list is still treated as a failed
                            // send.
                            if(o.getList() == null){
                                if(fragment.isInLiveActivity()){
                                    ToastManager.showCardToast(fragment.getActivity(), R.string.str_live_chat_msg_send_failed);
                                }
                                else {
                                    fragment.updateIsSend(null, info.getMsgSid(), info.getIsSend(), info.getMsgSid(), -1);
                                    info.setIsSend(-1);
                                    fragment.chatAdapter.notifyDataSetChanged();
                                }
                                // Return early so the refresh below is never run with a null list.
                                return;
                            }


                            // Inside the live screen the pending row is kept and only the returned
                            // list is merged.
                            if(!fragment.isInLiveActivity()) {
                                fragment.removeChatInfo(info, false, true);
                            }
                            // The returned list holds the saved message and any newer ones, merged
                            // into the chat with the ">" direction.
                            List<ChatInfo> list = MessageUtils.ConnChatMsgListToChatList(o.getList(), fragment.roomNo, 1);

                            fragment.handleLoadedChats(list, ">");
                            fragment.requestReadCounts(list);
                            fragment.updateListUi(list, ">", true);
                        }
                    }
                };

                // Read each time the task runs, so a retried send recomputes preSid and may send a
                // newer one if messages arrived in between.
                ChatInfo preInfo = fragment.findChatInfo(">");
                // 0 is sent when no previous message exists.
                int preSid = preInfo != null ? preInfo.getMsgSid() : 0;
                // Without room info no command is sent and the message is marked failed
                // immediately, except inside the live screen.
                if (fragment.roomInfo != null) {
                    // Text, type and contents fields come straight from info, and the public flag
                    // comes from the room info checked just above.
                    MsgSaveSendCommand command = new MsgSaveSendCommand(defaultResultListener,
                            fragment.activity, ConnChatMsgSave.class,
                            false, fragment.roomNo, info.getMsg(), fragment.roomInfo.getIsPublic(),
                            info.getMsgType(), info.getContentsNo(), info.getContentsThumbnail(),
                            info.getContentsInfo(), preSid, info.getContentsType(), info.getContentsApngPath());
                    // The first attempt allows the command's own retry; a retried attempt does
                    // not.
                    command.setRetryEnable(!noRetry);
                    command.execute();
                    // Recorded after execute so the fragment can track the running command for
                    // this message.
                    fragment.registerSendCommand(info, command);
                } else {
                    Timber.d("saveSend mRoomInfo null");
                    if(!fragment.isInLiveActivity()) {
                        fragment.updateIsSend(null, info.getMsgSid(), info.getIsSend(), info.getMsgSid(), -1);
                        info.setIsSend(-1);
                        fragment.chatAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }
}
