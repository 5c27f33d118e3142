// Stand-in for the Facebook SDK 4.x (com.facebook.android:facebook-login/-share, sign-in/share SDK not rebuilt): GraphRequest. Without a signed-in
// user (the stand-in signs nobody in) a request cannot be made: executeAsync answers, on the main thread,
// with a response that holds the error and no data.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

public class GraphRequest {
  public interface Callback {
    void onCompleted(GraphResponse response);
  }

  public interface GraphJSONObjectCallback {
    void onCompleted(JSONObject object, GraphResponse response);
  }

  private final AccessToken accessToken;
  private final String graphPath;
  private final HttpMethod httpMethod;
  private Bundle parameters;
  private Callback callback;

  public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, HttpMethod httpMethod,
      Callback callback) {
    this.accessToken = accessToken;
    this.graphPath = graphPath;
    this.parameters = parameters != null ? new Bundle(parameters) : new Bundle();
    this.httpMethod = httpMethod != null ? httpMethod : HttpMethod.GET;
    this.callback = callback;
  }

  public static GraphRequest newMeRequest(AccessToken accessToken, final GraphJSONObjectCallback callback) {
    return new GraphRequest(accessToken, "me", null, null, new Callback() {
      @Override public void onCompleted(GraphResponse response) {
        if (callback != null) {
          callback.onCompleted(response.getJSONObject(), response);
        }
      }
    });
  }

  public Bundle getParameters() {
    return parameters;
  }

  public void setParameters(Bundle parameters) {
    this.parameters = parameters;
  }

  public String getGraphPath() {
    return graphPath;
  }

  public HttpMethod getHttpMethod() {
    return httpMethod;
  }

  public void executeAsync() {
    // Unlike the SDK, no request is sent even with a token, and nothing is returned to cancel it;
    // every call posts, to the main thread, a response with null JSON and an error.
    final GraphResponse response = new GraphResponse(this, null,
        accessToken == null ? "No access token" : "Graph API not reachable");
    new Handler(Looper.getMainLooper()).post(new Runnable() {
      @Override public void run() {
        if (callback != null) {
          callback.onCompleted(response);
        }
      }
    });
  }
}
