/*
 * Collects the publishing settings for a post (date, tags, folder, visibility, search exposure,
 * comment permission and share toggles), then hands them to WriteUploadManager. The
 * WriteEditDataManager singleton is both the source and the sink: onCreate restores the screen
 * from it, most setters write back to it at once, and regUploaded copies the remaining screen-only
 * values into it before uploading. Folder data comes from that singleton or, for write type 0,
 * from preferences after a server existence check. Clicks go through onClick to dialogs or child
 * activities whose results come back through onActivityResult. Two network callbacks are kept in
 * fields so onDestroy can cancel them.
 */
package com.weldedex.minihompy.write.upload;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.allerio.apps.popcorn.ChocoApplication;
import com.allerio.apps.popcorn.auth.ApiType;
import com.allerio.apps.popcorn.utils.ToastManager;
import com.allerio.apps.popcorn.widget.dialog.CustomDialogBuilder;
import com.pelridor.minihompy.R;
import com.common.network.HttpUtil;
import com.common.network.RestCallback;
import com.common.util.NavigationUtil;
import com.weldedex.lib.auth.data.PlainTextConverter;
import com.weldedex.lib.auth.data.PlainTextVO;
import com.weldedex.lib.util.PreferenceUtil;
import com.weldedex.lib.util.StringUtils;
import com.weldedex.minihompy.folder.WriteFolderSelectActivity;
import com.weldedex.minihompy.user.UserManager;
import com.weldedex.minihompy.write.CommonTitleBarActivity;
import com.weldedex.minihompy.write.data.WriteEditInfoData;
import com.weldedex.minihompy.write.thum_data.WriteEditDataManager;
import com.weldedex.minihompy.write.upload.tag.tagParcelable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import retrofit.RetrofitError;

/**
 * Settings screen that is the click listener for its own rows and buttons and the delete listener
 * for its tag adapter.
 */
