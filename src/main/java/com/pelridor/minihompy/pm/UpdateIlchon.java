package com.pelridor.minihompy.pm;

import android.content.Context;

import com.pelridor.minihompy.parser.ParserUtil;
import com.pelridor.minihompy.parser.UpdateIlchonDataSet;
import com.pelridor.minihompy.parser.UpdateIlchonHandler;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;

/*파일 설명 : 업데이트 일촌 리스트 화면을 이용하기 위한 모듈*/
public class UpdateIlchon {
	private HttpResponse m_response;

	/*기능 : 정보를 제공하는 서버와의 연결
	 *인수 : Context, 인증정보, 페이지 번호
	 *리턴 : HTTP 상태코드*/	
	public int connect(Context context, String authData, int pageNum){
		
		HttpUtil httpUtil = HttpUtil.getInstance();
		// 페이지 번호가 0 인 경우 처음 호출
		if(pageNum == 0){
			m_response = httpUtil.connect(context, 2, "https://cyphone.nate.com/mycyworld.svc/update/ilchon", authData, null);
		}else{
			m_response = httpUtil.connect(context, 2, "https://cyphone.nate.com/mycyworld.svc/update/ilchon"+"?page="+String.valueOf(pageNum), authData, null);
		}
		return (m_response != null) ? m_response.getStatusLine().getStatusCode() : 0;
	}	
	

	/*기능 : 서버에서 제공된 정보 파싱
	 *리턴 : 파싱된 정보를 보관하고있는 데이터셋*/	
	public UpdateIlchonDataSet parsedData(){
		
		HttpEntity entity = m_response.getEntity();
		UpdateIlchonHandler updateIlchonHandler = new UpdateIlchonHandler();		
		ParserUtil parser = new ParserUtil(updateIlchonHandler, entity); //결과 XML데이터를 처리하기 위해, 파서(SAX)이용
		
		parser.parse();
		UpdateIlchonDataSet parsedUpdateIlchonData = updateIlchonHandler.getParsedData();
		
		return parsedUpdateIlchonData;		
	}
		
	

}
