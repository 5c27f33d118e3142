/*
 * Connects the share buttons in the dialog's layout to AnnounceShareDialog.onClick and disconnects
 * them again. The constructor looks up ten buttons under the given root view, keeps a reference to
 * each, and gives each one a debouncing listener that forwards the clicked view. unbind removes
 * every listener, drops the references and clears the target, and it may run only once.
 */
package com.allerio.apps.popcorn.ui.popup;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelridor.minihompy.R;

/**
 * The type parameter lets the same binding serve subclasses of the dialog, since it only calls
 * onClick on them.
 */
public class AnnounceShareDialog_ViewBinding<T extends AnnounceShareDialog> implements Unbinder {
    protected T target;

    /**
     * These references exist so that unbind can remove the listeners it set on each view.
     */
    private View shareLineView;
    private View shareUrlCopyView;
    private View shareKakaoTalkView;
    private View shareTwitterView;
    private View shareFacebookView;
    private View shareNateOnView;
    private View shareBandView;
    private View shareWeldedexView;
    private View shareKakaoStoryView;
    private View shareMoreView;

    /**
     * source is the root view to search, which for a dialog is its decor view.
     */
    public AnnounceShareDialog_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the layout has no view with this id, and the text names the
        // method in that error, so every button must be present.
        view = Utils.findRequiredView(source, R.id.shareLine, "method 'onClick'");
        shareLineView = view;
        // The debouncing listener drops a rapid repeat click before it reaches onClick, which
        // keeps one tap from starting two URL requests or two share intents.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.shareKakaoTalk, "method 'onClick'");
        shareKakaoTalkView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.shareFacebook, "method 'onClick'");
        shareFacebookView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.shareBand, "method 'onClick'");
        shareBandView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.shareKakaoStory, "method 'onClick'");
        shareKakaoStoryView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.shareWeldedex, "method 'onClick'");
        shareWeldedexView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.shareMore, "method 'onClick'");
        shareMoreView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.shareUrlCopy, "method 'onClick'");
        shareUrlCopyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.shareTwitter, "method 'onClick'");
        shareTwitterView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.shareNateOn, "method 'onClick'");
        shareNateOnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    /**
     * The dialog's dismiss calls this once and then drops its reference.
     */
    @Override
    public void unbind() {
        T target = this.target;
        // A second call fails here rather than silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        shareLineView.setOnClickListener(null);
        shareLineView = null;
        shareKakaoTalkView.setOnClickListener(null);
        shareKakaoTalkView = null;
        shareFacebookView.setOnClickListener(null);
        shareFacebookView = null;
        shareBandView.setOnClickListener(null);
        shareBandView = null;
        shareKakaoStoryView.setOnClickListener(null);
        shareKakaoStoryView = null;
        shareWeldedexView.setOnClickListener(null);
        shareWeldedexView = null;
        shareMoreView.setOnClickListener(null);
        shareMoreView = null;
        shareUrlCopyView.setOnClickListener(null);
        shareUrlCopyView = null;
        shareTwitterView.setOnClickListener(null);
        shareTwitterView = null;
        shareNateOnView.setOnClickListener(null);
        shareNateOnView = null;

        // Clearing the target last releases the dialog and marks the bindings as cleared for the
        // check above.
        this.target = null;
    }
}
