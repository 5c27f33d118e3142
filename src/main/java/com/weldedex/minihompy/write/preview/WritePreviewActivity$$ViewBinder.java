/*
 * Binds the activity's recycler view field through Butter Knife and clears it again on unbind.
 */
package com.weldedex.minihompy.write.preview;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

public class WritePreviewActivity$$ViewBinder<T extends com.weldedex.minihompy.write.preview.WritePreviewActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Throws, naming the field, if the source has no view with this id, instead of leaving the
    // field null.
    view = finder.findRequiredView(source, 2131690512, "field 'mRecyclerView'");
    target.mRecyclerView = finder.<RecyclerView>castView(view, 2131690512, "field 'mRecyclerView'");
  }

  @Override public void unbind(T target) {
    target.mRecyclerView = null;
  }
}
