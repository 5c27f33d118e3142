/*
 * Plain holder for one media entry: an int id, a file path string and a thumbnail Uri, each with a
 * getter and setter and no checks.
 */
package com.allerio.apps.popcorn.ui.registration.photoVideo;

import android.net.Uri;

public class PhotoVideoItem {
    private int id;
    private String fileUri;
    private Uri thumbnailUri;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getFileUri() {
        return fileUri;
    }

    public void setFileUri(String fileUri) {
        this.fileUri = fileUri;
    }

    public Uri getThumbnailUri() {
        return thumbnailUri;
    }

    public void setThumbnailUri(Uri thumbnailUri) {
        this.thumbnailUri = thumbnailUri;
    }

}
