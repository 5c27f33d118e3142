package com.allerio.apps.popcorn.ui.chat.chatroom;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.net.Uri;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import com.allerio.apps.popcorn.command.base.DefaultResultListener;
import com.allerio.apps.popcorn.command.base.ResultListener;
import com.allerio.apps.popcorn.command.message.MsgHistoryCommand;
import com.allerio.apps.popcorn.command.message.MsgRetrieveCommand;
import com.allerio.apps.popcorn.command.message.ShortUploadMultiPartsCommand;
import com.allerio.apps.popcorn.db.message.DBTblAvatarUseHistoryApi;
import com.allerio.apps.popcorn.db.message.DBTblChatInfoApi;
import com.allerio.apps.popcorn.db.message.command.chatInfo.SelectRoomNoChatInfoCommand;
import com.allerio.apps.popcorn.db.message.command.chatInfo.UpdateIsSendChatInfoCommand;
import com.allerio.apps.popcorn.model.avatar.AvatarListItem;
import com.allerio.apps.popcorn.model.message.ChatInfo;
import com.allerio.apps.popcorn.model.message.RoomInfo;
import com.allerio.apps.popcorn.model.message.conn.ConnChatMsgSave;
import com.allerio.apps.popcorn.model.message.contents.ContentsInfo;
import com.allerio.apps.popcorn.model.message.shortMovie.ShortMovieInfo;
import com.allerio.apps.popcorn.model.movie.MovieSelectContent;
import com.allerio.apps.popcorn.service.ChocoServiceManager;
import com.allerio.apps.popcorn.service.IChocoServiceCallback;
import com.allerio.apps.popcorn.service.PushCallbackHandler;
import com.allerio.apps.popcorn.ui.base.ChocoFragment;
import com.allerio.apps.popcorn.utils.AvatarUtil;
import com.allerio.apps.popcorn.utils.FileUtil;
import com.allerio.apps.popcorn.utils.MessageUtils;
import com.allerio.apps.popcorn.utils.NetworkUtils;
import com.allerio.apps.popcorn.widget.ChocoBackEditText;
import com.allerio.apps.popcorn.widget.photoview.blocker.photo.ChocoPhotoViewerFActivity;
import com.pelridor.minihompy.R;
import com.weldedex.minihompy.write.upload.ImageUploader;
import com.weldedex.minihompy9.ui.common.ImageResultListener;
import com.weldedex.minihompy9.ui.common.ImageViewKt;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

import timber.log.Timber;

@SuppressLint({"ValidFragment", "UseSparseArrays"})
public class ChatRoomFragment extends ChocoFragment {
	private ImageView pictureView=null;
	private ImageView avatarPngView;

	private int bubbleCount = 0;
	private Boolean isFaceChat = false;

	private View avatarPlayerTotalArea;
	private MsgHistoryCommand msgHistoryCommand;
	private MsgRetrieveCommand msgRetrieveCommand;
	private UpdateIsSendChatInfoCommand updateIsSendCommand;
	private SelectRoomNoChatInfoCommand selectRoomNoCommand;

	private static Map<Integer, ShortUploadMultiPartsCommand> shortUploadCommands;

	private Handler handler;

	private View bottomPlusArea;
	private ChocoBackEditText inputEditText;
	private View sendButton;

	private PushCallbackHandler<ChatRoomFragment> pushHandler;
	private IChocoServiceCallback serviceCallback;
	private ChocoServiceManager serviceManager;

	Activity activity;
	private String roomKey;
	private ChatListAdapter chatListAdapter;
	public ListView mListView;
	private List<ChatInfo> chatInfos;
	boolean isFinish = false;
	private Uri videoUri = null;
	int roomNo;
	ChatListAdapter chatAdapter;
	RoomInfo roomInfo;

