package com.allerio.apps.popcorn.ui.chat.chatroom;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.allerio.apps.popcorn.ChocoApplication;
import com.allerio.apps.popcorn.command.base.DefaultResultListener;
import com.allerio.apps.popcorn.command.message.FaceChatPositionInfoCommand;
import com.allerio.apps.popcorn.command.message.MsgHistoryCommand;
import com.allerio.apps.popcorn.common.Debug;
import com.allerio.apps.popcorn.db.message.command.chatInfo.SelectRoomNoChatInfoCommand;
import com.allerio.apps.popcorn.db.message.command.chatInfo.UpdateIsSendChatInfoCommand;
import com.allerio.apps.popcorn.db.settings.DBTblSettingsApi;
import com.allerio.apps.popcorn.model.message.ChatInfo;
import com.allerio.apps.popcorn.model.message.RoomInfo;
import com.allerio.apps.popcorn.model.message.face.VcsPositionInfo;
import com.allerio.apps.popcorn.model.user.User;
import com.allerio.apps.popcorn.ui.base.ChocoFragment;
import com.allerio.apps.popcorn.utils.ToastManager;
import com.allerio.apps.popcorn.utils.Utility;
import com.allerio.apps.popcorn.widget.ChocoBackEditText;
import com.pelridor.minihompy.R;
import com.weldedex.vcsclient.vidconfengine.FaceChatResultListener;
import com.weldedex.vcsclient.vidconfengine.model.VcsTotalInfo;
import java.util.List;

import org.apache.commons.lang.StringUtils;

import timber.log.Timber;

/**
 * Chat room screen that also hosts an optional face chat area. Every face chat operation sets a
 * busy flag first and disables all five control groups until the module reports back, so only one
 * such operation runs at a time.
 */
@SuppressLint({"ValidFragment", "UseSparseArrays"})
public class ChatRoomFragment extends ChocoFragment{

    private ChocoBackEditText inputEditText;
    private View inputArea;
    private TextView faceChatSubtitle;

    private ChocoApplication application;

    private Handler handler;
    private String roomKey;
    int roomNo;
    private User user;
    private List<ChatInfo> chatInfos;
    private ChatListAdapter chatListAdapter;
    RoomInfo roomInfo;
    private Boolean busyFlag = false;
    private Boolean chatInputEnabled = true;

    private  List<RelativeLayout> faceViews;
    private  final String tag = this.getClass().getSimpleName();
    private  Boolean faceInitFlag = false;
    private  Boolean faceChatJoining = false;
    private  Boolean faceChatLeaving = false;
    private  Boolean faceChatClosed = false;
    private  Boolean changeViewFlag = false;
    private  Boolean cameraFlag = false;
    // Face chat state: 0 means ended, 1 means joined as a participant, 2 means watching only. Join
    // failure with fallback view sets 2, a successful view sets 2, a successful join sets 1, and
    // every leave or stop outcome sets 0.
    private  int faceChatState = 0; //0.종료 1.참여 2.시청만
    private  int faceViewMode = 0;
    // Slot this user occupies in the face chat, or -1 when not seated. Camera switching is refused
    // while it is -1, and it is used as an index into faceViews.
    private  int faceChatPosition = -1;
    private  ChatRoomFaceChatModule<ChatRoomFragment> faceChatModule;
    private  DefaultResultListener<VcsPositionInfo> positionInfoListener;
    private  VcsTotalInfo vcsTotalInfo;
    private   OnVisibleActionBarListener actionBarListener;
    // Set while a join request is pending, so repeated taps return early instead of starting a
    // second join.
    private  Boolean faceChatConnecting = false; // 화상채팅 연결시도중

    private SelectRoomNoChatInfoCommand selectRoomNoCommand;
    private MsgHistoryCommand msgHistoryCommand;
    private UpdateIsSendChatInfoCommand updateIsSendCommand;

    boolean chatReady = false;
    Activity activity;
    ChatListAdapter chatAdapter;

