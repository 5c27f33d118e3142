/*
 * Lets the user review and edit a video's title, description, tags, folder, visibility and search
 * setting, either before an upload or when editing an item that already exists. onActivityCreated
 * reads the mode and a VodInfo from the host activity's intent. bindVodInfo then fills the views
 * and starts loading the folder (channel) list page by page. Dialogs and the tag-input screen
 * update the shared fields folderId, folderName, authCode and searchYn, and the auth and search
 * values are written back into vodInfo as they change. saveInfo either hands vodInfo to
 * VideoUploadManager and finishes, or in edit mode sends a ModifyMovieInfoCommand and finishes
 * when the result code is 100.
 */
package com.allerio.apps.popcorn.ui.registration.photoVideo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.allerio.apps.popcorn.ChocoApplication;
import com.allerio.apps.popcorn.command.base.DefaultResultListener;
import com.allerio.apps.popcorn.command.detail.popup.ModifyMovieInfoCommand;
import com.allerio.apps.popcorn.command.mov.GetChannelListCommand;
import com.allerio.apps.popcorn.model.common.BaseVo;
import com.allerio.apps.popcorn.model.mov.ChannelListItem;
import com.allerio.apps.popcorn.model.mov.ChannelListModel;
import com.allerio.apps.popcorn.model.mov.VodInfo;
import com.allerio.apps.popcorn.ui.base.ChocoFragment;
import com.allerio.apps.popcorn.ui.registration.TagFlowLayout;
import com.allerio.apps.popcorn.ui.registration.TagInputActivity;
import com.allerio.apps.popcorn.ui.video10.VideoNew10AvatarRegisterActivity;
import com.allerio.apps.popcorn.utils.ToastManager;
import com.allerio.apps.popcorn.widget.dialog.CustomDialogBuilder;
import com.allerio.apps.popcorn.widget.layout.ChocoInputLayout;
import com.allerio.apps.popcorn.widget.layout.ChocoInputLayoutCallback;
import com.pelridor.minihompy.R;
import com.weldedex.lib.util.PreferenceUtil;
import com.weldedex.minihompy9.common.util.Emit;
import com.jakewharton.rxbinding2.view.RxViewKt;

import java.util.ArrayList;

import kotlin.Unit;

import org.apache.commons.lang.StringUtils;

/**
 * Acts as the touch listener for the description box and as a click listener whose only handled
 * view id toggles copyEnabled.
 */
public class MoreInfoIntegratedFragment extends ChocoFragment implements View.OnClickListener, View.OnTouchListener {

    public static final int REQUEST_NAVER_AUTH = 150;
    public static final int REQUEST_FACEBOOK_AUTH = 151;
    public static final int REQUEST_TWITER_AUTH = 152;
    public static final int REQUEST_KAKAO_AUTH = 153;
    private MoreInfoIntegratedFActivity activity;

    public static final int MODE_DEFAULT = 100;
    public static final int MODE_NO_TITLE = 101;
    public static final int MODE_EDIT_DEFAULT = 102;
    public static final int MODE_EDIT_AVATAR = 103;
    public static final int MODE_EDIT_PHOTO_MEMO = 104;

    private String enterCode;
    private String folderName;



    /**
     * Read from the "AddtionalInfoMode" intent extra, defaulting to MODE_DEFAULT. It picks which
     * views bindVodInfo shows and which branch saveInfo takes.
     */
    private int mode;
    /**
     * Flipped by toggleCopy. It is only sent, as copyyn "Y" or "N", in the MODE_EDIT_DEFAULT save.
     */
    private boolean copyEnabled;
    /**
     * Set when a save starts so a second tap is ignored. Only the edit-mode failure paths reset
     * it.
     */
    private boolean saving = false;

    /**
     * "-1" (like null or "") means no folder chosen yet. bindVodInfo and showSelectedChannel fill
     * it in only while it holds such a value.
     */
    private String folderId = "-1";
    private String description = null;
    private String title = null;

    private ArrayList<ChannelListItem> channelList = null;
    /**
     * Page of the channel list to request next. It advances while pages remain and is not reset
     * after the last one.
     */
    private int pageNo = 1;
    private InputMethodManager inputManager = null;

    private VodInfo vodInfo;
    /**
     * Visibility code: "4" public, "1" str_live_share_ilchon, "0" private, matching the dialog
     * order in onAuthClicked.
     */
    private String authCode = "4";
    private String contentNo; // (mode=102)
    /**
     * "Y" or "N". updateSearchText turns an empty value into "N".
     */
    private String searchYn = "Y";
    /**
     * Keeps a second channel-list request from starting while one is in flight.
     */
    private boolean loadingChannels = false;
    /**
     * Becomes true only in showSelectedChannel once at least one channel exists. updateSaveButton
     * enables saving from this flag alone.
     */
    private boolean channelReady = false;

