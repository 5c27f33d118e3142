/*
 * Signs a member in by posting an XML login body with no auth data. On status 200 it keeps the
 * Authorization header value and the parsed member data for the getters. Call connect first: until
 * a successful connect, every getter returns null.
 */
package com.pelridor.minihompy.pm;

import android.content.Context;

import com.pelridor.minihompy.parser.LoginDataSet;
import com.pelridor.minihompy.parser.LoginHandler;
import com.pelridor.minihompy.parser.ParserUtil;

import org.apache.http.Header;
import org.apache.http.HttpResponse;

/*파일 설명 : 로그인을 위한 모듈 (인증키는 응답 헤더로, 회원 정보는 XML로 받음)*/
public class Login {
	private HttpResponse m_response;
	private String m_AuthKey = null;
	private LoginDataSet m_LoginDataSet = null;

	/*기능 : 서버와의 연결
	 *인수 : Context, 아이디, RSA로 암호화한 비밀번호
	 *리턴 : HTTP 상태코드 (200이면 인증키와 회원 정보를 보관)*/
	public int connect(Context context, String id, String encryptedPassword){
		HttpUtil httpUtil = HttpUtil.getInstance();
		StringBuilder strEntity = new StringBuilder();
		strEntity.append("<login>");
		strEntity.append("<userid>"+HttpUtil.cdata(HttpUtil.latin1(id))+"</userid>");
		// The encrypted password is wrapped in cdata as given, without the latin1 step applied to
		// the id.
		strEntity.append("<password>"+HttpUtil.cdata(encryptedPassword)+"</password>");
		strEntity.append("</login>");
		String str_url = HttpUtil.MEMBER_SVC+"login";
		m_response = httpUtil.connect(context, 1, str_url, null, strEntity.toString());

		int status = HttpUtil.status(m_response);
		// Only a 200 reply is read. Any other status leaves m_AuthKey and m_LoginDataSet as an
		// earlier successful call set them, or null.
		if(status == 200){
			Header auth = m_response.getFirstHeader("Authorization");
			// A 200 reply without an Authorization header still has its member data parsed, but
			// the key stays null.
			m_AuthKey = (auth != null) ? auth.getValue() : null;
			LoginHandler loginHandler = new LoginHandler();
			ParserUtil parser = new ParserUtil(loginHandler, m_response.getEntity()); //결과 XML데이터를 처리하기 위해, 파서(SAX)이용
			parser.parse();
			m_LoginDataSet = loginHandler.getParsedData();
		}
		return status;
	}

	/*리턴 : 로그인으로 받은 인증키 (로그인 전이면 null)*/
	public String getAuthKey(){
		return m_AuthKey;
	}

	/*리턴 : 로그인한 회원의 CMN (로그인 전이면 null)*/
	public String getCMN(){
		return (m_LoginDataSet != null) ? m_LoginDataSet.getcmn() : null;
	}

	/*리턴 : 로그인한 회원의 이름 (로그인 전이면 null)*/
	public String getName(){
		return (m_LoginDataSet != null) ? m_LoginDataSet.getname() : null;
	}
}
