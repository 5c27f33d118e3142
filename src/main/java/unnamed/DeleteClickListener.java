/*
 * Hands a click on one toolbar view to Minihompy2ndFragment's shared toolbar handler.
 */
package unnamed;

import android.view.View;

import com.weldedex.minihompy.home.Minihompy2ndFragment;
import com.weldedex.minihompy.home.Minihompy2ndFragment$$ViewBinder;

/**
 * Click on the delete text of Minihompy2ndFragment, bound by its ViewBinder: forwarded to Minihompy2ndFragment.onCustomToolbarClick.
 */
public class DeleteClickListener implements View.OnClickListener {
    private final Minihompy2ndFragment target;

    public DeleteClickListener(Minihompy2ndFragment$$ViewBinder<?> binder, Minihompy2ndFragment target) {
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        // Passing the view itself lets that one handler serve both this control and the home icon.
        target.onCustomToolbarClick(v);
    }
}
