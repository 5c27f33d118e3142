/*
 * Gives an empty ChocoPlayerInf implementation in which each method does nothing and returns null,
 * 0 or false. A class can extend it and override only the methods it needs.
 */
package com.allerio.apps.popcorn.widget.player;

import android.content.Context;
import android.view.ViewGroup;

import tv.danmaku.ijk.media.widget.MediaControllerExo;

public class ChocoPlayerAdapter implements ChocoPlayerInf{

    @Override
    public void startPlayer() {

    }

    @Override
    public void stopPlayer() {

    }

    @Override
    public void releasePlayer() {

    }

    @Override
    public void preparePlayer(Context context, Object[] objecs) {

    }

    @Override
    public Boolean isPlay() {
        // Returns a null Boolean rather than false, so a caller that unboxes it must check for
        // null first.
        return null;
    }

    @Override
    public int getPosition() {
        // Reports position 0, unlike ChocoActiconPlayer, which uses -1 for no position.
        return 0;
    }

    @Override
    public void changeParent(ViewGroup parent, String key, int position) {

    }

    @Override
    public void stop() {

    }

    @Override
    public boolean getPlayWhenReady() {
        return false;
    }

    @Override
    public MediaControllerExo getMediaController() {
        return null;
    }

    @Override
    public void setMuteSound(boolean isSound) {

    }

    @Override
    public void setLayoutParams() {
    }

    @Override
    public void setOnPlayListener(OnPlayListener listener) {

    }

    @Override
    public void setVisibleMediaController(boolean isVisible) {

    }

    @Override
    public void setRingerModeVolumeKeyReceiver() {

    }

    @Override
    public void setBackgrounded(boolean isBackground) {

    }

    @Override
    public boolean getBackgrounded() {
        return false;
    }

    @Override
    public boolean backEvent() {
        return false;
    }
}
