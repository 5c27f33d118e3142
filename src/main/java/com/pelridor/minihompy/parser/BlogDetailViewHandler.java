/*
 * Turns a SAX event stream describing one blog post into a BlogDetailViewDataSet. startElement
 * raises a boolean flag named after each recognised element and creates holder objects for the
 * content list, for text or image pieces, and for next/prev links. characters sends the text of
 * elements whose flags are up to the matching setter, and endElement lowers the flag and attaches
 * finished holders to the result. The flags and holders are shared by all three callbacks, so they
 * only make sense in document order. getParsedData is useful only after parsing, because
 * startDocument creates the result object.
 */
package com.pelridor.minihompy.parser;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Elements are matched on localName, which SAX parsers fill in only when namespace processing is
 * on, so the parser feeding this handler needs it enabled.
 */
public class BlogDetailViewHandler extends DefaultHandler {
	// ===========================================================
	// Fields
	// ===========================================================

	private boolean post = false;
	/**
	 * There is one flag per recognised element, true between its start and end tags; several can
	 * be up at once, for example title inside next inside post, and characters reads them in
	 * combination.
	 */
	private boolean post_seq = false;
	private boolean smenu_seq = false;
	private boolean lmenu_seq = false;
	private boolean id = false;
	private boolean title = false;
	private boolean writer_id = false;
	private boolean writer_nm = false;
	private boolean visit_cnt = false;
	private boolean write_dt = false;
	private boolean open = false;
	private boolean group_no = false;
	private boolean scrap_yn = false;
	private boolean search_yn = false;
	private boolean rss_open = false;
	private boolean trackback_yn = false;
	private boolean value = false;
	private boolean comment_cnt = false;
	private boolean trackback_cnt = false;
	private boolean secret_yn = false;
	private boolean notice_yn = false;
	private boolean comment_auth = false;
	private boolean scrap_auth = false;
	private boolean master_id = false;
	private boolean recent_scrap_dt = false;
	private boolean org_open = false;
	private boolean content = false;
	private boolean attach_flag = false;
	private boolean mobile_yn = false;
	private boolean open_kr = false;
	private boolean video_attached = false;
	private boolean text = false;
	private boolean image = false;
	private boolean next = false;
	private boolean prev = false;
	
	/**
	 * This list is filled with text and image pieces while a content element is open, and it
	 * becomes the result's content list at the content end tag.
	 */
	private ArrayList<BlogDetailViewDataSet.Content> tempContentArray = null;
	/**
	 * This is the piece currently open; it is created at each text or image start tag and appended
	 * to tempContentArray at its end tag.
	 */
	private BlogDetailViewDataSet.Content tempContent = null;
	/**
	 * This is the link currently open; each next or prev element gets a fresh object, which is
	 * handed to setNext or setPre at its end tag.
	 */
	private BlogDetailViewDataSet.Navigation tempNavigation = null;
	/**
	 * The result object is replaced at every startDocument, so reusing the handler for a second
	 * parse yields a new one.
	 */
	private BlogDetailViewDataSet blogDetailViewDataSet = null;
	/**
	 * This holds the text gathered for the most recently opened element; it is cleared at every
	 * start tag but not at end tags, so text after a closing tag, such as whitespace, is added to
	 * it.
	 */
	private StringBuilder elementChars = new StringBuilder();

	// ===========================================================
	// Getter & Setter
	// ===========================================================

	public BlogDetailViewDataSet getParsedData() {
		// Returns null until startDocument has run.
		return this.blogDetailViewDataSet;
	}

	// ===========================================================
	// Methods
	// ===========================================================
	@Override
	public void startDocument() throws SAXException {
		this.blogDetailViewDataSet = new BlogDetailViewDataSet();
	}

	@Override
	public void endDocument() throws SAXException {
		// Nothing to do
	}

