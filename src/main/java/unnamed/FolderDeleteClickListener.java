/*
 * Clears one slot of HomeFolderSelectionListAdapter by replacing its entry with a new HomeFolder.
 */
package unnamed;

import android.view.View;

import com.weldedex.minihompy.folder.HomeFolderSelectionListAdapter;
import com.weldedex.minihompy.home.data.HomeFolder;

/**
 * The delete button of a folder slot of the home folder selection: the slot becomes empty (an
 * "add" slot), keeping the number of slots.
 */
public class FolderDeleteClickListener implements View.OnClickListener {
    private final HomeFolderSelectionListAdapter adapter;
    /**
     * The position is fixed when the listener is created; it is not looked up at click time.
     */
    private final int position;

    public FolderDeleteClickListener(HomeFolderSelectionListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The bounds check drops positions that no longer fit: with 3 slots, a position of 3 or -1
        // does nothing.
        if (position >= 0 && position < adapter.getItemCount()) {
            adapter.replaceListDatas(position, new HomeFolder());
        }
    }
}
