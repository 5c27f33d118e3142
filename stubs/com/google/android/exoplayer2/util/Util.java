// Stand-in for ExoPlayer 2.9.6 (com.google.android.exoplayer:exoplayer-*, not served; 2.10+ is AndroidX): util.Util (user agent, content type).
package com.google.android.exoplayer2.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.google.android.exoplayer2.C;

public final class Util {
  private Util() { }

  public static String getUserAgent(Context context, String applicationName) {
    String versionName;
    try {
      String packageName = context.getPackageName();
      PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
      versionName = info.versionName;
    } catch (PackageManager.NameNotFoundException e) {
      versionName = "?";
    }
    return applicationName + "/" + versionName + " (Linux;Android " + Build.VERSION.RELEASE + ") "
        + "ExoPlayerLib/2.9.6";
  }

  public static int inferContentType(Uri uri, String overrideExtension) {
    // Uses only the last path segment, unlike ExoPlayer's, which uses the whole path, so a URI
    // ending in name.ism/Manifest gives TYPE_OTHER here instead of TYPE_SS.
    return TextUtils.isEmpty(overrideExtension) ? inferContentType(uri.getLastPathSegment())
        : inferContentType("." + overrideExtension);
  }

  public static int inferContentType(String fileName) {
    if (fileName == null) return C.TYPE_OTHER;
    fileName = fileName.toLowerCase(java.util.Locale.US);
    if (fileName.endsWith(".mpd")) {
      return C.TYPE_DASH;
    } else if (fileName.endsWith(".m3u8")) {
      return C.TYPE_HLS;
    } else if (fileName.matches(".*\\.ism(l)?(/manifest(\\(.+\\))?)?")) {
      return C.TYPE_SS;
    } else {
      return C.TYPE_OTHER;
    }
  }
}
