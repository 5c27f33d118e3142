/*
 * Holds an ordered list of upload records of five strings each, filled through AddUploadInfoList
 * and read back by position.
 */
package com.pelridor.minihompy.parser;

import java.util.ArrayList;

public class FileUploadDataSet
{
	private ArrayList<UploadInfoClass> m_UploadInfoList = new ArrayList<UploadInfoClass>();

	/**
	 * Copies the five arguments into a new record and appends it, so records keep the order they
	 * were added; no argument is checked.
	 */
	public void AddUploadInfoList(String filenam, String ext, String mime, String attname, String attsize)
	{
		UploadInfoClass uploadItem = new UploadInfoClass();
		uploadItem.SetFileName(filenam);
		uploadItem.SetExtension(ext);
		uploadItem.SetMimeType(mime);
		uploadItem.SetAttachName(attname);
		uploadItem.SetAttachSize(attsize);
		m_UploadInfoList.add(uploadItem);
	}

	/**
	 * Index counts from zero in insertion order; ArrayList.get throws IndexOutOfBoundsException
	 * outside 0 to size-1.
	 */
	public UploadInfoClass GetUploadInfo(int index)
	{
		return m_UploadInfoList.get(index);
	}

	/**
	 * A non-static inner class, so each record belongs to a FileUploadDataSet instance; its fields
	 * start as empty strings.
	 */
	public class UploadInfoClass
	{
		private String strFileName = "";
		private String strExtension = "";
		private String strMimeType = "";
		private String strAttachName = "";
		private String strAttachSize = "";

		public void SetFileName(String name)
		{
			strFileName = name;
		}

		public void SetExtension(String ext)
		{
			strExtension = ext;
		}

		public void SetMimeType(String mime)
		{
			strMimeType = mime;
		}

		public void SetAttachName(String name)
		{
			strAttachName = name;
		}

		public void SetAttachSize(String size)
		{
			strAttachSize = size;
		}

		public String GetFileName()
		{
			return strFileName;
		}

		public String GetExtension()
		{
			return strExtension;
		}

		public String GetMimeType()
		{
			return strMimeType;
		}

		public String GetAttachName()
		{
			return strAttachName;
		}

		public String GetAttachSize()
		{
			return strAttachSize;
		}
	};

}
