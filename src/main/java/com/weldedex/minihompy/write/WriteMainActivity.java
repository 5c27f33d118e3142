/*
 * Edits one post as an ordered list of parts (text, photos, links, acticons, avatars, live and
 * gallery videos), shown in a RecyclerView whose rows can be dragged to reorder. The draft lives
 * in the WriteEditDataManager singleton, which the adapter, the temp-save code and the upload
 * screen all read. onCreate builds the title bar and views, then loadIntentData clears the
 * singleton and seeds it from the launch extras for a blank post, a camera picture, a share or a
 * post being modified. The inputMode flag switches between the list and a full-screen text box,
 * and the title-bar buttons, the back key and the dialogs all branch on it. Pickers and editors
 * report back through onActivityResult, while an avatar panel previews an avatar with one of
 * several players before it is inserted.
 */
package com.weldedex.minihompy.write;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.allerio.apps.popcorn.ChocoApplication;
import com.allerio.apps.popcorn.auth.ApiType;
import com.allerio.apps.popcorn.command.base.DefaultResultListener;
import com.allerio.apps.popcorn.command.detail.StoryDetailCommand;
import com.allerio.apps.popcorn.model.avatar.AvatarListItem;
import com.allerio.apps.popcorn.model.detailView.StoryDetailInfo;
import com.allerio.apps.popcorn.ui.chat.chatroom.ChatAvatar;
import com.allerio.apps.popcorn.utils.AvatarUtil;
import com.allerio.apps.popcorn.utils.DensityUtil;
import com.allerio.apps.popcorn.utils.ThumbnailUtil;
import com.allerio.apps.popcorn.utils.ToastManager;
import com.allerio.apps.popcorn.utils.Utility;
import com.allerio.apps.popcorn.utils.imagedisplay.BitmapInfo;
import com.allerio.apps.popcorn.utils.permission.DefinePermission;
import com.allerio.apps.popcorn.utils.permission.PermissionUtils;
import com.allerio.apps.popcorn.widget.dialog.CustomDialogBuilder;
import com.allerio.apps.popcorn.widget.player.ChocoAPNGPlayer;
import com.allerio.apps.popcorn.widget.player.ChocoActiconPlayer;
import com.allerio.apps.popcorn.widget.player.ChocoPlayer;
import com.allerio.apps.popcorn.widget.player.ChocoPlayerInf;
import com.allerio.apps.popcorn.widget.player.exo.ChocoExoPlayer;
import com.allerio.apps.popcorn.widget.player.factory.ChocoPlayerFactory;
import com.pelridor.minihompy.R;
import com.common.BusProvider;
import com.common.network.HttpUtil;
import com.common.network.RestCallback;
import com.common.util.NavigationUtil;
import com.weldedex.lib.util.StringUtils;
import com.weldedex.minihompy.detail.data.ContentModel;
import com.weldedex.minihompy.detail.data.DetailData;
import com.weldedex.minihompy.detail.data.PostData;
import com.weldedex.minihompy.detail.data.TagData;
import com.weldedex.minihompy.write.acticon.bar.WriteActiconBar;
import com.weldedex.minihompy.write.common.NewBitmapUtil;
import com.weldedex.minihompy.write.data.UrlMetaData;
import com.weldedex.minihompy.write.dragHelper.OnStartDragListener;
import com.weldedex.minihompy.write.dragHelper.SimpleItemTouchHelperCallback;
import com.weldedex.minihompy.write.event.AireVideoChangeEvent;
import com.weldedex.minihompy.write.photo_editor.editor.edit_data.XEditManager;
import com.weldedex.minihompy.write.thum_data.ThumbImageItem;
import com.weldedex.minihompy.write.thum_data.WriteEditDataManager;
import com.weldedex.minihompy.write.upload.WriteUploadManager;
import com.weldedex.minihompy.write.upload.tag.tagParcelable;
import com.weldedex.minihompy9.app.Flag;
import com.weldedex.minihompy9.common.image.LoadedImage;
import com.weldedex.minihompy9.ui.common.ImageResultListener;
import com.weldedex.minihompy9.ui.common.ImageViewKt;
import com.weldedex.minihompy9.ui.compose.ComposePostActivity;
import com.weldedex.minihompy9.ui.compose.vm.ComposePostPart;
import com.weldedex.minihompy9.ui.detail.vm.DetailPostPart;
import com.weldedex.minihompy9.ui.gallery.GalleryActivity;
import com.squareup.otto.Subscribe;

import java.io.File;
import java.io.FileNotFoundException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;

import timber.log.Timber;

public class WriteMainActivity extends CommonTitleBarActivity implements View.OnClickListener, CommonWriteLinearLayout.OnKeyboardShownListener, WriteMainRcAdapter.OnWriteEventListener, WriteRecyclerView.OnEventListener, WriteActiconBar.SetActiconProcessCallback, OnStartDragListener {
    private final String tag = WriteMainActivity.class.getSimpleName();
    /**
     * Set to this in onCreate, so anonymous listeners and dialogs can use it as their Context
     * without qualifying the outer instance.
     */
    private Activity activity;
    private WriteRecyclerView recyclerView;
    /**
     * Renders the draft and also changes it (addText, addPhoto, modifyPhoto, clear). The activity
     * registers itself as the adapter's write-event listener in initViews.
     */
    WriteMainRcAdapter adapter;

    /**
     * Attached to the recycler in initViews. onStartDrag hands a row's view holder to it so a drag
     * can start from inside a row.
     */
    ItemTouchHelper touchHelper;
    WriteActiconBar acticonBar;
    private ChocoActiconPlayer acticonPlayer = null;
    private ChocoAPNGPlayer apngPlayer = null;

    private View liveButton;

    private WriteLinkEditDialog linkDialog;

    EditText titleField;
    EditText inputEditText;

    /**
     * Mirrors the title field. TitleTextWatcher and setTitleText update it, and the next button
     * checks it for a blank title before upload.
     */
    String titleText = "";
    /**
     * True while the text-input layer is shown. showTextInput sets it and hideTextInput clears it.
     * The back button, the key handler and the next button each behave differently in the two
     * modes.
     */
    boolean inputMode = false;
    /**
     * 0 inserts a new text part and 1 replaces the text at inputIndex. The next button reads this
     * when the entered text is committed.
     */
    int inputType = 0;
    /**
     * -1 means append the text at the end with adapter.addText(text). Any other value is the
     * position to insert at or to replace.
     */
    int inputIndex = -1;

    /**
     * One of the EDIT_TYPE_* values. It is read from the launch intent in loadIntentData and
     * downgraded to EDIT_TYPE_DEFAULT when a camera launch arrives without a path.
     */
    int editType = 0;
    /**
     * Stored by onModifyPhoto, so the photo editor's result can replace the same row when
     * REQUEST_MODIFY_PHOTO comes back.
     */
    int modifyPhotoIndex = -1;

    /**
     * Goes up by one for each live video added, whether from the picker or from a loaded "aire"
     * part. It goes down by one for each AireVideoChangeEvent received on the bus.
     */
    int aireVideoCount = 0;
    /**
     * Row chosen in the temp-save options dialog: 0 saves the current draft and 1 opens the list
     * of saved drafts.
     */
    int tempSaveChoice = 0;

    /**
     * Request codes passed to startActivityForResult and dispatched in onActivityResult.
     * REQUEST_CODE_DEFAULT is not used there.
     */
    public static final int REQUEST_CODE_DEFAULT = -1;
    public static final int REQUEST_GALLERY = 20;
    public static final int REQUEST_UPLOAD = 21;
    public static final int REQUEST_TEMP_SAVE = 22;
    public static final int REQUEST_MODIFY_PHOTO = 23;
    public static final int REQUEST_AIRE_VIDEO = 24;
    public static final int REQUEST_MOVIE_GALLERY = 25;


    /**
     * Values carried in EXTRA_KEY_EDIT_TYPE. They pick the branch that seeds the draft in
     * loadIntentData.
     */
    public static final int EDIT_TYPE_DEFAULT = 0;
    public static final int EDIT_TYPE_LOAD_PICTURE = 1;
    public static final int EDIT_TYPE_TEMP_SAVE_LOAD = 2;
    public static final int EDIT_TYPE_MODIFY = 3;
    public static final int EDIT_TYPE_SHARE_PICTURE = 4;


