/*
 * Holds one protocol message: an opcode, a Netty buffer with its body and, when built from a
 * string, that string for JSON parsing. putString frames text as a four-character zero-padded
 * decimal byte count followed by the UTF-8 bytes, which is the layout ClientDecoder reads after
 * the opcode byte. Its methods synchronize on the instance.
 */
package com.allerio.apps.popcorn.service;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.io.UnsupportedEncodingException;

import org.apache.commons.lang.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class Packet {
    public static String TAG = "Packet";
    private int opcode;
    /**
     * An unpooled heap buffer that grows as bytes are appended; the two-argument constructor
     * replaces it.
     */
    private ByteBuf buffer = Unpooled.buffer();
    private final int lengthSize = 4;

    private String msg;
    private JSONObject jsonMsg;

    public static final String MSG_HEADER = "header";
    public static final String MSG_DATA = "data";
    public static final String MSG_ECHO = "echo";

    /**
     * Opcode 바이트 수
     */
    public static final int OPCODE_BYTE = 1;

    /**
     * 전문길이 표시를 위한 Byte 수
     */
    public static final int LENGTH_BYTE = 4;

    /**
     * UTF-8
     */
    public static final String CHAR_SET = "UTF-8";

    public Packet(int opcode, ByteBuf buffer) {
        this.opcode = opcode;
        this.buffer= buffer;
    }

    public Packet(int opcode) {
        this.opcode = opcode;
    }

    /**
     * The body is both kept as msg and framed into the buffer, so a decoded packet and one about
     * to be sent look alike.
     */
    public Packet(int opcode, String msg) {
        this.opcode = opcode;
        this.msg = msg;

        this.putString(msg);
    }

    /**
     * A write failure is only logged, so the buffer may hold a length prefix without its body.
     */
    private synchronized Packet appendBytes(byte[] bytes) {
        try {
            buffer.writeBytes(bytes);
        } catch ( Exception e ) {
            Timber.w("Fail to packet put");
        }
        return this;
    }

    /**
     * 4자리 길이 표시 뒤에 UTF-8 본문을 버퍼에 쓴다.
     */
    public synchronized Packet putString(String string) {
        if ( StringUtils.isEmpty(string) ) {
            Timber.w("Write message is empty");
            // An empty or null string writes nothing, not even a length prefix.
            this.msg = "";

        } else {
            try {
                String streamString = new String(string);

                byte[] streamByte = streamString.getBytes(CHAR_SET);

                // The count is of encoded bytes, not characters: "héllo" is 6 bytes in UTF-8,
                // padded to "0006".
                String size = StringUtils.leftPad(""+streamByte.length, LENGTH_BYTE, "0");
                byte[] sizeByte = size.getBytes();

                this.appendBytes(sizeByte);
                this.appendBytes(streamByte);

            } catch ( UnsupportedEncodingException e ) {
                Timber.w("Fail to putString.");

            } catch ( Exception e ) {
                Timber.w("Fail to putString.");
            }

        }

        return this;
    }

    /**
     * Writes raw bytes in the platform default charset with no length prefix and leaves msg
     * unchanged.
     */
    public synchronized Packet writeString(String message) {
        try {
            buffer.writeBytes(message.getBytes());
        } catch ( Exception e ) {
            Timber.e(e, "Fail to writeString");
        }

        return this;
    }
    public synchronized String getString() {
        return this.msg;
    }

    public synchronized ByteBuf getBuffer() {
        return this.buffer;
    }

    public synchronized int getOpcode() {
        return opcode;
    }

    public synchronized String getMsg() {
        return msg;
    }


    /**
     * Parses msg once and caches the result; if parsing fails, null is returned and parsing is
     * tried again on the next call.
     */
    public synchronized JSONObject getJsonMsg() {
        if ( jsonMsg == null ) {
            getString();
            try {
                this.jsonMsg = new JSONObject(msg);
            } catch (JSONException e) {
                Timber.w("error : " + e.getMessage());
            }
        }

        return jsonMsg;
    }
}
