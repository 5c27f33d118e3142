package com.allerio.apps.popcorn.ui.external;

import android.content.Context;
import android.net.Uri;
import android.support.v4.app.FragmentManager;

import com.allerio.apps.popcorn.ChocoApplication;
import com.pelridor.minihompy.R;

/**
 * Information of Minime app
 */
public class MinimeInfo implements ExternalInfo {
    /**
     * Built when the class is first loaded, so ChocoApplication.getInstance() must already return
     * a context by then.
     */
    public static final ExternalInfo INSTANCE = new MinimeInfo(ChocoApplication.getInstance());

    private final String packageName;
    private final Uri viewUri;
    private final Uri detailsUri;

    private MinimeInfo(Context context) {
        packageName = context.getString(R.string.package_name_minime_maker);
        viewUri = Uri.parse(context.getString(R.string.scheme_minime_maker));
        // Derived from the resource package name, so the two always name the same app.
        detailsUri = Uri.parse("market://details?id=" + packageName);
    }

    @Override
    public String getPackageName() {
        return packageName;
    }

    @Override
    public Uri getViewUri() {
        return viewUri;
    }

    @Override
    public Uri getDetailsUri() {
        return detailsUri;
    }

    @Override
    public void showDialog(FragmentManager fragmentManager, AgreeCallback callback) {
        MinimeAgreeDialog.newInstance(callback).show(fragmentManager);
    }

    @Override
    public boolean shouldSessionIncluded() {
        return true;
    }
}
