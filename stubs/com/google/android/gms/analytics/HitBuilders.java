// Stand-in for Google Play services analytics (com.google.android.gms:play-services-analytics 16.x, not served): HitBuilders (event and
// screen view hits as parameter maps).
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {
  protected static class HitBuilder<T extends HitBuilder> {
    private final Map<String, String> params = new HashMap<>();

    @SuppressWarnings("unchecked")
    public final T set(String paramName, String paramValue) {
      if (paramName != null) {
        params.put(paramName, paramValue);
      }
      return (T) this;
    }

    public Map<String, String> build() {
      return new HashMap<>(params);
    }
  }

  public static class EventBuilder extends HitBuilder<EventBuilder> {
    public EventBuilder() {
      set("&t", "event");
    }

    public EventBuilder setCategory(String category) {
      return set("&ec", category);
    }

    public EventBuilder setAction(String action) {
      return set("&ea", action);
    }

    public EventBuilder setLabel(String label) {
      return set("&el", label);
    }
  }

  public static class ScreenViewBuilder extends HitBuilder<ScreenViewBuilder> {
    public ScreenViewBuilder() {
      set("&t", "screenview");
    }
  }
}
