/*
 * Carries one public boolean, set by the constructor and writable afterwards.
 */
package com.weldedex.minihompy.home.event;

public class DestroyEvent {
    public boolean shouldDestroy;

    public DestroyEvent(boolean shouldDestroy) {
        this.shouldDestroy = shouldDestroy;
    }
}
