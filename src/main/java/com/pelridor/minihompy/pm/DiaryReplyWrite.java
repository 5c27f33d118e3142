/*
 * Posts a reply to a diary entry as a diaryreply XML body, sent by POST to the entry's reply path,
 * and returns the HTTP status.
 */
package com.pelridor.minihompy.pm;

import org.apache.http.HttpResponse;

/*파일 설명 : 미니홈피 다이어리 글에 댓글을 쓰기 위한 모듈*/
public class DiaryReplyWrite {
	private HttpResponse m_response;

	/*기능 : 서버와의 연결
	 *인수 : 인증정보, 홈피 주인의 CMN, 폴더 번호, 글 번호, 부모 댓글 번호(대댓글), 댓글 내용
	 *리턴 : HTTP 상태코드*/
	public int connect(String authPM, String CMN, String folderNum, String item, String parentSeq, String comment){
		HttpUtil httpUtil = HttpUtil.getInstance();
		StringBuilder strEntity = new StringBuilder();
		strEntity.append("<diaryreply>");
		strEntity.append("<content>"+HttpUtil.cdata(HttpUtil.latin1(comment))+"</content>");
		// A null parentSeq is written as the text "null", because escapeXml returns null and
		// string concatenation prints it.
		strEntity.append("<parent_no>"+HttpUtil.escapeXml(parentSeq)+"</parent_no>");
		strEntity.append("</diaryreply>");
		String str_url = HttpUtil.MINIHP_SVC+CMN+"/diary/folder/"+folderNum+"/item/"+item+"/reply";
		m_response = httpUtil.connect(1, str_url, authPM, strEntity.toString());
		return HttpUtil.status(m_response);
	}

}
