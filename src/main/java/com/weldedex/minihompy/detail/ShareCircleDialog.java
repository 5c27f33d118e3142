/*
 * Shows a circular menu for sharing a post and routes each choice to a sharing path. A menu index
 * arrives through onCircleItemClicked and a button through onClick; index 3 opens the sympathy
 * dialog, and every other choice first needs a shortened post link. While shareUrl is null,
 * shortenAndShare requests one and hands the chosen id to ShortUrlCallback, and once it is set,
 * dispatchShare calls the per-app method directly. Those methods build text from postData, check
 * the target package, and start an intent, a Kakao4Weldedex call or MediaShareTask. The static
 * helpers at the end give those outside classes access to private state.
 */
package com.weldedex.minihompy.detail;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.common.network.HttpUtil;
import com.common.ui.dialog.CommonDialog;
import com.common.util.NavigationUtil;
import com.weldedex.lib.network.ApiType;
import com.weldedex.minihompy.R;
import com.weldedex.minihompy.detail.converter.ShortUrlDataConverter;
import com.weldedex.minihompy.detail.data.ContentModel;
import com.weldedex.minihompy.detail.data.PostData;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.CommonDialogClickListener;
import unnamed.MediaShareTask;
import unnamed.OnCircleItemClickListener;
import unnamed.ShortUrlCallback;
import unnamed.SympathyClickListener;

/**
 * 포스트 공유 다이얼로그
 */
public class ShareCircleDialog extends Dialog implements View.OnClickListener, OnCircleItemClickListener{

    private final String tag = ShareCircleDialog.class.getSimpleName();

    private Context context;
    /**
     * Set only by the five-argument constructor; isAppInstalled, shareToBlossom and
     * loadPackageInfo all use it.
     */
    private PackageManager packageManager;

    private String ownerName;
    private String ownerId;
    /**
     * Shortened post link. It stays null until set through setShareUrl, and whether it is set
     * decides if a choice is shortened first or dispatched at once.
     */
    private String shareUrl;
    private String postKey;
    /**
     * packageName and versionName are filled by loadPackageInfo right before each Kakao4Weldedex
     * call.
     */
    private String versionName;
    private String packageName;

    private PostData postData;
    /**
     * Last not-installed notice created by isAppInstalled, kept so it can be read through
     * getAlertDialog.
     */
    private CommonDialog alertDialog;

    /**
     * Created on the first media share and reused after that, so its target and media URL stay
     * those of the first call.
     */
    private  MediaShareTask shareTask;

    @Bind(R.id.view_circle) ShareCircleView circleView;

    /**
     * Sets only the context; postData, the owner fields and packageManager stay null with this
     * constructor.
     */
    public ShareCircleDialog(Context context) {
        super(context, R.style.PopupDialogStyle);
        this.context = context;
    }


