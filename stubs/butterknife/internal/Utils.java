// Stand-in for ButterKnife 8.x (com.jakewharton:butterknife): butterknife.internal.Utils, the view look-ups
// that the generated X_ViewBinding classes call.
package butterknife.internal;

import android.support.annotation.IdRes;
import android.view.View;

import java.util.Collections;
import java.util.List;

@SuppressWarnings("WeakerAccess") // Used by generated code.
public final class Utils {
  private Utils() {
    throw new AssertionError("No instances.");
  }

  @SafeVarargs
  public static <T> T[] arrayOf(T... views) {
    return filterNull(views);
  }

  @SafeVarargs
  public static <T> List<T> listOf(T... views) {
    return Collections.unmodifiableList(java.util.Arrays.asList(filterNull(views)));
  }

  private static <T> T[] filterNull(T[] views) {
    int end = 0;
    int length = views.length;
    for (int i = 0; i < length; i++) {
      T view = views[i];
      if (view != null) {
        views[end++] = view;
      }
    }
    if (end == length) {
      return views;
    }
    T[] newViews = java.util.Arrays.copyOf(views, end);
    return newViews;
  }

  public static View findOptionalView(View source, @IdRes int id, String who) {
    return source.findViewById(id);
  }

  public static <T> T findOptionalViewAsType(View source, @IdRes int id, String who, Class<T> cls) {
    View view = source.findViewById(id);
    return castView(view, id, who, cls);
  }

  public static View findRequiredView(View source, @IdRes int id, String who) {
    View view = source.findViewById(id);
    if (view != null) {
      return view;
    }
    String name = getResourceEntryName(source, id);
    throw new IllegalStateException("Required view '" + name + "' with ID " + id + " for " + who
        + " was not found. If this view is optional add '@Nullable' (fields) or '@Optional'"
        + " (methods) annotation.");
  }

  public static <T> T findRequiredViewAsType(View source, @IdRes int id, String who, Class<T> cls) {
    View view = findRequiredView(source, id, who);
    return castView(view, id, who, cls);
  }

  public static <T> T castView(View view, @IdRes int id, String who, Class<T> cls) {
    try {
      return cls.cast(view);
    } catch (ClassCastException e) {
      String name = getResourceEntryName(view, id);
      throw new IllegalStateException("View '" + name + "' with ID " + id + " for " + who
          + " was of the wrong type. See cause for more info.", e);
    }
  }

  public static <T> T castParam(Object value, String from, int fromPos, String to, int toPos, Class<T> cls) {
    try {
      return cls.cast(value);
    } catch (ClassCastException e) {
      throw new IllegalStateException("Parameter #" + (fromPos + 1) + " of method '" + from
          + "' was of the wrong type for parameter #" + (toPos + 1) + " of method '" + to
          + "'. See cause for more info.", e);
    }
  }

  private static String getResourceEntryName(View view, @IdRes int id) {
    if (view.isInEditMode()) {
      return "<unavailable while editing>";
    }
    // An id with no resource entry gives its number here, where ButterKnife's own Utils lets
    // Resources.NotFoundException propagate.
    try {
      return view.getContext().getResources().getResourceEntryName(id);
    } catch (android.content.res.Resources.NotFoundException e) {
      return String.valueOf(id);
    }
  }
}
