// Stand-in for ButterKnife 8.x (com.jakewharton:butterknife): the Unbinder interface.
package butterknife;

import android.support.annotation.UiThread;

/** Releases the bindings a {@code bind} call made; the generated {@code X_ViewBinding} classes implement it. */
public interface Unbinder {
  @UiThread void unbind();

  Unbinder EMPTY = new Unbinder() {
    @Override public void unbind() { }
  };
}
