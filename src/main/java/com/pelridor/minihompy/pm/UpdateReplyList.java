/*
 * Fetches one page of new replies for the signed-in member without needing a Context, then parses
 * it. Each parse also replaces the shared static reply list, so it reflects the last connect
 * followed by parsedData.
 */
package com.pelridor.minihompy.pm;

import com.pelridor.minihompy.parser.ParserUtil;
import com.pelridor.minihompy.parser.UpdateReplyListDataSet;
import com.pelridor.minihompy.parser.UpdateReplyListHandler;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;

/*파일 설명 : 내 글에 달린 새 댓글 목록을 가져오기 위한 모듈*/
public class UpdateReplyList {
	/*마지막으로 파싱한 댓글 목록: 댓글 목록의 각 항목 화면이 읽음*/
	public static UpdateReplyListDataSet m_parsedReplyList = null;

	private HttpResponse m_response;

	/*기능 : 서버와의 연결
	 *인수 : 인증정보, 페이지
	 *리턴 : HTTP 상태코드*/
	public int connect(String authData, String urlPage){
		HttpUtil httpUtil = HttpUtil.getInstance();
		// A null, empty or "0" page becomes "1"; any other text, such as "2", is sent as given.
		String str_url = HttpUtil.MEMBER_SVC+"update/reply?page="+((urlPage == null || urlPage.length() == 0 || urlPage.equals("0")) ? "1" : urlPage);
		m_response = httpUtil.connect(2, str_url, authData, null);
		return HttpUtil.status(m_response);
	}

	/*기능 : 서버에서 제공된 정보 파싱
	 *리턴 : 파싱된 정보를 보관하고있는 데이터셋*/
	public UpdateReplyListDataSet parsedData(){
		HttpEntity entity = m_response.getEntity();
		UpdateReplyListHandler handler = new UpdateReplyListHandler();
		ParserUtil parser = new ParserUtil(handler, entity); //결과 XML데이터를 처리하기 위해, 파서(SAX)이용

		parser.parse();
		UpdateReplyListDataSet parsedData = handler.getParsedData();
		// This field is shared by all instances. After two parses in a row it holds the second
		// list, and it stays null until the first parse.
		m_parsedReplyList = parsedData;
		return parsedData;
	}

}
