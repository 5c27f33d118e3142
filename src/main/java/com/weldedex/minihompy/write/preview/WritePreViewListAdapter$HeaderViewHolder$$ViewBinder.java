/*
 * Binds the header row's title text view by id, failing with an error that names the field if the
 * view is absent; unbind resets the field to null.
 */
package com.weldedex.minihompy.write.preview;

import com.pelridor.minihompy.R;

import butterknife.ButterKnife;

public class WritePreViewListAdapter$HeaderViewHolder$$ViewBinder<T extends WritePreViewListAdapter$HeaderViewHolder>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        target.mTextTitleView = finder.castView(finder.findRequiredView(source, R.id.writeprev_title, "field 'mTextTitleView'"), R.id.writeprev_title, "field 'mTextTitleView'");
    }

    /**
     * After this call, any use of mTextTitleView needs a fresh bind first.
     */
    @Override
    public void unbind(T target) {
        target.mTextTitleView = null;
    }
}
