/*
 * Row view for a selectable movie that shows its thumbnail, play time and title; the child views
 * are looked up once in the constructor, and init rebinds them for each item.
 */
package com.allerio.apps.popcorn.ui.chat.movie;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.allerio.apps.popcorn.model.movie.MovieSelectContent;
import com.allerio.apps.popcorn.utils.ThumbnailUtil;
import com.allerio.apps.popcorn.utils.TimeUtils;
import com.pelridor.minihompy.R;
import com.weldedex.minihompy9.ui.common.ImageViewKt;

public class MovieSelectItem extends LinearLayout {
    ImageView thumb;
    TextView time;
    TextView title;
    ImageView check;

    public MovieSelectItem(Context context, ViewGroup parent, LayoutInflater layoutInflater) {
        super(context);
        layoutInflater.inflate(R.layout.movie_select_item, this, true);
        thumb = findViewById(R.id.movie_thumb);
        time = findViewById(R.id.movie_time);
        title = findViewById(R.id.movie_title);
        check = findViewById(R.id.movie_select_check);
    }

    public void init(int position,MovieSelectContent object) {
        // The stored thumbnail path is turned into the 400-size media thumbnail URL, which is
        // loaded without rounded corners.
        String url = ThumbnailUtil.getMediaThumbnail(object.getTHUMBA_PATH() , ThumbnailUtil.MediaThumbnailType._400);

        ImageViewKt.loadNoRound(thumb,url);

        // The raw source play time is formatted as a recording-time string before display.
        time.setText(TimeUtils.getRecordingTimeFrom(object.getSOURCEPLAYTIME()));
        title.setText(object.getTITLE());

    }

}
