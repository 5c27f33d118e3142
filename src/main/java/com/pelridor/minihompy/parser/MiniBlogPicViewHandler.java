/*
 * Turns a SAX event stream into a MiniBlogPicViewDataSet by keeping one boolean per known element
 * name and a matching temp field for its text. startElement raises a flag and resets its temp
 * value, characters appends text to every temp field whose flag is up, and endElement lowers the
 * flag. Two end tags do more: closing count appends a group built from the current name, lmenu_seq
 * and count, and closing post_seq appends a post from the current title, date, both URLs, home_id
 * and post_seq. Read getParsedData after parsing finishes, because startDocument swaps in a fresh
 * data set.
 */
package com.pelridor.minihompy.parser;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class MiniBlogPicViewHandler extends DefaultHandler {

	private boolean totalCount = false;
	private boolean totalPages = false;
	private boolean name = false;
	private boolean lmenu_seq = false;
	private boolean count = false;
	private boolean post_title = false;
	private boolean post_date = false;
	private boolean original_url = false;
	private boolean thumbnail_url = false;
	private boolean home_id = false;
	private boolean post_seq = false;
	/**
	 * None of these are cleared after a group or post is stored. If an element is missing from an
	 * entry, that entry takes the value left by the previous one.
	 */
	private String temp_name = null;
	private String temp_lmenu_seq = null;
	private String temp_count = null;
	private String temp_post_title = null;
	private String temp_post_date = null;
	private String temp_original_url = null;
	private StringBuilder temp_original_url_temp = null;
	private String temp_thumbnail_url = null;
	private StringBuilder temp_thumbnail_url_temp = null;
	private String temp_home_id = null;
	private String temp_post_seq = null;
	private String temp_totalCount = null;
	private String temp_totalPages = null;
	
	/**
	 * Created at construction so getParsedData does not return null before a parse. It is replaced
	 * when each document starts, and references taken earlier keep pointing at the old set.
	 */
	private MiniBlogPicViewDataSet miniBlogPicViewDataSet = new MiniBlogPicViewDataSet();

	public MiniBlogPicViewDataSet getParsedData() {
		return miniBlogPicViewDataSet;
	}

	@Override
	public void startDocument() throws SAXException {
		miniBlogPicViewDataSet = new MiniBlogPicViewDataSet();
	}

	@Override
	public void endDocument() throws SAXException {
		// Nothing to do
	}

	/**
	 * Names are matched on localName, which SAX parsers fill only when namespace processing is
	 * enabled. Names not listed here raise no flag and change nothing.
	 */
	@Override
	public void startElement(String namespaceURI, String localName,
							 String qName, Attributes atts) throws SAXException {
		// local명으로 비교할것
		if(localName.equals("totalCount")) {
			this.totalCount = true;
			// Starting from an empty string rather than null keeps the first += from producing a
			// "null" prefix.
			temp_totalCount = "";
		}
		else if(localName.equals("totalPages")) {
			this.totalPages = true;
			temp_totalPages = "";
		}
		else if(localName.equals("name")) {
			this.name = true;
			temp_name = "";
		}
		else if(localName.equals("lmenu_seq")) {
			this.lmenu_seq = true;
			temp_lmenu_seq = "";
		}
		else if(localName.equals("post_seq")) {
			this.post_seq = true;
			temp_post_seq = "";
		}
		else if(localName.equals("post_title")) {
			this.post_title = true;
			temp_post_title = "";
		}
		else if(localName.equals("lmenu_seq")) {
			this.lmenu_seq = true;
		}
		else if(localName.equals("count")) {
			this.count = true;
			temp_count = "";
		}
		else if(localName.equals("post_title")) {
			this.post_title = true;
		}
		else if(localName.equals("post_date")) {
			this.post_date = true;
			temp_post_date = "";
		}
		else if(localName.equals("original_url")) {
			this.original_url = true;
			// The URLs are gathered in a StringBuilder because a parser may split one text node
			// over several characters() calls, for example around an escaped &amp;.
			temp_original_url_temp = new StringBuilder();
		}
		else if(localName.equals("thumbnail_url")) {
			this.thumbnail_url = true;
			temp_thumbnail_url_temp = new StringBuilder();
		}
		else if(localName.equals("home_id")) {
			this.home_id = true;
			temp_home_id = "";
		}
		else if(localName.equals("post_seq")) {
			this.post_seq = true;
		}
	}

	@Override
	public void endElement(String namespaceURI, String localName, String qName)
			throws SAXException {
		if(localName.equals("totalCount")) {
			this.totalCount = false;
		}
		else if(localName.equals("totalPages")) {
			this.totalPages = false;
		}
		else if(localName.equals("name")) {
			this.name = false;
		}
		else if(localName.equals("lmenu_seq")) {
			this.lmenu_seq = false;
		}
		else if(localName.equals("count")) {
			this.count = false;
			// count is a group's last child (after name and lmenu_seq), so closing it adds the
			// group once.
			miniBlogPicViewDataSet.set_Image_Post_Group(temp_name, temp_lmenu_seq, temp_count);
		}
		else if(localName.equals("post_title")) {
			this.post_title = false;
		}
		else if(localName.equals("post_date")) {
			this.post_date = false;
		}
		else if(localName.equals("original_url")) {
			this.original_url = false;
		}
		else if(localName.equals("thumbnail_url")) {
			this.thumbnail_url = false;
		}
		else if(localName.equals("home_id")) {
			this.home_id = false;
		}
		else if(localName.equals("post_seq")) {
			this.post_seq = false;
			// Both URL builders are dereferenced here, so an original_url and a thumbnail_url
			// element must open before the first post_seq closes, or this throws
			// NullPointerException. A post takes whatever was collected up to this end tag, so a
			// post child that comes after post_seq is stored with the next post.
			miniBlogPicViewDataSet.set_Image_Post(temp_post_title, temp_post_date, temp_original_url_temp.toString(), 
					temp_thumbnail_url_temp.toString(), temp_home_id, temp_post_seq);
		}

	}

	@Override
	public void characters(char ch[], int start, int length) {

		if (totalCount) {
			// Text may arrive in pieces over several characters() calls, so each field
			// accumulates its pieces; the value is reset when its element opens.
			temp_totalCount += new String(ch, start, length);
			// The setter runs on every chunk, so the data set holds partial text until the last
			// chunk. For 12 split as 1 and 2, it is set to 1, then to 12.
			miniBlogPicViewDataSet.set_totalCount(temp_totalCount);
		}
		if (totalPages) {
			temp_totalPages += new String(ch, start, length);
			miniBlogPicViewDataSet.set_totalPages(temp_totalPages);
		}
		if (name) {
			temp_name += new String(ch, start, length);
		}
		if (lmenu_seq) {
			temp_lmenu_seq += new String(ch, start, length);
		}
		if (count) {
			temp_count += new String(ch, start, length);
		}
		if (post_title) {
			temp_post_title += new String(ch, start, length);
		}
		if (post_date) {
			temp_post_date += new String(ch, start, length);
		}
		if (original_url) {
			// temp_original_url holds only the latest chunk; the complete URL is in the builder.
			temp_original_url = new String(ch, start, length);
			temp_original_url_temp.append(temp_original_url);
		}
		if (thumbnail_url) {
			temp_thumbnail_url = new String(ch, start, length);
			temp_thumbnail_url_temp.append(temp_thumbnail_url);
		}
		if (home_id) {
			temp_home_id += new String(ch, start, length);
		}
		if (post_seq) {
			temp_post_seq += new String(ch, start, length);
		}
	}
}
