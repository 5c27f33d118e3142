/*
 * Base class for a MediaCodec encoder that feeds one shared MediaMuxerWrapper. The constructor
 * registers the encoder with the muxer, has the subclass build a started codec through prepare,
 * then starts an EncoderThread with its own Looper and blocks until that thread can take messages.
 * Public calls post messages to that thread. MSG_ENCODEFRAME drains codec output into the muxer,
 * and MSG_QUIT ends the loop. When the codec's output format appears, the drain adds a track and
 * waits until every registered encoder has done the same, because the muxer starts only then. The
 * static mRecordDone flag is shared by all encoders and switches the drain from writing samples to
 * calling stopIfDone.
 */
package com.allerio.apps.popcorn.ui.video10.mediacodec;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;

import timber.log.Timber;

public abstract class AbstractEncoder {
    /**
     * Static, so one stop flag covers every encoder at once; the audio thread's read loop and each
     * drainEncoder loop both poll it.
     */
    public static boolean mRecordDone = false;
    private MediaMuxerWrapper muxerWrapper = null;
    private Callback callback = null;
    /**
     * Started codec returned by prepare, shared with the EncoderThread; shutdown stops it,
     * releases it and sets it to null.
     */
    protected MediaCodec mEncoder;
    protected EncoderThread mEncoderThread;
    /**
     * Gate for feeding input. The audio subclass sets it, and its encode call returns or stops
     * waiting for an input buffer as soon as it turns false.
     */
    public boolean mIsCapturing = false;

    public interface Callback {
         /**
          * Receives the presentation time, in microseconds, of the last output buffer the drain
          * filled in, and only when that time is above zero.
          */
         void setCaptureTime(long time);
         void fileSaveComplete(int status);
         void bufferStatus(long totalTimeMills);
    }

    public AbstractEncoder(MediaMuxerWrapper muxer, Callback cb, Object[] encoderArgs) throws IOException {
        // Registering first sets the muxer's encoder count and throws on a duplicate before any
        // codec is created; startIfReady compares against that count.
        muxer.addEncoder(this);
        muxerWrapper = muxer;
        callback = cb;
        // prepare runs inside this super constructor, before the subclass's field initializers and
        // constructor body, so it may use only its argument and the base fields.
        mEncoder = prepare(encoderArgs);
        mEncoderThread = new EncoderThread(mEncoder, callback,muxer);
        mEncoderThread.start();
        // getHandler throws until run has created the handler, so the constructor blocks here
        // until the thread is ready.
        mEncoderThread.waitUntilReady();
    }

    public void shutdown() {
        Timber.d("releasing encoder objects");
        EncoderThread.EncoderHandler handler = mEncoderThread.getHandler();
        // The quit message is handled on the encoder thread itself, so its Looper stops there and
        // run clears ready and handler afterwards.
        handler.sendMessage(handler.obtainMessage(EncoderThread.EncoderHandler.MSG_QUIT));
        try {
            // Joining before stop and release keeps a drain still running on the encoder thread
            // from touching a released codec.
            mEncoderThread.join();
        } catch (InterruptedException ie) {
            Timber.w(ie,"Encoder thread join() was interrupted");
        }
        if (mEncoder != null) {
            mEncoder.stop();
            mEncoder.release();
            mEncoder = null;
        }
    }

    public void frameAvailableSoon() {
        EncoderThread.EncoderHandler handler = mEncoderThread.getHandler();
        // Asks the encoder thread to drain whatever output the codec has ready. Draining is
        // non-blocking, so a call with no output pending returns at once.
        handler.sendMessage(handler.obtainMessage(EncoderThread.EncoderHandler.MSG_ENCODEFRAME));
    }

    public void saveVideo(File outputFile) {
        EncoderThread.EncoderHandler handler = mEncoderThread.getHandler();
        handler.sendMessage(handler.obtainMessage(EncoderThread.EncoderHandler.MSG_SAVEVIDEO, outputFile));
    }

    public void stopMuxer() {
        EncoderThread.EncoderHandler handler = mEncoderThread.getHandler();
        handler.sendMessage(handler.obtainMessage(EncoderThread.EncoderHandler.MSG_MUXSTOP, null));
    }

    /**
     * Must return a configured and already started codec, or null.
     */
    abstract MediaCodec prepare(Object[] encoderArgs) throws IOException;

