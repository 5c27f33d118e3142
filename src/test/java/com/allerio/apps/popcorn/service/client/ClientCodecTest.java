/*
 * Sends a Packet through ClientEncoder on a Netty EmbeddedChannel and checks the wire bytes. It
 * then feeds those bytes in two pieces through ClientDecoder to get back the same opcode and body.
 * Two more tests cover errors. The encoder must throw on an opcode it doesn't send. The decoder
 * must throw DecoderException and close the channel when the length field isn't four digits.
 */
package com.allerio.apps.popcorn.service.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import android.app.Application;
import com.allerio.apps.popcorn.service.Packet;
import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.embedded.EmbeddedChannel;
import io.netty.handler.codec.DecoderException;
import java.nio.charset.StandardCharsets;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The chat socket's framing: opcode byte, four ASCII length digits, UTF-8 JSON body. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the codec needs no app state
public class ClientCodecTest {

    /**
     * Holds Korean text, so its UTF-8 byte length exceeds its char count, and the length field
     * must count bytes.
     */
    private static final String BODY = "{\"header\":{\"cmd\":\"send\"},\"data\":{\"msg\":\"안녕 hello\"}}";

    @Test
    public void encodedPacketDecodesToTheSameOpcodeAndBody() {
        EmbeddedChannel out = new EmbeddedChannel(new ClientEncoder());
        out.writeOutbound(new Packet(12, BODY));
        ByteBuf wire = out.readOutbound();

        byte[] bytes = new byte[wire.readableBytes()];
        // Reading by index leaves the buffer's reader index at 0, so the whole frame can still be
        // decoded below.
        wire.getBytes(0, bytes);
        assertEquals(12, bytes[0]);
        int bodyLength = BODY.getBytes(StandardCharsets.UTF_8).length;
        // The length is the body's UTF-8 byte count as four zero-padded ASCII digits; a 61-byte
        // body, for example, gives 0061.
        assertEquals(String.format("%04d", bodyLength), new String(bytes, 1, 4, StandardCharsets.US_ASCII));

        EmbeddedChannel in = new EmbeddedChannel(new ClientDecoder());
        // the frame arrives in two pieces: nothing comes out until the body is complete
        in.writeInbound(wire.readRetainedSlice(10));
        // The first 10 bytes hold the opcode, the length and only 5 body bytes, so the decoder
        // holds them and emits nothing yet.
        assertNull(in.readInbound());
        // readRetainedSlice moved wire's reader index past those 10 bytes, so this sends only the
        // rest of the frame.
        in.writeInbound(wire);
        Packet packet = in.readInbound();
        assertEquals(12, packet.getOpcode());
        assertEquals(BODY, packet.getMsg());
    }

    @Test
    public void refusesOpcodesThatAreNeverSent() {
        EmbeddedChannel out = new EmbeddedChannel(new ClientEncoder());
        try {
            // The encoder doesn't accept 71, so writeOutbound throws.
            out.writeOutbound(new Packet(71, BODY));
            fail("opcode 71 was sent");
        } catch (Exception expected) {
            // the encoder refuses it
        }
        // Nothing reaches the outbound queue after the refusal.
        assertNull(out.readOutbound());
    }

    @Test
    public void closesTheConnectionOnALengthThatIsNotDigits() {
        EmbeddedChannel in = new EmbeddedChannel(new ClientDecoder());
        try {
            // Opcode 5, then 0x12 where four digits belong; x isn't a digit, so no frame length
            // can be read.
            in.writeInbound(Unpooled.copiedBuffer(new byte[] {5, '0', 'x', '1', '2', 'a', 'b'}));
            fail("a bad length was read");
        } catch (DecoderException expected) {
            // the stream can't be framed any more
        }
        // Failing to read the length also closes the connection.
        assertFalse(in.isOpen());
    }
}
