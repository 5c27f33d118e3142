/*
 * Fragment that shows a chat room's members from the local database and refreshes them from the
 * server. onCreateView builds the two result listeners and binds an empty list to the adapter. For
 * a nonzero room it then runs a database query for the stored members and a server request. A 200
 * reply with members is written into the database; after that the members are queried again and
 * the reply's date is saved as the room's last update time. Each member list it loads or receives
 * also reports a count to the hosting activity through OnRoomMemberCountListener.
 */
package com.allerio.apps.popcorn.ui.chat.roomjoinuser;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.allerio.apps.popcorn.ChocoApplication;
import com.allerio.apps.popcorn.command.base.DefaultResultListener;
import com.allerio.apps.popcorn.command.message.RoomUserListCommand;
import com.allerio.apps.popcorn.db.message.DBTblLastUserUpdateTimeApi;
import com.allerio.apps.popcorn.db.message.command.chatInfo.UpdateUserDataListChatCommand;
import com.allerio.apps.popcorn.db.message.command.lastUserUpdateTime.UpsertLastUserUpdateTimeCommand;
import com.allerio.apps.popcorn.db.message.command.roomJoinUser.SelectRoomNoRoomJoinUserCommand;
import com.allerio.apps.popcorn.db.message.command.roomUser.InsertAllRoomUserCommand;
import com.allerio.apps.popcorn.model.message.RoomJoinUsers;
import com.allerio.apps.popcorn.model.message.RoomUser;
import com.allerio.apps.popcorn.model.message.conn.ConnChatRoomUserList;
import com.allerio.apps.popcorn.ui.base.ChocoFragment;
import com.allerio.apps.popcorn.utils.MessageUtils;
import com.pelridor.minihompy.R;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class ChatRoomJoinUserFragment extends ChocoFragment {

    private final String tag = getClass().getSimpleName();
    private int roomNo;
    ListView listView;
    private ChatRoomJoinUserListAdapter adapter;
    Context context;
    ChocoApplication app;
    private List<RoomJoinUsers> joinUsers;
    DefaultResultListener<List<RoomJoinUsers>> joinUserListener;
    private RoomUserListCommand roomUserListCommand;
    DefaultResultListener<ConnChatRoomUserList> roomUserListener;
    private OnRoomMemberCountListener memberCountListener;
    public interface OnRoomMemberCountListener{
        public void onRoomMemberCount(int count);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A missing argument reads as 0, which skips both loads below and leaves the list empty.
        this.roomNo = getArguments().getInt("ROOM_NO");
        View view = inflater.inflate(R.layout.chatroomuser_layout, container, false);

        this.context = getActivity();
        app = (ChocoApplication) getActivity().getApplication();

        //리스트  초기화
        joinUsers = new ArrayList<>();
        // Must run before the loads, because they are passed the listener fields this method
        // assigns; called later, they would receive null.
        getPermissionHelper2();

        listView = (ListView) view.findViewById(R.id.chat_room_user_list_listview);
        adapter = new ChatRoomJoinUserListAdapter(getActivity(), R.layout.chat_roomuserlist_row);
        adapter.setData(joinUsers);
        listView.setAdapter(adapter);
        if (roomNo != 0) {
            loadJoinUsers(joinUserListener);
            requestRoomUsers(roomUserListener);
        }

        return view;
    }
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // If the activity does not implement the interface, the error is only logged and the
            // listener stays null, which both report sites check for.
            memberCountListener = (OnRoomMemberCountListener) activity;
        } catch (ClassCastException e) {
            Timber.e(e);
        }
    }
    void getPermissionHelper2() {
        joinUserListener = new DefaultResultListener<List<RoomJoinUsers>>() {
            @Override
            public void onResult(List<RoomJoinUsers> result) {
                onJoinUsersLoaded(result);
            }

            @Override
            public void onFail() {
            }

            public void onJoinUsersLoaded(List<RoomJoinUsers> joinUsers) {
                // Each query result fully replaces the field and the adapter's data; with 3 rows
                // loaded, the activity is told 4.
                ChatRoomJoinUserFragment.this.joinUsers = joinUsers;
                adapter.setData(ChatRoomJoinUserFragment.this.joinUsers);
                adapter.notifyDataSetChanged();
                if(memberCountListener != null && ChatRoomJoinUserFragment.this.joinUsers != null){
                    //본인(1)포함 카운트 .
                    memberCountListener.onRoomMemberCount(ChatRoomJoinUserFragment.this.joinUsers.size() + 1);
                }
            }
        };
        roomUserListener = new DefaultResultListener<ConnChatRoomUserList>() {
            @Override
            public void onResult(ConnChatRoomUserList result) {
                handleRoomUserList(result);
            }

            @Override
            public void onFail() {
                // A failed request is only logged; the cached list and the stored time stay as
                // they were.
                Timber.d("roomUserLoad onFail");
            }

            public void handleRoomUserList(final ConnChatRoomUserList response){
                Timber.d("roomUserLoad conn succeded");

                // A null reply or any result code other than 200 changes nothing.
                if ( response != null) {
                    if ( response.getResult() == 200 ) {
                        // The server entries are converted to RoomUser rows tagged with this room
                        // number.
                        final List<RoomUser> roomUsers = MessageUtils.ConnChatUserListToRoomUserList(getActivity(), response.getList(), roomNo);
                        if (roomUsers != null && roomUsers.size() > 0) {
                            DefaultResultListener<Integer> insertListener = new DefaultResultListener<Integer>() {
                                @Override
                                public void onResult(Integer result) {
                                    onInsertComplete(result);
                                }

                                @Override
                                public void onFail() {
                                }

                                // The members are queried again only after the insert finishes, so
                                // the reloaded list includes the new rows. The last update time is
                                // also advanced only here, so a failed insert leaves the old time
                                // for the next request.
                                public void onInsertComplete(Integer result) {
                                    loadJoinUsers(joinUserListener);
                                    UpsertLastUserUpdateTimeCommand upsertLastUserUpdateTimeCommand = new UpsertLastUserUpdateTimeCommand(null, context, roomNo, response.getResponsedate());
                                    upsertLastUserUpdateTimeCommand.execute();

                                }
                            };
                            new InsertAllRoomUserCommand(insertListener, context, roomUsers, roomNo).execute();

                            // 유저 정보 업데이트
                            new UpdateUserDataListChatCommand(null, context, roomUsers).execute();
                            if(memberCountListener != null){
                                // Reports the converted list's size as is, without the extra one
                                // that the database path adds.
                                memberCountListener.onRoomMemberCount(roomUsers.size());
                            }
                        } else {
                            // With no user rows in the reply, only the reply date is saved as the
                            // room's last update time.
                            UpsertLastUserUpdateTimeCommand upsertLastUserUpdateTimeCommand = new UpsertLastUserUpdateTimeCommand(null, context, roomNo, response.getResponsedate());
                            upsertLastUserUpdateTimeCommand.execute();
                        }

                    }
                }
            }
        };


    }
    private void loadJoinUsers(DefaultResultListener<List<RoomJoinUsers>> joinUserListener) {
            SelectRoomNoRoomJoinUserCommand joinUserCommand = new SelectRoomNoRoomJoinUserCommand(joinUserListener, getActivity(), roomNo);
            joinUserCommand.execute();
    }
    private void requestRoomUsers(DefaultResultListener<ConnChatRoomUserList> listener) {
        DBTblLastUserUpdateTimeApi dbTblLastUserUpdateTimeApi = new DBTblLastUserUpdateTimeApi(context);
        // The time saved from the previous reply for this room is sent with the request.
        long lastUpdateTime = dbTblLastUserUpdateTimeApi.selectLastUpdateTimeFromRoomNo(roomNo);

        this.roomUserListCommand = new RoomUserListCommand(listener, this.context, ConnChatRoomUserList.class, false, roomNo, lastUpdateTime);
        roomUserListCommand.execute();
    }


    @Override
    public String getScreenName() {
        return "채팅 > 참여자";
    }
}
