/*
 * Logs each request's URL, then hands the chain to an HttpLoggingInterceptor at the given level
 * whose output goes to Timber at verbose.
 */
package com.weldedex.minihompy9.app.api.logging

import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor
import timber.log.Timber

class ApiLoggingInterceptor(
  level: HttpLoggingInterceptor.Level
) : Interceptor {

  private val actual: HttpLoggingInterceptor =
      object : HttpLoggingInterceptor.Logger {
        override fun log(message: String) {
          tree().v(message)
        }
      }.let { logger -> HttpLoggingInterceptor(logger) }
      .also { it.level = level }

  /**
   * Built per call because a Timber tag applies only to the next log call.
   */
  private fun tree(): Timber.Tree = Timber.tag(javaClass.simpleName)

  override fun intercept(chain: Interceptor.Chain): Response {
    tree().i("intercept(): ${chain.request().url()}")
    return actual.intercept(chain)
  }
}
