package com.allerio.apps.popcorn.command.base;

import com.loopj.android.http.AsyncHttpClient;

import java.util.HashMap;
import java.util.Map;

/**
 * AsyncHttpClient that adds each header name only once.
 */
public class HeaderAsyncHttpClient extends AsyncHttpClient {

	/**
	 * Tracks names added through this client, so a header already set keeps its first value.
	 */
	private Map<String, String> headers = new HashMap<String, String>();

	/**
	 * Creates a new AsyncHttpClient.
	 */
	public HeaderAsyncHttpClient() {
		super();
	}

	/**
	 * Creates a new AsyncHttpClient.
	 *
	 * @param httpPort
	 *            non-standard HTTP-only port
	 */
	public HeaderAsyncHttpClient(int httpPort) {
		super(httpPort);
	}

	/**
	 * Creates a new AsyncHttpClient.
	 *
	 * @param httpPort
	 *            non-standard HTTP-only port
	 * @param httpsPort
	 *            non-standard HTTPS-only port
	 */
	public HeaderAsyncHttpClient(int httpPort, int httpsPort) {
		super(httpPort, httpsPort);
	}

	/**
	 * Creates a new AsyncHttpClient.
	 *
	 * @param fixNoHttpResponseException
	 *            Whether to fix or not issue, by ommitting SSL verification
	 * @param httpPort
	 *            non-standard HTTP-only port
	 * @param httpsPort
	 *            non-standard HTTPS-only port
	 */
	public HeaderAsyncHttpClient(boolean fixNoHttpResponseException,
                                 int httpPort, int httpsPort) {
		super(fixNoHttpResponseException, httpPort, httpsPort);
	}

	@Override
	public void addHeader(String header, String value) {
		// A second add with the same name is ignored, not overwritten.
		if (!headers.containsKey(header)) {
			headers.put(header, value);
			super.addHeader(header, value);
		}
	}
	@Override
	public void removeHeader(String header) {
		// Only names added through this override are removed.
		if (headers.containsKey(header)) {
			headers.remove(header);
			super.removeHeader(header);
		}
	}
}
