/*
 * Runs a command's HTTP request through the loopj AsyncHttpClient and hands the outcome to the
 * base command's callbacks. Normal, multipart and download execution all go through doExecRequest,
 * which builds the client, copies the subclass's headers and parameters, picks a timeout and GET
 * or POST, and stores the RequestHandle. Results never come back as return values, which are null;
 * the response handlers call sendToSuccess, sendToFail and sendProgress instead. The requestHandle
 * and retryCount fields are shared by the handlers, the delayed retry and cancel, so a retry or
 * cancel acts on the latest request sent.
 */
package com.allerio.apps.popcorn.command.base;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.ResponseHandlerInterface;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

import timber.log.Timber;

public abstract class BaseChocoRequestCommandLoopjAsyncHttp<T> extends BaseChocoRequestCommand<T>{
    protected final String TAG = this.getClass().getSimpleName();
    /**
     * Handle of the most recent request, replaced by each doExecRequest call including retries;
     * null until the first request goes out, which cancel checks for.
     */
    protected RequestHandle requestHandle;
    /**
     * Retries already used; one retry is allowed only while this is 0, so setRetryEnable(false)
     * sets it to 1 and true resets it.
     */
    private   int           retryCount = 0;

    public BaseChocoRequestCommandLoopjAsyncHttp(ResultListener<T> listener, Context context, Class<T> type, boolean oauthRequire, boolean isResponseJson, boolean checkValidHost) {
        super(listener, context, type, oauthRequire, isResponseJson, checkValidHost);
    }

    public BaseChocoRequestCommandLoopjAsyncHttp(ResultListener<T> listener, Context context, Class<T> type, boolean oauthRequire) {
        this(listener, context, type, oauthRequire, true, false);
    }

    public BaseChocoRequestCommandLoopjAsyncHttp(Context context, Class<T> type) {
        this(null, context, type, false, false, false);
    }

    @Override
    protected abstract Map<String, String> getParameters();
    @Override
    protected abstract String getUrl();

