/*
 * Holds a parent identity, a parent name, and a child folder list kept as one String, all public
 * and set by the constructor.
 */
package com.weldedex.minihompy.folder.event;

public class SelectedItemFolder {
    public String parentIdentity;
    public String parentName;
    public String childFolderList;
    
    public SelectedItemFolder(String parentIdentity, String parentName, String childFolderList) {
        this.parentIdentity = parentIdentity;
        this.parentName = parentName;
        this.childFolderList = childFolderList;
    }
}
