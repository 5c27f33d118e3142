/*
 * Holds one page of blog-post results: four page-level values and an ordered list of post records,
 * all kept as strings. A parser is expected to call the page setters and then
 * set_MiniBlogContentsViewPosts once per post; each call builds a record of the inner class and
 * appends it. Readers then fetch records by position through get_MiniBlogContentsViewPosts_up, or
 * iterate the list that get_MiniBlogContentsViewPosts returns. Nothing is parsed, checked or
 * converted, so a value reads back exactly as it was stored, and it reads back as null if it was
 * never set.
 */
package com.pelridor.minihompy.parser;

import java.util.ArrayList;

public class MiniBlogContentsViewDataSet {
	/**
	 * The four page values stay null until their setters run and are never converted to numbers
	 * here, so a caller doing arithmetic must parse them and handle both null and non-numeric
	 * text.
	 */
	private String totalCount = null;
	private String totalPage = null;
	private String pageNo = null;
	private String perPage = null;

	/**
	 * Created empty with the object and never replaced, so the getter never returns null; records
	 * sit in the order they were appended.
	 */
	private ArrayList<MiniBlogContentsViewPosts> miniBlogContentsViewPosts = new ArrayList<MiniBlogContentsViewPosts>();

	public String get_totalCount() {
		return totalCount;
	}

	public void set_totalCount(String totalCount) {
		this.totalCount = totalCount;
	}

	public String get_totalPage() {
		return totalPage;
	}

	public void set_totalPage(String totalPage) {
		this.totalPage = totalPage;
	}

	public String get_pageNo() {
		return pageNo;
	}

	public void set_pageNo(String pageNo) {
		this.pageNo = pageNo;
	}

	public String get_perPage() {
		return perPage;
	}

	public void set_perPage(String perPage) {
		this.perPage = perPage;
	}

	/**
	 * Returns the stored list itself rather than a copy, so adding, removing or reordering through
	 * it changes what get_MiniBlogContentsViewPosts_up sees.
	 */
	public ArrayList<MiniBlogContentsViewPosts> get_MiniBlogContentsViewPosts() {
		return miniBlogContentsViewPosts;
	}

	/**
	 * Appends rather than replaces, despite the set_ prefix: calling it twice with the same
	 * arguments yields two equal records. Every parameter is a String bound by position, so two
	 * swapped arguments still compile and silently land in the wrong fields.
	 */
	public void set_MiniBlogContentsViewPosts(String post_seq, String smenu_seq, String lmenu_seq, String lmenu_name,
			String id, String doc_seq, String title, String writer_id, String writer_nm, String visit_cnt,
			String write_dt, String write_ip, String open, String group_no, String scrap_yn, String search_yn,
			String rss_open, String trackback_yn, String value, String comment_cnt, String trackback_cnt,
			String secret_yn, String scrap_cnt, String notice_yn, String answer_seq, String answer_order,
			String answer_indent, String comment_auth, String scrap_auth, String master_id, String recent_scrap_dt,
			String inverse_date, String org_open, String content, String attach_flag, String mobile_yn) {
		// The inner class is non-static, so each record is bound to this data set. Its fields are
		// private, but the enclosing class may still assign them directly, which is how every
		// field is filled below without its setter.
		MiniBlogContentsViewPosts temp_miniBlogContentsViewPosts = new MiniBlogContentsViewPosts();
		temp_miniBlogContentsViewPosts.post_seq = post_seq;
		temp_miniBlogContentsViewPosts.smenu_seq = smenu_seq;
		temp_miniBlogContentsViewPosts.lmenu_seq = lmenu_seq;
		temp_miniBlogContentsViewPosts.lmenu_name = lmenu_name;
		temp_miniBlogContentsViewPosts.id = id;
		temp_miniBlogContentsViewPosts.doc_seq = doc_seq;
		temp_miniBlogContentsViewPosts.title = title;
		temp_miniBlogContentsViewPosts.writer_id = writer_id;
		temp_miniBlogContentsViewPosts.writer_nm = writer_nm;
		temp_miniBlogContentsViewPosts.visit_cnt = visit_cnt;
		temp_miniBlogContentsViewPosts.write_dt = write_dt;
		temp_miniBlogContentsViewPosts.write_ip = write_ip;
		temp_miniBlogContentsViewPosts.open = open;
		temp_miniBlogContentsViewPosts.group_no = group_no;
		temp_miniBlogContentsViewPosts.scrap_yn = scrap_yn;
		temp_miniBlogContentsViewPosts.search_yn = search_yn;
		temp_miniBlogContentsViewPosts.rss_open = rss_open;
		temp_miniBlogContentsViewPosts.trackback_yn = trackback_yn;
		temp_miniBlogContentsViewPosts.value = value;
		temp_miniBlogContentsViewPosts.comment_cnt = comment_cnt;
		temp_miniBlogContentsViewPosts.trackback_cnt = trackback_cnt;
		temp_miniBlogContentsViewPosts.secret_yn = secret_yn;
		temp_miniBlogContentsViewPosts.scrap_cnt = scrap_cnt;
		temp_miniBlogContentsViewPosts.notice_yn = notice_yn;
		temp_miniBlogContentsViewPosts.answer_seq = answer_seq;
		temp_miniBlogContentsViewPosts.answer_order = answer_order;
		temp_miniBlogContentsViewPosts.answer_indent = answer_indent;
		temp_miniBlogContentsViewPosts.comment_auth = comment_auth;
		temp_miniBlogContentsViewPosts.scrap_auth = scrap_auth;
		temp_miniBlogContentsViewPosts.master_id = master_id;
		temp_miniBlogContentsViewPosts.recent_scrap_dt = recent_scrap_dt;
		temp_miniBlogContentsViewPosts.inverse_date = inverse_date;
		temp_miniBlogContentsViewPosts.org_open = org_open;
		temp_miniBlogContentsViewPosts.content = content;
		temp_miniBlogContentsViewPosts.attach_flag = attach_flag;
		temp_miniBlogContentsViewPosts.mobile_yn = mobile_yn;

		// Appending last means the record is only visible to readers once every field has been
		// assigned; a record's index equals the number of calls made before it, e.g. the third
		// call lands at index 2.
		miniBlogContentsViewPosts.add(temp_miniBlogContentsViewPosts);
	}

