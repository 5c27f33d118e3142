/*
 * Opens a chat room from a push notification and then closes itself. It reads the pushed message
 * from the intent and looks up the room in the local database; when the room is missing, it first
 * loads the room list into the database and then looks again. For pushed types "L" and "j", the
 * room is fetched again from the server and saved before opening, and the local copy is used if
 * that request fails. The room opens in the face-chat popup variant when the intent carries that
 * flag. A missing message, a room number of 0 or a failed database lookup finishes the activity
 * without opening a room.
 */
package com.allerio.apps.popcorn.ui.chat.chatroom;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.allerio.apps.popcorn.ChocoApplication;
import com.allerio.apps.popcorn.command.base.DefaultResultListener;
import com.allerio.apps.popcorn.command.message.RoomInfoCommand;
import com.allerio.apps.popcorn.db.message.command.chatInfo.UpsertRoomInfoCommand;
import com.allerio.apps.popcorn.db.message.command.roomInfo.SelectRoomInfoCommand;
import com.allerio.apps.popcorn.model.message.RoomInfo;
import com.allerio.apps.popcorn.model.message.conn.parser.ConnChatRoomListInfo;
import com.allerio.apps.popcorn.model.message.push.parser.ms.chat.PushChatMessage;
import com.allerio.apps.popcorn.ui.base.BaseChocoFragmentActivityFinishNotCheck;
import com.allerio.apps.popcorn.ui.chat.roomlist.ChatRoomListDBLoad;
import com.allerio.apps.popcorn.utils.MessageUtils;

import timber.log.Timber;

public class ChatNotiFActivity extends BaseChocoFragmentActivityFinishNotCheck {
	/**
	 * Intent key for the serialized PushChatMessage, set by both intent factories below.
	 */
	public static final String PUSH_MSG = "PUSH_MSG";

	PushChatMessage pushMessage;
	
	ChatRoomListDBLoad roomListLoader;
	
	ChocoApplication app;
	
	/**
	 * Set from the KEY_FACECHAT_POPUP extra, which only getStartByNotiFaceChatPopupIntent sets to
	 * true; it picks which ChatRoomFActivity start method runs.
	 */
	boolean faceChatPopup = false;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();

		pushMessage = (PushChatMessage)intent.getSerializableExtra(PUSH_MSG);
		if(pushMessage == null) {
			finish();
			return;
		}

		final int roomNo = pushMessage.getRoom();
		
		faceChatPopup = intent.getBooleanExtra("KEY_FACECHAT_POPUP", false);
		
		app = (ChocoApplication) this.getApplicationContext();
		// The login user is restored from the saved settings before any room command runs.
		app.setLoginUser(ChocoApplication.getInstance().getChocoSettings().getUser());

		if(roomNo != 0){
			DefaultResultListener listener = new DefaultResultListener() {
				@Override
				public void onResult(Object result) {
					onRoomInfo((RoomInfo) result);
				}
				public void onRoomInfo(RoomInfo info) {
					// A null result, or a room number of 0 or less, counts as a room that is not
					// in the database.
					if(info == null || info.getRoomNo() <= 0) {
						// DB에 방 정보가 없으면 방 목록을 먼저 로드한 뒤 다시 조회한다.
						roomListLoader = new ChatRoomListDBLoad(getBaseContext());
						roomListLoader.firstLoadRoomList(
								new ChatRoomListDBLoad.OnDBLoadListener() {
									@Override
									public void onDBLoadSuccess() {
										DefaultResultListener listener = new DefaultResultListener() {
											@Override
											public void onResult(Object result) {
												onSelectedRoomInfo((RoomInfo) result);
											}
											public void onSelectedRoomInfo(RoomInfo info) {
												Timber.d("noti room info 조회하여 start ");
												Timber.d("result : " +info);
												if(info != null)
													startChatRoomFActivity(info);
												else
													finish();
											}

											@Override
											public void onFail() {
												finish();
											}
										};

										// This second lookup runs only after the room list has
										// loaded; a null result then finishes the activity rather
										// than loading again.
										new SelectRoomInfoCommand(listener,getBaseContext(),roomNo).execute();
									}

									@Override
									public void onDBLoadFail() {
										finish();
									}
								});
					} else {
						if("L".equals(pushMessage.getType()) || "j".equals(pushMessage.getType())){
							// 서버에서 방 정보를 다시 조회하여 갱신한다.
							DefaultResultListener roomInfoListener = new DefaultResultListener() {
								@Override
								public void onResult(Object result) {
									onChatRoomListInfo((ConnChatRoomListInfo)result);
								}
								public void onChatRoomListInfo(ConnChatRoomListInfo info) {
									// Only a result code of 200 opens the room, and the database
									// update is issued before the start call.
									if(info != null && info.getResult() == 200){
										RoomInfo roomInfo = MessageUtils.ConnChatRoomListInfoToRoomInfo(info);			
										//DB 정보 업데이트 후 채팅방 시작
										new UpsertRoomInfoCommand(null, getBaseContext(), roomInfo).execute();
										startChatRoomFActivity(roomInfo);
									}
								}

								@Override
								public void onFail() {
									// When the server request fails, the room opens with the copy
									// read from the local database.
									startChatRoomFActivity(info);
								}
								
							};
							new RoomInfoCommand(roomInfoListener, getBaseContext(), ConnChatRoomListInfo.class, false,pushMessage.getRoom()).execute();
						}else{
							startChatRoomFActivity(info);
						}
					}
				}

				@Override
				public void onFail() {
					finish();	
				}
			};
			new SelectRoomInfoCommand(listener,getBaseContext(),roomNo).execute();
		}
		else{
			finish();	
		}
	}
	
	public void startChatRoomFActivity(RoomInfo info){		
		// Both start methods receive the base context, and the activity finishes right after
		// launching the room.
		if(faceChatPopup)
			ChatRoomFActivity.startByFaceChatPopupNotification(getBaseContext(), info);
		else
			ChatRoomFActivity.startByNotification(getBaseContext(), info);
		
		finish();
	}
	
	/**
	 * Builds the plain notification intent; the face-chat extra is absent here, so onCreate reads
	 * it as false.
	 */
	public static Intent getStartByNotiIntent(Context context, PushChatMessage msg) {
		Intent intent = new Intent(context, ChatNotiFActivity.class);
		intent.putExtra(PUSH_MSG, msg);

		return intent;
	}
	
	public static Intent getStartByNotiFaceChatPopupIntent(Context context, PushChatMessage msg) {
		Intent intent = new Intent(context, ChatNotiFActivity.class);
		intent.putExtra("KEY_FACECHAT_POPUP", true);
		intent.putExtra(PUSH_MSG, msg);

		return intent;
	}
}
