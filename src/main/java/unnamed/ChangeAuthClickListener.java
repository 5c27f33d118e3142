/*
 * Binder-created adapter for the change-authority text. It reaches the same toolbar handler as
 * AlarmClickListener and passes the clicked view, so the handler learns which item was pressed;
 * the binder argument is not kept.
 */
package unnamed;

import android.view.View;

import com.weldedex.minihompy.home.Minihompy2ndFragment;
import com.weldedex.minihompy.home.Minihompy2ndFragment$$ViewBinder;

/**
 * Click on the change-authority text of Minihompy2ndFragment, bound by its ViewBinder: forwarded to Minihompy2ndFragment.onCustomToolbarClick.
 */
public class ChangeAuthClickListener implements View.OnClickListener {
    private final Minihompy2ndFragment target;

    public ChangeAuthClickListener(Minihompy2ndFragment$$ViewBinder<?> binder, Minihompy2ndFragment target) {
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        target.onCustomToolbarClick(v);
    }
}
