/*
 * Holds the view of one file row in the preview list; its text view field is set by the matching
 * view binder.
 */
package com.weldedex.minihompy.write.preview;

import com.pelridor.minihompy.R;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

public class WritePreViewListAdapter$FileViewHolder extends RecyclerView.ViewHolder {
    /**
     * Null before bind runs, so it must be bound before any use.
     */
    @Bind(R.id.writeprev_file_title)
    TextView mFileNameContent;

    public WritePreViewListAdapter$FileViewHolder(View itemView) {
        super(itemView);
    }
}
