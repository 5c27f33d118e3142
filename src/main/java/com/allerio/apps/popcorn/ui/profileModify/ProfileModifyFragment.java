/*
 * Lets the signed-in user edit their nickname, description, id and profile photo. After the host
 * activity is created, it fetches the user's own record with HompyCommand and binds it into the
 * views. Text callbacks compare each edit with the loaded value and set change flags, which toggle
 * the host's OK button. A photo goes through a list dialog, a permission check and ChocoCropper,
 * using a temp file URI that is kept across recreation. OK validates the input and sends
 * ProfileModifyCommand; when a photo was sent, the record is fetched again to store the new
 * thumbnail on the login user before the activity finishes with RESULT_OK.
 */
package com.allerio.apps.popcorn.ui.profileModify;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.allerio.apps.popcorn.ChocoApplication;
import com.allerio.apps.popcorn.command.base.DefaultResultListener;
import com.allerio.apps.popcorn.command.hompy.HompyCommand;
import com.allerio.apps.popcorn.command.profile.ProfileModifyCommand;
import com.allerio.apps.popcorn.common.ExternalPath;
import com.allerio.apps.popcorn.db.settings.DBTblSettingsApi;
import com.allerio.apps.popcorn.model.common.BaseVo;
import com.allerio.apps.popcorn.model.hompy.HompyItem;
import com.allerio.apps.popcorn.model.hompy.HompyModel;
import com.allerio.apps.popcorn.model.profile.ProfileModel;
import com.allerio.apps.popcorn.ui.base.ChocoFragment;
import com.allerio.apps.popcorn.ui.base.OnPermissionResultListener;
import com.allerio.apps.popcorn.ui.base.PermissionHandleInterface;
import com.allerio.apps.popcorn.utils.ThumbnailUtil;
import com.allerio.apps.popcorn.utils.ToastManager;
import com.allerio.apps.popcorn.utils.permission.DefinePermission;
import com.allerio.apps.popcorn.utils.permission.PermissionUtils;
import com.allerio.apps.popcorn.widget.activity.ChocoCropper;
import com.allerio.apps.popcorn.widget.dialog.CustomDialog;
import com.allerio.apps.popcorn.widget.dialog.CustomListDialog;
import com.allerio.apps.popcorn.widget.layout.ChocoInputLayout;
import com.allerio.apps.popcorn.widget.layout.ChocoInputLayoutCallback;
import com.allerio.apps.popcorn.widget.layout.KenBurnsSupportView;
import com.pelridor.minihompy.R;
import com.weldedex.minihompy9.ui.common.ImageViewKt;

import java.io.File;
import java.io.IOException;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;

import timber.log.Timber;

/**
 * 프로파일 수정 Fragment.
 */
public class ProfileModifyFragment extends ChocoFragment implements View.OnClickListener {
	/**
	 * 프로파일 수정 요청의 서버 결과 코드.
	 */
	public static final int RESULT_ALREAY_NICKNAME = 934;///< Already used nickname
	public final static int RESULT_LIMITED_NICKNAME = 937; ///<Limited nickname
	public final static int RESULT_ALREADY_USED_HOMPYID = 938; ///< 이미 사용된 hompyId 네임 
	
	private String tag = ProfileModifyFragment.class.getSimpleName();

	/**
	 * 프로파일 배경 화면을 애니메이션 처리하기 위한 Wrapper.
	 */
	private KenBurnsSupportView profileWrapper;


	/**
	 * 프로파일 컨테이너.
	 */
	private RelativeLayout thumbnailLayout;

	/**
	 * 프로파일 사진.
	 */
	private ImageView profileImage;

	/**
	 * 별명 입력을 위한 ChocoInputLayout.
	 */
	private ChocoInputLayout nicknameLayout;

	/**
	 * 설명 입력을 위한 ChocoInputLayout.
	 */
	private ChocoInputLayout descriptionLayout;
	
