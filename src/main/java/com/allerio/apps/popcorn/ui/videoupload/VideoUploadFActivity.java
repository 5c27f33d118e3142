/*
 * Lets a logged-in user pick or receive a video, preview it, enter a title and description, and
 * pass the assembled VodInfo on to MoreInfoIntegratedFActivity. onCreate binds the views and
 * builds a default VodInfo. After the content permission is granted, lifecycleHandler loads any
 * video shared through ACTION_SEND and registers a call listener. A gallery pick comes back
 * through onActivityResult into loadVideoUri, which checks size and duration, fills the preview
 * and stores the file and uri on vodInfo. Every onStart reloads the channel (folder) list page by
 * page into mFolderList, which openUploadInfo hands to the next screen.
 */
package com.allerio.apps.popcorn.ui.videoupload;

import android.Manifest;
import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.allerio.apps.popcorn.ChocoApplication;
import com.allerio.apps.popcorn.command.base.DefaultResultListener;
import com.allerio.apps.popcorn.command.mov.GetChannelListCommand;
import com.allerio.apps.popcorn.model.mov.ChannelListItem;
import com.allerio.apps.popcorn.model.mov.ChannelListModel;
import com.allerio.apps.popcorn.model.mov.VodInfo;
import com.allerio.apps.popcorn.model.user.User;
import com.allerio.apps.popcorn.ui.base.BaseChocoFragmentActivityFinishNotCheck;
import com.allerio.apps.popcorn.ui.base.OnPermissionResultListener;
import com.allerio.apps.popcorn.ui.registration.photoVideo.MoreInfoIntegratedFActivity;
import com.allerio.apps.popcorn.utils.DensityUtil;
import com.allerio.apps.popcorn.utils.ToastManager;
import com.allerio.apps.popcorn.utils.permission.DefinePermission;
import com.allerio.apps.popcorn.utils.permission.PermissionUtils;
import com.allerio.apps.popcorn.widget.layout.ChocoInputLayoutCallback;
import com.allerio.apps.popcorn.widget.layout.ChocoInputLayoutIntegrated;
import com.pelridor.minihompy.R;
import com.common.util.NavigationUtil;
import com.weldedex.lib.util.AndroidUtil;
import com.weldedex.minihompy9.app.Flag;
import com.weldedex.minihompy9.ui.common.ImageViewKt;
import com.weldedex.minihompy9.ui.gallery.GalleryActivity;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;

public class VideoUploadFActivity extends BaseChocoFragmentActivityFinishNotCheck implements View.OnClickListener {

    /**
     * Pauses the preview and re-shows the play button when a call goes off-hook; the ringing and
     * idle states change nothing.
     */
    class PhoneCallListener extends PhoneStateListener {

        private PhoneCallListener() {
        }

