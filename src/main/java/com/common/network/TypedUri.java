/*
 * Exposes a content Uri as a Retrofit body that can be read and written. The mime type is taken
 * from the ContentResolver and the stream is opened once at construction; the length is reported
 * as unknown. writeTo copies the stream in 4 KB chunks and closes it in a finally block. A failure
 * to open is stored and thrown later by in().
 */
package com.common.network;

import android.content.Context;
import android.net.Uri;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import retrofit.mime.TypedInput;
import retrofit.mime.TypedOutput;

public class TypedUri implements TypedInput, TypedOutput {
    private InputStream inputStream;
    private String mimeType, fileName;
    private FileNotFoundException openError;


    public TypedUri(Context context, Uri uri,String fileName) {
        this.fileName = fileName;
        // ContentResolver.getType returns null for an unknown type, so mimeType() can return null.
        this.mimeType = context.getContentResolver().getType(uri);

        try {
            // If opening fails, inputStream stays null and in() reports the error.
            this.inputStream = context.getContentResolver().openInputStream(uri);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            this.openError = e;
        }
    }

    @Override
    public String fileName() {
        return fileName;
    }

    @Override
    public String mimeType() {
        return mimeType;
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {

        int bytesRead;
        byte[] buffer = new byte[4096];

        try {
            // in() returns the same stream on every call, or throws the stored open error before
            // any bytes are written.
            while ((bytesRead = this.in().read(buffer)) != -1) {
                out.write(buffer, 0, bytesRead);
            }
        } finally {
            this.in().close();
        }
    }

    @Override
    public InputStream in() throws IOException {
        if (inputStream == null) {
            if (openError != null) {
                throw openError;
            }
            throw new FileNotFoundException("Content Uri could not be opened");
        }
        return inputStream;
    }

    @Override
    public long length() {
        // -1 tells Retrofit the length is unknown.
        return -1;
    }
}
