/*
 * Caches the views of one date row, looking up the date text and select button once at
 * construction so later binding code can reach them without searching again.
 */
package com.weldedex.minihompy.write.upload;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weldedex.minihompy.R;

public class WriteRecommandDateAdapter$ViewHolder extends RecyclerView.ViewHolder {
        final WriteRecommandDateAdapter adapter;

        public RelativeLayout mRootLayout;
        public TextView mTextDate;
        public ImageButton mDateSelectBtn;

        public WriteRecommandDateAdapter$ViewHolder(WriteRecommandDateAdapter adapter, View itemView) {
            super(itemView);
            this.adapter = adapter;

            // The item view itself must be a RelativeLayout, or this cast throws.
            mRootLayout = (RelativeLayout) itemView;
            mTextDate = (TextView) itemView.findViewById(R.id.text_date);
            mDateSelectBtn = (ImageButton) itemView.findViewById(R.id.date_select_button);
        }


    }
