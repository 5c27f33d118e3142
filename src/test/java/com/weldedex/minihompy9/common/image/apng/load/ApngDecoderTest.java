/*
 * Builds tiny APNG byte streams by hand, chunk by chunk, and feeds them to ByteBufferApngDecoder
 * in two ways. handles decides whether Glide should route the data to this decoder, and decode
 * turns the data into an ApngDrawable or returns null. The apng helper makes a two-frame image
 * whose sequence numbers and closing chunk can be varied, so one builder covers the valid case and
 * both broken ones. The helpers below encode big-endian integers, deflate pixel rows and wrap data
 * in length, tag and checksum, in the order the PNG format lays them out.
 */
package com.weldedex.minihompy9.common.image.apng.load;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter;
import com.bumptech.glide.load.engine.bitmap_recycle.LruArrayPool;
import com.weldedex.minihompy9.common.image.apng.ApngDrawable;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The Glide decoder that the home cover and sticker screens load animated PNGs with. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = Application.class) // the decoder needs only a Context
public class ApngDecoderTest {

    /**
     * Written first in every stream the tests build, ahead of all chunks.
     */
    private static final byte[] PNG_SIGNATURE = {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'};

    /**
     * BitmapPoolAdapter keeps no bitmaps, so every frame is newly allocated and no pool state
     * carries over between tests.
     */
    private final ByteBufferApngDecoder decoder = new ByteBufferApngDecoder(
            RuntimeEnvironment.getApplication(), new BitmapPoolAdapter(), new LruArrayPool());

    @Test
    public void animationControlBeforeImageDataMarksAnApng() throws IOException {
        // An acTL right after IHDR, ahead of any IDAT, is what marks the data as animated.
        assertTrue(decoder.handles(ByteBuffer.wrap(apng(0, 1, true)), new Options()));

        ByteArrayOutputStream plain = new ByteArrayOutputStream();
        plain.write(PNG_SIGNATURE);
        chunk(plain, "IHDR", header());
        chunk(plain, "IDAT", pixels(0xFFFF0000));
        // This acTL comes after IDAT, too late to count, so the stream is treated as a plain PNG.
        chunk(plain, "acTL", concat(intBytes(1), intBytes(0)));
        chunk(plain, "IEND", new byte[0]);
        assertFalse(decoder.handles(ByteBuffer.wrap(plain.toByteArray()), new Options()));
        // Nine bytes without the signature are declined as well instead of being read as chunks.
        assertFalse(decoder.handles(ByteBuffer.wrap(new byte[] {1, 2, 3, 4, 5, 6, 7, 8, 9}), new Options()));
    }

    @Test
    public void wellFormedApngDecodesToAnAnimatedDrawable() throws IOException {
        Resource<ApngDrawable> resource = decoder.decode(ByteBuffer.wrap(apng(0, 1, true)), 2, 2, new Options());

        assertNotNull(resource);
        // Two frames: the red default image from IDAT and the blue one from fdAT.
        assertEquals(2, resource.get().getFrameCount());
        assertEquals(2, resource.get().getIntrinsicWidth());
    }

    @Test
    public void brokenApngIsDeclinedNotThrown() throws IOException {
        // frame sequence numbers must run 0, 1, 2...
        assertNull(decoder.decode(ByteBuffer.wrap(apng(0, 5, true)), 2, 2, new Options()));
        // the image must end with IEND
        assertNull(decoder.decode(ByteBuffer.wrap(apng(0, 1, false)), 2, 2, new Options()));
    }

    /** Two 2x2 frames: red in IDAT, blue in fdAT. */
    private static byte[] apng(int firstSequence, int secondSequence, boolean withEnd) throws IOException {
        // acTL announces two frames. With sequences 0 and 1 the chunks carry 0, 1 and 2, since
        // fdAT takes the number after its fcTL.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(PNG_SIGNATURE);
        chunk(out, "IHDR", header());
        chunk(out, "acTL", concat(intBytes(2), intBytes(0)));
        chunk(out, "fcTL", frameControl(firstSequence));
        chunk(out, "IDAT", pixels(0xFFFF0000));
        // With a second sequence of 5 the numbers run 0, 5, 6, and that gap makes decode return
        // null.
        chunk(out, "fcTL", frameControl(secondSequence));
        chunk(out, "fdAT", concat(intBytes(secondSequence + 1), pixels(0xFF0000FF)));
        if (withEnd) {
            chunk(out, "IEND", new byte[0]);
        }
        return out.toByteArray();
    }

    private static byte[] header() {
        // 2x2, 8 bits, colour type 6 (RGBA)
        return concat(intBytes(2), intBytes(2), new byte[] {8, 6, 0, 0, 0});
    }

    /**
     * The sequence number comes first, then a width and height of 2 and x and y offsets of 0, each
     * four bytes, followed by the remaining frame-control fields as fixed bytes.
     */
    private static byte[] frameControl(int sequence) {
        return concat(intBytes(sequence), intBytes(2), intBytes(2), intBytes(0), intBytes(0),
                new byte[] {0, 1, 0, 10, 0, 0});
    }

    private static byte[] pixels(int argb) {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int row = 0; row < 2; row++) {
            raw.write(0); // filter: none
            for (int col = 0; col < 2; col++) {
                // Each pixel is written as R, G, B, then A taken from the top byte: 0xFFFF0000
                // becomes FF 00 00 FF, opaque red.
                raw.write(argb >> 16);
                raw.write(argb >> 8);
                raw.write(argb);
                raw.write(argb >>> 24);
            }
        }
        // Two rows of one filter byte and eight colour bytes give 18 raw bytes, which compress to
        // well under the 256-byte buffer in one deflate call.
        Deflater deflater = new Deflater();
        deflater.setInput(raw.toByteArray());
        deflater.finish();
        byte[] buf = new byte[256];
        int n = deflater.deflate(buf);
        byte[] result = new byte[n];
        System.arraycopy(buf, 0, result, 0, n);
        return result;
    }

    private static void chunk(ByteArrayOutputStream out, String tag, byte[] data) throws IOException {
        DataOutputStream d = new DataOutputStream(out);
        // The length counts the data only; the checksum covers tag and data but not the length, as
        // PNG requires.
        d.writeInt(data.length);
        byte[] t = tag.getBytes("US-ASCII");
        d.write(t);
        d.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        d.writeInt((int) crc.getValue());
    }

    private static byte[] intBytes(int i) {
        // Big-endian, like every PNG integer: 2 becomes 00 00 00 02.
        return new byte[] {(byte) (i >>> 24), (byte) (i >>> 16), (byte) (i >>> 8), (byte) i};
    }

    private static byte[] concat(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] p : parts) out.write(p, 0, p.length);
        return out.toByteArray();
    }
}
