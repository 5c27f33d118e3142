/*
 * Adapts a view from ActiconCommonView to the ChocoPlayerInf contract so a list or screen can
 * drive it like its other players. The full constructor adds the view to its parent so it fills
 * it, then applies size and acticon. It also registers a callback: when play starts, the callback
 * hides the cover view and tells the play listener, and when play ends it reports the stop.
 * Tapping the view toggles between startRunning and stopRunning. changeParent moves the view
 * between containers, and many interface methods are empty or return false or null.
 */
package com.allerio.apps.popcorn.widget.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.weldedex.minihompy.write.acticon.bar.ActiconCommonView;

import tv.danmaku.ijk.media.widget.MediaControllerExo;

public class ChocoActiconPlayer extends ActiconCommonView implements View.OnClickListener, ChocoPlayerInf{
    /***
     * 공용 변수
     */
    public ViewGroup mParent;


    /**
     * Stays -1 when no list position is given; only the full constructor, setPosition and
     * changeParent change it.
     */
    public int mPosition = -1;
    /**
     * Listener
     */
    private ChocoPlayerInf.OnPlayListener playListener = null;


    public ChocoActiconPlayer(Context context) {
        super(context);
    }

    public ChocoActiconPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     *
     * @param context
     * @param parent
     * @param cover
     * @param width
     * @param height
     * @param acticonNo
     * @param position - 리스트일 경우 리스트의 position
     */

     public ChocoActiconPlayer(Context context, ViewGroup parent, View cover, int width, int height, String acticonNo, int position) {
        super(context);

        this.mParent = parent;
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The parent must be non-null; the view is attached with MATCH_PARENT before size and
        // acticon are applied.
        this.mParent.addView(this, params);
        this.mPosition = position;
        setSize(width, height);
        setActicon(acticonNo);
        setOnClickListener(this);
        // The cover is captured from the constructor argument. onStart makes it INVISIBLE, which
        // keeps its layout space, and onEnd does not show it again.
        setCallback(new Callback() {
            @Override
            public void onStart() {
                if (cover != null) {
                    cover.setVisibility(View.INVISIBLE);
                }
                if(playListener != null){
                    playListener.onPlayed(ChocoActiconPlayer.this);
                }
            }
            @Override
            public void onEnd() {
                if(playListener != null){
                    playListener.onStopped(ChocoActiconPlayer.this);
                }
            }
        });

    }

    public void setPosition(int position){
        this.mPosition = position;
    }

    @Override
    public synchronized void startPlayer() {
        // A running player is stopped first, so startRunning is never called on a view that is
        // already running.
        if (isRunning()){
            stopRunning();
        }
        startRunning();
    }


    @Override
    public synchronized void stopPlayer() {
        if (isRunning()){
            stopRunning();
        }
    }

    @Override
    public synchronized void releasePlayer() {
        // Only recycles the base view; the view stays attached to mParent.
        recycle();
    }

    @Override
    public void preparePlayer(Context context, Object[] objects) {

    }

    @Override
    public synchronized Boolean isPlay() {
        return isRunning();
    }

    @Override
    public int getPosition() {
        return mPosition;
    }

    @Override
    public synchronized void changeParent(ViewGroup parent, String key, int position) {
        // Playback stops and the position is updated even when the parent does not change, so
        // rebinding in the same container still records the new list position.
        stopRunning();
        setPosition(position);
        // Nothing to move when the player already sits in the given parent.
        if(mParent != null && mParent.equals(parent)){
            return;
        }
        if(this.mParent != null){
            // Clears every child of both the old and new parent, not only this view; a null parent
            // fails here because equals returned false above.
            this.mParent.removeAllViews();
        }

        parent.removeAllViews();
        this.mParent = parent;
        this.mParent.addView(this);
    }

    @Override
    public void stop() {
        // Unlike stopPlayer, calls stopRunning without checking isRunning first.
        stopRunning();
    }

    @Override
    public boolean getPlayWhenReady() { return false; }

    @Override
    public MediaControllerExo getMediaController() {
        return null;
    }

    @Override
    public void setMuteSound(boolean isSound){

    }

    @Override
    public void setLayoutParams() {

    }

    @Override
    public void setOnPlayListener(OnPlayListener listener){
        this.playListener = listener;
    }
    @Override
    public void setVisibleMediaController(boolean isVisible){

    }
    @Override
    public void setRingerModeVolumeKeyReceiver(){

    }
    @Override
    public void setBackgrounded(boolean isBackground){

    }

    @Override
    public boolean getBackgrounded() {
        return false;
    }

    @Override
    public boolean backEvent() {
        return false;
    }

    @Override
    public void onClick(View v) {
        // Toggles directly on the base methods, skipping the stop-then-start sequence of
        // startPlayer.
        if(isPlay()){
            stopRunning();
        }else{
            startRunning();
        }
    }

}
