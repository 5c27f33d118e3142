package com.weldedex.minihompy9.app.api.converter

import kotlin.reflect.KClass

/**
 * Request Body를 만들 때 사용할 Request Converter 정의.
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FUNCTION)
annotation class ConvertRequestWith(val value: KClass<*>)
