/*
 * Holds an identity, a folder name and an icon int, all set by the constructor and exposed as
 * public fields.
 */
package com.weldedex.minihompy.folder.event;

public class HomeAddFolder {
    
    public String identity;
    public String folderName;
    public int icon;
    
    public HomeAddFolder(String identity, String folderName, int icon) {
        this.identity = identity;
        this.folderName = folderName;
        this.icon = icon;
    }
}
