/*
 * Shows a profile popup for a home owner, filling its views from the Owner and from the counts,
 * URL and relationship state passed to the constructor. The buttons change depending on whether
 * the owner is the signed-in user. One ButterKnife click handler handles each tap: copy the home
 * URL, open the gallery or nickname editor, start a chat, follow or unfollow, or send, cancel,
 * answer or break an ilchon link. Each network result updates an icon and the following or
 * ilchonState field, posts a ProfileEvent on the shared bus and resyncs friends. The dialog joins
 * the bus in the constructor and leaves it in dismiss, and the stored callbacks are flagged
 * canceled when the dialog is detached from its window.
 */
package com.weldedex.minihompy.profile;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.text.ClipboardManager;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.allerio.apps.popcorn.ChocoApplication;
import com.allerio.apps.popcorn.auth.ApiType;
import com.allerio.apps.popcorn.command.base.DefaultResultListener;
import com.allerio.apps.popcorn.model.message.conn.ConnChatRoomCreate;
import com.allerio.apps.popcorn.ui.address.controller.FriendsManager;
import com.allerio.apps.popcorn.ui.address.controller.PeopleRequest;
import com.allerio.apps.popcorn.ui.base.PermissionHandleInterface;
import com.allerio.apps.popcorn.ui.chat.roomlist.ChatRoomCreate;
import com.allerio.apps.popcorn.utils.TerminalInfo;
import com.allerio.apps.popcorn.utils.ToastManager;
import com.allerio.apps.popcorn.utils.imagedisplay.ImageLoadHelper;
import com.allerio.apps.popcorn.utils.permission.DefinePermission;
import com.allerio.apps.popcorn.widget.dialog.CustomDialogBuilder;
import com.pelridor.minihompy.R;
import com.common.BusProvider;
import com.common.network.HttpUtil;
import com.common.network.RestCallback;
import com.common.util.NavigationUtil;
import com.weldedex.lib.util.StringUtils;
import com.weldedex.minihompy.detail.data.CommonResultData;
import com.weldedex.minihompy.home.data.MinihompyViewData;
import com.weldedex.minihompy.home.data.Owner;
import com.weldedex.minihompy.ilchon.converter.FavoritePeopleConverter;
import com.weldedex.minihompy.ilchon.data.FavoritePeopleData;
import com.weldedex.minihompy.ilchon.data.IlchonRequestData;
import com.weldedex.minihompy.news.data.OneDegreeData;
import com.weldedex.minihompy.profile.event.ProfileEvent;
import com.weldedex.minihompy.user.UserManager;
import com.weldedex.minihompy9.ui.account.SignInActivity;
import com.weldedex.minihompy9.ui.gallery.GalleryActivity;
import com.squareup.otto.Subscribe;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.HashMap;

import timber.log.Timber;

public class ProfileDialog extends Dialog {
    /**
     * These views are injected by ButterKnife.bind in onCreate, so they stay null until onCreate
     * has run; bindProfile, initUi and every click path depend on that order.
     */
    @BindView(R.id.profileInfoLayout)
    LinearLayout profileInfoLayout;

    @BindView(R.id.profileImageView)
    ImageView profileImageView;
    @BindView(R.id.cameraImageView)
    ImageView cameraImageView;
    @BindView(R.id.profileNameView)
    TextView profileNameView;
    @BindView(R.id.nickNameEditButton)
    ImageView nickNameEditButton;

    @BindView(R.id.homeUrlView)
    TextView homeUrlView;
    @BindView(R.id.shareImageView)
    ImageView shareImageView;
    @BindView(R.id.shareTexView)
    TextView shareTexView;
    @BindView(R.id.ilchonImage)
    ImageView ilchonImage;
    @BindView(R.id.ilchonText)
    TextView ilchonText;
    @BindView(R.id.ilchonLayout)
    LinearLayout ilchonLayout;
    @BindView(R.id.favoriteImage)
    ImageView favoriteImage;
    @BindView(R.id.favoriteLayout)
    LinearLayout favoriteLayout;
    @BindView(R.id.chatImage)
    ImageView chatImage;
    @BindView(R.id.chatText)
    TextView chatText;
    @BindView(R.id.chatLayout)
    LinearLayout chatLayout;

