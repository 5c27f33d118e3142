/*
 * Turns one photo-detail XML response into a PhotoFolderDetailViewDataSet using SAX. startDocument
 * creates a fresh data set and startElement raises one boolean per recognised tag. characters
 * sends text to the setter of the first raised flag in its if-else chain, and endElement lowers
 * the flag and flushes buffers. Photo fields go straight into the data set, while each comment is
 * collected in the m_ fields and added as one reply when its w_id closes. GetParsedDataSet is
 * meant to be read after parsing; before startDocument it returns null.
 */
package com.pelridor.minihompy.parser;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class PhotoFolderDetailViewHandler extends DefaultHandler
{
	/**
	 * Created anew by each startDocument, so a handler reused for a second parse hands back a new
	 * object and no longer writes into the earlier one.
	 */
	private PhotoFolderDetailViewDataSet m_PhotoFolderDetailView;
	
	private boolean b_Folder_Name=false;
	private boolean b_Total_Page_Cnt=false;
	private boolean b_Page_Num=false;
	private boolean b_Total_Reply_Cnt=false;
	private boolean b_Photo_Reply_Cnt=false;

	private boolean b_Board_Title=false;
	private boolean b_Board_More=false;
	private boolean b_Board_Msg=false;
	private boolean b_Writer_Name=false;
	private boolean b_Writer_Time=false;
	private boolean b_PreBoard_Num=false;
	private boolean b_NextBoard_Num=false;
	
	private boolean b_Narration_Flag=false;
	private boolean b_Image_Url=false;
	private boolean b_Image_Main=false;
	private boolean b_Level_Id=false;
	
	private boolean b_Scrap_Open=false;
	private boolean b_Image_Format=false;
	private boolean b_Scrap_YN=false;
	private boolean b_Source_Id=false;
	private boolean b_Source_Title=false;
	private boolean b_Source_Type=false;
	
	/**
	 * Set by an opening com and cleared by its closing tag; while it is true, a w_name tag is read
	 * as a comment writer's name.
	 */
	private boolean b_reply_com=false;
	private boolean b_voice_flag=false;
	private boolean b_com_no=false;
	private boolean b_com_msg=false;
	private boolean b_com_writer_name=false;
	private boolean b_com_writer_id=false;
	
	/**
	 * Fields for the comment being read. They are cleared after a w_id closes (the message also when com_msg opens), so a comment
	 * without w_id carries its values over into the next one.
	 */
	private String m_Voice_Flag="";
	private String m_Com_No="";
	private String m_Com_Msg="";
	private String m_Com_Writer_Name="";
	private String m_Com_Writer_Id="";
	
	/**
	 * Only bo_title, bo_msg, img_url and com_msg gather text across several characters() calls. The other elements
	 * keep only the last chunk a parser delivers.
	 */
	private StringBuilder m_bo_msg_Make = null;
	private StringBuilder m_ImgSTR=null;
	
	/**
	 * Returns the object built by the latest parse; while a parse is still running, this same
	 * instance is still being filled.
	 */
	public PhotoFolderDetailViewDataSet GetParsedDataSet()
	{
		return this.m_PhotoFolderDetailView;
	}

	@Override
	public void startDocument() throws SAXException
	{
		this.m_PhotoFolderDetailView = new PhotoFolderDetailViewDataSet();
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
	 	// namespace-aware; comparison is case-sensitive and unknown tags change nothing.
	 	if(localName.equals("board_nm"))
	 	{
	 		b_Folder_Name=true;
	 	}
	 	else if(localName.equals("tot_page"))
	 	{
	 		b_Total_Page_Cnt=true;
	 	}
	 	else if(localName.equals("page_no"))
	 	{
	 		b_Page_Num=true;
	 	}
	 	else if(localName.equals("tot_coms"))
	 	{
	 		b_Total_Reply_Cnt=true;
	 	}
	 	else if(localName.equals("photoReplyCnt"))
	 	{
	 		b_Photo_Reply_Cnt=true;
	 	}
	 	else if(localName.equals("bo_title"))
	 	{
	 		// Title text is appended chunk by chunk in characters, so it is emptied here first; a
	 		// title delivered as "Summer " and "trip" ends as "Summer trip".
	 		m_PhotoFolderDetailView.SetBoardTitle("");
	 		b_Board_Title=true;
	 	}
	 	else if(localName.equals("bo_more"))
	 	{
	 		b_Board_More=true;
	 	}
	 	else if(localName.equals("bo_msg"))
	 	{
	 		// A new builder for each bo_msg drops the text of any earlier bo_msg; the message
	 		// reaches the data set only when the tag closes.
	 		m_bo_msg_Make=new StringBuilder();
	 		b_Board_Msg=true;
	 	}
	 	else if(b_reply_com==false && localName.equals("w_name"))
	 	{
	 		b_Writer_Name=true;
	 	}
	 	else if(localName.equals("w_time"))
	 	{
	 		b_Writer_Time=true;
	 	}
	 	else if(localName.equals("bo_n_no"))
	 	{
	 		b_NextBoard_Num=true;
	 	}
	 	else if(localName.equals("bo_p_no"))
	 	{
	 		b_PreBoard_Num=true;
	 	}
	 	else if(localName.equals("narration_flag"))
	 	{
	 		b_Narration_Flag=true;
	 	}
	 	else if(localName.equals("img_url"))
	 	{
	 		m_ImgSTR=new StringBuilder();
	 		b_Image_Url=true;
	 	}
	 	else if(localName.equals("img_main"))
	 	{
	 		b_Image_Main=true;
	 	}
	 	else if(localName.equals("level_id"))
	 	{
	 		b_Level_Id=true;
	 	}
	 	else if(localName.equals("scrap_bopen"))
	 	{
	 		b_Scrap_Open=true;
	 	}
	 	else if(localName.equals("img_format"))
	 	{
	 		b_Image_Format=true;
	 	}
	 	else if(localName.equals("source_yn"))
	 	{
	 		b_Scrap_YN=true;
	 	}
	 	else if(localName.equals("source_id"))
	 	{
	 		b_Source_Id=true;
	 	}
	 	else if(localName.equals("source_title"))
	 	{
	 		b_Source_Title=true;
	 	}
	 	else if(localName.equals("source_type"))
	 	{
	 		b_Source_Type=true;
	 	}
	 	else if(localName.equals("com"))
	 	{
	 		b_reply_com=true;
	 	}
	 	else if(localName.equals("voice_flag"))
	 	{
	 		b_voice_flag=true;
	 	}
	 	else if(localName.equals("com_no"))
	 	{
	 		b_com_no=true;
	 	}
	 	else if(localName.equals("com_msg"))
	 	{
	 		// Emptied here because com_msg text is appended in characters; the other comment
	 		// fields are plain assignments and need no reset on opening.
	 		m_Com_Msg="";
	 		b_com_msg=true;
	 	}
	 	else if(b_reply_com==true && localName.equals("w_name"))
	 	{
	 		b_com_writer_name=true;
	 	}
	 	else if(localName.equals("w_id"))
	 	{
	 		b_com_writer_id=true;
	 	}
	} 
	
	/** Gets be called on closing tags like:
	 * </tag> */
	@Override
	public void endElement(String namespaceURI, String localName, String qName)
		throws SAXException 
	{
		if(localName.equals("board_nm"))
		{
	 		b_Folder_Name=false;
	 	}
	 	else if(localName.equals("tot_page"))
	 	{
	 		b_Total_Page_Cnt=false;
	 	}
	 	else if(localName.equals("page_no"))
	 	{
	 		b_Page_Num=false;
	 	}
	 	else if(localName.equals("tot_coms"))
	 	{
	 		b_Total_Reply_Cnt=false;
	 	}
	 	else if(localName.equals("photoReplyCnt"))
	 	{
	 		b_Photo_Reply_Cnt=false;
	 	}
	 	else if(localName.equals("bo_title"))
	 	{
	 		b_Board_Title=false;
	 	}
	 	else if(localName.equals("bo_more"))
	 	{
	 		b_Board_More=false;
	 	}
	 	else if(localName.equals("bo_msg"))
	 	{
			// The whole buffered message is stored once, when the tag closes, so the data set
			// never holds a partial body.
			m_PhotoFolderDetailView.SetBoardMsg(m_bo_msg_Make.toString());
	 		b_Board_Msg=false;
	 	}
	 	else if(b_reply_com==false && localName.equals("w_name"))
	 	{
	 		b_Writer_Name=false;
	 	}
	 	else if(localName.equals("w_time"))
	 	{
	 		b_Writer_Time=false;
	 	}
	 	else if(localName.equals("bo_n_no"))
	 	{
	 		b_NextBoard_Num=false;
	 	}
	 	else if(localName.equals("bo_p_no"))
	 	{
	 		b_PreBoard_Num=false;
	 	}
	 	else if(localName.equals("narration_flag"))
	 	{
	 		b_Narration_Flag=false;
	 	}
	 	else if(localName.equals("img_url"))
	 	{
	 		// As with bo_msg, the URL is set only after all its chunks have been appended.
	 		m_PhotoFolderDetailView.SetImageUrl(m_ImgSTR.toString());
	 		b_Image_Url=false;
	 	}
	 	else if(localName.equals("img_main"))
	 	{
	 		b_Image_Main=false;
	 	}
	 	else if(localName.equals("level_id"))
	 	{
	 		b_Level_Id=false;
	 	}
	 	else if(localName.equals("scrap_bopen"))
	 	{
	 		b_Scrap_Open=false;
	 	}
	 	else if(localName.equals("img_format"))
	 	{
	 		b_Image_Format=false;
	 	}
	 	else if(localName.equals("source_yn"))
	 	{
	 		b_Scrap_YN=false;
	 	}
	 	else if(localName.equals("source_id"))
	 	{
	 		b_Source_Id=false;
	 	}
	 	else if(localName.equals("source_title"))
	 	{
	 		b_Source_Title=false;
	 	}
	 	else if(localName.equals("source_type"))
	 	{
	 		b_Source_Type=false;
	 	}
	 	else if(localName.equals("voice_flag"))
	 	{
	 		b_voice_flag=false;
	 	}
	 	else if(localName.equals("com_no"))
	 	{
	 		b_com_no=false;
	 	}
	 	else if(localName.equals("com_msg"))
	 	{
	 		b_com_msg=false;
	 	}
	 	else if(b_reply_com==true && localName.equals("w_name"))
	 	{
	 		b_com_writer_name=false;
	 	}
	 	else if(localName.equals("w_id"))
	 	{
	 		b_com_writer_id=false;
	 		m_PhotoFolderDetailView.AddReplyList(m_Voice_Flag, m_Com_No, m_Com_Msg, 
	 				m_Com_Writer_Name, m_Com_Writer_Id);
	 		
	 		// Without this reset, a field missing from the next comment would show this comment's
	 		// value.
	 		DataReset();
	 	}
	 	else if(localName.equals("com"))
	 	{
	 		// Lowering the flag lets a later w_name count as the photo writer's name again.
	 		b_reply_com=false;
	 	}
	}

	/** Gets be called on the following structure:
	 * <tag>characters</tag> */
	@Override
	public void characters(char[] ch, int start, int length) 
	{
		// Only the first raised flag in this chain gets the chunk; text outside every recognised
		// tag, such as whitespace between elements, is dropped.
		if(b_Folder_Name)
		{
			m_PhotoFolderDetailView.SetFolderName(new String(ch, start, length));
		}
		else if(b_Total_Page_Cnt)
		{
			m_PhotoFolderDetailView.SetTotalPageCnt(new String(ch, start, length));
		}
		else if(b_Page_Num)
		{
			m_PhotoFolderDetailView.SetPageNum(new String(ch, start, length));
		}
		else if(b_Total_Reply_Cnt)
		{
			m_PhotoFolderDetailView.SetTotalReplyCnt(new String(ch, start, length));
		}
		else if(b_Photo_Reply_Cnt)
		{
			m_PhotoFolderDetailView.SetPhotoReplyCnt(new String(ch, start, length));
		}
		else if(b_Board_Title)
		{
			// Reads back the stored title and adds the new chunk, building the full title across
			// calls.
			m_PhotoFolderDetailView.SetBoardTitle(m_PhotoFolderDetailView.GetBoardTitle()+new String(ch, start, length));
		}
		else if(b_Board_More)
		{
			m_PhotoFolderDetailView.SetBoardMore(new String(ch, start, length));
		}
		else if(b_Board_Msg)
		{
			// Collected in the builder rather than the data set; endElement stores the result.
			String temp=new String(ch, start, length);
			m_bo_msg_Make.append(temp);
		}
		else if(b_Writer_Name)
		{
			m_PhotoFolderDetailView.SetWriterName(new String(ch, start, length));
		}
		else if(b_Writer_Time)
		{
			m_PhotoFolderDetailView.SetWriterTime(new String(ch, start, length));
		}
		else if(b_NextBoard_Num)
		{
			m_PhotoFolderDetailView.SetNextBoardNum(new String(ch, start, length));
		}
		else if(b_PreBoard_Num)
		{
			m_PhotoFolderDetailView.SetPreBoardNum(new String(ch, start, length));
		}
		else if(b_Narration_Flag)
		{
			m_PhotoFolderDetailView.SetNarrationFlag(new String(ch, start, length));
		}
		else if(b_Image_Url)
		{
			m_ImgSTR.append(ch, start, length);
		}
		else if(b_Image_Main)
		{
			m_PhotoFolderDetailView.SetImageMain(new String(ch, start, length));
		}
		else if(b_Level_Id)
		{
			m_PhotoFolderDetailView.SetLevelId(new String(ch, start, length));
		}
		else if(b_Scrap_Open)
		{
			m_PhotoFolderDetailView.SetScrapOpen(new String(ch, start, length));
		}
		else if(b_Image_Format)
		{
			m_PhotoFolderDetailView.SetImageFormat(new String(ch, start, length));
		}
		else if(b_Scrap_YN)
		{
			m_PhotoFolderDetailView.SetScrapYn(new String(ch, start, length));
		}
		else if(b_Source_Id)
		{
			m_PhotoFolderDetailView.SetSourceId(new String(ch, start, length));
		}
		else if(b_Source_Title)
		{
			m_PhotoFolderDetailView.SetSourceTitle(new String(ch, start, length));
		}
		else if(b_Source_Type)
		{
			m_PhotoFolderDetailView.SetSourceType(new String(ch, start, length));
		}
		else if(b_voice_flag)
		{
			// Assignment keeps only the last chunk; a value split by the parser loses its
			// earlier part.
			m_Voice_Flag=new String(ch, start, length);
		}
		else if(b_com_no)
		{
			m_Com_No=new String(ch, start, length);
		}
		else if(b_com_msg)
		{
			// Appends, unlike the neighbouring comment fields, relying on startElement having
			// emptied it when com_msg opened.
			m_Com_Msg+=new String(ch, start, length);
		}
		else if(b_com_writer_name)
		{
			m_Com_Writer_Name=new String(ch, start, length);
		}
		else if(b_com_writer_id)
		{
			m_Com_Writer_Id=new String(ch, start, length);
		}
	}
	
	/**
	 * Public, so a call during a parse drops the comment being gathered; endElement calls it after
	 * each reply is added.
	 */
	public void DataReset()
	{
		m_Voice_Flag="";
		m_Com_No="";
		m_Com_Msg="";
		m_Com_Writer_Name="";
		m_Com_Writer_Id="";
	}
}