	// Sends each selected item as its own message: avatar items go through sendAvatar, everything
	// else becomes a movie message saved with msgDBSave(..., true). Nothing is uploaded here; the
	// movie is referenced by its sequence number.
	public void sendVideo(List<MovieSelectContent> list) {

		visibleOptionArea(false);

		for(MovieSelectContent msc : list){

			// avatar
			if (AvatarUtil.getIsAvatar(msc.getAVTTYPE1())) {
				sendAvatar(msc.getAVTTYPE(), Integer.toString(msc.getAVTNO()), msc.getTHUMBA_PATH(), msc.getANIMATEDIMG(), null);
				continue;
			}

			int movie_seq = msc.getMOVIESEQ();
			String thumb_path = msc.getTHUMBA_PATH();
			Timber.d("thumb_path : " + thumb_path);
			int sourceFileSize = msc.getSOURCEFILESIZE();
			Timber.d("movie_seq : " + movie_seq + " / thumb_path : " + thumb_path);

			ContentsInfo contentsinfo = new ContentsInfo();
			contentsinfo.setWidth(msc.getSOURCEVIDEOWIDTH());
			contentsinfo.setHeight(msc.getSOURCEVIDEOHEIGHT());

			ChatInfo chatinfo = new ChatInfo();
			// The 1 before the final zero/false group differs from the photo and short movie
			// paths, which pass 0. Those two paths upload afterwards and this one does not, so
			// keep the value consistent with msgDBSave's second argument.
			chatinfo.setData(
					nextMsgSid(), roomNo,
					getUserNoAsInt(),
					null,
					"M",
					null,
					thumb_path,
					null,
					null,
					null,
					Integer.toString(movie_seq),
					sourceFileSize,
					contentsinfo,
					0L,
					1,
					0,
					false, 0, 0, System.currentTimeMillis());

			msgDBSave(chatinfo, true);
		}
	}

	// Synchronized so that two photos sent together cannot both read the same last msgSid in
	// nextMsgSid. If the path is not a regular file, nothing is shown or uploaded.
	public synchronized void sendPhoto(String filePath, int width, int height, String originalPath) {
		Timber.d("## sendPhoto start file_path : " + filePath + "/" + width + "/" + height + "/originalPath : " + originalPath);

		visibleOptionArea(false);

		File photo = new File(filePath);

		if (!photo.isFile()) {
			Timber.d("file 없음 ?!");
			return;
		}

		ChatInfo chatinfo = new ChatInfo();
		ContentsInfo contentsinfo = new ContentsInfo();

		contentsinfo.setWidth(width);
		contentsinfo.setHeight(height);

		// The file size comes from photo.length(), so a file that vanished after the isFile check
		// would record 0.
		chatinfo.setData(
				nextMsgSid(),
				roomNo,
				getUserNoAsInt(),
				null,
				"G",
				null,
				null,
				null,
				originalPath,
				photo.getPath(),
				null,
				photo.length(),
				contentsinfo,
				0L,
				0,
				0,
				false,
				0,
				0,
				System.currentTimeMillis()
		);

		// send photo to screen first
		msgDBSave(chatinfo, false);
		// upload photo file
		uploadPhoto(photo, chatinfo);
	}

	// Builds a short movie message and shows it locally before the upload. Its dimensions come
	// from the movie's bitmap info, not from the file.
	private void prepareShortMovie(ShortMovieInfo shortMovieInfo, String msg) {
		File shortMovieFile = new File(shortMovieInfo.getFilePath());

		ChatInfo chatInfo = new ChatInfo();
		ContentsInfo contentsInfo = new ContentsInfo();

		contentsInfo.setWidth(shortMovieInfo.getBitmapInfo().bitmapWidth);
		contentsInfo.setHeight(shortMovieInfo.getBitmapInfo().bitmapHeight);

		chatInfo.setData(
				nextMsgSid(),
				roomNo,
				getUserNoAsInt(),
				msg,
				"s",
				null,
				null,
				shortMovieInfo.getThumbPath(),
				null,
				shortMovieFile.getPath(),
				null,
				shortMovieFile.length(),
				contentsInfo,
				0L,
				0,
				0,
				false,
				0,
				0,
				System.currentTimeMillis());

		// show the message on screen first
		msgDBSave(chatInfo, false);
		// Stops avatar or short movie playback before the upload starts.
		resetPlayback();
		// upload short movie file
		sendShortMovieUpload(shortMovieFile, chatInfo, chatInfo.getMsg());
	}

