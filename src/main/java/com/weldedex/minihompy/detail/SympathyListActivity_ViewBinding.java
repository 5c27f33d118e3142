/*
 * Connects the six view fields of SympathyListActivity to views in its layout, after the base
 * toolbar binding has done its own work. Each lookup requires a view with the given id and type
 * and reports the field name if that view is missing. unbind runs the base unbind first and then
 * clears every field, so the activity holds no views after it is torn down.
 */
package com.weldedex.minihompy.detail;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.pelridor.minihompy.R;
import com.common.ui.activity.BaseToolBarActivity_ViewBinding;

public class SympathyListActivity_ViewBinding<T extends SympathyListActivity> extends BaseToolBarActivity_ViewBinding<T> {
    public SympathyListActivity_ViewBinding(T target, View source) {
        super(target, source);

        // The string argument names the field in the error raised when the id is missing or has
        // the wrong type.
        target.sympathyListView = Utils.findRequiredViewAsType(source, R.id.sympathyListView, "field 'sympathyListView'", RecyclerView.class);
        target.profileImageView = Utils.findRequiredViewAsType(source, R.id.profileImageView, "field 'profileImageView'", ImageView.class);
        target.nickNameTxtView = Utils.findRequiredViewAsType(source, R.id.nickNameTxtView, "field 'nickNameTxtView'", TextView.class);
        target.totalCntTxtView = Utils.findRequiredViewAsType(source, R.id.totalCntTxtView, "field 'totalCntTxtView'", TextView.class);
        target.emptyTxtView = Utils.findRequiredViewAsType(source, R.id.emptyTxtView, "field 'emptyTxtView'", TextView.class);
        target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.emptyLayout, "field 'emptyLayout'", LinearLayout.class);
    }

    @Override public void unbind() {
        T target = this.target;

        super.unbind();
        // Nulling the fields after super.unbind drops the activity's references to the view tree.
        target.sympathyListView = null;
        target.profileImageView = null;
        target.nickNameTxtView = null;
        target.totalCntTxtView = null;
        target.emptyTxtView = null;
        target.emptyLayout = null;
    }
}
