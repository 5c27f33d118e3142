/*
 * Holds one parsed notification summary made of seven count values kept as strings, plus two
 * ordered lists: BirthdayIlchon entries and Contact entries. Entries are appended through
 * set_birthdayilchon and set_Contact. They are read back either as the whole live list or by
 * zero-based position through the _up getters. Nothing links the count strings to the list sizes,
 * so each count holds whatever text the caller set, or null if never set.
 */
package com.pelridor.minihompy.parser;

import java.util.ArrayList;

public class MiniHomeAlrimDataSet {
	
	/**
	 * Counts are stored as text and never parsed, so a non-numeric value is accepted as is.
	 * Callers that need a number must convert it themselves and handle null.
	 */
	private String update_visitbook_total_cnt = null;
	public String get_update_visitbook_total_cnt() { return update_visitbook_total_cnt; }
	public void set_update_visitbook_total_cnt(String update_visitbook_total_cnt) { this.update_visitbook_total_cnt = update_visitbook_total_cnt;}
	
	private String update_blog_visitbook_total_cnt = null;
	public String get_update_blog_visitbook_total_cnt() { return update_blog_visitbook_total_cnt; }
	public void set_update_blog_visitbook_total_cnt(String update_blog_visitbook_total_cnt) { this.update_blog_visitbook_total_cnt = update_blog_visitbook_total_cnt;}
	
	private String update_comment_total_cnt = null;
	public String get_update_comment_total_cnt() { return update_comment_total_cnt; }
	public void set_update_comment_total_cnt(String update_comment_total_cnt) { this.update_comment_total_cnt = update_comment_total_cnt;}
	
	private String update_onedegree_total_cnt = null;
	public String get_update_onedegree_total_cnt() { return update_onedegree_total_cnt; }
	public void set_update_onedegree_total_cnt(String update_onedegree_total_cnt) { this.update_onedegree_total_cnt = update_onedegree_total_cnt;}
	
	private String birthday_ilchon_total_cnt = null;
	public String get_birthday_ilchon_total_cnt() { return birthday_ilchon_total_cnt; }
	public void set_birthday_ilchon_total_cnt(String birthday_ilchon_total_cnt) { this.birthday_ilchon_total_cnt = birthday_ilchon_total_cnt;}
	
	private String contact_total_cnt = null;
	public String get_contact_total_cnt() { return contact_total_cnt; }
	public void set_contact_total_cnt(String contact_total_cnt) { this.contact_total_cnt = contact_total_cnt;}
	
	private String contact_cnt = null;
	public String get_contact_cnt() { return contact_cnt; }
	public void set_contact_cnt(String contact_cnt) { this.contact_cnt = contact_cnt;}

	
	/**
	 * Entries stay in the order they were appended. The getter returns this same list, so outside
	 * changes to it alter this object.
	 */
	private ArrayList<BirthdayIlchon> birthdayilchon = new ArrayList<BirthdayIlchon>();
	public ArrayList<BirthdayIlchon> get_birthdayilchon() { return birthdayilchon; }
	/**
	 * Always appends a new entry and never replaces one; identical arguments produce duplicate
	 * entries. The five String parameters are matched by position, so passing them in the wrong
	 * order compiles but fills the wrong fields.
	 */
	public void set_birthdayilchon(String param_birthday_ilchon_id, String param_birthday_ilchon_name, String param_birthday_ilchon_r_name, String param_birthday_ilchon_d_day, String param_birthday_ilchon_door_img ) { 
		BirthdayIlchon temp_birthdayilchon = new BirthdayIlchon();
	
		temp_birthdayilchon.birthday_ilchon_id = param_birthday_ilchon_id;
		temp_birthdayilchon.birthday_ilchon_name = param_birthday_ilchon_name;
		temp_birthdayilchon.birthday_ilchon_r_name = param_birthday_ilchon_r_name;
		temp_birthdayilchon.birthday_ilchon_d_day = param_birthday_ilchon_d_day;
		temp_birthdayilchon.birthday_ilchon_door_img = param_birthday_ilchon_door_img;
	
		birthdayilchon.add(temp_birthdayilchon); 
	}
	
