/*
 * Writes a guest book entry to a minihompy or a mini-blog. Both methods wrap the content in CDATA
 * and add the secret flag; the blog form also adds a parent number. Each then POSTs the visitbook
 * XML under the given year and returns the status. They use the context overload, so a missing
 * network yields 500 before any request is made.
 */
package com.pelridor.minihompy.pm;

import android.content.Context;

import org.apache.http.HttpResponse;

/*파일 설명 : 미니홈피/미니블로그 방명록에 글을 쓰기 위한 모듈*/
public class GuestBookWrite {
	private HttpResponse m_response;

	/*기능 : 미니홈피 방명록 쓰기
	 *인수 : Context, 인증정보, 홈피 주인의 CMN, 내용, 비밀글 여부, 연도
	 *리턴 : HTTP 상태코드*/
	public int connectMiniHompyWrite(Context context, String authPM, String CMN, String content, String secret, String year){
		HttpUtil httpUtil = HttpUtil.getInstance();
		StringBuilder strEntity = new StringBuilder();
		strEntity.append("<visitbook>");
		// 내용은 호출하는 쪽에서 이미 ISO-8859-1 문자로 바꿔 넘김
		strEntity.append("<content>"+HttpUtil.cdata(content)+"</content>");
		// Unlike the diary and blog writers, these methods do not apply latin1. A null content
		// becomes the text "null", because cdata uses String.valueOf.
		strEntity.append("<secret>"+HttpUtil.escapeXml(secret)+"</secret>");
		strEntity.append("</visitbook>");
		String str_url = HttpUtil.MINIHP_SVC+CMN+"/visitbook/"+year;
		m_response = httpUtil.connect(context, 1, str_url, authPM, strEntity.toString());
		return HttpUtil.status(m_response);
	}

	/*기능 : 미니블로그 방명록 쓰기
	 *인수 : Context, 인증정보, 블로그 아이디, 내용, 비밀글 여부, 연도, 부모 글 번호(새 글은 "0")
	 *리턴 : HTTP 상태코드*/
	public int connectBlogWrite(Context context, String authPM, String blogId, String content, String secret, String year, String parentSeq){
		HttpUtil httpUtil = HttpUtil.getInstance();
		StringBuilder strEntity = new StringBuilder();
		strEntity.append("<visitbook>");
		// 내용은 호출하는 쪽에서 이미 ISO-8859-1 문자로 바꿔 넘김
		strEntity.append("<content>"+HttpUtil.cdata(content)+"</content>");
		strEntity.append("<secret>"+HttpUtil.escapeXml(secret)+"</secret>");
		strEntity.append("<parent_no>"+HttpUtil.escapeXml(parentSeq)+"</parent_no>");
		strEntity.append("</visitbook>");
		String str_url = HttpUtil.MINIHP_SVC+blogId+"/blog/visitbook/"+year;
		m_response = httpUtil.connect(context, 1, str_url, authPM, strEntity.toString());
		return HttpUtil.status(m_response);
	}

}
