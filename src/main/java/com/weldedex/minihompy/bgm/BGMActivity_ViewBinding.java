/*
 * Binds the activity's tab bar, pager and title text view from the given root by id, failing with
 * an error naming the field if a view is missing or of another type. On unbind it clears those
 * three fields after the base binding is released.
 */
package com.weldedex.minihompy.bgm;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.pelridor.minihompy.R;
import com.common.ui.activity.BaseToolBarActivity_ViewBinding;

public class BGMActivity_ViewBinding<T extends BGMActivity> extends BaseToolBarActivity_ViewBinding<T> {

    public BGMActivity_ViewBinding(T target, View source) {
        super(target, source);

        target.bgmTabLayout = Utils.findRequiredViewAsType(source, R.id.bgmTabLayout, "field 'bgmTabLayout'", TabLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
        target.nickNameTxtView = Utils.findRequiredViewAsType(source, R.id.nickNameTxtView, "field 'nickNameTxtView'", TextView.class);

    }

    @Override
    public void unbind() {
        // Read before super.unbind(), since the base unbind may clear its own target reference.
        T target = this.target;
        super.unbind();

        target.bgmTabLayout = null;
        target.viewPager = null;
        target.nickNameTxtView = null;
    }
}
