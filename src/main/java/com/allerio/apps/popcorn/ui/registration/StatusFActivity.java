/*
 * Lets the user compose a status post of text plus an optional photo, then uploads it. A photo
 * arrives either from a cropper opened for the gallery or camera (request code 100) or from an
 * image shared through ACTION_SEND. In both cases showImage stores the path in filePath and sets
 * hasImage. The action bar's OK button is enabled only while lifecycleHandler sees an image or a
 * non-blank caption. Pressing it runs a StatusUploadCommand whose listener reports the result, can
 * publish to Facebook through snsPostingLayout, then broadcasts a registration action and
 * finishes. Every lifecycle callback is forwarded to snsPostingLayout.
 */
package com.allerio.apps.popcorn.ui.registration;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.allerio.apps.popcorn.ChocoApplication;
import com.allerio.apps.popcorn.Splash;
import com.allerio.apps.popcorn.command.base.DefaultResultListener;
import com.allerio.apps.popcorn.command.registration.StatusUploadCommand;
import com.allerio.apps.popcorn.common.ConstApi;
import com.allerio.apps.popcorn.common.ExternalPath;
import com.allerio.apps.popcorn.db.settings.DBTblSettingsApi;
import com.allerio.apps.popcorn.model.timeline.Registration;
import com.allerio.apps.popcorn.model.user.User;
import com.allerio.apps.popcorn.ui.base.BaseChocoFragmentActivity;
import com.allerio.apps.popcorn.ui.base.OnPermissionResultListener;
import com.allerio.apps.popcorn.utils.ThumbnailUtil;
import com.allerio.apps.popcorn.utils.ToastManager;
import com.allerio.apps.popcorn.utils.permission.DefinePermission;
import com.allerio.apps.popcorn.utils.permission.PermissionUtils;
import com.allerio.apps.popcorn.widget.activity.ChocoCropper;
import com.allerio.apps.popcorn.widget.layout.ChocoSNSPostingLayout;
import com.pelridor.minihompy.R;
import com.weldedex.minihompy9.ui.common.ImageViewKt;

import java.io.File;
import java.io.IOException;

import org.apache.commons.lang.StringUtils;

import timber.log.Timber;

/**
 * 텍스트 입력.
 *
 */
public class StatusFActivity extends BaseChocoFragmentActivity implements View.OnClickListener {

    final private String tag = StatusFActivity.class.getSimpleName();
    private EditText captionEditText;
    /**
     * Set by showImage and cleared by the cancel view. It picks the PHOT or MEMO timeline code,
     * enables the OK button, chooses the Facebook link type and decides whether onFinish tries to
     * delete a temp file.
     */
    private boolean     hasImage = false; // 전달할 이미지 존재 여부
    private View cropCancelView;
    private ImageView resultCropImage;
    /**
     * Read from resources in onCreate and applied as a LengthFilter, so typed or pasted text is
     * cut to this many characters.
     */
    private int maxCaptionLength;
    private String filePath;
    /**
     * Target Uri handed to the cropper, or the shared image's Uri; onActivityResult displays it
     * once the cropper returns RESULT_OK.
     */
    private Uri photoUri;
    private File tempFile;
    private String tempFileName;
    private ChocoSNSPostingLayout snsPostingLayout;


    public static void start(Context context) {
        context.startActivity(new Intent(context, StatusFActivity.class));
    }

    /**
     * 갤러리, 카메라 각각의 버튼 처리.
     *
     * @param v Clicked View
     */
    @Override
    public void onClick(View v) {
        // If the permission check returns true, the cropper opens at once. Otherwise the request
        // codes 11 (gallery) and 12 (camera) bring the outcome back through
        // mOnPermissionResultListener, which is assigned in onCreate.
        int id = v.getId();
        if(id == R.id.gallery_button) { // 갤러리 버튼
            if(PermissionUtils.shouldShowRequestPermission(this, R.string.str_permission_function_photo_upload, Manifest.permission.READ_EXTERNAL_STORAGE, 11, mOnPermissionResultListener)){
                launchCropper(false);
            }
        } else if(id == R.id.camera_button) { // 카메라 버튼
            if(PermissionUtils.shouldShowRequestPermission(this, R.string.str_permission_function_photo_upload, DefinePermission.Permission.LIST_CONTENTS_UPLOAD, 12, mOnPermissionResultListener)){
                launchCropper(true);
            }
        } else if(id == R.id.myself_cropResultImageView_cancel) { // 사진 첨부를 취소하는 경우
            permissionHelper();
        }
    }

