/*
 * Encodes H.264 ("video/avc") video whose frames arrive through an input Surface that the codec
 * creates. Callers draw into getInputSurface and call frameAvailableSoon, and the base class's
 * encoder thread drains the output into the shared muxer. Width, height, bit rate and frame rate
 * come from the constructor's varargs, in that order. Only stopRecording acts here, by setting the
 * shared stop flag.
 */
package com.allerio.apps.popcorn.ui.video10.mediacodec;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.view.Surface;

import java.io.IOException;

import timber.log.Timber;

public class CircularVideoEncoder extends AbstractEncoder {
    /**
     * This field has no initializer, so the surface that prepare stores during the super
     * constructor survives.
     */
    private Surface inputSurface;
    private Object[] encoderArgs = null;

    @Override
    public void stopRecording() {
        mRecordDone = true;
    }

    @Override
    public void pauseRecording() {

    }

    @Override
    public void startRecording() {

    }

    public CircularVideoEncoder(MediaMuxerWrapper muxer, Callback cb, Object... encoderArgs) throws IOException {
        super(muxer, cb, encoderArgs);
    }

    @Override
    public MediaCodec prepare(Object[] encoderArgs) throws IOException {
        this.encoderArgs = encoderArgs;
        int width = (Integer)this.encoderArgs[0];
        int frameRate = (Integer)this.encoderArgs[3];
        int bitRate = (Integer)this.encoderArgs[2];
        int height = (Integer)this.encoderArgs[1];
        MediaCodec mediaCodec;
        MediaFormat format = MediaFormat.createVideoFormat("video/avc", width, height);
        format.setInteger("color-format", 2130708361);
        format.setInteger("bitrate", bitRate);
        format.setInteger("frame-rate", frameRate);
        // Asks for a key frame about every second.
        format.setInteger("i-frame-interval", 1);
        Timber.d("format: " + format);

        mediaCodec = MediaCodec.createEncoderByType("video/avc");
        mediaCodec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        // The input surface must be created after configure and before start.
        inputSurface = mediaCodec.createInputSurface();
        mediaCodec.start();


        return mediaCodec;
    }

    public Surface getInputSurface() {
        return inputSurface;
    }
}
