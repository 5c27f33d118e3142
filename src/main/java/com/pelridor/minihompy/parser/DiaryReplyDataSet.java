/*
 * Holds one page of a diary reply listing: four paging values kept as raw strings and an ordered
 * list of DiaryComment entries that DiaryReplyHandler appends through setDiaryComment as each
 * comment's message element closes.
 */
package com.pelridor.minihompy.parser;

import java.util.ArrayList;

public class DiaryReplyDataSet {
	/**
	 * Each paging value is whatever text the handler last passed for its element.
	 */
	private String											tot_cnt							=null;
	private String											tot_page						=null;
	private String											page_no							=null;
	private String											now_cnt							=null;
	/**
	 * Starts empty, so getDiaryComment returns an empty list rather than null when there are no
	 * replies.
	 */
	private ArrayList<DiaryComment>							diaryComment					=new ArrayList<DiaryComment>();

	/**
	 * Inner class holding one reply's six text values; built only by setDiaryComment.
	 */
	public class DiaryComment{
		private String										diary_reply_seq						=null;
		private String										diary_parent_reply_seq				=null;
		private String										diary_reply_date					=null;
		private String										diary_reply_id						=null;
		private String										diary_reply_nm						=null;
		private String										diary_reply_message					=null;
		
		public void setDiary_reply_seq(String diary_reply_seq){
			this.diary_reply_seq					= diary_reply_seq;
		}
		
		public String getDiary_reply_seq(){
			return diary_reply_seq;
		}
		
		public void setDiary_parent_reply_seq(String diary_parent_reply_seq){
			this.diary_parent_reply_seq				= diary_parent_reply_seq;
		}
		
		public String getDiary_parent_reply_seq(){
			return diary_parent_reply_seq;
		}
		
		public void setDiary_reply_date(String diary_reply_date){
			this.diary_reply_date					= diary_reply_date;
		}
		
		public String getDiary_reply_date(){
			return diary_reply_date;
		}
		
		public void setDiary_reply_id(String diary_reply_id){
			this.diary_reply_id					= diary_reply_id;
		}
		
		public String getDiary_reply_id(){
			return diary_reply_id;
		}
		
		public void setDiary_reply_nm(String diary_reply_nm){
			this.diary_reply_nm					= diary_reply_nm;
		}
		
		public String getDiary_reply_nm(){
			return diary_reply_nm;
		}
		
		public void setDiary_reply_message(String diary_reply_message){
			this.diary_reply_message					= diary_reply_message;
		}
		
		public String getDiary_reply_message(){
			return diary_reply_message;
		}
	}

	public void setTot_cnt(String tot_cnt){
		this.tot_cnt				= tot_cnt;
	}

	public String getTot_cnt(){
		return tot_cnt;
	}

	public void setTot_page(String tot_page){
		this.tot_page				= tot_page;
	}

	/**
	 * The only paging getter that converts; it throws NumberFormatException if tot_page is null or
	 * not a decimal integer.
	 */
	public int getTot_page(){
		return Integer.parseInt(tot_page);
	}

	public void setPage_no(String page_no){
		this.page_no				= page_no;
	}

	public String getPage_no(){
		return page_no;
	}
	
	public void setNow_cnt(String now_cnt){
		this.now_cnt				= now_cnt;
	}

	public String getNow_cnt(){
		return now_cnt;
	}

	/**
	 * Appends a new entry even when diary_reply_seq repeats an earlier one, and stores nulls as
	 * given. The parent seq is kept as text with no link to another entry.
	 */
	public void setDiaryComment(String diary_reply_seq, String diary_parent_reply_seq, String diary_reply_date, String diary_reply_id, String diary_reply_nm, String diary_reply_message) {
		DiaryComment tempDiaryComment		= new DiaryComment();
		tempDiaryComment.setDiary_reply_seq(diary_reply_seq);
		tempDiaryComment.setDiary_parent_reply_seq(diary_parent_reply_seq);
		tempDiaryComment.setDiary_reply_date(diary_reply_date);
		tempDiaryComment.setDiary_reply_id(diary_reply_id);
		tempDiaryComment.setDiary_reply_nm(diary_reply_nm);
		tempDiaryComment.setDiary_reply_message(diary_reply_message);
		this.diaryComment.add(tempDiaryComment);
	}

	/**
	 * Returns the list field itself, so changes made by the caller show in this data set.
	 */
	public ArrayList<DiaryComment> getDiaryComment(){
		return this.diaryComment;
	}
}
