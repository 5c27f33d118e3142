/*
 * Binds the text row's content view by its required id, casting it to TextView, and unbind resets
 * the field to null.
 */
package com.weldedex.minihompy.write.preview;

import com.pelridor.minihompy.R;

import butterknife.ButterKnife;

public class WritePreViewListAdapter$TextViewHolder$$ViewBinder<T extends WritePreViewListAdapter$TextViewHolder>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // A missing id stops bind with an error that names mTextContent.
        target.mTextContent = finder.castView(finder.findRequiredView(source, R.id.writeprev_text, "field 'mTextContent'"), R.id.writeprev_text, "field 'mTextContent'");
    }

    @Override
    public void unbind(T target) {
        target.mTextContent = null;
    }
}
