package com.pelridor.minihompy.parser;

import java.util.ArrayList;

//폴더의 사진 리스트를 파싱한 데이터를 담기 위한 데이터셋
public class PhotoFolderViewDataSet 
{
	/**
	 * Raw strings from the XML; "" when the element is absent.
	 */
	private String m_Total_Cnt = "";					//사진폴더 리스트의 전체 개수
	private String m_Total_Page = "";					//사진폴더 리스트의 전체 페이지
	private String m_Current_Page = "";					//현재 페이지
	private String m_Page_Per_Cnt = "";					//1페이지당 사진폴더 수
	private String m_Folder_Name = "";					//폴더명
	/**
	 * Photos in document order; AddPhotoInfoList only appends.
	 */
	private ArrayList<PhotoInfoClass>      m_PhotoInfo = new ArrayList<PhotoInfoClass>();	
	
	//사진폴더리스트의 전체개수를 저장시킨다
	public void SetTotalCnt( String cnt )
	{
		m_Total_Cnt = cnt;
	}

	//사진폴더리스트의 전체 페이지를 저장시킨다.
	public void SetTotalPage( String cnt )
	{
		m_Total_Page = cnt;
	}
	
	//현재 페이지를 저장시킨다.
	public void SetCurrentPage( String page )
	{
		m_Current_Page = page;
	}
	
	//1페이지 당 폴더 수를 저장시킨다.
	public void SetPagePerCnt( String cnt )
	{
		m_Page_Per_Cnt = cnt;
	}
	
	//폴더 명을 저장시킨다
	public void SetFolderName( String name )
	{
		m_Folder_Name = name;
	}
	
	//사진 리스트 전체 사진개수를 반환한다
	public String GetTotalCnt()
	{
		return m_Total_Cnt;
	}
	
	//사진 리스트 전체 페이지수를 반환한다.
	public String GetTotalPage()
	{
		return m_Total_Page;
	}
	
	//현재 페이지를 반환한다 
	public String GetCurrentPage()
	{
		return m_Current_Page;
	}
	
	//1 페이지당 사진수를 반환한다.
	public String GetPagePerCnt()
	{
		return m_Page_Per_Cnt;
	}
	
	//폴더명을 반환한다.
	public String GetFolderName()
	{
		return m_Folder_Name;
	}
	
	//세부 정보를 저장시킨다
	public void AddPhotoInfoList( String boardnum, String boardtitle, String boarddate, String imgurl, String thumburl, String msg, String cnt )
	{
		PhotoInfoClass photoInfo = new PhotoInfoClass();
		photoInfo.SetBoardNum( boardnum );
		photoInfo.SetBoardTitle( boardtitle );
		photoInfo.SetBoardDate( boarddate );
		photoInfo.SetImageUrl( imgurl );
		photoInfo.SetThumbUrl( thumburl );
		photoInfo.SetBoardMsg( msg );
		photoInfo.SetReplyCng( cnt );
		m_PhotoInfo.add(photoInfo);
	}
	
	//세부정보를 가져온다.
	public PhotoInfoClass GetPhotoInfoList( int index )
	{
		return m_PhotoInfo.get(index);
	}
	
	//세부정보 리스트의 사이즈를 반환한다.
	public int GetPhotoInfoListSize()
	{
		return m_PhotoInfo.size();
	}
	
	//세부정보 클래스
	public class PhotoInfoClass
	{
		private String strBoardNum = "";	//사진번호
		private String strBoardTitle = "";	//사진제목
		private String strBoardDate = "";	//게시물등록일짜
		private String strImageUrl = "";	//이미지 URL
		private String strThumbUrl = "";	//썸네일 URL
		private String strBoardMsg = "";	//게시물 내용
		private String strReplyCnt = "";	//댓글 수
		
		public void SetBoardNum( String num )
		{
			strBoardNum = num;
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
			strReplyCnt = cnt;
		}
		
		
		public String GetBoardNum( )
		{
			return strBoardNum;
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
			return strReplyCnt;
		}
		
	}
}
