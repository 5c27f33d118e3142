/*
 * Holds the parsed detail view of one photo-folder post: folder and paging values, post title and
 * body, writer, neighbouring post numbers, image and scrap settings, source details, and a list of
 * replies. Each value has a setter and getter pair and is kept as a string. Every scalar field
 * starts as "", so a getter whose setter never ran returns an empty string rather than null.
 * Replies are added one at a time through AddReplyList, which wraps five values in a
 * ReplyInfoClass, and are read back by index.
 */
package com.pelridor.minihompy.parser;

import java.util.ArrayList;

public class PhotoFolderDetailViewDataSet {

	/**
	 * Counts and page numbers are stored as raw text, and nothing here checks that they are
	 * numeric.
	 */
	private String m_Folder_Name = "";
	private String m_Total_Page_Cnt = "";
	private String m_Page_Num = "";
	private String m_Total_Reply_Cnt = "";
	private String m_Photo_Reply_Cnt = "";
	private String m_Board_Title = "";
	private String m_Board_More = "";
	private String m_Board_Msg = "";
	private String m_Writer_Name = "";
	private String m_Writer_Time = "";
	private String m_PreBoard_Num = "";
	private String m_NextBoard_Num = "";
	private String m_Narration_Flag = "";
	private String m_Image_Url = "";
	private String m_Image_Main = "";
	private String m_Level_Id = "";
	private String m_Scrap_Open = "";
	private String m_Image_Format = "";
	private String m_Scrap_YN = "";
	
	private String m_Source_Id = "";
	private String m_Source_Title = "";
	private String m_Source_Type = "";

	
	/**
	 * Replies are kept in insertion order, so index 0 is the first reply added.
	 */
	private ArrayList<ReplyInfoClass> m_ReplyList = new ArrayList<PhotoFolderDetailViewDataSet.ReplyInfoClass>();
	
	/**
	 * Every setter stores the reference as given. Passing null replaces the "" default, and the
	 * getter then returns null.
	 */
	public void SetFolderName(String str){
		this.m_Folder_Name = str; 
	}
	
	public void SetTotalPageCnt(String str){
		this.m_Total_Page_Cnt = str;
	}
	
	public void SetPageNum(String str){
		this.m_Page_Num = str;
	}
	
	public void SetTotalReplyCnt(String str){
		this.m_Total_Reply_Cnt = str;
	}
	
	public void SetPhotoReplyCnt(String str){
		this.m_Photo_Reply_Cnt = str;
	}
	
	public void SetBoardTitle(String str){
		this.m_Board_Title = str;
	}
	
	public void SetBoardMore(String str){
		this.m_Board_More = str;
	}
	
	public void SetBoardMsg(String str){
		this.m_Board_Msg = str;
	}
	
	public void SetWriterName(String str){
		this.m_Writer_Name = str;
	}
	
	public void SetWriterTime(String str){
		this.m_Writer_Time = str;
	}
	
	public void SetPreBoardNum(String str){
		this.m_PreBoard_Num = str;
	}
	
	public void SetNextBoardNum(String str){
		this.m_NextBoard_Num = str;
	}
	
	public void SetNarrationFlag(String str){
		this.m_Narration_Flag = str;
	}
	
	public void SetImageUrl(String str){
		this.m_Image_Url = str;
	}

	public void SetImageMain(String str){
		this.m_Image_Main = str;
	}
	
public void SetScrapOpen(String str){
		this.m_Scrap_Open = str;
	}
	
	
	public void SetImageFormat(String str){
		this.m_Image_Format = str;
	}

	public void SetScrapYn(String str){
		this.m_Scrap_YN = str; 
	}
	
	public void SetSourceId(String str){
		this.m_Source_Id = str; 
	}
	
	public void SetSourceTitle(String str){
		this.m_Source_Title = str; 
	}
	
	public void SetSourceType(String str){
		this.m_Source_Type = str; 
	}
	
	public void SetLevelId(String str){
		this.m_Level_Id = str; 
	}
	
