/*
 * Reuses CelebAdapter unchanged under its own type, so the suggested celebrities get the same
 * rounded picture, nickname cell and tap-to-home behavior.
 */
package com.weldedex.minihompy.peoplesearch;

import android.content.Context;

import com.weldedex.minihompy.ilchon.data.CelebrityData;
import com.weldedex.minihompy.notlogin.CelebAdapter;

import java.util.List;

/**
 * The celebrities suggested when a people search finds nobody: the same grid as CelebAdapter.
 */
public class NoIPeopleAdapter extends CelebAdapter {

    public NoIPeopleAdapter(Context context, List<CelebrityData> items) {
        super(context, items);
    }
}
