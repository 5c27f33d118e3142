/*
 * Opens the Facebook share dialog for a post passed in the launching Intent and closes itself once
 * sharing ends. onCreate reads "postData" and "ownerName", creates the CallbackManager and
 * ShareDialog, and shows the dialog through permissionHelper. It then registers a callback that
 * finishes the activity on success, cancel or error, and shows a toast on cancel and on error. The
 * dialog's result comes back through onActivityResult, which passes it to the CallbackManager so
 * the callback fires. Without postData nothing is set up and the activity stays open.
 */
package com.weldedex.minihompy.detail;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.allerio.apps.popcorn.utils.ToastManager;
import com.pelridor.minihompy.R;
import com.weldedex.lib.util.StringUtils;
import com.weldedex.minihompy.detail.data.ContentModel;
import com.weldedex.minihompy.detail.data.PostData;
import com.weldedex.minihompy9.common.base.BaseActivity;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;

import timber.log.Timber;

public class FacebookShareActivity extends BaseActivity {
    private final String tag = "FacebookShareActivity";
    CallbackManager callbackManager;

    ShareDialog shareDialog;

    private PostData postData;
    private String ownerName;

    private Context context;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;

        postData = getIntent().getParcelableExtra("postData");
        ownerName = getIntent().getStringExtra("ownerName");
        if (postData == null) {
            return;
        }

        callbackManager = CallbackManager.Factory.create();

        shareDialog = new ShareDialog(this);

        permissionHelper();

        // The callback is registered after the dialog is shown, but the result arrives later
        // through onActivityResult, so the callback is in place by the time the result comes back.
        shareDialog.registerCallback(callbackManager, new FacebookCallback() {

            @Override
            public void onSuccess(Object o) {
                onShareResult((Sharer.Result) o);
            }

            public void onShareResult(Sharer.Result o) {
                finish();
            }

            @Override
            public void onCancel() {
                ToastManager.showToast(context, getString(R.string.facebook_alert_cancel_share));
                finish();
            }

            @Override
            public void onError(FacebookException error) {
                Timber.e(error);
                ToastManager.showToast(context, getString(R.string.facebook_alert_share_fail));
                finish();
            }
        });
    }

    /**
     * 페북으로 공유할 content의 이미지 url을 가져오기
     * @param dataObj content 별 데이터
     * @return img url
     */
    private String getShareImageUrl(ContentModel dataObj) {
        // The checks run in order, so media_type "jukebox" wins before type is looked at. For type
        // "media", "video/nate" and "video/youtube" return image even when it is null or empty;
        // other media return image only when it is non-empty. Anything else yields null.
        if ("jukebox".equals(dataObj.media_type)) {
            return dataObj.image;
        } else if ("IMAGE".equals(dataObj.type)) {
            // 이미지 사진의 경우 원본 이미지
            return dataObj.url;
        } else if ("acticon".equals(dataObj.type)) {
            return dataObj.value;
        } else if ("media".equals(dataObj.type)) {
            if ("video/nate".equals(dataObj.media_type) || "video/youtube".equals(dataObj.media_type)) {
                return dataObj.image;
            } else {
                if (dataObj.image != null && dataObj.image.length() > 0) {
                    return dataObj.image;
                }
            }
        }
        return null;
    }

    /**
     * 게시글 링크로 공유 content를 만들어 facebook 공유 dialog 표시
     */
    private void permissionHelper() {
        String contentText = null, title = "", postLink = "", imageUrl = null;

        title = postData.title;
        postLink = postData.postLink;

        // One pass over the content: contentText keeps the first "text" value found while it is
        // still empty, and imageUrl keeps the first non-null result of getShareImageUrl.
        for (int i = 0; i < postData.contentModel.size(); i++) {
            ContentModel dataObj = postData.contentModel.get(i);
            if (StringUtils.isEmpty(contentText) && "text".equals(dataObj.type)) {
                contentText = dataObj.value;

                // Example: 60 characters of text become the first 50 plus "...", 53 characters in
                // all; text of 50 characters or fewer stays whole.
                if (contentText.length() > 50) {
                    contentText = contentText.substring(0, 50) + "...";
                }

            }

            if (imageUrl == null) {
                imageUrl = getShareImageUrl(dataObj);
            }

        }

        // If the dialog can't show link content, nothing is displayed and no callback fires.
        if (ShareDialog.canShow(ShareLinkContent.class)) {
            if (contentText == null) {
                contentText = "\n" + ownerName + getString(R.string.facebook_cy_lable); // 내용이 없는 경우에도 작성자 이름을 붙여준다.
            } else {
                contentText = contentText + "\n" + ownerName + getString(R.string.facebook_cy_lable);
            }

            ShareLinkContent linkContent = null;
            if (postData.postAuth < 2) {
                linkContent = new ShareLinkContent.Builder()
                        .setContentUrl(Uri.parse(postLink))
                        .build();
            } else {

                linkContent = new ShareLinkContent.Builder()
                        .setContentUrl(Uri.parse(postLink))
                        .build();
            }
            shareDialog.show(linkContent);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int responseCode, Intent data) {
        super.onActivityResult(requestCode, responseCode, data);
        // Passing the result on lets the registered FacebookCallback run; finish then closes the
        // activity for any request code, even if the callback has already called finish.
        callbackManager.onActivityResult(requestCode, responseCode, data);
        finish();
    }
}
