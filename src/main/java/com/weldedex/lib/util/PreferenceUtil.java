/*
 * A lazily created singleton, bound to the application context, that reads and writes the default
 * preferences and mirrors values in a HashMap. Reads look in the cache first, matching by value
 * type. On a miss they read the file and cache the result only when the key really exists, so a
 * default is never cached. Writes apply to the file and then update the cache. Changes made by
 * other editors of the file are not seen while a cached copy exists.
 */
package com.weldedex.lib.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.weldedex.lib.WeldedexLibApplication;

import java.util.HashMap;
import java.util.Map;

/**
 * Reads and writes the app's default shared preferences (the same file the settings screens
 * write). Values read or written through it are kept in a memory cache until
 * setUseMemoryCache(false) makes every read go to the file again.
 */
public class PreferenceUtil {
    private static final String KEY_FIRST_LAUNCH = "pref_first_launch";

    private static PreferenceUtil instance;

    private Context context;
    private boolean useMemoryCache = true;
    /**
     * One map for all types, keyed by preference name. A cached value of another type is ignored
     * and the file is read again.
     */
    private final Map<String, Object> cache = new HashMap<String, Object>();

    private PreferenceUtil(Context context) {
        this.context = context;
    }

    /**
     * The shared instance bound to the library application's context.
     */
    public static synchronized PreferenceUtil getInstance() {
        // When the library application is still null, the instance is made without a context, and
        // the methods without a context argument can't read until a later call supplies one.
        return getInstance(WeldedexLibApplication.getApplication());
    }

    public static synchronized PreferenceUtil getInstance(Context context) {
        if (instance == null) {
            // Keeps the application context, so an activity passed in is not held by the static
            // instance.
            instance = new PreferenceUtil(context == null ? null : context.getApplicationContext());
        } else if (instance.context == null && context != null) {
            instance.context = context.getApplicationContext();
        }
        return instance;
    }

    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static void registerOnSharedPreferenceChangeListener(Context context,
            SharedPreferences.OnSharedPreferenceChangeListener listener) {
        prefs(context).registerOnSharedPreferenceChangeListener(listener);
    }

    public static void unregisterOnSharedPreferenceChangeListener(Context context,
            SharedPreferences.OnSharedPreferenceChangeListener listener) {
        prefs(context).unregisterOnSharedPreferenceChangeListener(listener);
    }

    public static void putFirstLaunch(Context context, boolean firstLaunch) {
        // Writes through the singleton so that the cached value follows the file.
        getInstance(context).putBoolean(context, KEY_FIRST_LAUNCH, firstLaunch);
    }

    public synchronized void setUseMemoryCache(boolean useMemoryCache) {
        this.useMemoryCache = useMemoryCache;
        if (!useMemoryCache) {
            // Clearing the cache when it is turned off means turning it back on starts empty, with
            // no old values.
            cache.clear();
        }
    }

    private synchronized Object cached(String key) {
        return useMemoryCache ? cache.get(key) : null;
    }

    private synchronized void keep(String key, Object value) {
        if (useMemoryCache) {
            cache.put(key, value);
        }
    }

    public String getString(Context context, String key, String defValue) {
        Object value = cached(key);
        if (value instanceof String) {
            return (String) value;
        }
        String stored = prefs(context).getString(key, defValue);
        // getString alone can't tell a stored value from the default, so contains decides. E.g. a
        // missing key with default "x" returns "x" without caching it.
        if (stored != null && prefs(context).contains(key)) {
            keep(key, stored);
        }
        return stored;
    }

    public String getString(String key) {
        return getString(context, key, null);
    }

    public String getString(String key, String defValue) {
        return getString(context, key, defValue);
    }

    public void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
        // Storing null removes the key from the preferences, so the cache entry is dropped as well
        // instead of caching null.
        if (value == null) {
            removeCached(key);
        } else {
            keep(key, value);
        }
    }

    public void putString(String key, String value) {
        putString(context, key, value);
    }

    public boolean getBoolean(Context context, String key, boolean defValue) {
        Object value = cached(key);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        SharedPreferences preferences = prefs(context);
        boolean stored = preferences.getBoolean(key, defValue);
        // getBoolean and getInt always return a value, so only contains decides whether that value
        // is cached.
        if (preferences.contains(key)) {
            keep(key, stored);
        }
        return stored;
    }

    public boolean getBoolean(String key, boolean defValue) {
        return getBoolean(context, key, defValue);
    }

    public void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
        keep(key, value);
    }

    public void putBoolean(String key, boolean value) {
        putBoolean(context, key, value);
    }

    public int getInt(Context context, String key, int defValue) {
        Object value = cached(key);
        if (value instanceof Integer) {
            return (Integer) value;
        }
        SharedPreferences preferences = prefs(context);
        int stored = preferences.getInt(key, defValue);
        if (preferences.contains(key)) {
            keep(key, stored);
        }
        return stored;
    }

    public void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
        keep(key, value);
    }

    public void remove(Context context, String key) {
        // The file and the cache are cleared together, so a later read falls back to the default.
        prefs(context).edit().remove(key).apply();
        removeCached(key);
    }

    private synchronized void removeCached(String key) {
        cache.remove(key);
    }
}