public class WriteUploadActivity extends CommonTitleBarActivity implements View.OnClickListener,
        WriteUploadTagAdapter.OnEventListener {
    /**
     * Last response from refreshSnsInfo. It is null until that response arrives, and until then
     * isExistAuth returns false, so every share click opens the auth web view.
     */
    WriteEditInfoData mEditInformastion;
    /**
     * Request code for the tag screen; onActivityResult reads its list only when the result code
     * is 200.
     */
    public final int REQUEST_ADD_TAG = 50;
    /**
     * Request code for WriteFolderSelectActivity; a result code of 200 fills the folder fields
     * below.
     */
    public final int REQUEST_ADD_FOLDER = 70;
    RecyclerView mRecyclerView;
    WriteUploadTagAdapter mWriteUploadTagAdapter;
    ImageButton mDatePickerButton;
    ImageButton mCurrentDateButton;
    ImageButton mRecommDatePickerButton;
    /**
     * Parent folder id that regUploaded requires, along with mFolderNumberValue and
     * mFoldeTxtValue, before it uploads.
     */
    private String mParentFolderId;
    /**
     * Folder name and id of the upper folder level; they are passed to the folder screen and
     * stored on upload but are not validated.
     */
    private String mFlatFormFolderName;
    private String mFlatFormFolderId;

    /**
     * Result code this activity returns after starting the upload.
     */
    public static final int RESULT_DO_UPLOAD = 20;
    /**
     * Auth request codes are used both as startActivityForResult codes and as the value of
     * uiToAuth, which applyWriteInfo checks to pick the button to select.
     */
    public static final int REQUEST_NAVER_AUTH = 150;
    public static final int REQUEST_FACEBOOK_AUTH = 151;
    public static final int REQUEST_TWITER_AUTH = 152;
    public static final int REQUEST_KAKAO_AUTH = 153;

    /**
     * Default for uiToAuth; it matches no branch in applyWriteInfo, so a refresh before any auth
     * attempt selects no share button.
     */
    public static final int REQUEST_NONE_AUTH = 120;
    /**
     * Preference keys for the folder restored under write type 0. In this class they are only
     * read, or cleared to empty strings.
     */
    private static final String KEY_WRITE_FOLDER_ID = "KEY_WRITE_FOLDER_ID";
    private static final String KEY_WRITE_PARENT_FOLDER_ID = "KEY_WRITE_PARENT_FOLDER_ID";
    private static final String KEY_WRITE_FLATFORM_FOLDER_ID = "KEY_WRITE_FLATFORM_FOLDER_ID";
    private static final String KEY_WRITE_FLATFORM_FOLDER_NAME = "KEY_WRITE_FLATFORM_FOLDER_NAME";
    private static final String KEY_WRITE_FOLDER_TXT = "KEY_WRITE_FOLDER_TXT";
    private WriterPickerDialog mWriterPickerDialog;
    private TextView mFolderTxtValue;
    /**
     * Id of the chosen folder; it is required for upload and is also the id sent to the existence
     * check.
     */
    private String mFolderNumberValue;
    /**
     * Full folder label text shown in mFolderTxtValue; it is required for upload.
     */
    private String mFoldeTxtValue;
    /**
     * Its text is the only store of the search flag on screen: getSearchAllowAuth compares it with
     * the allow string.
     */
    TextView mSearchBtnText;
    private RestCallback<WriteEditInfoData> mWriteInfoCallback;
    /**
     * Re-entry guard for regUploaded; it stays true after a successful upload because the activity
     * then finishes.
     */
    private boolean mIsPostProcess = false;
    /**
     * Records which share button last sent the user to the auth web view, so the next token
     * refresh can select that button.
     */
    private int uiToAuth = REQUEST_NONE_AUTH;
    private RestCallback<PlainTextVO> mFolderExistCallback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // initView must run before restoreViewStatus, because restoring sets the date buttons,
        // search label and tag adapter that initView creates.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.write_upload_main);
        initTitleBar();
        initView();
        restoreViewStatus();
        // Write type 0 reads the saved folder id and, if it is not empty, restores the folder only
        // after the server confirms it exists. Write type 1 restores from the singleton at once.
        // Any other type restores no folder.
        switch (WriteEditDataManager.getInstance().getWriteType()) {
            case 0:
                mFolderNumberValue = PreferenceUtil.getInstance(ChocoApplication.getInstance().getApplicationContext()).getString(getApplicationContext(), KEY_WRITE_FOLDER_ID, "");
                // With an empty saved id no request is made, so the folder label keeps its layout
                // default and upload is refused until a folder is picked.
                if (mFolderNumberValue != null && !"".equals(mFolderNumberValue)) {
                    checkExistFolder();
                }
                break;
            case 1:
                restoreFolder(false);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Either callback may still be null: checkExistFolder runs only for write type 0 with a
        // saved id.
        if (mWriteInfoCallback != null) {
            mWriteInfoCallback.setIsCanceled(true);
        }
        if (mFolderExistCallback != null) {
            mFolderExistCallback.setIsCanceled(true);
        }
    }

    /**
     * Rebuilds the controls from the singleton. The order matters: auth code 0 must be applied
     * after the search value so that it can force search off.
     */
    void restoreViewStatus() {
        setComment(WriteEditDataManager.getInstance().getComment());
        // With no stored date the current time is shown, stored, and the current-date button is
        // selected.
        if (WriteEditDataManager.getInstance().getWriteDate() == null) {
            setDate();
            selectDateButton(0);
        } else {
            // Otherwise the stored button index (0 current, 1 recommended, 2 picker) chooses both
            // the selected button and the icon.
            selectDateButton(WriteEditDataManager.getInstance().getSelectDateBtn());
            setDate(WriteEditDataManager.getInstance().getSelectDateBtn(), WriteEditDataManager.getInstance().getWriteDate());
        }
        if (WriteEditDataManager.getInstance().getSearch() == 0) {
            setSearchAllowAuth(true);
        } else {
            setSearchAllowAuth(false);
        }
        setAuth(WriteEditDataManager.getInstance().getAuthCode());
        // Auth code 0 overrides a stored search value of 0, matching the rule in
        // onAuthItemSelected.
        if (WriteEditDataManager.getInstance().getAuthCode() == 0) {
            setSearchAllowAuth(false);
        }
        loadTagList();
    }


    /**
     * Fills the folder fields from one of three sources. A non-empty folder number in the
     * singleton always wins. Otherwise write type 0 uses preferences (read when isExist, cleared
     * when not) and write type 1 uses the other singleton folder values.
     */
    private void restoreFolder(boolean isExist) {
        if (WriteEditDataManager.getInstance().getmFolderNumber() == null || "".equals(WriteEditDataManager.getInstance().getmFolderNumber())) {
            switch (WriteEditDataManager.getInstance().getWriteType()) {
                case 0:
                    //등록일 때 폴더아이디가 없는 경우 -> 일반쓰기 경우
                    if (isExist) {
                        // isExist true is passed only by checkExistFolder after a non-empty server
                        // response for the saved id.
                        mFolderNumberValue = PreferenceUtil.getInstance(ChocoApplication.getInstance().getApplicationContext()).getString(getApplicationContext(), KEY_WRITE_FOLDER_ID, "");
                        mParentFolderId = PreferenceUtil.getInstance(ChocoApplication.getInstance().getApplicationContext()).getString(getApplicationContext(), KEY_WRITE_PARENT_FOLDER_ID, "");
                        mFlatFormFolderId = PreferenceUtil.getInstance(ChocoApplication.getInstance().getApplicationContext()).getString(getApplicationContext(), KEY_WRITE_FLATFORM_FOLDER_ID, "");
                        mFlatFormFolderName = PreferenceUtil.getInstance(ChocoApplication.getInstance().getApplicationContext()).getString(getApplicationContext(), KEY_WRITE_FLATFORM_FOLDER_NAME, "");
                        mFoldeTxtValue = PreferenceUtil.getInstance(ChocoApplication.getInstance().getApplicationContext()).getString(getApplicationContext(), KEY_WRITE_FOLDER_TXT, "");
                    } else {

                        // An empty or failed check wipes all five saved keys. mFolderNumberValue
                        // keeps the id read in onCreate, but the parent id and label stay empty,
                        // so regUploaded still asks for a folder.
                        PreferenceUtil.getInstance(ChocoApplication.getInstance().getApplicationContext()).putString(getApplicationContext(), KEY_WRITE_FOLDER_ID, "");
                        PreferenceUtil.getInstance(ChocoApplication.getInstance().getApplicationContext()).putString(getApplicationContext(), KEY_WRITE_PARENT_FOLDER_ID, "");
                        PreferenceUtil.getInstance(ChocoApplication.getInstance().getApplicationContext()).putString(getApplicationContext(), KEY_WRITE_FLATFORM_FOLDER_ID, "");
                        PreferenceUtil.getInstance(ChocoApplication.getInstance().getApplicationContext()).putString(getApplicationContext(), KEY_WRITE_FLATFORM_FOLDER_NAME, "");
                        PreferenceUtil.getInstance(ChocoApplication.getInstance().getApplicationContext()).putString(getApplicationContext(), KEY_WRITE_FOLDER_TXT, "");
                    }
                    // The label is highlighted only when some text was restored; otherwise it
                    // keeps its layout text and color.
                    if (mFoldeTxtValue != null && !"".equals(mFoldeTxtValue)) {
                        // The same highlight color is applied wherever a folder label is set.
                        mFolderTxtValue.setTextColor(Color.parseColor("#fc7507"));
                        mFolderTxtValue.setText(mFoldeTxtValue);
                    }
                    break;
                case 1:
                    mFoldeTxtValue = WriteEditDataManager.getInstance().getmFolderTxtValue();
                    mFolderTxtValue.setTextColor(Color.parseColor("#fc7507"));
                    mFolderTxtValue.setText(mFoldeTxtValue);
                    mParentFolderId = WriteEditDataManager.getInstance().getmParentFolderId();
                    mFlatFormFolderName = WriteEditDataManager.getInstance().getmFlatFormFolderName();
                    mFlatFormFolderId = WriteEditDataManager.getInstance().getmFlatFormFolderId();
                    break;
            }
        } else {
            // The singleton already holds a folder, so all folder fields, including the number,
            // are copied from it regardless of write type.
            mFoldeTxtValue = WriteEditDataManager.getInstance().getmFolderTxtValue();
            mFolderTxtValue.setTextColor(Color.parseColor("#fc7507"));
            mFolderTxtValue.setText(mFoldeTxtValue);
            mParentFolderId = WriteEditDataManager.getInstance().getmParentFolderId();
            mFlatFormFolderName = WriteEditDataManager.getInstance().getmFlatFormFolderName();
            mFlatFormFolderId = WriteEditDataManager.getInstance().getmFlatFormFolderId();
            mFolderNumberValue = WriteEditDataManager.getInstance().getmFolderNumber();

        }
    }

    /**
     * Sets up the title bar: the option text is hidden, back only finishes without saving the
     * screen-only values, and the done text starts the upload.
     */
    private void initTitleBar() {
        TextView titleBarTitle = (TextView) findViewById(R.id.title);
        titleBarTitle.setText(R.string.write_setting_title);
        TextView mTvOption = (TextView) findViewById(R.id.tv_option);
        mTvOption.setVisibility(View.GONE);

        ImageButton backButton = (ImageButton) findViewById(R.id.img_btn_back);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener((View view) -> WriteUploadActivity.this.onBackClick(view));


        TextView ok = (TextView) findViewById(R.id.tv_done);
        ok.setTextAppearance(this, R.style.write_titlebar_option_text);
        ok.setText(R.string.write_title_reg);
        ok.setOnClickListener((View view) -> WriteUploadActivity.this.onSubmitClick(view));
    }

    private void onBackClick(View view) {
        finish();
    }

    private void onSubmitClick(View view) {
        regUploaded();
    }


    /**
     * Wires the horizontal tag list and every clickable row. All rows share onClick, which
     * dispatches on the view id.
     */
    private void initView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_tag);
        mWriteUploadTagAdapter = new WriteUploadTagAdapter(this);
        mRecyclerView.setAdapter(mWriteUploadTagAdapter);
        mWriteUploadTagAdapter.setTagEventListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());


        mDatePickerButton = (ImageButton) findViewById(R.id.btn_check_set_date_picker);
        mDatePickerButton.setOnClickListener(this);
        // This default selection is replaced by selectDateButton in restoreViewStatus.
        mDatePickerButton.setSelected(true);

        mCurrentDateButton = (ImageButton) findViewById(R.id.btn_check_current_date);
        mCurrentDateButton.setOnClickListener(this);

        mRecommDatePickerButton = (ImageButton) findViewById(R.id.btn_check_recomm);
        mRecommDatePickerButton.setOnClickListener(this);

        // Each date row and its check button map to the same case in onClick, so tapping either
        // does the same thing.
        findViewById(R.id.layout_set_current_date).setOnClickListener(this);

        findViewById(R.id.layout_set_date_recomm).setOnClickListener(this);

        findViewById(R.id.layout_set_date_picker).setOnClickListener(this);

        findViewById(R.id.layout_set_date).setOnClickListener(this);

        findViewById(R.id.layout_add_tags).setOnClickListener(this);

        findViewById(R.id.layout_folder).setOnClickListener(this);
        mFolderTxtValue = (TextView) findViewById(R.id.btn_folder_text);

        findViewById(R.id.layout_search).setOnClickListener(this);
        mSearchBtnText = (TextView) findViewById(R.id.btn_search_text);

        findViewById(R.id.layout_auth).setOnClickListener(this);

        findViewById(R.id.layout_not_login_comment).setOnClickListener(this);

        findViewById(R.id.btn_kakao).setOnClickListener(this);
        findViewById(R.id.btn_twitter).setOnClickListener(this);
        findViewById(R.id.btn_facebook).setOnClickListener(this);
        findViewById(R.id.btn_naver).setOnClickListener(this);


        // Starts the share-token request now, so mEditInformastion is usually filled before the
        // user taps a share button.
        refreshSnsInfo();
    }

    /**
     * Appends each tag kept in the singleton to the adapter, which is new at this point, then
     * hides the list when it has no items.
     */
    private void loadTagList() {
        ArrayList<tagParcelable> tagArrayList = WriteEditDataManager.getInstance().getAllTagList();
        for (int i = 0; i < tagArrayList.size(); i++) {
            mWriteUploadTagAdapter.addTag(tagArrayList.get(i).getType(), tagArrayList.get(i).getHashTag());
        }
        if (mWriteUploadTagAdapter.getItemCount() == 0) {
            mRecyclerView.setVisibility(View.GONE);
        } else {
            mRecyclerView.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Shows and stores the current time. Unlike setDate(int, Date), it leaves the date layout and
     * icon untouched.
     */
    private void setDate() {
        // Pattern with Korean year, month and day markers followed by 24-hour time, always
        // formatted in the Korean locale.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy년 MM월 dd일 HH:mm:ss", Locale.KOREA);
        Date currentTime = new Date();
        String dTime = formatter.format(currentTime);
        TextView writeDate = (TextView) findViewById(R.id.text_date);
        writeDate.setText(dTime);
        WriteEditDataManager.getInstance().setWriteDate(currentTime);
    }

    /**
     * Shows dateToSet and chooses the icon from the button index. The date layout is made visible
     * first, so only index 0 hides it.
     */
    private void setDate(int which, Date dateToSet) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy년 MM월 dd일 HH:mm:ss", Locale.KOREA);
        String dTime = formatter.format(dateToSet);
        TextView writeDate = (TextView) findViewById(R.id.text_date);
        writeDate.setText(dTime);

        findViewById(R.id.layout_date).setVisibility(View.VISIBLE);
        ImageView dateIc = (ImageView) findViewById(R.id.img_date_ic);
        switch (which) {
            case 0:
                findViewById(R.id.layout_date).setVisibility(View.GONE);
                break;
            case 1:
                dateIc.setImageResource(R.drawable.ic_shoot);
                break;
            case 2:
                Date now = new Date(System.currentTimeMillis());
                // For the picker a time later than now gets one icon and a time at or before now
                // gets the other. For example, a date one hour ahead takes the first branch.
                if (dateToSet.after(now)) {
                    dateIc.setImageResource(R.drawable.ic_revat);
                } else {
                    dateIc.setImageResource(R.drawable.ic_past);
                }

                break;
        }
    }

    /**
     * Validates the folder, copies the screen state into the singleton, starts the upload and
     * finishes with RESULT_DO_UPLOAD.
     */
    private void regUploaded() {
        // A second tap on done while an upload is already being prepared is ignored.
        if (mIsPostProcess) {
            return;
        } else {
            mIsPostProcess = true;
        }//폴더 값 유무 체크
        // Only the folder id, parent id and label are checked; the upper-level folder fields may
        // be empty.
        if (StringUtils.isEmpty(mFolderNumberValue) || StringUtils.isEmpty(mParentFolderId) || StringUtils.isEmpty(mFoldeTxtValue)) {
            ToastManager.showCardToast(this, R.string.alert_select_folder);
            // The guard is reset here so the user can pick a folder and tap done again.
            mIsPostProcess = false;
            return;
        }
        //현재 결과값을 정리해  WriteEditDataManager에 추가적으로  넣어준다.
        WriteEditDataManager.getInstance().setmFolderNumber(mFolderNumberValue);
        WriteEditDataManager.getInstance().setmFolderTxtValue(mFoldeTxtValue);
        WriteEditDataManager.getInstance().setmParentFolderId(mParentFolderId);
        WriteEditDataManager.getInstance().setmFlatFormFolderId(mFlatFormFolderId);
        WriteEditDataManager.getInstance().setmFlatFormFolderName(mFlatFormFolderName);
        WriteEditDataManager.getInstance().setCompleteTagList(mWriteUploadTagAdapter.getTagList());
        // The search value comes from the label text, not from the singleton, though
        // setSearchAllowAuth keeps the two in step.
        if (getSearchAllowAuth()) {
            WriteEditDataManager.getInstance().setSearch(0);
        } else {
            WriteEditDataManager.getInstance().setSearch(1);
        }
        // Each share flag is the selected state of its button, which onShareClick and
        // applyWriteInfo set only when a token exists.
        if (findViewById(R.id.btn_kakao).isSelected()) {
            WriteEditDataManager.getInstance().setKaKaoWrite(true);
        } else {
            WriteEditDataManager.getInstance().setKaKaoWrite(false);
        }
        if (findViewById(R.id.btn_twitter).isSelected()) {
            WriteEditDataManager.getInstance().setTwiterWrite(true);
        } else {
            WriteEditDataManager.getInstance().setTwiterWrite(false);
        }
        if (findViewById(R.id.btn_naver).isSelected()) {
            WriteEditDataManager.getInstance().setNaverWrite(true);
        } else {
            WriteEditDataManager.getInstance().setNaverWrite(false);
        }
        if (findViewById(R.id.btn_facebook).isSelected()) {
            WriteEditDataManager.getInstance().setFacebookWrite(true);
        } else {
            WriteEditDataManager.getInstance().setFacebookWrite(false);
        }

        WriteUploadManager writeUploadManager = new WriteUploadManager(this, 2);
        writeUploadManager.doWrite();
        setResult(RESULT_DO_UPLOAD);
        finish();
    }

    /**
     * Handles results from the tag screen, the folder screen and the four auth web views; for tags
     * and folders any result code other than 200 changes nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_ADD_TAG:
                switch (resultCode) {

                    case 200:
                        // The returned list replaces both the adapter contents and the singleton's
                        // user-entered tags.
                        ArrayList<tagParcelable> tagArrayList = data.getParcelableArrayListExtra("tagList");
                        mWriteUploadTagAdapter.setTag(tagArrayList);
                        WriteEditDataManager.getInstance().setUserInputTag(tagArrayList);
                        if (mWriteUploadTagAdapter.getItemCount() == 0) {
                            mRecyclerView.setVisibility(View.GONE);
                        } else {
                            mRecyclerView.setVisibility(View.VISIBLE);
                        }
                        break;
                }

                break;
            case REQUEST_ADD_FOLDER:
                switch (resultCode) {
                    case 200:
                        mFolderNumberValue = data.getStringExtra("id");
                        String mFolderName = data.getStringExtra("folderName");
                        mFlatFormFolderName = data.getStringExtra("flatFormFolderName");
                        mFlatFormFolderId = data.getStringExtra("flatFormFolderId");
                        String mParentFolder = data.getStringExtra("parentFolderName");
                        mParentFolderId = data.getStringExtra("parentFolderId");
                        // Builds the label from three names joined by ">": upper folder "A",
                        // parent "B" and folder "C" give "A>B>C".
                        mFoldeTxtValue = mFlatFormFolderName + ">" + mParentFolder + ">" + mFolderName;
                        mFolderTxtValue.setTextColor(Color.parseColor("#fc7507"));
                        mFolderTxtValue.setText(mFoldeTxtValue);
                        break;
                }
                break;
            case REQUEST_NAVER_AUTH:
            case REQUEST_FACEBOOK_AUTH:
            case REQUEST_TWITER_AUTH:
            case REQUEST_KAKAO_AUTH:
                // Refreshes on any result code. applyWriteInfo then selects the button recorded in
                // uiToAuth if its token is now present.
                refreshSnsInfo();
                break;
        }
    }

    /**
     * Sets the label and writes 0 (allowed) or 1 (not allowed) to the singleton, so the label and
     * the stored value match.
     */
    private void setSearchAllowAuth(boolean isOpen) {
        if (isOpen) {
            mSearchBtnText.setText(R.string.write_allow);
        } else
            mSearchBtnText.setText(R.string.write_not_allow);

        if (isOpen) {
            WriteEditDataManager.getInstance().setSearch(0);
        } else {
            WriteEditDataManager.getInstance().setSearch(1);
        }
    }

    /**
     * True only when the label equals the allow string, so the label must be changed through
     * setSearchAllowAuth.
     */
    private boolean getSearchAllowAuth() {
        return mSearchBtnText.getText().toString().equals(getString(R.string.write_allow)) ? true : false;

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.layout_set_current_date:
            case R.id.btn_check_current_date:
                // The current-date choice needs no date argument, because selectDate takes the
                // time itself.
                selectDate(mCurrentDateButton, null);
                break;
            case R.id.layout_set_date_recomm:
            case R.id.btn_check_recomm:
                showRecommendDates();
                break;
            case R.id.layout_set_date_picker:
            case R.id.btn_check_set_date_picker:
                showDatePicker();
                break;

            case R.id.layout_add_tags:
                // Opens the tag screen with the current adapter list; its result comes back under
                // REQUEST_ADD_TAG.
                NavigationUtil.goSetTag(this, 0, REQUEST_ADD_TAG, mWriteUploadTagAdapter.getTagList());
                break;

            case R.id.layout_auth:
                showAuthDialog();
                break;
            case R.id.layout_folder:
                // For write type 1 with no folder number the folder screen gets no extras.
                // Otherwise the current parent and upper-level ids are passed, and they may still
                // be null.
                if (1 == WriteEditDataManager.getInstance().getWriteType()
                        && mFolderNumberValue == null) {
                    Intent intent = new Intent(this, WriteFolderSelectActivity.class);
                    startActivityForResult(intent, REQUEST_ADD_FOLDER);
                } else {
                    Intent intent = new Intent(this, WriteFolderSelectActivity.class);
                    intent.putExtra("parentFolderId", mParentFolderId);
                    intent.putExtra("flatFormFolderName", mFlatFormFolderName);
                    intent.putExtra("flatFormFolderId", mFlatFormFolderId);
                    startActivityForResult(intent, REQUEST_ADD_FOLDER);
                }
                break;
            case R.id.layout_search:
                // Turning search on is refused while the auth code is 0. Turning it off is always
                // allowed, and so is any change under other codes.
                if (!getSearchAllowAuth() && WriteEditDataManager.getInstance().getAuthCode() == 0) {
                    ToastManager.showToast(this, R.string.write_alert_now_auth_setting);
                } else {
                    setSearchAllowAuth(getSearchAllowAuth() ? false : true);
                }
                break;
            case R.id.btn_kakao:
            case R.id.btn_twitter:
            case R.id.btn_facebook:
            case R.id.btn_naver:
                onShareClick(v.getId(), v);
                break;
            case R.id.layout_not_login_comment:
                showCommentDialog();
                break;
        }


    }

    /**
     * Tapping a selected share button only deselects it. Tapping an unselected one selects it if
     * its token exists, or else opens the auth web view and remembers the request in uiToAuth. The
     * analytics event is sent on every attempt to turn a button on.
     */
    private void onShareClick(int id, View v) {
        if (v.isSelected()) {
            v.setSelected(false);
        } else {
            ChocoApplication chocoApplication = ChocoApplication.getInstance();
            if (id == R.id.btn_kakao) {
                if (isExistAuth(mEditInformastion, "KAKAOSTORY")) {
                    findViewById(R.id.btn_kakao).setSelected(true);
                } else {
                    // The button stays unselected while the user signs in; it is selected later by
                    // applyWriteInfo after the web view returns.
                    findViewById(R.id.btn_kakao).setSelected(false);
                    NavigationUtil.startExportAuthWebView(this, "https://member.service.example/export/auth.php?from=42&to=4000&app=1", false, getString(R.string.write_share_out), REQUEST_KAKAO_AUTH, false, "0", UserManager.getHomeId(this));
                    uiToAuth = REQUEST_KAKAO_AUTH;
                }
                chocoApplication.sendAnalyticsEvent("AutoShareButtonTracking","AutoSharePostToKakaostory","");
            } else if (id == R.id.btn_twitter) {
                if (isExistAuth(mEditInformastion, "TWITTER")) {
                    findViewById(R.id.btn_twitter).setSelected(true);
                } else {
                    findViewById(R.id.btn_twitter).setSelected(false);
                    NavigationUtil.startExportAuthWebView(this, "https://member.service.example/export/auth.php?from=42&to=2000&app=1", false, getString(R.string.write_share_out), REQUEST_TWITER_AUTH, false, "0", UserManager.getHomeId(this));
                    uiToAuth = REQUEST_TWITER_AUTH;
                }
                chocoApplication.sendAnalyticsEvent("AutoShareButtonTracking","AutoSharePostToTwitter","");
            } else if (id == R.id.btn_facebook) {
                if (isExistAuth(mEditInformastion, "FACEBOOK")) {
                    findViewById(R.id.btn_facebook).setSelected(true);
                } else {
                    findViewById(R.id.btn_facebook).setSelected(false);
                    NavigationUtil.startExportAuthWebView(this, "https://member.service.example/export/auth.php?from=42&to=3000&app=1", false, getString(R.string.write_share_out), REQUEST_FACEBOOK_AUTH, false, "0", UserManager.getHomeId(this));
                    uiToAuth = REQUEST_FACEBOOK_AUTH;
                }
                chocoApplication.sendAnalyticsEvent("AutoShareButtonTracking","AutoSharePostToFacebook","");
            } else if (id == R.id.btn_naver) {
                if (isExistAuth(mEditInformastion, "NAVERBLOG")) {
                    findViewById(R.id.btn_naver).setSelected(true);
                } else {
                    findViewById(R.id.btn_naver).setSelected(false);
                    NavigationUtil.startExportAuthWebView(this, "https://member.service.example/export/auth.php?from=42&to=1000&app=1", false, getString(R.string.write_share_out), REQUEST_NAVER_AUTH, false, "0", UserManager.getHomeId(this));
                    uiToAuth = REQUEST_NAVER_AUTH;
                }
                chocoApplication.sendAnalyticsEvent("AutoShareButtonTracking","AutoSharePostToNaver","");
            }
        }
    }

    private void showDatePicker() {

        showDatePickerDialog();
    }

    private void showDatePickerDialog() {

        // The dialog is kept in a field so that onDatePicked can dismiss it.
        mWriterPickerDialog = new WriterPickerDialog(this, 2, 10);
        mWriterPickerDialog.setOnCommonDialogClickListener((View view, Date value) -> {
            onDatePicked(view, (Date) value);
        });
        mWriterPickerDialog.show();
    }

    /**
     * 클릭 이벤트
     *
     * @param v
     * @param date
     */
    private void onDatePicked(View v, Date date) {

        // Cancel only closes the dialog. Confirm closes it and applies the picked date through the
        // picker button.
        switch (v.getId()) {
            case R.id.buttonCancel:
                if (mWriterPickerDialog != null) {
                    mWriterPickerDialog.dismiss();
                }
                break;
            case R.id.buttonConfirm:
                // 확인버튼 클릭
                if (mWriterPickerDialog != null) {
                    mWriterPickerDialog.dismiss();
                }
                selectDate(mDatePickerButton, date);
                break;
        }

    }


    /**
     * Offers dates taken from the photos' EXIF data. A single date is applied at once, several are
     * listed in a dialog, and none shows a toast.
     */
    private void showRecommendDates() {

        ArrayList<Date> dateArrayList = WriteEditDataManager.getInstance()
                .getExifDateList(this);
        if (dateArrayList.size() == 1) {
            selectDate(mRecommDatePickerButton, dateArrayList.get(0));

        } else if (dateArrayList.size() > 0) {

            WriteRecommandDateDialog dialog = new WriteRecommandDateDialog(this);
            dialog.setOnDialogClickListener(this::applyRecommendDate);
            dialog.show();
            // The list is handed to the dialog after show(), as this code orders it.
            dialog.setDateList(dateArrayList);

        } else {
            ToastManager.showToast(this, R.string.write_no_pic_date);
        }


    }

    /**
     * A null date is ignored, leaving the current date choice unchanged.
     */
    private void applyRecommendDate(Date date) {
        if (date != null) {
            selectDate(mRecommDatePickerButton, date);
        }

    }

    /**
     * Clears all three date buttons and selects one (0 current, 1 recommended, 2 picker); any
     * other index leaves none selected.
     */
    private void selectDateButton(int which) {
        mDatePickerButton.setSelected(false);
        mCurrentDateButton.setSelected(false);
        mRecommDatePickerButton.setSelected(false);
        switch (which) {
            case 0:
                mCurrentDateButton.setSelected(true);
                break;
            case 1:
                mRecommDatePickerButton.setSelected(true);
                break;
            case 2:
                mDatePickerButton.setSelected(true);
                break;
        }
    }

    /**
     * Matches the button by reference. It updates the button state, the singleton's date and
     * index, and the shown text and icon together, so they stay consistent.
     */
    private void selectDate(ImageButton which, Date selectedDate) {
        if (which == mDatePickerButton) {
            selectDateButton(2);
            WriteEditDataManager.getInstance().setWriteDate(selectedDate);
            WriteEditDataManager.getInstance().setSelectDateBtn(2);
            setDate(2, selectedDate);
        } else if (which == mCurrentDateButton) {
            selectDateButton(0);

            // The current-date branch ignores selectedDate and uses the time of the click.
            Date date = new Date(System.currentTimeMillis());
            WriteEditDataManager.getInstance().setWriteDate(date);
            WriteEditDataManager.getInstance().setSelectDateBtn(0);
            setDate(0, date);
        } else if (which == mRecommDatePickerButton) {
            selectDateButton(1);
            WriteEditDataManager.getInstance().setWriteDate(selectedDate);
            WriteEditDataManager.getInstance().setWriteDate(selectedDate);
            WriteEditDataManager.getInstance().setSelectDateBtn(1);
            setDate(1, selectedDate);
        }
    }

    /**
     * Maps the stored auth code to a dialog row: 4 is row 0, 1 is row 1, and any other code,
     * including 0, is row 2.
     */
    private void showAuthDialog() {

        int selectedItem = 2;
        if (WriteEditDataManager.getInstance().getAuthCode() == 4) {
            selectedItem = 0;
        } else if (WriteEditDataManager.getInstance().getAuthCode() == 1) {
            selectedItem = 1;
        } else {
            selectedItem = 2;
        }
        final String[] items = {
                getString(R.string.str_live_share_public),
                getString(R.string.str_live_share_ilchon),
                getString(R.string.str_live_share_private)
        };
        CustomDialogBuilder dlg = new CustomDialogBuilder(WriteUploadActivity.this);
        dlg.setCustomTitle(getString(R.string.upload_property_auth_lable));
        dlg.setCustomSingleChoiceItems(items, selectedItem, (AdapterView<?> adapterView, View view, int which, long l) -> onAuthItemSelected(dlg, adapterView, view, which, l));
        dlg.setCustomNegativeButton(R.string.str_live_cancel, (View v) -> onAuthCancel(dlg, v));
        dlg.show();
    }

    /**
     * Reverses the mapping in showAuthDialog: row 0 gives code 4, row 1 gives code 1, row 2 gives
     * code 0.
     */
    private void onAuthItemSelected(CustomDialogBuilder dlg, AdapterView adapterView, View view, int which, long l) {
        if (which == 0) {
            setAuth(4);
        } else if (which == 1) {
            setAuth(1);
        } else if (which == 2) {
            setAuth(0);
            // Choosing code 0 also turns search off, keeping the rule that onClick enforces.
            setSearchAllowAuth(false);
        }
        dlg.getDialog().dismiss();
    }

    private static void onAuthCancel(CustomDialogBuilder dlg, View v) {
        dlg.getDialog().dismiss();
    }

    /**
     * Maps the stored comment code to a dialog row: 4 is row 0, 2 is row 1, 1 is row 2; any other
     * code leaves row 0 selected.
     */
    private void showCommentDialog() {
        int selectedItem = 0;
        int getComment = WriteEditDataManager.getInstance().getComment();
        if (4 == getComment) {
            selectedItem = 0;
        } else if (2 == getComment) {
            selectedItem = 1;
        } else if (1 == getComment) {
            selectedItem = 2;
        }
        final String[] items = {getString(R.string.str_upload_comment_all_auth), getString(R.string.str_upload_comment_only_auth), getString(R.string.str_upload_comment_no_allow)};
        CustomDialogBuilder dlg = new CustomDialogBuilder(WriteUploadActivity.this);
        dlg.setCustomTitle(getString(R.string.str_upload_label_comment));
        dlg.setCustomSingleChoiceItems(items, selectedItem, (AdapterView<?> arg0, View view, int which, long arg3) -> onCommentItemSelected(dlg, arg0, view, which, arg3));
        dlg.setCustomNegativeButton(R.string.str_live_cancel, (View v) -> onCommentCancel(dlg, v));
        dlg.show();
    }

    /**
     * Reverses the mapping in showCommentDialog: row 0 gives 4, row 1 gives 2, row 2 gives 1.
     */
    private void onCommentItemSelected(CustomDialogBuilder dlg, AdapterView arg0, View view, int which, long arg3) {
        if (which == 0) {
            setComment(4);
        } else if (which == 1) {
            setComment(2);

        } else if (which == 2) {
            setComment(1);
        }
        dlg.getDialog().dismiss();
    }

    private static void onCommentCancel(CustomDialogBuilder dlg, View v) {
        dlg.getDialog().dismiss();
    }

    /**
     * Hides all three auth icons, then shows the one for code 0, 1 or 4. Any other code leaves the
     * text as it was and no icon shown, but is still stored.
     */
    private void setAuth(int code) {
        TextView authText = (TextView) findViewById(R.id.btn_auth_text);
        ImageView auth_close = (ImageView) findViewById(R.id.img_auth_private);
        ImageView auth_ilchon_open = (ImageView) findViewById(R.id.img_auth_open_ilchon);
        ImageView auth_open = (ImageView) findViewById(R.id.img_auth_open);
        auth_close.setVisibility(View.GONE);
        auth_ilchon_open.setVisibility(View.GONE);
        auth_open.setVisibility(View.GONE);
        if (code == 0) {
            authText.setText(R.string.str_live_share_private);
            auth_close.setVisibility(View.VISIBLE);
        } else if (code == 1) {
            authText.setText(R.string.str_live_share_ilchon);
            auth_ilchon_open.setVisibility(View.VISIBLE);
        } else if (code == 4) {
            authText.setText(R.string.str_live_share_public);
            auth_open.setVisibility(View.VISIBLE);
        }
        WriteEditDataManager.getInstance().setAuthCode(code);
    }

    /**
     * Codes 4, 2 and 1 each set a label; any other code leaves the label unchanged but is still
     * stored in the singleton.
     */
    private void setComment(int code) {
        TextView mCommentText = (TextView) findViewById(R.id.btn_comment_auth_text);
        if (code == 4) {
            mCommentText.setText(R.string.write_all_allow);
        } else if (code == 2) {
            mCommentText.setText(R.string.write_only_login);
        } else if (code == 1) {
            mCommentText.setText(R.string.write_no_allow);
        }
        WriteEditDataManager.getInstance().setComment(code);
    }


    private void refreshSnsInfo() {
        // Each call replaces the field, so onDestroy can cancel only the most recent token
        // request.
        mWriteInfoCallback = new RestCallback<WriteEditInfoData>(this) {
            /**
             * 호출 성공시 결과 핸들러
             */
            @Override
            public void onSuccess(WriteEditInfoData result) {
                applyWriteInfo(result);
            }


            public void applyWriteInfo(WriteEditInfoData data) {
                // The response is stored first, so later share clicks use these tokens.
                mEditInformastion = data;
                // Only the button for the last auth attempt is considered, and it is only ever
                // selected here, never cleared.
                if (uiToAuth == REQUEST_NAVER_AUTH) {//네이버
                    if (isExistAuth(data, "NAVERBLOG")) {
                        findViewById(R.id.btn_naver).setSelected(true);
                    }
                } else if (uiToAuth == REQUEST_FACEBOOK_AUTH) {//페이스북
                    if (isExistAuth(data, "FACEBOOK")) {
                        findViewById(R.id.btn_facebook).setSelected(true);
                    }
                } else if (uiToAuth == REQUEST_TWITER_AUTH) {//트위터
                    if (isExistAuth(data, "TWITTER")) {
                        findViewById(R.id.btn_twitter).setSelected(true);
                    }
                } else if (uiToAuth == REQUEST_KAKAO_AUTH) {//카카오
                    if (isExistAuth(data, "KAKAOSTORY")) {
                        findViewById(R.id.btn_kakao).setSelected(true);
                    }
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                // A failure leaves mEditInformastion unchanged and uses only the base callback's
                // handling.
                super.failure(retrofitError);
            }
        };
        HttpUtil.getHttpInstance(ApiType.openApi).getWriteInfo(UserManager.getHomeId(this), mWriteInfoCallback);
    }

    private void checkExistFolder() {
        mFolderExistCallback = new RestCallback<PlainTextVO>(this) {
            /**
             * 호출 성공시 결과 핸들러
             *
             */
            @Override
            public void onSuccess(PlainTextVO result) {
                applyFolderExist(result);
            }

            public void applyFolderExist(PlainTextVO data) {
                // The plain-text converter gives the raw body; any non-empty body counts as the
                // folder existing.
                boolean isExist = data != null && !TextUtils.isEmpty(data.responseBody);
                restoreFolder(isExist);
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                // A failed request is treated like a missing folder, so the saved preference keys
                // are cleared.
                restoreFolder(false);
                super.failure(retrofitError);
            }
        };
        // Checks the folder id read from preferences in onCreate against the current home id.
        HttpUtil.getHttpInstance(ApiType.openApi, new PlainTextConverter()).existFolder(UserManager.getHomeId(this), mFolderNumberValue, mFolderExistCallback);
    }


    /**
     * Scans usableSnsTokens for an entry exactly equal to authTag, using case-sensitive
     * String.equals, and stops at the first match. For example, a two-entry list whose second
     * entry equals the tag returns true after two comparisons. Null data or a null list returns
     * false.
     */
    public static boolean isExistAuth(WriteEditInfoData data, String authTag) {
        boolean result = false;
        if (data != null) {
            if (data.usableSnsTokens != null) {
                ArrayList<String> usableSnsTokens = data.usableSnsTokens;
                int size = usableSnsTokens.size();
                for (int i = 0; i < size; i++) {
                    if (usableSnsTokens.get(i).equals(authTag)) {
                        result = true;
                        break;
                    }
                }
            }
        }
        return result;

    }

    @Override
    public void onDeleteTag(int size) {
        if (mWriteUploadTagAdapter.getItemCount() == 0) {
            mRecyclerView.setVisibility(View.GONE);

        } else {
            mRecyclerView.setVisibility(View.VISIBLE);

        }


    }
}
