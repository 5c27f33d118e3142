/*
 * SAX handler that turns a diary-list XML response into one DiaryTotalDataSet. startDocument
 * creates the data set. startElement raises a flag for the element that has opened and, for some
 * elements, allocates a buffer. characters routes text into the data set or into per-entry
 * temporaries according to the raised flags. endElement lowers the flag, and the close of
 * diary_message2 packs the temporaries into one DiaryContent and clears them for the next entry.
 * Elements are matched by localName only; unknown elements are ignored.
 */
package com.pelridor.minihompy.parser;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 전체 다이어리 데이터 Parsing (SAX)
 *
 */
public class DiaryTotalHandler extends DefaultHandler {
	
	/**
	 * Each flag is true only between the start and end of its element, so characters knows which
	 * field the current text belongs to.
	 */
	private boolean tot_cnt			= false;
	private boolean tot_page 		= false;
	private boolean now_cnt  		= false;
	private boolean diary_seq		= false;
	private boolean diary_date		= false;
	private boolean diary_message   = false;
	private boolean diary_reply_cnt = false;
	private boolean diary_folder_no = false;
	private boolean diary_face_cd	= false;
	private boolean diary_weather_cd= false;
	private boolean diary_write_dt	= false;
	private boolean diary_message2  = false;
	private boolean text			= false;	
	private boolean image			= false;
	
	/**
	 * Per-entry values collected before diary_message2 closes. Plain Strings are overwritten by
	 * each characters call, so only the last chunk is kept. The StringBuilders and diary_message
	 * accumulate every chunk.
	 */
	private String tempDiary_seq		= null;
	private StringBuilder tempDiary_date		= null;
	private String tempDiary_message	= null;
	private String tempDiary_reply_cnt	= null;
	private String tempDiary_folder_no  = null;
	private String tempDiary_face_cd	= null;
	private String tempDiary_weather_cd	= null;
	private StringBuilder tempDiary_write_dt	= null;
	private ArrayList<DiaryTotalDataSet.DiaryMessage2> tempDiaryMessage2Array = null;
	private DiaryTotalDataSet.DiaryMessage2 tempDiaryMessage2 = null;
	
	/**
	 * Result object; it is null until startDocument runs and is replaced on each new parse.
	 */
	private DiaryTotalDataSet diaryDataSet = null;
	
	/**
	 * 전체 다이어리 데이터를 반환한다. 
	 * @return
	 */
	public DiaryTotalDataSet getParsedData() {
		return diaryDataSet;
	}
	
	@Override
	public void startDocument() throws SAXException {
		diaryDataSet = new DiaryTotalDataSet();
	}

	@Override
	public void endDocument() throws SAXException { }
	
	@Override
	public void startElement(String namespaceURI, String localName, String qName, Attributes atts) throws SAXException {
		if        ( localName.equals("tot_cnt") ){
			tot_cnt = true;
		}else if  ( localName.equals("tot_page") ){
			tot_page = true;
		}else if  ( localName.equals("now_cnt") ){
			now_cnt = true;
		}else if  ( localName.equals("diary_seq") ){
			diary_seq = true;
		}else if  ( localName.equals("diary_date") ){
			// The builder is created only here and set to null after each entry. diary_date and
			// diary_write_dt must therefore open within an entry before its diary_message2 closes,
			// or toString at its close fails.
			tempDiary_date = new StringBuilder();
			diary_date = true;
		}else if  ( localName.equals("diary_message") ){
			diary_message = true;
		}else if  ( localName.equals("diary_reply_cnt") ){
			diary_reply_cnt = true;
		}else if  ( localName.equals("diary_folder_no") ){
			diary_folder_no = true;
		}else if  ( localName.equals("diary_face_cd") ){
			diary_face_cd = true;
		}else if  ( localName.equals("diary_weather_cd") ){
			diary_weather_cd = true;
		}else if  ( localName.equals("diary_write_dt") ){
			tempDiary_write_dt = new StringBuilder();
			diary_write_dt = true;
		}else if  ( localName.equals("diary_message2") ){
			// A fresh list per entry, so the list already handed to the data set is never reused.
			// text and image elements need this list to exist before they close.
			tempDiaryMessage2Array = new ArrayList<DiaryTotalDataSet.DiaryMessage2>();
			diary_message2 = true;
		}else if  ( localName.equals("text") ){
			// DiaryMessage2 is an inner class and needs an enclosing instance. A throwaway
			// DiaryTotalDataSet supplies it, separate from diaryDataSet.
			tempDiaryMessage2 	   = new DiaryTotalDataSet().new DiaryMessage2();
			text = true;
		}else if  ( localName.equals("image") ){
			tempDiaryMessage2 	   = new DiaryTotalDataSet().new DiaryMessage2();
			image = true;
		}
	}
	
