/*
 * Holds a page of photo replies: five paging values kept as strings and an ordered list of
 * ReplyInfoClass entries. AddReplyList builds one entry from seven positional strings and appends
 * it, and GetReplyList returns an entry by zero-based index. Every value starts as an empty
 * string.
 */
package com.pelridor.minihompy.parser;

import java.util.ArrayList;

public class PhotoFolderReplyListDataSet
{
	private String m_Total_Reply_Cnt = "";
	private String m_Total_Page_Cnt = "";
	private String m_Photo_Reply_Cnt = "";
	private String m_Page_Per_Cnt = "";
	private String m_Current_Page = "";
	
	private ArrayList<ReplyInfoClass> m_ReplyList = new ArrayList<ReplyInfoClass>();
	
	public void SetTotalReplyCnt(String str)
	{
		m_Total_Reply_Cnt = str;
	}
	
	public void SetTotalPageCnt(String str)
	{
		m_Total_Page_Cnt = str;
	}
	
	public void SetPhotoReplyCnt(String str)
	{
		m_Photo_Reply_Cnt = str;
	}
	
	public void SetPagePerCnt(String str)
	{
		m_Page_Per_Cnt = str;
	}
	
	public void SetCurrentPage(String str)
	{
		m_Current_Page = str;
	}
	
	public String GetTotalReplyCnt()
	{
		return m_Total_Reply_Cnt;
	}
	
	/**
	 * Returns the value stored by SetTotalPageCnt, although the getter name drops the Cnt suffix.
	 */
	public String GetTotalPage()
	{
		return m_Total_Page_Cnt;
	}
	
	public String GetPhotoReplyCnt()
	{
		return m_Photo_Reply_Cnt;
	}
	
	public String GetPagePerCnt()
	{
		return m_Page_Per_Cnt;
	}
	
	public String GetCurrentPage()
	{
		return m_Current_Page;
	}
	
	/**
	 * Arguments are stored by position in the order shown, with writer id before writer name and
	 * voice flag before the time. Nothing checks them, so swapped arguments are kept as given.
	 */
	public void AddReplyList(String replynum, String parentnum, 
			String msg, String writerid, String writername, 
			String voiceflag, String writetime)
	{
		ReplyInfoClass replyInfo = new ReplyInfoClass();
		
		replyInfo.SetReplyNum(replynum);
		replyInfo.SetReplyParentNum(parentnum);
		replyInfo.SetReplyMsg(msg);
		replyInfo.SetWriterId(writerid);
		replyInfo.SetWriterName(writername);
		replyInfo.SetVoiceFlag(voiceflag);
		replyInfo.SetWriteTime(writetime);
		
		m_ReplyList.add(replyInfo);
	}
	
	/**
	 * Returns a single entry despite the name; ArrayList.get throws IndexOutOfBoundsException for
	 * an index outside the list.
	 */
	public ReplyInfoClass GetReplyList(int index)
	{
		return m_ReplyList.get(index);
	}
	
	/**
	 * Inner, non-static class, created through an outer instance as in AddReplyList; each field
	 * starts as an empty string, so getters return "" until set.
	 */
	public class ReplyInfoClass
	{
		private String Reply_Num = "";
		private String Reply_Parent_Num = "";
		private String Reply_Msg = "";
		private String Reply_Writer_Id = "";
		private String Reply_Writer_Name = "";
		private String Voice_Flag = "";
		private String Reply_Write_Time = "";
		
		public void SetReplyNum(String str)
		{
			Reply_Num = str;
		}
		
		public void SetReplyParentNum(String str)
		{
			Reply_Parent_Num = str;
		}
		
		public void SetReplyMsg(String str)
		{
			Reply_Msg = str;
		}
		
		public void SetWriterId(String str)
		{
			Reply_Writer_Id = str;
		}
		
		public void SetWriterName(String str)
		{
			Reply_Writer_Name = str;
		}
		
		public void SetVoiceFlag(String str)
		{
			Voice_Flag = str;
		}
		
		public void SetWriteTime(String str)
		{
			Reply_Write_Time = str;
		}
		
		public String GetReplyNum()
		{
			return Reply_Num;
		}
		
		public String GetReplyParentNum()
		{
			return Reply_Parent_Num;
		}
		
		public String GetReplyMsg()
		{
			return Reply_Msg;
		}
		
		public String GetWriterId()
		{
			return Reply_Writer_Id;
		}
		
		public String GetWriterName()
		{
			return Reply_Writer_Name;
		}
		
		public String GetVoiceFlag()
		{
			return Voice_Flag;
		}
		
		public String GetWriteTime()
		{
			return Reply_Write_Time;
		}
	}
}
