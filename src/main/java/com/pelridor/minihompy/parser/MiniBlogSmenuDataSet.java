/*
 * Holds one parsed menu listing: page-level text values for the name, a yes/no view flag, a total
 * count, a page count, a page number and a page size, plus an ordered list of Smenu entries.
 * Entries are added one at a time through set_Smenu. They are read back as the whole list through
 * get_Smenu, or by position through get_Smenu_up. Every value is kept as the raw string it was
 * given, with no number parsing or validation.
 */
package com.pelridor.minihompy.parser;

import java.util.ArrayList;

public class MiniBlogSmenuDataSet {
	
	
	private String lmenu_nm = null;
	public String get_lmenu_nm() { return lmenu_nm; }
	public void set_lmenu_nm(String lmenu_nm) { this.lmenu_nm = lmenu_nm;}
	
	private String lmenu_totalview_yn = null;
	public String get_lmenu_totalview_yn() { return lmenu_totalview_yn; }
	public void set_lmenu_totalview_yn(String lmenu_totalview_yn) { this.lmenu_totalview_yn = lmenu_totalview_yn;}
	
	private String totalCount = null;
	public String get_totalCount() { return totalCount; }
	public void set_totalCount(String totalCount) { this.totalCount = totalCount;}
	
	private String totalPage = null;
	public String get_totalPage() { return totalPage; }
	public void set_totalPage(String totalPage) { this.totalPage = totalPage;}
	
	private String pageNo = null;
	public String get_pageNo() { return pageNo; }
	public void set_pageNo(String pageNo) { this.pageNo = pageNo;}
	
	private String perPage = null;
	public String get_perPage() { return perPage; }
	public void set_perPage(String perPage) { this.perPage = perPage;}
	

	
	/**
	 * Entries stay in the order set_Smenu added them. The getter hands out this same list, so a
	 * caller that adds or removes items changes this object's contents.
	 */
	private ArrayList<Smenu> smenu = new ArrayList<Smenu>();
	public ArrayList<Smenu> get_Smenu() { return smenu; }
	/**
	 * Appends a new entry on every call and never replaces one, so calling twice with the same
	 * values leaves two entries. The eight arguments are all Strings matched by position, so
	 * swapping two of them still compiles and silently stores values in the wrong fields.
	 */
	public void set_Smenu(String param_smenu_seq, String param_menu_nm, String param_link,String param_open, String param_group_no, String param_menu_type,String param_type_nm, String param_diary_use_yn ) { 
		Smenu temp_Smenu = new Smenu();
		temp_Smenu.smenu_seq = param_smenu_seq;
		temp_Smenu.menu_nm = param_menu_nm;
		temp_Smenu.link = param_link;
		temp_Smenu.open = param_open;
		temp_Smenu.group_no = param_group_no;
		temp_Smenu.menu_type = param_menu_type;
		temp_Smenu.type_nm = param_type_nm;
		temp_Smenu.diary_use_yn = param_diary_use_yn;
		
		smenu.add(temp_Smenu); 
	}
	
	/**
	 * p is a zero-based index into the entry list. For example, with 3 entries, p = 3 or p = -1
	 * makes ArrayList.get throw IndexOutOfBoundsException.
	 */
	public Smenu get_Smenu_up(int p) { return smenu.get(p); }
	
	
	
	/**
	 * Non-static inner class, so each Smenu is bound to an enclosing data set. That is why
	 * set_Smenu can create one with a plain "new Smenu()" and write its private fields directly.
	 */
	public class Smenu {
		private String smenu_seq = null;
		public String get_smenu_seq() { return smenu_seq; }
		public void set_smenu_seq(String smenu_seq) { this.smenu_seq = smenu_seq;}
		
		private String menu_nm = null;
		public String get_menu_nm() { return menu_nm; }
		public void set_menu_nm(String menu_nm) { this.menu_nm = menu_nm;}
		
		private String link = null;
		public String get_link() { return link; }
		public void set_link(String link) { this.link = link;}
		
		private String open = null;
		public String get_open() { return open; }
		public void set_open(String open) { this.open = open;}
		
		private String group_no = null;
		public String get_group_no() { return group_no; }
		public void set_group_no(String group_no) { this.group_no = group_no;}
		
		private String menu_type = null;
		public String get_menu_type() { return menu_type; }
		public void set_menu_type(String menu_type) { this.menu_type = menu_type;}
		
		private String type_nm = null;
		public String get_type_nm() { return type_nm; }
		public void set_type_nm(String type_nm) { this.type_nm = type_nm;}
		
		private String diary_use_yn = null;
		public String get_diary_use_yn() { return diary_use_yn; }
		public void set_diary_use_yn(String diary_use_yn) { this.diary_use_yn = diary_use_yn;}
	}
	

}
