/*
 * Carries one tag string, set through the constructor or setter and read back with getTag.
 */
package com.weldedex.minihompy.write.event;

public class RemoveTagItemEvent {
    private String tag;

    public RemoveTagItemEvent(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