	/**
	 * Editable only when the loaded id is empty or equals "@" plus the user number; only then is
	 * hompyIdWatcher attached.
	 */
	private TextView hompyIdView;
	

	/**
	 * Hidden once loading ends while the activity is alive, whether or not loading succeeded.
	 */
	private View loadingView;
	/**
	 * Shown only by bindHompyItem, so it stays hidden if loading fails.
	 */
	private View contentView;

	/**
	 * Rebuilt on every tap, and dismissed after any item is chosen.
	 */
	private CustomListDialog photoDialog;

	//프로파일 수정에 필요한 변수들
	private HompyItem hompyItem;
	/**
	 * Set after a successful crop. It enables OK on its own and makes setProfileInfo attach the
	 * temp file as fileData.
	 */
	private boolean photoSelected;
	/**
	 * Each change flag is true while the field differs from its loaded baseline; any true flag
	 * enables OK.
	 */
	private boolean nicknameChanged;
	private boolean descriptionChanged;
	private boolean hompyIdChanged;
	/**
	 * Used only for the preview; the upload reads tempUri instead.
	 */
	private String photoPath;
	/**
	 * These baselines come from the server and are set to "" when the server returns null, so the
	 * string comparisons in the callbacks never see null.
	 */
	private String hompyId;
	private String nickname;
	private String description;
	/**
	 * File URI handed to the cropper. It is saved in onSaveInstanceState so the crop result can
	 * still find it after recreation.
	 */
	private Uri tempUri;

	ProfileModel profileModel = new ProfileModel();
	/**
	 * Guards setProfileInfo against a second submit; only onFinish resets it.
	 */
	private boolean profileSaving = false;

