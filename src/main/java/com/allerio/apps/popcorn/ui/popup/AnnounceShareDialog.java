/*
 * Shows a full-screen share sheet for a post and sends a link to it to the app the user picks. A
 * button click reaches onClick. When shareUrl is still null, onClick first requests a short URL
 * over the network, then runs startShareIntent, which calls the method for that app. The URL-copy
 * button takes its own path: it fetches the short URL and puts it on the clipboard. shareUrl is
 * the state they share, so once either request has set it, later clicks share it without a new
 * request.
 */
package com.allerio.apps.popcorn.ui.popup;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.allerio.apps.popcorn.auth.ApiType;
import com.allerio.apps.popcorn.common.ConstApi;
import com.allerio.apps.popcorn.utils.ToastManager;
import com.allerio.apps.popcorn.widget.dialog.CustomDialogBuilder;
import com.pelridor.minihompy.R;
import com.common.network.HttpUtil;
import com.common.network.RestCallback;
import com.weldedex.minihompy.detail.FacebookShareActivity;
import com.weldedex.minihompy.detail.Kakao4Weldedex;
import com.weldedex.minihompy.detail.ShareDialogNew;
import com.weldedex.minihompy.detail.converter.ShortUrlDataConverter;
import com.weldedex.minihompy.detail.data.ContentModel;
import com.weldedex.minihompy.detail.data.PostData;
import com.weldedex.minihompy9.app.E;
import com.kakao.kakaolink.v2.KakaoLinkResponse;
import com.kakao.kakaolink.v2.KakaoLinkService;
import com.kakao.network.ErrorResult;
import com.kakao.network.callback.ResponseCallback;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.commons.lang.StringUtils;

/**
 * Buttons are wired to onClick by the ButterKnife binding made in onCreate, and the class also
 * acts as a plain View.OnClickListener.
 */
public class AnnounceShareDialog extends Dialog implements View.OnClickListener{

    private final String logTag = AnnounceShareDialog.class.getSimpleName();

    protected String mContentTitle;

    protected String mContentNo;

    protected String mContentTypeCode;

    /**
     * Kept for starting activities and reading resources; the Kakao calls cast it to Activity, so
     * it must be one when those buttons are used.
     */
    protected Context mContext;

    /**
     * Only the two longer constructors set this and packageManager; with the shorter ones both
     * stay null.
     */
    protected PostData postData;

    /**
     * Null until a short-URL request returns; once set, onClick skips the network step for every
     * later button.
     */
    private String shareUrl;

    protected PackageManager packageManager;

    private String packageName;

    private String versionName;

    private Unbinder unbinder;

    /**
     * When true, the share path replaces the fetched URL with a fixed address, and the copy path
     * replaces it with customUrl.
     */
    private boolean useCustomUrl = false;

    private String customUrl;

    public AnnounceShareDialog(Context context) {
        super(context, R.style.Transparent);
        mContext = context;
    }

    /**
     * The int argument is ignored; this behaves like the one-argument constructor.
     */
    public AnnounceShareDialog(Context context, int dummy) {
        super(context, R.style.Transparent);
        mContext = context;
    }

    public AnnounceShareDialog(Context context, PostData postData, boolean useCustomUrl) {
        super(context, R.style.Transparent);
        mContext = context;
        this.postData = postData;
        this.packageManager = mContext.getPackageManager();
        this.useCustomUrl = useCustomUrl;
    }

    public AnnounceShareDialog(Context context, PostData postData, boolean useCustomUrl, String customUrl) {
        super(context, R.style.Transparent);
        mContext = context;
        this.postData = postData;
        this.packageManager = mContext.getPackageManager();
        this.useCustomUrl = useCustomUrl;
        this.customUrl = customUrl;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.detail_share_dialog_new);
        unbinder = ButterKnife.bind(this);
        // Matching the window to the whole screen lets the layout draw its own backdrop, dimmed to
        // 0.4 behind the sheet.
        getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        getWindow().setDimAmount(0.4f);
        findViewById(R.id.ll_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // unbind throws once the bindings are cleared, so it runs only on the first dismiss.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    /**
     * Pairs each target app's package name with the string resource used for its display name;
     * DUMMY has an empty package and resource -1 and only selects the generic text in
     * buildShareText.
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
        DUMMY("", -1)
        ;

        private String packageName;
        private int appNameResId;

        ShareApp(String packageName, int appNameResId) {
            this.packageName = packageName;
            this.appNameResId = appNameResId;
        }

        public String getPackageName() {
            return packageName;
        }

        public int getAppName() {
            return appNameResId;
        }
    }


