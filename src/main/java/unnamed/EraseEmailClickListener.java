/*
 * Delegates the erase-email click to LoginActivityFragment's one onClick handler.
 */
package unnamed;

import android.view.View;

import com.weldedex.minihompy.login.LoginActivityFragment;
import com.weldedex.minihompy.login.LoginActivityFragment$$ViewBinder;

/**
 * Click on the erase-email button of LoginActivityFragment, bound by its ViewBinder: forwarded to LoginActivityFragment.onClick.
 */
public class EraseEmailClickListener implements View.OnClickListener {
    /**
     * Held for the listener's whole life, which keeps the fragment reachable while the view holds
     * this listener.
     */
    private final LoginActivityFragment target;

    public EraseEmailClickListener(LoginActivityFragment$$ViewBinder<?> binder, LoginActivityFragment target) {
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        // The view is forwarded as is.
        target.onClick(v);
    }
}
