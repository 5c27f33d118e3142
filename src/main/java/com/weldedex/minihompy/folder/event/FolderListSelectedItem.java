/*
 * Carries a selected folder's id and name, plus those of its parent and flat-form folder, stored
 * unchecked in public fields.
 */
package com.weldedex.minihompy.folder.event;

public class FolderListSelectedItem {

	public String id;
	public String folderName;
	public String parentFolderId;
	public String parentFolderName;
	public String flatFormFolderName;
	public String flatFormFolderId;

	/**
	 * folderName is the last argument, after the flat-form and parent pairs, unlike the field
	 * order.
	 */
	public FolderListSelectedItem(String id, String flatFormFolderName, String flatFormFolderId, String parentFolderName, String parentFolderId, String folderName) {
		this.id = id;
		this.folderName = folderName;
		this.flatFormFolderName = flatFormFolderName;
		this.flatFormFolderId = flatFormFolderId;
		this.parentFolderName = parentFolderName;
		this.parentFolderId = parentFolderId;
	}
}
