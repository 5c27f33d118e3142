/*
 * Shows one web page, chosen by the caller's URL, in a WebView as a tab page. onCreateView
 * inflates the layout and finds the WebView. onActivityCreated restores the URL when needed,
 * configures the WebView and loads the page with the system language appended. onSaveInstanceState
 * stores the URL so a re-created instance can load the same page.
 */
package com.allerio.apps.popcorn.ui.setting;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.allerio.apps.popcorn.utils.LocaleUtil;
import com.allerio.apps.popcorn.widget.layout.ChocoScrollTabHolderFragment;
import com.pelridor.minihompy.R;

public class TermsFragment extends ChocoScrollTabHolderFragment {

	private String url;
	
	private WebView webView;
	
	/**
	 * Used when the system re-creates the fragment; url then stays null until onActivityCreated
	 * reads it back from the saved state.
	 */
	public TermsFragment() {
		
	}
	
	/**
	 * The URL lives in a field and is kept in the saved instance state, so a fragment re-created
	 * by the system through the no-arg constructor gets it back in onActivityCreated.
	 */
	public TermsFragment(String url) {
		this.url = url;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.setting_terms_layout, container, false);
		webView = (WebView) view.findViewById(R.id.webview);
		return view;
	}
	
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// Falls back to the saved state only when no URL came through the constructor.
		if (url == null && savedInstanceState != null) {
			url = savedInstanceState.getString("url");
		}
		
		webView.getSettings().setJavaScriptEnabled(true);
		// Loading the link in the same view and returning true keeps navigation inside this
		// WebView instead of passing the link to another app.
		webView.setWebViewClient(new WebViewClient () {
			@Override
		    public boolean shouldOverrideUrlLoading(WebView view, String url) {
		        view.loadUrl(url);
		        return true;
		    }
		});
		
		// Appends the system language as a locale query parameter, which assumes the URL has no
		// query string of its own.
		webView.loadUrl(url + "?locale=" + LocaleUtil.getSystemLocale_Lang());
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("url", url);
	}
}
