/*
 * Binds the fragment's protected view fields to views found by id in the inflated layout, and
 * clears them again on unbind.
 */
package com.allerio.apps.popcorn.ui.billing.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelridor.minihompy.R;

public class BaseBillingHistoryFragment_ViewBinding<T extends BaseBillingHistoryFragment> implements Unbinder {
    protected T target;

    /**
     * Each lookup is required: a missing id or a view of the wrong type fails here, when the
     * layout is bound, instead of later on use.
     */
    public BaseBillingHistoryFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.textDateTerm = Utils.findRequiredViewAsType(source, R.id.textDateTerm, "field 'textDateTerm'", TextView.class);
        target.buttonCalendar = Utils.findRequiredViewAsType(source, R.id.buttonCalendar, "field 'buttonCalendar'", ImageView.class);
        target.spinnerLayout = Utils.findRequiredView(source, R.id.spinnerLayout, "field 'spinnerLayout'");
        target.spinnerText = Utils.findRequiredViewAsType(source, R.id.spinnerText, "field 'spinnerText'", TextView.class);
        target.spinnerArrow = Utils.findRequiredViewAsType(source, R.id.spinnerArrow, "field 'spinnerArrow'", ImageView.class);
        target.spinner = Utils.findRequiredViewAsType(source, R.id.spinner, "field 'spinner'", Spinner.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.textEmptyHistory = Utils.findRequiredViewAsType(source, R.id.textEmptyHistory, "field 'textEmptyHistory'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // unbind works once; the cleared target makes a second call throw.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.textDateTerm = null;
        target.buttonCalendar = null;
        target.spinnerLayout = null;
        target.spinnerText = null;
        target.spinnerArrow = null;
        target.spinner = null;
        target.recyclerView = null;
        target.textEmptyHistory = null;

        this.target = null;
    }
}
