/*
 * Carries an int mode. The zero initializer is always overwritten by the constructor.
 */
package com.weldedex.minihompy.home.event;

public class PostEditChangeEvent {

    public int mode = 0;

    public PostEditChangeEvent(int mode) {
        this.mode = mode;
    }
}
