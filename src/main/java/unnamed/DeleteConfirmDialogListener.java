/*
 * Reacts to the buttons of the delete confirmation CommonDialog, and starts the fragment's post
 * deletion only when the user confirms.
 */
package unnamed;

import android.view.View;

import com.common.ui.dialog.CommonDialog;
import com.pelridor.minihompy.R;
import com.weldedex.minihompy.home.Minihompy2ndFragment;

/**
 * Buttons of the confirm dialog for deleting the selected posts: the dialog closes, and the first
 * (confirm) button deleting them.
 */
public class DeleteConfirmDialogListener implements CommonDialog.OnCommonDialogClickListener {
    private final Minihompy2ndFragment fragment;
    private final CommonDialog dialog;

    public DeleteConfirmDialogListener(Minihompy2ndFragment fragment, CommonDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onCommonButtonClicked(View v) {
        // The dialog is closed first for every button, so both cancel and confirm leave no dialog
        // on screen.
        dialog.dismiss();
        // Only type2Button1 starts the deletion; any other button id just closes the dialog.
        if (v.getId() == R.id.type2Button1) {
            Minihompy2ndFragment.deletePostsFor(fragment);
        }
    }
}
