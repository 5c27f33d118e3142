/*
 * Lets the user edit an item's title, description, tags, scrap flag, folder, share permission and
 * optional SNS posting, and hands the result back to the hosting MoreInfoFActivity. onCreateView
 * wires the views and reads the SNS and register-target extras. onActivityCreated then reads the
 * mode and the AddtionalInfoItem extra and calls bindItem, which fills the views, hides sections
 * by mode and starts paging through the channel list. Each edit sets a per-field change flag, and
 * updateActionBarButton folds these into the enabled state of the activity's second action-bar
 * button. The public saveInfo either returns the result intent at once or, in the edit modes,
 * first sends a modify command and returns only when the server answers with code 100.
 */
package com.allerio.apps.popcorn.ui.registration.photoVideo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.allerio.apps.popcorn.ChocoApplication;
import com.allerio.apps.popcorn.command.base.DefaultResultListener;
import com.allerio.apps.popcorn.command.detail.popup.ModifyAvatarInfoCommand;
import com.allerio.apps.popcorn.command.detail.popup.ModifyMovieInfoCommand;
import com.allerio.apps.popcorn.command.detail.popup.ModifyPhotoMemoInfoCommand;
import com.allerio.apps.popcorn.command.mov.GetChannelListCommand;
import com.allerio.apps.popcorn.model.common.BaseVo;
import com.allerio.apps.popcorn.model.mov.ChannelListItem;
import com.allerio.apps.popcorn.model.mov.ChannelListModel;
import com.allerio.apps.popcorn.model.registration.AddtionalInfoItem;
import com.allerio.apps.popcorn.ui.base.ChocoFragment;
import com.allerio.apps.popcorn.ui.registration.TagFlowLayout;
import com.allerio.apps.popcorn.ui.registration.TagInputActivity;
import com.allerio.apps.popcorn.ui.video10.VideoNew10AvatarRegisterActivity;
import com.allerio.apps.popcorn.utils.ImageUtil;
import com.allerio.apps.popcorn.utils.ThumbnailUtil;
import com.allerio.apps.popcorn.utils.ToastManager;
import com.allerio.apps.popcorn.utils.imagedisplay.BitmapInfo;
import com.allerio.apps.popcorn.widget.dialog.CustomDialog;
import com.allerio.apps.popcorn.widget.dialog.CustomListDialog;
import com.allerio.apps.popcorn.widget.layout.ChocoInputLayout;
import com.allerio.apps.popcorn.widget.layout.ChocoInputLayoutCallback;
import com.allerio.apps.popcorn.widget.layout.ChocoSNSPostingLayout;
import com.pelridor.minihompy.R;
import com.weldedex.minihompy9.common.image.LoadedImage;
import com.weldedex.minihompy9.ui.common.ImageResultListener;
import com.weldedex.minihompy9.ui.common.ImageViewKt;

import java.util.ArrayList;

import org.apache.commons.lang.StringUtils;
import org.jetbrains.annotations.NotNull;

import timber.log.Timber;

/**
 * 부가 정보 프래그먼트를 처리하는 클래스
 */
public class MoreInfoFragment extends ChocoFragment implements View.OnClickListener, View.OnTouchListener {

	/**
	 * Values for the AddtionalInfoItemMode intent extra; bindItem uses them to hide sections and
	 * saveInfo to choose between returning directly and sending a modify command. MODE_DEFAULT is
	 * the fallback when the extra is absent.
	 */
	public final static int MODE_DEFAULT = 100;
	public final static int MODE_NO_TITLE = 101;
	public final static int MODE_EDIT_DEFAULT = 102; // 꾸미기 - 동영상
	public final static int MODE_EDIT_AVATAR = 103; // 아바타
	public final static int MODE_EDIT_PHOTO_MEMO = 104; // 포토/ 메모

	private CustomListDialog folderDialog;
	private MoreInfoFActivity activity;

	/**
	 * Filled page by page by loadChannelList and never cleared, so a second load would append
	 * duplicates; folderNames is built from it in the same order once the last page arrives, so a
	 * dialog position indexes both.
	 */
	private ArrayList<ChannelListItem> channelList;
	private String[] folderNames;

	private String contentNo;
	private String contentTypeCode;

	private String enterCode;

	private String replyPermission;
	private String ilChonAuth;

	private int mode;

	private boolean useSnsPost;
	private int registerTo;

	/**
	 * Replaced by bindItem with the item's folder id; the value "0" is later swapped for the first
	 * channel's id once the channel list has loaded.
	 */
	private String folderId = "-1";
	private String folderName;
	private boolean scrap;
	private String tag = null;
	private String description = null;
	private String title = null;
	private boolean facebookPosting = false;