	// Uploads a short movie and replaces the local placeholder message with the messages the
	// server returns. The command is stored in shortUploadCommands under the placeholder's msgSid
	// so it can be cancelled later.
	public void sendShortMovieUpload(final File movieFile, final ChatInfo chatInfo, final String msg) {
		// use the msgSid of the ">" entry if there is one, else the msgSid of this message
		ChatInfo c = findChatInfo(">");
		// -1 is only a starting value. One of the branches below always replaces it.
		int reqChatSid = -1;

		if (c != null)
			reqChatSid = c.getMsgSid();
		else
			reqChatSid = chatInfo.getMsgSid();

		final int requestChatSid = reqChatSid;

		// Any failure, cancel or unusable result marks the placeholder with isSend -1, both in the
		// db and in memory, and then refreshes the list. This leaves a failed message on screen
		// instead of removing it.
		ResultListener shortMovieMultiPartsUploadListenter = new ResultListener() {
			// Lets at most one automatic retry happen per upload. The retried command reuses this
			// same listener, so the flag survives into the retry's onFail.
			boolean mIsRetry = false;

			@Override
			public void onStart() {
			}

			@Override
			public void onFinish() {
			}

			@Override
			public void onResult(Object result) {
				handleSendResult((ConnChatMsgSave) result);
			}

			public void handleSendResult(ConnChatMsgSave connMsgSave) {
				Timber.d("sendShortMovie onResult");

				// Removes the command before anything else, so a result that arrives late can
				// never be cancelled twice through the map.
				removeUploadCommand(chatInfo);

				// Only result code 100 counts as success. If the list is null, the upload is still
				// treated as failed.
				if (connMsgSave != null && connMsgSave.getResultCodeInt() == 100) {
					Timber.d("short movie upload 성공");

					if (connMsgSave.getList() == null) {
						updateIsSend(null, chatInfo.getMsgSid(), chatInfo.getIsSend(), chatInfo.getMsgSid(), -1);
						chatInfo.setIsSend(-1);
						// 전송상태 refresh.
						chatAdapter.notifyDataSetChanged();

						return;
					}

					// 보내는 메시지 삭제
					removeChatInfo(chatInfo, false, true);
					List<ChatInfo> result = MessageUtils.ConnChatMsgListToChatList(connMsgSave.getList(), roomNo, 1);

					appendChatInfos(result, ">");
					requestReadCounts(result);
					updateListUi(result, ">", true);
				} else {
					updateIsSend(null, chatInfo.getMsgSid(), chatInfo.getIsSend(), chatInfo.getMsgSid(), -1);
					chatInfo.setIsSend(-1);
					// 전송상태 refresh.
					chatAdapter.notifyDataSetChanged();
				}
			}

			@Override
			public void onFail() {
			}

			@Override
			public void onFail(boolean isRetry) {
				Timber.d("sendShortMovie onFail");

				removeUploadCommand(chatInfo);

				// A retry needs all of these: no retry yet, a failure the command marked as
				// retryable, a live activity and a network connection. Otherwise the message is
				// marked failed.
				if (!this.mIsRetry && isRetry && activity != null && !activity.isFinishing() && NetworkUtils.isOnline(activity)) {
					this.mIsRetry = isRetry;
					ShortUploadMultiPartsCommand cmd = new ShortUploadMultiPartsCommand(
							this,
							activity,
							ConnChatMsgSave.class,
							false,
							roomNo, msg,
							requestChatSid);
					// The retried command gets retry disabled, since mIsRetry is now true.
					cmd.setRetryEnable(!this.mIsRetry);
					cmd.put("file", movieFile);
					cmd.execute();

					// The new command replaces the old one under the same msgSid, so a later
					// cancel reaches the retry.
					putUploadCommand(chatInfo, cmd);
				} else {
					updateIsSend(null, chatInfo.getMsgSid(), chatInfo.getIsSend(), chatInfo.getMsgSid(), -1);
					chatInfo.setIsSend(-1);
					// 전송상태 refresh.
					chatAdapter.notifyDataSetChanged();
				}
			}

			@Override
			public void onProgress(final long progress, final long totalSize) {
				// Progress can keep arriving after the screen is closed. In that case it is
				// dropped, so no views are touched.
				if (getActivity() == null || getActivity().isFinishing())
					return;

				Timber.d("Alex progress : " + progress + " / totalSize : " + totalSize);

				// The position is found on the callback thread. The view update is then posted to
				// handler, so it runs on that handler's thread.
				final int pos = findChatInfoIndex(chatInfo);
				chatInfo.setSendProgress(progress);
				chatInfo.setSendTotal(totalSize);
				handler.post(new Runnable() {
					@Override
					public void run() {
						updateSendProgress(requestChatSid, progress, totalSize, pos, false);
					}
				});
			}

			@Override
			public void onCancel() {
				Timber.d("sendShortMovie onCancel");

				removeUploadCommand(chatInfo);

				updateIsSend(null, chatInfo.getMsgSid(), chatInfo.getIsSend(), chatInfo.getMsgSid(), -1);
				chatInfo.setIsSend(-1);
				// 전송상태 refresh.
				chatAdapter.notifyDataSetChanged();
			}

			@Override
			public void setTag(Object tag) {
			}

			@Override
			public Object getTag() {
				return null;
			}

			@Override
			public int getRequestTimeout() {
				return 0;
			}
		};

		ShortUploadMultiPartsCommand cmd = new ShortUploadMultiPartsCommand(
				shortMovieMultiPartsUploadListenter,
				this.activity,
				ConnChatMsgSave.class,
				false,
				this.roomNo, msg,
				requestChatSid);
		cmd.put("file", movieFile);
		cmd.execute();

		putUploadCommand(chatInfo, cmd);
	}

