/*
 * Plain holder for one folder entry: an auth value, identity, names, home id, child folders as a
 * raw JSONArray, a post count, board type and a group flag. It has no parcel support, and toString
 * is its only behavior, producing a multi-line text dump that starts with a "[Response]" header.
 */
package com.weldedex.minihompy.home.data;

import org.json.JSONArray;

public class FolderListData {
	
	public int      auth;
	public String   identity;
	public String   name;
	public String   homeId;
	public JSONArray childFolderList;
	public int      postCount = 0;
	public String   flatFormFolderName;
	public String   parentFolderName;
	public String	parentFolderId;
	public String	boardType;
	public boolean 	isGroup;
	
	@Override
	public String toString() {
		StringBuffer responseBuffer = new StringBuffer();

		responseBuffer.append("[Response]\n");
		
		String s_auth = "auth" + auth + "\n";
		String s_identity = "identity" + identity + "\n";
		String s_name = "name" + name + "\n";
		String s_homeId = "homeId" + homeId + "\n";
		String s_childFolderList = "childFolderList" + childFolderList + "\n";
		String s_postCount = "postCount" + postCount + "\n";
		String s_flatFormFolderName = "flatFormFolderName" + flatFormFolderName + "\n";
		String s_parentFolderName = "parentFolderName" + parentFolderName + "\n";
		String s_parentFolderId = "parentFolderId" + parentFolderId + "\n";
		String s_boardType = "boardType" + boardType + "\n";
		String s_isGroup = "isGroup" + isGroup + "\n";

		responseBuffer.append(s_auth);
		responseBuffer.append(s_identity);
		responseBuffer.append(s_name);
		responseBuffer.append(s_homeId);
		responseBuffer.append(s_childFolderList);
		responseBuffer.append(s_postCount);
		responseBuffer.append(s_flatFormFolderName);
		responseBuffer.append(s_parentFolderName);
		responseBuffer.append(s_parentFolderId);
		responseBuffer.append(s_boardType);
		responseBuffer.append(s_isGroup);
		
		return responseBuffer.toString();
	}

}