    /**
     * 사진 첨부를 취소
     */
    private void permissionHelper(){
        // Removes the preview and recomputes the OK state. filePath is left as it is, but with
        // hasImage false the upload no longer reads it.
        resultCropImage.setImageBitmap(null);
        cropCancelView.setVisibility(View.INVISIBLE);
        hasImage = false;
        setActionBarButton2Enabled(lifecycleHandler());
    }

    public ImageView getmResultCropImage() {
        return resultCropImage;
    }

    /**
     * 실제 경로를 추출
     *
     * @param contentUri content Uri
     * @return real file path
     */
    @SuppressWarnings("deprecation")
    public String getRealImagePath(Uri contentUri) {
        // Reads the DATA column of the first row returned for the Uri and drops the first five
        // characters of that string.
        String [] proj={ MediaStore.Images.Media.DATA };
        Cursor cursor = this.getContentResolver().query(contentUri, proj, null, null, null);
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        String ret = cursor.getString(column_index).substring(5);
        cursor.close();
        return ret;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.registration_status_layout);

        captionEditText           = (EditText)    findViewById(R.id.myself_caption);
        resultCropImage           = (ImageView)   findViewById(R.id.myself_cropResultImageView);
        cropCancelView            =               findViewById(R.id.myself_cropResultImageView_cancel);
        snsPostingLayout          = (ChocoSNSPostingLayout) findViewById(R.id.registration_posting_layout);

        findViewById(R.id.gallery_button).setOnClickListener(this);
        findViewById(R.id.camera_button).setOnClickListener(this);
        cropCancelView.setOnClickListener(this);

        // Without a logged-in user number, the splash screen is started and this activity is
        // finished.
        User loginUser = ((ChocoApplication) getApplicationContext()).getLoginUser();
        if (loginUser == null || StringUtils.isEmpty(loginUser.getUserNo())) {
            Splash.start(StatusFActivity.this);
            finish();
        }


        // The SNS layout gets the saved state before anything else so it can restore its Facebook
        // posting state.
        snsPostingLayout.onCreate(this, savedInstanceState);
        snsPostingLayout.updateFacebookPostingLayout();

        maxCaptionLength = getResources().getInteger(R.integer.upload_status_max_length);
        // Builds the action bar and leaves OK disabled until a caption or an image exists.
        resultHelper();

