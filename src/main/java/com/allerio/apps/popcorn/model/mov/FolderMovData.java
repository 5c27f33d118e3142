/*
 * Bundles a list of FolderData records with an int count; each is set on its own and neither
 * setter touches the other, so folderCount need not equal folderList.size(), and getFolderList
 * hands back the stored list itself.
 */
package com.allerio.apps.popcorn.model.mov;

import com.allerio.apps.popcorn.model.common.BaseVo;

import java.util.ArrayList;

public class FolderMovData extends BaseVo{

	private static final long serialVersionUID = 1222185925719674777L;
	private int folderCount;
	private ArrayList<FolderData> folderList;
	

	public int getFolderCount() {
		return folderCount;
	}
	public void setFolderCount(int folderCount) {
		this.folderCount = folderCount;
	}
	public ArrayList<FolderData> getFolderList() {
		return folderList;
	}
	public void setFolderList(ArrayList<FolderData> folderList) {
		this.folderList = folderList;
	}
	
}
