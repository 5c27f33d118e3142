/*
 * Reuses the new tab's loading and list display, changing only which products are kept and that
 * rows carry no new mark.
 */
package com.allerio.apps.popcorn.ui.chat.shop.main.fragment;

import com.allerio.apps.popcorn.model.shop.ShopAllFreeResultData;

import java.util.ArrayList;
import java.util.List;

/**
 * The present store's "my" tab: the products the signed-in user has bought (mybuy "Y"), from the
 * list of all products. The store asks a guest to sign in before showing this tab.
 */
public class ShopMainTabMyFragment extends ShopMainTabNewFragment {

    @Override
    protected List<ShopAllFreeResultData> select(List<ShopAllFreeResultData> all) {
        List<ShopAllFreeResultData> result = new ArrayList<>();
        if (all != null) {
            for (ShopAllFreeResultData item : all) {
                // Matches "Y" in either letter case; a null product list yields an empty list, so
                // the tab shows no rows.
                if ("Y".equalsIgnoreCase(item.getMybuy())) {
                    result.add(item);
                }
            }
        }
        return result;
    }

    @Override
    protected boolean showNewMark() {
        return false;
    }
}
