/*
 * Streams the document into UpdateIlchonNewDataSet. A bbs_list element opens a post, its child
 * text fills that post, and the header fields are read only outside a post. endDocument fills in
 * count when the document gave no usable one.
 */
package com.pelridor.minihompy.parser;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 일촌 한 명의 새 글 목록 파싱 클래스. bbs_list 요소 하나가 글 하나이다. count 요소가 없거나
 * 숫자가 아니면 읽은 글 수를 쓴다.
 */
public class UpdateIlchonNewHandler extends DefaultHandler {

	/**
	 * Cleared at every start and end tag, so a closing tag sees only its own leaf text.
	 */
	private StringBuilder text = new StringBuilder();

	private UpdateIlchonNewDataSet dataSet = new UpdateIlchonNewDataSet();
	private UpdateIlchonNewDataSet.Update_bbs_list item = null;
	/**
	 * Records whether a numeric count element was read; it is reset per document.
	 */
	private boolean hasCount = false;

	public UpdateIlchonNewDataSet getParsedData() {
		return this.dataSet;
	}

	@Override
	public void startDocument() throws SAXException {
		dataSet = new UpdateIlchonNewDataSet();
		item = null;
		hasCount = false;
	}

	@Override
	public void endDocument() throws SAXException {
		// For example, with no count, or count "abc", and three bbs_list elements, count becomes
		// 3. With count "10" it stays 10, whatever the list size.
		if (!hasCount) {
			dataSet.setCount(dataSet.getBbs_list().size());
		}
	}

	@Override
	public void startElement(String namespaceURI, String localName, String qName, Attributes atts) throws SAXException {
		text.setLength(0);
		if (localName.equals("bbs_list")) {
			// Update_bbs_list is an inner class, so it must be created through the data set.
			item = dataSet.new Update_bbs_list();
		}
	}

	@Override
	public void endElement(String namespaceURI, String localName, String qName) throws SAXException {
		String value = text.toString().trim();
		text.setLength(0);

		// A post is added only at its closing tag.
		if (localName.equals("bbs_list")) {
			if (item != null) {
				dataSet.getBbs_list().add(item);
			}
			item = null;
		} else if (item != null) {
			if (localName.equals("bbs_svc")) item.setBbs_svc(value);
			else if (localName.equals("bbs_title")) item.setBbs_title(value);
			else if (localName.equals("bbs_write_dt")) item.setBbs_write_dt(value);
			else if (localName.equals("bbs_board_no")) item.setBbs_board_no(value);
			else if (localName.equals("bbs_item_seq")) item.setBbs_item_seq(value);
			else if (localName.equals("bbs_post_seq")) item.setBbs_post_seq(value);
		} else if (localName.equals("hometype")) {
			dataSet.setHometype(value);
		} else if (localName.equals("main_id")) {
			dataSet.setMain_id(value);
		} else if (localName.equals("tot_page")) {
			dataSet.setTot_page(value);
		} else if (localName.equals("count")) {
			// A count that is not a number leaves hasCount false and any earlier valid value in
			// place, so endDocument can still replace it.
			try {
				dataSet.setCount(Integer.parseInt(value));
				hasCount = true;
			} catch (NumberFormatException e) {
			}
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		text.append(ch, start, length);
	}
}
