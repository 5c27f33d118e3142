package com.allerio.apps.popcorn.ui.chat.chatroom;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.allerio.apps.popcorn.ChocoApplication;
import com.allerio.apps.popcorn.command.base.DefaultResultListener;
import com.allerio.apps.popcorn.command.message.MsgHistoryCommand;
import com.allerio.apps.popcorn.db.message.command.chatInfo.UpdateIsSendChatInfoCommand;
import com.allerio.apps.popcorn.model.avatar.AvatarListItem;
import com.allerio.apps.popcorn.model.detailView.StoryDetailInfo;
import com.allerio.apps.popcorn.model.detailView.StoryDetailResultData;
import com.allerio.apps.popcorn.model.message.ChatInfo;
import com.allerio.apps.popcorn.model.message.RoomInfo;
import com.allerio.apps.popcorn.model.message.RoomUser;
import com.allerio.apps.popcorn.model.message.conn.ConnChatRoomUserList;
import com.allerio.apps.popcorn.model.message.shortMovie.ShortMovieInfo;
import com.allerio.apps.popcorn.model.reply.PlayData;
import com.allerio.apps.popcorn.model.reply.PostContent;
import com.allerio.apps.popcorn.service.ChocoServiceManager;
import com.allerio.apps.popcorn.service.PushCallbackHandler;
import com.allerio.apps.popcorn.ui.base.ChocoFragment;
import com.allerio.apps.popcorn.ui.base.OnPermissionResultListener;
import com.allerio.apps.popcorn.ui.base.PermissionHandleInterface;
import com.allerio.apps.popcorn.ui.live.LiveFActivity;
import com.allerio.apps.popcorn.ui.live.LiveViewFActivity;
import com.allerio.apps.popcorn.utils.AvatarUtil;
import com.allerio.apps.popcorn.utils.MessageUtils;
import com.allerio.apps.popcorn.utils.ToastManager;
import com.allerio.apps.popcorn.widget.ChocoBackEditText;
import com.allerio.apps.popcorn.widget.dialog.ChocoPlayDialog;
import com.allerio.apps.popcorn.widget.dialog.CustomDialogBuilder;
import com.allerio.apps.popcorn.widget.player.ChocoAPNGPlayer;
import com.allerio.apps.popcorn.widget.player.ChocoActiconPlayer;
import com.pelridor.minihompy.R;
import com.weldedex.minihompy.write.VideoSelectActivity;
import com.weldedex.minihompy9.ui.gallery.GalleryActivity;
import com.weldedex.vcsclient.vidconfengine.model.VcsTotalInfo;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang.StringUtils;

import timber.log.Timber;

/**
 * Fragment for one chat room: text, avatar, story, short-movie and photo messages, plus the face
 * chat and group live entry points. Every listener field below stays null until initListeners()
 * runs, so that method has to run before any view is given one of them.
 */
@SuppressLint({"ValidFragment", "UseSparseArrays"})
public class ChatRoomFragment extends ChocoFragment {
	private InputMethodManager inputMethodManager;
	private ChocoApplication application;
	private Handler handler;
	private final String tag = getClass().getSimpleName();

	private ChocoServiceManager serviceManager;

	public ListView mListView;
	private ChocoBackEditText inputEditText;
	private CheckBox chatKeyCheckBox;

    private View avatarPlayerTotalArea;
	private ChatListAdapter chatListAdapter;

	private View faceBtnStartText;
	private Button muteButton;						// Mute 버튼
	private View btnFaceMuteSolo;				// Solo 모드일때, Mute 버튼.

	private List<ImageButton> faceChatButtons;
	private List<View> faceChatOverlays;
	private LinearLayout faceOtherArea;
	
	private ChocoPlayDialog playDialog;

	private ChatRoomFaceChatModule<ChatRoomFragment> faceChatModule;

	private UpdateIsSendChatInfoCommand updateIsSendCommand;

	private PushCallbackHandler<ChatRoomFragment> chatPushHandler;

	private CustomDialogBuilder resendDialogBuilder;
	private CustomDialogBuilder msgDialogBuilder;
	private CustomDialogBuilder replaceDialogBuilder;