	/** xml 시작 태그를 만났을 때 */
	@Override
	public void startElement(String namespaceURI, String localName,
			String qName, Attributes atts) throws SAXException {
		// Clearing here keeps one element's text from running into the next element's value.
		this.elementChars.setLength(0);
		if (localName.equals("post")) {
			this.post = true;
		} else if (localName.equals("post_seq")) {
			this.post_seq = true;
		} else if (localName.equals("smenu_seq")) {
			this.smenu_seq = true;
		} else if (localName.equals("lmenu_seq")) {
			this.lmenu_seq = true;
		} else if (localName.equals("id")) {
			this.id = true;
		} else if (localName.equals("title")) {
			this.title = true;
		} else if (localName.equals("writer_id")) {
			this.writer_id = true;
		} else if (localName.equals("writer_nm")) {
			this.writer_nm = true;
		} else if (localName.equals("visit_cnt")) {
			this.visit_cnt = true;
		} else if (localName.equals("write_dt")) {
			this.write_dt = true;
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
		} else if (localName.equals("notice_yn")) {
			this.notice_yn = true;
		} else if (localName.equals("comment_auth")) {
			this.comment_auth = true;
		} else if (localName.equals("scrap_auth")) {
			this.scrap_auth = true;
		} else if (localName.equals("master_id")) {
			this.master_id = true;
		} else if (localName.equals("recent_scrap_dt")) {
			this.recent_scrap_dt = true;
		} else if (localName.equals("org_open")) {
			this.org_open = true;
		} else if (localName.equals("attach_flag")) {
			this.attach_flag = true;
		} else if (localName.equals("mobile_yn")) {
			this.mobile_yn = true;
		} else if (localName.equals("open_kr")) {
			this.open_kr = true;
		} else if (localName.equals("video_attached")) {
			this.video_attached = true;
		} else if (localName.equals("content")) {
			// Each content element starts a new list, so a second content element would replace
			// the first one at its own end tag.
			this.tempContentArray = new ArrayList<BlogDetailViewDataSet.Content>();
			this.content = true;
		} else if (localName.equals("text")) {
			// Content is an inner class, so Java needs an enclosing instance; a throwaway
			// BlogDetailViewDataSet supplies it and is not the parsed result.
			this.tempContent = (new BlogDetailViewDataSet()).new Content();
			this.text = true;
		} else if (localName.equals("image")) {
			this.tempContent = (new BlogDetailViewDataSet()).new Content();
			this.image = true;
		} else if (localName.equals("next")) {
			// next and prev share tempNavigation, and each start tag makes a new object, so a link
			// already handed over is not overwritten by the other one.
			this.tempNavigation = (new BlogDetailViewDataSet()).new Navigation();
			this.next = true;
		} else if (localName.equals("prev")) {
			this.tempNavigation = (new BlogDetailViewDataSet()).new Navigation();
			this.prev = true;
		}
	}

	/** xml 끝 태그를 만났을 때 */
	@Override
	public void endElement(String namespaceURI, String localName, String qName)
			throws SAXException {
		if (localName.equals("post")) {
			this.post = false;
		} else if (localName.equals("post_seq")) {
			this.post_seq = false;
		} else if (localName.equals("smenu_seq")) {
			this.smenu_seq = false;
		} else if (localName.equals("lmenu_seq")) {
			this.lmenu_seq = false;
		} else if (localName.equals("id")) {
			this.id = false;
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
		} else if (localName.equals("notice_yn")) {
			this.notice_yn = false;
		} else if (localName.equals("comment_auth")) {
			this.comment_auth = false;
		} else if (localName.equals("scrap_auth")) {
			this.scrap_auth = false;
		} else if (localName.equals("master_id")) {
			this.master_id = false;
		} else if (localName.equals("recent_scrap_dt")) {
			this.recent_scrap_dt = false;
		} else if (localName.equals("org_open")) {
			this.org_open = false;
		} else if (localName.equals("attach_flag")) {
			this.attach_flag = false;
		} else if (localName.equals("mobile_yn")) {
			this.mobile_yn = false;
		} else if (localName.equals("open_kr")) {
			this.open_kr = false;
		} else if (localName.equals("video_attached")) {
			this.video_attached = false;
		} else if (localName.equals("content")) {
			// The list is attached only at the content end tag, after all its text and image
			// pieces have been added.
			this.blogDetailViewDataSet.setContent(tempContentArray);
			this.content = false;
		} else if (localName.equals("text")) {
			// Pieces are added in document order, so the list keeps the post's order of text and
			// images.
			this.tempContentArray.add(this.tempContent);
			this.text = false;
		} else if (localName.equals("image")) {
			this.tempContentArray.add(this.tempContent);
			this.image = false;
		} else if (localName.equals("next")) {
			// This hands over the finished link; later text can no longer reach it because the
			// next flag is lowered right after.
			this.blogDetailViewDataSet.setNext(this.tempNavigation);
			this.next = false;
		} else if (localName.equals("prev")) {
			this.blogDetailViewDataSet.setPre(this.tempNavigation);
			this.prev = false;
		}

	}

