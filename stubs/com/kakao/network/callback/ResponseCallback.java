// Stand-in for the Kakao SDK 1.x (com.kakao.sdk:kakaolink, only on the vendor repository; share SDK not rebuilt): network.callback.ResponseCallback.
package com.kakao.network.callback;

import com.kakao.network.ErrorResult;

public abstract class ResponseCallback<T> {
  public abstract void onFailure(ErrorResult errorResult);

  public abstract void onSuccess(T result);
}
