package com.allerio.apps.popcorn.ui.billing.adapter;

import com.common.ui.adpter.HeaderRecyclerViewAdapterV2;

/**
 * A RecyclerView adapter with an optional header row and footer row around the basic items;
 * the item positions handed to subclasses leave the header out. The mechanics are those of
 * {@link HeaderRecyclerViewAdapterV2}.
 */
public abstract class HeaderFooterRecyclerViewAdapter extends HeaderRecyclerViewAdapterV2 {
}
