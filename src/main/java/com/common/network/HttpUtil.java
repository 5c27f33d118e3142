package com.common.network;

import com.allerio.apps.popcorn.auth.ApiType;
import com.allerio.apps.popcorn.auth.HttpApiProvider;

import retrofit.converter.Converter;

/**
 * <PRE>
 * Simple Static utility class to get instances of 
 * the HttpApi service interface.<BR>
 * The constructor is private so the class cannot be instantiated.
 * </PRE>
 */
public class HttpUtil {

	private HttpUtil() {
		
	}
	/**
	 * get http api instance
	 * @param apiType - choco api type
	 * @return Api Interface (HttpApi)
	 */
	public static HttpApi getHttpInstance(ApiType apiType) {
		// A null converter is passed to the provider.
		return getHttpInstance(apiType, null);
	}

	/**
	 * get http api instance
	 * @param apiType - choco api type
	 * @param converter - converter for serialize/deserialize
	 * @return Api Interface (HttpApi)
	 */
	/**
	 * get http api instance for the library's api types (the older screens use these)
	 * @param apiType - library api type
	 * @return Api Interface (HttpApi)
	 */
	public static HttpApi getHttpInstance(com.weldedex.lib.network.ApiType apiType) {
		return getHttpInstance(apiType, null);
	}

	/**
	 * get http api instance for the library's api types, through the library's provider
	 * @param apiType - library api type
	 * @param converter - converter for serialize/deserialize
	 * @return Api Interface (HttpApi)
	 */
	public static HttpApi getHttpInstance(com.weldedex.lib.network.ApiType apiType, Converter converter) {
		com.weldedex.lib.network.HttpApiProvider apiProvider = com.weldedex.lib.network.HttpApiProvider.getInstance();
		apiProvider.setApiType(apiType, converter);
		return apiProvider.setApiInterface(HttpApi.class);
	}

	public static HttpApi getHttpInstance(ApiType apiType, Converter converter){
		// Type and converter are set on the shared provider immediately before the interface is
		// built from it.
		HttpApiProvider apiProvider = HttpApiProvider.getInstance();
		apiProvider.setApiType(apiType, converter);
		return  apiProvider.setApiInterface(HttpApi.class);
	}
	
}
