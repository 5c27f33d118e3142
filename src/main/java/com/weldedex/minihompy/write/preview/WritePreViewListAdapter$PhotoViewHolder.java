/*
 * Holds one photo row of the preview list; its image view field is set by the photo view binder.
 */
package com.weldedex.minihompy.write.preview;

import com.pelridor.minihompy.R;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;

public class WritePreViewListAdapter$PhotoViewHolder extends RecyclerView.ViewHolder {

    /**
     * Null until the photo binder runs.
     */
    @Bind(R.id.writeprev_image)     ImageView mContent_Photo;

    public WritePreViewListAdapter$PhotoViewHolder(View itemView) {
        super(itemView);
    }
}
