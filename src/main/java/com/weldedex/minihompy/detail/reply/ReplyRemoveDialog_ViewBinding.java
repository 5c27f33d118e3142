/*
 * Binds the reply-removal dialog's password field, message text and two buttons from a view, and
 * routes both button clicks to the dialog's onClick. unbind later clears every one of these
 * references.
 */
package com.weldedex.minihompy.detail.reply;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelridor.minihompy.R;

public class ReplyRemoveDialog_ViewBinding<T extends ReplyRemoveDialog> implements Unbinder {
    protected T target;

    private View cancelButton;
    private View okButton;

    public ReplyRemoveDialog_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // The findRequired helpers fail at bind time if an id is missing from the layout. The
        // quoted text names the field or method in that error.
        target.mEditText = Utils.findRequiredViewAsType(source, R.id.mEditText, "field 'mEditText'", EditText.class);
        target.text_body = Utils.findRequiredViewAsType(source, R.id.text_body, "field 'text_body'", TextView.class);
        view = Utils.findRequiredView(source, R.id.button_cancel, "method 'onClick'");
        cancelButton = view;
        // DebouncingOnClickListener ignores a click that comes too soon after another, so a quick
        // double tap on OK does not send two delete requests.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.button_ok, "method 'onClick'");
        okButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // target is set to null at the end of unbind, so a second unbind throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mEditText = null;
        target.text_body = null;

        cancelButton.setOnClickListener(null);
        cancelButton = null;
        okButton.setOnClickListener(null);
        okButton = null;

        this.target = null;
    }
}
