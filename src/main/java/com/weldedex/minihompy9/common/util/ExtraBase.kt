package com.weldedex.minihompy9.common.util

import android.content.Intent
import android.os.Bundle
import kotlin.reflect.KProperty

abstract class ExtraBase<T : Any?>(
        val name: String,
        val getValue: (Bundle) -> T,
        val setValue: (Bundle, T) -> Unit
) {
    @PublicApi
    operator fun getValue(intent: Intent, property: KProperty<*>): T = getValue.invoke(intent.extras ?: Bundle())

    @PublicApi
    operator fun setValue(intent: Intent, property: KProperty<*>, value: T) {
        // putExtras merges, so other extras are kept and only this key is overwritten.
        intent.putExtras(Bundle().also { setValue.invoke(it, value) })
    }

    @PublicApi
    operator fun getValue(bundle: Bundle, property: KProperty<*>): T = getValue.invoke(bundle)

    @PublicApi
    operator fun setValue(bundle: Bundle, property: KProperty<*>, value: T) {
        // Null removes the key instead of storing it, so a later read sees the key as absent.
        if (value == null) {
            bundle.remove(name)
        } else {
            setValue.invoke(bundle, value)
        }
    }
}
