/*
 * Wraps an activity's window content so its layout sits inside a bar layout. On first need,
 * setupDecorView lifts the existing children out of the android.R.id.content frame and inflates
 * R.layout.choco_action_bar in their place. It then puts the old children into that layout's
 * choco_content group and appends a supertoast bar for activities that are not children. Every
 * setContentView and addContentView call first ensures this wrapping, then puts views into
 * choco_content and fires the window callback's onContentChanged. The bar container, custom
 * content and circular progress bar are found once in bindViews. Until then, their methods do
 * nothing or return null, 0 or false.
 */
package com.allerio.apps.popcorn.ui.base;

import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.allerio.apps.popcorn.widget.circularprogressbar.RateTextCircularProgressBar;
import com.pelridor.minihompy.R;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;

public class ChocoActionBar {
    /**
     * Acts as the "already wrapped" flag: initDecorView runs setup only while this is still null,
     * so the content is wrapped once per instance.
     */
    private ViewGroup contentRoot;
    private ViewGroup chocoContent;
    private FrameLayout actionBarContainer;
    private FrameLayout actionBarContent;

    private LayoutInflater layoutInflater;
    private RateTextCircularProgressBar progressBar;

    private final AppCompatActivity activity;

    private Window window;

    /**
     * Each call builds a new, unwrapped instance; ChocoFragmentActivity caches one per activity so
     * the decor is not wrapped twice.
     */
    public static ChocoActionBar wrap(AppCompatActivity activity) {
        return new ChocoActionBar(activity);
    }

    private ChocoActionBar(@NonNull final AppCompatActivity activity) {
        this.activity = activity;
        this.layoutInflater = activity.getLayoutInflater();
        // The window is kept for notifyContentChanged.
        this.window = activity.getWindow();
    }

    /**
     * Public hook so callers such as findViewById can force wrapping before looking up views from
     * the bar layout.
     */
    public void ensureInitialized() {
        initDecorView();
    }

    @Nullable
    public ViewGroup getContentView() {
        // Null until the first wrapping has run.
        return chocoContent;
    }

    public void setContentView(@LayoutRes int layoutResId) {
        initDecorView();

        // Inflating with chocoContent as root attaches the new layout after the current children,
        // including the supertoast bar; unlike the View overloads, nothing is removed first.
        layoutInflater.inflate(layoutResId, chocoContent);
        notifyContentChanged();
    }

    public void setContentView(View view) {
        // Defaults to MATCH_PARENT in both directions.
        setContentView(view, new ViewGroup.LayoutParams(MATCH_PARENT, MATCH_PARENT));
    }

    public void setContentView(View view, ViewGroup.LayoutParams params) {
        initDecorView();

        // removeAllViews also drops the supertoast bar added during wrapping, so after this call
        // chocoContent holds only the given view.
        chocoContent.removeAllViews();
        chocoContent.addView(view, params);
        notifyContentChanged();
    }

    public void addContentView(View view, ViewGroup.LayoutParams params) {
        initDecorView();

        // Appends without clearing, so earlier content and the supertoast bar stay.
        chocoContent.addView(view, params);
        notifyContentChanged();
    }

    @Nullable
    public FrameLayout getChocoBarContainer() {
        return actionBarContainer;
    }

    public void show() {
        // Before wrapping the container is null, so show and hide do nothing.
        if (actionBarContainer != null) {
            actionBarContainer.setVisibility(View.VISIBLE);
        }
    }

    public void hide() {
        if (actionBarContainer != null) {
            actionBarContainer.setVisibility(View.GONE);
        }
    }

    public int getHeight() {
        // Returns 0 before wrapping, and also before the first layout pass because View.getHeight
        // is 0 until then.
        return actionBarContainer != null ? actionBarContainer.getHeight() : 0;
    }

