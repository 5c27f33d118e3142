/*
 * Describes one external app: its package name, the URI that opens it, a details URI, how to show
 * its consent dialog, and a session flag.
 */
package com.allerio.apps.popcorn.ui.external;

import android.net.Uri;
import android.support.v4.app.FragmentManager;

/**
 * Information of external app
 */
public interface ExternalInfo {
    String getPackageName();

    Uri getViewUri();

    Uri getDetailsUri();

    void showDialog(FragmentManager fragmentManager, AgreeCallback callback);

    boolean shouldSessionIncluded();
}
