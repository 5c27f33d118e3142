/*
 * Mutable holder of three strings, an id and two folder names, all set together by the
 * constructor. Each has a getter and a setter, and the class has no other logic.
 */
package com.weldedex.minihompy.home.event;

public class FolderAireVideoItemEvent {

    private String id;
    private String flatFormFolderName;
    private String parentFolderName;

    /**
     * No argument is checked, so any of the three values may be null and is returned as given.
     */
    public FolderAireVideoItemEvent(String id, String flatFormFolderName, String parentFolderName) {
        this.id = id;
        this.flatFormFolderName = flatFormFolderName;
        this.parentFolderName = parentFolderName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFlatFormFolderName() {
        return flatFormFolderName;
    }

    public void setFlatFormFolderName(String flatFormFolderName) {
        this.flatFormFolderName = flatFormFolderName;
    }

    public String getParentFolderName() {
        return parentFolderName;
    }

    public void setParentFolderName(String parentFolderName) {
        this.parentFolderName = parentFolderName;
    }
}
