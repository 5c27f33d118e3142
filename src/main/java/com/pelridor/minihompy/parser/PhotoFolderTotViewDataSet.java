/*
 * Holds one parsed page of photo posts. The four paging values are kept as the raw strings the
 * parser supplied, and the posts are an ordered list of PhotoInfoClass records, one per
 * AddPhotoInfoList call, read back by index.
 */
package com.pelridor.minihompy.parser;

import java.util.ArrayList;

//전체보기에서 선택한 폴더에 해당되는 사진 게시물 리스트를 파싱한 데이터를 담기 위한 데이터셋
public class PhotoFolderTotViewDataSet 
{
	/**
	 * Paging values are stored unparsed; nothing here checks that they are numeric, and each stays
	 * "" until its setter runs.
	 */
	private String m_Total_Cnt = "";			//하나의 폴더내에 사진 전체 개수
	private String m_Total_Page = "";			//사진 전체 페이지수
	private String m_Current_Page = "";			//현재 페이지
	private String m_PagePer_Cnt = "";			//페이지당 사진 개수
	
	/**
	 * Records keep insertion order, so index 0 is the first post added.
	 */
	private ArrayList<PhotoInfoClass>  m_PhotoInfoList =  new ArrayList<PhotoInfoClass>();		//사진의 세부사항
	
	public void SetTotalCnt( String cnt )
	{
		m_Total_Cnt = cnt;
	}
	
	public void SetTotalPage( String cnt )
	{
		m_Total_Page = cnt;
	}
	
	public void SetCurrentPage( String index )
	{
		m_Current_Page = index;
	}
	
	public void SetPagePerCnt( String cnt )
	{
		m_PagePer_Cnt = cnt;
	}
	
	public String GetTotalCnt()
	{
		return m_Total_Cnt;
	}
	
	public String GetTotalPage()
	{
		return m_Total_Page;
	}
	
	public String GetCurrentPage()
	{
		return m_Current_Page;
	}
	
	public String GetPagePerCnt()
	{
		return m_PagePer_Cnt;
	}
	
	//전체보기의 사진의 정보를 저장시키는 메소드
	public void AddPhotoInfoList( String foldernum, String boardnum, String title, String date, String imgurl, String thumburl, String msg, String cnt )
	{
		// The arguments are stored field by field in parameter order; the last one, cnt, becomes
		// the value that GetReplyCnt returns.
		PhotoInfoClass photoInfo = new PhotoInfoClass();
		photoInfo.SetFolderNum(foldernum);
		photoInfo.SetBoardNum(boardnum);
		photoInfo.SetBoardTitle(title);
		photoInfo.SetBoardDate(date);
		photoInfo.SetImageUrl(imgurl);
		photoInfo.SetThumbUrl(thumburl);
		photoInfo.SetBoardMsg(msg);
		photoInfo.SetReplyCng(cnt);
		m_PhotoInfoList.add(photoInfo);
	}
	
	/**
	 * Valid indexes run from 0 to GetPhotoInfoListSize() - 1; any other index makes ArrayList.get
	 * throw IndexOutOfBoundsException.
	 */
	public PhotoInfoClass GetPhotoInfoList( int index )
	{
		return m_PhotoInfoList.get(index);
	}
	
	public int GetPhotoInfoListSize()
	{
		return m_PhotoInfoList.size();
	}
	
	//사진의 세부정보 클래스
	public class PhotoInfoClass
	{
		/**
		 * Every field starts as "", so a getter returns an empty string rather than null for a
		 * value that was never set. Instances are inner objects tied to the enclosing data set and
		 * are created only by AddPhotoInfoList.
		 */
		private String nFolderNum = ""; //폴더번호
		private String nBoardNum = "";	//그안에서 사진번호
		private String strBoardTitle = "";	//사진제목
		private String strBoardDate = "";	//게시물등록일짜
		private String strImageUrl = "";	//이미지 URL
		private String strThumbUrl = "";	//썸네일 URL
		private String strBoardMsg = "";	//게시물 내용
		private String nReplyCnt = "";	//댓글 수
		
		public void SetFolderNum( String num )
		{
			nFolderNum = num;
		}
		
		public void SetBoardNum( String num )
		{
			nBoardNum = num;
		}
		
		public void SetBoardTitle( String title )
		{
			strBoardTitle = title;
		}
		
		public void SetBoardDate( String date )
		{
			strBoardDate = date;
		}
		
		public void SetImageUrl( String url )
		{
			strImageUrl = url;
		}
		public void SetThumbUrl( String url )
		{
			strThumbUrl = url;
		}
		public void SetBoardMsg( String msg )
		{
			strBoardMsg = msg;
		}
		public void SetReplyCng( String cnt )
		{
			nReplyCnt = cnt;
		}
		
		public String GetFolderNum( )
		{
			return nFolderNum;
		}
		
		public String GetBoardNum( )
		{
			return nBoardNum;
		}
		
		public String GetBoardTitle( )
		{
			return strBoardTitle;
		}
		
		public String GetBoardDate( )
		{
			return strBoardDate;
		}
		
		public String GetImageUrl( )
		{
			return strImageUrl;
		}
		
		public String GetThumbUrl( )
        {
            return strThumbUrl;
        }
		
		public String GetBoardMsg( )
		{
			return strBoardMsg;
		}
		
		public String GetReplyCnt( )
		{
			return nReplyCnt;
		}
	}
}
