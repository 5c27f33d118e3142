/*
 * Shows a full-screen, dimmed share sheet for one post and sends each button to a target app, an
 * in-app share screen, a system chooser or the clipboard. Every share button except URL copy needs
 * a shortened post link. The first click requests it from the short-URL API and stores it in
 * shareUrl, and only then calls startShareIntent; later clicks reuse the stored value. Each share
 * path builds its text with buildShareMessage, and most of them first check with checkAppInstalled
 * that the target package exists. Many paths dismiss the dialog, which also releases the view
 * bindings made in onCreate.
 */
package com.weldedex.minihompy.detail;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.allerio.apps.popcorn.ChocoApplication;
import com.allerio.apps.popcorn.auth.ApiType;
import com.allerio.apps.popcorn.common.ConstApi;
import com.allerio.apps.popcorn.utils.ToastManager;
import com.allerio.apps.popcorn.widget.dialog.CustomDialogBuilder;
import com.pelridor.minihompy.R;
import com.common.network.HttpUtil;
import com.common.network.RestCallback;
import com.weldedex.minihompy.detail.converter.ShortUrlDataConverter;
import com.weldedex.minihompy.detail.data.ContentModel;
import com.weldedex.minihompy.detail.data.PostData;
import com.weldedex.minihompy9.app.IntentExtras;
import com.kakao.kakaolink.v2.KakaoLinkResponse;
import com.kakao.kakaolink.v2.KakaoLinkService;
import com.kakao.network.ErrorResult;
import com.kakao.network.callback.ResponseCallback;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

import org.apache.commons.lang.StringUtils;

import timber.log.Timber;

public class ShareDialogNew extends Dialog implements View.OnClickListener {

    /**
     * Pairs each share target's package name with the string resource of its display name.
     * checkAppInstalled looks up the package and names the app in its alert, and buildShareMessage
     * compares the resource ids to pick a message format. DUMMY has an empty package and id -1, so
     * it matches none of the special formats and selects the default message.
     */
    public enum ShareApp {
        BLOSSOM("com.weldedex.blossom", R.string.share_blossom),
        NATEON("Uxpp.UC", R.string.share_nateonuc),
        FACEBOOK("com.facebook.katana", R.string.share_facebook),
        TWITTER("com.twitter.android", R.string.share_twitter),
        KAKAOSTORY("com.kakao.story", R.string.share_kakaostory),
        KAKAOTALK("com.kakao.talk", R.string.share_kakaotalk),
        LINE("jp.naver.line.android", R.string.share_line),
        BAND("com.nhn.android.band", R.string.share_band),
        WELDEDEX("com.pelridor.minihompy", R.string.share_weldedex_myhome),
        DUMMY("", -1);

        private String packageName;
        private int appNameResId;

        ShareApp(String pkg, int id) {
            packageName = pkg;
            appNameResId = id;
        }

        public int getAppName() {
            return appNameResId;
        }

        public String getPackageName() {
            return packageName;
        }
    }

    protected Context mContext;
    private Unbinder unbinder;
    protected PackageManager mPackageManager;
    protected String homeId;
    protected String ownerName;
    protected String postId;
    private String packageName;
    private String versionName;
    /**
     * Shortened post link, null until the first short-URL response arrives; once it is set, later
     * share clicks use it without another request.
     */
    private String shareUrl;
    protected PostData postData;
    protected String mContentNo;
    protected String mContentTypeCode;
    protected String mContentTitle;

    public ShareDialogNew(Context context) {
        super(context, R.style.Transparent);
        this.mContext = context;
    }

    public ShareDialogNew(Context context, int field) {
        super(context, R.style.Transparent);
        this.mContext = context;
    }

