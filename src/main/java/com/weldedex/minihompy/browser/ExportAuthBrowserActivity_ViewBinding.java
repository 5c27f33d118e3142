/*
 * Binds ExportAuthBrowserActivity's view fields and click handlers to its layout in the generated
 * ButterKnife style. The constructor first lets the base toolbar binding run. It then finds each
 * required view by id, throwing with the given description if one is missing or has the wrong
 * type. The four buttons get DebouncingOnClickListeners that filter out rapid repeat clicks and
 * call target.onClick. unbind clears every target field and removes those listeners, using the
 * button views kept in this binding.
 */
package com.weldedex.minihompy.browser;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelridor.minihompy.R;
import com.common.ui.activity.BaseToolBarActivity_ViewBinding;

public class ExportAuthBrowserActivity_ViewBinding<T extends ExportAuthBrowserActivity> extends BaseToolBarActivity_ViewBinding<T> {
    /**
     * The clickable views are kept here so unbind can remove their listeners after the target's
     * fields are nulled.
     */
    private View buttonBackView;
    private View closeBtnView;
    private View shareBtnView;
    private View browserBtnView;

    public ExportAuthBrowserActivity_ViewBinding(final T target, View source) {
        super(target, source);
        View view;
        // The description string only appears in the exception message when the view is missing.
        view = Utils.findRequiredView(source, R.id.buttonBack, "field 'buttonBack' and method 'onClick'");
        target.buttonBack = Utils.castView(view, R.id.buttonBack, "field 'buttonBack'", ImageView.class);
       buttonBackView = view;
       view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
             target.onClick(p0);
          }
       });
        view = Utils.findRequiredView(source, R.id.closeBtnImageView, "field 'closeBtnImageView' and method 'onClick'");
        target.closeBtnImageView = Utils.castView(view, R.id.closeBtnImageView, "field 'closeBtnImageView'", ImageView.class);
      closeBtnView = view;
       view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
             target.onClick(p0);
          }
       });
        view = Utils.findRequiredView(source, R.id.shareBtnImageVew, "field 'shareBtnImageVew' and method 'onClick'");
        target.shareBtnImageVew = Utils.castView(view, R.id.shareBtnImageVew, "field 'shareBtnImageVew'", ImageView.class);
       shareBtnView = view;
       view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
             target.onClick(p0);
          }
       });
        view = Utils.findRequiredView(source, R.id.browserBtnImageView, "field 'browserBtnImageView' and method 'onClick'");
        target.browserBtnImageView = Utils.castView(view, R.id.browserBtnImageView, "field 'browserBtnImageView'", ImageView.class);
       browserBtnView = view;
       view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
             target.onClick(p0);
          }
       });
        // The rest of the views are bound as fields only, with no click handler.
        target.titleTextView = Utils.findRequiredViewAsType(source, R.id.titleTextView, "field 'titleTextView'", TextView.class);
      target.browserBottomBar = Utils.findRequiredViewAsType(source, R.id.browserBottomBar, "field 'browserBottomBar'", BrowserBottomBar.class);
      target.browserLayout = Utils.findRequiredViewAsType(source, R.id.browserLayout, "field 'browserLayout'", LinearLayout.class);
      target.networkErrorView = Utils.findRequiredViewAsType(source, R.id.networkErrorView, "field 'networkErrorView'", LinearLayout.class);
      target.webView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webView'", ExportAuthWebView.class);
      target.titleLayout = Utils.findRequiredViewAsType(source, R.id.titleLayout, "field 'titleLayout'", RelativeLayout.class);
      target.popupTitleLayout = Utils.findRequiredViewAsType(source, R.id.popupTitleLayout, "field 'popupTitleLayout'", RelativeLayout.class);
      target.popupTitleView = Utils.findRequiredViewAsType(source, R.id.popupTitleView, "field 'popupTitleView'", TextView.class);
   }

    @Override
    public void unbind() {
        // The target is held in a local, so its fields can still be cleared after the base class
        // unbind has run.
        T target = this.target;
        super.unbind();

        target.buttonBack = null;
        target.closeBtnImageView = null;
        target.shareBtnImageVew = null;
        target.browserBtnImageView = null;
        target.titleTextView = null;
        target.browserBottomBar = null;
        target.browserLayout = null;
        target.networkErrorView = null;
        target.webView = null;
        target.titleLayout = null;
        target.popupTitleLayout = null;
        target.popupTitleView = null;

        // Removing each listener stops it from holding the target after unbind.
        buttonBackView.setOnClickListener(null);
        buttonBackView = null;
        closeBtnView.setOnClickListener(null);
        closeBtnView = null;
        shareBtnView.setOnClickListener(null);
        shareBtnView = null;
        browserBtnView.setOnClickListener(null);
        browserBtnView = null;
    }
}
