/*
 * Listener for one CommonDialog that asks to move posts into folderId. Every button click closes
 * the dialog, and only the button with id R.id.type2Button1 calls
 * Minihompy2ndFragment.movePostsFor with that folder.
 */
package unnamed;

import android.view.View;

import com.common.ui.dialog.CommonDialog;
import com.pelridor.minihompy.R;
import com.weldedex.minihompy.home.Minihompy2ndFragment;

/**
 * Buttons of the confirm dialog for moving the selected posts: the dialog closes, and the first
 * (confirm) button moving them.
 */
public class MoveConfirmDialogListener implements CommonDialog.OnCommonDialogClickListener {
    private final Minihompy2ndFragment fragment;
    private final CommonDialog dialog;
    /**
     * Target folder, fixed when the dialog is built and passed unchanged to the move.
     */
    private final String folderId;

    public MoveConfirmDialogListener(Minihompy2ndFragment fragment, CommonDialog dialog, String folderId) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.folderId = folderId;
    }

    @Override
    public void onCommonButtonClicked(View v) {
        // The dialog is dismissed before the id check, so any other button simply cancels.
        dialog.dismiss();
        if (v.getId() == R.id.type2Button1) {
            Minihompy2ndFragment.movePostsFor(fragment, folderId);
        }
    }
}
