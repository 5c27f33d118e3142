/*
 * An activity that shows one address-book group: its image, name, member count and member list. It
 * reads groupNo from the intent, takes the matching GroupInfoData from the PeopleDataController
 * singleton and binds the header. GroupMemberAdapter reads the members from the same controller.
 * Buttons start a face-chat (type 1) or live (type 2) chat room, or open CreateGroupActivity with
 * request code 100 to edit the group or add members; returning from it reloads the group and
 * rebuilds the screen. The menu can also delete the group through a confirm dialog and a REST
 * call, which finishes with RESULT_OK on success.
 */
package com.allerio.apps.popcorn.ui.address.group;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.allerio.apps.popcorn.ChocoApplication;
import com.allerio.apps.popcorn.command.base.DefaultResultListener;
import com.allerio.apps.popcorn.model.message.conn.ConnChatRoomCreate;
import com.allerio.apps.popcorn.ui.address.controller.PeopleDataController;
import com.allerio.apps.popcorn.ui.address.controller.PeopleRequest;
import com.allerio.apps.popcorn.ui.base.BaseChocoFragmentActivity;
import com.allerio.apps.popcorn.ui.chat.roomlist.ChatRoomCreate;
import com.allerio.apps.popcorn.utils.TerminalInfo;
import com.allerio.apps.popcorn.utils.ToastManager;
import com.allerio.apps.popcorn.widget.dialog.CustomDialogBuilder;
import com.pelridor.minihompy.R;
import com.common.network.RestCallback;
import com.weldedex.minihompy.ilchon.data.GroupDeleteData;
import com.weldedex.minihompy.ilchon.data.GroupInfoData;
import com.weldedex.minihompy9.ui.common.ImageViewKt;

import java.util.ArrayList;

public class GroupInfoActivity extends BaseChocoFragmentActivity {

    /**
     * Finds the views through the activity's findViewById, so it only works after setContentView.
     * Each call to initViews builds a new instance.
     */
    class GroupInfoViews {
        private RelativeLayout headerLayout;
        private ImageView blurImage;
        private Button backButton;
        private Button menuButton;
        private ImageView profileImage;
        private TextView groupNameText;
        private TextView memberCountText;
        private RelativeLayout faceChatLayout;
        private ImageView faceChatImage;
        private TextView faceChatText;
        private RelativeLayout liveLayout;
        private ImageView liveImage;
        private TextView liveText;
        private RelativeLayout addMemberLayout;
        private ImageView addMemberImage;
        private RecyclerView memberList;
        private RelativeLayout menuLayout;

        public GroupInfoViews() {
            headerLayout = (RelativeLayout) findViewById(R.id.group_header_layout);
            blurImage = (ImageView) findViewById(R.id.blur_img);
            backButton = (Button) findViewById(R.id.back_btn);
            menuButton = (Button) findViewById(R.id.menu_btn);
            profileImage = (ImageView) findViewById(R.id.group_profile_img);
            groupNameText = (TextView) findViewById(R.id.group_name_text);
            memberCountText = (TextView) findViewById(R.id.group_count_text);
            faceChatLayout = (RelativeLayout) findViewById(R.id.face_chat_layout);
            faceChatImage = (ImageView) findViewById(R.id.face_chat_img);
            faceChatText = (TextView) findViewById(R.id.face_chat_text);
            liveLayout = (RelativeLayout) findViewById(R.id.live_layout);
            liveImage = (ImageView) findViewById(R.id.live_img);
            liveText = (TextView) findViewById(R.id.live_text);
            addMemberLayout = (RelativeLayout) findViewById(R.id.add_member_layout);
            addMemberImage = (ImageView) findViewById(R.id.add_member_img);
            memberList = (RecyclerView) findViewById(R.id.member_list);
            menuLayout = (RelativeLayout) findViewById(R.id.menu_layout);
        }

