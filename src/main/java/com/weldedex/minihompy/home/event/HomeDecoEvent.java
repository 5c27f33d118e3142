/*
 * Wraps one MinihompyViewData reference in a public field. The constructor stores the reference it
 * is given, so the object is shared, not copied.
 */
package com.weldedex.minihompy.home.event;

import com.weldedex.minihompy.home.data.MinihompyViewData;

public class HomeDecoEvent {

    public MinihompyViewData minihompyViewData;

    public HomeDecoEvent(MinihompyViewData minihompyViewData) {
        this.minihompyViewData = minihompyViewData;
    }

}
