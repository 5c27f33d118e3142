package com.allerio.apps.popcorn.ui.chat.chatroom;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.net.Uri;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.allerio.apps.popcorn.command.base.DefaultResultListener;
import com.allerio.apps.popcorn.command.message.FaceChatPositionInfoCommand;
import com.allerio.apps.popcorn.command.message.FaceChatVcsInfoCommand;
import com.allerio.apps.popcorn.command.message.RoomUserListCommand;
import com.allerio.apps.popcorn.db.message.command.chatInfo.DeleteMsgSidChatInfoCommand;
import com.allerio.apps.popcorn.db.message.command.chatInfo.SelectRoomNoChatInfoCommand;
import com.allerio.apps.popcorn.db.message.command.chatInfo.UpdateIsSendChatInfoCommand;
import com.allerio.apps.popcorn.model.message.RoomInfo;
import com.allerio.apps.popcorn.model.message.face.VcsConnInfo;
import com.allerio.apps.popcorn.model.message.face.VcsPositionInfo;
import com.allerio.apps.popcorn.ui.base.ChocoFragment;
import com.allerio.apps.popcorn.ui.base.OnPermissionResultListener;
import com.allerio.apps.popcorn.ui.base.PermissionHandleInterface;
import com.allerio.apps.popcorn.ui.live.LiveFActivity;
import com.allerio.apps.popcorn.utils.DensityUtil;
import com.allerio.apps.popcorn.utils.MessageUtils;
import com.allerio.apps.popcorn.utils.ToastManager;
import com.allerio.apps.popcorn.utils.permission.DefinePermission;
import com.allerio.apps.popcorn.utils.permission.PermissionUtils;
import com.pelridor.minihompy.R;
import com.weldedex.vcsclient.vidconfengine.FaceChat;
import com.weldedex.vcsclient.vidconfengine.model.VcsPositionDetailInfo;
import com.weldedex.vcsclient.vidconfengine.model.VcsTotalInfo;
import java.util.List;

import org.apache.commons.lang.StringUtils;

import timber.log.Timber;

@SuppressLint({"ValidFragment", "UseSparseArrays"})
public class ChatRoomFragment extends ChocoFragment {
	private final String tag = getClass().getSimpleName();
	
	private Boolean faceChatEnded = false;
	private Boolean faceChatVisible = false;
	private int faceViewMode = 0;	///< 화상채팅 view 모드
	
	Activity activity;
	public ListView mListView;
	
	public TextView faceChatChangeBtn;
	private List<View> faceAvtPlayerAreas;
	
	private Uri mediaUri;
	
	private View faceChatArea;
	private RelativeLayout faceBaseView;
	public RelativeLayout faceChatOptionArea;
	private View contentLayout;
	private LinearLayout faceOtherArea;
	private LinearLayout faceBodyBar;
	private RelativeLayout faceFooterLayout;
	private List<RelativeLayout> faceChatViews;
	private LinearLayout faceHeaderBar;
	private View faceControlArea;
	
	private CheckBox chatKeyCheckBox;
	private TextView faceChatTitle;			///< 화상채팅 제목
	private TextView faceChatSubtitle;
	private TextView liveViewCountText; 
	private View facebookPostingButton;	///< facebook posting button
	
	private OnClickListener bigClickListener;
	private OnClickListener chatStartClickListener, faceSlotClickListener;
	private DefaultResultListener<VcsPositionInfo> positionInfoListener;

	private List<View> faceChatOverlays;
	
	private List<RelativeLayout> faceBackgroundLayouts;
	private List<RelativeLayout> faceViews;
	private List<ImageButton> faceStartButtons;
	private List<TextView> faceChatNameLabels;
	private List<RelativeLayout> apngLayouts;
	
	private View chatFaceTipHorizontal, chatFaceTipCheck;
	
	private CompoundButton.OnCheckedChangeListener checkedChangeListener;

	private int screenWidth;
	
	private String roomKey; 				///< vcid
	private View faceBackgroundArea;
	
	private RelativeLayout inputBottomLayout;
	private View inputArea2;
	
	private int faceChatPosition = -1;
	
	private VcsTotalInfo vcsTotalInfo;
	
	private View faceBtnStartText;
	private View faceBigView;
	
