/*
 * Callbacks for recommended video playback start, pause and end, and a failed detail view.
 */
package com.allerio.apps.popcorn.ui.timeline;

import com.allerio.apps.popcorn.model.more.MoreMovieItem;

public interface RecommendPlaybackListener {
    public void onPlayStart();
    public void onPlayPause();
    public void onPlayEnded();
    public void onDetailViewFailed(MoreMovieItem item);
}
