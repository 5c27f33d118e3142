/*
 * Event with a type, NEW_NOTI by default or READ_NOTI via the constructor; this class never sets
 * data, so getData returns null unless other code assigns it.
 */
package com.common.gcm;

import com.weldedex.minihompy.home.data.MinihompyViewData;

public class NotiUpdateEvent {
    public static final int NEW_NOTI = 0;
    public static final int READ_NOTI = 1;

    int type = NEW_NOTI;

    MinihompyViewData data;

    public NotiUpdateEvent(int type) {
        this.type = type;
    }

    public MinihompyViewData getData() {
        return data;
    }

    public int getType() {
        return type;
    }

}