        @Override
        public void onCallStateChanged(int callState, String incomingNumber) {
            switch (callState) {

                case TelephonyManager.CALL_STATE_RINGING:
                    break;

                case TelephonyManager.CALL_STATE_OFFHOOK:
                    if (previewVideoView.isPlaying()) {
                        previewVideoView.pause();
                        playButton.setVisibility(View.VISIBLE);
                    }
                    break;

                case TelephonyManager.CALL_STATE_IDLE:
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Upload type codes stored on vodInfo: "0" is used for shared and normal picks, "1" when the
     * gallery returns RESULT_10SEC.
     */
    public static final String UPLOADTYPE_NORMAL = "0";
    public static final String UPLOADTYPE_10SEC = "1";
    public static final String UPLOADTYPE_OPENLIVE = "2";
    public static final String UPLOADTYPE_GROUPLIVE = "3";
    /**
     * Callback for loadFolderNames, invoked once after the last page with the chosen default
     * folder's seq and name.
     */
    public interface loadFolderNameResult {
        void onDone(String folderSeq, String folderName);
    }
    /**
     * Result codes accepted from the gallery screen besides RESULT_OK; any other result code is
     * ignored in onActivityResult.
     */
    public static final int RESULT_MOVIE = 3;
    public static final int RESULT_CAMERA = 4;
    public static final int RESULT_10SEC = 5;

    /**
     * Minimum length in whole seconds; durations are truncated to seconds before the comparison,
     * so 2999 ms counts as 2 and is rejected.
     */
    public static final long MIN_SEC_VIDEO_DURATION = 3L;
    /**
     * 1024 * 1024 * 1024 = 1073741824 bytes; a file larger than this is rejected, and a file of
     * exactly this size passes.
     */
    public static final long MAX_FILE_SIZE_VIDEO = 1024 * 1024 * 1024L;

    /**
     * Static, so the page counter is shared by every instance; loadFolderNames resets it to 1
     * before the first request.
     */
    private static int pageIndex = 1;

    private ChocoInputLayoutIntegrated titleInputLayout;
    private EditText descEditText;
    private View descHintView;
    private View addTextInfoView;

    private VodInfo vodInfo;
    private RelativeLayout previewLayout;
    private VideoView previewVideoView;
    private ImageView previewThumbnail;
    private ImageView playButton;
    private PhoneCallListener callListener;

    /**
     * Set by the description watcher but not read anywhere in this class.
     */
    private boolean descChanged;
    /**
     * Ensures the folder default from loadFolderNames is applied to vodInfo only once, even though
     * onStart runs again after each return to this screen.
     */
    private boolean folderDefaultApplied;

    Activity hostActivity = this;

    /**
     * Filled by loadFolderNames across all pages and passed to MoreInfoIntegratedFActivity; it is
     * cleared, not replaced, on each reload.
     */
    public ArrayList<ChannelListItem> mFolderList = null;
    public static String[] mFolderNames;
    public static void start(Context context) {
        Intent intent = new Intent(context, VideoUploadFActivity.class);
        context.startActivity(intent);
    }
    /**
     * The widgetseq extra preselects a folder; initVodInfo stores it, and the onStart callback
     * then leaves the folder untouched.
     */
    public static void start(Context context, String widgetseq) {
        Intent intent = new Intent(context, VideoUploadFActivity.class);
        intent.putExtra("widgetseq", widgetseq);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before the login check, so finishing here still leaves a valid content
        // view.
        setContentView(R.layout.video_upload_fragment_activity);
        if (!ChocoApplication.getInstance().isLogedInWithMigratedAccount()) {
            NavigationUtil.goToLogin(this, true);
            finish();
            return;
        }
        // Views and vodInfo must exist before lifecycleHandler runs, because it may load a shared
        // video into them right away.
        scopeHelper();
        // When this returns true, lifecycleHandler runs now; otherwise it runs later from the
        // listener's request code 10 branch once permission is granted.
        if(PermissionUtils.shouldShowRequestPermission(this, R.string.str_permission_function_video_upload, DefinePermission.Permission.LIST_CONTENTS_UPLOAD, 10, getOnPermissionResultListener()))
            lifecycleHandler();
    }

    @Override public void onStart() {
        super.onStart();
        // Runs on every start, so the folder list is refetched each time the activity becomes
        // visible again.
        loadFolderNames(this, new loadFolderNameResult() {
            @Override
            public void onDone(String folderSeq, String folderName) {
                Intent startIntent = getIntent();
                // An explicit widgetseq from the launching intent always wins over the first
                // loaded folder.
                if (folderDefaultApplied || (startIntent != null && StringUtils.isNotEmpty(startIntent.getStringExtra("widgetseq")))) {
                    return;
                }
                folderDefaultApplied = true;
                // vodInfo is created in onCreate, which runs before onStart, so it is set here.
                vodInfo.setWidgetseq(folderSeq);
                vodInfo.setWidgetname(folderName);
            }
        });
    }

    @Override public void onResume() {
        super.onResume();
    }

    @Override public void onPause() {
        super.onPause();
    }

    @Override public void onDestroy() {
        super.onDestroy();
        // Stops call-state callbacks so the listener no longer touches this activity's views.
        unregisterPhoneListener();
    }
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.preview_videoview:
                togglePlayback();
                break;

            case R.id.preview_thumbnail:
                toggleThumbnailPlayback();
                break;

            case R.id.addtional_info_button:
                openUploadInfo();
                break;

            case R.id.preview_playbutton:
                startPlayback();
                break;

            case R.id.videpupload_close:
                pausePlayback();
                break;

            case R.id.add_video:
                // Request code 10 is the one onActivityResult treats as a gallery pick and passes
                // to loadVideoUri.
                GalleryActivity.Companion.startActivityForVideo(this, 10, getOnPermissionResultListener());
                break;

            // The hint view and the add-text button both swap the hint for the editable
            // description and open the keyboard.
            case R.id.et_more_info_hint:
            case R.id.add_text_info:
                descHintView.setVisibility(View.GONE);
                descEditText.setVisibility(View.VISIBLE);
                descEditText.requestFocus();
                AndroidUtil.showKeyboard(this, descEditText);
                break;
        }
    }

