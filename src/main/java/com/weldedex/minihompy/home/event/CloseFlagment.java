/*
 * Carries an optional tag name string. The no-argument constructor leaves it null until setTagName
 * is called.
 */
package com.weldedex.minihompy.home.event;

public class CloseFlagment {

    private String tagName;

    public CloseFlagment() {
    }

    public CloseFlagment(String tagName) {
        this.tagName=tagName;

    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }
}