    public abstract void pauseRecording();
    public abstract void startRecording();
    public abstract void stopRecording();

    static class EncoderThread extends Thread {
        /**
         * Monitor for handing ready and handler from the encoder thread to the caller that waits
         * on it.
         */
        private final Object lock = new Object();
        private MediaCodec codec;
        private Callback callback;
        private MediaCodec.BufferInfo bufferInfo;
        private EncoderHandler handler;
        private volatile boolean ready = false;
        private MediaFormat outputFormat;
        private MediaMuxerWrapper muxer = null;
        /**
         * Track number in the muxer; it stays -1 until the first output format change adds a
         * track.
         */
        private int trackIndex = -1;
        private int frameCount;
        boolean stopped = false;
        public EncoderThread(MediaCodec encoder, Callback cb, MediaMuxerWrapper muxerWrapper) {
            codec = encoder;
            callback = cb;
            bufferInfo = new MediaCodec.BufferInfo();
            muxer = muxerWrapper;
        }

        @Override
        public void run() {
            // The Looper must exist on this thread before the Handler is built, because the
            // Handler binds to the calling thread's Looper.
            Looper.prepare();
            handler = new EncoderHandler(this);
            Timber.d("encoder thread ready");
            synchronized (lock) {
                ready = true;
                // Wakes waitUntilReady. The flag is set under the lock so the wait loop cannot
                // miss the notify.
                lock.notify();
            }
            Looper.loop();
            // After loop returns (quitLooper), getHandler throws again instead of handing out a
            // dead handler.
            synchronized (lock) {
                ready = false;
                handler = null;
            }
            Timber.d("looper quit");
        }

        public void waitUntilReady() {
            synchronized (lock) {
                // The loop re-checks ready, so a spurious wake-up goes back to waiting.
                while (!ready) {
                    try {
                        lock.wait();
                    } catch (InterruptedException ie) { /* not expected */ }
                }
            }
        }

        public EncoderHandler getHandler() {
            synchronized (lock) {
                if (!ready) {
                    throw new RuntimeException("not ready");
                }
            }
            return handler;
        }

