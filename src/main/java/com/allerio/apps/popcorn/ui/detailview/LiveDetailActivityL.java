/*
 * Shows one content item (video, live, avatar, photo or memo) with its like list, a paged reply
 * list and a reply composer that supports mentions, avatar replies and short video replies. The
 * static startIfNotDeleted fetches the detail first and opens the screen only when the item is
 * playable. Otherwise onCreate wires the views and calls loadDetailData, which either binds the
 * StoryDetailInfo passed in the intent or fetches it. bindDetailData then loads the like list,
 * whose onFinish goes on to loadReplies. Posting reads the shared composer state (mentionList,
 * selectedAvatar, isVideoReply, hasNewAvatarImage) and resets it in every network callback. Layout
 * changes are bracketed by savePlaybackPosition and a delayed scheduleSeekRestore, so a paused
 * player keeps its spot.
 */
package com.allerio.apps.popcorn.ui.detailview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.support.v7.view.ContextThemeWrapper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.TextKeyListener;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.text.util.Linkify;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.HapticFeedbackConstants;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.allerio.apps.popcorn.ChocoApplication;
import com.allerio.apps.popcorn.MainFragmentActivity;
import com.allerio.apps.popcorn.command.base.DefaultResultListener;
import com.allerio.apps.popcorn.command.detail.GoodnReplyCommand;
import com.allerio.apps.popcorn.command.detail.StoryDetailCommand;
import com.allerio.apps.popcorn.command.detail.popup.DeleteAvatarCommand;
import com.allerio.apps.popcorn.command.detail.popup.DeletePhotoCommand;
import com.allerio.apps.popcorn.command.detail.popup.DeleteVodCommand;
import com.allerio.apps.popcorn.command.reaction.ReactByLikeCommand;
import com.allerio.apps.popcorn.command.reaction.ReactByPostOnlyCommand;
import com.allerio.apps.popcorn.command.reaction.ReactByPostShortMovCommand;
import com.allerio.apps.popcorn.command.shorturl.ShortenURL;
import com.allerio.apps.popcorn.common.ConstApi;
import com.allerio.apps.popcorn.common.Define;
import com.allerio.apps.popcorn.db.message.DBTblAvatarUseHistoryApi;
import com.allerio.apps.popcorn.db.settings.DBTblSettingsApi;
import com.allerio.apps.popcorn.model.avatar.AvatarListItem;
import com.allerio.apps.popcorn.model.common.BaseVo;
import com.allerio.apps.popcorn.model.detailView.StoryDetailInfo;
import com.allerio.apps.popcorn.model.detailView.StoryDetailResultContentUser;
import com.allerio.apps.popcorn.model.detailView.StoryDetailResultData;
import com.allerio.apps.popcorn.model.mov.VodInfo;
import com.allerio.apps.popcorn.model.reply.GoodnReplyContents;
import com.allerio.apps.popcorn.model.reply.GoodnReplyGoodInfoList;
import com.allerio.apps.popcorn.model.reply.MentionUserInfoPair;
import com.allerio.apps.popcorn.model.reply.PlayData;
import com.allerio.apps.popcorn.model.reply.PostContent;
import com.allerio.apps.popcorn.model.reply.ReactByPostResult;
import com.allerio.apps.popcorn.model.reply.ReactByPostResultData;
import com.allerio.apps.popcorn.model.timeline.TimeLineEditData;
import com.allerio.apps.popcorn.model.user.User;
import com.allerio.apps.popcorn.service.notification.NotiManager;
import com.allerio.apps.popcorn.service.notification.SavePushInfo;
import com.allerio.apps.popcorn.ui.LikeAnimation;
import com.allerio.apps.popcorn.ui.address.AddressSyncCallback;
import com.allerio.apps.popcorn.ui.address.controller.PeopleRequest;
import com.allerio.apps.popcorn.ui.base.BaseChocoFragmentActivity;
import com.allerio.apps.popcorn.ui.chat.chatroom.ChatAvatar;
import com.allerio.apps.popcorn.ui.detailview.reactionlistpager.ReactionAutoCompletionAdapter;
import com.allerio.apps.popcorn.ui.hompy.HompyActivity;
import com.allerio.apps.popcorn.ui.hompy.mov.FolderMovieActivity;
import com.allerio.apps.popcorn.ui.live.LiveViewFActivity;
import com.allerio.apps.popcorn.ui.registration.FlowLayout;
import com.allerio.apps.popcorn.ui.registration.photoVideo.MoreInfoIntegratedFActivity;
import com.allerio.apps.popcorn.ui.registration.photoVideo.MoreInfoIntegratedFragment;
import com.allerio.apps.popcorn.ui.video10.VideoNew10AvatarRegisterActivity;
import com.allerio.apps.popcorn.utils.AvatarUtil;
import com.allerio.apps.popcorn.utils.DensityUtil;
import com.allerio.apps.popcorn.utils.EndlessLoadingHelperForRecyclerView;
import com.allerio.apps.popcorn.utils.LinkUtils;
import com.allerio.apps.popcorn.utils.TerminalInfo;
import com.allerio.apps.popcorn.utils.ThumbnailUtil;
import com.allerio.apps.popcorn.utils.TimeUtils;
import com.allerio.apps.popcorn.utils.ToastManager;
import com.allerio.apps.popcorn.utils.Utility;
import com.allerio.apps.popcorn.utils.imagedisplay.BitmapInfo;
import com.allerio.apps.popcorn.utils.permission.DefinePermission;
import com.allerio.apps.popcorn.utils.permission.PermissionUtils;
import com.allerio.apps.popcorn.widget.ChocoBackEditText;
import com.allerio.apps.popcorn.widget.circularprogressbar.CircularProgressBar;
import com.allerio.apps.popcorn.widget.circularprogressbar.RateTextCircularProgressBar;
import com.allerio.apps.popcorn.widget.dialog.ChocoPlayDialog;
import com.allerio.apps.popcorn.widget.dialog.CustomDialog;
import com.allerio.apps.popcorn.widget.dialog.CustomDialogBuilder;
import com.allerio.apps.popcorn.widget.dialog.CustomEditDialog;
import com.allerio.apps.popcorn.widget.dialog.CustomListDialog;
import com.allerio.apps.popcorn.widget.layout.DetailLikeLayoutWrapperToDetectTouch;
import com.allerio.apps.popcorn.widget.layout.NonScrollerableRecyclerView;
import com.allerio.apps.popcorn.widget.player.ChocoAPNGPlayer;
import com.allerio.apps.popcorn.widget.player.ChocoActiconPlayer;
import com.allerio.apps.popcorn.widget.player.ChocoPlayer;
import com.allerio.apps.popcorn.widget.player.ChocoPlayerInf;
import com.allerio.apps.popcorn.widget.player.exo.ChocoExoPlayer;
import com.allerio.apps.popcorn.widget.player.factory.ChocoPlayerFactory;
import com.pelridor.minihompy.R;
import com.common.BusProvider;
import com.common.util.NavigationUtil;
import com.weldedex.minihompy.bgm.service.CyBGMMediaPlayerWrapper;
import com.weldedex.minihompy.bgm.service.ICyBGMMediaPlayerService;
import com.weldedex.minihompy.detail.RequestIlchonTask;
import com.weldedex.minihompy.detail.ShareDialogAlleRioNew;
import com.weldedex.minihompy.detail.data.ContentModel;
import com.weldedex.minihompy.detail.data.PostData;
import com.weldedex.minihompy.user.UserManager;
import com.weldedex.minihompy.write.upload.WriteUploadEvent;
import com.weldedex.minihompy9.common.image.LoadedImage;
import com.weldedex.minihompy9.ui.common.ImageResultListener;
import com.weldedex.minihompy9.ui.common.ImageViewKt;
import com.weldedex.minihompy9.ui.gallery.GalleryActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;
import org.jetbrains.annotations.NotNull;

import timber.log.Timber;

import tv.danmaku.ijk.media.widget.MediaControllerFullExo;

/**
 * The activity is also the callback target for the content view core, for the reply adapter's
 * reply and delete events, and for the mention auto-completion adapter. Most state lives in fields
 * that the network listeners change on the main thread.
 */
