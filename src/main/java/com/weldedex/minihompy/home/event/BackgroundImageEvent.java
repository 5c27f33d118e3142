/*
 * Pairs an image string with a home id string in two public, mutable fields.
 */
package com.weldedex.minihompy.home.event;

public class BackgroundImageEvent {
    public String image;
    public String homeId;

    public BackgroundImageEvent(String image, String homeId) {
        this.image = image;
        this.homeId = homeId;
    }
}
