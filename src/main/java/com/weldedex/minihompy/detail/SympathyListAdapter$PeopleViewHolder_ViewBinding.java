/*
 * Connects the three views of one person row to a PeopleViewHolder and clears them again on
 * unbind. Because unbind also drops the stored holder, a second call finds it null and throws
 * IllegalStateException rather than clearing twice.
 */
package com.weldedex.minihompy.detail;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelridor.minihompy.R;

public class SympathyListAdapter$PeopleViewHolder_ViewBinding<T extends SympathyListAdapter.PeopleViewHolder> implements Unbinder {
    protected T target;

    public SympathyListAdapter$PeopleViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        // Each view is required; a missing id or wrong type fails here with the field name in the
        // message.
        target.profileImageView = Utils.findRequiredViewAsType(source, R.id.profileImageView, "field 'profileImageView'", ImageView.class);
        target.nameView = Utils.findRequiredViewAsType(source, R.id.nameView, "field 'nameView'", TextView.class);
        target.addFriendImgView = Utils.findRequiredViewAsType(source, R.id.addFriendImgView, "field 'addFriendImgView'", ImageView.class);
    }

    @Override public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.profileImageView = null;
        target.nameView = null;
        target.addFriendImgView = null;

        this.target = null;
    }
}
