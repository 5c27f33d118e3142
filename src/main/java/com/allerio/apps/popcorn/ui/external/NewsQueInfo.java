/*
 * Singleton describing the NewsQue app. The package name and launch URI come from string
 * resources, while the details URI is a fixed web address rather than a store link. showDialog
 * shows NewsQueAgreeDialog with the given callback, and shouldSessionIncluded answers false.
 */
package com.allerio.apps.popcorn.ui.external;

import android.content.Context;
import android.net.Uri;
import android.support.v4.app.FragmentManager;

import com.allerio.apps.popcorn.ChocoApplication;
import com.pelridor.minihompy.R;

/**
 * Information of NewsQue app
 */
public class NewsQueInfo implements ExternalInfo {
    /**
     * Built on first class load, so ChocoApplication.getInstance() must be ready by then.
     */
    public static final ExternalInfo INSTANCE = new NewsQueInfo(ChocoApplication.getInstance());

    private final String packageName;
    private final Uri viewUri;
    private final Uri detailsUri;

    private NewsQueInfo(Context context) {
        packageName = context.getString(R.string.package_name_news_que);
        viewUri = Uri.parse(context.getString(R.string.scheme_news_que));
        detailsUri = Uri.parse("http://www.news-reader.example");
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
        NewsQueAgreeDialog.newInstance(callback).show(fragmentManager);
    }

    @Override
    public boolean shouldSessionIncluded() {
        return false;
    }
}
