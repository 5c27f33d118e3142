package com.allerio.apps.popcorn.ui.video10.mediacodec;

import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.GregorianCalendar;
import java.util.Locale;

import timber.log.Timber;

/**
 * One MP4 MediaMuxer shared by at most one video and one audio encoder. It starts once every
 * registered encoder has added its track, and stops when the started count reaches zero.
 */
public class MediaMuxerWrapper {
    private final MediaMuxer muxer;
    private String outputPath;
    private boolean started;
    /** 엔코더 개수 */
    private int encoderCount, startedCount;
    private boolean recording = false;
    private static final SimpleDateFormat timestampFormat =
            new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.US);
    private AbstractEncoder videoEncoder,audioEncoder;

    public MediaMuxerWrapper(final Context context, String ext) throws IOException {
        try {
            // ext is the full output path. MediaMuxer opens that file in its constructor.
            outputPath = ext;
        } catch (final NullPointerException e) {
            throw new RuntimeException("This app has no permission of writing external storage");
        }
        muxer = new MediaMuxer(outputPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        startedCount = encoderCount = 0;
        started = false;
    }

    public void startRecording(){
        recording = true;
        if(null != audioEncoder)
            audioEncoder.startRecording();
    }

    public void pauseRecording(){
        recording = false;
        if(null != audioEncoder)
            audioEncoder.pauseRecording();
    }

    public synchronized void stopRecording() {
        recording = false;

        if(audioEncoder != null)
            audioEncoder.stopRecording();
        if(videoEncoder != null)
            videoEncoder.stopRecording();
        Timber.i("stop Muxer");
        // This counts as one stopIfDone call, on top of those made by the drain threads after the
        // stop flag is set.
        stopIfDone();
    }

    public boolean getRecordStatus() {
        return recording;
    }

    public void frameAvailableSoon(){
        videoEncoder.frameAvailableSoon();
    }

    public synchronized boolean isStarted() {
        return started;
    }

    /**
     * assign encoder to this class. this is called from encoder.
     * @param encoder instance of CircularVideoEncoder or CircularAudioEncoder
     */
    public void addEncoder(final AbstractEncoder encoder) {
        if (encoder instanceof CircularVideoEncoder) {
            if (videoEncoder != null)
                throw new IllegalArgumentException("Video encoder already added.");
            videoEncoder = encoder;
        }else if (encoder instanceof CircularAudioEncoder) {
            if (audioEncoder != null)
                throw new IllegalArgumentException("Video encoder already added.");
            audioEncoder = encoder;
        } else
            throw new IllegalArgumentException("unsupported encoder");
        // Derived from the two slots, so the count is always 0 to 2.
        encoderCount = (videoEncoder != null ? 1 : 0) + (audioEncoder != null ? 1 : 0);
        Timber.i("addEncoder() >> mEncoderCount=" + encoderCount);
    }

    /**
     * request start recording from encoder
     * @return true when muxer is ready to write
     */
    /*package*/
    synchronized boolean startIfReady() {
        Timber.i("start:");
        // Called once per encoder on its format change. The muxer starts on the call that makes
        // startedCount equal encoderCount, for example the second of two.
        startedCount++;
        if ((encoderCount > 0) && (startedCount == encoderCount)) {
            muxer.start();
            started = true;
            Timber.i("MediaMuxer started:");
        }
        return started;
    }

    /**
     * request stop recording; the muxer is stopped once no started encoder is left
    */
    /*package*/
    synchronized void stopIfDone() {
        Timber.i("stop() >> mStatredCount=" + startedCount);

        // Every call while the muxer runs decrements the count. With two started encoders, the
        // second call stops and releases the muxer; later calls, such as those the drain threads
        // make for each buffer after the stop flag, change nothing.
        if (!started) return;
        startedCount--;
        if (encoderCount > 0 && startedCount <= 0) {
            muxer.stop();
            muxer.release();
            started = false;
            Timber.i("MediaMuxer stopped:");
        }
    }

    public void release(){
        muxer.release();
    }

    /**
     * add a track for the given format to the muxer
     * @return index of the added track
     */
    /*package*/
    synchronized int addTrack2(final MediaFormat format) {
        // MediaMuxer accepts tracks only before start.
        if (started) throw new IllegalStateException("muxer already started");
        final int trackIx = muxer.addTrack(format);
        Timber.i("addTrack() >> trackNum=" + encoderCount + ",trackIx=" + trackIx + ",format=" + format);
        return trackIx;
    }

    /**
     * write encoded data to muxer
     */
    /*package*/
    synchronized void writeSampleData(final int trackIndex, final ByteBuffer byteBuf, final MediaCodec.BufferInfo bufferInfo) {
        // Writes only while startedCount is positive. Data that arrives after the count drops to
        // zero is discarded.
        if (startedCount > 0) {
            muxer.writeSampleData(trackIndex, byteBuf, bufferInfo);
        }
    }

    public static final File getCaptureFile(final String type, final String ext) {
        final File dir = new File(Environment.getExternalStoragePublicDirectory(type), "AVRecSample");
        Timber.d("path=" + dir.toString());
        dir.mkdirs();
        // Returns null when the directory cannot be written. Names follow yyyy-MM-dd-HH-mm-ss plus
        // ext, in local time.
        if (dir.canWrite()) {
            return new File(dir, createTimestamp() + ext);
        }
        return null;
    }

    public static final File getLocaFile(final Context context) {
        final File dir = new File(context.getFilesDir(), "continuous-capture.mp4");
        Timber.d("path=" + dir.toString());
        return dir;
    }

    private static final String createTimestamp() {
        final GregorianCalendar now = new GregorianCalendar();
        return timestampFormat.format(now.getTime());
    }
}
