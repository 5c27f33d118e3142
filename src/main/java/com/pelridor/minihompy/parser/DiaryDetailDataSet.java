/*
 * Holds the values read from one diary entry document by DiaryDetailHandler. Each scalar field
 * keeps the raw text the parser delivered, and the body is a list of DiaryMessage pieces, each
 * with a numeric content type and accumulated text. Three getters convert their stored text to int
 * on each call, so conversion happens on read rather than on write. Fields stay null until their
 * setter runs.
 */
package com.pelridor.minihompy.parser;

import java.util.ArrayList;

public class DiaryDetailDataSet {
	private String										folder_nm						=null;
	private String										diary_seq						=null;
	private String										diary_writer_id					=null;
	private String										diary_writer_nm					=null;
	private String										diary_write_date				=null;
	private String										diary_date						=null;
	private String										diary_weather_cd				=null;
	private String										diary_face_cd					=null;
	/**
	 * Null until the handler reaches the end of a diary_message element; the list is then assigned
	 * whole, with pieces in document order.
	 */
	private ArrayList<DiaryMessage>						diary_message					=null;
	private String										reply_cnt						=null;
	private String										prev_seq						=null;
	private String										next_seq						=null;
	private String										diray_more						=null;
	private String										diary_bopen						=null;
	
	/**
	 * Non-static inner class, so creating one needs an outer DiaryDetailDataSet instance, as in
	 * dataSet.new DiaryMessage().
	 */
	public class DiaryMessage{
		/**
		 * The handler stores 1 for a text piece and 0 for an image piece.
		 */
		private	int											contentType						=0;
		private StringBuilder								content							= new StringBuilder();;
		
		public void setContentType(int contentType){
			this.contentType		= contentType;
		}
		
		public int getContentType(){
			return contentType;
		}
		
		/**
		 * Appends rather than replaces, so calling it once per parser chunk builds the full
		 * content: "ab" then "cd" gives "abcd".
		 */
		public void setContent(char[] ch, int start, int length){
			content.append(ch, start, length);
		}
		
		public String getContent(){
			return content.toString();
		}
	}
	
	public void setFolder_nm(String folder_nm){
		this.folder_nm			= folder_nm;
	}
	
	public String getFolder_nm(){
		return folder_nm;
	}
	
	public void setDiary_seq(String diary_seq){
		this.diary_seq			= diary_seq;
	}
	
	public String getDiary_seq(){
		return diary_seq;
	}
	
	public void setDiary_writer_id(String diary_writer_id){
		this.diary_writer_id	= diary_writer_id;
	}
	
	public String getDiary_writer_id(){
		return diary_writer_id;
	}
	
	public void setDiary_writer_nm(String diary_writer_nm){
		this.diary_writer_nm	= diary_writer_nm;
	}
	
	public String getDiary_writer_nm(){
		return diary_writer_nm;
	}
	
	public void setDiary_write_date(String diary_write_date){
		this.diary_write_date	= diary_write_date;
	}
	
	public String getDiary_write_date(){
		return diary_write_date;
	}
	
	public void setDiary_date(String diary_date){
		this.diary_date			= diary_date;
	}
	
	public String getDiary_date(){
		return diary_date;
	}
	
	public void setDiary_weather_cd(String diary_weather_cd){
		this.diary_weather_cd	= diary_weather_cd;
	}
	
	/**
	 * Parses on every call, as do the face code and reply count getters; Integer.parseInt throws
	 * NumberFormatException when the field is still null or holds anything but a decimal integer,
	 * including surrounding whitespace.
	 */
	public int getDiary_weather_cd(){
		return Integer.parseInt(diary_weather_cd);
	}
	
	public void setDiary_face_cd(String diary_face_cd){
		this.diary_face_cd		= diary_face_cd;
	}
	
	public int getDiary_face_cd(){
		return Integer.parseInt(diary_face_cd);
	}
	
	public void setReply_cnt(String reply_cnt){
		this.reply_cnt			= reply_cnt;
	}
	
	public int getReply_cnt(){
		return Integer.parseInt(reply_cnt);
	}
	
	public void setPrev_seq(String prev_seq){
		this.prev_seq			= prev_seq;
	}
	
	public String getPrev_seq(){
		return prev_seq;
	}
	
	public void setNext_seq(String next_seq){
		this.next_seq			= next_seq;
	}
	
	public String getNext_seq(){
		return next_seq;
	}
	
	public void setDiray_more(String diray_more){
		this.diray_more			= diray_more;
	}
	
	public String getDiray_more(){
		return diray_more;
	}
	
	public void setDiary_bopen(String diary_bopen){
		this.diary_bopen		= diary_bopen;
	}
	
	public String getDiary_bopen(){
		return diary_bopen;
	}
	
	public void setDiary_message(ArrayList<DiaryMessage> diary_message){
		this.diary_message		= diary_message;
	}
	
	public ArrayList<DiaryMessage>getDiary_message(){
		return diary_message;
	}
}