	private boolean initialized = false;
	/**
	 * Page number of the next channel-list request; loadChannelList advances it after each page
	 * until the reported total page count is reached.
	 */
	private int pageNo = 1;

	private InputMethodManager inputMethodManager = null;

	// text view
	private TextView descriptionTitleView;
	private EditText descriptionEdit;
	private ImageView thumbnailView;
	private ChocoInputLayout titleInputLayout;
	private TagFlowLayout tagFlowLayout;
	private TextView folderNameView;
	private TextView ilchonTextView;

	// sections
	private View scrapView;
	private View scrapSectionHeader;

	private View scrapIconView;
	private View shareIconView;
	private View ilchonLayout;
	private View folderLayout;

	private View folderTitleView;
	private View titleLabelView;
	private View titleDividerView;
	private View tagTitleView;
	private View tagDividerView;
	private View folderDivider0View;
	private View folderDividerView;
	private View liveInfoPostingView = null;
	private View snsPostingDividerView = null;

	private ChocoSNSPostingLayout snsPostingLayout = null;

	/**
	 * tag 값이 변경 되었는지 확인용 변수.
	 */
	private boolean tagChanged;
	/**
	 * Each flag compares the current value with the value bound from the item;
	 * updateActionBarButton enables saving when any of them is set.
	 */
	private boolean scrapChanged;
	private boolean folderChanged;
	private boolean snsPostingChanged;
	private boolean descriptionChanged;
	private boolean titleChanged;
	/**
	 * Baselines captured once in bindItem; toggling scrap or picking a folder is compared against
	 * these, so switching back to the original value clears the change flag.
	 */
	private boolean initialScrap;
	private String initialFolderId;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Only wires views here; content is bound later in onActivityCreated, which relies on
		// useSnsPost and snsPostingLayout having been set by this method.
		View view = inflater.inflate(R.layout.more_info_layout, container, false);

		scrapSectionHeader = view.findViewById(R.id.more_info_scrap_section_header);

		scrapView = view.findViewById(R.id.more_info_scrap);
		scrapView.findViewById(R.id.common_detail_info_layout).setOnClickListener(this);

		folderLayout = view.findViewById(R.id.more_info_folder_layout);
		folderLayout.setOnClickListener(this);

		folderTitleView = view.findViewById(R.id.more_info_folder_title);

		ilchonLayout = view.findViewById(R.id.more_info_ilchon_layout);
		ilchonLayout.setOnClickListener(this);
		folderDivider0View = (View) view.findViewById(R.id.more_info_folder_divider_0);
		folderDividerView = (View) view.findViewById(R.id.more_info_folder_divider);

		descriptionTitleView = (TextView) view.findViewById(R.id.description_title);
		descriptionEdit = (EditText) view.findViewById(R.id.et_more_info_desc);
		descriptionEdit.setOnTouchListener(this);
		// Compares the text with the bound description rather than the previous text, so editing
		// and then restoring the original turns the flag back off; a null description equals empty
		// text.
		descriptionEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if ((description == null && s.length() == 0) || (description != null && description.equals(s.toString()))) {
					descriptionChanged = false;
				} else {
					descriptionChanged = true;
				}
				updateActionBarButton();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		thumbnailView = (ImageView)view.findViewById(R.id.thumbnail);

		titleInputLayout = (ChocoInputLayout) view.findViewById(R.id.more_info_title);
		titleInputLayout.setChocoInputLayoutCallback(new ChocoInputLayoutCallback() {
			private static final long serialVersionUID = 1870416318790151571L;

			@Override
			public void onTextChanged(TextView textView) {
				checkTitleChanged(textView.getText().toString());
			}
		});
		titleLabelView = view.findViewById(R.id.more_info_title_title);
		titleDividerView = view.findViewById(R.id.more_info_title_divider);

