/*
 * Bundles an editable flag, a FolderListData3 and an int mode into one object. The constructor
 * stores the given folder reference as is, without copying it.
 */
package com.weldedex.minihompy.folder.event;

import com.weldedex.minihompy.folder.data.FolderListData3;

public class ReFreshFolder {
    public boolean          isEditable;
    public FolderListData3  folderListData;
    public int              mode;
    
    public ReFreshFolder(boolean isEditable, FolderListData3 folderListData, int mode) {
        this.isEditable = isEditable;
        this.folderListData = folderListData;
        this.mode = mode;
    }
}
