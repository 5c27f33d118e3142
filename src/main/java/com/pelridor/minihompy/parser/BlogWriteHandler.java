/*
 * Reads a write response into a BlogWriteDataSet. startElement clears the shared text buffer and
 * raises the flag of a recognized element. characters appends each chunk and stores the full text
 * so far under every raised flag, and endElement lowers the flag again.
 */
package com.pelridor.minihompy.parser;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler for a write response. It matches elements by localName, and a repeated element
 * keeps only the last one's text.
 */
public class BlogWriteHandler extends DefaultHandler {

	private boolean response_no = false;
	private boolean response_detail = false;
	private boolean data = false;
	/**
	 * Holds the text since the last startElement; rebuilding the value from it each time keeps it
	 * complete when the parser splits it across several characters calls.
	 */
	private StringBuilder text = new StringBuilder();
	
	/**
	 * Stays null until startDocument, which creates a new one for each parse.
	 */
	private BlogWriteDataSet blogWriteDataSet = null;
	
	public BlogWriteDataSet getParsedData() {
		return blogWriteDataSet;
	}
	
	@Override
	public void startDocument() throws SAXException {
		blogWriteDataSet = new BlogWriteDataSet();
	}
	@Override
	public void endDocument() throws SAXException {
	}
	@Override
	public void startElement(String namespaceURI, String localName,
			String qName, Attributes atts) throws SAXException {
		text.setLength(0);
		if(localName.equals("response_no")) {
			this.response_no = true;
		}else if(localName.equals("response_detail")) {
			this.response_detail = true;
		}else if(localName.equals("data")) {
			this.data = true;
		}
	}
	
	@Override
	public void endElement(String namespaceURI, String localName, String qName)
			throws SAXException {
		if(localName.equals("response_no")) {
			this.response_no = false;
		}else if(localName.equals("response_detail")) {
			this.response_detail = false;
		}else if(localName.equals("data")) {
			this.data = false;
		}
	}
	
	@Override
	public void characters(char[] ch, int start, int length) {
		text.append(ch, start, length);
		if(this.response_no) {
			blogWriteDataSet.setResponse_no(text.toString());
		}
		if(this.response_detail) {
			blogWriteDataSet.setResponse_detail(text.toString());
		}
		if(this.data) {
			blogWriteDataSet.setData(text.toString());
		}
	}
}
