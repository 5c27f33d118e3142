/*
 * Holds the parsed result of a recent-comments feed: a list of comment entries with six string
 * fields each, plus one standalone string. MiniBlogRecenCommentsHandler appends one entry through
 * set_Rescent_Comments each time a comment closes, in document order. Callers read the entries
 * back either as the whole list or one at a time by index.
 */
package com.pelridor.minihompy.parser;

import java.util.ArrayList;

public class MiniBlogRecenCommentsDataSet {

	private String recent_comments = null;
	/**
	 * Entries keep the order they were added in. The list starts empty, so a parse that stores no
	 * entries leaves an empty list rather than null.
	 */
	private ArrayList<Rescent_Comments> rescent_Comments = new ArrayList<Rescent_Comments>();

	public String get_recent_comments() {
		return this.recent_comments;
	}

	public void set_recent_comments(String recent_comments) {
		this.recent_comments = recent_comments;
	}

	/////////////////////////Rescent_Comments///////////////////////////////////

	public ArrayList<Rescent_Comments> get_Rescent_Comments() {
		// Returns the stored list itself, so any change the caller makes to it also changes this
		// data set.
		return this.rescent_Comments;
	}

	/**
	 * Despite the name, each call appends a new entry. Two calls with the same values store two
	 * separate entries.
	 */
	public void set_Rescent_Comments(String id, String content, String write_dt, String post_seq, String lmenu_seq, String smenu_seq) {

		// The outer class writes the inner class's private fields directly, which Java allows
		// between an enclosing class and its member classes.
		Rescent_Comments temp_Rescent_Comments = new Rescent_Comments();

		temp_Rescent_Comments.id = id;
		temp_Rescent_Comments.content = content;
		temp_Rescent_Comments.write_dt = write_dt;
		temp_Rescent_Comments.post_seq = post_seq;
		temp_Rescent_Comments.lmenu_seq = lmenu_seq;
		temp_Rescent_Comments.smenu_seq = smenu_seq;

		this.rescent_Comments.add(temp_Rescent_Comments);
	}

	public Rescent_Comments get_Rescent_Comments_up(int index) {
		// ArrayList.get throws IndexOutOfBoundsException when index is negative or not less than
		// the number of stored entries.
		return this.rescent_Comments.get(index);
	}

	/**
	 * Inner (non-static) class, so each instance belongs to an enclosing data set;
	 * set_Rescent_Comments creates instances that way.
	 */
	public class Rescent_Comments {

		private String id = null;
		private String content = null;
		private String write_dt = null;
		private String post_seq = null;
		private String lmenu_seq = null;
		private String smenu_seq = null;

		public String get_id() {
			return this.id;
		}

		public void set_id(String id) {
			this.id = id;
		}

		public String get_content() {
			return this.content;
		}

		public void set_content(String content) {
			this.content = content;
		}

		public String get_write_dt() {
			return this.write_dt;
		}

		public void set_write_dt(String write_dt) {
			this.write_dt = write_dt;
		}

		public String get_post_seq() {
			return this.post_seq;
		}

		public void set_post_seq(String post_seq) {
			this.post_seq = post_seq;
		}

		public String get_lmenu_seq() {
			return this.lmenu_seq;
		}

		public void set_lmenu_seq(String lmenu_seq) {
			this.lmenu_seq = lmenu_seq;
		}

		public String get_smenu_seq() {
			return this.smenu_seq;
		}

		public void set_smenu_seq(String smenu_seq) {
			this.smenu_seq = smenu_seq;
		}

	}

}
