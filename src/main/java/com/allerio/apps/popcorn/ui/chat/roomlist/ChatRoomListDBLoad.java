/*
 * Keeps the local chat-room table in line with the server. selectRoomInfoUpdate looks up one room
 * in the database first. Only on a miss does it fetch that room from the server, save it, and then
 * return it. firstLoadRoomList reads the most recently stored room. loadRoomList2 then asks the
 * server either for changes since that room's last message id or, if nothing is stored, for the
 * full list. insertAllRoomInfo writes the results in one batch. Each step starts the next from
 * inside its listener, so the order is always database read, then server request, then database
 * write. The outcome ends in a callback to OnDBLoadListener or DefaultResultListener.
 */
package com.allerio.apps.popcorn.ui.chat.roomlist;

import android.content.Context;

import com.allerio.apps.popcorn.ChocoApplication;
import com.allerio.apps.popcorn.command.base.DefaultResultListener;
import com.allerio.apps.popcorn.command.message.RoomInfoCommand;
import com.allerio.apps.popcorn.command.message.RoomListAllCommand;
import com.allerio.apps.popcorn.command.message.RoomListUpdateCommand;
import com.allerio.apps.popcorn.db.message.command.roomInfo.InsertAllRoomInfoCommand;
import com.allerio.apps.popcorn.db.message.command.roomInfo.InsertRoomInfoCommand;
import com.allerio.apps.popcorn.db.message.command.roomInfo.SelectLastRoomInfoCommand;
import com.allerio.apps.popcorn.db.message.command.roomInfo.SelectRoomInfoCommand;
import com.allerio.apps.popcorn.model.message.RoomInfo;
import com.allerio.apps.popcorn.model.message.conn.ConnChatRoomList;
import com.allerio.apps.popcorn.model.message.conn.parser.ConnChatRoomListInfo;
import com.allerio.apps.popcorn.utils.MessageUtils;

import java.util.List;

import timber.log.Timber;

public class ChatRoomListDBLoad {


    private final String logTag = getClass().getSimpleName();
    Context context;
    ChocoApplication app;
    public ChatRoomListDBLoad(Context context){
        this.context = context;
        this.app = (ChocoApplication) context.getApplicationContext();
    }
    /**
     * 채팅방 정보를 업데이트 한다.
     */
    public void selectRoomInfoUpdate(final int roomNo,final DefaultResultListener<RoomInfo> resultListener){
        // Database lookup first. On a hit the stored room is returned. Only the hit path checks
        // resultListener for null; the server fallback and every failure path call it directly, so
        // a non-null listener is required.
        DefaultResultListener<RoomInfo> roomInfoListener =new DefaultResultListener<RoomInfo>(){
            @Override
            public void onResult(RoomInfo t) {
                handleRoomInfo(t);
            }

            public void handleRoomInfo(final RoomInfo t){
                // A room counts as found only if it is non-null with a room number above 0. A
                // stored row with number 0 is treated as missing and fetched again.
                if(t != null && t.getRoomNo() > 0){
                    if(resultListener != null){
                        resultListener.onResult(t);
                    }
                }else{
                    DefaultResultListener<ConnChatRoomListInfo> roomListListener = new DefaultResultListener<ConnChatRoomListInfo>() {
                        @Override
                        public void onResult(ConnChatRoomListInfo t) {
                            handleRoomListInfo(t);
                        }
                        public void handleRoomListInfo(ConnChatRoomListInfo t){
                            // Only result 200 is converted. Any other code, or a null reply, ends
                            // in onFail without touching the database.
                            if(t != null && t.getResult() == 200){
                                final RoomInfo room = MessageUtils.ConnChatRoomListInfoToRoomInfo(t);
                                // The caller gets the room only after the insert reports back. It
                                // is handed the same converted object, not a reread row.
                                insertRoomInfo(room, new OnDBLoadListener() {
                                    @Override
                                    public void onDBLoadSuccess() {
                                        resultListener.onResult(room);
                                    }

                                    @Override
                                    public void onDBLoadFail() {
                                        resultListener.onFail();
                                    }
                                });
                            }else{
                                    resultListener.onFail();
                            }
                        }
                        @Override
                        public void onFail() {
                            resultListener.onFail();
                        }
                    };
                    // The server fetch uses the same roomNo that missed in the database.
                    new RoomInfoCommand(roomListListener,context, ConnChatRoomListInfo.class,false,roomNo).execute();
                }
            }

            @Override
            public void onFail() {
                // A failed database read goes straight to onFail and does not try the server.
                resultListener.onFail();
            }
        };
        new SelectRoomInfoCommand(roomInfoListener,context,roomNo).execute();
    }

