/*
 * Lists received ilchon requests, accepts or rejects them (plain or name-change), and sends new
 * ones. Every call stores its reply in one shared m_response and returns only the HTTP status.
 * parsedData turns the stored reply into an IlchonRequestDataSet. It is meant to follow connect,
 * the list request.
 */
package com.pelridor.minihompy.pm;

import android.content.Context;

import com.pelridor.minihompy.parser.ParserUtil;
import com.pelridor.minihompy.parser.IlchonRequestDataSet;
import com.pelridor.minihompy.parser.IlchonRequestHandler;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;

/*파일 설명 : 받은 일촌 신청 목록을 가져오고, 수락/거절/신청하기 위한 모듈*/
public class IlchonRequest {
	/**
	 * Each request method here overwrites this field, so parsedData always parses whichever reply
	 * came last.
	 */
	private HttpResponse m_response;

	/*기능 : 받은 일촌 신청 목록 요청
	 *인수 : Context, 인증정보
	 *리턴 : HTTP 상태코드*/
	public int connect(Context context, String authData){
		HttpUtil httpUtil = HttpUtil.getInstance();
		String str_url = HttpUtil.MEMBER_SVC+"ilchon/request";
		m_response = httpUtil.connect(context, 2, str_url, authData, null);
		return HttpUtil.status(m_response);
	}

	/*기능 : 일촌 신청 수락
	 *인수 : Context, 인증정보, 신청한 회원의 아이디
	 *리턴 : HTTP 상태코드*/
	public int accept(Context context, String authPM, String ilchonId){
		HttpUtil httpUtil = HttpUtil.getInstance();
		String str_url = HttpUtil.MEMBER_SVC+"ilchon/request/"+ilchonId+"/accept";
		// Passes an empty string as the body rather than null; the list and reject calls pass
		// null.
		m_response = httpUtil.connect(context, 1, str_url, authPM, "");
		return HttpUtil.status(m_response);
	}

	/*기능 : 일촌명 변경 신청 수락
	 *인수 : Context, 인증정보, 신청한 회원의 아이디
	 *리턴 : HTTP 상태코드*/
	public int accept_change(Context context, String authPM, String ilchonId){
		HttpUtil httpUtil = HttpUtil.getInstance();
		// The name-change variants insert "change/" before the id. Accepting id "abc" targets
		// MEMBER_SVC + "ilchon/request/change/abc/accept" instead of "ilchon/request/abc/accept".
		String str_url = HttpUtil.MEMBER_SVC+"ilchon/request/change/"+ilchonId+"/accept";
		m_response = httpUtil.connect(context, 1, str_url, authPM, "");
		return HttpUtil.status(m_response);
	}

	/*기능 : 일촌 신청 거절
	 *인수 : Context, 인증정보, 신청한 회원의 아이디
	 *리턴 : HTTP 상태코드*/
	public int delete(Context context, String authPM, String ilchonId){
		HttpUtil httpUtil = HttpUtil.getInstance();
		// Rejecting uses the same path that request sends to. The two are told apart only by the
		// request code: 3 here, 1 in request.
		String str_url = HttpUtil.MEMBER_SVC+"ilchon/request/"+ilchonId;
		m_response = httpUtil.connect(context, 3, str_url, authPM, null);
		return HttpUtil.status(m_response);
	}

	/*기능 : 일촌명 변경 신청 거절
	 *인수 : Context, 인증정보, 신청한 회원의 아이디
	 *리턴 : HTTP 상태코드*/
	public int delete_change(Context context, String authPM, String ilchonId){
		HttpUtil httpUtil = HttpUtil.getInstance();
		String str_url = HttpUtil.MEMBER_SVC+"ilchon/request/change/"+ilchonId;
		m_response = httpUtil.connect(context, 3, str_url, authPM, null);
		return HttpUtil.status(m_response);
	}

	/*기능 : 일촌 신청
	 *인수 : Context, 인증정보, 신청할 회원의 아이디, 내가 부를 일촌명, 나를 부를 일촌명, 신청 메시지
	 *리턴 : HTTP 상태코드*/
	public int request(Context context, String authPM, String ilchonId, String relTo, String relFrom, String message){
		HttpUtil httpUtil = HttpUtil.getInstance();
		StringBuilder strEntity = new StringBuilder();
		// The body is an ilchonrequest XML element. Each user-entered text is first passed through
		// latin1, and that result is then wrapped by cdata.
		strEntity.append("<ilchonrequest>");
		strEntity.append("<relto>"+HttpUtil.cdata(HttpUtil.latin1(relTo))+"</relto>");
		strEntity.append("<relfrom>"+HttpUtil.cdata(HttpUtil.latin1(relFrom))+"</relfrom>");
		strEntity.append("<message>"+HttpUtil.cdata(HttpUtil.latin1(message))+"</message>");
		strEntity.append("</ilchonrequest>");
		// The target member's id travels only in the URL; the body carries the two relation names
		// and the message.
		String str_url = HttpUtil.MEMBER_SVC+"ilchon/request/"+ilchonId;
		m_response = httpUtil.connect(context, 1, str_url, authPM, strEntity.toString());
		return HttpUtil.status(m_response);
	}

	/*기능 : 서버에서 제공된 정보 파싱
	 *리턴 : 파싱된 정보를 보관하고있는 데이터셋*/
	public IlchonRequestDataSet parsedData(){
		// Uses the handler for the request list. Calling it after accept, delete or request parses
		// that call's reply with this same handler.
		HttpEntity entity = m_response.getEntity();
		IlchonRequestHandler handler = new IlchonRequestHandler();
		ParserUtil parser = new ParserUtil(handler, entity); //결과 XML데이터를 처리하기 위해, 파서(SAX)이용

		parser.parse();
		IlchonRequestDataSet parsedData = handler.getParsedData();
		return parsedData;
	}

}
