/*
 * Keeps the server's RSA public key and its version under two keys of their own in
 * UserDataManager's private preferences file, always writing or removing both together. Fetching
 * from the server and storing are separate steps: getRSAPublicKeyFromServer only returns the key,
 * and it is kept only when the caller passes it to setRSAPublicKey. Afterwards getRSAPublicKey
 * rebuilds it from the file.
 */
package com.weldedex.lib.auth.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.weldedex.lib.auth.AuthHttpApi;
import com.weldedex.lib.network.ApiType;
import com.weldedex.lib.network.HttpApiProvider;

/**
 * Keeps the auth server's RSA public key in the auth preferences, and fetches it when there is
 * none.
 */
public class RSAPublicKeyFactory {
    private static final String KEY_PUBLIC_KEY = "rsa_public_key";
    private static final String KEY_KEY_VERSION = "rsa_key_version";

    private final Context context;

    public RSAPublicKeyFactory(Context context) {
        this.context = context;
    }

    private SharedPreferences prefs() {
        // Shares UserDataManager's file, but under different key names, so the member-key removals
        // there leave the stored RSA key in place.
        return context.getSharedPreferences(UserDataManager.PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * True when a key is stored.
     */
    public boolean isEnableRSAPublicKey() {
        String key = prefs().getString(KEY_PUBLIC_KEY, null);
        // An empty string counts as no key, the same as a missing entry.
        return key != null && key.length() > 0;
    }

    /**
     * The stored key, or null when there is none.
     */
    public RSAPublicKey getRSAPublicKey() {
        if (!isEnableRSAPublicKey()) {
            return null;
        }
        SharedPreferences prefs = prefs();
        // The check above guarantees a non-empty key here, while the version falls back to an
        // empty string when it was never stored.
        return new RSAPublicKey(prefs.getString(KEY_PUBLIC_KEY, null), prefs.getString(KEY_KEY_VERSION, ""));
    }

    /**
     * Stores the key; null removes the stored one.
     */
    public void setRSAPublicKey(RSAPublicKey publicKey) {
        SharedPreferences.Editor editor = prefs().edit();
        // A key object whose key text is null is handled like null, so a version is never stored
        // without its key.
        if (publicKey == null || publicKey.getWeldedexAuthPublicKey() == null) {
            editor.remove(KEY_PUBLIC_KEY).remove(KEY_KEY_VERSION);
        } else {
            editor.putString(KEY_PUBLIC_KEY, publicKey.getWeldedexAuthPublicKey())
                    .putString(KEY_KEY_VERSION, publicKey.getKeyVersion());
        }
        // apply updates the in-memory preferences at once and writes the file later, so a
        // getRSAPublicKey right after this already sees the change.
        editor.apply();
    }

    /**
     * Asks the auth server for its key (blocking); a response without a key gives null.
     */
    public RSAPublicKey getRSAPublicKeyFromServer() throws Exception {
        HttpApiProvider provider = HttpApiProvider.getInstance();
        // The api type is set on the provider before setApiInterface is called.
        provider.setApiType(ApiType.logIn);
        AuthHttpApi api = provider.setApiInterface(AuthHttpApi.class);
        // Any exception from the request passes straight out through the throws clause; only a
        // missing or empty key in the answer is turned into null.
        RSAPublicKey key = api.requestPublicKey();
        if (key == null || key.getWeldedexAuthPublicKey() == null || key.getWeldedexAuthPublicKey().length() == 0) {
            return null;
        }
        return key;
    }
}
