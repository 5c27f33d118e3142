/*
 * Builds a two-frame, 2x2 animated PNG byte by byte. concat joins arrays, intBytes writes
 * big-endian ints, chunk frames each payload with its length and CRC, and pixels deflates one
 * solid colour. The bytes go through APNGParser.setDataSource and then toAPNG. The tests check the
 * parsed size, frame count and delays, and the pixels each draw call leaves in the shared bitmap.
 * They also check that an fdAT with no fcTL before it is refused, and the dispose op kept for each
 * frame.
 */
package com.allerio.apng.parse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Color;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** An animated PNG built here (a red frame in IDAT, a blue frame in fdAT) read through the app's parser. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = Application.class) // the parser needs no app state
public class APNGParserTest {

    @Test
    public void readsFramesDelaysAndDrawsEachFrame() throws Exception {
        APNGParser parser = new APNGParser();
        parser.setDataSource(new ByteArrayInputStream(apng()));
        APNG apng = parser.toAPNG();

        assertEquals(2, apng.width);
        assertEquals(2, apng.num_frames);
        assertEquals(2, apng.frames.length);
        // Each delay is numerator over denominator seconds, in milliseconds. Frame 0 has 1/2,
        // giving 500, and frame 1 has 1/4, giving 250. The duration is their sum, 750.
        assertEquals(500, apng.frames[0].delay);
        assertEquals(250, apng.frames[1].delay);
        assertEquals(750, apng.duration);

        // draw renders the given frame into apng.bitmap and returns that frame's delay.
        assertEquals(500, apng.draw(0));
        // The IDAT frame was encoded from 0xFFFF0000, the same ARGB value as Color.RED. Frame 1
        // covers the whole 2x2 canvas with blue, using the source blend op.
        assertEquals(Color.RED, apng.bitmap.getPixel(1, 1));
        assertEquals(250, apng.draw(1));
        assertEquals(Color.BLUE, apng.bitmap.getPixel(1, 1));
    }

    @Test(expected = IOException.class)
    public void refusesFrameDataWithoutFrameControl() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(PNGParser.png_sign);
        chunk(out, "IHDR", header());
        // An fdAT with sequence number 1 follows IHDR directly, with no acTL or fcTL, so
        // setDataSource must throw the IOException the test expects.
        chunk(out, "fdAT", concat(intBytes(1), pixels(0xFF0000FF)));
        new APNGParser().setDataSource(new ByteArrayInputStream(out.toByteArray()));
    }

    @Test
    public void firstFrameCannotDisposeToPrevious() throws Exception {
        APNGParser parser = new APNGParser();
        parser.setDataSource(new ByteArrayInputStream(apng()));
        APNG apng = parser.toAPNG();
        assertNotNull(apng.frames[0]);
        // Both fcTL chunks ask for dispose-to-previous. The parser must change it for frame 0 and
        // keep it for frame 1.
        assertTrue(apng.frames[0].dispose_op != PNGFrame.APNG_DISPOSE_OP_PREVIOUS);
        assertEquals(PNGFrame.APNG_DISPOSE_OP_PREVIOUS, apng.frames[1].dispose_op);
    }

    private static byte[] apng() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(PNGParser.png_sign);
        chunk(out, "IHDR", header());
        // acTL payload: two frames and a play count of 0.
        chunk(out, "acTL", concat(intBytes(2), intBytes(0)));
        // fcTL and fdAT share one sequence counter, so the numbers run 0, 1, 2 across both chunk
        // types. This fcTL comes before IDAT, so the IDAT image is frame 0.
        chunk(out, "fcTL", frameControl(0, 1, 2, PNGFrame.APNG_DISPOSE_OP_PREVIOUS));
        chunk(out, "IDAT", pixels(0xFFFF0000));
        chunk(out, "fcTL", frameControl(1, 1, 4, PNGFrame.APNG_DISPOSE_OP_PREVIOUS));
        chunk(out, "fdAT", concat(intBytes(2), pixels(0xFF0000FF)));
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    /**
     * The three trailing zeros are compression method, filter method and interlace.
     */
    private static byte[] header() {
        // 2x2, 8 bits, colour type 6 (RGBA)
        return concat(intBytes(2), intBytes(2), new byte[] {8, 6, 0, 0, 0});
    }

    /**
     * fcTL payload: sequence, width, height and x and y offsets as 4-byte ints. Then come the
     * delay numerator and denominator as 2-byte big-endian values whose high byte is always 0, so
     * each must fit 0..255. Last are the dispose and blend ops.
     */
    private static byte[] frameControl(int sequence, int delayNum, int delayDen, int dispose) {
        return concat(intBytes(sequence), intBytes(2), intBytes(2), intBytes(0), intBytes(0),
                new byte[] {0, (byte) delayNum, 0, (byte) delayDen, (byte) dispose, PNGFrame.APNG_BLEND_OP_SOURCE});
    }

    /**
     * Returns the deflated scanlines of a 2x2 image filled with one colour, in RGBA byte order.
     */
    private static byte[] pixels(int argb) {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int row = 0; row < 2; row++) {
            raw.write(0); // filter: none
            for (int col = 0; col < 2; col++) {
                // The ARGB int is reordered to RGBA: red from bits 16-23, green from 8-15, blue
                // from 0-7, alpha last. write keeps only the low byte, so 0xFFFF0000 becomes FF 00
                // 00 FF.
                raw.write(argb >> 16);
                raw.write(argb >> 8);
                raw.write(argb);
                raw.write(argb >>> 24);
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw.toByteArray());
        deflater.finish();
        // The raw data is 2 rows of 1 filter byte plus 8 pixel bytes, 18 bytes in all. One deflate
        // call with finish set therefore fits the whole stream in 256 bytes.
        byte[] buf = new byte[256];
        int n = deflater.deflate(buf);
        byte[] result = new byte[n];
        System.arraycopy(buf, 0, result, 0, n);
        return result;
    }

    /**
     * Writes one PNG chunk: the data length, the 4-letter type, the data, and a CRC-32 over type
     * and data but not the length.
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
        d.writeInt((int) crc.getValue());
    }

    private static byte[] intBytes(int i) {
        // Big-endian, as PNG stores its integers.
        return new byte[] {(byte) (i >>> 24), (byte) (i >>> 16), (byte) (i >>> 8), (byte) i};
    }

    private static byte[] concat(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] p : parts) out.write(p, 0, p.length);
        return out.toByteArray();
    }
}
