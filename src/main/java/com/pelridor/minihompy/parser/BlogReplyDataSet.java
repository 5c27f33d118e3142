/*
 * Holds a parsed comment list response: four paging values kept as the strings they arrived as,
 * plus an ordered list of BlogComment entries. A handler fills it through the setters, calling
 * setBlogComment once per comment in document order, and callers read the values back through the
 * getters. Three of the getters convert their text to int on every call.
 */
package com.pelridor.minihompy.parser;

import java.util.ArrayList;

public class BlogReplyDataSet {
	private String totalCount = null;
	private String totalPage = null;
	private String pageNo = null;
	private String perPage = null;
	
	public void setTotalCount(String str) {
		totalCount = str;
	}
	
	public String getTotalCount() {
		return totalCount;
	}
	
	public void setTotalPage(String str) {
		totalPage = str;
	}
	
	/**
	 * Parses on each call, so it throws NumberFormatException when totalPage was never set or is
	 * not a plain decimal integer; the other paging getters return their text unparsed.
	 */
	public int getTotalPage() {
		return Integer.parseInt(totalPage);
	}
	
	public void setPageNo(String str) {
		pageNo = str;
	}
	
	public String getPageNo() {
		return pageNo;
	}
	
	public void setPerPage(String str) {
		perPage = str;
	}
	
	public String getPerPage() {
		return perPage;
	}
	
	/**
	 * BlogComment is an inner, non-static class, so every BlogComment belongs to a
	 * BlogReplyDataSet instance; code outside this class needs an instance to create one, as in
	 * dataSet.new BlogComment().
	 */
	public class BlogComment {
		private String comment_seq = null;
		private String post_seq = null;
		private String lmenu_seq = null;
		private String smenu_seq = null;
		private String title = null;
		private String id = null;
		private String writer_id = null;
		private String writer_nm = null;
		private String content = null;
		private String write_ip = null;
		private String homepage_url = null;
		private String anony_passwd = null;
		private String write_dt = null;
		private String comment_indent = null;
		private String upper_comment_seq = null;
		private String inverse_date = null;
		private String secret_yn = null;
		
		public void setComment_seq(String str) {
			comment_seq = str;
		}
		
		public String getComment_seq() {
			return comment_seq;
		}
		
		public void setPost_seq(String str) {
			post_seq = str;
		}
		
		public String getPost_seq() {
			return post_seq;
		}
		
		public void setLmenu_seq(String str) {
			lmenu_seq = str;
		}
		
		public String getLmenu_seq() {
			return lmenu_seq;
		}
		
		public void setSmenu_seq(String str) {
			smenu_seq = str;
		}
		
		public String getSmenu_seq() {
			return smenu_seq;
		}
		
		public void setTitle(String str) {
			title = str;
		}
		
		public String getTitle() {
			return title;
		}
		
		public void setId(String str) {
			id = str;
		}
		
		public String getId() {
			return id;
		}
		
		public void setWriter_id(String str) {
			writer_id = str;
		}
		
		public String getWriter_id() {
			return writer_id;
		}
		
		public void setWriter_nm(String str) {
			writer_nm = str;
		}
		
		public String getWriter_nm() {
			return writer_nm;
		}
		
		public void setContent(String str) {
			content = str;
		}
		
		public String getContent() {
			return content;
		}
		
		public void setWrite_ip(String str) {
			write_ip = str;
		}
		
		public String getWrite_ip() {
			return write_ip;
		}
		
		public void setHomepage_url(String str) {
			homepage_url = str;
		}
		
		public String getHomepage_url() {
			return homepage_url;
		}
		
		public void setAnony_passwd(String str) {
			anony_passwd = str;
		}
		
		public String getAnony_passwd() {
			return anony_passwd;
		}
		
		public void setWrite_dt(String str) {
			write_dt = str;
		}
		
		public String getWrite_dt() {
			return write_dt;
		}
		
		public void setComment_indent(String str) {
			comment_indent = str;
		}
		
		/**
		 * Same conversion as getTotalPage: "2" gives 2, while null or non-numeric text throws
		 * NumberFormatException.
		 */
		public int getComment_indent() {
			return Integer.parseInt(comment_indent);
		}
		
		public void setUpper_comment_seq(String str) {
			upper_comment_seq = str;
		}
		
		public String getUpper_comment_seq() {
			return upper_comment_seq;
		}
		
		public void setInverse_date(String str) {
			inverse_date = str;
		}
		
		public String getInverse_date() {
			return inverse_date;
		}
		
		public void setSecret_yn(String str) {
			secret_yn = str;
		}
		
		/**
		 * Converts the stored text with Integer.parseInt, so this getter works only when secret_yn
		 * holds a decimal number; a null value throws NumberFormatException.
		 */
		public int getSecret_yn() {
			return Integer.parseInt(secret_yn);
		}
	}
	
	/**
	 * Holds comments in the order setBlogComment was called; duplicates are kept as separate
	 * entries.
	 */
	private ArrayList<BlogComment> blogComment = new ArrayList<BlogComment>();

	/**
	 * Copies the seventeen strings into a new BlogComment and appends it. Null arguments are
	 * stored as they are and cause an error only if one of the parsing getters later reads them.
	 */
	public void setBlogComment(String comment_seq, String post_seq, String lmenu_seq, String smenu_seq,
			String title, String id, String writer_id, String writer_nm, String content, String write_ip,
			String homepage_url, String anony_passwd, String write_dt, String comment_indent, String upper_comment_seq,
			String inverse_date, String secret_yn
			) {		
		
		BlogComment tempBlogComment = new BlogComment();
		
		tempBlogComment.setComment_seq(comment_seq);
		tempBlogComment.setPost_seq(post_seq);
		tempBlogComment.setLmenu_seq(lmenu_seq);
		tempBlogComment.setSmenu_seq(smenu_seq);
		tempBlogComment.setTitle(title);
		tempBlogComment.setId(id);
		tempBlogComment.setWriter_id(writer_id);
		tempBlogComment.setWriter_nm(writer_nm);
		tempBlogComment.setContent(content);
		tempBlogComment.setWrite_ip(write_ip);
		tempBlogComment.setHomepage_url(homepage_url);
		tempBlogComment.setAnony_passwd(anony_passwd);
		tempBlogComment.setWrite_dt(write_dt);
		tempBlogComment.setComment_indent(comment_indent);
		tempBlogComment.setUpper_comment_seq(upper_comment_seq);
		tempBlogComment.setInverse_date(inverse_date);
		tempBlogComment.setSecret_yn(secret_yn);
		
		blogComment.add(tempBlogComment);
	}
	
	/**
	 * Returns the list itself, not a copy, so any change the caller makes shows up in this
	 * dataset.
	 */
	public ArrayList<BlogComment> getBlogComment() {
		return blogComment;
	}
}
