/*
 * Holds one page of new comments. Each Vi carries the commenter fields, a list of content pieces
 * and three lists that describe the place the comment was left. The header counters are kept as
 * raw element text, not parsed numbers, so a missing one stays null. Every list starts empty and
 * is handed out as the live object UpdateReplyListHandler appends to. Vi, Blog, Hompy and
 * HompyReply are inner classes, so each is built through a data set instance.
 */
package com.pelridor.minihompy.parser;

import java.util.ArrayList;

/**
 * 내 글에 달린 새 댓글 목록 저장 클래스. 댓글(vi)마다 댓글이 달린 곳의 정보가
 * 블로그 글(blog), 미니홈피 글(hompy), 미니홈피 방명록(hompyreply) 가운데 하나로 들어온다.
 */
public class UpdateReplyListDataSet {

	/** 새 댓글 전체 수 */
	private String tot_count = null;
	/** 이 페이지의 댓글 수 */
	private String count = null;
	/** 전체 페이지 수 */
	private String tot_page = null;
	/** 현재 페이지 */
	private String page = null;

	/**
	 * Comments in document order.
	 */
	private ArrayList<Vi> vi = new ArrayList<Vi>();

	/** 댓글 하나 */
	public class Vi {
		/**
		 * Each field holds the untrimmed text of its element, or null when that element is missing
		 * from the vi.
		 */
		private String comment_id = null;
		private String comment_name = null;
		private String comment_gsvc = null;
		private String comment_svc = null;
		private String comment_svc_text = null;
		/** 댓글 내용 (다른 목록의 내용처럼 조각 목록으로 둠) */
		private ArrayList<String> comment_content = new ArrayList<String>();
		private String comment_write_dt = null;
		/**
		 * Each of the three lists gets one entry per matching element inside the vi. Any list can
		 * be empty, and several elements give several entries.
		 */
		private ArrayList<Blog> blog = new ArrayList<Blog>();
		private ArrayList<Hompy> hompy = new ArrayList<Hompy>();
		private ArrayList<HompyReply> hompyReply = new ArrayList<HompyReply>();

		public String getComment_id() { return comment_id; }
		public void setComment_id(String value) { comment_id = value; }
		public String getComment_name() { return comment_name; }
		public void setComment_name(String value) { comment_name = value; }
		public String getComment_gsvc() { return comment_gsvc; }
		public void setComment_gsvc(String value) { comment_gsvc = value; }
		public String getComment_svc() { return comment_svc; }
		public void setComment_svc(String value) { comment_svc = value; }
		public String getComment_svc_text() { return comment_svc_text; }
		public void setComment_svc_text(String value) { comment_svc_text = value; }
		public ArrayList<String> getComment_content() { return comment_content; }
		public String getComment_write_dt() { return comment_write_dt; }
		public void setComment_write_dt(String value) { comment_write_dt = value; }
		/**
		 * The three getters return the live lists with no setters, so entries can only be added
		 * through them.
		 */
		public ArrayList<Blog> getBlog() { return blog; }
		public ArrayList<Hompy> getHompy() { return hompy; }
		public ArrayList<HompyReply> getHompyReply() { return hompyReply; }
	}

	/** 댓글이 달린 블로그 글 */
	public class Blog {
		/**
		 * Null when the blog element has no matching child.
		 */
		private String comment_home_id = null;
		private String comment_post_seq = null;
		private String comment_upper_comment_seq = null;

		public String getComment_home_id() { return comment_home_id; }
		public void setComment_home_id(String value) { comment_home_id = value; }
		public String getComment_post_seq() { return comment_post_seq; }
		public void setComment_post_seq(String value) { comment_post_seq = value; }
		public String getComment_upper_comment_seq() { return comment_upper_comment_seq; }
		public void setComment_upper_comment_seq(String value) { comment_upper_comment_seq = value; }
	}

	/** 댓글이 달린 미니홈피 글 (사진첩, 다이어리) */
	public class Hompy {
		/**
		 * All four fields are filled only from children of a hompy element.
		 */
		private String comment_tid = null;
		private String comment_board_no = null;
		private String comment_item_seq = null;
		private String comment_parent_reply_seq = null;

		public String getComment_tid() { return comment_tid; }
		public void setComment_tid(String value) { comment_tid = value; }
		public String getComment_board_no() { return comment_board_no; }
		public void setComment_board_no(String value) { comment_board_no = value; }
		public String getComment_item_seq() { return comment_item_seq; }
		public void setComment_item_seq(String value) { comment_item_seq = value; }
		public String getComment_parent_reply_seq() { return comment_parent_reply_seq; }
		public void setComment_parent_reply_seq(String value) { comment_parent_reply_seq = value; }
	}

	/** 댓글이 달린 미니홈피 방명록 글 */
	public class HompyReply {
		/**
		 * Both Hompy and HompyReply have a comment_item_seq. The handler fills whichever of the
		 * two is open at the time.
		 */
		private String comment_item_seq = null;
		private String comment_item_reply_seq = null;
		private String comment_year = null;

		public String getComment_item_seq() { return comment_item_seq; }
		public void setComment_item_seq(String value) { comment_item_seq = value; }
		public String getComment_item_reply_seq() { return comment_item_reply_seq; }
		public void setComment_item_reply_seq(String value) { comment_item_reply_seq = value; }
		public String getComment_year() { return comment_year; }
		public void setComment_year(String value) { comment_year = value; }
	}

	/**
	 * The header accessors read and write the raw strings as stored; nothing is converted.
	 */
	public String getTot_count() { return tot_count; }
	public void setTot_count(String value) { tot_count = value; }
	public String getCount() { return count; }
	public void setCount(String value) { count = value; }
	public String getTot_page() { return tot_page; }
	public void setTot_page(String value) { tot_page = value; }
	public String getPage() { return page; }
	public void setPage(String value) { page = value; }

	/** 댓글 목록 */
	public ArrayList<Vi> getViList() { return vi; }

	/** idx 번째 댓글 (범위를 벗어나면 IndexOutOfBoundsException) */
	public Vi getVi(int idx) { return vi.get(idx); }
}
