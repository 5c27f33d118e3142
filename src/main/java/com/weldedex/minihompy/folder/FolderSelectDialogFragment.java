/*
 * Builds a single-choice AlertDialog from a Serializable list of FolderInfo kept in the fragment
 * arguments, so the list survives re-creation of the fragment. The choice is not returned to a
 * caller but posted on the shared bus.
 */
package com.weldedex.minihompy.folder;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.common.BusProvider;
import com.weldedex.minihompy.folder.event.SelectedFolder;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Picks one folder of a list (the current one checked); the choice is posted as a SelectedFolder
 * (id, name, icon, position) and the dialog closes.
 */
public class FolderSelectDialogFragment extends DialogFragment {

    /**
     * One folder of the list.
     */
    public static class FolderInfo implements Serializable {
        /**
         * Only setters are exposed; the enclosing dialog reads the private fields directly.
         */
        private String folderId;
        private String folderName;
        private int icon;
        private boolean checked;

        public void setFolderId(String folderId) {
            this.folderId = folderId;
        }

        public void setFolderName(String folderName) {
            this.folderName = folderName;
        }

        public void setIcon(int icon) {
            this.icon = icon;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }

    public static FolderSelectDialogFragment newInstance(ArrayList<FolderInfo> folderInfos, String title) {
        FolderSelectDialogFragment fragment = new FolderSelectDialogFragment();
        Bundle args = new Bundle();
        // newInstance must be used so the arguments hold the list and title that onCreateDialog
        // reads.
        args.putSerializable("folderInfos", folderInfos);
        args.putString("title", title);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final ArrayList<FolderInfo> infos = (ArrayList<FolderInfo>) getArguments().getSerializable("folderInfos");
        String[] names = new String[infos.size()];
        // -1 leaves no item checked; when several FolderInfo are checked, the last one wins.
        int checked = -1;
        for (int i = 0; i < infos.size(); i++) {
            names[i] = infos.get(i).folderName;
            if (infos.get(i).checked) {
                checked = i;
            }
        }
        return new AlertDialog.Builder(getActivity())
                .setTitle(getArguments().getString("title"))
                .setSingleChoiceItems(names, checked, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the tapped position, posted as SelectedFolder's last value; the
                        // first tap closes the dialog, as there is no confirm button.
                        FolderInfo info = infos.get(which);
                        BusProvider.getInstance().post(new SelectedFolder(info.folderId, info.folderName, info.icon, which));
                        dismiss();
                    }
                })
                .create();
    }
}
