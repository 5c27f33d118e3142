/*
 * Builds a video player inside a given RelativeLayout container and drives the views it inflates
 * there. setData starts StoryDetailCommand, and its result supplies the video URL and thumbnail.
 * The thumbnail loader passes the image size to sizeHandler, which sizes the video, mask and
 * thumbnail views, shows the play button, and starts playback when autoPlay is set. Play and mask
 * taps go through playVideo, which toggles on isPlaying. While playing, ProgressThread polls the
 * position every second and sends it through progressHandler, which updates the seek bar, time
 * text and currentProgress, used as the resume point.
 */
package com.allerio.apps.popcorn.widget.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.allerio.apps.popcorn.command.base.DefaultResultListener;
import com.allerio.apps.popcorn.command.detail.StoryDetailCommand;
import com.allerio.apps.popcorn.model.detailView.StoryDetailInfo;
import com.allerio.apps.popcorn.utils.ThumbnailUtil;
import com.allerio.apps.popcorn.utils.TimeUtils;
import com.pelridor.minihompy.R;
import com.weldedex.minihompy9.common.image.LoadedImage;
import com.weldedex.minihompy9.ui.common.ImageResultListener;
import com.weldedex.minihompy9.ui.common.ImageViewKt;

import org.jetbrains.annotations.NotNull;

public class Player extends View {

    private Context context;
    private View rootView;

    private View coverView;

    private VideoView videoView;
    private ImageView playButton;
    private ImageView closeButton;
    private RelativeLayout videoMask;

    private TextView currentTimeText;
    private TextView totalTimeText;
    private SeekBar progressBar;
    private LinearLayout controllerLayout;

    private ImageView thumbnailView;
    private RelativeLayout durationLayout;
    private TextView durationText;

    private RelativeLayout container;
    private RelativeLayout.LayoutParams layoutParams;

    /**
     * Toggled by playVideo and cleared on completion and by stopVideo; it decides whether the play
     * button resumes or pauses in playVideo, or prepares the source again.
     */
    private boolean isPlaying = false;
    private int lastPosition = 0;

    private StoryDetailInfo storyDetail;
    private String videoUrl;
    private String thumbnailUrl;
    private boolean autoPlay = false;
    /**
     * Stays -1 until sizeHandler computes a height from the thumbnail's aspect ratio.
     */
    private int videoHeight = -1;
    /**
     * Selects variants: 4 uses setVideoPath and height-based sizing, 6 shows the close button, 0
     * uses the avatar icon and keeps the mask on resume, and 5 keeps the layout's own play icon.
     */
    private int playerType;

    private ProgressThread progressThread = null;
    /**
     * Holds the last position in milliseconds, from progressHandler or from a seek-bar release,
     * and is the seek target each time playback starts; it is -1 before any report.
     */
    private int currentProgress = -1;

    private OnButtonClickListener buttonClickListener = null;

    public interface OnButtonClickListener{
        public void onCloseClick(View view);
    }

    public Player(Context context, ViewGroup container, int type) {
        super(context);
        this.context = context;
        // The container must be a RelativeLayout, or this cast throws ClassCastException.
        this.container = (RelativeLayout)container;
        this.playerType = type;
        initViews();
    }

    public Player(Context context, ViewGroup container, int type, boolean autoPlay) {
        super(context);
        this.context = context;
        this.container = (RelativeLayout)container;
        this.playerType = type;
        this.autoPlay = autoPlay;
        initViews();
    }

    /**
     * Behaves like the three-argument constructor with autoPlay false.
     */
    public Player(Context context, ViewGroup container, int height, int type) {
        super(context);
        this.context = context;
        this.container = (RelativeLayout)container;
        this.playerType = type;
        initViews();
    }

