/*
 * Writes a reply under a guest book entry for a minihompy or a mini-blog. Each method builds a
 * visitbookreply XML body, POSTs it to the entry's reply path for the given year and returns the
 * status. The blog form also sends main_id, list_no and parent_no. Both go through the context
 * overload, so they return 500 without sending when the device has no active connection.
 */
package com.pelridor.minihompy.pm;

import android.content.Context;

import org.apache.http.HttpResponse;

/*파일 설명 : 미니홈피/미니블로그 방명록 글에 댓글을 쓰기 위한 모듈*/
public class GuestBookWriteReply {
	private HttpResponse m_response;

	/*기능 : 미니홈피 방명록 댓글 쓰기
	 *인수 : Context, 인증정보, 홈피 주인의 CMN, 내용, 비밀글 여부, 연도, 방명록 글 번호
	 *리턴 : HTTP 상태코드*/
	public int connectMinihompyReplyWrite(Context context, String authPM, String CMN, String content, String secret, String year, String itemSeq){
		HttpUtil httpUtil = HttpUtil.getInstance();
		StringBuilder strEntity = new StringBuilder();
		strEntity.append("<visitbookreply>");
		// 내용은 호출하는 쪽에서 이미 ISO-8859-1 문자로 바꿔 넘김
		strEntity.append("<content>"+HttpUtil.cdata(content)+"</content>");
		// cdata still splits any "]]>" inside the content, so the text cannot close the CDATA
		// block early.
		strEntity.append("<secret>"+HttpUtil.escapeXml(secret)+"</secret>");
		strEntity.append("</visitbookreply>");
		String str_url = HttpUtil.MINIHP_SVC+CMN+"/visitbook/"+year+"/item/"+itemSeq+"/reply";
		m_response = httpUtil.connect(context, 1, str_url, authPM, strEntity.toString());
		return HttpUtil.status(m_response);
	}

	/*기능 : 미니블로그 방명록 댓글 쓰기
	 *인수 : Context, 인증정보, 블로그 아이디, 대표 미니홈피 아이디, 내용, 비밀글 여부, 연도, 방명록 글 번호, 목록 번호, 부모 댓글 번호(새 댓글은 "0")
	 *리턴 : HTTP 상태코드*/
	public int connectBlogReplyWrite(Context context, String authPM, String blogId, String mainId, String content, String secret, String year, String itemSeq, String listNo, String parentSeq){
		HttpUtil httpUtil = HttpUtil.getInstance();
		StringBuilder strEntity = new StringBuilder();
		strEntity.append("<visitbookreply>");
		// 내용은 호출하는 쪽에서 이미 ISO-8859-1 문자로 바꿔 넘김
		strEntity.append("<content>"+HttpUtil.cdata(content)+"</content>");
		strEntity.append("<secret>"+HttpUtil.escapeXml(secret)+"</secret>");
		// mainId, listNo and parentSeq have only &, < and > escaped, and a null one is sent as the
		// text "null".
		strEntity.append("<main_id>"+HttpUtil.escapeXml(mainId)+"</main_id>");
		strEntity.append("<list_no>"+HttpUtil.escapeXml(listNo)+"</list_no>");
		strEntity.append("<parent_no>"+HttpUtil.escapeXml(parentSeq)+"</parent_no>");
		strEntity.append("</visitbookreply>");
		String str_url = HttpUtil.MINIHP_SVC+blogId+"/blog/visitbook/"+year+"/item/"+itemSeq+"/reply";
		m_response = httpUtil.connect(context, 1, str_url, authPM, strEntity.toString());
		return HttpUtil.status(m_response);
	}

}
