/*
 * Defines the common control contract for inline players: starting, stopping, releasing, moving
 * between parent views, sound and controller settings, background state, and back-key handling,
 * plus a listener for play and stop events.
 */
package com.allerio.apps.popcorn.widget.player;

import android.content.Context;
import android.view.ViewGroup;

import tv.danmaku.ijk.media.widget.MediaControllerExo;

public interface ChocoPlayerInf {

    public void startPlayer();
    public void stopPlayer();
    public void releasePlayer();

    /**
     * Declared as varargs; implementations such as ChocoActiconPlayer can override it with a plain
     * Object[] parameter.
     */
    public void preparePlayer(Context context, Object... objecs);
    public Boolean isPlay();
    public int getPosition();
    public void changeParent(ViewGroup parent, String key, int position);
    public void stop();
    public boolean getPlayWhenReady();
    public MediaControllerExo getMediaController();

    public void setMuteSound(boolean isSound);
    public void setLayoutParams();

    /**
     * Each event passes the player itself, so one listener can serve several players and tell them
     * apart.
     */
    public interface OnPlayListener{
        public void onPlayed(ChocoPlayerInf player);
        public void onStopped(ChocoPlayerInf player);
    }

    public void setOnPlayListener(OnPlayListener listener);
    public void setVisibleMediaController(boolean isVisible);
    public void setRingerModeVolumeKeyReceiver();
    public void setBackgrounded(boolean isBackground);
    public boolean getBackgrounded();

    public boolean backEvent();
}