	private void uploadPhoto(File uploadFile, ChatInfo chatInfo) {
		// photo upload start
		uploadPhotoFile(uploadFile, chatInfo, true);
	}

	private ImageUploader imageUploader;

	private synchronized void uploadPhotoFile(File uploadFile, ChatInfo chatInfo, boolean isRetry) {
		Timber.d("sendPhotoUpload(): uploadFile=" + uploadFile.getPath() + ", retry=" + isRetry);

		if (activity == null || activity.isFinishing())
			return;

		if (imageUploader == null) {
			imageUploader = new ImageUploader();
		}

		FileUploadListener uploadListener = new FileUploadListener(this, uploadFile, chatInfo);
		imageUploader.upload(activity, uploadFile, uploadListener, isRetry, chatInfo.getMsgSid());
	}

	// pos is an adapter position. It is turned into a child index by subtracting the first visible
	// position. Rows that are not visible have no child view and are skipped.
	private void hideSendProgress(int reqChatSid, int pos, boolean isMine) {
		int first = this.mListView.getFirstVisiblePosition();
		int last = this.mListView.getLastVisiblePosition();
		View view;
		int idx = pos - first;

		// idx is compared against last, which is an absolute position, not a child count. Also,
		// mListView has already been dereferenced above, so the null check here comes too late to
		// help.
		if (idx > last || idx < 0 || this.mListView == null) {
			return;
		}

		view = this.mListView.getChildAt(idx);
		if (view == null) {
			return;
		}

		NormalChatListAdapter.ListViewHolder holder = (NormalChatListAdapter.ListViewHolder) view
				.getTag(R.integer.tag_common);
		if (holder == null) {
			return;
		}

		View holderContainerView = null;
		ImageView cancelView = null;
		if (isMine) {
			holderContainerView = holder.myMessage.container;
			cancelView = holder.myMessage.cancelButton;
		} else {
			holderContainerView = holder.otherMessage.container;
			cancelView = holder.otherMessage.cancelButton;
		}

		if (holderContainerView != null && cancelView != null) {
			cancelView.setVisibility(View.GONE);
			cancelView.setOnClickListener(null);
		}
	}

