/*
 * Base type for Retrofit converters turning response bodies into values.
 */
package com.weldedex.minihompy9.app.api.converter

import okhttp3.ResponseBody
import retrofit2.Converter

abstract class ApiResponseConverter<T> : Converter<ResponseBody, T>
