/*
 * Collects the top-level menu entries of one parsed document in arrival order: set_Lmenu packs
 * eleven string values into a new Lmenu and appends it, get_Lmenu returns the whole list and
 * get_Lmenu_up returns one entry by position.
 */
package com.pelridor.minihompy.parser;

import java.util.ArrayList;

public class MiniBlogLmenuDataSet {
	
	/**
	 * get_Lmenu returns this list itself, so changes a caller makes through it change the set.
	 */
	private ArrayList<Lmenu> lmenu = new ArrayList<Lmenu>();
	
	public ArrayList<Lmenu> get_Lmenu() {
		return lmenu;
	}
	
	/**
	 * Each call appends a new entry rather than replacing one, even when lmenu_seq repeats; values
	 * are stored as given, null included.
	 */
	public void set_Lmenu(
			String lmenu_seq,
			String menu_nm,
			String general_fid,
			String general_fnm,
			String focus_fid,
			String focus_fnm,
			String require_type,
			String totalview_yn,
			String board_cat_seq,
			String smenu_cnt,
			String menu_order
			) {
		
		Lmenu temp_Lmenu = new Lmenu();
		
		temp_Lmenu.set_lmenu_seq(lmenu_seq);
		temp_Lmenu.set_menu_nm(menu_nm);
		temp_Lmenu.set_general_fid(general_fid);
		temp_Lmenu.set_general_fnm(general_fnm);
		temp_Lmenu.set_focus_fid(focus_fid);
		temp_Lmenu.set_focus_fnm(focus_fnm);
		temp_Lmenu.set_require_type(require_type);
		temp_Lmenu.set_totalview_yn(totalview_yn);
		temp_Lmenu.set_board_cat_seq(board_cat_seq);
		temp_Lmenu.set_smenu_cnt(smenu_cnt);
		temp_Lmenu.set_menu_order(menu_order);
		
		this.lmenu.add(temp_Lmenu);
	}
	
	/**
	 * index counts from 0 in the order entries were added; a value outside 0 to size minus 1 makes
	 * ArrayList.get throw IndexOutOfBoundsException.
	 */
	public Lmenu get_Lmenu_up(int index) {
		return this.lmenu.get(index);
	}
	
	/**
	 * One menu entry with every value kept as a string; as a non-static inner class it needs an
	 * enclosing data set instance, which set_Lmenu supplies.
	 */
	public class Lmenu {
		
		private String lmenu_seq = null;			// 대분류 카테고리 순번
		private String menu_nm = null;				// 대분류 카테고리명
		private String general_fid = null;			// 일반 상태의 메뉴 아이콘 id
		private String general_fnm = null;			// 일반 상태의 메뉴 아이콘 파일명
		private String focus_fid = null;			// focus 상태의 메뉴 아이콘 id
		private String focus_fnm = null;			// focus 상태의 메뉴 아이콘 파일명
		private String require_type = null;
		private String totalview_yn = null;
		private String board_cat_seq = null;
		private String smenu_cnt = null;			// 소분류 카테고리 개수
		private String menu_order = null;			// 메뉴 출력 순서
		
		
		public String get_lmenu_seq() {
			return lmenu_seq;
		}

		public void set_lmenu_seq(String lmenu_seq) {
			this.lmenu_seq = lmenu_seq;
		}

		public String get_menu_nm() {
			return menu_nm;
		}

		public void set_menu_nm(String menu_nm) {
			this.menu_nm = menu_nm;
		}

		public String get_general_fid() {
			return general_fid;
		}

		public void set_general_fid(String general_fid) {
			this.general_fid = general_fid;
		}

		public String get_general_fnm() {
			return general_fnm;
		}

		public void set_general_fnm(String general_fnm) {
			this.general_fnm = general_fnm;
		}

		public String get_focus_fid() {
			return focus_fid;
		}

		public void set_focus_fid(String focus_fid) {
			this.focus_fid = focus_fid;
		}

		public String get_focus_fnm() {
			return focus_fnm;
		}

		public void set_focus_fnm(String focus_fnm) {
			this.focus_fnm = focus_fnm;
		}

		public String get_require_type() {
			return require_type;
		}

		public void set_require_type(String require_type) {
			this.require_type = require_type;
		}

		public String get_totalview_yn() {
			return totalview_yn;
		}

		public void set_totalview_yn(String totalview_yn) {
			this.totalview_yn = totalview_yn;
		}

		public String get_board_cat_seq() {
			return board_cat_seq;
		}

		public void set_board_cat_seq(String board_cat_seq) {
			this.board_cat_seq = board_cat_seq;
		}

		public String get_smenu_cnt() {
			return smenu_cnt;
		}

		public void set_smenu_cnt(String smenu_cnt) {
			this.smenu_cnt = smenu_cnt;
		}

		public String get_menu_order() {
			return menu_order;
		}

		public void set_menu_order(String menu_order) {
			this.menu_order = menu_order;
		}

		public Lmenu() {
			
		}
		
	}
}
