/*
 * Builds and caches one Retrofit RestAdapter for the currently selected ApiType, which callers
 * then use to create service interfaces. setApiType must run before setApiInterface, because the
 * adapter starts out null. setApiType rebuilds the adapter only when the API type or the converter
 * differs from the previous call, and otherwise returns the cached adapter. The API type is static
 * and read by other classes through getApiType, while the adapter and converter belong to the
 * single lazily created instance.
 */
package com.weldedex.lib.network;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.squareup.okhttp.OkHttpClient;

import java.util.concurrent.TimeUnit;

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.client.OkClient;
import retrofit.converter.Converter;
import retrofit.converter.GsonConverter;

import unnamed.HeaderRequestInterceptor;

/*
 * Simple API provider based on Square's REST client.
 */
public class HttpApiProvider {
    private RestAdapter restAdapter;
    private Converter converter = null;

    // Singleton stuff
    private static HttpApiProvider instance = null;
    private static String bearerPrefix = "Bearer ";
    private static ApiType apiType = ApiType.openApi;

    public static ApiType getApiType() {
        return apiType;
    }

    public static String getBearerPrefix() { return bearerPrefix; }

    private HttpApiProvider() {
    }

    public static HttpApiProvider getInstance() {
        HttpApiProvider ap = instance;
        if (ap == null) {
            // Created on the first call and returned unchanged on every later call.
            instance = ap = new HttpApiProvider();
        }
        return ap;
    }

    public RestAdapter setApiType(ApiType apiType) {
        return setApiType(apiType, null);
    }

    public RestAdapter setApiType(ApiType apiType, Converter converter) {

        // Converters are compared by reference: passing null twice keeps the cached adapter, but
        // passing a new converter object on each call forces a rebuild every time.
        if (HttpApiProvider.apiType != apiType || this.converter != converter) {
            this.restAdapter = null;
        }

        HttpApiProvider.apiType = apiType;
        this.converter = converter;

        if (this.restAdapter == null) {
            OkHttpClient httpClient = createHttpClient();

            // All three timeouts are 30 seconds.
            httpClient.setConnectTimeout(30000, TimeUnit.MILLISECONDS);
            httpClient.setWriteTimeout(30000, TimeUnit.MILLISECONDS);
            httpClient.setReadTimeout(30000, TimeUnit.MILLISECONDS);

            // The default Gson converter is assigned to the parameter, not the field, so
            // this.converter stays null and a later call with null still reuses the cached
            // adapter.
            if (converter == null) {
                Gson gson = new GsonBuilder().create();
                converter = new GsonConverter(gson);
            }

            RequestInterceptor requestInterceptor = new HeaderRequestInterceptor(this);

            this.restAdapter = new RestAdapter.Builder()
                    .setEndpoint(HttpApiProvider.apiType.getApiUrl())
                    .setConverter(converter)
                    .setRequestInterceptor(requestInterceptor)
                    .setLogLevel(RestAdapter.LogLevel.NONE).setClient(new ConnectivityAwareUrlClient(new OkClient(httpClient))).build();
        }

        return this.restAdapter;
    }

    public void setHeader(){
    }

    private OkHttpClient createHttpClient() {
        // Default client: the platform's certificate and hostname checks apply
        return new OkHttpClient();
    }

    public <T> T setApiInterface(Class<T> tClass) {
        // Throws NullPointerException if setApiType has never been called, because restAdapter is
        // assigned nowhere else.
        return this.restAdapter.create(tClass);
    }
}
