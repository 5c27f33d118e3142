/*
 * Parses a mini-homepage XML reply with SAX into a MyMiniHomepyDataSet. startElement raises a
 * boolean flag for each recognised element name and, for some names, starts a fresh text buffer.
 * characters() routes text to every element whose flag is up. endElement lowers the flag and, for
 * buffered elements, stores the collected text. Plain fields go into the data set straight from
 * each characters() chunk. Photo-story and update-news items are handed over as groups when their
 * last closing tag arrives.
 */
package com.pelridor.minihompy.parser;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class MyMiniHomepyHandler extends DefaultHandler {

	// ===========================================================
	// Fields
	// ===========================================================

	private boolean	hp_title = false;
	/**
	 * Each flag is true only between its element's start and end tags. characters() tests every
	 * flag with a separate if, so text inside nested recognised elements reaches each element that
	 * is still open.
	 */
	private boolean	door_img = false;
	private boolean	propyl_type = false;
	private boolean	to_visit = false;
	private boolean	tot_visit = false;
	private boolean	ma_name = false;
	private boolean	ma_com = false;
	private boolean	visit_bopen = false;
	private boolean	photo_bopen = false;
	private boolean	diary_bopen = false;
	private boolean	new_photo_cnt = false;
	private boolean	new_visitbook_cnt = false;
	private boolean	new_diary_cnt = false;
	private boolean	total_photo_cnt = false;
	private boolean	total_visitbook_cnt = false;
	private boolean	total_diary_cnt = false;
	private boolean	photo_story_bopen = false;
	private boolean	photo_story_type = false;
	private boolean	photo_story_cnt = false;
	private boolean	update_news_cnt = false;
	private boolean	photo_story_img = false;
	private boolean	photo_story_board_type = false;
	private boolean	photo_story_seq = false;
	private boolean	update_news_seq = false;
	private boolean	update_news_type = false;
	private boolean	update_news_folder_no = false;
	private boolean	update_news_title = false;
	
	/**
	 * Each buffer is made new at its own start tag but is read only when photo_story_seq closes.
	 * Within an item, photo_story_img and photo_story_board_type must therefore appear before
	 * photo_story_seq. Otherwise the first item finds these builders still null, and later items
	 * reuse the previous item's text.
	 */
	private StringBuilder temp_photo_story_img = null;
	private StringBuilder temp_photo_story_board_type = null;
	private StringBuilder temp_photo_story_seq = null;
	/**
	 * The first three keep only the last characters() chunk, because each call replaces the value
	 * rather than appending; a split text node leaves just its tail. The title appends.
	 */
	private String temp_update_news_seq = null;
	private String temp_update_news_type = null;
	private String temp_update_news_folder_no = null;
	private String temp_update_news_title = null;
	/**
	 * These appending buffers are recreated at each start tag, so text split across characters()
	 * calls is joined whole. A repeated element replaces the stored value rather than extending
	 * it.
	 */
	private StringBuilder temp_ma_com = null;
	private StringBuilder temp_door_img = null;
	private StringBuilder temp_hp_title = null;

	/**
	 * startDocument replaces this object, so a data set the caller took from an earlier parse is
	 * not touched by the next one.
	 */
	private MyMiniHomepyDataSet myMiniHomepyDataSet = new MyMiniHomepyDataSet();

	/**
	 * Returns the object the handler writes into directly, not a copy. Read it once parsing has
	 * finished.
	 */
	public MyMiniHomepyDataSet getParsedData() {
		return this.myMiniHomepyDataSet;
	}

	// ===========================================================
	// Methods
	// ===========================================================
	@Override	
	public void startDocument() throws SAXException {
		this.myMiniHomepyDataSet = new MyMiniHomepyDataSet();
	}

	@Override
	public void endDocument() throws SAXException {
		// Nothing to do
	}


	
	@Override
	public void startElement(String namespaceURI, String localName,
			String qName, Attributes atts) throws SAXException {
		// Names are compared exactly, including case, against localName. An unknown element raises
		// no flag, and its text is dropped unless a recognised element encloses it.
		if (localName.equals("hp_title")) {
			this.hp_title = true;
			// The fresh buffer means a second hp_title element starts from empty instead of
			// continuing the first one's text.
			temp_hp_title = new StringBuilder();
		} else if (localName.equals("door_img")) {
			this.door_img = true;
			temp_door_img = new StringBuilder();
		} else if (localName.equals("propyl_type")) {
			this.propyl_type = true;
		} else if (localName.equals("to_visit")) {
			this.to_visit = true;
		} else if (localName.equals("tot_visit")) {
			this.tot_visit = true;
		} else if (localName.equals("ma_name")) {
			this.ma_name = true;
		} else if (localName.equals("ma_com")) {
			this.ma_com = true;
			temp_ma_com = new StringBuilder();
		} else if (localName.equals("visit_bopen")) {
			this.visit_bopen = true;
		} else if (localName.equals("photo_bopen")) {
			this.photo_bopen = true;
		} else if (localName.equals("diary_bopen")) {
			this.diary_bopen = true;
		} else if (localName.equals("new_photo_cnt")) {
			this.new_photo_cnt = true;
		} else if (localName.equals("new_visitbook_cnt")) {
			this.new_visitbook_cnt = true;
		} else if (localName.equals("new_diary_cnt")) {
			this.new_diary_cnt = true;
		} else if (localName.equals("total_photo_cnt")) {
			this.total_photo_cnt = true;
		} else if (localName.equals("total_visitbook_cnt")) {
			this.total_visitbook_cnt = true;
		} else if (localName.equals("total_diary_cnt")) {
			this.total_diary_cnt = true;
		} else if (localName.equals("photo_story_bopen")) {
			this.photo_story_bopen = true;
		} else if (localName.equals("photo_story_type")) {
			this.photo_story_type = true;
		} else if (localName.equals("photo_story_cnt")) {
			this.photo_story_cnt = true;
		} else if (localName.equals("update_news_cnt")) {
			this.update_news_cnt = true;
		} else if (localName.equals("photo_story_img")) {
			this.photo_story_img = true;
			temp_photo_story_img = new StringBuilder();
		} else if (localName.equals("photo_story_board_type")) {
			this.photo_story_board_type = true;
			temp_photo_story_board_type = new StringBuilder();
		} else if (localName.equals("photo_story_seq")) {
			this.photo_story_seq = true;
			temp_photo_story_seq = new StringBuilder();
		} else if (localName.equals("update_news_seq")) {
			// The seq, type and folder-number strings are not cleared here. If an update-news item
			// omits one of them, or leaves it empty, the value from the item before is kept and
			// reused.
			this.update_news_seq = true;
		} else if (localName.equals("update_news_type")) {
			this.update_news_type = true;
		} else if (localName.equals("update_news_folder_no")) {
			this.update_news_folder_no = true;
		} else if (localName.equals("update_news_title")) {
			this.update_news_title = true;
			// Starting from the empty string stops the first += from putting the text "null" in
			// front of the title.
			temp_update_news_title = "";
		}
	}

	@Override
	public void endElement(String namespaceURI, String localName, String qName)
			throws SAXException {
		// Only closing tags of buffered or grouped elements write to the data set. All others
		// simply lower their flag.
		if (localName.equals("hp_title")) {
			this.hp_title = false;
			this.myMiniHomepyDataSet.set_hp_title(temp_hp_title.toString());
		} else if (localName.equals("door_img")) {
			this.door_img = false;
			this.myMiniHomepyDataSet.set_door_img(temp_door_img.toString());
		} else if (localName.equals("propyl_type")) {
			this.propyl_type = false;
		} else if (localName.equals("to_visit")) {
			this.to_visit = false;
		} else if (localName.equals("tot_visit")) {
			this.tot_visit = false;
		} else if (localName.equals("ma_name")) {
			this.ma_name = false;
		} else if (localName.equals("ma_com")) {
			this.ma_com = false;
			this.myMiniHomepyDataSet.set_ma_com(temp_ma_com.toString());
		} else if (localName.equals("visit_bopen")) {
			this.visit_bopen = false;
		} else if (localName.equals("photo_bopen")) {
			this.photo_bopen = false;
		} else if (localName.equals("diary_bopen")) {
			this.diary_bopen = false;
		} else if (localName.equals("new_photo_cnt")) {
			this.new_photo_cnt = false;
		} else if (localName.equals("new_visitbook_cnt")) {
			this.new_visitbook_cnt = false;
		} else if (localName.equals("new_diary_cnt")) {
			this.new_diary_cnt = false;
		} else if (localName.equals("total_photo_cnt")) {
			this.total_photo_cnt = false;
		} else if (localName.equals("total_visitbook_cnt")) {
			this.total_visitbook_cnt = false;
		} else if (localName.equals("total_diary_cnt")) {
			this.total_diary_cnt = false;
		} else if (localName.equals("photo_story_bopen")) {
			this.photo_story_bopen = false;
		} else if (localName.equals("photo_story_type")) {
			this.photo_story_type = false;
		} else if (localName.equals("photo_story_cnt")) {
			this.photo_story_cnt = false;
		} else if (localName.equals("update_news_cnt")) {
			this.update_news_cnt = false;
		} else if (localName.equals("photo_story_img")) {
			this.photo_story_img = false;
		} else if (localName.equals("photo_story_board_type")) {
			this.photo_story_board_type = false;
		} else if (localName.equals("photo_story_seq")) {
			this.photo_story_seq = false;
			// Each closing photo_story_seq tag hands one image, board type and seq triple to the
			// data set, using whatever the three buffers hold at that moment.
			this.myMiniHomepyDataSet.set_photostroyimg(temp_photo_story_img.toString(), temp_photo_story_board_type.toString(), temp_photo_story_seq.toString());
		} else if (localName.equals("update_news_seq")) {
			this.update_news_seq = false;
		} else if (localName.equals("update_news_type")) {
			this.update_news_type = false;
		} else if (localName.equals("update_news_folder_no")) {
			this.update_news_folder_no = false;
		} else if (localName.equals("update_news_title")) {
			this.update_news_title = false;
			// Closing update_news_title commits one update-news item with the latest seq, type and
			// folder number seen. Those three must therefore close before the title within each
			// item.
			this.myMiniHomepyDataSet.set_UpdateNews(temp_update_news_seq, temp_update_news_type, temp_update_news_folder_no, temp_update_news_title);
			
			}
			
	}
	@Override
	public void characters(char ch[], int start, int length) {
		if (this.hp_title) {
			temp_hp_title.append(new String(ch, start, length));
		}
		if (this.door_img) {
			temp_door_img.append(new String(ch, start, length));
		}
		if (this.propyl_type) {
			this.myMiniHomepyDataSet.set_propyl_type(new String(ch, start, length));
		}
		if (this.to_visit) {
			this.myMiniHomepyDataSet.set_to_visit(new String(ch, start, length));
		}
		if (this.tot_visit) {
			this.myMiniHomepyDataSet.set_tot_visit(new String(ch, start, length));
		}
		if (this.ma_name) {
			this.myMiniHomepyDataSet.set_ma_name(new String(ch, start, length));
		}
		if (this.ma_com) {
			temp_ma_com.append(new String(ch, start, length));
		}
		if (this.visit_bopen) {
			this.myMiniHomepyDataSet.set_visit_bopen(new String(ch, start, length));
		}
		if (this.photo_bopen) {
			this.myMiniHomepyDataSet.set_photo_bopen(new String(ch, start, length));
		}
		if (this.diary_bopen) {
			this.myMiniHomepyDataSet.set_diary_bopen(new String(ch, start, length));
		}
		if (this.new_photo_cnt) {
			this.myMiniHomepyDataSet.set_new_photo_cnt(new String(ch, start, length));
		}
		if (this.new_visitbook_cnt) {
			this.myMiniHomepyDataSet.set_new_visitbook_cnt(new String(ch, start, length));
		}
		if (this.new_diary_cnt) {
			this.myMiniHomepyDataSet.set_new_diary_cnt(new String(ch, start, length));
		}
		if (this.total_photo_cnt) {
			this.myMiniHomepyDataSet.set_total_photo_cnt(new String(ch, start, length));
		}
		if (this.total_visitbook_cnt) {
			this.myMiniHomepyDataSet.set_total_visitbook_cnt(new String(ch, start, length));
		}
		if (this.total_diary_cnt) {
			this.myMiniHomepyDataSet.set_total_diary_cnt(new String(ch, start, length));
		}
		if (this.photo_story_bopen) {
			this.myMiniHomepyDataSet.set_photo_story_bopen(new String(ch, start, length));
		}
		if (this.photo_story_type) {
			this.myMiniHomepyDataSet.set_photo_story_type(new String(ch, start, length));
		}
		if (this.photo_story_cnt) {
			this.myMiniHomepyDataSet.set_photo_story_cnt(new String(ch, start, length));
		}
		if (this.update_news_cnt) {
			this.myMiniHomepyDataSet.set_update_news_cnt(new String(ch, start, length));
		}
		// Photo-story parts are only collected here. endElement passes them on together when
		// photo_story_seq closes.
		if (this.photo_story_img) {
			temp_photo_story_img.append(new String(ch, start, length));
		}
		if (this.photo_story_board_type) {
			temp_photo_story_board_type.append(new String(ch, start, length));
		}
		if (this.photo_story_seq) {
			temp_photo_story_seq.append(new String(ch, start, length));
		}
		if (this.update_news_seq) {
			temp_update_news_seq = new String(ch, start, length);
		}
		if (this.update_news_type) {
			temp_update_news_type = new String(ch, start, length);
		}
		if (this.update_news_folder_no) {
			temp_update_news_folder_no = new String(ch, start, length);
		}
		if (this.update_news_title) {
			temp_update_news_title += new String(ch, start, length);
		}
		
	}


}