    private void scopeHelper() {
        titleInputLayout = (ChocoInputLayoutIntegrated) findViewById(R.id.videoupload_title);
        titleInputLayout.setChocoInputLayoutCallback(new ChocoInputLayoutCallback() {
            @Override
            public void onTextChanged(TextView v) {
                // Warns once the title passes 70 characters; the hard limit itself comes from the
                // resource set by setMaxLength below.
                if (v.length() > 70) {
                    ToastManager.showToast(VideoUploadFActivity.this, R.string.str_write_max_70_chars_count_reachs);
                }
            }
        });

        previewLayout = (RelativeLayout) findViewById(R.id.videoupload_preview_layout);
        previewVideoView = (VideoView) findViewById(R.id.preview_videoview);
        previewVideoView.setOnClickListener(this);
        previewThumbnail = (ImageView) findViewById(R.id.preview_thumbnail);
        previewThumbnail.setOnClickListener(this);
        playButton = (ImageView) findViewById(R.id.preview_playbutton);
        playButton.setOnClickListener(this);
        findViewById(R.id.videpupload_close).setOnClickListener(this);
        findViewById(R.id.add_video).setOnClickListener(this);

        descEditText = (EditText) findViewById(R.id.et_more_info_desc);
        descHintView = findViewById(R.id.et_more_info_hint);
        addTextInfoView = findViewById(R.id.add_text_info);

        // A resource value of 0 means no length filter is installed, so the description is
        // unbounded.
        int descMaxLength = getResources().getInteger(R.integer.addtional_info_other_description_max_length);
        if (descMaxLength != 0) {
            InputFilter[] filterArray = new InputFilter[1];
            filterArray[0] = new InputFilter.LengthFilter(descMaxLength);
            descEditText.setFilters(filterArray);
        }

        descEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if ((s == null && s.length() == 0) || (s != null && s.equals(s.toString()))) {
                    descChanged = false;
                } else {
                    descChanged = true;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        descEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // Once focus leaves an empty description, the hint view comes back in its place.
                if (!b && StringUtils.isEmpty(descEditText.getText().toString())) {
                    descEditText.setVisibility(View.GONE);
                    descHintView.setVisibility(View.VISIBLE);
                }
            }
        });
        descHintView.setOnClickListener(this);
        addTextInfoView.setOnClickListener(this);

        setupActionBar();
        // initVodInfo has to run before the next lines, which read vodInfo's default title as the
        // hint.
        initVodInfo();

