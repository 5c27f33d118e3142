/*
 * Checks the Encryption round trip and its null results: encrypt returns Base64 text of DES cipher
 * blocks, decrypt reverses it with the same key, and missing or bad input yields null rather than
 * an exception.
 */
package com.allerio.apps.popcorn.utils.encryption;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.util.Base64;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The DES + Base64 cipher that the chat database stores messages with. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the cipher needs no app state
public class EncryptionTest {

    /**
     * An 11-character key, longer than the 8 bytes that the failure test shows DES needs.
     */
    private static final String KEY = "room1234key";

    @Test
    public void encryptedTextDecryptsToTheSameText() {
        Encryption encryption = new Encryption();
        // Korean, ASCII and punctuation together check that multi-byte characters survive the
        // round trip.
        String plain = "안녕하세요 hello :)";
        String secret = encryption.encrypt(KEY, plain);

        assertNotEquals(plain, secret);
        // the stored form is Base64 of whole 8-byte DES blocks
        assertEquals(0, Base64.decode(secret, Base64.DEFAULT).length % 8);
        assertEquals(plain, encryption.decrypt(KEY, secret));
    }

    @Test
    public void missingKeyOrTextGivesNull() {
        Encryption encryption = new Encryption();
        assertNull(encryption.encrypt(null, "text"));
        assertNull(encryption.encrypt(KEY, null));
        assertNull(encryption.decrypt(KEY, null));
    }

    @Test
    public void failuresGiveNullInsteadOfThrowing() {
        Encryption encryption = new Encryption();
        // DES needs a key of at least 8 bytes
        assertNull(encryption.encrypt("short", "text"));
        // not a whole number of cipher blocks
        assertNull(encryption.decrypt(KEY, Base64.encodeToString(new byte[5], Base64.DEFAULT)));
    }
}
