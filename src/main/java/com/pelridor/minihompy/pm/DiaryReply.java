/*
 * Pages through the replies on a diary entry. connect GETs the entry's reply path with a page
 * number and stores the response, and parsedData reads it with DiaryReplyHandler into a
 * DiaryReplyDataSet.
 */
package com.pelridor.minihompy.pm;

import android.content.Context;

import com.pelridor.minihompy.parser.ParserUtil;
import com.pelridor.minihompy.parser.DiaryReplyDataSet;
import com.pelridor.minihompy.parser.DiaryReplyHandler;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;

/*파일 설명 : 미니홈피 다이어리 글의 댓글 목록을 가져오기 위한 모듈*/
public class DiaryReply {
	private HttpResponse m_response;

	/*기능 : 서버와의 연결
	 *인수 : Context, 인증정보, 홈피 주인의 CMN, 폴더 번호, 글 번호, 페이지
	 *리턴 : HTTP 상태코드*/
	public int connect(Context context, String authData, String CMN, String folderNum, String item, String urlPage){
		HttpUtil httpUtil = HttpUtil.getInstance();
		// Null, "" and "0" all request page 1, and a value such as "2" passes through unchanged,
		// giving ".../reply?page=2".
		String str_url = HttpUtil.MINIHP_SVC+CMN+"/diary/folder/"+folderNum+"/item/"+item+"/reply?page="+((urlPage == null || urlPage.length() == 0 || urlPage.equals("0")) ? "1" : urlPage);
		m_response = httpUtil.connect(context, 2, str_url, authData, null);
		return HttpUtil.status(m_response);
	}

	/*기능 : 서버에서 제공된 정보 파싱
	 *리턴 : 파싱된 정보를 보관하고있는 데이터셋*/
	public DiaryReplyDataSet parsedData(){
		// Valid only after a connect that returned a response; otherwise m_response is null.
		HttpEntity entity = m_response.getEntity();
		DiaryReplyHandler handler = new DiaryReplyHandler();
		ParserUtil parser = new ParserUtil(handler, entity); //결과 XML데이터를 처리하기 위해, 파서(SAX)이용

		parser.parse();
		DiaryReplyDataSet parsedData = handler.getParsedData();
		return parsedData;
	}

}
