/*
 * Records mono 16-bit PCM at 44100 Hz from the first audio source that initializes and encodes it
 * to AAC-LC at 64 kbit/s. An AudioThread feeds the codec's input, while the base class's encoder
 * thread drains output into the shared muxer after each frameAvailableSoon. startRecording starts
 * that thread once. Pause and stop only change mIsCapturing and the shared mRecordDone flag, which
 * the thread polls on each read. While paused, reads go on but the samples are dropped. After a
 * pause, timestamps are shifted back by the paused gap so the encoded track has no hole.
 */
package com.allerio.apps.popcorn.ui.video10.mediacodec;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.media.MediaRecorder;
import android.os.Process;

import java.io.IOException;
import java.nio.ByteBuffer;

import timber.log.Timber;

public class CircularAudioEncoder extends AbstractEncoder {
    /**
     * Each dequeueInputBuffer attempt in encode waits at most 10 ms before the capture flag is
     * checked again.
     */
    protected static final int TIMEOUT_USEC = 10000;    // 10[msec]
    public static final int SAMPLES_PER_FRAME = 1024;	// AAC, bytes/frame/channel
    public static final int FRAMES_PER_BUFFER = 25;
    /**
     * Sources are tried in this order. The first one whose AudioRecord reaches STATE_INITIALIZED
     * is used.
     */
    private static final int[] audioSources = new int[] {
            MediaRecorder.AudioSource.MIC, MediaRecorder.AudioSource.DEFAULT,
            MediaRecorder.AudioSource.CAMCORDER,
            MediaRecorder.AudioSource.VOICE_COMMUNICATION, MediaRecorder.AudioSource.VOICE_RECOGNITION,
    };
    private AudioThread audioThread = null;
    private Object[] encoderArgs = null;
    private Callback callback2 = null;
    /**
     * Floor for getPTSUs. It starts at zero and is not changed in this class.
     */
    private long prevPtsUs = 0;

    public CircularAudioEncoder(MediaMuxerWrapper muxer, Callback callback, Object[] encoderArgs) throws IOException {
        super(muxer, callback, encoderArgs);
        callback2 = callback;
    }


    @Override
    protected MediaCodec prepare(Object[] encoderArgs) throws IOException {
        MediaCodecInfo audioCodecInfo = findCodecInfo(MediaFormat.MIMETYPE_AUDIO_AAC);
        if (audioCodecInfo == null) {
            Timber.w("Unable to find an appropriate codec for " + MediaFormat.MIMETYPE_AUDIO_AAC);
            // A null codec is passed on to the base constructor and into the EncoderThread.
            return null;
        }else {
            Timber.i("selected codec: " + audioCodecInfo.getName());
        }

        MediaFormat format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC,
                44100, 1);
        format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
        format.setInteger(MediaFormat.KEY_CHANNEL_MASK, AudioFormat.CHANNEL_IN_MONO);
        format.setInteger(MediaFormat.KEY_BIT_RATE, 64000);
        format.setInteger(MediaFormat.KEY_CHANNEL_COUNT, 1);

