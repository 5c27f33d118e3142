/*
 * Holds the parsed result of a recent-posts feed: a list of post entries with seven string fields
 * each, plus one standalone string. MiniBlogRecentPostsHandler appends one entry through
 * set_Rescent_Posts each time a post_seq element closes. Callers read the entries back either as
 * the whole list or by index, using two overloads that share one name.
 */
package com.pelridor.minihompy.parser;

import java.util.ArrayList;

public class MiniBlogRecentPostsDataSet {

	private String recent_posts = null;
    /**
     * Entries keep the order they were added in, and the list starts empty rather than null.
     */
    private ArrayList<Rescent_Posts> rescent_Posts = new ArrayList<Rescent_Posts>();

    public String get_recent_posts() {
    	return this.recent_posts;
    }

    public void set_recent_posts(String recent_posts) {
 		this.recent_posts=recent_posts;
    }


	/////////////////////////Rescent_Posts///////////////////////////////////

    public ArrayList<Rescent_Posts> get_Rescent_Posts() {
		// Returns the stored list itself, so any change the caller makes to it also changes this
		// data set.
		return this.rescent_Posts;
    }

	/**
	 * Each call appends a new entry. comment_cnt stays the text it was given and is never
	 * converted to a number here.
	 */
	public void set_Rescent_Posts(String id, String title, String comment_cnt, String write_dt, String lmenu_seq, String smenu_seq, String post_seq) {
	
		// The outer class sets the inner class's private fields directly, which Java allows within
		// one enclosing class.
		Rescent_Posts temp_Rescent_Posts = new Rescent_Posts();

		temp_Rescent_Posts.id = id;
		temp_Rescent_Posts.title = title;
		temp_Rescent_Posts.comment_cnt = comment_cnt;
		temp_Rescent_Posts.write_dt = write_dt;
		temp_Rescent_Posts.lmenu_seq = lmenu_seq;
		temp_Rescent_Posts.smenu_seq = smenu_seq;
		temp_Rescent_Posts.post_seq = post_seq;

		this.rescent_Posts.add(temp_Rescent_Posts);

    }

    public Rescent_Posts get_Rescent_Posts(int index) {
		// ArrayList.get throws IndexOutOfBoundsException when index is negative or not less than
		// the number of stored entries.
		return this.rescent_Posts.get(index);
    }


    /**
     * Inner (non-static) class, so each instance belongs to an enclosing data set;
     * set_Rescent_Posts creates instances that way.
     */
    public class Rescent_Posts {

		private String id						= null;
		private String title					= null;
		private String comment_cnt				= null;
		private String write_dt					= null;
		private String lmenu_seq				= null;
		private String smenu_seq				= null;
		private String post_seq					= null;

		public String get_id() {
	   		return this.id;
		}

		public void set_id(String id) {	
	    	this.id=id;
		}


		public String get_title() {
	    	return this.title;
		}

		public void set_title(String title) {	
	    	this.title=title;
		}


		public String get_comment_cnt() {
	    	return this.comment_cnt;
		}

		public void set_comment_cnt(String comment_cnt) {	
	    	this.comment_cnt=comment_cnt;
		}


		public String get_write_dt() {
	    	return this.write_dt;
		}

		public void set_write_dt(String write_dt) {	
	    	this.write_dt=write_dt;
		}


		public String get_lmenu_seq() {
	    	return this.lmenu_seq;
		}

		public void set_lmenu_seq(String lmenu_seq) {	
	    	this.lmenu_seq=lmenu_seq;
		}


		public String get_smenu_seq() {
	    	return this.smenu_seq;
		}

		public void set_smenu_seq(String smenu_seq) {	
	    	this.smenu_seq=smenu_seq;
		}


		public String get_post_seq() {
	    	return this.post_seq;
		}

		public void set_post_seq(String post_seq) {	
	    	this.post_seq=post_seq;
		}


	}

}
