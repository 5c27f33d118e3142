/*
 * Looks up the activity's four bound views by id after the base toolbar bindings and assigns them
 * to its fields; unbind clears the same fields after the base unbind.
 */
package com.allerio.apps.popcorn.ui.billing;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.pelridor.minihompy.R;
import com.common.ui.activity.BaseToolBarActivity_ViewBinding;

public class BillingChargeActivity_ViewBinding<T extends BillingChargeActivity> extends BaseToolBarActivity_ViewBinding<T> {
  public BillingChargeActivity_ViewBinding(T target, View source) {
    super(target, source);

    // The required lookups throw when the id is absent from the layout, and the quoted field
    // description goes into that error message.
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.textTitle, "field 'textTitle'", TextView.class);
    target.btnCharge = Utils.findRequiredView(source, R.id.buttonChargeArea, "field 'btnCharge'");
    target.textAlbamAmount = Utils.findRequiredViewAsType(source, R.id.textAlbamAmount, "field 'textAlbamAmount'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    // The target is copied to a local first, so the fields can still be cleared after super.unbind
    // runs.
    BillingChargeActivity target = (BillingChargeActivity) this.target;
    super.unbind();

    target.textTitle = null;
    target.btnCharge = null;
    target.textAlbamAmount = null;
    target.recyclerView = null;
  }
}
