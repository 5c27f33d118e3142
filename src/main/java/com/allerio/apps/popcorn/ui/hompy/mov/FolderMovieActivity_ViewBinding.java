/*
 * Looks up the views FolderMovieActivity needs by id, stores them in its fields when it is
 * created, and clears them again on unbind.
 */
package com.allerio.apps.popcorn.ui.hompy.mov;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.pelridor.minihompy.R;
import com.common.ui.activity.BaseToolBarActivity_ViewBinding;

public class FolderMovieActivity_ViewBinding<T extends FolderMovieActivity> extends BaseToolBarActivity_ViewBinding<T> {
    public FolderMovieActivity_ViewBinding(T target, View source) {
        super(target, source);

        // Each findRequiredViewAsType call looks up the view by id and casts it to the given type.
        // The field name string is used only in the message when the lookup fails.
        target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", RecyclerView.class);
        target.emptyTxtView = Utils.findRequiredViewAsType(source, R.id.emptyTxtView, "field 'emptyTxtView'", TextView.class);
        target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.emptyLayout, "field 'emptyLayout'", LinearLayout.class);

        target.profileImageView = Utils.findRequiredViewAsType(source, R.id.profileImageView, "field 'profileImageView'", ImageView.class);
        target.nickNameTxtView = Utils.findRequiredViewAsType(source, R.id.nickNameTxtView, "field 'nickNameTxtView'", TextView.class);
    }

    @Override
    public void unbind() {
        // The target is kept in a local before super.unbind() so the fields can still be cleared
        // afterwards.
        FolderMovieActivity target = (FolderMovieActivity) this.target;

        super.unbind();

        target.listView = null;
        target.emptyTxtView = null;
        target.emptyLayout = null;

        target.profileImageView = null;
        target.nickNameTxtView = null;
    }
}
