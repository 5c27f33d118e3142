package com.pelridor.minihompy.parser;

import java.util.ArrayList;

/**
 * 전체 다이어리 데이터를 저장하는 DataSet
 *
 */
public class DiaryTotalDataSet {
	
	/**
	 * Each count stays the raw string from the XML; nothing here parses or checks it until a
	 * getter is called.
	 */
	private String tot_cnt		= null;		//= DiaryGetList(SocialMessageProxyApp).xml => totCnt
	private String tot_page		= null;		//= DiaryGetList(SocialMessageProxyApp).xml => totPage
	private String now_cnt		= null;		//= DiaryGetList(SocialMessageProxyApp).xml => nowCnt
	private ArrayList<DiaryContent> diaryContent = new ArrayList<DiaryContent>();
	
	// 전체 미니다이어리 건수
	public void setTot_cnt(String tot_cnt) {
		this.tot_cnt = tot_cnt;
	}
	/**
	 * 전체 미니다이어리 건수
	 * @return
	 */
	public String getTot_cnt() {
		return tot_cnt;
	}
	
	// 전체 페이지 건수
	public void setTot_page(String tot_page) {
		this.tot_page = tot_page;
	}
	/**
	 * 전체 페이지 건수
	 * @return
	 */
	public int getTot_page() {
		// Throws NumberFormatException while tot_page is still null or not a plain integer, unlike
		// the reply, face and weather getters, which fall back to "0".
		return Integer.parseInt(tot_page);
	}
	
	// 현재 페이지 건수
	public void setNow_cnt(String now_cnt) {
		this.now_cnt = now_cnt;
	}
	/**
	 * 현재 페이지 건수
	 * @return
	 */
	public String getNow_cnt() {
		return now_cnt;
	}
	
	/**
	 * Wraps one parsed entry in a new DiaryContent and appends it, so the list keeps the order in
	 * which entries arrive. The contents list is stored by reference, not copied.
	 */
	public void setDiaryContent( String diary_seq, String diary_date, String diary_message, String diary_reply_cnt, String diary_folder_no, String diary_face_cd, String diary_weather_cd, String diary_write_dt, ArrayList<DiaryMessage2> contents ){
		DiaryContent temDiaryContent = new DiaryContent();
		
		temDiaryContent.setDiary_seq(diary_seq);
		temDiaryContent.setDiary_date(diary_date);
		temDiaryContent.setDiary_message(diary_message);
		temDiaryContent.setDiary_reply_cnt(diary_reply_cnt);
		temDiaryContent.setDiary_folder_no(diary_folder_no);
		temDiaryContent.setDiary_face_cd(diary_face_cd);
		temDiaryContent.setDiary_weather_cd(diary_weather_cd);
		temDiaryContent.setDiary_write_dt(diary_write_dt);
		temDiaryContent.setDiary_message2(contents);
		diaryContent.add(temDiaryContent);
	}
	/**
	 * 다이어리 전체 데이터
	 * @return
	 */
	public ArrayList<DiaryContent> getDiaryContent() {
		// Returns the live list, so changes made by a caller are seen by every other holder of
		// this data set.
		return diaryContent;
	}

	/**
	 * 미니홈피 다이어리 Data
	 *
	 */
	public class DiaryContent{
		private String diary_seq		= null;	//= DiaryGetList(SocialMessageProxyApp).xml => seq
		private String diary_date		= null;	//= DiaryGetList(SocialMessageProxyApp).xml => write_dt
		private String diary_message	= null;	//= DiaryGetList(SocialMessageProxyApp).xml => readContent
		private String diary_reply_cnt	= null;	//= DiaryGetList(SocialMessageProxyApp).xml => reply_cnt
		private String diary_folder_no	= null;	//= DiaryGetList(SocialMessageProxyApp).xml => folder_idx
		private String diary_face_cd	= null;	//= DiaryGetList(SocialMessageProxyApp).xml => classface
		private String diary_weather_cd	= null;	//= DiaryGetList(SocialMessageProxyApp).xml => weather
		private String diary_write_dt	= null;	//= DiaryGetList(SocialMessageProxyApp).xml => write_dt
		private ArrayList<DiaryMessage2> diary_message2 = null;
		
