/*
 * Reads the returntype, code and imagepath elements of a reply with SAX into a
 * NotifiyBlockServiceFormDataSet. A start tag raises that element's flag and clears its text.
 * characters() appends each chunk and pushes the running text to the data set, and the end tag
 * lowers the flag. startDocument makes a new data set, so getParsedData is read once parsing ends.
 */
package com.pelridor.minihompy.parser;

import android.util.Log;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class NotifiyBlockServiceFormHandler extends DefaultHandler {

	private boolean falg_Return_Type=false;
	private boolean falg_Image_Path=false;
	private boolean falg_Code=false;
	

	/**
	 * These three collect each element's text across characters() calls.
	 */
	private String temp_ReturnType = null;
	private String temp_ImagePath = null;
	private String temp_Code = null;

	
	private NotifiyBlockServiceFormDataSet SpamDataSet = new NotifiyBlockServiceFormDataSet();

	public NotifiyBlockServiceFormDataSet getParsedData() {
		return this.SpamDataSet;
	}

	@Override	
	public void startDocument() throws SAXException {
		this.SpamDataSet = new NotifiyBlockServiceFormDataSet();
	}

	@Override
	public void endDocument() throws SAXException {
		// Nothing to do
	}

	@Override
	public void startElement(String namespaceURI, String localName,
			String qName, Attributes atts) throws SAXException {	
		
		if (localName.equals("returntype")) {
		this.falg_Return_Type = true;
		// Starting at "" stops the first += from producing "null" followed by the element's text.
		this.temp_ReturnType = "";
		}
		if (localName.equals("code")) {
			this.falg_Code = true;
			this.temp_Code = "";
		}
		if (localName.equals("imagepath")) {
			this.falg_Image_Path = true;
			this.temp_ImagePath = "";
		}
		
	}

	
	@Override
	public void endElement(String namespaceURI, String localName, String qName)
			throws SAXException {
		// Logs the local name of every closing element at debug level, not only the three handled
		// ones.
		Log.d("__________________________________", "     localName = "+localName );
		if (localName.equals("returntype")) {
			this.falg_Return_Type = false;
			}
			if (localName.equals("code")) {
				this.falg_Code = false;
			}
			if (localName.equals("imagepath")) {
				this.falg_Image_Path = false;
			}
	
	}
	
	@Override
	public void characters(char ch[], int start, int length) {

		// Each characters() call appends its chunk, so a value split across calls is kept whole.
		if (this.falg_Return_Type) {
			this.temp_ReturnType += new String(ch, start, length);
			// The setter runs after every chunk, so the data set always holds the text joined so
			// far. An empty element gets no characters() call, so its field stays null.
			this.SpamDataSet.setReturnType(this.temp_ReturnType);
		}
		
		if (this.falg_Code) {
			this.temp_Code += new String(ch, start, length);
			this.SpamDataSet.setCode(this.temp_Code);
		}
		
		if (this.falg_Image_Path) {
			this.temp_ImagePath += new String(ch, start, length);
			this.SpamDataSet.setImagePath(this.temp_ImagePath);
		}
	}

}