        // 최대 입력 제한
        InputFilter.LengthFilter capLengthFilter = new InputFilter.LengthFilter(maxCaptionLength);
        captionEditText.setFilters(new InputFilter[] {
                capLengthFilter
        });
        captionEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // Recomputed on every edit, so clearing the caption disables OK again unless an
                // image is attached.
                setActionBarButton2Enabled(lifecycleHandler());
            }
        });

        // 다른 부분에서 넘어온 data가 있는지 확인
        Intent i = getIntent();
        // For a shared image that is not a file Uri, the content resolver is asked for the DATA
        // column so that showImage gets a real file path. Any exception is swallowed and the
        // original Uri is kept. Images whose canonical path lies inside the app's own data
        // directory are ignored.
        if(i != null) {
            String action = i.getAction();
            String type = i.getType();

            if (Intent.ACTION_SEND.equals(action) && type != null) {
                if (type.startsWith("image/")) {
                    Uri url = (Uri) i.getParcelableExtra(Intent.EXTRA_STREAM);

                    if(!url.toString().startsWith("file://")) {
                        try {
                            Cursor cursor = getContentResolver().query(url, null, null, null, null);

                            if (cursor != null && cursor.moveToNext()) {
                                int column_index = cursor
                                        .getColumnIndex(MediaStore.Images.Media.DATA);
                                String capturedImageFilePath = cursor.getString(column_index);
                                cursor.close();
                                url = Uri.fromFile(new File(capturedImageFilePath));
                            }
                        } catch(Exception ne) {
                        }
                    }
                    if (!isAppPrivateFile(url)) {
                        photoUri = url;
                        showImage(url);
                    }
                }
            }
        }

        // Code 10 belongs to the up-front request made at the end of onCreate and only shows a
        // toast when the permission is denied. Codes 11 and 12 reopen the gallery or camera
        // cropper once the permission is granted.
        mOnPermissionResultListener = new OnPermissionResultListener() {
            @Override
            public void onPermissionResult(int permissionrequestCode) {
                if(permissionrequestCode == 10){
                    if(!PermissionUtils.checkPermission(StatusFActivity.this, DefinePermission.Permission.LIST_CONTENTS_UPLOAD)){
                        ToastManager.showCardToast(StatusFActivity.this, PermissionUtils.getPermissionFailString(StatusFActivity.this, DefinePermission.Permission.LIST_CONTENTS_UPLOAD));
                    }
                }

                // 갤러리 권한 요청 결과
                if(permissionrequestCode == 11){
                    if(PermissionUtils.checkPermission(StatusFActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)){
                        launchCropper(false);
                    } else {
                        ToastManager.showCardToast(StatusFActivity.this, PermissionUtils.getPermissionFailString(StatusFActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE));
                    }
                }

                // 카메라 권한 요청 결과
                if(permissionrequestCode == 12){
                    if(PermissionUtils.checkPermission(StatusFActivity.this, DefinePermission.Permission.LIST_CONTENTS_UPLOAD)){
                        launchCropper(true);
                    } else {
                        ToastManager.showCardToast(StatusFActivity.this, PermissionUtils.getPermissionFailString(StatusFActivity.this, DefinePermission.Permission.LIST_CONTENTS_UPLOAD));
                    }
                }
            }
        };

        /**
         * permission이 필요한 화면이 보여지기 전에 미리 권한 부여 확인 및 요청한다.
         */
        PermissionUtils.shouldShowRequestPermission(this, R.string.str_permission_function_photo_upload, DefinePermission.Permission.LIST_CONTENTS_UPLOAD, 10, null);

    }

    @Override
    public void onResume() {
        super.onResume();
        snsPostingLayout.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        snsPostingLayout.onActivityResult(requestCode, resultCode, data);

        // The camera flag written by launchCropper is cleared for every cropper result, including
        // cancels. On RESULT_OK a missing photoUri, which onSaveInstanceState does not keep, is
        // replaced by a fresh temp Uri before it is displayed.
        if(requestCode == 100) {
            DBTblSettingsApi api = new DBTblSettingsApi();
            api.putBoolean("KEY_IS_CAMERA", false);
            if (resultCode == RESULT_OK) {
                if (photoUri == null) {
                    photoUri = createTempUri();
                }
                showImage(photoUri);
            }
            return;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        snsPostingLayout.onSaveInstanceState(outState);
    }

    @Override
    public void onPause() {
        super.onPause();
        snsPostingLayout.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        snsPostingLayout.onDestroy();
    }

    /**
     * Button 1 closes the screen. Button 2 builds and sends the upload, and its listener drives
     * the progress UI and what happens after the upload.
     */
    private void resultHelper() {
        setActionBarVisible(true);
        setActionBarLayout(R.layout.actionbar_back_centertext_ok);
        setActionBarText1(getResources().getString(R.string.str_maker_stroy));
        setActionBarButton1OnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 뒤로 가기 이벤트 처리
                finish();
            }
        });
        setActionBarButton2OnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // story 전송
                DefaultResultListener statusHelper = new DefaultResultListener()  {

                    @Override
                    public void onResult(Object dataObj) {
                        handleRegistration((Registration) dataObj);
                    }

                    public void handleRegistration(Registration registration){
                        if(!isFinishing() && registration != null) {
                            // A result code of 100 is treated as success. Any other code with a
                            // non-empty message shows the post-fail toast and hides progress. An
                            // empty message does neither.
                            if((registration.getResultCodeInt().intValue() == 100)){
                                ToastManager.showToast(StatusFActivity.this, getApplicationContext().getResources().getString(R.string.str_common_reg_success));
                                // 소식 등록 성공

                                // facebook
                                boolean isFacebookPosting = snsPostingLayout.isFacebookPosting();
                                if(isFacebookPosting){

                                    Bundle params = new Bundle();
                                    params.putString("caption", ConstApi.ChocoDomain.WWW);
                                    // The link type follows hasImage, matching the timeline code
                                    // sent with the upload: PHOT for a photo, MEMO for text only.
                                    params.putString("link", snsPostingLayout.makePostingUrl(registration.getResultData().getContentNo(), hasImage ? "PHOT" : "MEMO"));
                                    params.putString("description", " ");

                                    String msg = captionEditText.getText().toString().trim();
                                    if(hasImage){
                                        params.putString("picture", ThumbnailUtil.getStoryImgUrl(registration.getResultData().getContentNo(), ThumbnailUtil.StoryImgType._400));
                                        // A photo post with a blank caption gets a name built from
                                        // the login user's nickname instead of an empty name.
                                        if(StringUtils.isEmpty(msg)){
                                            params.putString("name", "Allerio_by " + ChocoApplication.getInstance().getLoginUser().getNickName());
                                        } else {
                                            params.putString("name", msg);
                                        }
                                    } else {
                                        params.putString("name", msg);
                                    }

                                    // The auto-posting preference is saved only when publishing
                                    // returns true. Inside this branch isFacebookPosting is true,
                                    // so the stored value is "Y".
                                    if (snsPostingLayout.facebookPublishStory(params)) {
                                        snsPostingLayout.setSNSAutoPosting("KEY_AUTO_POSTING_FACEBOOK", isFacebookPosting ? "Y" : "N");
                                    }
                                } else {
                                    snsPostingLayout.setSNSAutoPosting("KEY_AUTO_POSTING_FACEBOOK", "N");
                                }

                                // After one second the registration broadcast is sent and the
                                // screen closes.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        Intent intent = new Intent("com.allerio.apps.popcorn.ACTION_REGISTRATION");
                                        sendBroadcast(intent);
                                        finish();
                                    }
                                }, 1000);
                            } else if (!registration.getResultMessage().equalsIgnoreCase("")) {
                                ToastManager.showCardToast(StatusFActivity.this, getString(R.string.str_common_post_fail));
                                hideProgress4Choco();
                            }
                        }
                    }

                    @Override
                    public void onFail() {
                        if(!isFinishing()){
                            ToastManager.showCardToast(StatusFActivity.this, getApplicationContext().getResources().getString(R.string.str_common_reg_fail));
                            hideProgress4Choco();
                        }
                    }

                    @Override
                    public void onProgress(final long progress, final long max) {
                        super.onProgress(progress, max);
                        // The progress update goes through a new Handler before setProgress4Choco
                        // is called.
                        new Handler().post(new Runnable() {
                            public void run() {
                                setProgress4Choco(progress, max);
                            }
                        });
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();

                        // With an image attached, a file named tempFileName in the external
                        // storage root is deleted if it exists. Failures are only logged.
                        if(hasImage) {
                            try {
                                if(StringUtils.isNotEmpty(tempFileName)) {
                                    String storage = Environment.getExternalStorageDirectory().toString();
                                    File file = new File(storage, tempFileName);
                                    if (file.exists()) {
                                        file.delete();
                                    }
                                }
                            } catch (Exception e) {
                                Timber.e(e);
                            }
                        }
                    }
                };

                // Latitude and longitude are always sent as "0". A text-only post with a blank
                // trimmed caption gets a toast and returns before execute.
                try{
                    showProgress4Choco();
                    StatusUploadCommand statusCmd = new StatusUploadCommand(statusHelper, getBaseContext(), Registration.class, false);
                    statusCmd.add("contentMsg", captionEditText.getText().toString().trim());
                    statusCmd.add("lat" , "0");
                    statusCmd.add("lon", "0");
                    // 텍스트만 있는 경우와 사진이 포함된  경우를 구분해서 전송
                    if(hasImage) {
                        statusCmd.add("timelineCode", "PHOT");
                        // The image goes up as a File built from filePath.
                        statusCmd.put("fileData", scopeHelper());
                    } else {
                        statusCmd.add("timelineCode", "MEMO");
                        if(captionEditText.getText().toString().trim().length() == 0) {
                            ToastManager.showCardToast(StatusFActivity.this,
                                    getString(R.string.str_common_input_empty));
                            return;
                        }
                    }
                    statusCmd.add("userNo", (ChocoApplication.getInstance()).getUserNo());
                    statusCmd.execute();

                } catch (Exception e) {
                    // 서버에 등록 요청 중 문제가 발생한 경우.
                    e.printStackTrace();
                    hideProgress4Choco();
                }
            }
        });
        // OK starts disabled. showImage, the caption watcher and the cancel action re-enable it
        // through lifecycleHandler.
        setActionBarButton2Enabled(false);
    }

    private File scopeHelper() {
        return new File(filePath);
    }

    /**
     * Canonical paths resolve ".." and symbolic links before the comparison. Adding the separator
     * stops a sibling such as "<dataDir>2/x" from matching "<dataDir>". An IOException counts as
     * private, so that image is rejected. A null path counts as not private.
     */
    private boolean isAppPrivateFile(Uri uri) {
        String path = uri.getPath();
        if (path == null) {
            return false;
        }
        try {
            String dataDir = new File(getApplicationInfo().dataDir).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            return target.equals(dataDir) || target.startsWith(dataDir + File.separator);
        } catch (IOException e) {
            return true;
        }
    }

    private void showImage(Uri uri) {
        hasImage = true;
        String uriString = uri.getPath();
        File f = new File(uriString);
        if (f.length() > (1024 * 1024 * 20)) {
            ToastManager.showToast(this, R.string.str_maker_status_upload_size);
            return;
        }
        filePath = uriString;
        if(filePath.startsWith("/external")){
            filePath = "content://media" + uri.getPath();
        }
        String imageUrl = filePath;
        if(imageUrl.startsWith("/")){
            imageUrl = "file://" + imageUrl;
        }
        resultCropImage.setImageBitmap(null);
        resultCropImage.setImageDrawable(null);
        ImageViewKt.loadScaledView(resultCropImage, imageUrl);
        cropCancelView.setVisibility(View.VISIBLE);
        setActionBarButton2Enabled(lifecycleHandler());
    }

    /**
     * 여건에 따라 설정된 OK 버튼의 호출을 결정한다.
     * @return 활성 or 비활성
     */
    private boolean lifecycleHandler() {
        // True when an image is attached or the trimmed caption is non-empty. A caption of only
        // spaces does not count.
        return hasImage || captionEditText.getText().toString().trim().length() > 0;
    }

    /**
     * For the camera, a settings flag is stored, and onActivityResult clears it for request code
     * 100. Each launch creates a new temp Uri as the cropper's output.
     */
    private void launchCropper(boolean isCamera) {
        if(isCamera) {
            DBTblSettingsApi api = new DBTblSettingsApi();
            api.putBoolean("KEY_IS_CAMERA", true);
        }
        photoUri = createTempUri();
        ChocoCropper.startActivityForResult(this, 100, photoUri, isCamera, false);
    }

    private Uri createTempUri() {
        // The current time in milliseconds makes the name, for example "tmp_<millis>.jpg",
        // different on each launch.
        String fileName = "tmp_" + String.valueOf(System.currentTimeMillis()) + ".jpg";
        tempFile = new File(ExternalPath.getHiddenPathFileName(fileName));
        Uri uri = Uri.fromFile(tempFile);
        prepareFile(tempFile);
        return uri;
    }

    /**
     * Creates the parent directories and an empty file if the file is missing. It always creates a
     * MEDIA_IGNORE_FILENAME file in the parent directory so the media scanner skips that folder.
     * An IOException is only printed, and the caller still gets its Uri.
     */
    private void prepareFile(File file) {
        try {
            File parentDir = new File(file.getParent());
            if (!file.exists()) {
                parentDir.mkdirs();
                file.createNewFile();
            }
            new File(parentDir.getPath(), MediaStore.MEDIA_IGNORE_FILENAME).createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    @Override
    public String getScreenName() {
        return "소식등록";
    }
}
