package com.pelridor.minihompy.pm;

import android.content.Context;

import com.pelridor.minihompy.parser.ParserUtil;
import com.pelridor.minihompy.parser.UpdateIlchonNewDataSet;
import com.pelridor.minihompy.parser.UpdateIlchonNewHandler;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;

/*파일 설명 : 최신일촌 업데이트  화면을 이용하기 위한 모듈*/
public class UpdateIlchonNew {
	private HttpResponse m_response;

	/*기능 : 정보를 제공하는 서버와의 연결
	 *인수 : Context, 인증정보, CMN, 페이지 정보
	 *리턴 : HTTP 상태코드*/	
	public int connect(Context context, String authData, String cmn, String pageNum){
		
		HttpUtil httpUtil = HttpUtil.getInstance();
		m_response = httpUtil.connect(context, 2, "https://cyphone.nate.com/mycyworld.svc/update/ilchon/" +cmn+"?page="+ (pageNum==null ? "1" : pageNum), authData, null);	
		return (m_response != null) ? m_response.getStatusLine().getStatusCode() : 0;
	}
	
	/*기능 : 서버에서 제공된 정보 파싱
	 *리턴 : 파싱된 정보를 보관하고있는 데이터셋*/	
	public UpdateIlchonNewDataSet parsedData(){
		
		HttpEntity entity = m_response.getEntity();
		UpdateIlchonNewHandler updateIlchonNewHandler = new UpdateIlchonNewHandler();		
		ParserUtil parser = new ParserUtil(updateIlchonNewHandler, entity); //결과 XML데이터를 처리하기 위해, 파서(SAX)이용
		
		parser.parse();
		UpdateIlchonNewDataSet parsedUpdateIlchonNewData = updateIlchonNewHandler.getParsedData();
		
		return parsedUpdateIlchonNewData;		
	}
		
	

}
