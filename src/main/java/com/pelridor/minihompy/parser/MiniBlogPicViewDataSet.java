/*
 * Holds the result of one parsed picture-view response: the total count and page count as raw
 * strings, a list of groups (name, lmenu_seq, count) and a list of image posts. The list set_
 * methods never replace anything. Each call builds a new inner object and appends it, so list
 * order is the order of the calls. Both inner classes are non-static, so every group and post
 * keeps a reference to the data set that created it.
 */
package com.pelridor.minihompy.parser;

import java.util.ArrayList;

public class MiniBlogPicViewDataSet {
	private String totalCount = null;
	private String totalPages = null;
	private int i = 0;
	/**
	 * get_Image_Post_Group returns this list itself, so a caller that changes the returned list
	 * changes the data set's contents.
	 */
	private ArrayList<Image_Post_Group> image_Post_Group = new ArrayList<Image_Post_Group>();
	private ArrayList<Image_Post> image_Post = new ArrayList<Image_Post>();
	
	public String get_totalCount() { return totalCount; }
	public void set_totalCount(String totalCount) { this.totalCount = totalCount; }
	public String get_totalPages() { return totalPages; }
	public void set_totalPages(String totalPages) { this.totalPages = totalPages; }
	public ArrayList<Image_Post_Group> get_Image_Post_Group() {
		return image_Post_Group;
	}
	/**
	 * Appends even when an identical group is already in the list; no duplicate check is made.
	 */
	public void set_Image_Post_Group(String name, String lmenu_seq, String count) {
		Image_Post_Group temp_image_Post_Group = new Image_Post_Group();
		temp_image_Post_Group.name = name;
		temp_image_Post_Group.lmenu_seq = lmenu_seq;
		temp_image_Post_Group.count = count;
		this.image_Post_Group.add(temp_image_Post_Group);
	}
	/**
	 * The index must run from 0 to size minus one; any other value makes ArrayList.get throw
	 * IndexOutOfBoundsException.
	 */
	public Image_Post_Group get_Image_Post_Group_up(int i) { return image_Post_Group.get(i); }
	
	public ArrayList<Image_Post> get_Image_Post() {
		return image_Post;
	}
	public void set_Image_Post(String post_title, String post_date, String original_url,
			String thumbnail_url, String home_id, String post_seq) {
		Image_Post temp_Image_Post = new Image_Post();
		temp_Image_Post.post_title = post_title;
		temp_Image_Post.post_date = post_date;
		temp_Image_Post.original_url = original_url;
		temp_Image_Post.thumbnail_url = thumbnail_url;
		temp_Image_Post.home_id = home_id;
		temp_Image_Post.post_seq = post_seq;
		this.image_Post.add(temp_Image_Post);
	}
	public Image_Post get_Image_Post_up(int i) { return image_Post.get(i); }
	
	/**
	 * set_Image_Post writes these private fields directly, which Java allows between an outer
	 * class and its inner class. Code outside the data set would need dataSet.new Image_Post() to
	 * create one, since an inner instance needs an enclosing object.
	 */
	public class Image_Post {
		private String post_title = null;
		private String post_date = null;
		private String original_url = null;
		private String thumbnail_url = null;
		private String home_id = null;
		private String post_seq = null;
		
		public String get_post_title() { return post_title; }
		public void set_post_title(String post_title) { this.post_title = post_title; }
		public String get_post_date() { return post_date; }
		public void set_post_date(String post_date) { this.post_date = post_date; }
		public String original_url() { return original_url; }
		public void set_original_url(String original_url) { this.original_url = original_url; }
		public String get_thumbnail_url() { return thumbnail_url; }
		public void set_thumbnail_url(String thumbnail_url) { this.thumbnail_url = thumbnail_url; }
		public String get_home_id() { return home_id; }
		public void set_home_id(String home_id) { this.home_id = home_id; }
		public String get_post_seq() { return post_seq; }
		public void set_post_seq(String post_seq) { this.post_seq = post_seq; }
		
	}
	
	public class Image_Post_Group {
		private String name = null;
		private String lmenu_seq = null;
		private String count = null;
		
		public String get_name() { return name; }
		public void set_name(String name) { this.name = name; }
		public String get_lmenu_seq() { return lmenu_seq; }
		public void set_lmenu_seq(String lmenu_seq) { this.lmenu_seq = lmenu_seq; }
		public String get_count() { return count; }
		public void set_count(String count) { this.count = count; }
	}

}