        public RelativeLayout getMenuLayout() {
            return menuLayout;
        }

        public Button getBackButton() {
            return backButton;
        }

        public Button getMenuButton() {
            return menuButton;
        }

        public ImageView getProfileImage() {
            return profileImage;
        }

        public TextView getGroupNameText() {
            return groupNameText;
        }

        public TextView getMemberCountText() {
            return memberCountText;
        }

        public RelativeLayout getFaceChatLayout() {
            return faceChatLayout;
        }

        public RelativeLayout getLiveLayout() {
            return liveLayout;
        }

        public RelativeLayout getAddMemberLayout() {
            return addMemberLayout;
        }

        public ImageView getAddMemberImage() {
            return addMemberImage;
        }

        public RecyclerView getMemberList() {
            return memberList;
        }

        public ImageView getBlurImage() {
            return blurImage;
        }
    }

    private GroupInfoViews views;

    /**
     * Kept so that onDestroy can flag a pending delete request as canceled.
     */
    private RestCallback<GroupDeleteData> deleteCallback;
    private GroupInfoData groupInfo;
    private String groupNo;
    /**
     * Set by updateMemberCount, and 0 when the group has no member list.
     */
    private int memberCount;
    private GroupMemberAdapter memberAdapter;


    /**
     * The context must be an Activity because of the cast. A null groupNo leaves out the extra, so
     * initData then reads null.
     */
    public static void startActivityForResult(Context context, String groupNo, int requestCode) {
        Intent i = new Intent(context, GroupInfoActivity.class);
        if (groupNo != null) {
            i.putExtra("groupNo", groupNo);
        }
        ((Activity) context).startActivityForResult(i, requestCode);
    }

    /**
     * Empty as well as null groupNo leaves out the extra. No request code is used, so no result
     * returns to the caller.
     */
    public static void start(Context context, String groupNo) {
        Intent i = new Intent(context, GroupInfoActivity.class);
        if (!TextUtils.isEmpty(groupNo)) {
            i.putExtra("groupNo", groupNo);
        }
        context.startActivity(i);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Code 100 is used by both the edit menu and add-member, and the group is reloaded
        // whatever the resultCode. initViews creates new view bindings and listeners, and
        // initMemberList creates a fresh adapter that reads the updated cache.
        if (requestCode == 100) {
            groupInfo = PeopleDataController.getInstance().getGroupInfo(groupNo);
            initViews();
            initMemberList();
            updateMemberCount();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_info);

        // The order matters: initData sets groupInfo, which initViews reads, and initViews sets
        // memberCount, which initMemberList checks.
        initData();
        initViews();
        initMemberList();
    }

    /**
     * 그룹 정보 .
     */
    private void initData() {
        // May be null when the activity was started without the extra.
        groupNo = getIntent().getStringExtra("groupNo");
        groupInfo = PeopleDataController.getInstance().getGroupInfo(groupNo);
    }


    /**
     * 뷰 초기화 .
     */
    private void initViews() {
        views = new GroupInfoViews();
        views.getBackButton().setOnClickListener(buttonClickListener);
        views.getMenuButton().setOnClickListener(buttonClickListener);
        views.getFaceChatLayout().setOnClickListener(buttonClickListener);
        views.getLiveLayout().setOnClickListener(buttonClickListener);
        views.getAddMemberLayout().setOnClickListener(buttonClickListener);
        views.getAddMemberImage().setOnClickListener(buttonClickListener);
        views.getMenuLayout().setOnClickListener(buttonClickListener);

        views.getFaceChatLayout().setOnTouchListener(addMemberTouchListener);
        views.getLiveLayout().setOnTouchListener(addMemberTouchListener);
        views.getAddMemberLayout().setOnTouchListener(addMemberTouchListener);

        // The blur background is only loaded for a non-null URL. The profile image call is always
        // made, with btn_group_img passed as the drawable.
        String thumbUrl = TerminalInfo.DataUtil.getSmallProfileThumbImageUrl(groupInfo.group.gimage);
        if (thumbUrl != null) {
            ImageViewKt.loadProfileImage(views.getBlurImage(), thumbUrl, R.drawable.btn_group_img);
        }

        ImageViewKt.loadProfileImage(views.getProfileImage(), thumbUrl, R.drawable.btn_group_img);

        views.getGroupNameText().setText(groupInfo.group.groupName);

        updateMemberCount();
    }


