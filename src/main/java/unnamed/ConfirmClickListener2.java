package unnamed;

import android.view.View;

import com.weldedex.minihompy.folder.FolderCreateDialogFragment;
import com.weldedex.minihompy.folder.FolderCreateDialogFragment$$ViewBinder;

/**
 * Click on the confirm button of FolderCreateDialogFragment, bound by its ViewBinder: forwarded to FolderCreateDialogFragment.onButtonClick.
 */
public class ConfirmClickListener2 implements View.OnClickListener {
    private final FolderCreateDialogFragment target;

    public ConfirmClickListener2(FolderCreateDialogFragment$$ViewBinder<?> binder, FolderCreateDialogFragment target) {
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        target.onButtonClick(v);
    }
}
