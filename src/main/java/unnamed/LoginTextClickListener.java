package unnamed;

import android.view.View;

import com.weldedex.minihompy.login.LoginActivityFragment;
import com.weldedex.minihompy.login.LoginActivityFragment$$ViewBinder;

/**
 * Click on the login text of LoginActivityFragment, bound by its ViewBinder: forwarded to LoginActivityFragment.onClick.
 */
public class LoginTextClickListener implements View.OnClickListener {
    private final LoginActivityFragment target;

    public LoginTextClickListener(LoginActivityFragment$$ViewBinder<?> binder, LoginActivityFragment target) {
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        target.onClick(v);
    }
}
