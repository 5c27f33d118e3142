/*
 * Pulls the Description and HttpStatusCode text out of a notification XML reply with SAX into a
 * NotifyFormDataSet. Each start tag raises a flag and empties a reused buffer. characters()
 * appends to that buffer and copies the joined text into the data set, and the end tag lowers the
 * flag. A new data set is made at startDocument.
 */
package com.pelridor.minihompy.parser;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class NotifyFormDataHandler extends DefaultHandler {

	private boolean falg_Description=false;
	private boolean falg_HttpStatusCode=false;
	private StringBuilder m_DescriptionBuffer = new StringBuilder();
	private StringBuilder m_HttpStatusBuffer = new StringBuilder();
	

	private String temp_ReturnType = null;
	private String temp_ImagePath = null;
	private String temp_Code = null;

	
	private NotifyFormDataSet m_DataSet = new NotifyFormDataSet();

	public NotifyFormDataSet getParsedData() {
		return this.m_DataSet;
	}

	@Override	
	public void startDocument() throws SAXException {
		this.m_DataSet = new NotifyFormDataSet();
	}

	@Override
	public void endDocument() throws SAXException {
		// Nothing to do
	}

	@Override
	public void startElement(String namespaceURI, String localName,
			String qName, Attributes atts) throws SAXException {	
		
		// Names are matched exactly, including case, against localName.
		if (localName.equals("Description")) {
			this.falg_Description = true;
			// Clearing the buffer here keeps text from an earlier Description, in this parse or a
			// previous one, out of the new value.
			this.m_DescriptionBuffer.setLength(0);
		}
		if (localName.equals("HttpStatusCode")) {
			this.falg_HttpStatusCode = true;
			this.m_HttpStatusBuffer.setLength(0);
		}
	
	}

	
	@Override
	public void endElement(String namespaceURI, String localName, String qName)
			throws SAXException {
		
		if (localName.equals("Description")) {
			this.falg_Description = false;
		}
		if (localName.equals("HttpStatusCode")) {
			this.falg_HttpStatusCode = false;
		}
	
	}
	
	@Override
	public void characters(char ch[], int start, int length) {

		// A text node may arrive across several calls, so its chunks are collected before the
		// field is set.
		if (this.falg_Description) {
			this.m_DescriptionBuffer.append(ch, start, length);
			// The copy happens once per chunk, so the field stays null when the element is empty.
			this.m_DataSet.setIDescreption(this.m_DescriptionBuffer.toString());
		}
		
		if (this.falg_HttpStatusCode) {
			this.m_HttpStatusBuffer.append(ch, start, length);
			this.m_DataSet.setHttpStatus(this.m_HttpStatusBuffer.toString());
		}
		
	}

}
