/*
 * Turns a comment list XML response into a BlogReplyDataSet through SAX callbacks. startElement
 * raises a flag for each recognized element, and characters sends text either to the dataset's
 * paging setters or to the temp fields of the comment being read. endElement then lowers the flag.
 * The end of secret_yn closes a comment: all temp values go to setBlogComment in one call, and
 * tempBlogReplyClear then empties them. startDocument makes a fresh dataset, so getParsedData
 * should be read after parsing.
 */
package com.pelridor.minihompy.parser;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Elements are matched by localName only; a parser without namespace processing reports it as
 * empty, and then nothing would be recorded.
 */
public class BlogReplyHandler extends DefaultHandler {
	
	private boolean totalCount = false;
	private boolean totalPage = false;
	private boolean pageNo = false;
	private boolean perPage = false;
	private boolean comment_seq = false;
	private boolean post_seq = false;
	private boolean lmenu_seq = false;
	private boolean smenu_seq = false;
	private boolean title = false;
	private boolean id = false;
	private boolean writer_id = false;
	private boolean writer_nm = false;
	private boolean content = false;
	private boolean write_ip = false;
	private boolean homepage_url = false;
	private boolean anony_passwd = false;
	private boolean write_dt = false;
	private boolean comment_indent = false;
	private boolean upper_comment_seq = false;
	private boolean inverse_date = false;
	private boolean secret_yn = false;
	
	/**
	 * These temp fields are shared across callbacks and last until secret_yn ends, so a field
	 * element placed after secret_yn carries into the next comment unless that comment sets it
	 * again.
	 */
	private String tempComment_seq = null;
	private String tempPost_seq = null;
	private String tempLmenu_seq = null;
	private String tempSmenu_seq = null;
	private String tempTitle = null;
	private String tempId = null;
	private String tempWriter_id = null;
	private String tempWriter_nm = null;
	/**
	 * Unlike the String temps, this builder is created when content starts, so each chunk is
	 * appended rather than replacing the text before it.
	 */
	private StringBuilder tempContent = null;
	private String tempWrite_ip = null;
	private String tempHomepage_url = null;
	private String tempAnony_passwd = null;
	private String tempWrite_dt = null;
	private String tempComment_indent = null;
	private String tempUpper_comment_seq = null;
	private String tempInverse_date = null;
	private String tempSecret_yn = null;
	
	/**
	 * Stays null until startDocument runs, so getParsedData returns null before the first parse.
	 */
	private BlogReplyDataSet blogReplyDataSet = null;
	
	public BlogReplyDataSet getParsedData() {
		return blogReplyDataSet;
	}
	
	@Override
	public void startDocument() throws SAXException {
		blogReplyDataSet = new BlogReplyDataSet();
	}
	
	@Override
	public void endDocument() throws SAXException {
	}
	
	@Override
	public void startElement(String namespaceURI, String localName, String qName,
			Attributes atts) throws SAXException {
		if(localName.equals("totalCount")) {
			this.totalCount = true;
		}else if(localName.equals("totalPage")) {
			this.totalPage = true;
		}else if(localName.equals("pageNo")) {
			this.pageNo = true;
		}else if(localName.equals("perPage")) {
			this.perPage = true;
		}else if(localName.equals("comment_seq")) {
			this.comment_seq = true;
		}else if(localName.equals("post_seq")) {
			this.post_seq = true;
		}else if(localName.equals("lmenu_seq")) {
			this.lmenu_seq = true;
		}else if(localName.equals("smenu_seq")) {
			this.smenu_seq = true;
		}else if(localName.equals("title")) {
			this.title = true;
		}else if(localName.equals("id")) {
			this.id = true;
		}else if(localName.equals("writer_id")) {
			this.writer_id = true;
		}else if(localName.equals("writer_nm")) {
			this.writer_nm = true;
		}else if(localName.equals("content")) {
			// Starting a new builder here drops the text of any earlier content element in the
			// same comment, so only the last content element is kept.
			tempContent = new StringBuilder();
			this.content = true;
		}else if(localName.equals("write_ip")) {
			this.write_ip = true;
		}else if(localName.equals("homepage_url")) {
			this.homepage_url = true;
		}else if(localName.equals("anony_passwd")) {
			this.anony_passwd = true;
		}else if(localName.equals("write_dt")) {
			this.write_dt = true;
		}else if(localName.equals("comment_indent")) {
			this.comment_indent = true;
		}else if(localName.equals("upper_comment_seq")) {
			this.upper_comment_seq = true;
		}else if(localName.equals("inverse_date")) {
			this.inverse_date = true;
		}else if(localName.equals("secret_yn")) {
			this.secret_yn = true;
		}
	}
	