	// Shows upload progress as "sent/total" on the row at pos. When isAvatar is true, the code
	// uses the myMessage views and shows a cancel button for reqChatSid. Otherwise it uses
	// otherMessage and hides that button.
	private void updateSendProgress(final int reqChatSid, long progress, long totalSize, int pos, boolean isAvatar) {

		int first = this.mListView.getFirstVisiblePosition();
		int last = this.mListView.getLastVisiblePosition();

		// 나의 photo 일 경우 ListViewHolder#myMessage 에 프로그레스 표시
		// 상대편 photo 일 경우 ListViewHolder#otherMessage 에 프로그레스 표시
		View view;
		int idx = pos - first;

		if (idx > last || idx < 0 || this.mListView == null) {
			return;
		}

		view = this.mListView.getChildAt(idx);

		if (view == null) {
			return;
		}

		NormalChatListAdapter.ListViewHolder holder = (NormalChatListAdapter.ListViewHolder) view
				.getTag(R.integer.tag_common);

		if (holder == null) {
			return;
		}

		View holderContainerView = null;
		ImageView cancelView = null;
		holderContainerView = isAvatar ? holder.myMessage.container : holder.otherMessage.container;
		cancelView = isAvatar ? holder.myMessage.cancelButton : holder.otherMessage.cancelButton;

		if (holderContainerView != null && cancelView != null) {
			if (isAvatar) {
				cancelView.setVisibility(View.VISIBLE);
				cancelView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						cancelCurrentUpload(reqChatSid);
					}
				});
			} else {
				cancelView.setVisibility(View.GONE);
			}

			TextView progressTextView = (TextView) holderContainerView
					.findViewById(R.id.chat_msg_send_progress_text);

			if (progressTextView == null) {
				return;
			}

			// The sent amount is formatted with the same divider as the total, so both numbers
			// share one unit.
			FileUtil.sizeInfo totalSize_info = FileUtil.getStringSizeLengthFileInMB(totalSize, true);

			String progressStr = FileUtil
					.getStringSizeLengthFileInMB2(progress,
							totalSize_info.baseDivider, false);
			progressTextView.setText(progressStr + "/" + totalSize_info.result);
		}
	}

	// shortUploadCommands is static and shared by every instance, but these methods only lock
	// their own instance.
	private synchronized void putUploadCommand(ChatInfo chatInfo, ShortUploadMultiPartsCommand command) {
		shortUploadCommands.put(chatInfo.getMsgSid(), command);
	}

	private synchronized void removeUploadCommand(ChatInfo chatInfo) {
		int key = chatInfo.getMsgSid();
		shortUploadCommands.remove(key);
	}

	// The keys are copied first, so entries can be removed from the map without changing it while
	// it is being iterated.
	private synchronized void cancelAllShortUploads() {
		Timber.d("allCancelCmdShortUpload()");
		Iterator<Integer> allShortUploadCommands = shortUploadCommands.keySet().iterator();

		List<Integer> allShortUploadCommandsTemp = new ArrayList<Integer>();

		while (allShortUploadCommands.hasNext())
			allShortUploadCommandsTemp.add(allShortUploadCommands.next());

		for (Integer allShortUploadCommandTemp : allShortUploadCommandsTemp) {

			ShortUploadMultiPartsCommand cmd = shortUploadCommands.get(allShortUploadCommandTemp);

			if (cmd == null)
				continue;

			Timber.d("allCancelCmdShortUpload() cmd cancel !");
			cmd.cancel();
			shortUploadCommands.remove(allShortUploadCommandTemp);
		}
	}

	private synchronized void cancelShortUpload(int requestSid) {

		ShortUploadMultiPartsCommand cmd = shortUploadCommands.get(requestSid);

		if (cmd == null)
			return;

		Timber.d("cancelCmdShortUpload() cmd cancel !");
		cmd.cancel();
		shortUploadCommands.remove(requestSid);
	}

	public void sendAvatar(AvatarListItem item, String msg) {
		String avtType = item.getAvtType();
		String avtNo = item.getAvtNo();
		String animatedImg = item.getAnimatedImg();
		// For avatar type "70", the animated image is used as the thumbnail.
		String thumbPath = avtType.equals("70") ? item.getAnimatedImg() : item.getThumb();
		sendAvatar(avtType, avtNo, thumbPath, animatedImg, msg);
		saveAvatarUseHistory(avtType, item.getAvtType1(), avtNo, thumbPath, animatedImg, item.getSoundPath(),
				item.getProduct_seq(), item.getTitle());
	}

	// Records the avatar in the local use history. The insert result is only logged, and a failed
	// insert does not stop the send.
	private void saveAvatarUseHistory(String avtType, String avtType1, String avtNo, String avtThumb,
			String animatedImg, String soundPath, String productSeq, String title) {
		Timber.d("avtType=" + avtType + ", avtType1=" + avtType1 + ", avtNo=" + avtNo + ", avtThumb=" + avtThumb
				+ ", animatedImg=" + animatedImg + ", soundPath=" + soundPath);
		DBTblAvatarUseHistoryApi historyApi = new DBTblAvatarUseHistoryApi(getActivity());
		AvatarListItem historyItem = new AvatarListItem();
		historyItem.setAvtType(avtType);
		historyItem.setAvtType1(avtType1);
		historyItem.setAvtNo(avtNo);
		historyItem.setThumb(avtThumb);
		historyItem.setAnimatedImg(animatedImg);
		historyItem.setSoundPath(soundPath);
		historyItem.setProduct_seq(productSeq);
		historyItem.setTitle(title);
		Timber.d("isInserted=" + historyApi.insert(historyItem).booleanValue());
	}

	public void sendAvatar(String avtType, String avtNo, String thumbPath, String animPath, String msg) {
		resetPlayback();
		visibleOptionArea(false);
		Timber.d("sendAvatar avt_no : " + avtNo + " / thumb_path : " + thumbPath);

		// a blank message is sent as no message
		String message;
		// A blank or whitespace-only text is sent as null. A null text stays null.
		if (msg != null && msg.trim().length() == 0) {
			message = null;
		} else {
			message = msg;
		}

		// The input box is cleared only when there is real text, so an avatar sent with no text
		// leaves a typed draft in place.
		if (!StringUtils.isEmpty(message)) {
			inputEditText.setText("");
		}

		ChatInfo chatinfo = new ChatInfo();
		// Acticon avatars are given the animation path twice, while other avatars get it once.
		if (AvatarUtil.getIsActicon(avtType)) {
			chatinfo.setAvatarAsActicon(nextMsgSid(), roomNo, getUserNoAsInt(), message, "A", avtType, null, thumbPath,
					null, animPath, null, animPath, avtNo, 0L, 0L, 1, 0, false, 0, 0, System.currentTimeMillis());
		} else {
			chatinfo.setAvatar(nextMsgSid(), roomNo, getUserNoAsInt(), message, "A", avtType, null, thumbPath, null,
					animPath, null, avtNo, 0L, 0L, 1, 0, false, 0, 0, System.currentTimeMillis());
		}

		msgDBSave(chatinfo, true);
	}

	private void updateIsSend(DefaultResultListener<Boolean> listener, int msgSid, int isSend, int targetMsgSid,
			int newIsSend) {
		this.updateIsSendCommand = new UpdateIsSendChatInfoCommand(listener, activity, msgSid, isSend, targetMsgSid,
				newIsSend);
		this.updateIsSendCommand.execute();
	}

	// msgSid after the last message in the list, or else after the last one stored in the db
	private int nextMsgSid() {
		int msgSid;
		if (chatInfos != null && chatInfos.size() > 0) {
			msgSid = chatInfos.get(chatInfos.size() - 1).getMsgSid() + 1;
		} else {
			ChatInfo lastChatInfo = new DBTblChatInfoApi(activity).selectLast();
			msgSid = lastChatInfo != null ? lastChatInfo.getMsgSid() + 1 : 0;
		}
		return msgSid;
	}

	class CallStateListener extends PhoneStateListener {

		private CallStateListener() {
		}

		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			switch (state) {
				case TelephonyManager.CALL_STATE_RINGING:
					Timber.d("STATE_RINGING : Incoming number " + incomingNumber);
					break;

				case TelephonyManager.CALL_STATE_OFFHOOK:
					Timber.d("STATE_OFFHOOK : Incoming number " + incomingNumber);
					// When a call is answered, the face chat area is hidden.
					visibleFaceChatArea(false);
					break;

				case TelephonyManager.CALL_STATE_IDLE:
					Timber.d("STATE_IDLE : Incoming number " + incomingNumber);
					break;
			}
		}
	}

	private View chatOptionArea;
	private View playerContainer;
	private ChatAvatar chatAvatar;

	/***********************************************************************
	 * menu area
	 **********************************************************************/
	public void visibleOptionArea(Boolean visible) {
		chatOptionArea.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public Boolean getVisibleOptionArea() {
		return (chatOptionArea != null) && (chatOptionArea.getVisibility() == View.VISIBLE);
	}

	// Toggles the plus panel. If the panel is already open, this closes the whole option area. If
	// the option area is open on the avatar panel, it switches to the plus panel. The face chat
	// area is hidden unless face chat is running or the room is a face chat room.
	public void visiblePlusArea() {
		if (chatOptionArea.getVisibility() == View.VISIBLE) {
			if (bottomPlusArea.getVisibility() == View.VISIBLE) {
				chatOptionArea.setVisibility(View.GONE);
			} else {
				bottomPlusArea.setVisibility(View.VISIBLE);
				chatAvatar.setVisibility(View.GONE);
				hideKeyboard();

				if (getFaceAreaVisible() && !isFaceChatProcess() && !roomInfo.getIsFaceChat())
					visibleFaceChatArea(false);
			}
		} else {
			bottomPlusArea.setVisibility(View.VISIBLE);
			chatAvatar.setVisibility(View.GONE);
			chatOptionArea.setVisibility(View.VISIBLE);
			hideKeyboard();

			if (getFaceAreaVisible() && !isFaceChatProcess() && !roomInfo.getIsFaceChat())
				visibleFaceChatArea(false);
		}
	}

	// Works like visiblePlusArea, but for the avatar panel. Closing it also stops playback, and
	// opening it reloads the category list.
	public void visibleAvatarArea() {
		if (chatOptionArea.getVisibility() == View.VISIBLE) {
			if (chatAvatar.getVisibility() == View.VISIBLE) {
				chatOptionArea.setVisibility(View.GONE);
				resetPlayback();
			} else {
				bottomPlusArea.setVisibility(View.GONE);
				chatAvatar.setVisibility(View.VISIBLE);
				hideKeyboard();

				if (getFaceAreaVisible() && !isFaceChatProcess() && !roomInfo.getIsFaceChat())
					visibleFaceChatArea(false);

				chatAvatar.startAvatarCategoryList();
			}
		} else {
			bottomPlusArea.setVisibility(View.GONE);
			chatAvatar.setVisibility(View.VISIBLE);
			chatOptionArea.setVisibility(View.VISIBLE);
			hideKeyboard();

			if (getFaceAreaVisible() && !isFaceChatProcess() && !roomInfo.getIsFaceChat())
				visibleFaceChatArea(false);

			chatAvatar.startAvatarCategoryList();
		}
	}

	private void startPhotoViewer(int pos, int fileType) {
		ChocoPhotoViewerFActivity.start(getActivity(), pos, fileType);
	}

	/***********************************************************************
	 * avatar play area
	 **********************************************************************/
	private ImageResultListener imageResultListener = null;

	// Shows the short movie preview with its thumbnail and remembers the file path as a Uri. The
	// avatar image is cleared so no earlier avatar frame shows. Afterwards the send button's state
	// is recomputed.
	public void playShortMovie(ShortMovieInfo movie) {

		videoUri = Uri.parse(movie.getFilePath());

		if (avatarPlayerTotalArea != null) {
			avatarPlayerTotalArea.setVisibility(View.VISIBLE);
		}
		pictureView.setVisibility(View.VISIBLE);
		playerContainer.setVisibility(View.VISIBLE);
		avatarPngView.setVisibility(View.VISIBLE);
		avatarPngView.setImageDrawable(null);

		ImageViewKt.loadScaledView(pictureView, movie.getThumbPath(), imageResultListener);
		sendButton.setEnabled(canSendMessage());
	}

}
