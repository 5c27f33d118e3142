/*
 * Routes the join click to LoginActivityFragment's shared onClick handler.
 */
package unnamed;

import android.view.View;

import com.weldedex.minihompy.login.LoginActivityFragment;
import com.weldedex.minihompy.login.LoginActivityFragment$$ViewBinder;

/**
 * Click on join of LoginActivityFragment, bound by its ViewBinder: forwarded to LoginActivityFragment.onClick.
 */
public class JoinClickListener implements View.OnClickListener {
    private final LoginActivityFragment target;

    public JoinClickListener(LoginActivityFragment$$ViewBinder<?> binder, LoginActivityFragment target) {
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        // The view is forwarded as it was received, the same way as for the fragment's other login
        // controls.
        target.onClick(v);
    }
}
