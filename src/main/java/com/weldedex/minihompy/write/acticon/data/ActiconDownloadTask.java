/*
 * Fetches one image over HTTP on a background thread and delivers it through Callback on the main
 * thread, sharing a process-wide LRU cache keyed by URL. doInBackground checks the cache first,
 * then falls back to the static download helper (which ActiconImgAsyncTask also uses) and stores
 * what it gets. onPostExecute calls back only when not cancelled, so SetCallBack must be called
 * before execute for the result to arrive.
 */
package com.weldedex.minihompy.write.acticon.data;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.LruCache;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one acticon image (an animation strip) and hands it to the callback on the main
 * thread; null when there is no URL or the download failed. Images are kept in a small memory
 * cache by URL. A cancelled task calls nothing back.
 */
public class ActiconDownloadTask extends AsyncTask<Void, Void, Bitmap> {

    public interface Callback {
        void onDownloaded(Bitmap bitmap);
    }

    /**
     * Shared by every task and capped at 8 * 1024 * 1024 bytes of pixel data; sizeOf charges each
     * bitmap its byte count, so a 100x100 ARGB_8888 image costs 40000.
     */
    private static final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(8 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };

    private final Context context;
    private final String url;
    private Callback callback;

    public ActiconDownloadTask(Context context, String url) {
        this.context = context;
        this.url = url;
    }

    public void SetCallBack(Callback callback) {
        this.callback = callback;
    }

    @Override
    protected Bitmap doInBackground(Void... voids) {
        if (url == null || url.length() == 0) {
            return null;
        }
        Bitmap cached = cache.get(url);
        // A cached bitmap that was recycled elsewhere can no longer be drawn, so it counts as a
        // miss; the fresh download replaces that entry.
        if (cached != null && !cached.isRecycled()) {
            return cached;
        }
        Bitmap bitmap = download(url);
        if (bitmap != null) {
            cache.put(url, bitmap);
        }
        return bitmap;
    }

    /**
     * Package-private so ActiconImgAsyncTask can reuse it; it never puts anything in the cache. An
     * IOException gives null, and so does a body that can't be decoded as an image.
     */
    static Bitmap download(String url) {
        HttpURLConnection connection = null;
        InputStream is = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // 10 s to connect and 15 s between reads; a timeout arrives as an IOException and so
            // ends as null.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(15000);
            is = connection.getInputStream();
            return BitmapFactory.decodeStream(is);
        } catch (IOException e) {
            return null;
        } finally {
            // Stream and connection are released on every path, including the failing one.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        if (!isCancelled() && callback != null) {
            callback.onDownloaded(bitmap);
        }
    }
}
