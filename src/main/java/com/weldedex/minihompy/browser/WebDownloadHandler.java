/*
 * Handles WebView download requests by sending .apk URLs to an activity through a view intent,
 * letting UrlHandler hand streaming URLs to a player, and downloading everything else. On SDK
 * levels above 10 the file goes through the system DownloadManager with the page's cookies
 * attached. On older levels the inner DownloadTask fetches it over HttpURLConnection into
 * DEFAULT_DOWNLOAD_DIRECTORY, naming it through getFileName and makeUniqueFileName. After a
 * successful fetch, the image hit-test taken at start decides whether the file is shown in the
 * WebView or announced by a media scan and a completion notification. A failure at any stage ends
 * in the "no download" toast.
 */
package com.weldedex.minihompy.browser;

import android.app.Activity;
import android.app.DownloadManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.support.v4.app.NotificationCompat;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;
import android.webkit.WebView;

import com.allerio.apps.popcorn.service.notification.NotiManager;
import com.allerio.apps.popcorn.utils.ToastManager;
import com.pelridor.minihompy.R;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;

import timber.log.Timber;

public class WebDownloadHandler implements DownloadListener {
    /**
     * Resolved once when the class loads and used only by the DownloadTask path; the
     * DownloadManager path writes to the public Downloads directory instead.
     */
    public static final String DEFAULT_DOWNLOAD_DIRECTORY = Environment
            .getExternalStorageDirectory().getAbsolutePath() + "/download/";
    /**
     * Base name used when isFileNameAvailable rejects the name taken from the response.
     */
    private final String defaultFileName = "downloadfile";
    private Context context = null;
    private WebView webView = null;

    public WebDownloadHandler(Context context, WebView webView) {
        super();
        this.context = context;
        this.webView = webView;
    }

    /**
     * Entry point called by the WebView for each download. An .apk URL reaches the plain download
     * only if no activity accepts the view intent; other URLs reach it only if no player claims
     * them.
     */
    @Override
    public void onDownloadStart(final String url, String userAgent,
                                String contentDisposition, String mimetype, long contentLength) {
        boolean isStreamingURLCheck = false;
        // apk
        if (url.endsWith(".apk")) {
            // The intent carries only data and no action; if nothing resolves it, startActivity
            // throws and the catch falls back to a normal download.
            try {
                Intent appIntent = new Intent();
                appIntent.setData(Uri.parse(url));
                context.startActivity(appIntent);
            } catch (Exception ex) {
                doDownLoad(url, contentDisposition, mimetype, contentLength);
            }
        } else {
            // Casts context to Activity, so the handler must be built with an Activity for non-apk
            // URLs; a true result means a player took the URL and nothing is downloaded.
            isStreamingURLCheck = UrlHandler.executePlayerIfStreamingURL((Activity) context, url, contentDisposition, mimetype);
            if (isStreamingURLCheck) {
                return;
            } else {
                doDownLoad(url, contentDisposition, mimetype, contentLength);
            }
        }
    }

    /**
     * Picks the download path by SDK level after checking that external storage is mounted. For
     * example, SDK 9 starts a DownloadTask, while SDK 11 or higher calls the DownloadManager
     * overload with a null user agent.
     */
    public void doDownLoad(final String url, String contentDisposition, String mimetype, long contentLength) {
        boolean allowDownload = true;

        try {
            allowDownload = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
            if (!allowDownload) {
                // Throwing sends control to the catch, so an unmounted card and any other failure
                // both end in a single toast below.
                throw new Exception("sdcard un-mounted");
            }
            if (Build.VERSION.SDK_INT > 10) {
                doDownLoad(url, null, contentDisposition, mimetype);
            } else {
                DownloadTask downloadTask = new DownloadTask(url, contentDisposition, mimetype, contentLength);
                downloadTask.execute();
            }
        } catch (Exception ex) {
            allowDownload = false;
        }

        if (!allowDownload) {
            ToastManager.showToast(context,
                    context.getString(R.string.webview_alert_no_download));
        }
    }

