/*
 * A contract for handlers that consume command URLs before the WebView loads them.
 */
package com.weldedex.minihompy.browser;

import android.app.Activity;

public interface IUrlCommand
{
	/**
	 * 로딩할 URL이 명령인 경우에는 해당 만큼만 처리하고 true를 반환한다.
	 */
	public boolean executeIfUrlCommand(final Activity activity, String url);
}
