/*
 * Looks up the notice through ShareCircleDialog's static accessor when the click happens instead
 * of holding it, and dismisses the notice only if it exists, which leaves the share dialog itself
 * open.
 */
package unnamed;

import android.view.View;

import com.common.ui.dialog.CommonDialog;
import com.weldedex.minihompy.detail.ShareCircleDialog;

/**
 * The OK button of ShareCircleDialog's "app not installed" notice closes the notice.
 */
public class CommonDialogClickListener implements CommonDialog.OnCommonDialogClickListener {
    private final ShareCircleDialog dialog;

    public CommonDialogClickListener(ShareCircleDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCommonButtonClicked(View v) {
        CommonDialog alert = ShareCircleDialog.getAlertDialog(dialog);
        if (alert != null) {
            alert.dismiss();
        }
    }
}