	/**
	 * Index is zero-based in insertion order; ArrayList.get throws IndexOutOfBoundsException for a
	 * negative index or one at or beyond the count of appended records, including any index while
	 * the list is still empty.
	 */
	public MiniBlogContentsViewPosts get_MiniBlogContentsViewPosts_up(int index) {
		return this.miniBlogContentsViewPosts.get(index);
	}


	/**
	 * One post record with one string per value read for a post; the append method above assigns
	 * all of them at creation, and the setters below allow later changes one field at a time.
	 */
	public class MiniBlogContentsViewPosts {
		/**
		 * Every field starts null and only holds text once the append method or its own setter
		 * assigns it, so readers should expect null for values the source did not supply.
		 */
		private String post_seq = null;
		private String smenu_seq = null;
		private String lmenu_seq = null;
		private String lmenu_name = null;
		private String id = null;
		private String doc_seq = null;
		private String title = null;
		private String writer_id = null;
		private String writer_nm = null;
		private String visit_cnt = null;
		private String write_dt = null;
		private String write_ip = null;
		private String open = null;
		private String group_no = null;
		private String scrap_yn = null;
		private String search_yn = null;
		private String rss_open = null;
		private String trackback_yn = null;
		private String value = null;
		private String comment_cnt = null;
		private String trackback_cnt = null;
		private String secret_yn = null;
		private String scrap_cnt = null;
		private String notice_yn = null;
		private String answer_seq = null;
		private String answer_order = null;
		private String answer_indent = null;
		private String comment_auth = null;
		private String scrap_auth = null;
		private String master_id = null;
		private String recent_scrap_dt = null;
		private String inverse_date = null;
		private String org_open = null;
		private String content = null;
		private String attach_flag = null;
		private String mobile_yn = null;

		public String get_post_seq() {
			return post_seq;
		}

		public void set_post_seq(String post_seq) {
			this.post_seq = post_seq;
		}

		public String get_smenu_seq() {
			return smenu_seq;
		}

		public void set_smenu_seq(String smenu_seq) {
			this.smenu_seq = smenu_seq;
		}

		public String get_lmenu_seq() {
			return lmenu_seq;
		}

		public void set_lmenu_seq(String lmenu_seq) {
			this.lmenu_seq = lmenu_seq;
		}

		public String get_lmenu_name() {
			return lmenu_name;
		}

		public void set_lmenu_name(String lmenu_name) {
			this.lmenu_name = lmenu_name;
		}

		public String get_id() {
			return id;
		}

		public void set_id(String id) {
			this.id = id;
		}

		public String get_doc_seq() {
			return doc_seq;
		}

		public void set_doc_seq(String doc_seq) {
			this.doc_seq = doc_seq;
		}

		public String get_title() {
			return title;
		}

		public void set_title(String title) {
			this.title = title;
		}

		/**
		 * Reader for writer_id, which carries the post_ prefix rather than get_, so callers find
		 * it under this name; the setter below keeps the set_ form.
		 */
		public String post_writer_id() {
			return writer_id;
		}

		public void set_writer_id(String writer_id) {
			this.writer_id = writer_id;
		}

		public String get_writer_nm() {
			return writer_nm;
		}

