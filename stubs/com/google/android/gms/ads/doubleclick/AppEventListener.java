// Stand-in for Google Play services ads (com.google.android.gms:play-services-ads 17.x, not served): doubleclick.AppEventListener.
package com.google.android.gms.ads.doubleclick;

public interface AppEventListener {
  void onAppEvent(String name, String info);
}
