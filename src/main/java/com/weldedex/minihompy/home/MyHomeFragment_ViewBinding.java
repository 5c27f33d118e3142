/*
 * Connects a MyHomeFragment's fields and click handlers to its inflated layout, covering the slide
 * show, description, background-music controls, live-video thumbnail and the change buttons. Every
 * click on a bound control goes to the single target.onClick(View), which has to tell the sources
 * apart by the view it receives. unbind undoes both the field assignments and the listeners, and
 * may be called only once.
 */
package com.weldedex.minihompy.home;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelridor.minihompy.R;
import com.weldedex.minihompy.home.cover.SlideShow;

public class MyHomeFragment_ViewBinding<T extends MyHomeFragment>
         implements Unbinder {
   protected T target;

   /**
    * These fields keep each clickable view even where the fragment has no field for it, so unbind
    * can remove its listener.
    */
   private View viewDescriptionTextView;

   private View viewBgmPlayLayout;

   private View viewBgmPlayBtn;

   private View viewChangeCancel;

   private View viewChangeDescription;

   private View viewChangeHomeImage;

   private View viewChangeBgm;

   private View viewChangeHomeMenu;

   public MyHomeFragment_ViewBinding(final T target, View source) {
      this.target = target;

      View view;
      target.slideImageView = Utils.findRequiredViewAsType(source, R.id.slideImageView, "field 'slideImageView'", ImageView.class);
      target.slideShow = Utils.findRequiredViewAsType(source, R.id.slideShow, "field 'slideShow'", SlideShow.class);
      // Bound as a plain View, so no type check or cast is made.
      target.descriptionLayout = Utils.findRequiredView(source, R.id.descriptionLayout, "field 'descriptionLayout'");
      // Views that are both a field and a click source are looked up once, cast for the field, and
      // then given the listener.
      view = Utils.findRequiredView(source, R.id.descriptionTextView, "field 'descriptionTextView' and method 'onClick'");
      target.descriptionTextView = Utils.castView(view, R.id.descriptionTextView, "field 'descriptionTextView'", DescriptionTextView.class);
      viewDescriptionTextView = view;
      // ButterKnife's debouncing listener ignores further clicks until the current one has been
      // handled, which stops double taps from running onClick twice.
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View v) {
            target.onClick(v);
         }
      });
      target.homeRootLayout = Utils.findRequiredViewAsType(source, R.id.homeRootLayout, "field 'homeRootLayout'", RelativeLayout.class);
      view = Utils.findRequiredView(source, R.id.bgmPlayLayout, "field 'bgmPlayLayout' and method 'onClick'");
      target.bgmPlayLayout = Utils.castView(view, R.id.bgmPlayLayout, "field 'bgmPlayLayout'", LinearLayout.class);
      viewBgmPlayLayout = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View v) {
            target.onClick(v);
         }
      });
      target.bgmPlayAniView = Utils.findRequiredViewAsType(source, R.id.bgmPlayAniView, "field 'bgmPlayAniView'", ImageView.class);
      target.bgmPlayImageView = Utils.findRequiredViewAsType(source, R.id.bgmPlayImageView, "field 'bgmPlayImageView'", ImageView.class);
      target.bgmPlayTextView = Utils.findRequiredViewAsType(source, R.id.bgmPlayTextView, "field 'bgmPlayTextView'", TextView.class);
      view = Utils.findRequiredView(source, R.id.bgm_play_btn, "field 'mBgmPlayBtn' and method 'onClick'");
      // Stored without a cast, so the fragment field is a plain View.
      target.mBgmPlayBtn = view;
      viewBgmPlayBtn = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View v) {
            target.onClick(v);
         }
      });
      target.menuLayout = Utils.findRequiredViewAsType(source, 2131363794, "field 'menuLayout'", LinearLayout.class);
      target.homeItemViewPagerContainer = Utils.findRequiredViewAsType(source, R.id.homeItemViewPagerContainer, "field 'homeItemViewPagerContainer'", FrameLayout.class);
      target.liveVideoThumbImageView = Utils.findRequiredViewAsType(source, R.id.liveVideoThumbImageView, "field 'liveVideoThumbImageView'", ImageView.class);
      target.liveOnImageView = Utils.findRequiredViewAsType(source, R.id.liveOnImageView, "field 'liveOnImageView'", ImageView.class);
      target.liveVideoThumbLayout = Utils.findRequiredViewAsType(source, R.id.liveVideoThumbLayout, "field 'liveVideoThumbLayout'", RelativeLayout.class);
      // The change buttons get only a click listener. The fragment keeps no field for them.
      view = Utils.findRequiredView(source, R.id.changeCancel, "method 'onClick'");
      viewChangeCancel = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View v) {
            target.onClick(v);
         }
      });
      view = Utils.findRequiredView(source, R.id.changeDescription, "method 'onClick'");
      viewChangeDescription = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View v) {
            target.onClick(v);
         }
      });
      view = Utils.findRequiredView(source, R.id.changeHomeImage, "method 'onClick'");
      viewChangeHomeImage = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View v) {
            target.onClick(v);
         }
      });
      view = Utils.findRequiredView(source, R.id.changeBgm, "method 'onClick'");
      viewChangeBgm = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View v) {
            target.onClick(v);
         }
      });
      view = Utils.findRequiredView(source, R.id.changeHomeMenu, "method 'onClick'");
      viewChangeHomeMenu = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View v) {
            target.onClick(v);
         }
      });
   }

   @Override
   public void unbind() {
      T target = this.target;
      // Calling unbind twice throws, because the target is cleared at the end.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.slideImageView = null;
      target.slideShow = null;
      target.descriptionLayout = null;
      target.descriptionTextView = null;
      target.homeRootLayout = null;
      target.bgmPlayLayout = null;
      target.bgmPlayAniView = null;
      target.bgmPlayImageView = null;
      target.bgmPlayTextView = null;
      target.mBgmPlayBtn = null;
      target.menuLayout = null;
      target.homeItemViewPagerContainer = null;
      target.liveVideoThumbImageView = null;
      target.liveOnImageView = null;
      target.liveVideoThumbLayout = null;

      // Listeners are removed, not just the stored references, so the views no longer call back
      // into the fragment after unbind.
      viewDescriptionTextView.setOnClickListener(null);
      viewDescriptionTextView = null;
      viewBgmPlayLayout.setOnClickListener(null);
      viewBgmPlayLayout = null;
      viewBgmPlayBtn.setOnClickListener(null);
      viewBgmPlayBtn = null;
      viewChangeCancel.setOnClickListener(null);
      viewChangeCancel = null;
      viewChangeDescription.setOnClickListener(null);
      viewChangeDescription = null;
      viewChangeHomeImage.setOnClickListener(null);
      viewChangeHomeImage = null;
      viewChangeBgm.setOnClickListener(null);
      viewChangeBgm = null;
      viewChangeHomeMenu.setOnClickListener(null);
      viewChangeHomeMenu = null;

      this.target = null;
   }
}