    /**
     * Only this constructor fills mPackageManager, postData and the ids that the share paths and
     * URL builders read. postData must be non-null here because it is logged at once.
     */
    public ShareDialogNew(Context context, String homeId, String ownerName, String postId, PostData postData) {
        super(context, R.style.Transparent);
        this.mContext = context;
        this.homeId = homeId;
        this.ownerName = ownerName;
        this.postId = postId;
        this.postData = postData;
        mPackageManager = mContext.getPackageManager();
        Timber.w("postData : " + postData.toString());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature has to be requested before setContentView, and ButterKnife.bind has to
        // follow setContentView so that the share buttons exist when they are looked up.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.detail_share_dialog_new);
        unbinder = ButterKnife.bind(this);
        // Makes the dialog cover the whole screen, with the content behind it dimmed at 0.4.
        getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        getWindow().setDimAmount(0.4f);
        // The cancel row is wired by hand because it is not in the @OnClick id list.
        findViewById(R.id.ll_cancel).setOnClickListener(view -> onCancelClick(view));
    }

    private void onCancelClick(View view) {
        dismiss();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Clearing unbinder makes a repeat dismiss skip unbind, which throws if it is called again
        // on cleared bindings.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @Override
    @OnClick({R.id.shareLine,
		      R.id.shareKakaoTalk,
		      R.id.shareFacebook,
		      R.id.shareBand,
		      R.id.shareKakaoStory,
		      R.id.shareWeldedex,
		      R.id.shareMore,
		      R.id.shareUrlCopy,
		      R.id.shareTwitter,
            R.id.shareNateOn
    })
    public void onClick(View view) {
        // URL copy always requests its own short link. Every other button needs shareUrl, so a
        // null value starts a request whose callback calls startShareIntent with the same button
        // id.
        if (view.getId() != R.id.shareUrlCopy) {
            if (shareUrl == null) {
                getShortenUrl(view.getId());
            } else {
                startShareIntent(view.getId());
            }
        } else {
            copyClipboard();
            ChocoApplication.getInstance().sendAnalyticsEvent("ShareButtonTracking", "SharePostToUrl", "");
        }
    }

    /**
     * Maps a button id to its share path and logs an analytics event after starting it; an id
     * outside the switch does nothing.
     */
    protected void startShareIntent(int shareAppId) {
        ChocoApplication application = ChocoApplication.getInstance();
        switch(shareAppId) {
            case R.id.shareLine:
                shareToLine();
                application.sendAnalyticsEvent("ShareButtonTracking", "SharePostToLine", "");
                break;
            case R.id.shareKakaoTalk:
                shareToKakaoTalk();
                application.sendAnalyticsEvent("ShareButtonTracking", "SharePostToKakaotalk", "");
                break;
            case R.id.shareFacebook:
                shareToFacebook();
                application.sendAnalyticsEvent("ShareButtonTracking", "SharePostToFacebook", "");
                break;
            case R.id.shareBand:
                shareToBand();
                application.sendAnalyticsEvent("ShareButtonTracking", "SharePostToBand", "");
                break;
            case R.id.shareKakaoStory:
                shareToKakaoStory();
                application.sendAnalyticsEvent("ShareButtonTracking", "SharePostToKakaostory", "");
                break;
            case R.id.shareWeldedex:
                shareToWeldedex();
                application.sendAnalyticsEvent("ShareButtonTracking", "SharePostToWeldedex", "");
                break;
            case R.id.shareMore:
                shareToMore();
                application.sendAnalyticsEvent("ShareButtonTracking", "SharePostToMore", "");
                break;
            case R.id.shareTwitter:
                shareToTwitter();
                application.sendAnalyticsEvent("ShareButtonTracking", "Twitter", "");
                break;
            case R.id.shareNateOn:
                shareToNateOn();
                application.sendAnalyticsEvent("ShareButtonTracking", "Nateon", "");
                break;
        }
    }

    private String getPreviewText() {
		// Takes the first content item of type text whose value is non-empty. If it is longer than
		// 50 characters, the first 50 are kept plus an ellipsis, so a 120-character paragraph
		// becomes 53 characters. With no such item the preview is empty.
		for (int i = 0 ; i < postData.contentModel.size() ; i++){
		    ContentModel item = postData.contentModel.get(i);
			if ("text".equals(item.type) && null != item.value && !"".equals(item.value) ){
			    String sharePreviewText = item.value;
			    if(sharePreviewText.length() > 50) {
			        sharePreviewText = sharePreviewText.substring(0, 50) + "...";
                }
				return sharePreviewText;
			}
		}

		return "";
    }

    private String buildShareMessage(ShareApp shareApp) {
        String shareTitle = postData.title;
        String previewText = getPreviewText();
        String shareUrl = this.shareUrl;

        // Targets are told apart by their name resource id. TWITTER adds a hashtag before the
        // link. NATEON puts title and preview first and leaves the link out, since shareViaApp
        // appends it. KAKAOTALK and KAKAOSTORY get only the sender line. DUMMY and every other
        // target get sender, title, preview and link on separate lines.
        if(shareApp.getAppName() == ShareApp.TWITTER.getAppName()) {
            return mContext.getString(R.string.share_from) + ownerName + mContext.getString(R.string.share_dear_weldedex) + "\n" + shareTitle + "\n" + previewText + " #weldedex" + "\n - " + shareUrl;
        } else if(shareApp.getAppName() == ShareApp.NATEON.getAppName()) {
            return shareTitle + "\n" + getPreviewText() + "\n\n" + mContext.getString(R.string.share_from) + ownerName + mContext.getString(R.string.share_dear_weldedex);
        } else if (shareApp == ShareApp.KAKAOTALK || shareApp == ShareApp.KAKAOSTORY) {
            return mContext.getString(R.string.share_from) + ownerName + mContext.getString(R.string.share_dear_weldedex);
        } else {
            return mContext.getString(R.string.share_from) + ownerName + mContext.getString(R.string.share_dear_weldedex) + "\n" + shareTitle + "\n" + previewText + "\n" + shareUrl;
        }
    }

    private void shareToWeldedex() {
        dismiss();

        // Sends plain text straight to this app's own package with no install check, carrying the
        // default message plus shareUrl as a separate extra.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.setPackage(ShareApp.WELDEDEX.getPackageName());
        intent.putExtra(Intent.EXTRA_TEXT, buildShareMessage(ShareApp.DUMMY));
        IntentExtras.setExtraShareUrl(intent, shareUrl);
        mContext.startActivity(intent);
    }

    private void shareToTwitter() {
        String shareContent = buildShareMessage(ShareApp.TWITTER);
        String shareLink = shareUrl;
        // shareViaApp appends shareLink after the message on a new line.
        shareViaApp(shareLink, shareContent, ShareApp.TWITTER);
    }

    private void shareToFacebook() {
        // The short link is written into postData before the object is sent as an extra, so
        // FacebookShareActivity receives it inside the post.
        postData.postLink = shareUrl;
        Intent intent = new Intent(mContext, FacebookShareActivity.class);
        intent.putExtra("ownerName", ownerName);
        intent.putExtra("postData", postData);
        mContext.startActivity(intent);

        dismiss();
    }


    private void shareToNateOn() {
        String shareContent = buildShareMessage(ShareApp.NATEON);
        String shareLink = shareUrl;
        shareViaApp(shareLink, shareContent, ShareApp.NATEON);
    }

    private void shareToKakaoStory() {
        boolean flag = checkAppInstalled(ShareApp.KAKAOSTORY.getPackageName(), ShareApp.KAKAOSTORY.getAppName());

        // When the app is missing, checkAppInstalled has already shown an alert, and the sheet
        // stays open for another choice.
        if (false == flag) {
            return;
        }

        dismiss();

        String shareLink = shareUrl;
        String shareText = buildShareMessage(ShareApp.KAKAOSTORY);

        shareViaKakaoStory(shareLink, shareText);
    }

    private void shareToKakaoTalk() {
        // The cast requires the dialog to have been created with an Activity context. Only
        // shareUrl is sent, without buildShareMessage, and the dialog is not dismissed here. On
        // failure the SDK's error message is shown as a toast.
        KakaoLinkService.getInstance().sendScrap((Activity) mContext, shareUrl, new ResponseCallback<KakaoLinkResponse>() {
            @Override
            public void onSuccess(KakaoLinkResponse result) {
                onKakaoLinkSuccess(result);
            }

            @Override
            public void onFailure(ErrorResult errorResult) {
                ToastManager.showToast(ShareDialogNew.this.mContext, errorResult.getErrorMessage());
            }

            public void onKakaoLinkSuccess(KakaoLinkResponse result) {

            }
        });
    }

    private void shareToLine() {
        String shareText = buildShareMessage(ShareApp.LINE);
        // With an empty link, the text ends in a bare newline, because the default message already
        // ends with shareUrl.
        shareViaApp("", shareText, ShareApp.LINE);
    }

    private void shareToBand() {
        String encodeUrl = buildShareMessage(ShareApp.BAND);

        // The message goes into a query parameter, so it is percent-encoded as UTF-8. If that
        // charset were unavailable, the unencoded text set just above would be used.
        try {
            encodeUrl = URLEncoder.encode(buildShareMessage(ShareApp.BAND) ,"UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        if (checkAppInstalled(ShareApp.BAND.getPackageName(), ShareApp.BAND.getAppName()) == false) {
            return;
        }

        dismiss();

        Uri uri = Uri.parse("bandapp://create/post?text=" + encodeUrl + "&route=www.weldedex.com");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);

        mContext.startActivity(intent);
    }

    /**
     * Reads this app's package name and version name, which the story link call needs. If the
     * lookup fails, versionName keeps its earlier value, which is null on first use.
     */
    private void initAppInfo() {
        packageName = mContext.getPackageName();

        try {
            PackageInfo info = mPackageManager.getPackageInfo(packageName, 0);
            versionName = info.versionName;
        } catch (NameNotFoundException e) {
            Timber.w("initOurAppInfo(): %s", e);
        }
    }

    private void shareViaKakaoStory(String url, String text) {
        initAppInfo();
        Kakao4Weldedex kakaostory = Kakao4Weldedex.getLink(mContext);
        HashMap<String, Object> urlInfoAndroid = new HashMap<String, Object>();
        // The image chosen by getImageUrl goes in as a one-element array under imageurl; it is an
        // empty string when the post has no image.
        String imageurl[] = new String[] { getImageUrl() };
        urlInfoAndroid.put("imageurl", imageurl);

        kakaostory.openStoryLink((Activity) mContext, url, packageName, versionName, text, "UTF-8", urlInfoAndroid);
    }

    private void shareToMore() {
        dismiss();
        String shareText = buildShareMessage(ShareApp.DUMMY);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, shareText);
        IntentExtras.setExtraShareUrl(intent, shareUrl);
        // No package is set, so the chooser lists every app that accepts plain text.
        this.mContext.startActivity(Intent.createChooser(intent, mContext.getString(R.string.str_detail_label_share)));
    }

