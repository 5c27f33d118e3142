package unnamed;

import com.weldedex.minihompy.folder.FolderIconDialogFragment$KeyValueVo;

/**
 * Told which icon of the folder icon grid was picked.
 */
public interface OnSelectedItemListener {
    void onSelectedItem(FolderIconDialogFragment$KeyValueVo item);
}
