/*
 * Binds the photo row's image view by its required id, casting it to ImageView, and unbind sets
 * the field back to null.
 */
package com.weldedex.minihompy.write.preview;

import com.pelridor.minihompy.R;

import butterknife.ButterKnife;

public class WritePreViewListAdapter$PhotoViewHolder$$ViewBinder<T extends WritePreViewListAdapter$PhotoViewHolder>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        target.mContent_Photo = finder.castView(finder.findRequiredView(source, R.id.writeprev_image, "field 'mContent_Photo'"), R.id.writeprev_image, "field 'mContent_Photo'");
    }

    /**
     * Drops the holder's reference to the image view once binding ends.
     */
    @Override
    public void unbind(T target) {
        target.mContent_Photo = null;
    }
}
