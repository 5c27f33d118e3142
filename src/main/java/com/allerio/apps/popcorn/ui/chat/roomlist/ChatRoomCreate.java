/*
 * Sends a chat-room creation request and decides what to do with the server's reply. A 200 result
 * is turned into a RoomInfo and an ignore list. The chat room screen opens unless roomType is 3,
 * the RoomInfo is saved to the database, and the response goes on to the caller. A 104 result goes
 * to the caller unchanged. Any other code, or a failed request, reaches the caller as onFail. A
 * null response reaches the caller through neither method.
 */
package com.allerio.apps.popcorn.ui.chat.roomlist;

import android.content.Context;

import com.allerio.apps.popcorn.ChocoApplication;
import com.allerio.apps.popcorn.command.base.DefaultResultListener;
import com.allerio.apps.popcorn.command.message.RoomCreateCommand;
import com.allerio.apps.popcorn.db.message.command.roomInfo.InsertRoomInfoCommand;
import com.allerio.apps.popcorn.model.message.RoomInfo;
import com.allerio.apps.popcorn.model.message.conn.ConnChatRoomCreate;
import com.allerio.apps.popcorn.model.message.create.RoomCreateIgnoreList;
import com.allerio.apps.popcorn.ui.chat.chatroom.ChatRoomFActivity;
import com.allerio.apps.popcorn.utils.MessageUtils;

import java.util.List;

import timber.log.Timber;

public class ChatRoomCreate {

	Context context;
    ChocoApplication app;
	private final String logTag = ChatRoomCreate.class.getSimpleName();
	
    /**
     * The application context is cast to ChocoApplication, so this class only works inside that
     * application.
     */
    public ChatRoomCreate(Context context){
    	this.context = context;
    	this.app = (ChocoApplication) context.getApplicationContext();
    }
	/**
	 * The caller's listener is wrapped so this class can open and store the room before the caller
	 * hears about it. resultListener may be null, and each call to it is guarded. The request is
	 * built from roomTitle, invites and userLists.
	 */
	public void RoomCreate(final DefaultResultListener<ConnChatRoomCreate> resultListener , List<String> groupIds , String roomTitle , List<String> invites , List<String> userLists , final int roomType) {
        DefaultResultListener<ConnChatRoomCreate> listener = new DefaultResultListener<ConnChatRoomCreate>() {
            @Override
            public void onResult(ConnChatRoomCreate t) {
                handleResult(t);
            }

            public void handleResult(ConnChatRoomCreate t){
                // A null response falls through every branch, so the caller gets neither onResult
                // nor onFail.
                if(t != null){
                    if (t.getResult() == 200) {
                        Timber.d("roomCreate result : " + t.toString());
                        RoomInfo info = MessageUtils.ConnChatRoomCreateToRoomInfo(t);
                        RoomCreateIgnoreList ignoreList = MessageUtils.ConnChatRoomCreateToRoomCreateIgnoreList(t);

                        // A type 3 room is still stored and reported to the caller; only the
                        // screen is skipped.
                        if (roomType != 3) {
                            openChatRoom(info,ignoreList,roomType);
                        }
                        // The insert gets a null listener, so nothing here learns whether it
                        // succeeded.
                        new InsertRoomInfoCommand(null, context,info).execute();

                        if(resultListener != null)
                        	resultListener.onResult(t);
                    }else if (t.getResult() == 104){
                        if(resultListener != null)
                            resultListener.onResult(t);

                    }else{
                        // Any code other than 200 or 104 (for example 500) becomes a plain onFail,
                        // and the code appears only in the log.
                        if(resultListener != null)
                            resultListener.onFail();
                        Timber.w("room create fail .. "+t.getResult());
                    }
                }
            }

            @Override
            public void onFail() {
                if(resultListener != null)
                    resultListener.onFail();
                Timber.w("room create fail real .. ");
            }
        };
        // The wrapping listener is handed to the command, so every reply passes through
        // handleResult or onFail above.
        new RoomCreateCommand(listener, context, ConnChatRoomCreate.class,false,roomTitle ,invites ,userLists).execute();
	}

    /**
     * Package-visible so that ChatRoomCreateClosure can call it too. It starts ChatRoomFActivity
     * with the newly created room, its ignore list and its type.
     */
    final void openChatRoom(RoomInfo info,RoomCreateIgnoreList ignoreList,int roomType){
        ChatRoomFActivity.startByRoomCreate(context, info,ignoreList,roomType);
    }
}