	/**
	 * Zero-based index into the birthday list. For example, with 2 entries, p = 2 makes
	 * ArrayList.get throw IndexOutOfBoundsException.
	 */
	public BirthdayIlchon get_Birthdayilchon_up(int p) { return birthdayilchon.get(p); }
	
	
	/**
	 * Kept separate from the birthday list; each list grows only through its own setter.
	 */
	private ArrayList<Contact> contact = new ArrayList<Contact>();
	public ArrayList<Contact> get_Contact() { return contact; }
	/**
	 * Seven String arguments are assigned by position, from and to values in that order, then flag
	 * and comment. Swapping contact_from_name and contact_to_name, for example, compiles without
	 * error and stores them reversed. Each call adds one more entry.
	 */
	public void set_Contact(String param_contact_from_id, String param_contact_from_name, String param_contact_to_name, String param_contact_from_relationname, String param_contact_to_relationname, String param_contact_flag, String param_contact_comment) { 
		Contact temp_contact = new Contact();
		temp_contact.contact_from_id = param_contact_from_id;
		temp_contact.contact_from_name = param_contact_from_name;
		temp_contact.contact_to_name = param_contact_to_name;
		temp_contact.contact_from_relationname = param_contact_from_relationname;
		temp_contact.contact_to_relationname = param_contact_to_relationname;
		temp_contact.contact_flag = param_contact_flag;
		temp_contact.contact_comment = param_contact_comment;
			
		contact.add(temp_contact); 
	}
		
	/**
	 * Same zero-based rule as the birthday getter. An index equal to the contact list's size, or a
	 * negative one, throws IndexOutOfBoundsException.
	 */
	public Contact get_Contact_up(int p) { return contact.get(p); }

	
	/**
	 * Non-static inner class tied to an enclosing instance, which lets set_birthdayilchon assign
	 * its private fields directly. Its own setters allow fields to be changed after the entry is
	 * in the list.
	 */
	public class BirthdayIlchon {
				
		private String birthday_ilchon_id = null;
		public String get_birthday_ilchon_id() { return birthday_ilchon_id; }
		public void set_birthday_ilchon_id(String birthday_ilchon_id) { this.birthday_ilchon_id = birthday_ilchon_id;}
		
		private String birthday_ilchon_name = null;
		public String get_birthday_ilchon_name() { return birthday_ilchon_name; }
		public void set_birthday_ilchon_name(String birthday_ilchon_name) { this.birthday_ilchon_name = birthday_ilchon_name;}
		
		private String birthday_ilchon_r_name = null;
		public String get_birthday_ilchon_r_name() { return birthday_ilchon_r_name; }
		public void set_birthday_ilchon_r_name(String birthday_ilchon_r_name) { this.birthday_ilchon_r_name = birthday_ilchon_r_name;}
		
		private String birthday_ilchon_d_day = null;
		public String get_birthday_ilchon_d_day() { return birthday_ilchon_d_day; }
		public void set_birthday_ilchon_d_day(String birthday_ilchon_d_day) { this.birthday_ilchon_d_day = birthday_ilchon_d_day;}
		
		private String birthday_ilchon_door_img = null;
		public String get_birthday_ilchon_door_img() { return birthday_ilchon_door_img; }
		public void set_birthday_ilchon_door_img(String birthday_ilchon_door_img) { this.birthday_ilchon_door_img = birthday_ilchon_door_img;}
	}
	
	
	/**
	 * Non-static inner class like BirthdayIlchon. Its fields start null and stay null unless
	 * set_Contact or a setter gives them a value.
	 */
	public class Contact {		
		private String contact_from_id = null;
		public String get_contact_from_id() { return contact_from_id; }
		public void set_contact_from_id(String contact_from_id) { this.contact_from_id = contact_from_id;}
		
		private String contact_from_name = null;
		public String get_contact_from_name() { return contact_from_name; }
		public void set_contact_from_name(String contact_from_name) { this.contact_from_name = contact_from_name;}
		
		private String contact_to_name = null;
		public String get_contact_to_name() { return contact_to_name; }
		public void set_contact_to_name(String contact_to_name) { this.contact_to_name = contact_to_name;}
		
		private String contact_from_relationname = null;
		public String get_contact_from_relationname() { return contact_from_relationname; }
		public void set_contact_from_relationname(String contact_from_relationname) { this.contact_from_relationname = contact_from_relationname;}
		
		private String contact_to_relationname = null;
		public String get_contact_to_relationname() { return contact_to_relationname; }
		public void set_contact_to_relationname(String contact_to_relationname) { this.contact_to_relationname = contact_to_relationname;}
		
		private String contact_flag = null;
		public String get_contact_flag() { return contact_flag; }
		public void set_contact_flag(String contact_flag) { this.contact_flag = contact_flag;}
		
		private String contact_comment = null;
		public String get_contact_comment() { return contact_comment; }
		public void set_contact_comment(String contact_comment) { this.contact_comment = contact_comment;}
	}
}
