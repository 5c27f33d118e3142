/*
 * Routes a click on the keyboard image to LoginActivityFragment's shared onClick handler.
 */
package unnamed;

import android.view.View;

import com.weldedex.minihompy.login.LoginActivityFragment;
import com.weldedex.minihompy.login.LoginActivityFragment$$ViewBinder;

/**
 * Click on the keyboard image of LoginActivityFragment, bound by its ViewBinder: forwarded to LoginActivityFragment.onClick.
 */
public class KeyboardImageClickListener implements View.OnClickListener {
    private final LoginActivityFragment target;

    public KeyboardImageClickListener(LoginActivityFragment$$ViewBinder<?> binder, LoginActivityFragment target) {
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        // The fragment receives the exact view that was clicked, so its one handler gets the
        // source of the click.
        target.onClick(v);
    }
}
