/*
 * Builds preconfigured HTTP clients. getAsyncHttpClient returns a loopj client: either a
 * HeaderAsyncHttpClient that shares one lazily created three-thread pool, or a SyncHttpClient that
 * runs on the caller's thread. Both kinds get the same timeouts, redirect, user-agent and
 * connection settings. getHttpRequest returns a GET or POST HttpRequest with redirects followed.
 * Static fields carry state across calls, so the pool, the global retry-exception lists and
 * keep-alive are set up only on the first call that needs them.
 */
package com.allerio.apps.popcorn.command.base;

import com.allerio.apps.popcorn.utils.DeviceUtils;
import com.allerio.apps.popcorn.utils.HttpRequest;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.SyncHttpClient;

import cz.msebera.android.httpclient.conn.ConnectionPoolTimeoutException;

import java.io.IOException;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class HttpClientHelper {


	private static boolean retryExceptionsRegistered;

	private static boolean keepAliveEnabled;

	private static ExecutorService threadPool;


	public static AsyncHttpClient getAsyncHttpClient(boolean asyncEnabled, boolean multipart) {
        AsyncHttpClient asyncHttpClient;
        if (asyncEnabled) {
            if (threadPool == null) {
                // Three core and three maximum threads with an unbounded deque, so requests beyond
                // three wait in the queue instead of adding threads.
                threadPool = new ThreadPoolExecutor(3, 3, 60, TimeUnit.SECONDS, new LinkedBlockingDeque<Runnable>());
            }
            asyncHttpClient = new HeaderAsyncHttpClient(false, 80, 443);
            asyncHttpClient.setThreadPool(threadPool);
        } else {
            asyncHttpClient = new SyncHttpClient(false, 80,
                    443);
        }
		// Zero retries; 500 is the pause between retries in milliseconds.
		asyncHttpClient.setMaxRetriesAndTimeout(0, 500);

		asyncHttpClient.setEnableRedirects(true, true);
		asyncHttpClient.setURLEncodingEnabled(true);
		asyncHttpClient.setConnectTimeout(40000);
		asyncHttpClient.setUserAgent(DeviceUtils.getUserAgent());
		asyncHttpClient.setMaxConnections(4);
		asyncHttpClient.setTimeout(15000);

		// The allow and block lists are static on AsyncHttpClient, so they are registered once.
		// ConnectionPoolTimeoutException stays blocked even though the broader Exception class is
		// allowed.
		if (!retryExceptionsRegistered) {
			retryExceptionsRegistered = true;
			AsyncHttpClient.allowRetryExceptionClass(IOException.class);
			AsyncHttpClient.allowRetryExceptionClass(Exception.class);
			AsyncHttpClient
					.blockRetryExceptionClass(ConnectionPoolTimeoutException.class);
			
		}
		
		return asyncHttpClient;
	}

	public static HttpRequest getHttpRequest(String serverUrl,
			String httpMethod) {
		// keepAlive is a static HttpRequest setting, so it is switched on only at the first call.
		if (!keepAliveEnabled) {
			HttpRequest.keepAlive(true);
			keepAliveEnabled = true;
		}

		HttpRequest req;
		// Any method other than GET, in any case, becomes POST; for example "put" yields a POST
		// request.
		if ("GET".equalsIgnoreCase(httpMethod.toUpperCase(Locale.ENGLISH))) {
			req = HttpRequest.get(serverUrl);
		} else {
			req = HttpRequest.post(serverUrl);
		}

		return req.followRedirects(true)
				.connectTimeout(40000);
	}

}
