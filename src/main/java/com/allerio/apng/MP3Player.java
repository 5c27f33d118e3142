/*
 * Wraps an Android MediaPlayer as a Player for one local audio file. setDataSource opens the file
 * at path and prepares it synchronously, prepare records the duration and reports ready, and
 * completion callbacks restart playback until repeatCount passes are done. Once release clears
 * mediaPlayer, every control method returns early.
 */
package com.allerio.apng;

import android.media.AudioManager;
import android.media.MediaPlayer;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;

public class MP3Player extends AbstractPlayer implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, Player {

    private MediaPlayer mediaPlayer;

    public MP3Player() {
        super();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setLooping(false);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
    }

    /**
     * Does nothing when path names no file, which leaves the player unprepared. The input stream
     * can be closed once setDataSource has returned.
     */
    public void setDataSource() throws Exception {
        File f = new File(path);
        if (f.exists()) {
            FileInputStream fis = new FileInputStream(f);
            FileDescriptor fd = fis.getFD();
            mediaPlayer.setDataSource(fd);
            fis.close();
            mediaPlayer.prepare();
        }
    }

    @Override
    public void prepare() throws Exception {
        // The duration is read from the media prepared synchronously in setDataSource.
        duration = mediaPlayer.getDuration();
        currentRepeatCount = 0;
        status = 2;
        onPrepared();
    }

    @Override
    public synchronized void play() {
        if (mediaPlayer == null) return;
        status = 32;
        mediaPlayer.start();
        onPlayed();
    }

    @Override
    public synchronized void pause() {
        if (mediaPlayer == null) return;
        status = 16;
        mediaPlayer.pause();
    }

    /**
     * Pauses and seeks to 0 instead of calling MediaPlayer.stop, so the media stays prepared and
     * play can start it again.
     */
    @Override
    public synchronized void stop() {
        if (mediaPlayer == null) return;
        status = 64;
        mediaPlayer.pause();
        mediaPlayer.seekTo(0);
        onStopped();
    }

    @Override
    public synchronized void rewind() {
        if (mediaPlayer == null) return;
        currentRepeatCount = 0;
        mediaPlayer.seekTo(0);
    }

    @Override
    public synchronized void release() {
        if (mediaPlayer == null) return;
        status = 0x40000000;
        mediaPlayer.release();
        mediaPlayer = null;
    }

    /**
     * Each finished pass increments the count. With repeatCount 3, passes 1 and 2 call play again
     * and pass 3 reports onCompleted. A repeatCount of 0 never equals a count of 1 or more, so
     * playback repeats indefinitely.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        ++currentRepeatCount;
        if (currentRepeatCount == repeatCount) {
            onCompleted();
        } else {
            play();
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Exception e = new Exception("what: " + what + ", extra: " + extra);
        onErred(e);
        // Returning true keeps MediaPlayer from also calling onCompletion after an error.
        return true;
    }

}
