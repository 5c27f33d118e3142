/*
 * Creates a mini-blog post and reads back the server's answer. connect builds a blogpost XML body,
 * POSTs it under the menu and folder path and keeps the response in m_response. parsedData then
 * runs that stored response through BlogWriteHandler, so the two must be called in that order on
 * the same instance.
 */
package com.pelridor.minihompy.pm;

import com.pelridor.minihompy.parser.ParserUtil;
import com.pelridor.minihompy.parser.BlogWriteDataSet;
import com.pelridor.minihompy.parser.BlogWriteHandler;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;

/*파일 설명 : 미니블로그에 게시물을 쓰기 위한 모듈*/
public class BlogWrite {
	private HttpResponse m_response;

	/*기능 : 서버와의 연결
	 *인수 : 인증정보, 블로그 아이디, 대메뉴 번호, 폴더 번호, 제목, 내용, 첨부 이미지 이름, 첨부 이미지 크기, 공개여부
	 *리턴 : HTTP 상태코드*/
	public int connect(String authPM, String blogId, String menuSeq, String folderSeq, String title, String content, String attachName, String attachSize, boolean bOpen){
		HttpUtil httpUtil = HttpUtil.getInstance();
		StringBuilder strEntity = new StringBuilder();
		strEntity.append("<blogpost>");
		strEntity.append("<title>"+HttpUtil.cdata(HttpUtil.latin1(title))+"</title>");
		strEntity.append("<content>"+HttpUtil.cdata(HttpUtil.latin1(content))+"</content>");
		// The attachment elements are added only for a non-empty name. A null or "" name sends a
		// post with neither attach_nm nor attach_size.
		if(attachName != null && attachName.length() > 0){
			strEntity.append("<attach_nm>"+HttpUtil.cdata(attachName)+"</attach_nm>");
			strEntity.append("<attach_size>"+HttpUtil.escapeXml(attachSize)+"</attach_size>");
		}
		strEntity.append("<bopen>"+(bOpen ? "1" : "0")+"</bopen>");
		strEntity.append("</blogpost>");
		String str_url = HttpUtil.MINIHP_SVC+blogId+"/blog/menu/"+menuSeq+"/"+folderSeq;
		m_response = httpUtil.connect(1, str_url, authPM, strEntity.toString());
		return HttpUtil.status(m_response);
	}

	/*기능 : 서버에서 제공된 정보 파싱
	 *리턴 : 파싱된 정보를 보관하고있는 데이터셋*/
	public BlogWriteDataSet parsedData(){
		// Needs an earlier connect that got a response. When connect reported 500 because no
		// response came back, m_response is null here and getEntity throws NullPointerException.
		HttpEntity entity = m_response.getEntity();
		BlogWriteHandler handler = new BlogWriteHandler();
		ParserUtil parser = new ParserUtil(handler, entity); //결과 XML데이터를 처리하기 위해, 파서(SAX)이용

		parser.parse();
		BlogWriteDataSet parsedData = handler.getParsedData();
		return parsedData;
	}

}
