/*
 * Copies the text of the main_id element into a new UserDefineDataSet for each document, buffering
 * characters only while that element is open.
 */
package com.pelridor.minihompy.parser;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 회원의 대표 미니홈피 아이디(main_id) 파싱 클래스
 */
public class UserDefineHandler extends DefaultHandler {

	/**
	 * Null outside main_id, so other text is never buffered.
	 */
	private StringBuilder text = null;

	private UserDefineDataSet userDefineDataSet = new UserDefineDataSet();

	public UserDefineDataSet getParsedData() {
		return this.userDefineDataSet;
	}

	@Override
	public void startDocument() throws SAXException {
		// A fresh data set per document keeps a reused handler from returning an earlier id.
		userDefineDataSet = new UserDefineDataSet();
	}

	@Override
	public void startElement(String namespaceURI, String localName, String qName, Attributes atts) throws SAXException {
		if (localName.equals("main_id")) {
			text = new StringBuilder();
		}
	}

	@Override
	public void endElement(String namespaceURI, String localName, String qName) throws SAXException {
		if (localName.equals("main_id") && text != null) {
			// Stored untrimmed. An empty element gives an empty string, not null, and if main_id
			// repeats the last one wins.
			userDefineDataSet.setMain_id(text.toString());
			text = null;
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		if (text != null) {
			text.append(ch, start, length);
		}
	}
}