    private String getImageUrl() {
        String image = "";
        ContentModel item;
        // Scans items in order and returns the first match. A jukebox item gives its image, an
        // image item its url, and an acticon item its value. A media item gives its image when it
        // is a nate or youtube video or when the image is non-empty. A null item ends the scan.
        // For items [text, image with url u], the text is skipped and u is returned.
        for (int i = 0; i < postData.contentModel.size(); i++) {
            item = postData.contentModel.get(i);
            if (item == null)
                break;
            if ("jukebox".equals(item.media_type)) {
                image = item.image;
                break;
            }
            if ("IMAGE".equals(item.type) || "image".equals(item.type)) {
                image = item.url;
                break;
            }
            if ("acticon".equals(item.type)) {
                image = item.value;
                break;
            }
            if ("media".equals(item.type)) {
                // youtube and nate video thumbnail
                if ("video/nate".equals(item.media_type) || "video/youtube".equals(item.media_type))
                    return item.image;
                if (item.image != null && item.image.length() > 0)
                    return item.image;
            }
        }
        return image;
    }
    private void shareViaApp(String shareLink, String shareContent, ShareApp shareApp) {
        boolean flag = checkAppInstalled(shareApp.getPackageName(), shareApp.getAppName());

        if (false == flag) {
            return;
        }

        dismiss();

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.addCategory(Intent.CATEGORY_DEFAULT);
        // The link follows the content after a newline, and setPackage limits delivery to the
        // chosen app.
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareContent + "\n" + shareLink);
        shareIntent.setType("text/plain");
        shareIntent.setPackage(shareApp.getPackageName());

