package unnamed;

import android.view.View;

import com.weldedex.minihompy.folder.FolderCreateDialogFragment;
import com.weldedex.minihompy.folder.FolderCreateDialogFragment$$ViewBinder;

/**
 * Click on the cancel button of FolderCreateDialogFragment, bound by its ViewBinder: forwarded to FolderCreateDialogFragment.onButtonClick.
 */
public class CancelClickListener2 implements View.OnClickListener {
    private final FolderCreateDialogFragment target;

    public CancelClickListener2(FolderCreateDialogFragment$$ViewBinder<?> binder, FolderCreateDialogFragment target) {
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        target.onButtonClick(v);
    }
}
