/*
 * Loads one year's page of a minihompy guest book and shares it through static fields. connect
 * stores CMN in m_Cmn before sending. parsedData stores its DisplayGuestBookDataSet in
 * m_parsedUpdateIlchonData as well as returning it. Both statics hold only the last value set by
 * any instance.
 */
package com.pelridor.minihompy.pm;

import android.content.Context;

import com.pelridor.minihompy.parser.ParserUtil;
import com.pelridor.minihompy.parser.DisplayGuestBookDataSet;
import com.pelridor.minihompy.parser.DisplayGuestBookHandler;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;

/*파일 설명 : 미니홈피 방명록 목록(연도별)을 가져오기 위한 모듈*/
public class DisplayGuestBook {
	/*마지막으로 연결한 방명록의 CMN과 파싱 결과: 방명록 목록의 각 항목 화면이 읽음*/
	public static String m_Cmn = null;
	public static DisplayGuestBookDataSet m_parsedUpdateIlchonData = null;

	private HttpResponse m_response;

	/*기능 : 서버와의 연결 (연결한 CMN을 공유해 둠)
	 *인수 : Context, 인증정보, 페이지(0이면 첫 페이지), 홈피 주인의 CMN, 연도
	 *리턴 : HTTP 상태코드*/
	public int connect(Context context, String authData, int pageNum, String CMN, String year){
		HttpUtil httpUtil = HttpUtil.getInstance();
		m_Cmn = CMN;
		// The page is an int here, and any value of 0 or less requests page 1, so pageNum -2 and 0
		// both give "?page=1".
		String str_url = HttpUtil.MINIHP_SVC+CMN+"/visitbook/"+year+"?page="+((pageNum <= 0) ? 1 : pageNum);
		m_response = httpUtil.connect(context, 2, str_url, authData, null);
		return HttpUtil.status(m_response);
	}

	/*기능 : 서버에서 제공된 정보 파싱
	 *리턴 : 파싱된 정보를 보관하고있는 데이터셋*/
	public DisplayGuestBookDataSet parsedData(){
		HttpEntity entity = m_response.getEntity();
		DisplayGuestBookHandler handler = new DisplayGuestBookHandler();
		ParserUtil parser = new ParserUtil(handler, entity); //결과 XML데이터를 처리하기 위해, 파서(SAX)이용

		parser.parse();
		DisplayGuestBookDataSet parsedData = handler.getParsedData();
		m_parsedUpdateIlchonData = parsedData;
		return parsedData;
	}

}
