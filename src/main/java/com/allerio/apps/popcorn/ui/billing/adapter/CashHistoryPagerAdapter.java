/*
 * Provides the two ViewPager tabs of the cash history screen: charge history at index 0 and
 * purchase history at index 1. Tab titles are read from string resources when the adapter is
 * built, and getCount is taken from that array. Each title index must therefore have a matching
 * branch in getItem, which returns null for any other position.
 */
package com.allerio.apps.popcorn.ui.billing.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.allerio.apps.popcorn.ui.billing.fragment.ChargeHistoryFragment;
import com.allerio.apps.popcorn.ui.billing.fragment.PurchaseHistoryFragment;
import com.pelridor.minihompy.R;

public class CashHistoryPagerAdapter extends FragmentPagerAdapter {

    private String[] titles;

    public CashHistoryPagerAdapter(Context context, FragmentManager fm) {
        super(fm);

        titles = new String[] {
                context.getString(R.string.str_billing_tab_text_charge_history),
                context.getString(R.string.str_billing_tab_text_purchase_history),
        };
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Throws ArrayIndexOutOfBoundsException for positions outside 0..1.
        return titles[position];
    }

    @Override
    public Fragment getItem(int position) {
        // A new fragment is made on each call; FragmentPagerAdapter calls this only when it holds
        // no fragment for that position.
        if (position == 0) {
            return new ChargeHistoryFragment();
        } else if (position == 1) {
            return new PurchaseHistoryFragment();
        } else {
            return null;
        }
    }

    @Override
    public int getCount() {
        return titles.length;
    }
}
