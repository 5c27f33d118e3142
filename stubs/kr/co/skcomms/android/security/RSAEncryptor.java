// Stand-in for the vendor login-security library's RSAEncryptor (no artifact is published): encrypts the
// login password together with a timestamp, with real RSA through JCA. The vendor library carries its
// server's public key inside; that key is not available, so this stand-in carries the public half of a key
// pair made for the local replacement back end (its private half: RSAEncryptor-private-key.txt beside this
// file). The caller (com.pelridor.minihompy.Minihompy) passes only the password.
package kr.co.skcomms.android.security;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public final class RSAEncryptor {
  /** X.509 (SubjectPublicKeyInfo) RSA 2048 public key, Base64. */
  private static final String PUBLIC_KEY =
      "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAwc7zcFa3AmUc65PKukZZH3mqJbAFSJBVdIaqc4pzUTtUkPUhZArafw8IwcWGdZ2JX7p4CH5GZkN90AvoQat+aiyAuVwPqTpoMJ2jhEAnevJOHBVoHKLn2thjna1V+PWkAXf0rTDKfvQVEngwBHvCxWWbl9fE1HgMqUQXyDdpmQCCNcBA1IHUsimcrX+Ya3C93V+sPT1BGQlKcyz6VTZ07SZNFHcH+YmejzpLnEj3SaJ8JDeJQq2En8Em5Ars7uyoQX9cpd7MMutYhFKotM/zchuCEb88zfuU75bPaYJSx7jzPdDQqzMy+u0GPti2yL5HxsQLTfMr8AS5DvQW+YB53wIDAQAB";

  private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";

  private RSAEncryptor() { }

  /**
   * Encrypts {@code text + "|" + the current time in milliseconds} (UTF-8) with RSA/PKCS#1 v1.5 and returns
   * the cipher text in Base64 (no line breaks), as the app's other RSA helper does. The timestamp lets the
   * receiver refuse a replayed value.
   */
  public static String encryptWithTimestamp(String text) {
    String plain = text + "|" + System.currentTimeMillis();
    try {
      Cipher cipher = Cipher.getInstance(TRANSFORMATION);
      cipher.init(Cipher.ENCRYPT_MODE, publicKey());
      byte[] encrypted = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
      return Base64.encodeToString(encrypted, Base64.NO_WRAP);
    } catch (GeneralSecurityException e) {
      throw new IllegalStateException("RSA encryption failed", e);
    }
  }

  private static PublicKey publicKey() throws GeneralSecurityException {
    byte[] der = Base64.decode(PUBLIC_KEY, Base64.DEFAULT);
    return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(der));
  }
}
