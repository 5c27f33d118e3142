/*
 * Picks request and response body converters for each Retrofit method from its ConvertRequestWith
 * and ConvertResponseWith annotations. Each lookup creates the named class by reflection and
 * returns it only if it extends the matching abstract base. Otherwise it returns null, so Retrofit
 * asks its next factory.
 */
package com.weldedex.minihompy9.app.api.converter.factory

import com.weldedex.minihompy9.app.api.converter.ApiRequestConverter
import com.weldedex.minihompy9.app.api.converter.ApiResponseConverter
import com.weldedex.minihompy9.app.api.converter.ConvertRequestWith
import com.weldedex.minihompy9.app.api.converter.ConvertResponseWith
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import java.lang.reflect.Type
import kotlin.reflect.full.createInstance

class ApiConverterFactory : Converter.Factory() {

  override fun requestBodyConverter(
    type: Type,
    parameterAnnotations: Array<out Annotation>,
    methodAnnotations: Array<out Annotation>,
    retrofit: Retrofit
  ): Converter<*, RequestBody>? {

    val annotation = methodAnnotations
          .filterIsInstance(ConvertRequestWith::class.java)
          .firstOrNull()

    // createInstance needs a constructor callable without arguments, or it throws; with no
    // annotation this is null.
    val converter: Any? = annotation?.value?.createInstance()

    return if (converter is ApiRequestConverter<*>) converter else null
  }

  override fun responseBodyConverter(
    type: Type,
    annotations: Array<out Annotation>,
    retrofit: Retrofit
  ): Converter<ResponseBody, *>? {

    val annotation = annotations
          .filterIsInstance(ConvertResponseWith::class.java)
          .firstOrNull()

    val converter: Any? = annotation?.value?.createInstance()

    // As on the request side, a class that is not an ApiResponseConverter gives null instead of an
    // error.
    return if (converter is ApiResponseConverter<*>) converter else null
  }
}