public class LiveDetailActivityL extends BaseChocoFragmentActivity implements View.OnClickListener, DetailViewContentViewCore.cbContentView,
	LiveDetailReplyAdapterL.ReplyInterface, LiveDetailReplyAdapterL.deletedListener, ReactionAutoCompletionAdapter.AutoCompletionInterface {

    /**
     * These are the intent extra keys that other screens use to start this activity and to read
     * its result; KEY_STORY_RESULT_DATA carries a serialized StoryDetailInfo that lets the screen
     * skip its own detail request.
     */
    public final static String KEY_STORY_RESULT_DATA = "KEY_STORY_RESULT_DATA";
    public final static String KEY_RESULT_DATA = "KEY_RESULT_DATA";
    public final static String KEY_REQUEST_CODE = "KEY_REQUEST_CODE";
    public final static String KEY_CONTENTTYPE = "KEY_CONTENTTYPE";
    public final static String KEY_CONTENTNO = "KEY_CONTENTNO";
    /**
     * Extras are looked up by the string value, so this key reads and writes the extra named
     * "KEY_LIKED", not one named after the constant.
     */
    public final static String KEY_LIKED_BY_ME = "KEY_LIKED";
    public final static String KEY_START_POSITION = "startPosition";
    public static final String KEY_BROADCASTNO = "KEY_BROADCASTNO";
	
	/**
	 * Request codes matched in onActivityResult: the first returns edited title, description and
	 * folder data, the second returns a picked video or avatar image for a reply.
	 */
	public static final int REQUEST_ADDTIONAL_INFO = 100;
	public final static int REQUEST_CODE_GALLERY = 1000;
	
	/**
	 * Page size and threshold handed to EndlessLoadingHelperForRecyclerView, which decides from
	 * the visible window whether another reply page should be requested.
	 */
	public static final int ITEM_QUERY_COUNT = 15;
	public static final int ENDLESS_THRESHOLD_COUNT = 0;

	public final static String MENTION_MARK = "@";
	public final static String MENTION_TOKEN_START = "<#&!>";
	public final static String MENTION_TOKEN_END = "#";
	/**
	 * The space that onAutoCompletionItemSelected appends after an inserted mention; it is left
	 * outside the mention span.
	 */
	public final static String MENTION_TOKEN_SPLIT_SPACE = " ";

    /**
     * Permission request code that handlePermissionResult compares against before opening the
     * gallery for a video reply.
     */
    private final static int VIDEO_REQUEST = 11;
	
	/**
	 * Created in initReplyEditor and consulted only by the reply scroll listener built in
	 * refreshReplyLayout.
	 */
	private EndlessLoadingHelperForRecyclerView endlessLoader;
	
	/**
	 * A reference to this activity that anonymous listeners and static-style helpers use in place
	 * of LiveDetailActivityL.this.
	 */
	private LiveDetailActivityL self;
	private View loadingView, bottomView;
	private ViewGroup contentRoot,contentView;
	private ViewGroup contentBodyContainer,tagContainer;
	private LinearLayout descriptionLayout,goodButton;
	private TextView dateText, authText, folderText,likeCountText;
	TextView titleText;
	TextView descriptionText;
	private FlowLayout tagLayout;
	private RecyclerView replyListView;
	private RecyclerView.OnScrollListener replyScrollListener;
	private LinearLayoutManagerScrollControl replyLayoutManager;
	private NonScrollerableRecyclerView likeListView;
	/**
	 * The detail payload that all binding, liking, posting and deleting read from; it is replaced
	 * when loadStoryDetail succeeds and is edited in place after likes, replies and edits.
	 */
	private StoryDetailResultData resultData;
	private StoryDetailInfo storyDetailInfo;
	private String ownerUserNo;
	/**
	 * Static, so it outlives one activity; startIfNotDeleted checks it and clears it after showing
	 * the toast for a content number of "0" or a missing upload type.
	 */
	private static boolean liveEndUploadPending = false;
	private User loginUser;
	private DetailLikeLayoutWrapperToDetectTouch likeListWrapper;
	private boolean isVideoContent;
	private boolean isMine;
	private CustomListDialog listDialog;
	private CustomDialog confirmDialog;
	private CustomEditDialog editDialog;
	private DetailViewContentViewCore contentViewCore;
	private LiveDetailLikeAdapterL likeAdapter;
	private LiveDetailReplyAdapterL replyAdapter;
	/**
	 * Count of replies as reported by the reply adapter; submitReact compares it with the adapter
	 * size to decide whether a new reply is appended locally.
	 */
	private int replyCount;
	/**
	 * Paging cursor returned by the last reply response and sent as searchDate on the next
	 * request; loadDetailData resets it to null so loading starts from the first page.
	 */
	private String replyNextValue;
	/**
	 * Guards loadReplies against overlapping requests; it is cleared both in the response handler
	 * and in onFinish.
	 */
	private boolean isLoadingReplies;
	private boolean isMyHompy;
	/**
	 * Whether the signed-in user already liked this item. It can come from the intent, from likeYn
	 * in the detail, or from finding the user in the fetched like list, and it is not reset to
	 * false by bindDetailData.
	 */
	private boolean likedByMe = false;
	private ChocoPlayDialog playDialog = null;
	private String contentTypeCode;
	private String contentNo;
	private long startPosition = 0L;
	private boolean isRecommendVideo = false;

	private ChocoBackEditText replyEdit;

    	private ChatAvatar avatarArea;
    	private ImageView avatarButton, pngView;
    	private RelativeLayout avatarAreaLayout,apngArea;
	private int playerHeight = 0;
    	private TextView sendButton;

    //auto completion
    	private RecyclerView autoCompletionList;
    	/**
    	 * Users picked from auto-completion while typing; clearInvalidMentions prunes entries
    	 * whose mention span is gone, and the send path requires the token count to match this
    	 * list's size.
    	 */
    	private ArrayList<ReactionAutoCompletionAdapter.AutoCompletionInfoClass> mentionList = new ArrayList<>();
    	private ReactionAutoCompletionAdapter autoCompletionAdapter;
    	ChocoApplication app = ChocoApplication.getInstance();
    /**
     * Runs on the main thread so that the mention matcher, which fires inside Linkify, can update
     * the auto-completion list after Linkify returns.
     */
    Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch(msg.what){
                // What 0 filters reply authors and the address list by the nickname typed after
                // "@"; the list opens only if anything matched.
                case 0 : {
                    if(autoCompletionAdapter != null){
                        String nickname = (String)msg.obj;
                        Pattern p = autoCompletionAdapter.createPattern(nickname);
                        autoCompletionAdapter.clearData();
                        autoCompletionAdapter.assignReplyListData(replyAdapter.getRawDatas(),p,false);
                        autoCompletionAdapter.assignAddressListData(p, true);
                        if(autoCompletionAdapter.getItemCount() > 0){
                            showAutoCompletion();
                        }else{
                            hideAutoCompletion();
                        }
                    }
                    break;
                }
                // What 1 closes the list; what 2 lists reply authors without a filter.
                case 1 : {
                    hideAutoCompletion();
                    break;
                }
                case 2 : {
                    if(autoCompletionAdapter != null){
                        autoCompletionAdapter.clearData();
                        autoCompletionAdapter.assignReplyListData(replyAdapter.getRawDatas(), null,false);
                        if(autoCompletionAdapter.getItemCount() > 0){
                            showAutoCompletion();
                        }else{
                            hideAutoCompletion();
                        }
                    }
                    break;
                }
            }
        }
    };
    	//auto completion end

    private boolean isVideoReply = false;
    /**
     * The message code used for upload progress messages sent to progressHandler, which reads only
     * arg1.
     */
    private int uploadMessageWhat = 0;
    /**
     * Assigned by showUploadPopupView; submitReact and its callbacks make it visible or hide it
     * during a video reply upload.
     */
    private RelativeLayout uploadPopup = null;
    private RateTextCircularProgressBar uploadProgressBar;
    private PopupWindow uploadPopupWindow;

    /**
     * Toggles the avatar panel. The 100 ms delay lets the keyboard hide before the panel is shown,
     * or lets the avatar player close before the panel is hidden; avatarHandler does the actual
     * visibility change.
     */
    private void onSmileAvatarClick(View v){
        if (avatarAreaLayout.isShown()) {
            releaseAvatarPlayerAndHide();
            avatarHandler.sendEmptyMessageDelayed(1, 100);
        }else{
            hideKeyboard();
            avatarHandler.sendEmptyMessageDelayed(0, 100);
        }
    }

	private ViewGroup rootContent;
    private RelativeLayout profileBox;
    private ImageView profileThumb,badgeImage;
    private TextView nicknameText;
    /**
     * The re-entry guard for sending a reply; every terminal path of onSendReply or its network
     * callbacks sets it back to false.
     */
    private final AtomicBoolean replySending = new AtomicBoolean(false);

    /**
     * Position of this item in the calling list, or -1 when the caller passed none; onBackPressed
     * and the delete helpers return a result only when it is 0 or more.
     */
    private int listPosition = -1;
	/**
	 * Set after a successful like, a reply post or a reply delete, so that onBackPressed returns
	 * updated counts to the caller.
	 */
	private boolean replyChanged = false;
	private InputMethodManager inputMethodManager = null;

	PopupWindow ilchonPopup = null;

	/**
	 * The players for the reply preview area: playerInf for the factory-built video player,
	 * chocoPlayer on devices without the new player, and apngPlayer and acticonPlayer for animated
	 * avatars. playAvtVideo and clearAvatarState stop each one before reuse.
	 */
	private ChocoPlayerInf playerInf = null;
	private ChocoPlayer chocoPlayer = null;
	private ChocoAPNGPlayer apngPlayer = null;
	private ChocoActiconPlayer acticonPlayer = null;
	/**
	 * The avatar attached to the next reply; postReply turns it into the reply's PostContent, and
	 * clearAvatarState sets it back to null.
	 */
	private AvatarListItem selectedAvatar = null;

	private ProgressBar downloadProgress = null;
	View playerArea;
	private View playerTotalArea = null;
	private ImageResultListener thumbnailResultListener = null;
	private Handler progressHandler = null;
	private Handler avatarHandler = null;
	/**
	 * Identify the video for the reply preview player; loadVideoPlayer sets them, and
	 * ThumbnailResultListener passes them to the player once the thumbnail has loaded.
	 */
	private String videoBroadcastNo = null;
	private String videoContentType = null;
	/**
	 * Stream address for the reply preview; ThumbnailResultListener refuses to create a player
	 * while it is null.
	 */
	private Uri videoUri = null;
	ImageView videoThumbnail;
	RelativeLayout writeLayout;

    // 숏무비 댓글 버튼 확인 여부
	private boolean newShortMoveReply = false;

    /**
     * Local thumbnail and file paths of a picked video, set by handleVideoResult; postReply shows
     * them in the optimistic reply and submitReact uploads the file at videoPlayPath.
     */
    private String videoThumbPath = null;
    private String localVideoUri = null;
    private String videoPlayPath = null;
    private boolean hasNewAvatarImage = false;
    /**
     * Player type passed in the preview parameters; playAvtVideo sets it to 0 before it starts the
     * new player.
     */
    private int playerType = -1;

    private LiveDetailReplyAdapterL.OnApngClickListener apngClickListener;
    private LiveDetailReplyAdapterL.OnAvatarClickListener avatarClickListener;

    /**
     * Dimensions of the loaded preview thumbnail, built in ThumbnailResultListener and handed to
     * the player as its crop input.
     */
    BitmapInfo videoBitmapInfo = null;
    private StoryDetailInfo videoDetailInfo;
    /**
     * Position in milliseconds of the main player when it was last saved while paused;
     * restorePlaybackPosition seeks back near it.
     */
    int savedPlayPosition = 0;

    //FullScreen
    float[] sensorValues;
    SensorManager sensorManager = null;
    Sensor accelerometer;
    Sensor magneticSensor;
    int orientation = 0;
	SensorEventListener sensorListener = null;
	Activity activity = null;

    /**
     * Fetches the detail for contentNo first and opens extraDataIntent only when the result is
     * playable; deleted, encoding or unplayable items end with a toast instead. A loading layout
     * is shown while waiting when the context is a BaseChocoFragmentActivity, and the caller is
     * finished afterwards when isFinish is set.
     */
    public static void startIfNotDeleted(final Context context, final Intent extraDataIntent, final int requestCode,
			final String contentType, final int contentNo, final boolean isFinish) {

    	// Either reference may be null for a context of another type, so every use below checks
    	// it.
    	final BaseChocoFragmentActivity baseAct = (context instanceof BaseChocoFragmentActivity)? (BaseChocoFragmentActivity)context:null;
    	final Activity activityRef = (context instanceof Activity)? (Activity)context:null;

    	if(baseAct != null)	{
    		baseAct.createLoadingLayout();
    	}

		final DefaultResultListener storyDetailListener = new DefaultResultListener() {
			@Override public void onResult(Object object) {
				handleStoryDetail((StoryDetailInfo) object);
			}

			public void handleStoryDetail(StoryDetailInfo result) {
				// Drops the result when the calling activity is already finishing, so no toast or
				// launch happens against a closing screen.
				if (activityRef != null && activityRef.isFinishing()) return;

				if (baseAct != null) {
					baseAct.hideLoadingLayout();
				}

				if (result == null) {
					if (baseAct != null) {
						baseAct.hideLoadingLayout();
					}

					ToastManager.showToast(context, R.string.str_common_reg_fail);
					return;
				}
				int resultCodeInt = result.getResultCodeInt();
				StoryDetailResultData resultData = result.getResultData();
				String message = result.getResultMessage();
				
				Timber.d("result.getResultCodeInt()=%s", resultCodeInt);
				// Code 100 with data is the launch path. The detail is attached as
				// KEY_STORY_RESULT_DATA so the new screen can bind it without a second request.
				if(resultCodeInt == 100 && resultData != null) {
					extraDataIntent.putExtra(KEY_STORY_RESULT_DATA, new StoryDetailInfo(result));

					// originStatus 체크하기
					if ("F".equals(resultData.getOriginStatus()) || "D".equals(resultData.getOriginStatus())) {
						ToastManager.showCardToast(context, R.string.str_common_delete_content);
						return;
					} else if ("T".equals(resultData.getOriginStatus())) {
						ToastManager.showCardToast(context, R.string.str_photo_video_encoding3);
						return;
					}

					if (liveEndUploadPending) {
						// 트랜스코딩중, 삭제된 컨텐츠
						if (resultData.getContentNo().equals("0") || resultData.getUploadType() == null) {
							ToastManager.showCardToast(context, R.string.str_news_live_end_uploading);
							liveEndUploadPending = false;
							return;
						}
					}

					// Without play data the item cannot be shown; LIVE items get a retry message,
					// and every other type is reported as deleted.
					if ((resultData.getPlayData() == null)) {
						if (contentType.equals("LIVE"))
							ToastManager.showCardToast(context, R.string.str_live_end_and_retry);
						else
							ToastManager.showCardToast(context, R.string.str_common_delete_content);
						return;
					} else {
						// A requestCode of -1, or a context that is not an Activity, falls back to
						// a plain startActivity with no result expected.
						if (requestCode != -1 && activityRef != null) {
							extraDataIntent.putExtra(KEY_REQUEST_CODE, requestCode);
							activityRef.startActivityForResult(extraDataIntent, requestCode);
						} else
							context.startActivity(extraDataIntent);
					}
					
				} else if(resultCodeInt == 110){
					Intent i = new Intent(extraDataIntent);
					i.setClass(context, LiveViewFActivity.class);
					i.putExtra(KEY_STORY_RESULT_DATA, result);
					i.putExtra(KEY_BROADCASTNO, contentNo);
					
					if(requestCode != -1 && activityRef != null) {
						activityRef.startActivityForResult(i, requestCode);
					}
					else context.startActivity(i);

				} else if (resultCodeInt == 500 && contentType.equals("LIVE")) {
					ToastManager.showToast(context, context.getString(R.string.str_live_end_and_retry));

				} else if(resultCodeInt != 617 && resultCodeInt != 501) {
					ToastManager.showToast(context, message);

					if (isFinish) {
						MainFragmentActivity.start(context);
					}
				}
				else {
					ToastManager.showToast(context, message);
				}

				// Reached after every branch that did not return early, so a deleted, encoding or
				// unplayable item leaves the caller open even when isFinish is true.
				if(isFinish) {
					if(activityRef != null)
						activityRef.finish();
				}
			}

			// A failed request hides the loading layout only if the host is still active, then
			// reports failure with a toast.
			@Override public void onFail() {
				if (baseAct != null && !baseAct.isFinishing()) {
					baseAct.hideLoadingLayout();
				}

				ToastManager.showToast(context, R.string.str_common_reg_fail);
			}

			@Override public void onCancel() {
			}

		};

    	new StoryDetailCommand(storyDetailListener, context, StoryDetailInfo.class, false, contentNo, contentType).execute();

	}
    
	/**
	 * Layout and view lookups must run in this order: setContentView, then the separately inflated
	 * contentView, then initLikeAndReplyViews and initReplyEditor, because later steps and
	 * loadDetailData use the views they assign. The optional sensor setup comes last and returns
	 * early when new full-screen mode is off.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        setContentView(R.layout.live_detail_activity_l);
        
		self = this;
		activity = self;
		// Static flag shared with the media controller; it is reset on each creation so that state
		// left by another screen does not carry over.
		MediaControllerFullExo.isVideoReply = false;

		loginUser = ChocoApplication.getInstance().getLoginUser();

		Intent intent = getIntent();

		if(intent != null) {
			if(intent.hasExtra("position")) {
				listPosition = intent.getIntExtra("position", -1);
			}

			// 이전 화면에서 좋아요/좋아요 취소 상태정보 처리
			if(intent.hasExtra(KEY_LIKED_BY_ME)) {
				likedByMe = intent.getBooleanExtra(KEY_LIKED_BY_ME,false);
			}

			Timber.i("onCreate()");

			// When the caller already has the detail, the owner, content number and type are taken
			// from it here, before the reply adapter is built with ownerUserNo.
			if (intent.hasExtra(KEY_STORY_RESULT_DATA)) {
				storyDetailInfo = (StoryDetailInfo) intent.getSerializableExtra(KEY_STORY_RESULT_DATA);
				resultData = storyDetailInfo.getResultData();
				
				if(resultData.getLikeYn() != null) {
					likedByMe = resultData.getLikeYn().equals("Y");
				}
				
				ownerUserNo = resultData.getContentUser().getUserNo();

                contentTypeCode = resultData.getContentTypeCode();
                contentNo = resultData.getContentNo();

				Timber.i("KEY_STORY_RESULT_DATA");
			}

			if (intent.hasExtra(KEY_START_POSITION)) {
				startPosition = intent.getLongExtra(KEY_START_POSITION, 0L);
			}

			// Request code 600 marks the screen as opened from a recommendation, which turns on
			// the analytics events for click, like and reply.
			if (intent.hasExtra(KEY_REQUEST_CODE)) {
				int requestCode = intent.getIntExtra(KEY_REQUEST_CODE, -1);
				isRecommendVideo = requestCode == 600;
			}
		}

		if (isRecommendVideo && !TextUtils.isEmpty(contentNo)) {
			ChocoApplication.getInstance().sendAnalyticsEvent("RecommendVideo", "Click", contentNo);
		}

		// The content body is inflated on its own and later given to the reply adapter as its
		// section header, so it scrolls together with the replies.
		contentView = (ViewGroup)getLayoutInflater().inflate(R.layout.detail_view_content_body_layout_weldedex, null);
        likeListWrapper = (DetailLikeLayoutWrapperToDetectTouch) contentView.findViewById(R.id.detail_content_body_like_list_container);
        
        contentViewCore = (DetailViewContentViewCore)contentView.findViewById(R.id.detail_view_content_view_core);
        contentViewCore.setCallback(this);
        contentViewCore.setPlayerPosition(startPosition);

        // A positive start position means the caller was already playing, so the core is set to
        // auto-start from that point; otherwise auto-start is off.
        if (startPosition > 0) {
            contentViewCore.setAutoStartStop(true,null,true);
        } else {
            contentViewCore.setAutoStartStop(false,null);
        }

		initLikeAndReplyViews();
		initReplyEditor();
		
		// Views outside the inflated body, such as the profile box and action bar buttons, are
		// looked up from the activity's root content view.
		rootContent = (ViewGroup)findViewById(android.R.id.content);
		profileBox = (RelativeLayout)rootContent.findViewById(R.id.detail_register_profile_box);
		profileThumb = (ImageView)rootContent.findViewById(R.id.detail_register_profile_thumbnail);
		profileThumb.setOnClickListener(hompyClickListener);

		badgeImage = (ImageView)rootContent.findViewById(R.id.detail_regist_badge);

		nicknameText = (TextView)rootContent.findViewById(R.id.detail_regist_nickname);
		nicknameText.setOnClickListener(hompyClickListener);
		
        contentRoot = (ViewGroup) rootContent.findViewById(R.id.detail_content_root);
        // Needs profileBox, which is assigned just above, because the action bar buttons live
        // inside it.
        setupActionBar();

		contentBodyContainer = (ViewGroup) contentView.findViewById(R.id.detail_content_body_container_inner);
        descriptionLayout = (LinearLayout) contentView.findViewById(R.id.detail_description_layout);
        titleText = (TextView) descriptionLayout.findViewById(R.id.detail_title);
        descriptionText = (TextView) descriptionLayout.findViewById(R.id.detail_description);

		LinearLayout dateLayout = (LinearLayout)contentView.findViewById(R.id.detail_date_layout);
		dateText = (TextView)dateLayout.findViewById(R.id.detail_regist_date);
		authText = (TextView)contentView.findViewById(R.id.detail_regist_auth);
		folderText = (TextView)contentView.findViewById(R.id.detail_regist_folder);
		folderText.setOnClickListener(v -> onFolderClick(v));
        
		tagContainer = (ViewGroup) contentView.findViewById(R.id.detail_tag_layout_container);
		tagLayout = (FlowLayout)contentView.findViewById(R.id.detail_tag_layout);
		int padding = (int) getResources().getDimension(R.dimen.detail_view_tag_padding);
		tagLayout.setSpacing(padding, padding);
		
		// The like list is horizontal and not scrollable on its own; the wrapper forwards touches
		// to the reply list instead.
		likeAdapter = new LiveDetailLikeAdapterL(this, getLayoutInflater());
		likeListView.setAdapter(likeAdapter);
		likeListView.stopScroll();
		likeListView.setEnableScrolling(false);

        playDialog = new ChocoPlayDialog(this);

        //apng click listener
        apngClickListener = () -> stopContentPlayback();
        avatarClickListener = goodnReplyGoodInfoList -> showAvatarPopup(goodnReplyGoodInfoList);

        // Built with ownerUserNo from the intent, which is null when only a content number was
        // passed; loadStoryDetail then replaces this adapter once the owner is known.
        replyAdapter = new LiveDetailReplyAdapterL(this, getLayoutInflater(), ownerUserNo);
        replyListView.setAdapter(replyAdapter);
		replyAdapter.setDeletedListener(this);
		replyAdapter.setSectionHeader(contentView);

		//apng click listener
        replyAdapter.setOnApngClickListener(apngClickListener);
        replyAdapter.setOnAvatarClickListener(avatarClickListener);

        isMyHompy = UserManager.isItMyHompy(self, "", ownerUserNo);

		// Binds or fetches the detail; the root view is revealed 100 ms later by
		// scheduleLayoutReveal.
		loadDetailData();
		scheduleLayoutReveal();

        // Receives the outcome of permission requests made with VIDEO_REQUEST.
        mOnPermissionResultListener = permission -> handlePermissionResult(permission);

		if (!MediaControllerFullExo.isNewFullScreenMode) return;

        // FullScreen
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        magneticSensor = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);

        sensorListener = new SensorEventListener() {
            @Override
            public void onSensorChanged(SensorEvent event) {
                // Classifies accelerometer x and y with a 5 m/s² dead zone. For example (9.8, 0)
                // gives 0, (-9.8, 0) gives 180, (0, 9.8) gives -90 and (0, -9.8) gives 90, while
                // (3, 3) matches no branch and keeps the previous value.
                if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                    sensorValues = event.values;
                    float leftUpValue = event.values[0];
                    float frontUpValue = event.values[1];

                    if (leftUpValue > 5.0f && frontUpValue < 5.0f) {
                        orientation = 0;
                    } else if (leftUpValue < -5.0f && frontUpValue > -5.0f) {
                        orientation = 180;
                    } else if (leftUpValue > -5.0f && frontUpValue > 5.0f) {
                        orientation = -90;
                    } else if (leftUpValue < 5.0f && frontUpValue < -5.0f) {
                        orientation = 90;
                    }
                }

                // Read on every sensor event, and from any sensor type, before the full-screen
                // check.
                int height = DensityUtil.getScreenHeight(self);

                //AutoRotate
                if (!contentViewCore.isFullScreenMode()) return;

                // Plus or minus 90 (device upright) requests sensor portrait and collapses the
                // page around the player, sizing the core to the screen height; 0 or 180 requests
                // sensor landscape.
                if (orientation != 0 && orientation != 180) {
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);

                    //하단 부분 제거
                    profileBox.setVisibility(View.GONE);
                    contentViewCore.setBlockVerticalSwipe(true);
                    replyLayoutManager.setBlockScroll(true);
                    replyLayoutManager.setSmoothScrollbarEnabled(false);
                    likeListWrapper.setVisibility(View.INVISIBLE);
                    writeLayout.setVisibility(View.GONE);
                    descriptionLayout.setVisibility(View.GONE);
                    bottomView.setVisibility(View.GONE);

                    // Clears the bottom padding so the player can fill the screen;
                    // onConfigurationChanged restores 40 dp in portrait.
                    contentRoot.setPadding(contentRoot.getLeft(), contentRoot.getTop(), contentRoot.getPaddingRight(), 0);
                    scrollReplyToTop();

                    //Height
                    contentViewCore.setHeight(height);
                    contentViewCore.requestLayout();

                } else {
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                }
            }

            @Override
            public void onAccuracyChanged(Sensor sensor, int accuracy) {
            }
        };

        //FullScreen 위치 보정
        ChocoPlayerInf inf =  contentViewCore.getChocoPlayer();
        if (inf != null && inf instanceof ChocoExoPlayer) {
            inf.getMediaController().setOnFullScreenListener(aBoolean -> forcePortrait(aBoolean));
        }
    }

	private void onFolderClick(View v) {
		openFolderMovie();
	}

	//apng click listener
    private void stopContentPlayback() {
        contentViewCore.stopPlayer();
    }

    //avatar click listener
    private void showAvatarPopup(final GoodnReplyGoodInfoList row) {
        contentViewCore.stopPlayer();
        boolean isUserAvt = row.getPostContent().isCustAvt();
        String contentId = row.getPostContent().getContentNo();
        Timber.d("LiveDetailActivityL onAvatarClick() isCustAvt=%s",isUserAvt);

        if (isUserAvt) {
            String thumbnailUrl = row.getPostContent().getThumbnailUrl();
            String uri = row.getPostContent().getLocalUri();
            playDialog.setLocalData("0", 1, true, uri, thumbnailUrl);
        } else {

            //acticon check
            if (AvatarUtil.getIsActicon(row.getPostContent().getAvtType())) {
                playDialog.setData(row.getPostContent());

            } else if (AvatarUtil.getIsGIF(row.getPostContent().getAvtType())) {
                String i = ThumbnailUtil.getEventThumbnail(row.getPostContent().getThumbnailUrl());
                playDialog.setGifData(i);
            } else {

                String type = row.getPostContent().getContentTypeCode();
                int requestType = 1;

                if (!StringUtils.isEmpty(type) && type.equals("AVAT")) {
                    requestType = 0;
                }

                playDialog.setData(contentId, requestType);
            }
        }

        playDialog.show();
    }


    /**
     * Called through mOnPermissionResultListener; with VIDEO_REQUEST and gallery permission
     * granted it opens the video picker, and otherwise it shows the permission failure text in a
     * toast.
     */
    private void handlePermissionResult(int requestCode){
        if (requestCode == VIDEO_REQUEST) {
            if (PermissionUtils.checkPermission(self, DefinePermission.Permission.GALLERY)) {

                GalleryActivity.Companion.startActivityForVideoComment(
                        self, REQUEST_CODE_GALLERY, getOnPermissionResultListener());

            } else {
                try {
                    ToastManager.showCardToast(self, PermissionUtils.getPermissionFailString(self, DefinePermission.Permission.LIST_CONTENTS_UPLOAD));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 세로 방향 설정으로 화면 갱신
     */
    private void forcePortrait(boolean isFull) {

        Configuration newConfig = new Configuration();
        newConfig.orientation = Configuration.ORIENTATION_PORTRAIT;
        onConfigurationChanged(newConfig);
    }

    /**
     * 일촌요청
     */
    private void requestIlchonIfNeeded() {

        try {
            //마이그레이션 완료사용자이고 내 홈피가 아닌경우에만 일촌요청화면을 보여줌
            if (ChocoApplication.getInstance().isLogedInWithMigratedAccount() && !UserManager.isItMyHompy(self, "", ownerUserNo)) {
                if (("false".equals(resultData.getIsFriend()) && !"T".equals(resultData.getFriendStatus()) && !"F".equals(resultData.getFriendStatus()))) {
                    if ("false".equals(resultData.getIsLink())) {

                        new RequestIlchonTask(self, () -> showIlchonPopupDelayed()).execute(new String[]{resultData.getTargetTid()});
                    }
                }
            }
        } catch (Exception e) {
            Timber.e(e.getMessage());
        }
    }

    /**
     * 일촌팝업 보여준다
     */
    private void showIlchonPopupDelayed() {

        // Posted on a new Handler bound to the main looper, so the popup opens two seconds after
        // the task's callback.
        new Handler().postDelayed(() -> openIlchonPopupWindow(), 2000L);
    }

    /**
     * 아바타 플레이어를 종료하고 아바타 재생 영역을 정리하는 공통처리
     */
    private void releaseAvatarPlayerAndHide() {

        avatarArea.closeAvatarPlayer();
        clearAvatarState();
    }

	// 상세정보 화면에 데이터 로드 처리
	private void loadDetailData() {
 		String contentType = null;
        replyNextValue = null;

		Intent intent = getIntent();
 		int contentNo = -1;
 		
 		if(intent.hasExtra(KEY_CONTENTTYPE)) {
 			contentType = intent.getStringExtra(KEY_CONTENTTYPE);
 		}
 		
 		if(intent.hasExtra(KEY_CONTENTNO)) {
 			contentNo = intent.getIntExtra(KEY_CONTENTNO, -1);
 		}
 		
		DBTblSettingsApi settingsApi = new DBTblSettingsApi();
		SavePushInfo info = settingsApi.getPushInfo();
		
		if(info != null) {
			for (int viewType : Define.PUSH_DETAIL_VIEW) {
				if(info.getLinkNo() == viewType) {
			        String lastContentType = info.getContentType();
			        int lastContentNo = Integer.parseInt(info.getContentNo());

			        if(contentNo == lastContentNo && contentType.equals(lastContentType)) {

			        	// clear
			        	NotiManager manager = new NotiManager(getBaseContext());
			        	manager.clearNoti(400);
			        }
					break;
				}
			}
		}

		// Applies the caller's like state only when nothing earlier has already set it to true.
		if(likedByMe== false && intent.hasExtra(KEY_LIKED_BY_ME)) {
			likedByMe = intent.getBooleanExtra(KEY_LIKED_BY_ME, false);
		}

		// With a passed detail the reply list is cleared and bound right away; otherwise
		// loadStoryDetail fetches it using the intent's number and type.
		if(storyDetailInfo != null){
			if (replyAdapter != null) replyAdapter.clearData();

			contentViewCore.setDetailViewData(storyDetailInfo);
			bindDetailData();
			requestIlchonIfNeeded();
		} else {
			loadStoryDetail(contentNo, contentType);
		}
	}

	/**
	 * Wires the like and share buttons inside contentView and the two list views. It runs before
	 * onCreate sets the adapters, because those calls need likeListView and replyListView.
	 */
	private void initLikeAndReplyViews() {
        bottomView = contentView.findViewById(R.id.detail_bottom_view);
        goodButton = (LinearLayout)contentView.findViewById(R.id.detail_item_good);
        goodButton.setOnClickListener(this);
        contentView.findViewById(R.id.detail_item_url_copy).setOnClickListener(this);

		loadingView = (View) findViewById(R.id.detail_loading);

		likeCountText = (TextView)likeListWrapper.findViewById(R.id.detail_like_list_count);
        likeListWrapper.findViewById(R.id.detail_like_list_no_data_container).setOnClickListener(this::onNoLikeClick);
        likeListWrapper.findViewById(R.id.detail_like_list_data_more).setOnClickListener(this::onMoreLikesClick);

		likeListView = (NonScrollerableRecyclerView) likeListWrapper.findViewById(R.id.detail_like_list);
		
		LinearLayoutManager likeLayoutManager = new LinearLayoutManager(this);
		likeLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		likeListView.setLayoutManager(likeLayoutManager);

		replyListView = (RecyclerView) findViewById(R.id.detail_reply_list);
		
		// The reply list uses LinearLayoutManagerScrollControl so that rotation and full screen
		// can block its scrolling with setBlockScroll.
		replyLayoutManager = new LinearLayoutManagerScrollControl(this);
	    replyLayoutManager.setSmoothScrollbarEnabled(true);
		replyListView.setLayoutManager(replyLayoutManager);
	}
	
	/**
	 * Tapping the empty like area likes the item, but only while the like count is exactly zero.
	 */
	private void onNoLikeClick(View v) {
		if(resultData != null && resultData.getJjang2yaCount() == 0) {
			onLikeButtonClick(v);
		}
	}
	
	private void onMoreLikesClick(View v) {
		openLikeList();
	}

	// 일촌 요청/거절/무시 팝업 표시
	public void openIlchonPopupWindow() {

		View contentView = getLayoutInflater().inflate(R.layout.popup_request_ilchon, null);

		ImageView closeImageView = (ImageView)contentView.findViewById(R.id.closeImageView);
		TextView labelTxtView  = (TextView)contentView.findViewById(R.id.labelTxtView);
		TextView nextTxtView  = (TextView)contentView.findViewById(R.id.nextTxtView);
		TextView requestIlchonTxtView  = (TextView)contentView.findViewById(R.id.requestIlchonTxtView);

		labelTxtView.setText(self.getResources().getString(R.string.detail_recommend_ilchon_lable));
        closeImageView.setOnClickListener((v) -> onIlchonCloseClick(v));
        nextTxtView.setOnClickListener((v) -> onIlchonNextClick(v));
        requestIlchonTxtView.setOnClickListener((v) -> onIlchonRequestClick(v));

		int width = self.getResources().getDimensionPixelSize(R.dimen.request_ilchon_popup_width);
		int height = self.getResources().getDimensionPixelSize(R.dimen.request_ilchon_popup_height);

		ilchonPopup = new PopupWindow(contentView, width, height);
		// -1 keeps the platform default show and hide animation for the PopupWindow.
		ilchonPopup.setAnimationStyle(-1);

		// Posted to the nickname view so that showing happens after that view is attached and has
		// a window token.
		findViewById(R.id.detail_regist_nickname).post(() -> showIlchonPopup());
	}

    /**
     * Close and next behave the same: each records the popup on a background AsyncTask with the
     * target tid, then dismisses right away without waiting.
     */
    private void onIlchonCloseClick(View v) {
        new AsyncTask()
        {
            @Override
            protected Object doInBackground(Object[] params) {
                return updatePopup((Void[]) params);
            }

            protected Void updatePopup(final Void... params) {
                RequestIlchonTask.updatePopupIlchon(resultData.getTargetTid());
                return null;
            }
        }.execute(new Void[0]);

        ilchonPopup.dismiss();
    }

    private void onIlchonNextClick( final View view) {

        new AsyncTask()
        {
            @Override
            protected Object doInBackground(Object[] params) {
                return updatePopup((Void[]) params);
            }

            protected Void updatePopup(final Void... params) {
                RequestIlchonTask.updatePopupIlchon(resultData.getTargetTid());
                return null;
            }
        }.execute(new Void[0]);

        ilchonPopup.dismiss();
    }

    /**
     * Hands the target tid to PeopleRequest to open its request dialog, then closes the popup.
     */
    private void onIlchonRequestClick(final View view) {

        PeopleRequest.getInstance().requestDialog(self, resultData.getTargetTid(), null, null);

        ilchonPopup.dismiss();
    }

	/**
	 * Skips showing when the decor window is GONE, for example when the activity has already moved
	 * to the background during the delay. The y offset is the action bar height plus 100 px.
	 */
	private void showIlchonPopup() {

		if (getWindow().getDecorView().getWindowVisibility() == View.GONE) return;

		int paddingTop = self.getResources().getDimensionPixelSize(R.dimen.actionbar_height) + 100;

		ilchonPopup.showAtLocation((View) findViewById(R.id.detail_regist_nickname), Gravity.TOP|Gravity.CENTER_HORIZONTAL, 0, paddingTop);
	}

	/**
	 * While the window has FLAG_FULLSCREEN set, the popup is made transparent instead of
	 * dismissed, and it becomes opaque again when the flag clears.
	 */
	@Override
	public void onWindowAttributesChanged(final WindowManager.LayoutParams params) {
		super.onWindowAttributesChanged(params);

		if (ilchonPopup == null || !ilchonPopup.isShowing()) return;

		if ((params.flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == WindowManager.LayoutParams.FLAG_FULLSCREEN) {
			ilchonPopup.getContentView().setAlpha(0.0f);
		} else {
			ilchonPopup.getContentView().setAlpha(1.0f);
		}
	}

	private void openLikeList() {
		NavigationUtil.gotoVideoLikeList(self, contentNo, contentTypeCode);
	}

    //Auto Rotate
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        savePlaybackPosition();

        int height = 0;
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            height = DensityUtil.getScreenHeight(this);

            //하단 부분 제거
            profileBox.setVisibility(View.GONE);
            contentViewCore.setBlockVerticalSwipe(true);
            replyLayoutManager.setBlockScroll(true);
            replyLayoutManager.setSmoothScrollbarEnabled(false);
            likeListWrapper.setVisibility(View.INVISIBLE);
            writeLayout.setVisibility(View.GONE);
            descriptionLayout.setVisibility(View.GONE);
            bottomView.setVisibility(View.GONE);
            contentRoot.setPadding(contentRoot.getLeft(), contentRoot.getTop(), contentRoot.getPaddingRight(), 0);

        } else if (newConfig.orientation != Configuration.ORIENTATION_LANDSCAPE) {
            //하단 부분 표시
            profileBox.setVisibility(View.VISIBLE);
            height = contentViewCore.getScreenHeight();
            contentViewCore.setBlockVerticalSwipe(false);
            replyLayoutManager.setBlockScroll(false);
            replyLayoutManager.setSmoothScrollbarEnabled(true);

            // In portrait the like strip reappears only when the like count is above zero.
            if (resultData.getJjang2yaCount() > 0) {
                setLikeListVisible(true);
                likeListWrapper.setVisibility(View.VISIBLE);
            } else {
                setLikeListVisible(false);
                likeListWrapper.setVisibility(View.GONE);
            }

            writeLayout.setVisibility(View.VISIBLE);
            descriptionLayout.setVisibility(View.VISIBLE);
            bottomView.setVisibility(View.VISIBLE);
            contentRoot.setPadding(contentRoot.getLeft(), contentRoot.getTop(), contentRoot.getPaddingRight(), DensityUtil.getDpToPix(this, 40.0));
        }

        int mOrientation = newConfig.orientation;


        scrollReplyToTop();

        //Height
        contentViewCore.setHeight(height);
        contentViewCore.requestLayout();

        // 플레이어 방향 전환 처리
        if (contentViewCore.getChocoPlayer() != null && contentViewCore.getChocoPlayer() instanceof ChocoExoPlayer) {
            ((ChocoExoPlayer) contentViewCore.getChocoPlayer()).changeOrientation(newConfig.orientation);
        } else if (contentViewCore.getChocoPlayer() != null) {
            contentViewCore.getChocoPlayer().setLayoutParams();
        }

        scheduleSeekRestore();
    }
    
    /**
     * Registers both sensors only in new full-screen mode, matching the unregister in onPause.
     * When the exo player reports a position beyond its duration it is rewound to zero instead of
     * resumed.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (MediaControllerFullExo.isNewFullScreenMode) {
            sensorManager.registerListener(sensorListener, accelerometer, SensorManager.SENSOR_DELAY_NORMAL);
            sensorManager.registerListener(sensorListener, magneticSensor, SensorManager.SENSOR_DELAY_NORMAL);
        }

        // A content player that is not a ChocoExoPlayer is treated as null.
        ChocoExoPlayer controllerFullExo = contentViewCore.getChocoPlayer() instanceof ChocoExoPlayer ? (ChocoExoPlayer) contentViewCore.getChocoPlayer() : null;
        if (controllerFullExo != null) {
            if(controllerFullExo.getDuration() < controllerFullExo.getCurrentPosition()) {
                controllerFullExo.seekTo(0L);
            } else {
                contentViewCore.onResume();

                //저장된 재생 위치로 이동
                scheduleSeekRestore();
            }
        }
    }

	/**
	 * Stops main playback and reply APNG playback, then saves a paused position for the next
	 * restore.
	 */
	@Override
	public void onPause() {
		super.onPause();

        if (MediaControllerFullExo.isNewFullScreenMode) {
            sensorManager.unregisterListener(sensorListener);
        }

        contentViewCore.stopPlayerInternal();
        
    	if(replyAdapter != null){
    		replyAdapter.stopApngPlayer();
    	}

        savePlaybackPosition();
	}
	
    /**
     * Runs from both onBackPressed and onDestroy. Each dialog and the popup are dismissed only
     * while showing and then set to null, so the second run skips them.
     */
    private void releaseResources() {
    	if(editDialog != null) {
    		if(editDialog.isShowing()) {
    			editDialog.dismiss();
    		}
    		editDialog = null;
    	}
    	
    	if(confirmDialog != null) {
    		if(confirmDialog.isShowing()) {
    			confirmDialog.dismiss();
    		}
    		confirmDialog = null;
    	}
    	
    	if(listDialog != null) {
    		if(listDialog.isShowing()) {
    			listDialog.dismiss();
    		}
    		listDialog = null;
    	}

    	if (ilchonPopup != null) {
    		if (ilchonPopup.isShowing()) {
    			ilchonPopup.dismiss();
    		}
    		ilchonPopup = null;
    	}

        contentViewCore.release();

        if (replyAdapter != null && replyAdapter.getApngPlayer() != null) {
           replyAdapter.getApngPlayer().stop();
        }
    }

	@Override public void onDestroy() {
        super.onDestroy();

        releaseResources();
	}

    /**
     * Hides the avatar panel through avatarHandler only when it is visible.
     */
    private void dismissAvatarPanel() {
        if (avatarAreaLayout != null && avatarAreaLayout.getVisibility() == View.VISIBLE) {
            if (avatarHandler != null) {
                avatarHandler.sendEmptyMessage(1);
            }
        } else return;
    }

	/**
	 * When the screen was opened from a list position and likes or replies changed, the caller
	 * gets RESULT_OK with a TimeLineEditData. It holds the position, like and reply counts,
	 * content number, current like and reply rows and the like state; otherwise no result is set.
	 */
	@Override
	public void onBackPressed() {
        //avt panel manual dismiss
        dismissAvatarPanel();
		releaseResources();

        if (listPosition >= 0) {
            if (replyChanged) {
                Intent resultIntent = new Intent();

                TimeLineEditData editData = new TimeLineEditData();
                editData.setPosition(listPosition);
                editData.setGoodCount(resultData.getJjang2yaCount());
                editData.setReplyCount(resultData.getPostCount());
                editData.setContentNo(Integer.valueOf(resultData.getContentNo()));
                editData.setLikeArray(likeAdapter.getRawDatas());
                editData.setReplyArray(replyAdapter.getRawDatas());
                editData.setLiked(likedByMe);

                resultIntent.putExtra(KEY_RESULT_DATA, editData);
                setResult(Activity.RESULT_OK, resultIntent);
            }
        }
		finish();
	}

	// overlay 상태일 때 대응 처리를 위해 필요한 key 이벤트
	@Override public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			Timber.i("onKeyDown");
			contentViewCore.hidePlayerControlBar();
			if(contentViewCore.getChocoPlayer() != null && !contentViewCore.getChocoPlayer().backEvent())
				return false;

            //avt panel manual dismiss
            if (avatarAreaLayout.isShown()) {
                releaseAvatarPlayerAndHide();
                avatarHandler.sendEmptyMessageDelayed(1, 100);
                return true;
            }
		}

		return super.onKeyDown(keyCode, event);
	}

    // 댓글 데이터 수정/수신 시 이벤트 핸들링 처리
	private void refreshReplyLayout(final boolean status) {

        replyAdapter.notifyDataSetChanged();

		ViewTreeObserver vto = rootContent.getViewTreeObserver();
		if(vto.isAlive()) {
			vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @SuppressLint("NewApi")
			    @Override
				public void onGlobalLayout() {
					ViewTreeObserver vto = rootContent.getViewTreeObserver();

                    if (Build.VERSION.SDK_INT >= 16)
                        vto.removeOnGlobalLayoutListener(this);
                    else
                        vto.removeGlobalOnLayoutListener(this);

					updateContentHeight(status);
                    replyListView.clearOnScrollListeners();
                        if (replyScrollListener == null) {
                            replyScrollListener = new RecyclerView.OnScrollListener() {
                                @Override
                                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                                    super.onScrolled(recyclerView, dx, dy);

                                    // Y 방향으로 이동중일 때만 endless loading이 진행될 수 있도록 처리
                                    contentViewCore.hidePlayerControlBar();
                                    // Upward or sideways scrolls, an ongoing load, an empty layout
                                    // and a list scrolled back to its first row all stop here.
                                    // Only after that does the endless helper decide whether the
                                    // next page is due.
                                    if(dy <= 0) return;

                                    // 이미 loading 중일 때는 더 이상 처리하지 않음
                                    if(isLoadingReplies) return;

                                    // 댓글 목록이 실제 표시될 때 endless loading을 수행하도록 처리
                                    int visibleItemCount = replyLayoutManager.getChildCount();
                                    if(visibleItemCount <= 0) return;

                                    int firstVisibleItem = replyLayoutManager.findFirstVisibleItemPosition();
                                    if(firstVisibleItem == 0) return;

                                    int totalItemCount = replyLayoutManager.getItemCount();

                                    if(!endlessLoader.isEndlessLoadingAvailable(firstVisibleItem, visibleItemCount, totalItemCount)) return;

                                    loadReplies();
                                }
                            };
                            // Runs once, together with creating the listener, so that the like
                            // strip's wrapper can forward its drags to the reply list.
                            likeListWrapper.setRecyclerViewToScroll(replyListView, replyLayoutManager);
                        }

                    replyListView.addOnScrollListener(replyScrollListener);
                }
			});
		}
	}

    private void scrollReplyToTop() {
        replyLayoutManager.scrollToPositionWithOffset(0, 0);
    }

    // 댓글 데이터 초기 수신/수정 시 화면 내 전체 높이 정보 업데이트 처리
	private void updateContentHeight(boolean status) {
        int placeHolderHeight = DensityUtil.getDpToPix(getApplicationContext(),27.0);
        int replyTitleHeight = (int) getResources().getDimension(R.dimen.detail_view_like_container_height);
        int bodyContainerHeight = contentView.getMeasuredHeight();
        int height = bodyContainerHeight - (placeHolderHeight + replyTitleHeight);
        int coreHeight = 0;

        if (status) {
            coreHeight = contentViewCore.getScreenHeight();
        } else {
            profileBox.setBackgroundColor(Color.WHITE);
            nicknameText.setTextColor(Color.BLACK);
            nicknameText.setShadowLayer(0, 0, 0, 0);

            //Height
            ViewGroup.LayoutParams params = contentBodyContainer.getLayoutParams();
            params.height = Math.max(height, 0);
        }

        //Reacton layout -> Picture view Height
        contentViewCore.setHeight(coreHeight);
        contentViewCore.requestLayout();

        replyAdapter.setPlaceHolderHeight();
	}

    // 수신/변경된 데이터를 화면에 바인딩 처리
	private void bindDetailData() {
		if(!likedByMe) {
			String likeYn = resultData.getLikeYn();
			likedByMe = likeYn != null && "Y".equals(likeYn);
		}
		
		bindContentInfo();

        int visibility = View.INVISIBLE;
        if(resultData.getThumbnailUrl() != null && org.apache.commons.lang3.StringUtils.isNotEmpty(resultData.getThumbnailUrl())) {
            visibility = View.VISIBLE;
            contentViewCore.getScreenViewContainer().setVisibility(visibility);
            contentViewCore.initImageLoading();
        } else {
            visibility = View.INVISIBLE;
            contentViewCore.getScreenViewContainer().setVisibility(visibility);
            refreshReplyLayout(false);
        }

		String contentType = resultData.getContentTypeCode();
		isVideoContent = contentType.equals("VODE") || contentType.equals("LVOD") || contentType.equals("AVAT");

		// Without a signed-in user the screen closes at once and nothing below runs.
		if (loginUser == null) {
			onBackPressed();
			return;
		}
		// The next assignment recomputes isMine with a null check on the content user, and that
		// second value is the one used.
		isMine = loginUser.getUserNo() != null && loginUser.getUserNo().equals(resultData.getContentUser().getUserNo());

		StoryDetailResultContentUser u = resultData.getContentUser();
		String userno = loginUser.getUserNo();
		String contentNo = u != null ? u.getUserNo() : null;

		isMine = userno != null && contentNo != null && userno.equals(contentNo);

        setupMenuButton(this);
        bindDetailViews();

		if (resultData.getJjang2yaCount() > 0) {
			// 좋아요 목록 표시
			setLikeListVisible(true);
			loadLikeListData();
		} else {
            // 댓글 목록 표시
            setLikeListVisible(false);
			loadReplies();
			updateReplyEmptyState();
		}
	}

    // 프로필, 등록정보, 설명, 태그 표시
	private void bindContentInfo() {
		loadingView.setVisibility(View.GONE);

		if (resultData == null || resultData.getContentUser() == null) return;

		String profileUrl = TerminalInfo.DataUtil.getSmallProfileThumbImageUrl(resultData.getContentUser().getProfileImageUrl());
		ImageViewKt.loadProfileImage(profileThumb, profileUrl, Integer.valueOf(R.drawable.p_thumbnail_30));

		// The badge view is hidden when no badge address can be built.
		String badgeUrl = ThumbnailUtil.getBadgeFullUrl(resultData.getAccountBadgeUrl(), ThumbnailUtil.BadgeSize.MIDDLE);
		if (org.apache.commons.lang3.StringUtils.isNotEmpty(badgeUrl)) {
			ImageViewKt.loadNoRound(badgeImage, badgeUrl);
		} else {
			badgeImage.setVisibility(View.GONE);
		}

		nicknameText.setText(resultData.getContentUser().getNickName());
		dateText.setText(TimeUtils.getDetailDate(this, resultData.getRegDtByDate()));
		authText.setText(MoreInfoIntegratedFragment.getAuthName(this, resultData.getAUTH()));
		// The folder path is built in grey; isMyHompy decides whether the folder name is added as
		// a third part.
		folderText.setText(getFullPathName(this, resultData.getWidgetName(), "#FF888888", isMyHompy));

		String body = resultData.getContentBody();
		String title = resultData.getContentTitle();
		String description = body != null ? body.trim() : body;
		applyLinkText(description, title != null ? title.trim() : title);

		String contentType = resultData.getContentTypeCode();
		String tag = resultData.getTag();
		// Tags are shown only for the three video content types.
		if (contentType.equals("VODE") || contentType.equals("LVOD") || contentType.equals("AVAT")) {
			setTags(tag);
		}

		replyAdapter.setReplyCount(resultData.getPostCount());
		replyListView.setVisibility(View.VISIBLE);
		bottomView.setVisibility(View.VISIBLE);
		loadingView.setVisibility(View.GONE);
	}
	
	/**
	 * Switches the like area between the list with its "more" button and the empty-state
	 * container.
	 */
	private void setLikeListVisible(boolean visible) {
		if(visible) {
			likeListView.setVisibility(View.VISIBLE);
			likeListWrapper.findViewById(R.id.detail_like_list_data_more_container).setVisibility(View.VISIBLE);
			likeListWrapper.findViewById(R.id.detail_like_list_no_data_container).setVisibility(View.GONE);
		} else {
			likeListView.setVisibility(View.GONE);
			likeListWrapper.findViewById(R.id.detail_like_list_data_more_container).setVisibility(View.GONE);
			likeListWrapper.findViewById(R.id.detail_like_list_no_data_container).setVisibility(View.VISIBLE);
		}

	}
	
	/**
	 * Fetches the detail when none was passed in. On any code other than 100 it shows the message
	 * and closes the screen. On success it stores the detail, takes the owner from it and rebuilds
	 * the reply adapter, because the owner is passed in the adapter's constructor, then binds the
	 * detail.
	 */
	private void loadStoryDetail(int contentNo, String contentType) {

		final DefaultResultListener storyDetailListener = new DefaultResultListener() {
			@Override public void onResult(Object object) {
				handleStoryDetail((StoryDetailInfo) object);
			}

			public void handleStoryDetail(StoryDetailInfo result) {
				if (result == null || isFinishing()) return;

				if (result.getResultCodeInt() != 100) {
					ToastManager.showToast(LiveDetailActivityL.this, result.getResultMessage());
					onBackPressed();
					return;
				}

				storyDetailInfo = result;
				contentViewCore.setDetailViewData(result);
				resultData = storyDetailInfo.getResultData();
				if (resultData == null) return;

				// 좋아요 수신처리
				LiveDetailActivityL.this.contentNo = resultData.getContentNo();
				contentTypeCode = resultData.getContentTypeCode();
				String likeYn = resultData.getLikeYn();
				likedByMe = likeYn != null && "Y".equals(likeYn);
				StoryDetailResultContentUser u = resultData.getContentUser();
				ownerUserNo = u != null ? u.getUserNo() : null;

                requestIlchonIfNeeded();

				// 댓글 작성자번호 갱신
				replyAdapter = new LiveDetailReplyAdapterL(LiveDetailActivityL.this, getLayoutInflater(), ownerUserNo);
				replyAdapter.clearData();
				// A fresh adapter loses the listeners set in onCreate, so the section header, the
				// delete listener and both click listeners are attached again.
				replyListView.setAdapter(replyAdapter);
				replyAdapter.setDeletedListener(self);
				replyAdapter.setSectionHeader(contentView);

                //apng > replyadapter clickListener
				replyAdapter.setOnApngClickListener(apngClickListener);
                replyAdapter.setOnAvatarClickListener(avatarClickListener);
				bindDetailData();
			}

			@Override public void onFail() {
			}

			@Override public void onCancel() {
			}

			@Override public void onFinish() {
			}

		};

		new StoryDetailCommand(storyDetailListener, this, StoryDetailInfo.class, false, contentNo, contentType).execute();
	}

    // 좋아요 아이콘 설정
	private void bindDetailViews() {
		if(likedByMe) {
            ((ImageView)contentView.findViewById(R.id.detail_item_good_icon)).setImageResource(R.drawable.icon_view_like_p);
		} else {
            ((ImageView)contentView.findViewById(R.id.detail_item_good_icon)).setImageResource(R.drawable.icon_view_like_n);
		}
	}

	/**
	 * The root content is made visible 100 ms after creation, and only when the root view was
	 * found.
	 */
	private void scheduleLayoutReveal() {
		if (null != rootContent) {
			final int DELAY_REVEAL = 100;

			new Handler().postDelayed(() ->  {
				showRootView();
			}, DELAY_REVEAL);
		}
	}

	private void showRootView() {
		rootContent.setVisibility(View.VISIBLE);
	}

    //actionbar clickListener
    View.OnClickListener hompyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
			if (resultData == null || resultData.getContentUser() == null) return;

			HompyActivity.startFromThumbNail(LiveDetailActivityL.this, resultData.getContentUser().getUserNo(), null);
        }
    };

	/**
	 * The back listener gives haptic feedback before running the normal back path, so dialogs are
	 * released and the result is returned as for the hardware key.
	 */
	private void setupActionBar(){

        // 액션바 버튼 (1) - 왼쪽 백버튼
        View.OnClickListener backButtonListener = (v) -> onBackButtonClick(v);
        showActionBarButton();

		// 액션바 버튼 (2) - 오른쪽 메뉴 버튼
        showActionBarMenuButton();
        setActionBarButtonListener(backButtonListener);
    }

    //actionbar clickListener
    private void onBackButtonClick(View v) {
        v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
        onBackPressed();
    }

    //액션바 버튼(오른쪽 메뉴 버튼)
    private void showActionBarMenuButton(){
        profileBox.findViewById(R.id.choco_actionbar_menu_button_2).setVisibility(View.VISIBLE);
    }

    private void setActionBarMenuListener(View.OnClickListener listener) {
        profileBox.findViewById(R.id.choco_actionbar_menu_button_2).setOnClickListener(listener);
    }

    //actionbar clickListener
    private void showActionBarButton(){
        profileBox.findViewById(R.id.choco_actionbar_button_1).setVisibility(View.VISIBLE);
    }

    //actionbar clickListener
    private void setActionBarButtonListener(View.OnClickListener listener) {
        profileBox.findViewById(R.id.choco_actionbar_button_1).setOnClickListener(listener);
    }

    // 컨텐츠 서브메뉴 팝업 처리
    private void setupMenuButton(Activity activity) {

        View.OnClickListener menuListener = (v) -> showContentMenu(activity,v);
        setActionBarMenuListener(menuListener);
    }

    /**
     * The popup is themed with DetailViewTheme, and the menu resource depends on isMine, which
     * bindDetailData sets.
     */
    private void showContentMenu(final Activity activity, View v) {
        ContextThemeWrapper wrapper = new ContextThemeWrapper(activity, R.style.DetailViewTheme);
        PopupMenu popup = new PopupMenu(wrapper, v);

        if (isMine) {
            getMenuInflater().inflate(R.menu.menu_detail_my, popup.getMenu());
        } else {
            getMenuInflater().inflate(R.menu.menu_detail_friend, popup.getMenu());
        }

        popup.setOnMenuItemClickListener(menuItemListener);

        popup.show();
    }

    /**
     * Delete asks for confirmation first. Modify is refused with a toast when uploadType is "3". A
     * spam report sends the shortened link to the helpdesk, or the long link when shortening gives
     * null.
     */
    PopupMenu.OnMenuItemClickListener menuItemListener = new PopupMenu.OnMenuItemClickListener() {
		@Override
		public boolean onMenuItemClick(MenuItem item) {
			final int itemId = item.getItemId();
			if(itemId == R.id.action_delete) {
				confirmDelete();
				return true;
			}else if(itemId == R.id.action_modify){

				if(resultData.getUploadType().equals("3")){
					ToastManager.showCardToast(LiveDetailActivityL.this, getString(R.string.str_info_group_live_impossible_to_modify));
				}else{
					openEditInfo();

				}
				return true;
			}else if(itemId == R.id.action_list){
				openFolderMovie();
				return true;
			}else if (itemId == R.id.action_home) {
                String userNo = resultData.getContentUser().getUserNo();
				HompyActivity.startFromThumbNail(LiveDetailActivityL.this, userNo, null);
                return true;

			} else if (itemId == R.id.action_spam_report) {
				String path = ConstApi.Posting.POST_MOVIE_NEW
						+ "contentNo=" + resultData.getContentNo()
                        + "&contentTypeCode=" + resultData.getContentTypeCode();
				ShortenURL.make(path, url -> sendSpamReport(path, url));
				return true;
			}
            return false;
		}

        private void sendSpamReport(String path, String value) {
            if (value != null) path = value;
            Utility.sendMailToHelpdesk(LiveDetailActivityL.this, getString(R.string.str_common_report), path);
        }
    };

	//폴더 이동
	private void openFolderMovie() {

		HashMap<String, String> hashMap = new HashMap<>();
		hashMap.put("KEY_FOLDER_NAME",resultData.getWidgetName());
		hashMap.put("KEY_WIDGETSEQ",resultData.getWidgetSeq());
		hashMap.put("userNo",resultData.getContentUser().getUserNo());
		hashMap.put("VIDEO_TYPE",(resultData.getUploadType().equals("2")|| resultData.getUploadType().equals("3"))?"1":"0");
		hashMap.put("thumnailUrl",resultData.getContentUser().getProfileImageUrl());
		hashMap.put("nickName", resultData.getContentUser().getNickName());
		FolderMovieActivity.start2(this, hashMap, resultData.getContentUser().getUserNo());

	}

	/**
	 * Stores the long link in postData before opening the share dialog, which also receives the
	 * signed-in user's tid; contentNo is passed to the dialog twice.
	 */
	public static synchronized void onClickLinkShare(Activity activity, ViewGroup rootContent, final String contentNo, final String contentTypeCode, String title, String userName, PostData postData) {
		rootContent.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);

		String link = getLongLink(contentNo, contentTypeCode);
        postData.postLink = link;

		new ShareDialogAlleRioNew(activity, contentTypeCode, contentNo, title, ChocoApplication.getInstance().getUserTid(), userName,contentNo, postData).show();
	}

	/**
	 * Appends the query to the posting base path; for example contentNo "123" with type "VODE"
	 * gives base + "contentNo=123&contentTypeCode=VODE".
	 */
	public static String getLongLink(String contentNo, String contentTypeCode) {
		String link = ConstApi.Posting.POST_MOVIE_NEW
				+ "contentNo=" + contentNo
				+ "&contentTypeCode=" + contentTypeCode
				;

		return link;
	}

	// 서브화면에서 전달받은 이벤트 핸들링 처리
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A gallery result is a video reply when its "isVideo" extra is true, and otherwise an
        // avatar image. Cancelling clears both composer flags, and a result with any other code
        // clears the video flag.
        if (requestCode == REQUEST_ADDTIONAL_INFO) {
            applyAdditionalInfo(resultCode, data);
        } else if (requestCode == REQUEST_CODE_GALLERY) {
            if (resultCode == Activity.RESULT_OK) {
                if (data.getBooleanExtra("isVideo", false)) {
                    handleVideoResult(data);
                } else {
                    String avatarImageUrl = data.getStringExtra(VideoNew10AvatarRegisterActivity.AVATAR_BITMAP_VIDEO_THUMB);
                    showAvatarImage(avatarImageUrl);
                    hasNewAvatarImage = true;
                }
            } else {
                isVideoReply = false;
                hasNewAvatarImage = false;
            }
        } else {
            isVideoReply = false;
        }
    }

    /**
     * Applies the editor's result to the cached detail and rebinds. Folder and tag fields are
     * copied only for modes 102 and 103, and a missing mode extra counts as 100.
     */
    private void applyAdditionalInfo(int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            VodInfo vodInfo = (VodInfo)data.getSerializableExtra("AddtionalInfoItem");
            int additionalMode = data.getIntExtra("AddtionalInfoMode", 100);

            resultData.setContentTitle(vodInfo.getTitle());
            resultData.setContentBody(vodInfo.getDescription());
            resultData.setAUTH(vodInfo.getAuth());
            resultData.setSearchYn(vodInfo.getSearchYn());
            resultData.setWidgetName(vodInfo.getWidgetname());

            if (additionalMode == 102 || additionalMode == 103) {
                resultData.setWidgetSeq(vodInfo.getWidgetseq());
                resultData.setTag(vodInfo.getTag());
            }

            bindDetailData();
            scrollReplyToTop();
        }
    }

    /**
     * AVAT, PHOT and MEMO items have no editor here, so the menu action does nothing for them;
     * every other type opens the additional-info screen in mode 102.
     */
    private void openEditInfo() {
        VodInfo vodInfo = new VodInfo();
        vodInfo.setTitle(resultData.getContentTitle());
        vodInfo.setDescription(resultData.getContentBody());
        vodInfo.setWidgetseq(resultData.getWidgetSeq());
        vodInfo.setTag(resultData.getTag());
        vodInfo.setUserno(resultData.getContentUser().getUserNo());
        vodInfo.setAuth(resultData.getAUTH());
        vodInfo.setSearchYn(resultData.getSearchYn());

        switch (resultData.getContentTypeCode()) {
            case "AVAT":
            case "PHOT":
            case "MEMO":
                break;
            default:
                MoreInfoIntegratedFActivity.startActivityForResult(this, REQUEST_ADDTIONAL_INFO, vodInfo, 102, resultData.getContentNo());
                break;
        }
    }

    /**
     * The three delete helpers are static so other screens can reuse them. Each sends its own key
     * names and passes the response to deleteCommandResultProcess, and a failed request shows
     * nothing.
     */
    public static void processDeleteVod(final Activity activity, final int position, final String userNo, final String movieSeqs, final String contentType) {
        DefaultResultListener listener = new DefaultResultListener() {
            @Override public void onResult(Object object) {
                handleDeleteResult((BaseVo) object);
            }

            public void handleDeleteResult(BaseVo result) {
                deleteCommandResultProcess(activity, position, movieSeqs, result);
            }

            @Override public void onFail() {
            }
        };

        DeleteVodCommand command = new DeleteVodCommand(listener, activity, BaseVo.class, false);
        command.add("userno", userNo);
        command.add("contentTypeCode", contentType);
        command.add("movieseqs",movieSeqs);
        command.execute();
    }

    public static void processDeleteAvatar(final Activity activity, final int position, final String avtNo) {
        DefaultResultListener listener = new DefaultResultListener() {
            @Override public void onResult(Object object) {
                handleDeleteResult((BaseVo) object);
            }

            public void handleDeleteResult(BaseVo result) {
                deleteCommandResultProcess(activity, position, avtNo, result);
            }

            @Override public void onFail() {
            }
        };

        DeleteAvatarCommand command = new DeleteAvatarCommand(listener, activity, BaseVo.class, false);
        command.add("avtNo", avtNo);
        command.execute();
    }

    /**
     * Removes the avatar's rows from the local use-history table; only the deleted row count is
     * logged.
     */
    public void deleteLocalAvatar(String contentNo){
        Timber.d("delete contentNo=%s",contentNo);

        int deleteCount = new DBTblAvatarUseHistoryApi(this).deleteAvatar(contentNo);
        Timber.d("deleted count=%s",deleteCount);

    }
    
	public static void processDeletePhoto(final Activity activity, final int position, final String userNo, final String contentSeq) {
		DefaultResultListener listener = new DefaultResultListener() {
			@Override public void onResult(Object object) {
				handleDeleteResult((BaseVo) object);
			}

			public void handleDeleteResult(BaseVo result) {
				deleteCommandResultProcess(activity, position, contentSeq, result);
			}

			@Override public void onFail() {
			}
		};

		DeletePhotoCommand command = new DeletePhotoCommand(listener, activity, BaseVo.class, false);
		command.add("userNo", userNo);
	    command.add("contentSeq", contentSeq);
		command.execute();
	}
	
	/**
	 * On code 100 the caller receives a delete marker when a list position is known. A toast
	 * confirms, a WriteUploadEvent with type 2 is posted on the bus and the activity finishes.
	 * Code 604 shows the default-avatar message; other codes show the server message, or a generic
	 * failure when it is empty.
	 */
	public static void deleteCommandResultProcess(Activity activity, int position, String contentSeq, BaseVo result) {
		if (null == result || activity.isFinishing() ) {
			return;
		}

		if (100 == result.getResultCodeInt() ) {

            if(position >= 0) {    
    			TimeLineEditData editData = new TimeLineEditData();
    			editData.setDelete(true);
    			editData.setPosition(position);
    			editData.setContentNo(Integer.valueOf(contentSeq));
    			
    			Intent data = new Intent();
    			data.putExtra(KEY_RESULT_DATA, editData);
    			activity.setResult(Activity.RESULT_OK, data);	
            }


			ToastManager.showToast(ChocoApplication.getInstance().getApplicationContext(), R.string.alert_item_delete);
			BusProvider.getInstance().post(new WriteUploadEvent(2,contentSeq));
			activity.finish();
		} 
		else if(result.getResultCodeInt() == 604){
			ToastManager.showCardToast(activity, activity.getString(R.string.str_avat_default_not_delete));
		}
		else {
			if(!result.getResultMessage().equalsIgnoreCase("")){
				ToastManager.showCardToast(activity,result.getResultMessage() );
			}else{
				ToastManager.showCardToast(activity, activity.getString(R.string.str_common_loading_fail));
			}
		}
	}
	
	private void confirmDelete() {
		CustomDialogBuilder builder = new CustomDialogBuilder(this);
		builder.setCustomMessage(getString(R.string.detail_item_delete) );
		builder.setCancelableAndOutTouch(true);
		builder.setCustomPositiveButton(R.string.str_live_popup_yes_button, (v) -> onDeleteConfirmed(builder, v));
		builder.setCustomNegativeButton(R.string.str_live_popup_no_button, (v) -> dismissDialog(builder, v));

		builder.show();
	}

	/**
	 * VODE and LVOD use the VOD delete. The remaining video type, AVAT, uses the avatar delete and
	 * clears local history at once, before the server answers; everything else uses the photo
	 * delete. The dialog closes before any response.
	 */
	private void onDeleteConfirmed(CustomDialogBuilder builder, View v) {
		if(isVideoContent) {
			String contentType = resultData.getContentTypeCode();
			if(contentType.equals("VODE") || contentType.equals("LVOD")) {
				processDeleteVod(this, listPosition, loginUser.getUserNo(), resultData.getContentNo(), resultData.getContentTypeCode());
			}else{
				processDeleteAvatar(this,listPosition, resultData.getContentNo());
				deleteLocalAvatar(resultData.getContentNo());
			}
		} else {
			processDeletePhoto(this, listPosition, loginUser.getUserNo(), resultData.getContentNo());
		}
		
		builder.getDialog().dismiss();
	}

	private static void dismissDialog(CustomDialogBuilder builder, View v) {
		builder.getDialog().dismiss();
	}
	
    /**
     * Builds an underlined, coloured path of two fixed labels joined by " > ", or three parts when
     * isUploading is true, with a no-folder label when folderName is empty. colorCode must be a
     * format that Color.parseColor accepts.
     */
    public static Spanned getFullPathName(Context act, String folderName, String colorCode, boolean isUploading) {

        SpannableStringBuilder builder = new SpannableStringBuilder();

        SpannableString part1 = new SpannableString(act.getString(R.string.folder_allerio_name_lable));
        part1.setSpan(new ForegroundColorSpan(Color.parseColor(colorCode)), 0, part1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        part1.setSpan(new UnderlineSpan(), 0, part1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableString part2 = new SpannableString(act.getString(R.string.folder_allerio_second_video_lable));
        part2.setSpan(new ForegroundColorSpan(Color.parseColor(colorCode)), 0, part2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        part2.setSpan(new UnderlineSpan(), 0, part2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableString part3;
        if (org.apache.commons.lang3.StringUtils.isNotEmpty(folderName)) {
            part3 = new SpannableString(folderName);
        } else {
            part3 = new SpannableString(act.getString(R.string.str_detail_info_no_folder));
        }
        part3.setSpan(new ForegroundColorSpan(Color.parseColor(colorCode)), 0, part3.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        part3.setSpan(new UnderlineSpan(), 0, part3.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        //allerio > 숏무비 or 스톱모션 > Folder
        if (!isUploading) {
            builder.append(part1).append(" > ").append(part2);
        } else {
            builder.append(part1).append(" > ").append(part2).append(" > ").append(part3);
        }

        return builder;

    }

    /**
     * Shows the like strip only when the like adapter has rows and tells the reply adapter to hide
     * fully when it has no data. It then refreshes the layout for the current thumbnail state.
     */
    private void updateReplyEmptyState() {

        if (likeAdapter != null) {
            if (likeAdapter.getItemCount() > 0)
                setLikeListVisibleFlag(true);
            else
                setLikeListVisibleFlag(false);
        }

		if (replyAdapter != null) {
			if (replyAdapter.getDataSize() > 0)	replyAdapter.setFullHideWhenNoData(false);
			else								replyAdapter.setFullHideWhenNoData(true);
		}

        updateBackgroundImage();
    }

    private void setLikeListVisibleFlag(boolean flag) {
        if (flag) {
            likeListWrapper.setVisibility(View.VISIBLE);
        } else {
            likeListWrapper.setVisibility(View.GONE);
        }
    }

    private void updateBackgroundImage() {
        if (resultData.getThumbnailUrl() != null && org.apache.commons.lang3.StringUtils.isNotEmpty(resultData.getThumbnailUrl())) {
            refreshReplyLayout(true);
        } else {
            refreshReplyLayout(false);
        }
    }

    /**
     * Link sharing uses the nickname when it is non-empty and the input user name otherwise; AUTH
     * is parsed as an integer for the share data.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        //좋아요
        if (id == R.id.detail_item_good) {
            onLikeButtonClick(v);
        }
        //링크 하기
        else if (id == R.id.detail_item_url_copy) {
            PostData postData = new PostData();
            postData.postAuth = Integer.valueOf(resultData.getAUTH());
            postData.title = resultData.getContentTitle();
            postData.contentModel = new ArrayList<>();
            postData.contentModel.add(new ContentModel());
            postData.contentModel.get(0).description = resultData.getContentBody();

            onClickLinkShare(this, rootContent, resultData.getContentNo(), resultData.getContentTypeCode(), resultData.getContentTitle(),
                    /* 닉네임이 없을 경우 발생 */
                    resultData.getContentUser().getNickName().length() > 0 ?
                            resultData.getContentUser().getNickName() : resultData.getContentUser().getInputUserName(), postData);
        }
    }

    /**
     * The position is saved before liking because the success path reflows the page and later
     * restores the position.
     */
    private void onLikeButtonClick(View v) {
        savePlaybackPosition();

        v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
        onLikeAction("LIKE");
    }

	/**
	 * A like is sent only when the detail, likedByMe and the app-wide liked cache all say not yet
	 * liked; otherwise the already-liked toast appears. The animation starts before the server
	 * answers.
	 */
	private void onLikeAction(String actionType) {

		if(resultData == null) return;

		if("LIKE".equals(actionType)) {
			boolean liked = "Y".equals(resultData.getLikeYn());
            boolean isGoodListInCashe = ChocoApplication.containsGoodList(resultData.getContentNo());

            if(!liked && !likedByMe && !isGoodListInCashe) {
                sendLike(actionType);
                new LikeAnimation(goodButton).startAnimation();
			}
            else
                ToastManager.showToast(this, R.string.str_already_jjang_fail);
		}
	}

	/**
	 * Stops internal playback before leaving for the like list screen.
	 */
	private void onLikeListOpenClick(View v) {
        //SafeTouchWall
        contentViewCore.stopPlayerInternal();

        v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
        openLikeList();
    }

	/**
	 * The request always sends "LIKE", whatever actionType says. On code 100 it caches the like,
	 * switches the icon, increments the count and adds the user's own row to the like list, then
	 * marks the screen changed so onBackPressed reports it.
	 */
	private synchronized void sendLike(final String actionType) {
		DefaultResultListener catListener = new DefaultResultListener() {
			@Override public void onResult(Object object) {
				handleLikeResult((BaseVo) object);
			}

			public void handleLikeResult(BaseVo result) {
				if (result == null || isFinishing()) return;
				if (result.getResultCodeInt() != 100) return;

				if (!"POST".equals(actionType)) {
                    String contentNo = resultData.getContentNo();
                    ChocoApplication.addGoodList(contentNo);

                    // 좋아요 수신 완료
					((ImageView) findViewById(R.id.detail_item_good_icon)).setImageResource(R.drawable.icon_view_like_p);
					likedByMe = true;

					setLikeListVisible(true);
                    if (isRecommendVideo && !TextUtils.isEmpty(contentNo)) {
                        ChocoApplication.getInstance().sendAnalyticsEvent("RecommendVideo", "Like", contentNo);
                    }


                    // 좋아요 수 반영
					resultData.setJjang2yaCount(resultData.getJjang2yaCount() + 1);
					resultData.setLikeYn("Y");

					likeCountText.setText(String.valueOf(resultData.getJjang2yaCount()));

					GoodnReplyGoodInfoList item = new GoodnReplyGoodInfoList();
					item.setUserNo(ChocoApplication.getInstance().getUserNo());
					item.setUserProfileImageUrl(ChocoApplication.getInstance().getLoginUser().getThumbnail());
					likeAdapter.addLikeData(item);
				}

				replyChanged = true;

                updateReplyEmptyState();
                updateBackgroundImage();

				contentRoot.invalidate();
                scheduleSeekRestore();
            }

			@Override public void onFail() {
			}

		};

		ReactByLikeCommand command = new ReactByLikeCommand(catListener, this, BaseVo.class, false);
		command.put("actionType", "LIKE");
		command.put("contentTypeCode", resultData.getContentTypeCode());
		command.put("contentNo", resultData.getContentNo());
		command.put("contentUserNo", storyDetailInfo.getResultData().getContentUser().getUserNo());

		command.execute();
	}

	
	/**
	 * Fetches the first like page (empty searchDate, 20 rows), replaces the adapter's rows and, if
	 * the user appears in it, switches the icon to liked. onFinish then goes on to replies when
	 * postCount is positive, or only updates the empty state.
	 */
	private void loadLikeListData() {
		DefaultResultListener catListener = new DefaultResultListener() {
			@Override public void onResult(Object object) {
				handleLikeList((GoodnReplyContents) object);
			}

			public void handleLikeList(GoodnReplyContents result) {
				if (result == null || isFinishing()) return;
				if (result.getResultCodeInt() == 100) {
					// 좋아요 데이터 수신 처리
					resultData.setJjang2yaCount(result.getResultData().getJjang2YaContent().getJjang2yaCount());
					likeCountText.setText(String.valueOf(resultData.getJjang2yaCount()));

					likeAdapter.addLikeListData(null, false);
					likeAdapter.addLikeListData(result.getResultData().getJjang2YaInfoList(), true);

					// 좋아요 상태 재확인
					if(!likedByMe) {
						for (GoodnReplyGoodInfoList l : result.getResultData().getJjang2YaInfoList()) {
							if(l.getUserNo().equals(ChocoApplication.getInstance().getUserNo())) {
								likedByMe = true;
								bindDetailViews();
								break;
							}
						}
					}
				} else {
					if(!result.getResultMessage().equalsIgnoreCase("")){
						ToastManager.showCardToast(LiveDetailActivityL.this, getString(R.string.str_common_loading_fail));
					}
				}
				//좋아요카운트세팅
				try {
					// Runs for every non-null result; when a failure result has no data, the
					// exception is caught and printed so onFinish can still continue.
					if(likeCountText !=null)	likeCountText.setText(""+result.getResultData().getJjang2YaContent().getJjang2yaCount());
				} catch (Exception e) {
				    e.printStackTrace();
				}
			}

			@Override public void onFail() {
			}

			@Override
			public void onFinish() {
				// 좋아요 목록 처리 완료 후 댓글 목록 처리 진행
				if(resultData.getPostCount() > 0) {
					loadReplies();
				} else {
					updateReplyEmptyState();
				}
			}
		};

		GoodnReplyCommand command = new GoodnReplyCommand(catListener, this, GoodnReplyContents.class, false);
		command.put("contentNo", resultData.getContentNo());
		command.put("contentTypeCode", resultData.getContentTypeCode());
		command.put("delYn", "N");
		command.put("searchDate", "");
		command.put("jjang2yaTypeCode", "JANG");
		command.put("readCount", "20");

		command.execute();
	}

	/**
	 * Requests the reply page after replyNextValue (20 rows). The count is raised to at least the
	 * number of rows received; for example a count of "3" with 5 rows becomes "5". The returned
	 * cursor is kept for the next scroll.
	 */
	private void loadReplies() {
		if (isLoadingReplies) return;
		isLoadingReplies = true;

		DefaultResultListener catListener = new DefaultResultListener() {
			@Override public void onResult(Object object) {
				handleReplies((GoodnReplyContents) object);
			}

			public void handleReplies(GoodnReplyContents result) {
				if (result == null || isFinishing()) return;

				if (result.getResultCodeInt() == 100) {
					int postCount = Math.max(Integer.valueOf(result.getResultData().getJjang2YaContent().getPostCount()),  result.getResultData().getJjang2YaInfoList().size());
					result.getResultData().getJjang2YaContent().setPostCount(String.valueOf(postCount));
					replyAdapter.addReplyListData(result.getResultData().getJjang2YaInfoList(), true);
					
					replyCount = replyAdapter.getReplayCount();
					replyNextValue = result.getNextValue();

                    updateReplyEmptyState();
                } else {
					if(!result.getResultMessage().equalsIgnoreCase("")){
						ToastManager.showCardToast(LiveDetailActivityL.this, getString(R.string.str_common_loading_fail));
					}
				}

				isLoadingReplies = false;
			}

			@Override public void onFail() {
			}

			@Override public void onFinish() {
				isLoadingReplies = false;
			}

		};

		GoodnReplyCommand command = new GoodnReplyCommand(catListener, this, GoodnReplyContents.class, false);
		command.put("contentNo", resultData.getContentNo());
		command.put("contentTypeCode", resultData.getContentTypeCode());
		command.put("delYn", "N");
		command.put("searchDate", replyNextValue);
		command.put("jjang2yaTypeCode", "POST");
		command.put("readCount", "20");

		command.execute();
	}

	/**
	 * MEMO and PHOT show only the linkified description; AVAT shows only the title. Other types
	 * show whichever is non-empty and hide the description when it equals the title.
	 */
	private void applyLinkText(String description, String title) {
		switch (resultData.getContentTypeCode()) {
            case "MEMO":
            case "PHOT": {
                titleText.setVisibility(View.GONE);

                if (org.apache.commons.lang3.StringUtils.isEmpty(description)) {
                    descriptionText.setVisibility(View.GONE);
                } else {
                    descriptionText.setText(description);
                    new LinkUtils(this, descriptionText, null, true);
                    descriptionText.setVisibility(View.VISIBLE);
                }
                break;
            }
            case "AVAT": {
                descriptionText.setVisibility(View.GONE);
                if (org.apache.commons.lang3.StringUtils.isEmpty(title)) {
                    titleText.setVisibility(View.GONE);
                } else {
                    titleText.setText(title);
                    titleText.setVisibility(View.VISIBLE);
                }
                break;
            }
            default: {
                if (org.apache.commons.lang3.StringUtils.isEmpty(title) && org.apache.commons.lang3.StringUtils.isEmpty(description)) {
                    titleText.setVisibility(View.GONE);
                    descriptionText.setVisibility(View.GONE);
                } else {

                    if (org.apache.commons.lang3.StringUtils.isEmpty(title)) {
                        titleText.setVisibility(View.GONE);
                    } else {
                        titleText.setText(title);
                        titleText.setVisibility(View.VISIBLE);
                    }

                    if (org.apache.commons.lang3.StringUtils.isEmpty(description) || (!org.apache.commons.lang3.StringUtils.isEmpty(title) && title.equals(description))) {
                        descriptionText.setVisibility(View.GONE);
                    } else {
                        descriptionText.setText(description);
                        new LinkUtils(this, descriptionText, null);
                        descriptionText.setVisibility(View.VISIBLE);
                    }
                }
                break;
            }
        }
	}

    /**
     * The focusReply argument is not used; after saving a paused position this opens the like list
     * screen.
     */
    @Override
    public void onClickShowReplyList(View v, boolean focusReply) {
        savePlaybackPosition();
        onLikeListOpenClick(v);
    }

    // 태그 목록 표시
    private void setTags(String tag) {

        tagLayout.removeAllViews();
        if (org.apache.commons.lang3.StringUtils.isNotEmpty(tag)) {

            String[] tags = tag.split(",");
            for (String tagString : tags) {
                TextView tagView = new TextView(this);
                tagView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.detail_view_tag_text_size));
                tagView.setTextColor(Color.parseColor("#c8c8c8"));
                tagView.setBackgroundResource(R.drawable.selector_btn_view_tag);
                tagView.setIncludeFontPadding(false);
                tagView.setGravity(Gravity.CENTER_VERTICAL);
                tagView.setSingleLine(true);
                tagView.setEllipsize(TextUtils.TruncateAt.END);
                StringBuilder sb = new StringBuilder();
                tagString = tagString.trim();
                tagString = tagString.replace('\n', ' ');
                tagView.setText(sb.append("#").append(tagString));
                tagView.setOnClickListener(v -> vibrate(v));

                tagLayout.addView(tagView);
            }
            tagContainer.setVisibility(View.VISIBLE);
        } else {
            tagContainer.setVisibility(View.GONE);
        }
    }

    private static void vibrate(View v) {
        v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
    }

    /**
     * Decrements both reply counts, marks the screen changed and requests the page after the
     * current cursor, then reflows the layout and restores the position.
     */
    @Override
    public void onReplyDeleted(String contentNo, int itemCount) {
        resultData.setPostCount(resultData.getPostCount() - 1);
        replyCount -= 1;
        replyChanged = true;

        loadReplies();
        updateBackgroundImage();
        scheduleSeekRestore();
    }

    // 재생이 멈춘 경우 BGM 일시정지
    @Override
    public void onShowProfileBar(boolean isPlayed) {
        if (!isPlayed) {
            //Stop BGM
            try {
                ICyBGMMediaPlayerService s = CyBGMMediaPlayerWrapper.getPlayService();
                if (s != null) s.pause();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onSetContentAreaHeight(boolean status) {
        refreshReplyLayout(status);
        return;
    }

    /**
     * The content core asks for this before it plays, so an animated reply does not run at the
     * same time.
     */
    @Override
    public void onRequestStopExternalPlayer() {
        if (replyAdapter != null && replyAdapter.getApngPlayer() != null) {
            replyAdapter.getApngPlayer().stop();
        }
    }

    // 댓글 입력 영역 초기화
    private void initReplyEditor() {
        writeLayout = (RelativeLayout) findViewById(R.id.relayWriteRLayout);

        playerArea = findViewById(R.id.reaction_reply_vod_player_area);
        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.surface_view);
        // Puts this preview surface above the content player's surface within the window.
        surfaceView.setZOrderMediaOverlay(true);
        videoThumbnail = (ImageView) playerArea.findViewById(R.id.detail_view_picture);
        downloadProgress = ((ProgressBar) playerArea.findViewById(R.id.img_download_progress));
        downloadProgress.setVisibility(View.GONE);
        thumbnailResultListener = new ThumbnailResultListener();
        // The width is multiplied before dividing to keep precision; for example 1080 px gives
        // 9720 / 16 = 607 px.
        playerHeight = DensityUtil.getScreenWidth(this) * 9 / 16;

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) playerArea.getLayoutParams();
        params.height = playerHeight;
        playerArea.setLayoutParams(params);
        playerArea.setVisibility(View.GONE);

        avatarAreaLayout = (RelativeLayout) findViewById(R.id.reaction_reply_avatar_area_layout);
        avatarArea = (ChatAvatar) findViewById(R.id.reaction_reply_avatar_area);

        findViewById(R.id.smile_avatar).setOnClickListener(v -> onSmileAvatarClick(v));

        inputMethodManager = (InputMethodManager)self.getSystemService(Context.INPUT_METHOD_SERVICE);

        // What 0 fills the avatar categories, shows the panel and takes focus off the editor; what
        // 1 hides the panel.
        avatarHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 0) {
                    avatarArea.startAvatarCategoryList();
                    avatarAreaLayout.setVisibility(View.VISIBLE);
                    replyEdit.clearFocus();
                } else if (msg.what == 1) {
                    avatarAreaLayout.setVisibility(View.GONE);
                }
            }
        };

        playerTotalArea = findViewById(R.id.reaction_reply_player_total_area);
        playerTotalArea.setVisibility(View.GONE);

        apngArea = (RelativeLayout) findViewById(R.id.reaction_reply_apng_area);
        pngView = (ImageView) findViewById(R.id.reaction_reply_png_view);

        findViewById(R.id.reaction_reply_player_close).setOnClickListener(v -> onAvatarCloseClick(v));

        avatarArea.setOnAvtSelectListener(avtVo -> playAvtVideo(avtVo));
        inputMethodManager = (InputMethodManager) self.getSystemService(Context.INPUT_METHOD_SERVICE);

        // Takes the page size and threshold defined above.
        endlessLoader = new EndlessLoadingHelperForRecyclerView(ITEM_QUERY_COUNT, ENDLESS_THRESHOLD_COUNT, false);

        autoCompletionList = (RecyclerView) findViewById(R.id.reply_auto_completion_list);
        autoCompletionList.setLayoutManager(new LinearLayoutManager(self));
        sendButton = (TextView) findViewById(R.id.reply_send_btn);
        sendButton.setOnClickListener(v -> onSendReply(v));
        avatarButton = (ImageView) findViewById(R.id.rec_avatar_btn);
        // The add-photo/video button is shown only when the device supports muxing; both settings
        // branches set the same image.
        boolean isSupportMuxing = Utility.supportAndroidMuxer();

        if (isSupportMuxing) {
            DBTblSettingsApi settingApi = new DBTblSettingsApi();
            newShortMoveReply = settingApi.getBoolean("KEY_NEW_SHORT_MOVE_REPLY", false);

            if (!newShortMoveReply) {
                avatarButton.setImageResource(R.drawable.selector_btn_comment_addphoto);
            } else {
                avatarButton.setImageResource(R.drawable.selector_btn_comment_addphoto);
            }

            avatarButton.setOnClickListener(v -> onAddVideoClick(v));

        } else {
            avatarButton.setVisibility(View.GONE);

        }

        replyEdit = (ChocoBackEditText) findViewById(R.id.reply_edit);
        self.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        replyEdit.setLinkTextColor(getResources().getColor(R.color.chat_text_color_you_hyperlink));

        replyEdit.setOnSelectionChangedListener((selStart, selEnd) -> onSelectionChanged(selStart, selEnd));

        // A mention is "@" followed by characters up to the next space or line break; in "hi @neo
        // there" it matches "@neo".
        final Pattern mentionPattern = Pattern.compile("@([^ \n\r]+)");

        replyEdit.addTextChangedListener(new TextWatcher() {
            private int cursorPosition = -1;
            // Returns false for every match, so Linkify never adds a link. The filter is used only
            // to find the mention under the cursor and post its nickname to messageHandler. A lone
            // "@" is skipped.
            final Linkify.MatchFilter matchFilter = new Linkify.MatchFilter() {
                @Override
                public final boolean acceptMatch(CharSequence s, int start, int end) {
                    // Do not process empty Spans
                    if ((end - start) == 1 && s.subSequence(start, end).equals(MENTION_MARK)) {
                        return false;
                    }

                    String mentionNickname = s.subSequence(start + MENTION_MARK.length(), end).toString();

                    if (isCursorInRange(start, end)) {

                        messageHandler.sendMessage(messageHandler.obtainMessage(0,mentionNickname));

                    }

                    return false;
                }
            };

            // Both ends are inclusive, so for "@neo" at offsets 3 to 7 a cursor at 7, right after
            // the last letter, still counts.
            private boolean isCursorInRange(final int start, final int end) {
                return start <= cursorPosition && cursorPosition <= end;
            }

            final Linkify.TransformFilter transformFilter = (match, url) -> transformMatch(match, url);

            private String transformMatch(Matcher match, String url) {
                return match.group();
            }

            // Runs Linkify on the editable when the delayed message arrives.
            Handler addLinkHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case 0: {
                            Editable s = (Editable)msg.obj;
                            Linkify.addLinks(s, mentionPattern, "content://com.hashtag.jojo/", matchFilter, transformFilter);
                            break;
                        }
                    }
                }
            };

            @Override
            public void afterTextChanged(final Editable s) {

                // Emptying the editor drops all picked mentions.
                if (s.length() == 0){
                    mentionList.clear();
                }
                scheduleLinkify(s);
            }

            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
            }

            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
            }

            private void updateCursorPosition() {
                cursorPosition = replyEdit.getSelectionEnd();
            }

            // Removing the pending message first means Linkify runs only 350 ms after the last
            // edit. The cursor is read now, so the range check uses the position at scheduling
            // time.
            private void scheduleLinkify(final Editable s) {
                addLinkHandler.removeMessages(0);
                updateCursorPosition();
                final Message linkifyMessage = addLinkHandler.obtainMessage(0, s);
                addLinkHandler.sendMessageDelayed(linkifyMessage, 350);
            }
        });

        autoCompletionAdapter = new ReactionAutoCompletionAdapter(self,null,this);

        // 주소록 동기화
        AddressSyncCallback callback = LiveDetailActivityL::ignoreFlag;
        app.getAddressDbHandler().syncAddress(app.getUserNo(), false, false, callback);

        // On every layout pass, a tall keyboard closes the avatar panel.
        writeLayout.getViewTreeObserver().addOnGlobalLayoutListener(()->updateKeyboardState());
        // Moves the upload ring to the percentage in arg1. uploadProgressBar exists only after
        // showUploadPopupView has run for a video reply.
        progressHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                int ratio = msg.arg1;
                uploadProgressBar.setProgress(ratio);

            }
        };
    }

    private void onAvatarCloseClick(View v) {
        releaseAvatarPlayerAndHide();
    }

    private void onSendReply(View v) {
        // This guards against double sends. The flag is cleared only in the network callbacks or
        // in the branches below that send nothing.
        if (!replySending.compareAndSet(false, true)) {
            return;
        }
        setReplyInputEnabled(false);
        // Drops mentions whose span was deleted from the text before the token count is compared
        // with mentionList.
        clearInvalidMentions();
        String input = null;
        String postToSend = null;

        if (null != replyEdit.getText() && replyEdit.getText().toString().trim().length() > 0) {
            input = replyEdit.getText().toString().trim();
            postToSend = tokenizeMentions(input);
            int mentionCount = countMentions(postToSend);

            // A mismatch between the token count and the mention list rejects the post. The input
            // is enabled again here and replySending is cleared, so a later tap can send.
            if (mentionCount != mentionList.size()) {
                ToastManager.showCardToast(self, R.string.str_common_post_fail);
                setReplyInputEnabled(true);
                replySending.set(false);
                return;
            }
            // Text replies pass the raw input; submitReact tokenizes and checks the mentions again
            // before building the request.
            postReply(input);

        } else if (replyEdit.getText() != null && replyEdit.getText().toString().trim().length() <= 0 && (selectedAvatar != null || isVideoReply == true)) {
            postReply((String) null);
        } else if (replyEdit.getText() != null && hasNewAvatarImage == true) {
            postReply((String) null);
        } else { //입력값과 아바타가 모두 없는경우
            setReplyInputEnabled(true);
            ToastManager.showToast(self, R.string.alert_reply_no_reply);
            replySending.set(false);
        }

        if (null != replyEdit) {
            if (replyEdit.length() > 0) {
                TextKeyListener.clear(replyEdit.getText());
            }
        }

        // Cleared only after postReply returns, because submitReact reads mentionList
        // synchronously while it builds the request.
        mentionList.clear();

        //선택한 아바타 사용 이력 저장
        if (null != selectedAvatar) {

            String avtType = selectedAvatar.getAvtType();
            String avtType1 = selectedAvatar.getAvtType1();
            String avtNo = selectedAvatar.getAvtNo();
            String avtThumbnail = selectedAvatar.getThumb();
            String avtAnimated = selectedAvatar.getAnimatedImg();
            String avtSound = selectedAvatar.getSoundPath();
            String avtProdSeq = selectedAvatar.getProduct_seq();
            String avtTitle = selectedAvatar.getTitle();

            Timber.i("avtType=" + avtType + ", avtType1=" + avtType1 + ", avtNo=" + avtNo);
            saveAvatarUseHistory(avtType, avtType1, avtNo, avtThumbnail, avtAnimated, avtSound, avtProdSeq, avtTitle);
        }
    }

    private static void ignoreFlag(boolean flag) {
        return;
    }


    /**
     * Starts the preview player only after the thumbnail has loaded, because the player takes the
     * thumbnail's dimensions as its crop input. A null videoUri shows a failure toast instead; a
     * failed thumbnail load does nothing, so the progress indicator stays visible.
     */
    class ThumbnailResultListener implements ImageResultListener{

        private ThumbnailResultListener() {
        }

        @Override
        public void onLoaded(@NotNull ImageView imageView, @NotNull Object o, @NotNull LoadedImage loadedImage) {
            videoBitmapInfo = new BitmapInfo(o.toString(),loadedImage.getWidth(),loadedImage.getHeight());
            downloadProgress.setVisibility(View.GONE);
            if (videoUri == null) {
                ToastManager.showCardToast(self, R.string.str_common_loading_fail);
                return;
            }
            int[] cropSize = new int[] { DensityUtil.getScreenWidth(self), playerHeight };

            Object[] vdParams = new Object[] {playerArea, cropSize, false, videoBitmapInfo, playerType, videoBroadcastNo, videoContentType };
            playerInf = ChocoPlayerFactory.createPlayer(self, 1, 3, videoUri, null, null, null);

            playerInf.preparePlayer(self, vdParams);
        }

        @Override
        public void onFailed(@NotNull ImageView imageView, @NotNull Object o, @NotNull Exception e) {

        }

    }

    /**
     * When shouldShowRequestPermission returns true the video picker opens directly; otherwise
     * handlePermissionResult opens it once the VIDEO_REQUEST outcome arrives. The first tap also
     * records that the short-movie reply button has been seen.
     */
    private void onAddVideoClick(View v) {
        if (PermissionUtils.shouldShowRequestPermission(LiveDetailActivityL.this, R.string.str_permission_function_video_upload, DefinePermission.Permission.LIST_CONTENTS_UPLOAD,
                VIDEO_REQUEST, mOnPermissionResultListener)) {

            GalleryActivity.Companion.startActivityForVideoComment(self, REQUEST_CODE_GALLERY, getOnPermissionResultListener());
        }

        if (!newShortMoveReply) {
            DBTblSettingsApi settingApi = new DBTblSettingsApi();
            settingApi.putBoolean("KEY_NEW_SHORT_MOVE_REPLY", true);
        }
    }

    /**
     * Any cursor or selection move closes the suggestion list; the text watcher reopens it when
     * the cursor is inside a mention.
     */
    private void onSelectionChanged(int selStart, int selEnd) {
        hideAutoCompletion();
    }

	/**
	 * The keyboard height is the root height minus the visible frame's bottom; for example 2000 -
	 * 1200 = 800 px is above 15 percent (300 px). The avatar panel is then hidden so that the
	 * panel and the keyboard are never open together.
	 */
	private void updateKeyboardState() {

    	Rect r = new Rect();
    	writeLayout.getWindowVisibleDisplayFrame(r);
    	int screenHeight = writeLayout.getRootView().getHeight();
      
    	// r.bottom is the position above soft keypad or device button.
    	// if keypad is shown, the r.bottom is smaller than that before.
    	int keypadHeight = screenHeight - r.bottom;

    	if (keypadHeight > screenHeight * 0.15 && avatarAreaLayout.isShown()) { 
    		// 0.15 ratio is perhaps enough to determine keypad height.
    		avatarAreaLayout.setVisibility(View.GONE);
    	}

    }

	/**
	 * Both span ends count as inside, so an offset right after a mention's last character is
	 * treated as part of it.
	 */
	private boolean isInsideMention(int offset) {

		Editable text = replyEdit.getText();
		LinkUtils.ClickableSpanEx spans[] = text.getSpans(0, text.length(), LinkUtils.ClickableSpanEx.class);
		for (LinkUtils.ClickableSpanEx span : spans) {
			int spanStart = text.getSpanStart(span);
			int spanEnd = text.getSpanEnd(span);
			if(spanStart <= offset && offset <= spanEnd) {
				return true;
			}
		}
		
		return false;
	}
	
    /**
     * Copies the posted avatar's fields into a new AvatarListItem and inserts it into the local
     * use-history table.
     */
    private void saveAvatarUseHistory(String avtType, String avtType1, String avtNo, String avtThumbnail, String avtAnimated, String avtSound
            , String avtProdSeq, String avtTitle) {
        DBTblAvatarUseHistoryApi api = new DBTblAvatarUseHistoryApi(self);
        AvatarListItem item = new AvatarListItem();
        item.setAvtType(avtType);
        item.setAvtType1(avtType1);
        item.setAvtNo(avtNo);
        item.setThumb(avtThumbnail);
        item.setAnimatedImg(avtAnimated);
        item.setSoundPath(avtSound);
        item.setProduct_seq(avtProdSeq);//저장용 추가
        item.setTitle(avtTitle);//저장용 추가

        Boolean isInserted = api.insert(item);
        Timber.v("isInserted=%s", isInserted);
    }

    /**
     * Builds the reply row shown before the server answers, from the signed-in user's profile.
     * canDelete starts false and becomes true when the reply's id arrives. A selected avatar
     * becomes an AVAT attachment, with type "30"/"1" for a new avatar image; an attached video
     * becomes a local VODE attachment that showAvatarPopup plays from its local address.
     */
    private void postReply(final String originText) {

        GoodnReplyGoodInfoList item = new GoodnReplyGoodInfoList();
        item.setUserProfileImageUrl(ChocoApplication.getInstance().getLoginUser().getThumbnail());
        item.setUserNickName(ChocoApplication.getInstance().getLoginUser().getNickName());
        item.setPostBody(originText);
        item.setRegDate(System.currentTimeMillis());
        item.setUserNo(ChocoApplication.getInstance().getUserNo());
        item.setCanDelete(false);

        if (null != selectedAvatar) {
            //avatar common object
            PostContent postContent = new PostContent();
            postContent.setContentNo(selectedAvatar.getAvtNo());
            postContent.setContentTypeCode("AVAT");

            if (hasNewAvatarImage) {
                postContent.setAvtType(String.valueOf("30"));
                postContent.setAvtType1(String.valueOf("1"));
            } else {

                postContent.setAvtType(selectedAvatar.getAvtType());
                postContent.setAvtType1(selectedAvatar.getAvtType1());
            }

            // Type "70" avatars show their animated image as the thumbnail; other types use the
            // still thumbnail.
            if (selectedAvatar.getAvtType().equals("70")) {
                postContent.setThumbnailUrl(selectedAvatar.getAnimatedImg());
            } else {
                postContent.setThumbnailUrl(selectedAvatar.getThumb());
            }

            PlayData playData = new PlayData();
            playData.setAnimatedImg(selectedAvatar.getAnimatedImg());
            playData.setSoundPath(selectedAvatar.getSoundPath());
            playData.setThumbOriImage2d(selectedAvatar.getThumbOriImage2d());
            postContent.setPlayData(playData);
            item.setPostContent(postContent);

        } else if (isVideoReply) {
            //video common object
            PostContent postContent = new PostContent();
            postContent.setContentNo(null);
            postContent.setContentTypeCode("VODE");
            postContent.setAvtType(null);
            postContent.setAvtType1(null);
            postContent.setThumbnailUrl(videoThumbPath);
            postContent.setIsCustAvt(true);
            postContent.setLocalUri(localVideoUri);
            item.setPostContent(postContent);
        }


        savePlaybackPosition();
        submitReact("POST", originText, item);
    }

	/**
	 * Builds and sends the request. Text and avatar replies use ReactByPostOnlyCommand; video
	 * replies upload the file with ReactByPostShortMovCommand and show a dimmed progress popup.
	 * Each callback path resets the composer and the send guard.
	 */
	private synchronized void submitReact(final String actionType, final String originText, final GoodnReplyGoodInfoList item) {

        savePlaybackPosition();

        if (isVideoReply) {
            // The next line needs uploadPopup already assigned; that holds on the main thread,
            // because runOnUiThread then runs the action at once.
            showDimPopup();
            uploadPopup.setVisibility(View.VISIBLE);
        }

		DefaultResultListener catListener = new DefaultResultListener() {
			@Override public void onResult(Object object) {
				handleReactResult((ReactByPostResult) object);
			}

			public void handleReactResult(ReactByPostResult result) {
				if (self != null && !self.isFinishing()) {

	                boolean responseChanged = true;
					if (result == null) responseChanged = false;
					else if (result.getResultCodeInt() != 100) responseChanged = false;

					if (responseChanged) {
						String contentNo = resultData.getContentNo();
						if (isRecommendVideo && !TextUtils.isEmpty(contentNo))
							ChocoApplication.getInstance().sendAnalyticsEvent("RecommendVideo", "Reply", contentNo);


	                    PostContent t = item.getPostContent();
	                    if (t != null) {

	                        //재실행 가능이미지인경우에 디비 저장으로 인한 contentNo 할당(재실행 가능 아바타를 저장하기 위해)
	                        String repContentNo = result.getContentNo();
	                        if (!com.weldedex.lib.util.StringUtils.isBlank(repContentNo)) {
	                            t.setContentNo(repContentNo);
	                        }

	                        // Type "50" is shown locally as "40" with the selected avatar's
	                        // number. This runs before clearAvatarState below, so selectedAvatar
	                        // is still set here.
	                        if ("50".equals(t.getAvtType())) {
	                            t.setAvtType("40");
	                            t.setContentNo(selectedAvatar != null ? selectedAvatar.getAvtNo() : null);
	                            PlayData playData = t.getPlayData();
	                            if (playData != null) {
	                                playData.setAnimatedImg(ThumbnailUtil.getValidAnimatedImageUrl("50", playData.getAnimatedImg()));
	                            }
	                        }
	                    }


						item.setCanDelete(true);
						ReactByPostResultData postResultData = result.getResultData();
						String jjang2yaSeq = postResultData.getReactSeq();
						item.set_id(jjang2yaSeq);

						boolean refreshList = false;

						//ADD REPLY CODE
						if (replyCount >= replyAdapter.getDataSize()) {
							replyAdapter.addReplyData(item, true);
							refreshList = true;
						} else {
								Timber.d("here");
						}

						replyCount++;
						replyAdapter.setReplyCountOnlyHeaderNotify(replyCount);
						
						if (refreshList) {
							replyLayoutManager.smoothScrollToPosition(replyListView, null, replyAdapter.getDataSize() + 1);
						}

	                    updateReplyEmptyState();
	                    replyAdapter.notifyDataSetChanged();
	                    scheduleSeekRestore();
					}

	                if (isVideoReply) {
	                    uploadPopup.setVisibility(View.GONE);
	                    hideUploadPopupAsync();

	                    if (!responseChanged) {
	                        ToastManager.showToast(self, R.string.detail_reply_fail);
	                    }
	                } else if (!responseChanged) {
	                    ToastManager.showToast(self, R.string.str_common_reg_fail);
	                }

	                // Runs for success and failure alike, so the next reply starts with no avatar
	                // or video attached.
	                clearAvatarState();

	                if (avatarAreaLayout.isShown()) {
	                    releaseAvatarPlayerAndHide();
	                    avatarHandler.sendEmptyMessageDelayed(1, 100);
	                }

	                setReplyInputEnabled(true);
				}
                // Cleared even when the activity is finishing, outside the block above.
                replySending.set(false);
			}

			@Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onProgress(long downloadedSize, long totalSize) {
                super.onProgress(downloadedSize, totalSize);

                if (isVideoReply) {
                    Message msg = Message.obtain(progressHandler, uploadMessageWhat);

                    boolean isLastProgress = downloadedSize==totalSize?true:false;

                    int compareValue = isLastProgress ? 100: Math.round((float) downloadedSize / totalSize * 100);
                    msg.arg1 = compareValue;
                    progressHandler.sendMessage(msg);

                    Timber.d("progress=" + downloadedSize + ", totalSize=" + totalSize + ", ratio = " + msg.arg1);
                }
            }

			// A failed request gets the same cleanup as a response: the popup is hidden, the
			// composer is cleared and sending is allowed again.
			@Override public void onFail() {
				if (isVideoReply) {
                    uploadPopup.setVisibility(View.GONE);
                    hideUploadPopupAsync();
                    ToastManager.showToast(self, R.string.detail_reply_fail);
                } else {
                    ToastManager.showToast(self, R.string.str_common_reg_fail);
                }

				clearAvatarState();
                setReplyInputEnabled(true);
                replySending.set(false);
			}

		};

		Map<String, File> params = null;
        String newPostBody = null;

        // Avatar-only and video-only replies skip tokenizing, so their post body stays null.
        if (null != originText) {
            newPostBody = tokenizeMentions(originText);

            int mentionCount = countMentions(newPostBody);
            if (mentionCount != mentionList.size()) {
                ToastManager.showCardToast(self, R.string.str_common_post_fail);
                return;
            }
        }

        // Each picked mention becomes a nickname and user-number pair on the local reply row; the
        // request itself receives the comma-joined numbers from buildMentionUserNos.
        ArrayList<MentionUserInfoPair> mentionUserArrayList = new ArrayList<>();
        for (int i = 0; i < mentionList.size(); i++) {
            mentionUserArrayList.add(new MentionUserInfoPair(mentionList.get(i).getUserNickName(), mentionList.get(i).getUserNo()));
        }

        item.setMentionUserNos(mentionUserArrayList);
        item.setPostBody(newPostBody);

        if (!isVideoReply) {
            ReactByPostOnlyCommand command = new ReactByPostOnlyCommand(catListener, self, ReactByPostResult.class, false);
            command.put("contentNo", String.valueOf(contentNo));
            command.put("contentTypeCode", contentTypeCode);
            command.put("contentUserNo", ownerUserNo);
            command.put("post", newPostBody);
            command.put("actionType", "POST");
            command.put("mentionUserNos", buildMentionUserNos());

            // Avatar replies add the attachment fields. For GIF types a PlayData with the
            // thumbnail is set on the local row after these fields are read, so it affects only
            // the displayed row.
            if (null != selectedAvatar) {
                command.put("postContentNo", item.getPostContent().getContentNo());
                command.put("postContentTypeCode",item.getPostContent().getContentTypeCode());
                command.put("postContentInfos", "");

                if (item.getPostContent() != null) {
                    command.put("avtType", item.getPostContent().getAvtType());
                    command.put("avtType1", item.getPostContent().getAvtType1());
                    command.put("thumbnail",item.getPostContent().getThumbnailUrl());
                    command.put("width",String.valueOf(item.getPostContent().getWidth()));
                    command.put("height",String.valueOf(item.getPostContent().getHeight()));

                    if (item.getPostContent().getPlayData() != null) {
                        command.put("thumbnailOrg",item.getPostContent().getPlayData().getThumbOriImage2d());
                        command.put("animatedUrl",item.getPostContent().getPlayData().getAnimatedImg());
                    }

                    if (AvatarUtil.getIsGIF(item.getPostContent().getAvtType())) {
                        PlayData playData = new PlayData();
                        playData.setThumbOriImage2d(item.getPostContent().getThumbnailUrl());
                        item.getPostContent().setPlayData(playData);
                    }
                }
            }
            command.execute();
        } else {
            // 숏무비 댓글은 파일 업로드 요청
            ReactByPostShortMovCommand command = new ReactByPostShortMovCommand(catListener, self, ReactByPostResult.class, false);
            command.put("contentNo", String.valueOf(contentNo));
            command.put("contentTypeCode", contentTypeCode);
            command.put("contentUserNo", ownerUserNo);
            command.put("post", newPostBody);
            command.put("AUTH", "4");
            command.put("listCount", "0");
            command.put("mentionUserNos", buildMentionUserNos());

            File f = new File(videoPlayPath);
            command.put("length", String.valueOf(f.length()));

            params = new HashMap<>();
            params.put("userfile", f);
            command.putFiles(params);

            command.execute();
        }

	}

    /**
     * 내용 중 멘션의 개수를 센다
     *
     * @param str 입력된 text
     * @return	멘션된 개수
     */
	private int countMentions(String str) {
		Pattern p = Pattern.compile(makeTokenizedUserNo("[0-9]+"));
		Matcher m = p.matcher(str);
		int count = 0;
		while (m.find()) count += 1;
		return count;
	}

	private synchronized String tokenizeMentions(String body) {
		for (int i = 0; i < mentionList.size(); i ++) {
			if (mentionList.get(i).isValidate()) {
				body = body.replace(MENTION_MARK + mentionList.get(i).getUserNickName(), makeTokenizedUserNo(mentionList.get(i).getUserNo()));
			}
		}

		return body;
	}

	public static String makeTokenizedUserNo(String userNo) {
		return MENTION_TOKEN_START + userNo + MENTION_TOKEN_END;
	}

	/**
	 * First marks every entry invalid. Each mention span still in the editor then marks valid all
	 * entries with its nickname, and a span with no match is removed. Finally the entries left
	 * invalid are dropped, so deleting a mention from the text also drops its user.
	 */
	private void clearInvalidMentions() {

		for (int i = mentionList.size() - 1; i >= 0; i -= 1) {
			mentionList.get(i).setIsValidate(false);
		}

		Spannable editable = replyEdit.getText();
		ClickableSpan[] feelings =  editable.getSpans(0, editable.length(), ClickableSpan.class);
		for (ClickableSpan f: feelings) {
			if (f instanceof LinkUtils.ClickableSpanMentionUser) {
				String mentionText = editable.subSequence(editable.getSpanStart(f), editable.getSpanEnd(f)).toString();
				boolean valid = false;
				int i = mentionText.indexOf(MENTION_MARK);
				if (i != -1) {
					mentionText = mentionText.substring(i + MENTION_MARK.length());
					if (StringUtils.isNotEmpty(mentionText)) {
						for (int j = mentionList.size() - 1; j >= 0; j -= 1) {
							if (!mentionList.get(j).isValidate()) {
								if (mentionList.get(j).getUserNickName().equals(mentionText)) {
									mentionList.get(j).setIsValidate(true);
									valid = true;
								}
							}
						}
					}
					if (!valid) editable.removeSpan(f);
				}
			}
		}

		for (int i = mentionList.size() - 1; i >= 0; i -= 1) {
			if (!mentionList.get(i).isValidate()) {
				mentionList.remove(i);
			}
		}
	}

	/**
	 * Only the edit box is toggled; the send button is left enabled, and replySending is what
	 * blocks repeated sends.
	 */
	private void setReplyInputEnabled(boolean enabled) {
		replyEdit.setEnabled(enabled);
		sendButton.setEnabled(true);
	}

	/**
	 * More than three rows get a fixed 143 dp list; otherwise each row gets 40 dp, so 2 rows give
	 * 80 dp.
	 */
	private void showAutoCompletion (){

		autoCompletionList.setAdapter(autoCompletionAdapter);

		if(autoCompletionAdapter.getItemCount() > 3){
			autoCompletionList.getLayoutParams().height = (int) DensityUtil.getDpToPix(self, 143.0);
		}else{
			autoCompletionList.getLayoutParams().height = (int) DensityUtil.getDpToPix(self, (autoCompletionAdapter.getItemCount()*40));
		}
		autoCompletionList.setVisibility(View.VISIBLE);
		autoCompletionAdapter.notifyDataSetChanged();
	}

	/**
	 * Detaching the adapter and clearing its data means the next showAutoCompletion starts from an
	 * empty list.
	 */
	private void hideAutoCompletion(){
		autoCompletionList.setAdapter(null);
		autoCompletionList.setVisibility(View.GONE);
		autoCompletionAdapter.clearData();
		autoCompletionAdapter.notifyDataSetChanged();
	}

    /**
     * Stops every preview player, then shows the picked avatar in the view that matches its type:
     * the APNG, acticon and MiniMe player area, the still or GIF image view, or the video preview.
     * The video preview uses the new player or ChocoPlayer depending on device support. The avatar
     * then becomes the reply attachment and the send button appears.
     */
    public void playAvtVideo(AvatarListItem Avt) {
        isVideoReply = false;
        hasNewAvatarImage = false;

        if (acticonPlayer != null) {
            acticonPlayer.stop();
        }

        if (apngPlayer != null) {
            apngPlayer.stop();
        }

        if (replyAdapter != null && replyAdapter.getApngPlayer() != null) {
            replyAdapter.getApngPlayer().stop();
        }

        if (playerInf != null && playerInf instanceof ChocoExoPlayer) {
            playerInf.releasePlayer();
        }

        if (chocoPlayer != null) {
            chocoPlayer.removePlayer();
        }

        apngArea.removeAllViews();

        String avtType = Avt.getAvtType();
        String avtType1 = Avt.getAvtType1();

        if (AvatarUtil.getIsAPNG(avtType, avtType1)) {
            playerArea.setVisibility(View.GONE);
            apngArea.setVisibility(View.VISIBLE);
            pngView.setVisibility(View.GONE);
            String animatedImg = ThumbnailUtil.getMediaThumbnail(Avt.getAnimatedImg(), ThumbnailUtil.MediaThumbnailType._640);
            String soundPath = Avt.getSoundPath();
            soundPath = ThumbnailUtil.getSoundUrl(soundPath);
            String thumbUrl = Avt.getThumb();
            thumbUrl = ThumbnailUtil.getMediaThumbnail(thumbUrl, ThumbnailUtil.MediaThumbnailType._640);

            apngPlayer = new ChocoAPNGPlayer(self, apngArea, Avt.getAvtNo(), thumbUrl, animatedImg, soundPath
                    , true, 0, 0, false /* isPullBackMakeItFastMode */, false/* 행삭제 미적용 */);   //true -> 자동 시작

        } else if (AvatarUtil.getIsPNG(avtType)) {
            playerArea.setVisibility(View.GONE);
            apngArea.setVisibility(View.GONE);
            pngView.setVisibility(View.VISIBLE);

            if (apngPlayer != null) {
                apngPlayer.stop();
            }

            String thumbUrl = Avt.getThumb();
            thumbUrl = ThumbnailUtil.getMediaThumbnail(thumbUrl, ThumbnailUtil.MediaThumbnailType._640);
            ImageViewKt.loadNoRound(pngView, thumbUrl);

        } else if (AvatarUtil.getIsActicon(avtType)) {
            playerArea.setVisibility(View.GONE);
            apngArea.setVisibility(View.VISIBLE);
            pngView.setVisibility(View.GONE);

            // An acticon with no animated image falls back to its original 2D thumbnail, the same
            // fallback correctionSelectedAvatarInfo applies to type "60".
            String animatedImg = org.apache.commons.lang3.StringUtils.isEmpty(Avt.getAnimatedImg()) ? Avt.getThumbOriImage2d() : Avt.getAnimatedImg();
            animatedImg = ThumbnailUtil.getMediaThumbnail(animatedImg, ThumbnailUtil.MediaThumbnailType._640);
            String soundPath = "";
            String thumbUrl = Avt.getThumb();
            thumbUrl = ThumbnailUtil.getMediaThumbnail(thumbUrl, ThumbnailUtil.MediaThumbnailType._640);
            // Positional parameters for the acticon player, created through the factory with
            // player kind 11 and type "60".
            Object[] params = new Object[]{
                    null,
                    null,
                    apngArea,
                    0,
                    thumbUrl,
                    animatedImg,
                    soundPath,
                    true,
                    true, /* isPullBackMakeItFastMode */
                    null, /* 행삭제 미사용 */
                    0
            };

            acticonPlayer = (ChocoActiconPlayer) ChocoPlayerFactory
                    .createPlayer(self, 11, -1, null, null, "60", params);

            acticonPlayer.startPlayer();

        } else if (AvatarUtil.getIsGIF(avtType)) {

            playerArea.setVisibility(View.GONE);
            apngArea.setVisibility(View.GONE);
            pngView.setVisibility(View.VISIBLE);

            if (apngPlayer != null) {
                apngPlayer.stop();
            }

            String thumbUrl = Avt.getAnimatedImg();
            thumbUrl = ThumbnailUtil.getEventThumbnail(thumbUrl);
            ImageViewKt.loadGifImage(pngView, thumbUrl, 4);

        } else if (AvatarUtil.getIsMiniMe(avtType, avtType1)) { //MiniMe Folder Avatar

            playerArea.setVisibility(View.GONE);
            apngArea.setVisibility(View.VISIBLE);
            pngView.setVisibility(View.GONE);
            String animatedImg = ThumbnailUtil.getMediaThumbnail(Avt.getAnimatedImg(), ThumbnailUtil.MediaThumbnailType._640);
            String soundPath = Avt.getSoundPath();
            soundPath = ThumbnailUtil.getSoundUrl(soundPath);
            String thumbUrl = Avt.getThumb();
            thumbUrl = ThumbnailUtil.getMediaThumbnail(thumbUrl, ThumbnailUtil.MediaThumbnailType._640);

            apngPlayer = new ChocoAPNGPlayer(self, apngArea, Avt.getAvtNo(), thumbUrl, animatedImg, soundPath
                    , true, 0, 0, false /* isPullBackMakeItFastMode */, false/* 행삭제 미적용 */);   //true -> 자동 시작
        } else {
            playerArea.setVisibility(View.VISIBLE);
            apngArea.setVisibility(View.GONE);
            pngView.setVisibility(View.GONE);

            String typeCode = "AVAT";

            if (replyAdapter.getApngPlayer() != null) {
                replyAdapter.getApngPlayer().stop();
            }

            Timber.d("dynaflex >> playAvtVideo() ");

            // MINIMI avatars play from an address derived from the animated image. The player
            // starts only when the thumbnail loads, so an avatar without a thumbnail shows no
            // player.
            if (AvatarUtil.getIsMINIMI(avtType)) {
                if (Utility.supportNewPlayer()) {
                    String videoUrl = null;
                    playerType = 0;

                    try {
                        videoUrl = ThumbnailUtil.getVODUrl(Avt.getAnimatedImg());
                    } catch (Exception e) {
                        Timber.w("playAvtVideo(): " + e);
                    }

                    // If the URL lookup failed, videoUri is null and the thumbnail starts no player.
                    videoUri = videoUrl != null ? Uri.parse(videoUrl) : null;

                    if (Avt.getThumb() != null) {
                        String imgUrl = Avt.getThumb();
                        imgUrl = ThumbnailUtil.getMediaThumbnail(imgUrl, ThumbnailUtil.MediaThumbnailType._400);
                        videoThumbnail.setVisibility(View.VISIBLE);
                        ImageViewKt.loadScaledView(videoThumbnail, imgUrl, thumbnailResultListener);
                    }
                } else {
                    chocoPlayer = new ChocoPlayer(self, (ViewGroup) playerArea, 0, false);
                    int avtContentNo = Integer.parseInt(Avt.getAvtNo());
                    chocoPlayer.setData(typeCode, avtContentNo);
                }

            } else {
                // Other video avatars first fetch their detail in loadVideoPlayer to get the play
                // address.
                if (Utility.supportNewPlayer()) {
                    int avtContentNo = Integer.parseInt(Avt.getAvtNo());
                    playerType = 0;
                    loadVideoPlayer(typeCode, avtContentNo);

                } else {
                    chocoPlayer = new ChocoPlayer(self, (ViewGroup) playerArea, 0, false);
                    int avtContentNo = Integer.parseInt(Avt.getAvtNo());
                    chocoPlayer.setData(typeCode, avtContentNo);
                }
            }
        }

        //player for avt close button
        if (playerTotalArea != null) {
            playerTotalArea.setVisibility(View.VISIBLE);
        }

		selectedAvatar = Avt;
        correctionSelectedAvatarInfo(selectedAvatar);
		showSendButton();
	}

    /**
     * Type "60" avatars with an empty animated image take the original 2D thumbnail as their
     * animated image, so later reads of getAnimatedImg have a value.
     */
    public static void correctionSelectedAvatarInfo(AvatarListItem selectedAvatar) {
        if ("60".equals(selectedAvatar.getAvtType()) && org.apache.commons.lang3.StringUtils.isEmpty(selectedAvatar.getAnimatedImg())) {
            selectedAvatar.setAnimatedImg(selectedAvatar.getThumbOriImage2d());
        }
    }

    /**
     * Stores the number and type that ThumbnailResultListener passes to the player and shows the
     * progress indicator. The detail response then provides the stream address and loads the
     * thumbnail, which starts the player; a non-100 result or a failure leaves the indicator
     * showing.
     */
    private void loadVideoPlayer(String contentTypeCode, int contentNo) {
        downloadProgress.setVisibility(View.VISIBLE);
        videoBroadcastNo = String.valueOf(contentNo);
        videoContentType = contentTypeCode;

        DefaultResultListener videoDetailListener = new DefaultResultListener() {
            @Override
            public void onResult(Object object) {
                handleVideoDetail((StoryDetailInfo) object);
            }

            public void handleVideoDetail(StoryDetailInfo result) {
                videoDetailInfo = result;

                if (result.getResultCodeInt() == 100) {
                    String videoUrl = null;

                    try {
                        videoUrl = ThumbnailUtil.getVODUrlFromStoryDetail(videoDetailInfo.getResultData().getPlayData());
                    } catch (Exception e) {
                        Timber.w("setVideoData(): " + e);
                    }

                    videoUri = videoUrl != null ? Uri.parse(videoUrl) : null;

                    // 비디오 화면 Thumbnail 표시
                    if (videoDetailInfo.getResultData().getThumbnailUrl() != null) {
                        String imgUrl = videoDetailInfo.getResultData().getThumbnailUrl();
                        imgUrl = ThumbnailUtil.getMediaThumbnail(imgUrl, ThumbnailUtil.MediaThumbnailType._400);
                        videoThumbnail.setVisibility(View.VISIBLE);
                        ImageViewKt.loadScaledView(videoThumbnail, imgUrl, thumbnailResultListener);
                    }
                }
            }

            @Override
            public void onFail() {

            }
        };

        new StoryDetailCommand(videoDetailListener, self, StoryDetailInfo.class, false, contentNo, contentTypeCode).execute();
    }

    /**
     * Hides the preview, releases or stops every preview player and resets the three composer
     * attachment fields; each view is null-checked.
     */
    private void clearAvatarState() {
        if (playerTotalArea != null) {
            playerTotalArea.setVisibility(View.GONE);
        }

        if (playerArea != null) {

            if (playerInf != null && playerInf instanceof ChocoExoPlayer) {
                playerInf.releasePlayer();
            }

            if (chocoPlayer != null) {
                chocoPlayer.removePlayer();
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

        if (acticonPlayer != null) {
            acticonPlayer.stop();
        }

        selectedAvatar = null;
        isVideoReply = false;
        hasNewAvatarImage = false;
    }

    /**
     * Hides the soft keyboard for the editor and drops its focus.
     */
    public void hideKeyboard() {
        inputMethodManager.hideSoftInputFromWindow(replyEdit.getWindowToken(), 0);
        replyEdit.clearFocus();
    }

    private void showSendButton() {
        sendButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAutoCompletionItemSelected(String replyNickname, String userNo) {
        hideAutoCompletion();

        int lastCharIndex = -1;
        int start = replyEdit.getSelectionStart();
        int cursorEndOfSelection = replyEdit.getSelectionEnd();
        String whole = replyEdit.getEditableText().toString();

        if (cursorEndOfSelection > 0) {
            for (int i = cursorEndOfSelection - 1; i >= -1; i--) {

                if (i >= 0) {
                    if (isInsideMention(i)) {
                        lastCharIndex = i + 1;
                        break;
                    }

                    if (whole.charAt(i) == MENTION_MARK.charAt(0)) {
                        lastCharIndex = i;
                        break;
                    }
                }
            }
        }

        String insert = MENTION_MARK + replyNickname + MENTION_TOKEN_SPLIT_SPACE;

        if (lastCharIndex < 0){
        	replyEdit.setSelection(start, start);
        	replyEdit.getText().delete(start, cursorEndOfSelection);
        }
        else {
            start = lastCharIndex;
        	replyEdit.setSelection(lastCharIndex, lastCharIndex);
        	replyEdit.getText().delete(lastCharIndex, cursorEndOfSelection);
        }
        replyEdit.getText().insert(start, insert);
        replyEdit.getText().setSpan(new LinkUtils.ClickableSpanMentionUser(self,""), start, start + insert.length() - MENTION_TOKEN_SPLIT_SPACE.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        start = start + insert.length();
        replyEdit.setSelection(start, start);

        mentionList.add(new ReactionAutoCompletionAdapter.AutoCompletionInfoClass(userNo,null,replyNickname));
    }

    /**
     * Sets up the preview for a picked local video: the selected avatar is dropped and all avatar
     * players stop. The video area is shown, the player is prepared with the thumbnail size, and
     * the close and send buttons appear.
     */
    private void showUploadPopupWithUri(Uri uri, BitmapInfo bitmapInfo) {
        selectedAvatar = null;

        if (apngPlayer != null) {
            apngPlayer.stop();
        }

        if (acticonPlayer != null) {
            acticonPlayer.stop();
        }

        if (replyAdapter != null && replyAdapter.getApngPlayer() != null) {
            replyAdapter.getApngPlayer().stop();
        }

        if (playerInf != null && playerInf instanceof ChocoExoPlayer) {
            playerInf.releasePlayer();
        }

        if (chocoPlayer != null) {
            chocoPlayer.removePlayer();
        }

        apngArea.removeAllViews();
        playerArea.setVisibility(View.VISIBLE);
        apngArea.setVisibility(View.GONE);
        pngView.setVisibility(View.GONE);

        Timber.d("dynaflex >> playAvtVideo() ");
        preparePlayer(uri, bitmapInfo);

        if (playerTotalArea != null) {
            playerTotalArea.setVisibility(View.VISIBLE);
        }
        showSendButton();
    }

    /**
     * Releases any earlier preview player before the factory creates a new one for the local
     * address with surface type 1.
     */
    private void preparePlayer(Uri videoUri, BitmapInfo bitmapInfo) {
        if (playerInf != null) {
            playerInf.releasePlayer();
            playerInf = null;
        }
        int surfaceType = 1;
        playerInf = ChocoPlayerFactory.createPlayer(self, 1, 3, videoUri, null, null,
                null);

        Object[] vdParams = new Object[]{
                playerArea,
                new int[]{DensityUtil.getScreenWidth(self), playerHeight},
                false,
                bitmapInfo,
                surfaceType,
                videoContentType,
                videoBroadcastNo
        };

        playerInf.preparePlayer(self, vdParams);

    }

    /**
     * Both helpers go through runOnUiThread because they are called from network callbacks.
     */
    private void showDimPopup() {
       self.runOnUiThread(() -> showUploadPopupView());
    }

    private void hideUploadPopupAsync() {
        self.runOnUiThread(() -> hidePopupWindow());
    }

    /**
     * Dismisses the upload dim popup only while it is showing.
     */
    @Override
    public void hidePopupWindow() {
        if (uploadPopupWindow != null && uploadPopupWindow.isShowing()) {
            uploadPopupWindow.dismiss();
        }
    }

    /**
     * Opens a full-screen, focusable dim popup at the top of the window and assigns uploadPopup
     * and uploadProgressBar, which submitReact and progressHandler then use.
     */
    private void showUploadPopupView() {
        LayoutInflater layoutInflater
                = (LayoutInflater) self
                .getSystemService(LAYOUT_INFLATER_SERVICE);

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int screenWidth = metrics.widthPixels;
        int screenHeight = metrics.heightPixels;

        View popupView = layoutInflater.inflate(R.layout.video_new10_dim_layout, null);

        uploadPopupWindow = new PopupWindow(
                popupView, screenWidth, screenHeight, true);
        uploadPopupWindow.showAtLocation(popupView, Gravity.TOP, 0, 0);

        uploadPopup = (RelativeLayout)popupView.findViewById(R.id.uploadProgressLayout);
        uploadProgressBar = (RateTextCircularProgressBar) uploadPopup.findViewById(R.id.uploadProgressBar);
        uploadProgressBar.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.ten_sec_video_progressbar_textsize));
        CircularProgressBar circularProgressBar = uploadProgressBar.getCircularProgressBar();
        circularProgressBar.setPrimaryColor(getResources().getColor(R.color.upload_progress_color));
        circularProgressBar.setCircleWidth(getResources().getDimensionPixelSize(R.dimen.ten_sec_video_progressbar_stroke));
    }

    /**
     * Joins the valid entries' user numbers with commas; for example [42, 7] gives "42,7", and an
     * empty list gives "".
     */
    private String buildMentionUserNos(){

        StringBuilder sb = new StringBuilder();

        for(int i =0;i<mentionList.size();i++){
            if(mentionList.get(i).isValidate()){
                sb.append(mentionList.get(i).getUserNo());
                if(i!=mentionList.size()-1){
                    sb.append(",");
                }
            }
        }

        return sb.toString();
    }

    /**
     * Saves only when the main player is a ChocoExoPlayer and is paused, so a playing video is not
     * pulled back later.
     */
    private void savePlaybackPosition() {
        if (contentViewCore.getChocoPlayer() != null
                && contentViewCore.getChocoPlayer() instanceof ChocoExoPlayer && !contentViewCore.getChocoPlayer().getPlayWhenReady()) {
            savedPlayPosition = (int) ((ChocoExoPlayer) contentViewCore.getChocoPlayer()).getCurrentPosition();
        }
    }

    /**
     * The delay lets the layout changes settle before the player is asked to seek.
     */
    private void scheduleSeekRestore() {
        new Handler().postDelayed(() -> restorePlaybackPosition(), 500L);
    }

    /**
     * Seeks one millisecond before the saved spot while still paused; for example 15000 gives
     * 14999, and a saved value of 0 or 1 does nothing.
     */
    private void restorePlaybackPosition() {
        ChocoExoPlayer exoPlayer = contentViewCore.getChocoPlayer() instanceof ChocoExoPlayer ? (ChocoExoPlayer) contentViewCore.getChocoPlayer() : null;
        if (exoPlayer != null && !exoPlayer.getPlayWhenReady() && savedPlayPosition > 1) {
            exoPlayer.seekTo(savedPlayPosition - 1);
        }
    }

    /**
     * Shows a picked avatar image in the image view after stopping every player. It clears both
     * flags, so onActivityResult sets hasNewAvatarImage to true only after this returns.
     */
    private void showAvatarImage(String path) {
        isVideoReply = false;
        hasNewAvatarImage = false;

        if (acticonPlayer != null) {
            acticonPlayer.stop();
        }

        if (apngPlayer != null) {
            apngPlayer.stop();
        }

        if (replyAdapter != null && replyAdapter.getApngPlayer() != null) {
            replyAdapter.getApngPlayer().stop();
        }

        if (playerInf != null && playerInf instanceof ChocoExoPlayer) {
            playerInf.releasePlayer();
        }

        if (chocoPlayer != null) {
            chocoPlayer.removePlayer();
        }

        apngArea.removeAllViews();
        playerArea.setVisibility(View.GONE);
        apngArea.setVisibility(View.GONE);
        pngView.setVisibility(View.VISIBLE);

        if (apngPlayer != null) {
            apngPlayer.stop();
        }

        ImageViewKt.loadNoRound(pngView, path);

        if (playerTotalArea != null) {
            playerTotalArea.setVisibility(View.VISIBLE);
        }

        showSendButton();
    }

    /**
     * Reads the thumbnail, size and play path of the picked video, keeps the paths that postReply
     * and the upload use, and opens the preview. isVideoReply is set last, after the preview has
     * been prepared.
     */
    private void handleVideoResult(Intent data) {
        String uriString = data.getStringExtra(VideoNew10AvatarRegisterActivity.AVATAR_BITMAP_VIDEO_THUMB);
        int thumbWidth = data.getIntExtra(VideoNew10AvatarRegisterActivity.AVATAR_BITMAP_VIDEO_THUMB_WIDTH, 0);
        int thumbHeight = data.getIntExtra(VideoNew10AvatarRegisterActivity.AVATAR_BITMAP_VIDEO_THUMB_HEIGHT, 0);
        videoPlayPath = data.getStringExtra(VideoNew10AvatarRegisterActivity.AVATAR_URL_VIDEO_PLAY);

        Uri thumbUri = Uri.parse(uriString);
        Uri contentUri = Uri.parse(videoPlayPath);
        Timber.d("contentUri=" + contentUri);

        videoThumbPath = uriString;
        localVideoUri = videoPlayPath;

        videoThumbnail.setImageURI(thumbUri);
        videoThumbnail.setVisibility(View.VISIBLE);

        Timber.d("thumbUri=" + thumbUri.toString()
                + ", mov url=" + contentUri.toString()
                + ", thumbWidth=" + thumbWidth
                + ", thumbHeight=" + thumbHeight);

        BitmapInfo bitmapInfo = new BitmapInfo();
        bitmapInfo.bitmapWidth = thumbWidth;
        bitmapInfo.bitmapHeight = thumbHeight;
        showUploadPopupWithUri(contentUri, bitmapInfo);

        isVideoReply = true;
    }

    /**
     * Gives the base activity this screen's fixed name string.
     */
    @Override
    public String getScreenName() {
        return "\uc0c1\uc138";
    }

}
