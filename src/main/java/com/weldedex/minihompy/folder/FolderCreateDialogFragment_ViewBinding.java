/*
 * Connects a FolderCreateDialogFragment to its inflated layout: the constructor looks up five
 * views, stores them in the fragment's fields and routes both button clicks to onButtonClick, and
 * unbind reverses all of it. The title and message ids come from com.facebook.R, the others from
 * the app's own R.
 */
package com.weldedex.minihompy.folder;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.R;

public class FolderCreateDialogFragment_ViewBinding<T extends FolderCreateDialogFragment> implements Unbinder {
  protected T target;

  private View viewNagativeButton;

  private View viewPositiveButton;

  public FolderCreateDialogFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if a view with the id is missing or of another type, so the
    // layout must hold all five ids.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.folderEditText = Utils.findRequiredViewAsType(source, com.pelridor.minihompy.R.id.folderEditText, "field 'folderEditText'", EditText.class);
    target.message = Utils.findRequiredViewAsType(source, R.id.message, "field 'message'", TextView.class);
    view = Utils.findRequiredView(source, com.pelridor.minihompy.R.id.nagative_button, "field 'nagativeButton' and method 'onButtonClick'");
    target.nagativeButton = Utils.castView(view, com.pelridor.minihompy.R.id.nagative_button, "field 'nagativeButton'", TextView.class);
    viewNagativeButton = view;
    // The debouncing listener ignores a click that arrives before the previous one has finished
    // being dispatched, which damps double taps on either button.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onButtonClick(v);
      }
    });
    view = Utils.findRequiredView(source, com.pelridor.minihompy.R.id.positive_button, "field 'positiveButton' and method 'onButtonClick'");
    target.positiveButton = Utils.castView(view, com.pelridor.minihompy.R.id.positive_button, "field 'positiveButton'", TextView.class);
    viewPositiveButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onButtonClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target doubles as the bound flag: a second unbind finds it null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.title = null;
    target.folderEditText = null;
    target.message = null;
    target.nagativeButton = null;
    target.positiveButton = null;

    // The click listeners are cleared as well, since they hold the fragment and would otherwise
    // keep it reachable from the views.
    viewNagativeButton.setOnClickListener(null);
    viewNagativeButton = null;
    viewPositiveButton.setOnClickListener(null);
    viewPositiveButton = null;

    this.target = null;
  }
}
