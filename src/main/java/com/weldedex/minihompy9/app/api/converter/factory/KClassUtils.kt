package com.weldedex.minihompy9.app.api.converter.factory

import kotlin.reflect.KClass

/**
 * A new instance made through the class's no-argument constructor.
 */
internal fun <T : Any> KClass<T>.createInstance(): T = java.getDeclaredConstructor().newInstance()