    private View titleDivider1;
    private View titleDivider2;

    private TextView folderText;
    private TextView authText;
    private ChocoInputLayout titleInput; // (mode=100, 102)
    private EditText descEdit; // (mode=100, 102)
    private TagFlowLayout tagFlow;
    private TextView searchText;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        // Inflated without attaching, as onCreateView requires. The fragment manager adds the
        // returned view.
        final View view = inflater.inflate(
                R.layout.more_info_layout_weldedex,
                container,
                false);


        View tagLayout = view.findViewById(R.id.more_info_tag_layout);
        // Each row's selector clicks pass through bindThrottling before reaching its handler, so
        // rapid taps do not open several screens or dialogs.
        bindThrottling(RxViewKt.clicks(tagLayout.findViewById(R.id.selector)), Emit.FIRST)
                .subscribe(it -> openTagInput(it));

        View folderLayout = view.findViewById(R.id.more_info_folder_layout);
        bindThrottling(RxViewKt.clicks(folderLayout.findViewById(R.id.selector)), Emit.FIRST)
                .subscribe(it -> onFolderClicked(it));

        View ilchonLayout = view.findViewById(R.id.more_info_ilchon_layout);
        bindThrottling(RxViewKt.clicks(ilchonLayout.findViewById(R.id.selector)), Emit.FIRST)
                .subscribe(it -> onAuthClicked(it));

        View searchLayout = view.findViewById(R.id.more_info_searchyn_layout);
        bindThrottling(RxViewKt.clicks(searchLayout.findViewById(R.id.selector)), Emit.FIRST)
                .subscribe(it -> onSearchClicked(it));

        View folderDivider = view.findViewById(R.id.more_info_folder_divider_0);
        View folderDividerB = view.findViewById(R.id.more_info_folder_divider);

        // 설명 입력
        descEdit = (EditText) view.findViewById(R.id.et_more_info_desc);
        // See onTouch: lets the multi-line description scroll inside a scrolling parent.
        descEdit.setOnTouchListener(this);
        descEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every edit re-evaluates the save button, although its state depends only on
                // channelReady.
                updateSaveButton();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // 제목 입력
        titleInput = (ChocoInputLayout) view.findViewById(R.id.more_info_title);
        titleInput.setChocoInputLayoutCallback(new ChocoInputLayoutCallback() {
            private static final long serialVersionUID = 1870416318790151571L;

            @Override
            public void onTextChanged(TextView v) {
                onTitleChanged();
            }
        });
        titleDivider1 = view.findViewById(R.id.more_info_title_divider1);
        titleDivider2 = view.findViewById(R.id.more_info_title_divider2);
        // 태그 영역
        tagFlow = (TagFlowLayout) view.findViewById(R.id.more_info_tag_flow_layout);
        // The tag view also takes a mode value. It is given MODE_DEFAULT here whatever the
        // fragment's own mode is.
        tagFlow.setMode(MODE_DEFAULT);
        bindThrottling(RxViewKt.clicks(tagFlow), Emit.FIRST).subscribe(it -> onTagClicked(it));
        // Fires when tags change inside the flow view, so visibility and the save button stay in
        // step.
        TagFlowLayout.TagLayoutCallback callback = () -> onTagsChanged();
        tagFlow.setTagLayoutCallback(callback);

        TextView folderLabel = (TextView)folderLayout.findViewById(R.id.common_detail_info_label);
        TextView tagLabel = (TextView)tagLayout.findViewById(R.id.common_detail_info_label);
        TextView ilchonLabel = (TextView)ilchonLayout.findViewById(R.id.common_detail_info_label);
        TextView searchLabel = (TextView)searchLayout.findViewById(R.id.common_detail_info_label);
        folderText = (TextView)folderLayout.findViewById(R.id.common_detail_info_text);
        TextView tagText = (TextView)tagLayout.findViewById(R.id.common_detail_info_text);
        authText = (TextView)ilchonLayout.findViewById(R.id.common_detail_info_text);
        searchText = (TextView)searchLayout.findViewById(R.id.common_detail_info_text);

        folderLabel.setText(getString(R.string.str_video_upload_label_folder));
        tagLabel.setText(R.string.str_more_info_tag);
        ilchonLabel.setText(getString(R.string.str_video_upload_label_auth));
        searchLabel.setText(getString(R.string.str_video_upload_label_search));