    /**
     * Intent extra keys. EXTRA_KEY_DETAIL_DATA is read both from the launch intent when modifying
     * and from the temp-save screen's result.
     */
    public static final String EXTRA_KEY_EDIT_TYPE = "edit_type";
    public static final String EXTRA_KEY_TAKE_PICTURE_PATH = "take_picture_path";
    public static final String EXTRA_KEY_DETAIL_DATA = "DetailData";
    public static final String EXTRA_KEY_SHARE_PICTURE = "share_picture";
    public static final String EXTRA_KEY_SHARE_TEXT = "share_text";
    public static final String EXTRA_KEY_SHARE_LINK_URL = "share_cy_link_url";

    /**
     * showTempSaveDialog treats a non-null value as a dialog already open and returns true without
     * building another. Its buttons set the field back to null.
     */
    AlertDialog alertDialog;
    private View vodPlayerArea;
    private View playerCloseButton;
    /**
     * Built by ImageLoadListener once the thumbnail has loaded. When it is a ChocoExoPlayer, it is
     * released before the next avatar plays and when the player is closed.
     */
    private ChocoPlayerInf player;
    /**
     * Used instead of player when Utility.supportNewPlayer() is false. It is removed before the
     * next avatar plays and on close.
     */
    private ChocoPlayer chocoPlayer;
    private View playerTotalArea;
    private ProgressBar downloadProgress;
    private RelativeLayout avatarArea;
    private RelativeLayout apngArea;

    private ImageView pictureView;
    private ImageView pngView;

    private Handler handler = null;
    private ImageResultListener imageLoadListener = null;

    /**
     * Kept in step with the avatar panel's visibility by toggleAvatarArea and
     * setAvatarAreaVisible.
     */
    boolean avatarAreaShown = false;
    private ChatAvatar chatAvatar;

    /**
     * Last response from the story-detail request in playStory. The VOD URL and thumbnail are read
     * from it.
     */
    private StoryDetailInfo storyDetail;

