/*
 * Turns SAX events for a list of file records into a FileUploadDataSet. A start tag raises a flag,
 * characters adds text to the matching builder or string, and the AttachSize end tag adds a record
 * from the five current values and then resets them. AttachSize thus closes each record, and any
 * field seen after it goes into the next one.
 */
package com.pelridor.minihompy.parser;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class FileUploadHandler extends DefaultHandler
{
	/**
	 * Routing flags, each true only between its own start and end tag.
	 */
	private boolean b_file_name = false;
	private boolean b_extension = false;
	private boolean b_mime_type = false;
	private boolean b_attch_name = false;
	private boolean b_attch_size = false;

	private String strFileName = "";
	private String strExtension = "";
	private String strMimeType = "";
	private String strAttchName = "";
	private String strAttchSize = "";

	/**
	 * FileName and AttachNm are gathered with builders, so text split over several characters
	 * calls is kept whole. The other three fields are joined chunk by chunk from their reset
	 * empty value.
	 */
	private StringBuilder sbFileName = null;
	private StringBuilder sbAttchName = null;

    /**
     * Null until startDocument runs, so GetParsedDataSet returns null before a parse.
     */
    private FileUploadDataSet m_DataSet = null;

    public FileUploadDataSet GetParsedDataSet()
    {
        return this.m_DataSet;
    }

    @Override
    public void startDocument() throws SAXException
    {
    	this.m_DataSet = new FileUploadDataSet();
    }

    @Override
    public void endDocument() throws SAXException {}

    @Override
    public void startElement(String namespaceURI, String localName, String qName, Attributes atts) throws SAXException
    {
    	if(localName.equals("FileName")) {

    		this.b_file_name = true;
    		sbFileName = new StringBuilder();

    	}else if(localName.equals("Extension")) {

    		this.b_extension = true;

      	}else if(localName.equals("MimeType")) {

      		this.b_mime_type = true;

      	}else if(localName.equals("AttachNm")) {

      		this.b_attch_name = true;
      		sbAttchName = new StringBuilder();

      	}else if(localName.equals("AttachSize")) {

      		this.b_attch_size = true;

      	}
    }

    @Override
    public void endElement(String namespaceURI, String localName, String qName) throws SAXException
    {
    	if(localName.equals("FileName")) {
    		// The builder is created at the matching start tag, so this holds only the text of
    		// this FileName element.
    		strFileName = sbFileName.toString();
    		this.b_file_name = false;
    	}
    	else if(localName.equals("Extension")) {
    		this.b_extension = false;
    	}
    	else if(localName.equals("MimeType")) {
    		this.b_mime_type = false;
    	}
    	else if(localName.equals("AttachNm")) {
    		strAttchName = sbAttchName.toString();
    		this.b_attch_name = false;
    	}
    	else if(localName.equals("AttachSize")) {
    		this.b_attch_size = false;

    		// Extension, MimeType and AttachSize text is joined onto whatever the string already
    		// held, so DataReset must follow to start the next record from empty strings; without
    		// it, extensions jp then png would give jppng for the second record.
    		m_DataSet.AddUploadInfoList(strFileName, strExtension, strMimeType, strAttchName, strAttchSize);
    		DataReset();
    	}
    }

    @Override
	/** Gets be called on the following structure:
	 * <tag>characters</tag> */
	public void characters(char[] ch, int start, int length)
	{
		// An else-if chain, so if two flags were raised at once only the first one listed receives
		// the text.
		if(b_file_name) {
			sbFileName.append(ch, start, length);
		}
		else if(b_extension) {
			strExtension += new String(ch, start, length);
		}
		else if(b_mime_type) {
			strMimeType += new String(ch, start, length);
		}
		else if(b_attch_name) {
			sbAttchName.append(ch, start, length);
		}
		else if(b_attch_size) {
			strAttchSize += new String(ch, start, length);
		}
	}

    /**
     * Only the five strings are reset; the builders are recreated at their own start tags instead.
     */
    public void DataReset()
    {
    	strFileName = "";
    	strExtension = "";
    	strMimeType = "";
    	strAttchName = "";
    	strAttchSize = "";
    }
}
