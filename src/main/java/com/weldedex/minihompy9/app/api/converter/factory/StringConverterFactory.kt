/*
 * Lets Retrofit send and receive bodies declared as String as plain text. Both factory methods
 * match on the declared type and return null for anything else, so other registered factories
 * handle those types.
 */
package com.weldedex.minihompy9.app.api.converter.factory

import okhttp3.MediaType
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import java.lang.reflect.Type

class StringConverterFactory : Converter.Factory() {

  companion object {
    private val mediaType = MediaType.parse("text/plain")
  }

  override fun requestBodyConverter(
    type: Type,
    parameterAnnotations: Array<out Annotation>,
    methodAnnotations: Array<out Annotation>,
    retrofit: Retrofit
  ): Converter<*, RequestBody>? {

    return if (type == String::class || type == String::class.java) StringRequestConverter() else null
  }

  override fun responseBodyConverter(
    type: Type,
    annotations: Array<out Annotation>,
    retrofit: Retrofit
  ): Converter<ResponseBody, *>? {

    return if (type == String::class || type == String::class.java) StringResponseConverter() else null
  }

  /**
   * String to Plain/Text RequestBody Converter.
   */
  private class StringRequestConverter : Converter<String?, RequestBody> {
    override fun convert(value: String?): RequestBody {
      return toRequestBody(value)
    }

    private fun toRequestBody(s: String?): RequestBody {
      // A null value becomes an empty body rather than an error, so the request still goes out
      // with zero length.
      return RequestBody.create(mediaType, s ?: "")
    }
  }

  /**
   * Plain/TextResponseBody to String Converter.
   */
  private class StringResponseConverter : Converter<ResponseBody, String?> {
    override fun convert(value: ResponseBody?): String? {
      return toText(value)
    }

    private fun toText(body: ResponseBody?): String? {
      // string() reads the whole body into memory at once; a null body gives null.
      return body?.string()
    }
  }
}
