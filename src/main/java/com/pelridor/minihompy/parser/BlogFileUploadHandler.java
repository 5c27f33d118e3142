/*
 * Fills a BlogFileUploadDataSet from a SAX stream of an upload response. startElement raises one
 * flag for each ErrCode, AttachName or AttachSize element, characters copies text into the data
 * set while a flag is up, and endElement lowers it. The data set is created in startDocument, so
 * GetParsedDataSet returns null before parsing begins.
 */
package com.pelridor.minihompy.parser;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class BlogFileUploadHandler extends DefaultHandler {
	// ===========================================================
	// Fields
	// ===========================================================

	private boolean ErrCode = false;
	private boolean AttachName = false;
	private boolean AttachSize = false;
	/**
	 * This collects AttachName text across several characters calls and exists only between the
	 * AttachName start and end tags.
	 */
	private StringBuilder tempAttachName = null;
	private BlogFileUploadDataSet m_DataSet = null;

	// ===========================================================
	// Getter & Setter
	// ===========================================================

	public BlogFileUploadDataSet GetParsedDataSet() {
		return this.m_DataSet;
	}

	// ===========================================================
	// Methods
	// ===========================================================
	@Override
	public void startDocument() throws SAXException {
		this.m_DataSet = new BlogFileUploadDataSet();
	}

	@Override
	public void endDocument() throws SAXException {
		// Nothing to do
	}

	/** xml 시작 태그를 만났을 때 */
	@Override
	public void startElement(String namespaceURI, String localName,
			String qName, Attributes atts) throws SAXException {
		if (localName.equals("ErrCode")) {
			this.ErrCode = true;
		} else if (localName.equals("AttachName")) {
			this.tempAttachName = new StringBuilder();
			this.AttachName = true;
		} else if (localName.equals("AttachSize")) {
			this.AttachSize = true;
		}
	}

	/** xml 끝 태그를 만났을 때 */
	@Override
	public void endElement(String namespaceURI, String localName, String qName)
			throws SAXException {
		if (localName.equals("ErrCode")) {
			this.ErrCode = false;
		} else if (localName.equals("AttachName")) {
			// The whole name is stored once, at the end tag, so a name split over several chunks
			// stays intact.
			this.m_DataSet.setAttachName(this.tempAttachName.toString());
			this.tempAttachName = null;
			this.AttachName = false;
		} else if (localName.equals("AttachSize")) {
			this.AttachSize = false;
		}

	}

	/** xml 태그 안의 data를 읽어올 때 */
	@Override
	public void characters(char ch[], int start, int length) {
		// ErrCode and AttachSize are set from each chunk as it arrives, and each chunk replaces
		// any earlier chunk's text.
		if (this.ErrCode == true) {
			this.m_DataSet.setErrCode(new String(ch,start,length));
		}
		if (this.AttachName == true) {
			this.tempAttachName.append(ch, start, length);
		}
		if (this.AttachSize == true) {
			this.m_DataSet.setAttachSize(new String(ch,start,length));
		}
	}

}