        titleInputLayout.setTitleVisible(View.GONE);
        titleInputLayout.setHintString(vodInfo.getTitle());
        titleInputLayout.setMaxLength(getResources().getInteger(R.integer.video_upload_title_max_length));
    }

    private void lifecycleHandler() {
        Intent data = getIntent();

        // Only a shared ACTION_SEND with a video MIME type is loaded; other launches just register
        // the call listener.
        if (data != null) {
            String action = data.getAction();
            String type = data.getType();
            if (Intent.ACTION_SEND.equals(action) && type != null) {
                if (type.startsWith("video/")) {
                    Uri mVideoUri;
                    String uploadType = UPLOADTYPE_NORMAL;

                    mVideoUri = data.getParcelableExtra(Intent.EXTRA_STREAM);
                    // A stream that resolves into this app's own data directory is dropped, so
                    // loadVideoUri takes its null branch and clears the file and upload type.
                    if (isInAppDataDir(mVideoUri)) {
                        mVideoUri = null;
                    }

                    Bundle extras = data.getExtras();

                    loadVideoUri(mVideoUri, uploadType);
                }
            }
        }
        // Registered here instead of in onCreate, so the listener exists only after the content
        // permission check has passed.
        registerPhoneListener();
    }

    private void togglePlayback() {
        if (previewVideoView.isPlaying()) {
            previewVideoView.pause();
            playButton.setVisibility(View.VISIBLE);
        } else {
            previewVideoView.start();
            playButton.setVisibility(View.INVISIBLE);
        }
    }

    private void toggleThumbnailPlayback() {
        // Alpha 0 hides the thumbnail overlay so the VideoView underneath is visible while
        // playing.
        previewThumbnail.setAlpha(0);
        if (previewVideoView.isPlaying()) {
            previewVideoView.pause();
            playButton.setVisibility(View.VISIBLE);
        } else {
            previewVideoView.start();
            playButton.setVisibility(View.INVISIBLE);
        }
    }

    private void startPlayback() {
        previewVideoView.start();
        previewThumbnail.setAlpha(0);
        playButton.setVisibility(View.INVISIBLE);
    }

    private void pausePlayback() {
        previewVideoView.pause();
        // Hiding the preview layout also makes the action bar's next button refuse to continue,
        // because it checks this visibility.
        previewLayout.setVisibility(View.GONE);
    }

    private void openUploadInfo() {
        // Restores the thumbnail overlay and play button so the preview looks stopped when this
        // screen is shown again.
        previewThumbnail.setAlpha(255);
        playButton.setVisibility(View.VISIBLE);

        // The check trims, but the stored title keeps the untrimmed text; a blank title is
        // replaced by a freshly generated default.
        if (StringUtils.isNotEmpty(titleInputLayout.getText().toString().trim())) {
            vodInfo.setTitle(titleInputLayout.getText().toString());
        } else {
            vodInfo.setTitle(getDefaultTitleName(this));
        }

        String desc = descEditText.getText().toString();
        // A blank description leaves the previous value (null from initVodInfo) in place rather
        // than clearing it.
        if (StringUtils.isNotEmpty(desc.trim())) {
            vodInfo.setDescription(desc);
        }

        // Tags are always rebuilt from the description; for "a #trip with #day_1" this stores
        // "trip,day_1", and no tags store "".
        List<String> tags = extractHashTags(desc);
        vodInfo.setTag(TextUtils.join(",", tags));

        // Request code 100 is the one onActivityResult treats as a finished upload.
        MoreInfoIntegratedFActivity.startActivityForResult(this
                                                          , "ENTER_VIDEO_UPLOAD"
                                                          , 100
                                                          , vodInfo
                                                          , 101
                                                          , mFolderList);
    }

    public static String getDefaultTitleName(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        // The date pattern comes from a string resource and uses the device locale, so the default
        // title depends on both.
        SimpleDateFormat dateFormat = new SimpleDateFormat(context.getString(R.string.write_default_subject),
                                                            locale);

        // Joins the formatted current date, a space, and the second resource formatted with the
        // logged-in user's nickname.
        return dateFormat.format(new Date()) + " " + String.format(context.getString(R.string.write_default_subject2),
                                                                ChocoApplication.getInstance().getLoginUser().getNickName());
    }

    private List<String> extractHashTags(String editorText) {
        List<String> tags = new ArrayList<>();
        // Captures the text after each '#' made of 1 to 42 characters from the listed ranges,
        // ASCII letters, digits or underscore; a match stops at the first character outside the
        // class.
        Pattern MY_PATTERN = Pattern.compile("#([\u1100-\u11ff\u3131-\u318e\uac00-\ud7a3\u3041-\u3096\u3099-\u309f\u30a0-\u30ff\u31f0-\u31ff\u4e00-\u9fd5\uf900-\ufad9\u3300-\u33ff\u3400-\u4db50-9a-zA-Z_]{1,42})");
        Matcher mat = MY_PATTERN.matcher(editorText);

        while (mat.find()) {
            tags.add(mat.group(1));
        }

        return tags;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // First gate: only RESULT_OK and the three custom codes go on; cancels and any other
        // result return here.
        switch(resultCode) {
            case Activity.RESULT_OK:
            case RESULT_MOVIE:
            case RESULT_CAMERA:
            case RESULT_10SEC:
                break;
            default:
                return;
        }

        switch (requestCode) {

            case 10:
                // RESULT_OK and RESULT_MOVIE keep the normal type; only RESULT_10SEC changes it.
                String uploadtype = UPLOADTYPE_NORMAL;
                switch (resultCode) {
                    case RESULT_CAMERA:
                    case RESULT_10SEC:
                        // Camera and 10-second results carry a file path in the data uri, so the
                        // file is set directly; loadVideoUri may later replace it with a resolved
                        // file.
                        vodInfo.setFile(new File(data.getData().getPath()));
                        if (resultCode == RESULT_10SEC) {
                            uploadtype = UPLOADTYPE_10SEC;
                        }
                        break;
                    case RESULT_MOVIE:
                        break;
                }

                loadVideoUri(data.getData(), uploadtype);

                break;

            case 100:
                // Marks the timeline for a refresh and closes this screen once the details screen
                // reports a result.
                Flag.INSTANCE.setNeedTimelineRefresh(true);
                finish();
                break;

            default:
                break;
        }
    }

    private void loadVideoUri(Uri uri, String uploadype) {
        if(uri != null) {

            long fileSize = 0L;
            File selectedFile = null;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // Grants read access on the uri to this app's own package before it is queried or
                // opened.
                grantUriPermission(getPackageName(), uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }

            if (TextUtils.isEmpty(uri.getScheme())) {
                uri = Uri.parse("file://" + uri.toString());
            }

            if ("content".equals(uri.getScheme())) {
                Cursor cursor = null;
                String filePath = null;
                String authority = uri.getAuthority();

                try {
                    String[] projection = {MediaStore.MediaColumns.SIZE, MediaStore.MediaColumns.DATA};

                    String sizeColumn = MediaStore.MediaColumns.SIZE;
                    String dataColumn = MediaStore.MediaColumns.DATA;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && isLegacyDocsAuthority(authority)) {
                        // This provider has no data column, so only the size is queried
                        projection = new String[]{MediaStore.MediaColumns.SIZE};
                        dataColumn = null;
                    }

                    // The DATA column, when present, gives a real file path; the uri is then
                    // rewritten to a file uri so the preview and the upload use that file.
                    cursor = getContentResolver().query(uri
                                                      , projection
                                                      , null, null, null);
                    if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {

                        if (!TextUtils.isEmpty(dataColumn)) {
                            filePath = cursor.getString(cursor.getColumnIndex(dataColumn));
                        }

                        if (!TextUtils.isEmpty(sizeColumn)) {
                            fileSize = cursor.getLong(cursor.getColumnIndex(sizeColumn));
                        }

                        // A content uri that resolves into this app's data directory is ignored
                        // silently: no toast, no preview, and vodInfo is left unchanged.
                        if (filePath != null && isInAppDataDir(Uri.fromFile(new File(filePath)))) {
                            return;
                        }

                        if (filePath != null) {
                            File f = new File(filePath);
                            uri = Uri.fromFile(f);
                            selectedFile = f;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                grantUriPermission(getPackageName(), uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }

            } else if ("file".equals(uri.getScheme())) {
                String path = uri.getPath();
                File videoFile = new File(path);
                // File.length returns 0 for a missing file, so a missing or unreadable file passes
                // the size check below.
                fileSize = videoFile.length();
                selectedFile = videoFile;
            }

            // An unknown size (0) always passes; only a known size over 1 GiB is rejected.
            if (fileSize > MAX_FILE_SIZE_VIDEO) {
                ToastManager.showToast(this, R.string.str_video_upload_size);
                return;
            }

            int width = 0;
            int height = 0;
            try {
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                ParcelFileDescriptor videoFileDescriptor = getContentResolver().openFileDescriptor(uri, "r");

                retriever.setDataSource(videoFileDescriptor.getFileDescriptor());
                // A missing duration makes parseLong throw; the catch below then skips the
                // duration check and leaves width and height at 0.
                long duration = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                long totalSeconds = TimeUnit.MILLISECONDS.toSeconds(duration);
                // Example: 2500 ms becomes 2 seconds, which is under 3, so the toast shows and
                // nothing is loaded.
                if (totalSeconds < MIN_SEC_VIDEO_DURATION) {
                    ToastManager.showCardToast(this, R.string.str_video_upload_too_short);
                    return;
                }

                // These dimensions are used by showPreview only when no thumbnail bitmap is
                // available.
                width = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                height = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            } catch (Exception e) {
                e.printStackTrace();
            }

            previewLayout.setVisibility(View.VISIBLE);

            // The preview is built from the possibly rewritten uri, so a resolved file uri is what
            // the VideoView plays.
            Bitmap bitmap = getVideoThumnailImg(uri);
            showPreview(uri, bitmap, width, height);

            // When no file could be resolved, any file set earlier (for example by a camera
            // result) is kept.
            if (selectedFile != null) {
                vodInfo.setFile(selectedFile);
            }
            vodInfo.setFileUri(uri.toString());
            vodInfo.setUploadType(uploadype);
        } else {
            // A null uri clears the file and upload type but leaves the previous fileUri in place.
            vodInfo.setFile(null);
            vodInfo.setUploadType(null);
        }
    }

    private void showPreview(Uri uri, final Bitmap bitmap, int width, int height) {
        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();

        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);

        // Preview width is the screen width minus 17 dp on each side; on a 1080 px screen where 17
        // dp is 51 px this gives 978.
        int imageWidth = dm.widthPixels - (DensityUtil.getDpToPix(this, 17) * 2);

        if(bitmap != null) {
            // Height keeps the thumbnail's aspect ratio: a 320x240 thumbnail at width 978 gives
            // (978 / 320) * 240 = 733.5, stored as 733.
            previewThumbnail.getLayoutParams().height = (int) (((float) imageWidth / bitmap.getWidth()) * bitmap.getHeight());
            previewLayout.getLayoutParams().height = (int) (((float) imageWidth / bitmap.getWidth()) * bitmap.getHeight());
            previewThumbnail.setImageBitmap(bitmap);
        } else {
            if (width > 0 && height > 0) {
                // Same scaling using the metadata size; 1920x1080 at width 978 gives 550.
                previewThumbnail.getLayoutParams().height = (int) (((float) imageWidth / width) * height);
                previewLayout.getLayoutParams().height = (int) (((float) imageWidth / width) * height);
            } else {
                // 영상의 썸네일로 설정할 이미지가 없음.
                // 16:9 고정으로 설정.
                previewThumbnail.getLayoutParams().height = (imageWidth / 9) * 16;
                previewLayout.getLayoutParams().height = (imageWidth / 9) * 16;
            }

            // With no MediaStore thumbnail, the image loader is given the video uri directly to
            // draw a frame.
            ImageViewKt.loadImage(previewThumbnail, uri);
        }

        playButton.setVisibility(View.VISIBLE);
        previewThumbnail.setAlpha(255);

        previewVideoView.setVideoURI(uri);
        // When playback ends the play button returns, but the thumbnail stays hidden.
        previewVideoView.setOnCompletionListener(this::onPlaybackCompleted);
    }

    private void onPlaybackCompleted(MediaPlayer mediaPlayer) {
        playButton.setVisibility(View.VISIBLE);
    }

    private void initVodInfo() {
        User my = ChocoApplication.getInstance().getLoginUser();
        vodInfo = new VodInfo();
        // Requires a logged-in user; onCreate has already checked for one before this runs.
        vodInfo.setUserno(my.getUserNo());
        Intent intent = getIntent();
        String widgetSqe = null;
        if(intent != null) {
            widgetSqe = intent.getStringExtra("widgetseq");
        }
        // "-1" is stored when no folder seq was passed; the onStart callback may then replace it
        // with the first loaded folder.
        if(StringUtils.isEmpty(widgetSqe)) widgetSqe = "-1";
        vodInfo.setWidgetseq(widgetSqe);

        vodInfo.setCategoryno("0");
        // Empty until loadFolderNames supplies the default folder's name.
        vodInfo.setWidgetname("");
        vodInfo.setTitle(getDefaultTitleName(this));
        vodInfo.setApptype("3");
        vodInfo.setLength("1000");
        vodInfo.setSkip("0");
        vodInfo.setLon("0");
        vodInfo.setLat("0");
        vodInfo.setAlt("0");
        vodInfo.setDescription(null);
        vodInfo.setTag("");
        vodInfo.setAdultyn("0");
        vodInfo.setIspublic("1");
        vodInfo.setIsgeo("0");
        vodInfo.setIsadv("0");
        vodInfo.setAuth("4");
    }

    private void setupActionBar() {
        setActionBarVisible(true);
        setActionBarLayout(R.layout.actionbar_weldedex_videoupload);
        setActionBarButton1OnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setActionBarText1(getString(R.string.str_video_gallery_title));
        setActionBarButton2OnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                previewLayout.getVisibility();

                // Continues only while a preview is showing and a file uri is stored; after the
                // preview is closed, the toast asks for a video again.
                if (View.GONE != previewLayout.getVisibility() && !StringUtils.isEmpty(vodInfo.getFileUri())) {
                    openUploadInfo();
                } else {
                    ToastManager.showToast(VideoUploadFActivity.this, getString(R.string.str_video_gallery_select_a_movie));
                }
            }
        });
        setActionBarButton2Enabled(true);
    }

    /**
     * 동영상 썸네일 추출
     */
    public Bitmap getVideoThumnailImg(Uri videoPath) {
        Bitmap bitmap;
        try {

            // Content uris with a numeric last segment resolve to a MediaStore id, and the mini
            // thumbnail is read from the media store.
            long id = getContentId(videoPath);
            bitmap = MediaStore.Video.Thumbnails.getThumbnail(getContentResolver(), id, MediaStore.Video.Thumbnails.MINI_KIND, new BitmapFactory.Options());

        } catch (NumberFormatException e) {
            e.printStackTrace();
            // A uri without a numeric id makes parseId throw, so the thumbnail is decoded from the
            // uri's path instead; that call can return null.
            bitmap = ThumbnailUtils.createVideoThumbnail(videoPath.getPath(), MediaStore.Video.Thumbnails.MINI_KIND);
        }
        return bitmap;
    }

    /**
     * Parses the MediaStore id of a content uri. Google Photos uris carry
     * the id in the part of the path before "ACTUAL".
     * @throws NumberFormatException
     */
    public long getContentId(Uri uri) throws NumberFormatException {
        // For the photos provider authority, the id is parsed from the text before the character
        // that precedes "ACTUAL"; other uris use their own last segment.
        String path = uri.getPath();
        if("com.google.android.apps.photos.contentprovider".equals(uri.getAuthority())) {
            int index = path.indexOf("ACTUAL");
            if(index > -1) {
                // index - 1 drops the separator just before "ACTUAL", so parseId reads the last
                // segment of the inner uri.
                Uri google_uri = Uri.parse(path.substring(0, index-1));
                return ContentUris.parseId(google_uri);
            }
        }
        return ContentUris.parseId(uri);
    }

    /**
     * Returns true when the video is usable and false otherwise, showing a toast for each failure.
     */
    public static boolean isInvalidVideoDuration(Context context, Uri videoUri) {
        try {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            ParcelFileDescriptor videoFileDescrptor = context.getContentResolver().openFileDescriptor(videoUri, "r");
            retriever.setDataSource(videoFileDescrptor.getFileDescriptor());
            long duration = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            long totalSeconds = TimeUnit.MILLISECONDS.toSeconds(duration);
            if(totalSeconds < MIN_SEC_VIDEO_DURATION) {
                ToastManager.showCardToast(context, R.string.str_video_upload_too_short);
                return false;
            } else {
                // Size is checked only on a real file; a uri whose path is not an existing file
                // throws, which lands in the catch and reports a file error.
                File file = new File( videoUri.getPath() );
                if( file.exists() && file.isFile() ) {
                    long file_size = file.length();
                    if( file_size > MAX_FILE_SIZE_VIDEO ) {
                        ToastManager.showToast( context , R.string.str_video_upload_size );
                        return false;
                    }
                } else {
                    throw new IllegalArgumentException();
                }
            }
            return true;

        } catch(Exception e) {
            ToastManager.showToast(context, R.string.str_video_upload_file_error);
            return false;
        }
    }

    private void registerPhoneListener() {
        callListener = new PhoneCallListener();
        TelephonyManager telManager = (TelephonyManager) getBaseContext().getSystemService(TELEPHONY_SERVICE);
        // LISTEN_CALL_STATE delivers state changes to PhoneCallListener until
        // unregisterPhoneListener passes LISTEN_NONE.
        telManager.listen(callListener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    private void unregisterPhoneListener() {
        if (callListener != null) {
            TelephonyManager telManager = (TelephonyManager) getBaseContext().getSystemService(TELEPHONY_SERVICE);
            telManager.listen(callListener, PhoneStateListener.LISTEN_NONE);
            // Nulling the field makes a second call do nothing.
            callListener = null;
        }
    }

    public void loadFolderNames(final Activity activity, final loadFolderNameResult listener) {
        // Each call restarts from page 1 and empties the list, so repeated onStart calls never
        // duplicate folders.
        pageIndex = 1;
        if( mFolderList == null ) {
            mFolderList = new ArrayList<ChannelListItem>();
        }
        else {
            mFolderList.clear();
        }

        DefaultResultListener reslistener = new DefaultResultListener() {
            @Override
            public void onResult(Object model) {
                handleChannelList( (ChannelListModel) model );
            }

            @Override
            public void onFail() {
            }

            public void handleChannelList( ChannelListModel resModel ) {
                if( activity == null || activity.isFinishing() ) {
                    return;
                }

                // Result code 100 means success; any other code shows the server message when it
                // is not empty, and the load stops.
                if ((resModel.getResultCodeInt()) == 100) {
                    ArrayList<ChannelListItem> channelList = resModel.getResultData().getChannelList();
                    if (channelList.size() > 0) {
                        mFolderList.addAll(channelList);
                    }

                    int curpage = pageIndex;
                    // totalPages arrives as a string and is parsed here; a non-numeric value would
                    // throw inside this callback.
                    int maxpage = Integer.valueOf(resModel.getResultData().getPageInfo().getTotalPages()).intValue();

                    if (curpage < maxpage) {
                        pageIndex++;

                        // The next page reuses this same listener, so pages chain one after
                        // another until curpage reaches maxpage.
                        new GetChannelListCommand(this, activity, ChannelListModel.class, false, pageIndex, 50, 10).execute();//목록을 가져옵니다.
                    } else {
                        int nFolderCount = mFolderList.size();
                        if( nFolderCount > 0 ) {
                            // The first folder is the default choice; the listener is never called
                            // when the list is empty.
                            String nCurrentFolderName = mFolderList.get(0).getChannelName();
                            String nFolderSeq = mFolderList.get(0).getChannelSeq();
                            String nFolderNo = mFolderList.get(0).getChannelNo();
                            // A seq of "0" is replaced by the channel number when one exists; with
                            // no number the seq stays "0".
                            if ("0".equals(nFolderSeq)) {
                                if ( nFolderNo == null) {
                                    nFolderNo = mFolderList.get(0).getChannelSeq();
                                    nFolderSeq = nFolderNo;
                                }
                                else
                                    nFolderSeq = nFolderNo;
                            }

                            mFolderNames = new String[nFolderCount];
                            for (int nIdx = 0; nIdx < nFolderCount; nIdx++) {
                                mFolderNames[nIdx] = mFolderList.get(nIdx).getChannelName();

                                String strSeq = mFolderList.get(nIdx).getChannelSeq();
                                // Example: first item seq "0", no "12" sets nFolderSeq to "12",
                                // and the name becomes that of the item whose seq is "12",
                                // otherwise the first folder's name.
                                if( strSeq.equals(String.valueOf(nFolderSeq) ) ) {
                                    nCurrentFolderName = mFolderList.get(nIdx).getChannelName();
                                }
                            }
                            if(listener != null){
                                listener.onDone(nFolderSeq, nCurrentFolderName);
                            }
                        }
                    }
                }else{
                    if( !resModel.getResultMessage().equalsIgnoreCase("") ){
                        ToastManager.showToast( activity, resModel.getResultMessage() );
                    }
                }
            }
        };
        // The first request uses page 1; later pages are requested from handleChannelList.
        GetChannelListCommand command = new GetChannelListCommand(reslistener
                                                                , activity
                                                                , ChannelListModel.class
                                                                , false, pageIndex
                                                                , 50, 10);
        command.execute();
    }

    @Override
    public OnPermissionResultListener getOnPermissionResultListener() {
        // The listener is created lazily once and reused, so every permission request shares the
        // same handling.
        if(super.getOnPermissionResultListener() == null)
            setOnPermissionResultListener(createPermissionListener());
        return super.getOnPermissionResultListener();
    }

    private OnPermissionResultListener createPermissionListener(){
        return new OnPermissionResultListener() {
            @Override
            public void onPermissionResult(int requestCode) {
                // Request 10 is the launch check: without permission the screen closes, with it
                // the shared-video handling runs.
                if(requestCode == 10){
                    if(!PermissionUtils.checkPermission(VideoUploadFActivity.this, DefinePermission.Permission.LIST_CONTENTS_UPLOAD)){
                        ToastManager.showCardToast(VideoUploadFActivity.this, PermissionUtils.getPermissionFailString(VideoUploadFActivity.this, DefinePermission.Permission.LIST_CONTENTS_UPLOAD));
                        finish();
                    } else {
                        lifecycleHandler();
                    }
                }
                if(requestCode == 11){
                    if(!PermissionUtils.checkPermission(VideoUploadFActivity.this, DefinePermission.Permission.LIST_CONTENTS_UPLOAD)){
                        ToastManager.showCardToast(VideoUploadFActivity.this, PermissionUtils.getPermissionFailString(VideoUploadFActivity.this, DefinePermission.Permission.LIST_CONTENTS_UPLOAD));
                    }
                }
                // Request 12 opens the gallery with request code 10 once gallery permission is
                // granted.
                if(requestCode == 12){
                    if(PermissionUtils.checkPermission(VideoUploadFActivity.this, DefinePermission.Permission.GALLERY)){
                        GalleryActivity.Companion.startActivityForVideo(VideoUploadFActivity.this
                                , 10,
                                getOnPermissionResultListener());
                    }else{
                        ToastManager.showCardToast(VideoUploadFActivity.this, PermissionUtils.getPermissionFailString(VideoUploadFActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE));
                    }
                }

            }
        };
    }

    /**
     * Matches the legacy docs storage authority, which loadVideoUri queries for size only.
     */
    private boolean isLegacyDocsAuthority(String authority) {
        return "com.google.android.apps.docs.storage.legacy".equals(authority);
    }

    private boolean isInAppDataDir(Uri uri) {
        // Null, non-file schemes and path-less uris count as outside the data directory.
        if (uri == null) {
            return false;
        }
        String scheme = uri.getScheme();
        if (!TextUtils.isEmpty(scheme) && !"file".equals(scheme)) {
            return false;
        }
        String path = uri.getPath();
        if (path == null) {
            return false;
        }
        try {
            String target = new File(path).getCanonicalPath();
            String dataDir = new File(getApplicationInfo().dataDir).getCanonicalPath();
            // The separator stops a sibling such as "/data/data/app2" from matching dataDir
            // "/data/data/app"; an IOException counts as inside, so the uri is rejected.
            return target.equals(dataDir) || target.startsWith(dataDir + File.separator);
        } catch (IOException e) {
            return true;
        }
    }

    @Override public String getScreenName() {
        // Returns a fixed screen label string.
        return "영상등록 제목입력";
    }
}
