package com.pelridor.minihompy.pm;

import android.content.Context;

import com.pelridor.minihompy.parser.ParserUtil;
import com.pelridor.minihompy.parser.PhotoFolderWriteDataSet;
import com.pelridor.minihompy.parser.PhotoFolderWriteHandler;

import java.io.UnsupportedEncodingException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;

/*파일 설명 : 미니홈피의 포토앨범 폴더에 포토를 등록하기 위한 모듈*/
public class PhotoFolderWrite {
	private HttpResponse m_response;

	/*XML 특수문자를 엔티티로 바꿈 (null은 그대로)*/
	private static String escapeXml(String value){
		if(value == null){
			return null;
		}
		return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	
	/*기능 : 정보를 제공하는 서버와의 연결
	 *인수 : 인증정보, 자신의CMN, 폴더번호, 포토제목, 포토내용, 포토이미지(string으로된URI), 이미지사이즈, 공개여부
	 *리턴 : HTTP 상태코드*/	
	public int connect(String authPM, String CMN, String nFolder, String title, String msg, String attach_url,String attach_size, String bOpen){
		
		HttpUtil httpUtil = HttpUtil.getInstance();
		StringBuilder strEntry = new StringBuilder();
		String str_url = null;
		
		if(title.length()==0){ title = "";}
		if(msg.length()==0){msg = "";}

		String scrpOpen = "0";
		String searchOpen = "0";
		
		strEntry.append("<photo>");
		try {
			// 내용 안의 "]]>"가 CDATA 구간을 닫지 않도록 분리
			strEntry.append("<title><![CDATA["+new String(title.getBytes(), "ISO_8859_1").replace("]]>", "]]]]><![CDATA[>")+"]]></title>");
			strEntry.append("<content><![CDATA["+new String(msg.getBytes(), "ISO_8859_1").replace("]]>", "]]]]><![CDATA[>")+"]]></content>");
		} catch (UnsupportedEncodingException e) {
		}		
		strEntry.append("<attach_nm><![CDATA[" + String.valueOf(attach_url).replace("]]>", "]]]]><![CDATA[>") + "]]></attach_nm>");
		strEntry.append("<attach_size>" + escapeXml(attach_size) + "</attach_size>");	
		strEntry.append("<bopen>"+escapeXml(bOpen)+"</bopen>");
		strEntry.append("<sopen>"+scrpOpen+"</sopen>");
		strEntry.append("<searchopen>"+searchOpen+"</searchopen>");

		strEntry.append("</photo>");				
		str_url = "https://cyphone.nate.com/minihp.svc/" +CMN+"/photo/folder/"+nFolder;		

				
		m_response = httpUtil.connect(1, str_url, authPM, strEntry.toString());
		
		return (m_response!=null)? m_response.getStatusLine().getStatusCode() : 500;
	}
	
	/*기능 : 정보를 제공하는 서버와의 연결
	 *인수 : Context, 인증정보, 자신의CMN, 폴더번호, 포토제목, 포토내용, 포토(string으로된URI), 이미지사이즈, 공개여부
	 *리턴 : HTTP 상태코드*/	
	public int connect(Context context, String authPM, String CMN, String nFolder, String title, String msg, String attach_url,String attach_size, String bOpen){
		
		HttpUtil httpUtil = HttpUtil.getInstance();
		StringBuilder strEntry = new StringBuilder();
		String str_url = null;
		
		if(title.length()==0){ title = "";}
		if(msg.length()==0){msg = "";}

		String scrpOpen = "0";
		String searchOpen = "0";
		
		strEntry.append("<photo>");
		try {
			// 내용 안의 "]]>"가 CDATA 구간을 닫지 않도록 분리
			strEntry.append("<title><![CDATA["+new String(title.getBytes(), "ISO_8859_1").replace("]]>", "]]]]><![CDATA[>")+"]]></title>");
			strEntry.append("<content><![CDATA["+new String(msg.getBytes(), "ISO_8859_1").replace("]]>", "]]]]><![CDATA[>")+"]]></content>");
		} catch (UnsupportedEncodingException e) {
		}		
		strEntry.append("<attach_nm><![CDATA[" + String.valueOf(attach_url).replace("]]>", "]]]]><![CDATA[>") + "]]></attach_nm>");
		strEntry.append("<attach_size>" + escapeXml(attach_size) + "</attach_size>");	
		strEntry.append("<bopen>"+escapeXml(bOpen)+"</bopen>");
		strEntry.append("<sopen>"+scrpOpen+"</sopen>");
		strEntry.append("<searchopen>"+searchOpen+"</searchopen>");

		strEntry.append("</photo>");				
		str_url = "https://cyphone.nate.com/minihp.svc/" +CMN+"/photo/folder/"+nFolder;		

				
		m_response = httpUtil.connect(context, 1, str_url, authPM, strEntry.toString());
		
		return (m_response!=null)? m_response.getStatusLine().getStatusCode() : 500;
	}	

	
	/*기능 : 서버에서 제공된 정보 파싱
	 *리턴 : 파싱된 정보를 보관하고있는 데이터셋*/	
	public PhotoFolderWriteDataSet parsedData(){			
		
		HttpEntity entity = m_response.getEntity();
		PhotoFolderWriteHandler photofolderMakeFolderHandler = new PhotoFolderWriteHandler();
		ParserUtil parser = new ParserUtil(photofolderMakeFolderHandler, entity); //결과 XML데이터를 처리하기 위해, 파서(SAX)이용		
		
		parser.parse();		
		PhotoFolderWriteDataSet parsedData = photofolderMakeFolderHandler.GetParsedDataSet();
		
		return parsedData;		
	}		
		
}