    public void showProgressBar() {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    public void hideProgressBar() {
        // Any exception from hiding is logged through Timber instead of being thrown to the
        // caller.
        try {
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Timber.e(e);
        }
    }

    public boolean isShowingProgressBar() {
        return progressBar != null && progressBar.getVisibility() == View.VISIBLE;
    }

    public void setCustomView(View view) {
        // Replaces whatever the bar's content frame held; does nothing before wrapping.
        if (actionBarContent != null) {
            actionBarContent.removeAllViews();
            actionBarContent.addView(view);
        }
    }

    /**
     * Shows the bar if it is hidden, then sets a percentage. For example, 512 of 2048 gives 0.25,
     * which rounds to 25. Equal sizes go straight to 100, which also keeps 0 of 0 out of the
     * division.
     */
    public void setProgress(long fileSize, long totalSize) {
        if (progressBar == null) return;

        if (!isShowingProgressBar()) {
            showProgressBar();
        }

        int progress = 0;
        if (fileSize == totalSize) {
            progress = 100;
        } else {
            // Both operands are cast to float; integer division would give 0 for every partial
            // value.
            float percent = (float) fileSize / (float) totalSize;
            progress = Math.round(percent * 100);
        }

        progressBar.setProgress(progress);
    }

    private void initDecorView() {
        if (contentRoot == null) {
            setupDecorView();
        }
    }

    private void setupDecorView() {
        // android.R.id.content is the frame the framework puts the activity's own content into.
        contentRoot = (ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content);
        wrapContent(contentRoot);
        bindViews(contentRoot);
    }

    private void wrapContent(ViewGroup contentRoot) {
        List<View> childs = new ArrayList<>();
        // childCount is captured before removal, so the loop runs once per original child even
        // though the group shrinks.
        int childCount = contentRoot.getChildCount();
        // childCount is fixed before the loop while removeView shifts the remaining children down,
        // so the first child is taken on each pass to keep their order.
        for (int i = 0; i < childCount; i++) {
            View child = contentRoot.getChildAt(0);
            contentRoot.removeView(child);
            childs.add(child);
        }

        // The bar layout is inflated without attaching and then added explicitly as a MATCH_PARENT
        // child of the now-empty content frame.
        contentRoot.addView(activity.getLayoutInflater().inflate(R.layout.choco_action_bar, this.contentRoot, false),
                new ViewGroup.LayoutParams(MATCH_PARENT, MATCH_PARENT));

        chocoContent = (ViewGroup) contentRoot.findViewById(R.id.choco_content);
        // Children are re-added in their original order, each keeping the LayoutParams object it
        // already carried.
        for (View child : childs) {
            chocoContent.addView(child);
        }

        // Added after the moved children, so it comes last in chocoContent's child order.
        addSupertoastBar(chocoContent);
    }

    private void addSupertoastBar(ViewGroup contentView) {
        // Activity.isChild is true for activities embedded in a parent activity; only top-level
        // ones get the supertoast bar.
        if(!activity.isChild()) {
            contentView.addView(layoutInflater.inflate(R.layout.choco_card_supertoast_bar, contentView, false));
        }
    }

    private void bindViews(ViewGroup contentRoot) {
        // The inflated bar layout must contain these ids. setTextSize is called on progressBar
        // without a null check, so the progress_bar view is required.
        actionBarContainer = (FrameLayout) contentRoot.findViewById(R.id.choco_action_bar_actionbar_container);
        actionBarContent = (FrameLayout) contentRoot.findViewById(R.id.choco_action_bar_actionbar_content);
        progressBar = (RateTextCircularProgressBar) contentRoot.findViewById(R.id.progress_bar);
        progressBar.setTextSize(10);

        // don't show for production
        if(!"prd".equalsIgnoreCase("prd")) {
            try {
                String serverType = "T";
                if ("prd".equalsIgnoreCase("q")) serverType = "Q";
                TextView serverTypeTextView = contentRoot.findViewById(R.id.servertype_text);
                serverTypeTextView.setVisibility(View.VISIBLE);
                serverTypeTextView.setText(serverType);
                Timber.d("%s 로 접속함", serverType);
            } catch (Exception e) {
                Timber.w(e.getMessage());
            }
        }
    }

    private void notifyContentChanged() {
        // Mirrors what Activity.setContentView triggers, so the callback, normally the activity
        // itself, still sees content changes made through this wrapper.
        Window.Callback callback = window.getCallback();
        if (callback != null) {
            callback.onContentChanged();
        }
    }
}
