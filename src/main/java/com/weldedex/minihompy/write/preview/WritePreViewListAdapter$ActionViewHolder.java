/*
 * Holds one preview list row; its single view field is filled by the matching view binder from the
 * row view given to the constructor.
 */
package com.weldedex.minihompy.write.preview;

import com.pelridor.minihompy.R;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Bind;

import com.weldedex.minihompy.write.acticon.bar.ActiconInReplyView;

public class WritePreViewListAdapter$ActionViewHolder extends RecyclerView.ViewHolder {
    /**
     * Null until bind runs and null again after unbind.
     */
    @Bind(R.id.writeprev_actcon)
    ActiconInReplyView mActiconView;

    public WritePreViewListAdapter$ActionViewHolder(View itemView) {
        super(itemView);
    }
}
