package com.pelridor.minihompy.pm;

import android.content.Context;

import com.pelridor.minihompy.parser.ParserUtil;
import com.pelridor.minihompy.parser.PhotoFolderViewDataSet;
import com.pelridor.minihompy.parser.PhotoFolderViewHandler;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;

/*파일 설명 : 미니홈피의 포토앨범 폴더(사진) 리스트페이지를 이용하기 위한 모듈*/
public class PhotoFolderView {
	private HttpResponse m_response;
				
	/*기능 : 정보를 제공하는 서버와의 연결
	 *인수 : 인증정보, 만나고자하는 CMN, 폴더번호, 검색할 페이지
	 *리턴 : HTTP 상태코드*/
	public int connect(String authData, String CMN, String folderNo, String urlPage){
		
		HttpUtil httpUtil = HttpUtil.getInstance();
		String str_url = "https://cyphone.nate.com/minihp.svc/"+CMN+"/photo/folder/"+folderNo+"?page="+(urlPage.equals("0")?"1":urlPage);
		
		m_response = httpUtil.connect(2, str_url, authData, null);		
		
		return (m_response!=null)? m_response.getStatusLine().getStatusCode() : 500;
	}
		
	/*기능 : 정보를 제공하는 서버와의 연결
	 *인수 : Context, 인증정보, 만나고자하는 CMN, 폴더번호, 검색할 페이지
	 *리턴 : HTTP 상태코드*/
	public int connect(Context context, String authData, String CMN, String folderNo, String urlPage){
		
		HttpUtil httpUtil = HttpUtil.getInstance();
		String str_url = "https://cyphone.nate.com/minihp.svc/"+CMN+"/photo/folder/"+folderNo+"?page="+(urlPage.equals("0")?"1":urlPage);
		
		m_response = httpUtil.connect(context, 2, str_url, authData, null);		
		
		return (m_response!=null)? m_response.getStatusLine().getStatusCode() : 500;
	}	
	
	
	/*기능 : 서버에서 제공된 정보 파싱
	 *리턴 : 파싱된 정보를 보관하고있는 데이터셋*/	
	public PhotoFolderViewDataSet parsedData(){			
		
		HttpEntity entity = m_response.getEntity();
		PhotoFolderViewHandler photofolderViewHandler = new PhotoFolderViewHandler();
		ParserUtil parser = new ParserUtil(photofolderViewHandler, entity); //결과 XML데이터를 처리하기 위해, 파서(SAX)이용		
		
		parser.parse();		
		PhotoFolderViewDataSet parsedTotViewData = photofolderViewHandler.GetParsedDataSet();
		
		return parsedTotViewData;
	}		
}