        Timber.i("format: " + format);
        MediaCodec mediaCodec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_AUDIO_AAC);
        // Input comes from byte buffers filled in encode, so no surface is given; the codec is
        // started here because the base class expects a running codec.
        mediaCodec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        mediaCodec.start();

        return mediaCodec;
    }


    private static final MediaCodecInfo findCodecInfo(final String mime) {
        Timber.v("selectAudioCodec:");
        final int nCodesInInfo = MediaCodecList.getCodecCount();
        for (int i = 0; i < nCodesInInfo; i++) {
            final MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(i);
            if (!codecInfo.isEncoder()) continue;
            final String[] types = codecInfo.getSupportedTypes();
            for (int j = 0; j < types.length; j++) {
                Timber.i("supportedType:" + codecInfo.getName() + ",MIME=" + types[j]);
                // The first encoder whose supported types match the MIME type, ignoring case,
                // wins; null means no encoder supports it.
                if (types[j].equalsIgnoreCase(mime)) {
                    return codecInfo;
                }
            }
        }
        return null;
    }

    @Override
    public void startRecording() {
        // Clearing the shared flag also makes every drain loop write samples again instead of
        // calling stopIfDone.
        mRecordDone = false;
        mIsCapturing = true;
        // Resuming after a pause reuses the running thread, because startAudioThread starts one
        // only while audioThread is null.
        startAudioThread();
    }

    @Override
    public void pauseRecording() {
        // The audio thread keeps running and reading; only the capture gate closes, so samples are
        // dropped until startRecording.
        mRecordDone = false;
        mIsCapturing = false;
    }

    @Override
    public void stopRecording() {
        // Ends the AudioThread's read loop after its current read and turns further drained
        // buffers into stopIfDone calls.
        mRecordDone = true;
        mIsCapturing = false;
    }

    class AudioThread extends Thread {
        @Override
        public void run() {
            // Urgent audio priority lets the thread keep up with the microphone.
            Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO);
            try {
                final int min_buffer_size = AudioRecord.getMinBufferSize(
                        44100, AudioFormat.CHANNEL_IN_MONO,
                        AudioFormat.ENCODING_PCM_16BIT);
                // 1024 times 25 gives 25600 bytes. If the device minimum is larger, say 30000, it
                // becomes ((30000 / 1024) + 1) * 1024 * 2 = 30 * 1024 * 2 = 61440.
                int buffer_size = SAMPLES_PER_FRAME * FRAMES_PER_BUFFER;
                if (buffer_size < min_buffer_size)
                    buffer_size = ((min_buffer_size / SAMPLES_PER_FRAME) + 1) * SAMPLES_PER_FRAME * 2;

                AudioRecord audioRecord = null;
                for (final int source : audioSources) {
                    try {
                        audioRecord = new AudioRecord(source, 44100, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, buffer_size);
                        // An AudioRecord that fails to initialize is set to null so the loop tries
                        // the next source.
                        if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED)
                            audioRecord = null;
                    } catch (final Exception e) {
                    	e.printStackTrace();
                        audioRecord = null;
                    }
                    if (audioRecord != null) break;
                }
                if (audioRecord != null) {
                    try {
                        // start audio recording
                        final ByteBuffer buf = ByteBuffer.allocateDirect(SAMPLES_PER_FRAME);
                        int readBytes;
                        Timber.v("AudioThread:start audio recording");
                        audioRecord.startRecording();
                        try {
                            int isCaptrued = 1;
                            long stopPts = 0;
                            // Timestamp of the last frame written before the current pause; the
                            // shift is measured from it.
                            long lastRecTime = 0;
                            boolean checkStop = true;
                            // Shifted timestamp of the latest frame in a resumed segment.
                            long targetPts = 0;
                            boolean timeCheckTemp = false;
                            // true until the first pause; later segments are shifted back by the paused time
                            boolean firstSegment = true;
                            // True between the first frame of a resumed segment and the next
                            // pause, so that pause can save the segment's last shifted timestamp.
                            boolean stopPtsTaken = false;
                            while (!mRecordDone) {
                                Timber.i("mRecordDone=" + mRecordDone);
                                // read audio data from internal mic
                                buf.clear();
                                // Zero or a negative error code skips this round, and the loop
                                // checks mRecordDone again.
                                readBytes = audioRecord.read(buf, SAMPLES_PER_FRAME);
                                if (readBytes > 0) {
                                    buf.position(readBytes);
                                    // read does not move the buffer's position, so it is set to
                                    // readBytes and flipped to expose exactly the bytes read.
                                    buf.flip();
                                    final long ptsUs = getPTSUs();
                                    if (mIsCapturing) {

                                        Timber.i("mIsCapturing="+mIsCapturing);
                                        Timber.i("pts=" + ptsUs + ", readBytes=" + readBytes);
                                        if (firstSegment) {
                                            encode(buf, readBytes, ptsUs);
                                            Timber.i("dynaflex1 >> " + isCaptrued + " targetPts=" + ptsUs/1000/1000);
                                            timeCheckTemp = true;
                                            lastRecTime = ptsUs;
                                        } else {
                                            // The first frame after a resume records its own time
                                            // as the resume point.
                                            if (checkStop) {
                                                stopPts = ptsUs;
                                                stopPtsTaken = true;
                                                checkStop = false;
                                            }
                                            // Subtracts the paused gap. For example, with
                                            // lastRecTime 5,000,000 µs and a resume at stopPts
                                            // 9,000,000 µs, a frame at 9,020,000 µs is stamped
                                            // 5,020,000 µs, and the first resumed frame gets
                                            // 5,000,000 µs.
                                            targetPts = ptsUs - (stopPts - lastRecTime);
                                            Timber.i("pts=" + ptsUs/1000000 + ", stopPts=" + stopPts/1000000 + ", lastRecTime=" + lastRecTime/1000000);
                                            Timber.i("dynaflex1 >>  " + isCaptrued + " targetPts=" + targetPts/1000/1000);
                                            encode(buf, readBytes, targetPts);
                                        }
                                        // Notify
                                        frameAvailableSoon();
                                    } else {
                                        // The first paused read after the first segment ends the
                                        // unshifted phase for good.
                                        if (timeCheckTemp) {
                                            Timber.i("dynaflex1 >> isCaptured");
                                            isCaptrued++;
                                            timeCheckTemp = false;
                                            firstSegment = false;
                                        }
                                        if (stopPtsTaken) {
                                            isCaptrued++;
                                            Timber.i("dynaflex1 >> isCaptured2");
                                            // The shifted end of the segment just paused becomes
                                            // the base for the next gap, so the gaps add up across
                                            // several pauses.
                                            lastRecTime = targetPts;
                                            stopPtsTaken = false;
                                            checkStop = true;
                                        }
                                    }
                                }
                            }
                        } finally {
                            // The inner finally stops capture and the outer one releases the
                            // AudioRecord, so release also runs when startRecording or the loop
                            // throws.
                            audioRecord.stop();
                        }
                    } finally {
                        audioRecord.release();
                    }
                } else {
                    Timber.w("failed to initialize AudioRecord");
                }
            } catch (final Exception e) {
                // Any failure ends the thread after logging. audioThread stays set, so
                // startRecording will not start a new thread.
                Timber.e(e, "AudioThread#run");
            }
            Timber.v("AudioThread:finished");
        }
    }

    private void startAudioThread() {
        if (audioThread == null) {
            audioThread = new AudioThread();
            audioThread.start();
        }
    }

    protected long getPTSUs() {
        // Microseconds from System.nanoTime, for example 5,000,000,000 ns gives 5,000,000 µs,
        // raised to prevPtsUs if it falls below it.
        long result = System.nanoTime() / 1000L;
        if (result < prevPtsUs)
            result += (prevPtsUs - result);
        return result;
    }

    protected void encode(final ByteBuffer buffer, final int length, final long presentationTimeUs) {
        if (!mIsCapturing) return;
        final ByteBuffer[] inputBuffers = mEncoder.getInputBuffers();
        // Retries every 10 ms until an input buffer frees up. If capture is paused meanwhile, the
        // samples are dropped without being queued.
        while (mIsCapturing) {
            final int inputBufferIndex = mEncoder.dequeueInputBuffer(TIMEOUT_USEC);
            if (inputBufferIndex >= 0) {
                final ByteBuffer inputBuffer = inputBuffers[inputBufferIndex];
                inputBuffer.clear();
                if (buffer != null) {
                    // Copies the buffer's remaining bytes, which after the flip are exactly the
                    // bytes read.
                    inputBuffer.put(buffer);
                }
                // A length of zero or less queues an empty buffer flagged as end of stream instead
                // of audio data.
                if (length <= 0) {

                    // send EOS
                    Timber.i("send BUFFER_FLAG_END_OF_STREAM");
                    mEncoder.queueInputBuffer(inputBufferIndex, 0, 0,
                            presentationTimeUs, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                } else {
                    mEncoder.queueInputBuffer(inputBufferIndex, 0, length,
                            presentationTimeUs, 0);
                }
                break;
            }
        }
    }
}
