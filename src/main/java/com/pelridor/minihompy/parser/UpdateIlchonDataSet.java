/*
 * Holds one page of Il_up entries together with four counters, all filled by UpdateIlchonHandler.
 * A counter stays 0 when its element is missing or not a number.
 */
package com.pelridor.minihompy.parser;

import java.util.ArrayList;

/**
 * 글을 새로 올린 일촌 목록(업데이트 일촌) 저장 클래스
 */
public class UpdateIlchonDataSet {

	/** 업데이트한 일촌 전체 수 */
	private int f_up_no = 0;
	/** 전체 페이지 수 */
	private int f_pg_no = 0;
	/** 현재 페이지 */
	private int p_pg_no = 0;
	/** 현재 페이지의 일촌 수 */
	private int p_il_no = 0;

	/**
	 * Entries are kept in document order.
	 */
	private ArrayList<Il_up> il_up = new ArrayList<Il_up>();

	/** 업데이트한 일촌 하나 */
	public class Il_up {
		/**
		 * Fields stay null when the matching child element is absent.
		 */
		private String il_id = null;
		private String il_name = null;
		private String il_r_name = null;
		private String il_door_img = null;

		public String getIl_id() { return il_id; }
		public void setIl_id(String value) { il_id = value; }
		public String getIl_name() { return il_name; }
		public void setIl_name(String value) { il_name = value; }
		public String getIl_r_name() { return il_r_name; }
		public void setIl_r_name(String value) { il_r_name = value; }
		public String getIl_door_img() { return il_door_img; }
		public void setIl_door_img(String value) { il_door_img = value; }
	}

	public int getF_up_no() { return f_up_no; }
	public void setF_up_no(int value) { f_up_no = value; }
	public int getF_pg_no() { return f_pg_no; }
	public void setF_pg_no(int value) { f_pg_no = value; }
	public int getP_pg_no() { return p_pg_no; }
	public void setP_pg_no(int value) { p_pg_no = value; }
	public int getP_il_no() { return p_il_no; }
	public void setP_il_no(int value) { p_il_no = value; }

	/**
	 * Returns the live list, not a copy; the handler appends through it, and caller changes affect
	 * the data set.
	 */
	public ArrayList<Il_up> getIl_upList() { return il_up; }

	/** idx 번째 일촌 (범위를 벗어나면 IndexOutOfBoundsException) */
	public Il_up getIl_up(int idx) { return il_up.get(idx); }
}
