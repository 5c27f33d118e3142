/*
 * Reads the photo-folder list XML into a PhotoFolderListDataSet using SAX. startElement raises a
 * flag per tag, characters routes text by the first raised flag, and endElement lowers it.
 * board_cnt, tot_view and video_menu go straight into the data set. The eight board_ fields are
 * gathered in string buffers and turned into one folder entry when board_isline closes, after
 * which DataReset empties them. Each folder's fields therefore have to arrive before its
 * board_isline.
 */
package com.pelridor.minihompy.parser;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class PhotoFolderListHandler extends DefaultHandler
{
	/**
	 * Replaced by startDocument on each parse and null until the first one.
	 */
	private PhotoFolderListDataSet m_PhotoFolderList;
	
	private boolean board_cnt=false;
	private boolean tot_view=false;
	private boolean video_menu=false;
	
	private boolean board_no=false;
	private boolean board_nm=false;
	private boolean board_item_cnt=false;
	private boolean board_new_cnt=false;
	private boolean board_bopen=false;
	private boolean board_isgroup=false;
	private boolean board_groupno=false;
	private boolean board_isline=false;
	
	/**
	 * Per-folder buffers shared by characters, endElement and DataReset; they keep their text
	 * until board_isline closes.
	 */
	private String m_board_no="";
	private String m_board_nm="";
	private String m_board_item_cnt="";
	private String m_board_new_cnt="";
	private String m_board_bopen="";
	private String m_board_isgroup="";
	private String m_board_groupno="";
	private String m_board_isline="";
	
	public PhotoFolderListDataSet GetParsedDataSet()
	{
		return this.m_PhotoFolderList;
	}

	@Override
	public void startDocument() throws SAXException
	{
		this.m_PhotoFolderList = new PhotoFolderListDataSet();
	}

	@Override
	public void endDocument() throws SAXException
	{
		
	} 

	/** Gets be called on opening tags like: <tag> Can provide attribute(s),
	 * when xml is used like: <tag attribute="attributeValue">.
	 */
	@Override
	public void startElement(String namespaceURI, String localName, String qName,
			Attributes atts) throws SAXException 
	{
	 	// Tags are matched by localName, which SAX fills in only when the parser is
	 	// namespace-aware; unmatched tags change nothing.
	 	if(localName.equals("board_cnt"))
	 	{
	 		board_cnt=true;
	 	}
	 	
	 	else if(localName.equals("tot_view"))
	 	{
	 		tot_view=true;
	 	}
	 	
	 	else if(localName.equals("video_menu"))
	 	{
	 		video_menu=true;
	 	}
	 	else if(localName.equals("board_no"))
	 	{
	 		board_no=true;
	 	}	
	 	else if(localName.equals("board_nm"))
	 	{
	 		board_nm=true;
	 	}
	 	else if(localName.equals("board_item_cnt"))
	 	{
	 		board_item_cnt=true;
	 	}
	 	else if(localName.equals("board_new_cnt"))
	 	{
	 		board_new_cnt=true;
	 	}
	 	else if(localName.equals("board_bopen"))
	 	{
	 		board_bopen=true;
	 	}
	 	else if(localName.equals("board_isgroup"))
	 	{
	 		board_isgroup=true;
	 	}
	 	else if(localName.equals("board_groupno"))
	 	{
	 		board_groupno=true;
	 	}
	 	else if(localName.equals("board_isline"))
	 	{
	 		board_isline=true;
	 	}
	} 
	
	/** Gets be called on closing tags like:
	 * </tag> */
	@Override
	public void endElement(String namespaceURI, String localName, String qName)
		throws SAXException 
	{
		if(localName.equals("board_cnt"))
		{
	 		board_cnt=false;
	 	} 
		else if(localName.equals("tot_view"))
		{
	 		tot_view=false;
	 	} 
		else if(localName.equals("video_menu"))
		{
	 		video_menu=false;
	 	}
		else if(localName.equals("board_no"))
	 	{
	 		board_no=false;
	 	}
	 	else if(localName.equals("board_nm"))
	 	{
	 		board_nm=false;
	 	}
	 	else if(localName.equals("board_item_cnt"))
	 	{
	 		board_item_cnt=false;
	 	}
	 	else if(localName.equals("board_new_cnt"))
	 	{
	 		board_new_cnt=false;
	 	}
	 	else if(localName.equals("board_bopen"))
	 	{
	 		board_bopen=false;
	 	}
	 	else if(localName.equals("board_isgroup"))
	 	{
	 		board_isgroup=false;
	 	}
	 	else if(localName.equals("board_groupno"))
	 	{
	 		board_groupno=false;
	 	}
	 	else if(localName.equals("board_isline"))
	 	{
	 		// Closing board_isline ends a folder: all eight buffers are passed in the data set's
	 		// argument order, the last being the line flag's own text.
	 		board_isline=false;
	 		m_PhotoFolderList.AddFolderInfo(m_board_no, m_board_nm, 
	 				m_board_item_cnt, m_board_new_cnt, m_board_bopen,
	 				m_board_isgroup, m_board_groupno, m_board_isline);
	 		// Emptying the buffers here keeps this folder's text out of the next one; otherwise
	 		// the appends in characters would join values, so board_no "3" followed by "4" would
	 		// read as "34".
	 		DataReset();
	 	}
	}

	/** Gets be called on the following structure:
	 * <tag>characters</tag> */
	@Override
	public void characters(char[] ch, int start, int length) 
	{
		// The top-level branches keep only the latest chunk a parser delivers for the element, while
		// the buffered folder fields append every chunk until they are flushed.
		if(board_cnt)
		{
			m_PhotoFolderList.SetTotFolderCnt(new String(ch, start, length));
		}
		else if(tot_view)
		{
			m_PhotoFolderList.SetUseTotView(new String(ch, start, length));
		}
		else if(video_menu)
		{
			m_PhotoFolderList.SetUseVideoMenu(new String(ch, start, length));
		}
		else if(board_no)
		{
			// Appends so that a number split into chunks, such as "1" and "2", comes out as "12".
			m_board_no+=new String(ch, start, length);
		}
		else if(board_nm)
		{
			m_board_nm+=new String(ch, start, length);
		}
		else if(board_item_cnt)
		{
			m_board_item_cnt+=new String(ch, start, length);
		}
		else if(board_new_cnt)
		{
			m_board_new_cnt+=new String(ch, start, length);
			
		}
		else if(board_bopen)
		{
			m_board_bopen+=new String(ch, start, length);
		}
		else if(board_isgroup)
		{
			m_board_isgroup+=new String(ch, start, length);
		}
		else if(board_groupno)
		{
			m_board_groupno+=new String(ch, start, length);
		}
		else if(board_isline)
		{
			m_board_isline+=new String(ch, start, length);
		}
	}
	
	/**
	 * Public, so a call during a parse discards the folder being gathered.
	 */
	public void DataReset()
	{
		m_board_no="";
		m_board_nm="";
		m_board_item_cnt="";
		m_board_new_cnt="";
		m_board_bopen="";
		m_board_isgroup="";
		m_board_groupno="";
		m_board_isline="";
	}
}
