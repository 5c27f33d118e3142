/*
 * Requests the signed-in member's main id list from MEMBER_SVC using only the auth data, then
 * parses the XML reply. parsedData must follow connect because it reads the stored m_response.
 */
package com.pelridor.minihompy.pm;

import android.content.Context;

import com.pelridor.minihompy.parser.ParserUtil;
import com.pelridor.minihompy.parser.MainIdDataSet;
import com.pelridor.minihompy.parser.MainIdHandler;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;

/*파일 설명 : 로그인한 회원의 미니홈피 아이디(main id) 목록을 가져오기 위한 모듈*/
public class MainId {
	private HttpResponse m_response;

	/*기능 : 서버와의 연결
	 *인수 : Context, 인증정보
	 *리턴 : HTTP 상태코드*/
	public int connect(Context context, String authData){
		HttpUtil httpUtil = HttpUtil.getInstance();
		String str_url = HttpUtil.MEMBER_SVC+"mainid";
		m_response = httpUtil.connect(context, 2, str_url, authData, null);
		return HttpUtil.status(m_response);
	}

	/*기능 : 서버에서 제공된 정보 파싱
	 *리턴 : 파싱된 정보를 보관하고있는 데이터셋*/
	public MainIdDataSet parsedData(){
		// Before any connect, m_response is null and this line throws NullPointerException.
		HttpEntity entity = m_response.getEntity();
		MainIdHandler handler = new MainIdHandler();
		ParserUtil parser = new ParserUtil(handler, entity); //결과 XML데이터를 처리하기 위해, 파서(SAX)이용

		parser.parse();
		MainIdDataSet parsedData = handler.getParsedData();
		return parsedData;
	}

}
