/*
 * Per-cell click listener that binds a grid position when it is created. On click it passes the
 * adapter, that index and the clicked view to the static WriteSelectImageAdapter.onThumbClicked.
 */
package unnamed;

import android.view.View;

import com.weldedex.minihompy.write.gallery.WriteSelectImageAdapter;

/**
 * A tap on a thumbnail of WriteSelectImageAdapter's grid: the adapter toggles the picture's
 * selection and tells its item listener (WriteSelectImageAdapter.onThumbClicked).
 */
public class ThumbClickListener implements View.OnClickListener {
    private final WriteSelectImageAdapter adapter;
    /**
     * Fixed when the listener is made, so a cell reused for another position needs a new listener.
     */
    private final int index;

    public ThumbClickListener(WriteSelectImageAdapter adapter, int index) {
        this.adapter = adapter;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        WriteSelectImageAdapter.onThumbClicked(adapter, index, v);
    }
}