    /**
     * Builds and enqueues a DownloadManager request, with the file name guessed by URLUtil from
     * the URL, disposition and mime type. requestReady becomes true only if every setup step ran
     * without throwing, the URI parsed and storage is mounted.
     */
    public void doDownLoad(final String url, String userAgent, String contentDisposition, String mimetype) {
        String fileName = URLUtil
                .guessFileName(url, contentDisposition, mimetype);

        boolean allowDownload = Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
        boolean requestReady = false;
        final DownloadManager downloadManager;
        Uri uri;
        try {
            uri = Uri.parse(url);
        } catch (Exception ex) {
            allowDownload = false;
            uri = null;
        }
        final DownloadManager.Request request = new DownloadManager.Request(uri);
        downloadManager = (DownloadManager) context
                .getSystemService(Context.DOWNLOAD_SERVICE);

        try {

            request.setMimeType(mimetype);
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
            request.allowScanningByMediaScanner();
            request.setDescription(uri.getHost());

            // Sends the WebView's cookies for this URL so downloads that depend on the page's
            // session are authorised.
            request.addRequestHeader("cookie", CookieManager.getInstance().getCookie(url));
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            requestReady = allowDownload;
        } catch (IllegalArgumentException ex) {
            Timber.w(ex.getMessage());
        } catch (Exception ex) {
            Timber.w(ex.getMessage());
        }
        if (requestReady) {
            // enqueue runs on its own thread, so the "begin download" toast is shown without
            // waiting for it.
            new Thread("Browser download") {
                @Override
                public void run() {
                    downloadManager.enqueue(request);
                }
            }.start();
            ToastManager.showToast(context, context.getString(R.string.webview_begin_download));
        } else {
            ToastManager.showToast(context, context.getString(R.string.webview_alert_no_download));
        }
    }

    /**
     * Takes the last "filename=" parameter of the disposition. For example, attachment;
     * filename="a/b.pdf" splits to filename="a/b.pdf", loses the prefix and quotes to give
     * a/b.pdf, and File.getName keeps b.pdf. "." and ".." are rejected, so the previous value
     * stays.
     */
    private String getFileName(String contentDisposition, String mimetype) {

        String filename = "unknown";
        // A null contentDisposition yields no parameters, so "unknown" is kept.
        String[] dispositions = contentDisposition == null ? new String[0] : contentDisposition.split(";");

        for (int i = 0; i < dispositions.length; i++) {

            String temp = dispositions[i].trim();
            if (temp.startsWith("filename=")) {
                String candidate = new File(temp.replace("filename=", "").replace("\"", "")).getName();
                if (!candidate.equals(".") && !candidate.equals("..")) {
                    filename = candidate;
                }
            }
        }

        return makeUniqueFileName(filename, mimetype);

    }

    /**
     * Splits off the extension at the last dot, but only when that dot is past index 0. For
     * example, "report.pdf" gives "report" and ".pdf", while ".bashrc" keeps the whole string as
     * the name and takes its extension from the mime type.
     */
    private String makeUniqueFileName(String filename, String mimetype) {

        String name = "";
        String extension = "";

        if (filename.lastIndexOf(".") > 0) {
            name = filename.substring(0, filename.lastIndexOf("."));
            extension = "." + filename.substring(filename.lastIndexOf(".") + 1, filename.length());
        } else {

            if (mimetype != null) {
                try {
                    // An unknown type returns null, so equals throws and the catch uses the
                    // subtype instead; for example, "application/x-foo" gives ".x-foo".
                    extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimetype);
                    if (!extension.equals(""))
                        extension = "." + extension;
                } catch (Exception ex) {
                    String[] t_name = mimetype.split("/");
                    if (t_name != null && t_name[1] != null) {
                        extension = "." + t_name[1];
                    }
                }
            }

            // Last fallback: text/html gives .html, any other text type gives .txt, and everything
            // else, including a null mime type, gives .bin.
            if (extension.equals("")) {
                if (mimetype != null && mimetype.toLowerCase().startsWith("text/")) {
                    if (mimetype.equalsIgnoreCase("text/html")) {
                        extension = ".html";
                    } else {
                        extension = ".txt";
                    }
                } else {
                    extension = ".bin";
                }
            }

            name = filename;
        }

        try {
            File nFile = new File(DEFAULT_DOWNLOAD_DIRECTORY + name + extension);
            // Tests the incoming filename, not name plus extension; if it can't be used to create
            // a temp file, the base name switches to defaultFileName.
            if (!isFileNameAvailable(filename)) {
                name = defaultFileName;
                nFile = new File(DEFAULT_DOWNLOAD_DIRECTORY + name + extension);
            }
            // On a clash it tries suffixes: if report.pdf exists, it tries report-1.pdf through
            // report-99.pdf and takes the first free one. If all 99 exist, i ends at 100 and the
            // plain name plus extension is returned.
            if (nFile.exists()) {
                int i = 1;
                for (; i < 100; i++) {
                    String newName = name + "-" + i + extension;
                    File chkFile = new File(DEFAULT_DOWNLOAD_DIRECTORY + newName);
                    if (!chkFile.exists()) {
                        filename = newName;
                        break;
                    }
                }
                if (i >= 100) {
                    filename = name + extension;
                }
            } else {
                filename = name + extension;
            }
        } catch (Exception e) {
        }

