/*
 * Collects the text of the item_seq element into a new PhotoFolderWriteDataSet for each parsed
 * document.
 */
package com.pelridor.minihompy.parser;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

//사진 글을 입력한 결과(입력한 사진 글의 고유번호 item_seq)를 파싱하는 핸들러
public class PhotoFolderWriteHandler extends DefaultHandler
{
	/**
	 * Non-null only between the start and end of item_seq, so characters anywhere else are
	 * dropped.
	 */
	private StringBuilder m_Text = null;

	private PhotoFolderWriteDataSet m_DataSet = new PhotoFolderWriteDataSet();

	public PhotoFolderWriteDataSet GetParsedDataSet()
	{
		return m_DataSet;
	}

	@Override
	public void startDocument() throws SAXException
	{
		// A fresh data set per document keeps a reused handler from returning the previous result.
		m_DataSet = new PhotoFolderWriteDataSet();
	}

	@Override
	public void startElement(String namespaceURI, String localName, String qName, Attributes atts) throws SAXException
	{
		if(localName.equals("item_seq"))
		{
			m_Text = new StringBuilder();
		}
	}

	@Override
	public void endElement(String namespaceURI, String localName, String qName) throws SAXException
	{
		if(localName.equals("item_seq") && m_Text != null)
		{
			// Text is stored untrimmed; if item_seq appears more than once, the last one wins.
			m_DataSet.SetItemSeq(m_Text.toString());
			m_Text = null;
		}
	}

	@Override
	public void characters(char[] ch, int start, int length)
	{
		if(m_Text != null)
		{
			m_Text.append(ch, start, length);
		}
	}
}