	private List<RelativeLayout> faceReplaceAreas;
	private List<View> faceReplaceClickViews;
	
	
	// Lays out every face chat view for the given mode: 0 is compact, 1 is large and 2 fills the
	// parent. Each block checks its own view for null, so this can run before all views exist.
	// Blocks that rely on a second view (faceChatOptionArea, faceBigView, faceControlArea,
	// faceHeaderBar, faceFooterLayout, the tip views) assume it was set along with the first.
	public void setFaceViewMode( int mode ) {
		faceViewMode = mode;
		
			
		if( faceChatArea != null ){
			faceChatArea.setClickable( true );
			if (mode == 0) {
				
				// Compact mode: four slots across the width, each 110 tall per 90 wide. Dividing
				// by 4 first truncates, e.g. width 1080 gives 270 * 110 / 90 = 330.
				int realHeight = screenWidth / 4 * 110 / 90;
				RelativeLayout.LayoutParams paramsFaceChatArea = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, realHeight);
			
				faceChatArea.setLayoutParams(paramsFaceChatArea);
				
				RelativeLayout.LayoutParams paramsListView = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				paramsListView.addRule(RelativeLayout.BELOW, faceChatArea.getId());
				paramsListView.addRule(RelativeLayout.ABOVE, faceChatOptionArea.getId());
				mListView.setLayoutParams(paramsListView);

			} else if (mode == 2) {
				RelativeLayout.LayoutParams paramsListView = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				paramsListView.addRule(RelativeLayout.ABOVE, faceChatOptionArea.getId());
				mListView.setLayoutParams(paramsListView);
				faceChatArea.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
				
			} else if(mode == 1) {
				// Large mode: two slots across, each 220 tall per 180 wide, so the area is 1.22
				// times the width, e.g. 1080 gives 1320.
				int realHeight = screenWidth * 220 / 180;
				RelativeLayout.LayoutParams paramsListView = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				paramsListView.addRule(RelativeLayout.BELOW, faceChatArea.getId());
				mListView.setLayoutParams(paramsListView);
				faceChatArea.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, realHeight));
			}
		}
		
		if( faceBaseView != null ){
			if( mode == 0 ) {
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				faceBaseView.setLayoutParams(params);
				faceBaseView.setVisibility(View.VISIBLE);
				faceBigView.setVisibility(View.GONE);
				faceControlArea.setVisibility(View.VISIBLE);
				faceChatChangeBtn.setText(getActivity().getString(R.string.str_show_bigger));
				faceChatChangeBtn.setOnClickListener(bigClickListener);
			} else if(mode == 2){
				faceBaseView.setVisibility(View.VISIBLE);
				faceBigView.setVisibility(View.GONE);
				faceControlArea.setVisibility(View.GONE);
			} else if(mode == 1) {
				// Same 440 to 360 ratio as the large face chat area, so the base view matches it
				// in height.
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, screenWidth*440/360);
				faceBaseView.setLayoutParams(params);
				faceBaseView.setVisibility(View.VISIBLE);
				faceBigView.setVisibility(View.VISIBLE);
				faceControlArea.setVisibility(View.GONE);
				faceChatChangeBtn.setText(getActivity().getString(R.string.str_chat_start));
				faceChatChangeBtn.setOnClickListener(chatStartClickListener);
			}
			
			// Stores the mode on the view so click handlers can read it back from the tag.
			faceBaseView.setTag(R.integer.tag_common, mode);
		}
		
		if( faceBackgroundArea!=null) {
			setFaceViewSize( faceBackgroundArea, mode );
		}
		
		
		if( faceBackgroundLayouts != null ) {
			for(int i=0;i<faceBackgroundLayouts.size();i++) {
				layoutFaceSlot( faceBackgroundLayouts, i, mode );
				
				// In mode 2 the background slots keep whatever visibility they had.
				if( mode != 2)
					faceBackgroundLayouts.get(i).setVisibility(View.VISIBLE);
				
				if(mode == 0){
					((ImageView) faceBackgroundLayouts.get(i).getChildAt(0)).setImageResource(R.drawable.selector_img_noneadd);
					// Mode 0 alternates two colours by slot; the other modes colour slots 0 and 4
					// with the first colour and the rest with the second.
					if(i%2 ==0){
						setBackgroundColorRes(faceBackgroundLayouts.get(i), R.color.chat_btn_face_01_normal);
					}else{
						setBackgroundColorRes(faceBackgroundLayouts.get(i), R.color.chat_btn_face_02_normal);
					}
				} else{
					((ImageView) faceBackgroundLayouts.get(i).getChildAt(0)).setImageResource(R.drawable.img_nonprofile);
					if( i == 0 || i == 4) {
						setBackgroundColorRes(faceBackgroundLayouts.get(i), R.color.chat_btn_face_01_normal);
					}else{
						setBackgroundColorRes(faceBackgroundLayouts.get(i), R.color.chat_btn_face_02_normal);
					}
				}
			}
		}
		
		if( contentLayout!= null )
			setFaceViewSize( contentLayout, mode);
		
		if( faceViews != null ) {
			for(int i=0;i<faceViews.size();i++) {

				if(faceViews.get(i) != null){

					// Sizes faceChatViews by the index of faceViews, so both lists must be at
					// least as long.
					layoutFaceSlot( faceChatViews, i, mode );

					if(mode == 0){
						if( i ==0|| i ==2) {
							setBackgroundColorRes(faceViews.get(i), R.color.chat_btn_face_01_normal);
						}else{
							setBackgroundColorRes(faceViews.get(i), R.color.chat_btn_face_02_normal);
						}
						
					} else {
						setBackgroundColorRes(faceViews.get(i), R.color.black);
					}

					if( faceChatPosition == i ) {
						faceViews.get(i).setVisibility( View.VISIBLE);
					} else {
						// Slots other than the joined one are hidden only while no session info
						// exists; otherwise applyFaceChatViews below sets them.
						if( vcsTotalInfo == null )
							faceViews.get(i).setVisibility( View.GONE);
					}

					faceViews.get(i).setTag(R.integer.tag_common, mode);

					faceViews.get(i).setOnClickListener( faceSlotClickListener );
				}
			}		
			
			refreshFaceViews();
			
			if( vcsTotalInfo != null ){
				applyFaceChatViews( null, null, vcsTotalInfo.getPositionInfo(), vcsTotalInfo.getJoinPosition() );
			}

			// Requests fresh slot occupancy from the server whenever the face area is showing.
			if (getFaceAreaVisible())
				new FaceChatPositionInfoCommand(positionInfoListener, activity, VcsPositionInfo.class, Integer.toString(roomNo), false).execute();
		}
		
		
		if( faceOtherArea != null ){
			if( mode == 0){
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				faceOtherArea.setLayoutParams(params);
				setBackgroundColorRes(faceOtherArea, R.color.chat_face_option_bg);
				// The option bar appears only the first time per mode; faceOptionShownMode0 and
				// faceOptionShownMode1 track this separately.
				if(!faceOptionShownMode0&&getFaceAreaVisible()){
					setFaceOtherVisible(true, mode);
				}
				else
					setFaceOtherVisible(false, mode);
			} else if(mode == 2) {
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				faceOtherArea.setLayoutParams(params);
				setBackgroundColorRes(faceOtherArea, R.color.transparent);
				chatFaceTipHorizontal.setVisibility( View.GONE );
				chatFaceTipCheck.setVisibility( View.GONE );
				setSoloStatusVisible( false, 0 );
				setFaceOtherVisible(true, mode);
			} else if(mode == 1) {
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				params.addRule(RelativeLayout.BELOW,faceFooterLayout.getId());
				faceOtherArea.setLayoutParams(params);
				setBackgroundColorRes(faceOtherArea, R.color.chat_face_option_bg);
				if(!faceOptionShownMode1&&getFaceAreaVisible()){
					setFaceOtherVisible(true, mode);
				}
				else
					setFaceOtherVisible(false, mode);
			}
			
		}
		
		if( faceBodyBar != null ) {
			if( mode == 0){
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				faceBodyBar.setLayoutParams(params);
				faceBodyBar.setGravity(Gravity.CENTER);
				faceHeaderBar.setVisibility(View.GONE);
				faceFooterLayout.setVisibility(View.GONE);
			} else if(mode == 1) {
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.getDpToPix(getActivity(), 97.0));
				params.gravity =Gravity.CENTER;
				faceBodyBar.setLayoutParams(params);
				faceBodyBar.setGravity(Gravity.CENTER);
				faceFooterLayout.setVisibility(View.VISIBLE);
				faceHeaderBar.setVisibility(View.GONE);
			}			
		}	
		
		
		applyFaceViewMode( mode );
		
		
		if( faceStartButtons != null ){
			for(int i=0; i<faceStartButtons.size(); i++) {
				// Stops at the first null button, so later buttons are not styled and get no
				// listener.
				if(faceStartButtons.get(i) == null)
					break;
				
				if(mode == 0){
					if(i ==0|| i==2)
						faceStartButtons.get(i).setBackgroundResource( R.drawable.chat_btn_face_1 );
					else
						faceStartButtons.get(i).setBackgroundResource( R.drawable.chat_btn_face_2 );
				}else{
					setBackgroundColorRes(faceStartButtons.get(i),R.color.black);
				}

				// The slot index is kept in the tag; the click handler reads it back instead of
				// capturing the loop variable.
				faceStartButtons.get(i).setTag(R.integer.tag_common, i);

				faceStartButtons.get(i).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						int index = 0;
						Timber.d("Sora , mFaceStartBtn Click");
						faceControlArea.setVisibility( View.VISIBLE );

						int tagIndex = (Integer) v.getTag(R.integer.tag_common);
						// mode here is the value captured when the listener was set. Later mode
						// changes replace the listener, so it stays current.
						if( mode == 2 ) {
							// 단독 모드: 0번 자리가 차 있으면 1번 자리로 참여
							 if(vcsTotalInfo != null && vcsTotalInfo.getPositionInfo() != null) {
								Boolean hostFlag = vcsTotalInfo.getPositionInfo()[0];
								 if(hostFlag != null && hostFlag) {
									 index = 1;
								 }
							 }
						} else {
							index = tagIndex;
						}

						// 권한 체크
						pendingFaceIndex = index;

						OnPermissionResultListener permissionListener = null;
						if (getActivity() instanceof PermissionHandleInterface) {
							permissionListener = ((PermissionHandleInterface)getActivity()).getOnPermissionResultListener();
						}
						// 62 is the request code passed to the permission request. A true result
						// means permission is already granted and the join can start now.
						boolean isPermissionGranted = PermissionUtils.shouldShowRequestPermission(getActivity(), R.string.str_permission_function_facechat,
								DefinePermission.Permission.LIST_FACECHAT, 62, permissionListener);

						if (isPermissionGranted) {
							// Cleared because the join is handled here and no permission callback
							// will follow.
							pendingFaceIndex = -1;
							faceChatStartOrJoin( index );
						}
					}
				});
			}
		}
		
		if( faceChatOverlays != null) {
			for( int i=0;i<faceChatOverlays.size();i++ ){
				faceChatOverlays.get(i).setVisibility(View.GONE);
			}
		}
		
		if( faceChatNameLabels != null ) {
			if( mode == 1 ){
				for( int i=0;i<faceChatNameLabels.size();i++ ){
					if(StringUtils.isNotEmpty(faceChatNameLabels.get(i).getText()))
						faceChatNameLabels.get(i).setVisibility(View.VISIBLE);
					else
						faceChatNameLabels.get(i).setVisibility(View.GONE);
				}
			} else {
				for( int i=0;i<faceChatNameLabels.size();i++ )
					faceChatNameLabels.get(i).setVisibility(View.GONE);
			}

		}

		if( faceChatTitle != null ){
			if( roomInfo != null )
				faceChatTitle.setText(getResources().getString(R.string.str_chat_facechat_title, MessageUtils.getRoomName(getActivity(), roomInfo, true), String.valueOf(roomInfo.getCountUser())));
		}
		
		if( faceReplaceAreas != null ){
			for( int i=0;i<faceReplaceAreas.size();i++ ){
				// faceReplaceClickViews is read by the index of faceReplaceAreas, so it must be at
				// least as long.
				faceReplaceClickViews.get(i).setTag(R.integer.tag_common, mode);
				faceReplaceClickViews.get(i).setOnClickListener( faceSlotClickListener );
			}
		}
		
		
		if( faceAvtPlayerAreas != null && apngLayouts != null ) {
			// Default 16:9 aspect for the avatar player when a slot has no detail or reports zero.
			int avtWidth =16;
			int avtHeight=9;
			
			int slotLapelWidth = 0;
			int slotLapelHeight = 0;
			
			// avtWidth and avtHeight are not reset each pass, so a slot with no detail keeps the
			// previous slot's aspect.
			VcsPositionDetailInfo positionDetailInfo = null;
			
			for(int i=0;i<faceAvtPlayerAreas.size();i++ ){
				
				if( vcsTotalInfo != null 
						&& vcsTotalInfo.getPositionDetailInfos() != null 
						&& vcsTotalInfo.getPositionDetailInfos()[i] != null ) {
						positionDetailInfo = vcsTotalInfo.getPositionDetailInfos()[i];
				}else {
					positionDetailInfo = null;
				}				
				
				if( positionDetailInfo != null ){			
					if( positionDetailInfo.getAvtWidth()!=0)
						avtWidth = positionDetailInfo.getAvtWidth();
					if( positionDetailInfo.getAvtHeight()!=0)
						avtHeight = positionDetailInfo.getAvtHeight();
				}				
				
				if( mode == 0 ){
					slotLapelWidth = screenWidth/4;
					// Height follows the player aspect, e.g. width 1080 in mode 0 gives a slot 270
					// wide and 270 * 9 / 16 = 151 tall.
					slotLapelHeight = slotLapelWidth * avtHeight/avtWidth;						
				} else if(mode == 2){
					slotLapelWidth = screenWidth;
					slotLapelHeight = slotLapelWidth * avtHeight/avtWidth;
				} else if(mode == 1){
					slotLapelWidth = screenWidth/2;
					slotLapelHeight = slotLapelWidth * avtHeight/avtWidth;					
				}
				
				if( faceAvtPlayerAreas.get(i)!= null ){
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(slotLapelWidth, slotLapelHeight);
					// -1 is RelativeLayout.TRUE, which turns the centring rule on.
					params.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
					faceAvtPlayerAreas.get(i).setLayoutParams(params);
				}
				
				
				if( apngLayouts.get(i) != null ){
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(slotLapelWidth, slotLapelHeight);
					params.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
					apngLayouts.get(i).setLayoutParams(params);
					apngLayouts.get(i).setGravity(Gravity.CENTER);
				}
			}
		}
		
		refreshFaceReplaceViews();
		
	}
	
	/**
	 * 현재 빈 자리가 있으면 채팅 참여
	 * @return 참여한 위치index, 참여할 수 없으면 -1 반환
	 */
	public int startFromEmptySlot() {
		// Joins only an existing face chat that this client is not yet in (join position -1).
		if( roomInfo != null && roomInfo.getIsFaceChat() ) {
			if( vcsTotalInfo == null || vcsTotalInfo.getJoinPosition() != -1 )
				return -1;
			
			Boolean[] positionInfo = vcsTotalInfo.getPositionInfo();
			
			if( positionInfo!=null ) {
				for(int i=0;i<positionInfo.length;i++) {
					// Each entry is unboxed, so a null entry in the position array throws.
					if(!positionInfo[i]) {
						joinFaceChat(i);
						return i;
					}
				}
			}
		}
		return -1;
	}
	
	// Starts a new face chat or joins the existing one at the given slot. It hides every start
	// button first so the user cannot trigger a second request.
	public void faceChatStartOrJoin( int index ){
		int i;
		resetFaceViews();
		
		for(i=0;i<faceStartButtons.size();i++) {
			faceStartButtons.get(i).setVisibility( View.INVISIBLE );
			
			if (faceBtnStartText != null) {
				faceBtnStartText.setVisibility(View.INVISIBLE);
			}
		}	
		
		// In mode 2 both solo overlays are hidden whatever the index, which assumes the list holds
		// at least two entries.
		if( faceChatOverlays.size()>index) {
			if( getFaceViewMode() == 2 ){
				faceChatOverlays.get(0).setVisibility( View.GONE );
				faceChatOverlays.get(1).setVisibility( View.GONE );
			}else {
				faceChatOverlays.get(index).setVisibility( View.VISIBLE );
			}
		}

		// roomInfo must be set here; the check is not null-guarded like the other methods.
		if (roomInfo.getIsFaceChat()) {
			//화상채팅 유지
			joinFaceChat(index);
		}
		else {
			// 화상채팅 시작
			DefaultResultListener<VcsConnInfo> listener = new DefaultResultListener<VcsConnInfo>() {
				@Override
				public void onResult(VcsConnInfo object) {
					handleConnInfo(object);
				}

				@Override
				public void onFail() {
					Timber.w("화상채팅 vcs conn info 획득에 실패하였습니다. ");
				}

				public void handleConnInfo(VcsConnInfo object) {
					// 200 means success and 1005 means the participant limit was reached; any
					// other result shows the generic init failure.
					if (object == null || object.getResult() != 200) {
						// UI rollback runs only while the activity is alive, so a late response
						// after closing does nothing.
						if (getActivity() != null && getActivity().isFinishing() == false) {
							if(object != null && object.getResult() == 1005)
								ToastManager.showCardToast(getActivity(), R.string.str_chat_facechat_fail_max_limit);
							else
								ToastManager.showCardToast(getActivity(), R.string.str_chat_facechat_fail_init);
							visibleFaceChatArea(false);
							resetFaceViews();
							clearViews();
							resetFaceChatButtons();
						}

						return;
					}

					// The session info must be set on the module before initFaceChat runs, because
					// initFaceChat depends on it.
					vcsTotalInfo = MessageUtils.VcsConnInfoToVcsTotalInfo(activity, object, roomNo);
					if( roomInfo != null )
						roomInfo.getCountUser();

					faceChatModule.setVcsTotalInfo(vcsTotalInfo);
					ChatRoomFragment.this.initFaceChat();
				}
			};

			FaceChatVcsInfoCommand listCommand = new FaceChatVcsInfoCommand(listener, getActivity(), VcsConnInfo.class, false);
			listCommand.put("vcid", roomKey);
			listCommand.execute();
		}
	}

	private Boolean busyFlag = false;
	boolean chatReady = false;
	private Boolean faceChatPending = false;
	
	private Boolean faceOptionShownMode0 = false;
	private Boolean faceOptionShownMode1 = false;
	private ChatRoomFaceChatModule<ChatRoomFragment> faceChatModule;
	private SelectRoomNoChatInfoCommand selectRoomNoCommand;
	int roomNo;
	private ChatListAdapter chatListAdapter;

	private RoomUserListCommand roomUserListCommand;
	private int pendingFaceIndex = -1;
	RoomInfo roomInfo;

	// Hides the face chat area once a call goes off-hook, so the call takes over the camera and
	// audio. Idle and ringing states change nothing.
	class CallStateListener extends PhoneStateListener {
		
		private CallStateListener() {
		}

		@Override
		public void onCallStateChanged(int state, String incomingNumber) {

			switch (state) {
			case TelephonyManager.CALL_STATE_IDLE:
				Timber.d("STATE_IDLE : Incoming number " + incomingNumber);
				// 아무것도 하지 않음
				break;
			case TelephonyManager.CALL_STATE_OFFHOOK:
				Timber.d("STATE_OFFHOOK : Incoming number " + incomingNumber);

				visibleFaceChatArea( false );
				break;
			case TelephonyManager.CALL_STATE_RINGING:
				Timber.d("STATE_RINGING : Incoming number " + incomingNumber);
				// 아무것도 하지 않음
				break;
			}
		}
	}
	
	private UpdateIsSendChatInfoCommand updateIsSendCommand;
	private DeleteMsgSidChatInfoCommand deleteMsgSidCommand;

	private void initInputViews(View v){
		inputBottomLayout = (RelativeLayout) v.findViewById(R.id.live_input_layout);
		if(isInLiveFActivity()){
			inputArea2 = ((LiveFActivity)getActivity()).getView().getMenuPanel().getInputArea();
		}
		else{
			inputArea2 = v.findViewById(R.id.chat_insert_area);
		}

		chatKeyCheckBox = (CheckBox)v.findViewById(R.id.input_visible_ck);
		if(chatKeyCheckBox != null) {
			chatKeyCheckBox.setOnCheckedChangeListener(checkedChangeListener);
			// Setting the checked state to its current value does not by itself call the listener
			// just attached.
			chatKeyCheckBox.setChecked(chatKeyCheckBox.isChecked());
		}

		liveViewCountText = (TextView)v.findViewById(R.id.live_view_count);
		
		facebookPostingButton = v.findViewById(R.id.live_facebook_posting_btn);
		if (facebookPostingButton != null) {
			facebookPostingButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					liveInterface.onClickFacebookPosting();
				}
			});
		}
	}

	public void setFacebookPostingVisible(int visible) {
		facebookPostingButton.setVisibility(visible);
	}
	
	// Any earlier module is exited before a new one is made, so only one face chat module is
	// active at a time. It holds the application context so it does not keep the activity alive.
	private void initFaceChatModule(){
		if(faceChatModule != null){
			faceChatModule.exitModule();
			faceChatModule = null;
		}
		faceChatModule = new ChatRoomFaceChatModule<ChatRoomFragment>(getActivity().getApplicationContext(), this);
		// The engine hands over the surfaces and slot occupancy through this callback, and the
		// layout applies them.
		faceChatModule.setOnViewControl(new FaceChat.OnViewControl() {
			@Override
			public void onSetViews(SurfaceView self, SurfaceView opponent, Boolean[] myPositionInfo, int joinPosition) {
				applyFaceChatViews(self, opponent, myPositionInfo, joinPosition);
			}
			@Override
			public void onClearViews() {
				clearViews();
			}
		});
	}

	private LiveInterface liveInterface = null;
}