    /**
     * 멤버수 .
     */
    private void updateMemberCount() {
        // A group with 3 members shows the str_address_group_member label followed by " 3".
        memberCount = groupInfo.group.member == null ? 0 : groupInfo.group.member.size();
        views.getMemberCountText().setText(getString(R.string.str_address_group_member) + " " + memberCount);
    }


    /**
     * 멤버 어댑터 .
     */
    private void initMemberList() {
        // memberCount is 0 or more after updateMemberCount, so the adapter is set up even for an
        // empty group.
        if (memberCount >= 0) {
            // The adapter looks up the members itself by groupNo instead of using groupInfo, so
            // both must refer to the same cached entry.
            memberAdapter = new GroupMemberAdapter(GroupInfoActivity.this, groupNo);
            views.getMemberList().setLayoutManager(new LinearLayoutManager(GroupInfoActivity.this));
            views.getMemberList().setAdapter(memberAdapter);
        }
    }


    @Override
    public void onDestroy() {
        // Flags the pending delete callback as canceled before teardown.
        if (deleteCallback != null) {
            deleteCallback.setIsCanceled(true);
        }
        super.onDestroy();
    }


    /**
     * 대화하기.
     */
    private void startChatRoom(final int type) {
        // Returns without any feedback when the group or its member list is absent.
        if (groupInfo.group == null) {
            return;
        }

        if(groupInfo.group.member == null) {
            return;
        }

        // Builds two parallel lists so that index i in each belongs to member i: userno goes into
        // userNoList and identity into userImageUrlList.
        int size = groupInfo.group.member.size();
        ChatRoomCreate chatRoomCreate = new ChatRoomCreate(ChocoApplication.getInstance().getMainRootActivity());

        GroupInfoData.Group.Member mem;
        ArrayList<String> userNoList = new ArrayList<String>();
        ArrayList<String> userImageUrlList = new ArrayList<String>();

        for (int i = 0; i < size; i++) {
            if (groupInfo.group.member == null) {
                continue;
            }
            mem = groupInfo.group.member.get(i);
            userNoList.add(mem.userno);
            userImageUrlList.add(mem.identity);
        }

        // The room is created for this one group's gid, with the group name as its title.
        ArrayList<String> gidList = new ArrayList<String>();
        gidList.add(groupInfo.group.gid);

        // The room is created through the main root activity, not this one. type is 1 for face
        // chat and 2 for live, as chosen by buttonClickListener.
        chatRoomCreate.RoomCreate(new DefaultResultListener<ConnChatRoomCreate>() {
          public void onResult(ConnChatRoomCreate result) {
            // A result code of 104 shows a failure toast on the main root activity and stops
            // there.
            if (result.getResult() == 104) {
              ToastManager.showCardToast(ChocoApplication.getInstance().getMainRootActivity(),
                  R.string.str_chat_room_create_facechat_fail_all_one);
              return;
            }
            if (type == 1) {
              // 영상 대화
            } else if (type == 2) {
              // lvie 생방송
            }
          }

          public void onFail() {
          }
        }, gidList , groupInfo.group.groupName, userNoList, userImageUrlList, type);
    }


