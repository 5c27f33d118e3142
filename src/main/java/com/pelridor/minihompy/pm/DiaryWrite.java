/*
 * Writes a new diary entry. connect assembles a diary XML body holding the content, an optional
 * attachment, the date parts and the visibility flag, then POSTs it to the chosen folder and
 * returns the status.
 */
package com.pelridor.minihompy.pm;

import org.apache.http.HttpResponse;

/*파일 설명 : 미니홈피 다이어리에 글을 쓰기 위한 모듈*/
public class DiaryWrite {
	private HttpResponse m_response;

	/*기능 : 서버와의 연결
	 *인수 : 인증정보, 자신의 CMN, 폴더 번호, 첨부 이미지 이름, 첨부 이미지 크기, 내용, 년, 월, 일, 공개여부
	 *리턴 : HTTP 상태코드*/
	public int connect(String authPM, String CMN, String folderNum, String attachName, String attachSize, String content, String year, String month, String day, boolean bOpen){
		HttpUtil httpUtil = HttpUtil.getInstance();
		StringBuilder strEntity = new StringBuilder();
		strEntity.append("<diary>");
		strEntity.append("<content>"+HttpUtil.cdata(HttpUtil.latin1(content))+"</content>");
		// The attachment tags appear only for a non-empty attachName; attachSize is ignored
		// otherwise.
		if(attachName != null && attachName.length() > 0){
			strEntity.append("<attach_nm>"+HttpUtil.cdata(attachName)+"</attach_nm>");
			strEntity.append("<attach_size>"+HttpUtil.escapeXml(attachSize)+"</attach_size>");
		}
		// year, month and day are sent as given strings with no range check, and a null one
		// becomes the text "null".
		strEntity.append("<year>"+HttpUtil.escapeXml(year)+"</year>");
		strEntity.append("<month>"+HttpUtil.escapeXml(month)+"</month>");
		strEntity.append("<day>"+HttpUtil.escapeXml(day)+"</day>");
		strEntity.append("<bopen>"+(bOpen ? "1" : "0")+"</bopen>");
		strEntity.append("</diary>");
		String str_url = HttpUtil.MINIHP_SVC+CMN+"/diary/folder/"+folderNum;
		m_response = httpUtil.connect(1, str_url, authPM, strEntity.toString());
		return HttpUtil.status(m_response);
	}

}
