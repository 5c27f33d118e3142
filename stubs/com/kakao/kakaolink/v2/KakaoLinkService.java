// Stand-in for the Kakao SDK 1.x (com.kakao.sdk:kakaolink, only on the vendor repository; share SDK not rebuilt): kakaolink.v2.KakaoLinkService.
// KakaoLink validates each message with Kakao's servers under the app's key before handing it to KakaoTalk;
// that service is not reachable here, so every send ends in onFailure (on the main thread), with the message
// that KakaoTalk is not installed when it is not.
package com.kakao.kakaolink.v2;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.kakao.message.template.TemplateParams;
import com.kakao.network.ErrorResult;
import com.kakao.network.callback.ResponseCallback;

public class KakaoLinkService {
  /** Error codes of the SDK's ErrorCode: client error, KakaoTalk not installed. */
  private static final int CLIENT_ERROR_CODE = -777;
  private static final int KAKAOTALK_NOT_INSTALLED = -778;
  private static final String KAKAOTALK_PACKAGE = "com.kakao.talk";

  private static final KakaoLinkService INSTANCE = new KakaoLinkService();

  KakaoLinkService() { }

  public static KakaoLinkService getInstance() {
    return INSTANCE;
  }

  public void sendDefault(Context context, TemplateParams params, ResponseCallback<KakaoLinkResponse> callback) {
    fail(context, callback);
  }

  public void sendScrap(Context context, String url, ResponseCallback<KakaoLinkResponse> callback) {
    fail(context, callback);
  }

  private void fail(Context context, final ResponseCallback<KakaoLinkResponse> callback) {
    final ErrorResult error = isKakaoTalkInstalled(context)
        ? new ErrorResult(CLIENT_ERROR_CODE, "KakaoLink service is not available.")
        : new ErrorResult(KAKAOTALK_NOT_INSTALLED, "KakaoTalk is not installed.");
    new Handler(Looper.getMainLooper()).post(new Runnable() {
      @Override public void run() {
        if (callback != null) {
          callback.onFailure(error);
        }
      }
    });
  }

  private static boolean isKakaoTalkInstalled(Context context) {
    try {
      context.getPackageManager().getPackageInfo(KAKAOTALK_PACKAGE, 0);
      return true;
    } catch (PackageManager.NameNotFoundException e) {
      return false;
    }
  }
}
