/*
 * Process-wide singleton that builds and caches one Retrofit RestAdapter for the currently chosen
 * ApiType and response converter, then creates API interfaces from it. Callers pick the endpoint
 * with setApiType and then call setApiInterface. Changing either the ApiType or the converter
 * drops the cached adapter, while repeating the same pair reuses it. Every adapter uses an OkHttp
 * client with 30-second timeouts and an interceptor that adds the stored login token as a Bearer
 * header. The current type is state shared by every caller, and all methods that change it are
 * synchronized on the single instance.
 */
package com.allerio.apps.popcorn.auth;

import android.text.TextUtils;

import com.allerio.apps.popcorn.ChocoApplication;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.squareup.okhttp.OkHttpClient;

import java.util.concurrent.TimeUnit;

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.client.OkClient;
import retrofit.converter.Converter;
import retrofit.converter.GsonConverter;

/**
 * 앱 서버 API(ApiType 별 주소)의 Retrofit 인터페이스를 만들어 주는 곳.
 * <p/>
 * setApiType 으로 주소와 응답 변환기를 고른 뒤 setApiInterface 로 인터페이스를 만든다. 같은 주소와
 * 변환기면 만들어 둔 RestAdapter 를 다시 쓴다. 토큰 발급(logIn)이 아닌 요청에는 로그인 토큰을
 * Authorization 머리로 붙인다.
 */
public class HttpApiProvider {

    private static final String BEARER_PREFIX = "Bearer ";
    private static final int TIMEOUT_MS = 30000;

    /**
     * Created lazily by getInstance, which is synchronized so that two threads cannot create two
     * instances.
     */
    private static HttpApiProvider instance = null;

    private RestAdapter restAdapter;
    /**
     * This default is used when setApiInterface runs before any setApiType call.
     */
    private ApiType apiType = ApiType.openApi;
    /**
     * A null value means the Gson converter built in setApiType is used.
     */
    private Converter converter = null;

    private HttpApiProvider() {
    }

    public static synchronized HttpApiProvider getInstance() {
        if (instance == null) {
            instance = new HttpApiProvider();
        }
        return instance;
    }

    public ApiType getApiType() {
        return apiType;
    }

    public synchronized RestAdapter setApiType(ApiType apiType) {
        return setApiType(apiType, null);
    }

    /**
     * @param converter 응답 변환기. null 이면 Gson.
     */
    public synchronized RestAdapter setApiType(ApiType apiType, Converter converter) {
        // Converters are compared by reference, so passing a different converter object, even one
        // of the same kind, discards the cached adapter.
        if (this.apiType != apiType || this.converter != converter) {
            this.restAdapter = null;
        }
        this.apiType = apiType;
        this.converter = converter;

        if (this.restAdapter == null) {
            // Each adapter gets a fresh OkHttpClient, with connect, write and read timeouts each
            // capped at 30000 ms.
            OkHttpClient httpClient = new OkHttpClient();
            httpClient.setConnectTimeout(TIMEOUT_MS, TimeUnit.MILLISECONDS);
            httpClient.setWriteTimeout(TIMEOUT_MS, TimeUnit.MILLISECONDS);
            httpClient.setReadTimeout(TIMEOUT_MS, TimeUnit.MILLISECONDS);

            Converter usedConverter = converter;
            if (usedConverter == null) {
                Gson gson = new GsonBuilder().create();
                usedConverter = new GsonConverter(gson);
            }

            // The interceptor keeps the type this adapter was built for, so its header rule
            // follows the adapter rather than any later setApiType call.
            this.restAdapter = new RestAdapter.Builder()
                    .setEndpoint(apiType.getApiUrl())
                    .setConverter(usedConverter)
                    .setRequestInterceptor(new AuthHeaderInterceptor(apiType))
                    .setLogLevel(RestAdapter.LogLevel.NONE)
                    .setClient(new OkClient(httpClient))
                    .build();
        }
        return this.restAdapter;
    }

    /**
     * setApiType 을 먼저 불러야 한다.
     */
    public synchronized <T> T setApiInterface(Class<T> tClass) {
        // Without a prior setApiType call, this builds an adapter for the stored type and
        // converter (openApi and Gson at first) instead of failing.
        if (this.restAdapter == null) {
            setApiType(this.apiType, this.converter);
        }
        return this.restAdapter.create(tClass);
    }

    /**
     * 로그인 토큰이 있으면 Authorization: Bearer 토큰 을 붙인다. 토큰을 받는 logIn 요청에는 붙이지 않는다.
     */
    private static class AuthHeaderInterceptor implements RequestInterceptor {
        private final ApiType apiType;

        AuthHeaderInterceptor(ApiType apiType) {
            this.apiType = apiType;
        }

        @Override
        public void intercept(RequestFacade request) {
            // Requests of the logIn and shortUrl types go out without an Authorization header.
            if (apiType == ApiType.logIn || apiType == ApiType.shortUrl) {
                return;
            }
            ChocoApplication app = ChocoApplication.getInstance();
            // With no application instance there is nowhere to read the token from, so the request
            // is sent without it.
            if (app == null) {
                return;
            }
            String token = AuthUserUtil.getAuthToken(app);
            // A null or empty token lets the request proceed without authorization.
            if (!TextUtils.isEmpty(token)) {
                request.addHeader("Authorization", BEARER_PREFIX + token);
            }
        }
    }
}
