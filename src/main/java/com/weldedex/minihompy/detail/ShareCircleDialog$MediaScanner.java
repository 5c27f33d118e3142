/*
 * Makes a local file known to the media store and hands its content Uri back to the sharing
 * dialog. The constructor connects at once, and the file is scanned once the connection is up.
 * When scanning ends, the connection is closed and the Uri is passed to shareImageUri.
 */
package com.weldedex.minihompy.detail;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

import java.io.File;

public class ShareCircleDialog$MediaScanner implements MediaScannerConnection.MediaScannerConnectionClient {
    final ShareCircleDialog dialog;

    private MediaScannerConnection connection;

    private File file;

    public ShareCircleDialog$MediaScanner(ShareCircleDialog dialog, Context context, File file) {
        this.dialog = dialog;
        this.file = file;
        connection = new MediaScannerConnection(ShareCircleDialog.getContext(dialog), this);
        connection.connect();
    }

    @Override
    public void onMediaScannerConnected() {
        connection.scanFile(file.getAbsolutePath(), null);
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        connection.disconnect();
        ShareCircleDialog.shareImageUri(dialog, uri);
    }
}
