package com.pelridor.minihompy.pm;

import android.content.Context;

import com.pelridor.minihompy.parser.MyMiniHomepyDataSet;
import com.pelridor.minihompy.parser.MyMiniHomepyHandler;
import com.pelridor.minihompy.parser.ParserUtil;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;

/*파일 설명 : 미니홈피의 미니미 정보를 가져오 위한 모듈*/
public class MyMiniHomepy {
	private HttpResponse m_response;

	/*기능 : 서버와의 연결
	 *인수 : Context, 인증정보, 연결할 CMN
	 *리턴 : HTTP 상태 코드*/		
	public int connect(Context context, String authKey, String CMN){
		
		HttpUtil httpUtil = HttpUtil.getInstance();
										//HTTPUtil을 이용하여 데이터를 요청 해서 받아옴!
		m_response = httpUtil.connect(context, 2, "https://cyphone.nate.com/minihp.svc/" +CMN+"/main", authKey, null);
		
		return (m_response!=null)? m_response.getStatusLine().getStatusCode() : 500;
	}
	
	/*기능 : 서버와의 연결 (runnable은 Context여야 함)
	 *인수 : Runnable, 인증정보, 연결할 CMN
	 *리턴 : HTTP 상태 코드*/		
	public int connect(Runnable runnable, String authKey, String CMN){
		
		HttpUtil httpUtil = HttpUtil.getInstance();
										//HTTPUtil을 이용하여 데이터를 요청 해서 받아옴!
		m_response = httpUtil.connect((Context)runnable, 2, "https://cyphone.nate.com/minihp.svc/" +CMN+"/main", authKey, null);
		
		return (m_response!=null)? m_response.getStatusLine().getStatusCode() : 500;
	}	
	
	/*기능 : 서버에서 제공된 정보 파싱
	 *리턴 : 파싱된 정보를 보관하고있는 데이터셋*/	
	public MyMiniHomepyDataSet parsedData(){
		
		HttpEntity entity = m_response.getEntity();		
		MyMiniHomepyHandler myMiniHomepyHandler = new MyMiniHomepyHandler();		
		ParserUtil parser = new ParserUtil(myMiniHomepyHandler, entity); //결과 XML데이터를 처리하기 위해, 파서(SAX)이용
		
		parser.parse();
		MyMiniHomepyDataSet parsedMYMiniHomepyDataSet = myMiniHomepyHandler.getParsedData();
		
		return parsedMYMiniHomepyDataSet;
	}

}
