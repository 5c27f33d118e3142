/*
 * Reads a SAX event stream of a paged post listing into a MiniBlogContentsViewDataSet.
 * startElement turns on a flag for each known element name, characters routes the text that
 * arrives while a flag is on, and endElement turns that flag off again. The four paging values go
 * straight to the data set. Per-post values wait in temp_ fields until the mobile_yn end tag hands
 * all of them to set_MiniBlogContentsViewPosts as one post. startDocument renews the data set, and
 * getParsedData is meant to be read once parsing has finished.
 */
package com.pelridor.minihompy.parser;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class MiniBlogContentsViewHandler extends DefaultHandler {

	/**
	 * Flags for the four paging elements; text read under them is handed to the data set at once
	 * instead of waiting in a temp_ field.
	 */
	private boolean			totalCount = false;
	private boolean			totalPage = false;
	private boolean			pageNo = false;
	private boolean			perPage = false;
	/**
	 * Each flag from here on is true from its element's start tag to its end tag, and while it is
	 * true characters() writes the incoming text into the temp_ field of the same name.
	 */
	private boolean			post_seq = false;			// 게시물 시퀀스
	private boolean			smenu_seq = false;		// 소주제명 시퀀스
	private boolean			lmenu_seq = false;		// 대주제명 시퀀스
	private boolean			lmenu_name = false;
	private boolean			id = false;
	private boolean			doc_seq = false;
	private boolean			title = false;
	private boolean			writer_id = false;
	private boolean			writer_nm = false;
	private boolean			visit_cnt = false;
	private boolean			write_dt = false;
	private boolean			write_ip = false;
	private boolean			open = false;
	private boolean			group_no = false;
	private boolean			scrap_yn = false;
	private boolean			search_yn = false;
	private boolean			rss_open = false;
	private boolean			trackback_yn = false;
	private boolean			value = false;
	private boolean			comment_cnt = false;
	private boolean			trackback_cnt = false;
	private boolean			secret_yn = false;
	private boolean			scrap_cnt = false;
	private boolean			notice_yn = false;
	private boolean			answer_seq = false;
	private boolean			answer_order = false;
	private boolean			answer_indent = false;
	private boolean			comment_auth = false;
	private boolean			scrap_auth = false;
	private boolean			master_id = false;
	private boolean			recent_scrap_dt = false;
	private boolean			inverse_date = false;
	private boolean			org_open = false;
	private boolean			content = false;
	private boolean			attach_flag = false;
	private boolean			mobile_yn = false;

	/**
	 * Per-post values read so far. None is reset when a post is stored, so a value lasts into
	 * later posts until text for that element arrives again.
	 */
	private String			temp_post_seq = null;
	private String			temp_smenu_seq = null;
	private String			temp_lmenu_seq = null;
	private String			temp_lmenu_name = null;
	private String			temp_id = null;
	private String			temp_doc_seq = null;
	private String			temp_title = null;
	/**
	 * Gathers every chunk of the current title; startElement gives each title element a new
	 * builder, and endElement reads it when the post is stored.
	 */
	private StringBuilder	temp_title_temp = null;
	private String			temp_writer_id = null;
	private String			temp_writer_nm = null;
	private String			temp_visit_cnt = null;
	private String			temp_write_dt = null;
	private String			temp_write_ip = null;
	private String			temp_open = null;
	private String			temp_group_no = null;
	private String			temp_scrap_yn = null;
	private String			temp_search_yn = null;
	private String			temp_rss_open = null;
	private String			temp_trackback_yn = null;
	private String			temp_value = null;
	private String			temp_comment_cnt = null;
	private String			temp_trackback_cnt = null;
	private String			temp_secret_yn = null;
	private String			temp_scrap_cnt = null;
	private String			temp_notice_yn = null;
	private String			temp_answer_seq = null;
	private String			temp_answer_order = null;
	private String			temp_answer_indent = null;
	private String			temp_comment_auth = null;
	private String			temp_scrap_auth = null;
	private String			temp_master_id = null;
	private String			temp_recent_scrap_dt = null;
	private String			temp_inverse_date = null;
	private String			temp_org_open = null;
	private String			temp_content = null;
	/**
	 * Gathers every chunk of the current content in the same way as temp_title_temp.
	 */
	private StringBuilder	temp_content_temp = null;
	private String			temp_attach_flag = null;
	private String			temp_mobile_yn = null;
	
	/**
	 * Made at construction and again in startDocument, so after a parse it holds only that
	 * document's data.
	 */
	private MiniBlogContentsViewDataSet miniBlogContentsViewDataSet = new MiniBlogContentsViewDataSet();

	/**
	 * Returns the set the handler is filling now; read after parsing it is complete, while a call
	 * made mid-parse shows only what has been stored so far.
	 */
	public MiniBlogContentsViewDataSet getParsedData() {
		return miniBlogContentsViewDataSet;
	}
	
	public MiniBlogContentsViewHandler() {
	}

	@Override
	public void startDocument() throws SAXException {
		// Only the data set is renewed; the flags, temp_ values and builders keep whatever the
		// previous document left in them.
		miniBlogContentsViewDataSet = new MiniBlogContentsViewDataSet();
	}

	/**
	 * Nothing is done at the end; the data set stays as filled for getParsedData.
	 */
	@Override
	public void endDocument() throws SAXException {

	}

	/**
	 * Matches on localName alone, which a SAX parser fills in only when namespace processing is
	 * on; without it localName is empty and no flag is ever set. Names not listed here are
	 * ignored, so their text goes nowhere.
	 */
	@Override
	public void startElement(String namespaceURI, String localName, String qName, Attributes atts) throws SAXException {
		if (localName.equals("totalCount")) {
			this.totalCount = true;
		} else if (localName.equals("totalPage")) {
			this.totalPage = true;
		} else if (localName.equals("pageNo")) {
			this.pageNo = true;
		} else if (localName.equals("perPage")) {
			this.perPage = true;
		} else if (localName.equals("post_seq")) {
			this.post_seq = true;
		} else if (localName.equals("smenu_seq")) {
			this.smenu_seq = true;
		} else if (localName.equals("lmenu_seq")) {
			this.lmenu_seq = true;
		} else if (localName.equals("lmenu_name")) {
			this.lmenu_name = true;
		} else if (localName.equals("id")) {
			this.id = true;
		} else if (localName.equals("doc_seq")) {
			this.doc_seq = true;
		} else if (localName.equals("title")) {
			this.title = true;
			// A new builder per title element keeps this post's title from being added to the
			// previous one.
			temp_title_temp = new StringBuilder();
		} else if (localName.equals("writer_id")) {
			this.writer_id = true;
		} else if (localName.equals("writer_nm")) {
			this.writer_nm = true;
		} else if (localName.equals("visit_cnt")) {
			this.visit_cnt = true;
		} else if (localName.equals("write_dt")) {
			this.write_dt = true;
		} else if (localName.equals("write_ip")) {
			this.write_ip = true;
		} else if (localName.equals("open")) {
			this.open = true;
		} else if (localName.equals("group_no")) {
			this.group_no = true;
		} else if (localName.equals("scrap_yn")) {
			this.scrap_yn = true;
		} else if (localName.equals("search_yn")) {
			this.search_yn = true;
		} else if (localName.equals("rss_open")) {
			this.rss_open = true;
		} else if (localName.equals("trackback_yn")) {
			this.trackback_yn = true;
		} else if (localName.equals("value")) {
			this.value = true;
		} else if (localName.equals("comment_cnt")) {
			this.comment_cnt = true;
		} else if (localName.equals("trackback_cnt")) {
			this.trackback_cnt = true;
		} else if (localName.equals("secret_yn")) {
			this.secret_yn = true;
		} else if (localName.equals("scrap_cnt")) {
			this.scrap_cnt = true;
		} else if (localName.equals("notice_yn")) {
			this.notice_yn = true;
		} else if (localName.equals("answer_seq")) {
			this.answer_seq = true;
		} else if (localName.equals("answer_order")) {
			this.answer_order = true;
		} else if (localName.equals("answer_indent")) {
			this.answer_indent = true;
		} else if (localName.equals("comment_auth")) {
			this.comment_auth = true;
		} else if (localName.equals("scrap_auth")) {
			this.scrap_auth = true;
		} else if (localName.equals("master_id")) {
			this.master_id = true;
		} else if (localName.equals("recent_scrap_dt")) {
			this.recent_scrap_dt = true;
		} else if (localName.equals("inverse_date")) {
			this.inverse_date = true;
		} else if (localName.equals("org_open")) {
			this.org_open = true;
		} else if (localName.equals("content")) {
			this.content = true;
			// Same reset as for title, so each content element starts from empty text.
			temp_content_temp = new StringBuilder();
		} else if (localName.equals("attach_flag")) {
			this.attach_flag = true;
		} else if (localName.equals("mobile_yn")) {
			this.mobile_yn = true;
		}
	}

	/**
	 * Clears the flag for the closing element so text that follows it is no longer routed to that
	 * field.
	 */
	@Override
	public void endElement(String namespaceURI, String localName, String qName) throws SAXException {
		if (localName.equals("totalCount")) {
			this.totalCount = false;
		} else if (localName.equals("totalPage")) {
			this.totalPage = false;
		} else if (localName.equals("pageNo")) {
			this.pageNo = false;
		} else if (localName.equals("perPage")) {
			this.perPage = false;
		} else if (localName.equals("post_seq")) {
			this.post_seq = false;
		} else if (localName.equals("smenu_seq")) {
			this.smenu_seq = false;
		} else if (localName.equals("lmenu_seq")) {
			this.lmenu_seq = false;
		} else if (localName.equals("lmenu_name")) {
			this.lmenu_name = false;
		} else if (localName.equals("id")) {
			this.id = false;
		} else if (localName.equals("doc_seq")) {
			this.doc_seq = false;
		} else if (localName.equals("title")) {
			this.title = false;
		} else if (localName.equals("writer_id")) {
			this.writer_id = false;
		} else if (localName.equals("writer_nm")) {
			this.writer_nm = false;
		} else if (localName.equals("visit_cnt")) {
			this.visit_cnt = false;
		} else if (localName.equals("write_dt")) {
			this.write_dt = false;
		} else if (localName.equals("write_ip")) {
			this.write_ip = false;
		} else if (localName.equals("open")) {
			this.open = false;
		} else if (localName.equals("group_no")) {
			this.group_no = false;
		} else if (localName.equals("scrap_yn")) {
			this.scrap_yn = false;
		} else if (localName.equals("search_yn")) {
			this.search_yn = false;
		} else if (localName.equals("rss_open")) {
			this.rss_open = false;
		} else if (localName.equals("trackback_yn")) {
			this.trackback_yn = false;
		} else if (localName.equals("value")) {
			this.value = false;
		} else if (localName.equals("comment_cnt")) {
			this.comment_cnt = false;
		} else if (localName.equals("trackback_cnt")) {
			this.trackback_cnt = false;
		} else if (localName.equals("secret_yn")) {
			this.secret_yn = false;
		} else if (localName.equals("scrap_cnt")) {
			this.scrap_cnt = false;
		} else if (localName.equals("notice_yn")) {
			this.notice_yn = false;
		} else if (localName.equals("answer_seq")) {
			this.answer_seq = false;
		} else if (localName.equals("answer_order")) {
			this.answer_order = false;
		} else if (localName.equals("answer_indent")) {
			this.answer_indent = false;
		} else if (localName.equals("comment_auth")) {
			this.comment_auth = false;
		} else if (localName.equals("scrap_auth")) {
			this.scrap_auth = false;
		} else if (localName.equals("master_id")) {
			this.master_id = false;
		} else if (localName.equals("recent_scrap_dt")) {
			this.recent_scrap_dt = false;
		} else if (localName.equals("inverse_date")) {
			this.inverse_date = false;
		} else if (localName.equals("org_open")) {
			this.org_open = false;
		} else if (localName.equals("content")) {
			this.content = false;
		} else if (localName.equals("attach_flag")) {
			this.attach_flag = false;
		} else if (localName.equals("mobile_yn")) {
			// The mobile_yn end tag closes a post: whatever the temp_ fields and builders hold at
			// this moment is stored as one post, so an element that a post places after mobile_yn
			// only shows up in the next stored post.
			this.mobile_yn = false;
			// A builder that is still null, because no title or content element has been seen yet
			// in this handler's life, is passed on as empty text, as an empty element would be.
			miniBlogContentsViewDataSet.set_MiniBlogContentsViewPosts(
					temp_post_seq, temp_smenu_seq,
					temp_lmenu_seq, temp_lmenu_name,
					temp_id, temp_doc_seq,
					temp_title_temp == null ? "" : temp_title_temp.toString(), temp_writer_id,
					temp_writer_nm, temp_visit_cnt,
					temp_write_dt, temp_write_ip,
					temp_open, temp_group_no,
					temp_scrap_yn, temp_search_yn,
					temp_rss_open, temp_trackback_yn,
					temp_value, temp_comment_cnt,
					temp_trackback_cnt, temp_secret_yn,
					temp_scrap_cnt, temp_notice_yn,
					temp_answer_seq, temp_answer_order,
					temp_answer_indent, temp_comment_auth,
					temp_scrap_auth, temp_master_id,
					temp_recent_scrap_dt, temp_inverse_date,
					temp_org_open, temp_content_temp == null ? "" : temp_content_temp.toString(),
					temp_attach_flag, temp_mobile_yn
					);
		}
	}

	/**
	 * The parser may deliver one element's text over several calls, and each call offers its chunk
	 * to every flag that is on.
	 */
	@Override
	public void characters(char[] ch, int start, int length) {

		// Paging values are passed on per chunk, with no buffering, so the data set receives each
		// piece of split text as its own call.
		if (totalCount) {
			miniBlogContentsViewDataSet
					.set_totalCount(new String(ch, start, length));
		}

		if (totalPage) {
			miniBlogContentsViewDataSet
					.set_totalPage(new String(ch, start, length));
		}

		if (pageNo) {
			miniBlogContentsViewDataSet
					.set_pageNo(new String(ch, start, length));
		}

		if (perPage) {
			miniBlogContentsViewDataSet
					.set_perPage(new String(ch, start, length));
		}

		// Plain fields keep only the latest chunk: if "1234" arrives as "12" and then "34",
		// temp_post_seq ends as "34".
		if (post_seq) {
			temp_post_seq = new String(ch, start, length);
		}

		if (smenu_seq) {
			temp_smenu_seq = new String(ch, start, length);
		}

		if (lmenu_seq) {
			temp_lmenu_seq = new String(ch, start, length);
		}

		if (lmenu_name) {
			temp_lmenu_name = new String(ch, start, length);
		}

		if (id) {
			temp_id = new String(ch, start, length);
		}

		if (doc_seq) {
			temp_doc_seq = new String(ch, start, length);
		}

		// Appends each chunk so a title split by the parser, e.g. at an entity such as &amp;, is
		// rebuilt whole.
		if (title) {
			// temp_title holds just this one chunk; the full title exists only in the builder.
			temp_title = new String(ch, start, length);
			temp_title_temp.append(temp_title);
		}

		// From writer_id to org_open the fields follow the same last-chunk rule, so text the
		// parser splits, e.g. at an entity such as &amp; in a name, may keep only the part after
		// the split.
		if (writer_id) {
			temp_writer_id = new String(ch, start, length);
		}

		if (writer_nm) {
			temp_writer_nm = new String(ch, start, length);
		}

		if (visit_cnt) {
			temp_visit_cnt = new String(ch, start, length);
		}

		if (write_dt) {
			temp_write_dt = new String(ch, start, length);
		}

		if (write_ip) {
			temp_write_ip = new String(ch, start, length);
		}

		if (open) {
			temp_open = new String(ch, start, length);
		}

		if (group_no) {
			temp_group_no = new String(ch, start, length);
		}

		if (scrap_yn) {
			temp_scrap_yn = new String(ch, start, length);
		}

		if (search_yn) {
			temp_search_yn = new String(ch, start, length);
		}

		if (rss_open) {
			temp_rss_open = new String(ch, start, length);
		}

		if (trackback_yn) {
			temp_trackback_yn = new String(ch, start, length);
		}

		if (value) {
			temp_value = new String(ch, start, length);
		}

		if (comment_cnt) {
			temp_comment_cnt = new String(ch, start, length);
		}

		if (trackback_cnt) {
			temp_trackback_cnt = new String(ch, start, length);
		}

		if (secret_yn) {
			temp_secret_yn = new String(ch, start, length);
		}

		if (scrap_cnt) {
			temp_scrap_cnt = new String(ch, start, length);
		}

		if (notice_yn) {
			temp_notice_yn = new String(ch, start, length);
		}

		if (answer_seq) {
			temp_answer_seq = new String(ch, start, length);
		}

		if (answer_order) {
			temp_answer_order = new String(ch, start, length);
		}

		if (answer_indent) {
			temp_answer_indent = new String(ch, start, length);
		}

		if (comment_auth) {
			temp_comment_auth = new String(ch, start, length);
		}

		if (scrap_auth) {
			temp_scrap_auth = new String(ch, start, length);
		}

		if (master_id) {
			temp_master_id = new String(ch, start, length);
		}

		if (recent_scrap_dt) {
			temp_recent_scrap_dt = new String(ch, start, length);
		}

		if (inverse_date) {
			temp_inverse_date = new String(ch, start, length);
		}

		if (org_open) {
			temp_org_open = new String(ch, start, length);
		}

		// The content flag is set only by startElement after it makes the builder, so the builder
		// is never null when this runs.
		if (content) {
			temp_content = new String(ch, start, length);
			temp_content_temp.append(temp_content);
		}
		
		if (attach_flag) {
			temp_attach_flag = new String(ch, start, length);
		}
		
		// mobile_yn text is stored before its end tag arrives, so it is part of the post that end
		// tag stores.
		if (mobile_yn) {
			temp_mobile_yn = new String(ch, start, length);
		}
	}

}