	/** xml 태그 안의 data를 읽어올 때 */
	@Override
	public void characters(char ch[], int start, int length) {
		// Work on all text collected for the current element so far, not only this chunk.
		int chunkStart = this.elementChars.length();
		this.elementChars.append(ch, start, length);
		// Example: if a title arrives as "Hel" and then "lo", the second call has chunkStart 3 and
		// ch becomes "Hello" with start 0 and length 5. Full-value setters then get "Hello", and
		// the chunk-based ones get the 2 characters from index 3, "lo".
		ch = this.elementChars.toString().toCharArray();
		start = 0;
		length = ch.length;
		// Post fields are stored only inside a post element and outside its next and prev
		// elements, whose smenu_seq, post_seq and title belong to the navigation object alone.
		if (this.post == true && this.next == false && this.prev == false) {
			if (this.post_seq == true) {
				// SAX may split one element's text across several characters calls; each setter
				// call replaces the previous value with all the text read so far.
				this.blogDetailViewDataSet.setPost_seq(new String(ch, start,
						length));
			}
			if (this.smenu_seq == true) {
				this.blogDetailViewDataSet.setSmenu_seq(new String(ch, start,
						length));
			}
			if (this.lmenu_seq == true) {
				this.blogDetailViewDataSet.setLmenu_seq(new String(ch, start,
						length));
			}
			// The id flag is raised by an id element at any depth, so any id inside post but
			// outside next or prev lands here.
			if (this.id == true) {
				this.blogDetailViewDataSet.setId(new String(ch, start, length));
			}
			if (this.title == true) {
				// Only this chunk is passed on, since setTitle appends.
				this.blogDetailViewDataSet.setTitle(new String(ch, chunkStart,
						length - chunkStart));
			}
			if (this.writer_id == true) {
				this.blogDetailViewDataSet.setWriter_id(new String(ch, start,
						length));
			}
			if (this.writer_nm == true) {
				this.blogDetailViewDataSet.setWriter_nm(new String(ch, start,
						length));
			}
			if (this.visit_cnt == true) {
				this.blogDetailViewDataSet.setVisit_cnt(new String(ch, start,
						length));
			}
			if (this.write_dt == true) {
				this.blogDetailViewDataSet.setWrite_dt(new String(ch, start,
						length));
			}
			if (this.open == true) {
				this.blogDetailViewDataSet
						.setOpen(new String(ch, start, length));
			}
			if (this.group_no == true) {
				this.blogDetailViewDataSet.setGroup_no(new String(ch, start,
						length));
			}
			if (this.scrap_yn == true) {
				this.blogDetailViewDataSet.setScrap_yn(new String(ch, start,
						length));
			}
			if (this.search_yn == true) {
				this.blogDetailViewDataSet.setSearch_yn(new String(ch, start,
						length));
			}
			if (this.rss_open == true) {
				this.blogDetailViewDataSet.setRss_open(new String(ch, start,
						length));
			}
			if (this.trackback_yn == true) {
				this.blogDetailViewDataSet.setTrackback_yn(new String(ch,
						start, length));
			}
			if (this.value == true) {
				this.blogDetailViewDataSet
						.setValue(new String(ch, start, length));
			}
			if (this.comment_cnt == true) {
				this.blogDetailViewDataSet.setComment_cnt(new String(ch, start,
						length));
			}
			if (this.trackback_cnt == true) {
				this.blogDetailViewDataSet.setTrackback_cnt(new String(ch,
						start, length));
			}
			if (this.secret_yn == true) {
				this.blogDetailViewDataSet.setSecret_yn(new String(ch, start,
						length));
			}
			if (this.notice_yn == true) {
				this.blogDetailViewDataSet.setNotice_yn(new String(ch, start,
						length));
			}
			if (this.comment_auth == true) {
				this.blogDetailViewDataSet.setComment_auth(new String(ch,
						start, length));
			}
			if (this.scrap_auth == true) {
				this.blogDetailViewDataSet.setScrap_auth(new String(ch, start,
						length));
			}
			if (this.master_id == true) {
				this.blogDetailViewDataSet.setMaster_id(new String(ch, start,
						length));
			}
			if (this.recent_scrap_dt == true) {
				this.blogDetailViewDataSet.setRecent_scrap_dt(new String(ch,
						start, length));
			}
			if (this.org_open == true) {
				this.blogDetailViewDataSet.setOrg_open(new String(ch, start,
						length));
			}
			if (this.attach_flag == true) {
				this.blogDetailViewDataSet.setAttach_flag(new String(ch, start,
						length));
			}
			if (this.mobile_yn == true) {
				this.blogDetailViewDataSet.setMobile_yn(new String(ch, start,
						length));
			}
			if (this.open_kr == true) {
				this.blogDetailViewDataSet.setOpen_kr(new String(ch, start,
						length));
			}
			if (this.video_attached == true) {
				this.blogDetailViewDataSet.setVideo_attached(new String(ch,
						start, length));
			}
			// content type: 1 = text, 0 = image
			if (this.text == true) {
				this.tempContent.setContentType(1);
				// Only this chunk is passed on, since Content joins the chunks itself.
				this.tempContent.setContent(ch, chunkStart, length - chunkStart);
			}
			// An image piece is filled the same way as a text piece and differs only in its type
			// code.
			if (this.image == true) {
				this.tempContent.setContentType(0);
				this.tempContent.setContent(ch, chunkStart, length - chunkStart);
			}
		}
		// Links are filled whether or not a post element encloses them; within one call the
		// else-if chain sets at most one field, checking smenu_seq before post_seq and title.
		if (this.next == true) {
			if(this.smenu_seq == true) {
				this.tempNavigation.setSmenu_seq(new String(ch, start, length));
			} else if(this.post_seq == true) {
				this.tempNavigation.setPost_seq(new String(ch, start, length));
			} else if(this.title == true) {
				this.tempNavigation.setTitle(new String(ch, start, length));
			}
		} 
		// This mirrors the next branch and writes into the same tempNavigation field, which the
		// prev start tag has already replaced.
		if (this.prev == true) {
			if(this.smenu_seq == true) {
				this.tempNavigation.setSmenu_seq(new String(ch, start, length));
			} else if(this.post_seq == true) {
				this.tempNavigation.setPost_seq(new String(ch, start, length));
			} else if(this.title == true) {
				this.tempNavigation.setTitle(new String(ch, start, length));
			}
		} 
	}

}
