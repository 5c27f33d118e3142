/*
 * Turns the SAX events for a page of reply data into a PhotoFolderReplyListDataSet. startDocument
 * creates the data set, and startElement and endElement raise and lower one boolean for each known
 * element name. characters then sends text either to the data set (page counts) or to per-reply
 * string buffers, depending on which flag is up. When a w_time element closes, the buffered fields
 * are added as one reply and then cleared, so each reply's w_time must come after its other
 * fields.
 */
package com.pelridor.minihompy.parser;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class PhotoFolderReplyListHandler extends DefaultHandler {
	
	/**
	 * Created anew by startDocument, so it is null until a parse begins, and reusing the handler
	 * for a second document drops the first result.
	 */
	private PhotoFolderReplyListDataSet    m_ReplyData;
	

	public PhotoFolderReplyListDataSet GetParsedDataSet() 
	{
		return this.m_ReplyData;
	}
	
	@Override
	public void startDocument() throws SAXException 
	{
		this.m_ReplyData = new PhotoFolderReplyListDataSet();
	}
	
	@Override
	public void endDocument() throws SAXException 
	{
		
	}
	
	/**
	 * Each flag is true only between the start and end tags of its element; tags with other names
	 * change no flag, so their text is ignored.
	 */
	private boolean b_tot_reply_cnt = false;
	private boolean b_tot_page_cnt  = false;
	private boolean b_photo_reply_cnt = false;
	private boolean b_page_per_cnt = false;
	private boolean b_current_page = false;
	private boolean b_reply_num    = false;
	private boolean b_parent_reply_num = false;
	private boolean b_reply_msg    = false;
	private boolean b_writer_id    = false;
	private boolean b_writer_name  = false;
	private boolean b_voice_flag   = false;
	private boolean b_write_time   = false;
	
	/**
	 * Per-reply buffers start empty and are emptied after each reply is stored, so a reply missing
	 * an element stores "" for it, not the previous reply's value.
	 */
	private String m_Reply_Num  = "";
	private String m_Parent_Reply_Num = "";
	private String m_Reply_Msg  = "";
	private String m_Writer_Id   = "";
	private String m_Writer_Name = "";
	private String m_Voice_Flag  = "";
	private String m_Write_Time  = "";
	
	@Override
	public void startElement(String namespaceURI, String localName, String qName, Attributes atts) throws SAXException 
	{
		// Matching is on localName, which SAX fills in only when the parser reports namespaces;
		// otherwise localName is empty and no flag is ever set.
		if( localName.equals("tot_coms"	   )  ) { b_tot_reply_cnt = true; }
		else if( localName.equals("tot_page"	)  ) { b_tot_page_cnt  = true; }
		else if( localName.equals("photoReplyCnt"   )  ) { b_photo_reply_cnt = true; }
		else if( localName.equals("p_coms"		)  ) { b_page_per_cnt = true; }
		else if( localName.equals("p_page"		)  ) { b_current_page = true; }
		else if( localName.equals("com_no"      )  ) { b_reply_num    = true; }
		else if( localName.equals("com_parent_no"      )  ) { b_parent_reply_num    = true; }
		else if( localName.equals("com_msg"     )  ) { b_reply_msg    = true; }
		else if( localName.equals("w_id"        )  ) { b_writer_id    = true; }
		else if( localName.equals("w_name"      )  ) { b_writer_name  = true; }
		else if( localName.equals("voice_flag"  )  ) { b_voice_flag   = true; }
		else if( localName.equals("w_time"      )  ) { b_write_time   = true; }
	}
	
	@Override
	public void endElement(String namespaceURI, String localName, String qName) throws SAXException 
	{
		if( localName.equals("tot_coms"	   )  ) { b_tot_reply_cnt = false; }
		else if( localName.equals("tot_page"	)  ) { b_tot_page_cnt  = false; }
		else if( localName.equals("photoReplyCnt"   )  ) { b_photo_reply_cnt = false; }
		else if( localName.equals("p_coms"		)  ) { b_page_per_cnt = false; }
		else if( localName.equals("p_page"		)  ) { b_current_page = false; }
		else if( localName.equals("com_no"      )  ) { b_reply_num    = false; }
		else if( localName.equals("com_parent_no"      )  ) { b_parent_reply_num    = false; }
		else if( localName.equals("com_msg"     )  ) { b_reply_msg    = false; }
		else if( localName.equals("w_id"        )  ) { b_writer_id    = false; }
		else if( localName.equals("w_name"      )  ) { b_writer_name  = false; }
		else if( localName.equals("voice_flag"  )  ) { b_voice_flag   = false; }
		else if( localName.equals("w_time"      )  )
		{
		    // Closing w_time ends one reply, so any field read after this point, such as a com_no
		    // that follows it, goes into the next reply.
		    b_write_time   = false;
		    //댓글 하나의 파싱이 끝났으면 파싱한 값을 저장시킨다
		    m_ReplyData.AddReplyList( m_Reply_Num, m_Parent_Reply_Num, m_Reply_Msg, m_Writer_Id, m_Writer_Name, m_Voice_Flag, m_Write_Time );
		    //모든 데이터 값을 초기화 시킨다
		    DataReset();
		}
		
	}    
	
	/**
	 * Only the first raised flag in the chain receives the text. Example: com_msg text delivered
	 * as "Hel" then "lo" builds "Hello", but tot_coms delivered as "1" then "2" leaves the total
	 * at "2".
	 */
	@Override
	public void characters(char[] ch, int start, int length) 
	{
		// Counts replace the stored value on each call; per-reply fields are appended, since the
		// parser may split one text node into several calls.
		if( b_tot_reply_cnt ) {m_ReplyData.SetTotalReplyCnt( new String(ch, start, length) );}
		else if( b_tot_page_cnt )  {m_ReplyData.SetTotalPageCnt( new String(ch, start, length) );}
		else if( b_photo_reply_cnt ) {m_ReplyData.SetPhotoReplyCnt( new String(ch, start, length) );}
		else if( b_page_per_cnt ) {m_ReplyData.SetPagePerCnt( new String(ch, start, length) );}
		else if( b_current_page ) {m_ReplyData.SetCurrentPage( new String(ch, start, length) );}
		else if( b_reply_num     ) {m_Reply_Num  += new String(ch, start, length);}
		else if( b_parent_reply_num ) {m_Parent_Reply_Num  += new String(ch, start, length);}
		else if( b_reply_msg     ) {m_Reply_Msg  += new String(ch, start, length);}
		else if( b_writer_id     ) {m_Writer_Id  += new String(ch, start, length);}
		else if( b_writer_name   ) {m_Writer_Name  += new String(ch, start, length);}
		else if( b_voice_flag    ) {m_Voice_Flag  += new String(ch, start, length);}
		else if( b_write_time    ) {m_Write_Time  += new String(ch, start, length);}
	}
	
	/**
	 * Called by endElement after each w_time; it clears the reply buffers only, not the flags or
	 * the page counts already held in the data set.
	 */
	public void DataReset()
	{
	    m_Reply_Num  = "";
	    m_Parent_Reply_Num = "";	
	    m_Reply_Msg  = "";
	    m_Writer_Id   = "";
	    m_Writer_Name = "";
	    m_Voice_Flag  = "";
	    m_Write_Time  = "";
	}
		
}
