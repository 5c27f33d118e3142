/*
 * Carries the home data returned by a cover save; CoverEditActivity posts it on BusProvider, and
 * subscribers read it through getData.
 */
package com.weldedex.minihompy.home.cover;

import com.weldedex.minihompy.home.data.MinihompyViewData;

/**
 * Bus event: the home's cover (decoration) was changed; carries the home data the server
 * returned, which the home screens show from then on.
 */
public class CoverUpdateEvent {
    private final MinihompyViewData data;

    public CoverUpdateEvent(MinihompyViewData data) {
        this.data = data;
    }

    public MinihompyViewData getData() {
        return data;
    }
}
