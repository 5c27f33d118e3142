/*
 * Connects BGMConfirmDialog to its layout. It finds each view by id inside source, stores the
 * typed views in the dialog's fields, and gives five views debounced click listeners that forward
 * to the dialog's onClick. The dialog's ButterKnife.bind call creates it and keeps it as the
 * Unbinder. unbind reverses all of this, and a repeated unbind throws.
 */
package com.weldedex.minihompy.bgm;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelridor.minihompy.R;

public class BGMConfirmDialog_ViewBinding<T extends BGMConfirmDialog> implements Unbinder {
    /**
     * Non-null from construction until unbind, which uses null to detect a repeated call.
     */
    protected T target;

    /**
     * Kept here so that unbind can detach the listeners after the dialog's fields are cleared. The
     * three check rows exist only here.
     */
    private View cancelClickView;
    private View confirmClickView;
    private View checkLayout1View;
    private View checkLayout2View;
    private View checkLayout3View;

    public BGMConfirmDialog_ViewBinding(final T target, View source) {
        this.target = target;
        // The description names the field, and for click views also the method, so a missing or
        // wrongly typed view fails with an error that points at this binding.
        target.checkImage1 = Utils.findRequiredViewAsType(source, R.id.checkImage1, "field 'checkImage1'", ImageView.class);
        target.checkImage2 = Utils.findRequiredViewAsType(source, R.id.checkImage2, "field 'checkImage2'", ImageView.class);
        target.checkImage3 = Utils.findRequiredViewAsType(source, R.id.checkImage3, "field 'checkImage3'", ImageView.class);

        // Fetched as a plain View so that one instance can be cast into the field and also receive
        // the listener.
        View cancelView = Utils.findRequiredView(source, R.id.cancelView, "field 'cancelView' and method 'onClick'");
        target.cancelView = Utils.castView(cancelView, R.id.cancelView, "field 'cancelView'", TextView.class);
        this.cancelClickView = cancelView;
        // Rapid repeated clicks are filtered out before doClick hands the view to onClick, which
        // switches on its id.
        cancelView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        View confirmView = Utils.findRequiredView(source, R.id.confirmView, "field 'confirmView' and method 'onClick'");
        target.confirmView = Utils.castView(confirmView, R.id.confirmView, "field 'confirmView'", TextView.class);
        this.confirmClickView = confirmView;
        confirmView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        target.checkText1 = Utils.findRequiredViewAsType(source, R.id.checkText1, "field 'checkText1'", TextView.class);
        target.checkText2 = Utils.findRequiredViewAsType(source, R.id.checkText2, "field 'checkText2'", TextView.class);
        target.checkText3 = Utils.findRequiredViewAsType(source, R.id.checkText3, "field 'checkText3'", TextView.class);

        // Click binding only, since the dialog has no field for this row.
        View checkLayout1View = Utils.findRequiredView(source, R.id.checkLayout1, "method 'onClick'");
        this.checkLayout1View = checkLayout1View;
        checkLayout1View.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        View checkLayout2View = Utils.findRequiredView(source, R.id.checkLayout2, "method 'onClick'");
        this.checkLayout2View = checkLayout2View;
        checkLayout2View.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        View checkLayout3View = Utils.findRequiredView(source, R.id.checkLayout3, "method 'onClick'");
        this.checkLayout3View = checkLayout3View;
        checkLayout3View.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Stops a second call from dereferencing the click views that were already nulled.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.checkImage1 = null;
        target.checkImage2 = null;
        target.checkImage3 = null;
        target.cancelView = null;
        target.confirmView = null;
        target.checkText1 = null;
        target.checkText2 = null;
        target.checkText3 = null;

        // Without a listener, a later tap on a still-attached view does nothing instead of
        // reaching a dialog whose fields are null.
        this.cancelClickView.setOnClickListener(null);
        this.cancelClickView = null;

        this.confirmClickView.setOnClickListener(null);
        this.confirmClickView = null;

        this.checkLayout1View.setOnClickListener(null);
        this.checkLayout1View = null;

        this.checkLayout2View.setOnClickListener(null);
        this.checkLayout2View = null;

        this.checkLayout3View.setOnClickListener(null);
        this.checkLayout3View = null;

        // Cleared last, because it is the marker the guard above checks.
        this.target = null;
    }
}
