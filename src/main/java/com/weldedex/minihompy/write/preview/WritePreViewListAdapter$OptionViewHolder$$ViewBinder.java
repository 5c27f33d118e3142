/*
 * Binds the option row's tag, write date and auth text views by id in that order; unbind sets all
 * three back to null.
 */
package com.weldedex.minihompy.write.preview;

import com.pelridor.minihompy.R;

import butterknife.ButterKnife;

public class WritePreViewListAdapter$OptionViewHolder$$ViewBinder<T extends WritePreViewListAdapter$OptionViewHolder>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // castView casts to the target field's type, here TextView, so a view of another class
        // under this id fails at bind time.
        target.mTextTag = finder.castView(finder.findRequiredView(source, R.id.writeprev_option_tag, "field 'mTextTag'"), R.id.writeprev_option_tag, "field 'mTextTag'");
        target.mTextWriteDate = finder.castView(finder.findRequiredView(source, R.id.writeprev_option_writedate, "field 'mTextWriteDate'"), R.id.writeprev_option_writedate, "field 'mTextWriteDate'");
        target.mTextAuth = finder.castView(finder.findRequiredView(source, R.id.writeprev_option_auth, "field 'mTextAuth'"), R.id.writeprev_option_auth, "field 'mTextAuth'");
    }

    /**
     * Clears the same three fields that bind set.
     */
    @Override
    public void unbind(T target) {
        target.mTextTag = null;
        target.mTextWriteDate = null;
        target.mTextAuth = null;
    }
}
