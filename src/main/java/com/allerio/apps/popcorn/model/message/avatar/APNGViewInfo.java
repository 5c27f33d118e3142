/*
 * Pairs an Android LinearLayout with an ImageView so both can travel as one object; neither field
 * is set until its setter runs, so either getter may return null.
 */
package com.allerio.apps.popcorn.model.message.avatar;

import android.widget.ImageView;
import android.widget.LinearLayout;

public class APNGViewInfo {

    private LinearLayout apngView                = null;
    private ImageView thumbnailView              = null;

    public LinearLayout getApngView() {
        return apngView;
    }

    public void setApngView(LinearLayout value) {
        this.apngView = value;
    }

    public ImageView getThumbnailView() {
        return thumbnailView;
    }

    public void setThumbnailView(ImageView value) {
        this.thumbnailView = value;
    }
}
