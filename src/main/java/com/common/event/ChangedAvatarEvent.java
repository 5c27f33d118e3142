/*
 * Carries only the wall-clock time of its creation, in milliseconds since the epoch.
 */
package com.common.event;

/**
 * Posted on the bus after the member's avatar changed (bought or put on), so screens showing
 * avatars reload them.
 */
public class ChangedAvatarEvent {
    private final long changedAt;

    public ChangedAvatarEvent() {
        this.changedAt = System.currentTimeMillis();
    }

    public long getChangedAt() {
        return changedAt;
    }
}
