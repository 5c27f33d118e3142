/*
 * Fetches a blog's latest posts by blog id and parses them. The reply that connect saves in
 * m_response is the one parsedData turns into a data set.
 */
package com.pelridor.minihompy.pm;

import android.content.Context;

import com.pelridor.minihompy.parser.ParserUtil;
import com.pelridor.minihompy.parser.MiniBlogRecentPostsDataSet;
import com.pelridor.minihompy.parser.MiniBlogRecentPostsHandler;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;

/*파일 설명 : 미니블로그의 최신글 목록을 가져오기 위한 모듈*/
public class MiniBlogRecentPosts {
	private HttpResponse m_response;

	/*기능 : 서버와의 연결
	 *인수 : Context, 인증정보, 블로그 아이디
	 *리턴 : HTTP 상태코드*/
	public int connect(Context context, String authData, String blogId){
		HttpUtil httpUtil = HttpUtil.getInstance();
		// Unlike the menu post lists, this URL carries no page parameter.
		String str_url = HttpUtil.MINIHP_SVC+blogId+"/blog/recent/post";
		m_response = httpUtil.connect(context, 2, str_url, authData, null);
		return HttpUtil.status(m_response);
	}

	/*기능 : 서버에서 제공된 정보 파싱
	 *리턴 : 파싱된 정보를 보관하고있는 데이터셋*/
	public MiniBlogRecentPostsDataSet parsedData(){
		HttpEntity entity = m_response.getEntity();
		MiniBlogRecentPostsHandler handler = new MiniBlogRecentPostsHandler();
		ParserUtil parser = new ParserUtil(handler, entity); //결과 XML데이터를 처리하기 위해, 파서(SAX)이용

		parser.parse();
		MiniBlogRecentPostsDataSet parsedData = handler.getParsedData();
		return parsedData;
	}

}
