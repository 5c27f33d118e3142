/*
 * Fetches the homepage owner's person data for a main id and parses it. Both connect overloads
 * build the same URL and store their reply in m_response, which parsedData reads.
 */
package com.pelridor.minihompy.pm;

import android.content.Context;

import com.pelridor.minihompy.parser.ParserUtil;
import com.pelridor.minihompy.parser.MainIdPersonDataSet;
import com.pelridor.minihompy.parser.MainIdPersonHandler;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;

/*파일 설명 : 미니홈피 아이디로 홈피 주인의 정보를 가져오기 위한 모듈*/
public class MainIdPerson {
	private HttpResponse m_response;

	/*기능 : 서버와의 연결
	 *인수 : Context, 인증정보, 미니홈피 아이디
	 *리턴 : HTTP 상태코드*/
	public int connect(Context context, String authData, String mainId){
		HttpUtil httpUtil = HttpUtil.getInstance();
		String str_url = HttpUtil.MINIHP_SVC+mainId+"/person";
		m_response = httpUtil.connect(context, 2, str_url, authData, null);
		return HttpUtil.status(m_response);
	}

	/*기능 : 서버와의 연결
	 *인수 : 인증정보, 미니홈피 아이디
	 *리턴 : HTTP 상태코드*/
	public int connect(String authData, String mainId){
		// Same request as the Context overload, but through the HttpUtil.connect variant that
		// takes no Context, so it can run where none is at hand.
		HttpUtil httpUtil = HttpUtil.getInstance();
		String str_url = HttpUtil.MINIHP_SVC+mainId+"/person";
		m_response = httpUtil.connect(2, str_url, authData, null);
		return HttpUtil.status(m_response);
	}

	/*기능 : 서버에서 제공된 정보 파싱
	 *리턴 : 파싱된 정보를 보관하고있는 데이터셋*/
	public MainIdPersonDataSet parsedData(){
		// Parses whichever connect ran last, without checking its status. Throws
		// NullPointerException if neither connect has run.
		HttpEntity entity = m_response.getEntity();
		MainIdPersonHandler handler = new MainIdPersonHandler();
		ParserUtil parser = new ParserUtil(handler, entity); //결과 XML데이터를 처리하기 위해, 파서(SAX)이용

		parser.parse();
		MainIdPersonDataSet parsedData = handler.getParsedData();
		return parsedData;
	}

}
