/*
 * Dismisses only the dialog it was constructed with, whichever button view is passed, and changes
 * nothing else on the login screen, so the user is back at the form.
 */
package unnamed;

import android.view.View;

import com.common.ui.dialog.CommonDialog;
import com.weldedex.minihompy.login.LoginActivityFragment;

/**
 * The confirm button of a login alert (missing id or password) closes the alert.
 */
public class AlertDialogClickListener implements CommonDialog.OnCommonDialogClickListener {
    private final LoginActivityFragment fragment;
    private final CommonDialog dialog;

    public AlertDialogClickListener(LoginActivityFragment fragment, CommonDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onCommonButtonClicked(View v) {
        dialog.dismiss();
    }
}
