/*
 * Connects the share dialog's buttons to its onClick. The constructor finds each required view in
 * the source by id and gives it a debouncing listener that forwards the clicked view, and unbind
 * removes those listeners again. The ten button references are kept only so unbind can clear them.
 * target is cleared last, so a second unbind throws IllegalStateException.
 */
package com.weldedex.minihompy.detail;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelridor.minihompy.R;

/**
 * T is the dialog type whose onClick receives the clicks; target is the bound instance and is null
 * after unbind.
 */
public class ShareDialogNew_ViewBinding<T extends ShareDialogNew> implements Unbinder {
  protected T target;

  private View lineButton;
  private View kakaoTalkButton;
  private View facebookButton;
  private View bandButton;
  private View kakaoStoryButton;
  private View weldedexButton;
  private View moreButton;
  private View urlCopyButton;
  private View twitterButton;
  private View nateOnButton;

  public ShareDialogNew_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from the layout, and the quoted text names the
    // method in that error. The debouncing listener drops repeat clicks that arrive in quick
    // succession before forwarding the view.
    view = Utils.findRequiredView(source, R.id.shareLine, "method 'onClick'");
    lineButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.shareKakaoTalk, "method 'onClick'");
    kakaoTalkButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.shareFacebook, "method 'onClick'");
    facebookButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.shareBand, "method 'onClick'");
    bandButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.shareKakaoStory, "method 'onClick'");
    kakaoStoryButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.shareWeldedex, "method 'onClick'");
    weldedexButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.shareMore, "method 'onClick'");
    moreButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The URL copy button goes to the same onClick, which tells it apart by its id.
    view = Utils.findRequiredView(source, R.id.shareUrlCopy, "method 'onClick'");
    urlCopyButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.shareTwitter, "method 'onClick'");
    twitterButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.shareNateOn, "method 'onClick'");
    nateOnButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Guards against unbinding twice; ShareDialogNew.dismiss avoids that by dropping its reference
    // after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Removing each listener stops clicks from reaching a released dialog, and nulling the fields
    // drops the binding's hold on the views.
    lineButton.setOnClickListener(null);
    lineButton = null;
    kakaoTalkButton.setOnClickListener(null);
    kakaoTalkButton = null;
    facebookButton.setOnClickListener(null);
    facebookButton = null;
    bandButton.setOnClickListener(null);
    bandButton = null;
    kakaoStoryButton.setOnClickListener(null);
    kakaoStoryButton = null;
    weldedexButton.setOnClickListener(null);
    weldedexButton = null;
    moreButton.setOnClickListener(null);
    moreButton = null;
    urlCopyButton.setOnClickListener(null);
    urlCopyButton = null;
    twitterButton.setOnClickListener(null);
    twitterButton = null;
    nateOnButton.setOnClickListener(null);
    nateOnButton = null;
    target = null;
  }
}
