/*
 * Holds one option row of the preview list with three text views, for tag, write date and auth,
 * set by the option view binder.
 */
package com.weldedex.minihompy.write.preview;

import com.pelridor.minihompy.R;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

public class WritePreViewListAdapter$OptionViewHolder extends RecyclerView.ViewHolder {
    /**
     * All three stay null until bind runs.
     */
    @Bind(R.id.writeprev_option_tag)            TextView mTextTag;
    @Bind(R.id.writeprev_option_writedate)      TextView mTextWriteDate;
    @Bind(R.id.writeprev_option_auth)           TextView mTextAuth;

    public WritePreViewListAdapter$OptionViewHolder(View itemView) {
        super(itemView);
    }
}
