/*
 * Encodes bytes as standard Base64 characters: every group of three input bytes becomes four
 * characters of MAP, and a short final group is padded with '='.
 */
package com.weldedex.minihompy.bgm.util;

/**
 * Standard Base64 (RFC 4648 alphabet, '=' padding, no line breaks) as characters.
 */
public class Base64Coder {
    private static final char[] MAP =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();

    public static char[] encode(byte[] in) {
        int len = in.length;
        // Every started 3-byte group takes four characters, so 4 input bytes give (4 + 2) / 3 * 4
        // = 8 characters, the last two of them '='.
        char[] out = new char[(len + 2) / 3 * 4];
        int op = 0;
        for (int ip = 0; ip < len; ip += 3) {
            int b0 = in[ip] & 0xff;
            int b1 = ip + 1 < len ? in[ip + 1] & 0xff : 0;
            int b2 = ip + 2 < len ? in[ip + 2] & 0xff : 0;
            out[op++] = MAP[b0 >>> 2];
            out[op++] = MAP[((b0 & 3) << 4) | (b1 >>> 4)];
            out[op++] = ip + 1 < len ? MAP[((b1 & 0xf) << 2) | (b2 >>> 6)] : '=';
            out[op++] = ip + 2 < len ? MAP[b2 & 0x3f] : '=';
        }
        return out;
    }
}
