/*
 * Looks up the two views ReplyModifyActivity uses by id after the base class binds its own, and
 * clears them again in unbind.
 */
package com.weldedex.minihompy.detail.reply;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.pelridor.minihompy.R;
import com.common.ui.activity.BaseToolBarActivity_ViewBinding;

public class ReplyModifyActivity_ViewBinding<T extends ReplyModifyActivity> extends BaseToolBarActivity_ViewBinding<T> {
    public ReplyModifyActivity_ViewBinding(T target, View source) {
        super(target, source);

        // Throws if the id is missing or the view has another type; the quoted text names the
        // field in that error.
        target.nickNameTxtView = Utils.findRequiredViewAsType(source, R.id.nickNameTxtView, "field 'nickNameTxtView'", TextView.class);
        target.replyModifyView = Utils.findRequiredViewAsType(source, R.id.replyModifyView, "field 'replyModifyView'", EditText.class);
    }

    @Override
    public void unbind() {
        // Saved first so the fields can still be cleared after the base unbind runs.
        T target = this.target;

        super.unbind();

        target.nickNameTxtView = null;
        target.replyModifyView = null;

    }
}
