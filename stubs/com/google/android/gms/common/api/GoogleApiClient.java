// Stand-in for Google Play services base (com.google.android.gms:play-services-base, not served):
// GoogleApiClient and its Builder. It keeps its context and APIs; connect() connects to nothing remote.
package com.google.android.gms.common.api;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class GoogleApiClient {
  private final Context context;
  private final Map<Api<?>, Object> apis;
  private boolean connected;

  private GoogleApiClient(Context context, Map<Api<?>, Object> apis) {
    this.context = context;
    this.apis = apis;
  }

  public Context getContext() {
    return context;
  }

  public boolean hasApi(Api<?> api) {
    return apis.containsKey(api);
  }

  public void connect() {
    // Connected at once with no callbacks; the real client connects asynchronously and reports
    // through its connection callbacks.
    connected = true;
  }

  public void disconnect() {
    connected = false;
  }

  public boolean isConnected() {
    return connected;
  }

  public static final class Builder {
    private final Context context;
    private final Map<Api<?>, Object> apis = new HashMap<>();

    public Builder(Context context) {
      this.context = context;
    }

    public <O> Builder addApi(Api<O> api, O options) {
      apis.put(api, options);
      return this;
    }

    public GoogleApiClient build() {
      return new GoogleApiClient(context, new HashMap<>(apis));
    }
  }
}
