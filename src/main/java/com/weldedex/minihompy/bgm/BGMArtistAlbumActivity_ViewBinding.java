package com.weldedex.minihompy.bgm;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelridor.minihompy.R;
import com.common.ui.activity.BaseToolBarActivity_ViewBinding;

/**
 * Binds the activity views by id and routes both play buttons to onClick.
 */
public class BGMArtistAlbumActivity_ViewBinding<T extends BGMArtistAlbumActivity> extends BaseToolBarActivity_ViewBinding<T> {
  private View selectPlayLayoutView;
  private View allPlayLayoutView;

  public BGMArtistAlbumActivity_ViewBinding(final T target, View source) {
    super(target, source);

    target.coverBgImage = Utils.findRequiredViewAsType(source, R.id.coverBgImage, "field 'coverBgImage'", ImageView.class);
    target.groupCoverView = Utils.findRequiredViewAsType(source, R.id.groupCoverView, "field 'groupCoverView'", ImageView.class);
    target.groupNameView = Utils.findRequiredViewAsType(source, R.id.groupNameView, "field 'groupNameView'", TextView.class);
    target.groupReleaseView = Utils.findRequiredViewAsType(source, R.id.groupReleaseView, "field 'groupReleaseView'", TextView.class);
    target.groupCountView = Utils.findRequiredViewAsType(source, R.id.groupCountView, "field 'groupCountView'", TextView.class);
    // The play-selected view is both a field and a click target, so it is looked up once and then
    // cast.
    View view = Utils.findRequiredView(source, R.id.selectPlayLayout, "field 'selectPlayLayout' and method 'onClick'");
    target.selectPlayLayout = Utils.castView(view, R.id.selectPlayLayout, "field 'selectPlayLayout'", TextView.class);
    selectPlayLayoutView = view;
    // The debouncing listener drops repeat clicks that arrive in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.selectCheckBox = Utils.findRequiredViewAsType(source, R.id.selectCheckBox, "field 'selectCheckBox'", ImageView.class);
    target.totalCountView = Utils.findRequiredViewAsType(source, R.id.totalCountView, "field 'totalCountView'", TextView.class);
    target.nickNameTxtView = Utils.findRequiredViewAsType(source, R.id.nickNameTxtView, "field 'nickNameTxtView'", TextView.class);
    // The all-select view has no field; it is kept only so unbind can remove its listener.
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
    // Target is read before the super call, which clears the shared reference.
    T target = this.target;
    super.unbind();

    target.coverBgImage = null;
    target.groupCoverView = null;
    target.groupNameView = null;
    target.groupReleaseView = null;
    target.groupCountView = null;
    target.selectPlayLayout = null;
    target.recyclerView = null;
    target.selectCheckBox = null;
    target.totalCountView = null;
    target.nickNameTxtView = null;

    // Listeners are removed so the views no longer hold the activity after unbinding.
    selectPlayLayoutView.setOnClickListener(null);
    selectPlayLayoutView = null;

    allPlayLayoutView.setOnClickListener(null);
    allPlayLayoutView = null;
  }
}
