/*
 * Builds a PhotoFolderViewDataSet from the SAX events for one folder's page of photo posts. Flags
 * raised and lowered by startElement and endElement decide where characters sends text. Paging
 * values and the folder name go into the data set as they arrive, while each post's fields are
 * gathered in the handler. When reply_cnt closes, the gathered fields are added as one post and
 * reset, so reply_cnt has to be the last element of each post.
 */
package com.pelridor.minihompy.parser;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class PhotoFolderViewHandler extends DefaultHandler
{
	/**
	 * Created by startDocument; it is null before any parse.
	 */
	private PhotoFolderViewDataSet    m_PhotoView;	
	
	public PhotoFolderViewDataSet GetParsedDataSet() 
	{
		return this.m_PhotoView;
	}
	
	@Override
	public void startDocument() throws SAXException 
	{
		this.m_PhotoView = new PhotoFolderViewDataSet();
	}
	
	@Override
	public void endDocument() throws SAXException 
	{
		
	}
	
	/**
	 * Element names are compared with localName; if the parser does not report namespaces, that
	 * name is empty and none of these flags is ever raised.
	 */
	private boolean b_tot_num = false;
	private boolean b_tot_page = false;
	private boolean b_current_page = false;
	private boolean b_page_per_cnt = false;
	private boolean b_folder_name = false;
	private boolean b_board_num = false;
	private boolean b_board_title = false;
	private boolean b_board_date = false;
	private boolean b_image_url = false;
	private boolean b_thumb_url = false;
	private boolean b_board_msg = false;
	private boolean b_reply_cnt = false;
	
	/**
	 * Per-post buffers, emptied by DataReset after each stored post, so a missing element yields
	 * "".
	 */
	private String m_Board_Num = "";
	private String m_Board_Title = "";
	private String m_Board_Date = "";
	private String m_Image_Url = "";
	private String m_Thumb_Url = "";
	private String m_Board_Msg = "";
	private String m_Reply_Cnt = "";
	
	public StringBuilder m_ImgSTR = null;
	public StringBuilder m_ThumbSTR = null;
	/**
	 * Collects the bo_title text; it is replaced at each bo_title start tag, so only the latest
	 * folder name is built.
	 */
	private StringBuilder m_FolderSTR = new StringBuilder();
	
	@Override
	public void startElement(String namespaceURI, String localName, String qName, Attributes atts) throws SAXException 
	{
		if( localName.equals("tot_num"			) )  { b_tot_num = true;}
		else if( localName.equals("tot_page"	) )  { b_tot_page = true;}
		else if( localName.equals("p_page"	    ) )  { b_current_page = true;}
		else if( localName.equals("p_bo_num"	) )  { b_page_per_cnt = true;}
		else if( localName.equals("bo_title"	) )  { b_folder_name = true; m_FolderSTR = new StringBuilder();}
		else if( localName.equals("pph_no"		) )  { b_board_num = true;}
		else if( localName.equals("pph_title"	) )  { b_board_title = true; m_Board_Title = "";}
		else if( localName.equals("pph_date"	) )  { b_board_date = true; }
		else if( localName.equals("pph_data"	) )  
		{ 
			// Each URL element gets a fresh builder, so chunks from an earlier post cannot leak
			// in.
			b_image_url   = true; 
			m_ImgSTR = new StringBuilder();
		}
		else if( localName.equals("pph_thumbnail_url"	) )  
        { 
            b_thumb_url   = true; 
            m_ThumbSTR = new StringBuilder();
        }
		else if( localName.equals("pph_msg"	) )  { b_board_msg = true; m_Board_Msg = "";}
		else if( localName.equals("reply_cnt"	) )  { b_reply_cnt = true; }
	}
	
	@Override
	public void endElement(String namespaceURI, String localName, String qName) throws SAXException 
	{
		if( localName.equals("tot_num"			) ) { b_tot_num = false; }
		else if( localName.equals("tot_page"	) ) { b_tot_page = false; }
		else if( localName.equals("p_page"	    ) ) { b_current_page = false; }
		else if( localName.equals("p_bo_num"	) ) { b_page_per_cnt = false; }
		else if( localName.equals("bo_title"	) ) { b_folder_name = false; }
		else if( localName.equals("pph_no"		) ) { b_board_num = false; }
		else if( localName.equals("pph_title"	) ) { b_board_title = false; }
		else if( localName.equals("pph_date"	) ) { b_board_date = false; }
		else if( localName.equals("pph_data"	) ) 
		{ 
			b_image_url = false;
 			// The full URL is read out only here; if a post has two pph_data elements, the later
 			// one replaces the first.
 			m_Image_Url = m_ImgSTR.toString();
		}
		else if( localName.equals("pph_thumbnail_url"	) ) 
        { 
            b_thumb_url = false;
            m_Thumb_Url = m_ThumbSTR.toString();
        }
		else if( localName.equals("pph_msg"	) ) { b_board_msg = false; }
		else if( localName.equals("reply_cnt"  ) ) 
		{ 
		    // Closing reply_cnt stores the post; fields that arrive after this belong to the next
		    // post.
		    b_reply_cnt = false;
		    //파싱한 데이터를 Parsed데이터셋에 저장
		    m_PhotoView.AddPhotoInfoList( m_Board_Num, m_Board_Title, m_Board_Date, m_Image_Url, m_Thumb_Url, m_Board_Msg, m_Reply_Cnt);
		    //파싱이 완료후 변수들의 값을 초기화 시킨다.
		    DataReset();
		}
	}    
	
	/**
	 * For the folder name, each chunk is appended and the data set gets the whole text so far:
	 * "My" then " photos" stores "My" and then "My photos". A pph_no sent as "1" then "2" keeps
	 * only "2".
	 */
	@Override
	public void characters(char[] ch, int start, int length) 
	{
	 	// URLs, folder name, title and message are appended; other fields keep only the last piece of a split text node.
	 	if( b_tot_num ) {this.m_PhotoView.SetTotalCnt(new String(ch, start, length));}
	 	else if( b_tot_page ) {this.m_PhotoView.SetTotalPage( new String(ch, start, length) );}
	 	else if( b_current_page ) {this.m_PhotoView.SetCurrentPage( new String(ch, start, length) );}
	 	else if( b_page_per_cnt ) {this.m_PhotoView.SetPagePerCnt( new String(ch, start, length) );}
	 	else if( b_folder_name ) {m_FolderSTR.append(ch, start, length); this.m_PhotoView.SetFolderName( m_FolderSTR.toString() );}
		else if( b_board_num	 ) {this.m_Board_Num = new String(ch, start, length);}
		else if( b_board_title  ) {this.m_Board_Title += new String(ch, start, length);}
		else if( b_board_date   ) {this.m_Board_Date = new String(ch, start, length);}
		else if( b_image_url  ) {m_ImgSTR.append(ch, start, length);}
		else if( b_thumb_url ) {m_ThumbSTR.append(ch, start, length); }
		else if( b_board_msg ) {this.m_Board_Msg += new String(ch, start, length);}
		else if( b_reply_cnt   ) {this.m_Reply_Cnt = new String(ch, start, length);}
	}
	
	/**
	 * Leaves the folder name alone, since it belongs to the whole page rather than one post; the
	 * title and message are also cleared at their own start tags.
	 */
	public void DataReset()
	{
	    this.m_Board_Num = "";
        this.m_Board_Title = "";
        this.m_Board_Date = "";
        this.m_Image_Url = "";
        this.m_Thumb_Url = "";
        this.m_Board_Msg = "";
        this.m_Reply_Cnt = "";
	}
}
