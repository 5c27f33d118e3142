/*
 * Static helpers around the Java crypto API: md5sum hashes text into a hex string and aesEncrypt
 * runs one AES/CBC/PKCS5 encryption. Both turn checked crypto failures into IllegalStateException,
 * so callers handle no checked exceptions.
 */
package com.weldedex.minihompy.bgm.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Hash and cipher helpers: the MD5 hex digest used for the app-lock pass key, and AES/CBC with
 * PKCS5 padding used to build BGM stream parameters.
 */
public class CryptoUtility {

    /**
     * Lower-case hexadecimal MD5 of the UTF-8 bytes of text; null when text is null.
     */
    public static String md5sum(String text) {
        if (text == null) {
            return null;
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] hash = digest.digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder(hash.length * 2);
            for (byte b : hash) {
                // Masking with 0xff keeps negative bytes from sign-extending, e.g. -1 gives "ff";
                // each byte gives exactly two digits, so the 16-byte MD5 always yields 32
                // characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Encrypts data with AES/CBC/PKCS5Padding under the given key and initialisation vector
     * (16 bytes each).
     */
    public static byte[] aesEncrypt(byte[] data, byte[] key, byte[] iv) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
            return cipher.doFinal(data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
