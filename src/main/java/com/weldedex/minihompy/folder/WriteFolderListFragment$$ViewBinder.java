/*
 * Attaches ten view fields of a WriteFolderListFragment to the views found in the given source,
 * and unbind sets them all back to null. firstMenuRlayout and secondMenuRlayout also get click
 * listeners, each built with this binder and the fragment, and their lookup messages name both the
 * field and the onClick method. Every lookup is required, so a missing view stops binding with an
 * error at that field and leaves the later fields unset.
 */
package com.weldedex.minihompy.folder;

import android.view.View;

import butterknife.ButterKnife;

import unnamed.FirstMenuClickListener;
import unnamed.SecondMenuClickListener;

public class WriteFolderListFragment$$ViewBinder<T extends WriteFolderListFragment> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
        target.recyclerView = finder.castView((View) finder.findRequiredView(source, 2131689650, "field 'recyclerView'"), 2131689650, "field 'recyclerView'");
        target.blankTxtView = finder.castView((View) finder.findRequiredView(source, 2131690101, "field 'blankTxtView'"), 2131690101, "field 'blankTxtView'");
        target.iconImgView = finder.castView((View) finder.findRequiredView(source, 2131690087, "field 'iconImgView'"), 2131690087, "field 'iconImgView'");
        target.folderNameTxtView = finder.castView((View) finder.findRequiredView(source, 2131690103, "field 'folderNameTxtView'"), 2131690103, "field 'folderNameTxtView'");
        // view is reused for both clickable layouts, so the same found view fills the field and
        // receives the listener.
        View view;
        view = (View) finder.findRequiredView(source, 2131690102, "field 'firstMenuRlayout' and method 'onClick'");
        target.firstMenuRlayout = finder.castView(view, 2131690102, "field 'firstMenuRlayout'");
        view.setOnClickListener(new FirstMenuClickListener(this, target));
        target.secondIconImgView = finder.castView((View) finder.findRequiredView(source, 2131690105, "field 'secondIconImgView'"), 2131690105, "field 'secondIconImgView'");
        target.secondFolderNameTxtView = finder.castView((View) finder.findRequiredView(source, 2131690106, "field 'secondFolderNameTxtView'"), 2131690106, "field 'secondFolderNameTxtView'");
        view = (View) finder.findRequiredView(source, 2131690104, "field 'secondMenuRlayout' and method 'onClick'");
        target.secondMenuRlayout = finder.castView(view, 2131690104, "field 'secondMenuRlayout'");
        view.setOnClickListener(new SecondMenuClickListener(this, target));
        target.emptyTxtView = finder.castView((View) finder.findRequiredView(source, 2131689922, "field 'emptyTxtView'"), 2131689922, "field 'emptyTxtView'");
        target.emptyLayout = finder.castView((View) finder.findRequiredView(source, 2131689872, "field 'emptyLayout'"), 2131689872, "field 'emptyLayout'");
    }
    /**
     * This drops the fragment's references to its views; the two click listeners stay attached to
     * the views themselves.
     */
    @Override public void unbind(T target) {
        target.recyclerView = null;
        target.blankTxtView = null;
        target.iconImgView = null;
        target.folderNameTxtView = null;
        target.firstMenuRlayout = null;
        target.secondIconImgView = null;
        target.secondFolderNameTxtView = null;
        target.secondMenuRlayout = null;
        target.emptyTxtView = null;
        target.emptyLayout = null;
    }
}
