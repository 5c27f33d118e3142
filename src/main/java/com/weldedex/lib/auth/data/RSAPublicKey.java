/*
 * Carries a public key text and its version in public fields with exactly the names public_key and
 * key_version. The getters only return those fields, so either value may be null.
 */
package com.weldedex.lib.auth.data;

/**
 * The auth server's RSA public key (Base64 of the X.509 encoding) and its version, sent back as
 * x_auth_kv at login.
 */
public class RSAPublicKey {
    public String public_key;
    public String key_version;

    public RSAPublicKey() {
    }

    public RSAPublicKey(String publicKey, String keyVersion) {
        this.public_key = publicKey;
        this.key_version = keyVersion;
    }

    public String getWeldedexAuthPublicKey() {
        return public_key;
    }

    public String getKeyVersion() {
        return key_version;
    }
}
