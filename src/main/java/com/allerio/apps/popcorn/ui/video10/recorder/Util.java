/*
 * Gives the recorder's output folder, and deletes a folder recursively by removing children
 * depth-first before the folder itself.
 */
package com.allerio.apps.popcorn.ui.video10.recorder;

import android.os.Environment;

import java.io.File;

/**
 * Files of the short-video recorder.
 */
public final class Util {

    private Util() {
    }

    /** The folder the recorder writes its videos and thumbnails to: Movies/Weldedex. */
    public static File getVideoFolderPath() {
        // Only builds the path. The folder is not created here.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), "Weldedex");
    }

    /** Deletes the folder with everything in it; true when it is gone afterwards. */
    public static boolean deleteDirectory(File dir) {
        if (dir == null || !dir.exists()) {
            return true;
        }
        // listFiles returns null when dir is not a readable directory, and then only dir.delete is
        // tried. Results for the children are ignored, and the final dir.delete fails if any child
        // remained.
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    deleteDirectory(file);
                } else {
                    file.delete();
                }
            }
        }
        return dir.delete();
    }
}
