/*
 * Turns an outgoing Packet into one buffer holding its opcode byte followed by the packet's framed
 * body bytes.
 */
package com.allerio.apps.popcorn.service.client;

import com.allerio.apps.popcorn.service.Packet;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelPromise;
import io.netty.handler.codec.MessageToMessageEncoder;

import java.util.List;

public class ClientEncoder extends MessageToMessageEncoder<Packet> {

    @Override
    protected synchronized void encode(ChannelHandlerContext ctx, Packet msg, List<Object> out) throws Exception {
        // opcode 71, 67 은 보내지 않는다.
        if ( msg.getOpcode() == 71 || msg.getOpcode() == 67 ) {
            // Throwing here fails the write for these opcodes instead of sending them.
            throw new Exception("");
        }
        ByteBuf buf = Unpooled.buffer();
        buf.writeByte(msg.getOpcode());
        // Copying reads the Packet's buffer to its end, so one encode consumes that Packet's body.
        buf.writeBytes(msg.getBuffer());

        out.add(buf);
    }

    @Override
    public synchronized void write(ChannelHandlerContext ctx, Object msg, ChannelPromise promise) throws Exception {
        super.write(ctx, msg, promise);
    }
}
