// Stand-in for the Facebook SDK 4.x (com.facebook.android:facebook-login/-share, sign-in/share SDK not rebuilt): share.widget.ShareDialog. Link content
// can always be shown (the SDK falls back to its web dialog), but the dialog cannot reach Facebook here: a
// share ends as cancelled, delivered to the registered callback through the CallbackManager as the activity
// result RESULT_CANCELED, as when the dialog is closed.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;

public final class ShareDialog implements Sharer {
  /** Request code of the share activity. */
  static final int SHARE_REQUEST_CODE = 64207;

  private final Activity activity;
  private CallbackManager callbackManager;

  public ShareDialog(Activity activity) {
    this.activity = activity;
  }

  public static boolean canShow(Class<?> contentType) {
    return ShareLinkContent.class.isAssignableFrom(contentType);
  }

  public void registerCallback(CallbackManager callbackManager, final FacebookCallback<Sharer.Result> callback) {
    this.callbackManager = callbackManager;
    ((CallbackManagerImpl) callbackManager).registerCallback(SHARE_REQUEST_CODE, new CallbackManagerImpl.Callback() {
      @Override public boolean onActivityResult(int resultCode, Intent data) {
        // Any other result code is dropped, where the SDK calls onSuccess or onError.
        if (resultCode == Activity.RESULT_CANCELED) {
          callback.onCancel();
        }
        return true;
      }
    });
  }

  public void show(ShareLinkContent content) {
    final CallbackManager manager = callbackManager;
    new Handler(Looper.getMainLooper()).post(new Runnable() {
      @Override public void run() {
        // Without a registered callback show does nothing, while the SDK dialog still opens.
        if (manager != null) {
          manager.onActivityResult(SHARE_REQUEST_CODE, Activity.RESULT_CANCELED, null);
        }
      }
    });
  }
}