    /**
     * Opens an empty new post (edit type 0, EDIT_TYPE_DEFAULT). The context must be an Activity,
     * because it is cast in order to call startActivityForResult.
     */
    public static void start(Context context, int requestCode) {
        Intent intent = new Intent(context, WriteMainActivity.class);
        intent.putExtra(EXTRA_KEY_EDIT_TYPE, 0);
        Activity activity = (Activity) context;
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Opens a new post that starts with the camera picture at path. If path is null or empty,
     * loadIntentData falls back to an empty post.
     */
    public static void start(Context context, int requestCode, String path) {
        Intent intent = new Intent(context, WriteMainActivity.class);
        intent.putExtra(EXTRA_KEY_EDIT_TYPE, EDIT_TYPE_LOAD_PICTURE);
        intent.putExtra(EXTRA_KEY_TAKE_PICTURE_PATH, path);

        Activity activity = (Activity) context;
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * What is shared (photos, a link, text) becomes a new post's parts on the current writer, {@link ComposePostActivity},
     * in the member's own home.
     */
    public static void startFromShare(Context context, ArrayList pictureList, String cyLinkUrl, String text) {
        // Each picture must be a Uri or a String path: Uri items use the Uri constructor and every
        // other item is cast to String. Photos come first, then the text, then the link, so that
        // is the order of the parts.
        List<ComposePostPart> parts = new ArrayList<>();
        if (pictureList != null) {
            for (Object picture : pictureList) {
                parts.add(picture instanceof Uri ? new ComposePostPart.Photo((Uri) picture, 0L) : new ComposePostPart.Photo((String) picture, 0L));
            }
        }
        if (!StringUtils.isEmpty(text)) {
            parts.add(new ComposePostPart.Detail(new DetailPostPart.Text(text)));
        }
        if (!StringUtils.isEmpty(cyLinkUrl)) {
            parts.add(new ComposePostPart.Detail(new DetailPostPart.Media(null, null, null, null, cyLinkUrl, null, null)));
        }
        // Uses startActivity rather than startActivityForResult and never starts
        // WriteMainActivity, so the share flow skips this screen entirely. The post is created in
        // the logged-in user's own home.
        context.startActivity(ComposePostActivity.Companion.makeIntent(context, ChocoApplication.getInstance().getUserTid(),
                "", 0L, 4, 0, true, null, parts, false));
    }

    /**
     * Opens an existing post for modification. loadIntentData rebuilds the parts from detailData
     * and finishes the screen if nothing could be loaded.
     */
    public static void startModifyPost(Context context, int requestCode, DetailData detailData) {
        Intent intent = new Intent(context, WriteMainActivity.class);
        intent.putExtra(EXTRA_KEY_EDIT_TYPE, EDIT_TYPE_MODIFY);
        intent.putExtra(EXTRA_KEY_DETAIL_DATA, detailData);

        Activity activity = (Activity) context;
        activity.startActivityForResult(intent, requestCode);
    }



    /**
     * The string resource write_default_subject is itself the SimpleDateFormat pattern, applied to
     * today's date in the system locale. The second resource is then formatted with the logged-in
     * user's nickname and joined to the date with a space. A logged-in user is required, because
     * getLoginUser() is dereferenced.
     */
    public static String getDefaultTitleName(Context context) {
        Locale systemLocale = context.getResources().getConfiguration().locale;
        Date today = new Date();
        String date = new SimpleDateFormat(context.getString(R.string.write_default_subject), systemLocale).format(today);

        return date + " " + String.format(context.getString(R.string.write_default_subject2), ChocoApplication.getInstance().getLoginUser().getNickName());
    }

    /**
     * initViews must run before loadIntentData, because loading adds parts to the adapter and sets
     * the hint on titleField, both of which are created in initViews.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(R.layout.write_main);
        BusProvider.getInstance().register(this);

        initTitleBar();
        initViews();
        loadIntentData();

        // The inherited listener is handed to the gallery launchers in onClick, so that a
        // permission prompt's outcome comes back to onPermissionResult.
        mOnPermissionResultListener = (requestCode) -> onPermissionResult(requestCode);
    }

    /**
     * Only request code 12 is acted on. When gallery access is now granted, the gallery opens with
     * the current photo count and a null listener, so a second refusal does not loop back here.
     * Otherwise the storage-permission failure text is shown as a card toast.
     */
    private void onPermissionResult(int requestCode) {
        Timber.w("onPermissionResult()");
        if (requestCode == 12) {
            if (PermissionUtils.checkPermission(activity, DefinePermission.Permission.GALLERY)) {
                Timber.w("onPermissionResult() : checkPermissionSuccess() : call gallery");
                GalleryActivity.Companion.startActivityForPosting(this,
                        REQUEST_GALLERY,
                        WriteEditDataManager.getInstance().getPhotoData().size(),
                        null);
            } else {
                Timber.w("onPermissionResult() : checkPermissionFailed() : show toast");
                // Any exception while building or showing the failure text is printed and ignored,
                // so a permission refusal never crashes the screen.
                try {
                    String failMsg = PermissionUtils.getPermissionFailString(activity, Manifest.permission.READ_EXTERNAL_STORAGE);
                    ToastManager.showCardToast(activity, failMsg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering before super.onDestroy pairs with the register call in onCreate and stops
        // the bus from delivering events to a destroyed activity.
        BusProvider.getInstance().unregister(this);
        super.onDestroy();
    }

    private void loadIntentData() {
        // Default upload data is set up before the draft singleton is cleared and refilled below.
        WriteUploadManager uploadData = new WriteUploadManager(this, 1);
        uploadData.setRegistDefaultData();

        // Clearing first keeps parts from an earlier draft out of this screen. The default title
        // is then written into the singleton and shown as the field's hint.
        WriteEditDataManager.clear();
        setDefaultTitle();

        editType = getIntent().getIntExtra(EXTRA_KEY_EDIT_TYPE, EDIT_TYPE_DEFAULT);
        String picturePath = getIntent().getStringExtra(EXTRA_KEY_TAKE_PICTURE_PATH);

        // A camera launch with a null or empty path is treated as a blank post, so the branch
        // below never receives an empty path.
        if ((editType == EDIT_TYPE_LOAD_PICTURE) && (picturePath == null || "".equals(picturePath))) {
            editType = EDIT_TYPE_DEFAULT;
        }

        // The single picture is inserted at position 0 with its EXIF rotation. When the file has
        // an EXIF date, that date becomes the post date and the date selector is set to 1.
        if (editType == EDIT_TYPE_LOAD_PICTURE) {
            String picturePath2 = getIntent().getStringExtra(EXTRA_KEY_TAKE_PICTURE_PATH);
            Date date = NewBitmapUtil.getExifDate(this, picturePath2);

            ThumbImageItem item1 = new ThumbImageItem();
            item1.setId(0);
            item1.setBucketId(0);
            item1.setExifOrientation(NewBitmapUtil.getExifDegree(picturePath2));
            item1.setBucketName("");
            item1.setPath(picturePath2);

            WriteEditDataManager.getInstance().insertPhoto(0, item1);
            WriteEditDataManager.getInstance().setWriteType(0);

            if (date != null) {
                WriteEditDataManager.getInstance().setWriteDate(date);
                WriteEditDataManager.getInstance().setSelectDateBtn(1);
            }
        } else if (editType == EDIT_TYPE_SHARE_PICTURE) {
            ArrayList takePictureList = getIntent().getParcelableArrayListExtra(EXTRA_KEY_SHARE_PICTURE);
            if (takePictureList != null) {
                for (int i = 0; i < takePictureList.size(); i++) {
                    Object icon = takePictureList.get(i);
                    if (icon != null) {
                        try {
                            ThumbImageItem item1 = new ThumbImageItem();
                            item1.setId(0);
                            item1.setBucketId(0);
                            // On API 24 and up, a Uri item has its EXIF rotation read through a
                            // read-only file descriptor. Its path becomes the MediaStore file path
                            // when one is found, or the Uri string otherwise, and read permission
                            // on it is granted to this package.
                            if (icon instanceof Uri && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                item1.setExifOrientation(NewBitmapUtil.getExifDegree(getContentResolver().openFileDescriptor((Uri) icon, "r").getFileDescriptor()));
                                item1.setPath(resolveContentUri((Uri) icon).toString());
                                grantUriPermission(getPackageName(), (Uri) icon, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            } else {
                                item1.setExifOrientation(NewBitmapUtil.getExifDegree((String) icon));
                                item1.setPath((String) icon);
                            }
                            item1.setBucketName("");

                            WriteEditDataManager.getInstance().insertPhoto(0, item1);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            String text = getIntent().getStringExtra(EXTRA_KEY_SHARE_TEXT);
            if (!StringUtils.isEmpty(text)) {
                WriteEditDataManager.getInstance().insertText(text);
            }
            // The link is added later, when the metadata request in fetchUrlMeta answers, so it
            // can land after parts added in the meantime.
            String linkUrl = getIntent().getStringExtra(EXTRA_KEY_SHARE_LINK_URL);
            if (!StringUtils.isEmpty(linkUrl)) {
                fetchUrlMeta(linkUrl);
            }
            WriteEditDataManager.getInstance().setWriteType(0);
        } else if (editType == EDIT_TYPE_MODIFY) {
            DetailData editDetailData = getIntent().getParcelableExtra(EXTRA_KEY_DETAIL_DATA);
            boolean success = loadPostData(editDetailData);
            if (!success) {
                finish();
                ToastManager.showToast(this, R.string.str_write_modification_impossible);
            }
            WriteEditDataManager.getInstance().setWriteType(1);
            if (editDetailData != null && editDetailData.post != null) {
                WriteEditDataManager.getInstance().setModifyPostId(editDetailData.post.identity);
            }
        } else {
            WriteEditDataManager.getInstance().setWriteType(0);
        }
    }

    /**
     * Wires the recycler, the drag helper, the bottom buttons, the keyboard listener, the title
     * field and the avatar preview area. Everything here has to exist before loadIntentData fills
     * the list.
     */
    private void initViews() {
        recyclerView = (WriteRecyclerView) findViewById(R.id.recycler_view);
        adapter = new WriteMainRcAdapter(this, this);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));

        //Item Drag Move (Activity -> adapter)
        ItemTouchHelper.Callback callback = new SimpleItemTouchHelperCallback(adapter);
        touchHelper = new ItemTouchHelper(callback);
        touchHelper.attachToRecyclerView(recyclerView);

        findViewById(R.id.btn_add_photo).setOnClickListener(this);

        findViewById(R.id.btn_add_link).setOnClickListener(this);
        findViewById(R.id.btn_ico_acticon).setOnClickListener(this);
        findViewById(R.id.temporary_save).setOnClickListener(this);

        findViewById(R.id.text_input_layout).setOnClickListener(this);
        findViewById(R.id.recycler_view).setOnClickListener(this);

        liveButton = findViewById(R.id.btn_ico_live);
        liveButton.setOnClickListener(this);
        findViewById(R.id.btn_ico_video).setOnClickListener(this);
        // The gallery-video button is wired up but hidden, so its onClick branch is only reached
        // if something makes it visible.
        findViewById(R.id.btn_ico_video).setVisibility(View.GONE);

        CommonWriteLinearLayout rootView = (CommonWriteLinearLayout) findViewById(R.id.root_layout);
        rootView.setOnKeyboardShownListener(this);

        titleField = (EditText) findViewById(R.id.content_title);
        titleField.addTextChangedListener(new TitleTextWatcher());

        acticonBar = (WriteActiconBar) findViewById(R.id.acticon_bar);
        acticonBar.SetActiconSetListener(this);

        findViewById(R.id.reply_send_btn).setOnClickListener(this);

        // 아바타 플레이어 꾸미기
        avatarArea = (RelativeLayout) findViewById(R.id.reaction_reply_avatar_area_layout);
        chatAvatar = (ChatAvatar) findViewById(R.id.reaction_reply_avatar_area);
        // Picking an avatar in the chat avatar list previews it with playAvtVideo; nothing is
        // added to the post until the send button is pressed.
        chatAvatar.setOnAvtSelectListener(avatarListItem -> playAvtVideo(avatarListItem));

        apngArea = (RelativeLayout) findViewById(R.id.reaction_reply_apng_area);
        vodPlayerArea = findViewById(R.id.reaction_reply_vod_player_area);
        pictureView = (ImageView) vodPlayerArea.findViewById(R.id.detail_view_picture);

        downloadProgress = (ProgressBar) vodPlayerArea.findViewById(R.id.img_download_progress);
        downloadProgress.setVisibility(View.GONE);

        pngView = (ImageView) findViewById(R.id.reaction_reply_png_view);
        imageLoadListener = new ImageLoadListener();
        playerTotalArea = (View) findViewById(R.id.reaction_reply_player_total_area);
        playerTotalArea.setVisibility(View.GONE);
        // A 16:9 height taken from the screen width, multiplied before dividing so integer
        // division loses less. For example, a width of 1080 gives 9 * 1080 / 16 = 9720 / 16 = 607.
        playerHeight = 9 * DensityUtil.getScreenWidth(this) / 16;

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) vodPlayerArea.getLayoutParams();
        layoutParams.height = playerHeight;
        vodPlayerArea.setLayoutParams(layoutParams);

        this.playerCloseButton = findViewById(R.id.reaction_reply_player_close);
        this.playerCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeAvatarPlayer();
            }
        });


        // Sets the activity as the adapter's write-event listener, which sends row events to the
        // onNewText, onModifyText and onModifyPhoto callbacks here.
        adapter.setWriteEventListener(this);
    }

    /**
     * The title is written to the singleton, but the field only gets it as a hint. The field stays
     * empty, titleText stays blank, and the next button writes the default again before upload.
     */
    private void setDefaultTitle() {
        WriteEditDataManager.getInstance().setTitle(getDefaultTitleName(this));
        if (titleField != null)
            titleField.setHint(getDefaultTitleName(this));
    }

    /**
     * The header reads "modify" only when editType is already EDIT_TYPE_MODIFY at this point. The
     * back button either leaves the screen or closes the text box, and the next button either
     * uploads or commits the text.
     */
    private void initTitleBar() {
        TextView mTitletv = (TextView) findViewById(R.id.title);
        if (editType == EDIT_TYPE_MODIFY)
            mTitletv.setText(R.string.str_write_modity);
        else
            mTitletv.setText(R.string.str_write_write);

        ((TextView)findViewById(2131296544)).setVisibility(View.GONE);
        ImageView backIv = (ImageView)findViewById(R.id.img_btn_back);
        backIv.setVisibility(View.VISIBLE);
        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In list mode, showTempSaveDialog returns false for modifications and empty
                // drafts, and the screen closes at once. Otherwise its dialog decides. In input
                // mode, text typed since the box opened needs confirmation before it is dropped.
                if( !inputMode ){
                    if(!showTempSaveDialog()) {
                        WriteMainActivity.this.finish();
                        WriteMainActivity.this.acticonBar.hide();
                    }
                }else{
                    if (WriteEditDataManager.getInstance().isTempWrite()) {
                        showTempWriteConfirm();
                    } else {
                        hideTextInput();
                    }
                }
            }
        });

        TextView nextBtn = (TextView) findViewById(R.id.txt_btn_next);
        nextBtn.setText(R.string.write_next_lable);
        nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In list mode, a title that is empty, one space or two spaces is replaced with
                // the generated default. Upload only starts when the draft has at least one part;
                // otherwise a "no content" toast is shown.
                if (!inputMode) {
                    if (titleText.length() == 0 || titleText.equals(" ") || titleText.equals("  ")) {
                        WriteEditDataManager.getInstance().setTitle(getDefaultTitleName(WriteMainActivity.this));
                    }
                    if (WriteEditDataManager.getInstance().getTotalItemNum() != 0) {
                        NavigationUtil.goToUpload(WriteMainActivity.this, 0, REQUEST_UPLOAD);
                    } else {
                        ToastManager.showToast(WriteMainActivity.this, R.string.str_write_no_written_content);
                    }
                    acticonBar.hide();
                } else {
                    EditText contents = (EditText) findViewById(R.id.edit_text_input);

                    // Text is committed unless it is empty or exactly one space. Type 1 replaces
                    // the text at inputIndex; otherwise it is appended when inputIndex is -1 or
                    // inserted at inputIndex. Blank text opens the cancel confirmation instead.
                    if (contents.length() > 0 && !contents.getText().toString().equals(" ")) {
                        if (inputType == 1) {
                            adapter.modifyText(inputIndex, contents.getText().toString());
                        } else {
                            if (inputIndex == -1) {
                                adapter.addText(contents.getText().toString());
                            } else {
                                adapter.addText(inputIndex, contents.getText().toString());
                            }
                        }

                        hideTextInput();
                    } else {
                        showCancelConfirm();
                    }
                }
                // Runs after every press in both modes, so the next back press no longer asks
                // about unsaved typed text.
                WriteEditDataManager.getInstance().setTempWrite(false);
            }
        });

