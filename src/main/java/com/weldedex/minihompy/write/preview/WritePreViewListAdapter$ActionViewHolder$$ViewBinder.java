/*
 * Fills and clears the action holder's one view field. bind looks up the required view by id,
 * casts it to the field's type and stores it, and unbind sets the field back to null.
 */
package com.weldedex.minihompy.write.preview;

import com.pelridor.minihompy.R;

import butterknife.ButterKnife;

public class WritePreViewListAdapter$ActionViewHolder$$ViewBinder<T extends WritePreViewListAdapter$ActionViewHolder>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // If the layout lacks this id, the required lookup stops with an error naming mActiconView
        // instead of leaving the field null.
        target.mActiconView = finder.castView(finder.findRequiredView(source, R.id.writeprev_actcon, "field 'mActiconView'"), R.id.writeprev_actcon, "field 'mActiconView'");
    }

    @Override
    public void unbind(T target) {
        target.mActiconView = null;
    }
}
