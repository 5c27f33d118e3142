/*
 * Holds one text row of the preview list; its text view field is set by the text view binder.
 */
package com.weldedex.minihompy.write.preview;

import com.pelridor.minihompy.R;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

public class WritePreViewListAdapter$TextViewHolder extends RecyclerView.ViewHolder {
    /**
     * Null before binding and after unbind.
     */
    @Bind(R.id.writeprev_text)
    TextView mTextContent;

    public WritePreViewListAdapter$TextViewHolder(View itemView) {
        super(itemView);

    }
}
