/*
 * Wraps one gallery image so it can be passed around as a single event object.
 */
package com.weldedex.minihompy.profile.event;

import com.common.gallery.ImageData;

public class ProfileImageEvent {
    public ImageData image;
    public ProfileImageEvent(ImageData image) {
        this.image = image;
    }
}
