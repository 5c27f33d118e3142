package com.pelridor.minihompy.parser;

//사진 글을 입력한 결과값을 파싱한 데이터를 담기 위한 데이터셋
public class PhotoFolderWriteDataSet 
{
	/**
	 * "" until SetItemSeq is called.
	 */
	private String m_Item_Seq = "";   //입력한 사진 글의 고유번호
	
	public void SetItemSeq( String str )
	{
		m_Item_Seq = str;
	}
	
	public String GetItemSeq()
	{
		return m_Item_Seq;
	}
}
