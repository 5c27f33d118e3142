/*
 * A CyWebView that sets authCompleted when a page starts at the bearer-token auth callback URL
 * carrying an access_token, then finishes the hosting activity when that page finishes loading.
 * The flag is only ever set, never reset.
 */
package com.weldedex.minihompy.browser;

import android.content.Context;
import android.util.AttributeSet;

public class ExportAuthWebView extends CyWebView {
    @Override
    protected void _onPageStart(String url) {
        if (url.contains("weldedex://auth?type=bearer&v={\"access_token")) {

            authCompleted = true;
        }
    }

    boolean authCompleted = false;

    @Override
    protected void _onPageFinish(String url) {
        if (authCompleted) {
            _FinishActivity();
        }
    }

    public ExportAuthWebView(Context context) {
        super(context);
    }

    public ExportAuthWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExportAuthWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