    @Override
    @OnClick({R.id.shareWeldedex, R.id.shareTwitter, R.id.shareFacebook, R.id.shareNateOn, R.id.shareKakaoStory, R.id.shareKakaoTalk,
            R.id.shareLine, R.id.shareBand, R.id.shareMore, R.id.shareUrlCopy })
    public void onClick(View view) {
        // Copy is checked first because it runs its own URL request and never goes through
        // startShareIntent.
        if(view.getId() != R.id.shareUrlCopy){
            if (shareUrl == null) {
                getShortenUrl(view.getId());
            } else {
                startShareIntent(view.getId());
            }
        }else{
            copyClipboard();
        }
    }

    /**
     * Runs only after shareUrl is known; an id with no case does nothing.
     */
    protected void startShareIntent(int clickedViewId) {
        switch(clickedViewId){
            case R.id.shareWeldedex:
                shareToWeldedex();
                break;
            case R.id.shareTwitter:
                shareToTwitter();
                break;
            case R.id.shareFacebook:
                shareToFacebook();
                break;
            case R.id.shareNateOn:
                shareToNateOn();
                break;
            case R.id.shareKakaoStory:
                shareToKakaoStory();
                break;
            case R.id.shareKakaoTalk:
                shareToKakaoTalk();
                break;
            case R.id.shareLine:
                shareToLine();
                break;
            case R.id.shareBand:
                shareToBand();
                break;
            case R.id.shareMore:
                shareToMore();
                break;
        }
    }

