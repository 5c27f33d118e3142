/*
 * Converts between long and short URLs by running a network transform on a per-call single-thread
 * executor: make posts the long URL as JSON to the Google URL shortener endpoint and reads the
 * returned id, while extract requests the short URL without following redirects and returns its
 * Location target. Both go through runTransform, which blocks on a FutureTask and returns the
 * string when no callback is given, or otherwise runs the transform in the background, returns
 * null at once and delivers the outcome through Result on the main looper. The main-looper Handler
 * is created lazily and shared statically by every asynchronous call.
 */
package com.allerio.apps.popcorn.command.shorturl;

import android.arch.core.util.Function;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.allerio.apps.popcorn.ChocoApplication;
import com.allerio.apps.popcorn.model.shorten_url.ShortUrlResponse;
import com.pelridor.minihompy.R;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;

import timber.log.Timber;

/**
 * ShortenURL 클래스는 긴 URL &#60;-&#62; 줄임 URL 을 변환하는 유틸 클래스입니다.
 */
public class ShortenURL {

    /**
     * Set in runTransform before any asynchronous task is submitted and reused afterwards;
     * applyAndPost posts through it from the worker thread.
     */
    private static Handler mainHandler;
    /**
     * Runs on the main thread; it can receive null, or the unchanged input when the transform
     * throws.
     */
    public interface Result {
        void onResponse(String shortenedUrl);
    }

    /**
     * With a null result this blocks and returns the redirect target or null; with a callback it
     * returns null and reports later.
     */
    public static String extract(String shortenedUrl, @Nullable Result result) {
        return runTransform(shortenedUrl, result, value -> resolveRedirect(value));
    }
    /**
     * Same two modes as extract, but the transform calls the Google shortener; the blocking mode
     * returns the short URL or null.
     */
    public static String make(final String longUrl, @Nullable Result result) {
        return runTransform(longUrl, result, value -> shortenWithGoogle(value));
    }

    /**
     * A non-null result selects asynchronous delivery; a null result makes the caller wait for the
     * transform's value.
     */
    private static String runTransform(final String input, @Nullable final Result result, @NonNull final Function<String, String> function) {
        ExecutorService exService = null;
        try {
            exService = Executors.newSingleThreadExecutor();
        } catch (Exception e) {
            Timber.w("process(): %s", e);
        }
        // If no executor could be made, the result callback is never called.
        if (exService == null)
            return null;

        String shortUrl = null;
        if (result != null) {
            try {
                // Binding to the main looper makes callbacks run on the UI thread whichever thread
                // called make or extract.
                if (mainHandler == null)
                    mainHandler = new Handler(Looper.getMainLooper());
                exService.execute(() -> applyAndPost(function, input, result));
            } catch (Exception e) {
                // If submitting fails, the callback runs right away on the calling thread with the
                // unchanged input.
                result.onResponse(input);
            }
        } else {
            try {
                FutureTask<String> strTask = new FutureTask<>(() -> applyFunction(function, input));
                exService.execute(strTask);
                // get blocks the calling thread for the whole network round trip.
                shortUrl = strTask.get();
            } catch (InterruptedException | ExecutionException e) {
                // On interruption or a thrown transform, shortUrl stays null and null is returned.
                Timber.w("process(): %s", e);
            }
        }
        // shutdown does not cancel the submitted task, so the asynchronous path still runs to
        // completion after this method returns.
        exService.shutdown();
        return shortUrl;
    }
    /**
     * A failing transform reports the original input rather than null, and that report is posted
     * to the main looper as well.
     */
    private static void applyAndPost(Function MappingFunction, String input, Result result) {
        try {
            // The Function is raw here, so the result must be cast back to String.
            String shortened = (String) MappingFunction.apply(input);
            mainHandler.post(() -> notifyResult(result, shortened));
        } catch (Exception e) {
            mainHandler.post(() -> result.onResponse(input));
        }
    }
    /**
     * If the callback itself throws, it is invoked a second time with null.
     */
    private static void notifyResult(Result result, String response) {
        try {
            result.onResponse(response);
        } catch (Exception e) {
            result.onResponse(null);
        }
    }
    /**
     * Exceptions propagate into the FutureTask and come back from get as ExecutionException.
     */
    private static String applyFunction(Function MyFunction, String input) throws Exception {
        return (String) MyFunction.apply(input);
    }
    private static String resolveRedirect(final String shortenedUrl) {
        URL url;
        try {
            url = new URL(shortenedUrl);
        } catch (MalformedURLException e) {
            // In blocking mode this ends as a null return; in callback mode applyAndPost reports
            // the original input instead.
            throw new IllegalArgumentException("invalid url: " + shortenedUrl);
        }
        HttpURLConnection con = null;
        try {
            URLConnection _con = url.openConnection();
            // Non-HTTP schemes, such as a file URL, give null without any request.
            if(_con instanceof HttpURLConnection)
                con = (HttpURLConnection) _con;
            else
                return null;
            // Redirects must not be followed, or the response would no longer carry the Location
            // header being read.
            con.setInstanceFollowRedirects(false);
            con.setUseCaches(false);
            con.setReadTimeout(7000);
            con.setConnectTimeout(7000);

            // Reading the header is what sends the request.
            String location = con.getHeaderField("Location");
            Uri uri = Uri.parse(location);
            String host = uri.getHost();
            // A redirect that stays on the short URL's own host, such as http to https on the same
            // host, yields null; equalsIgnoreCase makes the upper-casing irrelevant.
            if (host != null && host.equalsIgnoreCase(url.getHost().toUpperCase()))
                return null;
            return uri.toString();
        } catch (Exception e) {
            Timber.w("doShorten(): %s", e);
            return null;
        } finally {
            if (con != null) {
                con.disconnect();
            }
        }
    }

