/*
 * Treats every player event as a cue to read the player's actual state again instead of guessing
 * it from the event: refresh asks the connected wrapper whether it is playing and passes that to
 * the activity. The wrapper is known only between onServiceConnected and onServiceDisconnected,
 * and outside that window refresh reports false. An error or a disconnection sets false directly.
 */
package unnamed;

import com.weldedex.minihompy.bgm.service.CyBGMMediaPlayerWrapper;
import com.weldedex.minihompy.home.MinihompyActivity;

/**
 * Player events of MinihompyActivity's BGM player: keeps the activity's "playing" flag (which
 * decides whether leaving the home releases the player) in step with the player.
 */
public class BgmApiCallback implements CyBGMMediaPlayerWrapper.ApiCallback {
    private final MinihompyActivity activity;
    /**
     * Null until the service connects, and null again after it disconnects.
     */
    private CyBGMMediaPlayerWrapper wrapper;

    public BgmApiCallback(MinihompyActivity activity) {
        this.activity = activity;
    }

    private void refresh() {
        // Reading isPlaying here lets pause, stop and track changes all land in the same flag
        // without logic for each event.
        MinihompyActivity.setBgmPlaying(activity, wrapper != null && wrapper.isPlaying());
    }

    @Override
    public void updateCurrentPosition(int currentDuration, int maxDuration) {
        refresh();
    }

    @Override
    public void onChangedShuffleMode(boolean isShuffle) {
        refresh();
    }

    @Override
    public void onChangedRepeatMode(int repeatMode) {
        refresh();
    }

    @Override
    public void preparePlayer(int i) {
        refresh();
    }

    @Override
    public void preparedPlayer(int i) {
        refresh();
    }

    @Override
    public void completePlay() {
        refresh();
    }

    @Override
    public void updatePlayer(int i) {
        refresh();
    }

    @Override
    public void errorPlayer() {
        MinihompyActivity.setBgmPlaying(activity, false);
    }

    @Override
    public void onServiceConnected(CyBGMMediaPlayerWrapper wrapper) {
        this.wrapper = wrapper;
        refresh();
    }

    @Override
    public void onServiceDisconnected() {
        this.wrapper = null;
        MinihompyActivity.setBgmPlaying(activity, false);
    }
}
