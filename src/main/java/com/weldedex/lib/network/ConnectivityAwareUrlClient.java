/*
 * Wraps another Retrofit client: each request first has its connectivity checked through the
 * library application's context and is then passed on unchanged.
 */
package com.weldedex.lib.network;

import android.content.Context;

import com.weldedex.lib.WeldedexLibApplication;
import com.weldedex.lib.util.AndroidUtil;

import java.io.IOException;

import retrofit.client.Client;
import retrofit.client.Request;
import retrofit.client.Response;

/**
 * Retrofit client that fails at once with an IOException (a network error for the callback) when
 * the device has no connection, instead of waiting for the socket timeouts.
 */
public class ConnectivityAwareUrlClient implements Client {
    private final Client wrappedClient;

    public ConnectivityAwareUrlClient(Client wrappedClient) {
        this.wrappedClient = wrappedClient;
    }

    @Override
    public Response execute(Request request) throws IOException {
        Context context = WeldedexLibApplication.getApplication();
        // When the application context isn't available yet, the check is skipped and the request
        // goes through rather than failing.
        if (context != null && !AndroidUtil.isNetworkAvailable(context)) {
            throw new IOException("No network connection: " + request.getUrl());
        }
        return wrappedClient.execute(request);
    }
}
