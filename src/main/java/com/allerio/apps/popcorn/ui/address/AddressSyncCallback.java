/*
 * Receives one flag telling whether an address sync succeeded.
 */
package com.allerio.apps.popcorn.ui.address;

import java.io.Serializable;

public interface AddressSyncCallback extends Serializable {
	void finishAddressSync(boolean isResultOk);
}
