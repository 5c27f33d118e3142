/*
 * An activity that shows one page in an ExportAuthWebView, taken from the "url" extra, with
 * optional "title", "useBottomBar", "from" and "popupId" extras. initView reads the extras,
 * chooses between a popup title bar with the bottom bar and the regular title bar, and loads the
 * URL only when the network is available; otherwise it shows the error view. Back handling,
 * lifecycle calls and file chooser results are passed to the web view. The activity also closes
 * itself when the web view's auth flow reaches its callback page.
 */
package com.weldedex.minihompy.browser;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pelridor.minihompy.R;
import com.common.ui.activity.BaseToolBarActivity;
import com.weldedex.lib.util.AndroidUtil;

import timber.log.Timber;

public class ExportAuthBrowserActivity extends BaseToolBarActivity implements BrowserBottomBar.BrowserBottomControllListener, CyWebView.OnScrollChangedListener {

    @BindView(R.id.buttonBack)
    ImageView buttonBack;
    @BindView(R.id.closeBtnImageView)
    ImageView closeBtnImageView;
    @BindView(R.id.shareBtnImageVew)
    ImageView shareBtnImageVew;
    @BindView(R.id.browserBtnImageView)
    ImageView browserBtnImageView;
    @BindView(R.id.titleTextView)
    TextView titleTextView;
    @BindView(R.id.browserBottomBar)
    BrowserBottomBar browserBottomBar;
    @BindView(R.id.browserLayout)
    LinearLayout browserLayout;
    @BindView(R.id.networkErrorView)
    LinearLayout networkErrorView;

    /**
     * ButterKnife binds this field, and startWebView looks the same id up again and casts it.
     */
    @BindView(R.id.webview)
    ExportAuthWebView webView;

    @BindView(R.id.titleLayout)
    RelativeLayout titleLayout;

    @BindView(R.id.popupTitleLayout)
    RelativeLayout popupTitleLayout;
    @BindView(R.id.popupTitleView)
    TextView popupTitleView;


    private Context context = null;

    /**
     * Moves from LOADING to LOADED the first time the page is scrolled.
     */
    private BaseWebView.LoadingStatus loadingStatus = BaseWebView.LoadingStatus.INIT;

    private String url = "";
    private String title;
    private boolean useBottomBar = false;
    private String from = null;
    private String popupId = null;

    @Override
    public String getToolbarTitle() {
        return title;
    }

    @Override
    public void initView() {
        // Must be set before startWebView, because loadURL passes this.context to the network
        // check and to the web view.
        this.context = this;

        browserBottomBar.setBrowserControllActionListener(this);
        // The view ButterKnife already bound is looked up again here.
        networkErrorView = (LinearLayout) findViewById(R.id.networkErrorView);

        applyIntentExtras();

        startWebView();
    }

    private void applyIntentExtras() {
        Bundle data = getIntent().getExtras();

        if (data != null) {
            url = data.getString("url");
            title = data.getString("title");
            useBottomBar = data.getBoolean("useBottomBar");
            from = data.getString("from");
            popupId = data.getString("popupId");
        }

        // Without a usable url there is nothing to show, so the activity closes.
        if (null == url || "".equals(url)) {
            finish();
            return;
        }
        // The popup style shows the bottom bar and the popup title; the regular style shows the
        // toolbar title and keeps the tab title only when one was given.
        if (useBottomBar) {
            browserBottomBar.setVisibility(View.VISIBLE);
            titleLayout.setVisibility(View.GONE);
            popupTitleLayout.setVisibility(View.VISIBLE);
            popupTitleView.setText(title);
        } else {
            browserBottomBar.setVisibility(View.GONE);
            titleLayout.setVisibility(View.VISIBLE);
            popupTitleLayout.setVisibility(View.GONE);
            if (title != null && !"".equals(title)) {
                titleTextView.setText(title);
            }
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.export_browser;
    }

    @Override
    public void onResume() {
        // Both calls end up at WebView's public onResume, through reflection and then directly,
        // before the base activity resumes.
        webView.callHiddenWebViewMethod("onResume");
        webView.onResume();
        super.onResume();
    }

    @Override
    public void onPause() {
        // Leaving fullscreen before pausing gives back the decor view and the saved orientation
        // while the activity is still visible.
        if (webView.isVideoViewShown()) {
            webView.hideVideoView();
        }

        webView.callHiddenWebViewMethod("onPause");
        webView.onPause();
        super.onPause();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back is tried in order: close fullscreen video, go back in the page history, then close
        // the activity.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            if (webView.isVideoViewShown()) {
                webView.hideVideoView();
                return true;
            } else if (webView.canGoBack()) {
                Timber.i(">> onKeyDown: canGoBack(): " + webView.canGoBack());
                webView.goBack();
                return true;
            } else if (browserBottomBar.isSelected()) {
                dismissBottomBar();
                finish();
                return true;
            } else {
                finish();
                // Returns false after finishing, so the key also passes on to the default
                // handling.
                return false;
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Every result goes to the web view, whatever the request code; the web view gives it to
        // the pending upload callback.
        webView.fileChoosenForUpload(requestCode, resultCode, intent);
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        // While loading, the first scroll counts as the page being loaded, and its title is pulled
        // from the web view.
        if (loadingStatus == BaseWebView.LoadingStatus.LOADING) {
            setWebPageLoadingStatus(BaseWebView.LoadingStatus.LOADED);
            setWebPageTitle(webView.getTitle());
        }
    }

    public void startWebView() {

        webView = (ExportAuthWebView) findViewById(R.id.webview);
        webView.requestFocus(View.FOCUS_DOWN);

        loadURL(url);
    }

    public void loadURL(String url) {
        if (AndroidUtil.isNetworkAvailable(this.context)) {
            networkErrorView.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
            webView.doLoadURL(this.context, url);
        } else {
            networkErrorView.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
        }
    }

    public void setWebPageTitle(String title) {
        // A title from the extras always wins; the page title is shown only when none was given.
        if (this.title == null || "".equals(this.title)) {
            titleTextView.setText(title);
        }
    }

    public String getWebPageTitle() {
        return this.title;
    }

    public void setWebPageLoadingStatus(BaseWebView.LoadingStatus status) {
        this.loadingStatus = status;
        if (loadingStatus == BaseWebView.LoadingStatus.LOADING) {

        } else if (loadingStatus == BaseWebView.LoadingStatus.LOADED) {

        }
    }

    @OnClick({R.id.buttonBack, R.id.closeBtnImageView, R.id.shareBtnImageVew, R.id.browserBtnImageView})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.closeBtnImageView:
                if (browserBottomBar.isSelected()) {
                    dismissBottomBar();
                }

                finish();
                break;
            case R.id.buttonBack:
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
                break;
            case R.id.shareBtnImageVew:

                break;
            case R.id.browserBtnImageView:
                // Opens the URL from the extras, not the current page, in whatever app handles
                // ACTION_VIEW.
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                mContext.startActivity(i);
                break;
        }
    }

    // ////////////////////////////////////////바텀바 관련
    @Override
    public void stopRequest() {

    }

    /**
     * Called from the bottom bar; closes the activity the same way the close button does.
     */
    @Override
    public void close() {
        if (browserBottomBar.isSelected()) {
            dismissBottomBar();
        }
        finish();
    }

    private void dismissBottomBar() {

    }
}
