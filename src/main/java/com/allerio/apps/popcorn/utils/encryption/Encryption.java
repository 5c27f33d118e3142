/*
 * Encrypts and decrypts strings with a symmetric cipher keyed from a string, carrying the
 * ciphertext as Base64 text. encrypt and decrypt each derive the secret key afresh from the key
 * string's bytes in charsetName. A round trip therefore works only when both sides share the key,
 * charsetName, algorithm and base64Mode. Any failure is logged and becomes a null return instead
 * of an exception.
 */
package com.allerio.apps.popcorn.utils.encryption;

import android.annotation.SuppressLint;
import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import timber.log.Timber;

/**
 *
 * <pre>
 *
 *      암호화 클래스
 *
 * </pre>
 */
public class Encryption {
    /**
     * Used for both the key bytes and the plaintext bytes, so changing it between encrypt and
     * decrypt changes the derived key.
     */
    private String charsetName = "UTF8";

    private String algorithm = "DES";

    /**
     * Flags passed to android.util.Base64 both when encoding the output and when decoding the
     * input.
     */
    private int base64Mode = Base64.DEFAULT;

    /**
     * 문자 캐릭터 셋 이름
     *
     * @return 문자 캐릭터 셋 이름
     */
    public String getCharsetName() {
        return charsetName;
    }

    /**
     * 문자 캐릭터 셋 이름을 설정한다.
     *
     * @param charsetName 문자 캐릭터 셋 이름
     */
    public void setCharsetName(String charsetName) {
        this.charsetName = charsetName;
    }

    /**
     * 암호화 인스턴스를 생성하기 위한 알고리즘
     *
     * @return 암호화 인스턴스를 생성하기 위한 알고리즘
     */
    public String getAlgorithm() {
        return algorithm;
    }

    /**
     * 암호화 인스턴스를 생성하기 위한 알고리즘을 설정한다.
     *
     * @param algorithm 암호화 인스턴스를 생성하기 위한 알고리즘
     */
    public void setAlgorithm(String algorithm) {
        this.algorithm = algorithm;
    }

    /**
     * Base64 플래그
     *
     * @return Base64 플래그
     */
    public int getBase64Mode() {
        return base64Mode;
    }

    /**
     * Base64 플래그를 설정한다.
     *
     * @param base64Mode Base64 플래그
     */
    public void setBase64Mode(int base64Mode) {
        this.base64Mode = base64Mode;
    }

    /**
     * DES 암호화
     */
    @SuppressLint("TrulyRandom")
    public String encrypt(String key, String data) {
        // A null key or null data yields null without touching the cipher, the same result a
        // failure gives.
        if (key == null || data == null) {
            return null;
        }

        try {
            // DESKeySpec reads the first 8 bytes of the key; a key shorter than 8 bytes in this
            // charset throws, and the catch turns that into null.
            DESKeySpec dks = new DESKeySpec(key.getBytes(charsetName));
            SecretKeyFactory skf = SecretKeyFactory.getInstance(algorithm);
            SecretKey desKey = skf.generateSecret(dks);

            // Cipher_encoder
            byte[] plainTextByte = data.getBytes(charsetName);
            Cipher cipher = Cipher.getInstance(algorithm);
            cipher.init(Cipher.ENCRYPT_MODE, desKey);
            byte[] secetByte = cipher.doFinal(plainTextByte);

            // The ciphertext is arbitrary binary, so it is Base64-encoded to travel as a String.
            return Base64.encodeToString(secetByte, base64Mode);
        } catch (Exception e) {
            // Only a warning is logged; callers cannot tell a cipher failure from null input.
            Timber.w(e.toString());
        }

        return null;
    }

    /**
     * DES 복호화
     */
    public String decrypt(String key, String data) {
        if (key == null || data == null) {
            return null;
        }

        try {
            // Decoding comes first, so input that is not valid Base64 fails here and ends in the
            // null return before any key work.
            byte[] dec = Base64.decode(data, base64Mode);

            DESKeySpec dks = new DESKeySpec(key.getBytes(charsetName));
            SecretKeyFactory skf = SecretKeyFactory.getInstance(algorithm);
            SecretKey desKey = skf.generateSecret(dks);

            Cipher cipher = Cipher.getInstance(algorithm);
            cipher.init(Cipher.DECRYPT_MODE, desKey);
            // A key that differs from the encrypting key, or altered ciphertext, usually fails
            // here and also yields null.
            byte[] plainTextByte = cipher.doFinal(dec);

            return new String(plainTextByte);
        } catch (Exception e) {
            Timber.w(e.toString());
        }

        return null;
    }
}
