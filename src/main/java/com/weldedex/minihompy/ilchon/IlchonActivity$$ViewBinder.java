/*
 * Looks up IlchonActivity's tab strip and page container in the source view and stores them in
 * newsTabLayout and viewPager, after the parent binder handles the base activity's views; unbind
 * nulls both.
 */
package com.weldedex.minihompy.ilchon;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife.Finder;

import com.common.ui.activity.BaseToolBarActivity$$ViewBinder;

public class IlchonActivity$$ViewBinder<T extends com.weldedex.minihompy.ilchon.IlchonActivity> extends BaseToolBarActivity$$ViewBinder<T> {
    @Override public void bind(final Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        View view;
        // findRequiredView fails with the quoted field name if the layout lacks this view.
        view = finder.findRequiredView(source, 2131689726, "field 'newsTabLayout'");
        target.newsTabLayout = finder.castView(view, 2131689726, "field 'newsTabLayout'");
        view = finder.findRequiredView(source, 2131689638, "field 'viewPager'");
        target.viewPager = finder.castView(view, 2131689638, "field 'viewPager'");
    }

    @Override public void unbind(T target) {
        super.unbind(target);

        target.newsTabLayout = null;
        target.viewPager = null;
    }
}
