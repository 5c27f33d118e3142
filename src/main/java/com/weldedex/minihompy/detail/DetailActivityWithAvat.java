/*
 * Shows one post in detail and runs its reply composer for text, avatar or acticon, short video
 * and photo replies. onCreate reads homeId and postId from the intent or saved state and calls
 * loadDetail. loadDetail's callback then binds the owner header, folder info and reply
 * permissions, and may schedule the ilchon popup. Picking an avatar, a gallery item or a recorded
 * video sets selectedAvatar, videoReplyMode or imageReplyMode and starts a preview player.
 * sendReply then picks a path, uploads media first when needed, and submitReply builds the JSON
 * content that insertComment sends. Each RestCallback is tracked in callbacks so stopRequest can
 * cancel it, and resetReplyPlayer clears the preview and the mode flags after a send.
 */
package com.weldedex.minihompy.detail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Rect;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.method.TextKeyListener;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.allerio.apps.popcorn.ChocoApplication;
import com.allerio.apps.popcorn.auth.ApiType;
import com.allerio.apps.popcorn.command.base.DefaultResultListener;
import com.allerio.apps.popcorn.command.base.ResultListener;
import com.allerio.apps.popcorn.command.detail.StoryDetailCommand;
import com.allerio.apps.popcorn.command.reaction.ReactByPostShortMovCommand2;
import com.allerio.apps.popcorn.command.shorturl.ShortenURL;
import com.allerio.apps.popcorn.common.ConstApi;
import com.allerio.apps.popcorn.db.message.DBTblAvatarUseHistoryApi;
import com.allerio.apps.popcorn.db.settings.DBTblSettingsApi;
import com.allerio.apps.popcorn.model.avatar.AvatarListItem;
import com.allerio.apps.popcorn.model.detailView.StoryDetailInfo;
import com.allerio.apps.popcorn.model.message.conn.upload.ConnChatFileUpload;
import com.allerio.apps.popcorn.model.reply.ReactByPostResult2;
import com.allerio.apps.popcorn.model.timeline.TimeLineEditData;
import com.allerio.apps.popcorn.ui.address.controller.PeopleRequest;
import com.allerio.apps.popcorn.ui.chat.chatroom.ChatAvatar;
import com.allerio.apps.popcorn.ui.hompy.HompyActivity;
import com.allerio.apps.popcorn.ui.video10.VideoNew10AvatarRegisterActivity;
import com.allerio.apps.popcorn.utils.AvatarUtil;
import com.allerio.apps.popcorn.utils.DensityUtil;
import com.allerio.apps.popcorn.utils.FileUtil;
import com.allerio.apps.popcorn.utils.TerminalInfo;
import com.allerio.apps.popcorn.utils.ThumbnailUtil;
import com.allerio.apps.popcorn.utils.ToastManager;
import com.allerio.apps.popcorn.utils.Utility;
import com.allerio.apps.popcorn.utils.imagedisplay.BitmapInfo;
import com.allerio.apps.popcorn.utils.imagedisplay.ImageLoadHelper;
import com.allerio.apps.popcorn.utils.permission.DefinePermission;
import com.allerio.apps.popcorn.utils.permission.PermissionUtils;
import com.allerio.apps.popcorn.widget.ChocoBackEditText;
import com.allerio.apps.popcorn.widget.circularprogressbar.CircularProgressBar;
import com.allerio.apps.popcorn.widget.circularprogressbar.RateTextCircularProgressBar;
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
import com.common.ui.activity.BaseToolBarActivity;
import com.common.util.NavigationUtil;
import com.weldedex.lib.util.StringUtils;
import com.weldedex.minihompy.detail.converter.DetailDataConverter;
import com.weldedex.minihompy.detail.data.CommonResultData;
import com.weldedex.minihompy.detail.data.ContentModel;
import com.weldedex.minihompy.detail.data.DetailData;
import com.weldedex.minihompy.detail.data.PostData;
import com.weldedex.minihompy.detail.data.ReplyItemData;
import com.weldedex.minihompy.detail.reply.ReplyListAdapter;
import com.weldedex.minihompy.detail.reply.ReplyRemoveDialog;
import com.weldedex.minihompy.folder.data.FolderListData3;
import com.weldedex.minihompy.home.data.Owner;
import com.weldedex.minihompy.user.UserManager;
import com.weldedex.minihompy.write.WriteMainActivity;
import com.weldedex.minihompy.write.thum_data.ThumbImageItem;
import com.weldedex.minihompy.write.thum_data.WriteEditDataManager;
import com.weldedex.minihompy.write.upload.HttpUploadImageUtil;
import com.weldedex.minihompy.write.upload.ImageUploader;
import com.weldedex.minihompy.write.upload.WriteUploadEvent;
import com.weldedex.minihompy9.common.image.LoadedImage;
import com.weldedex.minihompy9.ui.common.ImageResultListener;
import com.weldedex.minihompy9.ui.common.ImageViewKt;
import com.weldedex.minihompy9.ui.detail.post.PostDetailAdapter;
import com.weldedex.minihompy9.ui.gallery.GalleryActivity;
import com.squareup.otto.Subscribe;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * Receives reply-list events through OnReplyClickListener: input, remove and not-logged-in remove
 * clicks are handled here, while modify and avatar clicks have empty bodies.
 */