	@Override
	public void endElement(String namespaceURI, String localName, String qName) throws SAXException {
		if        ( localName.equals("tot_cnt") ){
			tot_cnt = false;
		}else if  ( localName.equals("tot_page") ){
			tot_page = false;
		}else if  ( localName.equals("now_cnt") ){
			now_cnt = false;
		}else if  ( localName.equals("diary_seq") ){
			diary_seq = false;
		}else if  ( localName.equals("diary_date") ){
			diary_date = false;
		}else if  ( localName.equals("diary_message") ){
			diary_message = false;
		}else if  ( localName.equals("diary_reply_cnt") ){
			diary_reply_cnt = false;
		}else if  ( localName.equals("diary_folder_no") ){
			diary_folder_no = false;
		}else if  ( localName.equals("diary_face_cd") ){
			diary_face_cd = false;
		}else if  ( localName.equals("diary_weather_cd") ){
			diary_weather_cd = false;
		}else if  ( localName.equals("diary_write_dt") ){
			diary_write_dt = false;
		}else if  ( localName.equals("diary_message2") ){
			// The entry is built here and not earlier, so this closing tag must come after the
			// entry's other fields.
			diaryDataSet.setDiaryContent(tempDiary_seq, tempDiary_date.toString(), tempDiary_message, tempDiary_reply_cnt, tempDiary_folder_no, tempDiary_face_cd, tempDiary_weather_cd, tempDiary_write_dt.toString(), tempDiaryMessage2Array);
			tempDiaryClear();
			diary_message2 = false;
		}else if  ( localName.equals("text") ){
			// A segment is added only when it closes, so chunked text has already been fully
			// appended to it.
			tempDiaryMessage2Array.add(tempDiaryMessage2);
			text = false;
		}else if  ( localName.equals("image") ){
			tempDiaryMessage2Array.add(tempDiaryMessage2);
			image = false;
		}
	}
	
	@Override
	public void characters(char[] ch, int start, int length) {
		// These are independent ifs, not else-ifs. Text goes to every raised flag, for example to
		// both diary_message and text if they were nested.
		if        ( tot_cnt ){
			diaryDataSet.setTot_cnt(new String( ch, start, length));
		}if        ( tot_page ){
			diaryDataSet.setTot_page(new String( ch, start, length));
		}if        ( now_cnt ){
			diaryDataSet.setNow_cnt(new String( ch, start, length));
		}if        ( diary_seq ){
			tempDiary_seq = new String( ch, start, length);
		}if        ( diary_date ){
			tempDiary_date.append(ch, start, length);
		}if        ( diary_message ){
			// Null means no chunk yet. For example, chunks "ab" then "c" give "abc".
			tempDiary_message = (tempDiary_message == null ? "" : tempDiary_message) + new String( ch, start, length);
		}if        ( diary_reply_cnt ){
			tempDiary_reply_cnt = new String( ch, start, length);
		}if        ( diary_folder_no ){
			tempDiary_folder_no = new String( ch, start, length);
		}if        ( diary_face_cd ){
			tempDiary_face_cd = new String( ch, start, length);
		}if        ( diary_weather_cd ){
			tempDiary_weather_cd = new String( ch, start, length);
		}if        ( diary_write_dt ){
			tempDiary_write_dt.append(ch, start, length);
		}if        ( text ){
			// Text is marked with type 1 and image with type 0. The type is set again on every
			// chunk.
			tempDiaryMessage2.setContentType(1);
			tempDiaryMessage2.setContent(ch, start, length);
		}if        ( image ){
			tempDiaryMessage2.setContentType(0);
			tempDiaryMessage2.setContent(ch, start, length);
		}
	}
	
	/**
	 * tempDiaryMessage2Array is left as is; the next diary_message2 start replaces it.
	 */
	private void tempDiaryClear(){
		this.tempDiary_seq		 = null;
		this.tempDiary_date		 = null;
		this.tempDiary_message	 = null;
		this.tempDiary_reply_cnt = null;
		this.tempDiary_folder_no = null;
		this.tempDiary_face_cd	 = null;
		this.tempDiary_weather_cd= null;
		this.tempDiary_write_dt  = null;
	}
}