        return filename;

    }

    /**
     * Checks a name by creating a temp file whose prefix is the current millis plus the name, then
     * deleting it at once; any exception, such as characters the file system refuses, returns
     * false.
     */
    private boolean isFileNameAvailable(String fileName) {

        try {
            String name = Long.toString(System.currentTimeMillis());
            File f = null;
            f = File.createTempFile(name + fileName, null);

            f.delete();
        } catch (Exception ex) {
            return false;
        }

        return true;

    }

    /**
     * True when the last touch in the WebView was on an image or on an image inside a link; this
     * decides whether a finished download is shown in the WebView.
     */
    private boolean isImageHitTest() {
        WebView.HitTestResult result = webView.getHitTestResult();
        return result != null && (result.getType() == WebView.HitTestResult.IMAGE_TYPE || result.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE);
    }


    /**
     * The notification's tap intent opens the saved file with an app that handles its mime type.
     * The fixed id 4097 means each new completion replaces the previous notification.
     */
    private void showDownloadCompleteNotification(Uri saveUri, String fileName, String mine_type) {
        String notiTitle = context.getString(R.string.download_complete);

        //다운로드된 파일을 열기위한 PendingIntent
        String action = Intent.ACTION_VIEW;
        Intent intent = new Intent();
        Timber.d("downloadCompleteNoti Uri:" + saveUri.toString());
        intent.setAction(action);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setDataAndType(saveUri, mine_type);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(
                context, NotiManager.ensureChannel(context))
                .setSmallIcon(R.drawable.ico_bangg_p)
                .setContentTitle(notiTitle).setContentText(notiTitle);
        builder.setContentIntent(pendingIntent);
        NotificationManager nm  = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.notify(4097, builder.build());
    }

    /**
     * Constructed on the UI thread, where the target name, path and hit-test result are fixed.
     * doInBackground then fetches the file, and onPostExecute shows the result.
     */
    class DownloadTask extends AsyncTask<Void, Void, Boolean> {
        private String url;
        private String mimeType;
        private String fileName;
        private String filePath;
        private boolean openInWebView;
        private long contentLength;

        public DownloadTask(String url, String contentDisposition,
                            String mimeType, long contentLength) {
            try {
                // Percent-encoded names are decoded before parsing; if decoding fails, the
                // original disposition is kept and only a warning is logged.
                contentDisposition = URLDecoder.decode(contentDisposition, "utf-8");
            } catch (Exception ex) {
                Timber.w("webDownloadHandler error : " + ex.getMessage());
            }
            this.fileName = getFileName(contentDisposition, mimeType);
            this.filePath = DEFAULT_DOWNLOAD_DIRECTORY + fileName;
            this.url = url;
            this.mimeType = mimeType;
            // Captured at construction, so it reflects the touch that started the download rather
            // than the state when the fetch ends.
            this.openInWebView = isImageHitTest();
            this.contentLength = contentLength;

        }

        @Override
        protected void onPreExecute() {
            // No toast for an image that will just be displayed in the WebView.
            if (!openInWebView) {
                ToastManager.showToast(context,
                        context.getString(R.string.webview_begin_download));
            }
        }

        @Override
        protected Boolean doInBackground(Void... param) {
            DataOutputStream out = null;
            DataInputStream in = null;

            try {
                // These cookies are sent with the request so session-bound files can be fetched.
                String cookies = CookieManager.getInstance().getCookie(url);
                URL urlObj = new URL(url);
                HttpURLConnection urlConnection = (HttpURLConnection) urlObj
                        .openConnection();
                urlConnection.setRequestMethod("GET");
                if (cookies != null) {
                    urlConnection.setRequestProperty("Cookie", cookies);
                }
                int responseCode = urlConnection.getResponseCode();

                // Any status other than 200 skips writing and returns false, which leads to the
                // failure toast.
                if (responseCode != HttpURLConnection.HTTP_OK) {
                    return false;
                }
                in = new DataInputStream(urlConnection.getInputStream());
                out = new DataOutputStream(new FileOutputStream(filePath));
                byte[] buffer = new byte[1024];
                long total = 0;
                int count;
                while ((count = in.read(buffer)) != -1
                        || total < contentLength) {
                    total += count;
                    out.write(buffer, 0, count);
                }

                return true;

            } catch (Exception ex) {

            } finally {
                try {
                    if (out != null) {
                        out.close();
                    }
                    if (in != null) {
                        in.close();
                    }
                } catch (Exception ex) {

                }
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {

            if (result) {
                // The file URI serves both as the WebView target and as the data for the scan and
                // the notification.
                Uri saveUri = Uri.fromFile(new File(filePath));
                if (openInWebView) {
                    // Displays the downloaded image from its file URI and skips the scan and
                    // notification.
                    webView.loadUrl(saveUri.toString());
                    return;
                } else {
                    // Asks the media scanner to index the new file so other apps can see it.
                    context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, saveUri));
                    showDownloadCompleteNotification(saveUri, fileName, mimeType);
                }

            } else {
                ToastManager.showToast(context,
                        context.getString(R.string.webview_alert_no_download));
            }
        }
    }
}
