/*
 * Binds the toolbar, list, cover, song text and six control views of BGMPlayerActivity from its
 * layout, and sends taps on back, shuffle, previous, play, next and repeat to the activity's
 * single onClick. The constructor resolves each id as a required view of the declared type and
 * stores the six clickable views in private fields. unbind nulls all twelve target fields, then
 * removes and drops the six listeners, so it relies on the constructor having run.
 */
package com.weldedex.minihompy.bgm;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelridor.minihompy.R;
import com.common.ui.activity.BaseToolBarActivity_ViewBinding;

public class BGMPlayerActivity_ViewBinding<T extends BGMPlayerActivity> extends BaseToolBarActivity_ViewBinding<T> {
  /**
   * Each of these fields holds one clickable view, so unbind can clear its listener apart from the
   * target's fields.
   */
  private View viewBtnBack;

  private View viewShuffleBtn;

  private View viewPreviousBtn;

  private View viewPlayBtn;

  private View viewNextBtn;

  private View viewRepeatBtn;

  /**
   * Any id that is missing from the layout, or has the wrong type, stops binding with an error
   * naming the field.
   */
  public BGMPlayerActivity_ViewBinding(final T target, View source) {
    super(target, source);

    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appbar_layout, "field 'appBarLayout'", AppBarLayout.class);
    target.mCollapsingToolbar = Utils.findRequiredViewAsType(source, R.id.collapsing_toolbar, "field 'mCollapsingToolbar'", CollapsingToolbarLayout.class);
    // The list uses the recycler_view id and is bound to mBgmListView.
    target.mBgmListView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mBgmListView'", RecyclerView.class);
    View view;
    // Back is an ImageView and goes to onClick like the playback buttons.
    view = Utils.findRequiredView(source, R.id.action_back, "field 'btnBack' and method 'onClick'");
    target.btnBack = Utils.castView(view, R.id.action_back, "field 'btnBack'", ImageView.class);
    viewBtnBack = view;
    // Every clickable view gets a DebouncingOnClickListener that calls the same onClick, so the
    // activity must tell the buttons apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Cover, song name and artist are display-only views and get no listener.
    target.mCoverImageView = Utils.findRequiredViewAsType(source, R.id.coverImageView, "field 'mCoverImageView'", ImageView.class);
    target.mSongNameView = Utils.findRequiredViewAsType(source, R.id.playSongName, "field 'mSongNameView'", TextView.class);
    target.mArtistView = Utils.findRequiredViewAsType(source, R.id.playArtistView, "field 'mArtistView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.shuffleButton, "field 'mShuffleBtn' and method 'onClick'");
    target.mShuffleBtn = Utils.castView(view, R.id.shuffleButton, "field 'mShuffleBtn'", ImageView.class);
    viewShuffleBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.prevButton, "field 'mPreviousBtn' and method 'onClick'");
    target.mPreviousBtn = Utils.castView(view, R.id.prevButton, "field 'mPreviousBtn'", ImageView.class);
    viewPreviousBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.playButton, "field 'mPlayBtn' and method 'onClick'");
    target.mPlayBtn = Utils.castView(view, R.id.playButton, "field 'mPlayBtn'", ImageView.class);
    viewPlayBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.nextButton, "field 'mNextBtn' and method 'onClick'");
    target.mNextBtn = Utils.castView(view, R.id.nextButton, "field 'mNextBtn'", ImageView.class);
    viewNextBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.repeatButton, "field 'mRepeatBtn' and method 'onClick'");
    target.mRepeatBtn = Utils.castView(view, R.id.repeatButton, "field 'mRepeatBtn'", ImageView.class);
    viewRepeatBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // The target is captured before super.unbind, and the nulling below uses this local.
    T target = this.target;
    super.unbind();
    // Nulls every bound field, so the activity holds no views after unbinding.
    target.appBarLayout = null;
    target.mCollapsingToolbar = null;
    target.mBgmListView = null;
    target.btnBack = null;
    target.mCoverImageView = null;
    target.mSongNameView = null;
    target.mArtistView = null;
    target.mShuffleBtn = null;
    target.mPreviousBtn = null;
    target.mPlayBtn = null;
    target.mNextBtn = null;
    target.mRepeatBtn = null;

    // Each listener is removed before its reference is dropped, which breaks the link from the
    // view to the activity.
    viewBtnBack.setOnClickListener(null);
    viewBtnBack = null;
    viewShuffleBtn.setOnClickListener(null);
    viewShuffleBtn = null;
    viewPreviousBtn.setOnClickListener(null);
    viewPreviousBtn = null;
    viewPlayBtn.setOnClickListener(null);
    viewPlayBtn = null;
    viewNextBtn.setOnClickListener(null);
    viewNextBtn = null;
    viewRepeatBtn.setOnClickListener(null);
    viewRepeatBtn = null;
  }
}
