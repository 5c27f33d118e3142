/*
 * Binds three views of DetailActivityWithAvat by id after the base toolbar binding runs, and
 * clears those same fields on unbind.
 */
package com.weldedex.minihompy.detail;

import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.pelridor.minihompy.R;
import com.common.ui.activity.BaseToolBarActivity_ViewBinding;

public class DetailActivityWithAvat_ViewBinding<T extends DetailActivityWithAvat> extends BaseToolBarActivity_ViewBinding<T> {
    public DetailActivityWithAvat_ViewBinding(T target, View source) {
        super(target, source);

        // A required lookup: it throws if the id is absent or the view has another type, and the
        // quoted field name appears in that error.
        target.mProfileImageView = Utils.findRequiredViewAsType(source, R.id.image_profile, "field 'mProfileImageView'", ImageView.class);
        target.mNickNameTxtView = Utils.findRequiredViewAsType(source, R.id.nickNameTxtView, "field 'mNickNameTxtView'", TextView.class);
        target.mDetailScrollView = Utils.findRequiredViewAsType(source, R.id.detail_scroll_view, "field 'mDetailScrollView'", NestedScrollView.class);
    }

    @Override
    public void unbind() {
        // Read into a local before super.unbind(), so the fields below are cleared through that
        // local after the base unbind.
        T target = this.target;

        super.unbind();

        target.mProfileImageView = null;
        target.mNickNameTxtView = null;
        target.mDetailScrollView = null;
    }
}
