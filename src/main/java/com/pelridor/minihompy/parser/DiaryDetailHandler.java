/*
 * SAX callback handler that turns a diary entry XML document into a DiaryDetailDataSet.
 * startElement raises a boolean flag for the element that opened and empties the shared text
 * buffer, characters sends the text to each setter whose flag is up, and endElement lowers the
 * flag. The diary_message, text and image elements also build a list of DiaryMessage pieces:
 * diary_message opens a fresh list, each text or image element creates a piece that is added at
 * its end tag, and the list goes to the data set when diary_message closes. The parser must call
 * startDocument first, because it creates the data set that every other callback writes to.
 */
package com.pelridor.minihompy.parser;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class DiaryDetailHandler extends DefaultHandler {
	private boolean 									folder_nm						=false;
	private boolean 									diary_seq						=false;
	private boolean 									diary_writer_id					=false;
	private boolean 									diary_writer_nm					=false;
	private boolean 									diary_write_date				=false;
	private boolean 									diary_date						=false;
	private boolean 									diary_weather_cd				=false;
	private boolean 									diary_face_cd					=false;
	private boolean 									diary_message					=false;
	private boolean										text							=false;
	private boolean										image							=false;
	private boolean 									reply_cnt						=false;
	private boolean 									prev_seq						=false;
	private boolean 									next_seq						=false;
	private boolean 									diray_more						=false;
	private boolean 									diary_bopen						=false;
	/**
	 * Holds pieces for the current diary_message element; text and image end tags add to it, so
	 * they must appear inside a diary_message.
	 */
	private ArrayList<DiaryDetailDataSet.DiaryMessage>		tempDiaryMessageArray			=null;
	private DiaryDetailDataSet.DiaryMessage				tempDiaryMessage				=null;
	private DiaryDetailDataSet							diaryDetailDataSet				=null;
	/**
	 * Text of the current element across all characters() calls; it is emptied only in
	 * startElement, so each element's value starts from empty.
	 */
	private StringBuilder								elementChars					=new StringBuilder();
	
	/**
	 * Returns null before any parse has started; after startDocument it returns the instance being
	 * filled, even while parsing is still under way.
	 */
	public DiaryDetailDataSet getParsedData(){
		return this.diaryDetailDataSet;
	}
	
	@Override
	public void startDocument() throws SAXException{
		this.diaryDetailDataSet						= new DiaryDetailDataSet();
	}
	
	@Override
	public void endDocument() throws SAXException {
		
	}
	
	@Override
	public void startElement(String namespaceURI, String localName, String qName, Attributes atts) throws SAXException{
		// Without this reset, a field value would begin with text left over from the previous
		// element.
		this.elementChars.setLength(0);
		if (localName.equals("folder_nm")) {
			this.folder_nm			= true;
		} else if(localName.equals("diary_seq")){
			this.diary_seq			= true;
		}else if(localName.equals("diary_writer_id")){
			this.diary_writer_id	= true;
		}else if(localName.equals("diary_writer_nm")){
			this.diary_writer_nm	= true;
		}else if(localName.equals("diary_write_date")){
			this.diary_write_date	= true;
		}else if(localName.equals("diary_date")){
			this.diary_date			= true;
		}else if(localName.equals("diary_weather_cd")){
			this.diary_weather_cd	= true;
		}else if(localName.equals("diary_face_cd")){
			this.diary_face_cd		= true;
		}else if(localName.equals("reply_cnt")){
			this.reply_cnt			= true;
		}else if(localName.equals("prev_seq")){
			this.prev_seq			= true;
		}else if(localName.equals("next_seq")){
			this.next_seq			= true;
		}else if(localName.equals("diray_more")){
			this.diray_more			= true;
		}else if(localName.equals("diary_bopen")){
			this.diary_bopen		= true;
		}else if(localName.equals("diary_message")){
			this.tempDiaryMessageArray		= new ArrayList<DiaryDetailDataSet.DiaryMessage>();
			this.diary_message				= true;
		}else if(localName.equals("text")){
			// DiaryMessage is an inner class, so a separate outer DiaryDetailDataSet is built just
			// to create the piece; the piece is not tied to diaryDetailDataSet.
			this.tempDiaryMessage			= new DiaryDetailDataSet().new DiaryMessage();
			this.text						= true;
		}else if(localName.equals("image")){
			this.tempDiaryMessage			= new DiaryDetailDataSet().new DiaryMessage();
			this.image						= true;
		}
	}

	@Override
	public void endElement(String namespaceURI, String localName, String qName) throws SAXException{
		if(localName.equals("folder_nm")){
			this.folder_nm						= false;
		} else if(localName.equals("diary_seq")){
			this.diary_seq						= false;
		}else if(localName.equals("diary_writer_id")){
			this.diary_writer_id				= false;
		}else if(localName.equals("diary_writer_nm")){
			this.diary_writer_nm				= false;
		}else if(localName.equals("diary_write_date")){
			this.diary_write_date				= false;
		}else if(localName.equals("diary_date")){
			this.diary_date						= false;
		}else if(localName.equals("diary_weather_cd")){
			this.diary_weather_cd				= false;
		}else if(localName.equals("diary_face_cd")){
			this.diary_face_cd					= false;
		}else if(localName.equals("reply_cnt")){
			this.reply_cnt						= false;
		}else if(localName.equals("prev_seq")){
			this.prev_seq						= false;
		}else if(localName.equals("next_seq")){
			this.next_seq						= false;
		}else if(localName.equals("diray_more")){
			this.diray_more						= false;
		}else if(localName.equals("diary_bopen")){
			this.diary_bopen					= false;
		}else if(localName.equals("diary_message")){
			// Because the list is assigned only here, getDiary_message stays null for a document
			// with no diary_message element.
			this.diaryDetailDataSet.setDiary_message(this.tempDiaryMessageArray);
			this.diary_message					= false;
		}else if(localName.equals("text")){
			// The piece is added once, at its end tag, after all its chunks have been appended.
			tempDiaryMessageArray.add(tempDiaryMessage);
			this.text							= false;
		}else if(localName.equals("image")){
			tempDiaryMessageArray.add(tempDiaryMessage);
			this.image							= false;
		}
	}

	@Override
	public void characters(char[] ch, int start, int length){ 
		// Work on all text collected for the current element so far, not only this chunk.
		// DiaryMessage.setContent appends, so text and image pieces get only this chunk.
		int chunkStart = this.elementChars.length();
		// chunkStart was taken before this append, so it marks where the new chunk begins inside
		// the buffer.
		this.elementChars.append(ch, start, length);
		// From here on ch, start and length describe the whole buffer, so each scalar setter below
		// is called again with the full value so far and the last call holds the complete text:
		// chunks "12" and "34" inside diary_seq call setDiary_seq with "12", then "1234".
		ch = this.elementChars.toString().toCharArray();
		start = 0;
		length = ch.length;
		if(this.folder_nm){
			this.diaryDetailDataSet.setFolder_nm(new String(ch,start,length));
		}

		if(this.diary_seq){
			this.diaryDetailDataSet.setDiary_seq(new String(ch,start,length));
		}

		if(this.diary_writer_id){
			this.diaryDetailDataSet.setDiary_writer_id(new String(ch,start,length));
		}

		if(this.diary_writer_nm){
			this.diaryDetailDataSet.setDiary_writer_nm(new String(ch,start,length));
		}

		if(this.diary_write_date){
			this.diaryDetailDataSet.setDiary_write_date(new String(ch,start,length));
		}

		if(this.diary_date){
			this.diaryDetailDataSet.setDiary_date(new String(ch,start,length));
		}

		if(this.diary_weather_cd){
			this.diaryDetailDataSet.setDiary_weather_cd(new String(ch,start,length));
		}

		if(this.diary_face_cd){
			this.diaryDetailDataSet.setDiary_face_cd(new String(ch,start,length));
		}

		if(this.reply_cnt){
			this.diaryDetailDataSet.setReply_cnt(new String(ch,start,length));
		}

		if(this.prev_seq){
			this.diaryDetailDataSet.setPrev_seq(new String(ch,start,length));
		}

		if(this.next_seq){
			this.diaryDetailDataSet.setNext_seq(new String(ch,start,length));
		}

		if(this.diray_more){
			this.diaryDetailDataSet.setDiray_more(new String(ch,start,length));
		}

		if(this.diary_bopen){
			this.diaryDetailDataSet.setDiary_bopen(new String(ch,start,length));
		}
		
		// Only the part from chunkStart onward is passed, because setContent appends: with buffer
		// "abcd" after chunks "ab" and "cd", chunkStart is 2 and length-chunkStart is 2, so only
		// "cd" is added.
		if(text){
			tempDiaryMessage.setContentType(1);
			tempDiaryMessage.setContent(ch,chunkStart,length-chunkStart);
		}
		
		if(image){
			// setContentType runs on every chunk but writes the same value each time.
			tempDiaryMessage.setContentType(0);
			tempDiaryMessage.setContent(ch,chunkStart,length-chunkStart);
		}
	}
}
