/*
 * Declares a single callback, onEnd, that hands an int position to its implementer.
 */
package com.allerio.apps.popcorn.ui.address.ilchon;

public interface AdapterEndListener {
    void onEnd(int position);
}
