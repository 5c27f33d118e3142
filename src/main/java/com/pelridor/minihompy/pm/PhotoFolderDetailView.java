package com.pelridor.minihompy.pm;

import android.content.Context;

import com.pelridor.minihompy.component.DialMsgBox;
import com.pelridor.minihompy.component.MiddleText;
import com.pelridor.minihompy.parser.ParserUtil;
import com.pelridor.minihompy.parser.PhotoFolderDetailViewDataSet;
import com.pelridor.minihompy.parser.PhotoFolderDetailViewHandler;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;

/*파일 설명 : 미니홈피의 포토앨범의 폴더(사진) 상세페이지를 이용하기 위한 모듈*/
public class PhotoFolderDetailView {
	private HttpResponse m_response;
	
	private Context m_Context = null;
	private MiddleText m_QuestionPopup = null;
	private DialMsgBox DialBox = null;
					
	/*기능 : 정보를 제공하는 서버와의 연결
	 *인수 : 인증정보, 만나고자하는 CMN, 포토번호
	 *리턴 : HTTP 상태코드*/	
	public int connect(String authData, String CMN, String folderNum){
		
		HttpUtil httpUtil = HttpUtil.getInstance();
		String str_url = "https://cyphone.nate.com/minihp.svc/"+CMN+"/photo/item/"+folderNum;
		
		m_response = httpUtil.connect(2, str_url, authData, null);
		
		return (m_response!=null)? m_response.getStatusLine().getStatusCode() : 500;
	}
	
	/*기능 : 정보를 제공하는 서버와의 연결
	 *인수 : Context, 인증정보, 만나고자하는 CMN, 포토번호
	 *리턴 : HTTP 상태코드*/
	public int connect(Context context, String authData, String CMN, String folderNum){
		
		HttpUtil httpUtil = HttpUtil.getInstance();
		m_Context = context;
		String str_url = "https://cyphone.nate.com/minihp.svc/"+CMN+"/photo/item/"+folderNum;
		
		m_response = httpUtil.connect(context, 2, str_url, authData, null);		
						
		return (m_response!=null)? m_response.getStatusLine().getStatusCode() : 500;
	}	
	
	/*기능 : 정보를 제공하는 서버와의 연결
	 *인수 : 인증정보, 만나고자하는 CMN, 폴더번호, 포토번호
	 *리턴 : HTTP 상태코드*/	
	public int connect(String authData, String CMN, String folderNum, String articleNum){
		
		HttpUtil httpUtil = HttpUtil.getInstance();
		String str_url = "https://cyphone.nate.com/minihp.svc/"+CMN+"/photo/folder/"+folderNum+"/item/"+articleNum;
		
		m_response = httpUtil.connect(2, str_url, authData, null);
		return (m_response!=null)? m_response.getStatusLine().getStatusCode() : 500;
	}
	
	/*기능 : 정보를 제공하는 서버와의 연결
	 *인수 : Context, 인증정보, 만나고자 하는 CMN, 폴더번호, 포토번호
	 *리턴 : HTTP 상태코드*/	
	public int connect(Context context, String authData, String CMN, String folderNum, String articleNum){
		
		HttpUtil httpUtil = HttpUtil.getInstance();
		m_Context = context;
		String str_url = "https://cyphone.nate.com/minihp.svc/"+CMN+"/photo/folder/"+folderNum+"/item/"+articleNum;
		
		m_response = httpUtil.connect(context, 2, str_url, authData, null);
		return (m_response!=null)? m_response.getStatusLine().getStatusCode() : 500;
	}
	
	/*기능 : 서버에서 제공된 정보 파싱
	 *리턴 : 파싱된 정보를 보관하고있는 데이터셋*/	
	public PhotoFolderDetailViewDataSet parsedData(){			
		
		HttpEntity entity = m_response.getEntity();
		PhotoFolderDetailViewHandler photofolderDetailViewHandler = new PhotoFolderDetailViewHandler();
		ParserUtil parser = new ParserUtil(photofolderDetailViewHandler, entity); //결과 XML데이터를 처리하기 위해, 파서(SAX)이용		
		
		parser.parse();		
		PhotoFolderDetailViewDataSet parsedData = photofolderDetailViewHandler.GetParsedDataSet();
		
		return parsedData;		
	}		
}
