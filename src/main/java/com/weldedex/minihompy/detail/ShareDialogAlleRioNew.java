/*
 * Share dialog that copies a shortened link to a post onto the clipboard. The constructor fills
 * the inherited content fields and lets a touch outside the dialog or the back key dismiss it.
 * copyClipboard closes the dialog and builds a query URL from postId, the content type code and
 * homeId. It sends that URL to the short-URL API. On success it puts the short link, or the long
 * one if none came back, on the clipboard and shows a toast.
 */
package com.weldedex.minihompy.detail;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.allerio.apps.popcorn.auth.ApiType;
import com.allerio.apps.popcorn.common.ConstApi;
import com.allerio.apps.popcorn.utils.ToastManager;
import com.pelridor.minihompy.R;
import com.common.network.HttpUtil;
import com.common.network.RestCallback;
import com.weldedex.minihompy.detail.converter.ShortUrlDataConverter;
import com.weldedex.minihompy.detail.data.PostData;

import java.util.HashMap;

import org.apache.commons.lang.StringUtils;

public class ShareDialogAlleRioNew extends ShareDialogNew {

    public ShareDialogAlleRioNew(Context context, String contentTypeCode, String contentNo, String title, String postId, String homeId, String content, PostData postData) {
        super(context, postId, homeId, content, postData);
        mContentTypeCode = contentTypeCode;
        mContentNo = contentNo;
        mContentTitle = title;
        mPackageManager = mContext.getPackageManager();
        setCanceledOnTouchOutside(true);
        setCancelable(true);
    }

    @Override
    protected void copyClipboard() {
        dismiss();
        // A null or empty type code falls back to VODE before the URL is built.
        if (StringUtils.isEmpty(mContentTypeCode)) {
            mContentTypeCode = "VODE";
        }

        // For example, postId P, code VODE and homeId H give the base URL followed by
        // contentNo=P&contentTypeCode=VODE&contentUserTid=H. urlBuilder is final so the callback
        // can fall back to it.
        final StringBuffer urlBuilder = new StringBuffer();

        urlBuilder.append(ConstApi.Posting.POST_MOVIE_NEW);

        urlBuilder.append("contentNo");
        urlBuilder.append("=");
        urlBuilder.append(postId);
        urlBuilder.append("&");
        urlBuilder.append("contentTypeCode");
        urlBuilder.append("=");
        urlBuilder.append(mContentTypeCode);
        urlBuilder.append("&");
        urlBuilder.append("contentUserTid");
        urlBuilder.append("=");
        urlBuilder.append(homeId);

        HashMap<String, String> params = new HashMap<>();
        params.put("url", urlBuilder.toString());
        // The long URL goes in the url parameter, and the clipboard is written only from
        // onSuccess.
        HttpUtil.getHttpInstance(ApiType.shortUrl, new ShortUrlDataConverter())
            .getShortenUrl(params, new RestCallback<String>(mContext) {
                @Override public void onSuccess(String url) {
                    copyShortUrl(url);

                }

                public void copyShortUrl(String shortUrl) {
                    // fall back to the long URL when shortening gave nothing
                    if (shortUrl == null) {
                        shortUrl = urlBuilder.toString();
                    }

                    ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                    // If the clipboard service is unavailable nothing is copied, but the toast
                    // below still shows.
                    if (clipboard != null) {
                        ClipData clip = ClipData.newPlainText("Copied URL", shortUrl);
                        clipboard.setPrimaryClip(clip);
                    }

                    ToastManager.showToast(mContext, R.string.share_url_copy);

                }
            });

    }
}
