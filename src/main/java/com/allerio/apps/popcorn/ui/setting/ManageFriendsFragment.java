/*
 * Builds the friend-management settings screen, with a contacts sync button, a
 * phone-authentication entry, a block-list link and a chat-permission toggle. onCreateView only
 * looks up views and wires click handlers, and onActivityCreated then fills in state, so every
 * view field must be set before it runs. Whether the user's phone is certified decides whether
 * sync is enabled or the auth entry is shown, and a successful auth result later switches the
 * screen to the synced state. The chat-permission section stays hidden until the server query
 * answers. The toggle's listener is attached only after the loaded value is applied, so loading
 * never counts as a user change.
 */
package com.allerio.apps.popcorn.ui.setting;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.allerio.apps.popcorn.ChocoApplication;
import com.allerio.apps.popcorn.command.base.DefaultResultListener;
import com.allerio.apps.popcorn.command.setting.ChatPermissionGetCommand;
import com.allerio.apps.popcorn.model.common.BaseVo;
import com.allerio.apps.popcorn.model.setting.ChatPermission;
import com.allerio.apps.popcorn.ui.address.BlockListActivity;
import com.allerio.apps.popcorn.ui.address.SyncActivity;
import com.allerio.apps.popcorn.ui.base.ChocoFragment;
import com.allerio.apps.popcorn.ui.base.OnPermissionResultListener;
import com.allerio.apps.popcorn.ui.base.PermissionHandleInterface;
import com.allerio.apps.popcorn.ui.join.PhoneAuthenticationActivity;
import com.allerio.apps.popcorn.utils.TimeUtils;
import com.allerio.apps.popcorn.utils.ToastManager;
import com.allerio.apps.popcorn.utils.permission.PermissionUtils;
import com.pelridor.minihompy.R;

public class ManageFriendsFragment extends ChocoFragment{

	private Activity activity;
	private TextView lastSyncTimeText;
	private TextView descriptionText;
	private ImageView syncButton;
	private View blockFriendsButton;
	private ToggleButton chatPermissionToggle;
	private View chatPermissionLayout;
	private View chatPermissionSummary;
	private View chatPermissionDivider1;
	private View chatPermissionDivider2;
	private View phoneAuthButton;
	private View phoneAuthDivider;
	/**
	 * Shared listener that recolors the toggle and saves the new value. It is detached whenever
	 * code sets the toggle itself, so programmatic changes are not treated as user edits.
	 */
	CompoundButton.OnCheckedChangeListener checkedChangeListener;

	/**
	 * Request codes that tell the two child activities' results apart in onActivityResult.
	 */
	public static final int REQUEST_SYNC_FRINEDS = 100;
	public static final int REQUEST_PHONE_AUTHENTICATION = 101;

