package com.pelridor.minihompy.parser;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler filling a LoginDataSet from the userid, cmn and name elements.
 */
public class LoginHandler extends DefaultHandler 
{
	private boolean userid = false;
	private boolean cmn = false;
	private boolean name = false;
	
	/**
	 * Replaced in startDocument, so each parse starts empty.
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
	 * Sets the value on every call, so text split by the parser keeps only its last chunk.
	 */
	@Override
	public void characters(char[] ch, int start, int length) 
	{
		if(userid)
		{
			loginParsedDataSet.setuserid(new String(ch, start, length));
		}
		
		if(cmn)
		{
			loginParsedDataSet.setcmn(new String(ch, start, length));
		}
		
		if(name)
		{
			loginParsedDataSet.setname(new String(ch, start, length));
		}
	}
	
}
