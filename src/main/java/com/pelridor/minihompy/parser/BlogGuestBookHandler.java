/*
 * Turns a guest book XML response into a BlogGuestBookDataSet through SAX callbacks. startElement
 * clears the shared text buffer and raises one boolean flag per recognized element. characters
 * then copies the text read so far either into the dataset's page-level setters or into the temp_
 * fields of the entry being built, and endElement lowers the flag. Closing is_secret commits an
 * entry: the temp_ values and the content chunks go to setVisitbookList in one call, and that
 * state is then cleared for the next entry. The caller runs the parse first and reads
 * getParsedData afterwards.
 */
package com.pelridor.minihompy.parser;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Elements are matched by localName, which SAX reports as an empty string when the parser does not
 * process namespaces; in that case no flag is ever raised and nothing is recorded.
 */
public class BlogGuestBookHandler extends DefaultHandler {
	// 방명록 데이터를 받는다.
	private boolean totalCount = false;  // 전체 글수
	private boolean totalPage = false;	// 전체 페이지
	private boolean pageNo = false;		// 페이지 번호
	private boolean perPage = false;    // 페이지별 글수
	private boolean noticeOpen = false; // 공지사항 허용
	private boolean notice = false;		// 전체 공지사항
	private boolean item_seq = false;
	private boolean writer_id = false;  // 작성자 ID
	private boolean writer_nm = false;  // 작성자 이름
	private boolean writer_main = false; // 작성자 대표ID
	private boolean deco_src = false;  	// 이미지
	private boolean content = false;  	// 내용
	private boolean write_dt = false;  	// 작성날자
	private boolean list_no = false;  	// 최상위 글번호(댓글에서 사용)
	private boolean reply_no = false;  	// 정렬 순서
	private boolean ip_addr = false;  	// IP 주소
	private boolean link_code = false;  // 모바일홈피 작성 Flag
	private boolean carrier = false;  	// 이통사
	private boolean season_no = false;  // 계절꾸미기
	private boolean deco_type = false;  // 꾸미기 종류
	private boolean is_secret = false;  // 비밀글
	
	/**
	 * The temp_ fields hold one entry's values until is_secret closes; the page-level values skip
	 * them and go straight to the dataset.
	 */
	private String temp_totalCount = null;
	private String temp_totalPage = null;
	private String temp_pageNo = null;
	private String temp_perPage = null;
	private String temp_noticeOpen = null;
	private String temp_notice = null;
	private String temp_item_seq = null;
	private String temp_writer_id = null;
	private String temp_writer_nm = null;
	private String temp_writer_main = null;
	private String temp_deco_src = null;
	private String temp_content = null;
	private String temp_writer_dt = null;
	private String temp_list_no = null;
	private String temp_reply_no = null;
	private String temp_ip_addr = null;
	private String temp_link_code = null;
	private String temp_carrier = null;
	private String temp_season_no = null;
	private String temp_deco_type = null;
	private String temp_is_secret = null;
	
	/**
	 * Chunks of the current entry's content text, one list element per characters call; null until
	 * the first content element starts.
	 */
	ArrayList<String> contentText;
	
	/**
	 * startDocument replaces this, so a dataset already returned by getParsedData is not changed
	 * by a later parse.
	 */
	private BlogGuestBookDataSet m_Blog_Guest_DataSet = new BlogGuestBookDataSet();
	/**
	 * Holds all text delivered since the last startElement, so characters can rebuild a value that
	 * the parser split across several calls.
	 */
	private StringBuilder elementChars = new StringBuilder();
	
	/**
	 * Gives the finished result once parsing ends; during parsing it returns the dataset that is
	 * still being filled.
	 */
	public BlogGuestBookDataSet getParsedData() {
		return this.m_Blog_Guest_DataSet;
	}
	
	@Override
	public void startDocument() throws SAXException {
		m_Blog_Guest_DataSet = new BlogGuestBookDataSet();
	}
	
	@Override
	public void endDocument() throws SAXException {
	}