    /**
     * Holds the last-room command started by firstLoadRoomList. Each call replaces it.
     */
    SelectLastRoomInfoCommand lastRoomInfoCommand;
    /**
     * DB에 저장된 채팅 저장방 중 최근 것을 가져와서
     * 리스트를 업데이트 하는 형식
     */
    public void firstLoadRoomList(final OnDBLoadListener dbListener) {
        DefaultResultListener<RoomInfo> lastRoomListener = new DefaultResultListener<RoomInfo>() {
            @Override
            public void onResult(RoomInfo t) {
                handleRoomInfo(t);
            }

            // t is null when the table is empty. It is passed through unchecked, because
            // loadRoomList2 picks the full-list request for null.
            public void handleRoomInfo(RoomInfo t){
                loadRoomList2(t, dbListener);
            }

            @Override
            public void onFail() {
                if (dbListener != null)
                    dbListener.onDBLoadFail();
            }
        };
        lastRoomInfoCommand = new SelectLastRoomInfoCommand(lastRoomListener, context);
        lastRoomInfoCommand.execute();
    }


    /**
     * Chooses which list request to send based on the stored room, then saves whatever comes back.
     */
    private void loadRoomList2(RoomInfo lastRoom,final OnDBLoadListener dbListener) {
        DefaultResultListener<ConnChatRoomList> listener = new DefaultResultListener<ConnChatRoomList>() {
            @Override
            public void onResult(ConnChatRoomList t) {
                handleRoomList(t);
            }

            public void handleRoomList(ConnChatRoomList t){
                // A null reply, a null list or an empty list counts as success with nothing
                // written, since there is no change to store.
                if (t != null && t.getList() != null && t.getList().size() > 0 ) {
                    // The server entries are converted with the context before the batch insert,
                    // and success is reported only once that insert finishes.
                    List<RoomInfo> roomList = MessageUtils.ConnChatRoomListToRoomList(context, t.getList());
                    insertAllRoomInfo(roomList, dbListener);
                }else{
                    if (dbListener != null)
                        dbListener.onDBLoadSuccess();
                }
            }

            @Override
            public void onFail() {
                if (dbListener != null)
                    dbListener.onDBLoadFail();
            }
        };
        Timber.d("loadRoomList(): lastMsgSid="+(lastRoom==null ? "null":lastRoom.getLastMsgSid()));
        // Example: if the newest stored room has lastMsgSid 500, only changes after 500 are
        // requested. If the database is empty, all rooms are requested.
        if (lastRoom != null) {
            new RoomListUpdateCommand(listener, context, ConnChatRoomList.class,false,lastRoom.getLastMsgSid()).execute();
        } else {
            new RoomListAllCommand(listener, context, ConnChatRoomList.class,false).execute();
        }
    }

    /**
     * Batch-inserts the converted rooms. The Integer result is only logged, so any onResult counts
     * as success whatever its value.
     */
    private void insertAllRoomInfo(final List<RoomInfo> roomList,final OnDBLoadListener dbListener) {
        DefaultResultListener<Integer> insertListener = new DefaultResultListener<Integer>() {
            public void onResult(Integer t) {
                handleInsertAll(t);
            }

            public void handleInsertAll(Integer t) {
                Timber.d("InsertAll Succeded : " + t);
                if (dbListener != null)
                    dbListener.onDBLoadSuccess();
            }

            @Override
            public void onFail() {
                if (dbListener != null)
                    dbListener.onDBLoadFail();
            }
        };

        new InsertAllRoomInfoCommand(insertListener, context,roomList).execute();
    }


    /**
     * Single-room insert used by selectRoomInfoUpdate. The Boolean result is ignored, so even
     * false reports success. dbListener is called without a null check.
     */
    private void insertRoomInfo(final RoomInfo roomInfo, final OnDBLoadListener dbListener) {
        DefaultResultListener<Boolean> insertListener = new DefaultResultListener<Boolean>() {
            @Override
            public void onResult(Boolean t) {
                handleInsertResult(t);
            }

            public void handleInsertResult(Boolean t){
                dbListener.onDBLoadSuccess();
            }

            @Override
            public void onFail() {
                dbListener.onDBLoadFail();
            }
        };
        new InsertRoomInfoCommand(insertListener,context,roomInfo).execute();
    }



    /**
     * Callback for the database chains above. Exactly one of its two methods is called for each
     * load.
     */
    public interface OnDBLoadListener {
        public void onDBLoadSuccess();

        public void onDBLoadFail();
    }

}
