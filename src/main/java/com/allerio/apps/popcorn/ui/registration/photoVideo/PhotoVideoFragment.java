/*
 * Runs the screen where a user collects photos, picks background music and slideshow effects, and
 * uploads them to be made into a photo video. Photos come back from the camera cropper or a
 * gallery picker through onActivityResult and are appended to the grid adapter, after which the
 * notice block and the action-bar button are refreshed. A background thread parses the bundled
 * music list and builds the picker adapter, and saving does nothing until that thread has
 * finished. savePhotoVideo() checks the selection, packs every setting into a PhotoUploadItem and
 * hands it to a multipart upload command, whose callbacks drive the host's progress display,
 * optional Facebook posting and the final toast. showInfoDialog() shows a summary first and may
 * page through the user's channels to fill in a default target folder.
 */
package com.allerio.apps.popcorn.ui.registration.photoVideo;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.allerio.apps.popcorn.ChocoApplication;
import com.allerio.apps.popcorn.command.base.DefaultResultListener;
import com.allerio.apps.popcorn.command.mov.GetChannelListCommand;
import com.allerio.apps.popcorn.command.registration.PhotoVideoUploadCommand;
import com.allerio.apps.popcorn.common.ConstApi;
import com.allerio.apps.popcorn.common.ExternalPath;
import com.allerio.apps.popcorn.db.settings.DBTblSettingsApi;
import com.allerio.apps.popcorn.model.mov.ChannelListItem;
import com.allerio.apps.popcorn.model.mov.ChannelListModel;
import com.allerio.apps.popcorn.model.registration.AddtionalInfoItem;
import com.allerio.apps.popcorn.model.registration.PhotoUploadItem;
import com.allerio.apps.popcorn.model.registration.PhotoUploadResult;
import com.allerio.apps.popcorn.ui.base.ChocoFragment;
import com.allerio.apps.popcorn.ui.base.OnPermissionResultListener;
import com.allerio.apps.popcorn.ui.base.PermissionHandleInterface;
import com.allerio.apps.popcorn.utils.DensityUtil;
import com.allerio.apps.popcorn.utils.GpsData;
import com.allerio.apps.popcorn.utils.ThumbnailUtil;
import com.allerio.apps.popcorn.utils.ToastManager;
import com.allerio.apps.popcorn.utils.permission.DefinePermission;
import com.allerio.apps.popcorn.utils.permission.PermissionUtils;
import com.allerio.apps.popcorn.widget.activity.ChocoCropper;
import com.allerio.apps.popcorn.widget.dialog.CustomDialog;
import com.allerio.apps.popcorn.widget.dialog.CustomListDialog;
import com.allerio.apps.popcorn.widget.layout.ChocoInputLayout;
import com.allerio.apps.popcorn.widget.layout.ChocoSNSPostingLayout;
import com.pelridor.minihompy.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang.StringUtils;

import timber.log.Timber;

/**
 * Must be hosted by PhotoVideoFActivity, because the upload callbacks and updateActionBarButton
 * cast the host to it to drive progress and the second action-bar button.
 */
public class PhotoVideoFragment extends ChocoFragment implements View.OnClickListener {
    /**
     * Key under which the chosen music is stored in extras just before upload.
     */
    public static final String SELECTED_BGM_DATA = "BgmData";
    public static final String BGM_DATA_LIST = "BgmDatalist";
    /**
     * Each request code marks one screen started from here, and onActivityResult routes results
     * back by these values.
     */
    public static final int REQUEST_CAMERA = 100;
    public static final int REQUEST_GALLERY = 101;
    public static final int REQUEST_SET_EFFECTS = 102;
    public static final int REQUEST_MORE_INFO = 103;
    public static final int REQUEST_MY_AUDIO = 104;
    /**
     * Set in onActivityCreated, so it is null during onCreateView and before the activity is
     * attached.
     */
    private Activity activity;
    private ChocoInputLayout titleInput;
    private TextView selectBgmText;
    private Bitmap previewBitmap;
    private GridView galleryGrid;
    private Cursor mediaCursor;
    private ChocoSNSPostingLayout snsPostingLayout;
    /**
     * Chosen track. It is filled by updateBgmRunnable once loading succeeds, and savePhotoVideo
     * reads it, so it must be non-null by upload time.
     */
    private BgmData selectedBgm = null;
    /**
     * Parsed tracks plus a "my music" placeholder. When at least one track was parsed, the
     * placeholder sits at index 1 and index 0 is the default track.
     */
    private List<BgmData> bgmList = new ArrayList<BgmData>();
    private Thread bgmLoadThread;
    private SingleChoiceListAdapter bgmListAdapter;
    private CustomListDialog bgmListDialog;
    /**
     * Number of parsed tracks plus one for the "my music" entry.
     */
    private int bgmCount;
    /**
     * Row tapped in the open dialog. It becomes confirmedBgmIndex only on OK, so Cancel keeps the
     * old choice and the next open resets the tapped row to the confirmed one.
     */
    private int bgmListSelection = 0;
    private int confirmedBgmIndex = 0;
    private View noticesRelative;
    private View noticesLinear;
    private View scrollView;
    private TextView uploadNoticesText;
    private TextView uploadNoticesReText;
    private Bundle extras;
    /**
     * Effect code sent as "eff". The same 65 is the fallback when the effects screen returns no
     * value.
     */
    private int effects = 65;
    /**
     * Display text of the slide interval including the seconds unit. savePhotoVideo strips the
     * unit and parses the rest as an integer.
     */
    private String interval;
    /**
     * Must keep the "<width>X<height>px" form, because savePhotoVideo splits it on the x to get
     * the width and height fields.
     */
    private String videoSize = "640X360px";

    private PhotoVideoImageAdapter imageAdapter;
    /**
     * Last batch returned by the gallery picker. The adapter keeps the accumulated items.
     */
    private ArrayList<HashMap<String, String>> selectedPhotoList;

    /**
     * True once the more-info screen returned OK. Only then are visibility, tag and description
     * copied into the upload.
     */
    private boolean hasPostingInfo = false;

    private boolean isScrap = true;
    /**
     * Target folder. It stays "-1" until the more-info screen or the channel-list lookup replaces
     * it.
     */
    private String folderId = "-1";
    private String folderName;
    private String tag = "";
    private String description = "";

