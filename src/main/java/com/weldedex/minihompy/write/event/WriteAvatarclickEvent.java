/*
 * Carries the ContentModel passed to its constructor so a receiver can read it through
 * getContentModel.
 */
package com.weldedex.minihompy.write.event;

import com.weldedex.minihompy.detail.data.ContentModel;

public class WriteAvatarclickEvent {
    private ContentModel contentModel;

    public WriteAvatarclickEvent(ContentModel contentModel) {
        this.contentModel = contentModel;
    }

    public ContentModel getContentModel() {
        return contentModel;
    }

    public void setContentModel(ContentModel contentModel) {
    }
}
