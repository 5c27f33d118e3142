package com.pelridor.minihompy.parser;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler for a write response. It matches elements by localName, and a repeated element or
 * split text keeps only the last text received.
 */
public class BlogWriteHandler extends DefaultHandler {

	private boolean response_no = false;
	private boolean response_detail = false;
	private boolean data = false;
	
	private BlogWriteDataSet blogWriteDataSet = null;
	
	public BlogWriteDataSet getParsedData() {
		return blogWriteDataSet;
	}
	
	@Override
	public void startDocument() throws SAXException {
		// Recreated per document, so getParsedData() returns null until a parse has started.
		blogWriteDataSet = new BlogWriteDataSet();
	}
	@Override
	public void endDocument() throws SAXException {
	}
	@Override
	public void startElement(String namespaceURI, String localName,
			String qName, Attributes atts) throws SAXException {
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
		if(this.response_no) {
			blogWriteDataSet.setResponse_no(new String(ch, start, length));
		}
		if(this.response_detail) {
			blogWriteDataSet.setResponse_detail(new String(ch, start, length));
		}
		if(this.data) {
			blogWriteDataSet.setData(new String(ch, start, length));
		}
	}
}
