/*
 * Fills a LoginDataSet from SAX events. startElement clears the shared text buffer and raises the
 * flag of a known element, characters copies the text so far into each field whose flag is up, and
 * endElement lowers the flag.
 */
package com.pelridor.minihompy.parser;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class LoginHandler extends DefaultHandler 
{
	private boolean userid = false;
	private boolean cmn = false;
	private boolean name = false;
	private StringBuilder text = new StringBuilder();
	
	/**
	 * Starts as an empty data set and is replaced at each startDocument, so getParsedData never
	 * returns null.
	 */
	private LoginDataSet loginParsedDataSet = new LoginDataSet();
	
	public LoginDataSet getParsedData()
	{
		return this.loginParsedDataSet;
	}
	
	@Override
	public void startDocument() throws SAXException 
	{
		loginParsedDataSet = new LoginDataSet();
	}
	
	@Override
	public void endDocument() throws SAXException 
	{
		
	}
	
	@Override
	public void startElement(String namespaceURI, String localName, String qName, Attributes atts) throws SAXException 
	{
		// Clearing on every start tag, known or not, keeps one element's text out of the next.
		text.setLength(0);
		if(localName.equals("userid"))
		{
			userid = true;
		}
		else if(localName.equals("cmn"))
		{
			cmn = true;
		}
		else if(localName.equals("name"))
		{
			name = true;
		}
	}
	
	@Override
	public void endElement(String namespaceURI, String localName, String qName) throws SAXException
	{
		
		if(localName.equals("userid"))
		{
			userid = false;
		}
		else if(localName.equals("cmn"))
		{
			cmn = false;
		}
		else if(localName.equals("name"))
		{
			name = false;
		}
		
	}
	
	/**
	 * Collects the element's text, so text split by the parser is kept whole.
	 */
	@Override
	public void characters(char[] ch, int start, int length) 
	{
		text.append(ch, start, length);
		if(userid)
		{
			loginParsedDataSet.setuserid(text.toString());
		}
		
		if(cmn)
		{
			loginParsedDataSet.setcmn(text.toString());
		}
		
		if(name)
		{
			loginParsedDataSet.setname(text.toString());
		}
	}
	
}