    private void initViews(){
        LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With a root given, inflate attaches the layout to the container and returns the
        // container, so the lookups below search the whole container.
        rootView =  vi.inflate(R.layout.simple_player, container);
        videoView = (VideoView) rootView.findViewById(R.id.mediaPlayer);
        videoView.setVisibility(View.GONE);
        playButton = (ImageView) rootView.findViewById(R.id.btn_play);


        playButton.setOnClickListener(playClickListener);
        playButton.setVisibility(View.GONE);
        closeButton = (ImageView) rootView.findViewById(R.id.btn_close);
        closeButton.setOnClickListener(closeClickListener);
        closeButton.setVisibility(View.GONE);
        videoMask = (RelativeLayout) rootView.findViewById(R.id.layout_videomask);
        videoMask.setVisibility(View.VISIBLE);

        thumbnailView = (ImageView) rootView.findViewById(R.id.playerThumbnail);
        thumbnailView.setVisibility(View.INVISIBLE);
        durationLayout = (RelativeLayout) rootView.findViewById(R.id.player_duration_layout);
        durationText = (TextView) rootView.findViewById(R.id.player_duration_time);
        durationLayout.setVisibility(View.GONE);

        controllerLayout = (LinearLayout) rootView.findViewById(R.id.live_player_controller_layout);
        currentTimeText = (TextView) rootView.findViewById(R.id.live_player_current_time);
        controllerLayout.setVisibility(View.GONE);

        progressBar = (SeekBar) rootView.findViewById(R.id.live_player_seekBar);
        progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Pauses while the thumb is dragged; on release the player seeks to the chosen
                // millisecond and resumes only if isPlaying is set.
                videoView.pause();

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                currentProgress = seekBar.getProgress();
                videoView.seekTo(currentProgress);
                if(isPlaying) {
                    videoView.start();
                }
            }
        });
        progressBar.incrementProgressBy(1);

        totalTimeText = (TextView) rootView.findViewById(R.id.live_player_total_time);

        showDefaultTime();
    }

    private void showDefaultTime(){
        String defaultTimeText = context.getString(R.string.str_default_play_time);
        currentTimeText.setText(defaultTimeText);
        totalTimeText.setText(defaultTimeText);
    }

    private DefaultResultListener detailResultListener = new DefaultResultListener() {
        @Override
        public void onResult(Object object) {
            StoryDetailInfo resultVO = (StoryDetailInfo)object;
            onDetailLoaded(resultVO);
        }
        @Override
        public void onFail() {
        }

        protected void onDetailLoaded(StoryDetailInfo resultVO){
            storyDetail = resultVO;
            // Only result code 100 is handled; other codes, a failed or null URL, or a null
            // thumbnail all leave sizeHandler unscheduled, so the play button stays hidden.
            if(storyDetail.getResultCodeInt() == 100)
            {
                String url = null;
                try{
                    // A failed URL lookup leaves the player showing its mask only.
                    url = ThumbnailUtil.getVODUrlFromStoryDetail(storyDetail.getResultData().getPlayData());
                }catch (Exception e){
                    return;
                }
                if(url == null) {
                    return;
                }
                videoUrl = url;
                if(storyDetail.getResultData().getThumbnailUrl() == null)
                {
                    return;
                }
                thumbnailUrl = storyDetail.getResultData().getThumbnailUrl();
                String url640 = ThumbnailUtil.getMediaThumbnail(thumbnailUrl, ThumbnailUtil.MediaThumbnailType._640);
                ImageViewKt.loadScaledView(thumbnailView, url640, thumbnailListener);
            }
        }
    };

    public void setData(String mode, int videoNo){
        new StoryDetailCommand(detailResultListener, context, StoryDetailInfo.class, false, videoNo, mode).execute();
    }

    /**
     * Maps type to a mode string: 1 to VODE, 2 to LIVE, 3 to LVOD, and 0 or 6 to AVAT; any other
     * type, such as 4 or 5, sends an empty mode.
     */
    public void setData(int type, int videoNo){
        String mode = "";
        switch(type){
            case 1 :
                mode = "VODE";
                break;
            case 2 :
                mode = "LIVE";
                break;
            case 3 :
                mode = "LVOD";
                break;
            case 0 :
            case 6 :
                mode = "AVAT";
                break;
        }
        new StoryDetailCommand(detailResultListener, context, StoryDetailInfo.class, false, videoNo, mode).execute();
    }

    public void setOnButtonClickListener(OnButtonClickListener l){
        buttonClickListener = l;
    }

    private void preparePlayback(){

        // Type 4 passes videoUrl as a path, and other types parse it as a URI.
        if(playerType == 4) {

           videoView.setVideoPath(videoUrl);
        }else{
            videoView.setVideoURI(Uri.parse(videoUrl));
        }
        videoView.requestFocus();

        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Seek bar max is the duration in milliseconds, so progress values equal playback
                // positions; the total time text uses whole seconds.
                progressBar.setMax(videoView.getDuration());
                int duration = videoView.getDuration() / 1000;
                totalTimeText.setText(TimeUtils.getRecordingTimeFrom(duration));
                controllerLayout.setVisibility(View.VISIBLE);
            }
        });

        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // On completion the player rewinds to 0, stops playback, hides the video, and
                // shows the thumbnail, play button and cover. The next play tap then finds
                // isPlaying false and goes through preparePlayback again.
                lastPosition = videoView.getCurrentPosition();
                playButton.setVisibility(View.VISIBLE);
                videoMask.setVisibility(View.GONE);
                lastPosition = 0;
                videoView.seekTo(0);
                isPlaying = false;
                videoView.stopPlayback();
                videoView.setVisibility(View.GONE);
                thumbnailView.setVisibility(View.VISIBLE);
                controllerLayout.setVisibility(View.GONE);
                if(coverView != null){
                    coverView.setVisibility(View.VISIBLE);
                }
            }
        });

        // isPlaying is false on this path, so playVideo takes its start branch.
        playVideo();

    }







    private ImageResultListener thumbnailListener = new ImageResultListener() {
        @Override
        public void onLoaded(@NotNull ImageView view, @NotNull Object model, @NotNull LoadedImage image) {
            // The loaded image's width and height travel as arg1 and arg2 to sizeHandler.
            Message msg = sizeHandler.obtainMessage(0, image.getWidth(), image.getHeight());
            sizeHandler.sendMessage(msg);
        }

        @Override
        public void onFailed(@NotNull ImageView view, @NotNull Object model, @NotNull Exception e) {
        }
    };

    /**
     * Built with no Looper argument, so it binds to the thread that creates Player, which must
     * have a Looper; all resizing runs there.
     */
    final Handler sizeHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {

            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics metrics = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(metrics);

            // Both ratio branches compute the same result. Below 1.5 the height is width/4*3, and
            // otherwise it is width/16*9, in integer math. For example, 1080 wide gives 810, or
            // 1080/16 = 67, times 9 = 603.
            double ratio = (double)msg.arg1 / (double)msg.arg2;
            if(ratio  > 1d){
                if(ratio < 1.5d){
                    videoHeight = context.getResources().getDisplayMetrics().widthPixels / 4*3;
                }else{
                    videoHeight = context.getResources().getDisplayMetrics().widthPixels / 16*9;
                }
            }else {
                if(ratio < 1.5d){
                    videoHeight = context.getResources().getDisplayMetrics().widthPixels / 4*3;
                }else{
                    videoHeight = context.getResources().getDisplayMetrics().widthPixels / 16*9;
                }
            }

            layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            if(playerType == 4){
                // Height becomes screen height times image width over image height; for example, a
                // 1920-pixel screen and a 720x1280 image give 1080.
                layoutParams.height = context.getResources().getDisplayMetrics().heightPixels;
                layoutParams.height = (int) (layoutParams.height /(double)msg.arg2 * (double)msg.arg1);
                videoHeight = layoutParams.height;
            }else if(msg.arg1 >= msg.arg2){
                layoutParams.width = context.getResources().getDisplayMetrics().widthPixels;
                layoutParams.height = videoHeight;
            }else if(msg.arg1 < msg.arg2){
                // Portrait thumbnails get a fixed dimen height and a proportional width, centered
                // with equal margins. For example, a height of 600 and a 720x1280 image give width
                // 337 and margins of (1080-337)/2 = 371 on a 1080-pixel screen.
                int height = (int) getResources().getDimension(R.dimen.chocoplayer_height);
                layoutParams.height = height;
                layoutParams.width = (int) ((double) layoutParams.height / msg.arg2 * msg.arg1);
                int margin = (metrics.widthPixels - layoutParams.width) / 2;
                layoutParams.setMargins(margin, 0, margin, 0);
            }

            switch (playerType) {
                case 1 :
                    playButton.setImageResource(R.drawable.play_start);
                    break;
                case 0 :
                    playButton.setImageResource(R.drawable.play_avatar);
                    break;
                case 5 :
                    break;
                default :
                    playButton.setImageResource(R.drawable.play_start);
              break;
            }

            // The same LayoutParams object is shared by the video, mask and thumbnail so they
            // overlap exactly.
            videoView.setLayoutParams(layoutParams);
            videoMask.setLayoutParams(layoutParams);

            thumbnailView.setLayoutParams(layoutParams);

            playButton.setVisibility(View.VISIBLE);
            thumbnailView.setVisibility(View.VISIBLE);
            // Playback starts as soon as sizes are known, without a tap.
            if(autoPlay) {
                preparePlayback();
            }
            // A tap on the mask pauses or resumes through playVideo.
            videoMask.setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    playVideo();
                }
            });
        }
    };

    OnClickListener playClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // When playing, this only pauses or resumes; otherwise the source is set again before
            // starting.
            if(isPlaying) {
                playVideo();
            }else {
                preparePlayback();
            }
        }
    };

    OnClickListener closeClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            stopVideo();
        }
    };

    public void playVideo() {

        if(playerType == 6)
        {
            closeButton.setVisibility(View.VISIBLE);
        }
        thumbnailView.setVisibility(View.GONE);

        videoView.setVisibility(View.VISIBLE);
        // With isPlaying set, the play button's visibility picks the action: a visible button
        // means seek to currentProgress and start, and a hidden one means pause. isPlaying is
        // cleared in both cases.
        if (isPlaying) {
            if(coverView != null)
            {
                coverView.setVisibility(View.VISIBLE);
            }
            isPlaying = false;
            if (playButton.getVisibility() == View.VISIBLE) {
                videoView.seekTo(currentProgress);
                videoView.start();
                playButton.setVisibility(View.GONE);
                if(playerType == 0) {
                    videoMask.setVisibility(View.VISIBLE);
                }
            } else {
                videoView.pause();
                lastPosition = videoView.getCurrentPosition();
                playButton.setVisibility(View.VISIBLE);
                videoMask.setVisibility(View.GONE);
            }
            controllerLayout.setVisibility(View.GONE);
        } else {
            if(coverView != null)
            {
                coverView.setVisibility(View.INVISIBLE);
            }
            isPlaying = true;
            // Playback resumes from currentProgress, as last reported by progressHandler or the
            // seek bar.
            videoView.seekTo(currentProgress);
            videoView.start();

            if(progressThread == null){
                progressThread = new ProgressThread(videoView);
            }

            // A Thread may be started only once. Since the thread runs until removePlayer, it is
            // still alive on later plays and is not started again.
            if(!progressThread.isAlive()){
                progressThread.start();
            }

            playButton.setVisibility(View.GONE);
            videoMask.setVisibility(View.VISIBLE);
            controllerLayout.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Acts only when isPlaying is set, using the same button-visibility choice as playVideo, but
     * it leaves the controller visible and records currentProgress as lastPosition.
     */
    public void stopVideo(){
        thumbnailView.setVisibility(View.GONE);

        videoView.setVisibility(View.VISIBLE);
        if (isPlaying) {
            if(coverView != null)
            {
                coverView.setVisibility(View.VISIBLE);
            }
            isPlaying = false;
            if (playButton.getVisibility() == View.VISIBLE) {
                videoView.seekTo(currentProgress);
                videoView.start();
                playButton.setVisibility(View.GONE);
                if(playerType == 0) {
                    videoMask.setVisibility(View.VISIBLE);
                }
            } else {
                videoView.pause();
                lastPosition = currentProgress;
                playButton.setVisibility(View.VISIBLE);
                videoMask.setVisibility(View.GONE);
            }
        }
    }

    public void removePlayer(){
        stopVideo();
        if(progressThread != null) {
            // Clearing the flag ends the polling loop within about one sleep period; dropping the
            // reference lets a later play create a new thread.
            progressThread.running = false;
            progressThread = null;
        }
        // Removes every child of the container, including views this player did not inflate.
        container.removeAllViews();

    }

    Handler progressHandler = new Handler(){
        public void handleMessage(Message msg) {
            // msg.what carries the position in milliseconds. For example, 75400 becomes 75 seconds
            // for the time text, and the raw value feeds currentProgress and the seek bar.
            int time = msg.what / 1000;

            String mTimerText = TimeUtils.getRecordingTimeFrom(time);
            currentTimeText.setText(mTimerText);
            currentProgress = msg.what;
            progressBar.setProgress(msg.what);
        };
    };

    class ProgressThread extends Thread {
        /**
         * Volatile so that removePlayer's write from the UI thread is seen by this loop.
         */
        volatile boolean running;
        VideoView videoView;
        public ProgressThread(VideoView videoView){
            running = true;
            this.videoView = videoView;
        }

        @Override
        public void run() {
            // Only removePlayer sets running to false.
            while(running){
                try {
                    // Reads the position from this background thread and hands it to
                    // progressHandler, so the view updates happen on that handler's thread.
                    progressHandler.sendEmptyMessage(videoView.getCurrentPosition());
                    // Any exception, including an interrupt during sleep, is swallowed, so only
                    // the running flag ends the loop.
                    Thread.sleep(1000);
                } catch (Exception e) {
                }
            }
        }

    }

    public void stopPlayer(){

    }
}
