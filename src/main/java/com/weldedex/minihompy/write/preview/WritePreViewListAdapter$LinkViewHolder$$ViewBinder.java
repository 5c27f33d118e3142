/*
 * Binds all four views of a link row (image, title, body and url), each with its own required
 * lookup, cast and assignment; unbind clears the same four fields.
 */
package com.weldedex.minihompy.write.preview;

import com.pelridor.minihompy.R;

import butterknife.ButterKnife;

public class WritePreViewListAdapter$LinkViewHolder$$ViewBinder<T extends WritePreViewListAdapter$LinkViewHolder>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // Lookups run in field order, so the first missing id stops bind with an error: fields
        // bound before it stay set and later ones stay null.
        target.mContent_Link_Photo = finder.castView(finder.findRequiredView(source, R.id.writeprev_link_photo, "field 'mContent_Link_Photo'"), R.id.writeprev_link_photo, "field 'mContent_Link_Photo'");
        target.mContent_Link_Title = finder.castView(finder.findRequiredView(source, R.id.writeprev_link_title, "field 'mContent_Link_Title'"), R.id.writeprev_link_title, "field 'mContent_Link_Title'");
        target.mContent_Link_Body = finder.castView(finder.findRequiredView(source, R.id.writeprev_link_body, "field 'mContent_Link_Body'"), R.id.writeprev_link_body, "field 'mContent_Link_Body'");
        target.mContent_Link_Url = finder.castView(finder.findRequiredView(source, R.id.writeprev_link_url, "field 'mContent_Link_Url'"), R.id.writeprev_link_url, "field 'mContent_Link_Url'");
    }

    /**
     * Nulls every field set in bind, so the holder keeps none of the row's views.
     */
    @Override
    public void unbind(T target) {
        target.mContent_Link_Photo = null;
        target.mContent_Link_Title = null;
        target.mContent_Link_Body = null;
        target.mContent_Link_Url = null;
    }
}
