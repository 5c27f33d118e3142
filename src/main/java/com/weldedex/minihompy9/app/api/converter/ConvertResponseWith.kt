package com.weldedex.minihompy9.app.api.converter

import kotlin.reflect.KClass

/**
 * Response Body를 Parsing 할 때 사용할 Response Converter 정의.
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FUNCTION)
annotation class ConvertResponseWith(val value: KClass<*>)