        TextView previewBtn = (TextView) findViewById(R.id.btn_left_of_complete);
        previewBtn.setVisibility(View.VISIBLE);
        previewBtn.setTextAppearance(this, R.style.write_titlebar_option_text);
        previewBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the preview, which reads the draft from the shared singleton rather than
                // from this activity.
                NavigationUtil.goToWritePreview(WriteMainActivity.this, 0, 0, "");
            }
        });
    }

    /**
     * A tap on the empty list opens the text box to append a new text part (type 0, index -1).
     */
    @Override
    public void onEmptyClick() {
        showTextInput(0, -1, "");
    }

    /**
     * Shown when the user confirms an empty text box. OK closes the box without adding anything,
     * and Cancel leaves the box open for more typing.
     */
    private void showCancelConfirm(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.common_noti)
                .setMessage(R.string.str_write_no_content_to_cancel)
                .setCancelable(false)
                .setPositiveButton(R.string.common_ok,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                                hideTextInput();
                            }
                        })
                .setNegativeButton(R.string.common_cancel,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Returns true when it has taken over the back action and false when the caller should just
     * close. Modifications and empty drafts return false. The dialog offers discard-and-close,
     * temp-save-and-close, or cancel.
     */
    private boolean showTempSaveDialog() {
        if( editType == EDIT_TYPE_MODIFY) return false; // 수정일 경우

        if( WriteEditDataManager.getInstance().getTotalItemNum() == 0 ){
            return false;
        }else{
            if(alertDialog != null ){
                return true;
            }

            CustomDialogBuilder dialog = new CustomDialogBuilder(activity);
            dialog.setCustomMessage(getString(R.string.str_write_ongoing_content_to_cancel));
            dialog.setCancelableAndOutTouch(true);
            dialog.setCustomPositiveButton(R.string.common_ok, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.getDialog().dismiss();
                    closeActivity();
                    acticonBar.hide();
                    alertDialog = null;
                }
            });
            dialog.setCustomNegativeButton(R.string.str_write_temporary_save, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.getDialog().dismiss();
                    // Saves only when the draft still has parts. The post date is set to now and
                    // the draft is written through a WriteUploadManager before the screen closes.
                    // With no parts, the dialog is just dismissed.
                    if(WriteEditDataManager.getInstance().getTotalItemNum() != 0) {
                        WriteUploadManager uploadHelperTempSave = new WriteUploadManager(WriteMainActivity.this, 1);
                        Date now = new Date (System.currentTimeMillis());
                        WriteEditDataManager.getInstance().setWriteDate(now);
                        uploadHelperTempSave.doWrite();
                        dialog.getDialog().dismiss();
                        closeActivity();
                        acticonBar.hide();
                        alertDialog = null;
                    }
                }
            });
            dialog.setCustomNeutralButton(R.string.common_cancel, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.getDialog().dismiss();
                    alertDialog = null;
                }
            });
            dialog.show();

            return true;
        }
    }

    /**
     * Always returns true. OK throws away the typed text by closing the text box, and Cancel has a
     * null listener.
     */
    private boolean showTempWriteConfirm(){
        WriteEditDataManager.getInstance().isTempWrite();
        CustomDialogBuilder dialog = new CustomDialogBuilder(activity);
        dialog.setCustomMessage(getString(R.string.str_write_ongoing_content_to_cancel));
        dialog.setCancelableAndOutTouch(true);
        dialog.setCustomPositiveButton(R.string.common_ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.getDialog().dismiss();
                alertDialog = null;
                hideTextInput();
            }
        });
        dialog.setCustomNeutralButton(R.string.common_cancel, null);
        dialog.show();
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (acticonBar.isShowActiconBar() || inputMode) {
                if (inputMode) {
                    if (WriteEditDataManager.getInstance().isTempWrite()) {
                        showTempWriteConfirm();
                    } else {
                        hideTextInput();
                    }
                    return false;
                }
            } else {
                if(showTempSaveDialog()) {
                    return false;
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private void closeActivity() {
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Lets the acticon bar react to the screen resuming.
        acticonBar.OnResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // When the link dialog is showing with the keyboard up, message 1 is posted to the
        // dialog's keypad handler as the screen pauses.
        if (linkDialog != null && adapter.keyboardShown) {
            if(linkDialog.isShowing())
                linkDialog.keyPadHandler.sendEmptyMessage(1);
        }
    }

    @Override
    public void onKeyboardShown(boolean isShown) {
        adapter.onKeyboardShown(isShown);
        if(isShown)
            acticonBar.hide();

    }

    /**
     * Adapter request to append a new text part at the end.
     */
    @Override
    public void onNewText() {
        showTextInput(0, -1, "");
    }

    /**
     * Adapter request to insert a new text part at index.
     */
    @Override
    public void onNewText(int index) {
        showTextInput(0, index, "");
    }

    /**
     * Adapter request to edit the existing text at index, with its current text prefilled.
     */
    @Override
    public void onModifyText(int index, String text) {
        showTextInput(1, index, text);
    }

    /**
     * Stores the type and index that the next button uses later, prefills the box with the cursor
     * at the end, shows the keyboard and relabels the title-bar buttons. The watcher marks the
     * draft as temp-written whenever the box is not empty, which is what makes back ask before
     * dropping the text.
     */
    private void showTextInput(int type, int index, String text) {
        inputIndex = index;
        inputType = type;

        TextView mTitletv = (TextView) findViewById(R.id.title);
        mTitletv.setText(R.string.str_write_input);

        LinearLayout layer = (LinearLayout) findViewById(R.id.text_input_layout);
        inputEditText = (EditText) findViewById(R.id.edit_text_input); // 실제 에딧 텍스트뷰
        inputEditText.setText(text);
        inputEditText.setSelection(inputEditText.length());

        TextView nextBtn = (TextView) findViewById(R.id.txt_btn_next);

        layer.setVisibility(View.VISIBLE);

        showKeyboardFor(inputEditText);

        ((TextView) findViewById(R.id.txt_btn_next)).setText(R.string.common_ok);
        ((TextView) findViewById(R.id.btn_left_of_complete)).setVisibility(View.GONE);

        inputMode = true;

        inputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s)) {
                    WriteEditDataManager.getInstance().setTempWrite(false);
                } else {
                    WriteEditDataManager.getInstance().setTempWrite(true);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }
        });
    }

    /**
     * Clearing the box fires the watcher with empty text, so the temp-write flag goes back to
     * false. The layer is hidden, the keyboard is closed, the next and preview buttons are
     * restored, and inputMode is cleared.
     */
    private void hideTextInput() {
        TextView mTitletv = (TextView) findViewById(R.id.title);

        LinearLayout layer = (LinearLayout) findViewById(R.id.text_input_layout);
        TextView textView = (TextView) findViewById(R.id.edit_text_input);
        textView.setText("");

        TextView nextBtn = (TextView) findViewById(R.id.txt_btn_next);

        layer.setVisibility(View.GONE);
        hideKeyboard();

        ((TextView) findViewById(R.id.txt_btn_next)).setText(R.string.action_edit_next);
        ((TextView) findViewById(R.id.btn_left_of_complete)).setVisibility(View.VISIBLE);

        inputMode = false;
    }

    private void showKeyboardFor(View editText) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        EditText eText = (EditText) editText;
        // Clearing focus before requesting it again forces a fresh focus change on the field. The
        // soft keyboard is only requested when focus is actually granted.
        eText.clearFocus();

        if (eText.requestFocus()) {
            imm.showSoftInput(eText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    private void hideKeyboard() {
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden through the token of the currently focused view's window.
        inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
    }

    @Override
    public void onSetActicon(int id, int idx, String thUrl, String idxStr) {

        adapter.addActicon(id, idx, thUrl, idxStr, null);
    }

    /**
     * Shows or hides the bottom button bar that holds the add-photo, add-link and other buttons.
     */
    private void setBottomMenuVisible(boolean visible) {
        if (visible) {
            findViewById(R.id.layout_bottom_menu).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.layout_bottom_menu).setVisibility(View.GONE);
        }
    }

    @Override
    public void onModifyPhoto(int index, ThumbImageItem item) {
        modifyPhotoIndex = index;
        NavigationUtil.goToWritePhotoEditor(this, item, 0, REQUEST_MODIFY_PHOTO);
    }

    @Override
    public void onShowActiconView(boolean isShown) {
        if (isShown) {
            setBottomMenuVisible(!isShown);
        } else {
            setBottomMenuVisible(!isShown);
        }
    }

    /**
     * After the switch, the selected avatar is cleared and the acticon bar is hidden. This is
     * skipped for the acticon button and for send with no avatar, which both return early.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_add_photo: {
                // A draft holds at most 55 photos. At 55 or more, a toast is shown and the gallery
                // does not open; otherwise the gallery is told how many photos are already in the
                // draft.
                if (WriteEditDataManager.getInstance().getPhotoData().size() >= 55) {
                    ToastManager.showToast(this.getApplicationContext(), R.string.str_write_max_photo_count_reachs);
                } else {
                    GalleryActivity.Companion.startActivityForPosting(this,
                            REQUEST_GALLERY,
                            WriteEditDataManager.getInstance().getPhotoData().size(),
                            mOnPermissionResultListener);
                }
                break;
            }
            case R.id.btn_add_link: {
                onLinkAddRequested(true);
                break;
            }
            case R.id.btn_ico_acticon: {
                toggleAvatarArea();
                return;
            }
            case R.id.temporary_save: {
                showTempSaveOptions();
                break;
            }
            case R.id.btn_ico_live: {
                // Live video selection. The chosen video comes back under REQUEST_AIRE_VIDEO.
                Intent intent = new Intent(activity, VideoSelectActivity.class);
                startActivityForResult(intent, REQUEST_AIRE_VIDEO);
                break;
            }
            case R.id.btn_ico_video: {
                // Only one gallery video per post is allowed: any draft part of type 7 blocks
                // opening the video gallery and shows a toast instead.
                boolean hasVideo = false;
                for (int i = 0; i < WriteEditDataManager.getInstance().getTotalItemNum(); i++) {
                    if (WriteEditDataManager.getInstance().getItem(i).getType() == 7) {
                        hasVideo = true;
                        break;
                    }
                }
                if ( hasVideo )
                ToastManager.showToast(activity, getString(R.string.alert_over_select_movie));
                else
                    GalleryActivity.Companion.startActivityForVideo(this,
                            REQUEST_MOVIE_GALLERY, mOnPermissionResultListener);
                break;
            }
            case R.id.reply_send_btn: {
                // Send needs an avatar previewed first, so with none selected the method returns
                // before the cleanup below.
                if (selectedAvatar == null) return;
                String avtType = selectedAvatar.getAvtType();
                String avtNo = selectedAvatar.getAvtNo();
                String userAvtType = selectedAvatar.getAvtType1();
                // GIF avatars use their animated image as the thumbnail, and every other type uses
                // the still thumb.
                String thumbnailUrl = AvatarUtil.getIsGIF(avtType) ? selectedAvatar.getAnimatedImg() : selectedAvatar.getThumb();
                String animatedImg = ThumbnailUtil.getValidAnimatedImageUrl(avtType, selectedAvatar.getAnimatedImg());
                String title = selectedAvatar.getTitle();

                String soundPath = selectedAvatar.getSoundPath();

                String productSeq = "0";
                String productNo = "0";

                // Type "60" is inserted as an acticon. avtNo is parsed as the sequence and
                // product_seq as the number, each with "0" as the fallback argument, and a
                // non-numeric value throws NumberFormatException. Every other type becomes an
                // "AVAT" part with product seq and number both "0".
                if ("60".equals(avtType)) {
                    int pSeq = Integer.parseInt(StringUtils.nullStrToEmpty(avtNo, "0"));
                    int pNo = Integer.parseInt(StringUtils.nullStrToEmpty(selectedAvatar.getProduct_seq(), "0"));
                    adapter.addActicon(pNo, pSeq, animatedImg, title, thumbnailUrl);

                } else {
                    onSetAvatar("AVAT", avtType, userAvtType, avtNo, thumbnailUrl, animatedImg, title, soundPath, productSeq, productNo);
                }

                // Closing the panel after sending also hides the preview player area.
                toggleAvatarArea();
                break;
            }
            default:
                break;
        }
        selectedAvatar = null;
        acticonBar.hide();
    }

    /**
     * Opens the link dialog whatever the argument is.
     */
    private void onLinkAddRequested(boolean url) {
        openLinkDialog();
    }

    private void openLinkDialog() {
        // The dialog is kept in a field so onPause can reach it. Once the dialog has loaded the
        // URL's metadata, the callback adds the link part.
        linkDialog = new WriteLinkEditDialog(this);
        linkDialog.setOnDialogClickListener(new WriteLinkEditDialog.OnDialogClickListener() {
            @Override
            public void onUrlMetaData(String url, UrlMetaData urlMeta) {
                adapter.addLink(url, urlMeta);
            }
        });
        linkDialog.show();
    }

    @Subscribe
    public void subScribeAireVideoChangeEvent(AireVideoChangeEvent event) {
        this.aireVideoCount--;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case REQUEST_GALLERY:
                // The gallery result is not read from data. The list is only redrawn, so the new
                // photos have to reach the shared draft some other way.
                if (resultCode == RESULT_OK) {
                    adapter.notifyDataSetChanged();
                }
                break;
            case REQUEST_UPLOAD:
                // A finished upload sets the timeline-refresh flag and closes the writer.
                if (resultCode == 20) {
                    Flag.INSTANCE.setNeedTimelineRefresh(true);
                    finish();
                }

            case REQUEST_TEMP_SAVE:
                // A draft loaded from temp save replaces the whole list through loadPostData and
                // is then treated as a new post (write type 0).
                if (resultCode == 210) {
                    DetailData loadedDetail = data.getParcelableExtra(EXTRA_KEY_DETAIL_DATA);
                    if(loadedDetail != null) {
                        loadPostData(loadedDetail);
                        WriteEditDataManager.getInstance().setWriteType(0);
                    }
                }
                break;
            case REQUEST_MODIFY_PHOTO:
                // Only result 1 is applied. The first edited image replaces the photo at
                // modifyPhotoIndex with rotation 0, since the edited file is assumed upright, and
                // the editor's state is reset afterwards.
                if (resultCode == RESULT_CANCELED || resultCode != 1) {
                    break;
                }
                if (XEditManager.getInstance().size() > 0) {
                    ThumbImageItem item1 = new ThumbImageItem();
                    item1.setId(0);
                    item1.setBucketId(0);
                    item1.setExifOrientation(0);
                    item1.setBucketName("");
                    item1.setPath(XEditManager.getInstance().getPath(0));

                    adapter.modifyPhoto(modifyPhotoIndex, item1);
                }
                XEditManager.getInstance().reset();
                break;
            case REQUEST_AIRE_VIDEO: {
                // The live video's fields come from the picker's extras, and the count goes up so
                // later changes can be tracked.
                if (resultCode == Activity.RESULT_OK) {
                    String auth = data.getStringExtra("auth");
                    String movieSeq = data.getStringExtra("movieSeq");
                    String thumbPath = data.getStringExtra("thumbPath");
                    String title = data.getStringExtra("title");
                    String vodType = data.getStringExtra("vodType");
                    adapter.addAireVideo(auth, movieSeq, thumbPath, title, vodType);
                    aireVideoCount++;
                }
                break;
            }
            case REQUEST_MOVIE_GALLERY: {
                // nothing was picked when the gallery returns without data
                if (data != null && data.getData() != null) {
                    String vodInfo = data.getData().toString();
                    adapter.addGalleryVideo("", vodInfo, "1", 480, 640, null, null);
                }
                break;
            }
            default:
                break;
        }
    }


    /**
     * Returns false when detailData or its post is null, when the content list is null, or when
     * nothing ended up in the draft. The adapter is cleared first, so a false return after that
     * point leaves an empty list. Post settings and tags are copied only when modifying; a
     * temp-save load keeps just the title and parts.
     */
    private boolean loadPostData(DetailData detailData) {
        if (detailData == null || detailData.post == null) return false;

        adapter.clear();

        PostData post = detailData.post;

        if (post.title != null) {
            setTitleText(post.title);
        } else {
            setTitleText("");
        }

        if (this.editType == EDIT_TYPE_MODIFY) {
            WriteEditDataManager.getInstance().setComment(detailData.post.commentWriteAuth);
            // The published date becomes the post date and the date selector is set to 2 when
            // modifying.
            WriteEditDataManager.getInstance().setWriteDate(new Date(detailData.post.publishedDate));
            WriteEditDataManager.getInstance().setSelectDateBtn(2);
            WriteEditDataManager.getInstance().setAuthCode(detailData.post.postAuth);
            WriteEditDataManager.getInstance().setSearch(detailData.post.searchYn);

            if (detailData.folder != null) {
                WriteEditDataManager.getInstance().setFolder(detailData.folder);
            }

            // 수정 시 함께 전달된 태그 정보를 등록한다
            List<TagData> tagDataList = detailData.post.tagList;
            if (tagDataList != null) {
                // Each tag's name is wrapped in a tagParcelable, keeping the original order, and
                // the list is handed to the draft as the post's current tags.
                ArrayList<tagParcelable> tagList = new ArrayList<tagParcelable>();
                int size = tagDataList.size();
                for (int i = 0; i < size; i++) {
                    tagParcelable tagInfo = new tagParcelable();
                    tagInfo.setHashTag(tagDataList.get(i).name);
                    tagList.add(tagInfo);
                }
                WriteEditDataManager.getInstance().setModifyTagList(tagList);
            }
        }


        List<ContentModel> modelList = post.contentModel;

        if (modelList == null) return false;

        boolean hasUnknownModel = false;
        ContentModel cm;

        // Each part is routed by its type string, for example "text" to addText and "VODE" to
        // addGalleryVideo. Live videos ("aire") also raise aireVideoCount. A type matching none of
        // the branches is skipped, but it turns on the toast below.
        for (int i = 0, size = modelList.size(); i < size; i++) {
            cm = modelList.get(i);

            if (cm.type.equals("text")) {
                adapter.addText(cm);
            } else if (cm.type.equals("image")) {
                adapter.addPhoto(cm);
            } else if (cm.type.equals("media")) {
                adapter.addLink(cm);
            } else if (cm.type.equals("acticon")) {
                adapter.addActicon(cm);
            } else if (cm.type.equals("aire")) {
                adapter.addAireVideo(cm);
                aireVideoCount++;
            } else if (cm.type.equals("VODE")) {
                adapter.addGalleryVideo(cm);
            } else if (cm.type.equals("AVAT")) {
                adapter.addAvatar(cm);
            } else if (cm.type.equals("file")) {
                adapter.addFile(cm);
            } else {
                hasUnknownModel = true;
            }
        }

        if (hasUnknownModel) {
            ToastManager.showToast(this, R.string.str_write_unknown_content_included);
        }

        // Success means at least one part is now in the draft, so a post whose parts were all of
        // unknown types counts as a failure.
        return WriteEditDataManager.getInstance().getTotalItemNum() > 0;
    }

    /**
     * Setting the field's text fires TitleTextWatcher, which writes the same value to the
     * singleton and to titleText again. The cursor is then moved to the end.
     */
    private void setTitleText(String text) {
        WriteEditDataManager.getInstance().setTitle(text);
        titleText = text;

        if (titleField != null) {
            titleField.setText(titleText);
            titleField.setSelection(titleField.length());
        }
    }

    /**
     * Keeps the singleton's title and titleText in step with every edit of the title field.
     */
    class TitleTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) { }

        @Override
        public void afterTextChanged(Editable s) {
            WriteEditDataManager.getInstance().setTitle(s.toString());
            titleText = s.toString();

            // Warns on every change while the title is 70 characters or longer. The text itself is
            // not cut short here.
            if (s.length() >= 70) {
                ToastManager.showToast(WriteMainActivity.this, R.string.str_write_max_70_chars_count_reachs);
            }
        }
    }

    /**
     * The choice is reset to 0 every time, so the dialog opens with "save" preselected. OK then
     * either saves the current draft, or shows a "no content" toast when it is empty, or opens the
     * saved-draft list.
     */
    private void showTempSaveOptions() {
        tempSaveChoice = 0;

        String[] items = new String[]{
                getString(R.string.str_write_temporary_save_item_default),
                getString(R.string.str_write_load_temporary_save)
        };

        CustomDialogBuilder dialog = new CustomDialogBuilder(this);
        dialog.setCustomTitle(getString(R.string.str_write_temporary_save));
        dialog.setCustomSingleChoiceItems(items, tempSaveChoice, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                tempSaveChoice = position;
            }
        });

        dialog.setCustomPositiveButton(R.string.common_ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tempSaveChoice == 0) {
                    if (WriteEditDataManager.getInstance().getTotalItemNum() != 0) {
                        WriteUploadManager uploadHelperTempSave = new WriteUploadManager(WriteMainActivity.this, 1);
                        Date now = new Date(System.currentTimeMillis());
                        WriteEditDataManager.getInstance().setWriteDate(now);
                        uploadHelperTempSave.doWrite();
                    } else {
                        ToastManager.showToast(WriteMainActivity.this, R.string.str_write_no_written_content);
                    }
                } else if (tempSaveChoice == 1) {
                    // The chosen draft comes back under REQUEST_TEMP_SAVE with result 210.
                    NavigationUtil.goToTempSave(WriteMainActivity.this, 0, REQUEST_TEMP_SAVE);
                }
                dialog.getDialog().dismiss();
            }
        });

        dialog.setCustomNegativeButton(R.string.str_live_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.getDialog().dismiss();
            }
        });

        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        touchHelper.startDrag(viewHolder);
    }

    @Subscribe
    public void receiveWriteItemRefresh(WriteRefreshEvent event) {
        if (event == null) return;

        if (event.isRefresh) {
            try {
                adapter.notifyDataSetChanged();
            } catch (Exception e) {
                //no op
            }
        }
    }


    // 아바타 플레이어 관련
    public void onSetAvatar(String viewType, String avatarType, String userAvtType, String avtNo, String thumbnail, String animatedImg, String title, String soundPath, String productSeq, String productNo) {
        // Forwards every avatar field to the adapter, which adds it as a new part.
        adapter.addAvatar(viewType, avatarType, userAvtType, avtNo, thumbnail, animatedImg, title, soundPath, productSeq, productNo);
    }

    public void playAvtVideo(AvatarListItem avatarInfo) {
        // The previous acticon, APNG, exo and old-style players are all stopped or released first,
        // so only one preview plays at a time. The type checks run in order (APNG, PNG, acticon,
        // GIF, mini-me, then video), and the first match decides the player.
        if (acticonPlayer != null) {
            acticonPlayer.stop();
        }
        if (apngPlayer != null)
            apngPlayer.stop();
        if (player != null && player instanceof ChocoExoPlayer)
            player.releasePlayer();
        if (chocoPlayer != null)
            chocoPlayer.removePlayer();

        apngArea.removeAllViews();

        // 애니 이미지인지 먼저 판별해서 플레이어타입을 결정한다.
        if (AvatarUtil.getIsAPNG(avatarInfo.getAvtType(), avatarInfo.getAvtType1())) {
            vodPlayerArea.setVisibility(View.GONE);
            apngArea.setVisibility(View.VISIBLE);
            pngView.setVisibility(View.GONE);
            // APNG preview: 640-size animated image and thumbnail, played with its sound in the
            // APNG area.
            String noramlImage = ThumbnailUtil.getMediaThumbnail(avatarInfo.getAnimatedImg(), ThumbnailUtil.MediaThumbnailType._640);
            String soundUrl = ThumbnailUtil.getSoundUrl(avatarInfo.getSoundPath());
            String thumbUrl = ThumbnailUtil.getMediaThumbnail(avatarInfo.getThumb(), ThumbnailUtil.MediaThumbnailType._640);
            apngPlayer = new ChocoAPNGPlayer(activity, apngArea, avatarInfo.getAvtNo(), thumbUrl, noramlImage, soundUrl, true,0,0, false, false);
        } else if (AvatarUtil.getIsPNG(avatarInfo.getAvtType())) {

            vodPlayerArea.setVisibility(View.GONE);
            apngArea.setVisibility(View.GONE);
            pngView.setVisibility(View.VISIBLE);
            if (apngPlayer != null) {
                apngPlayer.stop();
            }
            // Still PNG preview: only the 640 thumbnail is loaded into pngView.
            String noramlImage = ThumbnailUtil.getMediaThumbnail(avatarInfo.getThumb(), ThumbnailUtil.MediaThumbnailType._640);
            ImageViewKt.loadNoRound(pngView, noramlImage);
        } else if (AvatarUtil.getIsActicon(avatarInfo.getAvtType())) {

            vodPlayerArea.setVisibility(View.GONE);
            apngArea.setVisibility(View.VISIBLE);
            pngView.setVisibility(View.GONE);
            // Acticon preview falls back to the 2D original image when the avatar has no animated
            // image.
            String animatedImg = ThumbnailUtil.getMediaThumbnail(StringUtils.isEmpty(avatarInfo.getAnimatedImg()) ? avatarInfo.getThumbOriImage2d() : avatarInfo.getAnimatedImg(), ThumbnailUtil.MediaThumbnailType._640);
            String thumbUrl = ThumbnailUtil.getMediaThumbnail(avatarInfo.getThumb(), ThumbnailUtil.MediaThumbnailType._640);
            acticonPlayer = (ChocoActiconPlayer) ChocoPlayerFactory.createPlayer(activity, 11, -1, null, null, "60",
                    new Object[]{
                            null,
                            null,
                            apngArea,
                            0,
                            thumbUrl,
                            animatedImg,
                            "",
                            true,
                            true,
                            null,
                            0
                    });
            acticonPlayer.setOnPlayListener(new ChocoPlayerInf.OnPlayListener() {
                @Override
                public void onPlayed(ChocoPlayerInf player) {

                }

                @Override
                public void onStopped(ChocoPlayerInf player) {

                }
            });
            acticonPlayer.startPlayer();
        } else if (AvatarUtil.getIsGIF(avatarInfo.getAvtType())) {
            vodPlayerArea.setVisibility(View.GONE);
            apngArea.setVisibility(View.GONE);
            pngView.setVisibility(View.VISIBLE);
            if (apngPlayer != null) {
                apngPlayer.stop();
            }
            // GIF preview: the animated image's event thumbnail is loaded into pngView.
            String eventUrl = ThumbnailUtil.getEventThumbnail(avatarInfo.getAnimatedImg());

            ImageViewKt.loadGifImage(pngView, eventUrl, 4);
        } else if (AvatarUtil.getIsMiniMe(avatarInfo.getAvtType(), avatarInfo.getAvtType1())) {
            vodPlayerArea.setVisibility(View.GONE);
            apngArea.setVisibility(View.VISIBLE);
            pngView.setVisibility(View.GONE);
            String noramlImage = ThumbnailUtil.getMediaThumbnail(avatarInfo.getAnimatedImg(),ThumbnailUtil.MediaThumbnailType._640);
            String soundUrl = ThumbnailUtil.getSoundUrl(avatarInfo.getSoundPath());
            String thumbUrl = ThumbnailUtil.getMediaThumbnail(avatarInfo.getThumb(),ThumbnailUtil.MediaThumbnailType._640);
            apngPlayer = new ChocoAPNGPlayer(activity, apngArea, avatarInfo.getAvtNo(), thumbUrl, noramlImage, soundUrl, true,0,0, false, false);
        } else {
            // Every remaining type plays in the 16:9 VOD area.
            vodPlayerArea.setVisibility(View.VISIBLE);
            apngArea.setVisibility(View.GONE);
            pngView.setVisibility(View.GONE);

            if (AvatarUtil.getIsMINIMI(avatarInfo.getAvtType())) {
                // With the new player, the VOD URL comes straight from the animated image. A URL
                // lookup that throws leaves vodUri null and nothing is loaded. The thumbnail load
                // then triggers ImageLoadListener, which builds the player.
                if (Utility.supportNewPlayer()) {
                    int avatarType = Integer.parseInt(avatarInfo.getAvtNo());
                    playerMode = 0;
                    String vurContent = null;
                    try {
                        vurContent = ThumbnailUtil.getVODUrl(avatarInfo.getAnimatedImg());
                    } catch (Exception e) {
                        // do nothing
                    }
                    vodUri = vurContent != null ? Uri.parse(vurContent) : null;
                    if (vodUri != null && avatarInfo.getThumb() != null) {
                        String thumbUrl = ThumbnailUtil.getMediaThumbnail(avatarInfo.getThumb(), ThumbnailUtil.MediaThumbnailType._400);

                        pictureView.setVisibility(View.VISIBLE);
                        ImageViewKt.loadScaledView(pictureView, thumbUrl, imageLoadListener);
                    }

                } else {
                    chocoPlayer = new ChocoPlayer(activity, (ViewGroup) vodPlayerArea, 0, false);
                    int avatarType = Integer.parseInt(avatarInfo.getAvtNo());
                    chocoPlayer.setData("AVAT", avatarType);
                }


            } else {
                // A non-numeric avtNo is logged and 0 is used instead. playStory then looks up the
                // story details before anything plays.
                if (Utility.supportNewPlayer()) {
                    int avatarType = 0;
                    try {
                        avatarType = Integer.parseInt(avatarInfo.getAvtNo());
                    } catch (Exception e) {
                        Timber.w("playAvtVideo(): Failed to parse avtNo=%s", (Object) avatarInfo.getAvtNo());
                    }
                    playerMode = 0;
                    playStory("AVAT", avatarType);
                } else {
                    chocoPlayer = new ChocoPlayer(activity, (ViewGroup) vodPlayerArea, 0, false);
                    int avatarType = Integer.parseInt(avatarInfo.getAvtNo());
                    chocoPlayer.setData("AVAT", avatarType);
                }

            }
        }

        // Whatever the type, the preview container is shown once a player or image has been set
        // up.
        if(playerTotalArea != null) {
            playerTotalArea.setVisibility(View.VISIBLE);
        }

        // The previewed avatar is what the send button inserts. For type "60" with no animated
        // image, the 2D original is stored in its place, matching the acticon preview above.
        this.selectedAvatar = avatarInfo;
        if ("60".equals(selectedAvatar.getAvtType()) && StringUtils.isEmpty(selectedAvatar.getAnimatedImg()))
            selectedAvatar.setAnimatedImg(selectedAvatar.getThumbOriImage2d());
    }

    /**
     * When the thumbnail finishes loading, the progress bar is hidden and a player is built for
     * vodUri. It receives seven arguments: the area, its width and height, false, the thumbnail's
     * size, playerMode, movieSeq and movieType. On the MINIMI path, movieSeq and movieType keep
     * whatever the last playStory call set.
     */
    class ImageLoadListener implements ImageResultListener{
        @Override
        public void onLoaded(@NotNull ImageView view, @NotNull Object model, @NotNull LoadedImage image) {
            View progressView = WriteMainActivity.this.downloadProgress;
            progressView.setVisibility(View.GONE);

            Object[] temp = new Object[7];
            temp[0] = WriteMainActivity.this.vodPlayerArea;
            int[] temp1 = new int[2];
            temp1[0] = DensityUtil.getScreenWidth(WriteMainActivity.this.activity);
            temp1[1] = WriteMainActivity.this.playerHeight;
            temp[1] = temp1;
            temp[2] = false;
            String thumbUrl = model.toString();
            BitmapInfo bitmapInfo = new BitmapInfo(thumbUrl, image.getWidth(), image.getHeight());
            temp[3] = bitmapInfo;
            temp[4] = WriteMainActivity.this.playerMode;
            temp[5] = WriteMainActivity.this.movieSeq;
            temp[6] = WriteMainActivity.this.movieType;
            WriteMainActivity.this.player = ChocoPlayerFactory.createPlayer(WriteMainActivity.this.activity, 1, 3, WriteMainActivity.this.vodUri, null, null, null);
            WriteMainActivity.this.player.preparePlayer(WriteMainActivity.this.activity, temp);
        }

        @Override
        public void onFailed(@NotNull ImageView view, @NotNull Object model, @NotNull Exception error) {

        }
    }
    /**
     * Passed to the player in ImageLoadListener; the avatar paths set it to 0.
     */
    private int playerMode;
    /**
     * VOD address that ImageLoadListener plays. It is set by playAvtVideo or handleStoryDetail
     * before the thumbnail load.
     */
    private Uri vodUri = null;

    private void playStory(String avaterType, int playerId) {
        // The progress bar stays visible until the thumbnail loads or the VOD URL turns out to be
        // missing. movieSeq and movieType are kept for ImageLoadListener.
        downloadProgress.setVisibility(View.VISIBLE);
        movieSeq = String.valueOf(playerId);
        movieType = avaterType;
        DefaultResultListener resultListener = new DefaultResultListener<StoryDetailInfo>() {
            @Override
            public void onResult(StoryDetailInfo result) {
                handleStoryDetail(result);
            }

            @Override
            public void onFail() {

            }

            public void handleStoryDetail(StoryDetailInfo storyDetailInfo) {
                storyDetail = storyDetailInfo;
                int code = storyDetailInfo.getResultCodeInt();
                // Only result code 100 is handled. The VOD URL is taken from the play data and the
                // thumbnail is loaded at size 400, whose callback then builds the player.
                if (code == 100) {
                    String vurContent = null;
                    try {
                        vurContent = ThumbnailUtil.getVODUrlFromStoryDetail(storyDetail.getResultData().getPlayData());
                    } catch (Exception e) {
                        // do nothing
                    }
                    // If the VOD URL lookup throws, vurContent stays null and no player is built.
                    if (vurContent == null) {
                        downloadProgress.setVisibility(View.GONE);
                        return;
                    }
                    vodUri = Uri.parse(vurContent);
                    String adUrl = storyDetailInfo.getResultData().getPlayData().getHURL();
                    if (storyDetail.getResultData().getThumbnailUrl() != null) {
                        String thumbUrl = ThumbnailUtil.getMediaThumbnail(storyDetail.getResultData().getThumbnailUrl(), ThumbnailUtil.MediaThumbnailType._400);
                        pictureView.setVisibility(View.VISIBLE);
                        ImageViewKt.loadScaledView(pictureView, thumbUrl, imageLoadListener);
                    }
                }
            }
        };
        // The request runs asynchronously, and its result is handled in the listener above.
        StoryDetailCommand storyDetailInfoCommand = new StoryDetailCommand(resultListener, this.activity, StoryDetailInfo.class, false, playerId, avaterType);
        storyDetailInfoCommand.execute();
    }

    /**
     * Avatar currently previewed. It is set at the end of playAvtVideo and cleared by onClick,
     * resetAvatarPlayer and the send path.
     */
    private AvatarListItem selectedAvatar = null;
    /**
     * 16:9 height worked out from the screen width in initViews. It is used for the VOD area and
     * passed to the player.
     */
    private int playerHeight = 0;
    private String movieSeq = null;
    private String movieType = null;

    private void setAvatarAreaVisible(boolean visible) {
        // Showing the panel also loads the avatar categories. Hiding it also hides the preview
        // player and clears the shown flag.
        if (visible) {
            chatAvatar.startAvatarCategoryList();
            avatarArea.setVisibility(View.VISIBLE);
        } else {
            avatarArea.setVisibility(View.GONE);
            playerTotalArea.setVisibility(View.GONE);
            avatarAreaShown = false;

        }
    }

    /**
     * Decided by the panel's current visibility. The keyboard is hidden before the panel opens, so
     * the two do not overlap.
     */
    private void toggleAvatarArea() {

        if (avatarArea.isShown()) {
            setAvatarAreaVisible(false);
            avatarAreaShown = false;
        } else {
            hideKeyboard();
            setAvatarAreaVisible(true);
            avatarAreaShown = true;
        }
    }

    /**
     * Closes the avatar list's own player, then stops and hides this screen's preview.
     */
    private void closeAvatarPlayer() {
        chatAvatar.closeAvatarPlayer();
        resetAvatarPlayer();
    }

    /**
     * Each view is null-checked. Every player kind is stopped or released and the selection is
     * cleared, so a later send press does nothing until a new avatar is picked.
     */
    private void resetAvatarPlayer() {
        if (playerTotalArea != null) {
            playerTotalArea.setVisibility(View.GONE);

        }
        if (vodPlayerArea != null) {

            if (player != null && player instanceof ChocoExoPlayer)
                player.releasePlayer();
            if (chocoPlayer != null) {
                chocoPlayer.removePlayer();
            }

        }
        if(apngArea != null)
        {
            apngArea.removeAllViews();
        }
        if (pngView != null) {
            pngView.setVisibility(View.GONE);
        }
        if (apngPlayer != null) {
            apngPlayer.stop();
        }
        selectedAvatar = null;
    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // handle back button's click listener
                if (avatarArea.isShown()) {
                    closeAvatarPlayer();
                    toggleAvatarArea();
                    return true;
                }
            default:
                return super.dispatchKeyEvent(event);
        }
    }
    private void fetchUrlMeta(final String url) {
        // The link part is added on success even when the metadata is null, in which case it
        // carries only the URL.
        RestCallback<UrlMetaData> responseCallback = new RestCallback<UrlMetaData>(activity) {
            @Override
            public void onSuccess(UrlMetaData result) {
                handleUrlMeta(result);
            }

            public void handleUrlMeta(UrlMetaData data) {
                if (data != null)
                    Timber.d(data.toString());

                adapter.addLink(url, data);
            }
        };

        // Asynchronous request to the open API's URL-metadata endpoint, with "1" passed as the
        // second argument.
        HttpUtil.getHttpInstance(ApiType.openApi).getUrlMeta(url, "1", responseCallback);
    }

    private Uri resolveContentUri(Uri uri) {
        Uri resolved = null;
        String scheme = uri.getScheme();
        if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            Cursor cursor = MediaStore.Images.Media.query(getContentResolver(), uri, new String[]{MediaStore.Images.ImageColumns.DATA});
            try {
                if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                    String imagePath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA));
                    if (imagePath != null) {
                        resolved = Uri.fromFile(new File(imagePath));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }

        return resolved != null ? resolved : uri;
    }


}
