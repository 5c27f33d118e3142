/*
 * Binds BillingCashHistoryActivity's @BindView fields from a source view after the base toolbar
 * binding has run, and sets them back to null on unbind.
 */
package com.allerio.apps.popcorn.ui.billing;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.pelridor.minihompy.R;
import com.common.ui.activity.BaseToolBarActivity_ViewBinding;

public class BillingCashHistoryActivity_ViewBinding<T extends BillingCashHistoryActivity> extends BaseToolBarActivity_ViewBinding<T> {
    public BillingCashHistoryActivity_ViewBinding(T target, View source) {
        super(target, source);

        // Each findRequired call fails with an exception naming the field if the id is missing;
        // the AsType variants also check the view's class.
        target.textTitle = Utils.findRequiredViewAsType(source, R.id.textTitle, "field 'textTitle'", TextView.class);
        target.btnCharge = Utils.findRequiredView(source, R.id.charge_btn, "field 'btnCharge'");
        target.textCharge = Utils.findRequiredViewAsType(source, R.id.textCharge, "field 'textCharge'", TextView.class);
        target.textWordCashAmount = Utils.findRequiredViewAsType(source, R.id.textWordCashAmount, "field 'textWordCashAmount'", TextView.class);
        target.textAlbamAmount = Utils.findRequiredViewAsType(source, R.id.textAlbamAmount, "field 'textAlbamAmount'", TextView.class);
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    }

    @Override
    public void unbind() {
        // The target is read into a local before super.unbind, so its fields can still be nulled
        // afterwards.
        T target = this.target;
        super.unbind();

        target.textTitle = null;
        target.btnCharge = null;
        target.textCharge = null;
        target.textWordCashAmount = null;
        target.textAlbamAmount = null;
        target.tabLayout = null;
        target.viewPager = null;
    }
}
