/*
 * Binds the five preview and input views of a SympathyDialog from a root view, requiring each id
 * to be present and of the given type, and clears those fields again on unbind. The binding keeps
 * its target until unbind, which can succeed only once.
 */
package com.weldedex.minihompy.detail;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelridor.minihompy.R;

public class SympathyDialog_ViewBinding<T extends SympathyDialog> implements Unbinder {
    protected T target;

    /**
     * Each lookup fails at once if the id is missing from source or the view is not of the
     * expected class, so a layout without these views cannot be bound.
     */
    public SympathyDialog_ViewBinding(T target, View source) {
        this.target = target;

        target.mEditText = Utils.findRequiredViewAsType(source, R.id.mEditText, "field 'mEditText'", EditText.class);
        target.mLink_photo = Utils.findRequiredViewAsType(source, R.id.mLink_photo, "field 'mLink_photo'", ImageView.class);
        target.mLink_text_title = Utils.findRequiredViewAsType(source, R.id.mLink_text_title, "field 'mLink_text_title'", TextView.class);
        target.mLink_text_body = Utils.findRequiredViewAsType(source, R.id.mLink_text_body, "field 'mLink_text_body'", TextView.class);
        target.mLink_text_url = Utils.findRequiredViewAsType(source, R.id.mLink_text_url, "field 'mLink_text_url'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // target is cleared at the end of unbind, so a second call throws. SympathyDialog avoids
        // this by nulling its unbinder after the first unbind.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mEditText = null;
        target.mLink_photo = null;
        target.mLink_text_title = null;
        target.mLink_text_body = null;
        target.mLink_text_url = null;

        this.target = null;
    }
}