	private Boolean busyFlag = false;
	private Boolean faceChatEnded = false;
	private Boolean chatInputEnabled = true;

	private ShortMovieInfo shortMovieInfo;

	private ChocoAPNGPlayer apngPlayer;
	private ChocoActiconPlayer acticonPlayer = null;
    private AvatarListItem selectedAvatar;

	private Boolean faceChatActive = false;

	private Boolean autoScroll = true;

	private int faceChatPosition = -1;
	
	private VcsTotalInfo vcsTotalInfo;

	RoomInfo roomInfo;

    boolean chatReady = false;
    
    private StoryDetailInfo storyDetailInfo;
    
    int roomNo;
    
    ChatListAdapter chatAdapter;

    Activity activity;

	private MsgHistoryCommand msgHistoryCommand;

	// Logs every call state change. Only OFFHOOK (a call going active) acts: it hides the face
	// chat area so the call and face chat are not both on screen.
	class CallStateListener extends PhoneStateListener {
		private CallStateListener() {}

		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			switch (state) {
				case TelephonyManager.CALL_STATE_IDLE:
					Timber.d("STATE_IDLE : Incoming number "+incomingNumber);
					break;
				case TelephonyManager.CALL_STATE_RINGING:
					Timber.d("STATE_RINGING : Incoming number "+incomingNumber);
					break;
				case TelephonyManager.CALL_STATE_OFFHOOK:
					Timber.d("STATE_OFFHOOK : Incoming number "+incomingNumber);
					visibleFaceChatArea(false);
					break;
			}
		}
	}

    private ChatAvatar.OnAvtSelectListener avtSelectListener;

	private OnIMEChangeListener imeChangeListener = null;
	
	private View.OnFocusChangeListener focusChangeListener;
	
	private TextView.OnEditorActionListener editorActionListener;

	private CompoundButton.OnCheckedChangeListener checkedChangeListener;

	private View.OnClickListener plusAreaClickListener;

	private View.OnClickListener avatarAreaClickListener;

	private View.OnClickListener sendClickListener;

	private ChatListAdapter.OnAvatarClickListener avatarClickListener;

	private ChatListAdapter.OnApngClickListener apngClickListener;

	private ChatListAdapter.OnActiconClickListener acticonClickListener;

	private ChatListAdapter.OnVideoClickListener videoClickListener;

	private ChatListAdapter.OnPhotoClickListener photoClickListener;

	private ChatListAdapter.OnResendClickListener resendClickListener;

	private ChatListAdapter.OnOutClickListener outClickListener;

	private ChatListAdapter.ScrollToLastOperationListener scrollToLastListener;

	private ChatListAdapter.OnMsgLongClickListener msgLongClickListener;

	private View.OnClickListener bottomMenuClickListener;

	private AbsListView.OnScrollListener scrollListener;

	private View.OnClickListener chatAreaClickListener;

	private ChocoBackEditText.ImeBackListener imeBackListener;

	private View.OnClickListener faceChatHideClickListener;

	private View.OnClickListener faceChatLeaveClickListener;

	private View.OnClickListener faceViewExpandClickListener;

	private View.OnClickListener faceViewNormalClickListener;

	private View.OnClickListener cameraClickListener;

	private View.OnClickListener muteClickListener;

	private View.OnClickListener faceChatReplaceClickListener;

	private View.OnClickListener faceRelayClickListener;

	private View.OnClickListener faceOtherClickListener;
	
	// Creates every listener field in one place. Nothing here touches views, so it can run before
	// the layout exists, but each listener reads fields such as roomInfo, playDialog, chatAdapter
	// and vcsTotalInfo when it fires, so those must be set by then.
	private void initListeners() {

		avtSelectListener = new ChatAvatar.OnAvtSelectListener() {
			@Override
			public void onAvtClick(AvatarListItem avatarListItem) {
                playAvtVideo(avatarListItem);
			}
		};

		focusChangeListener = new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
                // When the input field gains focus, the option area and the top options container
                // are closed so they do not compete with the keyboard. The IME listener hears
                // about both gaining and losing focus.
                if(hasFocus) {
                    if(getVisibleOptionArea()) visibleOptionArea(false);
                    hideTopOptionsContainer();
                }
                if( imeChangeListener != null ) imeChangeListener.onIMEChange( hasFocus );
			}
		};
		
		editorActionListener = new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// 6 is the value of EditorInfo.IME_ACTION_DONE. The message is sent only when the
				// key-input checkbox is visible and the trimmed text is not empty. Returning false
				// lets the default Done handling run as well.
				if( actionId == 6 ){
					if( chatKeyCheckBox.getVisibility() == View.VISIBLE && !inputEditText.getText().toString().trim().equals("") ) makeSendText();
				}
				return false;
			}
		};

		checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					showKeyboard();
				} else {
					hideKeyboard();
				}
			}
		};

		plusAreaClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hideTopOptionsContainer();
				visiblePlusArea();
			}
		};

        avatarAreaClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideTopOptionsContainer();
                visibleAvatarArea();
            }
        };

        sendClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hideTopOptionsContainer();
				
				// A visible avatar player area means a preview is pending. The order of the checks
				// sets the priority: the short movie first, then the story, then the selected
				// avatar. Only when no preview is showing is plain text sent.
				if( avatarPlayerTotalArea != null && avatarPlayerTotalArea.getVisibility() == View.VISIBLE ) {//미리보기상태일경우
					// A fresh ShortMovieInfo is filled from the preview here but never used.
					// prepareShortMovie is given the original shortMovieInfo.
					if(shortMovieInfo != null){
						ShortMovieInfo smsi = new ShortMovieInfo();
						smsi.setFilePath(shortMovieInfo.getFilePath());
						smsi.setThumbPath(shortMovieInfo.getThumbPath());
						smsi.setBitmapInfo(shortMovieInfo.getBitmapInfo());
						
						// Text that is blank after trimming becomes null, so the attachment is
						// sent without a caption. The avatar branch below passes the raw,
						// untrimmed text instead, even when it is empty.
						String message = ( StringUtils.isNotEmpty( inputEditText.getText().toString().trim() ) ) ? inputEditText.getText().toString().trim() : null;
						prepareShortMovie(shortMovieInfo, message);
						inputEditText.setText("");
	                    if( chatKeyCheckBox != null && chatKeyCheckBox.getVisibility() == View.VISIBLE ) hideKeyboard();
					}
					else if( storyDetailInfo != null ){
						// The story is sent from a new StoryDetailResultData built from the
						// current result data, not from the shared storyDetailInfo itself.
						StoryDetailResultData sdrd = new StoryDetailResultData(storyDetailInfo.getResultData());
						
						String message = ( StringUtils.isNotEmpty( inputEditText.getText().toString().trim() ) ) ? inputEditText.getText().toString().trim() : null;
						sendStoryMessage(sdrd, message);
						inputEditText.setText("");
	                    if( chatKeyCheckBox != null && chatKeyCheckBox.getVisibility() == View.VISIBLE ) hideKeyboard();
					}
					else {
						sendAvatar(selectedAvatar, inputEditText.getText().toString());
					}
				}
				else if( !inputEditText.getText().toString().trim().equals("") ) makeSendText();
			}
		};

        // 아바타 로컬 재생
		avatarClickListener = new ChatListAdapter.OnAvatarClickListener() {
            @Override
            public void onAvatarClick(ChatInfo chatInfo) {
                // Acticons are played from the local APNG and sound paths in the message, with
                // AVAT as the content type. Any other avatar type is looked up by content number
                // only.
                if(AvatarUtil.getIsActicon(chatInfo.getContentsType())) {

                    PostContent content = new PostContent();
                    content.setContentNo(chatInfo.getContentsNo());
                    content.setContentTypeCode("AVAT");
                    content.setAvtType(chatInfo.getContentsType());
                    content.setAvtType1("1");
                    content.setThumbnailUrl(chatInfo.getContentsThumbnail());

                    PlayData playData = new PlayData();
                    playData.setAnimatedImg(chatInfo.getContentsApngPath());
                    playData.setSoundPath(chatInfo.getContentsPlayPath());
                    playData.setThumbOriImage2d(chatInfo.getContentsThumbnail());

                    content.setPlayData(playData);

                    playDialog.setData(content);
                }
                else  {
                    playDialog.setData(chatInfo.getContentsNo(), 0);
                }

                playDialog.show();
            }
		};

        // 아바타 로컬 재생 중지
        apngClickListener = new ChatListAdapter.OnApngClickListener() {
            @Override
            public void onApngClickListener() {
                if(apngPlayer != null) {
                    if(apngPlayer.isPlay())apngPlayer.stop();
                }
            }
        };

        acticonClickListener = new ChatListAdapter.OnActiconClickListener() {
            @Override
            public void onActiconClickListener() {
                if(acticonPlayer != null) {
                    if(acticonPlayer.isPlay())acticonPlayer.stop(); 
                }
            }
        };

        // 영상 플레이 다이얼로그
        videoClickListener = new ChatListAdapter.OnVideoClickListener() {
			@Override
			public void onVideoClick(ChatInfo chatInfo) {
				Timber.d("getContentsPlayPath : "+chatInfo.getContentsPlayPath());
				// An empty play path does nothing at all: no dialog opens and no error is shown.
				if( StringUtils.isNotEmpty(chatInfo.getContentsPlayPath()) ) {
					playDialog.setChatVodData(chatInfo.getContentsThumbnail(),chatInfo.getContentsPlayPath(),1);;
                    playDialog.show();
				}
			}
		};
		
		photoClickListener = new ChatListAdapter.OnPhotoClickListener() {
			@Override
			public void onPhotoClick(ChatInfo chatInfo) {
				Timber.d("info : "+chatInfo.getContentsPath()+", getMsgSid : "+chatInfo.getMsgSid());
				
				startPhotoViewer(chatInfo.getRoomNo(), chatInfo.getMsgSid());
			}
		};


		resendClickListener = new ChatListAdapter.OnResendClickListener(){
			@Override
			public void onResendClickListener(final ChatInfo chatInfo) {

				// Any earlier resend dialog is dismissed first, so at most one is open at a time.
				if (resendDialogBuilder != null) {
					resendDialogBuilder.dismiss();
				}

				String[] itemList = getActivity().getResources().getStringArray(R.array.chat_room_resend);


                final CustomDialogBuilder dialog = new CustomDialogBuilder(getActivity());
                dialog.setCustomSingleChoiceItems(itemList, 0, null);

                dialog.setCustomNegativeButton(activity.getString(R.string.common_cancel), null);
                dialog.setCustomPositiveButton(R.string.str_common_ok, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Index 0 sends the message again. Index 1 removes it. Any other index
                        // only closes the dialog. The order of R.array.chat_room_resend must match
                        // these cases.
                        int selected = dialog.getFirstSelectedIndex();
                        switch(selected){
                            case 0:
                                sendChatInfo(chatInfo);
                                break;
                            case 1:
                                removeChatInfo(chatInfo, true, true);
                                break;
                        }
                        dialog.getDialog().dismiss();
                    }
                });

                resendDialogBuilder = dialog;
                resendDialogBuilder.show();
			}
			
		};
		
		outClickListener = new ChatListAdapter.OnOutClickListener(){
			@Override
			public void onOutClickListener(ChatInfo chatInfo) {
				ToastManager.showCardToast(getActivity(), R.string.str_chat_out_toast);
			}
		};

		scrollToLastListener = new ChatListAdapter.ScrollToLastOperationListener() {
			@Override
			public void scrollToLast() {
				// The list jumps to the newest item only when it was already showing the last one,
				// so a user reading older messages is not pulled down. With an empty adapter both
				// sides are -1, and setSelection(-1) is called.
				if( mListView.getLastVisiblePosition() >= chatAdapter.getCount()-1 ){
					mListView.setSelection(chatAdapter.getCount()-1);
				}
			}
		};

		msgLongClickListener = new ChatListAdapter.OnMsgLongClickListener() {
			@Override
			public void onMsgLongClickListener( final ChatInfo chatInfo) {

				if (msgDialogBuilder != null) {
					msgDialogBuilder.dismiss();
				}

                String[] itemList = getActivity().getResources().getStringArray(R.array.chat_room_msg_longclick);

                final CustomDialogBuilder dialog = new CustomDialogBuilder(getActivity());
                // Tapping item 0 copies the message at once. The OK button repeats the same copy
                // based on the selected index, so both ways of choosing give the same result. The
                // clip label is the app name string from the net.ossrs.yasea resources.
                dialog.setCustomSingleChoiceItems(itemList, 0, new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if (position == 0) {
                            ClipboardManager clipboardManager = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                            clipboardManager.setPrimaryClip(ClipData.newPlainText(getActivity().getString(net.ossrs.yasea.R.string.app_name), chatInfo.getMsg()));
                        }
                        dialog.getDialog().dismiss();
                    }
                });

                dialog.setCustomPositiveButton(R.string.str_common_ok, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (dialog.getFirstSelectedIndex() == 0) {
                            ClipboardManager clipboardManager = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                            clipboardManager.setPrimaryClip(ClipData.newPlainText(getActivity().getString(net.ossrs.yasea.R.string.app_name), chatInfo.getMsg()));
                        }
                        dialog.getDialog().dismiss();
                    }
                });

                dialog.setCustomNegativeButton(R.string.str_common_cancel, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.getDialog().dismiss();
                    }
                });

                msgDialogBuilder = dialog;
                msgDialogBuilder.show();
			}
		};

		bottomMenuClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if( v.getId() == R.id.chat_bottom_photo_btn ){ // 사진올리기
					// Photo and video picking are blocked while this user is in a face chat. 101
					// and 24 are the request codes the result handling must match.
					if( !isJoinFaceChat() ) {
						OnPermissionResultListener listener = (getActivity() instanceof PermissionHandleInterface) ? ((PermissionHandleInterface) getActivity()).getOnPermissionResultListener() : null;
						GalleryActivity.Companion.startActivityForChatting(activity, 101, listener);
					}
					else {
						ToastManager.showCardToast(getActivity(), R.string.str_chat_facechat_live_error);
					}
				}
				else if( v.getId() == R.id.chat_bottom_video_btn ){ // 영상올리기
					if( !isJoinFaceChat() ) {
						Intent intent = new Intent(getChocoActivity(), VideoSelectActivity.class);
						startActivityForResult(intent, 24);
					}
					else {
						ToastManager.showCardToast(getActivity(), R.string.str_chat_facechat_live_error);
					}
				}
				else if (v.getId() == R.id.chat_bottom_live_btn || v.getId() == R.id.top_group_live_btn) {

                    // A blocked room stops both live and face chat first. If the room is already
                    // live, the user joins as a viewer. Otherwise a new live starts after the
                    // room's user list is fetched.
                    if (roomInfo.getBlockYN()) {
                        ToastManager.showCardToast(getActivity(), R.string.str_chat_room_out_state);
                    } else if (!roomInfo.getIsFaceChat() && !isFaceChatProcess()) {
                        if (roomInfo.getIsLive()) {
                            LiveViewFActivity.startByChatRoom(getActivity(), roomInfo);
                        } else {
                    	requestRoomUserList(new DefaultResultListener() {
							@Override
							public void onResult(Object object) {
								ConnChatRoomUserList connChatRoomUserList = (ConnChatRoomUserList) object;
								// Only a 200 result with at least one user starts the live. Each
								// user's tid comes from the address book and is keyed by user
								// number; users with no address book entry are left out, so the
								// map may be empty. onFail does nothing.
								if (connChatRoomUserList != null && connChatRoomUserList.getResult() == 200) {
	                                List<RoomUser> roomUserList = MessageUtils.ConnChatUserListToRoomUserList(getActivity(), connChatRoomUserList.getList(), roomNo);
	                                if (roomUserList != null && roomUserList.size() > 0) {
	                                	HashMap<String, String> addressBook = MessageUtils.getUserTidFromAddressBook();
	                                    HashMap<String, String> userTids = new HashMap<>();
	                                    for (int inx = 0; inx < roomUserList.size(); inx++) {
	                                    	String userNo = String.valueOf(roomUserList.get(inx).getUserNo());
	                                    	if (addressBook.get(userNo) != null) {
	                                    		userTids.put(userNo, addressBook.get(userNo));
	                                    	}
										}
	                                    LiveFActivity.startFromChat(getActivity(), roomInfo, userTids);
	                                }
	                            }
							}

							@Override
							public void onFail() {
								
							}
                    	}, true);
                        }

                    } else if (!roomInfo.getIsFaceChat() && !isFaceChatProcess()) {
                        if (roomInfo.getIsLive()) {
                            ToastManager.showCardToast(getActivity(), R.string.str_live_on_going);
                        }
                    } else {
                        ToastManager.showCardToast(getActivity(), R.string.str_chat_grouplive_facechat_error);
                    }
                } 
				else if( v.getId() == R.id.chat_bottom_facechat_btn || v.getId() == R.id.top_face_chat_btn ){ // FaceChat

					if (roomInfo.getBlockYN()) {
						ToastManager.showCardToast(getActivity(), R.string.str_chat_room_out_state);
					} else if (roomInfo.getIsFaceChat() || isFaceChatProcess() || roomInfo.getIsLive()) {
						if (roomInfo.getIsLive()) {
							ToastManager.showCardToast(getActivity(), R.string.str_chat_facechat_grouplive_error);
						} else if (roomInfo.getIsFaceChat()) {
							if(getFaceAreaVisible()) {
								hideTopOptionsContainer();
								ToastManager.showCardToast(getActivity(), R.string.str_facechat_on_going);
							}
							else {
								((ChatRoomFActivity)getActivity()).setFaceChat(); 
							}
						}
					}
					else {
						((ChatRoomFActivity)getActivity()).setFaceChat();
					}
				}
				// The option area is closed after any bottom-menu click, whatever the button.
				visibleOptionArea(false);
			}
		};
		
		scrollListener = new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// lastVisible is the first index at which the final page is fully in view. For
				// example, 50 items with 8 visible gives 42.
				int lastVisible = totalItemCount - visibleItemCount;
				// Older history is loaded when the top ten rows come into view. It is held back
				// while a load is running (busyFlag), before face chat has ended, and while chat
				// input is disabled.
				if( firstVisibleItem <= 10 && faceChatEnded && !busyFlag && chatInputEnabled ){
					loadMoreHistory();
				}
                // Auto-scroll stays on only while the list is scrolled to the bottom. It is off
                // for an empty list.
                autoScroll = (firstVisibleItem >= lastVisible && totalItemCount != 0);
			}
		};

		chatAreaClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			    if( imeChangeListener != null) {
					imeChangeListener.onIMEChange( inputMethodManager.isAcceptingText() );
				}

                if (getVisibleOptionArea()) {
                    visibleOptionArea(false);
                }
				hideTopOptionsContainer();
			}
		};
		
		imeBackListener = new ChocoBackEditText.ImeBackListener() {
			@Override
			public void onImeBackListener() {
			    if( imeChangeListener != null) {
                    imeChangeListener.onIMEChange( false );
                }
			}
		};
		
		faceChatHideClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                //VCS
                visibleFaceChatArea(false);
                setFaceViewMode(0); 
				resetFaceViews();
				if( faceChatPosition != -1 ){
					for(int i=0; i<faceChatButtons.size(); i++){
						if( faceChatPosition != i ) faceChatButtons.get(i).setVisibility(View.VISIBLE);
						else faceChatButtons.get(i).setVisibility(View.INVISIBLE);
					}
				}
				visibleFaceChatArea(false);
				if( getFaceViewMode() != 2 ){
					setFaceOtherVisible(false, getFaceViewMode());
				}
			}
		};
		
		faceChatLeaveClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The leave button does nothing unless this user holds a face chat position.
				if( faceChatPosition == -1 ) return;

                clearViews();

				for(int i=0; i<faceChatButtons.size(); i++){
                    faceChatButtons.get(i).setVisibility(View.INVISIBLE);
					faceBtnStartText.setVisibility(View.INVISIBLE);
				}
				
				// For session type 1 this user's overlay is removed. For a one-to-one session it
				// stays visible as a placeholder after leaving.
				if (vcsTotalInfo.getSessionType() == 1) {
					faceChatOverlays.get(faceChatPosition).setVisibility(View.GONE);
				}
				else { //OneToOne
				    faceChatOverlays.get(faceChatPosition).setVisibility(View.VISIBLE);
				}
				leaveFaceChat();

				if( getFaceViewMode() != 2 ){
					setFaceOtherVisible(false, getFaceViewMode());
				}
			}
		};

		faceViewExpandClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                hideKeyboard();
				changeFaceView(1);
			}
		};

		faceViewNormalClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				changeFaceView(0);
				if( getFaceViewMode() != 2 ){
					setFaceOtherVisible(false, getFaceViewMode());
				}
			}
		};
		
		cameraClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				changeFaceCamera();
				if( getFaceViewMode() != 2 ){
					setFaceOtherVisible(false, getFaceViewMode());
				}
			}
		};
		
		muteClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The mute state is toggled first, and then both the normal and solo mute buttons
				// are redrawn from the new state, so the two always match.
				faceChatModule.setMute(!faceChatModule.isMute());
				muteButton.setBackgroundResource((faceChatModule.isMute())?R.drawable.sel_ico_mute_off:R.drawable.sel_ico_mute);
				btnFaceMuteSolo.setBackgroundResource((faceChatModule.isMute())?R.drawable.icon_fmuteon_selector:R.drawable.icon_fmuteoff_selector);
			}
		};
		
		faceChatReplaceClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (replaceDialogBuilder != null) {
					replaceDialogBuilder.dismiss();
				}

				if( vcsTotalInfo != null ){
					// In a type 1 session where this user's seat already has a non-zero view type,
					// the seat goes straight back to type 0 with no dialog. This reads the
					// position array at faceChatPosition, so it needs a valid seat whenever the
					// join position is not -1.
					if (vcsTotalInfo.getJoinPosition() != -1 && vcsTotalInfo.getSessionType() == 1 && 
							vcsTotalInfo.getPositionDetailInfos()[faceChatPosition].getViewType() != 0) {
					    loadScreenSettings(0);
					    return;
					}
				}

                String[] items = getActivity().getResources().getStringArray(R.array.chat_room_facechat_replace);

                final CustomDialogBuilder dialog = new CustomDialogBuilder(getActivity());
                dialog.setCustomSingleChoiceItems(items, 0, new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Dialog index 0 maps to view type 1 and index 1 to view type 2. Anything
                        // else falls back to 0, which is the same value the relay button uses.
                        int viewType = 0;
                        switch (position) {
                            case 0:
                                viewType = 1;
                                break;
                            case 1:
                                viewType = 2;
                                break;
                        }
                        loadScreenSettings(viewType);
                        // replaceDialogBuilder points at this same dialog, so it is dismissed
                        // twice; the second call must tolerate a dialog that is already closed.
                        replaceDialogBuilder.dismiss();
                        dialog.getDialog().dismiss();
                    }
                });

                dialog.setCustomPositiveButton(R.string.str_common_ok, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int viewType = 0;
                        switch (dialog.getFirstSelectedIndex()) {
                            case 0:
                                viewType = 1;
                                break;
                            case 1:
                                viewType = 2;
                                break;
                        }
                        loadScreenSettings(viewType);
                        replaceDialogBuilder.dismiss();
                        dialog.getDialog().dismiss();
                    }
                });

                dialog.setCustomNegativeButton(R.string.str_common_cancel, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.getDialog().dismiss();
                    }
                });

                replaceDialogBuilder = dialog;
                replaceDialogBuilder.show();
			}
		};
		
		faceRelayClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadScreenSettings(0);
			}
		};
		
		faceOtherClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The method type is read from the view tag stored under R.integer.tag_common, so
				// every view given this listener needs an Integer in that tag or the unboxing
				// fails. Opening the area also applies that mode. Closing it does not.
				int methodType = (Integer)v.getTag(R.integer.tag_common);
				if( faceOtherArea == null ) return;
				if( faceOtherArea.getVisibility() == View.VISIBLE ){
					setFaceOtherVisible(false, methodType);
				}
				else {
					setFaceOtherVisible(true, methodType);
					applyFaceViewMode(methodType);
				}
			}
		};
	}

}
