/*
 * Holds the fields describing one folder, with every value kept as a String, including counts and
 * Y/N-style flags. toString renders them as multi-line text. The fields are public and unchecked,
 * so callers set and read them directly.
 */
package com.weldedex.minihompy.folder.data;

public class FolderCreateData {
	public String boardType;           // 보드유형
	public String icon;                // 아이콘인덱스
	public String homeSort;            // 홈 분류
	public String homeId;              // 홈 id
	public String identity;            // 홈 고유번호
	public String isFold;              // 폴더접기여부
	public String groupBoardNo;        // 그룹 Depth
	public String name;                // 폴더이름
	public String isGroup;             // 그룹구분(N:단위, Y:그룹)
	public String isLine;
	public String boardNo;             // 폴더고유번호
	public String postCount;           // 게시글 갯수
	public String auth;                // 권한
	
	@Override
	public String toString() {
		// Each label is joined to its value with no separator, so a boardType of "B" prints as
		// "boardTypeB", and a null field prints as "null". The whole block is prefixed by a
		// "[Response]" line.
		String toString = "boardType" + boardType + "\n";
        toString += "icon" + icon + "\n";
        toString += "homeSort" + homeSort + "\n";
        toString += "homeId" + homeId + "\n";
        toString += "identity" + identity + "\n";
        toString += "isFold" + isFold + "\n";
        toString += "groupBoardNo" + groupBoardNo + "\n";
        toString += "name" + name + "\n";
        toString += "isGroup" + isGroup + "\n";
        toString += "isLine" + isLine + "\n";
        toString += "boardNo" + boardNo + "\n";
        toString += "postCount" + postCount + "\n";
        toString += "auth" + auth + "\n";
		return "[Response]" + "\n" + toString;
	}
}
