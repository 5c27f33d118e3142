/*
 * Builds a PhotoFolderTotViewDataSet from the SAX events for a page of photo posts. startElement
 * and endElement raise and lower one flag for each known element name. characters sends paging
 * values straight to the data set and gathers each post's fields in the handler. Image and
 * thumbnail URLs are collected in StringBuilders that are created at their start tag and read at
 * their end tag. Closing reply_cnt adds the gathered fields as one post and then clears them, so
 * reply_cnt must be the last field of each post.
 */
package com.pelridor.minihompy.parser;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class PhotoFolderTotViewHandler extends DefaultHandler
{
	/**
	 * Replaced by startDocument on each parse; it is null before the first one.
	 */
	private PhotoFolderTotViewDataSet    m_PhotoTotView;	
	
	public PhotoFolderTotViewDataSet GetParsedDataSet() 
	{
		return this.m_PhotoTotView;
	}
	
	@Override
	public void startDocument() throws SAXException 
	{
		this.m_PhotoTotView = new PhotoFolderTotViewDataSet();
	}
	
	@Override
	public void endDocument() throws SAXException 
	{
		
	}
	
	private boolean b_tot_num = false;
	private boolean b_tot_page = false;
	private boolean b_current_page = false;
	private boolean b_page_per_cnt = false;
	private boolean b_folder_num = false;
	private boolean b_board_num = false;
	private boolean b_board_title = false;
	private boolean b_board_date = false;
	private boolean b_board_image = false;
	private boolean b_board_thumb = false;
	private boolean b_board_msg = false;
	private boolean b_board_reply_cnt = false;
	
	/**
	 * Per-post values; the board_no text lands in m_Folder_Num and the pph_no text in m_Board_Num.
	 */
	public String m_Folder_Num = "";
	public String m_Board_Num = "";
	public String m_Board_Title = "";
	public String m_Board_Date = "";
	public String m_Board_Image_Url = "";
	public String m_Board_Thumb_Url = "";
	public String m_Board_Msg = "";
	public String m_Reply_Cnt = "";
	
	/**
	 * Null until the matching start tag; a fresh builder for each element keeps one post's URL
	 * from running into the next.
	 */
	public StringBuilder m_ImgSTR = null;
	public StringBuilder m_ThumbSTR = null;
	
	@Override
	public void startElement(String namespaceURI, String localName, String qName, Attributes atts) throws SAXException 
	{
		if( localName.equals("tot_num"			) )  { b_tot_num = true;}
		else if( localName.equals("tot_page"	) )  { b_tot_page = true;}
		else if( localName.equals("p_page"	    ) )  { b_current_page = true;}
		else if( localName.equals("p_bo_num"	) )  { b_page_per_cnt = true;}
		else if( localName.equals("board_no"	) )  { b_folder_num = true;}
		else if( localName.equals("pph_no"		) )  { b_board_num = true;}
		else if( localName.equals("pph_title"	) )  { b_board_title = true;}
		else if( localName.equals("pph_date"	) )  { b_board_date = true; }
		else if( localName.equals("pph_data"	) )  
		{ 
			b_board_image = true;
			m_ImgSTR = new StringBuilder();
		}
		else if( localName.equals("pph_thumbnail_url"	) )  
		{ 
		    b_board_thumb = true; 
		    m_ThumbSTR = new StringBuilder();
		}
		else if( localName.equals("pph_msg"	) )  { b_board_msg = true;}
		else if( localName.equals("reply_cnt"	) )  { b_board_reply_cnt = true; }
	}
	
	@Override
	public void endElement(String namespaceURI, String localName, String qName) throws SAXException 
	{
		if( localName.equals("tot_num"			) ) { b_tot_num = false; }
		else if( localName.equals("tot_page"	) ) { b_tot_page = false; }
		else if( localName.equals("p_page"	    ) ) { b_current_page = false; }
		else if( localName.equals("p_bo_num"	) ) { b_page_per_cnt = false; }
		else if( localName.equals("board_no"	) ) { b_folder_num = false; }
		else if( localName.equals("pph_no"		) ) { b_board_num = false; }
		else if( localName.equals("pph_title"	) ) { b_board_title = false; }
		else if( localName.equals("pph_date"	) ) { b_board_date = false; }
		else if( localName.equals("pph_data"	) ) 
		{ 
			b_board_image = false;
 			// The whole URL is read out only here, after every chunk has been appended; if a post
 			// has two pph_data elements, the later one wins.
 			m_Board_Image_Url = m_ImgSTR.toString();
 		}
		else if( localName.equals("pph_thumbnail_url"	) ) 
        { 
            b_board_thumb = false;
            m_Board_Thumb_Url = m_ThumbSTR.toString();
        }
		else if( localName.equals("pph_msg"	) ) { b_board_msg = false; }
		else if( localName.equals("reply_cnt"  ) ) 
		{ 
		    // Closing reply_cnt ends the post; the fields go to the data set in AddPhotoInfoList's
		    // parameter order, folder number first.
		    b_board_reply_cnt = false;
		    //파싱한 데이터를 Parsed데이터셋에 저장
		    m_PhotoTotView.AddPhotoInfoList( m_Folder_Num, m_Board_Num, m_Board_Title, m_Board_Date, m_Board_Image_Url, m_Board_Thumb_Url, m_Board_Msg, m_Reply_Cnt);
		    //파싱이 완료후 변수들의 값을 초기화 시킨다.
		    DataReset();
		}
		
	}    
	
	/**
	 * Example: a title sent as "Sea" then " trip" becomes "Sea trip", but a pph_no sent as "1"
	 * then "2" keeps only "2". Text outside any known element, such as whitespace between tags,
	 * finds no flag raised and is dropped.
	 */
	@Override
	public void characters(char[] ch, int start, int length) 
	{
	 	// Title and message are appended; other non-URL fields are overwritten per call, so a split text node keeps only its last piece.
	 	if( b_tot_num ) {this.m_PhotoTotView.SetTotalCnt( new String(ch, start, length) );}
	 	else if( b_tot_page ) {this.m_PhotoTotView.SetTotalPage( new String( ch, start, length) );}
	 	else if( b_current_page ) {this.m_PhotoTotView.SetCurrentPage( new String( ch, start, length) );}
	 	else if( b_page_per_cnt ) {this.m_PhotoTotView.SetPagePerCnt( new String(ch, start, length) );}
	 	else if( b_folder_num ) {this.m_Folder_Num = new String(ch, start, length);}
		else if( b_board_num	 ) {this.m_Board_Num = new String(ch, start, length);}
		else if( b_board_title  ) {this.m_Board_Title += new String(ch, start, length);}
		else if( b_board_date   ) {this.m_Board_Date = new String(ch, start, length);}
		else if( b_board_image  ) {m_ImgSTR.append(ch, start, length);}
		else if( b_board_thumb ) { m_ThumbSTR.append(ch, start, length); }
		else if( b_board_msg ) {this.m_Board_Msg += new String(ch, start, length);}
		else if( b_board_reply_cnt   ) {this.m_Reply_Cnt = new String(ch, start, length);}
	}
	
	/**
	 * Clears the per-post strings but not the URL builders, which are recreated at the next
	 * pph_data or pph_thumbnail_url start tag.
	 */
	public void DataReset()
	{
	    this.m_Folder_Num = "";
	    this.m_Board_Num = "";
        this.m_Board_Title = "";
        this.m_Board_Date = "";
        this.m_Board_Image_Url = "";
        this.m_Board_Thumb_Url = "";
        this.m_Board_Msg = "";
        this.m_Reply_Cnt = "";
	}
	
}
