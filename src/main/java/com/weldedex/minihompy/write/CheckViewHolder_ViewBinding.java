/*
 * ButterKnife binding for CheckViewHolder: the constructor finds each annotated view in the row
 * and assigns it to the holder's fields, and unbind clears them again. Every lookup is required,
 * so a row layout missing any of the five ids fails at bind time with an error that names the
 * field.
 */
package com.weldedex.minihompy.write;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelridor.minihompy.R;

public class CheckViewHolder_ViewBinding<T extends CheckViewHolder> implements Unbinder {
    protected T target;

    public CheckViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.contentImage = Utils.findRequiredViewAsType(source, R.id.contentImage, "field 'contentImage'", ImageView.class);
        target.listItem = Utils.findRequiredViewAsType(source, R.id.listItem, "field 'listItem'", RelativeLayout.class);
        target.checkImageView = Utils.findRequiredView(source, R.id.checkImageView, "field 'checkImageView'");
        target.textAuthLevel = Utils.findRequiredViewAsType(source, R.id.textAuthLevel, "field 'textAuthLevel'", TextView.class);
        target.textSelectCount = Utils.findRequiredViewAsType(source, R.id.textSelectCount, "field 'textSelectCount'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because target is cleared at the end of the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.contentImage = null;
        target.listItem = null;
        target.checkImageView = null;
        target.textAuthLevel = null;
        target.textSelectCount = null;

        this.target = null;
    }
}