public class DetailActivityWithAvat extends BaseToolBarActivity implements
        ReplyListAdapter.OnReplyClickListener {

    public static final String FROM = "DetailActivity";
    /** Content block types (ContentModel.type) and media types (ContentModel.media_type). */
    public static final String TEXT = "text";
    public static final String IMAGE = "image";
    public static final String MEDIA = "media";
    public static final String ACTICON = "acticon";
    public static final String JUKEBOX = "jukebox";
    public static final String VIDEO_NATE = "video/nate";
    public static final String VIDEO_YOUTUBE = "video/youtube";

    /**
     * The lock state in sendReplyRequest produces authcode 0 or 4, the same values as
     * OPEN_TYPE_PRIVATE and OPEN_TYPE_PUBLIC.
     */
    public static final int OPEN_TYPE_PUBLIC = 4;
    public static final int OPEN_TYPE_FRIEND = 1;
    public static final int OPEN_TYPE_PRIVATE = 0;

    public static final int REPLY_TEXT = 0;
    public static final int REPLY_ACTICON = 1;
    public static final int REPLY_AVAT = 2;

    /**
     * Request code for GalleryActivity; onActivityResult routes its result either to a video
     * preview or to the photo reply preview.
     */
    public static final int REQUEST_CODE_GALLERY = 1000;

    private Activity activity;

    private Unbinder unbinder;

    private String homeId, postId;
    private DetailData detailData;
    private ArrayList<ReplyItemData> replies;
    /**
     * Filled by parseFolderInfo from detailData.folder and handed to NavigationUtil.goPostList by
     * the list menu action.
     */
    private String lastFolderId, lastFolderName, firstFolderName, middleFolderName;

    /**
     * Index of the post in the caller's list, read from the "position" extra or from saved state.
     * When the extra is absent the field keeps its default 0, so onBackPressed and a successful
     * delete still return a TimeLineEditData result.
     */
    private int position;

    private String profileImageUrl, nickname;
    private PostDetailAdapter postAdapter;

    private RelativeLayout rootLayout;
    private TextView replySendButton;
    private ImageView recAvatarButton, smileAvatarButton, lockButton;
    private ChocoBackEditText replyEdit;
    private RelativeLayout avatarAreaLayout;
    private ChatAvatar avatarArea;

    private PostData post = null;
    private String fromSource;
    /**
     * Kept in step with reply inserts and deletes by updateReplyCount, which clamps it so it never
     * drops below 0.
     */
    private int replyCount;
    /**
     * Set while the detail request is in flight so loadDetail ignores repeat calls; handleDetail
     * clears it.
     */
    private boolean loading = false;
    private boolean replyPending = false;
    /**
     * Parent reply id for a nested reply, set by onReplyInputClicked. sendReplyRequest clears it
     * once a request is built, so the next reply is top-level unless it is set again.
     */
    String replyTargetId = null;
    boolean keyboardOpen = false;
    boolean avatarAreaShown = false;
    PopupWindow ilchonPopup = null;
    private final List<String> uploadedPaths = new ArrayList<String>();
    /**
     * Every in-flight RestCallback. Each success handler removes itself, and stopRequest cancels
     * and drops whatever remains.
     */
    private List<RestCallback<? extends Object>> callbacks;

    private InputMethodManager inputMethodManager = null;

    RelativeLayout writeLayout;

    /**
     * Preview players for the reply composer; releaseAllPlayers stops or releases each non-null
     * one before a new preview starts.
     */
    private ChocoPlayerInf exoPlayer = null;
    private ChocoPlayer videoPlayer = null;
    private ChocoAPNGPlayer apngPlayer = null;
    private ChocoActiconPlayer acticonPlayer = null;

    /**
     * Avatar chosen in the avatar area. When non-null, sendReplyRequest sends an avatar or acticon
     * reply; playReplyVideo and resetReplyPlayer set it back to null.
     */
    private AvatarListItem selectedAvatar = null;
    ImageView pictureView;
    private ProgressBar downloadProgress = null;
    View playerArea;
    private RelativeLayout apngArea;
    private ImageView pngView;
    private View playerTotalArea = null;
    private ImageResultListener imageListener = null;
    /**
     * Created on the UI thread in initViews, so upload progress sent from listener callbacks is
     * applied to the popup on that thread.
     */
    private Handler progressHandler = null;
    /**
     * Holds the activity weakly, so delayed show or hide messages for the avatar area do nothing
     * once the activity has been collected.
     */
    private final WeakUiHandler uiHandler = new WeakUiHandler(this);

    /**
     * Local file of the recorded short video, set by handleVideoAvatarResult and read by
     * sendVideoReply.
     */
    private String videoPath = null;

    /**
     * Height of the 16:9 preview for the screen width, computed once in initViews.
     */
    private int playerHeight = 0;
    /**
     * Setting read from DBTblSettingsApi; the first click on the record button stores true and
     * swaps the button icon.
     */
    private boolean shortMoveReply = false;
    /**
     * Passed to the player that ReplyPlayerImageListener builds; playAvatar sets it to 0 for video
     * avatars.
     */
    private int playerMode = -1;
    /**
     * sendReply checks these flags in order: video first, then image, then text or avatar.
     */
    private boolean videoReplyMode = false;
    private boolean imageReplyMode = false;

    /**
     * Set by loadStoryVideo and passed along in the player parameter arrays.
     */
    private String storyDetailId = null;
    private String storyContentId = null;
    /**
     * Target of the player that ReplyPlayerImageListener creates once the thumbnail loads; null
     * when no URL was given.
     */
    private Uri videoUri = null;

    private UploadProgressPopup uploadProgressPopup;
    private ImageUploader imageUploader;

    @BindView(R.id.detail_scroll_view)
    NestedScrollView mDetailScrollView;

    @BindView(R.id.nickNameTxtView)
    TextView mNickNameTxtView;

    @BindView(R.id.profileImageView)
    ImageView mProfileImageView;

    /**
     * Runs after a permission request. Code 12 reopens the gallery for a comment when gallery
     * permission is now granted, or shows the failure text otherwise. Any other code is ignored.
     */
    private void onPermissionResult(int requestCode) {
        switch (requestCode){
            case 12:
                // 갤러리 권한 확인
                if (PermissionUtils.checkPermission(activity, DefinePermission.Permission.GALLERY)) {
                    GalleryActivity.Companion.startActivityForComment(this, REQUEST_CODE_GALLERY, null);
                } else {
                    // An exception while building or showing the toast is printed and dropped, so
                    // the permission flow does not throw.
                    try {
                        ToastManager.showCardToast(activity, PermissionUtils.getPermissionFailString(activity, DefinePermission.Permission.LIST_CONTENTS_UPLOAD));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    /**
     * Launches the screen with only homeId and postId. Without a "position" extra the field stays
     * 0.
     */
    public static void start(Context context, String homeId, String postId) {
        Intent intent = new Intent(context, DetailActivityWithAvat.class);
        intent.putExtra("homeId", homeId);
        intent.putExtra("postId", postId);
        ActivityCompat.startActivity(context, intent, null);
    }

    /**
     * Order matters here. Views must be found and bound before initContentViews and initViews use
     * them. homeId and postId must be set before loadDetail, which returns at once when either is
     * null.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.fade_out);

        activity = this;
        callbacks = new ArrayList<RestCallback<? extends Object>>();
        inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        rootLayout = findViewById(R.id.rootLayout);
        unbinder = ButterKnife.bind(this);
        // Registers for otto events such as WriteUploadEvent; onDestroy unregisters.
        BusProvider.getInstance().register(activity);

        initContentViews();
        initViews();
        uploadProgressPopup = new UploadProgressPopup(this, R.layout.video_new10_dim_layout,
                R.id.uploadProgressLayout, R.id.uploadProgressBar);

        // A fresh launch reads the intent; a recreated activity reads the keys that
        // onSaveInstanceState wrote.
        if (savedInstanceState == null) {
            this.homeId = getIntent().getStringExtra("homeId");
            this.postId = getIntent().getStringExtra("postId");
            this.fromSource = getIntent().getStringExtra("from");

            if (getIntent().hasExtra("position"))
                this.position = getIntent().getIntExtra("position", -1);
        } else {
            this.homeId = savedInstanceState.getString("homeId");
            this.postId = savedInstanceState.getString("postId");
            this.fromSource = savedInstanceState.getString("from");
            this.position = savedInstanceState.getInt("position");
        }

        loadDetail();

        // Stored for GalleryActivity so that a permission result routes back through
        // onPermissionResult.
        mOnPermissionResultListener = requestCode -> onPermissionResult(requestCode);
    }

    /**
     * Marks each tracked callback cancelled and then empties the list.
     */
    @Override
    public void stopRequest() {
        for (RestCallback<? extends Object> callback : callbacks) {
            callback.setIsCanceled(true);
        }
        callbacks.clear();
    }

    public void appendRestCallback(RestCallback<? extends Object> callback) {
        callbacks.add(callback);
    }

    public void removeRestCallback(RestCallback<? extends Object> callback) {
        callbacks.remove(callback);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // These keys must match the ones onCreate reads back from savedInstanceState.
        outState.putString("homeId", this.homeId);
        outState.putString("postId", this.postId);
        outState.putString("from", this.fromSource);
        outState.putInt("position", this.position);
        super.onSaveInstanceState(outState);
    }

    private void onDetailLoaded() {
        bindDetailView();
    }

    /**
     * Dismisses the ilchon popup, unbinds views and leaves the event bus. It also releases the
     * current and preview players and cancels pending image uploads.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (ilchonPopup != null) {
            if (ilchonPopup.isShowing())
                ilchonPopup.dismiss();

            ilchonPopup = null;
        }

        this.unbinder.unbind();
        BusProvider.getInstance().unregister(activity);
        // Passing null releases the current player and leaves none tracked.
        updateNateVideoPlayer(null);
        releaseAllPlayers();

        if (imageUploader != null)
            imageUploader.cancelAll();
    }

    private ChocoPlayerInf currentPlayer = null;

    /**
     * Swaps in a new current player. The previous one, if any, is started and then released before
     * the reference is replaced, so only one player is tracked for pause and resume.
     */
    public void updateNateVideoPlayer(ChocoPlayerInf player) {
        if (currentPlayer != null) {
            currentPlayer.startPlayer();
            currentPlayer.releasePlayer();
        }

        currentPlayer = player;
    }

    /**
     * Attaches postAdapter to the content list and makes the lock button toggle the secured state
     * for the next reply.
     */
    private void initContentViews() {
        RecyclerView postRecyclerView = findViewById(R.id.detail_content_list);
        postRecyclerView.setAdapter(postAdapter);
        bind(postAdapter);

        lockButton = findViewById(R.id.btn_lock_01);
        lockButton.setVisibility(View.VISIBLE);
        lockButton.setOnClickListener(view -> onLockClicked(view));
    }

    /**
     * Flips the selected state of the lock button; isLocked reads it back when a reply is sent.
     */
    private void onLockClicked(View view) {
        boolean currentSelected = isLocked();
        setLockSelected(!currentSelected);
    }

    private void setLockSelected(boolean isSelected) {
        lockButton.setSelected(isSelected);
    }

    private boolean isLocked() {
        return lockButton.isSelected();
    }

    /**
     * Pairs with the enter animation in onCreate so the screen slides out downward.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.fade_in, R.anim.slide_out_to_bottom);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.cyhome_detail_withavat;
    }

    @Override
    public void initView() {
    }

    @Override
    public String getToolbarTitle() {
        return "";
    }

    /**
     * The owner's menu is inflated for one's own home and the friend menu otherwise. Which items
     * exist decides which branches of onOptionsItemSelected can run.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (UserManager.isItMyHompy(activity, homeId)) {
            getMenuInflater().inflate(R.menu.menu_detail_my, menu);
        } else {
            getMenuInflater().inflate(R.menu.menu_detail_friend, menu);
        }

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Back first closes an open avatar area and consumes the event; message 1 then hides the
     * layout after 100 ms. Other keys, and Back while the area is hidden, go to the default
     * handling.
     */
    public boolean dispatchKeyEvent(KeyEvent event) {
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_BACK:
                if (avatarAreaLayout.isShown()) {
                    hideAvatarArea();
                    uiHandler.sendEmptyMessageDelayed(1, 100);
                    avatarAreaShown = false;
                    return true;
                }
        }

        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.action_delete) {
            showDeleteDialog();
            return true;
        } else if (itemId == R.id.action_modify) {
            // Opens the editor with the loaded detailData; a later WriteUploadEvent from the
            // editor reloads this screen through receiveUploadEvent.
            WriteMainActivity.startModifyPost(this, 0, this.detailData);
            return true;
        } else if (itemId == R.id.action_list) {
            NavigationUtil.goPostList(activity, this.homeId, this.profileImageUrl,
                    lastFolderId, lastFolderName, firstFolderName, middleFolderName, this.nickname);
            return true;
        } else if (itemId == R.id.action_home) {
            openHompy(0);
            return true;
        } else if (itemId == R.id.action_spam_report) {
            // The report link is built from homeId and postId and shortened first. sendReportMail
            // uses the long link when shortening yields null.
            final String reportLongUrl = "http://hompy.example/home/" + this.homeId + "/post/" + this.postId;
            ShortenURL.make(reportLongUrl, reportShortUrl -> sendReportMail(reportLongUrl, reportShortUrl));
            return true;
        } else if (itemId == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void sendReportMail(String longUrl, String shortUrl) {
        String url = shortUrl != null ? shortUrl : longUrl;
        Utility.sendMailToHelpdesk(activity, getString(R.string.str_common_report), url);
    }

    /**
     * When position is 0 or more, returns the post id and the current reply count to the caller; a
     * null reply list counts as 0 replies.
     */
    @Override
    public void onBackPressed() {
        if (position >= 0) {
            Intent intent = new Intent();
            TimeLineEditData data = new TimeLineEditData();
            data.setPosition(position);
            data.setContentID(this.postId);
            data.setReplyCount(replies == null ? 0 : replies.size());
            intent.putExtra("KEY_RESULT_DATA", data);
            setResult(RESULT_OK, intent);
        }

        finish();
    }

    private void openHompy(int tabIdx) {
        HompyActivity.startFromThumbNail(activity, null, homeId);
    }

    /**
     * Routes results by code. 45679 and 45678 replace an edited reply at its position. The gallery
     * code and code 1 set up a video or photo reply preview. Any other request code clears both
     * reply modes.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == 45679) {
            ReplyItemData replyItemData = data.getParcelableExtra("replyItem");
            int position = data.getIntExtra("position", 0);
            this.replies.set(position, replyItemData);
        } else if (requestCode == 45678) {
            if (resultCode != Activity.RESULT_OK) return;

            ReplyItemData replyItemData = data.getParcelableExtra("replyItem");
            int position = data.getIntExtra("position", 0);
            this.replies.set(position, replyItemData);
        } else if (requestCode == REQUEST_CODE_GALLERY) {

            if (resultCode == RESULT_OK) {

                // The avatar area is closed first so the media preview replaces any avatar
                // preview.
                if (avatarAreaLayout.isShown()) {
                    hideAvatarArea();
                    avatarAreaLayout.setVisibility(View.GONE);
                    avatarAreaShown = false;
                }

                boolean isVideo = data.getBooleanExtra("isVideo", false);

                if (isVideo) {
                    handleVideoAvatarResult(data);

                } else {
                    // Only the first selected path is previewed.
                    ArrayList<String> pathList = data.getStringArrayListExtra("pathList");
                    if (pathList != null && pathList.size() > 0) {
                        showVideoReplyPreview(pathList.get(0));
                        // Set after showVideoReplyPreview, which clears both modes on entry;
                        // swapping these two lines would leave image mode off.
                        this.imageReplyMode = true;
                    }
                }
            }
        } else if (requestCode == 1) {
            if (resultCode != Activity.RESULT_OK) return;

            if (avatarAreaLayout.isShown()) {
                hideAvatarArea();
                avatarAreaLayout.setVisibility(View.GONE);
                avatarAreaShown = false;
            }

            handleVideoAvatarResult(data);

        } else {
            videoReplyMode = false;
            imageReplyMode = false;
        }
    }

    /**
     * Acts only on the viewer's own home. Type 2 means this post was deleted, so the screen
     * closes; any other type clears uploadedPaths and reloads the post.
     */
    @Subscribe
    public void receiveUploadEvent(WriteUploadEvent uploadEvent) {
        if (uploadEvent == null || !(UserManager.isItMyHompy(activity, this.homeId)))
            return;

        if (uploadEvent.getType() == 2) {
            // 글 삭제.
            finish();
            return;
        }

        // 글 수정, 화면 갱신.
        uploadedPaths.clear();

        loadDetail();
    }

    /**
     * Requests the post from the open API and hands the result to handleDetail. On another user's
     * home, addvisitcount=1 is added only when homeId differs from the static LAST_VISIT_HOME,
     * which is then updated. Opening several posts of the same home in a row therefore counts one
     * visit until a different home is viewed.
     */
    private void loadDetail() {
        if (loading || this.homeId == null || this.postId == null) return;

        loading = true;
        HashMap<String, String> params = null;

        if (UserManager.isItMyHompy(this.activity, homeId) == false && HompyActivity.LAST_VISIT_HOME.equals(this.homeId) == false) {
            params = new HashMap<String, String>();
            params.put("addvisitcount", "1");

            HompyActivity.LAST_VISIT_HOME = this.homeId;

        }

        // Added to callbacks before the request starts so stopRequest can cancel it.
        RestCallback<DetailData> restCallback = new RestCallback<DetailData>(this.activity) {

            @Override
            public void onSuccess(DetailData data) {
                handleDetail(data);
            }

            public void handleDetail(DetailData data) {
                removeRestCallback(this);
                loading = false;
                detailData = data;

                // A null body leaves the screen unbound, with loading already cleared.
                if (detailData != null) {

                    // A VODE block whose originStatus is set to anything other than "A" closes the
                    // screen with an encoding message instead of binding. Blocks with a null type
                    // or null status are not checked.
                    for (ContentModel model : detailData.post.contentModel) {
                        if (model.type != null &&
                                model.originStatus != null &&
                                model.type.equals("VODE") == true &&
                                "A".equals(model.originStatus) == false) {

                            ToastManager.showCardToast(activity, R.string.str_photo_video_encoding3);

                            finish();
                            return;
                        }
                    }

                    onDetailLoaded();
                }
            }

            @Override
            public void onUserCancel() {
                finish();
            }
        };

        // Cancelling from the network dialog closes the screen.
        restCallback.setOnDialogClickListener(() -> onLoadCancelled());

        appendRestCallback(restCallback);

        HttpUtil.getHttpInstance(ApiType.openApi, new DetailDataConverter()).getDetailView(
                this.homeId, this.postId, params, restCallback);
    }

    private boolean onLoadCancelled() {
        finish();
        return false;
    }

    /**
     * A reply button on an existing reply sets the parent id and focuses the editor. A null parent
     * means a top-level reply and hides the keyboard. The lock is set to match the secured state
     * reported for the reply.
     */
    @Override
    public void onReplyInputClicked(int position, String replyId, String parentReplyId,
                                    View replyInputButton, boolean isSecured) {
        this.replyTargetId = parentReplyId;

        if (this.replyTargetId != null) {
            focusReplyEdit(this.replyEdit);
        } else {
            hideKeyboard();
        }

        setLockSelected(isSecured);

        if (mAppBarLayout != null) mAppBarLayout.computeScroll();

        rootLayout.computeScroll();
    }

    /**
     * Clears any pending parent reply before asking to delete.
     */
    @Override
    public void onReplyRemoveClicked(int position, String contentType, String postId, String replyId) {
        this.replyTargetId = null;
        confirmDeleteReply(position, contentType, postId, replyId);
    }

    @Override
    public void onReplyModifyClicked(int position) {
    }

    @Override
    public void onReplyAvatarClick(ContentModel contentModel) {
    }

    /**
     * The not-logged-in path uses ReplyRemoveDialog, whose listener removes the reply locally
     * through removeReplyAt.
     */
    @Override
    public void onReplyRemoveClickedNotLogin(int position, String contentType, String postId, String replyId) {
        this.replyTargetId = null;
        showReplyRemoveDialog(position, contentType, postId, replyId);
    }

    /**
     * Confirms deletion of the whole post. On server result "1" it sets a delete result for the
     * caller when position is 0 or more, then posts WriteUploadEvent type 2, which
     * receiveUploadEvent handles by finishing. Any other result ends without feedback.
     */
    private void showDeleteDialog() {
        CustomDialogBuilder customDialog = new CustomDialogBuilder(activity);
        customDialog.setCustomMessage(getString(R.string.detail_item_delete));
        customDialog.setCancelableAndOutTouch(true);
        customDialog.setCustomPositiveButton(R.string.str_live_popup_yes_button, new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        customDialog.getDialog().dismiss();

                        RestCallback<CommonResultData> restCallback = new RestCallback<CommonResultData>(activity) {
                            @Override
                            public void onSuccess(CommonResultData result) {
                                handleDeleteResult(result);
                            }

                            public void handleDeleteResult(CommonResultData data) {
                                removeRestCallback(this);

                                if (!"1".equals(data.result))
                                    return;

                                if (position >= 0) {
                                    Intent intent = new Intent();
                                    TimeLineEditData data2 = new TimeLineEditData();
                                    data2.setDelete(true);
                                    data2.setPosition(position);
                                    data2.setContentID(postId);
                                    intent.putExtra("KEY_RESULT_DATA", data2);
                                    setResult(RESULT_OK, intent);
                                }

                                ToastManager.showToast(activity, R.string.alert_item_delete);
                                BusProvider.getInstance().post(new WriteUploadEvent(2, postId));
                            }
                        };

                        appendRestCallback(restCallback);
                        HttpUtil.getHttpInstance(ApiType.openApi).deletePost(homeId, postId, restCallback);
                    }

                });
        customDialog.setCustomNegativeButton(R.string.str_live_popup_no_button, (View view) -> dismissPostDeleteDialog(customDialog, view));
        customDialog.show();

    }

    private static void dismissPostDeleteDialog(CustomDialogBuilder customDialog, View view) {
        customDialog.getDialog().dismiss();
    }

    /**
     * Outside touches do not dismiss this dialog. Yes sends deleteComment and dismisses the
     * dialog. On result "1" the reply is dropped from replies when its index passes the range
     * check and the count goes down; otherwise a failure toast is shown.
     */
    private void confirmDeleteReply(final int position, final String contentType,
                                    final String postId, final String replyId) {
        String messageText = getString(R.string.str_detail_reply_delete);
        final CustomDialogBuilder customDialog = new CustomDialogBuilder(this);
        customDialog.setCustomMessage(messageText);
        customDialog.setCancelableAndOutTouch(false);
        customDialog.setCustomPositiveButton(R.string.str_live_popup_yes_button, new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        RestCallback<CommonResultData> restCallback = new RestCallback<CommonResultData>(activity) {

                            @Override
                            public void onSuccess(CommonResultData result) {
                                handleReplyDelete(result);
                            }

                            public void handleReplyDelete(CommonResultData data) {
                                removeRestCallback(this);

                                if ("1".equals(data.result)) {
                                    ToastManager.showToast(activity, getString(R.string.str_detail_reply_deleted));

                                    if (position > 0 && position < replies.size())
                                        replies.remove(position);

                                    updateReplyCount(false);
                                } else {
                                    ToastManager.showToast(activity, getString(R.string.str_detail_reply_fail));
                                }
                            }
                        };

                        appendRestCallback(restCallback);
                        HttpUtil.getHttpInstance(ApiType.openApi).deleteComment(
                                contentType, postId, replyId, restCallback);
                        customDialog.getDialog().dismiss();
                    }
                });
        customDialog.setCustomNegativeButton(R.string.str_live_popup_no_button, (View view) -> dismissReplyDeleteDialog(customDialog, view));

        // The dialog is not shown while the activity is finishing.
        if (!isFinishing()) {
            customDialog.show();
        }
    }

    private static void dismissReplyDeleteDialog(CustomDialogBuilder customDialog, View view) {
        customDialog.getDialog().dismiss();
    }

    private void showReplyRemoveDialog(int position, String contentType, String postId, String replyId) {
        ReplyRemoveDialog removeDialog = new ReplyRemoveDialog(activity, position, contentType, postId, replyId);
        removeDialog.setOnDialogClickListener((removePosition, removeContentType, removePostId, removeReplyId)
                -> removeReplyAt(removePosition, removeContentType, removePostId, removeReplyId));
        removeDialog.show();
    }

    /**
     * Removes by index, so position must lie within replies.
     */
    private void removeReplyAt(int position, String contentType, String postId, String replyId) {
        this.replies.remove(position);
        updateReplyCount(false);
    }

    /**
     * Example: a count of 0 and a delete gives -1, which is clamped back to 0.
     */
    private void updateReplyCount(boolean increase) {
        if (increase) replyCount++;
        else {
            replyCount--;

            if (replyCount < 0) replyCount = 0;
        }
    }

    /**
     * Fills the owner header, stores the post, applies reply permissions and folder info, and may
     * trigger the ilchon suggestion. A null or empty owner image falls back to the default
     * thumbnail, and an empty nickname leaves the text view as it was.
     */
    private void bindDetailView() {
        Owner owner = detailData.owner;

        if (owner != null) {

            if (owner.image != null && !"".equals(owner.image)) {
                profileImageUrl = TerminalInfo.DataUtil.getProfileThumbImageUrl(owner.image);
                ImageLoadHelper helper = new ImageLoadHelper(R.drawable.thumb_basic,
                        R.drawable.thumb_basic);
                helper.setIsRoundedImage(true);

                helper.loadImage(mProfileImageView, profileImageUrl);
            } else {
                mProfileImageView.setImageResource(R.drawable.thumb_basic);
            }

            mProfileImageView.setOnClickListener(view -> onProfileClicked(view));

            if (owner.nickname != null && !"".equals(owner.nickname)) {
                nickname = owner.nickname;
                mNickNameTxtView.setText(this.nickname);
            }
        }

        this.post = detailData.post;
        updateReplyPermission();
        parseFolderInfo();

        // The suggestion runs only when all of these hold: a logged-in migrated account, another
        // user's home, isFriend and isLink both "false", and friendStatus neither "T" nor "F". Any
        // exception in these checks is logged and ignored.
        try {
            if (ChocoApplication.getInstance().isLogedInWithMigratedAccount()
                    && !UserManager.isItMyHompy(activity, homeId)
                    && "false".equals(post.isFriend)
                    && !"T".equals(post.friendStatus)
                    && !"F".equals(post.friendStatus)
                    && "false".equals(post.isLink)) {
                new RequestIlchonTask(activity, () -> showIlchonPopupDelayed()).execute(homeId);
            }
        } catch (Exception e) {
            Timber.e(e.getMessage());
        }
    }

    private void onProfileClicked(View view) {
        openHompy(0);
    }

    /**
     * Waits 2000 ms before building the popup.
     */
    private void showIlchonPopupDelayed() {
        new Handler().postDelayed(() -> showIlchonPopup(), 2000);
    }

    private void showIlchonPopup() {
        openIlchonPopupWindow();
    }

    /**
     * Builds the popup from popup_request_ilchon with fixed dimension sizes and no animation.
     * Showing is posted to the toolbar's queue so it runs after the toolbar has been laid out.
     */
    public void openIlchonPopupWindow() {
        LayoutInflater layoutInflater = getLayoutInflater();
        View updatePopupView = layoutInflater.inflate(R.layout.popup_request_ilchon, null);
        ImageView closeImageView = updatePopupView.findViewById(R.id.closeImageView);
        TextView labelTextView = updatePopupView.findViewById(R.id.labelTxtView);
        TextView nextTextView = updatePopupView.findViewById(R.id.nextTxtView);
        TextView requestIlchonTextView = updatePopupView.findViewById(R.id.requestIlchonTxtView);
        labelTextView.setText(activity.getResources()
                .getString(R.string.detail_recommend_ilchon_lable));

        closeImageView.setOnClickListener(view -> onIlchonCloseClicked(view));
        nextTextView.setOnClickListener(view -> onIlchonNextClicked(view));
        requestIlchonTextView.setOnClickListener(view -> onIlchonRequestClicked(view));

        // Define width, height for the new Popup window
        int width = activity.getResources()
                .getDimensionPixelSize(R.dimen.request_ilchon_popup_width);
        int height = activity.getResources()
                .getDimensionPixelSize(R.dimen.request_ilchon_popup_height);

        ilchonPopup = new PopupWindow(updatePopupView, width, height);
        ilchonPopup.setAnimationStyle(-1);

        // Show the popup once the toolbar has been laid out
        findViewById(R.id.toolbar).post(() -> showIlchonPopupAtToolbar());
    }

    /**
     * Records the dismissal through RequestIlchonTask.updatePopupIlchon on a background thread,
     * then closes the popup; the next-time button does the same.
     */
    private void onIlchonCloseClicked(View unused) {
        // 닫기
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                RequestIlchonTask.updatePopupIlchon(homeId);
                return null;
            }
        }.execute();

        ilchonPopup.dismiss();
    }

    private void onIlchonNextClicked(View unused) {
        // 다음에
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                RequestIlchonTask.updatePopupIlchon(homeId);
                return null;
            }
        }.execute();
        ilchonPopup.dismiss();
    }

    /**
     * Opens the request dialog for this home and closes the popup without recording a dismissal.
     */
    private void onIlchonRequestClicked(View unused) {
        // 일촌 신청
        PeopleRequest.getInstance().requestDialog(activity, homeId, null, null);
        ilchonPopup.dismiss();
    }

    /**
     * Returns without showing when the decor window is GONE, for example after the user has left
     * during the delay. Example: if actionbar_height resolves to 150 px, the popup sits 250 px
     * below the top, centred horizontally.
     */
    private void showIlchonPopupAtToolbar() {
        if (getWindow().getDecorView().getWindowVisibility() == View.GONE) {
            return;
        }

        View toolbar = findViewById(R.id.toolbar);
        int popupDeflate = 100;
        int toolbarHeight = activity.getResources().getDimensionPixelSize(R.dimen.actionbar_height);
        int offset = toolbarHeight + popupDeflate;
        ilchonPopup.showAtLocation(toolbar, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, offset);
    }

    /**
     * While the window is fullscreen, the popup content is made fully transparent rather than
     * dismissed, and it is made opaque again when fullscreen ends.
     */
    @Override
    public void onWindowAttributesChanged(WindowManager.LayoutParams params) {
        super.onWindowAttributesChanged(params);

        if (ilchonPopup == null || !ilchonPopup.isShowing()) {
            return;
        }

        if ((params.flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == WindowManager.LayoutParams.FLAG_FULLSCREEN) {
            ilchonPopup.getContentView().setAlpha(0f);
        } else {
            ilchonPopup.getContentView().setAlpha(1f);
        }
    }

    /**
     * Splits the folder path into the last folder's id and name, the first name, and one middle
     * name. Example: folders A, B, C give first A, middle B and last C. With one folder, index 0
     * is also the last, so only the last fields are set. With four folders, middle ends as the
     * third.
     */
    private void parseFolderInfo() {
        if (detailData.folder == null) return;

        int len = detailData.folder.size();

        if (len == 0) return;

        FolderListData3 folder;

        for (int i = 0; i < len; i++) {
            folder = detailData.folder.get(i);

            if (i == len - 1) {
                this.lastFolderId = folder.identity;
                this.lastFolderName = folder.name;
            } else if (i == 0) {
                this.firstFolderName = folder.name;
            } else {
                this.middleFolderName = folder.name;
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Remembers whether the ExoPlayer was set to play when the screen paused.
     */
    private boolean resumePlay = false;

    /**
     * Only an ExoPlayer current player is paused, and its play-when-ready state is saved so
     * onResume restarts it only if it was playing. The !resumePlay guard keeps a second pause from
     * overwriting the saved state.
     */
    @Override
    public void onPause() {
        super.onPause();

        if (!resumePlay && currentPlayer != null && currentPlayer instanceof ChocoExoPlayer) {
            resumePlay = currentPlayer.getPlayWhenReady();
            currentPlayer.stopPlayer();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (resumePlay) {
            resumePlay = currentPlayer.getPlayWhenReady();
            currentPlayer.startPlayer();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * commentWriteAuth 1 disables the whole composer with a no-permission hint. A user not logged
     * in with a migrated account gets the same disabled state with a login hint. In every other
     * case the composer is enabled.
     */
    private void updateReplyPermission() {
        if (this.post.commentWriteAuth == 1) {
            // 권한 없음
            this.replyEdit.setHint(R.string.detail_no_allow_reply_hint);

            findViewById(R.id.btn_lock_01).setEnabled(false);
            this.replyEdit.setEnabled(false);
            this.recAvatarButton.setEnabled(false);
            this.smileAvatarButton.setEnabled(false);
            this.lockButton.setEnabled(false);
            this.replySendButton.setEnabled(false);
        } else if (!ChocoApplication.getInstance().isLogedInWithMigratedAccount()) {
            this.replyEdit.setHint(R.string.str_alert_after_login);

            findViewById(R.id.btn_lock_01).setEnabled(false);
            this.replyEdit.setEnabled(false);
            this.recAvatarButton.setEnabled(false);
            this.smileAvatarButton.setEnabled(false);
            this.lockButton.setEnabled(false);
            this.replySendButton.setEnabled(false);
        } else {
            enableReplyViews();
        }
    }

    private void enableReplyViews() {
        findViewById(R.id.btn_lock_01).setEnabled(true);
        this.replyEdit.setEnabled(true);
        this.recAvatarButton.setEnabled(true);
        this.smileAvatarButton.setEnabled(true);
        this.lockButton.setEnabled(true);
        this.replySendButton.setEnabled(true);
    }

    /**
     * Clearing focus first means requestFocus reports a fresh grant. The soft keyboard is shown
     * only when focus is granted, and keyboardOpen records that.
     */
    private void focusReplyEdit(View view) {
        final EditText replyEdit = (EditText) view;

        replyEdit.clearFocus();
        boolean focused = replyEdit.requestFocus();

        if (focused) {
            inputMethodManager.showSoftInput(replyEdit,
                    InputMethodManager.SHOW_IMPLICIT);
            keyboardOpen = true;
        }
    }

    /**
     * Hides the keyboard for the reply editor's window and drops focus so the editor no longer
     * reopens it.
     */
    public void hideKeyboard() {
        inputMethodManager.hideSoftInputFromWindow(replyEdit.getWindowToken(), 0);
        replyEdit.clearFocus();
    }

    /**
     * Closes the player inside the avatar area and clears the composer preview. Hiding the layout
     * itself is left to message 1 or to the caller.
     */
    private void hideAvatarArea() {
        avatarArea.closeAvatarPlayer();
        resetReplyPlayer();
    }

    /**
     * Message 0 starts the category list and shows the avatar area. Message 1 hides it and clears
     * avatarAreaShown.
     */
    private void handleUiMessage(Message msg) {
        if (msg.what == 0) {
            avatarArea.startAvatarCategoryList();
            avatarAreaLayout.setVisibility(View.VISIBLE);
            replyEdit.clearFocus();
        } else if (msg.what == 1) {
            avatarAreaLayout.setVisibility(View.GONE);
            avatarAreaShown = false;
        }
    }

    /**
     * Finds the composer and preview views, sizes the video preview to 16:9 of the screen width,
     * and wires the listeners. Example: a screen 1080 px wide gives 1080 * 9 / 16 = 607 px with
     * integer division.
     */
    private void initViews() {
        writeLayout = (RelativeLayout) findViewById(R.id.relayWriteRLayout);
        playerArea = findViewById(R.id.reaction_reply_vod_player_area);
        pictureView = (ImageView) playerArea
                .findViewById(R.id.detail_view_picture);
        downloadProgress = (ProgressBar) playerArea
                .findViewById(R.id.img_download_progress);
        downloadProgress.setVisibility(View.GONE);
        imageListener = new ReplyPlayerImageListener();
        playerHeight = DensityUtil.getScreenWidth(this) * 9 / 16;

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) playerArea
                .getLayoutParams();
        params.height = playerHeight;
        playerArea.setLayoutParams(params);
        playerArea.setVisibility(View.GONE);
        avatarAreaLayout = (RelativeLayout) findViewById(R.id.reaction_reply_avatar_area_layout);
        avatarArea = (ChatAvatar) findViewById(R.id.reaction_reply_avatar_area);
        smileAvatarButton = (ImageView) findViewById(R.id.smile_avatar);
        smileAvatarButton.setOnClickListener(view -> onSmileAvatarClicked(view));
        playerTotalArea = findViewById(R.id.reaction_reply_player_total_area);
        playerTotalArea.setVisibility(View.GONE);
        apngArea = (RelativeLayout) findViewById(R.id.reaction_reply_apng_area);
        pngView = (ImageView) findViewById(R.id.reaction_reply_png_view);

        // The still-image view, when present, gets the same 16:9 height from DensityUtil.
        if (pngView != null) {
            int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
            pngView.getLayoutParams().height = DensityUtil.getViewHeight16By9(screenWidth);
        }

        findViewById(R.id.reaction_reply_player_close).setOnClickListener(
                view -> onCloseClicked(view));
        avatarArea.setOnAvtSelectListener((AvatarListItem avtItem) -> playAvatar(avtItem));

        replySendButton = (TextView) findViewById(R.id.reply_send_btn);
        replySendButton.setOnClickListener(view -> onReplySendClicked(view));
        recAvatarButton = (ImageView) findViewById(R.id.rec_avatar_btn);

        // The record button is wired only where Utility.supportAndroidMuxer reports support.
        if (Utility.supportAndroidMuxer()) {
            shortMoveReply = new DBTblSettingsApi().getBoolean("KEY_NEW_SHORT_MOVE_REPLY", false);
            recAvatarButton.setOnClickListener(view -> onRecAvatarClicked(view));
        } else {
            // 10초 쇼트무비 불가능한 환경에서는 10초 쇼트무비 등록 버튼 숨김
            recAvatarButton.setVisibility(View.GONE);
        }

        replyEdit = (ChocoBackEditText) findViewById(R.id.reply_edit);
        replyEdit.setLinkTextColor(getResources().getColor(R.color.chat_text_color_you_hyperlink));

        // Treats the keyboard as open when the visible frame ends more than 15% of the root height
        // above its bottom. Example: root height 2000 and visible bottom 1200 give 800 > 300, so
        // an open avatar area is hidden to make room for the keyboard.
        writeLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        Rect r = new Rect();
                        writeLayout.getWindowVisibleDisplayFrame(r);

                        int screenHeight = writeLayout.getRootView()
                                .getHeight();
                        int heightDiff = screenHeight - r.bottom;

                        if (heightDiff > screenHeight * 0.15) {
                            if (avatarAreaLayout.isShown()) {
                                avatarAreaLayout.setVisibility(View.GONE);
                                avatarAreaShown = false;
                            }
                        } else {
                            keyboardOpen = false;
                        }
                    }
                });

        // arg1 carries a 0 to 100 percentage built by the upload listeners.
        progressHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                int percentage = msg.arg1;
                uploadProgressPopup.setProgress(percentage);
            }
        };
    }

    /**
     * Toggles the avatar area. Opening hides the keyboard first and delays the show message by 100
     * ms, so the keyboard can close before the area appears.
     */
    private void onSmileAvatarClicked(View view) {
        if (avatarAreaLayout.isShown()) {
            hideAvatarArea();
            uiHandler.sendEmptyMessageDelayed(1, 100);
            avatarAreaShown = false;
        } else {
            hideKeyboard();
            uiHandler.sendEmptyMessageDelayed(0, 100);
            avatarAreaShown = true;
        }
    }

    private void onCloseClicked(View view) {
        hideAvatarArea();
    }

    private void onReplySendClicked(View view) {
        sendReply();
    }

    /**
     * startActivityForComment reports whether the gallery opened, and only then is the avatar area
     * closed. The first click also stores the setting and changes the icon.
     */
    private void onRecAvatarClicked(View view) {
        // 10초 쇼트무비 답글 등록
        if (GalleryActivity.Companion.startActivityForComment(this, REQUEST_CODE_GALLERY, mOnPermissionResultListener)) {
            if (avatarAreaLayout.isShown()) {
                hideAvatarArea();
                uiHandler.sendEmptyMessageDelayed(1, 100);
            }
        }

        if (shortMoveReply == false) {
            new DBTblSettingsApi().putBoolean(
                    "KEY_NEW_SHORT_MOVE_REPLY", true);
            recAvatarButton
                    .setImageResource(R.drawable.selector_btn_comment_addphoto);
        }
    }

    /**
     * Video mode wins over image mode, and either wins over a text or avatar reply; the last path
     * sends the current parent id with no media result.
     */
    private void sendReply() {
        if (videoReplyMode) {
            sendVideoReply(replyTargetId);

        } else if (imageReplyMode) {
            sendPhotoReply();

        } else {
            submitReply(replyTargetId, null);
        }
    }

    /**
     * Uploads the recorded file through ReactByPostShortMovCommand2 with its byte length as a
     * string, showing the progress popup. ReactByPostListener then calls submitReply with the
     * returned content number and size. videoPath must have been set by handleVideoAvatarResult
     * first.
     */
    private void sendVideoReply(String replyTargetId) {
        uploadProgressPopup.show();
        ReactByPostListener listener = new ReactByPostListener(this);
        ReactByPostShortMovCommand2 command = new ReactByPostShortMovCommand2(listener, this.activity, ReactByPostResult2.class, false);
        command.put("contentTypeCode", "VODE");
        command.put("contentUserNo", ChocoApplication.getInstance().getUserNo());
        command.put("registReactYn", "N");
        command.put("AUTH", "4");
        File file = new File(videoPath);
        command.put("length", String.valueOf(file.length()));
        Map<String, File> fileMap = new HashMap<String, File>();
        fileMap.put("userfile", file);
        command.putFiles(fileMap);
        hideKeyboard();

        // hideAvatarArea resets the reply modes, so video mode is set again here; otherwise the
        // listener and submitReply would not treat this as a video reply.
        if (avatarAreaLayout.isShown()) {
            hideAvatarArea();
            uiHandler.sendEmptyMessageDelayed(1, 100);
            this.videoReplyMode = true;
        }

        command.execute();
    }

    /**
     * Takes the comment photos held by WriteEditDataManager and clears its comment info. Each item
     * is prepared with buildUploadImage and uploaded on its own, and each successful upload
     * submits its own reply.
     */
    private void sendPhotoReply() {
        // 이미지 댓글 등록
        final List<ThumbImageItem> uploadList = WriteEditDataManager
                .getInstance().getCommentPhotoData();
        WriteEditDataManager.clearCommentInfo();

        if (uploadList == null) {
            Timber.d("uploadImageReady(): uploadList is empty");
            return;
        }

        for (ThumbImageItem uploadItem : uploadList) {
            final HttpUploadImageUtil.UploadImage image = HttpUploadImageUtil.buildUploadImage(activity, uploadItem.getPath());

            if (image != null) {
                uploadImage(image.path);
            }
        }
    }

    /**
     * Skips paths that do not exist or are not regular files. The uploader is created on first use
     * and kept, so onDestroy can cancel every upload it started.
     */
    private void uploadImage(String path) {
        final File file = new File(path);
        boolean isExists = file.exists();
        boolean isFile = file.isFile();

        if (!isExists || !isFile) {
            Timber.d("sendImage(): Not ready, path" + file.getPath());
            return;
        }

        if (imageUploader == null) {
            imageUploader = new ImageUploader();
        }

        ImageUploadListener listener = new ImageUploadListener(this, file);
        imageUploader.upload(activity, file, listener);
    }

    /**
     * Disables the editor while a request runs. The trimmed text becomes null when empty. With no
     * text, no avatar and neither media mode, the editor is re-enabled with a toast and nothing is
     * sent. The editor text is cleared in both cases.
     */
    private void submitReply(String replyTargetId, ReactByPostResult2 result) {
        this.replyEdit.setEnabled(false);
        String contentText = replyEdit.getText() == null ? null : replyEdit
                .getText().toString().trim();
        contentText = TextUtils.isEmpty(contentText) ? null : contentText;

        // 텍스트 댓글, 아바타 댓글 둘 다 없는 경우
        if (TextUtils.isEmpty(contentText) && selectedAvatar == null && videoReplyMode == false && imageReplyMode == false) {
            replyEdit.setEnabled(true);
            ToastManager.showToast(activity, R.string.alert_reply_no_reply);
        } else {
            sendReplyRequest(contentText, replyTargetId, result);
        }

        if (replyEdit != null && replyEdit.length() > 0)
            TextKeyListener.clear(replyEdit.getText());

        // An avatar reply is always sent, since the empty check needs a null avatar, so each one
        // is recorded in the local use history.
        if (selectedAvatar != null) {
            // 아바타 이용 내역 저장
            final String avtType = selectedAvatar.getAvtType();
            final String avtType1 = selectedAvatar.getAvtType1();

            final String avtNo = selectedAvatar.getAvtNo();
            final String thumbPath = selectedAvatar.getThumb();
            final String path = selectedAvatar.getAnimatedImg();
            final String sound = selectedAvatar.getSoundPath();
            final String product_seq = selectedAvatar.getProduct_seq();
            final String title = selectedAvatar.getTitle();
            Timber.i("avtType=" + avtType + ", avtType1=" + avtType1
                    + ", avtNo=" + avtNo);
            saveAvatarUseHistory(avtType, avtType1, avtNo, thumbPath,
                    path, sound, product_seq, title);
        }
    }

    /**
     * Copies the fields into a fresh AvatarListItem and inserts it through
     * DBTblAvatarUseHistoryApi.
     */
    private void saveAvatarUseHistory(String avtType, String avtType1,
                                      String avtNo, String thumbPath, String path, String sound,
                                      String product_seq, String title) {
        final DBTblAvatarUseHistoryApi avatarUseHistoryApi = new DBTblAvatarUseHistoryApi(
                activity);
        AvatarListItem avatarListItem = new AvatarListItem();
        avatarListItem.setAvtType(avtType);
        avatarListItem.setAvtType1(avtType1);
        avatarListItem.setAvtNo(avtNo);
        avatarListItem.setThumb(thumbPath);
        avatarListItem.setAnimatedImg(path);
        avatarListItem.setSoundPath(sound);
        avatarListItem.setProduct_seq(product_seq);
        avatarListItem.setTitle(title);
        avatarUseHistoryApi.insert(avatarListItem);
    }

    /**
     * The first argument receives the reply text from submitReply and becomes the message in
     * makeReplyContent. A media result supplies the content number, thumbnail and size. The mode
     * then chooses the rest: video gives contentsType 20 with smalltype 1, and image gives 30 with
     * 1 and no content id. An avatar supplies its own type, subtype, thumbnail, animated path,
     * sound and title, while plain text nulls the thumbnail and content id.
     */
    private void sendReplyRequest(String thumbUrl, String replyId,
                                  ReactByPostResult2 result) {
        // Cleared here so a later reply does not reuse this parent; the id is already held in
        // replyId.
        replyTargetId = null;

        String authCode = null;
        String thumbnailPath = null;
        String contentId = null;
        String acticonNo = null;
        String title = null;
        String contentsType = null;
        String smalltype = null;
        String path = null;
        String soundPath = null;
        String width = null;
        String height = null;

        if (result != null) {
            contentId = StringUtils.nullStrToEmpty(result.getContentNo());
            thumbnailPath = result.getThumbnailPath();
            height = result.getMovieHeight();
            width = result.getMovieWidth();
        }

        if (videoReplyMode) {
            contentsType = "20";
            smalltype = "1";

        } else if (imageReplyMode) {
            contentsType = "30";
            smalltype = "1";
            contentId = null;

        } else if (selectedAvatar != null) {
            contentId = selectedAvatar.getAvtNo();
            contentsType = selectedAvatar.getAvtType();
            smalltype = selectedAvatar.getAvtType1();

            // 썸네일은 mp4(애니메이티드 썸네일)가 아닌, 정적 이미지 URL 을 사용해야 함.
            thumbnailPath = selectedAvatar.getThumb();
            path = StringUtils.nullStrToEmpty(selectedAvatar.getAnimatedImg());
            path = ThumbnailUtil.getValidAnimatedImageUrl(contentsType, path);

            soundPath = selectedAvatar.getSoundPath();
            title = selectedAvatar.getTitle();
            acticonNo = selectedAvatar.getAvtNo();
        } else {
            thumbnailPath = null;
            contentId = null;
        }

        // A locked reply sends authcode 0 and an unlocked one sends 4; the string is parsed back
        // to int for insertReplyComment.
        final boolean isSecured = isLocked();
        authCode = isSecured ? String.valueOf(0) : String.valueOf(4);
        insertReplyComment(
                Integer.parseInt(authCode), replyId, thumbUrl, thumbnailPath, contentId, acticonNo,
                title, contentsType, smalltype, path, soundPath, width, height);
    }

    /**
     * Sends the content JSON, authcode and, for a nested reply, parentid to insertComment. On a
     * non-null reply it raises the count. In both cases it then clears the preview, closes the
     * avatar area, re-enables the editor and resets the lock. An exception while building the
     * request is printed, and nothing is sent.
     */
    private void insertReplyComment(int authCode, String replyId,
                                    String thumbUrl, String thumbnailPath, String contentId,
                                    String acticonNo, String title, String contentsType,
                                    String smallType,
                                    String path, String soundPath, String width,
                                    String height) {
        try {
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("content", makeReplyContent(contentId, thumbnailPath,
                    title, acticonNo, contentsType, smallType,
                    path, soundPath, thumbUrl, width, height));
            params.put("authcode", String.valueOf(authCode));

            if (replyId != null) {
                params.put("parentid", replyId);
            }

            RestCallback<ReplyItemData> restCallback = new RestCallback<ReplyItemData>(this.activity) {
                @Override
                public void onSuccess(ReplyItemData data) {
                    handleReplyResult(data);
                }

                public void handleReplyResult(ReplyItemData data) {
                    removeRestCallback(this);

                    if (data != null) {
                        ToastManager.showToast(activity,
                                R.string.str_detail_reply_registered);

                        // A reply list that was never loaded is created empty here.
                        if ( replies == null) {
                            replies = new ArrayList<>();
                        }

                        updateReplyCount(true);
                    } else {
                        ToastManager.showToast(activity, R.string.alert_fail_reply);
                    }

                    resetReplyPlayer();

                    if (avatarAreaLayout.isShown()) {
                        hideAvatarArea();
                        uiHandler.sendEmptyMessageDelayed(1, 100);
                    }

                    replyEdit.setEnabled(true);
                    setLockSelected(false);
                }
            };

            appendRestCallback(restCallback);
            HttpUtil.getHttpInstance(ApiType.openApi).insertComment(
                    homeId, this.postId, params, restCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a JSON array of content blocks. Type 60 adds an acticon block, and any other non-null
     * type adds one media block whose type is VODE, IMAGE or AVAT by mode, carrying sub types,
     * ids, paths and size. A text block follows when there is no type or the message is non-empty.
     * Example: a text-only reply "hi" gives [{"type":"text","value":"hi"}].
     */
    private String makeReplyContent(String contentId, String thumbnailPath,
                                    String title, String acticonNo, String contentsType,
                                    String smallType, String path, String soundPath,
                                    String message, String width, String height) {
        JSONArray contentArray = new JSONArray();

        try {
            if ("60".equals(contentsType)) {
                JSONObject acticonObject = new JSONObject();
                acticonObject.put("type", "acticon");
                acticonObject.put("product_seq", contentId);
                acticonObject.put("acticon_no", acticonNo);
                acticonObject.put("value", path);
                acticonObject.put("title", title);
                contentArray.put(acticonObject);

                if (message != null && message.length() > 0) {
                    JSONObject textObject = new JSONObject();
                    textObject.put("type", "text");
                    textObject.put("value", message);
                    contentArray.put(textObject);
                }
            } else if (contentsType != null) {
                JSONObject avatObject = new JSONObject();
                if (videoReplyMode) {
                    avatObject.put("type", "VODE");

                } else if (imageReplyMode) {
                    avatObject.put("type", "IMAGE");

                } else {
                    avatObject.put("type", "AVAT");
                }

                avatObject.put("sub_type1", contentsType);
                avatObject.put("sub_type2", smallType);
                avatObject.put("product_seq", contentId);
                avatObject.put("value", thumbnailPath);
                avatObject.put("animatedImg", path);
                avatObject.put("sound_path", soundPath);
                avatObject.put("is_temp_file", "0");
                avatObject.put("title", title);
                avatObject.put("width", width);
                avatObject.put("height", height);
                contentArray.put(avatObject);
            }

            // 콘텐츠 타입이 없거나 메시지가 있으면 텍스트 항목 추가
            if (contentsType == null
                    || (message != null && message.length() > 0)) {
                JSONObject textObject = new JSONObject();
                textObject.put("type", "text");
                textObject.put("value", message);
                contentArray.put(textObject);
            }

            return contentArray.toString();
        } catch (Exception e) {
            Timber.d("makeReplyAvatcontent(): %s", e);
        }

        return "";
    }

    /**
     * Stops the acticon and APNG players, releases an ExoPlayer preview, removes the older video
     * player and clears the children of apngArea. The fields keep their references.
     */
    private void releaseAllPlayers() {
        if (acticonPlayer != null) {
            acticonPlayer.stop();
        }

        if (apngPlayer != null) {
            apngPlayer.stop();
        }

        if (exoPlayer != null && exoPlayer instanceof ChocoExoPlayer) {
            exoPlayer.releasePlayer();
        }

        if (videoPlayer != null) {
            videoPlayer.removePlayer();
        }

        apngArea.removeAllViews();
    }

    /**
     * Shows a picture from the gallery in pngView, fit to centre, after stopping any preview. The
     * caller turns image mode on afterwards.
     */
    private void showVideoReplyPreview(String imagePath) {
        this.videoReplyMode = false;
        this.imageReplyMode = false;

        releaseAllPlayers();
        playerArea.setVisibility(View.GONE);
        apngArea.setVisibility(View.GONE);
        pngView.setVisibility(View.VISIBLE);
        ImageViewKt.loadNoRound(pngView, imagePath, ImageView.ScaleType.FIT_CENTER);

        if (playerTotalArea != null)
            playerTotalArea.setVisibility(View.VISIBLE);

        setReplyButtonsVisible(true);
    }

    /**
     * Reads the thumbnail path, its size and the video path from the recorder's result. It shows
     * the thumbnail, starts a preview of the local video, and then enables video mode for
     * sendReply.
     */
    private void handleVideoAvatarResult(Intent data) {
        String bitmapPath = data
                .getStringExtra(VideoNew10AvatarRegisterActivity.AVATAR_BITMAP_VIDEO_THUMB);

        int width = data.getIntExtra(
                VideoNew10AvatarRegisterActivity.AVATAR_BITMAP_VIDEO_THUMB_WIDTH,
                0);
        int height = data
                .getIntExtra(
                        VideoNew10AvatarRegisterActivity.AVATAR_BITMAP_VIDEO_THUMB_HEIGHT,
                        0);

        this.videoPath = data
                .getStringExtra(VideoNew10AvatarRegisterActivity.AVATAR_URL_VIDEO_PLAY);

        Uri bitmapUri = Uri.parse(bitmapPath);
        Uri contentUri = Uri.parse(videoPath);

        Timber.i("contentUri=" + contentUri);

        pictureView.setImageURI(bitmapUri);
        pictureView.setVisibility(View.VISIBLE);
        BitmapInfo bitmapInfo = new BitmapInfo();
        bitmapInfo.bitmapWidth = width;
        bitmapInfo.bitmapHeight = height;

        playReplyVideo(contentUri, bitmapInfo);
        this.videoReplyMode = true;
    }

    /**
     * Clears any chosen avatar so sendReply treats the reply as video. It then creates an
     * ExoPlayer for the URI through ChocoPlayerFactory, passing the preview area, the screen-width
     * by playerHeight size, the bitmap info and the story ids.
     */
    private void playReplyVideo(Uri uri, BitmapInfo info) {
        selectedAvatar = null;
        releaseAllPlayers();
        playerArea.setVisibility(View.VISIBLE);
        apngArea.setVisibility(View.GONE);
        pngView.setVisibility(View.GONE);

        Object[] variableParams = new Object[]{playerArea, new int[]{DensityUtil.getScreenWidth(activity), playerHeight}, false, info, 1, storyContentId, storyDetailId};

        exoPlayer = ChocoPlayerFactory.createPlayer(activity, 1, 3, uri, null, null, null);
        exoPlayer.preparePlayer(activity, variableParams);

        if (playerTotalArea != null)
            playerTotalArea.setVisibility(View.VISIBLE);

        setReplyButtonsVisible(true);
    }

    /**
     * Called when an avatar is picked in the avatar area. It clears both media modes, stops
     * earlier previews, then shows the avatar by type. APNG plays in apngArea with sound, PNG
     * shows as a still, acticon uses the factory player, GIF shows as an animated image, and any
     * other type plays as video. selectedAvatar is set at the end so the next send uses it.
     */
    public void playAvatar(AvatarListItem avatar) {
        this.videoReplyMode = false;
        this.imageReplyMode = false;

        releaseAllPlayers();

        if (AvatarUtil.getIsAPNG(avatar.getAvtType())) {
            playerArea.setVisibility(View.GONE);
            apngArea.setVisibility(View.VISIBLE);
            pngView.setVisibility(View.GONE);

            String apngUrl = ThumbnailUtil.getMediaThumbnail(avatar.getAnimatedImg(), ThumbnailUtil.MediaThumbnailType._640);
            String backUrl = ThumbnailUtil.getSoundUrl(avatar.getSoundPath());
            String backImage = ThumbnailUtil.getMediaThumbnail(avatar.getThumb(), ThumbnailUtil.MediaThumbnailType._640);

            apngPlayer = new ChocoAPNGPlayer(activity, apngArea, avatar.getAvtNo(), backImage, apngUrl, backUrl, true, 0, 0, false, false);
        } else if (AvatarUtil.getIsPNG(avatar.getAvtType())) {
            playerArea.setVisibility(View.GONE);
            apngArea.setVisibility(View.GONE);
            pngView.setVisibility(View.VISIBLE);
            String subUrl = ThumbnailUtil.getMediaThumbnail(avatar.getThumb(), ThumbnailUtil.MediaThumbnailType._640);
            ImageViewKt.loadNoRound(pngView, subUrl);
        } else if (AvatarUtil.getIsActicon(avatar.getAvtType())) {
            playerArea.setVisibility(View.GONE);
            apngArea.setVisibility(View.VISIBLE);
            pngView.setVisibility(View.GONE);

            String apngUrl = ThumbnailUtil.getMediaThumbnail(StringUtils.isEmpty(avatar.getAnimatedImg()) ? avatar.getThumbOriImage2d() : avatar.getAnimatedImg(), ThumbnailUtil.MediaThumbnailType._640);
            String backUrl = ThumbnailUtil.getMediaThumbnail(avatar.getThumb(), ThumbnailUtil.MediaThumbnailType._640);

            Object[] variableParams = new Object[]{null, null, apngArea, 0, backUrl, apngUrl, "", true, true, null, 0};

            acticonPlayer = (ChocoActiconPlayer) ChocoPlayerFactory.createPlayer(activity, 11, -1, null, null, "60", variableParams);
            acticonPlayer.setOnPlayListener(new ChocoPlayerInf.OnPlayListener() {
                @Override
                public void onPlayed(ChocoPlayerInf chocoPlayerInf) {
                }

                @Override
                public void onStopped(ChocoPlayerInf chocoPlayerInf) {
                }
            });
            acticonPlayer.startPlayer();
        } else if (AvatarUtil.getIsGIF(avatar.getAvtType())) {
            playerArea.setVisibility(View.GONE);
            apngArea.setVisibility(View.GONE);
            pngView.setVisibility(View.VISIBLE);
            String eventImageUrl = ThumbnailUtil.getEventThumbnail(avatar.getAnimatedImg());
            ImageViewKt.loadGifImage(pngView, eventImageUrl, 4);
        } else {
            playerArea.setVisibility(View.VISIBLE);
            apngArea.setVisibility(View.GONE);
            pngView.setVisibility(View.GONE);
            this.playerMode = 0;

            // MINIMI avatars carry their own video URL. With the new player, the thumbnail load
            // drives player creation; otherwise a ChocoPlayer gets the URL directly. A failed URL
            // lookup leaves url null, so updateContentUri creates no player.
            if (AvatarUtil.getIsMINIMI(avatar.getAvtType())) {
                String url = null;

                try {
                    url = ThumbnailUtil.getVODUrl(avatar.getAnimatedImg());
                } catch (Exception e) {
                    Timber.d("playAvtVideo(): %s", e);
                }

                if (Utility.supportNewPlayer()) {
                    updateContentUri(url, avatar.getThumb());
                } else {
                    videoPlayer = new ChocoPlayer(activity, (ViewGroup) playerArea, 0, false);
                    videoPlayer.setContentInfo("AVAT", avatar.getAvtNo());
                    videoPlayer.setData(avatar.getThumb(), url);
                }
            } else {
                // Other video avatars need a story detail lookup before playing with the new
                // player; parseInt requires avtNo to be numeric.
                if (Utility.supportNewPlayer()) {
                    loadStoryVideo("AVAT", Integer.parseInt(avatar.getAvtNo()));
                } else {
                    int avtId = Integer.parseInt(avatar.getAvtNo());
                    videoPlayer = new ChocoPlayer(activity, (ViewGroup) playerArea, 0, false);
                    videoPlayer.setData("AVAT", avtId);
                }
            }
        }

        if (playerTotalArea != null) {
            playerTotalArea.setVisibility(View.VISIBLE);
        }
        this.selectedAvatar = avatar;

        //애니메이션 썸네일이 없는 아이콘은 원본을 플레이어에 보여주도록
        if ("60".equals(this.selectedAvatar.getAvtType())) {
            if (StringUtils.isEmpty(this.selectedAvatar.getAnimatedImg())) {
                this.selectedAvatar.setAnimatedImg(this.selectedAvatar.getThumbOriImage2d());
            }
        }

        setReplyButtonsVisible(true);
    }

    /**
     * Shows the download spinner and records type and id for the player parameters. Only result
     * code 100 goes on to updateContentUri.
     */
    private void loadStoryVideo(String type, int id) {
        downloadProgress.setVisibility(View.VISIBLE);
        this.storyDetailId = String.valueOf(id);
        this.storyContentId = type;

        DefaultResultListener listener = new DefaultResultListener() {
            @Override
            public void onResult(Object data) {
                handleStoryDetail((StoryDetailInfo) data);
            }

            public void handleStoryDetail(StoryDetailInfo info) {
                String url;

                if (info.getResultCodeInt() != 100) {
                    return;
                }

                url = ThumbnailUtil.getVODUrlFromStoryDetail(info.getResultData().getPlayData());
                updateContentUri(url, info.getResultData().getThumbnailUrl());
            }

            @Override
            public void onFail() {
            }
        };

        StoryDetailCommand command = new StoryDetailCommand(listener, this.activity, StoryDetailInfo.class, false, id, type);
        command.execute();
    }

    /**
     * Stores the video URI and loads the thumbnail. ReplyPlayerImageListener creates the player
     * once the image arrives, so a null url or thumbUrl means no player is created.
     */
    public void updateContentUri(String url, String thumbUrl) {
        // videoUri is stored before the null checks, so ReplyPlayerImageListener always reads the
        // latest value, or null.
        videoUri = url == null ? null : Uri.parse(url);

        if (url == null || thumbUrl == null) return;

        pictureView.setVisibility(View.VISIBLE);
        //fitcenter 400size이상만 되면 되어서 ..
        String smallThumbUrl = ThumbnailUtil.getMediaThumbnail(thumbUrl, ThumbnailUtil.MediaThumbnailType._400);
        ImageViewKt.loadScaledView(pictureView, smallThumbUrl, imageListener);

        Timber.i("updateContentUri(): " + smallThumbUrl);
    }

    /**
     * Tracks one photo upload for one reply. onStart lowers the calling thread's priority, and
     * progress reaches the UI thread through progressHandler.
     */
    static class ImageUploadListener implements ResultListener {
        private DetailActivityWithAvat activity;
        private File file;

        @Override
        public void onResult(Object data) {
            onUploadResult((ConnChatFileUpload) data);
        }

        ImageUploadListener(DetailActivityWithAvat activity, File file) {
            this.activity = activity;
            this.file = file;
        }

        @Override
        public void onStart() {
            Timber.d("onStart(): file=" + file.getAbsolutePath());
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
            activity.uploadProgressPopup.show();
        }

        /**
         * Example: 250 of 1000 bytes gives round(0.25 * 100) = 25. Equal counts give 100 directly,
         * which also covers 0 of 0 without dividing.
         */
        @Override
        public void onProgress(long numBytes, long totalBytes) {
            Message msg = Message.obtain(activity.progressHandler, 0);

            if (numBytes == totalBytes) {
                msg.arg1 = 100;
            } else {
                float fraction = (float) numBytes / (float) totalBytes;
                msg.arg1 = Math.round(fraction * 100);
            }

            activity.progressHandler.sendMessage(msg);
        }

        @Override
        public int getRequestTimeout() {
            return 0;
        }

        @Override
        public Object getTag() {
            return null;
        }

        @Override
        public void setTag(Object tag) {
        }

        @Override
        public void onFail() {
            Timber.d("onFail(): file=" + file.getAbsolutePath());
            resetUploadState();
        }

        /**
         * This failure variant also deletes the prepared file before resetting.
         */
        @Override
        public void onFail(boolean isExceptionInWhiteList) {
            String path = file.getAbsolutePath();
            Timber.d("onFail(): file=" + path + ", exceptionInWhiteList" + isExceptionInWhiteList);
            FileUtil.fileDelete(path);
            resetUploadState();
        }

        @Override
        public void onCancel() {
            Timber.d("onCancel(): file=" + file.getAbsolutePath());
            resetUploadState();
        }

        /**
         * The local file is deleted whether or not the upload succeeded, and only result code 200
         * continues. The thumbnail path is prefixed with the image domain and a slash, and wrapped
         * with the original width and height in a ReactByPostResult2. It is then passed to
         * submitReply, where image mode turns it into an IMAGE block. An empty thumbnail path
         * stops there.
         */
        public void onUploadResult(ConnChatFileUpload result) {
            String path = file.getAbsolutePath();

            if (result == null) {
                Timber.d("onResult(): file=" + path + ", result is null");
            } else {
                Timber.d("onResult(): file=" + path + ", resultCode="
                        + result.getResult());
            }

            FileUtil.fileDelete(path);

            if (result == null || result.getResult() != 200) {
                resetUploadState();
                return;
            }

            activity.uploadProgressPopup.hide();
            String thumbPath = result.getThumbnailURL();
            String width = String.valueOf(result.getOrgImgWidth());
            String height = String.valueOf(result.getOrgImgHeight());

            if (!"".equals(thumbPath)) {
                thumbPath = ConstApi.ChocoDomain.IMAGE + "/" + thumbPath;
                ReactByPostResult2 reactResult = new ReactByPostResult2();
                reactResult.setThumbnailPath(thumbPath);
                reactResult.setMovieWidth(width);
                reactResult.setMovieHeight(height);
                activity.submitReply(activity.replyTargetId, reactResult);
            }
        }

        @Override
        public void onFinish() {
            Timber.d("onFinish(): file=" + file.getAbsolutePath());
        }

        /**
         * Clears image mode and hides the progress popup after a failed or cancelled upload.
         */
        private void resetUploadState() {
            activity.imageReplyMode = false;
            activity.uploadProgressPopup.hide();
        }
    }

    /**
     * Receives the short-video upload result and turns it into a reply through submitReply.
     */
    static class ReactByPostListener extends DefaultResultListener {
        private DetailActivityWithAvat activity;

        @Override
        public void onResult(Object data) {
            onReactResult((ReactByPostResult2) data);
        }

        ReactByPostListener(DetailActivityWithAvat activity) {
            this.activity = activity;
        }

        /**
         * Ignored once the activity is finishing. A null result or an empty content number counts
         * as a failure; otherwise submitReply sends the reply with the uploaded video's data. The
         * popup is hidden, and a failure toast shown, only in video mode. The preview is reset
         * only on success.
         */
        public void onReactResult(ReactByPostResult2 result) {
            if (activity.activity == null || activity.activity.isFinishing()) {
                return;
            }

            boolean failed = false;

            if (result == null || "".equals(StringUtils.nullStrToEmpty(result.getContentNo()))) {
                failed = true;

            } else {
                activity.submitReply(activity.replyTargetId, result);
            }

            if (activity.videoReplyMode) {
                activity.uploadProgressPopup.hide();

                if (failed) {
                    ToastManager.showToast(activity.activity, R.string.detail_reply_fail);
                }
            }

            if (!failed) {
                activity.resetReplyPlayer();
            }

            activity.replyEdit.setEnabled(true);
        }

        @Override
        public void onFinish() {
            super.onFinish();
        }

        /**
         * Forwards percentages only in video mode. Example: 3 MB of 12 MB gives round(0.25 * 100)
         * = 25.
         */
        @Override
        public void onProgress(long current, long total) {
            super.onProgress(current, total);

            if (activity.videoReplyMode) {
                Message msg = Message.obtain(activity.progressHandler, 0);

                if (current == total) {
                    msg.arg1 = 100;
                } else {
                    float fraction = (float) current / (float) total;
                    msg.arg1 = Math.round(fraction * 100);
                }

                activity.progressHandler.sendMessage(msg);
            }
        }

        /**
         * Hides the popup and shows a toast in video mode, then always clears the preview, closes
         * an open avatar area and re-enables the editor.
         */
        @Override
        public void onFail() {
            if (activity.videoReplyMode) {
                activity.uploadProgressPopup.hide();
                ToastManager.showToast(activity.activity, R.string.detail_reply_fail);
            }

            activity.resetReplyPlayer();

            if (activity.avatarAreaLayout.isShown()) {
                activity.hideAvatarArea();
                activity.uiHandler.sendEmptyMessageDelayed(1, 100);
                activity.avatarAreaShown = false;
            }

            activity.replyEdit.setEnabled(true);
        }
    }

    /**
     * Forwards messages to handleUiMessage only while the activity is still reachable.
     */
    static class WeakUiHandler extends Handler {
        private final WeakReference<DetailActivityWithAvat> activityRef;

        WeakUiHandler(DetailActivityWithAvat activity) {
            activityRef = new WeakReference<DetailActivityWithAvat>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            DetailActivityWithAvat activity = activityRef.get();

            if (activity != null) {
                activity.handleUiMessage(msg);
            }
        }
    }

    /**
     * Creates the ExoPlayer for videoUri once the thumbnail has loaded, using the loaded key and
     * size as bitmap info. A failed load creates no player.
     */
    class ReplyPlayerImageListener implements ImageResultListener {

        @Override
        public void onLoaded(@NotNull ImageView iv, @NotNull Object key, @NotNull LoadedImage loadedImage) {
            downloadProgress.setVisibility(View.GONE);

            Object[] variableParams = new Object[]{playerArea, new int[]{DensityUtil.getScreenWidth(activity), playerHeight}, false, new BitmapInfo(key.toString(), loadedImage.getWidth(), loadedImage.getHeight()), playerMode, storyDetailId, storyContentId};

            exoPlayer = ChocoPlayerFactory.createPlayer(activity, 1, 3, videoUri, null, null, null);
            exoPlayer.preparePlayer(activity, variableParams);
        }

        @Override
        public void onFailed(@NotNull ImageView iv, @NotNull Object key, @NotNull Exception e) {

        }

    }

    /**
     * Hides the preview, releases the players, clears apngArea and pngView, and stops the APNG
     * player. It also resets selectedAvatar and both modes, so the next send is plain text unless
     * a new choice is made.
     */
    private void resetReplyPlayer() {

        if (playerTotalArea != null) {
            playerTotalArea.setVisibility(View.GONE);
        }

        if (playerArea != null) {
            if (exoPlayer != null && exoPlayer instanceof ChocoExoPlayer) {
                exoPlayer.releasePlayer();
            }

            if (videoPlayer != null) {
                videoPlayer.removePlayer();
            }
        }

        if (apngArea != null) {
            apngArea.removeAllViews();
        }

        if (pngView != null) {
            pngView.setVisibility(View.GONE);
        }

        if (apngPlayer != null) {
            apngPlayer.stop();
        }

        selectedAvatar = null;
        videoReplyMode = false;
        imageReplyMode = false;
    }

    /**
     * On devices with muxer support the record button stays visible and the send button follows
     * the flag; otherwise only the send button is shown.
     */
    private void setReplyButtonsVisible(boolean visible) {

        if (recAvatarButton != null && Utility.supportAndroidMuxer()) {
            if (visible) {
                recAvatarButton.setVisibility(View.VISIBLE);
                replySendButton.setVisibility(View.VISIBLE);

            } else {
                recAvatarButton.setVisibility(View.VISIBLE);
                replySendButton.setVisibility(View.GONE);
            }

        } else {
            replySendButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Full-screen dim popup with a circular percentage bar. show and hide post to the UI thread so
     * upload callbacks can call them from any thread. setProgress does not post and needs show to
     * have created progressBar first.
     */
    static class UploadProgressPopup {
        private Activity activity;
        private View progressView;
        private PopupWindow popupWindow;
        private RateTextCircularProgressBar progressBar;
        private int layoutResId;
        private int progressViewId;
        private int progressBarId;

        UploadProgressPopup(Activity activity, int layoutResId, int progressViewId, int progressBarId) {
            this.activity = activity;
            this.layoutResId = layoutResId;
            this.progressViewId = progressViewId;
            this.progressBarId = progressBarId;
        }

        public void show() {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    createPopup();
                }
            });
        }

        public void hide() {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismissPopup();
                }
            });
        }

        public void setProgress(int percentage) {
            progressBar.setProgress(percentage);
        }

        /**
         * Builds a new focusable PopupWindow the size of the display on each call and shows it at
         * the top-left. It then styles the bar's text size, colour and stroke from resources.
         */
        private void createPopup() {
            final Resources resources = activity.getResources();
            LayoutInflater inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            DisplayMetrics metrics = resources.getDisplayMetrics();
            int popupWidth = metrics.widthPixels;
            int popupHeight = metrics.heightPixels;
            View popupView = inflater.inflate(layoutResId, null);
            popupWindow = new PopupWindow(popupView, popupWidth, popupHeight,
                    true);
            popupWindow.showAtLocation(popupView, Gravity.TOP, 0, 0);
            progressView = popupView.findViewById(progressViewId);
            progressView.setVisibility(View.VISIBLE);
            progressBar = (RateTextCircularProgressBar) progressView
                    .findViewById(progressBarId);
            progressBar.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    resources.getDimensionPixelSize(R.dimen.ten_sec_video_progressbar_textsize));
            CircularProgressBar actual = progressBar.getCircularProgressBar();
            actual.setPrimaryColor(resources
                    .getColor(R.color.upload_progress_color));
            actual.setCircleWidth(resources
                    .getDimensionPixelSize(R.dimen.ten_sec_video_progressbar_stroke));
        }

        /**
         * Hides the progress view and dismisses the window only if it is showing.
         */
        private void dismissPopup() {
            progressView.setVisibility(View.GONE);

            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        }
    }
}
