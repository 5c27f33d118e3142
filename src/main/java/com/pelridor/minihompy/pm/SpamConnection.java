/*
 * Sends a captcha code and password, wrapped in one captchadata XML body, to the spam service
 * through the shared HttpUtil, escaping both values before they are placed in the body.
 */
package com.pelridor.minihompy.pm;

import android.content.Context;

import org.apache.http.HttpResponse;

public class SpamConnection {
	private HttpResponse m_response;
	private String returnType = "0";
	
	/*기능 : 서버와의 연결
	 *인수 : 컨텍스트, 인증정보, 매치할 문자열코드, 패스워드
	 *리턴 : 항상 "0"*/	
	public String connect(Context context, String authData, String code, String password){
		
		HttpUtil httpUtil = HttpUtil.getInstance();
		String url = "https://cyphone.nate.com/spam.svc/spammer";
		String strCode =  "<code>"+escapeXml(code)+"</code>";
		String strPassword = "<Password>"+escapeXml(password)+"</Password>";		
		m_response = httpUtil.connect(context, 1, url, authData, "<captchadata>"+strCode+strPassword+"</captchadata>");
		
		return returnType;
			
	}
	
	/*XML 특수문자를 엔티티로 바꿈 (null은 그대로)*/
	private static String escapeXml(String value){
		if(value == null){
			return null;
		}
		// & is replaced first so the & in the entities added for < and > is not escaped again; for
		// example "a<b" becomes "a&lt;b", not "a&amp;lt;b".
		return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
	
}