    // Closes the face chat area when a call is answered.
    class CallStateListener extends PhoneStateListener {
        private CallStateListener() {}

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            switch (state) {
                case TelephonyManager.CALL_STATE_RINGING :
                    Timber.d("STATE_RINGING : Incoming number " + incomingNumber);
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK :
                    Timber.d("STATE_OFFHOOK : Incoming number " + incomingNumber);
                    visibleFaceChatArea(false);
                    break;
                case TelephonyManager.CALL_STATE_IDLE :
                    Timber.d("STATE_IDLE : Incoming number " + incomingNumber);
                    break;
            }
        }
    }

    // Asks the face chat module to seat this user in the given slot. The connecting flag is
    // cleared by resetFaceChatFlags in every callback, so each outcome unlocks the controls again.
    private void joinFaceChat(int position){
        Timber.d("faceJoinStart ~ mFaceIsJoinFlag : " + faceChatConnecting);

        if(faceChatConnecting){
            return;
        }
        faceChatConnecting = true;
        setSlotGroupEnabled(!faceChatConnecting);
        setFirstGroupEnabled(!faceChatConnecting);
        setFourthGroupEnabled(!faceChatConnecting);
        setSecondGroupEnabled(!faceChatConnecting);
        setThirdGroupEnabled(!faceChatConnecting);
        DBTblSettingsApi tblSettingsApi = new DBTblSettingsApi();
        // Records in settings that face chat is in use before the module is called. This happens
        // even if the join later fails.
        tblSettingsApi.putBoolean("KEY_IS_FACECHAT", true);

        faceChatModule.faceJoin(vcsTotalInfo, position, getFaceModuleViewType(faceViewMode), new FaceChatResultListener<Boolean[]>() {

            // The join failed but the module fell back to viewing. The state becomes watch-only
            // (2) rather than ended, and the seat is dropped.
            @Override
            public void onFailAndView(Object data) {
                Boolean[] result = (Boolean[]) data;
                if(result != null){ Timber.d("faceJoin onFailAndView : " + result.toString()); }
                else{ Timber.d("faceJoin onFailAndView : result null"); }
                resetFaceChatFlags();
                faceChatState = 2;
                faceChatPosition = -1;
                setDisplayMode(0);

                // Callbacks can arrive after the screen is gone. The toast is shown only while the
                // activity is alive and the face area is showing.
                if(getActivity() != null && !getActivity().isFinishing()){
                    if(getFaceAreaVisible()){
                        ToastManager.showCardToast(getActivity() ,R.string.str_chat_facechat_fail_join);
                    }
                }
            }

            @Override
            public void onSuccess(Object data) {
                Boolean[] result = (Boolean[]) data;
                if(result != null){ Timber.d("faceJoin onSuccess : " + result.toString()); }
                else{ Timber.d("faceJoin onSuccess : result null"); }
                resetFaceChatFlags();
                if(getActivity() != null && !getActivity().isFinishing()){
                    // The position lookup is requested only while the face area is still visible.
                    // If the user already closed it, the media engine is released so the camera
                    // and stream do not keep running.
                    if(getFaceAreaVisible()){
                        faceChatState = 1;
                        FaceChatPositionInfoCommand positionInfoCmd = new FaceChatPositionInfoCommand(positionInfoListener, activity, VcsPositionInfo.class, Integer.toString(roomNo), false);
                        setPostCommand(positionInfoCmd);
                        positionInfoCmd.execute();
                    }
                    else{
                        faceChatModule.mediaEngineStopAndReleaseOnBack();
                    }
                }
            }

            // Hard failure: the state is fully reset to ended and the face area is closed. The
            // error code is appended to the toast text.
            @Override
            public void onFail(int faceErrorCode, String errorMsg) {
                Timber.d("FaceChatModule onFail:" + faceErrorCode + (StringUtils.isEmpty(errorMsg) ? "" : "/" +errorMsg));
                Timber.d("faceJoin onFail : ");
                resetFaceChatFlags();
                faceChatState = 0;
                faceChatPosition = -1;
                setDisplayMode(0);
                if(getActivity() != null && !getActivity().isFinishing()){
                    if(getFaceAreaVisible()){
                        ToastManager.showCardToast(getActivity(),getString(R.string.str_chat_facechat_fail_join) + faceErrorCode);
                        visibleFaceChatArea(false);
                    }
                }
            }
        });
    }


    // Gives up this user's seat. Afterwards the user drops back to viewing if face chat is still
    // enabled for the room, or the face area is torn down if it is not.
    private void leaveFaceChat(){
        Timber.d("faceLeaveStart ~ mFaceIsLeaveFlag : " + faceChatClosed);
        // Returns early while a leave or close is already in progress, until resetFaceChatFlags
        // clears the flag.
        if(faceChatClosed){
            return;
        }
        // Clears the nickname on the slot being vacated. This must run before faceChatPosition is
        // reset to -1, because the old index is lost after that.
        if(faceChatPosition != -1){
            setSlotNickname(faceChatPosition, "");
        }
        faceChatPosition = -1;
        setDisplayMode(0);
        faceChatClosed = true;
        setSlotGroupEnabled(!faceChatClosed);
        setFirstGroupEnabled(!faceChatClosed);
        setFourthGroupEnabled(!faceChatClosed);
        setSecondGroupEnabled(!faceChatClosed);
        setThirdGroupEnabled(!faceChatClosed);
        faceChatModule.faceLeave(vcsTotalInfo, new FaceChatResultListener<Void>() {

            @Override
            public void onFailAndView(Object data) {
                Timber.d("faceLeave fail and view");
                faceChatState = 0;
                resetFaceChatFlags();
                if(getActivity() != null && !getActivity().isFinishing()){
                    // On failure vcsTotalInfo may already be null, so it is checked before viewing
                    // resumes.
                    if(vcsTotalInfo != null && vcsTotalInfo.getFaceChatEnable()){
                        faceViewStart();
                    }
                }
            }

            @Override
            public void onSuccess(Object data) {
                Timber.d("faceLeave success");
                faceChatState = 0;
                resetFaceChatFlags();
                if(getActivity() != null && !getActivity().isFinishing()){
                    if(getFaceAreaVisible()){
                        // Room face chat was switched off. The face views are cleared, the room is
                        // marked as having no face chat, the session info is dropped here and in
                        // the module, and input is re-evaluated for the plain room.
                        if(vcsTotalInfo.getFaceChatEnable()){
                            faceViewStart();
                        }else{
                            clearViews();
                            roomInfo.setIsFaceChat(false);
                            vcsTotalInfo = null;
                            faceChatModule.setVcsTotalInfo(null);
                            updateInputEnabled(roomInfo);
                            visibleFaceChatArea(true);
                        }
                    }
                }
            }

            @Override
            public void onFail(int faceErrorCode, String errorMsg) {
                Timber.d("FaceChatModule onFail:" + faceErrorCode + (StringUtils.isEmpty(errorMsg) ? "" : "/" +errorMsg));
                Timber.d("faceLeave fail");
                faceChatState = 0;
                resetFaceChatFlags();
                if(getActivity() != null && !getActivity().isFinishing()){
                    if(vcsTotalInfo != null && vcsTotalInfo.getFaceChatEnable()){
                        faceViewStart();
                    }
                }
            }
        });
    }



    // Starts watching the face chat without a seat. The position is reset first so no slot is
    // treated as this user's.
    public void faceViewStart(){
        Timber.d("faceViewStart ~ mFaceIsViewFlag : " + faceChatJoining + " / mFaceIsInitFlag : " + faceInitFlag);
        faceChatPosition = -1;
        startFaceView();
    }

    private void startFaceView(){
        setDisplayMode(0);
        // Skipped while initialising, while a view request is already pending, or in the emulator
        // debug build.
        if(!faceInitFlag && !faceChatJoining && !Debug.CHAT_DEBUG4EMULATOR){
            faceChatJoining = true;
            setSlotGroupEnabled(!faceChatJoining);
            setFirstGroupEnabled(!faceChatJoining);
            setFourthGroupEnabled(!faceChatJoining);
            setSecondGroupEnabled(!faceChatJoining);
            setThirdGroupEnabled(!faceChatJoining);
            DBTblSettingsApi tblSettingsApi = new DBTblSettingsApi();
            tblSettingsApi.putBoolean("KEY_IS_FACECHAT", true);
            faceChatModule.faceView(vcsTotalInfo, getFaceModuleViewType(faceViewMode), new FaceChatResultListener<Boolean[]>() {

                @Override
                public void onFailAndView(Object data) {
                    Timber.d("faceView onFailAndView !!");
                    resetFaceChatFlags();
                    faceChatState = 0;
                    if(getActivity() != null && !getActivity().isFinishing()){
                        if(getFaceAreaVisible()){
                            ToastManager.showCardToast(getActivity(),
                                    R.string.str_chat_facechat_fail_view);

                            visibleFaceChatArea(false);
                        }
                    }
                }

                @Override
                public void onSuccess(Object data) {
                    Timber.d("faceView onSuccess !!");
                    Boolean[] result = (Boolean[]) data;
                    resetFaceChatFlags();
                    if(getActivity() != null && !getActivity().isFinishing()){
                        if(getFaceAreaVisible()){
                            faceChatState = 2;
                            // In session type 1, when either entry of the result is false and no
                            // join position was assigned, this goes straight to picking an empty
                            // slot instead of asking the server for positions.
                            if (vcsTotalInfo.getSessionType() == 1 && result != null && (!result[0] || !result[1]) && vcsTotalInfo.getJoinPosition() == -1) {
                                startFromEmptySlot();
                            }else{
                                FaceChatPositionInfoCommand positionInfoCmd = new FaceChatPositionInfoCommand(positionInfoListener, activity, VcsPositionInfo.class, Integer.toString(roomNo), false);
                                setPostCommand(positionInfoCmd);
                                positionInfoCmd.execute();
                            }
                        }
                        else{
                            faceChatModule.mediaEngineStopAndReleaseOnBack();
                        }
                    }
                }

                @Override
                public void onFail(int faceErrorCode, String errorMsg) {
                    Timber.d("FaceChatModule onFail:" + faceErrorCode + (StringUtils.isEmpty(errorMsg) ? "" : "/" +errorMsg));
                    Timber.d("faceView onFail !!");
                    resetFaceChatFlags();
                    faceChatState = 0;
                    if(getActivity() != null && !getActivity().isFinishing()){
                        if(getFaceAreaVisible()){
                            ToastManager.showCardToast(getActivity(),
                                    R.string.str_chat_facechat_fail_view);
                            visibleFaceChatArea(false);
                        }
                    }
                }
            });
        }
    }

    // Switches the face chat layout. Mode 1 hides the text input and keyboard; modes 0 and others
    // show it again. The input area changes immediately, before the module responds, and is not
    // restored on failure.
    private void changeFaceView(final int mode){
        Timber.d("faceChangeViewStart ~ mFaceIsChangeViewFlag : " + changeViewFlag);
        if(changeViewFlag){
            return;
        }
        // Without session info the module cannot change the view, so the request is dropped. The
        // flag has not been set at this point, so the controls stay enabled.
        if (vcsTotalInfo == null) {
            Timber.d("faceChangeViewStart ~ mVcsTotalInfo null ");
            return;
        }

        if(mode == 1){
            inputArea.setVisibility(View.GONE);
            Utility.hideKeyboard(activity, inputEditText);
        }
        else if(mode == 0){
            inputArea.setVisibility(View.VISIBLE);
        }
        else{
            inputArea.setVisibility(View.VISIBLE);
        }
        int changeMode = getFaceModuleViewType(mode);

        changeViewFlag = true;
        setSlotGroupEnabled(!changeViewFlag);
        setFirstGroupEnabled(!changeViewFlag);
        setFourthGroupEnabled(!changeViewFlag);
        setSecondGroupEnabled(!changeViewFlag);
        setThirdGroupEnabled(!changeViewFlag);
        faceChatModule.faceChangeView(vcsTotalInfo, changeMode, new FaceChatResultListener<Void>() {

            @Override
            public void onFailAndView(Object data) {
                Timber.d("faceChangeView onFailAndView");
                changeViewFlag = false;
                setSlotGroupEnabled(!changeViewFlag);
                setFirstGroupEnabled(!changeViewFlag);
                setFourthGroupEnabled(!changeViewFlag);
                setSecondGroupEnabled(!changeViewFlag);
                setThirdGroupEnabled(!changeViewFlag);
            }

            @Override
            public void onSuccess(Object data) {
                Timber.d("Yuna faceChangeView success");
                // The view mode and action bar follow the new mode only on success. The action bar
                // is shown only in mode 0.
                setFaceViewMode(mode);
                if(actionBarListener != null){
                    if(mode != 0){
                        actionBarListener.onVisibleActionBar(false);
                    }else{
                        actionBarListener.onVisibleActionBar(true);
                    }
                }
                changeViewFlag = false;
                setSlotGroupEnabled(!changeViewFlag);
                setFirstGroupEnabled(!changeViewFlag);
                setFourthGroupEnabled(!changeViewFlag);
                setSecondGroupEnabled(!changeViewFlag);
                setThirdGroupEnabled(!changeViewFlag);
            }

            @Override
            public void onFail(int faceErrorCode, String errorMsg) {
                Timber.d("FaceChatModule onFail:" + faceErrorCode + (StringUtils.isEmpty(errorMsg) ? "" : "/" +errorMsg));
                changeViewFlag = false;
                setSlotGroupEnabled(!changeViewFlag);
                setFirstGroupEnabled(!changeViewFlag);
                setFourthGroupEnabled(!changeViewFlag);
                setSecondGroupEnabled(!changeViewFlag);
                setThirdGroupEnabled(!changeViewFlag);
            }
        });
    }

    // Stops face chat for this user entirely, unlike leaveFaceChat, which falls back to viewing.
    // The position is reset before stopping.
    private void requestFaceStop() {
        Timber.d("faceStopStart ~ mFaceIsStopFlag : " + faceChatLeaving);
        faceChatPosition = -1;
        stopFaceChat();
    }

    // The display mode and text input are restored before the busy check, so they are reset even
    // when a stop is already pending.
    private void stopFaceChat(){
        setDisplayMode(0);
        inputEditText.setEnabled(true);
        if(faceChatLeaving){
            return;
        }
        faceChatLeaving = true;
        setSlotGroupEnabled(!faceChatLeaving);
        setFirstGroupEnabled(!faceChatLeaving);
        setFourthGroupEnabled(!faceChatLeaving);
        setSecondGroupEnabled(!faceChatLeaving);
        setThirdGroupEnabled(!faceChatLeaving);
        faceChatModule.faceStop(vcsTotalInfo, new FaceChatResultListener<Void>() {

            @Override
            public void onFailAndView(Object data) {
                Timber.d("faceStop onFailAndView");
                resetFaceChatFlags();
                faceChatState = 0;
            }

            @Override
            public void onSuccess(Object data) {
                Timber.d("faceStop success");
                resetFaceChatFlags();
                faceChatState = 0;
            }

            @Override
            public void onFail(int faceErrorCode, String errorMsg) {
                Timber.d("FaceChatModule onFail:" + faceErrorCode + (StringUtils.isEmpty(errorMsg) ? "" : "/" +errorMsg));
                Timber.d("faceStop onFail");
                resetFaceChatFlags();
                faceChatState = 0;
            }
        });
    }

    // Switches the camera of this user's own slot. This needs a seat, because faceChatPosition
    // indexes faceViews, and a seat of -1 would be out of range.
    private void changeFaceCamera(){
        Timber.d("faceChangeViewStart ~ mFaceIsChangeViewFlag : " + changeViewFlag);
        if(faceChatPosition == -1 || cameraFlag){ return; }
        cameraFlag = true;
        setSlotGroupEnabled(!cameraFlag);
        setFirstGroupEnabled(!cameraFlag);
        setFourthGroupEnabled(!cameraFlag);
        setSecondGroupEnabled(!cameraFlag);
        setThirdGroupEnabled(!cameraFlag);
        // Every outcome clears cameraFlag and re-enables the controls. A failure only leaves the
        // current camera in place.
        faceChatModule.faceChangeCamera(faceViews.get(faceChatPosition), new FaceChatResultListener<Void>() {

            @Override
            public void onFailAndView(Object data) {
                cameraFlag = false;
                setSlotGroupEnabled(!cameraFlag);
                setFirstGroupEnabled(!cameraFlag);
                setFourthGroupEnabled(!cameraFlag);
                setSecondGroupEnabled(!cameraFlag);
                setThirdGroupEnabled(!cameraFlag);
            }

            @Override
            public void onSuccess(Object data) {
                cameraFlag = false;
                setSlotGroupEnabled(!cameraFlag);
                setFirstGroupEnabled(!cameraFlag);
                setFourthGroupEnabled(!cameraFlag);
                setSecondGroupEnabled(!cameraFlag);
                setThirdGroupEnabled(!cameraFlag);
            }

            @Override
            public void onFail(int faceErrorCode, String errorMsg) {
                Timber.d("FaceChatModule onFail:" + faceErrorCode + (StringUtils.isEmpty(errorMsg) ? "" : "/" +errorMsg));
                cameraFlag = false;
                setSlotGroupEnabled(!cameraFlag);
                setFirstGroupEnabled(!cameraFlag);
                setFourthGroupEnabled(!cameraFlag);
                setSecondGroupEnabled(!cameraFlag);
                setThirdGroupEnabled(!cameraFlag);
            }
        });
    }

}
