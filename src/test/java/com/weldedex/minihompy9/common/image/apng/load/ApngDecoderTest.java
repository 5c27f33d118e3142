/*
 * Tests the byte-buffer APNG decoder by building tiny PNG streams in memory and feeding them to
 * it. The chunk helper frames each payload. The header, frameControl and pixels helpers build
 * IHDR, fcTL and image data payloads, and apng assembles a two-frame animation whose sequence
 * numbers and closing IEND can be varied. The tests check the handles check, decoding to a
 * drawable, a null result for broken input, and that pooled bitmaps holding earlier pixels never
 * show through frames played on Robolectric's main looper.
 */
package com.weldedex.minihompy9.common.image.apng.load;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.widget.ImageView;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.bitmap_recycle.LruArrayPool;
import com.weldedex.minihompy9.common.image.apng.ApngDrawable;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.time.Duration;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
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
     * The standard eight-byte signature that every PNG stream must start with.
     */
    private static final byte[] PNG_SIGNATURE = {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'};

    /**
     * BitmapPoolAdapter is Glide's pool that keeps nothing, so this decoder never reuses an old
     * bitmap; the pool test builds its own decoder over a filled LruBitmapPool.
     */
    private final ByteBufferApngDecoder decoder = new ByteBufferApngDecoder(
            RuntimeEnvironment.getApplication(), new BitmapPoolAdapter(), new LruArrayPool());

    @Test
    public void animationControlBeforeImageDataMarksAnApng() throws IOException {
        assertTrue(decoder.handles(ByteBuffer.wrap(apng(0, 1, true)), new Options()));

        // The same chunks with acTL placed after IDAT, which must not count as animated.
        ByteArrayOutputStream plain = new ByteArrayOutputStream();
        plain.write(PNG_SIGNATURE);
        chunk(plain, "IHDR", header());
        chunk(plain, "IDAT", pixels(0xFFFF0000));
        chunk(plain, "acTL", concat(intBytes(1), intBytes(0)));
        chunk(plain, "IEND", new byte[0]);
        assertFalse(decoder.handles(ByteBuffer.wrap(plain.toByteArray()), new Options()));
        // Nine bytes without the signature are rejected too.
        assertFalse(decoder.handles(ByteBuffer.wrap(new byte[] {1, 2, 3, 4, 5, 6, 7, 8, 9}), new Options()));
    }

    @Test
    public void wellFormedApngDecodesToAnAnimatedDrawable() throws IOException {
        Resource<ApngDrawable> resource = decoder.decode(ByteBuffer.wrap(apng(0, 1, true)), 2, 2, new Options());

        assertNotNull(resource);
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

    /**
     * The bitmaps the decoder takes from Glide's pool may still hold an earlier image (green): a
     * sticker that starts empty, shows a blue dot for a frame (restored after it) and is empty again
     * shows nothing of that image.
     */
    @Test
    public void framesShowNothingOfAnEarlierImageInThePool() throws Exception {
        // The cap is 65536 bytes; the four green bitmaps take 2*16 + 2*4 = 40 bytes at ARGB_8888,
        // so all of them stay pooled for the decoder to receive.
        LruBitmapPool pool = new LruBitmapPool(1 << 16);
        for (int size : new int[] {2, 2, 1, 1}) {
            Bitmap earlier = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            earlier.eraseColor(Color.GREEN);
            pool.put(earlier);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(PNG_SIGNATURE);
        chunk(out, "IHDR", header());
        // Three frames and 0 plays.
        chunk(out, "acTL", concat(intBytes(3), intBytes(0)));
        // dispose: none, blend: over
        chunk(out, "fcTL", frameControl(0, 2, 2, 0, 1));
        // A fully transparent first frame, so any green left in a reused bitmap would be visible
        // under it.
        chunk(out, "IDAT", pixels(0x00000000, 2));
        // a 1x1 dot at the top left; dispose: previous
        chunk(out, "fcTL", frameControl(1, 1, 1, 2, 1));
        chunk(out, "fdAT", concat(intBytes(2), pixels(0xFF0000FF, 1)));
        // Sequence numbers are shared across fcTL and fdAT chunks: 0 fcTL, 1 fcTL, 2 fdAT, 3 fcTL,
        // 4 fdAT.
        chunk(out, "fcTL", frameControl(3, 2, 2, 0, 1));
        // The third frame is transparent again.
        chunk(out, "fdAT", concat(intBytes(4), pixels(0x00000000, 2)));
        chunk(out, "IEND", new byte[0]);
        // This decoder draws its bitmaps from the green-filled pool.
        ApngDrawable drawable = new ByteBufferApngDecoder(RuntimeEnvironment.getApplication(), pool, new LruArrayPool())
                .decode(ByteBuffer.wrap(out.toByteArray()), 2, 2, new Options()).get();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ImageView view = new ImageView(activity);
        activity.setContentView(view);
        view.setImageDrawable(drawable);
        drawable.setBounds(0, 0, 2, 2);
        drawable.start();

        // 0 is a fully transparent pixel; leftover green would read as Color.GREEN.
        assertEquals(0, shown(drawable, 0).getPixel(1, 1));
        // Each frame is shown for 1/10 s, so 100 ms moves the animation on by one frame.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Color.BLUE equals the dot's 0xFF0000FF at the top-left pixel.
        assertEquals(Color.BLUE, shown(drawable, 1).getPixel(0, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Frame 1 is disposed to the state before it, which is transparent, and frame 2 is
        // transparent over that, so neither blue nor green may remain.
        assertEquals(0, shown(drawable, 2).getPixel(0, 0));
        drawable.stop();
    }

    /** What the drawable shows once it has reached frame n (its frames are decoded on Glide's threads). */
    private static Bitmap shown(ApngDrawable drawable, int n) throws InterruptedException {
        // Polls for up to 500 × 10 ms, about 5 s, idling the main looper each time so that queued
        // frame changes get to run.
        for (int i = 0; i < 500 && drawable.getFrameIndex() != n; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(n, drawable.getFrameIndex());
        // Draws the current frame into a fresh 2x2 bitmap so the check reads only what the
        // drawable paints.
        Bitmap bitmap = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
        drawable.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Two 2x2 frames: red in IDAT, blue in fdAT. */
    private static byte[] apng(int firstSequence, int secondSequence, boolean withEnd) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(PNG_SIGNATURE);
        chunk(out, "IHDR", header());
        // Two frames and 0 plays.
        chunk(out, "acTL", concat(intBytes(2), intBytes(0)));
        chunk(out, "fcTL", frameControl(firstSequence));
        chunk(out, "IDAT", pixels(0xFFFF0000));
        chunk(out, "fcTL", frameControl(secondSequence));
        // The fdAT sequence is secondSequence + 1. Arguments (0, 1) give 0, 1, 2, while (0, 5)
        // give 0, 5, 6, a gap the broken-input test expects to be declined.
        chunk(out, "fdAT", concat(intBytes(secondSequence + 1), pixels(0xFF0000FF)));
        if (withEnd) {
            chunk(out, "IEND", new byte[0]);
        }
        return out.toByteArray();
    }

    /**
     * Thirteen-byte IHDR payload; the three trailing zeros are the compression, filter and
     * interlace methods.
     */
    private static byte[] header() {
        // 2x2, 8 bits, colour type 6 (RGBA)
        return concat(intBytes(2), intBytes(2), new byte[] {8, 6, 0, 0, 0});
    }

    private static byte[] frameControl(int sequence) {
        // Dispose 0 and blend 0, meaning no disposal and source blending.
        return frameControl(sequence, 2, 2, 0, 0);
    }

    /** A frame of width x height at the top left, shown 1/10 s. */
    private static byte[] frameControl(int sequence, int width, int height, int dispose, int blend) {
        // 26-byte fcTL payload: sequence, width, height, x and y offsets of 0, delay numerator 1
        // and denominator 10 as two bytes each, then the dispose and blend bytes.
        return concat(intBytes(sequence), intBytes(width), intBytes(height), intBytes(0), intBytes(0),
                new byte[] {0, 1, 0, 10, (byte) dispose, (byte) blend});
    }

    private static byte[] pixels(int argb) {
        return pixels(argb, 2);
    }

    /**
     * Each row is a filter byte followed by RGBA samples. write keeps the low 8 bits, so
     * 0xFF0000FF is written as 00 00 FF FF.
     */
    private static byte[] pixels(int argb, int size) {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int row = 0; row < size; row++) {
            raw.write(0); // filter: none
            for (int col = 0; col < size; col++) {
                raw.write(argb >> 16);
                raw.write(argb >> 8);
                raw.write(argb);
                raw.write(argb >>> 24);
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw.toByteArray());
        deflater.finish();
        // The raw input is at most 2 rows × (1 + 2×4) = 18 bytes, so its zlib stream fits easily
        // in 256 bytes and one deflate call writes all of it.
        byte[] buf = new byte[256];
        int n = deflater.deflate(buf);
        byte[] result = new byte[n];
        System.arraycopy(buf, 0, result, 0, n);
        return result;
    }

    /**
     * Writes a PNG chunk: the big-endian length counts only the data, and the CRC32 covers the tag
     * and the data but not the length.
     */
    private static void chunk(ByteArrayOutputStream out, String tag, byte[] data) throws IOException {
        DataOutputStream d = new DataOutputStream(out);
        d.writeInt(data.length);
        byte[] t = tag.getBytes("US-ASCII");
        d.write(t);
        d.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        // The cast keeps the CRC's low 32 bits, which is all of it.
        d.writeInt((int) crc.getValue());
    }

    /**
     * Big-endian, the byte order of every PNG integer.
     */
    private static byte[] intBytes(int i) {
        return new byte[] {(byte) (i >>> 24), (byte) (i >>> 16), (byte) (i >>> 8), (byte) i};
    }

    /**
     * Joins payload pieces in order into one array.
     */
    private static byte[] concat(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] p : parts) out.write(p, 0, p.length);
        return out.toByteArray();
    }
}
