/*
 * Handles a room-creation reply the same way as the anonymous listener in ChatRoomCreate, but as a
 * package-level class. It keeps the ChatRoomCreate that opens the screen and supplies the context,
 * the room type, and the caller's optional listener. On a 200 result it converts the reply, opens
 * the chat room, stores the RoomInfo and forwards the reply. A 104 result is forwarded as it is.
 * Other codes and request failures become onFail. Unlike ChatRoomCreate, the 200 path opens the
 * room for every roomType, including 3.
 */
package com.allerio.apps.popcorn.ui.chat.roomlist;

import com.allerio.apps.popcorn.command.base.DefaultResultListener;
import com.allerio.apps.popcorn.db.message.command.roomInfo.InsertRoomInfoCommand;
import com.allerio.apps.popcorn.model.message.RoomInfo;
import com.allerio.apps.popcorn.model.message.conn.ConnChatRoomCreate;
import com.allerio.apps.popcorn.model.message.create.RoomCreateIgnoreList;
import com.allerio.apps.popcorn.utils.MessageUtils;

import timber.log.Timber;

class ChatRoomCreateClosure extends DefaultResultListener {
    final ChatRoomCreate chatRoomCreate;
    final int roomType;
    final DefaultResultListener resultListener;

    /**
     * All three fields are fixed at construction. resultListener may be null; chatRoomCreate is
     * dereferenced on the 200 path.
     */
    ChatRoomCreateClosure(ChatRoomCreate chatRoomCreate, int roomType, DefaultResultListener resultListener) {
        super();
        this.chatRoomCreate = chatRoomCreate;
        this.roomType = roomType;
        this.resultListener = resultListener;
    }

    @Override
    public void onResult(Object o) {
        // The raw DefaultResultListener type hands over an Object. Any value that is not a
        // ConnChatRoomCreate throws ClassCastException here.
        handleResult((ConnChatRoomCreate) o);
    }

    public void handleResult(ConnChatRoomCreate t) {
        // A null reply ends the call with no callback to resultListener.
        if (t != null) {
            if (t.getResult() == 200) {
                RoomInfo info = MessageUtils.ConnChatRoomCreateToRoomInfo(t);
                RoomCreateIgnoreList ignoreList = MessageUtils.ConnChatRoomCreateToRoomCreateIgnoreList(t);
                // There is no roomType check here, so a type 3 room also opens its screen, unlike
                // in ChatRoomCreate.
                chatRoomCreate.openChatRoom(info, ignoreList, roomType);
                // Uses the package-visible context field of ChatRoomCreate. The insert has no
                // listener, so its outcome is not reported.
                new InsertRoomInfoCommand(null, chatRoomCreate.context, info).execute();
                DefaultResultListener listener = resultListener;
                if (listener != null) {
                    listener.onResult(t);
                }
            } else if (t.getResult() == 104) {
                DefaultResultListener listener = resultListener;
                if (listener != null) {
                    listener.onResult(t);
                }
            } else {
                // The unexpected code is logged before the caller's onFail is called.
                Timber.w("room create fail .. " + t.getResult());
                DefaultResultListener listener = resultListener;
                if (listener != null) {
                    listener.onFail();
                }
            }
        }
    }

    @Override
    public void onFail() {
        Timber.w("room create fail real .. ");
        DefaultResultListener listener = resultListener;
        if (listener != null) {
            listener.onFail();
        }
    }
}
