// Stand-in for Google Play services ads (com.google.android.gms:play-services-ads 17.x, not served): doubleclick.PublisherAdRequest and
// its Builder.
package com.google.android.gms.ads.doubleclick;

import android.os.Bundle;

public final class PublisherAdRequest {
  private final Bundle customTargeting;

  private PublisherAdRequest(Builder builder) {
    customTargeting = new Bundle(builder.customTargeting);
  }

  public Bundle getCustomTargeting() {
    return customTargeting;
  }

  public static final class Builder {
    private final Bundle customTargeting = new Bundle();

    public Builder addCustomTargeting(String key, String value) {
      customTargeting.putString(key, value);
      return this;
    }

    public PublisherAdRequest build() {
      return new PublisherAdRequest(this);
    }
  }
}
