/*
 * Base class for screens that use the dark title bar. It replaces the parent's layout-id
 * setContentView and stacks the dark bar above the inflated content in a vertical LinearLayout.
 * The bar's height is fixed at 56 dp, converted by ScreenUtils, and the content is set to match
 * the parent's height.
 */
package com.weldedex.minihompy.write;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.pelridor.minihompy.R;
import com.weldedex.lib.util.ScreenUtils;

public abstract class CommonDarkTitleBarActivity extends CommonTitleBarActivity {
    @Override
    public void setContentView(int layoutResID) {

        View contentView = LayoutInflater.from(this).inflate(layoutResID, null /*parent*/);
        View titlebarView = LayoutInflater.from(this).inflate(R.layout.common_dark_title_main_weldedex, null /*parent*/);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        // Views are added before their params are read, because inflating with a null parent
        // leaves getLayoutParams null. addView then gives each child LinearLayout params that can
        // be edited.
        layout.addView(titlebarView);
        layout.addView(contentView);

        ViewGroup.LayoutParams titleParams = titlebarView.getLayoutParams();
        titleParams.height = (int) ScreenUtils.dpToPx(this, 56);
        titlebarView.setLayoutParams(titleParams);

        ViewGroup.LayoutParams contentViewParams = contentView.getLayoutParams();
        contentViewParams.height = ViewGroup.LayoutParams.MATCH_PARENT;

        // Binding after the layout is installed lets ButterKnife find views in both the bar and
        // the content. The parent's onDestroy releases the unbinder.
        super.setContentView(layout);
        unbinder = ButterKnife.bind(this);
    }
}
