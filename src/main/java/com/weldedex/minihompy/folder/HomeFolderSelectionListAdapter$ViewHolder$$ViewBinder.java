/*
 * Looks up each of the six views a folder row holder needs in the given source and stores it in
 * the holder's matching field, and unbind clears the same six fields. Each lookup uses
 * findRequiredView, so a missing view raises an error naming the field, and castView then casts
 * the view to the field's declared type.
 */
package com.weldedex.minihompy.folder;

import android.view.View;

import butterknife.ButterKnife;

public class HomeFolderSelectionListAdapter$ViewHolder$$ViewBinder<T extends HomeFolderSelectionListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
        target.folderNameTxtView = finder.castView((View) finder.findRequiredView(source, 2131690103, "field 'folderNameTxtView'"), 2131690103, "field 'folderNameTxtView'");
        target.emptyImgView = finder.castView((View) finder.findRequiredView(source, 2131690281, "field 'emptyImgView'"), 2131690281, "field 'emptyImgView'");
        target.listItemRlayout = finder.castView((View) finder.findRequiredView(source, 2131690243, "field 'listItemRlayout'"), 2131690243, "field 'listItemRlayout'");
        target.closeImgView = finder.castView((View) finder.findRequiredView(source, 2131690100, "field 'closeImgView'"), 2131690100, "field 'closeImgView'");
        target.iconImgView = finder.castView((View) finder.findRequiredView(source, 2131690087, "field 'iconImgView'"), 2131690087, "field 'iconImgView'");
        target.folderRlayout = finder.castView((View) finder.findRequiredView(source, 2131690280, "field 'folderRlayout'"), 2131690280, "field 'folderRlayout'");
    }
    /**
     * Every field that bind filled is set back to null, so the holder's view fields must not be
     * used until bind runs again.
     */
    @Override public void unbind(T target) {
        target.folderNameTxtView = null;
        target.emptyImgView = null;
        target.listItemRlayout = null;
        target.closeImgView = null;
        target.iconImgView = null;
        target.folderRlayout = null;
    }
}
