/*
 * Binds the file row's title view. bind finds the required view with this id in the source, casts
 * it to TextView and stores it, and unbind nulls it again.
 */
package com.weldedex.minihompy.write.preview;

import com.pelridor.minihompy.R;

import butterknife.ButterKnife;

public class WritePreViewListAdapter$FileViewHolder$$ViewBinder<T extends WritePreViewListAdapter$FileViewHolder>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        target.mFileNameContent = finder.castView(finder.findRequiredView(source, R.id.writeprev_file_title, "field 'mFileNameContent'"), R.id.writeprev_file_title, "field 'mFileNameContent'");
    }

    /**
     * Clearing the field means the holder keeps no reference to the row's title view once binding
     * ends.
     */
    @Override
    public void unbind(T target) {
        target.mFileNameContent = null;
    }
}
