/*
 * Binds the album screen's views to its activity fields and routes clicks on the select-play and
 * all-play views to the activity's onClick, on top of the toolbar bindings the superclass sets up.
 * The constructor looks up each view by id, failing if one is missing, and keeps the two clickable
 * views so unbind can detach their listeners and null every field it set.
 */
package com.weldedex.minihompy.bgm;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelridor.minihompy.R;
import com.common.ui.activity.BaseToolBarActivity_ViewBinding;

public class BGMArtistAlbumActivity_ViewBinding<T extends BGMArtistAlbumActivity> extends BaseToolBarActivity_ViewBinding<T> {
  /**
   * Kept so unbind can remove the click listener; the matching field on the target is cleared
   * separately.
   */
  private View selectPlayViewView;
  private View allPlayLayoutView;

  public BGMArtistAlbumActivity_ViewBinding(final T target, View source) {
    super(target, source);

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.selectCheckBox = Utils.findRequiredViewAsType(source, R.id.selectCheckBox, "field 'selectCheckBox'", ImageView.class);
    target.selectedCountView = Utils.findRequiredViewAsType(source, R.id.textSelectedCountView, "field 'selectedCountView'", TextView.class);
    View view = Utils.findRequiredView(source, R.id.selectPlayView, "field 'selectPlayView' and method 'onClick'");
    target.selectPlayView = Utils.castView(view, R.id.selectPlayView, "field 'selectPlayView'", TextView.class);
    selectPlayViewView = view;
    // Both clickable views share the activity's single onClick, which must tell them apart by the
    // view passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.nickNameTxtView = Utils.findRequiredViewAsType(source, R.id.nickNameTxtView, "field 'nickNameTxtView'", TextView.class);
    // The all-play view has no field; it is kept only so unbind can remove its listener.
    allPlayLayoutView = Utils.findRequiredView(source, R.id.allPlayLayout, "method 'onClick'");
    allPlayLayoutView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // The target is read first so the fields below are cleared on it whatever the superclass
    // unbind does to this.target.
    T target = this.target;
    super.unbind();

    target.recyclerView = null;
    target.selectCheckBox = null;
    target.selectedCountView = null;
    target.selectPlayView = null;
    target.nickNameTxtView = null;

    selectPlayViewView.setOnClickListener(null);
    selectPlayViewView = null;

    allPlayLayoutView.setOnClickListener(null);
    allPlayLayoutView = null;
  }
}
