/*
 * Binds the profile dialog's views to fields of a ProfileDialog and routes clicks on nine of them
 * to its onClick. The constructor looks up each view by ID in the given root, checks its type and
 * stores it on the target. Clickable views are also kept in private fields so unbind can detach
 * their listeners. unbind reverses every assignment and clears the target, so it may run only
 * once, and the dialog's view fields are null afterwards.
 */
package com.weldedex.minihompy.profile;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelridor.minihompy.R;

/**
 * T lets the binding serve ProfileDialog or a subclass; target is null only after unbind.
 */
public class ProfileDialog_ViewBinding<T extends ProfileDialog>
        implements Unbinder {
    protected T target;

    /**
     * Each private View field holds a view that was given a click listener, kept so unbind can
     * remove it without looking it up again.
     */
    private View cameraView;

    private View nickNameEditView;

    private View shareLayoutView;

    private View ilchonLayoutView;

    private View favoriteLayoutView;

    private View profileInfoLayoutView;

    private View chatLayoutView;

    private View closeImageView;

    private View nameLayoutView;

    /**
     * source is the root to search. Every lookup is required, so a layout that lacks any of these
     * IDs, or holds a view of another type, makes the constructor throw IllegalStateException
     * naming the field from the given description.
     */
    public ProfileDialog_ViewBinding(final T target,
                                     View source) {
        this.target = target;

        // Views without a click handler are found and cast in one step.
        target.profileImageView = Utils
                .findRequiredViewAsType(source,
                        R.id.profileImageView,
                        "field \'profileImageView\'",
                        ImageView.class);
        // view is reused for each clickable view: it is found untyped first so the same reference
        // can be cast for the field, saved for unbind and given the listener.
        View view;
        view = Utils
                .findRequiredView(source,
                        R.id.cameraImageView,
                        "field \'cameraImageView\' and method \'onClick\'");
        target.cameraImageView = Utils
                .castView(view,
                        R.id.cameraImageView,
                        "field \'cameraImageView\'",
                        ImageView.class);
        cameraView = view;
        // DebouncingOnClickListener ignores clicks, on this or any other debounced view, until its
        // posted re-enable runs, so a fast double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // All clickable views share target.onClick, which has to tell them apart by the
                // passed view, e.g. by its ID.
                target.onClick(p0);
            }
        });
        target.profileNameView = Utils
                .findRequiredViewAsType(source,
                        R.id.profileNameView,
                        "field \'profileNameView\'",
                        TextView.class);
        // Same pattern as the camera view: field, saved reference, forwarded click.
        view = Utils
                .findRequiredView(source,
                        R.id.nickNameEditButton,
                        "field \'nickNameEditButton\' and method \'onClick\'");
        target.nickNameEditButton = Utils
                .castView(view,
                        R.id.nickNameEditButton,
                        "field \'nickNameEditButton\'",
                        ImageView.class);
        nickNameEditView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The visitor counts and home URL are display-only bindings with no listener.
        target.todayCountTextView = Utils
                .findRequiredViewAsType(source,
                        R.id.todayCountTextView,
                        "field \'todayCountTextView\'",
                        TextView.class);
        target.totalCountTextView = Utils
                .findRequiredViewAsType(source,
                        R.id.totalCountTextView,
                        "field \'totalCountTextView\'",
                        TextView.class);
        target.homeUrlView = Utils
                .findRequiredViewAsType(source,
                        R.id.homeUrlView,
                        "field \'homeUrlView\'",
                        TextView.class);
        view = Utils
                .findRequiredView(source,
                        R.id.shareLayout,
                        "field \'shareLayout\' and method \'onClick\'");
        // The clickable rows are cast to LinearLayout; changing their type in the layout needs a
        // matching field type, or castView throws.
        target.shareLayout = Utils
                .castView(view,
                        R.id.shareLayout,
                        "field \'shareLayout\'",
                        LinearLayout.class);
        shareLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils
                .findRequiredView(source,
                        R.id.ilchonLayout,
                        "field \'ilchonLayout\' and method \'onClick\'");
        target.ilchonLayout = Utils
                .castView(view,
                        R.id.ilchonLayout,
                        "field \'ilchonLayout\'",
                        LinearLayout.class);
        ilchonLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils
                .findRequiredView(source,
                        R.id.favoriteLayout,
                        "field \'favoriteLayout\' and method \'onClick\'");
        target.favoriteLayout = Utils
                .castView(view,
                        R.id.favoriteLayout,
                        "field \'favoriteLayout\'",
                        LinearLayout.class);
        favoriteLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.favoriteImage = Utils
                .findRequiredViewAsType(source,
                        R.id.favoriteImage,
                        "field \'favoriteImage\'",
                        ImageView.class);
        target.ilchonImage = Utils
                .findRequiredViewAsType(source,
                        R.id.ilchonImage,
                        "field \'ilchonImage\'",
                        ImageView.class);
        target.ilchonText = Utils
                .findRequiredViewAsType(source,
                        R.id.ilchonText,
                        "field \'ilchonText\'",
                        TextView.class);
        view = Utils
                .findRequiredView(source,
                        R.id.profileInfoLayout,
                        "field \'profileInfoLayout\' and method \'onClick\'");
        target.profileInfoLayout = Utils
                .castView(view,
                        R.id.profileInfoLayout,
                        "field \'profileInfoLayout\'",
                        LinearLayout.class);
        profileInfoLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Dividers are kept as plain View, so no cast is done and any view type in the layout is
        // accepted.
        target.dividerLayout1 = Utils
                .findRequiredView(source,
                        R.id.dividerLayout1,
                        "field \'dividerLayout1\'");
        target.dividerLayout2 = Utils
                .findRequiredView(source,
                        R.id.dividerLayout2,
                        "field \'dividerLayout2\'");
        target.shareImageView = Utils
                .findRequiredViewAsType(source,
                        R.id.shareImageView,
                        "field \'shareImageView\'",
                        ImageView.class);
        target.shareTexView = Utils
                .findRequiredViewAsType(source,
                        R.id.shareTexView,
                        "field \'shareTexView\'",
                        TextView.class);
        target.chatImage = Utils
                .findRequiredViewAsType(source,
                        R.id.chatImage,
                        "field \'chatImage\'",
                        ImageView.class);
        target.chatText = Utils
                .findRequiredViewAsType(source,
                        R.id.chatText,
                        "field \'chatText\'",
                        TextView.class);
        // chatLayout follows the same pattern as the other clickable rows.
        view = Utils
                .findRequiredView(source,
                        R.id.chatLayout,
                        "field \'chatLayout\' and method \'onClick\'");
        target.chatLayout = Utils
                .castView(view,
                        R.id.chatLayout,
                        "field \'chatLayout\'",
                        LinearLayout.class);
        chatLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.dividerLayout3 = Utils
                .findRequiredView(source,
                        R.id.dividerLayout3,
                        "field \'dividerLayout3\'");
        // closeImageView and nameLayout only get a click listener; ProfileDialog has no field for
        // them, so they are referenced only here.
        view = Utils
                .findRequiredView(source,
                        R.id.closeImageView,
                        "method \'onClick\'");
        closeImageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils
                .findRequiredView(source,
                        R.id.nameLayout,
                        "method \'onClick\'");
        nameLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    /**
     * Clears everything the constructor set, in the same order, so the dialog drops its references
     * into the view tree and the views drop listeners that point back at the target.
     */
    @Override
    public void unbind() {
        T target = this.target;
        // A second call throws because target was set to null at the end of the first.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");

        // The target's view fields become null, so dialog code that reads them after unbind gets
        // null.
        target.profileImageView = null;
        target.cameraImageView = null;
        target.profileNameView = null;
        target.nickNameEditButton = null;
        target.todayCountTextView = null;
        target.totalCountTextView = null;
        target.homeUrlView = null;
        target.shareLayout = null;
        target.ilchonLayout = null;
        target.favoriteLayout = null;
        target.favoriteImage = null;
        target.ilchonImage = null;
        target.ilchonText = null;
        target.profileInfoLayout = null;
        target.dividerLayout1 = null;
        target.dividerLayout2 = null;
        target.shareImageView = null;
        target.shareTexView = null;
        target.chatImage = null;
        target.chatText = null;
        target.chatLayout = null;
        target.dividerLayout3 = null;

        // Listeners are detached before the references are dropped; each anonymous listener
        // captures target, so leaving them set would keep the dialog reachable from the views.
        cameraView.setOnClickListener(null);
        cameraView = null;
        nickNameEditView.setOnClickListener(null);
        nickNameEditView = null;
        shareLayoutView.setOnClickListener(null);
        shareLayoutView = null;
        ilchonLayoutView.setOnClickListener(null);
        ilchonLayoutView = null;
        favoriteLayoutView.setOnClickListener(null);
        favoriteLayoutView = null;
        profileInfoLayoutView.setOnClickListener(null);
        profileInfoLayoutView = null;
        chatLayoutView.setOnClickListener(null);
        chatLayoutView = null;
        closeImageView.setOnClickListener(null);
        closeImageView = null;
        nameLayoutView.setOnClickListener(null);
        nameLayoutView = null;

        // Marks this binding as used, which the check at the start relies on.
        this.target = null;
    }
}
