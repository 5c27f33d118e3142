/*
 * Builds an UpdateReplyListDataSet by keeping one open object per nesting level: a vi, and within
 * it at most one of blog, hompy or hompyreply. Leaf text goes to the innermost open object, and
 * the header counters are read only when no vi is open. Each object is attached to its parent at
 * its own closing tag.
 */
package com.pelridor.minihompy.parser;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 새 댓글 목록 파싱 클래스. vi 요소 하나가 댓글 하나이고, 그 안의 blog / hompy / hompyreply
 * 요소가 댓글이 달린 곳의 정보이다.
 */
public class UpdateReplyListHandler extends DefaultHandler {

	/**
	 * Cleared at every start and end tag, so a closing tag sees only its own leaf text.
	 */
	private StringBuilder text = new StringBuilder();

	private UpdateReplyListDataSet dataSet = new UpdateReplyListDataSet();
	/**
	 * Each reference is non-null only while that element is open; the endElement checks depend on
	 * this.
	 */
	private UpdateReplyListDataSet.Vi vi = null;
	private UpdateReplyListDataSet.Blog blog = null;
	private UpdateReplyListDataSet.Hompy hompy = null;
	private UpdateReplyListDataSet.HompyReply hompyReply = null;

	public UpdateReplyListDataSet getParsedData() {
		return this.dataSet;
	}

	@Override
	public void startDocument() throws SAXException {
		dataSet = new UpdateReplyListDataSet();
		vi = null;
		blog = null;
		hompy = null;
		hompyReply = null;
	}

	@Override
	public void startElement(String namespaceURI, String localName, String qName, Attributes atts) throws SAXException {
		text.setLength(0);
		// A new vi replaces any vi left unclosed, and that earlier one is never added.
		if (localName.equals("vi")) {
			vi = dataSet.new Vi();
		} else if (localName.equals("blog") && vi != null) {
			blog = dataSet.new Blog();
		} else if (localName.equals("hompy") && vi != null) {
			hompy = dataSet.new Hompy();
		} else if (localName.equals("hompyreply") && vi != null) {
			hompyReply = dataSet.new HompyReply();
		}
	}

	@Override
	public void endElement(String namespaceURI, String localName, String qName) throws SAXException {
		// Unlike the other handlers, the text is not trimmed, so surrounding whitespace is kept.
		String value = text.toString();
		text.setLength(0);

		if (localName.equals("vi")) {
			if (vi != null) {
				dataSet.getViList().add(vi);
			}
			vi = null;
		} else if (localName.equals("blog")) {
			// A place object is attached only while its vi is still open.
			if (vi != null && blog != null) {
				vi.getBlog().add(blog);
			}
			blog = null;
		} else if (localName.equals("hompy")) {
			if (vi != null && hompy != null) {
				vi.getHompy().add(hompy);
			}
			hompy = null;
		} else if (localName.equals("hompyreply")) {
			if (vi != null && hompyReply != null) {
				vi.getHompyReply().add(hompyReply);
			}
			hompyReply = null;
		} else if (blog != null) {
			if (localName.equals("comment_home_id")) blog.setComment_home_id(value);
			else if (localName.equals("comment_post_seq")) blog.setComment_post_seq(value);
			else if (localName.equals("comment_upper_comment_seq")) blog.setComment_upper_comment_seq(value);
		} else if (hompy != null) {
			if (localName.equals("comment_tid")) hompy.setComment_tid(value);
			else if (localName.equals("comment_board_no")) hompy.setComment_board_no(value);
			else if (localName.equals("comment_item_seq")) hompy.setComment_item_seq(value);
			else if (localName.equals("comment_parent_reply_seq")) hompy.setComment_parent_reply_seq(value);
		} else if (hompyReply != null) {
			if (localName.equals("comment_item_seq")) hompyReply.setComment_item_seq(value);
			else if (localName.equals("comment_item_reply_seq")) hompyReply.setComment_item_reply_seq(value);
			else if (localName.equals("comment_year")) hompyReply.setComment_year(value);
		} else if (vi != null) {
			if (localName.equals("comment_id")) vi.setComment_id(value);
			else if (localName.equals("comment_name")) vi.setComment_name(value);
			else if (localName.equals("comment_gsvc")) vi.setComment_gsvc(value);
			else if (localName.equals("comment_svc")) vi.setComment_svc(value);
			else if (localName.equals("comment_svc_text")) vi.setComment_svc_text(value);
			else if (localName.equals("comment_content")) vi.getComment_content().add(value);
			else if (localName.equals("comment_write_dt")) vi.setComment_write_dt(value);
		} else {
			// Reached only with no vi open, so a count inside a vi never overwrites the header.
			if (localName.equals("tot_count")) dataSet.setTot_count(value);
			else if (localName.equals("count")) dataSet.setCount(value);
			else if (localName.equals("tot_page")) dataSet.setTot_page(value);
			else if (localName.equals("page")) dataSet.setPage(value);
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		text.append(ch, start, length);
	}
}
