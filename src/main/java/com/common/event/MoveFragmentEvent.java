/*
 * An immutable bus message holding one string that names the fragment to show.
 */
package com.common.event;

/**
 * Asks the hosting activity (on the bus) to show the fragment known by the given tag/type.
 */
public class MoveFragmentEvent {
    private final String type;

    public MoveFragmentEvent(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
