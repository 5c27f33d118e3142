/*
 * A plain mutable pair with public fields. Nothing checks them, so either may be null.
 */
package com.common.gallery;

import android.net.Uri;

/**
 * An image picked from the gallery: its content uri and its file path (when known).
 */
public class ImageData {
    public Uri uri;
    public String path;

    public ImageData(Uri uri, String path) {
        this.uri = uri;
        this.path = path;
    }
}
