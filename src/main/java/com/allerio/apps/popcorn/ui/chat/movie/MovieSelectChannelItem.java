/*
 * Row view for a movie choice that shows only the title; it inflates movie_select_item into itself
 * and init binds one MovieSelectContent to it.
 */
package com.allerio.apps.popcorn.ui.chat.movie;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.allerio.apps.popcorn.model.movie.MovieSelectContent;
import com.pelridor.minihompy.R;

public class MovieSelectChannelItem extends RelativeLayout {
    TextView title;

    public MovieSelectChannelItem(Context context, ViewGroup parent, LayoutInflater layoutInflater) {
        super(context);
        layoutInflater.inflate(R.layout.movie_select_item, this, true);
        title = findViewById(R.id.movie_title);
    }

    public void init(int position, MovieSelectContent object) {
        // The list position is appended after a slash, so title "A" at position 3 shows "A / 3".
        title.setText(object.getTITLE() + " / " + position);
    }
}
