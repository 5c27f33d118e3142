/*
 * Binds EditDescriptionActivity's views from an inflated layout into the activity's fields. It
 * routes clicks on three alignment buttons and twelve color swatches to the activity's single
 * onClick. The constructor runs once after the superclass binding, looks up each required view in
 * source, and keeps the clickable ones in private fields. unbind later clears the activity's
 * fields and detaches those listeners, so it depends on the constructor having stored every one of
 * them. Construction fails if any listed id is missing from the layout or has the wrong type.
 */
package com.weldedex.minihompy.home;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelridor.minihompy.R;
import com.common.ui.activity.BaseToolBarActivity_ViewBinding;
import com.weldedex.minihompy.write.CommonWriteLinearLayout;

public class EditDescriptionActivity_ViewBinding<T extends EditDescriptionActivity> extends BaseToolBarActivity_ViewBinding<T> {
  /**
   * Clickable views are held here so unbind can remove their listeners. The three alignment views
   * are also stored in the activity; the color swatches are not.
   */
  private View viewAlignLeft;

  private View viewAlignCenter;

  private View viewAlignRight;

  /**
   * The twelve swatch views exist only in these fields: the activity gets no reference to them,
   * just their clicks.
   */
  private View viewColorImage01;

  private View viewColorImage02;

  private View viewColorImage03;

  private View viewColorImage04;

  private View viewColorImage05;

  private View viewColorImage06;

  private View viewColorImage07;

  private View viewColorImage08;

  private View viewColorImage09;

  private View viewColorImage10;

  private View viewColorImage11;

  private View viewColorImage12;