	/**
	 * secret_yn closes each comment. A content element must have started in that comment before
	 * this point, because tempContent is null after every clear and toString is called on it here.
	 * A comment with no closing secret_yn is never added.
	 */
	@Override
	public void endElement(String namespaceURI, String localName, String qName)
			throws SAXException {
		if(localName.equals("totalCount")) {
			this.totalCount = false;
		}else if(localName.equals("totalPage")) {
			this.totalPage = false;
		}else if(localName.equals("pageNo")) {
			this.pageNo = false;
		}else if(localName.equals("perPage")) {
			this.perPage = false;
		}else if(localName.equals("comment_seq")) {
			this.comment_seq = false;
		}else if(localName.equals("post_seq")) {
			this.post_seq = false;
		}else if(localName.equals("lmenu_seq")) {
			this.lmenu_seq = false;
		}else if(localName.equals("smenu_seq")) {
			this.smenu_seq = false;
		}else if(localName.equals("title")) {
			this.title = false;
		}else if(localName.equals("id")) {
			this.id = false;
		}else if(localName.equals("writer_id")) {
			this.writer_id = false;
		}else if(localName.equals("writer_nm")) {
			this.writer_nm = false;
		}else if(localName.equals("content")) {
			this.content = false;
		}else if(localName.equals("write_ip")) {
			this.write_ip = false;
		}else if(localName.equals("homepage_url")) {
			this.homepage_url = false;
		}else if(localName.equals("anony_passwd")) {
			this.anony_passwd = false;
		}else if(localName.equals("write_dt")) {
			this.write_dt = false;
		}else if(localName.equals("comment_indent")) {
			this.comment_indent = false;
		}else if(localName.equals("upper_comment_seq")) {
			this.upper_comment_seq = false;
		}else if(localName.equals("inverse_date")) {
			this.inverse_date = false;
		}else if(localName.equals("secret_yn")) {
			// Blog Reply Data 
			blogReplyDataSet.setBlogComment(tempComment_seq, tempPost_seq, tempLmenu_seq, tempSmenu_seq, 
					tempTitle, tempId, tempWriter_id, tempWriter_nm, tempContent.toString(), tempWrite_ip, 
					tempHomepage_url, tempAnony_passwd, tempWrite_dt, tempComment_indent, tempUpper_comment_seq, 
					tempInverse_date, tempSecret_yn);
			// Temp Data Clear
			tempBlogReplyClear();			
			this.secret_yn = false;
		}
	}
	
	@Override
	public void characters(char[] ch, int start, int length) {
		// Each chunk replaces the paging value, so if the text arrives in pieces only the last
		// piece is kept.
		if(this.totalCount) {
			blogReplyDataSet.setTotalCount(new String(ch, start, length));
		}
		if(this.totalPage) {
			blogReplyDataSet.setTotalPage(new String(ch, start, length));
		}
		if(this.pageNo) {
			blogReplyDataSet.setPageNo(new String(ch, start, length));
		}
		if(this.perPage) {
			blogReplyDataSet.setPerPage(new String(ch, start, length));
		}
		if(this.comment_seq) {
			// Unlike content, title and writer_nm, these fields keep only the last chunk when
			// text is split, for example around an entity reference.
			tempComment_seq = new String(ch, start, length);
		}
		if(this.post_seq) {
			tempPost_seq = new String(ch, start, length);
		}
		if(this.lmenu_seq) {
			tempLmenu_seq = new String(ch, start, length);
		}
		if(this.smenu_seq) {
			tempSmenu_seq = new String(ch, start, length);
		}
		if(this.title) {
			// Example: title text delivered as "Hello " and then "world" becomes "" + "Hello " and
			// then "Hello " + "world" = "Hello world". A second title element in the same comment
			// is appended to the first, since tempTitle is reset only after secret_yn.
			tempTitle = (tempTitle == null ? "" : tempTitle) + new String(ch, start, length);
		}
		if(this.id) {
			tempId = new String(ch, start, length);
		}
		if(this.writer_id) {
			tempWriter_id = new String(ch, start, length);
		}
		if(this.writer_nm) {
			tempWriter_nm = (tempWriter_nm == null ? "" : tempWriter_nm) + new String(ch, start, length);
		}
		if(this.content) {
			tempContent.append(ch, start, length);
		}
		if(this.write_ip) {
			tempWrite_ip = new String(ch, start, length);
		}
		if(this.homepage_url) {
			tempHomepage_url = new String(ch, start, length);
		}
		if(this.anony_passwd) {
			tempAnony_passwd = new String(ch, start, length);
		}
		if(this.write_dt) {
			tempWrite_dt = new String(ch, start, length);
		}
		if(this.comment_indent) {
			// comment_indent is kept as text here; BlogReplyDataSet turns it into an int only when
			// it is read.
			tempComment_indent = new String(ch, start, length);
		}
		if(this.upper_comment_seq) {
			tempUpper_comment_seq = new String(ch, start, length);
		}
		if(this.inverse_date) {
			tempInverse_date = new String(ch, start, length);
		}
		if(this.secret_yn) {
			tempSecret_yn = new String(ch, start, length);
		}
	}
	
	/**
	 * Sets every temp field to null, tempContent included, so the next comment starts with no
	 * values; it is called only after setBlogComment has taken the current ones.
	 */
	private void tempBlogReplyClear() {
		tempComment_seq = null;
		tempPost_seq = null;
		tempLmenu_seq = null;
		tempSmenu_seq = null;
		tempTitle = null;
		tempId = null;
		tempWriter_id = null;
		tempWriter_nm = null;
		tempContent = null;
		tempWrite_ip = null;
		tempHomepage_url = null;
		tempAnony_passwd = null;
		tempWrite_dt = null;
		tempComment_indent = null;
		tempUpper_comment_seq = null;
		tempInverse_date = null;
		tempSecret_yn = null;
	}
}
