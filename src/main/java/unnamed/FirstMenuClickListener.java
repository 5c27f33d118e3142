package unnamed;

import android.view.View;

import com.weldedex.minihompy.folder.WriteFolderListFragment;
import com.weldedex.minihompy.folder.WriteFolderListFragment$$ViewBinder;

/**
 * Click on the first menu of WriteFolderListFragment, bound by its ViewBinder: forwarded to WriteFolderListFragment.onClick.
 */
public class FirstMenuClickListener implements View.OnClickListener {
    private final WriteFolderListFragment target;

    public FirstMenuClickListener(WriteFolderListFragment$$ViewBinder<?> binder, WriteFolderListFragment target) {
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        target.onClick(v);
    }
}
