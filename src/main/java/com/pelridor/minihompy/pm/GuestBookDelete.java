/*
 * Deletes guest book entries and their replies, for both a minihompy and a mini-blog. Each method
 * builds a DELETE path from the owner id, year and sequence numbers, sends it through the context
 * overload of HttpUtil.connect and returns the status. A status of 500 stands for no network or no
 * response. The methods share only m_response, which every call overwrites.
 */
package com.pelridor.minihompy.pm;

import android.content.Context;

import org.apache.http.HttpResponse;

/*파일 설명 : 미니홈피/미니블로그 방명록 글과 댓글을 삭제하기 위한 모듈*/
public class GuestBookDelete {
	private HttpResponse m_response;

	/*기능 : 미니홈피 방명록 글 삭제
	 *인수 : Context, 인증정보, 홈피 주인의 CMN, 연도, 글 번호
	 *리턴 : HTTP 상태코드*/
	public int connectMinihompyMessageDelete(Context context, String authPM, String CMN, String year, String itemSeq){
		HttpUtil httpUtil = HttpUtil.getInstance();
		// Minihompy paths sit directly under the owner CMN, as in
		// .../{CMN}/visitbook/{year}/item/{itemSeq}, and reply deletion appends /reply/{replySeq}.
		String str_url = HttpUtil.MINIHP_SVC+CMN+"/visitbook/"+year+"/item/"+itemSeq;
		m_response = httpUtil.connect(context, 3, str_url, authPM, null);
		return HttpUtil.status(m_response);
	}

	/*기능 : 미니홈피 방명록 댓글 삭제
	 *인수 : Context, 인증정보, 홈피 주인의 CMN, 연도, 글 번호, 댓글 번호
	 *리턴 : HTTP 상태코드*/
	public int connectMinihompyReplyMessageDelete(Context context, String authPM, String CMN, String year, String itemSeq, String replySeq){
		HttpUtil httpUtil = HttpUtil.getInstance();
		String str_url = HttpUtil.MINIHP_SVC+CMN+"/visitbook/"+year+"/item/"+itemSeq+"/reply/"+replySeq;
		m_response = httpUtil.connect(context, 3, str_url, authPM, null);
		return HttpUtil.status(m_response);
	}

	/*기능 : 미니블로그 방명록 글 삭제
	 *인수 : Context, 인증정보, 블로그 아이디, 연도, 글 번호
	 *리턴 : HTTP 상태코드*/
	public int connectBlogMessageDelete(Context context, String authPM, String blogId, String year, String itemSeq){
		HttpUtil httpUtil = HttpUtil.getInstance();
		// Mini-blog paths insert /blog after the blog id and otherwise match the minihompy ones.
		String str_url = HttpUtil.MINIHP_SVC+blogId+"/blog/visitbook/"+year+"/item/"+itemSeq;
		m_response = httpUtil.connect(context, 3, str_url, authPM, null);
		return HttpUtil.status(m_response);
	}

	/*기능 : 미니블로그 방명록 댓글 삭제
	 *인수 : Context, 인증정보, 블로그 아이디, 연도, 글 번호, 댓글 번호
	 *리턴 : HTTP 상태코드*/
	public int connectBlogReplyMessageDelete(Context context, String authPM, String blogId, String year, String itemSeq, String replySeq){
		HttpUtil httpUtil = HttpUtil.getInstance();
		String str_url = HttpUtil.MINIHP_SVC+blogId+"/blog/visitbook/"+year+"/item/"+itemSeq+"/reply/"+replySeq;
		m_response = httpUtil.connect(context, 3, str_url, authPM, null);
		return HttpUtil.status(m_response);
	}

}
