/*
 * Connects LoginSubmitTask's dismiss notice to the fragment's progress dialog.
 */
package unnamed;

import com.weldedex.lib.ui.ProgressDialog;
import com.weldedex.minihompy.login.LoginActivityFragment;
import com.weldedex.minihompy.login.LoginSubmitTask;

/**
 * The login task has ended: the fragment's progress dialog is closed.
 */
public class LoginDismissListener implements LoginSubmitTask.OnDismissLisntner {
    private final LoginActivityFragment fragment;

    public LoginDismissListener(LoginActivityFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss() {
        ProgressDialog dialog = LoginActivityFragment.getProgressDialog(fragment);
        // The dialog is fetched fresh on each call and may be null or already hidden; both cases
        // do nothing, so a second call has no effect.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