    /**
     * 터치 리스너 .
     */
    private View.OnTouchListener addMemberTouchListener = new View.OnTouchListener() {
        // Swaps the add-member image to its pressed drawable on down or move and back to normal on
        // any other action, such as up or cancel. It is attached to three layouts but only reacts
        // to add_member_layout. Returning false leaves the event to the click listener.
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE:      //이미지 변경
                    if (v.getId() == R.id.add_member_layout) {
                        views.addMemberImage.setBackgroundResource(R.drawable.btn_group_add2_p);
                    }
                    break;

                default:
                    if (v.getId() == R.id.add_member_layout) {
                        views.addMemberImage.setBackgroundResource(R.drawable.btn_group_add2_n);
                    }
                    break;
            }

            return false;
        }
    };


    /**
     * 버튼.
     */
    private View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // One listener serves every button, and each view is routed by its id.
            switch (v.getId()) {
                case R.id.back_btn:
                    finish();
                    break;

                case R.id.menu_btn:
                case R.id.menu_layout:
                    // Shows the group_menu items with index 0 preselected.
                    final String[] contents = getResources().getStringArray(R.array.group_menu);
                    final CustomDialogBuilder dialogBuilder = new CustomDialogBuilder(GroupInfoActivity.this);
                    dialogBuilder.setCustomSingleChoiceItems(contents, 0, new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        }
                    });

                    // 확인 버튼 클릭할 때
                    dialogBuilder.setCustomPositiveButton(R.string.str_common_ok, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Index 0 opens the edit screen with request code 100, and any other
                            // index asks for delete confirmation.
                            int position = dialogBuilder.getFirstSelectedIndex();
                            if (position == 0) {
                                CreateGroupActivity.startActivityForResult(GroupInfoActivity.this, groupNo, 100);
                            } else {
                                showDeleteConfirm();
                            }
                            dialogBuilder.getDialog().dismiss();
                        }
                    });
                    dialogBuilder.setCustomNegativeButton(R.string.str_common_cancel, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialogBuilder.getDialog().dismiss();
                        }
                    });
                    dialogBuilder.show();
                    break;

                case R.id.face_chat_layout:
                    startChatRoom(1);
                    break;

                case R.id.live_layout:
                    startChatRoom(2);
                    break;

                case R.id.add_member_layout:
                case R.id.add_member_img:
                    // Uses the same request code 100, so onActivityResult reloads the group when
                    // this screen returns.
                    CreateGroupActivity.startActivityForResult(GroupInfoActivity.this, groupNo, 100);
                    break;

            }
        }
    };


    /**
     * 이얼로그 .
     */
    private void showDeleteConfirm() {
        // Confirming runs requestDelete and then dismisses, and cancelling only dismisses.
        final CustomDialogBuilder dialogBuilder = new CustomDialogBuilder(this);
        dialogBuilder.setCustomMessage(getString(R.string.str_ask_delete_group));
        dialogBuilder.setCustomNegativeButton(R.string.str_common_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogBuilder.getDialog().dismiss();
            }
        });

        dialogBuilder.setCustomPositiveButton(R.string.str_video_message_menu_delete, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestDelete();
                dialogBuilder.getDialog().dismiss();
            }
        });
        dialogBuilder.show();
    }


    /**
     * 삭제 .
     */
    private void requestDelete() {
        // On success the group is removed from the controller cache, a toast is shown, and
        // RESULT_OK is set so that a caller who used startActivityForResult can refresh before
        // this activity finishes. No failure handling is overridden here.
        deleteCallback = new RestCallback<GroupDeleteData>(GroupInfoActivity.this) {
            @Override
            public void onSuccess(GroupDeleteData data) {
                PeopleDataController.getInstance().removeGroupInfo(groupNo);
                ToastManager.showToast(GroupInfoActivity.this, GroupInfoActivity.this.getString(R.string.str_finish_delete_group));
                GroupInfoActivity.this.setResult(Activity.RESULT_OK);
                GroupInfoActivity.this.finish();
            }
        };
        PeopleRequest.getInstance().requestDeleteGroup(groupNo, deleteCallback);
    }
}
