/*
 * Response handler that turns a text response body into a T and hands it to the abstract
 * four-argument onSuccess. For non-204 responses, parsing runs on a new thread in asynchronous
 * mode or inline in synchronous mode. The parsed value, or any Throwable from parsing, is posted
 * back through postRunnable to onSuccess or onFailure. When T is String the body passes through
 * unparsed; otherwise JsonHelper maps the JSON to resultType.
 */
package com.allerio.apps.popcorn.command.base;

import com.allerio.apps.popcorn.utils.JsonHelper;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import timber.log.Timber;

public abstract class JsonParseResponseHandler<T> extends
		TextHttpResponseHandler {

	private final String logTag = this.getClass().getSimpleName();

	private Class<T> resultType;

	public JsonParseResponseHandler(Class<T> resultType) {
		this.resultType = resultType;
	}

	private T parseResponse(String responseBody, boolean isFailure) throws Throwable {
		if (String.class.getName().equals(resultType.getName())) {
			return (T) responseBody;
		} else {
			return JsonHelper.getInstance().fromJson(responseBody, resultType);
		}

	}

	@Override
	public void onSuccess(final int statusCode, final Header[] headers,
			final String responseString) {
		// A 204 has no body, so the subclass gets null for both the string and the parsed value,
		// and no parsing is done.
		if (statusCode != 204) {
			Runnable parser = new Runnable() {
				@Override
				public void run() {

					try {
						final T jsonResponse = parseResponse(responseString, false);

						postRunnable(new Runnable() {
							@Override
							public void run() {

								onSuccess(statusCode, headers, responseString,
										jsonResponse);
							}
						});
					} catch (final Throwable e) {
						Timber.e(e,
								"parseResponse thrown an problem : "
										+ e.getMessage());

						postRunnable(new Runnable() {
							@Override
							public void run() {
								onFailure(statusCode, headers, responseString,
										e);
							}
						});
					}
				}
			};
			if (!getUseSynchronousMode()) {
				new Thread(parser).start();
			} else {
				// In synchronous mode everything should be run on one thread
				parser.run();
			}
		} else {
			onSuccess(statusCode, headers, null, null);
		}
	}

	public abstract void onSuccess(int statusCode, Header[] headers,
			String responseString, T jsonResponse);
}
