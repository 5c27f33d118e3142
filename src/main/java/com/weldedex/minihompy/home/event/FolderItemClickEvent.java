package com.weldedex.minihompy.home.event;

/**
 * Bus event: a folder of the home's folder list was tapped; carries its child folders as a JSON
 * array string and the platform and parent folder names they are shown under.
 */
public class FolderItemClickEvent {
    private String childFolderList;
    private String flatFormFolderName;
    private String parentFolderName;

    public FolderItemClickEvent(String childFolderList, String flatFormFolderName, String parentFolderName) {
        this.childFolderList = childFolderList;
        this.flatFormFolderName = flatFormFolderName;
        this.parentFolderName = parentFolderName;
    }

    public String getChildFolderList() {
        return childFolderList;
    }

    public String getFlatFormFolderName() {
        return flatFormFolderName;
    }

    public String getParentFolderName() {
        return parentFolderName;
    }
}