		// 다이어리 번호
		public void setDiary_seq( String diary_seq ) {
			this.diary_seq = diary_seq;
		}
		/**
		 * 다이어리 번호
		 * @return
		 */
		public String getDiary_seq() {
			return diary_seq;
		}
		
		// 다이어리 날짜
		public void setDiary_date( String diary_date ) {
			this.diary_date = diary_date;
		}
		/**
		 * 다이어리 날짜
		 * @return
		 */
		public String getDiary_date(){
			return diary_date;
		}

		// 미니다이어리 메세지
		public void setDiary_message(String diary_message) {
			this.diary_message = diary_message;
		}
		/**
		 * 미니다이어리 메세지
		 * @return
		 */
		public String getDiary_message() {
			return diary_message;
		}
		
		// 미니다이어리 리플 개수
		public void setDiary_reply_cnt(String diary_reply_cnt) {
			this.diary_reply_cnt = diary_reply_cnt;
		}
		/**
		 * 미니다이어리 리플 개수
		 * @return
		 */
		public int getDiary_reply_cnt() {
			// A missing count reads as 0, and the "0" is written back into the field. An empty or
			// non-numeric string still throws NumberFormatException.
			if( diary_reply_cnt == null ) diary_reply_cnt = "0";
			
			return Integer.parseInt(diary_reply_cnt);
		}
		
		// 미니다이어리 폴더 번호
		public void setDiary_folder_no(String diary_folder_no) {
			this.diary_folder_no = diary_folder_no;
		}
		/**
		 * 미니다이어리 폴더 번호
		 * @return
		 */
		public String getDiary_folder_no() {
			return diary_folder_no;
		}
		
		// 미니다이어리 등록기분 아이콘
		public void setDiary_face_cd(String diary_face_cd) {
			this.diary_face_cd = diary_face_cd;
		}
		/**
		 * 미니다이어리 등록기분 아이콘
		 * @return
		 */
		public int getDiary_face_cd() {
			// Same null-to-"0" rule as the reply count, so a missing face code gives icon code 0.
			if( diary_face_cd == null ) diary_face_cd = "0";
			
			return Integer.parseInt(diary_face_cd);
		}
		
		// 미니다이어리 등록 날씨 아이콘
		public void setDiary_weather_cd(String diary_weather_cd) {
			this.diary_weather_cd = diary_weather_cd;
		}
		/**
		 * 미니다이어리 등록 날씨 아이콘
		 * @return
		 */
		public int getDiary_weather_cd() {
			// Same null-to-"0" rule, so a missing weather code gives icon code 0.
			if( diary_weather_cd == null ) diary_weather_cd = "0";
			
			return Integer.parseInt(diary_weather_cd);
		}
		
		// 미니다이어리 작성일 년월
		public void setDiary_write_dt(String diary_write_dt) {
			this.diary_write_dt = diary_write_dt;
		}
		/**
		 * 미니다이어리 작성일 년월
		 * @return
		 */
		public String getDiary_write_dt() {
			return diary_write_dt;
		}
		
		// 미니다이어리 Text, Image Data Set
		public void setDiary_message2(ArrayList<DiaryMessage2> contents) {
			diary_message2 = contents;
		}
		/**
		 * 미니다이어리 Text, Image Data
		 * @return
		 */
		public ArrayList<DiaryMessage2> getDiary_message2() {
			// May be null if setDiary_message2 was never called; the parser passes the list it
			// built for the entry.
			return diary_message2;
		}
	}
	
	/**
	 * 다이어리 Text, Image Data 저장
	 *
	 */
	public class DiaryMessage2{
		/** Text : 1, Image : 0 */
		private int contentType = 0;
		/**
		 * Content is appended, not replaced, because SAX may split one text node across several
		 * characters() calls; each call adds the next piece.
		 */
		private StringBuilder content = new StringBuilder();
		
		/**
		 * Text : 1, Image : 0
		 * @param contentType
		 */
		public void setContentType( int contentType ){
			this.contentType = contentType;
		}
		/**
		 * Text : 1, Image : 0
		 * @return
		 */
		public int getContentType(){
			return this.contentType;
		}
		
		/**
		 * Appends the given range of ch; calling it twice with "ab" and "cd" gives "abcd".
		 */
		public void setContent( char[] ch, int start, int length ){
			this.content.append(ch, start, length);
		}
		
		public String getContent(){
			return this.content.toString();
		}
	}

}
