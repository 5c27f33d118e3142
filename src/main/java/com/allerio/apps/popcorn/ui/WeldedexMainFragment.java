/*
 * Shows a web page inside a pull-to-refresh layout, loading a fixed start address each time the
 * view is created and reloading the current page on pull. Every load first checks network
 * availability. With a connection, it shows the web view and loads the page. Without one, it hides
 * the web view and shows an error panel. Back navigation is handed to the web view's own history,
 * and the web view is destroyed along with the fragment.
 */
package com.allerio.apps.popcorn.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.allerio.apps.popcorn.widget.CustomWebView;
import com.allerio.apps.popcorn.widget.layout.ChocoScrollTabHolderFragment;
import com.allerio.apps.popcorn.widget.layout.ChocoSwipeRefreshLayout;
import com.pelridor.minihompy.R;
import com.weldedex.lib.util.AndroidUtil;

public class WeldedexMainFragment extends ChocoScrollTabHolderFragment implements CustomWebView.Callback {
    private static final String TAG = "WeldedexMainFragment";

    /**
     * Read only when the view is created, so a change takes effect on the next view creation.
     */
    public static String URL_weldedexMain = "http://m.social-home.example";

    private ChocoSwipeRefreshLayout refreshLayout;
    private CustomWebView webView;
    private LinearLayout networkErrorView;

    @SuppressLint({"InflateParams", "ClickableViewAccessibility"})
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View convertView = inflater.inflate(R.layout.weldedex_main_fragment_layout, null);

        refreshLayout = (ChocoSwipeRefreshLayout) convertView.findViewById(R.id.activity_main_swipe_refresh_layout);
        webView = (CustomWebView) convertView.findViewById(R.id.webview);
        networkErrorView = (LinearLayout) convertView.findViewById(R.id.networkErrorView);
        refreshLayout.setView(webView);
        if (refreshLayout != null) {
            refreshLayout.setOnRefreshListener(() -> reloadPage());
        }

        // Appends a fixed query parameter to the start address.
        loadURL(URL_weldedexMain + "?pp=pp");
        return convertView;
    }

    private void reloadPage() {
        // Reuses the address the web view is currently showing, so a pull keeps the user on the
        // page they navigated to instead of returning to the start page.
        loadURL(webView.getUrl());
    }

    public void loadURL(String url) {
        if (AndroidUtil.isNetworkAvailable(getActivity())) {
            networkErrorView.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
            webView.loadUrl(url);
            // Stops the refresh spinner as soon as the load is issued, not when the page finishes
            // loading.
            refreshLayout.setRefreshing(false);
        } else {
            networkErrorView.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
        }
    }

    public boolean canGoBack() {
        // Only reports available history while the fragment is resumed, so a paused fragment does
        // not take back presses.
        return isResumed() && webView != null && webView.canGoBack();
    }

    public void goBack() {
        if (webView != null) {
            webView.goBack();
        }
    }

    @Override
    public String getScreenName() {
        return "타임라인 MY";
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The web view is unset if the view was never created.
        if (webView != null) {
            webView.destroy();
        }
    }

    @Override
    public void onStartLoadURL(String newUrl) {
    }

    @Override
    public void onFinishLoadURL(String newUrl) {
    }

    @Override
    public void onCloseWebView(int destZone) {

    }

    @Override
    public void onDownloaded(String url, boolean anotherParam) {

    }

    @Override
    public void setTitle(String title) {

    }

    @Override
    public void setScrollTabInit() {

    }
}
