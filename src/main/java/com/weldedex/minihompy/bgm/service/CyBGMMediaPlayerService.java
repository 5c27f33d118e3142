/*
 * Runs a bound Android service that streams a playlist of songs through one ExoPlayer instance and
 * reports playback to registered remote callbacks. setBGMData turns a data set into DataSong
 * entries plus one ConcatenatingMediaSource whose URIs come from buildStreamUri. play and
 * preparePlayer2 post prepare-and-start work onto a Handler bound to the player's application
 * looper, so nearly all player calls run on that one thread. ExoPlayer events update the integer
 * playerState, the foreground notification and broadcast intents, and send MPSVC_EVENT_* messages
 * that the same Handler passes on to every callback in callbackList. Audio focus, headset
 * unplugging, call state and a command broadcast can pause or resume playback, while a Timer posts
 * position updates every second during playback.
 */
package com.weldedex.minihompy.bgm.service;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.allerio.apps.popcorn.utils.ToastManager;
import com.pelridor.minihompy.R;
import com.weldedex.minihompy.bgm.BGMNotificationManager;
import com.weldedex.minihompy.bgm.util.Base64Coder;
import com.weldedex.minihompy.bgm.util.CryptoUtility;
import com.weldedex.minihompy9.app.P;
import com.weldedex.minihompy9.common.serivce.ServiceBinder;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.IllegalSeekPositionException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ConcatenatingMediaSource;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ShuffleOrder;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

import io.reactivex.functions.Function;

import java.security.SecureRandom;
import java.util.LinkedList;
import java.util.Timer;
import java.util.TimerTask;

import org.jetbrains.annotations.NotNull;

import timber.log.Timber;

public class CyBGMMediaPlayerService extends Service implements Player.EventListener {

    /**
     * Values 0, 1 and 2 match ExoPlayer's Player.REPEAT_MODE_OFF, REPEAT_MODE_ONE and
     * REPEAT_MODE_ALL, so they can be handed straight to player.setRepeatMode.
     */
    public static final int PLAYER_REPEAT_NORMAL = 0;
    public static final int PLAYER_REPEAT_ONE = 1;
    public static final int PLAYER_REPEAT_ALL = 2;

    /**
     * Message.what codes handled by the Handler from createHandler; several are also passed on as
     * the argument of preparePlayer or updatePlayer, so callbacks can tell which event fired.
     */
    public static final int MPSVC_EVENT_PREPARE_PLAYER = 9001;
    public static final int MPSVC_EVENT_PREPARED_PLAYER = 9002;
    public static final int MPSVC_EVENT_COMPLETE_PLAY = 9003;
    public static final int MPSVC_EVENT_COMPLETE_SHUFFLE = 9004;
    public static final int MPSVC_EVENT_PLAYER_ERROR = 9005;
    public static final int MPSVC_EVENT_START_PLAYER = 9006;
    public static final int MPSVC_EVENT_STOP_PLAYER = 9007;
    public static final int MPSVC_EVENT_PAUSE_PLAYER = 9008;
    public static final int MPSVC_EVENT_POSITION_UPDATE = 9009;
    public static final int MPSVC_EVENT_TRACK_CHANGE = 9010;
    public static final int MPSVC_EVENT_SHUFFLE_MODE_CHANGE = 9011;
    public static final int MPSVC_EVENT_REPEAT_MODE_CHANGE = 9012;

    /**
     * Static, so the static helpers such as seekPlayer and setPlayWhenReadyOnPlayer reach it
     * without a service reference; initPlayer replaces it and the old instance is released through
     * the handler.
     */
    private static SimpleExoPlayer player;

    Context appContext;
    PowerManager powerManager;

    ConcatenatingMediaSource playlistSource;
    /**
     * Integer state codes used across the class: 1 after reset or end of playback, 2 while
     * preparing, 3 once prepared, 4 playing, 5 after the player goes idle, 6 paused; play() treats
     * 1 and 5 as needing a fresh prepare.
     */
    private int playerState;
    private int playListState;
    /**
     * Mirrors the player's repeat mode; loaded from the P preference in initPlayer and changed
     * only when onRepeatModeChanged reports the player's new mode.
     */
    private int repeatMode;
    private boolean shuffleEnabled = false;

    // mySong status : TRUE / FALSE
    private boolean mySong = false;
    /**
     * Remote listeners that receive every MPSVC_EVENT_* the Handler processes; each handled
     * message opens and closes one broadcast over this list.
     */
    final RemoteCallbackList<ICyBGMMediaPlayerServiceCallback> callbackList = new RemoteCallbackList<>();
    /**
     * Built by initPlayer on the player's application looper; until then it is null and the async
     * helpers that check it do nothing.
     */
    private Handler handler;


    // user info
    private String tid = null;
    private String hpId = null;
    private String hpGb = null;
    private String hpName = null;
    protected String mr_yn = null;
    protected String pexpire_date = null;

    /**
     * When true, reported position and duration are cut at 60000 ms and the position timer ends
     * playback past 60 s; setBGMData resets it to false.
     */
    private boolean limited = false;

    private CyBGMDataSet bgmData = null;
    private CyBGMDataSet mySongBgmData = null;
    /**
     * Kept index-for-index with the windows of playlistSource, so a player window index can be
     * used directly with playList.get.
     */
    private LinkedList<DataSong> playList = new LinkedList<>();

    // Broadcast Receiver
    private BroadcastReceiver commandReceiver = null;
    private BroadcastReceiver connectivityReceiver = null;

    /**
     * Set when the call listener paused playback, so only that pause is undone when the call ends.
     */
    private boolean pausedByCall = false;
    /**
     * Set when focus loss paused playback; focus gain resumes only in that case, and
     * preparePlayer2 clears it so a new prepare is not resumed by a late focus gain.
     */
    private boolean pausedByFocus = false;
    /**
     * -1 means no headset broadcast has been seen yet, so the first (sticky) state delivered on
     * registration never pauses.
     */
    private int lastHeadsetState = -1;

    private BGMNotificationManager notificationManager = null;

