package unnamed;

import android.view.View;

import com.weldedex.minihompy.folder.FolderIconDialogFragment$KeyValueVo;
import com.weldedex.minihompy.folder.FolderIconDialogFragment$MyRecyclerAdapter;

/**
 * A tap on an icon cell of the folder icon grid reports the cell's icon to the adapter's
 * selection listener, when one is set.
 */
public class IconClickListener implements View.OnClickListener {
    private final FolderIconDialogFragment$MyRecyclerAdapter adapter;
    private final FolderIconDialogFragment$KeyValueVo item;

    public IconClickListener(FolderIconDialogFragment$MyRecyclerAdapter adapter, FolderIconDialogFragment$KeyValueVo item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        OnSelectedItemListener listener = FolderIconDialogFragment$MyRecyclerAdapter.getOnSelectedItemListener(adapter);
        if (listener != null) {
            listener.onSelectedItem(item);
        }
    }
}
