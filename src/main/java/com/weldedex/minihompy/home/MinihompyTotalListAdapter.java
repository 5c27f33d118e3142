/*
 * Extends the post card adapter with an edit mode that turns cards into check boxes. The
 * superclass draws each card first, then this class overrides the check box and click handling
 * while editing. The checked state lives on each PostList item, so it survives recycling.
 * setIsEdit resets all checks but does not redraw; only cards bound after the call show the new
 * mode.
 */
package com.weldedex.minihompy.home;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.weldedex.minihompy.home.data.MinihompyTotalParamData;
import com.weldedex.minihompy.home.data.PostList;

import java.util.List;

/**
 * The post cards of a home's list (all posts, a folder, a tag or a search) with an edit mode:
 * while editing, every card shows its check box and a tap checks or unchecks the post
 * (PostList.isChecked) instead of opening it. Cards are drawn as in MinihompyLastedListAdapter.
 */
public class MinihompyTotalListAdapter extends MinihompyLastedListAdapter {

    /** Position the list scrolls back to after a reload. */
    public int scrollPosition = 0;

    private final boolean unfiltered;
    private int totalCnt;
    private boolean isEdit = false;
    /**
     * Only stored by the setter.
     */
    private OnProfileCompleteListener profileCompleteListener;

    public MinihompyTotalListAdapter(Context context, List<PostList> postList, int totalCnt, boolean unfiltered,
                                     MinihompyTotalParamData param) {
        super(context, postList, 0, param);
        this.totalCnt = totalCnt;
        this.unfiltered = unfiltered;
    }

    public void setOnProfileCompleteListener(OnProfileCompleteListener listener) {
        this.profileCompleteListener = listener;
    }

    /**
     * Replaces the count passed to the constructor. No rows are redrawn here.
     */
    public void setTotalCnt(int totalCnt) {
        this.totalCnt = totalCnt;
    }

    /**
     * Entering or leaving edit mode clears every check.
     */
    public void setIsEdit(boolean isEdit) {
        this.isEdit = isEdit;
        // The posts are the superclass's own list, so the flags cleared here are the same ones the
        // cards read when they bind.
        List<PostList> posts = getPostlists();
        if (posts != null) {
            for (PostList post : posts) {
                post.isChecked = false;
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The superclass binds first, so the edit-mode changes below override its views and
        // listeners for this card.
        super.onBindViewHolder(holder, position);
        // Outside edit mode, or for holders that are not cards, the card stays exactly as the
        // superclass bound it.
        if (!isEdit || !(holder instanceof MinhompyTotalListViewHolders)) {
            return;
        }
        final MinhompyTotalListViewHolders cardHolder = (MinhompyTotalListViewHolders) holder;
        final PostList item = getPostlists().get(position);
        cardHolder.selectedChkBox.setVisibility(View.VISIBLE);
        // The state is taken from the item and not the view, because a recycled holder may still
        // show another post's check.
        cardHolder.selectedChkBox.setChecked(item.isChecked);
        // One listener is shared by the card and the box, so a tap on either flips the same flag.
        View.OnClickListener toggle = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item.isChecked = !item.isChecked;
                // The box is set explicitly because a tap on the card does not change the box by
                // itself.
                cardHolder.selectedChkBox.setChecked(item.isChecked);
            }
        };
        cardHolder.hompyTopRelativeLayout.setOnClickListener(toggle);
        cardHolder.selectedChkBox.setOnClickListener(toggle);
    }
}
