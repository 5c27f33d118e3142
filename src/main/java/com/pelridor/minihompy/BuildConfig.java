package com.pelridor.minihompy;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.pelridor.minihompy";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "Prd";
  public static final int VERSION_CODE = 86404;
  public static final String VERSION_NAME = "8.6.4";
  public static final String weldedex_api_host_auth = "https://oauth2.social-app.example";
  public static final String weldedex_api_host_openApi = "https://api.social-app.example";
  public static final String serverType = "prd";
  public static final int connectionTimeout = 40;
}
