/*
 * Binds the two text fields of FavoriteModifyActivity after its parent binder has run, and sends
 * clicks on either field to the activity's single onClick(View), which tells them apart by view
 * id. unbind follows the same order: it runs the parent first, then clears both field references
 * so the activity stops holding those views.
 */
package com.weldedex.minihompy.ilchon;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.common.ui.activity.BaseToolBarActivity$$ViewBinder;

public class FavoriteModifyActivity$$ViewBinder<T extends FavoriteModifyActivity> extends BaseToolBarActivity$$ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);
        // findRequiredView throws when the id is missing from the layout. The description string
        // only labels that error with the field and the method it serves.
        View nameView = (View)finder.findRequiredView(source, 2131690083, "field 'quickListName' and method 'onClick'");
        target.quickListName = ((EditText)finder.castView(nameView, 2131690083, "field 'quickListName'"));
        nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                target.onClick(v);
            }
        });
        View linkView = (View)finder.findRequiredView(source, 2131690082, "field 'quickListLink' and method 'onClick'");
        target.quickListLink = ((EditText)finder.castView(linkView, 2131690082, "field 'quickListLink'"));
        linkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);
        // The click listeners set in bind stay on their views; only the field references are
        // released here.
        target.quickListName = null;
        target.quickListLink = null;
    }
}