        mContext.startActivity(shareIntent);
    }

    /**
     * Returns true when the package is installed. A NameNotFoundException shows an alert with the
     * app's display name and returns false. Any other exception returns false with no alert.
     */
    private boolean checkAppInstalled(String packageName, int appNameResId) {
        try {
            mPackageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (NameNotFoundException e) {
            String appName = mContext.getString(appNameResId);

            String message = String.format(
                    mContext.getResources().getString(R.string.share_not_installed1), appName);

            CustomDialogBuilder cdb = new CustomDialogBuilder(mContext);
            cdb.setCustomMessage(message);
            cdb.setCancelableAndOutTouch(true);
            cdb.setCustomPositiveButton(R.string.confirm, null);
            cdb.show();

            return false;
        } catch (Exception e) {

        }
        return false;
    }

	///////////////////////////////////////////////////////////////////////////////////
    ////////////////////////////            URL복사            ////////////////////////////
    ///////////////////////////////////////////////////////////////////////////////////
    protected void copyClipboard() {
        // Dismisses first, then builds the long post URL from the posting constant, content
        // number, type code and home id. The type code defaults to POST and is stored back. The
        // long URL is then sent to the short-URL API.
        dismiss();
        if (StringUtils.isEmpty(mContentTypeCode)) {
            mContentTypeCode = "POST";
        }
        
        StringBuffer urlBuilder = new StringBuffer();
        urlBuilder.append(ConstApi.Posting.POST_MOVIE_NEW);
        urlBuilder.append("contentNo="+postId);
        urlBuilder.append("&contentTypeCode="+mContentTypeCode);
        urlBuilder.append("&contentUserTid="+homeId);
        
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("url", urlBuilder.toString());
        HttpUtil.getHttpInstance(ApiType.shortUrl, new ShortUrlDataConverter()).getShortenUrl(map, new RestCallback(mContext) {

            @Override
            public void onSuccess(Object data) {
                handleShortUrl((String) data);
            }
            
            public void handleShortUrl(String url) {
                // A null short link falls back to the long URL. Either way the result stays in
                // shareUrl, so later share buttons skip their own request.
                if(url != null) {
                    shareUrl = url;
                } else {
                    shareUrl = urlBuilder.toString();
                }
                
                ClipboardManager clipboardManager = (ClipboardManager) ShareDialogNew.this.mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                // With no clipboard service the copy is skipped, but the confirmation toast still
                // shows.
                if (clipboardManager != null) {
                    final ClipData clip = ClipData.newPlainText("Copied URL", shareUrl);
                    clipboardManager.setPrimaryClip(clip);
                }
                ToastManager.showToast(ShareDialogNew.this.mContext, R.string.share_url_copy);
            }
            
        });
    }

    protected void getShortenUrl(int shareAppId) {
        // Builds the same long URL as copyClipboard, but the dialog stays open while the request
        // runs.
        if (StringUtils.isEmpty(mContentTypeCode)) {
            mContentTypeCode = "POST";
        }
        
        StringBuffer urlBuilder = new StringBuffer();
        urlBuilder.append(ConstApi.Posting.POST_MOVIE_NEW);
        urlBuilder.append("contentNo="+postId);
        urlBuilder.append("&contentTypeCode="+mContentTypeCode);
        urlBuilder.append("&contentUserTid="+homeId);
        
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("url", urlBuilder.toString());
        HttpUtil.getHttpInstance(ApiType.shortUrl, new ShortUrlDataConverter()).getShortenUrl(map, new RestCallback(mContext) {

            @Override
            public void onSuccess(Object data) {
                handleShortUrl((String) data);
            }
            
            public void handleShortUrl(String url) {
                if(url != null) {
                    shareUrl = url;
                } else {
                    shareUrl = urlBuilder.toString();
                }
                // Resumes the pending share with the button id captured when the request started.
                startShareIntent(shareAppId);
            }
            
        });
    }

    @Override
    public void show() {
        // Every show makes the dialog cancelable with the back key.
        setCancelable(true);
        super.show();
    }
}