    // status
    int currentIndex = 0;
    DataSong mCurSong = null;
    /**
     * Allows one automatic retry after a failed prepare; see RetryCounter.
     */
    RetryCounter mRetryCounter = null;
    /**
     * False between the start of a prepare and startPlayerAt (or a prepare failure); goNext and
     * goPrev ignore requests while it is false.
     */
    boolean ready = true;

    /**
     * Last playWhenReady reported through onPlayerStateChanged, not the value just requested;
     * isPlaying returns it.
     */
    private boolean playWhenReady = false;

    // audio focus
    AudioManager mAudioMg = null;
    /**
     * Held as Object and cast where used; requestAudioFocus creates a fresh listener each time and
     * abandonAudioFocus clears it.
     */
    Object mAudioFocusListener = null;

    /**
     * Static and guarded by synchronized(this) in updateProgressTimer, which cancels any existing
     * timer before creating a new one.
     */
    private static Timer positionTimer;

    private SecureRandom random = new SecureRandom();
    private int spare = 0;

    /**
     * Writes and reads through these two methods lock on the service instance.
     */
    public void setStatePlayer(int state) {
        synchronized (this) {
            playerState = state;
        }
    }

    public int getPlayerState() {
        synchronized (this) {
            return playerState;
        }
    }

    @TargetApi(Build.VERSION_CODES.FROYO)
    void requestAudioFocus() {
        if (Build.VERSION.SDK_INT > 7) {
            abandonAudioFocus();

            mAudioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
                @Override
                public void onAudioFocusChange(int focusChange) {
                    Timber.d("focusChange : " + focusChange);
                    switch (focusChange) {
                        case AudioManager.AUDIOFOCUS_GAIN:
                            // resume playback
                            if (pausedByFocus) {
                                // Resumes only a pause this listener caused and only if the player
                                // is still paused, so a user pause made during the focus loss
                                // stays paused.
                                if(isPause()) {
                                    start();
                                    pausedByFocus = false;
                                }
                            }
                            break;
                        case AudioManager.AUDIOFOCUS_LOSS:
                        case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                        case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                            // pause while focus is lost
                            if (isPlaying()) {
                                pause();
                                pausedByFocus = true;
                            }
                            break;
                    }
                }
            };

            mAudioMg = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            mAudioMg.requestAudioFocus((AudioManager.OnAudioFocusChangeListener) mAudioFocusListener,
                    AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        }
    }

    @TargetApi(Build.VERSION_CODES.FROYO)
    void abandonAudioFocus() {
        if (Build.VERSION.SDK_INT > 7) {
            if (mAudioMg != null)
                mAudioMg.abandonAudioFocus((AudioManager.OnAudioFocusChangeListener) mAudioFocusListener);
            mAudioMg = null;
            mAudioFocusListener = null;
        }
    }

