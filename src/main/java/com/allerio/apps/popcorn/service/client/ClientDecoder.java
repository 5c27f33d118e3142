/*
 * Splits the incoming byte stream into Packets: one opcode byte, four ASCII characters giving the
 * body length in decimal, then that many body bytes decoded as a string. Netty calls decode again
 * whenever more bytes arrive, so an incomplete frame stays in the buffer and is retried.
 */
package com.allerio.apps.popcorn.service.client;

import com.allerio.apps.popcorn.service.Packet;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.ByteToMessageDecoder;

import java.util.List;

import timber.log.Timber;

public class ClientDecoder extends ByteToMessageDecoder {
    public static String TAG = "ClientDecoder";
    @Override
    public void decode(ChannelHandlerContext ctx, ByteBuf in, List<Object> out) throws Exception {
        Timber.d("packet length: " + in.readableBytes());

        // opcode 와 길이 표시가 아직 다 도착하지 않은 경우
        if ( in.readableBytes() < Packet.OPCODE_BYTE + Packet.LENGTH_BYTE ) {
            return;
        }

        // Marked so the reader can be rewound to the opcode byte if the body is still incomplete.
        in.markReaderIndex();

        int opcodeInt   = in.readByte();

        byte[] lengthByte   = new byte[Packet.LENGTH_BYTE];

        int length          = 0;

        for ( int i=0 ; i<Packet.LENGTH_BYTE ; i++ ) {
            lengthByte[i] = in.readByte();
            Timber.d("parsed : " + lengthByte[i]);

            // Only digits and spaces are accepted here; anything else closes the connection,
            // because the stream can no longer be split into frames.
            if (
                    ( '0' > lengthByte[i] || '9' < lengthByte[i] ) &&
                    ( ' ' != lengthByte[i] )
                    ) {

                Timber.w(
                        "Can not parse Packet size : "
                        +"[" + opcodeInt + "]"
                        +"[" + lengthByte[i] + "]"
                        +" idx["+i+"]"
                );
                ctx.close();
                throw new UnsupportedOperationException(
                        "Can not parse Packet size : "
                        +"[" + opcodeInt + "]"
                        +"[" + lengthByte[i] + "]"
                );
            }
        }


        try {
            // Only spaces at the ends are trimmed: "  12" gives 12, while "1 2" passes the byte
            // check but fails parseInt and takes the catch below.
            length = Integer.parseInt(new String(lengthByte).trim());
            Timber.d("length : " + length);
        } catch ( NumberFormatException e ) {
            Timber.e(e, "Can not parse Packet size : ");
            ctx.close();
            throw new UnsupportedOperationException(
                    "Can not parse Packet size : "
                    +"[" + opcodeInt + "]"
                    +"[" + new String(lengthByte) + "]"
            );
        }


        // 전문길이가 부족한 경우
        if ( in.readableBytes() < length ) {
            // Rewinds past the opcode and the length so the next call reads the whole frame again.
            in.resetReaderIndex();
            Timber.w("패킷이 완성되지 않음.." + length);
            return;
        }

        byte[] valueBytes = new byte[length];
        for ( int i=0 ; i<length ; i++ ) {
            valueBytes[i] = in.readByte();
        }

        out.add(new Packet(opcodeInt, new String(valueBytes)));
    }

    public String getString(ByteBuf buffer) {
        byte[] bytes = new byte[buffer.readableBytes()];
        for ( int i=0 ; i<bytes.length ; i++ ) {
            bytes[i] = buffer.readByte();
        }

        return new String(bytes);
    }
}