    @Override
    protected final void doDownloadFile() {
        // The downloaded body arrives as a File and is cast unchecked to T, so callers receive a
        // File typed as T.
        doExecRequest(new FileAsyncHttpResponseHandler(context) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, File response) {
                Timber.i(">> Command Response : File download success");
                sendToSuccess((T) response);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable problem, File errorResponse) {
                sendToFail(problem);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onProgress(long bytesWritten, long totalSize) {
                sendProgress(bytesWritten, totalSize);
            }
        });
    }

    @Override
    protected final T doExecAsyncNormal() {
        // Returns null because doExecRequest does; the parsed result reaches the listener through
        // sendToSuccess.
        return doExecRequest(new JsonParseResponseHandler<T>(resultType) {

            // Last total seen by onProgress, used by the forced final update; 100 only applies
            // before any progress arrives.
            long totalSize = 100;

            @Override
            public void onSuccess(int statusCode, Header[] headers, String text, T result) {
                Timber.d(">> Command Response :" + text);
                /** 멀티파트의 경우 100%가 전송되기전까지 프로그레스 %가 끝까지 올라가지 않아서 100%를 강제로 올려줌.**/
                if(multipart) {
                    try {
                        // The post is skipped when the context is gone or no listener is set; the
                        // listener is called on mHandler's thread, not the pool thread.
                        if (isContextAlive() && listener != null) {
                            mHandler.post(this::notifyCompleteProgress);
                        }
                    } catch (Exception e) {
                        Timber.e(e);
                    }
                }
                sendToSuccess(result);
            }

            private void notifyCompleteProgress() {
                listener.onProgress(totalSize, totalSize);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                    String rawJsonData, Throwable problem) {
                // Retries once after 500 ms only when isRetryable accepts the exception, no retry
                // is used up, callbacks use the main looper and the request is not cancelled.
                // Example: a first failure with retryCount 0 sets it to 1 and schedules a retry,
                // and a second failure then goes to sendToFail.
                if (isRetryAllowed(problem) && useMainLooper && !requestHandle.isCancelled()) {
                    retryCount++;
                    mHandler.postDelayed(this::retryRequest, 500);
                } else {
                    sendToFail(problem);
                }
            }

            private void retryRequest() {
                // Checked again because cancel can happen during the 500 ms delay.
                if (requestHandle.isCancelled())
                    return;
                // Sends again with a fresh handler, which replaces requestHandle.
                doExecAsyncNormal();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onProgress(long bytesWritten, long totalSize) {
                this.totalSize = totalSize;
                // Progress is capped one below the total, so 100 of 100 is reported as 99; the
                // full value is shown only by the multipart update after success.
                if (bytesWritten >= totalSize) {
                    bytesWritten = totalSize - 1;
                }
                sendProgress(bytesWritten, totalSize);
            }
        });
    }

    @Override
    protected final T doExecAsyncMultipart() {
        // Same path as normal requests; the multipart flag changes content type, timeout and
        // method inside doExecRequest.
        return doExecAsyncNormal();
    }

    @Override
    public void cancel() {
        cancel(context);
    }

    @Override
    public void cancel(Context context) {
        try{
            Timber.d(">> Request Cancel : " + context.toString());
            // Returning here still runs the finally block, so cancelWithContext is called either
            // way.
            if (!isContextAlive()) return;
            try {
                if (requestHandle != null) {
                    // The listener hears onCancel only when an active request was cancelled, not
                    // for one already finished or cancelled.
                    if (!requestHandle.isCancelled() && !requestHandle.isFinished()) {
                        requestHandle.cancel( true );
                        if (listener != null) listener.onCancel();
                    }
                }
            } catch (Exception e) {
                Timber.w(e, e.getMessage());
            }
        }finally{
            cancelWithContext(context);
        }
    }

    protected AsyncHttpClient getAsyncHttpClient(boolean useThreadPool) {
        return HttpClientHelper.getAsyncHttpClient(useThreadPool, multipart);
    }
    @SuppressWarnings("unchecked")
    protected T doExecRequest(ResponseHandlerInterface responseHandler) {
        AsyncHttpClient asyncHttpClient     = getAsyncHttpClient(true);   
        // Response callbacks run on a pool thread rather than the calling thread.
        responseHandler.setUsePoolThread(true);

        CustomRequestParams params = new CustomRequestParams();
        applyHeadersAndParams(asyncHttpClient, params);
        // Timeouts in ms: 40 s for plain requests, 30 min for downloads, 2 h for multipart; a
        // multipart download ends with 2 h because that branch runs last.
        if (downloadMode == false && multipart == false) {
            asyncHttpClient.setResponseTimeout(40000);
        } else {
            if(downloadMode) {
                asyncHttpClient.setResponseTimeout(1800000);
            }
            if (multipart) {
                params.setForceMultipartEntityContentType(true);
                asyncHttpClient.setResponseTimeout(7200000);
            }
        }

        // POST for AbstractPostCommand subclasses, downloads and multipart uploads; every other
        // command is a GET with its params in the query string.
        if ( (this instanceof AbstractPostCommand) || downloadMode || multipart) {
            requestHandle = asyncHttpClient.post(context, getUrl(), params, responseHandler);
        } else {
            requestHandle = asyncHttpClient.get(context, getUrl(), params, responseHandler);
        }
        return null;
    }

    private void applyHeadersAndParams(AsyncHttpClient asyncHttpClient, CustomRequestParams params) {
        Map<String, String> map = getAllHeader();
        for (String k : map.keySet()) {
            // Headers whose value is null or empty are skipped.
            if(StringUtils.isNotEmpty(map.get(k))) {
                asyncHttpClient.addHeader(k, map.get(k));
            }
        }


        // Runs after the headers are added, so with checkToken false any token or Authorization
        // header from getAllHeader is removed again.
        if(checkToken == false) {
            asyncHttpClient.removeHeader("token");
            asyncHttpClient.removeHeader("Authorization");
        }

        if (params != null) {
            for (ChocoPair<?> pair : buildParams()) {
                if (pair instanceof ChocoPairString) {
                    String value = (String) pair.getValue();
                    // Empty values and the literal text "null" are left out of the request.
                    if (!StringUtils.isEmpty(value) && ! "null".equals(value)) {
                        params.add(pair.getName(), value);
                    }
                }
                else if (pair instanceof ChocoPairFile) {
                    try {
                        File file = ((ChocoPairFile) pair).getValue();
                        // A missing file is logged and its field dropped; the request still goes
                        // out without it.
                        params.put(pair.getName(), file, guessContentType(file));
                    } catch (FileNotFoundException e) {
                        Timber.e(e, "Upload File not exist :" + e.getMessage());
                    }
                } else if (pair instanceof ChocoPairStream) {
                    params.put((ChocoPairStream) pair);
                }
            }
        }
    }

    private boolean isRetryAllowed(Throwable problem){
        // Once retryCount reaches 1 no exception is retried, so each request gets at most one
        // retry.
        if(retryCount >= 1) return false;
        return isRetryable(retryableExceptions, problem);
    }

    /**
     * Call before executing; true allows one retry again, false uses it up.
     */
    public void setRetryEnable(boolean bool){
        if(bool){
            retryCount = 0;
        }else{
            retryCount = 1;
        }
    }
}
