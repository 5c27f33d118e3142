/*
 * Mutable holder for one ContentModel, set by the constructor and replaceable through the setter,
 * so a single content item can be passed along as an event.
 */
package com.weldedex.minihompy.detail.event;

import com.weldedex.minihompy.detail.data.ContentModel;

public class AvatarClickEvent {

    private ContentModel contentModel;

    public AvatarClickEvent(ContentModel contentModel) {
        this.contentModel = contentModel;
    }

    public ContentModel getContentModel() {
        return contentModel;
    }

    public void setContentModel(ContentModel contentModel) {
        this.contentModel = contentModel;
    }
}
