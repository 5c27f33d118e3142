/*
 * Open Graph metadata for a URL; every property is nullable and exposed to Java as a plain field.
 */
package com.weldedex.minihompy9.remote.weldedex.vo

data class GetUrlMetaResult(
  @JvmField val og_image: String?,
  @JvmField val og_type: String?,
  @JvmField val og_site_name: String?,
  @JvmField val og_title: String?,
  @JvmField val og_url: String?,
  @JvmField val og_description: String?
)