    public ShareCircleDialog(Context context, String ownerId, String ownerName, String postKey, PostData postData) {
        super(context, R.style.PopupDialogStyle);
        this.context = context;

        this.ownerId = ownerId;
        this.ownerName = ownerName;
        this.postKey = postKey;

        this.postData = postData;

        packageManager = this.context.getPackageManager();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.share_circle_dialog);
        ButterKnife.bind(this);
        // Menu picks arrive in onCircleItemClicked as indices rather than as view clicks.
        circleView.setOnCircleItemClickListener(this);
        // custom view 는 리스너 사용
    }

    @Override
    public void dismiss() {
        // Unbinding after super.dismiss clears circleView, and no share path reads circleView
        // afterwards.
        super.dismiss();
        ButterKnife.unbind(this);
    }

    @Override
    public void onClick(View v) {
        // button_sympathy and btn_copy are handled directly. Any other view's id is treated as a
        // share index and goes the same shorten-or-dispatch way as a menu pick.
        switch (v.getId()) {
            case R.id.button_sympathy:
                showSympathyDialog();
                break;
            case R.id.btn_copy:
                copyPostLink();
                break;
            default:
                if(shareUrl == null) {
                    shortenAndShare(v.getId());
                } else {
                    dispatchShare(v.getId());
                }
                break;
        }
    }

    /**
     * 활성화된 SNS로 공유한다.
     * @param id share App
     */
    private void dispatchShare(int id) {
        // Maps a share index to its app. 3 is missing because callers treat it as sympathy, and
        // unmatched values, including any index above 7, do nothing.
        switch (id){
            case 0: // 블라썸
                shareToBlossom();
                break;
            case 1: // 카카오스토리
                shareToKakaoStory();
                break;
            case 2: // 카카오톡
                shareToKakaoTalk();
                break;
            case 4: // 페이스북
                shareToFacebook();
                break;
            case 5: // 기타 앱
                shareMedia();
                break;
            case 6: // 네이트온
                shareToNateOn();
                break;
            case 7: // 트위터
                shareToTwitter();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCircleItemClicked(int index){
        // The dialog closes first, before any sympathy dialog, shortening request or app launch.
        dismiss();
        switch (index) {
            case 3: // 공감
                showSympathyDialog();
                break;
            default:
                // Example: a pick of index 2 while shareUrl is null sends the link for shortening
                // with id 2 carried by ShortUrlCallback; once shareUrl has been set, the same pick
                // goes straight to shareToKakaoTalk.
                if(shareUrl == null) {
                    shortenAndShare(index);
                } else {
                    dispatchShare(index);
                }
                break;
        }
    }

    /**
     * 공유에 사용되는 텍스트 빌드
     * @param shareApp 공유할 앱
     * @return share text
     */
    private String buildShareText(ShareCircleDialog$ShareApp shareApp){
        // There are three layouts. TWITTER puts the credit line first and ends with a hashtag line
        // and ' - ' plus the url. NATEON has title, body, a blank line and the credit with no url,
        // and every other entry, DUMMY included, puts credit, title, body and url on separate
        // lines.
        String title = postData.title;
        String body = getPostText();
        String url = shareUrl;
        StringBuilder builder = new StringBuilder();

        if(shareApp.getAppName() == ShareCircleDialog$ShareApp.TWITTER.getAppName()){
            builder.append("[출처|")
                    .append(ownerName).append("님 예시마을]")
                    .append("\n")
                    .append(title).append("\n")
                    .append(body).append(" #예시마을").append("\r\n")
                    .append(" - ").append(url);
            return builder.toString();
        }
        if(shareApp.getAppName() == ShareCircleDialog$ShareApp.NATEON.getAppName()){
            builder.append(title).append("\n")
                    .append(getPostText()).append("\n\n")
                    .append("[출처|").append(ownerName).append("님 예시마을]");
            return builder.toString();
        }

        // Example for owner A, title T, body B and url u: the credit line naming A, then T, B and
        // u, each on its own line.
        builder.append("[출처|")
                .append(ownerName).append("님 예시마을]")
                .append("\n")
                .append(title).append("\n")
                .append(body).append("\n")
                .append(url);

        return builder.toString();
    }

    /**
     * 기타 앱으로 공유
     */
    private void shareMedia() {
        // Without a media URL a plain-text chooser opens. With one, MediaShareTask gets the URL
        // but no target entry, unlike the BLOSSOM path.
        String mediaUrl = getMediaUrl();
        if (mediaUrl == null || "".equals(mediaUrl)) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra("android.intent.extra.TEXT", buildShareText(ShareCircleDialog$ShareApp.DUMMY));
            context.startActivity(Intent.createChooser(intent, "공유"));
            return;
        }
        if(shareTask == null) {
            shareTask = new MediaShareTask(this, context, mediaUrl);
        }
        shareTask.execute();

    }

    /**
     * 공감 다이얼로그 표시
     */
    private void showSympathyDialog() {
        // The post's postAuth value is passed as the account type, together with the owner and
        // post key.
        int accountType = postData.postAuth;
        SympathyDialog dialog = new SympathyDialog(context);
        dialog.setInfo(1, ownerName, ownerId, postKey, accountType);
        dialog.setOnDialogClickListener(new SympathyClickListener(this));
        dialog.show();
    }

    /**
     * 블라썸 공유
     */
    private void shareToBlossom() {
        try {
            // getPackageInfo throws when the package is missing, which lands in the catch and
            // opens the web page instead; any other exception in this block ends there too.
            packageManager.getPackageInfo(ShareCircleDialog$ShareApp.BLOSSOM.getPackageName(), PackageManager.GET_ACTIVITIES);
            String mediaUrl = getMediaUrl();
            if (mediaUrl == null || "".equals(mediaUrl)) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra("android.intent.extra.TEXT", buildShareText(ShareCircleDialog$ShareApp.BLOSSOM));
                intent.setPackage(ShareCircleDialog$ShareApp.BLOSSOM.getPackageName());
                context.startActivity(intent);
                return;
            }
            if(shareTask == null) {
                shareTask = new MediaShareTask(this, context, ShareCircleDialog$ShareApp.BLOSSOM, mediaUrl);
            }
            shareTask.execute();
        } catch (Exception e) {
            NavigationUtil.startWebView(context, "http://share.example", true, null, -1);
        }
    }

    /**
     * 트위터 공유
     */
    private void shareToTwitter(){
        // Builds the TWITTER text, which already ends with shareUrl; shareViaIntent then adds a
        // newline and shareUrl after it.
        String title = postData.title;
        String body = buildShareText(ShareCircleDialog$ShareApp.TWITTER);// shorUrl 이 들어간다.
        shareViaIntent(shareUrl, title, body, ShareCircleDialog$ShareApp.TWITTER);
    }

    /**
     * 페이스북 공유
     */
    private void shareToFacebook(){
        // Only ownerName and postData go to FacebookShareActivity, and shareUrl is not passed.
        // This path still waits for shortening when shareUrl was null.
        if(isAppInstalled(ShareCircleDialog$ShareApp.FACEBOOK.getPackageName(), ShareCircleDialog$ShareApp.FACEBOOK.getAppName())) {

            Intent intent = new Intent(context, FacebookShareActivity.class);
            intent.putExtra("ownerName", ownerName);
            intent.putExtra("postData", postData);

            context.startActivity(intent);

        }
    }

    private void shareToNateOn() {
        // The NATEON text has no url of its own; shareViaIntent adds shareUrl after it.
        String title = postData.title;
        String body = buildShareText(ShareCircleDialog$ShareApp.NATEON);
        shareViaIntent(shareUrl, title, body, ShareCircleDialog$ShareApp.NATEON);
    }
    /**
     * 카카오스토리 공유
     */
    private void shareToKakaoStory(){
        if(isAppInstalled(ShareCircleDialog$ShareApp.KAKAOSTORY.getPackageName(), ShareCircleDialog$ShareApp.KAKAOSTORY.getAppName())) {
            // Title and link are joined with CRLF. The credit travels separately, and the first
            // media URL is attached inside shareViaKakaoStory.
            String contents = postData.title + "\r\n" + shareUrl;
            String credit = "[출처|" + ownerName + "님 예시마을]";
            shareViaKakaoStory(contents, credit);
        }
    }

    /**
     * 카카오톡 공유
     */
    private void shareToKakaoTalk() {
        if(isAppInstalled(ShareCircleDialog$ShareApp.KAKAOTALK.getPackageName(), ShareCircleDialog$ShareApp.KAKAOTALK.getAppName())) {

            String linkUrl = shareUrl;
            String title = postData.title;
            String credit = "[출처|" + ownerName + "님 예시마을]";

            // The message is the title, plus a newline and the trimmed post excerpt when one
            // exists; for a post with no text block it is just the title.
            StringBuffer buffer = new StringBuffer("");
            buffer.append(title);

            String postText = getPostText();
            if (null != postText && !"".equals(postText))
                buffer.append("\n").append(postText.trim());

            shareViaKakaoLink(linkUrl, credit, buffer.toString());
        }
    }

    private void loadPackageInfo() {
        // If the lookup fails, versionName keeps its earlier value, which is null on the first
        // call.
        packageName = context.getPackageName();
        try {
            PackageInfo pInfo = packageManager.getPackageInfo(packageName, 0);
            versionName = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) { }
    }

    /**
     * 카카오스토리 공유
     * @param contents 링크 제목
     * @param credit 크레딧
     */
    private void shareViaKakaoStory(String contents, String credit){
        loadPackageInfo();

        Kakao4Weldedex kakao = Kakao4Weldedex.getLink(context);

        HashMap<String, Object> urlInfo = new HashMap<>();
        // The image list always holds exactly one entry, which is an empty string when the post
        // has no media.
        urlInfo.put("imageurl", new String[]{getMediaUrl()});
        // The cast requires the dialog to have been built with an Activity context; any other
        // context throws ClassCastException here.
        kakao.openStoryLink((Activity)context, contents , packageName, versionName, credit, "UTF-8", urlInfo);
    }

    /**
     * 카카오톡 공유
     * @param linkUrl 이미지가 있었던 공간에 배치할 링크
     * @param credit  출처 표기
     * @param contents 컨텐츠
     */
    private void shareViaKakaoLink(String linkUrl, String credit, String contents) {
        loadPackageInfo();
        Kakao4Weldedex kakao = Kakao4Weldedex.getLink(context);
        // Same package name, version and encoding as shareViaKakaoStory, but no image map.
        kakao.openKakaoLink((Activity)context, linkUrl , contents , packageName, versionName, credit, "UTF-8");
    }

    /**
     * 공유의 기본이 되는 문구를 반환한다.
     * @return share inti text
     */
    private String getPostText() {
        String text = "";
        // Returns the first non-empty TEXT block, cut to 50 characters plus '...'. Example: a
        // 60-character block gives 53 characters, and a post without text gives an empty string.
        for (int i = 0; i < postData.contentModel.size(); i++) {
            ContentModel model = postData.contentModel.get(i);
            if (!DetailActivityWithAvat.TEXT.equals(model.type)) continue;
            if (model.value != null && !"".equals(model.value)) {
                text = model.value;
                if (text.length() > 50) {
                    text = text.substring(0, 50) + "...";
                }
                break;
            }
        }
        return text;
    }

    /**
     * 미디어 URL을 반환한다.
     * @return media url
     */
    private String getMediaUrl() {
        // Checks blocks in order and returns from the first one that matches a rule. A jukebox
        // media type gives image, IMAGE gives url, ACTICON gives value, and a video MEDIA block
        // gives image even if it is empty.
        for (int i = 0; i < postData.contentModel.size(); i++) {
            ContentModel model = postData.contentModel.get(i);
            // A null block ends the scan with an empty string, even if later blocks carry media.
            if(model == null) return "";
            if(DetailActivityWithAvat.JUKEBOX.equals(model.media_type)){
                return model.image;
            }
            if(DetailActivityWithAvat.IMAGE.equals(model.type)){
                return model.url;
            }

            if(DetailActivityWithAvat.ACTICON.equals(model.type)){
                return model.value;
            }

            if (DetailActivityWithAvat.MEDIA.equals(model.type)){
                if(DetailActivityWithAvat.VIDEO_NATE.equals(model.media_type) || DetailActivityWithAvat.VIDEO_YOUTUBE.equals(model.media_type)){
                    return model.image;
                }
                // Other MEDIA blocks count only with a non-empty image; otherwise the scan moves
                // on.
                if(model.image != null && model.image.length() > 0) {
                    return model.image;
                }
            }
        }
        return "";
    }

    /**
     * 지정한 앱으로 텍스트를 공유한다.
     * @param shortUrl 단축 URL
     * @param title 제목
     * @param body 본문
     * @param shareApp 공유할 앱
     */
    private void shareViaIntent(String shortUrl, String title, String body, ShareCircleDialog$ShareApp shareApp){
        // The install check shows the notice dialog itself, so a missing app gets no intent and no
        // further message.
        if(isAppInstalled(shareApp.getPackageName(),shareApp.getAppName())) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.putExtra(Intent.EXTRA_TEXT, body + "\n" + shortUrl);
            intent.setType("text/plain");
            intent.setPackage(shareApp.getPackageName());
            context.startActivity(intent);
        }
    }

    /**
     * 패키지가 설치되지 않았으면 안내 다이얼로그를 띄운다.
     * @param packagename 패키지 명
     * @param stringRes 문자열 Res
     * @return 설치 됐으면 true
     */
    private boolean isAppInstalled(String packagename, int stringRes) {
        try {
            // GET_ACTIVITIES only affects what is returned; the check rests on whether
            // NameNotFoundException is thrown.
            packageManager.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {

            String name = context.getString(stringRes);
            // msg_not_installed is a format string, filled with the app's display name from the
            // enum resource.
            String msg = String.format(context.getResources().getString(R.string.msg_not_installed), name);
            String title = context.getString(R.string.title_dialog_notice);

            alertDialog = new CommonDialog(context, title, msg, R.string.ok);
            alertDialog.setOnCommonDialogClickListener(new CommonDialogClickListener(this));
            alertDialog.show();

            return false;
        } catch (Exception e) {
            // Other failures from the lookup return false without a notice.
            return false;
        }
    }

    /**
     * 클립보드에 복사하여준다.
     */
    @SuppressWarnings("deprecation")
    private void copyPostLink(){
        // Copies the full postLink, not the shortened shareUrl.
        String link = postData.postLink;
        // Before HONEYCOMB only the text-based android.text.ClipboardManager exists; later
        // versions store a ClipData labelled 'Copied URL'.
        if(Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB){
            ClipboardManager manager = (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
            manager.setText(link);
        } else{
            android.content.ClipboardManager manager = (android.content.ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("Copied URL", link);
            manager.setPrimaryClip(clip);
        }
        Toast.makeText(context, "URL이 복사되었습니다.\n친구들과 공유하세요.", Toast.LENGTH_SHORT).show();
    }

    /**
     * 포스트 링크를 단축한 뒤 공유한다.
     * @param id 인텐트 타입(어디로 나갈꺼임?)
     */
    private void shortenAndShare(int id) {
        // The full postLink is sent as 'url', and id is handed to ShortUrlCallback so the chosen
        // target is still known when the response arrives.
        String url = postData.postLink;
        HashMap<String, String> params = new HashMap<>();
        params.put("url", url);
        HttpUtil.getHttpInstance(ApiType.shortUrl, new ShortUrlDataConverter())
                .getShortenUrl(params, new ShortUrlCallback(this, context, id));
    }

    /**
     * 블라썸으로 이미지들을 공유한다.
     * @param uri 파일 Uri
     */
    private void sendImages(Uri uri) {
        // ACTION_SEND_MULTIPLE with one item, plus the BLOSSOM-format text, goes straight to that
        // package without a chooser.
        Intent imageIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        // The scanned file's content Uri is set both as data and, in a one-item list, as
        // EXTRA_STREAM for Blossom.
        imageIntent.setData(uri);
        imageIntent.setType("image/*");
        imageIntent.putExtra(Intent.EXTRA_TEXT, buildShareText(ShareCircleDialog$ShareApp.BLOSSOM));
        ArrayList<Uri> uris = new ArrayList<>();
        uris.add(uri);
        imageIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        imageIntent.setPackage(ShareCircleDialog$ShareApp.BLOSSOM.getPackageName());
        context.startActivity(imageIntent);
    }

    /**
     * Shared Methods (접근제한자 때문에 Listener 에서 참조한다.)
     */
    public static void shareImageUri(ShareCircleDialog dialog, Uri uri) {dialog.sendImages(uri);}
    /**
     * Stores the link and returns it; once it is stored, later choices skip shortening.
     */
    public static String setShareUrl(ShareCircleDialog dialog, String twUrl) {dialog.shareUrl = twUrl; return twUrl;}
    public static PostData getPostData(ShareCircleDialog dialog) {return dialog.postData;}
    public static Context getContext(ShareCircleDialog dialog) {return dialog.context;}
    public static CommonDialog getAlertDialog(ShareCircleDialog dialog) {return dialog.alertDialog;}
    public static void dispatchShareById(ShareCircleDialog dialog, int shareId) {dialog.dispatchShare(shareId);}

}