    @BindView(R.id.todayCountTextView)
    TextView todayCountTextView;
    @BindView(R.id.totalCountTextView)
    TextView totalCountTextView;
    @BindView(R.id.shareLayout)
    LinearLayout shareLayout;
    @BindView(R.id.dividerLayout1)
    View dividerLayout1;
    @BindView(R.id.dividerLayout2)
    View dividerLayout2;
    @BindView(R.id.dividerLayout3)
    View dividerLayout3;

    /**
     * Whether the visitor already follows the owner. It picks the favorite icon and decides
     * whether a tap asks before unfollowing or follows at once. The delete and insert callbacks
     * flip it after a successful call.
     */
    private boolean following;
    /**
     * Only the value 1 is ever tested. With 1 the ilchon icon starts filled and a tap offers to
     * break the link; any other value goes through the ilchonState branches.
     */
    private int visitUserType;
    /**
     * Tested against "T" and "F": with T a tap offers to cancel the pending request, with F it
     * offers to allow or reject, and any other value sends a new request straight away.
     */
    private String ilchonState;
    private String homeUrl;
    private String todayCount;
    private String totalCount;

    private Owner owner;

    private Context context;

    /**
     * Set by bindProfile once the owner is known. It stays false when owner is null, because
     * bindProfile returns before computing it.
     */
    boolean isMyHompy = false;

    private OnDialogListener dialogListener;

    private ImageLoadHelper imageLoadHelper;

    private PermissionCallback permissionCallback;

    /**
     * The callbacks are kept in fields only so cancelRequests can flag them once the dialog is
     * detached from its window.
     */
    private RestCallback<MinihompyViewData> homeViewCallback;

    private RestCallback<CommonResultData> favoriteDeleteCallback;

    private RestCallback<CommonResultData> ilchonBreakCallback;

    private RestCallback<FavoritePeopleData> favoriteInsertCallback;

    public ProfileDialog(
            Context context,
            Owner owner,
            boolean following,
            int visitUserType,
            String homeUrl,
            String todayCount,
            String totalCount,
            String ilchonState,
            PermissionCallback permissionCallback
    ) {
        // Applies the ProfileDialog theme from resources to the dialog window.
        super(context, R.style.ProfileDialog);

        this.context = context;

        this.owner = owner;

        this.following = following;
        this.visitUserType = visitUserType;
        this.homeUrl = homeUrl;
        this.todayCount = todayCount;
        this.totalCount = totalCount;
        // Passes "N" as the fallback for a null state, the same value the callbacks write back
        // once a request is settled.
        this.ilchonState = StringUtils.nullStrToEmpty(ilchonState, "N");

        this.permissionCallback = permissionCallback;

        imageLoadHelper = new ImageLoadHelper();

        // Registers for ProfileSettingEvent delivery to setProfile; the matching unregister is in
        // dismiss, so the registration outlives a dialog that is detached without being dismissed.
        BusProvider.getInstance().register(this);

    }

    public void setOnDialogListener(OnDialogListener listener) {
        this.dialogListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.profile_info_dialog);

        // Binding has to follow setContentView so the annotated ids exist in the inflated layout,
        // and bindProfile has to follow binding because it writes to those views.
        ButterKnife.bind(this);

