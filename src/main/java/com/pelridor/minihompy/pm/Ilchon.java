/*
 * Fetches the ilchon list for the given credentials, optionally narrowed to a group, a page and a
 * name search. The request goes to the member service rather than the minihompy one. parsedData
 * parses the last stored response with IlchonHandler and needs a connect that returned a response.
 */
package com.pelridor.minihompy.pm;

import android.content.Context;
import android.net.Uri;

import com.pelridor.minihompy.parser.ParserUtil;
import com.pelridor.minihompy.parser.IlchonDataSet;
import com.pelridor.minihompy.parser.IlchonHandler;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;

/*파일 설명 : 일촌 목록(그룹별, 이름 검색)을 가져오기 위한 모듈*/
public class Ilchon {
	private HttpResponse m_response;

	/*기능 : 서버와의 연결
	 *인수 : Context, 인증정보, 일촌 그룹 아이디, 페이지(null이면 첫 페이지), 찾을 이름(null이면 전체)
	 *리턴 : HTTP 상태코드*/
	public int connect(Context context, String authData, String groupId, String urlPage, String searchName){
		HttpUtil httpUtil = HttpUtil.getInstance();
		// Example: groupId null, urlPage null and searchName "a b" give
		// "ilchon?group=&page=1&name=a%20b". An empty or null searchName leaves out the name
		// parameter.
		String str_url = HttpUtil.MEMBER_SVC+"ilchon?group="+((groupId == null) ? "" : groupId)+"&page="+((urlPage == null || urlPage.length() == 0 || urlPage.equals("0")) ? "1" : urlPage)+((searchName == null || searchName.length() == 0) ? "" : "&name="+Uri.encode(searchName));
		m_response = httpUtil.connect(context, 2, str_url, authData, null);
		return HttpUtil.status(m_response);
	}

	/*기능 : 서버에서 제공된 정보 파싱
	 *리턴 : 파싱된 정보를 보관하고있는 데이터셋*/
	public IlchonDataSet parsedData(){
		HttpEntity entity = m_response.getEntity();
		IlchonHandler handler = new IlchonHandler();
		ParserUtil parser = new ParserUtil(handler, entity); //결과 XML데이터를 처리하기 위해, 파서(SAX)이용

		parser.parse();
		IlchonDataSet parsedData = handler.getParsedData();
		return parsedData;
	}

}