	public String GetFolderName(){
		return this.m_Folder_Name; 
	}
	
	public String GetTotalPageCnt(){
		return this.m_Total_Page_Cnt;
	}
	
	public String GetPageNum(){
		return this.m_Page_Num;
	}
	
	public String GetTotalReplyCnt(){
		return this.m_Total_Reply_Cnt;
	}
	
	public String GetPhotoReplyCnt(){
		return this.m_Photo_Reply_Cnt;
	}
	
	public String GetBoardTitle(){
		return this.m_Board_Title;
	}
	
	public String GetBoardMore(){
		return this.m_Board_More;
	}
	
	public String GetBoardMsg(){
		return this.m_Board_Msg;
	}
	
	public String GetWriterName(){
		return this.m_Writer_Name;
	}
	
	public String GetWriterTime(){
		return this.m_Writer_Time;
	}
	
	public String GetPreBoardNum(){
		return this.m_PreBoard_Num;
	}
	
	public String GetNextBoardNum(){
		return this.m_NextBoard_Num;
	}
	
	public String GetNarrationFlag(){
		return this.m_Narration_Flag;
	}
	
	public String GetImageUrl(){
		return this.m_Image_Url;
	}
	
	public String GetImageMain(){
		return this.m_Image_Main;
	}
	
	public String GetScrapOpen(){
		return this.m_Scrap_Open;
	}
	
	
	public String GetImageFormat(){
		return this.m_Image_Format;
	}
	
	public String GetScrapYn(){
		return this.m_Scrap_YN; 
	}
	
	public String GetSourceId(){
		return this.m_Source_Id; 
	}
	
	public String GetSourceTitle(){
		return this.m_Source_Title; 
	}
	
	public String GetSourceType(){
		return this.m_Source_Type; 
	}
	
	public String GetLevelId(){
		return this.m_Level_Id; 
	}
	
	
	/**
	 * Each call appends a new entry, so adding the same values twice gives two entries. The five
	 * arguments are stored as given, null included.
	 */
	public void AddReplyList(String voiceflg, String comno, String commsg, String comwritername, String comwriterid){
		ReplyInfoClass replyInfo = new ReplyInfoClass();
		replyInfo.SetVoiceFlag(voiceflg);
		replyInfo.SetComNo(comno);
		replyInfo.SetComMsg(commsg);
		replyInfo.SetComWriterName(comwritername);
		replyInfo.SetComWriterId(comwriterid);
		m_ReplyList.add(replyInfo);
	}
	
	/**
	 * The argument is a zero-based index: GetReplyList(0) returns the first reply added. An index
	 * below 0 or at or past the number of replies makes ArrayList throw IndexOutOfBoundsException.
	 */
	public ReplyInfoClass GetReplyList(int len){
		return m_ReplyList.get(len); 
	}
	
	
	/**
	 * Because this is a non-static inner class, each instance belongs to an enclosing data set.
	 * AddReplyList creates instances from inside, while outside code needs an existing data set to
	 * build one. Its fields start as "", like the outer ones.
	 */
	public class ReplyInfoClass{
		private String voice_flag="";
		private String com_no="";
		private String com_msg="";
		private String com_writer_name="";
		private String com_writer_id="";
		
		public void SetVoiceFlag(String str){
			this.voice_flag = str;
		}
		
		public void SetComNo(String str){
			this.com_no = str;
		}
		
		public void SetComMsg(String str){
			this.com_msg = str;
		}
		
		public void SetComWriterName(String str){
			this.com_writer_name = str;
		}
		
		public void SetComWriterId(String str){
			this.com_writer_id = str;
		}
		
		public String GetVoiceFlag(){
			return this.voice_flag;
		}
		
		public String GetComNO(){
			return this.com_no;
		}
		
		public String GetComMsg(){
			return this.com_msg;
		}
		
		public String GetComWriterName(){
			return this.com_writer_name;
		}
		
		public String GetComWriterId(){
			return this.com_writer_id;
		}
		
	}
}