		tagTitleView = view.findViewById(R.id.more_info_tag_title);
		tagDividerView = view.findViewById(R.id.more_info_tag_divider);
		tagFlowLayout = (TagFlowLayout) view.findViewById(R.id.more_info_tag_flow_layout);
		tagFlowLayout.setMode(100);
		// The tag header always opens the tag editor with the current tags, and its result comes
		// back in onActivityResult under request code 100.
		tagTitleView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TagInputActivity.startActivityForResult(MoreInfoFragment.this, 100, tagFlowLayout.getTagList(), enterCode);
			}
		});

		tagFlowLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the tag area opens the editor only while no tag exists, so taps on an
				// area that already holds tags do not start it.
				if(1 > tagFlowLayout.getTagList().size()){
					TagInputActivity.startActivityForResult(MoreInfoFragment.this, 100, tagFlowLayout.getTagList(), enterCode);
				}
			}
		});
		tagFlowLayout.setTagLayoutCallback(new TagFlowLayout.TagLayoutCallback() {
			@Override
			public void onRemoveTag() {
				checkTagChanged();
			}
		});
		TextView scrapTextView = (TextView) scrapView.findViewById(R.id.common_detail_info_text);
		scrapTextView.setText(R.string.str_more_info_embed_false);
		scrapIconView = (ImageView) scrapView.findViewById(R.id.common_detail_info_image);
		shareIconView = (ImageView) scrapView.findViewById(R.id.share_set_img);

		folderNameView = (TextView) folderLayout.findViewById(R.id.common_detail_info_text);
		ilchonTextView = (TextView) ilchonLayout.findViewById(R.id.common_detail_info_text);

		// These extras are read here rather than in onActivityCreated because the SNS layout must
		// be created while the views are being inflated.
		useSnsPost = this.getActivity().getIntent().getBooleanExtra("USE_SNS_POST", false);
		registerTo = this.getActivity().getIntent().getIntExtra("REGI_TO", 0);
		// Avatar registration has no folder or description, so both rows and their dividers are
		// hidden regardless of the later mode switch.
		if (registerTo == VideoNew10AvatarRegisterActivity.REGI_TO_AVATAR) {
			folderDivider0View.setVisibility(View.GONE);
			folderDividerView.setVisibility(View.GONE);

			folderTitleView.setVisibility(View.GONE);
			folderLayout.setVisibility(View.GONE);

			descriptionTitleView.setVisibility(View.GONE);
			descriptionEdit.setVisibility(View.GONE);
		}

		snsPostingDividerView = view.findViewById(R.id.sns_info_posting_divider);
		liveInfoPostingView = view.findViewById(R.id.live_info_posting);
		// snsPostingLayout stays null unless this flag is set, which is why every lifecycle
		// forward below checks both.
		if (useSnsPost) {
			liveInfoPostingView.setVisibility(View.VISIBLE);
			snsPostingLayout = (ChocoSNSPostingLayout) view.findViewById(R.id.live_info_posting_layout);
			snsPostingLayout.onCreate(getActivity(),savedInstanceState);
			snsPostingLayout.updateFacebookPostingLayout();
		}

		inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

		return view;
	}

	/**
	 * Does nothing when no view has focus; otherwise it closes the soft keyboard for that view's
	 * window and drops its focus.
	 */
	private void hideKeyboard() {
		View currentFocusView = this.getActivity().getCurrentFocus();
		if (currentFocusView != null) {
			inputMethodManager.hideSoftInputFromWindow(currentFocusView.getWindowToken(), 0);
			currentFocusView.clearFocus();
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// The host must be a MoreInfoFActivity; its intent supplies the mode, content number,
		// content type and the item to edit.
		activity = (MoreInfoFActivity) getChocoActivity();
		Intent data = activity.getIntent();

		mode = data.getIntExtra("AddtionalInfoMode", MODE_DEFAULT);
		contentNo = data.getStringExtra("contentNo");
		contentTypeCode = data.getStringExtra("contentTypeCode");

		AddtionalInfoItem item = (AddtionalInfoItem) data.getSerializableExtra("AddtionalInfoItem");

		// An explicit contentTypeCode extra wins; the item's own type is used only when the extra
		// is missing.
		if (item != null && contentTypeCode == null) {
			contentTypeCode = item.contentTypeCode;
		}

		int maxdescriptionlength = 0;
		// Photos and memos get their own description limit, every other type the other one; a
		// limit of 0 leaves the field without a length filter.
		if ("PHOT".equals(contentTypeCode) || "MEMO".equals(contentTypeCode)) {
			maxdescriptionlength = getActivity().getResources().getInteger(R.integer.addtional_info_photo_description_max_length);
		} else {
			maxdescriptionlength = getActivity().getResources().getInteger(R.integer.addtional_info_other_description_max_length);
		}

		if (maxdescriptionlength != 0) {
			InputFilter[] FilterArray = new InputFilter[1];
			FilterArray[0] = new InputFilter.LengthFilter(maxdescriptionlength);
			// setFilters replaces any filters already on the field, so the length filter becomes
			// the only one.
			descriptionEdit.setFilters(FilterArray);
		}

		// Must run after onCreateView, since it writes into the views found there and reads
		// useSnsPost.
		bindItem(item);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The SNS posting layout follows the fragment's lifecycle, so each callback is forwarded
		// when that layout exists.
		if (useSnsPost && snsPostingLayout != null) {
			snsPostingLayout.onResume();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (useSnsPost && snsPostingLayout != null) {
			snsPostingLayout.onPause();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (useSnsPost && snsPostingLayout != null) {
			snsPostingLayout.onDestroy();
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (useSnsPost && snsPostingLayout != null) {
			snsPostingLayout.onSaveInstanceState(outState);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.more_info_folder_layout:
			onFolderClick();
			break;
		case R.id.more_info_ilchon_layout:
			// Dialog order is public, ilchon, private; the choice is stored as the code that
			// updateiLchoneStatusInternal reads back.
			CharSequence[] sequences = { getString(R.string.str_live_share_public), getString(R.string.str_live_share_ilchon),
					getString(R.string.str_live_share_private) };
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setTitle(getString(R.string.str_video_upload_label_auth)).setItems(sequences, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Index 0 stores 4, index 1 stores 1 and index 2 stores 0; any code other than
					// 0 or 1 is shown as public.
					if (which == 0) {
						setIlChonAuth(4);
					} else if (which == 1) {
						setIlChonAuth(1);
					} else if (which == 2) {
						setIlChonAuth(0);
					}
				}
			});
			builder.create().show();
			break;
		case R.id.common_detail_info_layout:
			toggleScrap();
			break;
		}
	}

	private void setIlChonAuth(int ilChonAuth) {
		// Stored as a decimal string, for example 4 becomes "4", so it compares with the string
		// codes bound from the item.
		this.ilChonAuth = String.format("%d", ilChonAuth);
		updateIlchonText();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// While the description box is touched, the parent is asked not to steal the gesture so
		// the box can scroll its own text; lifting the finger gives scrolling back to the parent.
		if (v.getId() == R.id.et_more_info_desc) {
			v.getParent().requestDisallowInterceptTouchEvent(true);
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_UP:
				v.getParent().requestDisallowInterceptTouchEvent(false);
				break;
			}
		}

		// Returning false lets the EditText still handle the touch itself for cursor placement and
		// focus.
		return false;
	}

	private void toggleScrap() {
		// Flips the flag, refreshes the icons and then re-evaluates scrapChanged against the bound
		// value.
		scrap = !scrap;
		updateScrapState();

		checkScrapChanged();
	}

	private void onFolderClick() {
		// Both are set only after the last channel page has loaded with at least one channel, so
		// clicks before then are ignored.
		if (channelList == null || folderNames == null) {
			return;
		}

		showChannelDialog();
	}

	private void bindItem(AddtionalInfoItem item) {
		// The item must not be null here; its scrap flag and folder id become both the current and
		// the baseline values.
		this.scrap = item.isScrap;
		this.initialScrap = item.isScrap;
		this.folderId = item.folderId;
		this.initialFolderId = item.folderId;
		this.tag = item.tag;
		this.description = item.description;
		this.title = item.title;
		this.ilChonAuth = item.ilChonAuth;
		if (useSnsPost && snsPostingLayout != null) {
			this.facebookPosting = snsPostingLayout.isFacebookPosting();
		}

		// Edit modes for avatar and photo/memo hide the folder row; photo/memo additionally hides
		// title, scrap, SNS and tag sections and shows a thumbnail instead.
		switch (mode) {
		case MODE_DEFAULT:
		case MODE_EDIT_DEFAULT:
			titleLabelView.setVisibility(View.VISIBLE);
			titleInputLayout.setVisibility(View.VISIBLE);
			titleDividerView.setVisibility(View.VISIBLE);
			break;
		case MODE_NO_TITLE:
			titleLabelView.setVisibility(View.GONE);
			titleInputLayout.setVisibility(View.GONE);
			titleDividerView.setVisibility(View.GONE);
			break;
		case MODE_EDIT_AVATAR:
			folderTitleView.setVisibility(View.GONE);
			folderLayout.setVisibility(View.GONE);
			folderDividerView.setVisibility(View.GONE);
			break;
		case MODE_EDIT_PHOTO_MEMO:
			folderTitleView.setVisibility(View.GONE);
			folderLayout.setVisibility(View.GONE);
			folderDividerView.setVisibility(View.GONE);
			titleInputLayout.setVisibility(View.GONE);
			titleLabelView.setVisibility(View.GONE);
			titleDividerView.setVisibility(View.GONE);
			scrapSectionHeader.setVisibility(View.GONE);
			scrapView.setVisibility(View.GONE);
			liveInfoPostingView.setVisibility(View.GONE);
			snsPostingDividerView.setVisibility(View.GONE);
			tagTitleView.setVisibility(View.GONE);
			tagFlowLayout.setVisibility(View.GONE);
			tagDividerView.setVisibility(View.GONE);

			// 썸네일은 640 크기의 스토리 이미지를 사용
			if (!StringUtils.isEmpty(item.thumbnailUrl)) {
				// The image URL is built from the item's content user number and the intent's
				// contentNo; thumbnailUrl only decides whether a thumbnail is shown at all.
				String mobileUrl = ThumbnailUtil.getStoryImgUrl(item.contentUserNo, contentNo, ThumbnailUtil.StoryImgType._640);
				thumbnailView.setVisibility(View.VISIBLE);
				ImageViewKt.loadScaledView(thumbnailView, mobileUrl, thumbnailListener);
			}
			break;
		}

		// Views are filled after the mode switch so hidden sections still hold the bound values
		// that buildResultIntent and the modify commands read.
		titleInputLayout.setText(title);
		titleInputLayout.setTitleVisible(View.GONE);
		updateScrapState();
		tagFlowLayout.setMergedTag(tag);
		// A null description is shown as empty text, which the watcher above counts as unchanged.
		descriptionEdit.setText(description == null ? "" : description);
		// Puts the cursor after the last character of the bound description.
		descriptionEdit.setSelection(descriptionEdit.getText().length());

		// Starts paging from the current pageNo; the callbacks fill the folder row and the folder
		// dialog's entries.
		loadChannelList();
		updateIlchonText();
	}

	private void updateIlchonText() {
		ilchonTextView.setText(updateiLchoneStatusInternal(this.getActivity(), ilChonAuth));
	}

	/**
	 * Maps a share code to display text: "0" is private, "1" is ilchon, any other non-empty code
	 * such as "4" is public, and null or empty falls back to ilchon.
	 */
	public static String updateiLchoneStatusInternal(Context context, String ilChonAuth) {
		String status = "";
		if (StringUtils.isNotEmpty(ilChonAuth)) {
			if ("0".equals(ilChonAuth)) {
				status = context.getString(R.string.str_live_share_private);
			} else if ("1".equals(ilChonAuth)) {
				status = context.getString(R.string.str_live_share_ilchon);
			} else {
				status = context.getString(R.string.str_live_share_public);
			}
		} else {
			/* 디폴트값은 일촌 공개 */
			status = context.getString(R.string.str_live_share_ilchon);
		}
		return status;
	}

	private void updateScrapState() {
		// Both icons are selected when scrap is false, so the selected state marks the disallowed
		// case.
		shareIconView.setSelected(!scrap);
		scrapIconView.setSelected(!scrap);
	}

	/**
	 * MODE_DEFAULT and MODE_NO_TITLE only return the collected values; the three edit modes send a
	 * modify request first and return only after a successful reply.
	 */
	public void saveInfo() {
		switch (mode) {
		case MODE_DEFAULT:
		case MODE_NO_TITLE:
			hideKeyboard();

			activity.setResult(Activity.RESULT_OK, buildResultIntent());
			activity.finish();
			break;
		case MODE_EDIT_DEFAULT: {
			// The loading overlay is removed by the listener on success, on an error code and on
			// failure, unless the activity is already finishing.
			activity.createLoadingLayout();
			DefaultResultListener resultListener = new DefaultResultListener() {
				@Override
				public void onResult(Object ob) {
					BaseVo model = (BaseVo) ob;
					handleResult(model);
				}

				void handleResult(BaseVo model) {
					if (model != null) {
						if (activity != null && !activity.isFinishing()) {
							activity.hideLoadingLayout();
						} else {
							return;
						}
						// 100 is the success code; on any other code the screen stays open and a
						// generic failure toast is shown when the server sent a message.
						if (model.getResultCodeInt() == 100) {
							activity.setResult(Activity.RESULT_OK, buildResultIntent());
							activity.finish();
						} else {
							if (!model.getResultMessage().equalsIgnoreCase("")) {
								ToastManager.showCardToast(activity, getString(R.string.str_common_loading_fail));
							}
							return;
						}
					}
				}

				@Override
				public void onFail() {
					// A transport failure only removes the overlay, leaving the user on the screen
					// with their edits.
					if (activity != null && !activity.isFinishing()) {
						activity.hideLoadingLayout();
					} else {
						return;
					}
				}
			};

			// Sends the selected folder id, description, title, merged tags and the scrap flag as
			// copyyn Y or N.
			ModifyMovieInfoCommand cmd = new ModifyMovieInfoCommand(resultListener, activity, BaseVo.class, false);
			cmd.add("userno", ChocoApplication.getInstance().getUserNo());
			cmd.add("movieseq", contentNo);
			cmd.add("widgetseq", folderId);
			cmd.add("description", descriptionEdit.getText().toString());
			if (scrap) {
				cmd.add("copyyn", String.valueOf("Y"));
			} else {
				cmd.add("copyyn", String.valueOf("N"));
			}

			cmd.add("title", titleInputLayout.getText());
			cmd.add("tag", tagFlowLayout.getMergedTag());
			cmd.execute();
			break;
		}
		case MODE_EDIT_AVATAR: {
			activity.createLoadingLayout();
			DefaultResultListener resultListener = new DefaultResultListener() {
				@Override
				public void onResult(Object ob) {
					BaseVo model = (BaseVo) ob;
					handleResult(model);
				}

				void handleResult(BaseVo model) {
					if (model != null) {
						if (activity != null && !activity.isFinishing()) {
							activity.hideLoadingLayout();
						} else {
							return;
						}
						if (model.getResultCodeInt() == 100) {
							activity.setResult(Activity.RESULT_OK, buildResultIntent());
							activity.finish();
						} else {
							if (!model.getResultMessage().equalsIgnoreCase("")) {
								ToastManager.showCardToast(activity, getString(R.string.str_common_loading_fail));
							}
							return;
						}
					}
				}

				@Override
				public void onFail() {
					if (activity != null && !activity.isFinishing()) {
						activity.hideLoadingLayout();
					} else {
						return;
					}
				}
			};

			// Avatars send no folder; the avatar number comes from contentNo.
			ModifyAvatarInfoCommand cmd = new ModifyAvatarInfoCommand(resultListener, activity, BaseVo.class, false);
			cmd.add("title", titleInputLayout.getText());
			cmd.add("avtno", contentNo);
			if (scrap) {
				cmd.add("copyyn", String.valueOf("Y"));
			} else {
				cmd.add("copyyn", String.valueOf("N"));
			}

			cmd.add("description", descriptionEdit.getText().toString());
			cmd.add("tag", tagFlowLayout.getMergedTag());
			cmd.execute();
			break;
		}
		case MODE_EDIT_PHOTO_MEMO: {
			activity.createLoadingLayout();
			DefaultResultListener resultListener = new DefaultResultListener() {
				@Override
				public void onResult(Object ob) {
					BaseVo model = (BaseVo) ob;
					handleResult(model);
				}

				void handleResult(BaseVo model) {
					if (model != null) {
						if (activity != null && !activity.isFinishing()) {
							activity.hideLoadingLayout();
						} else {
							return;
						}
						if (model.getResultCodeInt() == 100) {
							activity.setResult(Activity.RESULT_OK, buildResultIntent());
							activity.finish();
						} else {
							if (!model.getResultMessage().equalsIgnoreCase("")) {
								ToastManager.showCardToast(activity, getString(R.string.str_common_loading_fail));
							}
							return;
						}
					}
				}

				@Override
				public void onFail() {
					if (activity != null && !activity.isFinishing()) {
						activity.hideLoadingLayout();
					} else {
						return;
					}
				}
			};

			// Photo and memo edits send only the description, as post, together with the content
			// number and type.
			ModifyPhotoMemoInfoCommand cmd = new ModifyPhotoMemoInfoCommand(resultListener, activity, BaseVo.class, false);
			cmd.add("contentNo", contentNo);
			cmd.add("contentTypeCode", contentTypeCode);
			cmd.add("post", descriptionEdit.getText().toString());
			cmd.execute();
			break;
		}
		}
	}

	/**
	 * Packs the current state into a new item along with the mode; it also writes the merged tags
	 * and description back into the fields, so they become the new comparison baseline.
	 */
	private Intent buildResultIntent() {
		AddtionalInfoItem item = new AddtionalInfoItem();

		item.isScrap = this.scrap;
		item.folderId = this.folderId;
		item.folderName = this.folderName;
		this.tag = tagFlowLayout.getMergedTag();
		item.tag = this.tag;
		this.description = descriptionEdit.getText().toString();
		item.description = this.description;
		// SNS login, posting choice and email are included only when the posting layout exists;
		// otherwise they keep the item's defaults.
		if (useSnsPost&& snsPostingLayout != null) {
			item.snsLogin = snsPostingLayout.isLoginSuccess();
			item.snsPostChecked = snsPostingLayout.isFacebookPosting();
			item.postEmail = snsPostingLayout.getEmail();
		}

		// The title is read back from the input when one was loaded or some text was typed.
		if (title != null || !titleInputLayout.getText().isEmpty()) {
			this.title = titleInputLayout.getText();
			item.title = this.title;
		}
		item.ilChonAuth = this.ilChonAuth;
		item.replyPermission =  this.replyPermission;

		Intent intent = new Intent();
		intent.putExtra("AddtionalInfoItem", item);
		intent.putExtra("AddtionalInfoMode", this.mode);

		return intent;
	}

	/**
	 * Requests one page; on success the callback appends it and calls this method again with
	 * pageNo advanced until the last page, then sets up the folder row and names.
	 */
	private void loadChannelList() {
		if (channelList == null) {
			channelList = new ArrayList<ChannelListItem>();
		}

		DefaultResultListener resultListener = new DefaultResultListener() {
			@Override
			public void onResult(Object ob) {
				ChannelListModel model = (ChannelListModel) ob;
				handleChannelList(model);
			}

			void handleChannelList(ChannelListModel model) {
				// Stops when the fragment has no activity or it is finishing, since the views and
				// toast below need one.
				if (getActivity() == null || getActivity().isFinishing()) {
					return;
				}
				if (model.getResultCodeInt() == 100) {
					ArrayList<ChannelListItem> tmpChannelList = model.getResultData().getChannelList();
					if (tmpChannelList.size() > 0) {
						channelList.addAll(tmpChannelList);
					}
					// With three total pages, pages 1 and 2 each trigger another request, and page
					// 3 fails the comparison and ends paging.
					if (pageNo < Integer.valueOf(model.getResultData().getPageInfo().getTotalPages())) {
						pageNo += 1;
						loadChannelList();
					} else {
						int channelCount = channelList.size();
						if (channelCount > 0) {
							// The first channel is shown as the default folder before the loop
							// looks for the bound folder id.
							folderName = channelList.get(0).getChannelName();
							folderNameView.setText(folderName);
							String channelNo = channelList.get(0).getChannelNo();

							// A folder id of "0" is replaced by the first channel's number, or by
							// its sequence when it has no number.
							if("0".equals(folderId)){
								if (channelNo == null) {
									folderId = channelList.get(0).getChannelSeq();
								} else {
									folderId = channelNo;
								}
							}

							folderNames = new String[channelCount];
							for (int i = 0; i < channelCount; i++) {
								folderNames[i] = channelList.get(i).getChannelName();

								// Only channelSeq is compared, so a folderId taken from a channel
								// number is matched only if it equals some channel's sequence.
								if (channelList.get(i).getChannelSeq().equals(folderId + "")) {
									folderName = channelList.get(i).getChannelName();
									folderNameView.setText(channelList.get(i).getChannelName());
								}
							}
						}
					}
				} else {
					// A non-success code shows the server's message when it is non-empty and stops
					// paging.
					if (!model.getResultMessage().equalsIgnoreCase("")) {
						ToastManager.showToast(activity, model.getResultMessage());
					}
					return;
				}
			}

			@Override
			public void onFail() {
			}
		};

		GetChannelListCommand cmd = new GetChannelListCommand(resultListener, activity, ChannelListModel.class, false, pageNo, 50,
				10);
		cmd.execute();
	}

	/**
	 * Builds a fresh dialog on each call from folderNames; a pick updates folderId, the shown name
	 * and the folder change flag.
	 */
	private void showChannelDialog() {
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity, R.layout.common_dialog_list_item, com.facebook.R.id.text, folderNames);
		AdapterView.OnItemClickListener clickListener = new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Position indexes channelList directly because folderNames was built from it in
				// the same order.
				String channelNo = channelList.get(position).getChannelNo();
				if (channelNo == null) {
					folderId = channelList.get(position).getChannelSeq();
				} else {
					folderId = channelNo;
				}

				folderName = channelList.get(position).getChannelName();
				folderNameView.setText(folderName);

				ImageView radioBtn = (ImageView) view.findViewById(R.id.radio_check);
				// Marks the tapped row's radio icon as checked before the dialog closes.
				radioBtn.setBackgroundResource(R.drawable.ico_radio_on);

				folderDialog.dismiss();

				checkFolderChanged();
			}
		};

		folderDialog = new CustomListDialog(activity, R.layout.common_dialog_list, CustomDialog.Type.NEGATIVE_BUTTON, adapter, clickListener);
		folderDialog.setVisibleTitleText(true);
		folderDialog.setTitle(getString(R.string.str_common_dialog_list_title_check_folder));
		folderDialog.setNegativeText(getString(R.string.str_common_cancel));
		folderDialog.show();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Request code 100 is the tag editor; a successful result replaces the tag list and
		// re-checks tagChanged.
		switch(requestCode) {
			case 100: {
				if(Activity.RESULT_OK == resultCode && intent != null) {
					ArrayList<String> tagList = intent.getStringArrayListExtra("TAG_LIST");
					tagFlowLayout.setTagList(tagList);
					checkTagChanged();
				}
				break;
			}
		}

		// Every result, whatever its request code, is also passed to the SNS posting layout.
		if(useSnsPost && snsPostingLayout != null) {
			snsPostingLayout.onActivityResult(requestCode,resultCode,intent);
		}
	}

	public void setEnter(String enter) {
		this.enterCode = enter;
	}

	/**
	 * A null bound title counts as unchanged only for null text, so with no bound title any text,
	 * even empty, marks the title as changed.
	 */
	private void checkTitleChanged(String newTitle) {
		if (title == null && newTitle == null) {
			titleChanged = false;
		} else {
			if (title == null || !title.equals(newTitle)) {
				titleChanged = true;
			} else {
				titleChanged = false;
			}
		}

		updateActionBarButton();
	}

	private void checkTagChanged() {
		// Tags are compared in their merged string form, so changes in tag order or content both
		// count.
		String newTag = tagFlowLayout.getMergedTag();
		if (tag == null && newTag == null) {
			tagChanged = false;
		} else {
			if (tag == null || !tag.equals(newTag)) {
				tagChanged = true;
			} else {
				tagChanged = false;
			}
		}

		updateActionBarButton();
	}

	private void checkScrapChanged() {
		if (initialScrap == scrap) {
			scrapChanged = false;
		} else {
			scrapChanged = true;
		}

		updateActionBarButton();
	}

	private void checkFolderChanged() {
		// StringUtils.equals treats two nulls as equal, so an item bound without a folder stays
		// unchanged until a folder is picked.
		if (StringUtils.equals(initialFolderId, folderId)) {
			folderChanged = false;
		} else {
			folderChanged = true;
		}

		updateActionBarButton();
	}

	private void updateActionBarButton() {
		// With SNS posting the button is always enabled; otherwise it is enabled only while some
		// field differs from its bound value.
		if ( useSnsPost ) { // 신규는 변경 체크 기능 안함.
			activity.setActionBarButton2Enabled(true);
		} else {
			if (titleChanged || folderChanged || descriptionChanged || scrapChanged || tagChanged || snsPostingChanged) {
				activity.setActionBarButton2Enabled(true);
			} else {
				activity.setActionBarButton2Enabled(false);
			}
		}
	}

	/**
	 * Loads the photo/memo thumbnail, then fixes its width once layout has run; a failed load
	 * hides the view.
	 */
	ImageResultListener thumbnailListener = new ImageResultListener() {
		@Override
		public void onLoaded(@NotNull ImageView imageView, @NotNull Object uri, @NotNull LoadedImage loadedImage) {
			// Captures the loaded image's size so it can be rescaled once the view has been laid
			// out.
			final BitmapInfo bitmapInfo = new BitmapInfo(uri.toString(), loadedImage.getWidth(), loadedImage.getHeight());
			final ViewTreeObserver observer = thumbnailView.getViewTreeObserver();
			// A dead observer cannot take listeners, so in that case the width is simply left as
			// it is.
			if (observer.isAlive() == true) {
				observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
					@SuppressLint("NewApi")
					@Override
					public void onGlobalLayout() {
						ViewTreeObserver observer = thumbnailView.getViewTreeObserver();
						// Removes the listener on its first call so the resize runs once per load;
						// API 16 and later use the newer method name, earlier versions the older
						// one.
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
							observer.removeOnGlobalLayoutListener(this);
						} else {
							observer.removeGlobalOnLayoutListener(this);
						}
						// Scales the image size for this content type, and the resulting width
						// becomes the view width.
						ImageUtil.resizeImageSizeByHeightLimit(getActivity(), bitmapInfo, contentTypeCode);

						Timber.i("onLoadingComplete() >> bitmapInfo.bitmapWidth=" + bitmapInfo.bitmapWidth + "bitmapInfo.bitmapHeight=" + bitmapInfo.bitmapHeight);
						final LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) thumbnailView.getLayoutParams();
						params.width = bitmapInfo.bitmapWidth;
						thumbnailView.setLayoutParams(params);
					}
				});
			}
		}

		@Override
		public void onFailed(@NotNull ImageView imageView, @NotNull Object uri, @NotNull Exception e) {
			thumbnailView.setVisibility(View.GONE);
		}
	};
}
