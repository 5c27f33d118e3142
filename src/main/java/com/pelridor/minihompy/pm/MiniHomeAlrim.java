package com.pelridor.minihompy.pm;

import android.content.Context;

import com.pelridor.minihompy.parser.MiniHomeAlrimDataSet;
import com.pelridor.minihompy.parser.MiniHomeAlrimHandler;
import com.pelridor.minihompy.parser.ParserUtil;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;

/*파일 설명 : 미니홈피의 아쿠싸 화면을 이용하기 위한 모듈*/
public class MiniHomeAlrim {
	private HttpResponse m_response;	

	/*기능 : 정보를 제공하는 서버와의 연결
	 *인수 : Context, 인증정보
	 *리턴 : HTTP 상태 코드*/	
	public int connect(Context context, String authData){
		
		HttpUtil httpUtil = HttpUtil.getInstance();
										//HTTPUtil을 이용하여 데이터를 요청 해서 받아옴!
		m_response = httpUtil.connect(context, 2, "https://cyphone.nate.com/mycyworld.svc/intro", authData, null);	
		return (m_response!=null)? m_response.getStatusLine().getStatusCode() : 500;
	}	
	
	/*기능 : 서버에서 제공된 정보 파싱
	 *리턴 : 파싱된 정보를 보관하고있는 데이터셋*/	
	public MiniHomeAlrimDataSet parsedData(){
		
		HttpEntity entity = m_response.getEntity();
		MiniHomeAlrimHandler miniHomeAlrimHandler = new MiniHomeAlrimHandler();		
		ParserUtil parser = new ParserUtil(miniHomeAlrimHandler, entity); //결과 XML데이터를 처리하기 위해, 파서(SAX)이용
		
		parser.parse();
		MiniHomeAlrimDataSet parsedMiniHomeAlrimDataSet = miniHomeAlrimHandler.getParsedData();
		
		return parsedMiniHomeAlrimDataSet;		
	}
		
	

}