   ChocoApplication application = ChocoApplication.getInstance();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle saveInstanceState) {
		View view = inflater.inflate(R.layout.manage_friends_layout, container, false);
		lastSyncTimeText = (TextView)view.findViewById(R.id.sync_friends_last_time);
		syncButton = (ImageView)view.findViewById(R.id.iv_sync_friends_btn);
		syncButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The host activity may supply a callback for the permission dialog; if it does
				// not implement PermissionHandleInterface, null is passed instead.
				OnPermissionResultListener listener = null;
				if(getActivity() instanceof PermissionHandleInterface){
					listener = ((PermissionHandleInterface) getActivity()).getOnPermissionResultListener();
				}
				// Sync opens here only when shouldShowRequestPermission returns true; the 21
				// passed here is the result type that permissionResult handles.
				if(PermissionUtils.shouldShowRequestPermission(getActivity(), R.string.str_permission_function_contact_add_friend,
						Manifest.permission.READ_CONTACTS, 21, listener))
					SyncActivity.startActivityForResult(ManageFriendsFragment.this, REQUEST_SYNC_FRINEDS, true);
			}
		});

		phoneAuthButton = view.findViewById(R.id.phone_athentication_btn);
		phoneAuthButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				PhoneAuthenticationActivity.startActivityForResult(ManageFriendsFragment.this, REQUEST_PHONE_AUTHENTICATION);
			}
		});

		phoneAuthDivider = view.findViewById(R.id.phone_athentication_divider);

		descriptionText = (TextView) view.findViewById(R.id.manage_friends_description);

		blockFriendsButton = view.findViewById(R.id.block_friends_btn);
		blockFriendsButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				BlockListActivity.start(getActivity());
			}
		});

		chatPermissionToggle = (ToggleButton)view. findViewById(R.id.tb_chat_permission_btn);

		chatPermissionLayout = view.findViewById(R.id.ll_chat_permission);

		chatPermissionSummary = view.findViewById(R.id.tv_chat_permission_summary);

		chatPermissionDivider1 = view.findViewById(R.id.divider_chat_permission_1);

		chatPermissionDivider2 = view.findViewById(R.id.divider_chat_permission_2);

		return view ;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		activity = getChocoActivity();
		setupBlockAndPermission();

		// An uncertified phone disables sync and shows the auth button and its divider, with an
		// auth notice in place of the last sync time.
		if(!ChocoApplication.getInstance().getChocoSettings().getMobileCertifiedYn()){  // 전화번호 인증이 필요한 경우.
			syncButton .setEnabled(false);
			phoneAuthButton.setVisibility(View.VISIBLE);
			phoneAuthDivider.setVisibility(View.VISIBLE);
			lastSyncTimeText.setText(getString(R.string.str_manage_friends_phone_no_athentication));
			// The auth button is a shared row layout, so its label is set on its inner
			// common_detail_info_text view.
			TextView textView = (TextView)phoneAuthButton.findViewById(R.id.common_detail_info_text);
			textView.setText(R.string.str_phone_certification);
			descriptionText.setText(R.string.str_manage_friends_phone_authentication_description);

		} else {
			descriptionText.setText(R.string.str_manage_friends_phone_authentication_description_done);
			updateLastSyncTime();
		}
	}

	/**
	 * Only result type 21, the contacts request from the sync button, is handled. Sync opens
	 * either way, and the last argument tells SyncActivity whether contacts can be read; a denied
	 * permission first shows a toast.
	 */
	public void permissionResult(int resultType){
		if(resultType == 21){
			if(PermissionUtils.checkPermission(getActivity(), Manifest.permission.READ_CONTACTS)){
				SyncActivity.startActivityForResult(this, REQUEST_SYNC_FRINEDS, true);
			} else {
				ToastManager.showCardToast(getActivity(), PermissionUtils.getPermissionFailString(getActivity(), Manifest.permission.READ_CONTACTS));
				SyncActivity.startActivityForResult(this, REQUEST_SYNC_FRINEDS, false);
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Other request codes and results other than RESULT_OK leave the screen unchanged.
		switch (requestCode){
			case REQUEST_SYNC_FRINEDS:
				if(resultCode == Activity.RESULT_OK){
					updateLastSyncTime();
				}
				break;
			case REQUEST_PHONE_AUTHENTICATION:
				if(resultCode == Activity.RESULT_OK){
				//전화번호 인증이 완료 된 후.
					showSyncDoneState();
				}
				break;
		}
	}

	private void setupBlockAndPermission(){
		TextView blockTextView =(TextView)blockFriendsButton.findViewById(R.id.common_detail_info_text);
		blockTextView.setText(R.string.str_manage_friends_block);

		// The section stays hidden until loadChatPermission gets an answer, so an unloaded toggle
		// is never shown.
		setChatPermissionVisible(false);

		// Colors the toggle for its layout default before the server value arrives.
		updateToggleColor(chatPermissionToggle.isChecked());
		checkedChangeListener =	new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				updateToggleColor(isChecked);
				saveChatPermission(isChecked);
			}
		};
		// This must run after checkedChangeListener is assigned, because the load callbacks attach
		// that field to the toggle.
		loadChatPermission();
	}


	private void updateLastSyncTime(){
		// The stored time is a numeric string passed to Long.valueOf, so null or empty means no
		// sync has happened yet.
		String time = application.getAddressDbHandler().getLastSyncTime(ChocoApplication.getInstance().getUserNo());
		if(time == null || time.equals("")){
			lastSyncTimeText.setText(getString(R.string.str_manage_friends_sync_last_time_never));
		} else {
			lastSyncTimeText.setText(getString(R.string.str_manage_friends_sync_last_time, TimeUtils.getElapsedTime(activity, Long.valueOf(time))));
		}
	}

	/**
	 * Same state as the certified branch of onActivityCreated, but with the post-sync description
	 * text.
	 */
	private void showSyncDoneState(){
		syncButton.setEnabled(true);
		phoneAuthButton.setVisibility(View.GONE);
		phoneAuthDivider.setVisibility(View.GONE);
		descriptionText.setText(R.string.str_manage_friends_sync_context);
		updateLastSyncTime();
	}

	private void loadChatPermission(){
		// Detached so that no change made before the server answers can reach saveChatPermission.
		chatPermissionToggle.setOnCheckedChangeListener(null);
		DefaultResultListener listener = new DefaultResultListener() {
			@Override
			public void onResult(Object object) {
				handleChatPermission((ChatPermission)object);
			}
			public void handleChatPermission(ChatPermission object){
				Activity activity = getActivity();
				// The fragment may be detached by the time the answer arrives, in which case
				// nothing is touched.
				if(activity == null || activity.isFinishing())
					return;
				// 채팅 허용 여부 설정창을 노출
				setChatPermissionVisible(true);
				// Only a result code of 100 applies the server value and attaches the listener.
				// Any other code shows the section with the listener still detached.
				if(object.getResultCodeInt().intValue() ==  100){
					// This runs while no listener is attached, so it triggers no save. "Y" means
					// on, and any other value, including null, means off.
					chatPermissionToggle.setChecked("Y".equals(object.getResultData().getChatLiveAgreeYn()));
					updateToggleColor("Y".equals(object.getResultData().getChatLiveAgreeYn()));
					chatPermissionToggle.setOnCheckedChangeListener(checkedChangeListener);
				}
			}
			@Override
			public void onFail() {
				Activity activity = getActivity();
				if(activity == null || activity.isFinishing())
					return;
				// 채팅 허용 여부 설정창을 노출
				setChatPermissionVisible(true);
				// On failure the toggle keeps its current state but becomes editable.
				chatPermissionToggle.setOnCheckedChangeListener(checkedChangeListener);
			}
		};

		new ChatPermissionGetCommand(listener, getActivity(), ChatPermission.class, false).execute();
	}

	private void saveChatPermission(boolean check){
		DefaultResultListener listener = new DefaultResultListener() {
			@Override
			public void onResult(Object object) {
				handleSaveResult((BaseVo)object);
			}
			public void handleSaveResult(BaseVo object){
				Activity activity = getActivity();
				if(activity == null || activity.isFinishing())
					return;
				// Any result code other than 100 flips the toggle back. For example, a user who
				// turned it on and got a different code sees it off again, with the matching
				// color.
				if(object.getResultCodeInt().intValue() != 100){
					chatPermissionToggle.setOnCheckedChangeListener(null); 	// 되돌리는 동안 리스너가 호출되지 않도록 잠시 해제
					chatPermissionToggle.setChecked(!chatPermissionToggle.isChecked());
					updateToggleColor(chatPermissionToggle.isChecked());
					chatPermissionToggle.setOnCheckedChangeListener(checkedChangeListener);
				}
			}
			@Override
			public void onFail() {
				Activity activity = getActivity();
				if(activity == null || activity.isFinishing() )
					return;
				// A failed request reverts the toggle in the same way as a rejected result.
				chatPermissionToggle.setOnCheckedChangeListener(null); 	// 되돌리는 동안 리스너가 호출되지 않도록 잠시 해제
				chatPermissionToggle.setChecked(!chatPermissionToggle.isChecked());
				updateToggleColor(chatPermissionToggle.isChecked());
				chatPermissionToggle.setOnCheckedChangeListener(checkedChangeListener);
			}
		};
	}

	private void updateToggleColor(boolean isChecked){
		if(isChecked){
			chatPermissionToggle.setTextColor(getResources().getColor(R.color.setting_notification_on));
		} else {
			chatPermissionToggle.setTextColor(getResources().getColor(R.color.setting_notification_off));
		}
	}

	/**
	 * The layout, the summary and both dividers always change visibility together.
	 */
	private void setChatPermissionVisible(boolean visible){
		if(visible){
			chatPermissionLayout.setVisibility(View.VISIBLE);
			chatPermissionSummary.setVisibility(View.VISIBLE);
			chatPermissionDivider1.setVisibility(View.VISIBLE);
			chatPermissionDivider2.setVisibility(View.VISIBLE);
		} else {
			chatPermissionLayout.setVisibility(View.GONE);
			chatPermissionSummary.setVisibility(View.GONE);
			chatPermissionDivider1.setVisibility(View.GONE);
			chatPermissionDivider2.setVisibility(View.GONE);
		}
	}

	@Override
	public String getScreenName() {
		return "친구관리";
	}
}
