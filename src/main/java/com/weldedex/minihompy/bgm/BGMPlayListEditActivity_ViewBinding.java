/*
 * Connects the @BindView fields of BGMPlayListEditActivity to views in its layout and routes
 * clicks on the delete-all and add views to its onClick. The constructor looks up each required
 * id, casts the view to the field's type and keeps the two clickable views. unbind clears every
 * field and detaches those two listeners, so it relies on the constructor having run.
 */
package com.weldedex.minihompy.bgm;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelridor.minihompy.R;
import com.common.ui.activity.BaseToolBarActivity_ViewBinding;

public class BGMPlayListEditActivity_ViewBinding<T extends BGMPlayListEditActivity> extends BaseToolBarActivity_ViewBinding<T> {
  /**
   * Kept so unbind can remove the click listener after the target field has been nulled.
   */
  private View viewTotalDelView;

  private View viewBgmAddLayout;

  public BGMPlayListEditActivity_ViewBinding(final T target, View source) {
    super(target, source);

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.bgmDeleteLayout = Utils.findRequiredViewAsType(source, R.id.bgmDeleteLayout, "field 'bgmDeleteLayout'", RelativeLayout.class);
    target.totalCountView = Utils.findRequiredViewAsType(source, R.id.totalCountView, "field 'totalCountView'", TextView.class);
    View view;
    // The description names the field and the method in the error raised when the id is missing
    // from the layout.
    view = Utils.findRequiredView(source, R.id.totalDelView, "field 'totalDelView' and method 'onClick'");
    target.totalDelView = Utils.castView(view, R.id.totalDelView, "field 'totalDelView'", TextView.class);
    viewTotalDelView = view;
    // The DebouncingOnClickListener passes taps to onClick, which tells the two views apart by
    // view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bgmAddLayout, "field 'bgmAddLayout' and method 'onClick'");
    target.bgmAddLayout = Utils.castView(view, R.id.bgmAddLayout, "field 'bgmAddLayout'", RelativeLayout.class);
    viewBgmAddLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.bgmEmptyLayout = Utils.findRequiredViewAsType(source, R.id.bgmEmptyLayout, "field 'bgmEmptyLayout'", RelativeLayout.class);
    target.nickNameTxtView = Utils.findRequiredViewAsType(source, R.id.nickNameTxtView, "field 'nickNameTxtView'", TextView.class);
  }

  @Override
  public void unbind() {
    // The target is read into a local before super.unbind, and the clears below use that local.
    T target = this.target;
    super.unbind();
    target.recyclerView = null;
    target.bgmDeleteLayout = null;
    target.totalCountView = null;
    target.totalDelView = null;
    target.bgmAddLayout = null;
    target.bgmEmptyLayout = null;
    target.nickNameTxtView = null;

    // Detaching the listener drops the view's reference to the anonymous listener that points at
    // the activity.
    viewTotalDelView.setOnClickListener(null);
    viewTotalDelView = null;
    viewBgmAddLayout.setOnClickListener(null);
    viewBgmAddLayout = null;
  }
}