    private static String shortenWithGoogle(final String longUrl) {
        // The API key comes from a string resource, so the application object must already exist.
        String googleShortenEndpoint = "https://www.googleapis.com/urlshortener/v1/url?key=" + ChocoApplication.getApplication().getApplicationContext().getString(R.string.google_shorten_url_key);
        HttpURLConnection connection = null;
        OutputStream os = null;
        BufferedReader br = null;
        String responseBody = "";
        try {
            URL obj = new URL(googleShortenEndpoint);

            // Only the connection opened on the next line is configured and used; this one serves
            // just the type check.
            if(!(obj.openConnection() instanceof HttpURLConnection)) return null;
            connection = (HttpURLConnection) obj.openConnection();
            connection.setDoOutput(true);
            connection.setDoInput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json");
            connection.setRequestProperty("charset", "utf-8");

            // built with Gson so quotes or backslashes in the url are escaped
            JsonObject requestJson = new JsonObject();
            requestJson.addProperty("longUrl", longUrl);
            String body = requestJson.toString();

            os = connection.getOutputStream();
            byte[] input = body.getBytes("UTF-8");
            os.write(input, 0, input.length);


            // For an error status getInputStream throws, so failures go to the catch block, not to
            // the response-code check below.
            InputStream is = connection.getInputStream();
            InputStreamReader isr = new InputStreamReader(is);
            br = new BufferedReader(isr);
            String readLine;
            StringBuilder responseData = new StringBuilder();
            while((readLine = br.readLine()) != null) {
                responseData.append(readLine);
            }
            responseBody = responseData.toString();

            Gson gson = new Gson();
            // An empty body makes fromJson return null, and the following getId throws into the
            // catch block.
            ShortUrlResponse responseObject = gson.fromJson(responseBody, ShortUrlResponse.class);
            String shortUrl = responseObject.getId();
            br.close();

            // Only status 200 counts as success; any other code is logged with the body and gives
            // null.
            if (connection.getResponseCode() == 200) {
                return shortUrl;
            } else {
                Timber.w("GoogleUrlShortener request failed: %s", responseBody);
                return null;
            }
        } catch (Throwable t) {
            // Any failure, including errors, is logged and falls through to the null return at the
            // end.
            Timber.w("GoogleUrlShortener Exception: cannot shorten url. Long url: %s, api response: %s", longUrl, responseBody);
        } finally {
            try {
                if (connection != null)
                    connection.disconnect();
                if (os != null)
                    os.close();
                if (br != null)
                    br.close();
            } catch (Exception e) {
                Timber.w("error in closing connections. something is really wrong");
            }
        }
        return null;
    }

}
