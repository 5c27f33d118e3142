/*
 * Base type for Retrofit converters turning values into request bodies.
 */
package com.weldedex.minihompy9.app.api.converter

import okhttp3.RequestBody
import retrofit2.Converter

abstract class ApiRequestConverter<T> : Converter<T, RequestBody>