  public EditDescriptionActivity_ViewBinding(final T target, View source) {
    // The superclass constructor runs first with the same target and source; the views looked up
    // below are this screen's own.
    super(target, source);

    View view;
    // findRequiredViewAsType looks the id up in source and casts it. It throws, naming the quoted
    // field in the message, when the view is absent or of another type.
    target.profileLayout = Utils.findRequiredViewAsType(source, R.id.profileLayout, "field 'profileLayout'", RelativeLayout.class);
    target.descriptionTextView = Utils.findRequiredViewAsType(source, R.id.descriptionTextView, "field 'descriptionTextView'", EditText.class);
    target.moveIcon = Utils.findRequiredViewAsType(source, R.id.moveIcon, "field 'moveIcon'", ImageView.class);
    target.selectColorLayout = Utils.findRequiredViewAsType(source, R.id.selectColorLayout, "field 'selectColorLayout'", LinearLayout.class);
    target.inputEditView = Utils.findRequiredViewAsType(source, R.id.inputEditView, "field 'inputEditView'", EditText.class);
    // A view that is both a field and a click target is fetched once as a plain View and then cast
    // for the field. The same instance is kept for removing its listener later.
    view = Utils.findRequiredView(source, R.id.alignLeft, "field 'alignLeft' and method 'onClick'");
    target.alignLeft = Utils.castView(view, R.id.alignLeft, "field 'alignLeft'", ImageView.class);
    viewAlignLeft = view;
    // The debouncing listener drops any click, on this or another debouncing listener, that
    // arrives before the re-enable it posts to the main thread has run. A quick double tap
    // therefore reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All alignment and color clicks share this one onClick and pass the clicked view itself,
        // so the activity can only tell them apart by that view's id.
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.alignCenter, "field 'alignCenter' and method 'onClick'");
    target.alignCenter = Utils.castView(view, R.id.alignCenter, "field 'alignCenter'", ImageView.class);
    viewAlignCenter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.alignRight, "field 'alignRight' and method 'onClick'");
    target.alignRight = Utils.castView(view, R.id.alignRight, "field 'alignRight'", ImageView.class);
    viewAlignRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.dragLayout = Utils.findRequiredViewAsType(source, R.id.dragLayout, "field 'dragLayout'", RelativeLayout.class);
    target.homeRootLayout = Utils.findRequiredViewAsType(source, R.id.homeRootLayout, "field 'homeRootLayout'", RelativeLayout.class);
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.rootLayout, "field 'rootLayout'", CommonWriteLinearLayout.class);
    target.outlineLayout = Utils.findRequiredViewAsType(source, R.id.outlineLayout, "field 'outlineLayout'", RelativeLayout.class);
    // These three are bound as plain View with no cast, so any view type in the layout satisfies
    // them.
    target.dummyLayout2 = Utils.findRequiredView(source, R.id.dummyLayout2, "field 'dummyLayout2'");
    target.dummyLayout3 = Utils.findRequiredView(source, R.id.dummyLayout3, "field 'dummyLayout3'");
    target.dummyLayout4 = Utils.findRequiredView(source, R.id.dummyLayout4, "field 'dummyLayout4'");
    target.nickNameTxtView = Utils.findRequiredViewAsType(source, R.id.nickNameTxtView, "field 'nickNameTxtView'", TextView.class);
    target.slideImageView = Utils.findRequiredViewAsType(source, R.id.slideImageView, "field 'slideImageView'", ImageView.class);
    // Swatch ids are bound for clicks only, but the lookup still throws if one of the twelve is
    // missing from the layout.
    view = Utils.findRequiredView(source, R.id.colorImage01, "method 'onClick'");
    viewColorImage01 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.colorImage02, "method 'onClick'");
    viewColorImage02 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.colorImage03, "method 'onClick'");
    viewColorImage03 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.colorImage04, "method 'onClick'");
    viewColorImage04 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.colorImage05, "method 'onClick'");
    viewColorImage05 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.colorImage06, "method 'onClick'");
    viewColorImage06 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.colorImage07, "method 'onClick'");
    viewColorImage07 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.colorImage08, "method 'onClick'");
    viewColorImage08 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.colorImage09, "method 'onClick'");
    viewColorImage09 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.colorImage10, "method 'onClick'");
    viewColorImage10 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.colorImage11, "method 'onClick'");
    viewColorImage11 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.colorImage12, "method 'onClick'");
    viewColorImage12 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // The target is read before super.unbind(), so the nulling below does not depend on what the
    // superclass leaves in this.target.
    T target = this.target;
    super.unbind();

    // Clearing every field drops the activity's hold on the view tree; code in the activity that
    // touches these fields after unbind sees null.
    target.profileLayout = null;
    target.descriptionTextView = null;
    target.moveIcon = null;
    target.selectColorLayout = null;
    target.inputEditView = null;
    target.alignLeft = null;
    target.alignCenter = null;
    target.alignRight = null;
    target.dragLayout = null;
    target.homeRootLayout = null;
    target.rootLayout = null;
    target.outlineLayout = null;
    target.dummyLayout2 = null;
    target.dummyLayout3 = null;
    target.dummyLayout4 = null;
    target.nickNameTxtView = null;
    target.slideImageView = null;

    // Each stored view loses its listener before the reference is dropped, so the view no longer
    // reaches the activity through the listener's captured target.
    viewAlignLeft.setOnClickListener(null);
    viewAlignLeft = null;
    viewAlignCenter.setOnClickListener(null);
    viewAlignCenter = null;
    viewAlignRight.setOnClickListener(null);
    viewAlignRight = null;
    viewColorImage01.setOnClickListener(null);
    viewColorImage01 = null;
    viewColorImage02.setOnClickListener(null);
    viewColorImage02 = null;
    viewColorImage03.setOnClickListener(null);
    viewColorImage03 = null;
    viewColorImage04.setOnClickListener(null);
    viewColorImage04 = null;
    viewColorImage05.setOnClickListener(null);
    viewColorImage05 = null;
    viewColorImage06.setOnClickListener(null);
    viewColorImage06 = null;
    viewColorImage07.setOnClickListener(null);
    viewColorImage07 = null;
    viewColorImage08.setOnClickListener(null);
    viewColorImage08 = null;
    viewColorImage09.setOnClickListener(null);
    viewColorImage09 = null;
    viewColorImage10.setOnClickListener(null);
    viewColorImage10 = null;
    viewColorImage11.setOnClickListener(null);
    viewColorImage11 = null;
    viewColorImage12.setOnClickListener(null);
    viewColorImage12 = null;
  }
}
