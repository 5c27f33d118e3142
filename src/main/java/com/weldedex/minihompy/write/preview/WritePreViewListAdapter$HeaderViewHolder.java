/*
 * Holds the preview list's header view; the title text view inside it is filled in by the header
 * view binder.
 */
package com.weldedex.minihompy.write.preview;

import com.pelridor.minihompy.R;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

public class WritePreViewListAdapter$HeaderViewHolder extends RecyclerView.ViewHolder {

    /**
     * Null until the header binder runs.
     */
    @Bind(R.id.writeprev_title)
    TextView mTextTitleView;

    public WritePreViewListAdapter$HeaderViewHolder(View headerView) {
        super(headerView);
    }
}
