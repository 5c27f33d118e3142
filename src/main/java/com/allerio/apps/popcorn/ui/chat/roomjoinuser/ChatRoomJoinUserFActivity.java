/*
 * Screen that lists the members of a chat room. start packs the room number and member count into
 * the intent. onCreate hands the room number to a new ChatRoomJoinUserFragment through its
 * arguments and commits it into the container, while the action bar title shows the count. The
 * fragment calls onRoomMemberCount whenever it reports a count, and the activity rebuilds the
 * action bar to refresh the title.
 */
package com.allerio.apps.popcorn.ui.chat.roomjoinuser;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.allerio.apps.popcorn.ChocoApplication;
import com.allerio.apps.popcorn.ui.base.BaseChocoFragmentActivity;
import com.pelridor.minihompy.R;

public class ChatRoomJoinUserFActivity extends BaseChocoFragmentActivity implements ChatRoomJoinUserFragment.OnRoomMemberCountListener {

    ChatRoomJoinUserFragment fragment;
    FragmentManager fragmentManager;
    FragmentTransaction transaction;

    int userCount;
    public static final String ROOM_NO = "ROOM_NO";
    public static final String ROOM_USER_COUNT = "ROOM_USER_COUNT";
    public static final String ACTIVITY_NAME = "ChatRoomJoinUserFActivity";

    ChocoApplication app;
    int roomNo;

    public static void start(Context context , int roomNo , int userCount) {
        Intent intent = new Intent(context, ChatRoomJoinUserFActivity.class);
        intent.putExtra(ROOM_NO, roomNo);
        intent.putExtra(ROOM_USER_COUNT, userCount);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chatroomuser_fragment_activity_layout);
        Intent intent = getIntent();

        app =(ChocoApplication) getBaseContext().getApplicationContext();
        this.roomNo = intent.getIntExtra(ROOM_NO , 0);

        // Defaults to 1 when absent, so the title then shows 0 after the subtraction in
        // permissionHelper.
        this.userCount = intent.getIntExtra(ROOM_USER_COUNT,1);

        fragment = new ChatRoomJoinUserFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(ROOM_NO, this.roomNo);
        fragment.setArguments(bundle);

        // The action bar is set up before the fragment transaction commits, so the title first
        // reflects the intent's count until the fragment reports one.
        permissionHelper();
        fragmentManager = getSupportFragmentManager();
        transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.chatroomuser_fragment, fragment);
        transaction.commit();
    }

    private void permissionHelper() {
        this.setActionBarVisible(true);
        this.setActionBarLayout(R.layout.actionbar_back_centertext);
        this.setActionBarButton1OnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        this.setActionBarButton2OnClick(new View.OnClickListener() {
            public void onClick(View v) {

            }
        });
        // The title gets userCount minus one; for example, a reported count of 5 shows 4.
        this.setActionBarText1(this.getString(R.string.str_chat_room_user_title,userCount -1));
    }

    @Override
    public void onRoomMemberCount(int count) {
        this.userCount = count;
        // Rebuilding the whole action bar is how the title is refreshed; it also reassigns both
        // button listeners.
        this.permissionHelper();
    }
}