        bindProfile();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Flags each pending request's callback as canceled through setIsCanceled when the window
        // goes away.
        cancelRequests();
	}

	/**
	 * A callback field is still null when its action was never used in this dialog, which is why
	 * each one is checked before it is flagged.
	 */
	private void cancelRequests() {
		if(ilchonBreakCallback != null)
			ilchonBreakCallback.setIsCanceled(true);

		if(favoriteDeleteCallback != null)
			favoriteDeleteCallback.setIsCanceled(true);

		if(favoriteInsertCallback != null)
			favoriteInsertCallback.setIsCanceled(true);

		if (homeViewCallback != null)
			homeViewCallback.setIsCanceled(true);
	}

    private void bindProfile() {
        // With no owner only a toast is shown. The views keep their layout defaults, isMyHompy
        // stays false and initUi is skipped, so every button remains visible.
        if (owner == null) {
            ToastManager.showToast(context, context.getString(R.string.alert_no_user));
            return;
        }

        String thumbUrl = TerminalInfo.DataUtil.getDefaultThumbImageUrl(owner.image);
        String nickName = owner.nickname;
        String name = owner.name;

        // Nicknames longer than eight characters keep their first eight and gain "...". For
        // example, a ten-letter nickname shows eight letters followed by the ellipsis.
        if (nickName.length() > 8) nickName = nickName.substring(0, 8) + "...";

        imageLoadHelper.setErrorImageResId(R.drawable.im_cyw_proemp);
        // Loads the thumbnail at 800 by 800, falling back to the empty-profile drawable set on the
        // line before if the load fails.
        imageLoadHelper.loadImage(profileImageView, thumbUrl, 800, 800);

        profileNameView.setText(nickName + "(" + name + ")");
        homeUrlView.setText(homeUrl);

        String today = TerminalInfo.DataUtil.convertCommaFormat(todayCount);

        // The full "Today N" text is passed together with the formatted count, so only the number
        // part is shown in the orange color.
        SpannableStringBuilder chartText = TerminalInfo.DataUtil.convertStrColor("Today " + today, today, Color.parseColor("#fc7507"));
        todayCountTextView.setText(chartText);
        totalCountTextView.setText("Total " + TerminalInfo.DataUtil.convertCommaFormat(totalCount));

        // owner cannot be null here because of the early return; UserManager decides from the
        // owner's identity whether this is the signed-in user's own home.
        if (owner != null) {
            isMyHompy = UserManager.isItMyHompy(context, owner.identity);
        }

        initUi();
    }


    private void initUi() {
        // On one's own home the ilchon, favorite and chat actions and their three dividers are
        // hidden, and share gets its own icon and label. For others the nickname-edit and camera
        // controls are hidden instead.
        if (isMyHompy) {
            ilchonLayout.setVisibility(View.GONE);
            favoriteLayout.setVisibility(View.GONE);
            chatLayout.setVisibility(View.GONE);
            dividerLayout1.setVisibility(View.GONE);
            dividerLayout2.setVisibility(View.GONE);
            dividerLayout3.setVisibility(View.GONE);
            shareImageView.setImageResource(R.drawable.selector_btn_profile_share);
            shareTexView.setText(R.string.str_home_share);
        } else {
            nickNameEditButton.setVisibility(View.GONE);
            cameraImageView.setVisibility(View.GONE);
            // The favorite icon starts filled when already following, and the ilchon icon starts
            // filled when visitUserType is 1.
            favoriteImage.setImageResource(following ? R.drawable.icon_tap_following_p : R.drawable.selector_btn_profile_favorite);
            ilchonImage.setImageResource(visitUserType == 1 ? R.drawable.icon_tap_friend_p : R.drawable.selector_btn_profile_ilchon);
        }
    }

    /**
     * Copies url with the clipboard API for the running platform: the text ClipboardManager below
     * Honeycomb, a ClipData from Honeycomb on. The service comes from the dialog's own context
     * field, and the context parameter is used only for the toast. The toast is shown even when
     * url is null, worded by isMyHompy.
     */
    public void setClipBoardLink(Context context, String url) {
        if (url != null) {
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB) {
                android.text.ClipboardManager clipboard = (ClipboardManager) this.context.getSystemService(
                        Context.CLIPBOARD_SERVICE);

                clipboard.setText(url);
            } else {
                android.content.ClipboardManager clipboard = (android.content.ClipboardManager) this.context.getSystemService(
                        Context.CLIPBOARD_SERVICE);

                // "label" is only the clip's description; the copied text is url.
                ClipData clip = ClipData.newPlainText("label", url);
                clipboard.setPrimaryClip(clip);
            }
        }

        if (isMyHompy) {
            ToastManager.showToast(context, R.string.alert_copy_home_url);
        } else {
            ToastManager.showToast(context, R.string.alert_copy_friend_home_url);
        }
    }

    @OnClick({R.id.closeImageView, R.id.nickNameEditButton, R.id.shareLayout, R.id.chatLayout, R.id.favoriteLayout,
            R.id.nameLayout, R.id.cameraImageView, R.id.ilchonLayout, R.id.profileInfoLayout
    })
    public void onClick(View v) {
        Context ctx = context;
        if(ctx instanceof PermissionHandleInterface) {
            ((PermissionHandleInterface)ctx).getOnPermissionResultListener();
        }

        // Dispatches on the tapped view's id from the list in the annotation. profileInfoLayout is
        // listed but its case does nothing, so taps on that area have no effect.
        switch (v.getId()) {
            case R.id.cameraImageView:

                // Ownership is checked again at tap time. The gallery opens only when the
                // permission Single emits a value, and any error it signals goes to ignoreError.
                if (UserManager.isItMyHompy(context, owner.identity)) {
                    permissionCallback.request(
                            R.string.str_permission_function_photo_upload,
                            DefinePermission.Permission.GALLERY
                    ).subscribe(this::openGalleryForPhoto, ProfileDialog::ignoreError);
                }

                break;
            case R.id.closeImageView:
                dismiss();
                break;
            case R.id.shareLayout:
                setClipBoardLink(context, homeUrl);
                break;
            // The edit button and the name row share this path; for a visitor to someone else's
            // home it does nothing.
            case R.id.nickNameEditButton:
            case R.id.nameLayout:
                if (UserManager.isItMyHompy(context, owner.identity)) {
                    dismiss();
                    NavigationUtil.goToEditNickName(context);
                }
                break;
            case R.id.chatLayout:
                // Chat, favorite and ilchon actions all require a migrated-account login. Without
                // one, the login prompt is shown and this dialog closes.
                if(ChocoApplication.getInstance().isLogedInWithMigratedAccount()){
                    CustomDialogBuilder dialogBuilder = new CustomDialogBuilder(context);
                    dialogBuilder.setCustomMessage(context.getString(R.string.str_chat_invite, owner.nickname));
                    dialogBuilder.setCustomPositiveButton(R.string.common_ok, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The chat room is only created after the user confirms the invite
                            // message naming the owner.
                            gotoChat();
                            dialogBuilder.getDialog().dismiss();
                        }
                    });
                    dialogBuilder.setCustomNegativeButton(R.string.str_live_cancel, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialogBuilder.getDialog().dismiss();
                        }
                    });
                    dialogBuilder.show();

                }else{
                    showLoginRequest();
                    dismiss();
                }

                break;
            case R.id.favoriteLayout:

                if(ChocoApplication.getInstance().isLogedInWithMigratedAccount()){
                    // Unfollowing asks for confirmation first, while following happens immediately
                    // through insertFavorite3.
                    if (following) {
                        String message = context.getString(R.string.profile_followig_break);
                        boolean isFavorite = following;

                        CustomDialogBuilder dialogBuilder = new CustomDialogBuilder(context);
                        dialogBuilder.setCustomMessage(message);
                        dialogBuilder.setCancelableAndOutTouch(true);
                        dialogBuilder.setCustomPositiveButton(R.string.confirm, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialogBuilder.getDialog().dismiss();
                                // Reads the live following field at confirm time, not the captured
                                // isFavorite, so the delete is skipped if a callback changed the
                                // state in the meantime.
                                if (following) deleteFavorite2();
                            }
                        });
                        dialogBuilder.setCustomNegativeButton(R.string.str_common_cancel, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialogBuilder.getDialog().dismiss();
                            }
                        });
                        dialogBuilder.show();
                    } else {
                        insertFavorite3();
                    }
                }else{
                    showLoginRequest();
                    dismiss();
                }

                break;
            case R.id.ilchonLayout:

                if(ChocoApplication.getInstance().isLogedInWithMigratedAccount()){
                    String message;
                    int confirmMessage = R.string.confirm;
                    int cancelMessage = R.string.str_common_cancel;

                    // Chooses the confirmation text. visitUserType 1 means breaking an existing
                    // link, T means cancelling our pending request and F means accepting the
                    // owner's request. Any other state sends a request and returns before any
                    // dialog is built.
                    if (visitUserType == 1) {
                        message = context.getString(R.string.profile_ilchon_break);
                    } else {
                        if ("T".equals(ilchonState)) {
                            String nickname = owner.nickname;
                            // Shortens the nickname by the same eight-character rule as
                            // bindProfile before putting it into the message.
                            if (nickname.length() > 8) nickname = nickname.substring(0, 8) + "...";
                            message = context.getResources().getString(R.string.profile_ilcon_requesting, nickname);
                        } else if ("F".equals(ilchonState)) {
                            String nickname = owner.nickname;
                            if (nickname.length() > 8) nickname = nickname.substring(0, 8) + "...";
                            message = context.getResources()
                                    .getString(R.string.profile_ilchon_accept, nickname);
                        } else {
                            // No pending request in either direction: send a new ilchon request right away.
                            RestCallback<IlchonRequestData> cb =
                                    new RestCallback<IlchonRequestData>(context, false) {

                                        @Override
                                        public void onSuccess(IlchonRequestData data) {
                                            handleIlchonRequest(data);
                                        }

                                        protected void handleIlchonRequest(IlchonRequestData data) {
                                            ToastManager.showToast(context, R.string.str_ilchon_success);

                                            // Marks the request as pending from our side, so the
                                            // next tap offers to cancel it instead of sending
                                            // another.
                                            ilchonState = "T";

                                            BusProvider.getInstance().post(new ProfileEvent(owner.identity, 0, 0,
                                                    ilchonState));
                                            FriendsManager.syncFriends();
                                        }
                                    };

                            PeopleRequest req = PeopleRequest.getInstance();
                            // The same str_ilchon string is passed for both text arguments of the
                            // request.
                            req.requestIlchon(owner.identity, context.getString(R.string.str_ilchon), context.getString(R.string.str_ilchon), cb);

                            message = context.getString(R.string.profile_ilchon_request);
                            return;
                        }
                    }

                    // For an incoming request the buttons read allow and reject, and both of them
                    // answer it; in other cases the negative button only closes.
                    if ("F".equals(ilchonState)) {
                        confirmMessage = R.string.str_allow;
                        cancelMessage = R.string.str_reject;
                    }

                    // Captures visitUserType for the listener, while the T and F tests inside read
                    // the live ilchonState field.
                    final int visitType = visitUserType;
                    final String ilchonStateLocal = ilchonState;

                    CustomDialogBuilder dialogBuilder = new CustomDialogBuilder(context);
                    dialogBuilder.setCustomMessage(message);
                    dialogBuilder.setCancelableAndOutTouch(true);
                    dialogBuilder.setCustomPositiveButton(confirmMessage, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialogBuilder.getDialog().dismiss();
                            if (visitType == 1) {
                                breakIlchon(owner.identity);
                            } else {
                                // T cancels our pending request through
                                // requestCancleIlchonRequest, and F accepts the owner's request
                                // with agree "1".
                                if ("T".equals(ilchonState)) {
                                    RestCallback<CommonResultData> cb = new RestCallback<CommonResultData>(context) {

                                        @Override
                                        public void onSuccess(CommonResultData cancelResult) {
                                            handleCancelResult(cancelResult);
                                        }

                                        protected void handleCancelResult(CommonResultData cancelResult) {
                                            ToastManager.showToast(context, R.string.str_cancel_ilchon);
                                            // After a cancel the state falls back to "N", so the
                                            // next tap sends a fresh request.
                                            ilchonState = "N";
                                            BusProvider.getInstance()
                                                    .post(new ProfileEvent(owner.identity, 0, 0,
                                                            ilchonState));
                                            FriendsManager.syncFriends();
                                        }
                                    };
                                    PeopleRequest.getInstance().requestCancleIlchonRequest(owner.identity, cb);
                                } else if ("F".equals(ilchonState)) {
                                    replyIlchonRequest(owner.identity, "1");
                                }
                            }
                        }
                    });
                    dialogBuilder.setCustomNegativeButton(cancelMessage, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialogBuilder.getDialog().dismiss();
                            // Only an incoming request is rejected here, with agree "0"; for other
                            // states the button just closes the dialog.
                            if ("F".equals(ilchonState)) {
                                replyIlchonRequest(owner.identity, "0");
                            }
                        }
                    });
                    dialogBuilder.show();
                }else{
                    showLoginRequest();
                    dismiss();
                }


                break;
            case R.id.profileInfoLayout:
                break;
        }
    }

    /**
     * Opens the gallery to pick one photo with request code 101, and only when the dialog's
     * context is an Activity; the picked photo is delivered to that Activity, not to this dialog.
     */
    private void openGalleryForPhoto(Boolean granted) throws Exception {
        if (context != null && context instanceof Activity) {
            GalleryActivity.Companion.startActivityForSelectOnePhoto((Activity) context, 101, null);
        }
    }

    /**
     * Asks the user to sign in; confirming starts SignInActivity and both buttons close the
     * prompt.
     */
    private void showLoginRequest() {
        CustomDialogBuilder dialogBuilder = new CustomDialogBuilder(context);
        dialogBuilder.setCustomMessage(context.getString(R.string.str_login_request));
        dialogBuilder.setCustomPositiveButton(R.string.str_common_ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SignInActivity.start(context, "", true);
                dialogBuilder.getDialog().dismiss();
            }
        });
        dialogBuilder.setCustomNegativeButton(R.string.str_common_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogBuilder.getDialog().dismiss();
            }
        });
        dialogBuilder.show();
    }

    /**
     * Breaks the link through the open API. The icon, toast, event and friend sync happen only
     * when the server's result field equals "1".
     */
    private void breakIlchon(final String identity) {
        RestCallback<CommonResultData> cb = new RestCallback<CommonResultData>(context) {

            @Override
            public void onSuccess(CommonResultData result) {
                handleBreakResult(result);
            }

            protected void handleBreakResult(CommonResultData result) {

                if ("1".equals(result.result)) {
                    ilchonImage.setImageResource(R.drawable.icon_tap_friend_n);

                    ToastManager.showToast(context, R.string.no_more_ilchon);

                    // In this file the second ProfileEvent argument is 0 for ilchon events and 1
                    // for favorite events, and the third is 1 only after a follow or an accepted
                    // request.
                    BusProvider.getInstance()
                            .post(new ProfileEvent(identity, 0, 0, "N"));
                    FriendsManager.syncFriends();
                }
            }
        };

        // Stored so cancelRequests can flag it if the dialog is detached before the reply.
        ilchonBreakCallback = cb;

        HttpUtil.getHttpInstance(ApiType.openApi).breakILchon(identity, cb);
    }

    /**
     * 즐겨찾기 해제요청.
     */
    private void deleteFavorite2() {

        // The owner's identity is captured once and used for both the request and the posted
        // event.
        final String identity = owner.identity;

        HashMap<String, String> param = new HashMap<>();
        // linktype "1" is sent here and also by insertFavorite3.
        param.put("linktype", "1");

        RestCallback<CommonResultData> cb = new RestCallback<CommonResultData>(context) {

            @Override
            public void onSuccess(CommonResultData cancelResult) {
                handleDeleteResult(cancelResult);
            }

            protected void handleDeleteResult(CommonResultData deleteResult) {
                // Unlike breakIlchon, the response body is not inspected, so any onSuccess counts
                // as unfollowed and resets the icon and following.
                ToastManager.showToast(context, context.getString(R.string.str_cut_following_result));

                favoriteImage.setImageResource(R.drawable.icon_tap_following_n);

                following = false;

                BusProvider.getInstance().post(new ProfileEvent(identity, 1, 0, "N"));
                FriendsManager.syncFriends();
            }
        };

        favoriteDeleteCallback = cb;

        HttpUtil.getHttpInstance(ApiType.openApi).deleteFavorite(UserManager.getHomeId(context), identity, param, cb);

    }

    /*
     * 즐겨찾기 요청
     */
    private void insertFavorite3() {

        final String identity = owner.identity;

        HashMap<String, String> params = new HashMap<>();
        // The owner's identity is sent as the url parameter, and the signed-in user's home id is
        // given as the first argument of the call.
        params.put("url", identity);
        params.put("linktype", "1");

        RestCallback<FavoritePeopleData> cb = new RestCallback<FavoritePeopleData>(context) {
            @Override
            public void onSuccess(FavoritePeopleData favoritePeopleData) {
                handleInsertResult(favoritePeopleData);
            }

            protected void handleInsertResult(FavoritePeopleData insertResult) {
                // A null body leaves the icon, following and the bus untouched, so the visible
                // state does not change.
                if (insertResult != null) {
                    ToastManager.showToast(context, context.getString(R.string.alert_following));

                    favoriteImage.setImageResource(R.drawable.icon_tap_following_p);

                    following = true;

                    BusProvider.getInstance().post(new ProfileEvent(identity, 1, 1, "N"));
                    FriendsManager.syncFriends();
                }
            }
        };

        favoriteInsertCallback = cb;

        // Uses an HTTP instance built with FavoritePeopleConverter, so the reply is delivered as
        // FavoritePeopleData.
        HttpUtil.getHttpInstance(ApiType.openApi, new FavoritePeopleConverter())
                .insertFavorite(UserManager.getHomeId(context), params, cb);
    }

    /**
     * Answers the owner's pending request: agree "1" accepts and "0" rejects. Both outcomes reset
     * ilchonState to "N", but only acceptance sets the filled icon and a 1 in the event.
     */
    private void replyIlchonRequest(final String identity, final String agree) {
        HashMap<String, String> param = new HashMap<>();
        param.put("agree", agree);

        String homeId = UserManager.getHomeId(context);

        RestCallback<OneDegreeData.OneDegree> cb = new RestCallback<OneDegreeData.OneDegree>(context) {
            @Override
            public void onSuccess(OneDegreeData.OneDegree degree) {
                handleReplyResult(degree);
            }

            protected void handleReplyResult(OneDegreeData.OneDegree degree) {
                if (degree != null) {
                    if ("1".equals(agree)) {
                        ToastManager.showCardToast(context, R.string.str_news_ilchon_accepted);

                        ilchonImage.setImageResource(R.drawable.icon_tap_friend_p);
                        ilchonState = "N";

                        BusProvider.getInstance()
                                .post(new ProfileEvent(owner.identity, 0, 1, ilchonState));
                        FriendsManager.syncFriends();

                    } else if ("0".equals(agree)) {
                        ToastManager.showCardToast(context, R.string.str_reject_ilchon);

                        ilchonImage.setImageResource(R.drawable.icon_tap_friend_n);
                        ilchonState = "N";

                        BusProvider.getInstance()
                                .post(new ProfileEvent(owner.identity, 0, 0, ilchonState));
                        FriendsManager.syncFriends();
                    }
                }
            }
        };
        // Sends the reply with the signed-in user's home id, the owner's identity and the agree
        // parameter; nothing changes on screen when degree comes back null.
        HttpUtil.getHttpInstance(ApiType.openApi).callReserveFriend(homeId, identity, param, cb);
    }


    @Override
    public void dismiss() {
        try {
            // Otto's unregister throws if this object is not registered, for example on a second
            // dismiss. The exception is logged and closing still goes ahead.
            BusProvider.getInstance().unregister(this);
        } catch (Exception e) {
            Timber.w("dismiss(): unregister failed, %s", e.toString());
        }

        super.dismiss();
    }

    /**
     * Runs only on one's own home. It updates the name and picture from the event and passes the
     * image URL and description to the listener; the name is shown without the "(name)" suffix
     * that bindProfile adds.
     */
    @Subscribe
    public void setProfile(ProfileSettingEvent profileSettingEvent){
        if(!isMyHompy) return;

        if (profileSettingEvent.getNickName() != null && profileSettingEvent.getNickName().length() > 0) {
            String nickName = profileSettingEvent.getNickName();

            // Shortened by the same eight-character rule as bindProfile.
            if (nickName.length() > 8 ) nickName = nickName.substring(0, 8 ) + "...";
            profileNameView.setText(nickName );
        }

        if (profileSettingEvent.getmProfileImageUrl() != null) {
            imageLoadHelper.setErrorImageResId(R.drawable.im_cyw_proemp);
            imageLoadHelper.loadImage(profileImageView, profileSettingEvent.getmProfileImageUrl(), 800, 800);
        }

        // The listener receives the event's image URL even when it is null and the picture was
        // left unchanged.
        if (dialogListener != null){
            dialogListener.onProfileSetting(profileSettingEvent.getmProfileImageUrl(), profileSettingEvent.getmDescription());
        }
    }

    /**
     * Creates a chat room with the owner as the only member, passing the owner's userNo and
     * identity as strings. Only result code 104 is acted on, with a toast, and onFail does
     * nothing.
     */
    public void gotoChat() {

        ChatRoomCreate mChatRoomCreate = new ChatRoomCreate(context);
        ArrayList<String> userNames = new ArrayList<>();
        userNames.add(String.valueOf(owner.userNo));

        ArrayList<String> cyIds = new ArrayList<>();
        cyIds.add(String.valueOf(owner.identity));

        mChatRoomCreate.RoomCreate(new DefaultResultListener() {
            @Override
            public void onResult(Object o) {
                handleChatRoomResult((ConnChatRoomCreate)o);
            }

            @Override
            public void onFail() {
            }

            private void handleChatRoomResult(ConnChatRoomCreate data) {
                if (data.getResult() == 104) {
                    ToastManager.showCardToast(context, R.string.str_chat_room_create_facechat_fail_all_one);
                }
            }
        }, null, null, userNames, cyIds, 0);
    }

    /**
     * Set by the host through setOnDialogListener and called only from setProfile.
     */
    public interface OnDialogListener {
        void onProfileSetting(String profileImgUrl, String description);
    }

    /**
     * Supplied by the host. The Single's value goes to openGalleryForPhoto and its error to
     * ignoreError.
     */
    public interface PermissionCallback {
        Single<Boolean> request(@StringRes int messageId, String... permissions);
    }

    /**
     * The ilchon icon is picked from this value only in initUi, but taps read the current value,
     * so a later set changes what a tap offers without redrawing the icon.
     */
    public int getVisitUserType() {
        return visitUserType;
    }

    public void setVisitUserType(int visitUserType) {
        this.visitUserType = visitUserType;
    }

    /**
     * Error consumer for the permission Single; it drops the throwable, so a failed request leaves
     * the gallery unopened with no message.
     */
    private static void ignoreError(Throwable throwable) throws Exception {
    }
}
