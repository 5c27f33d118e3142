/*
 * Holds one icon entry: an id and the image resource it shows.
 */
package com.weldedex.minihompy.folder;

public class FolderIconDialogFragment$KeyValueVo {
        public int iconId;
        public int iconRid;
    }