    /**
     * Taken from the launching intent's "widgetseq" extra, or "-1" when absent or empty.
     */
    private String widgetSeq;
    /**
     * Multi column photo list item
     */
    private List<PhotoVideoItem> photoItems;

    /**
     * Columns read by queryBgmAudio when resolving a user-picked audio file.
     */
    private String[] mediaProjection = {MediaStore.Audio.Media._ID, MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.SIZE, MediaStore.Audio.Media.DATE_ADDED, MediaStore.Audio.Media.DURATION, MediaStore
            .Audio.Media.ARTIST, MediaStore.Audio.Media.ALBUM_ID};
    /**
     * WHERE clause built by handleMusicResult for the next queryBgmAudio call.
     */
    private String mediaSelection = "";

    public PhotoVideoFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only binds views and click listeners. Data set-up waits for onActivityCreated, where the
        // activity reference exists.
        View layout = inflater.inflate(R.layout.photo_video_layout, container, false);

        titleInput = (ChocoInputLayout) layout.findViewById(R.id.et_photo_video_title);
        galleryGrid = (GridView) layout.findViewById(R.id.photo_video_gallery);
        selectBgmText = (TextView) layout.findViewById(R.id.photo_video_select_bgm);
        noticesRelative = layout.findViewById(R.id.notices_relative);
        noticesLinear = layout.findViewById(R.id.notices_linear);
        scrollView = layout.findViewById(R.id.photo_video_scrollview);
        uploadNoticesText = (TextView) layout.findViewById(R.id.common_upload_notices_01);
        uploadNoticesReText = (TextView) layout.findViewById(R.id.common_upload_notices_re_01);
        snsPostingLayout = (ChocoSNSPostingLayout) layout.findViewById(R.id.photo_video_posting_layout);
        // The posting layout gets the saved state here and receives the resume, pause, save and
        // destroy calls from the matching lifecycle methods below.
        snsPostingLayout.onCreate(getActivity(), savedInstanceState);
        snsPostingLayout.updateFacebookPostingLayout();
        layout.findViewById(R.id.camera_button).setOnClickListener(this);
        layout.findViewById(R.id.gallery_button).setOnClickListener(this);
        selectBgmText.setOnClickListener(this);
        layout.findViewById(R.id.photo_video_set_effects).setOnClickListener(this);
        layout.findViewById(R.id.photo_video_more_info).setOnClickListener(this);
        return layout;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = getChocoActivity();
        extras = new Bundle();
        interval = getString(R.string.str_set_effects_interval_05);
        // Restores the pending camera target after recreation, so a camera result that arrives
        // later still points to the file the cropper wrote.
        if (cameraImageUri == null && savedInstanceState != null) {
            cameraImageUri = savedInstanceState.getParcelable("cameraImageUri");
        }
        if (photoItems == null) {
            photoItems = new ArrayList<PhotoVideoItem>();
        }
        imageAdapter = new PhotoVideoImageAdapter(activity);
        galleryGrid.setAdapter(imageAdapter);
        // Music loading runs off the UI thread. savePhotoVideo returns without effect while this
        // thread is still alive.
        bgmLoadThread = new Thread(null, loadBgmRunnable, "PhotoGallery_loadBgmData");
        bgmLoadThread.start();
        titleInput.setTitleVisible(View.GONE);
        // The hint includes the user's nickname and serves as the upload title, dialog title and
        // Facebook fallback whenever the input is left empty.
        titleInput.setHintString(getString(R.string.str_photo_video_title, ChocoApplication.getInstance().getLoginUser().getNickName()));
        uploadNoticesReText.setText(android.text.Html.fromHtml(getString(R.string.str_common_upload_notices_01)));
        uploadNoticesReText.setMovementMethod(LinkMovementMethod.getInstance());
        Intent intent = getActivity().getIntent();
        if (intent != null) {
            widgetSeq = intent.getStringExtra("widgetseq");
        }

        // Falls back to "-1" so later code never sees null or an empty string.
        if (StringUtils.isEmpty(widgetSeq)) {
            widgetSeq = "-1";
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        snsPostingLayout.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saving the URI is what lets onActivityCreated restore it after the fragment is
        // recreated.
        outState.putParcelable("cameraImageUri", cameraImageUri);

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

        // Frees resources held by the fragment before the posting layout is torn down.
        if (mediaCursor != null) {
            mediaCursor.close();
            mediaCursor = null;
        }

        if (previewBitmap != null) {
            if (previewBitmap.isRecycled() == false) {
                previewBitmap.recycle();
            }

            previewBitmap = null;
        }

        snsPostingLayout.onDestroy();
    }

    @Override
    public void onClick(View v) {
        int resId = v.getId();
        // Stays null when the host does not implement PermissionHandleInterface. The permission
        // helper then receives null.
        OnPermissionResultListener onPermissionResultListener = null;
        if (getActivity() instanceof PermissionHandleInterface) {
            onPermissionResultListener = ((PermissionHandleInterface) getActivity()).getOnPermissionResultListener();
        }

        switch (resId) {
            case R.id.camera_button:
                // Request codes 11 (camera) and 12 (gallery) must match the branches in
                // permissionResult. The picker opens at once only when the helper returns true,
                // and otherwise waits for the permission result.
                if(PermissionUtils.shouldShowRequestPermission(getActivity(), R.string.str_permission_function_video_upload, DefinePermission.Permission.LIST_CONTENTS_UPLOAD, 11, onPermissionResultListener)) {
                    openCamera();
                }
                break;
            case R.id.gallery_button:
                if(PermissionUtils.shouldShowRequestPermission(getActivity(), R.string.str_permission_function_video_upload, DefinePermission.Permission.LIST_CONTENTS_UPLOAD, 12, onPermissionResultListener)) {
                    openGallery();
                }
                break;
            case R.id.photo_video_select_bgm:
                showBgmListDialog();
                break;
            case R.id.photo_video_set_effects:
                openSetEffects();
                break;
            case R.id.photo_video_more_info:
                openMoreInfo();
                break;
            default:
                break;
        }
    }

