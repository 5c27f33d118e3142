/*
 * Posts a reply to a mini-blog post. connect builds a blogreply XML body, sends it by POST to the
 * post's reply path and returns the HTTP status. No context is passed, so HttpUtil skips its
 * connectivity check and does not record the response for the popup manager.
 */
package com.pelridor.minihompy.pm;

import org.apache.http.HttpResponse;

/*파일 설명 : 미니블로그 게시물에 댓글을 쓰기 위한 모듈*/
public class BlogReplyWrite {
	private HttpResponse m_response;

	/*기능 : 서버와의 연결
	 *인수 : 인증정보, 블로그 아이디, 게시물 번호, 쓴 회원의 CMN, 부모 댓글 번호(대댓글), 비밀글 여부, 댓글 내용
	 *리턴 : HTTP 상태코드*/
	public int connect(String authPM, String blogId, String postSeq, String writerCmn, String upperCommentSeq, String secret, String comment){
		HttpUtil httpUtil = HttpUtil.getInstance();
		StringBuilder strEntity = new StringBuilder();
		strEntity.append("<blogreply>");
		// Only the comment text goes through latin1. The other fields are sent as they are, so
		// they must hold only ISO-8859-1 characters.
		strEntity.append("<content>"+HttpUtil.cdata(HttpUtil.latin1(comment))+"</content>");
		strEntity.append("<writer_cmn>"+HttpUtil.escapeXml(writerCmn)+"</writer_cmn>");
		strEntity.append("<upper_comment_seq>"+HttpUtil.escapeXml(upperCommentSeq)+"</upper_comment_seq>");
		strEntity.append("<secret>"+HttpUtil.escapeXml(secret)+"</secret>");
		strEntity.append("</blogreply>");
		String str_url = HttpUtil.MINIHP_SVC+blogId+"/blog/post/"+postSeq+"/reply";
		m_response = httpUtil.connect(1, str_url, authPM, strEntity.toString());
		return HttpUtil.status(m_response);
	}

}