		public void set_writer_nm(String writer_nm) {
			this.writer_nm = writer_nm;
		}

		public String get_visit_cnt() {
			return visit_cnt;
		}

		public void set_visit_cnt(String visit_cnt) {
			this.visit_cnt = visit_cnt;
		}

		public String get_write_dt() {
			return write_dt;
		}

		public void set_write_dt(String write_dt) {
			this.write_dt = write_dt;
		}

		public String get_write_ip() {
			return write_ip;
		}

		public void set_write_ip(String write_ip) {
			this.write_ip = write_ip;
		}

		public String get_open() {
			return open;
		}

		public void set_open(String open) {
			this.open = open;
		}

		public String get_group_no() {
			return group_no;
		}

		public void set_group_no(String group_no) {
			this.group_no = group_no;
		}

		/**
		 * Reader for scrap_yn, named with the post_ prefix like the writer_id reader, while its
		 * setter uses set_.
		 */
		public String post_scrap_yn() {
			return scrap_yn;
		}

		public void set_scrap_yn(String scrap_yn) {
			this.scrap_yn = scrap_yn;
		}

		public String get_search_yn() {
			return search_yn;
		}

		public void set_search_yn(String search_yn) {
			this.search_yn = search_yn;
		}

		public String get_rss_open() {
			return rss_open;
		}

		public void set_rss_open(String rss_open) {
			this.rss_open = rss_open;
		}

		public String get_trackback_yn() {
			return trackback_yn;
		}

		public void set_trackback_yn(String trackback_yn) {
			this.trackback_yn = trackback_yn;
		}

		public String get_value() {
			return value;
		}

		public void set_value(String value) {
			this.value = value;
		}

		public String get_comment_cnt() {
			return comment_cnt;
		}

		public void set_comment_cnt(String comment_cnt) {
			this.comment_cnt = comment_cnt;
		}

		public String get_trackback_cnt() {
			return trackback_cnt;
		}

		public void set_trackback_cnt(String trackback_cnt) {
			this.trackback_cnt = trackback_cnt;
		}

		/**
		 * Reader for secret_yn; the third reader here with the post_ prefix instead of get_.
		 */
		public String post_secret_yn() {
			return secret_yn;
		}

		public void set_secret_yn(String secret_yn) {
			this.secret_yn = secret_yn;
		}

		public String get_scrap_cnt() {
			return scrap_cnt;
		}

		public void set_scrap_cnt(String scrap_cnt) {
			this.scrap_cnt = scrap_cnt;
		}

		public String get_notice_yn() {
			return notice_yn;
		}

		public void set_notice_yn(String notice_yn) {
			this.notice_yn = notice_yn;
		}

		public String get_answer_seq() {
			return answer_seq;
		}

		public void set_answer_seq(String answer_seq) {
			this.answer_seq = answer_seq;
		}

		public String get_answer_order() {
			return answer_order;
		}

		public void set_answer_order(String answer_order) {
			this.answer_order = answer_order;
		}

		public String get_answer_indent() {
			return answer_indent;
		}

		public void set_answer_indent(String answer_indent) {
			this.answer_indent = answer_indent;
		}

		public String get_comment_auth() {
			return comment_auth;
		}

		public void set_comment_auth(String comment_auth) {
			this.comment_auth = comment_auth;
		}

		public String get_scrap_auth() {
			return scrap_auth;
		}

		public void set_scrap_auth(String scrap_auth) {
			this.scrap_auth = scrap_auth;
		}

		public String get_master_id() {
			return master_id;
		}

		public void set_master_id(String master_id) {
			this.master_id = master_id;
		}

		public String get_recent_scrap_dt() {
			return recent_scrap_dt;
		}

		public void set_recent_scrap_dt(String recent_scrap_dt) {
			this.recent_scrap_dt = recent_scrap_dt;
		}

		public String get_inverse_date() {
			return inverse_date;
		}

		public void set_inverse_date(String inverse_date) {
			this.inverse_date = inverse_date;
		}

		public String get_org_open() {
			return org_open;
		}

		public void set_org_open(String org_open) {
			this.org_open = org_open;
		}

		/**
		 * Returns the post body exactly as stored; no trimming, unescaping or decoding happens in
		 * this class.
		 */
		public String get_content() {
			return content;
		}

		public void set_content(String content) {
			this.content = content;
		}

		public String get_attach_flag() {
			return attach_flag;
		}

		public void set_attach_flag(String attach_flag) {
			this.attach_flag = attach_flag;
		}

		public String get_mobile_yn() {
			return mobile_yn;
		}

		/**
		 * The last field setter; like every setter here it overwrites the value with no check, and
		 * passing null resets the field to its unset state.
		 */
		public void set_mobile_yn(String mobile_yn) {
			this.mobile_yn = mobile_yn;
		}
	}
}
