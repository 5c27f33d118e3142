/*
 * Links CropActivity's annotated fields and click methods to views found under a source view, and
 * undoes the links in unbind. The constructor fills cropView, layoutBottomMenu and the buttons
 * list. It also wires the three buttons' clicks to onBack, onRatioClicked and onCropClicked
 * through debouncing listeners. The clicked views are kept so unbind can remove their listeners,
 * and unbind works only once.
 */
package com.weldedex.minihompy.write.photo_editor.editor.crop;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelridor.minihompy.R;
import com.lyft.android.scissors.CropView;

public class CropActivity_ViewBinding<T extends CropActivity> implements Unbinder {
  protected T target;

  private View backButton;
  private View ratioButton;
  private View cropButton;

  public CropActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Throws if the id is absent or the view is of another type; the string names the field in
    // that message.
    target.cropView = Utils.findRequiredViewAsType(source, R.id.crop_view, "field 'cropView'", CropView.class);
    target.layoutBottomMenu = Utils.findRequiredViewAsType(source, R.id.layoutBottomMenu, "field 'layoutBottomMenu'", RelativeLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.back_fab, "method 'onBack'");
    backButton = view;
    // The debouncing listener drops repeat clicks in quick succession, so a double tap does not
    // start two actions.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.ratio_fab, "method 'onRatioClicked'");
    ratioButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRatioClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.crop_fab, "method 'onCropClicked'");
    cropButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCropClicked();
      }
    });

    // The same three views are looked up again for the list, this time in back, crop, ratio order.
    target.buttons = Utils.listOf(
        Utils.findRequiredView(source, R.id.back_fab, "field 'buttons'"), 
        Utils.findRequiredView(source, R.id.crop_fab, "field 'buttons'"), 
        Utils.findRequiredView(source, R.id.ratio_fab, "field 'buttons'"));
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is null after the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.cropView = null;
    target.layoutBottomMenu = null;
    target.buttons = null;

    // Clearing the listeners stops the buttons from calling into the finished activity.
    backButton.setOnClickListener(null);
    backButton = null;
    ratioButton.setOnClickListener(null);
    ratioButton = null;
    cropButton.setOnClickListener(null);
    cropButton = null;

    this.target = null;
  }
}
