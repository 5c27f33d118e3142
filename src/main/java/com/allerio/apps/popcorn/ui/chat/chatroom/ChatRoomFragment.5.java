package com.allerio.apps.popcorn.ui.chat.chatroom;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;
import android.widget.TextView;
import com.allerio.apps.popcorn.model.message.ChatInfo;
import com.allerio.apps.popcorn.model.message.RoomInfo;
import com.allerio.apps.popcorn.service.PushCallbackHandler;
import com.allerio.apps.popcorn.ui.base.ChocoFragment;
import com.allerio.apps.popcorn.ui.live.LiveFActivity;
import com.allerio.apps.popcorn.widget.ChocoBackEditText;
import com.pelridor.minihompy.R;
import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

@SuppressLint({"ValidFragment", "UseSparseArrays"})
public class ChatRoomFragment extends ChocoFragment {
    private final String tag = getClass().getSimpleName();
    private TextView.OnEditorActionListener editorActionListener;
    private View.OnFocusChangeListener focusChangeListener;
    private View.OnClickListener sendClickListener;
    private ChocoBackEditText inputEditText;
    private View inputArea;
    private View sendButton;
    private Boolean faceChatVisible = false;
    private PushCallbackHandler<ChatRoomFragment> pushHandler;
    private Boolean enabledFlag = false;
    private View.OnClickListener editClickListener;
    private InputMethodManager inputMethodManager;
    private String roomKey;

    RoomInfo roomInfo;


    private int footerLayoutId = R.layout.chat_list_row_footer;

    public ListView mListView;
    ChatListAdapter chatAdapter;
    private ChatListAdapter.OnOutClickListener outClickListener;
    private ChatListAdapter.ScrollToLastOperationListener scrollToLastListener;
    private ChatListAdapter.OnApngClickListener apngClickListener;
    private ChatListAdapter.OnAvatarClickListener avatarClickListener;
    private ChatListAdapter.OnVideoClickListener videoClickListener;
    private ChatListAdapter.OnActiconClickListener acticonClickListener;
    private ChatListAdapter.OnResendClickListener resendClickListener;
    private ChatListAdapter.OnPhotoClickListener photoClickListener;
    private ChatListAdapter.OnMsgLongClickListener msgLongClickListener;
    private ChocoBackEditText.ImeBackListener imeBackListener;
    private List<ChatInfo> chatInfos;

    Activity activity;


    private void initView(View view , LayoutInflater inflater) {
        mListView = (ListView) view.findViewById(R.id.chat_list_listview);
        // Inside LiveFActivity the input field and send button belong to the activity's menu
        // panel, so inputArea stays null on this path and must be null-checked by any code that
        // uses it.
        if(isInLiveFActivity()){
            inputEditText = ((LiveFActivity)getActivity()).getView().getMenuPanel().getEditMsg();
            sendButton = ((LiveFActivity)getActivity()).getView().getMenuPanel().getSendBtn();
        }else{
            inputEditText = (ChocoBackEditText) view.findViewById(R.id.chat_edit);
            inputArea = view.findViewById(R.id.chat_insert_area);
            sendButton = view.findViewById(R.id.chat_send_btn);
        }
        inputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Re-evaluated on every edit so the send button tracks whether the current text
                // can be sent.
                sendButton.setEnabled(canSendMessage());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        if (footerLayoutId != 0) {
            // The row layout is inflated without a parent, so its root layout params are not
            // applied; the footer is added before setAdapter, which older ListView versions
            // require.
            View footerView = inflater.inflate(footerLayoutId, null);
            mListView.addFooterView(footerView);
        }

        // Each initView starts from an empty list; a reused adapter is rebound to this new list,
        // so rows it held before are dropped.
        chatInfos = new ArrayList<>();
        // The adapter is built only once; its group flag is fixed at creation, so a later change
        // to roomInfo does not reach an existing adapter.
        if(chatAdapter == null){
            // Without room info the list is treated as a one-to-one chat.
            Boolean groupYn = roomInfo != null ? roomInfo.getGroupYN() : Boolean.FALSE;
            chatAdapter  = new NormalChatListAdapter(getActivity(),R.layout.chat_list_row,groupYn);
        }
        // Listeners are read from the fields at this point, so any listener still null here stays
        // unset on the adapter until it is assigned again.
        chatAdapter.setData(chatInfos);
        chatAdapter.setOnVideoClickListener(videoClickListener);
        chatAdapter.setOnPhotoClickListener(photoClickListener);
        chatAdapter.setOnAvatarClickListener(avatarClickListener);

        chatAdapter.setOnApngClickListener(apngClickListener);
        chatAdapter.setOnActiconClickListener(acticonClickListener);
        chatAdapter.setOnResendClickListener(resendClickListener);
        chatAdapter.setOnMsgLongClickListener(msgLongClickListener);
        chatAdapter.setOnOutClickListener(outClickListener);

        chatAdapter.setScrollToLastOperationListener(scrollToLastListener);

        mListView.setAdapter(chatAdapter);
        // Clears any scroll listener the list view was holding.
        mListView.setOnScrollListener(null);

        // Needs activity to be set before initView runs, or this throws a NullPointerException.
        inputMethodManager = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputEditText.setOnEditorActionListener(editorActionListener);
        inputEditText.setOnFocusChangeListener(focusChangeListener);
        inputEditText.setOnImeBackListener(imeBackListener);
        inputEditText.setOnClickListener(editClickListener);
        sendButton.setOnClickListener(sendClickListener);

        initTouchListener();
    }

    // Hides the face chat area when a phone call goes off-hook.
    class CallStateListener extends PhoneStateListener {

        /**
         * Private constructor, so only the enclosing fragment can create this listener.
         */
        private CallStateListener() {
        }

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:
                    Timber.d("STATE_IDLE : Incoming number " + incomingNumber);

                    break;
                case TelephonyManager.CALL_STATE_RINGING:
                    Timber.d("STATE_RINGING : Incoming number " + incomingNumber);
                    break;
                // Only off-hook hides the face chat area; idle and ringing are just logged, so the
                // area is not shown again when the call ends.
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    Timber.d("STATE_OFFHOOK : Incoming number " + incomingNumber);
                    visibleFaceChatArea(false);
                    break;
            }
        }

    }


}
