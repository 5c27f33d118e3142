/*
 * Removes one reply from a diary entry by sending DELETE to .../item/{item}/reply/{replySeq} and
 * returns the status. The status is 500 when no response came back.
 */
package com.pelridor.minihompy.pm;

import android.content.Context;

import org.apache.http.HttpResponse;

/*파일 설명 : 미니홈피 다이어리 글의 댓글을 삭제하기 위한 모듈*/
public class DiaryReplyDelete {
	private HttpResponse m_response;

	/*기능 : 서버와의 연결
	 *인수 : Context, 인증정보, 홈피 주인의 CMN, 폴더 번호, 글 번호, 댓글 번호
	 *리턴 : HTTP 상태코드*/
	public int connect(Context context, String authPM, String CMN, String folderNum, String item, String replySeq){
		HttpUtil httpUtil = HttpUtil.getInstance();
		String str_url = HttpUtil.MINIHP_SVC+CMN+"/diary/folder/"+folderNum+"/item/"+item+"/reply/"+replySeq;
		m_response = httpUtil.connect(context, 3, str_url, authPM, null);
		return HttpUtil.status(m_response);
	}

}
