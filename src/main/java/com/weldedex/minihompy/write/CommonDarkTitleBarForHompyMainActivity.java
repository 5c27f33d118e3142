/*
 * Builds the screen the same way as the dark-bar base, but with the hompy-main variant of the dark
 * bar. The content layout and the bar are inflated without a parent and placed in a vertical
 * LinearLayout, bar on top. The bar's height is then set to 56 dp, and the whole layout is
 * installed and bound, so subclasses can use their bound fields right after setContentView.
 */
package com.weldedex.minihompy.write;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.pelridor.minihompy.R;
import com.weldedex.lib.util.ScreenUtils;

public abstract class CommonDarkTitleBarForHompyMainActivity extends CommonTitleBarActivity {
    @Override
    public void setContentView(int layoutResID) {

        View contentView = LayoutInflater.from(this).inflate(layoutResID, null /*parent*/);
        View titleBar = LayoutInflater.from(this).inflate(R.layout.common_dark_title_main_weldedex_for_hompy_main, null /*parent*/);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        layout.addView(titleBar);
        layout.addView(contentView);

        ViewGroup.LayoutParams titleParams = titleBar.getLayoutParams();
        titleParams.height = (int) ScreenUtils.dpToPx(this, 56);
        titleBar.setLayoutParams(titleParams);

        // These params exist only because addView supplied them above. A MATCH_PARENT height makes
        // the content fill the layout below the bar.
        ViewGroup.LayoutParams contentViewParams = contentView.getLayoutParams();
        contentViewParams.height = ViewGroup.LayoutParams.MATCH_PARENT;

        super.setContentView(layout);
        unbinder = ButterKnife.bind(this);
    }
}
