/*
 * Holds one page of one user's new posts as Update_bbs_list entries, with the home type, id, page
 * count and post count that UpdateIlchonNewHandler fills. Text fields stay null when absent, and
 * count falls back to the number of posts read.
 */
package com.pelridor.minihompy.parser;

import java.util.ArrayList;

/**
 * 일촌 한 명이 새로 올린 글 목록 저장 클래스
 */
public class UpdateIlchonNewDataSet {

	/** 홈 종류: "1" 미니홈피, "2" 미니블로그 */
	private String hometype = null;
	/** 일촌의 미니홈피(블로그) 아이디 */
	private String main_id = null;
	/** 전체 페이지 수 */
	private String tot_page = null;
	/** 이 페이지의 글 수 */
	private int count = 0;

	/**
	 * Posts in document order.
	 */
	private ArrayList<Update_bbs_list> bbs_list = new ArrayList<Update_bbs_list>();

	/** 새로 올린 글 하나 */
	public class Update_bbs_list {
		/**
		 * Every field holds trimmed text, or null when its element is missing.
		 */
		private String bbs_svc = null;
		private String bbs_title = null;
		private String bbs_write_dt = null;
		private String bbs_board_no = null;
		private String bbs_item_seq = null;
		private String bbs_post_seq = null;

		public String getBbs_svc() { return bbs_svc; }
		public void setBbs_svc(String value) { bbs_svc = value; }
		public String getBbs_title() { return bbs_title; }
		public void setBbs_title(String value) { bbs_title = value; }
		public String getBbs_write_dt() { return bbs_write_dt; }
		public void setBbs_write_dt(String value) { bbs_write_dt = value; }
		public String getBbs_board_no() { return bbs_board_no; }
		public void setBbs_board_no(String value) { bbs_board_no = value; }
		public String getBbs_item_seq() { return bbs_item_seq; }
		public void setBbs_item_seq(String value) { bbs_item_seq = value; }
		public String getBbs_post_seq() { return bbs_post_seq; }
		public void setBbs_post_seq(String value) { bbs_post_seq = value; }
	}

	public String getHometype() { return hometype; }
	public void setHometype(String value) { hometype = value; }
	public String getMain_id() { return main_id; }
	public void setMain_id(String value) { main_id = value; }
	public String getTot_page() { return tot_page; }
	public void setTot_page(String value) { tot_page = value; }
	public int getCount() { return count; }
	public void setCount(int value) { count = value; }

	/**
	 * The live list that the handler appends to, not a copy.
	 */
	public ArrayList<Update_bbs_list> getBbs_list() { return bbs_list; }

	/** idx 번째 글 (범위를 벗어나면 IndexOutOfBoundsException) */
	public Update_bbs_list getIl_up(int idx) { return bbs_list.get(idx); }
}
