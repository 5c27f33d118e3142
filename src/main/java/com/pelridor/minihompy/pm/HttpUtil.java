package com.pelridor.minihompy.pm;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.pelridor.minihompy.component.MiniHompyNetPopupManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.message.BasicHttpResponse;

/*파일 설명 : 미니홈피 서버와 XML로 통신하기 위한 HTTP 모듈 (요청 방식 1=POST, 2=GET, 3=DELETE)*/
public class HttpUtil {
	public static final int METHOD_POST = 1;
	public static final int METHOD_GET = 2;
	public static final int METHOD_DELETE = 3;

	/*미니홈피 서비스 주소*/
	static final String MINIHP_SVC = "https://cyphone.nate.com/minihp.svc/";
	/*공통(로그인, 일촌, 업데이트) 서비스 주소*/
	static final String MEMBER_SVC = "https://cyphone.nate.com/mycyworld.svc/";

	private static final int TIMEOUT = 30000;

	private static HttpUtil m_instance = null;

	private HttpUtil(){
	}

	public static synchronized HttpUtil getInstance(){
		if(m_instance == null){
			m_instance = new HttpUtil();
		}
		return m_instance;
	}

	/*기능 : 서버와의 연결 (네트워크 상태를 확인하고, 응답을 팝업 관리자에 남김)
	 *인수 : Context, 요청 방식, URL, 인증정보, 보낼 XML
	 *리턴 : 서버 응답 (연결할 수 없으면 null)*/
	public HttpResponse connect(Context context, int method, String url, String auth, String body){
		if(context != null){
			ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = (cm != null) ? cm.getActiveNetworkInfo() : null;
			if(info == null || !info.isConnected()){
				return null;
			}
		}
		HttpResponse response = connect(method, url, auth, body);
		if(response != null){
			// 공지(306), 서비스 제한(503) 화면이 마지막 응답 본문을 읽음
			MiniHompyNetPopupManager.m_response = response;
		}
		return response;
	}

	/*기능 : 서버와의 연결
	 *인수 : 요청 방식, URL, 인증정보, 보낼 XML
	 *리턴 : 서버 응답 (연결할 수 없으면 null)*/
	public HttpResponse connect(int method, String url, String auth, String body){
		byte[] data = null;
		if(body != null){
			try {
				// 본문은 ISO-8859-1로 보냄: 한글은 호출하는 쪽에서 UTF-8 바이트를 ISO-8859-1 문자로 바꿔 넘김
				data = body.getBytes("ISO-8859-1");
			} catch (UnsupportedEncodingException e) {
				return null;
			}
		}
		return send(method, url, auth, data, "application/xml; charset=utf-8");
	}

	/*기능 : 요청을 보내고 응답 전체를 받아 Apache HttpResponse로 만듦
	 *인수 : 요청 방식, URL, 인증정보, 보낼 본문(없으면 null), 본문 형식
	 *리턴 : 서버 응답 (연결할 수 없으면 null)*/
	HttpResponse send(final int method, final String url, final String auth, final byte[] data, final String contentType){
		if(Looper.myLooper() != Looper.getMainLooper()){
			return request(method, url, auth, data, contentType);
		}
		// 화면들은 UI 스레드에서 결과를 기다리며 부르므로, 통신은 작업 스레드에서 하고 끝날 때까지 기다림
		// (UI 스레드에서 직접 통신하면 플랫폼이 막음)
		final HttpResponse[] result = new HttpResponse[1];
		Thread worker = new Thread(new Runnable() {
			public void run() {
				result[0] = request(method, url, auth, data, contentType);
			}
		}, "minihompy-http");
		worker.start();
		try {
			worker.join();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			return null;
		}
		return result[0];
	}

	private HttpResponse request(int method, String url, String auth, byte[] data, String contentType){
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection)new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setUseCaches(false);
			conn.setInstanceFollowRedirects(false);
			if(method == METHOD_POST){
				conn.setRequestMethod("POST");
			}else if(method == METHOD_DELETE){
				conn.setRequestMethod("DELETE");
			}else{
				conn.setRequestMethod("GET");
			}
			if(auth != null){
				conn.setRequestProperty("Authorization", auth);
			}
			conn.setRequestProperty("Accept", "application/xml");
			if(data != null){
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", contentType);
				conn.setFixedLengthStreamingMode(data.length);
				OutputStream out = conn.getOutputStream();
				out.write(data);
				out.close();
			}
			int status = conn.getResponseCode();
			String reason = conn.getResponseMessage();
			BasicHttpResponse response = new BasicHttpResponse(HttpVersion.HTTP_1_1, status, reason == null ? "" : reason);
			for(Map.Entry<String, List<String>> header : conn.getHeaderFields().entrySet()){
				if(header.getKey() == null){
					continue;
				}
				for(String value : header.getValue()){
					response.addHeader(header.getKey(), value);
				}
			}
			InputStream in = (status >= 400) ? conn.getErrorStream() : conn.getInputStream();
			ByteArrayEntity entity = new ByteArrayEntity(readAll(in));
			entity.setContentType(conn.getContentType());
			response.setEntity(entity);
			return response;
		} catch (IOException e) {
			return null;
		} finally {
			if(conn != null){
				conn.disconnect();
			}
		}
	}

	/*XML 특수문자를 엔티티로 바꿈 (null은 그대로)*/
	static String escapeXml(String value){
		if(value == null){
			return null;
		}
		return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	/*한글 본문을 보낼 수 있게 UTF-8 바이트를 ISO-8859-1 문자로 옮김 (본문은 ISO-8859-1로 전송됨)*/
	static String latin1(String value){
		if(value == null){
			return "";
		}
		try {
			return new String(value.getBytes("UTF-8"), "ISO_8859_1");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}

	/*CDATA 구간으로 감쌈: 내용 안의 "]]>"가 구간을 닫지 않도록 분리*/
	static String cdata(String value){
		return "<![CDATA[" + String.valueOf(value).replace("]]>", "]]]]><![CDATA[>") + "]]>";
	}

	/*연결 결과의 HTTP 상태코드 (응답이 없으면 500)*/
	static int status(HttpResponse response){
		return (response != null) ? response.getStatusLine().getStatusCode() : 500;
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		if(in == null){
			return buffer.toByteArray();
		}
		try {
			byte[] chunk = new byte[4096];
			int n;
			while((n = in.read(chunk)) != -1){
				buffer.write(chunk, 0, n);
			}
		} finally {
			in.close();
		}
		return buffer.toByteArray();
	}
}
