// Stand-in for the Facebook SDK 4.x (com.facebook.android:facebook-login/-share, sign-in/share SDK not rebuilt): GraphResponse. The Graph API is not
// reached from the stand-in, so a response carries no JSON and an error message.
package com.facebook;

import org.json.JSONObject;

public class GraphResponse {
  private final GraphRequest request;
  private final JSONObject graphObject;
  private final String errorMessage;

  GraphResponse(GraphRequest request, JSONObject graphObject, String errorMessage) {
    this.request = request;
    this.graphObject = graphObject;
    this.errorMessage = errorMessage;
  }

  public GraphRequest getRequest() {
    return request;
  }

  public JSONObject getJSONObject() {
    return graphObject;
  }

  /** Why the request failed, or null. */
  public String getErrorMessage() {
    // The SDK reports failure through getError(), a FacebookRequestError; this stub gives a plain
    // message.
    return errorMessage;
  }
}