    /**
     * Receives the request code after a permission prompt, checks again and either opens the
     * matching picker or shows the failure string.
     */
    public void permissionResult(int requestCode) {
        if (requestCode == 11) {
            if(PermissionUtils.checkPermission(getActivity(), DefinePermission.Permission.LIST_CONTENTS_UPLOAD)) {
                openCamera();
            } else {
                ToastManager.showCardToast(getActivity(), PermissionUtils.getPermissionFailString(getActivity(), DefinePermission.Permission.LIST_CONTENTS_UPLOAD));
            }
        }

        if (requestCode == 12) {
            // The gallery path checks READ_EXTERNAL_STORAGE only, rather than the upload
            // permission group used for the camera.
            if(PermissionUtils.checkPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)) {
                openGallery();
            } else {
                ToastManager.showCardToast(getActivity(), PermissionUtils.getPermissionFailString(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE));
            }
        }
    }

    private void openCamera() {
        // Refuses once the grid already holds more than 20 items and shows the maximum in a toast.
        if (imageAdapter.getCount() > 20) {
            ToastManager.showCardToast(activity, getResources().getString(R.string.str_photo_selector_max, 20));
            return;
        }
        DBTblSettingsApi settings = new DBTblSettingsApi();
        // Stored as true while the camera flow is open. handleCameraResult stores false again
        // whatever the result code.
        settings.putBoolean("KEY_IS_CAMERA", true);
        // Each camera launch gets a new empty temp file, and its URI is kept in a field so the
        // result handler can read the path.
        cameraImageUri = createCameraImageUri();
        ChocoCropper.startActivityForResult(this, REQUEST_CAMERA, cameraImageUri, true, false);
    }

    private void openGallery() {
        if (imageAdapter.getCount() > 20) {
            ToastManager.showCardToast(activity, getResources().getString(R.string.str_photo_selector_max, 20));
            return;
        }
        // Passes the current item count so the picker knows how many photos are already chosen.
        PhotoSelectorFActivity.startActivityForResult(this, REQUEST_GALLERY, imageAdapter.getCount());
    }

    private void showBgmListDialog() {
        // The adapter stays null until the load thread finishes, or for good if loading threw, so
        // a tap before then does nothing.
        if (bgmListAdapter == null) {
            return;
        }
        // Opening the dialog always starts from the confirmed track and discards any earlier tap
        // that was cancelled.
        bgmListSelection = confirmedBgmIndex;
        bgmListAdapter.setSelectItem(confirmedBgmIndex);
        bgmListDialog = new CustomListDialog(activity, R.layout.common_dialog_list, CustomDialog.Type.TWO_BUTTON, bgmListAdapter, bgmItemClickListener);
        bgmListDialog.setVisibleTitleText(true);
        bgmListDialog.setTitle(getString(R.string.str_photo_video_bgm));
        bgmListDialog.setPositiveText(getString(R.string.str_common_ok));
        bgmListDialog.setNegativeText(getString(R.string.str_common_cancel));
        bgmListDialog.setOnButtonClickListener(bgmButtonListener);
        bgmListDialog.show();
    }

    private void openSetEffects() {
        SetEffectsFActivity.startActivityForResult(this, REQUEST_SET_EFFECTS, effects, interval, videoSize);
    }

    private void openMoreInfo() {
        AddtionalInfoItem item = new AddtionalInfoItem();
        item.folderId = folderId;
        item.description = description;
        item.tag = tag;
        item.isScrap = isScrap;

        MoreInfoFActivity.startActivityForResult(this, REQUEST_MORE_INFO, item, 101);
    }

    /**
     * OK confirms the tapped row. Cancel and dismiss do nothing, so the previous choice stays.
     */
    CustomDialog.OnButtonClickListener bgmButtonListener = new CustomDialog.OnButtonClickListener() {

        @Override
        public void onPositiveButtonClick(View v) {
            confirmedBgmIndex = bgmListSelection;

            // Index 1 is the "my music" row. Here selectedBgm stays as queryBgmAudio set it, or as
            // the earlier choice if no audio was picked.
            if (bgmListSelection != 1) {
                selectedBgm = bgmList.get(confirmedBgmIndex);
            }

            selectBgmText.setText(selectedBgm.getTitle());

            // The default track (index 0) uses the normal text colour. Any other choice is shown
            // in the highlight colour.
            if (confirmedBgmIndex == 0) {
                selectBgmText.setTextColor(getResources().getColor(R.color.common_text_color));
            } else {
                selectBgmText.setTextColor(getResources().getColor(R.color.upload_bgm_selected));
            }
        }

        @Override
        public void onNegativeButtonClick(View v) {
        }

        @Override
        public void onDismiss() {
        }
    };

    /**
     * Records the tapped row and either opens the audio chooser (row 1) or plays a preview of the
     * tapped track.
     */
    AdapterView.OnItemClickListener bgmItemClickListener = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            bgmListSelection = position;
            bgmListAdapter.setSelectItem(bgmListSelection);

            if (bgmListSelection == 1) {
                // The chooser accepts local mp3 audio only, and its result goes to
                // handleMusicResult through REQUEST_MY_AUDIO.
                Intent myAudioIntent = new Intent(Intent.ACTION_GET_CONTENT);
                myAudioIntent.setType("audio/mp3");
                myAudioIntent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
                startActivityForResult(Intent.createChooser(myAudioIntent, getActivity().getString(R.string.str_photo_video_my_music)), REQUEST_MY_AUDIO);
            } else {
                playBgmPreview(bgmListSelection, bgmList.get(bgmListSelection));
            }

            bgmListAdapter.setSelectItem(position);
        }
    };

    /**
     * Only indexes above 0 are previewed, so the default track never plays. Index 1 is handled by
     * the chooser before this method is reached.
     */
    void playBgmPreview(int index, BgmData bgmData) {
        if (index > 0) {
            Uri uri = null;

            if (index >= 1) {
                // Spaces are replaced with %20 before the name is appended to the preview base
                // URL, e.g. "my song.mp3" becomes "my%20song.mp3".
                String bgmName = bgmData.getUrl().replaceAll(" ", "%20");
                uri = Uri.parse(ConstApi.PhotoVideo.BGM_PREVIEW + bgmName);
            }

            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, "audio/*");

            // Without an app that plays audio, the stack trace is printed and nothing is shown to
            // the user.
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Dispatches by request code. Unknown codes fall through to the posting-layout forward
        // below.
        switch (requestCode) {
            case REQUEST_CAMERA:
                handleCameraResult(resultCode, data);
                break;
            case REQUEST_GALLERY:
                handleGalleryResult(resultCode, data);
                break;
            case REQUEST_SET_EFFECTS:
                handleEffectsResult(resultCode, data);
                break;
            case REQUEST_MORE_INFO:
                handleMoreInfoResult(resultCode, data);
                break;
            case REQUEST_MY_AUDIO:
                handleMusicResult(resultCode, data);
                break;
            default:
                break;
        }

        // Every result, including these five, is also handed to the posting layout.
        snsPostingLayout.onActivityResult(requestCode, resultCode, data);
    }

    private void handleCameraResult(int resultCode, Intent data) {
        // Resets the camera flag before the result code is checked, so a cancelled capture clears
        // it as well.
        DBTblSettingsApi settings = new DBTblSettingsApi();
        settings.putBoolean("KEY_IS_CAMERA", false);
        if (resultCode == Activity.RESULT_OK) {
            // The URI can be null if it could not be restored after the fragment was recreated. A
            // fresh URI is built so a path still exists.
            if (cameraImageUri == null) {
                cameraImageUri = createCameraImageUri();
            }
            // The URI comes from Uri.fromFile, so getPath gives the file-system path of the
            // cropped image.
            String path = cameraImageUri.getPath();
            ArrayList<HashMap<String, String>> selectedMap = new ArrayList<HashMap<String, String>>();
            // A raw HashMap is used so that a Boolean can be stored next to the String path,
            // despite the declared String-to-String element type.
            HashMap singleMap = new HashMap();
            singleMap.put("fileUri", path);
            singleMap.put("isCameraImage", true);
            selectedMap.add(singleMap);
            imageAdapter.addItems(selectedMap);

            setNoticesLayout();
            updateActionBarButton();
        }
    }

    private void handleGalleryResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            // Replaces the extras bundle with the picker's extras. savePhotoVideo later adds
            // clearLast and the music to this same bundle.
            extras = data.getExtras();
            selectedPhotoList = (ArrayList<HashMap<String, String>>) data.getSerializableExtra("selectedList");
            imageAdapter.addItems(selectedPhotoList);

            setNoticesLayout();
            updateActionBarButton();
        }
    }

    private Uri cameraImageUri;

    /**
     * Turns the chosen audio URI into a selection against the MediaStore audio table and then
     * resolves it with queryBgmAudio.
     */
    private void handleMusicResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            String dataString = data.getData().toString();
            // A MediaStore content URI or an audio document URI is matched by row id. Any other
            // URI is matched by file path, escaped with sqlEscapeString because it is compared as
            // an SQL string literal.
            if (dataString.startsWith(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI.toString())) {
                // stripStart removes any leading characters found in the prefix's character set,
                // not the prefix as a string. Digits are not in that set, so ".../audio/media/42"
                // reduces to the id "42".
                mediaSelection = MediaStore.Audio.Media._ID + " = " + StringUtils.stripStart(dataString, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI.toString());
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(activity, data.getData())
                    && DocumentsContract.getDocumentId(data.getData()).startsWith("audio:")) {
                // A document id such as "audio:42" is cut after the "audio:" prefix to "42", which
                // is quoted as an SQL literal.
                mediaSelection = MediaStore.Audio.Media._ID + " = " + DatabaseUtils.sqlEscapeString(DocumentsContract.getDocumentId(data.getData()).substring("audio:".length()));
            } else {
                // Any other URI is matched against the DATA column by its path, quoted with
                // sqlEscapeString.
                mediaSelection = MediaStore.Audio.Media.DATA + " = " + DatabaseUtils.sqlEscapeString(String.valueOf(data.getData().getPath()));
            }

            queryBgmAudio();
        }
    }

    private void handleEffectsResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && data != null) {
            // A missing effects extra falls back to 65. Interval and size are copied as returned.
            effects = data.getIntExtra("effects", 65);
            interval = data.getStringExtra("interval");
            videoSize = data.getStringExtra("size");
        }
    }

    private void handleMoreInfoResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            // Marks that the user filled in the extra info, so savePhotoVideo sends visibility,
            // tag and description.
            hasPostingInfo = true;

            /* 추가 정보 처리 */
            AddtionalInfoItem item = (AddtionalInfoItem) data.getSerializableExtra("AddtionalInfoItem");
            // The returned item overwrites all five fields, including folderName, which
            // showInfoDialog then displays instead of loading channels.
            isScrap = item.isScrap;
            folderId = item.folderId;
            folderName = item.folderName;
            tag = item.tag;
            description = item.description;
        }
    }

    /**
     * Builds a unique "tmp_<millis>.png" name under the hidden external path and makes sure the
     * file exists before handing out its URI.
     */
    private Uri createCameraImageUri() {
        String tmpPath = "tmp_" + String.valueOf(System.currentTimeMillis()) + ".png";
        File pathFile = new File(ExternalPath.getHiddenPathFileName(tmpPath));
        Uri uri = Uri.fromFile(pathFile);
        // The file is created empty here so the cropper has an existing target to write into.
        ensureFileExists(pathFile);
        return uri;
    }

    /**
     * Creates the parent directories and an empty file only when the file is missing. An
     * IOException is printed, and the caller still gets its URI.
     */
    private void ensureFileExists(File file) {
        try {
            File parentFile = new File(file.getParent());
            if (!file.exists()) {
                parentFile.mkdirs();
                file.createNewFile();
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Makes the default track the current and confirmed choice. It needs a non-empty bgmList.
     */
    private void selectFirstBgm() {
        selectedBgm = bgmList.get(0);
        confirmedBgmIndex = 0;
    }

    /**
     * Runs on bgmLoadThread. It parses the bundled track list, inserts the "my music" placeholder,
     * posts the label update to the UI thread and builds the dialog adapter.
     */
    Runnable loadBgmRunnable = new Runnable() {
        public void run() {
            try {
                bgmList = new ArrayList<BgmData>();
                bgmList = BgmXMLParser.getBgmData(getActivity());
                // One slot more than the parsed tracks, so the "my music" label fits at the end of
                // the items array.
                bgmCount = bgmList.size() + 1;
                CharSequence[] items = new CharSequence[bgmCount];

                for (int i = 0; i < bgmList.size(); i++) {
                    items[i] = new String(bgmList.get(i).getTitle());
                }

                items[bgmCount - 1] = new String(getActivity().getString(R.string.str_photo_video_my_music));

                BgmData data = new BgmData();
                data.setTitle(getActivity().getString(R.string.str_photo_video_my_music));

                // With fewer than two parsed tracks the placeholder is appended, otherwise it is
                // inserted at index 1. One parsed track or more therefore puts it at index 1.
                if (bgmList.size() < 2) {
                    bgmList.add(data);
                } else {
                    bgmList.add(1, data);
                }

                if (bgmList.size() > 0) {
                    // UI work is posted to the UI thread. The adapter below is then assigned on
                    // this worker thread.
                    activity.runOnUiThread(updateBgmRunnable);
                    ArrayList<SingleChoiceListItem> bgmListItems = new ArrayList<SingleChoiceListItem>();

                    for (int i = 0; i < bgmList.size(); i++) {
                        SingleChoiceListItem item = new SingleChoiceListItem();
                        item.setText(bgmList.get(i).getTitle());
                        bgmListItems.add(item);
                    }

                    bgmListAdapter = new SingleChoiceListAdapter(activity, bgmListItems);

                }
            } catch (Exception e) {
                // Any failure, including a detached activity, is only logged. The adapter stays
                // null and the music dialog then never opens.
                Timber.w(e.getMessage());
            }
        }
    };

    /**
     * Runs on the UI thread after loading and shows the default track as the current choice.
     */
    Runnable updateBgmRunnable = new Runnable() {

        @Override
        public void run() {
            selectFirstBgm();
            selectBgmText.setText(selectedBgm.getTitle());

            if (confirmedBgmIndex == 0) {
                selectBgmText.setTextColor(getResources().getColor(R.color.common_text_color));
            } else {
                selectBgmText.setTextColor(getResources().getColor(R.color.upload_bgm_selected));
            }
        }
    };

    /**
     * Decides whether the notice block fits under the photo grid or must be shown in its other
     * layout below the grid.
     */
    public void setNoticesLayout() {
        /* Layout setting value */
        int gridTop = scrollView.getTop();
        int noticesTop = noticesRelative.getTop();
        // The grid has two columns, so rows = ceil(count / 2). For example 5 photos give 3 rows,
        // and 0 photos give 0 rows.
        double rowSize = (imageAdapter.getCount() == 0) ? 0 : Math.ceil(imageAdapter.getCount() / 2f);
        double gridHeight = rowSize * getResources().getDimension(R.dimen.upload_photo_video_grid_item_height);


        // If the scroll view's top plus the grid height reaches past the notice block's top, the
        // in-place block is hidden but keeps its space, and the linear copy is shown instead.
        if ((gridTop + (int) gridHeight) > noticesTop) {
            noticesRelative.setVisibility(View.INVISIBLE);
            noticesLinear.setVisibility(View.VISIBLE);
        } else {
            noticesRelative.setVisibility(View.VISIBLE);
            noticesLinear.setVisibility(View.GONE);
        }

        uploadNoticesText.setText(Html.fromHtml(getString(R.string.str_common_upload_notices_01)));
        uploadNoticesText.setMovementMethod(LinkMovementMethod.getInstance());
        // Every layout update also refreshes the upload button's enabled state.
        updateActionBarButton();
    }

    /* 오디오 정보를 구하는 부분 */
    private void queryBgmAudio() {
        // Looks up the picked audio with the selection built in handleMusicResult.
        Cursor cursorAudio = activity.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, mediaProjection, mediaSelection, null, null);
        if (cursorAudio != null && cursorAudio.getCount() > 0) {
            cursorAudio.moveToFirst();
            // Only the first row is examined. If its file does not end in mp3, moving back puts
            // the cursor before the first row, the loop exits and nothing is selected.
            while (cursorAudio.isBeforeFirst() == false) {
                String audioUrl = cursorAudio.getString(cursorAudio.getColumnIndex(MediaStore.Audio.Media.DATA));
                Uri audioUri = Uri.parse(audioUrl);
                if (!audioUri.getLastPathSegment().endsWith("mp3")) {
                    cursorAudio.moveToPrevious();
                    continue;
                }

                // Duration comes from MediaStore in milliseconds and is divided into whole
                // seconds, e.g. 215000 becomes 215.
                BgmData bgmData = new BgmData(1000, cursorAudio.getString(cursorAudio.getColumnIndex(MediaStore.Audio.Media.TITLE)),
                        audioUrl, cursorAudio.getInt(cursorAudio.getColumnIndex(MediaStore.Audio.Media.DURATION)) / 1000, 320, cursorAudio.getString(cursorAudio.getColumnIndex(MediaStore.Audio.Media.TITLE)), "Y", fileNameOf(audioUrl));
                bgmData.setStreaming(false);
                selectedBgm = bgmData;
                // Index 1 matches the "my music" row, so reopening the dialog highlights that row.
                confirmedBgmIndex = 1;
                selectBgmText.setText(selectedBgm.getTitle());
                if (confirmedBgmIndex == 0) {
                    selectBgmText.setTextColor(getResources().getColor(R.color.common_text_color));
                } else {
                    selectBgmText.setTextColor(getResources().getColor(R.color.upload_bgm_selected));
                }
                break;
            }
        }

        // The cursor is closed here whether or not a track was found.
        if (cursorAudio != null && cursorAudio.isClosed() == false) {
            activity.stopManagingCursor(cursorAudio);
            cursorAudio.close();
        }
    }

    /**
     * Returns the text after the last slash, e.g. "/sdcard/Music/a.mp3" gives "a.mp3". A path with
     * no slash is returned whole, because -1 + 1 = 0.
     */
    private String fileNameOf(String path) {
        return path.substring(path.lastIndexOf("/") + 1, path.length());
    }

    /**
     * Checks the selection, builds the upload item from the fragment's state and hands it to the
     * overload below. A bad interval number is caught and ends the save silently.
     */
    public void savePhotoVideo() {
        try {
            int imageCount = imageAdapter.getCount();
            if (imageCount == 0) {
                ToastManager.showCardToast(activity, R.string.str_photo_video_use_not_image);
                return;
            }

            // The interval text minus the seconds unit must parse as an integer, or the
            // NumberFormatException ends the save.
            String slideGapString = interval.replace(getResources().getString(R.string.str_common_time_second), "").trim();
            int totalTimeInt = imageCount * Integer.valueOf(slideGapString);

            // Total play time is photos times seconds per slide. For example 2 photos at 2 seconds
            // give 4, which is under 5 and rejected, while 3 photos give 6 and pass.
            if (totalTimeInt < 5) {
                ToastManager.showCardToast(activity, R.string.str_photo_video_too_short);
                return;
            }

            // The music list is still loading, so selectedBgm may not be set yet. The save returns
            // without any message.
            if (bgmLoadThread.isAlive()) {
                return;
            }

            extras.putString("clearLast", "true");
            PhotoUploadItem photoItem = new PhotoUploadItem();

            // An empty title input falls back to the nickname hint.
            if (StringUtils.isNotEmpty(titleInput.getText())) {
                photoItem.setTitle(titleInput.getText());
            } else {
                photoItem.setTitle(titleInput.getHint());
            }
            extras.putParcelable(SELECTED_BGM_DATA, selectedBgm);
            photoItem.setBgm(selectedBgm.getBgm());
            photoItem.setBgmduration(selectedBgm.getDuration());
            photoItem.setUserBgmAdd(selectedBgm.getUserBgmAdd());
            photoItem.setEff(effects);
            // "640X360px" loses "px", becomes "640x360" in lowercase and splits into width "640"
            // and height "360".
            String[] videoSizes = videoSize.replace("px", "").toLowerCase().split("x");
            photoItem.setWidth(videoSizes[0]);
            photoItem.setHeight(videoSizes[1]);
            photoItem.setSlidegap(slideGapString);

            // Without info from the more-info screen only the folder is set. Visibility, tag and
            // description are then left as the item's defaults.
            if (hasPostingInfo) {
                photoItem.setIspublic(isScrap ? "1" : "0");
                photoItem.setWidgetseq(folderId);
                photoItem.setWidgetname(folderName);
                photoItem.setTag(tag);
                photoItem.setDescription(description);
            } else {
                photoItem.setWidgetseq(folderId);
                photoItem.setWidgetname(folderName);
            }
            // Every grid entry becomes a File from its stored path.
            photoItem.setPhotoFile(toFileList(imageAdapter.getfileUris()));

            long photoFileLength = totalFileLength(photoItem.getPhotoFile());
            int imageFileCount = photoItem.getPhotoFile().size();

            // A user-added track is uploaded as an extra file, so its size is added to the total
            // length and one more file is counted.
            if ("Y".equals(photoItem.getUserBgmAdd())) {
                photoItem.setBgmFile(new File(selectedBgm.getUrl()));
                photoFileLength += photoItem.getBgmFile().length();
                imageFileCount++;
            }

            photoItem.setLength(photoFileLength);
            photoItem.setFilecount(imageFileCount);
            // The same fixed flags are sent on every photo-video upload.
            photoItem.setApptype("3");
            photoItem.setSkip("1");
            photoItem.setAdultyn("0");
            photoItem.setIsadv("0");
            photoItem.setIsgeo("0");
            // Location fields are filled from a new GpsData instance.
            GpsData gpsData = new GpsData();
            photoItem.setLon(gpsData.getLon());
            photoItem.setLat(gpsData.getLat());
            photoItem.setAlt(gpsData.getAlt());

            savePhotoVideo(photoItem);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds and runs the multipart upload for the prepared item. The callbacks hide or update the
     * host's progress, optionally post to Facebook, and close the screen when the server returns a
     * positive movie sequence.
     */
    public void savePhotoVideo(final PhotoUploadItem item) {
        DefaultResultListener listener = new DefaultResultListener() {

            @Override
            public void onResult(Object obj) {
                handleUploadResult((PhotoUploadResult) obj);
            }

            /**
             * 포토비디오 업로드 결과
             */
            public void handleUploadResult(PhotoUploadResult result) {
                // The result is ignored once the activity is gone or finishing.
                if (activity != null && !activity.isFinishing()) {
                    boolean isFacebookPosting = snsPostingLayout.isFacebookPosting();

                    if (isFacebookPosting) {
                        Bundle params = new Bundle();
                        String url = item.getDescription();
                        String title = titleInput.getText();

                        // The link text uses the description, or the title, or the hint when the
                        // description is empty or a single space.
                        if (StringUtils.isEmpty(url) || url.equals(" ")) {
                            if (StringUtils.isEmpty(title)) {
                                url = titleInput.getHint();
                            } else {
                                url = title;
                            }
                        }

                        String titleText = "";

                        // With both a title and a real description, the name is the title and the
                        // description is the text. Otherwise the fallback text becomes the name
                        // and the description is a single space.
                        if (!StringUtils.isEmpty(title) && !StringUtils.isEmpty(item.getDescription()) && !item.getDescription().equals(" ")) {
                            titleText = title;
                            params.putString("name", titleText);
                            params.putString("description", url);
                        } else {
                            titleText = url;
                            params.putString("name", titleText);
                            params.putString("description", " ");
                        }

                        params.putString("caption", ConstApi.ChocoDomain.WWW);
                        params.putString("link", snsPostingLayout.makePostingUrl(result.getMovieSeq(), "VODE"));
                        params.putString("picture", ThumbnailUtil.getMediaThumbnail(result.getThumbnailPath(), ThumbnailUtil.MediaThumbnailType._640));

                        boolean isFacebookPublishSuccess = snsPostingLayout.facebookPublishStory(params);
                        // Auto-posting is saved as "Y" only after a successful publish. Not
                        // posting at all saves "N".
                        if (isFacebookPublishSuccess) {
                            snsPostingLayout.setSNSAutoPosting("KEY_AUTO_POSTING_FACEBOOK", isFacebookPosting ? "Y" : "N");
                        }
                    } else {
                        snsPostingLayout.setSNSAutoPosting("KEY_AUTO_POSTING_FACEBOOK", "N");
                    }

                    // A positive movie sequence means success: a combined toast is shown and the
                    // activity is finished. Otherwise a failure toast is shown and the screen
                    // stays.
                    if (result.getMovieSeqInt() > 0) {
                        StringBuffer sb = new StringBuffer();
                        sb.append(getString(R.string.str_photo_video_result_ok));
                        sb.append("\n");
                        sb.append(getString(R.string.str_common_upload_notices_02));
                        ToastManager.showToast(activity, sb.toString());
                        activity.finish();
                    } else {
                        ToastManager.showCardToast(activity, R.string.str_photo_video_result_fail);
                    }

                    ((PhotoVideoFActivity) getActivity()).hideProgress4Choco();
                }
            }

            @Override
            public void onFail() {
                // A failed upload only hides the progress display, with no message of its own.
                if (activity != null && !activity.isFinishing()) {
                    ((PhotoVideoFActivity) getActivity()).hideProgress4Choco();
                }
            }

            // Forwards upload progress to the host while it is still alive.
            @Override
            public void onProgress(long percentage, long position) {
                super.onProgress(percentage, position);
                PhotoVideoFActivity activity = ((PhotoVideoFActivity) getActivity());
                if (activity != null) {
                    if (!activity.isFinishing()) {
                        activity.setProgress4Choco(percentage, position);
                    }
                }
            }

            // The fragment's stored activity is checked here, not getActivity(), before the
            // progress display is hidden.
            @Override
            public void onFinish() {
                super.onFinish();
                if (PhotoVideoFragment.this.activity != null && !PhotoVideoFragment.this.activity.isFinishing()) {
                    ((PhotoVideoFActivity) PhotoVideoFragment.this.activity).hideProgress4Choco();
                }
            }
        };

        // Each field is sent as text, so numeric values are turned into strings with toString.
        PhotoVideoUploadCommand command = new PhotoVideoUploadCommand(listener, activity, PhotoUploadResult.class, true);
        command.put("userno", ChocoApplication.getInstance().getUserNo());
        command.put("widgetseq", item.getWidgetseq());
        command.put("categoryno", item.getCategoryno());
        command.put("widgetname", item.getWidgetname());
        command.put("title", item.getTitle());
        command.put("apptype", item.getApptype());
        command.put("length", item.getLength().toString());
        command.put("skip", item.getSkip());
        command.put("lon", item.getLon().toString());
        command.put("lat", item.getLat().toString());
        command.put("alt", item.getAlt().toString());
        command.put("description", item.getDescription());
        command.put("tag", item.getTag());
        command.put("adultyn", item.getAdultyn());
        command.put("ispublic", item.getIspublic());
        command.put("isgeo", item.getIsgeo());
        command.put("isadv", item.getIsadv());
        command.put("width", item.getWidth());
        command.put("height", item.getHeight());
        command.put("userBgmAdd", item.getUserBgmAdd());
        command.put("slidegap", item.getSlidegap());
        command.put("bgm", item.getBgm());
        command.put("eff", item.getEff().toString());
        command.put("bgmduration", item.getBgmduration().toString());
        command.put("filecount", item.getFilecount().toString());

        // Photos are sent as img1, img2 and so on by list position, with the key prefixed to the
        // file name, e.g. index 0 "a.png" becomes key "img1" and name "img1_a.png". A null entry
        // is skipped but keeps its number.
        int photoFileCount = item.getPhotoFile().size();
        String photoKey;
        for (int i = 0; i < photoFileCount; i++) {
            if (item.getPhotoFile().get(i) != null) {
                photoKey = "img" + (i + 1);
                command.put(photoKey, item.getPhotoFile().get(i), photoKey + "_" + item.getPhotoFile().get(i).getName());
            }
        }

        // The music file is attached only for a user-added track that has a file.
        if ("Y".equals(item.getUserBgmAdd())) {
            if (item.getBgmFile() != null) {
                command.put("bgmFile", item.getBgmFile(), item.getBgmFile().getName());
            }
        }
        // The progress display is shown right after the command is started.
        command.execute();
        ((PhotoVideoFActivity) getActivity()).showProgress4Choco();
    }

    /**
     * Wraps each path string in a File, keeping the order.
     */
    private ArrayList<File> toFileList(ArrayList<String> tmp) {
        ArrayList<File> resultList = new ArrayList<File>();
        for (int i = 0; i < tmp.size(); i++) {
            resultList.add(new File(tmp.get(i)));
        }
        return resultList;
    }

    /**
     * Adds up the byte sizes of the files. A missing file counts as 0, since File.length returns 0
     * for it.
     */
    private int totalFileLength(ArrayList<File> fileList) {
        int result = 0;
        for (int i = 0; i < fileList.size(); i++) {
            result += fileList.get(i).length();
        }

        return result;
    }

    /**
     * Upload stays disabled until at least one photo is in the grid.
     */
    private void updateActionBarButton() {
        if (imageAdapter.getCount() > 0) {
            ((PhotoVideoFActivity) activity).setActionBarButton2Enabled(true);
        } else {
            ((PhotoVideoFActivity) activity).setActionBarButton2Enabled(false);
        }
    }

    /**
     * Shows a summary of title, target folder, visibility and Facebook state before upload.
     * Register saves the don't-ask setting and uploads, while Edit opens the more-info screen.
     */
    public void showInfoDialog() {
        final CustomDialog info = new CustomDialog(getActivity(), R.layout.posting_dialog_layout, CustomDialog.Type.TWO_BUTTON);
        info.setVisibleTitleText(true);
        info.setTitle(getString(R.string.str_video_photo_reg_detail_info));
        info.setVisibleMessage(true);
        info.setPositiveText(getString(R.string.str_video10_register));
        info.setNegativeText(getString(R.string.str_sns_dialog_edit));
        info.show();

        RelativeLayout mainLayout = (RelativeLayout) info.findViewById(R.id.dialog_main_body);
        LinearLayout.LayoutParams mainParam = (LinearLayout.LayoutParams) mainLayout.getLayoutParams();
        // Fixes the dialog body at 180 dp, converted to pixels for this screen.
        mainParam.height = (int) DensityUtil.convertDpToPixel(180.0F);

        /* 타이틀 정보 표시 */
        TextView dialogTitleText = (TextView) info.findViewById(R.id.posting_dialog_title_input);

        // Shows the same title that savePhotoVideo will send, i.e. the input text or the hint.
        if (StringUtils.isEmpty(titleInput.getText())) {
            dialogTitleText.setText(titleInput.getHint());
        } else {
            dialogTitleText.setText(titleInput.getText());
        }

        /* 채널 정보 */
        folderNameText = (TextView) info.findViewById(R.id.posting_dialog_save_input);

        // With no folder chosen yet, the channel list is loaded and the callback writes the
        // default channel's name into this view later.
        if (org.apache.commons.lang3.StringUtils.isEmpty(folderName)) {
            loadChannelList();
        } else {
            folderNameText.setText(folderName);
        }

        /* 나의 소식 */
        LinearLayout aireAiveBody = (LinearLayout) info.findViewById(R.id.posting_dialog_sns_body);
        aireAiveBody.setVisibility(View.VISIBLE);
        ImageView allerioImage = (ImageView) aireAiveBody.findViewById(R.id.posting_dialog_share_image);
        allerioImage.setVisibility(View.VISIBLE);
        TextView aireAiveText = (TextView) aireAiveBody.findViewById(R.id.posting_dialog_share_input);

        // Non-scrap uploads get the off icon and muted colour, so the state is visible at a
        // glance.
        if (isScrap) {
            aireAiveText.setText(getString(R.string.str_more_info_embed_true));
        } else {
            allerioImage.setImageResource(R.drawable.ico_setting_allerio_off);
            aireAiveText.setTextColor(getResources().getColor(R.color.common_text_sub_color));
            aireAiveText.setText(getString(R.string.str_more_info_embed_false));
        }

        /* 이메일 표시 */
        TextView dialogSNSEmail = (TextView) info.findViewById(R.id.posting_dialog_sns_input);
        /* 아이콘 표시 */
        ImageView dialogSNSImage = (ImageView) info.findViewById(R.id.posting_dialog_sns_image);
        dialogSNSImage.setVisibility(View.VISIBLE);

        // A logged-in account always shows its email, muted when posting is off. Without a login a
        // sign-in prompt is shown instead.
        boolean isLoginSuccess = snsPostingLayout.isLoginSuccess();

        if (isLoginSuccess) {
            boolean isFBPosting = snsPostingLayout.isFacebookPosting();

            if (isFBPosting) {
                dialogSNSEmail.setText(snsPostingLayout.getEmail());
            } else {
                dialogSNSImage.setImageResource(R.drawable.ico_setting_facebook_off);
                dialogSNSEmail.setTextColor(getResources().getColor(R.color.common_text_sub_color));
                dialogSNSEmail.setText(snsPostingLayout.getEmail());
            }

        } else {
            dialogSNSImage.setImageResource(R.drawable.ico_setting_facebook_off);
            dialogSNSEmail.setTextColor(getResources().getColor(R.color.common_text_sub_color));
            dialogSNSEmail.setText(getString(R.string.str_sns_login));
        }

        /* 다시 이 창을 보지 않기 */
        final CheckBox checkBox = (CheckBox) info.findViewById(R.id.posting_dialog_check);
        // The checkbox state is stored under KEY_PHOTO_VIDEO_UPLOAD_INFO_ASK only when the user
        // confirms with Register.
        info.setOnButtonClickListener(new CustomDialog.OnButtonClickListener() {
            @Override
            public void onPositiveButtonClick(View v) {
                ChocoApplication.getInstance().getChocoSettings().putBoolean("KEY_PHOTO_VIDEO_UPLOAD_INFO_ASK", checkBox.isChecked());
                savePhotoVideo();
            }

            @Override
            public void onNegativeButtonClick(View v) {
                openMoreInfo();
            }

            @Override
            public void onDismiss() {

            }
        });
    }

    /**
     * Collects channels across all pages. It is created once and not cleared between loads.
     */
    private ArrayList<ChannelListItem> channelItems = null;
    /**
     * Set by showInfoDialog so the channel callback can fill in the folder name later.
     */
    private TextView folderNameText = null;

    /**
     * 채널 정보를 가져온다.
     * 50개 단위로 페이지를 넘기며 마지막 페이지까지 불러온다.
     */
    private void loadChannelList() {

        // Pages are appended to the same list, so the list must survive the recursive calls.
        if (channelItems == null) {
            channelItems = new ArrayList<ChannelListItem>();
        }

        DefaultResultListener listener = new DefaultResultListener() {

            @Override
            public void onResult(Object obj) {
                handleChannelListResult((ChannelListModel) obj);
            }

            public void handleChannelListResult(ChannelListModel resultObj) {
                if (getActivity() != null) {
                    if (!getActivity().isFinishing()) {
                        // Only result code 100 is merged. Any other code shows the server message
                        // when it is not empty.
                        if (resultObj.getResultCodeInt() == 100) {
                            ArrayList<ChannelListItem> list = resultObj.getResultData().getChannelList();
                            if (list.size() > 0) {
                                channelItems.addAll(list);
                            }
                            //nextPagingMode
                            if ((channelPage < Integer.valueOf(resultObj.getResultData().getPageInfo().getTotalPages()))) {
                                // While the current page is below the total page count, the next
                                // page is requested. For example 3 total pages fetch pages 1, 2
                                // and 3, then stop.
                                channelPage++;
                                loadChannelList();
                            } else {
                                // After the last page the first channel becomes the default
                                // folder, and its name is shown.
                                int listSize = channelItems.size();
                                if (listSize > 0) {
                                    //load
                                    folderName = channelItems.get(0).getChannelName();
                                    folderId = channelItems.get(0).getChannelSeq();
                                    folderNameText.setText(folderName);
                                    String f_no = channelItems.get(0).getChannelNo();
                                    // When the first channel's sequence is "0", its channel number
                                    // is used as the folder id if present.
                                    if ("0".equals(folderId)) {
                                        if (f_no == null) {
                                            folderId = channelItems.get(0).getChannelSeq();
                                        } else {
                                            folderId = f_no;
                                        }

                                    }

                                    // The names are collected in list order. A channel whose
                                    // sequence equals the final folderId provides the displayed
                                    // folder name.
                                    channelNames = new String[listSize];

                                    for (int i = 0; i < listSize; i++) {
                                        channelNames[i] = channelItems.get(i).getChannelName();

                                        if (channelItems.get(i).getChannelSeq().equals(String.valueOf(folderId))) {
                                            folderNameText.setText(channelItems.get(i).getChannelName());
                                            folderName = channelItems.get(i).getChannelName();
                                        }

                                    }
                                }
                            }

                        } else {
                            // An empty message is not shown, so the failure stays silent.
                            if (!resultObj.getResultMessage().equalsIgnoreCase("")) {
                                ToastManager.showToast(activity, resultObj.getResultMessage());
                            }
                        }
                    }
                }
            }

            @Override
            public void onFail() {

            }
        };

        // Requests the current page with 50 channels per page. Results arrive in the listener
        // above.
        GetChannelListCommand command = new GetChannelListCommand(listener, activity, ChannelListModel.class, false, channelPage, 50, 10);
        command.execute();
    }
    /**
     * Next page to request. It starts at 1, advances during paging and is not reset afterwards.
     */
    private int channelPage = 1;
    /**
     * Channel names in list order, filled after the last page loads.
     */
    private String[] channelNames = null;
}
