/*
 * Editor action listener on the password field. It calls LoginActivityFragment.triggerLogin for
 * the done or go IME actions or for a hardware enter key-down, and consumes those events.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.weldedex.minihompy.login.LoginActivityFragment;

/**
 * The keyboard's done/go key (or enter) in the password field starts the login.
 */
public class PasswordEditorActionListener implements TextView.OnEditorActionListener {
    private final LoginActivityFragment fragment;

    public PasswordEditorActionListener(LoginActivityFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // The event is null for soft-keyboard actions, hence the null check. Testing ACTION_DOWN
        // keeps a single enter press from triggering login on both down and up.
        if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_GO
                || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                && event.getAction() == KeyEvent.ACTION_DOWN)) {
            LoginActivityFragment.triggerLogin(fragment);
            return true;
        }
        // Other actions are not consumed and get the default handling.
        return false;
    }
}
