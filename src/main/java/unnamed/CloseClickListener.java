package unnamed;

import android.view.View;

import com.weldedex.minihompy.folder.FolderIconDialogFragment;
import com.weldedex.minihompy.folder.FolderIconDialogFragment$$ViewBinder;

/**
 * Click on the close button of FolderIconDialogFragment, bound by its ViewBinder: forwarded to FolderIconDialogFragment.onCloseButton.
 */
public class CloseClickListener implements View.OnClickListener {
    private final FolderIconDialogFragment target;

    public CloseClickListener(FolderIconDialogFragment$$ViewBinder<?> binder, FolderIconDialogFragment target) {
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        target.onCloseButton();
    }
}
