package com.pelridor.minihompy.pm;

import android.content.Context;

import org.apache.http.HttpResponse;

/*파일 설명 : 미니홈피의 포토의 댓글을 삭제하기 위한 모듈*/
public class PhotoFolderReplyDelete {
	private HttpResponse m_response;

	/*기능 : 정보를 제공하는 서버와의 연결
	 *인수 : 인증정보, 자신의CMN, 폴더번호, 포토번호, 삭제글번호(댓글번호)
	 *리턴 : HTTP 상태코드*/		
	public int connect(String authPM, String CMN, String folderNO, String articleNum, String commentNum){
		
		HttpUtil httpUtil = HttpUtil.getInstance();
		String str_url = "https://cyphone.nate.com/minihp.svc/" +CMN+"/photo/folder/"+folderNO+"/item/"+articleNum+"/reply/"+commentNum;

		m_response = httpUtil.connect(3, str_url, authPM, null);
		
		return (m_response!=null)? m_response.getStatusLine().getStatusCode() : 500;
	}
	
	/*기능 : 정보를 제공하는 서버와의 연결
	 *인수 : Context, 인증정보, 자신의CMN, 폴더번호, 포토번호, 삭제글번호(댓글번호)
	 *리턴 : HTTP 상태코드*/		
	public int connect(Context context, String authPM, String CMN, String folderNO, String articleNum, String commentNum){
		
		HttpUtil httpUtil = HttpUtil.getInstance();
		String str_url = "https://cyphone.nate.com/minihp.svc/" +CMN+"/photo/folder/"+folderNO+"/item/"+articleNum+"/reply/"+commentNum;

		m_response = httpUtil.connect(context, 3, str_url, authPM, null);
		
		return (m_response!=null)? m_response.getStatusLine().getStatusCode() : 500;
	}	
		
}
