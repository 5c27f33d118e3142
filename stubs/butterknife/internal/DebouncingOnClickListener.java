// Stand-in for ButterKnife 7.x/8.x (com.jakewharton:butterknife): butterknife.internal.DebouncingOnClickListener.
package butterknife.internal;

import android.view.View;

/**
 * A click listener that debounces multiple clicks posted in the same frame. A click on one button
 * disables all buttons for that frame.
 */
public abstract class DebouncingOnClickListener implements View.OnClickListener {
  static boolean enabled = true;

  private static final Runnable ENABLE_AGAIN = new Runnable() {
    @Override public void run() {
      enabled = true;
    }
  };

  @Override public final void onClick(View v) {
    if (enabled) {
      enabled = false;
      v.post(ENABLE_AGAIN);
      doClick(v);
    }
  }

  public abstract void doClick(View v);
}
