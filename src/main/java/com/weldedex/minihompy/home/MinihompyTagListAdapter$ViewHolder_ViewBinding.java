/*
 * Binds the tag title TextView of a MinihompyTagListAdapter.ViewHolder from an inflated row. The
 * constructor looks up and casts the required view, stores it in the holder and sends debounced
 * clicks to the holder's onClick. unbind clears all of these and may run only once.
 */
package com.weldedex.minihompy.home;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelridor.minihompy.R;

public class MinihompyTagListAdapter$ViewHolder_ViewBinding<T extends MinihompyTagListAdapter.ViewHolder> implements Unbinder {
  protected T target;

  private View tagTitleView;

  public MinihompyTagListAdapter$ViewHolder_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tagTitleTxtView, "field 'tagTitleTxtView' and method 'onClick'");
    target.tagTitleTxtView = Utils.castView(view, R.id.tagTitleTxtView, "field 'tagTitleTxtView'", TextView.class);
    tagTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws instead of clearing anything again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tagTitleTxtView = null;

    tagTitleView.setOnClickListener(null);
    tagTitleView = null;

    this.target = null;
  }
}
