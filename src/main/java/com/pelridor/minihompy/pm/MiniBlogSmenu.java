/*
 * Fetches the sub-menu list under one top-level menu of a blog and parses it. parsedData reads the
 * reply that connect stored, so the order is connect, then parsedData.
 */
package com.pelridor.minihompy.pm;

import android.content.Context;

import com.pelridor.minihompy.parser.ParserUtil;
import com.pelridor.minihompy.parser.MiniBlogSmenuDataSet;
import com.pelridor.minihompy.parser.MiniBlogSmenuHandler;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;

/*파일 설명 : 미니블로그 대메뉴의 소메뉴(폴더) 목록을 가져오기 위한 모듈*/
public class MiniBlogSmenu {
	private HttpResponse m_response;

	/*기능 : 서버와의 연결
	 *인수 : Context, 인증정보, 블로그 아이디, 대메뉴 번호
	 *리턴 : HTTP 상태코드*/
	public int connect(Context context, String authData, String blogId, String lmenuSeq){
		HttpUtil httpUtil = HttpUtil.getInstance();
		// The post-list request extends this menu path with "/post?page=". For example, lmenuSeq
		// "2" gives ".../blog/menu/2" here and ".../blog/menu/2/post?page=1" there.
		String str_url = HttpUtil.MINIHP_SVC+blogId+"/blog/menu/"+lmenuSeq;
		m_response = httpUtil.connect(context, 2, str_url, authData, null);
		return HttpUtil.status(m_response);
	}

	/*기능 : 서버에서 제공된 정보 파싱
	 *리턴 : 파싱된 정보를 보관하고있는 데이터셋*/
	public MiniBlogSmenuDataSet parsedData(){
		HttpEntity entity = m_response.getEntity();
		MiniBlogSmenuHandler handler = new MiniBlogSmenuHandler();
		ParserUtil parser = new ParserUtil(handler, entity); //결과 XML데이터를 처리하기 위해, 파서(SAX)이용

		parser.parse();
		MiniBlogSmenuDataSet parsedData = handler.getParsedData();
		return parsedData;
	}

}
