/*
 * Stateless static helpers over the platform's MessageDigest, KeyFactory and Cipher, all working
 * on the UTF-8 bytes of the text. The MD5 helper rethrows any failure unchecked and the AES
 * helpers log and return null, while RSA passes every exception to the caller. Both AES helpers
 * build their cipher through aes(), so text decrypts only with the same key bytes that encrypted
 * it.
 */
package com.weldedex.lib.auth.util;

import android.util.Base64;

import com.weldedex.lib.util.CommonLog;

import java.nio.charset.Charset;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Hashing and encryption helpers: MD5 hex, RSA with the server's public key (Base64 out) and AES
 * for values kept on the device (Base64 out).
 */
public class SecureUtil {
    private static final String TAG = CommonLog.makeLogTag(SecureUtil.class);
    private static final Charset UTF8 = Charset.forName("UTF-8");

    private SecureUtil() {
    }

    /**
     * Lower-case hex MD5 of the UTF-8 text.
     */
    public static String enctyptByMD5(String text) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest(text.getBytes(UTF8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking turns the signed byte into 0..255, e.g. -1 becomes 255 and prints "ff".
                // The 16-byte digest gives 32 hex characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // Catching Exception also catches the NullPointerException from null text, so that too
            // reaches the caller as an IllegalStateException.
            throw new IllegalStateException("MD5 unavailable", e);
        }
    }

    /**
     * RSA/ECB/PKCS1 encryption of the text with a Base64 X.509 public key; the result is Base64.
     */
    public static String enctyptByRSA(String publicKey, String text) throws Exception {
        // The key text must be Base64 of X.509-encoded key bytes; anything else makes decode or
        // generatePublic throw to the caller.
        byte[] keyBytes = Base64.decode(publicKey, Base64.DEFAULT);
        PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        // PKCS1 padding limits the input to the key size in bytes minus 11, e.g. 245 bytes for a
        // 2048-bit key, and longer text throws. NO_WRAP keeps the output on one line.
        return Base64.encodeToString(cipher.doFinal(text.getBytes(UTF8)), Base64.NO_WRAP);
    }

    /**
     * AES/CBC encryption with the key (16, 24 or 32 bytes; its first 16 bytes are the IV); the
     * result is Base64. Null when the key or text can't be used.
     */
    public static String encryptByAES(byte[] key, String text) {
        try {
            Cipher cipher = aes(Cipher.ENCRYPT_MODE, key);
            return Base64.encodeToString(cipher.doFinal(text.getBytes(UTF8)), Base64.NO_WRAP);
        } catch (Exception e) {
            CommonLog.logE(TAG, "encryptByAES", e);
            return null;
        }
    }

    /**
     * Reverse of encryptByAES; null when the key doesn't fit the text.
     */
    public static String decryptByAES(byte[] key, String base64Text) {
        try {
            Cipher cipher = aes(Cipher.DECRYPT_MODE, key);
            // Decoding uses the same NO_WRAP flag as encryptByAES. With a wrong key, doFinal
            // usually fails on the padding, and that failure ends as null.
            return new String(cipher.doFinal(Base64.decode(base64Text, Base64.NO_WRAP)), UTF8);
        } catch (Exception e) {
            CommonLog.logE(TAG, "decryptByAES", e);
            return null;
        }
    }

    private static Cipher aes(int mode, byte[] key) throws Exception {
        byte[] iv = new byte[16];
        // Copies at most 16 key bytes into a zeroed 16-byte IV, so a 32-byte key gives its first
        // half. A key of a length AES doesn't accept makes init throw.
        System.arraycopy(key, 0, iv, 0, Math.min(16, key.length));
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        return cipher;
    }
}
