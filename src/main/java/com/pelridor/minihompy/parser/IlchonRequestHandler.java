package com.pelridor.minihompy.parser;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler building an IlchonRequestDataSet; element flags route text to temporary fields.
 */
public class IlchonRequestHandler extends DefaultHandler {

	
	private boolean total_page = false;
	private boolean rcnt = false;
	private boolean id = false;
	private boolean name = false;
	private boolean didname = false;
	private boolean relationname = false;
	private boolean relationtoname = false;
	private boolean flag = false;
	private boolean comment = false;
	
	/**
	 * Temp values are cleared to empty text once an item is added, so an item missing a field
	 * gets no value of the previous item's.
	 */
	private String temp_id = null;
	private String temp_name = null;
	private String temp_didname = null;
	private String temp_relationname = null;
	private String temp_relationtoname = null;
	private String temp_flag = null;
	private String temp_comment = null;
	
	/**
	 * Replaced in startDocument, so each parse starts from an empty data set.
	 */
	private IlchonRequestDataSet ilchonRequestDataSet = new IlchonRequestDataSet();
	private StringBuilder elementChars = new StringBuilder();
	
	public IlchonRequestDataSet getParsedData()
	{
		return this.ilchonRequestDataSet;
	}
	
	@Override
	public void startDocument() throws SAXException 
	{
		ilchonRequestDataSet = new IlchonRequestDataSet();
	}

	@Override
	public void endDocument() throws SAXException 
	{
	}
	
	@Override
	public void startElement(String namespaceURI, String localName, String qName, Attributes atts) throws SAXException 
	{
		this.elementChars.setLength(0);
		if(localName.equals("total_page"))
		{
			total_page = true;
		}
		else if(localName.equals("rcnt"))
		{
			rcnt = true;
		}
		else if(localName.equals("id"))
		{
			id = true;
		}
		else if(localName.equals("name"))
		{
			name = true;
		}
		else if(localName.equals("didname"))
		{
			didname = true;
		}
		else if(localName.equals("relationname"))
		{
			relationname = true;
		}
		else if(localName.equals("relationtoname"))
		{
			relationtoname = true;
		}
		else if(localName.equals("flag"))
		{
			flag = true;
		}
		else if(localName.equals("comment"))
		{
			comment = true;
			// An empty comment sends no text, so it must not keep the previous record's.
			temp_comment = "";
		}
	}
	
	@Override
	public void endElement(String namespaceURI, String localName, String qName) throws SAXException
	{
		if(localName.equals("total_page"))
		{
			total_page = false;
		}
		else if(localName.equals("rcnt"))
		{
			rcnt = false;
		}
		else if(localName.equals("id"))
		{
			id = false;
		}
		else if(localName.equals("name"))
		{
			name = false;
		}
		else if(localName.equals("didname"))
		{
			didname = false;
		}
		else if(localName.equals("relationname"))
		{
			relationname = false;
		}
		else if(localName.equals("relationtoname"))
		{
			relationtoname = false;
		}
		else if(localName.equals("flag"))
		{
			flag = false;
		}
		else if(localName.equals("comment"))
		{
			// The comment is a record's last element, so closing it adds the record once.
			comment = false;
			ilchonRequestDataSet.set_IlchonRequestItem(temp_id, temp_name, temp_didname, temp_relationname, temp_relationtoname, temp_flag, temp_comment);
			temp_id = temp_name = temp_didname = temp_relationname = temp_relationtoname = temp_flag = "";
		}
	}
	
	@Override
	public void characters(char[] ch, int start, int length) 
	{
		// Each value is replaced on every call with all the text collected for the current
		// element so far, so text split by the parser is kept whole.
		this.elementChars.append(ch, start, length);
		ch = this.elementChars.toString().toCharArray();
		start = 0;
		length = ch.length;
		if(total_page)
		{
			ilchonRequestDataSet.set_total_page(new String(ch, start, length));
		}
		if(rcnt)
		{
			ilchonRequestDataSet.set_rcnt(new String(ch, start, length));
		}
		if(id)
		{
			temp_id  = new String(ch, start, length);
		}
		if(name)
		{
			temp_name = new String(ch, start, length);
		}
		if(didname)
		{
			temp_didname = new String(ch, start, length);
		}
		if(relationname)
		{
			temp_relationname = new String(ch, start, length);
		}
		if(relationtoname)
		{
			temp_relationtoname = new String(ch, start, length);
		}
		if(flag)
		{
			temp_flag = new String(ch, start, length);
		}
		if(comment)
		{
			temp_comment = new String(ch, start, length);
		}
	}
	
}
