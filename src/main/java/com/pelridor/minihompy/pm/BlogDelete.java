/*
 * Sends one request for a blog post through HttpUtil and returns only the HTTP status of the
 * response. The body is never parsed.
 */
package com.pelridor.minihompy.pm;

import android.content.Context;

import org.apache.http.HttpResponse;

/*파일 설명 : 미니블로그 게시물을 삭제하기 위한 모듈*/
public class BlogDelete {
	private HttpResponse m_response;

	/*기능 : 서버와의 연결
	 *인수 : Context, 인증정보, 블로그 아이디, 게시물 번호
	 *리턴 : HTTP 상태코드*/
	public int connect(Context context, String authPM, String blogId, String postSeq){
		HttpUtil httpUtil = HttpUtil.getInstance();
		String str_url = HttpUtil.MINIHP_SVC+blogId+"/blog/post/"+postSeq;
		// The 3 is passed to HttpUtil.connect unchanged; BlogDetailView passes 2 with the same URL
		// form.
		m_response = httpUtil.connect(context, 3, str_url, authPM, null);
		return HttpUtil.status(m_response);
	}

}
