/*
 * SAX handler that fills a DiaryFolderDataSet from a folder list document. Flags raised in
 * startElement and lowered in endElement decide where characters() sends text: the two totals go
 * straight to the data set, while the five folder fields collect in temporary strings. The end of
 * folder_bopen commits those strings as one Folder and clears them, so folder_bopen must be the
 * last field of each folder record; a field that comes after it is carried into the next folder.
 */
package com.pelridor.minihompy.parser;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class DiaryFolderHandler extends DefaultHandler{
	private boolean											total_view						=false;
	private boolean											folder_cnt						=false;
	private boolean											folder_no						=false;
	private boolean											folder_nm						=false;
	private boolean											newIcon							=false;
	private boolean											secret_folder					=false;
	private boolean											folder_bopen					=false;
	/**
	 * Values for the folder being read; null means no text has been seen yet for that field of the
	 * current folder.
	 */
	private String											tempFolder_no					=null;
	private String											tempFolder_nm					=null;
	private String											tempNewIcon						=null;
	private String											tempSecret_folder				=null;
	private String											tempFolder_bopen				=null;
	private DiaryFolderDataSet								diaryFolderListDataSet			=null;

	/**
	 * Null until startDocument runs.
	 */
	public DiaryFolderDataSet getParsedData(){
		return this.diaryFolderListDataSet;
	}

	@Override
	public void startDocument() throws SAXException{
		this.diaryFolderListDataSet		= new DiaryFolderDataSet();
	}

	@Override
	public void endDocument() throws SAXException {

	}

	@Override
	public void startElement(String namespaceURI, String localName, String qName, Attributes atts) throws SAXException{
		if (localName.equals("total_view")) {
			this.total_view				= true;
		} else if(localName.equals("folder_cnt")){
			this.folder_cnt				= true;
		} else if(localName.equals("folder_no")){
			this.folder_no				= true;
		} else if(localName.equals("folder_nm")){
			this.folder_nm				= true;
		} else if(localName.equals("newIcon")){
			this.newIcon				= true;
		} else if(localName.equals("secret_folder")){
			this.secret_folder			= true;
		} else if(localName.equals("folder_bopen")){
			this.folder_bopen			= true;
		}
	}

	@Override
	public void endElement(String namespaceURI, String localName, String qName) throws SAXException{
		if(localName.equals("total_view")){
			this.total_view				= false;
		} else if(localName.equals("folder_cnt")){
			this.folder_cnt				= false;
		} else if(localName.equals("folder_no")){
			this.folder_no				= false;
		} else if(localName.equals("folder_nm")){
			this.folder_nm				= false;
		} else if(localName.equals("newIcon")){
			this.newIcon				= false;
		} else if(localName.equals("secret_folder")){
			this.secret_folder			= false;
		} else if(localName.equals("folder_bopen")){
			// Any field that never appeared in this record is passed as null.
			this.diaryFolderListDataSet.setFolder(tempFolder_no,tempFolder_nm,tempNewIcon,tempSecret_folder,tempFolder_bopen);
			tempDiaryFolerClear();
			this.folder_bopen			= false;
		}
	}

	@Override
	public void characters(char[] ch, int start, int length){
		// total_view and folder_cnt replace their value on every chunk, so when the parser splits
		// the text only the last chunk is kept.
		if(this.total_view){
			this.diaryFolderListDataSet.setTotal_view(new String(ch,start,length));
		}

		if(this.folder_cnt){
			this.diaryFolderListDataSet.setFolder_cnt(new String(ch,start,length));
		}

		if(this.folder_no){
			// Folder fields concatenate chunks, starting from "" when null: "ab" then "c" gives
			// "abc".
			this.tempFolder_no			= (this.tempFolder_no == null ? "" : this.tempFolder_no) + new String(ch,start,length);
		}

		if(this.folder_nm){
			this.tempFolder_nm			= (this.tempFolder_nm == null ? "" : this.tempFolder_nm) + new String(ch,start,length);
		}

		if(this.newIcon){
			this.tempNewIcon			= (this.tempNewIcon == null ? "" : this.tempNewIcon) + new String(ch,start,length);
		}

		if(this.secret_folder){
			this.tempSecret_folder		= (this.tempSecret_folder == null ? "" : this.tempSecret_folder) + new String(ch,start,length);
		}

		if(this.folder_bopen){
			this.tempFolder_bopen		= (this.tempFolder_bopen == null ? "" : this.tempFolder_bopen) + new String(ch,start,length);
		} 
	}

	/**
	 * Resetting to null makes the next record's first chunk start fresh instead of appending to
	 * this folder's text.
	 */
	private void tempDiaryFolerClear(){
		this.tempFolder_no			= null;
		this.tempFolder_nm			= null;
		this.tempNewIcon			= null;
		this.tempSecret_folder		= null;
		this.tempFolder_bopen		= null;
	}
}
