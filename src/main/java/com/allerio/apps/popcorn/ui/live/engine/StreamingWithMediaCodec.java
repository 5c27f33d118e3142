/*
 * startVideo builds a surface-input encoder, gives its input surface to the camera SurfaceView to
 * draw into, and runs one thread that drains encoded output. startAudio starts the microphone and
 * one thread that both feeds PCM in and drains AAC out. Both paths send through send(). The
 * client's queue callback drives adjustBitrate, which keeps the video rate between a quarter of
 * the start value and the start value. Each stop method clears its flag, waits up to a second for
 * its thread, then releases the codec.
 */
package com.allerio.apps.popcorn.ui.live.engine;

import android.annotation.TargetApi;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.Surface;

import java.nio.ByteBuffer;

import timber.log.Timber;

/**
 * Encodes the broadcast with MediaCodec (API 18+) and hands the encoded data to the live client:
 * H.264 video drawn by the camera view into the encoder's input surface, and AAC audio from the
 * microphone. When the client reports a growing send queue the video bitrate is lowered (and
 * raised again when it drains); the listener hears every change.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class StreamingWithMediaCodec {

    /** Hears the video bitrate in use. */
    public interface OnUpdateBitrateListener {
        /**
         * Called with the starting bitrate on startVideo's thread, and with each later change on
         * the client's callback thread.
         */
        void onUpdateBitrate(int bitrate);
    }

    private static final String VIDEO_MIME = "video/avc";
    private static final String AUDIO_MIME = "audio/mp4a-latm";
    private static final int FRAME_RATE = 15;
    private static final int I_FRAME_INTERVAL = 2;
    /**
     * Dequeue waits last 10 ms, so the encoder loops recheck their running flags about that often.
     */
    private static final long TIMEOUT_US = 10000;
    /** Send-queue length above which the bitrate goes down, and below which it goes back up. */
    private static final int QUEUE_HIGH = 20;
    private static final int QUEUE_LOW = 5;

    private final JJangLiveClient client;
    private OnUpdateBitrateListener bitrateListener;

    /**
     * Written from the caller's thread and read for each output buffer on the video thread, hence
     * volatile.
     */
    private volatile boolean changingCamera = false;

    private MediaCodec videoCodec;
    private Thread videoThread;
    private volatile boolean videoRunning;
    private SurfaceView videoView;
    /**
     * The start bitrate: the ceiling when raising, and four times the floor when lowering.
     */
    private int maxVideoBitrate;
    private int videoBitrate;

    private MediaCodec audioCodec;
    private AudioRecord audioRecord;
    private Thread audioThread;
    private volatile boolean audioRunning;

    public StreamingWithMediaCodec(JJangLiveClient client) {
        this.client = client;
        client.setOnAdjustBitrateListener(new JJangLiveClient.OnUpdateBufferDataCountListener() {
            @Override
            public void onUpdateBufferDataCount(int bufferCount) {
                adjustBitrate(bufferCount);
            }
        });
    }

    public void setOnUpdateBitrateListener(OnUpdateBitrateListener listener) {
        bitrateListener = listener;
    }

    /** While the camera is being switched no video is sent. */
    public void setOnChangingCamera(boolean changing) {
        changingCamera = changing;
    }

    public void startVideo(SurfaceView view, int width, int height, int bitrate) throws Exception {
        MediaFormat format = MediaFormat.createVideoFormat(VIDEO_MIME, width, height);
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        format.setInteger(MediaFormat.KEY_BIT_RATE, bitrate);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, FRAME_RATE);
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, I_FRAME_INTERVAL);
        videoCodec = MediaCodec.createEncoderByType(VIDEO_MIME);
        videoCodec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        // The input surface must be created after configure and before start; frames then come
        // only from GL drawing, not from queued buffers.
        Surface input = videoCodec.createInputSurface();
        videoCodec.start();
        maxVideoBitrate = bitrate;
        videoBitrate = bitrate;
        videoView = view;
        // If the view's GL thread is not running, the surface is kept and attached when that
        // thread next starts.
        view.setEncoderSurface(input);
        videoRunning = true;
        videoThread = new Thread(new Runnable() {
            @Override
            public void run() {
                drain(videoCodec, true);
            }
        }, "LiveVideoEncoder");
        videoThread.start();
        notifyBitrate(bitrate);
    }

    public void stopVideo() {
        // Clearing the flag first lets the drain loop exit within one timeout, and the view stops
        // drawing into the surface before the codec is released. If the thread is still dequeuing
        // after the join, the release makes it throw, and drain ends there.
        videoRunning = false;
        if (videoView != null) {
            videoView.setEncoderSurface(null);
            videoView = null;
        }
        joinQuietly(videoThread);
        videoThread = null;
        releaseCodec(videoCodec);
        videoCodec = null;
    }

    public void startAudio(int sampleRate, int bitrate) throws Exception {
        int minBuffer = AudioRecord.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        // Twice the larger of the device minimum and 4096: a 3584-byte minimum gives 8192, and a
        // 7680-byte minimum gives 15360. The same size caps the encoder's input.
        final int bufferSize = Math.max(minBuffer, 4096) * 2;
        audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT, bufferSize);
        MediaFormat format = MediaFormat.createAudioFormat(AUDIO_MIME, sampleRate, 1);
        format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
        format.setInteger(MediaFormat.KEY_BIT_RATE, bitrate);
        format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, bufferSize);
        audioCodec = MediaCodec.createEncoderByType(AUDIO_MIME);
        audioCodec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        audioCodec.start();
        audioRecord.startRecording();
        audioRunning = true;
        audioThread = new Thread(new Runnable() {
            @Override
            public void run() {
                recordAudio(bufferSize);
            }
        }, "LiveAudioEncoder");
        audioThread.start();
    }

    public void stopAudio() {
        audioRunning = false;
        joinQuietly(audioThread);
        audioThread = null;
        if (audioRecord != null) {
            try {
                audioRecord.stop();
            } catch (IllegalStateException ignored) {
                // It was not recording.
            }
            audioRecord.release();
            audioRecord = null;
        }
        releaseCodec(audioCodec);
        audioCodec = null;
    }

    private void recordAudio(int bufferSize) {
        byte[] pcm = new byte[bufferSize];
        while (audioRunning) {
            int read = audioRecord.read(pcm, 0, pcm.length);
            // Errors come back as negative counts and are retried at once, as are empty reads.
            if (read <= 0) {
                continue;
            }
            try {
                int index = audioCodec.dequeueInputBuffer(TIMEOUT_US);
                if (index >= 0) {
                    ByteBuffer input = audioCodec.getInputBuffers()[index];
                    input.clear();
                    // After clear, remaining equals capacity, so both clamps give the same length;
                    // bytes past it are not queued.
                    input.put(pcm, 0, Math.min(read, input.remaining()));
                    // Timestamp in microseconds, taken when the chunk is queued rather than when
                    // it was recorded.
                    audioCodec.queueInputBuffer(index, 0, Math.min(read, input.capacity()), System.nanoTime() / 1000, 0);
                }
                // Audio has no drain thread of its own: at most one output buffer is drained per
                // chunk read.
                drainOnce(audioCodec, false);
            } catch (IllegalStateException e) {
                Timber.w("audio encoder stopped: %s", e.getMessage());
                break;
            }
        }
    }

    private void drain(MediaCodec codec, boolean video) {
        while (video ? videoRunning : audioRunning) {
            try {
                drainOnce(codec, video);
            } catch (IllegalStateException e) {
                Timber.w("encoder stopped: %s", e.getMessage());
                break;
            }
        }
    }

    private void drainOnce(MediaCodec codec, boolean video) {
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        int index = codec.dequeueOutputBuffer(info, TIMEOUT_US);
        // Negative results (no buffer yet, format or buffer set changed) are skipped; the output
        // buffer array is fetched afresh on each call.
        if (index < 0) {
            return;
        }
        ByteBuffer output = codec.getOutputBuffers()[index];
        // Empty buffers, codec configuration data, and all video while the camera is switching are
        // skipped; their buffers are still released.
        if (info.size > 0 && (info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0 && !(video && changingCamera)) {
            byte[] data = new byte[info.size];
            output.position(info.offset);
            output.limit(info.offset + info.size);
            output.get(data);
            send(data);
        }
        // Every dequeued buffer is given back, or the encoder would run out of output buffers and
        // stop.
        codec.releaseOutputBuffer(index, false);
    }

    private void send(byte[] data) {
        // One element per packet, sent with the capture time, as the recorder's own path does.
        if (!client.SetLivePacket(0, 2, data, 1, SystemClock.elapsedRealtime(), data.length)) {
            Timber.w("live packet not queued");
        }
    }

    private void adjustBitrate(int queued) {
        // Read once, since stopVideo can clear the field on another thread while this runs.
        MediaCodec codec = videoCodec;
        if (codec == null) {
            return;
        }
        int target = videoBitrate;
        if (queued > QUEUE_HIGH) {
            // Example with a start of 1,000,000: at 800,000 with a queue of 25 the target is
            // max(250,000, 600,000) = 600,000. At 600,000 with a queue of 3 it is min(1,000,000,
            // 750,000) = 750,000. Queues from 5 to 20 keep the rate.
            target = Math.max(maxVideoBitrate / 4, videoBitrate * 3 / 4);
        } else if (queued < QUEUE_LOW) {
            target = Math.min(maxVideoBitrate, videoBitrate * 5 / 4);
        }
        if (target != videoBitrate) {
            videoBitrate = target;
            Bundle params = new Bundle();
            params.putInt(MediaCodec.PARAMETER_KEY_VIDEO_BITRATE, target);
            try {
                codec.setParameters(params);
            } catch (IllegalStateException e) {
                // A codec stopped since the null check throws here, and then the listener is not
                // told.
                return;
            }
            notifyBitrate(target);
        }
    }

    private void notifyBitrate(int bitrate) {
        if (bitrateListener != null) {
            bitrateListener.onUpdateBitrate(bitrate);
        }
    }

    private static void joinQuietly(Thread thread) {
        if (thread != null) {
            try {
                thread.join(1000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    private static void releaseCodec(MediaCodec codec) {
        if (codec != null) {
            try {
                // stop throws if the codec never started or has already stopped; it is released
                // either way.
                codec.stop();
            } catch (IllegalStateException ignored) {
                // Already stopped.
            }
            codec.release();
        }
    }
}
