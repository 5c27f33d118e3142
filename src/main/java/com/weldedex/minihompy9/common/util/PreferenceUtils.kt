/*
 * Builds typed handles for single values stored in named private SharedPreferences files. Each
 * handle keeps a file name, a key and a default. Its get opens the file through getWith and reads
 * the key, falling back to the default. Its set writes through editWith, which applies the edit.
 * The resource-id overloads turn the id into a key string with the application context and then
 * delegate to the String-key overload.
 */
package com.weldedex.minihompy9.common.util

import android.content.Context
import android.content.SharedPreferences
import android.support.annotation.StringRes
import com.allerio.apps.popcorn.ChocoApplication

object PreferenceUtils {
    /**
     * A getter rather than a stored value, so ChocoApplication.getInstance() is called again on
     * every use and the object holds no context of its own.
     */
    private val context: Context get() = ChocoApplication.getInstance().applicationContext

    fun preference(name: String, key: String, defValue: String): PreferenceBase<String> = StringPreference(name, key, defValue)

    /**
     * The key string is resolved once, when the handle is created, and later reads and writes
     * reuse that string.
     */
    fun preference(name: String, @StringRes keyRes: Int, defValue: String): PreferenceBase<String> = preference(name, context.getString(keyRes), defValue)

    fun preference(name: String, key: String, defValue: Set<String>): PreferenceBase<Set<String>> = StringSetPreference(name, key, defValue)

    fun preference(name: String, @StringRes keyRes: Int, defValue: Set<String>): PreferenceBase<Set<String>> = preference(name, context.getString(keyRes), defValue)

    fun preference(name: String, key: String, defValue: Int): PreferenceBase<Int> = IntPreference(name, key, defValue)

    fun preference(name: String, @StringRes keyRes: Int, defValue: Int): PreferenceBase<Int> = preference(name, context.getString(keyRes), defValue)

    fun preference(name: String, key: String, defValue: Long): PreferenceBase<Long> = LongPreference(name, key, defValue)

    fun preference(name: String, @StringRes keyRes: Int, defValue: Long): PreferenceBase<Long> = preference(name, context.getString(keyRes), defValue)

    fun preference(name: String, key: String, defValue: Float): PreferenceBase<Float> = FloatPreference(name, key, defValue)

    fun preference(name: String, @StringRes keyRes: Int, defValue: Float): PreferenceBase<Float> = preference(name, context.getString(keyRes), defValue)

    fun preference(name: String, key: String, defValue: Boolean): PreferenceBase<Boolean> = BooleanPreference(name, key, defValue)

    fun preference(name: String, @StringRes keyRes: Int, defValue: Boolean): PreferenceBase<Boolean> = preference(name, context.getString(keyRes), defValue)

    /**
     * Looks up the named file with MODE_PRIVATE on every call and keeps nothing, so each get reads
     * whatever the file currently holds.
     */
    private fun <T> getWith(name: String, getter: (SharedPreferences) -> T): T = getter(context.getSharedPreferences(name, Context.MODE_PRIVATE))

    private fun editWith(name: String, setter: (SharedPreferences.Editor) -> Unit) {
        val editor = context.getSharedPreferences(name, Context.MODE_PRIVATE).edit()
        setter(editor)
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a get in the same process right after set already sees the new value.
        editor.apply()
    }

    /**
     * The name and key are exposed so callers can tell which file and entry a handle points at;
     * the default stays private to each implementation.
     */
    interface PreferenceBase<T> {
        val name: String
        val key: String
        fun get(): T
        fun set(value: T)
    }

    private class StringPreference(
        override val name: String,
        override val key: String,
        private val defValue: String
    ) : PreferenceBase<String> {
        /**
         * getString is declared nullable, so the elvis operator keeps the result non-null and
         * falls back to defValue.
         */
        override fun get(): String = getWith(name) { it.getString(key, defValue) ?: defValue }
        override fun set(value: String) = editWith(name) { it.putString(key, value) }
    }

    private class StringSetPreference(
        override val name: String,
        override val key: String,
        private val defValue: Set<String>
    ) : PreferenceBase<Set<String>> {
        /**
         * The platform may hand back its own stored set instance, and Android documents that it
         * must not be modified by the caller.
         */
        override fun get(): Set<String> = getWith(name) { it.getStringSet(key, defValue) ?: defValue }
        override fun set(value: Set<String>) = editWith(name) { it.putStringSet(key, value) }
    }

    private class IntPreference(
        override val name: String,
        override val key: String,
        private val defValue: Int
    ) : PreferenceBase<Int> {
        /**
         * If the key holds a value of another type, SharedPreferences throws ClassCastException
         * rather than returning defValue; the same holds for the other typed getters.
         */
        override fun get(): Int = getWith(name) { it.getInt(key, defValue) }
        override fun set(value: Int) = editWith(name) { it.putInt(key, value) }
    }

    private class LongPreference(
        override val name: String,
        override val key: String,
        private val defValue: Long
    ) : PreferenceBase<Long> {
        override fun get(): Long = getWith(name) { it.getLong(key, defValue) }
        override fun set(value: Long) = editWith(name) { it.putLong(key, value) }
    }

    private class FloatPreference(
        override val name: String,
        override val key: String,
        private val defValue: Float
    ) : PreferenceBase<Float> {
        override fun get(): Float = getWith(name) { it.getFloat(key, defValue) }
        override fun set(value: Float) = editWith(name) { it.putFloat(key, value) }
    }

    private class BooleanPreference(
        override val name: String,
        override val key: String,
        private val defValue: Boolean
    ) : PreferenceBase<Boolean> {
        override fun get(): Boolean = getWith(name) { it.getBoolean(key, defValue) }
        override fun set(value: Boolean) = editWith(name) { it.putBoolean(key, value) }
    }
}
