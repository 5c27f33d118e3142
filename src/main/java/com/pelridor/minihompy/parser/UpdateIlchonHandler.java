/*
 * Streams the document into UpdateIlchonDataSet. An il_up element opens a new entry, the text of
 * its child elements goes to that entry, and the four counters are read only outside an entry.
 * Text is buffered per element and trimmed at the closing tag.
 */
package com.pelridor.minihompy.parser;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 업데이트 일촌 목록 파싱 클래스. il_up 요소 하나가 일촌 하나이다. 숫자 요소의 값이 숫자가
 * 아니면 0으로 둔다.
 */
public class UpdateIlchonHandler extends DefaultHandler {

	/**
	 * Cleared at every start and end tag, so at a closing tag it holds only the text since the
	 * previous tag, which for a leaf element is its content.
	 */
	private StringBuilder text = new StringBuilder();

	private UpdateIlchonDataSet dataSet = new UpdateIlchonDataSet();
	private UpdateIlchonDataSet.Il_up item = null;

	public UpdateIlchonDataSet getParsedData() {
		return this.dataSet;
	}

	@Override
	public void startDocument() throws SAXException {
		dataSet = new UpdateIlchonDataSet();
		// Drops an entry left open by a previous, broken parse.
		item = null;
	}

	@Override
	public void startElement(String namespaceURI, String localName, String qName, Attributes atts) throws SAXException {
		// Clears parent whitespace seen before a child, for example the indentation before il_id.
		text.setLength(0);
		if (localName.equals("il_up")) {
			// Il_up is an inner class, so it must be created through the data set instance.
			item = dataSet.new Il_up();
		}
	}

	@Override
	public void endElement(String namespaceURI, String localName, String qName) throws SAXException {
		String value = text.toString().trim();
		text.setLength(0);

		// An entry is added only at its closing tag, so an entry cut off before its end tag is
		// never added.
		if (localName.equals("il_up")) {
			if (item != null) {
				dataSet.getIl_upList().add(item);
			}
			item = null;
		} else if (item != null) {
			if (localName.equals("il_id")) item.setIl_id(value);
			else if (localName.equals("il_name")) item.setIl_name(value);
			else if (localName.equals("il_r_name")) item.setIl_r_name(value);
			else if (localName.equals("il_door_img")) item.setIl_door_img(value);
		} else if (localName.equals("f_up_no")) {
			dataSet.setF_up_no(toInt(value));
		} else if (localName.equals("f_pg_no")) {
			dataSet.setF_pg_no(toInt(value));
		} else if (localName.equals("p_pg_no")) {
			dataSet.setP_pg_no(toInt(value));
		} else if (localName.equals("p_il_no")) {
			dataSet.setP_il_no(toInt(value));
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		text.append(ch, start, length);
	}

	/**
	 * For example "12" gives 12, while an empty string or "1,2" gives 0.
	 */
	private static int toInt(String value) {
		try {
			return Integer.parseInt(value);
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
