/*
 * Opens FolderMangementActivity for one empty home folder slot, and gets the chosen folder back
 * through startActivityForResult when the click came from an Activity.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.weldedex.minihompy.folder.FolderMangementActivity;
import com.weldedex.minihompy.folder.HomeFolderSelectionListAdapter;

/**
 * An empty slot of the home folder selection: opens the folder list to pick the folder for this
 * slot; the slot's position goes along as "selectPosition" and comes back with the result.
 */
public class FolderAddClickListener implements View.OnClickListener {
    /**
     * The host Activity's onActivityResult sees this request code along with the chosen folder, so
     * it must stay distinct from that Activity's other request codes.
     */
    public static final int REQUEST_SELECT_FOLDER = 2001;

    private final HomeFolderSelectionListAdapter adapter;
    private final int position;

    public FolderAddClickListener(HomeFolderSelectionListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Context context = v.getContext();
        Intent intent = new Intent(context, FolderMangementActivity.class);
        intent.putExtra("selectPosition", position);
        // Only an Activity can receive a result; from any other Context the list is just opened,
        // and no result comes back to this code.
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, REQUEST_SELECT_FOLDER);
        } else {
            context.startActivity(intent);
        }
    }
}
