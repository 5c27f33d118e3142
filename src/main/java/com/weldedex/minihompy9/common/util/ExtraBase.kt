/*
 * Serves as a property-delegate base that pairs a key name with Bundle reader and writer lambdas,
 * so subclasses expose typed extras on an Intent or a Bundle.
 */
package com.weldedex.minihompy9.common.util

import android.content.Intent
import android.os.Bundle
import kotlin.reflect.KProperty

abstract class ExtraBase<T : Any?>(
        val name: String,
        val reader: Bundle.() -> T,
        val writer: Bundle.(T) -> Unit
) {
    @PublicApi
    operator fun getValue(intent: Intent, property: KProperty<*>): T = reader.invoke(intent.extras ?: Bundle())

    @PublicApi
    operator fun setValue(intent: Intent, property: KProperty<*>, value: T) {
        // The writer fills a new Bundle that is merged into the intent, and a null value still
        // goes to the writer.
        intent.putExtras(Bundle().also { writer.invoke(it, value) })
    }

    @PublicApi
    operator fun getValue(bundle: Bundle, property: KProperty<*>): T = reader.invoke(bundle)

    @PublicApi
    operator fun setValue(bundle: Bundle, property: KProperty<*>, value: T) {
        // On a Bundle, null removes the key instead of writing it.
        if (value == null) {
            bundle.remove(name)
        } else {
            writer.invoke(bundle, value)
        }
    }
}
