/*
 * Holds the views of one link row in the preview list: an image, title and body text, and the web
 * url text, all set by the link view binder.
 */
package com.weldedex.minihompy.write.preview;

import com.pelridor.minihompy.R;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

public class WritePreViewListAdapter$LinkViewHolder extends RecyclerView.ViewHolder {
    /**
     * Each of these fields stays null until bind runs.
     */
    @Bind(R.id.writeprev_link_photo)     ImageView mContent_Link_Photo;
    @Bind(R.id.writeprev_link_title)        TextView mContent_Link_Title;
    @Bind(R.id.writeprev_link_body)  TextView mContent_Link_Body;
    @Bind(R.id.writeprev_link_url) TextView mContent_Link_Url;   // Web Url

    public WritePreViewListAdapter$LinkViewHolder(View itemView) {
        super(itemView);
    }
}