    /**
     * Sends the generic text to the app's own package, with the URL also added as a separate extra
     * by E.setExtraShareUrl.
     */
    private void shareToWeldedex(){
        dismiss();
        Intent intent = new Intent(android.content.Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.setPackage(ShareApp.WELDEDEX.getPackageName());
        String shareText = buildShareText(ShareApp.DUMMY);
        intent.putExtra(android.content.Intent.EXTRA_TEXT, shareText);
        E.setExtraShareUrl(intent,shareUrl);
        mContext.startActivity(intent);
    }


    /**
     * The Twitter text from buildShareText already ends with the URL, and shareToApp appends it
     * again after a newline.
     */
    private void shareToTwitter(){
        String url = shareUrl;
        String subject = postData.title;
        String message = buildShareText(ShareApp.TWITTER);
        shareToApp(url,subject,message,ShareApp.TWITTER);
    }



    private void shareToFacebook(){
        // Writes the URL into the shared PostData object, so the caller's copy sees the change as
        // well.
        postData.postLink = shareUrl;
        Intent intent = new Intent(mContext, FacebookShareActivity.class);
        intent.putExtra("ownerName", ownerName);
        intent.putExtra("postData", postData);
        mContext.startActivity(intent);
        dismiss();
    }

    /**
     * Read when the request URL is built; StringBuffer.append turns a null here into the text
     * "null".
     */
    protected String ownerName;
    protected String homeId;
    protected String postId;



    private void shareToNateOn(){
        String message = buildShareText(ShareApp.NATEON);
        String subject = postData.title;
        String url = shareUrl;
        shareToApp(url,subject,message,ShareApp.NATEON);
    }

    /**
     * Returns the first non-empty "text" element, cut to 50 characters plus "..." (a 60-character
     * text becomes 53 characters); returns "" when there is none or the list is empty.
     */
    private String getContentSummary(){
        String message = "";
        for(int i=0;i<postData.contentModel.size();i++){
            ContentModel contentModel = postData.contentModel.get(i);
            if("text".equals(contentModel.type)){
                if(contentModel.value != null && !"".equals(contentModel.value)){
                    message = contentModel.value;
                    if(message.length() > 50){
                        message = message.substring(0,50)+"...";
                    }
                    break;
                }
            }
        }
        return message;
    }

    /**
     * Twitter and NateOn are matched by comparing string resource ids with the entries of
     * ShareDialogNew.ShareApp, not by enum identity. Twitter gets prefix + title + "\n" + summary
     * + " #sharehub\n - " + url, and NateOn gets title, summary and the prefix but no URL.
     */
    private String buildShareText(ShareApp shareApp){
        String title = postData.title;
        String content = getContentSummary();
        String url = shareUrl;
        if(shareApp.getAppName() == ShareDialogNew.ShareApp.TWITTER.getAppName()){
            return mContext.getString(R.string.announce_share_from) + title + "\n" + content + " #sharehub" +"\n - "+ url;
        }else if(shareApp.getAppName() == ShareDialogNew.ShareApp.NATEON.getAppName()){
            return title+"\n"+getContentSummary()+"\n\n"+mContext.getString(R.string.announce_share_from);
        }else if(shareApp == ShareApp.KAKAOTALK || shareApp == ShareApp.KAKAOSTORY){
            return mContext.getString(R.string.announce_share_from);
        }else{
            return mContext.getString(R.string.announce_share_from) + "\n" + title + "\n" + url;
        }

    }

    /**
     * Dismisses only when KakaoStory is installed; otherwise checkAppInstalled has already shown
     * the notice and the sheet stays open.
     */
    private void shareToKakaoStory(){
        if(checkAppInstalled(ShareApp.KAKAOSTORY.getPackageName(),ShareApp.KAKAOSTORY.getAppName())){
            dismiss();
            String shareText = buildShareText(ShareApp.KAKAOSTORY);
            String url = shareUrl;
            String subject = postData.title;
            openKakaoStoryLink(url, shareText);
        }
    }

    private void shareToKakaoTalk(){
        // Sends only the URL as a scrap; the dialog is not dismissed here, a failure shows the
        // SDK's error message as a toast, and success does nothing.
        KakaoLinkService.getInstance().sendScrap((Activity)mContext, shareUrl, new ResponseCallback<KakaoLinkResponse>() {

            @Override
            public void onFailure(ErrorResult errorResult) {
                ToastManager.showCardToast(mContext, errorResult.getErrorMessage());
            }

            @Override
            public void onSuccess(final KakaoLinkResponse result) {
            }
        });
    }

    private void shareToLine(){
        String message = buildShareText(ShareApp.LINE);
        String subject = postData.title;
        String url = shareUrl;
        // An empty url is passed on purpose, because the LINE text from the fallback branch of
        // buildShareText already contains the URL; the extra text ends with a bare newline.
        shareToApp("", subject, message, ShareApp.LINE);
    }

    private void shareToBand(){
        String message;
        String subject = postData.title;
        String url = shareUrl;

        message = buildShareText(ShareApp.BAND);
        // The text is URL-encoded so it can go into the bandapp query string; if encoding fails,
        // the unencoded text from the line above is used.
        try {
            message = URLEncoder.encode(buildShareText(ShareApp.BAND), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        if(checkAppInstalled(ShareApp.BAND.getPackageName(),ShareApp.BAND.getAppName())){
            dismiss();
            Uri uri = Uri.parse("bandapp://create/post?text="+message+"&route=www.sharehub.example");
            Intent intent = new Intent(Intent.ACTION_VIEW,uri);
            mContext.startActivity(intent);
        }
    }

    /**
     * Supplies the package and version name that openKakaoStoryLink passes to the KakaoStory link.
     */
    private void loadVersionInfo() {
        packageName = mContext.getPackageName();
        try {
            PackageInfo ps = packageManager.getPackageInfo(packageName, 0);
            versionName = ps.versionName;
        } catch (PackageManager.NameNotFoundException e1) {
            // version name stays unset
        }
    }


    private void openKakaoStoryLink(String url, String shareText){
        loadVersionInfo();

        Kakao4Weldedex kakaoLink  = Kakao4Weldedex.getLink(mContext);

        HashMap<String, Object> metaInfoAndroid = new HashMap<String, Object>();

        // The image URL is wrapped in a one-element array under "imageurl"; it is "" when the post
        // has no suitable image.
        final String[] temp1 = {    getShareImageUrl() };
        metaInfoAndroid.put("imageurl", temp1);

        kakaoLink.openStoryLink((Activity)mContext, url, packageName, versionName, shareText, "UTF-8", metaInfoAndroid);
    }

    /**
     * Like shareToWeldedex, but with no package set, so the system chooser lists every app that
     * accepts plain text.
     */
    private void shareToMore(){
        dismiss();
        Intent intent = new Intent(android.content.Intent.ACTION_SEND);
        intent.setType("text/plain");
        String shareText = buildShareText(ShareApp.DUMMY);
        intent.putExtra(android.content.Intent.EXTRA_TEXT, shareText);
        E.setExtraShareUrl(intent,shareUrl);
        mContext.startActivity(Intent.createChooser(intent, mContext.getString(R.string.str_detail_label_share)));
    }

    /**
     * Returns the first usable image in content order and stops at a null element. Jukebox uses
     * image, IMAGE uses url, acticon uses value, and media uses image, but only for the two video
     * types or when image is non-empty; other media elements are skipped and the search goes on.
     */
    private String getShareImageUrl(){
        String shareImageUrl = "";
        for(int i=0;i<postData.contentModel.size();i++){
            ContentModel contentModel = postData.contentModel.get(i);
            if(contentModel == null){
                break;
            }else if ("jukebox".equals(contentModel.media_type)) {
                shareImageUrl = contentModel.image;
                break;
            }else if("IMAGE".equals(contentModel.type)){
                shareImageUrl = contentModel.url;
                break;
            }else if("acticon".equals(contentModel.type)){
                shareImageUrl = contentModel.value;
                break;
            }else if("media".equals(contentModel.type)){
                if("video/nate".equals(contentModel.media_type) || "video/youtube".equals(contentModel.media_type)){
                    shareImageUrl = contentModel.image;
                    return shareImageUrl;
                }else if(contentModel.image != null && contentModel.image.length() > 0){
                    shareImageUrl = contentModel.image;
                    return shareImageUrl;
                }
            }
        }
        return shareImageUrl;
    }

    /**
     * Only after the install check passes does it dismiss and send content + "\n" + url, limited
     * to that app's package.
     */
    private void shareToApp(String url,String subject,String content,ShareApp shareApp){
        if(checkAppInstalled(shareApp.getPackageName(),shareApp.getAppName())){
            dismiss();
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.addCategory(Intent.CATEGORY_DEFAULT);
            shareIntent.putExtra(Intent.EXTRA_TEXT, content+"\n"+url);
            shareIntent.setType("text/plain");
            shareIntent.setPackage(shareApp.getPackageName());
            mContext.startActivity(shareIntent);
        }
    }

    /**
     * Returns true when the package is found. A missing package shows a notice dialog naming the
     * app and returns false; any other exception, such as a null packageManager, returns false
     * with no notice.
     */
    private boolean checkAppInstalled(String packageName,int resourceId){
        try {
            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            String appName = mContext.getString(resourceId);
            String text = String.format(mContext.getResources().getString(R.string.share_not_installed1),appName);
            String title = mContext.getString(R.string.common_noti);

            CustomDialogBuilder customDialogBuilder = new CustomDialogBuilder(mContext);
            customDialogBuilder.setCustomMessage(text);
            customDialogBuilder.setCancelableAndOutTouch(true);
            customDialogBuilder.setCustomPositiveButton(R.string.confirm, null);
            customDialogBuilder.show();
            return false;
        }catch (Exception e) {
            return false;
        }
    }

    /**
     * Dismisses at once and copies later, in the request callback; the fetched URL also becomes
     * shareUrl, so later share buttons reuse it.
     */
    protected void copyClipboard() {
        dismiss();
        // An empty or null content type defaults to "POST" and is kept in the field for later
        // requests.
        if (StringUtils.isEmpty(mContentTypeCode)) {
            mContentTypeCode = "POST";
        }

        final StringBuffer urlBuilder = new StringBuffer();
        urlBuilder.append(ConstApi.Posting.POST_MOVIE_NEW);
        urlBuilder.append("contentNo=");
        urlBuilder.append(postId);
        urlBuilder.append("&contentTypeCode=");
        urlBuilder.append(mContentTypeCode);
        urlBuilder.append("&contentUserTid=");
        urlBuilder.append(homeId);

        HashMap<String, String> requestValues = new HashMap<String, String>();
        requestValues.put("url", urlBuilder.toString());

        HttpUtil.getHttpInstance(ApiType.shortUrl, new ShortUrlDataConverter()).getShortenUrl(requestValues, new RestCallback<String>(mContext) {
            public void handleShortUrl(String value) {
                if (value != null) {
                    shareUrl = value;
                } else {
                    // A null response falls back to the unshortened URL that was sent in the
                    // request.
                    shareUrl = urlBuilder.toString();
                }
                if(useCustomUrl) {
                    shareUrl = customUrl;
                }

                // Below API 11 only the older android.text clipboard exists; newer levels use
                // ClipData with the label "Copied URL".
                if (Build.VERSION.SDK_INT < 11) {
                    final ClipboardManager clipboard = (ClipboardManager) AnnounceShareDialog.this.mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                    clipboard.setText(shareUrl);
                } else {
                    final android.content.ClipboardManager clipboard = (android.content.ClipboardManager) AnnounceShareDialog.this.mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("Copied URL", shareUrl);
                    clipboard.setPrimaryClip(clip);
                }
                ToastManager.showToast(AnnounceShareDialog.this.mContext, R.string.share_url_copy);
            }

            @Override
            public void onSuccess(String response) {
                handleShortUrl(response);
            }


        });
    }

    protected void getShortenUrl(final int clickedViewId) {
        if (StringUtils.isEmpty(mContentTypeCode)) {
            mContentTypeCode = "POST";
        }
        final StringBuffer urlBuilder = new StringBuffer();
        urlBuilder.append(ConstApi.Posting.POST_MOVIE_NEW);
        urlBuilder.append("contentNo=");
        urlBuilder.append(postId);
        urlBuilder.append("&contentTypeCode=");
        urlBuilder.append(mContentTypeCode);
        urlBuilder.append("&contentUserTid=");
        urlBuilder.append(homeId);

        HashMap<String, String> requestValues = new HashMap<String, String>();
        requestValues.put("url", urlBuilder.toString());

        // The chosen share method runs only from this callback, after shareUrl has been set.
        HttpUtil.getHttpInstance(ApiType.shortUrl, new ShortUrlDataConverter()).getShortenUrl(requestValues, new RestCallback<String>(mContext) {
            public void handleShortUrl(String value) {
                if (value != null) {
                    shareUrl = value;
                } else {
                    shareUrl = urlBuilder.toString();
                }
                if(useCustomUrl) {
                    // With useCustomUrl set, this fixed address replaces both the short and the
                    // fallback URL.
                    shareUrl = "http://m.sharehub.example";
                }
                startShareIntent(clickedViewId);
            }

            @Override
            public void onSuccess(String response) {
                handleShortUrl(response);
            }
        });

    }

    /**
     * Sends a single scanned image together with the generic share text to the BLOSSOM package.
     */
    private void shareImages(Uri uri){
        Intent videoShareIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        videoShareIntent.setData(uri);
        videoShareIntent.setType("image/*");
        String shareText = buildShareText(ShareApp.BLOSSOM);
        videoShareIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareText);
        ArrayList<Uri> uris = new ArrayList<Uri>();
        uris.add(uri);
        videoShareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        videoShareIntent.setPackage(ShareApp.BLOSSOM.getPackageName());
        mContext.startActivity(videoShareIntent);
    }

    @Override
    public void show() {
        // Marks the dialog cancelable before showing it, so back and outside touches can close it.
        setCancelable(true);
        super.show();
    }
    /**
     * Connects to the media scanner as soon as it is built, scans the file once connected, then
     * disconnects and passes the content URI it got back to shareImages.
     */
    public class MediaScanner implements MediaScannerConnection.MediaScannerConnectionClient {

        private MediaScannerConnection scannerConnection;
        private File mediaFile;

        public MediaScanner(Context context, File mediaFile) {
            this.mediaFile = mediaFile;
            scannerConnection = new MediaScannerConnection(mContext, this);
            scannerConnection.connect();
        }

        @Override
        public void onMediaScannerConnected() {
            scannerConnection.scanFile(mediaFile.getAbsolutePath(), null);
        }

        @Override
        public void onScanCompleted(String path, Uri uri) {
            scannerConnection.disconnect();
            shareImages(uri);
        }
    }


}
