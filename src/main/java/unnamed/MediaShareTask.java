/*
 * Downloads mediaUrl to a local file in doInBackground; onPostExecute, on the main thread, reports
 * a failure with a toast or passes the file on for sharing. The short constructor defaults to
 * ShareApp.DUMMY.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.Toast;

import com.weldedex.minihompy.detail.ShareCircleDialog;
import com.weldedex.minihompy.detail.ShareCircleDialog$MediaScanner;
import com.weldedex.minihompy.detail.ShareCircleDialog$ShareApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the post's media image off the main thread and shares it: to Blossom through the
 * media scanner (the scanned Uri goes to ShareCircleDialog), otherwise through the system
 * chooser.
 */
public class MediaShareTask extends AsyncTask<Void, Void, File> {
    private final ShareCircleDialog dialog;
    private final Context context;
    private final ShareCircleDialog$ShareApp shareApp;
    private final String mediaUrl;

    public MediaShareTask(ShareCircleDialog dialog, Context context, String mediaUrl) {
        this(dialog, context, ShareCircleDialog$ShareApp.DUMMY, mediaUrl);
    }

    public MediaShareTask(ShareCircleDialog dialog, Context context, ShareCircleDialog$ShareApp shareApp, String mediaUrl) {
        this.dialog = dialog;
        this.context = context;
        this.shareApp = shareApp;
        this.mediaUrl = mediaUrl;
    }

    @Override
    protected File doInBackground(Void... params) {
        HttpURLConnection connection = null;
        try {
            // Uses the app-specific pictures directory when external storage is available;
            // getExternalFilesDir returns null otherwise, so the cache directory is used instead.
            File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            if (dir == null) {
                dir = context.getCacheDir();
            }
            // The name depends only on the URL, so sharing the same URL again overwrites the same
            // file; for example, a hashCode of -5 gives share_5.jpg.
            File file = new File(dir, "share_" + Math.abs(mediaUrl.hashCode()) + ".jpg");
            connection = (HttpURLConnection) new URL(mediaUrl).openConnection();
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(file);
            // Copies in 8192-byte chunks until read returns -1 at the end of the stream.
            try {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            } finally {
                // The closing code sits in finally, so it runs even when a read or write throws.
                out.close();
                in.close();
            }
            return file;
        } catch (IOException e) {
            // Any IOException, whether from connecting, reading or writing, becomes a null result,
            // which onPostExecute turns into a toast.
            return null;
        } finally {
            // Disconnect runs on success and on failure alike.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    protected void onPostExecute(File file) {
        if (file == null) {
            Toast.makeText(context, "이미지를 가져오지 못했습니다.", Toast.LENGTH_SHORT).show();
            return;
        }
        // BLOSSOM goes through ShareCircleDialog's MediaScanner, which receives the dialog,
        // context and file; every other shareApp, including DUMMY, takes the chooser.
        if (shareApp == ShareCircleDialog$ShareApp.BLOSSOM) {
            new ShareCircleDialog$MediaScanner(dialog, context, file);
        } else {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
            context.startActivity(Intent.createChooser(intent, "공유"));
        }
    }
}