    @Override
    public void onCreate() {
        appContext = this.getApplicationContext();

        // create retry counter
        mRetryCounter = new RetryCounter();

        powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        TelephonyManager mgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        // callStateListener is an instance field initialised at construction, so it already exists
        // here and onDestroy can unregister the same object.
        mgr.listen(callStateListener, PhoneStateListener.LISTEN_CALL_STATE);

        IntentFilter f = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        connectivityReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                    try {
                        NetworkInfo netInfo = ((ConnectivityManager) context
                                .getSystemService(Context.CONNECTIVITY_SERVICE)).getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                        if (netInfo != null && netInfo.getState() == NetworkInfo.State.CONNECTED) {
                            // 와이파이일 경우
                        }
                    } catch (Exception e) {
                        Timber.i(e.getMessage());
                    }
                }
            }
        };
        this.registerReceiver(connectivityReceiver, f);

        IntentFilter commandFilter = new IntentFilter();
        // Custom command action; the "command" extra selects pause, stop, close, togglePlay,
        // nextPlay or prevPlay, compared ignoring case.
        commandFilter.addAction("com.weldedex.bgm.musicservicecommand");
        commandFilter.addAction(AudioManager.ACTION_HEADSET_PLUG);
        commandReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                String cmd = intent.getStringExtra("command");


                if (action.equals("com.weldedex.bgm.musicservicecommand")) {
                    if (cmd.equalsIgnoreCase("pause")) {
                        if (isPlaying())
                            pause();
                    } else if (cmd.equalsIgnoreCase("stop")) {
                        stop(false);
                    } else if (cmd.equalsIgnoreCase("close")) {
                        close();
                    } else if (cmd.equalsIgnoreCase("togglePlay")) {
                        // togglePlay pauses while playing and otherwise goes through play(), which
                        // also prepares the player when it is idle.
                        if (isPlaying()) {
                            pause();
                        } else {
                            play();
                        }
                    } else if (cmd.equalsIgnoreCase("nextPlay")) {
                        goNext();
                    } else if (cmd.equalsIgnoreCase("prevPlay")) {
                        goPrev();
                    }

                } else if (action.equals(AudioManager.ACTION_HEADSET_PLUG)) {
                    int state = intent.getIntExtra("state", -1);
                    // Pauses only on a change to 0 from a known earlier state; e.g. -1 then 1 on
                    // registration does nothing, 1 then 0 pauses, and 0 then 0 does nothing.
                    if (lastHeadsetState != -1 && lastHeadsetState != state && state == 0) {
                        // 이어폰이 빠지면 일시정지
                        if (isPlaying())
                            pause();
                    }
                    lastHeadsetState = state;
                }
            }
        };
        registerReceiver(commandReceiver, commandFilter);

        notificationManager = new BGMNotificationManager(this);

        // Always true right after construction, so any leftover foreground state is dropped and
        // the lock released before playback starts.
        if (notificationManager != null) {
            stopForeground(true);
            notificationManager.releaseLock();
        }

        // exoplayer 초기화
        initPlayer();

        // State 1 makes the first play() call prepare the player.
        setStatePlayer(1);
        // Posted to the handler created by initPlayer just above, applying the repeat mode read
        // from preferences.
        setRepeatMode(repeatMode);

    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returns the AIDL stub built around this service; clients drive playback through it.
        return binder;
    }

    @Override
    public void onDestroy() {
        Timber.d("onDestroy");
        setStatePlayer(1);
        this.unregisterReceiver(connectivityReceiver);
        this.unregisterReceiver(commandReceiver);
        if (notificationManager != null) {
            stopForeground(true);
            notificationManager.releaseLock();
        }

        callbackList.kill();
        updateProgressTimer(false);
        player.removeListener(this);
        // The release itself is posted to the player's looper, so it runs after any player work
        // already queued there.
        releasePlayerAsync();

        TelephonyManager mgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        mgr.listen(callStateListener, PhoneStateListener.LISTEN_NONE);

        // finalize
        System.gc();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
    }

    /************************************************************************/
    /* ###EXOPlayer                                                  */
    /************************************************************************/

    private void initPlayer() {
        releasePlayerAsync();
        repeatMode = P.getBGM_PLAYER_STATE_REPEAT().get();
        shuffleEnabled = P.getBGM_PLAYER_STATE_SHUFFLE().get();
        // The new player's application looper is the looper of the calling thread, and the handler
        // below is bound to it, so later posts run where the player expects to be called.
        player = ExoPlayerFactory.newSimpleInstance(getApplicationContext());
        handler = createHandler(player.getApplicationLooper());
        player.setRepeatMode(repeatMode);
        player.setShuffleModeEnabled(shuffleEnabled);
        player.addListener(this);
    }


    public void resetMediaPlayer() {
        // Called from onPlayerFailure; reports the error to callbacks, drops the foreground
        // notification and rebuilds the player through initPlayer on the handler.
        setStatePlayer(1);

        sendBroadcast(new Intent("com.weldedex.minihompy.bgm.player.stop"));

        handler.sendEmptyMessage(MPSVC_EVENT_PLAYER_ERROR);

        if (notificationManager != null) {
            stopForeground(true);
            notificationManager.releaseLock();
        }

        if (player != null) {
            // playerState is already 1 here, so stop(false) only releases the notification lock;
            // the old player is released by the releasePlayerAsync inside initPlayer.
            if (isPlaying())
                stop(false);

            handler.post(this::initPlayer);
        }

        abandonAudioFocus();

        // finalize
        System.gc();
    }

    /**
     * Swaps only the list reference; playlistSource and currentIndex are unchanged, so the new
     * list must still match the media source window by window.
     */
    public void setPlayListData(LinkedList<DataSong> playList) {
        this.playList = playList;
    }

    public LinkedList<DataSong> getPlayListData() {
        return playList;
    }

    private void clearPlayList() {
        // Stops before clearing so the player is not left running on songs that are no longer
        // listed; currentIndex becomes -1 and mCurSong null.
        stop(false);

        playList.clear();
        tid = null;
        hpId = null;
        hpGb = null;
        hpName = null;
        mr_yn = null;
        pexpire_date = null;

        setMySong(false);

        mCurSong = null;
        currentIndex = -1;
    }

    /**
     * Sets user fields without touching hpName or the playlist.
     */
    public void setUserData(String tid, String hpId, String hpGb, String mr_yn, String pexpire_date) {
        this.tid = tid;
        this.hpId = hpId;
        this.hpGb = hpGb;
        this.mr_yn = mr_yn;
        this.pexpire_date = pexpire_date;

    }

    /**
     * A null data set clears the playlist and user fields; otherwise it rebuilds playList and
     * playlistSource from scratch and points currentIndex at the first song.
     */
    public void setBGMData(CyBGMDataSet data) {
        bgmData = data;
        if (bgmData == null) {
            clearPlayList();
            return;
        }

        // get user data
        tid = bgmData.getTid();
        hpId = bgmData.getHpId();
        hpGb = bgmData.getHpGb();
        mr_yn = bgmData.getMr_yn();
        hpName = bgmData.getHpName();
        pexpire_date = bgmData.getPexpire_date();
        mr_yn = bgmData.getMr_yn();
        limited = false;

        // preparing playlist
        int nDataSongIdx = bgmData.getItemCount();
        DataSong dataSong;
        // One media source per item, in item order, so with 3 items playItems holds windows 0, 1
        // and 2 matching playList indices 0, 1 and 2.
        MediaSource[] playItems = new MediaSource[nDataSongIdx];
        playList.clear();
        for (int i = 0; i < nDataSongIdx; i++) {
            dataSong = new DataSong();

            dataSong.setLink_code(bgmData.getItem(i).get("LINK_CODE"));
            dataSong.setProduct_seq(bgmData.getItem(i).get("PRODUCT_SEQ"));
            dataSong.setSong_name(bgmData.getItem(i).get("SONG_NAME"));
            dataSong.setSong_id(bgmData.getItem(i).get("SONG_ID"));
            dataSong.setSong_short_info(bgmData.getItem(i).get("SONG_SHORT_INFO"));
            dataSong.setArtist_name(bgmData.getItem(i).get("ARTIST_NAME"));
            dataSong.setAlbum_name(bgmData.getItem(i).get("ALBUM_NAME"));
            dataSong.setCoverart_front(bgmData.getItem(i).get("COVERART_FRONT"));
            dataSong.setAdult_song(bgmData.getItem(i).get("GRADE_YN"));
            dataSong.setTid(bgmData.getItem(i).get("TID"));
            dataSong.setHpId(bgmData.getItem(i).get("HP_ID"));
            dataSong.setHpName(bgmData.getItem(i).get("HP_NAME"));
            playList.add(dataSong);
            playItems[i] = new ExtractorMediaSource.Factory(
                    new DefaultDataSourceFactory(
                            getApplicationContext(),
                            Util.getUserAgent(getApplicationContext(), "BgmPlayer")))
                    .createMediaSource(buildStreamUri(dataSong));
        }
        playlistSource = new ConcatenatingMediaSource(playItems);
        // Gives the concatenated source a randomized shuffle order over all its windows; the
        // player uses it only when shuffle mode is on.
        playlistSource.setShuffleOrder(new ShuffleOrder.DefaultShuffleOrder(playlistSource.getSize()));
        currentIndex = 0;
        mCurSong = playList.isEmpty() ? null : playList.get(currentIndex);
    }

    public CyBGMDataSet getBGMData() {
        return bgmData;
    }

    public void setMySongBGMData(CyBGMDataSet data) {
        mySongBgmData = data;
    }

    public CyBGMDataSet getMySongBGMData() {
        return mySongBgmData;
    }

    public String getTid() {
        return tid;
    }

    public String getHpId() {
        return hpId;
    }

    public String getHpGb() {
        return hpGb;
    }

    public String getHpName() {
        return hpName;
    }

    public String getMr_yn() {
        return mr_yn;
    }

    public String getPexpire_date() {
        return pexpire_date;
    }

    /**
     * playlist의 DataSong을 지정한다.
     *
     * @param index playlist의 index
     */
    public void setCurrentDataSong(int index) {
        if (playList.size() == 0) {
            mCurSong = null;
            return;
        }

        if (bgmData == null)
            return;

        int nDataSongIdx = playList.size();

        synchronized (this) {
            if (nDataSongIdx > 0) {
                if ((index >= 0) && (index < nDataSongIdx)) {
                    currentIndex = index;
                    mCurSong = playList.get(currentIndex);
                }
            }
        }
    }

    /**
     * -1 tells startPlayerAt not to seek, so playback starts at the player's default position.
     */
    private void prepareCurrent() {
        preparePlayer2(-1);
    }

    private void preparePlayer2(int index) {
        // Returns quietly with no data set or when the license check for currentIndex fails; note
        // that the check uses currentIndex, not the index argument.
        if (bgmData == null)
            return;

        boolean retry = false;
        try {
            if (!bgmData.getCheckLicense(currentIndex))
                return;
            Timber.d("preparePlayer()");
            // ready stays false until startPlayerAt runs on the handler, which blocks skip
            // requests during the prepare.
            ready = false;
            pausedByFocus = false;
            setStatePlayer(2);

            // set Player State
            handler.sendEmptyMessage(MPSVC_EVENT_PREPARE_PLAYER);

            // broadcast a pause command
            Intent i = new Intent("com.weldedex.bgm.musicservicecommand");
            i.putExtra("command", "pause");
            sendBroadcast(i);

            if (isPlaying())
                stop(true);
            // The prepare is posted so it runs on the player's looper after the stop queued by
            // stop(true).
            handler.post(()-> startPlayerAt(index));
            updateProgressTimer(true);
        } catch (Exception e) {
            e.printStackTrace();
            // onPlayerFailure resets the player and returns true only for the first failure in a
            // row, which triggers one delayed retry below.
            retry = onPlayerFailure(1);
            ready = true;
        }
        if (retry) {
            PlayRetry();
        }
    }

    /**
     * Prepares the whole concatenated source even when one song is chosen, so next, previous and
     * shuffle work across the list; seeks to the chosen window when index is not -1.
     */
    private void startPlayerAt(int index) {
        player.prepare(playlistSource);
        setStatePlayer(3);
        handler.sendEmptyMessage(MPSVC_EVENT_PREPARED_PLAYER);

        ready = true;
        player.setVolume(1f);
        if (index > -1)
            player.seekTo(index, 0);
        start();
    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
        shuffleEnabled = shuffleModeEnabled;
        P.getBGM_PLAYER_STATE_SHUFFLE().set(shuffleEnabled);
        handler.sendEmptyMessage(MPSVC_EVENT_SHUFFLE_MODE_CHANGE);
    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {
        this.repeatMode = repeatMode;
        P.getBGM_PLAYER_STATE_REPEAT().set(repeatMode);
        handler.sendEmptyMessage(MPSVC_EVENT_REPEAT_MODE_CHANGE);
    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
        if (player != null) {
            currentIndex = player.getCurrentWindowIndex();
            mCurSong = playList.get(currentIndex);
            Notification s = notificationManager.prepareNotification(
                    bgmData.getTid(),
                    bgmData.getOwner().nickname,
                    mCurSong.getSong_name(),
                    mCurSong.getArtist_name(),
                    mCurSong.getCoverart_front());
            handler.sendEmptyMessage(MPSVC_EVENT_TRACK_CHANGE);
            // Every startForeground call in this class uses the same id, so each one replaces the
            // shown notification instead of adding another.
            startForeground(123789456, s);
            handler.sendEmptyMessage(MPSVC_EVENT_POSITION_UPDATE);
        }
    }

    @Override
    public void onPlayerStateChanged(boolean newPlayWhenReady, int debugState) {
        Timber.d("onPlayerStateChanged : " + debugState + ", playWhenReady = " + newPlayWhenReady);
        playWhenReady = newPlayWhenReady;
        switch (debugState) {
            case Player.STATE_IDLE:
                playWhenReady = false;
                setStatePlayer(5);
                sendBroadcast(new Intent("com.weldedex.minihompy.bgm.player.stop"));
                handler.sendEmptyMessage(MPSVC_EVENT_STOP_PLAYER);
                stopForeground(true);
                break;
            case Player.STATE_READY:
                if (newPlayWhenReady) {
                    setStatePlayer(4);
                    updateProgressTimer(true);
                    sendBroadcast(new Intent("com.weldedex.minihompy.bgm.player.start"));
                    handler.sendEmptyMessage(MPSVC_EVENT_START_PLAYER);
                } else {
                    updateProgressTimer(false);
                    // A ready-but-not-playing report after the player has gone idle (state 5) is
                    // not turned into a pause event.
                    if (playerState != 5) {
                        setStatePlayer(6);
                        sendBroadcast(new Intent("com.weldedex.minihompy.bgm.player.pause"));
                        handler.sendEmptyMessage(MPSVC_EVENT_PAUSE_PLAYER);
                    }
                }
                break;
            // Playback ran to the end of the timeline without repeating.
            case Player.STATE_ENDED: // 현재 음악이 끝까지 다 플레이 한 상태
                onPlaybackEnded();
                break;
        }
    }

    @Override
    public void onPlayerError(ExoPlaybackException e) {
        Timber.d("onError statePlayer : " + playerState);
        ready = true;
        Timber.d("onError() : " + e);
    }

    /**
     * First failure: tryRetry moves count 0 to 1 and returns true, so the offline toast is shown
     * and the caller retries. Second failure: count 1 to 2 returns false, the counter is reset to
     * 0 and the toast matching errorType is shown.
     */
    boolean onPlayerFailure(int errorType) {
        boolean retry = mRetryCounter.tryRetry();
        resetMediaPlayer();
        Timber.d("PlayerError statePlayer : " + playerState);
        Timber.d("PlayerError() : " + errorType);
        if (!retry) {
            mRetryCounter.reset();
            switch (errorType) {
                case 1:
                    // Toasts are posted to the handler so they run on the looper thread rather
                    // than on the caller's thread.
                    handler.post(this::showPlayerError);
                    break;
                case 2:
                    handler.post(this::showNetworkError);
                    break;
                case 3:
                    handler.post(this::showUnknownError);
                    break;
                default:
                    handler.post(this::showDefaultError);
                    break;
            }
        } else {
            handler.post(this::showOfflineToast);
        }
        return retry;
    }

    private void showUnknownError() {
        ToastManager.showToast(getApplicationContext(), R.string.http_status_mediaplayer_unkown_error);
    }

    private void showPlayerError() {
        ToastManager.showToast(getApplicationContext(), R.string.http_status_mediaplayer_error);
    }

    private void showNetworkError() {
        ToastManager.showToast(getApplicationContext(), R.string.http_status_network_error);
    }

    /**
     * The default and offline toasts reuse the network error string.
     */
    private void showDefaultError() {
        ToastManager.showToast(getApplicationContext(), R.string.http_status_network_error);
    }

    private void showOfflineToast() {
        ToastManager.showToast(getApplicationContext(), R.string.http_status_network_error);
    }

    // 재 시도
    public void PlayRetry() {
        handler.post(this::retryPlay);
    }

    /**
     * The 1500 ms sleep runs on the handler's looper, so other posted player work waits that long
     * before play() prepares again.
     */
    private void retryPlay() {
        try {
            Thread.sleep(1500);
        } catch (InterruptedException e) {
        }
        play();
    }


    /**
     * Allows exactly one retry per run of failures; count is cleared only when a failure is not
     * retried.
     */
    class RetryCounter {
        private int count = 0;

        public void reset() {
            count = 0;
        }

        public boolean tryRetry() {
            if (count < 1) {
                count++;
                return true;
            } else {
                count++;
                return false;
            }
        }
    }

    /**
     * Also reached from the position timer when limited playback passes 60 s; marks the player
     * state 1 so the next play() prepares again.
     */
    private void onPlaybackEnded() {
        updateProgressTimer(false);
        setStatePlayer(1);

        setPlayWhenReadyAsync(false);

        if (player != null) {

            // Shows the first song in the notification and in mCurSong without seeking the player.
            currentIndex = 0;
            mCurSong = playList.get(currentIndex);
            Notification s = notificationManager.prepareNotification(
                    bgmData.getTid(),
                    bgmData.getOwner().nickname,
                    mCurSong.getSong_name(),
                    mCurSong.getArtist_name(),
                    mCurSong.getCoverart_front());

            startForeground(123789456, s);

        }
        handler.sendEmptyMessage(MPSVC_EVENT_COMPLETE_PLAY);
        sendBroadcast(new Intent("com.weldedex.minihompy.bgm.player.stop"));
    }

    /**
     * Reports 0 unless the player is playing; with limited set, any position of 60000 ms or more
     * is reported as 0, e.g. 61000 becomes 0.
     */
    public int getCurrentPosition() {
        int position = 0;
        try {
            if (player != null && isPlaying()) {
                position = (int) player.getCurrentPosition();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (limited && 60000 <= position)
            position = 0;
        return position;
    }

    /**
     * Reports 0 unless playing; with limited set, durations over 60000 ms are capped, e.g. 215000
     * becomes 60000.
     */
    public int getDuration() {
        int duration = 0;
        try {
            if (player != null && isPlaying()) {
                duration = (int) player.getDuration();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 60초 제한
        if (limited && 60000 < duration)
            duration = 60000;
        return duration;
    }

    /**
     * playlist의 설정된 DataSong을 재생한다.
     *
     * @return true : 재생성공, false : 재생실패
     */
    public boolean play() {
        Timber.d("play() " + mCurSong);
        if (isCall())
            return false;

        if (mCurSong != null) {
            if (playerState == 5 || playerState == 1)
                prepareCurrent();
            else if (isPlaying()) {
                pause();
            } else if (isPause())
                start();
            return true;
        } else {
            prepareCurrent();
        }
        return false;
    }

    /*
     * playlist에 해당 index의 DataSong을 재생한다.
     * */
    public boolean play(int dataSongIndex) {
        Timber.d("play(int dataSongIndex)");
        if (isCall())
            return false;

        if (playList != null && playList.size() > dataSongIndex) {
            currentIndex = dataSongIndex;
            mCurSong = playList.get(currentIndex);
            if (mCurSong != null) {
                if (playerState == 5 || playerState == 1)
                    preparePlayer2(currentIndex);
                else
                    seekToIndex(currentIndex, 0L);
            }
        }
        return false;
    }

    /**
     * Ignored while preparing or during a call; the skip runs later on the player's looper, so the
     * return value never reflects it.
     */
    public boolean goNext() {
        Timber.d("goNext()");
        if(ready && !isCall())
            handler.post(this::skipNext);
        return false;
    }

    /**
     * Requires state 3 or higher, meaning the source is prepared; with no next window it wraps to
     * the first window of the current (possibly shuffled) order.
     */
    private void skipNext() {
        if (player != null && playerState >= 3) {
            if (!player.hasNext()) {
                try {
                    player.seekTo(player.getCurrentTimeline().getFirstWindowIndex(player.getShuffleModeEnabled()), 0);
                } catch (IllegalSeekPositionException e) {
                    Timber.d("goNext() IllegalSeekPositionException " + e);
                }
            } else {
                player.next();
            }
            if (isPause()) {
                Timber.d("goNext() isPause() play()");
                play();
            }
        }
    }

    public boolean goPrev() {
        Timber.d("goPrev()");
        if (ready && !isCall()) {
            handler.post(this::skipPrevious);
            return false;
        }
        return false;
    }

    /**
     * More than 10 s into a song restarts it, e.g. 12000 ms seeks to 0 while 8000 ms goes to the
     * previous song; with no previous window it wraps to the last.
     */
    private void skipPrevious() {
        if (player != null && playerState >= 3) {
            // getCurrentPosition reports 0 while paused, so a paused player always goes to the
            // previous song here.
            if (getCurrentPosition() > 10000) {
                seekTo(0);
            } else {
                if (!player.hasPrevious()) {
                    try {
                        player.seekTo(player.getCurrentTimeline().getLastWindowIndex(player.getShuffleModeEnabled()), 0);
                    } catch (IllegalSeekPositionException e) {
                        Timber.d("goPrev() IllegalSeekPositionException " + e);
                    }
                } else {
                    player.previous();
                }
                if (isPause()) {
                    Timber.d("goPrev() isPause() play()");
                    play();
                }
            }
        }
    }

    /**
     * Needs bgmData and mCurSong to be set, since both feed the notification; the playWhenReady
     * change is posted, so isPlaying turns true only once the player reports it.
     */
    public boolean start() {
        requestAudioFocus();
        setStatePlayer(4);

        setPlayWhenReadyAsync(true);
        Notification s = notificationManager.prepareNotification(
                bgmData.getTid(),
                bgmData.getOwner().nickname,
                mCurSong.getSong_name(),
                mCurSong.getArtist_name(),
                mCurSong.getCoverart_front());

        startForeground(123789456, s);
        return true;
    }

    /**
     * Acts only from state 4; in any other state it does nothing and still returns true.
     */
    public boolean pause() {
        Timber.d("pause");
        if (playerState == 4) {
            setStatePlayer(6);
            setPlayWhenReadyAsync(false);
        }
        return true;
    }

    /**
     * 음악재생을 멈춘다.
     *
     * @return 항상 true
     */
    public boolean stop(boolean isChangeStream) {
        Timber.d("stop");
        if (notificationManager != null) {
            notificationManager.releaseLock();
        }

        if (playerState > 1) {
            stopPlayback();
            abandonAudioFocus();
        }
        return true;
    }

    /**
     * Pauses and leaves the foreground without stopping or releasing the player, so play() can
     * resume it later.
     */
    public void close() {
        Timber.d("close");

        if (isPlaying())
            pause();
        abandonAudioFocus();

        if (notificationManager != null) {
            stopForeground(true);
            notificationManager.releaseLock();
        }
    }

    /************************************************************************/
    /* 재생상태에 관한 함수들												*/
    /************************************************************************/
    public void seekTo(int msec) {
        Timber.d("seekTo:" + msec + " statePlayer = " + playerState);
        seekPosition((long) msec);
    }

    /**
     * 음악이 재생중인지 확인한다.
     */
    public boolean isPlaying() {
        // Returns the cached flag from the last player event; e.g. right after start() it is still
        // false until onPlayerStateChanged delivers true.
        return playWhenReady;
    }

    /**
     * 음악이 일시정지 되었는지 확인한다.
     */
    public boolean isPause() {
        // True only when not playing and playerState is 6, so a stopped or idle player (1 or 5) is
        // not paused.
        return !isPlaying() && (playerState == 6);
    }

    public DataSong getCurrentDataSong() {
        return mCurSong;
    }

    public int getStatePlayList() {
        return playListState;
    }

    /************************************************************************/
    /* 재생모드에 관한 함수들												*/
    /************************************************************************/

    /**
     * 재생모드를 세팅한다.
     */

    public void setRepeatMode(int repeatMode) {
        // Posts the mode to the player; the repeatMode field changes only when onRepeatModeChanged
        // reports it.
        if (handler != null)
            handler.post(() -> setRepeatModeOnPlayer(repeatMode));
    }

    private static void setRepeatModeOnPlayer(int repeatMode) {
        if (player != null)
            player.setRepeatMode(repeatMode);
    }

    public int getRepeatMode() {
        return repeatMode;
    }

    public void setNextRepeatMode() {
        if (handler != null)
            handler.post(this::cycleRepeatMode);
    }

    /**
     * Cycles off, one, all, off based on the cached mode, e.g. 2 becomes 3, which is above
     * REPEAT_MODE_ALL and wraps to REPEAT_MODE_OFF.
     */
    private void cycleRepeatMode() {
        if (player != null) {
            int nextMode = repeatMode + 1;
            if (nextMode > Player.REPEAT_MODE_ALL)
                nextMode = Player.REPEAT_MODE_OFF;
            player.setRepeatMode(nextMode);
        }
    }

    /**
     * 재생중인 곡의 link_code를 얻는다.
     *
     * @return link_code String type
     */
    public String getLinkCode() {
        // Returns an empty string when no song is current.
        if (mCurSong == null) {
            return "";
        }

        return mCurSong.getLink_code();
    }

    public boolean isMySong() {
        return mySong;
    }

    public void setMySong(boolean isMySong) {
        mySong = isMySong;
    }

    public boolean isShuffle() {
        return shuffleEnabled;
    }

    /**
     * Like setRepeatMode, shuffleEnabled changes only after the player reports the new mode.
     */
    public void setIsShuffle(boolean isShuffle) {
        handler.post(()->setShuffleModeOnPlayer(isShuffle));
    }

    private static void setShuffleModeOnPlayer(boolean isShuffle) {
        if (player != null)
            player.setShuffleModeEnabled(isShuffle);
    }

    public int getPlayListItemCount() {
        return playList.size();
    }

    /**
     * Buffered percentage (0 to 100) once the player has at least started preparing past state 2;
     * otherwise 0.
     */
    public int getCurrentBufferPosition() {
        if (playerState > 2)
            return player.getBufferedPercentage();
        return 0;
    }

    /************************************************************************/
    /* This Part is Interface of Remote Service  & Callback            */
    /************************************************************************/
    private final IBinder binder = new CyBGMMediaPlayerServiceStub(this);

    // Starts or stops a timer that generates position events every second
    private void updateProgressTimer(boolean shouldCreate) {
        synchronized (this) {
            if (shouldCreate) {
                if (positionTimer != null) {
                    positionTimer.cancel();
                    positionTimer = null;
                }

                positionTimer = new Timer();

                positionTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        handler.post(this::onTick);
                    }

                    private void onTick() {
                        handler.sendEmptyMessage(MPSVC_EVENT_POSITION_UPDATE);
                        // 60초 이상 재생시 제한
                        if (limited && 60000 < player.getCurrentPosition())
                            onPlaybackEnded();
                    }
                }, 0, 1000);

            } else if (positionTimer != null) {
                positionTimer.cancel();
                positionTimer = null;
            }
        }

    }

    /**
     * Encrypts a plaintext of the current time in seconds, a fixed tag, the link code, two zero
     * fields and the tid with AES, Base64-encodes it, and puts it and the plaintext length into
     * the query.
     */
    private Uri buildStreamUri(DataSong song) {
        // Stream Url 만들기
        String link_code = song.getLink_code();
        String playpath;

        long suime = System.currentTimeMillis() / 1000;
        String tempStr = Long.toString(suime) + "|file_data_full|" + link_code + "|0|0|" + getTid();
        StringBuffer realVal = new StringBuffer(tempStr);
        // value2 is the plaintext length: a 10-digit timestamp, the 16-character tag part, a
        // 7-digit link code, the 5-character zero fields and an 8-character tid give 10 + 16 + 7 +
        // 5 + 8 = 46.
        int val2 = realVal.length();
        playpath = new String(
                Base64Coder
                        .encode(CryptoUtility.aesEncrypt(realVal.toString()
                                        .getBytes(), "YOUR_16CHAR_KEY!".getBytes(),
                                "YOUR_16CHAR_KEY!".getBytes())));

        StringBuilder purl = new StringBuilder();

        String rModel = Build.MODEL;
        // Whitespace is removed from the device model so it fits in the query string unescaped.
        rModel = rModel.replaceAll("\\p{Space}", "");

        // link_code must be a decimal number, or parseInt throws NumberFormatException; it picks
        // the host: e.g. 1500000 uses the first host, 2100000 the second, and 2482000 or above the
        // third.
        int link_num = Integer.parseInt(link_code);
        if (link_num >= 2000000 && link_num < 2482000) {
            purl.append("http://stream2.music.example/");
        } else if (link_num >= 2482000) {
            purl.append("http://stream3.music.example/");
        } else {
            purl.append("http://stream1.music.example/");
        }

        purl.append("android_file_stream.asp");

        purl.append("?value2=");
        purl.append(val2);
        purl.append("&value=");
        purl.append(playpath);
        purl.append("&model=");
        purl.append(rModel);
        // mr_yn must already be set, as setBGMData does before building URIs; "Y" adds pplmode=2.
        if (mr_yn.equals("Y")) {
            purl.append("&pplmode=2");
        }
        Timber.d("getTid() : " + getTid());
        Timber.d("link_num : " + link_num);
        Timber.d("purl.toString() : " + purl.toString());
        return Uri.parse(purl.toString());
    }

    /*
     * 통화 중이면 안내 토스트를 띄우고 true를 반환한다
     */
    public boolean isCall() {
        boolean isCall = true;
        TelephonyManager tm = (TelephonyManager) this
                .getSystemService(Context.TELEPHONY_SERVICE);
        int nState = tm.getCallState();
        if (nState == TelephonyManager.CALL_STATE_IDLE)
            isCall = false;

        if (isCall) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    ToastManager.showToast(getApplicationContext(), R.string.mediaplayer_error_calling);
                }
            });

            return isCall;
        }

        return isCall;
    }

    /**
     * Runs on the player's looper; each message opens one callbackList broadcast, and each handled
     * case closes it with finishBroadcast, as RemoteCallbackList requires before the next
     * beginBroadcast.
     */
    private Handler createHandler(Looper looper) {
        return new Handler(looper) {
            @Override
            public void handleMessage(Message msg) {
                int i, itemCount = callbackList.beginBroadcast();
                Timber.d("handleMessage : " + msg.what);
                switch (msg.what) {
                    case MPSVC_EVENT_PREPARE_PLAYER:
                    case MPSVC_EVENT_PREPARED_PLAYER:
                        for (i = 0; i < itemCount; i++) {
                            try {
                                callbackList.getBroadcastItem(i).preparePlayer(msg.what);
                            } catch (RemoteException e) {
                            }
                        }
                        callbackList.finishBroadcast();
                        break;
                    // Falls through on purpose after updating the notification, so completion also
                    // notifies every callback through completePlay.
                    case MPSVC_EVENT_COMPLETE_PLAY:
                        notificationManager.updatePlayState(msg.what);
                    case MPSVC_EVENT_COMPLETE_SHUFFLE:
                        for (i = 0; i < itemCount; i++) {
                            try {
                                callbackList.getBroadcastItem(i).completePlay();
                            } catch (RemoteException e) {
                            }
                        }
                        callbackList.finishBroadcast();
                        break;
                    case MPSVC_EVENT_PLAYER_ERROR:
                        for (i = 0; i < itemCount; i++) {
                            try {
                                callbackList.getBroadcastItem(i).errorPlayer();
                            } catch (RemoteException e) {
                            }
                        }
                        callbackList.finishBroadcast();
                        break;
                    case MPSVC_EVENT_START_PLAYER:
                    case MPSVC_EVENT_STOP_PLAYER:
                    case MPSVC_EVENT_PAUSE_PLAYER:
                        notificationManager.updatePlayState(msg.what);
                        for (i = 0; i < itemCount; i++) {
                            try {
                                callbackList.getBroadcastItem(i).updatePlayer(msg.what);
                            } catch (RemoteException e) {
                            }
                        }
                        callbackList.finishBroadcast();
                        break;
                    case MPSVC_EVENT_POSITION_UPDATE: // 전체 재생상태 업데이트
                        for (i = 0; i < itemCount; i++) {
                            try {
                                // Position updates are sent only once the player is past
                                // preparing, so callbacks never get a position from an unprepared
                                // player.
                                if (playerState > 2)
                                    callbackList.getBroadcastItem(i).updateCurrentPosition(getCurrentPosition(), getDuration());
                            } catch (RemoteException e) {
                            }
                        }
                        callbackList.finishBroadcast();
                        break;
                    case MPSVC_EVENT_TRACK_CHANGE: // song change
                        for (i = 0; i < itemCount; i++) {
                            try {
                                callbackList.getBroadcastItem(i).updatePlayer(msg.what);
                            } catch (RemoteException e) {
                            }
                        }
                        callbackList.finishBroadcast();
                        break;
                    case MPSVC_EVENT_SHUFFLE_MODE_CHANGE: // shuffle mode change
                        for (i = 0; i < itemCount; i++) {
                            try {
                                callbackList.getBroadcastItem(i).onChangedShuffleMode(shuffleEnabled);
                            } catch (RemoteException e) {
                            }
                        }
                        callbackList.finishBroadcast();
                        break;
                    case MPSVC_EVENT_REPEAT_MODE_CHANGE: // repeat mode change
                        for (i = 0; i < itemCount; i++) {
                            try {
                                callbackList.getBroadcastItem(i).onChangedRepeatMode(repeatMode);
                            } catch (RemoteException e) {
                            }
                        }
                        callbackList.finishBroadcast();
                        break;
                }
            }
        };
    }

    /**
     * Posts the seek so it runs on the player's looper; it does nothing while handler is null.
     */
    private void seekToIndex(final int index, final long positionMs) {
        if (handler != null)
            handler.post(() -> seekPlayerTo(index, positionMs));
    }

    private static void seekPlayerTo(int index, long positionMs) {
        if (player != null)
            player.seekTo(index, positionMs);
    }

    private void seekPosition(final long positionMs) {
        if (handler != null)
            handler.post(() -> seekPlayer(positionMs));
    }

    private static void seekPlayer(final long positionMs) {
        if (player != null)
            player.seekTo(positionMs);
    }

    /**
     * Queued rather than applied at once; the resulting onPlayerStateChanged is what updates
     * playWhenReady and playerState.
     */
    private void setPlayWhenReadyAsync(boolean playWhenReady) {
        if (handler != null)
            handler.post(() -> setPlayWhenReadyOnPlayer(playWhenReady));
    }

    private static void setPlayWhenReadyOnPlayer(boolean playWhenReady) {
        if (player != null)
            player.setPlayWhenReady(playWhenReady);
    }

    private void stopPlayback() {
        if (handler != null)
            handler.post(this::stopPlayerNow);
    }

    /**
     * Runs on the player's looper: pauses first (4 to 6), rewinds to 0 and stops, after which the
     * player's idle report sets state 5.
     */
    private void stopPlayerNow() {
        if (player != null) {
            if (isPlaying())
                pause();
            player.seekTo(0L);
            player.stop();
        }
    }

    /**
     * Captures the current player now, so if initPlayer assigns a new one before the post runs,
     * the old instance is released and not the new one.
     */
    private void releasePlayerAsync() {
        final SimpleExoPlayer target = player;
        if (handler != null)
            handler.post(() -> releasePlayerNow(target));
    }

    private void releasePlayerNow() {
        releasePlayerNow(player);
    }

    /**
     * Stops playback and detaches this listener before release, so the released player sends no
     * further events here.
     */
    private void releasePlayerNow(SimpleExoPlayer target) {
        if (target != null) {
            if (target.getPlayWhenReady())
                target.setPlayWhenReady(false);
            target.removeListener(this);
            target.release();
        }
    }

    /**
     * Client-side helper that connects to this service through ServiceBinder; each method hands
     * doService a default value (0, false or null) and a function to run on the AIDL interface.
     */
    public static final class Binder extends ServiceBinder<ICyBGMMediaPlayerService> {

        public Binder(@NotNull Context context) {
            super(context, CyBGMMediaPlayerService.class);
        }

        @NotNull
        @Override
        protected ICyBGMMediaPlayerService asInterface(@NotNull IBinder binder) {
            return ICyBGMMediaPlayerService.Stub.asInterface(binder);
        }

        public int getCurrentPosition() {
            return doService(0, (Function<ICyBGMMediaPlayerService, Integer>) ICyBGMMediaPlayerService::getCurrentPosition);
        }

        public int getDuration() {
            return doService(0, (Function<ICyBGMMediaPlayerService, Integer>) ICyBGMMediaPlayerService::getDuration);
        }

        public boolean isPlaying() {
            return doService(false, (Function<ICyBGMMediaPlayerService, Boolean>) ICyBGMMediaPlayerService::isPlaying);
        }

        public boolean play() {
            return doService(false, (Function<ICyBGMMediaPlayerService, Boolean>) ICyBGMMediaPlayerService::play);
        }

        public boolean pause() {
            return doService(false, (Function<ICyBGMMediaPlayerService, Boolean>) ICyBGMMediaPlayerService::pause);
        }

        public void registerCallback(@NotNull ICyBGMMediaPlayerServiceCallback cb) {
            doService(null, (Function<ICyBGMMediaPlayerService, Object>) (service) -> {
                service.registerCallback(cb);
                return null;
            });
        }

        public void unregisterCallback(@NotNull ICyBGMMediaPlayerServiceCallback cb) {
            doService(null, (Function<ICyBGMMediaPlayerService, Object>) (service) -> {
                service.unregisterCallback(cb);
                return null;
            });
        }
    }

    /**
     * 전화 상태가 변하면 일시정지/재개하도록 (API 8 미만)
     */
    public class CyBGMCallStateListener extends PhoneStateListener {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);
            int apiLevel = Build.VERSION.SDK_INT;
            boolean playing = isPlaying();
            switch (state) {
                case TelephonyManager.CALL_STATE_OFFHOOK:  //전화를 시작함.
                    if (apiLevel < 8) {
                        if (playing) {
                            pausedByCall = true;
                            pause();
                        }
                    }
                    break;
                case TelephonyManager.CALL_STATE_RINGING: //전화벨이 울리는 중.
                    if (apiLevel < 8) {
                        if (playing) {
                            pausedByCall = true;
                            pause();
                        }
                    }
                    break;
                case TelephonyManager.CALL_STATE_IDLE:   //통화 중이 아닌 상태.
                    if (apiLevel < 8) {
                        if (pausedByCall) {
                            if (isPause()) {
                                start();
                                pausedByCall = false;
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Created with the service instance, so onCreate and onDestroy register and unregister the
     * same listener object.
     */
    private CyBGMCallStateListener callStateListener = new CyBGMCallStateListener();


}