        folderText.setTextColor(Color.parseColor("#cccccc"));
        folderText.setText(getString(R.string.str_video_upload_select_folder));
        tagText.setTextColor(Color.parseColor("#cccccc"));
        tagText.setText(getString(R.string.str_video_upload_add_tag));

        // Hidden until updateTagVisibility finds at least one tag.
        tagFlow.setVisibility(View.GONE);

        getActivity().getIntent().getBooleanExtra("USE_SNS_POST", false);
        // When registering to an avatar, the whole folder row and both of its dividers are hidden.
        int regito = getActivity().getIntent().getIntExtra("REGI_TO", 0);
        if(regito == VideoNew10AvatarRegisterActivity.REGI_TO_AVATAR) {
            folderDivider.setVisibility(View.GONE);
            folderDividerB.setVisibility(View.GONE);
            folderLayout.setVisibility(View.GONE);
        }

        // Kept for hideKeyboard.
        inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

        return view;
    }

    /**
     * Request code 100 is the one handled in onActivityResult. The current tag list and enterCode
     * are passed so the input screen starts from them.
     */
    private void openTagInput(Unit it) throws Exception {
        TagInputActivity.startActivityForResult(
                MoreInfoIntegratedFragment.this,
                100,
                tagFlow.getTagList(),
                enterCode);
    }

    private void onFolderClicked(Unit it) throws Exception {
        showFolderOrLoad();
    }

    private void onAuthClicked(Unit it) throws Exception {
        // Preselects the dialog row from the current auth, e.g. "4" → row 0, "1" → row 1, and
        // anything else (such as "0") → row 2.
        int checkedItem = vodInfo.getAuth().equals("4") ? 0 : vodInfo.getAuth().equals("1") ? 1 : 2;
        String[] items = {getString(R.string.str_live_share_public), getString(R.string.str_live_share_ilchon), getString(R.string.str_live_share_private)};
        CustomDialogBuilder myAlertDialog = new CustomDialogBuilder(getActivity());
        myAlertDialog.setCustomTitle(getString(R.string.str_video_upload_label_auth));
        myAlertDialog
                .setCustomSingleChoiceItems(
                        items,
                        checkedItem,
                        (adapterView, view, i, l) -> onAuthSelected(myAlertDialog, adapterView, view, i, l));
        myAlertDialog.setCustomNegativeButton(R.string.str_live_cancel, view -> dismissAuthDialog(myAlertDialog, view));

        myAlertDialog.show();
    }

    /**
     * Maps the row back to an auth code: row 0 → 4, row 1 → 1, row 2 → 0. Choosing private (row 2)
     * also turns search off.
     */
    private void onAuthSelected(CustomDialogBuilder myAlertDialog, AdapterView adapterView, View view, int i, long l) {
        if (i == 0) {
            setAuthCode(4);
        } else if (i == 1) {
            setAuthCode(1);
        } else if (i == 2) {
            setAuthCode(0);
            setSearchYn(0);
        }

        myAlertDialog.getDialog().dismiss();
    }

    private static void dismissAuthDialog(CustomDialogBuilder myAlertDialog, View view) {
        myAlertDialog.getDialog().dismiss();
    }

    private void onSearchClicked(Unit it) throws Exception {
        // "Y" preselects row 0 and any other value row 1. vodInfo holds the latest choice because
        // updateSearchText writes it back.
        int checkedItem = vodInfo.getSearchYn().equals("Y") ? 0 : 1;
        String[] items = {
                getString(R.string.str_video_upload_searchy),
                getString(R.string.str_video_upload_searchn)};
        CustomDialogBuilder myAlertDialog = new CustomDialogBuilder(getActivity());
        myAlertDialog.setCustomTitle(getString(R.string.str_video_upload_label_search));
        myAlertDialog.setCustomSingleChoiceItems(
                items,
                checkedItem,
                (adapterView, view1, i, l) ->
                    onSearchSelected(myAlertDialog, adapterView, view1, i, l));
        myAlertDialog.setCustomNegativeButton(R.string.str_live_cancel, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                myAlertDialog.getDialog().dismiss();
            }
        });

        myAlertDialog.show();
    }

    /**
     * Row 0 sets search to "Y", row 1 sets it to "N", and other indices leave it as it was.
     */
    private void onSearchSelected(CustomDialogBuilder myAlertDialog, AdapterView adapterView, View view, int i, long l) {
        if (i == 0) {
            setSearchYn(1);
        } else if (i == 1) {
            setSearchYn(0);
        }
        myAlertDialog.getDialog().dismiss();
    }

    private void onTagClicked(Unit it) throws Exception {
        // Opens tag input only when no tags exist yet. When tags exist, the flow view's click does
        // nothing here.
        if (1 > tagFlow.getTagList().size()) {
            // 추가조건 없으므로 바로 태그입력창을 연다
            TagInputActivity.startActivityForResult(
                    MoreInfoIntegratedFragment.this,
                    100,
                    tagFlow.getTagList(),
                    enterCode);
        }
    }

    /**
     * Does nothing if no view has focus. Otherwise it hides the soft keyboard and clears focus.
     */
    private void hideKeyboard() {
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            view.clearFocus();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The host must be a MoreInfoIntegratedFActivity. The cast fails otherwise, and saveInfo
        // and updateSaveButton depend on this field.
        activity = (MoreInfoIntegratedFActivity) getChocoActivity();

        Intent intent = activity.getIntent();
        // Must be read before bindVodInfo, which switches on mode.
        mode = intent.getIntExtra("AddtionalInfoMode", MODE_DEFAULT);
        contentNo = intent.getStringExtra("contentNo");

        // 설명 글자수 제한
        VodInfo item = (VodInfo) intent.getSerializableExtra("AddtionalInfoItem");
        // A zero resource value means no length limit is applied.
        int max_description_length = getActivity().getResources()
                .getInteger(R.integer.addtional_info_other_description_max_length);
        if (max_description_length != 0) {
            InputFilter descFilters[] = new InputFilter[1];
            descFilters[0] = new InputFilter.LengthFilter(max_description_length);
            descEdit.setFilters(descFilters);
        }

        // Runs after activity is assigned, because setting the description text fires the watcher,
        // which calls updateSaveButton on activity.
        bindVodInfo(item);

        updateSaveButton();
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // A click on a view with this id flips copyEnabled.
            case R.id.common_detail_info_layout:
                toggleCopy();
                break;
        }
    }

    /**
     * Needs vodInfo to be bound, since updateAuthText writes the code into it.
     */
    private void setAuthCode(int auth) {
        authCode = String.valueOf(auth);
        updateAuthText();
    }

    /**
     * 0 gives "N" and any other number gives "Y".
     */
    private void setSearchYn(int num) {

        if(num == 0) {
            searchYn = "N";
        }else {
            searchYn = "Y";
        }
        updateSearchText();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // While the finger is down the parent may not intercept, so the description can scroll.
        // ACTION_UP hands interception back. Returning false lets the EditText handle the event as
        // usual.
        if (v.getId() == R.id.et_more_info_desc) {
            v.getParent().requestDisallowInterceptTouchEvent(true);
            int action = event.getAction();
            switch (action & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_UP:
                    v.getParent().requestDisallowInterceptTouchEvent(false);
            }
            return false;
        }
        return false;
    }

    private void toggleCopy() {
        // 토글
        copyEnabled = !copyEnabled;
        onCopyToggled();
    }

    /**
     * Shows the dialog at once when channels are cached. Otherwise it loads them with show=true,
     * and the dialog opens after the last page arrives.
     */
    private void showFolderOrLoad() {
        if (channelList != null && 0 < channelList.size()) {
            showFolderDialog();
        } else {
            loadChannelList(true);
        }
    }

    /**
     * Binds a VodInfo to the views and fields. vo must be non-null from the folder step on, since
     * later steps dereference vodInfo.
     */
    private void bindVodInfo(VodInfo vo) {

        vodInfo = vo;


        // From API 24 (N) on, read access to the file URI is granted to this app's own package.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (vo != null) {
                if (vo.getFileUri() != null) {
                    getActivity().grantUriPermission(
                            getActivity().getPackageName(),
                            Uri.parse(vo.getFileUri()),
                            Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
            }
        }

        // 폴더: 편집 모드가 아니면 저장된 값을 먼저 사용
        if (mode != MODE_EDIT_DEFAULT) {
            // Outside edit mode a folder saved by an earlier upload takes priority. For example,
            // with folderId still "-1", the saved per-user folder ID and name are loaded.
            PreferenceUtil prefs = PreferenceUtil.getInstance(getActivity());
            if(folderId == null || folderId.equals("-1") || folderId.equals("")) {
                folderName = prefs.getString(activity, "KEY_VIDEO_UPLOAD_FOLDER_NAME_" + ChocoApplication.getInstance().getUserNo(), null);
                folderId = prefs.getString(activity, "KEY_VIDEO_UPLOAD_FOLDER_ID_" + ChocoApplication.getInstance().getUserNo(),null);
            }
            // If no saved folder exists, the item's own widgetseq is used.
            if(folderId == null || folderId.equals("-1") || folderId.equals("")) {
                folderId = vodInfo.getWidgetseq();
            }
        } else {
            // Edit mode ignores saved preferences and keeps the item's own folder.
            if(folderId == null || folderId.equals("-1") || folderId.equals("")) {
                folderId = vodInfo.getWidgetseq();
            }
        }

        String tag = vodInfo.getTag();
        description = vodInfo.getDescription();
        title = vodInfo.getTitle();
        // The auth string is parsed as an int and turned back into a string, so a non-numeric
        // value makes Integer.valueOf throw.
        setAuthCode(Integer.valueOf(vodInfo.getAuth()));
        // Copied as received. updateSearchText at the end normalises an empty value to "N".
        searchYn = vodInfo.getSearchYn();

        // Only MODE_DEFAULT/MODE_EDIT_DEFAULT and MODE_NO_TITLE change visibility. Other modes
        // keep the layout defaults.
        switch (mode) {
            case MODE_DEFAULT:
            case MODE_EDIT_DEFAULT:
                titleInput.setVisibility(View.VISIBLE);
                titleDivider1.setVisibility(View.VISIBLE);
                titleDivider2.setVisibility(View.VISIBLE);
                descEdit.setVisibility(View.VISIBLE);
                // A null description is shown as empty text.
                descEdit.setText(description == null ? "" : description);
                // Puts the cursor after the existing text.
                descEdit.setSelection(descEdit.getText().length());

                break;
            case MODE_NO_TITLE:
                titleInput.setVisibility(View.GONE);
                descEdit.setVisibility(View.GONE);
                titleDivider1.setVisibility(View.GONE);
                titleDivider2.setVisibility(View.GONE);
                break;
        }

        titleInput.setText(title);
        // 제목안내문구 hidden
        titleInput.setTitleVisible(View.GONE);

        // Loads the merged tag string into the flow view, then refreshes tag visibility and the
        // save button.
        tagFlow.setMergedTag(tag);
        onTagsChanged();

        // Preloads folders without opening the dialog. The folder label and the save button's
        // state come from this load.
        loadChannelList(false);

        // 공개설정 텍스트뷰 텍스트 설정
        updateAuthText();
        updateSearchText();

    }

    /**
     * Shows the label for authCode. An empty code is stored as "0". The code is then written into
     * vodInfo, which onAuthClicked reads for preselection.
     */
    private void updateAuthText() {

        String authStr = getAuthName(getActivity(), authCode);
        if(!StringUtils.isNotEmpty(authCode)) {
            authCode = "0";
        }
        authText
                .setText(authStr);
        vodInfo.setAuth(authCode);
    }

    /**
     * @param context
     * @param authCode {@link VodInfo#setAuth(String)}의 값
     * @return {@link VodInfo#setAuth(String)}의 값에 대응하는 문자열
     */
    public static String getAuthName(Context context, String authCode) {
        // "0" → private, "1" → str_live_share_ilchon, any other non-empty code → public, and empty
        // or null → str_live_share_ilchon.
        return StringUtils.isNotEmpty(authCode) ?
                ("0".equals(authCode) ?
                        context.getString(R.string.str_live_share_private) :
                        "1".equals(authCode) ?
                                context.getString(R.string.str_live_share_ilchon) :
                                context.getString(R.string.str_live_share_public)) :
                context.getString(R.string.str_live_share_ilchon);
    }

    /**
     * Shows the label for searchYn. "N" → searchn, any other non-empty value → searchy, and empty
     * → "N". The result is written back into vodInfo.
     */
    private void updateSearchText() {
        String searchStr = null;
        if(StringUtils.isNotEmpty(searchYn)) {
            searchStr = "N".equals(searchYn) ?
                    getString(R.string.str_video_upload_searchn) :
                    getString(R.string.str_video_upload_searchy);
        }else {
            searchYn = "N";
            searchStr = getString(R.string.str_video_upload_searchn);
        }
        vodInfo.setSearchYn(searchYn);
        searchText
                .setText(searchStr);
    }

    /**
     * Entry point for the save button. What it does depends on mode.
     */
    public void saveInfo() {
        // Guards against a double submit. In upload modes the activity finishes right away. In
        // edit mode, onFail or a non-success result clears the flag so the user can retry.
        if (saving) {
            return;
        }

        switch (mode) {
            case MODE_DEFAULT:
            case MODE_NO_TITLE:
                // Upload modes set the flag and never clear it, since the activity finishes at the
                // end of this branch.
                saving = true;

                hideKeyboard();

                // Besides building an intent, buildResultIntent copies the title input into the
                // title field when title is non-null or the input is non-empty.
                buildResultIntent();
                vodInfo.setUserno(ChocoApplication.getInstance().getUserNo());
                vodInfo.setTag(tagFlow.getMergedTag());
                vodInfo.setMadeExportSns("");

                vodInfo.setWidgetseq(folderId);
                vodInfo.setWidgetname(folderName);
                // In MODE_NO_TITLE the description box is hidden, so the description from
                // bindVodInfo is kept.
                if (mode == MODE_DEFAULT) {
                    description = descEdit.getText().toString();
                }
                vodInfo.setDescription(description);
                if (title != null || !titleInput.getText().isEmpty()) {
                    title = titleInput.getText();
                    vodInfo.setTitle(title);
                }

                // An empty title becomes the user's nickname followed by
                // str_video_reg_more_info_title.
                if ((titleInput.getText().isEmpty()) || (titleInput.getText().equals(""))) {
                    vodInfo.setTitle(ChocoApplication.getInstance().getWeldedexLoginUser().getNickname() + getString(R.string.str_video_reg_more_info_title));
                }

                // 유지
                PreferenceUtil prefs2 = PreferenceUtil.getInstance(getActivity());
                // Saved per user number so the next bindVodInfo outside edit mode starts with this
                // folder.
                prefs2.putString(getActivity(), "KEY_VIDEO_UPLOAD_FOLDER_ID_" + ChocoApplication.getInstance().getUserNo(), folderId);
                prefs2.putString(getActivity(), "KEY_VIDEO_UPLOAD_FOLDER_NAME_" + ChocoApplication.getInstance().getUserNo(), folderName);

                // isSnsPostEnabled returns false, so false is passed.
                VideoUploadManager.getVUManager().uploadVideo(VideoUploadManager.getVUManager().getContext(), vodInfo, isSnsPostEnabled());

                // The activity finishes right after queuing the upload. It does not wait for the
                // upload to complete.
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
                break;

            case MODE_EDIT_DEFAULT:
                saving = true;

                description = descEdit.getText().toString();

                PreferenceUtil prefs3 = PreferenceUtil.getInstance(getActivity());
                prefs3.putString(getActivity(), "KEY_VIDEO_UPLOAD_FOLDER_ID_" + ChocoApplication.getInstance().getUserNo(), folderId);
                prefs3.putString(getActivity(), "KEY_VIDEO_UPLOAD_FOLDER_NAME_" + ChocoApplication.getInstance().getUserNo(), folderName);

                // Shows a loading overlay. Both callbacks hide it, but only while the activity is
                // still alive.
                activity.createLoadingLayout();

                DefaultResultListener listener = new DefaultResultListener<BaseVo>() {
                    @Override
                    public void onResult(BaseVo vo) {
                        // Ignores a null result and responses that arrive after the activity is
                        // gone or finishing.
                        if (vo != null && MoreInfoIntegratedFragment.this.activity != null && !MoreInfoIntegratedFragment.this.activity.isFinishing()) {
                            activity.hideLoadingLayout();
                            // Result code 100 is success: the edited values go back to the caller
                            // in the result intent.
                            if (vo.getResultCodeInt() == 100) {
                                activity.setResult(Activity.RESULT_OK, buildResultIntent());
                                activity.finish();
                            } else {
                                saving = false;
                                // 토스트
                                if (!vo.getResultMessage().equalsIgnoreCase("")) {
                                    ToastManager.showCardToast(activity, getString(R.string.str_common_loading_fail));
                                }
                            }
                        }
                    }

                    @Override
                    public void onFail() {
                        if (activity != null && !activity.isFinishing()) {
                            saving = false;
                            activity.hideLoadingLayout();
                        }
                    }
                };

                // Server parameters: user number, contentNo as movieseq, folderId as widgetseq,
                // description, copyyn, title, tag, AUTH and searchYn.
                ModifyMovieInfoCommand command = new ModifyMovieInfoCommand(listener, activity, BaseVo.class, false);
                command.add("userno", ChocoApplication.getInstance().getUserNo());
                command.add("movieseq", contentNo);
                command.add("widgetseq", folderId);
                command.add("description", description);

                if (copyEnabled) {
                    command.add("copyyn", String.valueOf("Y"));
                } else {
                    command.add("copyyn", String.valueOf("N"));
                }
                // Uses the same nickname-based fallback title as the upload branch and also stores
                // it in vodInfo.
                if ((titleInput.getText().isEmpty()) || (titleInput.getText().equals(""))) {
                    String nickTitle = ChocoApplication.getInstance().getWeldedexLoginUser().getNickname() + getString(R.string.str_video_reg_more_info_title);
                    command.add("title", nickTitle);
                    vodInfo.setTitle(nickTitle);
                } else {
                    command.add("title", titleInput.getText());
                }

                command.add("tag", tagFlow.getMergedTag());
                command.add("AUTH", authCode);
                command.add("searchYn", searchYn);
                command.execute();
                break;
            case MODE_EDIT_AVATAR:
                break;
            case MODE_EDIT_PHOTO_MEMO:
                break;
        }
    }

    /**
     * Always returns false.
     */
    private boolean isSnsPostEnabled() {
        return false;
    }

    /**
     * Builds a fresh VodInfo with only the edited fields, plus the mode, under the same extra keys
     * that onActivityCreated reads.
     */
    private Intent buildResultIntent() {
        VodInfo info = new VodInfo();
        info.setWidgetseq(folderId);
        info.setWidgetname(folderName);
        info.setTag(tagFlow.getMergedTag());
        info.setDescription(description);

        if (title != null || !titleInput.getText().isEmpty()) {
            title = titleInput.getText();
            info.setTitle(title);
        }

        // When the input is empty, the stored title is replaced by the nickname-based default.
        if ((titleInput.getText().isEmpty()) || (titleInput.getText().equals(""))) {
            info.setTitle(ChocoApplication.getInstance().getWeldedexLoginUser().getNickname() + getString(R.string.str_video_reg_more_info_title));
        }
        info.setAuth(authCode);
        info.setSearchYn(searchYn);

        Intent intent = new Intent();
        intent.putExtra("AddtionalInfoItem", info);
        intent.putExtra("AddtionalInfoMode", mode);

        return intent;
    }

    /**
     * Fetches the channel list one page at a time and appends each page. With show=true the folder
     * dialog opens once the last page is in.
     */
    private void loadChannelList(boolean show) {
        // 이미 로딩 중 이라면 무시
        if (loadingChannels) {
            return;
        }
        loadingChannels = true;
        // 이미 로딩되어 있다면 바로 표시
        if (pageNo == 1 && channelList != null && channelList.size() != 0) {
            showSelectedChannel();
        } else {
            DefaultResultListener listener = new DefaultResultListener<ChannelListModel>() {
                @Override
                public void onResult(ChannelListModel model) {
                    // 응답 받았을때 아직 화면이 남아 있다면 처리
                    if (getActivity() != null && !getActivity().isFinishing()) {

                        // 100 is the success code. A non-empty page is appended to the current list.
                        if (model.getResultCodeInt() == 100) {
                            ArrayList<ChannelListItem> sub = model.getResultData().getChannelList();
                            if (sub.size() > 0) {
                                if (channelList == null) {
                                    channelList = new ArrayList<ChannelListItem>();
                                }
                                channelList.addAll(sub);
                            }
                            // Pages are fetched one after another. For example, with totalPages
                            // "3": page 1 → pageNo 2 → request, page 2 → pageNo 3 → request, page
                            // 3 → not below 3, so the list is shown.
                            if (pageNo < Integer.valueOf(model.getResultData().getPageInfo().getTotalPages())) {
                                pageNo++;
                                // Cleared before the recursive call so its guard lets the next
                                // page through. The early return skips the clear at the end.
                                loadingChannels = false;
                                loadChannelList(show);
                                return;
                            } else {
                                showSelectedChannel();
                                if (show) {
                                    showFolderDialog();
                                }
                            }

                        } else {
                            // 토스트
                            if (!model.getResultMessage().equalsIgnoreCase("")) {
                                // On a non-success code the server's own message is shown if it is
                                // non-empty, and nothing is appended.
                                ToastManager.showToast(activity, model.getResultMessage());
                            }

                        }
                    }
                    // Unless a next page was requested, the loading flag is cleared whether or not
                    // the screen is still alive.
                    loadingChannels = false;
                }

                @Override
                public void onFail() {
                    loadingChannels = false;
                }
            };

            // pageNo selects the page to fetch. The remaining numbers are passed to the command as
            // given.
            GetChannelListCommand command = new GetChannelListCommand(listener, activity, ChannelListModel.class, false, pageNo, 50, 10);
            command.execute();
        }
    }

    /**
     * Needs channelList to be non-null. With at least one channel it enables saving and resolves
     * the folder label and ID.
     */
    private void showSelectedChannel() {
        int len = channelList.size();
        if (len > 0) {
            channelReady = true;
            updateSaveButton();


            // With no folder name yet, the first channel's name is shown.
            if (folderName == null || "".equals(folderName)) {
                folderName = channelList.get(0).getChannelName();
            }
            folderText.setTextColor(Color.parseColor("#FF4402"));
            folderText.setText(folderName);

            String channelNo = channelList.get(0).getChannelNo();
            // An unset folder ("0" or "-1") takes the first channel's channelNo, or its channelSeq
            // when channelNo is null.
            if ("0".equals(folderId) || "-1".equals(folderId)) {
                folderId = (channelNo == null) ? channelList.get(0).getChannelSeq() : channelNo;
            }

            // A channel whose channelSeq equals folderId overrides the name. If several match, the
            // last one wins.
            for (int i = 0; i < len; i++) {
                if (folderId.equals(channelList.get(i).getChannelSeq())) {
                    folderName = channelList.get(i).getChannelName();
                    folderText.setText(channelList.get(i).getChannelName());
                }
            }
        }
    }

    /**
     * Lists every channel by name and preselects the one whose channelSeq matches folderId, or row
     * 0 if none matches.
     */
    private void showFolderDialog() {
        // 현재 선택된 폴더를 인덱스로 환산하여 미리 선택해놓기 위함
        int checkedItem = 0;
        for (int i = 0; i < channelList.size(); i++) {
            if (folderId.equals(channelList.get(i).getChannelSeq())) {
                checkedItem = i;
                break;
            }
        }

        final String[] items = new String[channelList.size()];
        for (int i = 0; i < channelList.size(); i++) {
            items[i] = channelList.get(i).getChannelName();
        }
        CustomDialogBuilder myAlertDialog = new CustomDialogBuilder(getActivity());
        myAlertDialog.setCustomTitle(getString(R.string.title_activity_folder_select));
        myAlertDialog.setCustomSingleChoiceItems(items, checkedItem, (adapterView, view, i, l) -> onFolderSelected(myAlertDialog, adapterView, view, i, l));
        myAlertDialog.setCustomNegativeButton(R.string.str_live_cancel, view -> dismissFolderDialog(myAlertDialog, view));

        myAlertDialog.show();
    }

    private void onFolderSelected(CustomDialogBuilder myAlertDialog, AdapterView adapterView, View view, int i, long l) {
        // Prefers channelNo and falls back to channelSeq. The same rule is used in
        // showSelectedChannel.
        folderId = (channelList.get(i).getChannelNo() == null) ? channelList.get(i).getChannelSeq() : channelList.get(i).getChannelNo();
        folderName = channelList.get(i).getChannelName();
        folderText.setText(folderName);
        // Mirrors the choice into vodInfo straight away, not only when saving.
        vodInfo.setWidgetname(folderName);
        vodInfo.setWidgetseq(folderId);
        onFolderChanged();
        myAlertDialog.getDialog().dismiss();
    }

    private static void dismissFolderDialog(CustomDialogBuilder myAlertDialog, View view) {
        myAlertDialog.getDialog().dismiss();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 100:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    // The tag screen returns its full list under "TAG_LIST". It replaces the
                    // current tags. A cancel or missing data leaves the tags unchanged.
                    ArrayList<String> tagList = data.getStringArrayListExtra("TAG_LIST");
                    tagFlow.setTagList(tagList);
                    onTagsChanged();
                }
                break;
        }
    }

    /**
     * Reflect current tag state to layout
     */
    private void updateTagVisibility() {
        // Shows the tag area only for a non-null, non-empty list.
        if (tagFlow.getTagList() != null) {
            if (tagFlow.getTagList().size() > 0) {
                tagFlow.setVisibility(View.VISIBLE);
            } else tagFlow.setVisibility(View.GONE);
        } else {
            tagFlow.setVisibility(View.GONE);
        }
    }

    private void onTitleChanged() {
        updateSaveButton();
    }

    private void onTagsChanged() {
        updateTagVisibility();
        updateSaveButton();
    }

    private void onCopyToggled() {
        updateSaveButton();
    }

    private void onFolderChanged() {
        updateSaveButton();
    }

    /**
     * Enables the activity's second action-bar button only after channels have loaded. Title, tag,
     * copy and folder changes all come through here.
     */
    private void updateSaveButton() {
        if(channelReady) {
            activity.setActionBarButton2Enabled(true);
        }else {
            activity.setActionBarButton2Enabled(false);
        }
    }


    /****************************************************************
     * @category fragment config
     ****************************************************************/

    public void setEnter(String enterCode) {
        // Passed on to the tag input screen each time it is opened.
        this.enterCode = enterCode;
    }

    /**
     * A non-empty list given here lets showFolderOrLoad open the dialog without a request and lets
     * loadChannelList skip fetching while pageNo is 1.
     */
    public void setmFolderList(ArrayList<ChannelListItem> mFolderList) {
        this.channelList = mFolderList;
    }


}
