package com.pelridor.minihompy.pm;

import android.content.Context;

import java.io.UnsupportedEncodingException;

import org.apache.http.HttpResponse;

/*파일 설명 : 미니홈피의 포토에 댓글을 작성하기 위한 모듈*/
public class PhotoFolderReplyWrite {
	private HttpResponse m_response;

	/*XML 특수문자를 엔티티로 바꿈 (null은 그대로)*/
	private static String escapeXml(String value){
		if(value == null){
			return null;
		}
		return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	
	/*기능 : 정보를 제공하는 서버와의 연결
	 *인수 : 인증정보, 자신의CMN, 폴더번호, 포토번호,댓글내용, 댓글부모번호(대댓글)
	 *리턴 : HTTP 상태코드*/	
	public int connect(String authPM, String CMN, String folderNO, String articleNum, String commentSTR, String parSortNum){
		
		HttpUtil httpUtil = HttpUtil.getInstance();
		StringBuilder strEntity = new StringBuilder();
		strEntity.append("<photoreply>");
		try {
			// 내용 안의 "]]>"가 CDATA 구간을 닫지 않도록 분리
			strEntity.append("<content><![CDATA["+new String(commentSTR.getBytes(), "ISO_8859_1").replace("]]>", "]]]]><![CDATA[>")+"]]></content>");
		} catch (UnsupportedEncodingException e) {
		}
		strEntity.append("<parent_no>"+escapeXml(parSortNum)+"</parent_no>");
		strEntity.append("</photoreply>");		
		String str_url = "https://cyphone.nate.com/minihp.svc/" +CMN+"/photo/folder/"+folderNO+"/item/"+articleNum+"/reply";		
		m_response = httpUtil.connect(1, str_url, authPM, strEntity.toString());
		
		return (m_response!=null)? m_response.getStatusLine().getStatusCode() : 500;
	}
	
	/*기능 : 정보를 제공하는 서버와의 연결
	 *인수 : Context, 인증정보, 자신의CMN, 폴더번호, 포토번호,댓글내용, 댓글부모번호(대댓글)
	 *리턴 : HTTP 상태코드*/	
	public int connect(Context context, String authPM, String CMN, String folderNO, String articleNum, String commentSTR, String parSortNum){
		
		HttpUtil httpUtil = HttpUtil.getInstance();
		StringBuilder strEntity = new StringBuilder();
		strEntity.append("<photoreply>");
		try {
			// 내용 안의 "]]>"가 CDATA 구간을 닫지 않도록 분리
			strEntity.append("<content><![CDATA["+new String(commentSTR.getBytes(), "ISO_8859_1").replace("]]>", "]]]]><![CDATA[>")+"]]></content>");
		} catch (UnsupportedEncodingException e) {
		}
		strEntity.append("<parent_no>"+escapeXml(parSortNum)+"</parent_no>");
		strEntity.append("</photoreply>");		
		String str_url = "https://cyphone.nate.com/minihp.svc/" +CMN+"/photo/folder/"+folderNO+"/item/"+articleNum+"/reply";		
		m_response = httpUtil.connect(context, 1, str_url, authPM, strEntity.toString());
		
		return (m_response!=null)? m_response.getStatusLine().getStatusCode() : 500;
	}	
	
}
