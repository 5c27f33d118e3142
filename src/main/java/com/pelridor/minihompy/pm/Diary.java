/*
 * Fetches a page of minihompy diary entries, either across the whole diary or from one folder.
 * Both connect overloads GET a list URL and overwrite the stored response. parsedData parses
 * whichever response came last with DiaryTotalHandler, so it must follow a connect that returned a
 * response.
 */
package com.pelridor.minihompy.pm;

import android.content.Context;

import com.pelridor.minihompy.parser.ParserUtil;
import com.pelridor.minihompy.parser.DiaryTotalDataSet;
import com.pelridor.minihompy.parser.DiaryTotalHandler;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;

/*파일 설명 : 미니홈피 다이어리 목록(전체 또는 폴더별)을 가져오기 위한 모듈*/
public class Diary {
	private HttpResponse m_response;

	/*기능 : 서버와의 연결
	 *인수 : Context, 인증정보, 홈피 주인의 CMN, 페이지
	 *리턴 : HTTP 상태코드*/
	public int connect(Context context, String authData, String CMN, String urlPage){
		HttpUtil httpUtil = HttpUtil.getInstance();
		// A page of null, "" or "0" becomes 1, and any other value is sent as given. For example,
		// urlPage "0" gives "...diary?page=1" and "3" gives "...diary?page=3".
		String str_url = HttpUtil.MINIHP_SVC+CMN+"/diary?page="+((urlPage == null || urlPage.length() == 0 || urlPage.equals("0")) ? "1" : urlPage);
		m_response = httpUtil.connect(context, 2, str_url, authData, null);
		return HttpUtil.status(m_response);
	}

	/*기능 : 서버와의 연결
	 *인수 : Context, 인증정보, 홈피 주인의 CMN, 폴더 번호, 페이지
	 *리턴 : HTTP 상태코드*/
	public int connect(Context context, String authData, String CMN, String folderNum, String urlPage){
		HttpUtil httpUtil = HttpUtil.getInstance();
		// Same page rule as the overload above, with the folder number placed in the path before
		// the query.
		String str_url = HttpUtil.MINIHP_SVC+CMN+"/diary/folder/"+folderNum+"?page="+((urlPage == null || urlPage.length() == 0 || urlPage.equals("0")) ? "1" : urlPage);
		m_response = httpUtil.connect(context, 2, str_url, authData, null);
		return HttpUtil.status(m_response);
	}

	/*기능 : 서버에서 제공된 정보 파싱
	 *리턴 : 파싱된 정보를 보관하고있는 데이터셋*/
	public DiaryTotalDataSet parsedData(){
		HttpEntity entity = m_response.getEntity();
		DiaryTotalHandler handler = new DiaryTotalHandler();
		ParserUtil parser = new ParserUtil(handler, entity); //결과 XML데이터를 처리하기 위해, 파서(SAX)이용

		parser.parse();
		DiaryTotalDataSet parsedData = handler.getParsedData();
		return parsedData;
	}

}
