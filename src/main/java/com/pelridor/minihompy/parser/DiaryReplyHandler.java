/*
 * SAX handler that builds a DiaryReplyDataSet from a reply listing document. startElement raises a
 * flag for the element, characters() sends text by flag, and endElement lowers it. Paging values
 * go straight to the data set; the six reply fields collect in temporary fields until the
 * diary_reply_message end tag, which passes them to setDiaryComment and clears them. Each reply
 * therefore needs its diary_reply_seq and diary_parent_reply_seq elements before its message
 * closes, since their builders are created only at those start tags.
 */
package com.pelridor.minihompy.parser;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class DiaryReplyHandler extends DefaultHandler{
	private boolean											tot_cnt							=false;
	private boolean											tot_page						=false;
	private boolean											page_no							=false;
	private boolean											now_cnt							=false;
	private boolean											diary_reply_seq					=false;
	private boolean											diary_parent_reply_seq			=false;
	private boolean											diary_reply_date				=false;
	private boolean											diary_reply_id					=false;
	private boolean											diary_reply_nm					=false;
	private boolean											diary_reply_message				=false;
	/**
	 * StringBuilders here because the seq values are collected across all characters() chunks,
	 * unlike the date, id and name String fields below.
	 */
	private StringBuilder									tempDiary_reply_seq				=null;
	private StringBuilder									tempDiary_parent_reply_seq		=null;
	/**
	 * Date, id and name keep only the last chunk, while the message field below concatenates.
	 */
	private String											tempDiary_reply_date			=null;
	private String											tempDiary_reply_id				=null;
	private String											tempDiary_reply_nm				=null;
	private String											tempDiary_reply_message			=null;
	private DiaryReplyDataSet								diaryReplyDataSet				=null;

	/**
	 * Null until startDocument runs.
	 */
	public DiaryReplyDataSet getParsedData(){
		return this.diaryReplyDataSet;
	}

	@Override
	public void startDocument() throws SAXException{
		this.diaryReplyDataSet						= new DiaryReplyDataSet();
	}

	@Override
	public void endDocument() throws SAXException {

	}

	@Override
	public void startElement(String namespaceURI, String localName, String qName, Attributes atts) throws SAXException{
		if (localName.equals("tot_cnt")) {
			this.tot_cnt								= true;
		} else if(localName.equals("tot_page")){
			this.tot_page								= true;
		} else if(localName.equals("page_no")){
			this.page_no								= true;
		} else if(localName.equals("now_cnt")){
			this.now_cnt								= true;
		} else if(localName.equals("diary_reply_seq")){
			// A new builder per element, so each reply's seq starts empty.
			tempDiary_reply_seq							= new StringBuilder();
			this.diary_reply_seq						= true;
		} else if(localName.equals("diary_parent_reply_seq")){
			tempDiary_parent_reply_seq					= new StringBuilder();
			this.diary_parent_reply_seq					= true;
		} else if(localName.equals("diary_reply_date")){
			this.diary_reply_date						= true;
		} else if(localName.equals("diary_reply_id")){
			this.diary_reply_id							= true;
		} else if(localName.equals("diary_reply_nm")){
			this.diary_reply_nm							= true;
		} else if(localName.equals("diary_reply_message")){
			this.diary_reply_message					= true;
		}
	}

	@Override
	public void endElement(String namespaceURI, String localName, String qName) throws SAXException{
		if(localName.equals("tot_cnt")){
			this.tot_cnt						= false;
		} else if(localName.equals("tot_page")){
			this.tot_page						= false;
		} else if(localName.equals("page_no")){
			this.page_no						= false;
		} else if(localName.equals("now_cnt")){
			this.now_cnt						= false;
		} else if(localName.equals("diary_reply_seq")){
			this.diary_reply_seq				= false;
		} else if(localName.equals("diary_parent_reply_seq")){
			this.diary_parent_reply_seq			= false;
		} else if(localName.equals("diary_reply_date")){
			this.diary_reply_date				= false;
		} else if(localName.equals("diary_reply_id")){
			this.diary_reply_id					= false;
		} else if(localName.equals("diary_reply_nm")){
			this.diary_reply_nm					= false;
		} else if(localName.equals("diary_reply_message")){
			// Calls toString() on both builders, so both seq elements must have opened since the
			// last message end; otherwise this throws NullPointerException.
			this.diaryReplyDataSet.setDiaryComment(tempDiary_reply_seq.toString(), tempDiary_parent_reply_seq.toString(), tempDiary_reply_date, tempDiary_reply_id, tempDiary_reply_nm, tempDiary_reply_message);
			tempDiaryReplyClear();
			this.diary_reply_message			= false;
		}
	}

	@Override
	public void characters(char[] ch, int start, int length){
		// Paging values are replaced on each chunk, so a value split across chunks keeps only its
		// last piece.
		if(this.tot_cnt){
			this.diaryReplyDataSet.setTot_cnt(new String(ch,start,length));
		}

		if(this.tot_page){
			this.diaryReplyDataSet.setTot_page(new String(ch,start,length));
		}

		if(this.page_no){
			this.diaryReplyDataSet.setPage_no(new String(ch,start,length));
		}

		if(this.now_cnt){
			this.diaryReplyDataSet.setNow_cnt(new String(ch,start,length));
		}

		if(this.diary_reply_seq){
			// Seq text accumulates across chunks: "12" then "3" gives "123".
			this.tempDiary_reply_seq.append(ch,start,length);
		}

		if(this.diary_parent_reply_seq){
			this.tempDiary_parent_reply_seq.append(ch,start,length);
		}

		if(this.diary_reply_date){
			// Overwrites, so a value split into "ab" and "c" is stored as "c".
			this.tempDiary_reply_date					= new String(ch,start,length);
		}

		if(this.diary_reply_id){
			this.tempDiary_reply_id						= new String(ch,start,length);
		}

		if(this.diary_reply_nm){
			this.tempDiary_reply_nm						= new String(ch,start,length);
		}

		if(this.diary_reply_message){
			// Starts from "" when null, so chunks "Hi " and "there" give "Hi there".
			this.tempDiary_reply_message				= (this.tempDiary_reply_message == null ? "" : this.tempDiary_reply_message) + new String(ch,start,length);
		}
	}

	/**
	 * The builders are nulled along with the strings, so a reply without a seq element cannot
	 * reuse the previous reply's value.
	 */
	private void tempDiaryReplyClear(){
		tempDiary_reply_seq							= null;
		tempDiary_parent_reply_seq					= null;
		tempDiary_reply_date						= null;
		tempDiary_reply_id							= null;
		tempDiary_reply_nm							= null;
		tempDiary_reply_message						= null;
	}
}
