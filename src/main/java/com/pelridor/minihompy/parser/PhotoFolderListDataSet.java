/*
 * Holds the parsed photo-folder list: three top-level values as strings and an ordered list of
 * FolderInfoClass entries. AddFolderInfo builds one entry from eight strings and appends it, and
 * GetFolderInfo reads entries back by position. Every value, counts included, stays a string, so
 * callers do their own number parsing.
 */
package com.pelridor.minihompy.parser;

import java.util.ArrayList;

public class PhotoFolderListDataSet
{

	private String m_nTotFolderCnt;
	private String m_bUseTotView;
	private String m_bUseVideoMenu;
	
	/**
	 * Five codes, 0 to 4, declared as instance fields rather than static ones, so they are read
	 * through an instance; none of the stored strings is checked against them here.
	 */
	public final int NONE_OPEN=0;
	public final int ALL_OPEN_ALL_WRITABLE=1;
	public final int ALL_OPEN_NONE_WRITABLE=2;
	public final int ILCHON_OPEN_ALL_WRITABLE=3;
	public final int ILCHON_OPEN_NONE_WRITABLE=4;
	
	private ArrayList<FolderInfoClass> m_FolderInfoList;
	
	/**
	 * Inner, non-static class, so each entry is created through an outer instance, as
	 * AddFolderInfo does; every field starts as an empty string.
	 */
	public class FolderInfoClass
	{
		private String nFolderNum="";
		private String strFolderName="";
		private String nFolderBoardCnt="";
		private String nFolderNewCnt="";
		private String nFolderSecurity="";
		private String bGroupFolder="";
		private String nGroupFolderNum="";
		private String bSeperatorFolder="";
		
		public void SetFolderNum(final String strNum)
		{
			nFolderNum=strNum;
		}
		
		public void SetFolderName(final String strName)
		{
			strFolderName=strName;
		}
		
		public void SetFolderBoardCnt(final String strCnt)
		{
			nFolderBoardCnt=strCnt;
		}
		
		public void SetFolderNewCnt(final String strNewCnt)
		{
			nFolderNewCnt=strNewCnt;
		}
		public void SetFolderSecurity(final String strSecurity)
		{
			nFolderSecurity=strSecurity;
		}
		
		public void SetGroupFolder(final String strGroupFolder)
		{
			bGroupFolder=strGroupFolder;
		}
		
		public void SetGroupFolderNum(final String strGroupNum)
		{
			nGroupFolderNum=strGroupNum;
		}
		
		public void SetSeperatorFolder(final String strSeperator)
		{
			bSeperatorFolder=strSeperator;
		}
		
		public String GetFolderNum()
		{
			return nFolderNum;
		}
		
		public String GetFolderName()
		{
			return strFolderName;
		}
		
		public String GetFolderBoardCnt()
		{
			return nFolderBoardCnt;
		}
		
		public String GetFolderNewCnt()
		{
			return nFolderNewCnt;
		}
		public String GetFolderSecurity()
		{
			return nFolderSecurity;
		}
		
		public String GetGroupFolder()
		{
			return bGroupFolder;
		}
		
		public String GetGroupFolderNum()
		{
			return nGroupFolderNum;
		}
		
		public String GetSeperatorFolder()
		{
			return bSeperatorFolder;
		}
		
	}

	/**
	 * Starts every top-level value as an empty string and the list empty, so getters return ""
	 * rather than null until a setter runs.
	 */
	public PhotoFolderListDataSet()
	{
		m_nTotFolderCnt="";
		m_bUseTotView="";
		m_bUseVideoMenu="";
		m_FolderInfoList = new ArrayList<FolderInfoClass>();
	}
	
	public void SetTotFolderCnt(final String strCnt)
	{
		m_nTotFolderCnt=strCnt;
	}
	
	public void SetUseTotView(final String strView)
	{
		m_bUseTotView=strView;
	}
	
	public void SetUseVideoMenu(final String strView)
	{
		m_bUseVideoMenu=strView;
	}
	
	public String GetTotFolderCnt()
	{
		return m_nTotFolderCnt;
	}
	
	public String GetUseTotView()
	{
		return m_bUseTotView;
	}
	
	public String GetUseVideoMenu()
	{
		return m_bUseVideoMenu;
	}
	
	/**
	 * Arguments are taken by position: the first becomes the folder number and the last the
	 * separator value, and swapped arguments are stored without any check. Entries keep insertion
	 * order, and duplicates are kept.
	 */
	public void AddFolderInfo(final String strNum, final String strName, final String strCnt, final String strNewCnt, final String strSecurity, final String strGroupFolder, final String strGroupNum, final String strSerpate)
	{
		final FolderInfoClass folderInfo=new FolderInfoClass();
		
		folderInfo.SetFolderNum(strNum);
		folderInfo.SetFolderName(strName);
		folderInfo.SetFolderBoardCnt(strCnt);
		folderInfo.SetFolderNewCnt(strNewCnt);
		folderInfo.SetFolderSecurity(strSecurity);
		folderInfo.SetGroupFolder(strGroupFolder);
		folderInfo.SetGroupFolderNum(strGroupNum);
		folderInfo.SetSeperatorFolder(strSerpate);
		
		m_FolderInfoList.add(folderInfo);
	}

	/**
	 * The index is zero-based in insertion order; ArrayList.get throws IndexOutOfBoundsException
	 * outside 0 to size minus one.
	 */
	public FolderInfoClass GetFolderInfo(final int index)
	{
		return m_FolderInfoList.get(index);
	}
}