        public void drainEncoder() {
            Timber.i("drainEncoder");
            // A zero timeout makes dequeueOutputBuffer return immediately, so the loop empties the
            // codec's pending output and returns on INFO_TRY_AGAIN_LATER without blocking.
            final int TIMEOUT_USEC = 0;
            ByteBuffer[] encoderOutputBuffers = codec.getOutputBuffers();
            while (true) {
                int encoderStatus = codec.dequeueOutputBuffer(bufferInfo, TIMEOUT_USEC);
                if (encoderStatus == MediaCodec.INFO_TRY_AGAIN_LATER) {
                    return;
                } else if (encoderStatus == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                    // Buffer indices refer to the current array, so the array is fetched again
                    // when the codec reports a change.
                    encoderOutputBuffers = codec.getOutputBuffers();
                } else if (encoderStatus == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    outputFormat = codec.getOutputFormat();
                    Timber.d("encoder output format changed: " + outputFormat);
                    // Adds this codec's track while the muxer is not yet started; addTrack2 throws
                    // if it already is.
                    trackIndex = muxer.addTrack2(outputFormat);
                    // startIfReady counts this encoder. Until every registered encoder has added
                    // its track, this thread waits on the muxer's monitor and re-checks isStarted
                    // at least every 100 ms. For example, with audio and video registered, the
                    // first encoder to reach this point waits for the second.
                    if(!muxer.startIfReady()){
                        synchronized (muxer) {
                            while (!muxer.isStarted())
                                try {
                                    muxer.wait(100);
                                } catch (final InterruptedException e) {
                                    // An interrupt abandons this drain pass without writing or
                                    // releasing any buffer.
                                    return;
                                }
                        }
                    }
                } else if (encoderStatus < 0) {
                    Timber.w("unexpected result from encoder.dequeueOutputBuffer: " +
                            encoderStatus);
                } else {
                    // A non-negative status is the index of a filled output buffer in
                    // encoderOutputBuffers.
                    ByteBuffer encodedData = encoderOutputBuffers[encoderStatus];
                    if (encodedData == null) {
                        throw new RuntimeException("encoderOutputBuffer " + encoderStatus +
                                " was null");
                    }
                    if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                        // The codec config data was pulled out and fed to the muxer when we got
                        // the INFO_OUTPUT_FORMAT_CHANGED status.  Ignore it.
                        Timber.d("ignoring BUFFER_FLAG_CODEC_CONFIG");
                        // A size of zero makes the block below skip the write while still
                        // releasing the buffer.
                        bufferInfo.size = 0;
                    }

                    if (bufferInfo.size != 0) {
                        // adjust the ByteBuffer values to match BufferInfo
                        encodedData.position(bufferInfo.offset);
                        // The buffer's position and limit are set to exactly the encoded bytes
                        // that bufferInfo describes.
                        encodedData.limit(bufferInfo.offset + bufferInfo.size);
                        Timber.i("mTrack="+trackIndex);
                        // After the shared stop flag is set, each further non-empty buffer
                        // calls stopIfDone, which decrements the started count while the muxer
                        // runs, instead of being written.
                        if(!mRecordDone) {
                            try {
                                // writeSampleData writes only while the muxer's started count is
                                // above zero; exceptions are printed and the drain goes on.
                                muxer.writeSampleData(trackIndex, encodedData, bufferInfo);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            try {
                                // Each call while the muxer is started lowers its started count,
                                // and the muxer is stopped and released at zero. Once started is
                                // false, later calls do nothing.
                                muxer.stopIfDone();
                                Timber.i("dynaflex >> mMuxer.stop()");
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                        Timber.d("sent " + bufferInfo.size + " bytes to muxer, ts=" +
                                bufferInfo.presentationTimeUs);

                        if(trackIndex == 0) {
                            Timber.i("dynaflex >> Video ts/1000000=" + bufferInfo.presentationTimeUs/1000000);
                        }else if(trackIndex == 1) {
                            Timber.i("dynaflex >> Audio ts/1000000=" + bufferInfo.presentationTimeUs/1000000);
                        }
                    }

                    // Every dequeued buffer is handed back, written or not, so the codec has
                    // output buffers to reuse.
                    codec.releaseOutputBuffer(encoderStatus, false);

                    // End of stream leaves the loop, reaching the warning below instead of
                    // returning.
                    if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0)
                        break;      // out of while
                }
            }
            Timber.w("reached end of stream unexpectedly");
        }

        void onFrameAvailable() {
            // Process encoder output.
            Timber.d("frameAvailableSoon");
            // Drains first, so bufferInfo holds the details of the last buffer dequeued in this
            // pass.
            drainEncoder();
            frameCount++;
            // A time of zero or less, for example before any buffer was dequeued, is not reported.
            if (callback != null && bufferInfo.presentationTimeUs > 0) {

                callback.setCaptureTime(bufferInfo.presentationTimeUs);
            }
        }

        protected void quitLooper() {
            Timber.d("shutdown");
            // Runs on the encoder thread through the handler, so myLooper is that thread's loop.
            Looper.myLooper().quit();
        }

        protected void markMuxerStopped() {
            stopped = true;
        }

        static class EncoderHandler extends Handler {
            public static final int MSG_ENCODEFRAME = 1;
            public static final int MSG_SAVEVIDEO = 2;
            public static final int MSG_QUIT = 3;
            public static final int MSG_MUXSTOP = 4;
            /**
             * The handler holds the thread only weakly. If the thread has been collected, messages
             * are logged and dropped.
             */
            private WeakReference<EncoderThread> encoderRef;

            public EncoderHandler(EncoderThread encoder) {
                encoderRef = new WeakReference<EncoderThread>(encoder);
            }

            @Override
            public void handleMessage(Message inputMessage) {
                int what = inputMessage.what;

                Timber.v("EncoderHandler: what=" + what);

                EncoderThread encoder = encoderRef.get();
                if (encoder == null) {
                    Timber.w("EncoderHandler.handleMessage: weak ref is null");
                    return;
                }

                switch (what) {
                    case MSG_ENCODEFRAME:
                        encoder.onFrameAvailable();
                        break;
                    case MSG_SAVEVIDEO:
                        break;
                    case MSG_QUIT:
                        encoder.quitLooper();
                        break;
                    case MSG_MUXSTOP:
                        Timber.i("MSG_MUXSTOP");
                        encoder.markMuxerStopped();
                        break;
                    default:
                        // Any message code other than the four constants is a programming error
                        // and throws on the encoder thread.
                        throw new RuntimeException("unknown message " + what);
                }
            }
        }
    }
}
