/*
 * Gives scroll-tab holder fragments a setup hook that does nothing and an item count of zero, for
 * subclasses to override.
 */
package com.allerio.apps.popcorn.widget.layout;

import com.allerio.apps.popcorn.ui.base.ChocoFragment;

public abstract class ChocoScrollTabHolderFragment extends ChocoFragment {
	
	public void setScrollTabInit() {
	}

	public int getItemCount() {
		return 0;
	}
}