	/**
	 * Set in onActivityCreated, so the host must be ProfileModifyFActivity; progress and OK-button
	 * calls go through it.
	 */
	private ProfileModifyFActivity activity;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.profile_modify_fragment_layout, container, false);
        profileWrapper =  (KenBurnsSupportView) rootView.findViewById(R.id.profile_modify_profile_wrapper);
		thumbnailLayout = (RelativeLayout) rootView.findViewById(R.id.profile_modify_thumbnail);
		nicknameLayout = (ChocoInputLayout) rootView.findViewById(R.id.profile_modify_nickname);
		descriptionLayout = (ChocoInputLayout) rootView.findViewById(R.id.profile_modify_description);
		hompyIdView = (TextView)rootView.findViewById(R.id.profile_modify_hompy_id);
		
		loadingView = rootView.findViewById(R.id.loading);
		contentView = rootView.findViewById(R.id.profile_modify_content);
		
		// This button opens the same photo dialog as tapping the image.
		rootView.findViewById(R.id.profile_modify_button).setOnClickListener(this);
		return rootView;
	}


	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// A value already held in memory wins over the saved one.
		if (savedInstanceState != null && tempUri == null) {
			tempUri = savedInstanceState.getParcelable("tempUri");
		}
		activity = (ProfileModifyFActivity)getActivity();
		// profileImage is looked up here rather than in onCreateView, inside the thumbnail
		// container.
		profileImage = (ImageView)thumbnailLayout.findViewById(R.id.profile_image);
		profileImage.setOnClickListener(this);

		nicknameLayout.setTitle(R.string.str_join_email_nickname);
		// text | cap sentences | no suggestions
		nicknameLayout.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
		nicknameLayout.setMaxLength(getResources().getInteger(R.integer.common_nickname_max_length));
		nicknameLayout.setChocoInputLayoutCallback(nicknameCallback);

		descriptionLayout.setTitle(R.string.str_profile_edit_introduce);
		descriptionLayout.setMaxLength(getResources().getInteger(R.integer.profile_description_max_length));
		descriptionLayout.setChocoInputLayoutCallback(descriptionCallback);

		// Asynchronous; views are filled in later by bindHompyItem.
		loadHompyInfo();
		
		profileWrapper.initImageViews(1);
		profileWrapper.setResourceIds();
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Can be null if no photo was ever requested.
		outState.putParcelable("tempUri", tempUri);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.profile_image) {
			getPermissionHelper2();
		} else if (id == R.id.profile_modify_button) {
			getPermissionHelper2();
		}
	}

	private void getPermissionHelper2() {
		String[] photoArray = getResources().getStringArray(R.array.address_group_picture_popup);
		ArrayAdapter<String> photoAdapter = new ArrayAdapter<String>(getActivity(), R.layout.common_dialog_list_item, com.facebook.R.id.text, photoArray);
		AdapterView.OnItemClickListener photoListener = new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int requestType, long id) {
				OnPermissionResultListener pListener = null;
				if(getActivity() instanceof PermissionHandleInterface){
					pListener = ((PermissionHandleInterface)getActivity()).getOnPermissionResultListener();
				}
				switch (requestType) {
				case 0:
					if(PermissionUtils.shouldShowRequestPermission(getActivity(),
							R.string.str_permission_function_photo_upload,
							"android.permission.READ_EXTERNAL_STORAGE",
							12, pListener)){
						startCropper(false);
					}
					 
					break;
				case 1:
					if(PermissionUtils.shouldShowRequestPermission(getActivity(),
							R.string.str_permission_function_photo_upload, 
							DefinePermission.Permission.LIST_CONTENTS_UPLOAD,
							11, pListener)){
						startCropper(true);
					}
					break;
				}
				// Dismissed after any item, whether or not the cropper started.
				photoDialog.dismiss();
			}
		};
		photoDialog = new CustomListDialog(getActivity(), R.layout.common_dialog_list, CustomDialog.Type.NEGATIVE_BUTTON, photoAdapter, photoListener);
		photoDialog.setTitle(getString(R.string.str_profile_edit_photo));
		photoDialog.setVisibleTitleText(true);
		photoDialog.setNegativeText(getString(R.string.str_common_cancel));
		photoDialog.show();
	}
	
	/**
	 * Called through the host's permission listener. Permission is checked again here, so a denial
	 * shows a failure toast instead of starting the cropper. Codes other than 11 and 12 are
	 * ignored.
	 */
	public void permissionResult(int requestType){
	    
	    if(requestType == 11){
	        if(PermissionUtils.checkPermission(getActivity(),DefinePermission.Permission.LIST_CONTENTS_UPLOAD)){
	            startCropper(true);
	        }else{
	            ToastManager.showCardToast(getActivity(), PermissionUtils.getPermissionFailString(getActivity(), DefinePermission.Permission.LIST_CONTENTS_UPLOAD));
	        }
	    }
	    if(requestType == 12){
	        if(PermissionUtils.checkPermission(getActivity(),"android.permission.READ_EXTERNAL_STORAGE")){
	            startCropper(false);
	        }else{
	            ToastManager.showCardToast(getActivity(), PermissionUtils.getPermissionFailString(getActivity(), "android.permission.READ_EXTERNAL_STORAGE"));
	        }
	    }
	}
	
	
	private void startCropper(boolean isCamera){
		if(isCamera){
			// The camera flag is written to settings here and cleared in handleCropResult whatever
			// the crop outcome.
			new DBTblSettingsApi().putBoolean("KEY_IS_CAMERA", true);	
		}
		
		// Each request gets a new temp file; request code 100 is the only one onActivityResult
		// handles.
		tempUri = getTempUri();
		ChocoCropper.startActivityForResult(this, 100, tempUri, isCamera, true);
	}
	

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
			switch (requestCode) {
			case 100:
				handleCropResult(resultCode, data);
				break;
			}
	}
	
	private void handleCropResult(int resultCode, Intent data) {
		// Cleared before the result code is checked, so a cancelled camera crop also resets it.
		new DBTblSettingsApi().putBoolean("KEY_IS_CAMERA", false);
		if(resultCode==Activity.RESULT_OK) {
			photoSelected = true;
			// Enables OK even if no text field changed.
			updateOkButtonState();
			
			// tempUri is restored from the saved state when the fragment is recreated; if it is
			// still null, a fresh empty temp file is used.
			if (tempUri == null)
				tempUri = getTempUri();

			String temp = tempUri.getPath();
			// "/external" 경로는 미디어 스토어 content URI로 변환
			if(temp.startsWith("/external")){
				temp = "content://media" + tempUri.getPath();
			}

			photoPath = temp;
			ImageViewKt.loadScaledView(profileImage,photoPath);
		}
	}
	
	
	/**
	 * 사진을 담을 temp 파일 생성 함수
	 * 유니크한 temp 파일명을 생성하기 위해 currentTimeMillis를 사용 함
	 * @return 생성된 temp 파일의 Uri
	 */
	public static Uri getTempUri() {
		// Names follow "tmp_<millis>.jpg" in the hidden external folder.
		String fileName = "tmp_" + String.valueOf(System.currentTimeMillis()) + ".jpg";
		String sdcard = ExternalPath.getHiddenPathFileName(fileName);
		File temp = new File(sdcard);
		Uri tempUri = Uri.fromFile(temp);
		// The URI is returned even if preparing the file failed, since prepareFile swallows
		// IOException.
		prepareFile(temp);
		return tempUri;
	}

	/**
	 * Creates the parent folders and an empty file only when the file is missing, then makes a
	 * ".nomedia" marker in that folder. IO errors are printed and not rethrown.
	 */
	private static void prepareFile( File file )
	{
	    try
	    {
	        File folder = new File( file.getParent() );

	        if ( !file.exists() )
	        {
	            folder.mkdirs();
	            file.createNewFile();
	        }

	        // 미디어 스캐닝 방지.
	        file = new File( folder.getPath(), ".nomedia" );
	        // createNewFile leaves an existing marker as it is.
	        file.createNewFile();
	    }
	    catch ( IOException e )
	    {
	        e.printStackTrace();
	    }
	}
	
	/**
	 * Requests the user's own record by passing the same user number as both userNo and
	 * targetUserNo. Result code 100 binds the item; a non-null result with another code, or a null
	 * result, shows different failure toasts. Every callback checks the activity is still alive
	 * before touching views.
	 */
	private void loadHompyInfo() {
		DefaultResultListener resultListener = new DefaultResultListener() {
			@Override
			public void onResult(Object result) {
				handleHompyResult((HompyModel) result);
			}
			public void handleHompyResult(HompyModel vo) {
				if(getActivity() != null && !getActivity().isFinishing()) {
					if(vo != null) {
						if(vo.getResultCodeInt() == 100) {
							hompyItem = vo.getResultData();
							bindHompyItem();
						} else {
							ToastManager.showToast(activity, R.string.str_common_loading_fail);
						}
					} else {
						ToastManager.showToast(activity, R.string.str_hompy_profile_load_fail);
					}
					loadingView.setVisibility(View.GONE);
				}
			}
			@Override
			public void onFail() {
				if(getActivity() != null && !getActivity().isFinishing())
					loadingView.setVisibility(View.GONE);
			}
		};
		HompyCommand command = new HompyCommand(resultListener, getActivity().getBaseContext(), HompyModel.class, false);
		String userNo = ChocoApplication.getInstance().getUserNo();
		command.put("userNo", userNo);
		command.put("targetUserNo", userNo);
		command.execute();
	}
	

	/**
	 * The same thumbnail key is loaded twice: the default size for the avatar and the _600 size
	 * for the Ken Burns background.
	 */
	private void bindHompyItem() {
		contentView.setVisibility(View.VISIBLE);
		String thumbnailUrl = ThumbnailUtil.getProfileImgUrl(hompyItem.getThumbnail());
		ImageViewKt.loadNoRound(profileImage, thumbnailUrl, ImageView.ScaleType.CENTER_CROP, Integer.valueOf(R.drawable.p_thumbnail_48));
		String backgroundUrl = ThumbnailUtil.getProfileImgUrl(hompyItem.getThumbnail(), ThumbnailUtil.ProfileImgType._600);
		
		ImageViewKt.loadNoRound(profileWrapper.getFirstImageView(), backgroundUrl, ImageView.ScaleType.CENTER_CROP, Integer.valueOf(R.drawable.p_thumbnail_86));

		nickname = hompyItem.getNickName();
		
		if(nickname == null) {
			nickname = "";
		}

		// Runs after the baseline is set, so the nickname callback compares equal text and leaves
		// the flag false.
		nicknameLayout.setText(nickname);

		description = hompyItem.getDescription();

		if(description == null) {
			description = "";
		}

		// An empty description shows a hint instead of text, so the field stays empty and matches
		// the "" baseline.
		if (StringUtils.isEmpty(description)) {
			descriptionLayout.setHintString(R.string.str_hompy_no_title);
		} else {
			descriptionLayout.setText(description);
		}
		Animation FadeIn = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_in);
		contentView.setAnimation(FadeIn);
		
		hompyId = hompyItem.getHompyId();
		if(hompyId == null)
			hompyId = "";
		// Example: user number 42 gives "@42". An id of "" or "@42" can be edited; any other id
		// stays locked and unwatched, so hompyIdChanged stays false.
		String comareHompyId = "@" + hompyItem.getUserNo();
		if(StringUtils.isEmpty(hompyId) || hompyId.equals(comareHompyId)){
			hompyIdView.setEnabled(true);
			hompyIdView.addTextChangedListener(hompyIdWatcher);
		}
		hompyIdView.setText(hompyId);
	}
	
	/**
	 * Accessors for photoSelected under older names.
	 */
	public boolean ismIsPhoto() {
		return photoSelected;
	}

	public void setmIsPhoto(boolean mIsPhoto) {
		this.photoSelected = mIsPhoto;
	}
	
	
	/**
	 * 이전에 저장된 촬영한 사진의 파일 정보를 가져오기 위한 함수
	 */
	public static File getUploadFile(Uri url) {

		// Same "/external" mapping as handleCropResult. The File is built from the resulting
		// string and is not checked for existence.
		String temp = url.getPath();
		// "/external" 경로는 미디어 스토어 content URI로 변환
		if(temp.startsWith("/external")){
			temp = "content://media" + url.getPath();
		}

		File upload = new File(temp);	//업로드할 파일 

		return upload; 
	}
	
	/**
	 * 프로파일 수정 버튼을 클릭하면 호출.
	 * 사용자의 입력 유효성 검사를 진행한다.
	 */
	public View.OnClickListener profileModifyListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Allows only letters, digits, "_", "." and "@". The nickname length is checked first.
			// The id is validated only when it is editable, non-empty and changed. A leading "@"
			// is rejected even though the pattern allows it. Examples: "my.id" passes, "a b" fails
			// the pattern and "@x1" fails the second check.
			Pattern pattern = Pattern.compile("^[a-zA-Z0-9_.@]*$");
			String tempHompyId = hompyIdView.getText().toString();
			// Example: "ab" (length 2) is rejected; "abc" passes.
			if (nicknameLayout.getText().length() < 3) {
				ToastManager.showCardToast(getActivity(), getString(R.string.str_join_email_error_nickname_min));
			} else if(hompyIdView.isEnabled() && !tempHompyId.isEmpty() && hompyIdChanged){
				if(!pattern.matcher(tempHompyId).matches()){
					ToastManager.showCardToast(getActivity(), getString(R.string.str_profile_edit_hompy_id_validation));
				}else if(tempHompyId.substring(0, 1).equals("@")){
					ToastManager.showCardToast(getActivity(), getString(R.string.str_profile_edit_hompy_id_validation2));
				}else{
					setProfileInfo();
				}
			} else {
				// A locked, empty or unchanged id skips validation and is still sent as it stands.
				setProfileInfo();
			}
		}
	};

	/**
	 * 별명이 변경되는지 감지할 Callback.
	 */
	private ChocoInputLayoutCallback nicknameCallback = new ChocoInputLayoutCallback() {
		private static final long serialVersionUID = 8746220909171236998L;

		@Override
		public void onTextChanged(TextView textView) {
			// A difference counts as a change, except clearing a non-empty nickname. Example: with
			// "Kim" loaded, "" gives false, "Kimm" gives true and "Kim" gives false.
			String inputText = textView.getText().toString();
			if(!inputText.equals(nickname)) {
				if(nickname == null) {
					nickname = "";
				}
				if(!nickname.isEmpty() && inputText.isEmpty())
					nicknameChanged = false;
				else
					nicknameChanged = true;
			} else {
				nicknameChanged = false;
			}
			updateOkButtonState();
		}
	};

	/**
	 * 설명이 변경되는지 감지할 Callback.
	 */
	private ChocoInputLayoutCallback descriptionCallback = new ChocoInputLayoutCallback() {
		private static final long serialVersionUID = 1526975652418600633L;

		@Override
		public void onTextChanged(TextView textView) {
			// Unlike the nickname, any difference counts, including clearing it. An empty field
			// also gets the hint restored.
			String inputText = textView.getText().toString();
			if(inputText == null || inputText.length() == 0) {
				descriptionLayout.setHintString(R.string.str_hompy_no_title);
			}

			if(!inputText.equals(description)) {
				descriptionChanged = true;
			} else {
				descriptionChanged = false;
			}
			updateOkButtonState();
		}
	};
	

	/**
	 * Follows the same rule as the nickname callback: clearing a non-empty id does not count as a
	 * change.
	 */
	private TextWatcher hompyIdWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
		@Override
		public void afterTextChanged(Editable s) {
			String inputText = s.toString();			
			if (!inputText.equals(hompyId)) {
				if (!hompyId.isEmpty() && inputText.isEmpty())
					hompyIdChanged = false;
				else
					hompyIdChanged = true;
			} else {
				hompyIdChanged = false;
			}
			updateOkButtonState();
		}
	};

	/**
	 * 사용자 정보를 변경한다.
	 * 이전 처리가 끝나기 전까지는 다시 처리하지 않기 위해 플래그를 이용한다.
	 */
	protected void setProfileInfo() {
		// 이미 저장 중인 경우 리턴
		if(profileSaving == true) {
			return;
		}
		
		// Set before the request is built, so repeated taps during the request return early until
		// onFinish clears it.
		profileSaving = true;

		DefaultResultListener resultListener = new DefaultResultListener() {
			@Override
			public void onResult(Object result) {
				handleVoResult((BaseVo)result);
			}
			public void handleVoResult(BaseVo vo) {
				try {
					// Results that arrive after the host finishes are ignored. Any exception while
					// handling them is logged and not rethrown.
					if(activity != null && !activity.isFinishing()) {
						if(vo != null) {
							// On success with a photo, the progress stays up and
							// profileImageUpdate finishes the screen later. Without a photo, the
							// screen finishes here.
							if(vo.getResultCodeInt() == 100) {
								if(photoSelected == true) {
									profileImageUpdate();
								} else {
									// 프로그레스바가 활성화되어 있는 경우 비활성화
									activity.hideProgress4Choco();
									finishWithSuccess();
								}
							} else if(vo.getResultCodeInt() == RESULT_ALREAY_NICKNAME) {		//동일한 닉네임 있음, 닉네임 사용할 수 없음
								activity.hideProgress4Choco();
								ToastManager.showCardToast(activity, R.string.str_join_member_alreay_nickname);
							} else if (vo.getResultCodeInt() == RESULT_LIMITED_NICKNAME) {
								activity.hideProgress4Choco();
								ToastManager.showCardToast(activity, R.string.str_join_member_limited_nickname);
							} else if (vo.getResultCodeInt() == RESULT_ALREADY_USED_HOMPYID){
								activity.hideProgress4Choco();
								ToastManager.showCardToast(activity, vo.getResultMessage());
							} else {
								activity.hideProgress4Choco();
								ToastManager.showCardToast(activity, R.string.str_common_post_fail);
							}
						} else {
							activity.hideProgress4Choco();
							ToastManager.showCardToast(activity, R.string.str_profile_edit_result_fail);
						}
					}
				} catch(Exception e) { 
					Timber.e(e);
				}
			}
			@Override
			public void onFail() {
				try {
					// Exceptions are swallowed because the host may already be gone.
					activity.hideProgress4Choco();
				} catch(Exception e) {}
			}
			@Override
			public void onFinish() {
				// Clearing the guard here allows a retry after both success and failure.
				profileSaving = false;
				try { 
					// 프로그레스바가 활성화되어 있는 경우 비활성화
					activity.hideProgress4Choco();
				} catch(Exception e) {}
			}
			@Override
			public void onProgress(long currentSize, long totalSize) {
				// A Handler created with no Looper argument binds to the calling thread's Looper;
				// the progress update is posted through it.
				Handler handler = new Handler();
				final long current = currentSize;
				final long total = totalSize;
				handler.post(new Runnable() {
					@Override
					public void run() {
						activity.setProgress4Choco(current, total);
					}
				});
			}
		};

		// 프로그레스바 표시
		activity.showProgress4Choco();
		ProfileModifyCommand command = new ProfileModifyCommand(resultListener, getActivity(), BaseVo.class, false);
		command.put("inType", "A");
		command.put("nickName", nicknameLayout.getText().toString());
		command.put("description", descriptionLayout.getText().toString());
		// The uploaded file comes from tempUri, not photoPath.
		if(photoSelected) {
			command.put("fileData", getUploadFile(tempUri));
		}
		// The id is sent even when it is locked, so the loaded id goes back unchanged.
		command.put("hompyId", hompyIdView.getText().toString());
		command.execute();
	}
	
	
	/**
	 * nickname, description, hompyId, 사진 중 하나라도 변경된 경우 결과 확인 버튼을 활성화.
	 * 이전 설정과 동일한 경우 결과 확인 버튼을 비활성화.
	 */
	private void updateOkButtonState() {
		// Example: after only a crop, photoSelected alone enables OK; after undoing every text
		// edit with no photo, OK is disabled again.
		if(nicknameChanged || descriptionChanged || hompyIdChanged || photoSelected) {
			activity.setActionBarButton2Enabled(true);
		} else {
			activity.setActionBarButton2Enabled(false);
		}
	}

	/**
	 * 프로파일 수정 완료를 알리고 종료한다.
	 */
	private void finishWithSuccess() {
		ToastManager.showToast(activity, R.string.str_profile_edit_result_ok);
		// The result reaches callers that used startActivityForResult; start() callers ignore it.
		activity.setResult(Activity.RESULT_OK);
		activity.finish();
	}

	/**
	 * Fetches the user's own record again and copies its thumbnail onto the login user. Only a
	 * result with code 100 hides the progress and finishes the screen.
	 */
	protected void profileImageUpdate() {
		DefaultResultListener resultListener = new DefaultResultListener() {
			@Override
			public void onResult(Object result) {
				handleImageResult((HompyModel) result);
			}
			public void handleImageResult(HompyModel vo) {
				if(vo != null && vo.getResultCodeInt() == 100) {
					ChocoApplication.getInstance().getLoginUser().setThumbnail(vo.getResultData().getThumbnail());
					activity.hideProgress4Choco();
					finishWithSuccess();
				}
			}
			@Override
			public void onFail() {
			}
		};
		HompyCommand command = new HompyCommand(resultListener, getActivity(), HompyModel.class, false);
		command.put("userNo", ChocoApplication.getInstance().getUserNo());
		command.put("targetUserNo", ChocoApplication.getInstance().getUserNo());
		command.execute();
	}

	@Override
	public String getScreenName() {
		return "프로필편집";
	}
}
