/*
 * Fetches one year's page of a mini-blog guest book and publishes it through static fields.
 * connect records the blog id in m_Cmn before the request, so that field changes even when the
 * request fails. parsedData parses the stored response with BlogGuestBookHandler and also stores
 * the result in m_Blog_DataSet. The statics are shared by all instances, so the most recent call
 * wins.
 */
package com.pelridor.minihompy.pm;

import android.content.Context;

import com.pelridor.minihompy.parser.ParserUtil;
import com.pelridor.minihompy.parser.BlogGuestBookDataSet;
import com.pelridor.minihompy.parser.BlogGuestBookHandler;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;

/*파일 설명 : 미니블로그 방명록 목록(연도별)을 가져오기 위한 모듈*/
public class DisplayBlogGuestBook {
	/*마지막으로 연결한 블로그 방명록의 아이디와 파싱 결과: 방명록 목록의 각 항목 화면이 읽음*/
	public static String m_Cmn = null;
	public static BlogGuestBookDataSet m_Blog_DataSet = null;

	private HttpResponse m_response;

	/*기능 : 서버와의 연결 (연결한 블로그 아이디를 공유해 둠)
	 *인수 : Context, 인증정보, 블로그 아이디, 연도, 페이지
	 *리턴 : HTTP 상태코드*/
	public int connect(Context context, String authData, String blogId, String year, String urlPage){
		HttpUtil httpUtil = HttpUtil.getInstance();
		m_Cmn = blogId;
		// Null, "" and "0" all become page 1.
		String str_url = HttpUtil.MINIHP_SVC+blogId+"/blog/visitbook/"+year+"?page="+((urlPage == null || urlPage.length() == 0 || urlPage.equals("0")) ? "1" : urlPage);
		m_response = httpUtil.connect(context, 2, str_url, authData, null);
		return HttpUtil.status(m_response);
	}

	/*기능 : 서버에서 제공된 정보 파싱
	 *리턴 : 파싱된 정보를 보관하고있는 데이터셋*/
	public BlogGuestBookDataSet parsedData(){
		HttpEntity entity = m_response.getEntity();
		BlogGuestBookHandler handler = new BlogGuestBookHandler();
		ParserUtil parser = new ParserUtil(handler, entity); //결과 XML데이터를 처리하기 위해, 파서(SAX)이용

		parser.parse();
		BlogGuestBookDataSet parsedData = handler.getParsedData();
		m_Blog_DataSet = parsedData;
		return parsedData;
	}

}