	@Override
	public void startElement(String namespaceURI, String localName,
			String qName, Attributes atts) throws SAXException {		
		// Clearing here keeps the previous element's text, and any whitespace between elements,
		// from being prefixed to this element's value.
		this.elementChars.setLength(0);
		if(localName.equals("totalCount")) {
			this.totalCount = true;
		}else if(localName.equals("totalPage")) {
			this.totalPage = true;
		}else if(localName.equals("pageNo")) {
			this.pageNo = true;
		}else if(localName.equals("perPage")) {
			this.perPage = true;
		}else if(localName.equals("noticeOpen")) {
			this.noticeOpen = true;
		}else if(localName.equals("notice")) {
			this.notice = true;
		}else if(localName.equals("item_seq")) {
			this.item_seq = true;
		}else if(localName.equals("writer_id")) {
			this.writer_id = true;
		}else if(localName.equals("writer_nm")) {
			this.writer_nm = true;
		}else if(localName.equals("writer_main_id")) {
			this.writer_main = true;
		}else if(localName.equals("deco_src")) {
			this.deco_src = true;
		}else if(localName.equals("content")) {
			this.content = true;
			// Because each content element gets a new list, an entry that holds two content
			// elements passes only the chunks of the second to setVisitbookList.
			contentText = new ArrayList<String>();
		}else if(localName.equals("write_dt")) {
			this.write_dt = true;
		}else if(localName.equals("list_no")) {
			this.list_no = true;
		}else if(localName.equals("reply_no")) {
			this.reply_no = true;
		}else if(localName.equals("ip_addr")) {
			this.ip_addr = true;
		}else if(localName.equals("link_code")) {
			this.link_code = true;
		}else if(localName.equals("carrier")) {
			this.carrier = true;
		}else if(localName.equals("season_no")) {
			this.season_no = true;
		}else if(localName.equals("deco_type")) {
			this.deco_type = true;
		}else if(localName.equals("is_secret")) {
			this.is_secret = true;
		}
		
	}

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
		}else if(localName.equals("noticeOpen")) {
			this.noticeOpen = false;
		}else if(localName.equals("notice")) {
			this.notice = false;
		}else if(localName.equals("item_seq")) {
			this.item_seq = false;
		}else if(localName.equals("writer_id")) {
			this.writer_id = false;
		}else if(localName.equals("writer_nm")) {
			this.writer_nm = false;
		}else if(localName.equals("writer_main_id")) {
			this.writer_main = false;
		}else if(localName.equals("deco_src")) {
			this.deco_src = false;
		}else if(localName.equals("content")) {
			this.content = false;
		}else if(localName.equals("write_dt")) {
			this.write_dt = false;
		}else if(localName.equals("list_no")) {
			this.list_no = false;
		}else if(localName.equals("reply_no")) {
			this.reply_no = false;
		}else if(localName.equals("ip_addr")) {
			this.ip_addr = false;
		}else if(localName.equals("link_code")) {
			this.link_code = false;
		}else if(localName.equals("carrier")) {
			this.carrier = false;
		}else if(localName.equals("season_no")) {
			this.season_no = false;
		}else if(localName.equals("deco_type")) {
			this.deco_type = false;
		}else if(localName.equals("is_secret")) {
			// is_secret must be the last field of an entry. A field element after it in the same
			// entry carries into the next entry unless that entry sets it again, and an entry with
			// no is_secret element is never added.
			this.is_secret = false;
			// The temp fields are cleared after an entry is added, so a field missing from the
			// next entry stays empty and the next entry gets a content list of its own.
			m_Blog_Guest_DataSet.setVisitbookList(temp_item_seq, temp_writer_id, temp_writer_nm, temp_writer_main, 
					temp_deco_src, contentText, temp_writer_dt, temp_list_no, temp_reply_no,
					temp_ip_addr, temp_link_code, temp_carrier, temp_season_no, temp_deco_type, temp_is_secret);
			temp_item_seq = temp_writer_id = temp_writer_nm = temp_writer_main = temp_deco_src = temp_content = temp_writer_dt
					= temp_list_no = temp_reply_no = temp_ip_addr = temp_link_code = temp_carrier = temp_season_no = temp_deco_type
					= temp_is_secret = null;
			contentText = new ArrayList<String>();
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		// Work on all text collected for the current element so far, not only this chunk.
		int chunkStart = this.elementChars.length();
		this.elementChars.append(ch, start, length);
		// Rebinding the parameters to the whole buffer lets every branch below read the complete
		// text from start 0; only the content branch uses chunkStart to cut out the new part.
		ch = this.elementChars.toString().toCharArray();
		start = 0;
		length = ch.length;
		if(this.totalCount) {
			// Each chunk replaces the stored value with all the element's text read so far;
			// content instead keeps each chunk in its list.
			m_Blog_Guest_DataSet.setTotalCount(new String(ch, start, length));
		}
		if(this.totalPage) {
			m_Blog_Guest_DataSet.setTotalPage(new String(ch, start, length));
		}
		if(this.pageNo) {
			m_Blog_Guest_DataSet.setPageNo(new String(ch, start, length));
		}
		if(this.perPage) {
			m_Blog_Guest_DataSet.setPerPage(new String(ch, start, length));
		}
		if(this.noticeOpen) {
			m_Blog_Guest_DataSet.setNoticeOpen(new String(ch, start, length));
		}
		if(this.notice) {
			m_Blog_Guest_DataSet.setNotice(new String(ch, start, length));
		}
		// Entry fields are overwritten with the full text on every chunk, so once the element ends
		// the temp_ field holds all of its text.
		if(this.item_seq) {
			this.temp_item_seq = new String(ch, start, length);
		}				
		if(this.writer_id) {
			this.temp_writer_id = new String(ch, start, length);
		}
		if(this.writer_nm) {
			this.temp_writer_nm = new String(ch, start, length);
		}
		if(this.writer_main) {
			this.temp_writer_main = new String(ch, start, length);
		}
		if(this.deco_src) {
			this.temp_deco_src = new String(ch, start, length);
		}
		if(this.content) {
			// Example: chunks "ab" and then "cd" give chunkStart 0 and then 2, and the buffer
			// becomes "ab" and then "abcd". new String(ch, 2, 2) yields "cd", so contentText ends
			// as ["ab", "cd"] rather than ["ab", "abcd"].
			this.temp_content = new String(ch, chunkStart, length - chunkStart);
			contentText.add(temp_content);
		}
		if(this.write_dt) {
			this.temp_writer_dt = new String(ch, start, length);
		}
		if(this.list_no) {
			this.temp_list_no = new String(ch, start, length);
		}		
		if(this.reply_no) {
			this.temp_reply_no = new String(ch, start, length);
		}
		if(this.ip_addr) {
			this.temp_ip_addr = new String(ch, start, length);
		}		
		if(this.link_code) {
			this.temp_link_code = new String(ch, start, length);
		}
		if(this.carrier) {
			this.temp_carrier = new String(ch, start, length);
		}
		if(this.season_no) {
			this.temp_season_no = new String(ch, start, length);
		}
		if(this.deco_type) {
			this.temp_deco_type = new String(ch, start, length);
		}
		if(this.is_secret) {
			this.temp_is_secret = new String(ch, start, length);
		}		
	}
}
