// Stand-in for ButterKnife (com.jakewharton:butterknife), 7.x and 8.x APIs merged in one class:
// 7.x: ButterKnife.Finder, ButterKnife.ViewBinder, unbind(Object); 8.x: bind(...) returning Unbinder,
// Setter, Action, apply(...). bind(...) runs the generated X_ViewBinding or X$$ViewBinder class that is
// already in the sources (no annotation processor runs), walking up the superclasses as ButterKnife does.
package butterknife;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.UiThread;
import android.util.Log;
import android.view.View;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public final class ButterKnife {
  private static final String TAG = "ButterKnife";

  private ButterKnife() {
    throw new AssertionError("No instances.");
  }

  /** ButterKnife 7.x: how a generated {@code $$ViewBinder} looks views up in its source. */
  public enum Finder {
    VIEW {
      @Override protected View findView(Object source, int id) {
        return ((View) source).findViewById(id);
      }

      @Override public Context getContext(Object source) {
        return ((View) source).getContext();
      }
    },
    ACTIVITY {
      @Override protected View findView(Object source, int id) {
        return ((Activity) source).findViewById(id);
      }

      @Override public Context getContext(Object source) {
        return (Activity) source;
      }
    },
    DIALOG {
      @Override protected View findView(Object source, int id) {
        return ((Dialog) source).findViewById(id);
      }

      @Override public Context getContext(Object source) {
        return ((Dialog) source).getContext();
      }
    };

    protected abstract View findView(Object source, int id);

    public abstract Context getContext(Object source);

    public <T> T findRequiredView(Object source, int id, String who) {
      T view = findOptionalView(source, id, who);
      if (view == null) {
        String name = resourceName(getContext(source), id);
        throw new IllegalStateException("Required view '" + name + "' with ID " + id + " for " + who
            + " was not found. If this view is optional add '@Nullable' annotation.");
      }
      return view;
    }

    public <T> T findOptionalView(Object source, int id, String who) {
      View view = findView(source, id);
      return castView(view, id, who);
    }

    @SuppressWarnings("unchecked") // the caller's assignment checks the type
    public <T> T castView(View view, int id, String who) {
      return (T) view;
    }
  }

  /** ButterKnife 7.x: the interface of the generated {@code X$$ViewBinder} classes. */
  public interface ViewBinder<T> {
    void bind(Finder finder, T target, Object source);

    void unbind(T target);
  }

  /** An action that can be applied to a list of views. */
  public interface Action<T extends View> {
    @UiThread void apply(@NonNull T view, int index);
  }

  /** A setter that can apply a value to a list of views. */
  public interface Setter<T extends View, V> {
    @UiThread void set(@NonNull T view, V value, int index);
  }

  // Binding class found for a target class: a _ViewBinding constructor, a $$ViewBinder, or none (null).
  private static final Map<Class<?>, Object> BINDINGS = new LinkedHashMap<>();
  private static final Object NONE = new Object();
  // 7.x binders that bound a target, for unbind(Object).
  private static final Map<Object, ViewBinder<Object>> BOUND = new WeakHashMap<>();

  @NonNull @UiThread
  public static Unbinder bind(@NonNull Activity target) {
    return bind(target, target, Finder.ACTIVITY, target.getWindow().getDecorView());
  }

  @NonNull @UiThread
  public static Unbinder bind(@NonNull View target) {
    return bind(target, target, Finder.VIEW, target);
  }

  @NonNull @UiThread
  public static Unbinder bind(@NonNull Dialog target) {
    return bind(target, target, Finder.DIALOG, target.getWindow().getDecorView());
  }

  @NonNull @UiThread
  public static Unbinder bind(@NonNull Object target, @NonNull Activity source) {
    return bind(target, source, Finder.ACTIVITY, source.getWindow().getDecorView());
  }

  @NonNull @UiThread
  public static Unbinder bind(@NonNull Object target, @NonNull View source) {
    return bind(target, source, Finder.VIEW, source);
  }

  @NonNull @UiThread
  public static Unbinder bind(@NonNull Object target, @NonNull Dialog source) {
    return bind(target, source, Finder.DIALOG, source.getWindow().getDecorView());
  }

  /** ButterKnife 7.x: releases the bindings a {@code $$ViewBinder} made for {@code target}. */
  @UiThread
  public static void unbind(@NonNull Object target) {
    ViewBinder<Object> binder = BOUND.remove(target);
    if (binder == null) {
      Object binding = findBindingForClass(target.getClass());
      if (!(binding instanceof ViewBinder)) return;
      //noinspection unchecked
      binder = (ViewBinder<Object>) binding;
    }
    binder.unbind(target);
  }

  @SuppressWarnings("unchecked")
  private static Unbinder bind(final Object target, Object source, Finder finder, View sourceView) {
    Object binding = findBindingForClass(target.getClass());
    if (binding instanceof Constructor) {
      try {
        return ((Constructor<? extends Unbinder>) binding).newInstance(target, sourceView);
      } catch (IllegalAccessException | InstantiationException e) {
        throw new RuntimeException("Unable to invoke " + binding, e);
      } catch (InvocationTargetException e) {
        Throwable cause = e.getCause();
        if (cause instanceof RuntimeException) throw (RuntimeException) cause;
        if (cause instanceof Error) throw (Error) cause;
        throw new RuntimeException("Unable to create binding instance.", cause);
      }
    }
    if (binding instanceof ViewBinder) {
      final ViewBinder<Object> binder = (ViewBinder<Object>) binding;
      binder.bind(finder, target, source);
      BOUND.put(target, binder);
      return new Unbinder() {
        @Override public void unbind() {
          BOUND.remove(target);
          binder.unbind(target);
        }
      };
    }
    return Unbinder.EMPTY;
  }

  /** The _ViewBinding constructor or $$ViewBinder for {@code cls} or its nearest superclass; null if none. */
  @Nullable
  private static synchronized Object findBindingForClass(Class<?> cls) {
    Object binding = BINDINGS.get(cls);
    if (binding != null || BINDINGS.containsKey(cls)) {
      return binding == NONE ? null : binding;
    }
    String clsName = cls.getName();
    if (clsName.startsWith("android.") || clsName.startsWith("java.")) {
      // This miss is logged every time, unlike ButterKnife 8.x, which logs it only after
      // setDebug(true); this stub has no debug switch.
      Log.d(TAG, "MISS: Reached framework class. Abandoning search.");
      return null;
    }
    ClassLoader loader = cls.getClassLoader();
    try {
      Class<?> bindingClass = Class.forName(clsName + "_ViewBinding", true, loader);
      binding = bindingClass.getConstructor(cls, View.class);
    } catch (ClassNotFoundException e) {
      binding = null;
    } catch (NoSuchMethodException e) {
      throw new RuntimeException("Unable to find binding constructor for " + clsName, e);
    }
    // Neither ButterKnife release looks for both names. Here a $$ViewBinder is tried only when no
    // _ViewBinding class exists, so a class that has both is bound the 8.x way, and its
    // $$ViewBinder never runs.
    if (binding == null) {
      try {
        Class<?> binderClass = Class.forName(clsName + "$$ViewBinder", true, loader);
        binding = binderClass.newInstance();
      } catch (ClassNotFoundException e) {
        binding = null;
      } catch (IllegalAccessException | InstantiationException e) {
        throw new RuntimeException("Unable to create view binder for " + clsName, e);
      }
    }
    if (binding == null) {
      Class<?> superclass = cls.getSuperclass();
      binding = superclass == null ? null : findBindingForClass(superclass);
    }
    BINDINGS.put(cls, binding == null ? NONE : binding);
    return binding;
  }

  static String resourceName(Context context, int id) {
    try {
      return context.getResources().getResourceEntryName(id);
    } catch (Resources.NotFoundException e) {
      return String.valueOf(id);
    }
  }

  /** Apply the specified {@code actions} across the {@code list} of views. */
  @UiThread @SafeVarargs
  public static <T extends View> void apply(@NonNull List<T> list, @NonNull Action<? super T>... actions) {
    for (int i = 0, count = list.size(); i < count; i++) {
      for (Action<? super T> action : actions) {
        action.apply(list.get(i), i);
      }
    }
  }

  /** Apply the specified {@code actions} to {@code view}. */
  @UiThread @SafeVarargs
  public static <T extends View> void apply(@NonNull T view, @NonNull Action<? super T>... actions) {
    for (Action<? super T> action : actions) {
      action.apply(view, 0);
    }
  }

  /** Set the {@code value} using the specified {@code setter} across the {@code list} of views. */
  @UiThread
  public static <T extends View, V> void apply(@NonNull List<T> list, @NonNull Setter<? super T, V> setter,
      V value) {
    for (int i = 0, count = list.size(); i < count; i++) {
      setter.set(list.get(i), value, i);
    }
  }

  /** Set the {@code value} using the specified {@code setter} on {@code view}. */
  @UiThread
  public static <T extends View, V> void apply(@NonNull T view, @NonNull Setter<? super T, V> setter, V value) {
    setter.set(view, value, 0);
  }
}
