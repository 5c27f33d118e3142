/*
 * Shows the chosen people as a horizontally scrolling strip of item views, each tagged with its
 * uid, and reports back when one is tapped for removal. After construction, initView must run
 * before any add or remove call, since it finds the inner layout and loads both animations. The
 * strip fades in when its first item arrives and fades out when its last item leaves, and the
 * shared animating flag lets either animation be cancelled when the other starts.
 */
package com.allerio.apps.popcorn.ui.address;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelridor.minihompy.R;
import com.weldedex.minihompy9.ui.common.ImageViewKt;

public class SelectedListView extends HorizontalScrollView implements View.OnClickListener {
    public interface SelectedListViewInterface {
        public void onDeletedItem(String uid);
    }

    /**
     * Receives the uid of each item the user removes by tapping; set in initView and used without
     * a null check in onClick.
     */
    private SelectedListViewInterface listener;

    private Context context;
    private LinearLayout selectedItemLayout;
    private Animation fadeInAnimation;

    private Animation fadeOutAnimation;

    /**
     * True from an animation's start until its end, so an add or remove can cancel the opposite
     * fade that is still running.
     */
    private boolean animating = false;

    public SelectedListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public void initView(SelectedListViewInterface listener) {
        this.listener = listener;

        selectedItemLayout = (LinearLayout)findViewById(R.id.selected_item_list_layout_view_group);
        initAnimations();
    }

    /**
     * Walks from the last child down to index 0, so removing one child never shifts the index of a
     * child still to be removed.
     */
    public void removeAllChildViews() {
        for (int i = selectedItemLayout.getChildCount(); i > 0; i--) {
            selectedItemLayout.removeViewAt(i - 1);
        }
    }

    public void addSelectedView(String uid, String profileUrl, String name, int defaultImagId,
        boolean isDeletable) {
        // Counted before the new view is added, so a value of 0 means this item is the first and
        // the strip must fade in.
        int currentChildCount = selectedItemLayout.getChildCount();

        View itemView = inflate(context, R.layout.address_add_group_list_select_item, null);

        ImageView imageView = (ImageView)itemView.findViewById(R.id.select_image);
        ImageViewKt.loadProfileImage(imageView, profileUrl, defaultImagId);

        TextView textView = (TextView)itemView.findViewById(R.id.select_text);
        textView.setText(name);

        View deleteView = itemView.findViewById(R.id.delete);
        // Only deletable items get the click handler; a fixed item has its delete mark hidden and
        // ignores taps.
        if (isDeletable) {
            if (deleteView != null) {
                deleteView.setVisibility(View.VISIBLE);
            }
            itemView.setOnClickListener(this);
        } else {
            if (deleteView != null) {
                deleteView.setVisibility(View.GONE);
            }
            itemView.setOnClickListener(null);
        }

        // The uid kept in this tag is what removeSelectedView and onClick use to find and report
        // the item.
        itemView.setTag(R.integer.tag_common, uid);
        // Inserting at index 0 puts the newest item first; after adding A then B the strip reads
        // B, A.
        selectedItemLayout.addView(itemView, 0);

        if (currentChildCount == 0) {
            if (animating) {
                fadeOutAnimation.cancel();
            }
            this.startAnimation(fadeInAnimation);
        }
    }

    public void removeSelectedView(String uid) {
        int childCount = selectedItemLayout.getChildCount();
        // Removes only the first child whose tag equals uid and then stops; a uid with no match
        // changes nothing, yet an empty strip still fades out.
        for (int i = 0; i < childCount; i++) {
            View childView = selectedItemLayout.getChildAt(i);
            String tag = (String)childView.getTag(R.integer.tag_common);
            if (uid.equals(tag)) {
                selectedItemLayout.removeView(childView);
                break;
            }
        }
        if (selectedItemLayout.getChildCount() == 0) {
            if (animating) {
                fadeInAnimation.cancel();
            }
            this.startAnimation(fadeOutAnimation);
        }
    }

    private void initAnimations() {
        fadeInAnimation =
            AnimationUtils.loadAnimation(context, R.anim.fade_in_translate_up);
        fadeInAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                animating = true;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The view ends VISIBLE after a fade-in and GONE after a fade-out, so visibility
                // follows whether the strip holds any items.
                setVisibility(View.VISIBLE);
                animating = false;
            }
        });

        fadeOutAnimation =
            AnimationUtils.loadAnimation(context, R.anim.fade_out_translate_down);
        fadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                animating = true;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                setVisibility(View.GONE);
                animating = false;
            }
        });
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();

        // Only a click on a view whose id is select_layout is handled; the item is removed here
        // first, and the listener is told afterwards.
        if (id == R.id.select_layout) {
            String tag = (String)view.getTag(R.integer.tag_common);
            removeSelectedView(tag);

            listener.onDeletedItem(tag);
        }
    }
}
