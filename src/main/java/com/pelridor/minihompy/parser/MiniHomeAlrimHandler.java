/*
 * Collects notification data from a SAX parse of an XML response into a MiniHomeAlrimDataSet.
 * startElement raises a boolean flag for each recognised element name, characters routes text to
 * whichever flags are up, and endElement lowers the flag again. Scalar totals go straight into the
 * data set, while birthday and contact entries are buffered in temp fields and pushed as one
 * record when their closing element ends. startDocument replaces the data set, so getParsedData
 * should be read after the parse returns, and each parse on the same handler starts empty.
 */
package com.pelridor.minihompy.parser;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class MiniHomeAlrimHandler extends DefaultHandler{
	/**
	 * One flag per element name, true only between that element's start and end tags; characters
	 * uses them to decide where text goes.
	 */
	private boolean update_visitbook_total_cnt = false;
	private boolean update_blog_visitbook_total_cnt = false;
	private boolean update_comment_total_cnt = false;
	private boolean update_onedegree_total_cnt = false;
	private boolean birthday_ilchon_total_cnt = false;
	private boolean contact_total_cnt = false;
	private boolean contact_cnt = false;
	
	private boolean birthday_ilchon_id = false;
	private boolean birthday_ilchon_name = false;
	private boolean birthday_ilchon_r_name = false;
	private boolean birthday_ilchon_d_day = false;
	private boolean birthday_ilchon_door_img = false;
	
	private boolean contact_from_id = false;
	private boolean contact_from_name = false;
	private boolean contact_to_name = false;
	private boolean contact_from_relationname = false;
	private boolean contact_to_relationname = false;
	private boolean contact_flag = false;
	private boolean contact_comment = false;
	
	/**
	 * Buffers for the current birthday entry, filled by characters and read in endElement when
	 * birthday_ilchon_door_img closes; nothing clears them between entries.
	 */
	private String temp_birthday_ilchon_id = null;
	private String temp_birthday_ilchon_name = null;
	private String temp_birthday_ilchon_r_name = null;
	private String temp_birthday_ilchon_d_day = null;
	private StringBuilder temp_birthday_ilchon_door_img = null;
	
	/**
	 * Buffers for the current contact entry, flushed to the data set when contact_comment closes.
	 */
	private String temp_contact_from_id = null;
	private String temp_contact_from_name = null;
	private String temp_contact_to_name = null;
	private String temp_contact_from_relationname = null;
	private String temp_contact_to_relationname = null;
	private String temp_contact_flag = null;
	private String temp_contact_comment = null;
	
	/**
	 * Replaced in startDocument; before any parse, getParsedData returns this empty instance.
	 */
	private MiniHomeAlrimDataSet miniHomeAlrimDataSet = new MiniHomeAlrimDataSet();
	
	public MiniHomeAlrimDataSet getParsedData() {
		return this.miniHomeAlrimDataSet;
	}
	
	@Override
	public void startDocument() throws SAXException {
		// A fresh set per document keeps records from an earlier parse with this handler out of
		// the new result.
		this.miniHomeAlrimDataSet = new MiniHomeAlrimDataSet();
	}
	
	@Override
	public void endDocument() throws SAXException {
	}
	
	/**
	 * Matches on localName, which SAX fills only when namespace processing is on; with it off,
	 * localName is empty and no flag is raised. Unknown element names fall through with no effect.
	 */
	@Override
	public void startElement(String namespaceURI, String localName, String qName, Attributes atts) throws SAXException {
		
		if(localName.equals("update_visitbook_total_cnt")) {
			this.update_visitbook_total_cnt = true;
		}
		else if(localName.equals("update_blog_visitbook_total_cnt")) {
			this.update_blog_visitbook_total_cnt = true;
		}
		else if(localName.equals("update_comment_total_cnt")) {
			this.update_comment_total_cnt = true;
		}
		else if(localName.equals("update_onedegree_total_cnt")) {
			this.update_onedegree_total_cnt = true;
		}
		else if(localName.equals("birthday_ilchon_total_cnt")) {
			this.birthday_ilchon_total_cnt = true;
		}
		else if(localName.equals("contact_total_cnt")) {
			this.contact_total_cnt = true;
		}
		else if(localName.equals("contact_cnt")) {
			this.contact_cnt = true;
		}		
		
		else if(localName.equals("birthday_ilchon_id")) {
			this.birthday_ilchon_id = true;
		}
		else if(localName.equals("birthday_ilchon_name")) {
			this.birthday_ilchon_name = true;
		}	
		else if(localName.equals("birthday_ilchon_r_name")) {
			this.birthday_ilchon_r_name = true;
		}
		else if(localName.equals("birthday_ilchon_d_day")) {
			this.birthday_ilchon_d_day = true;
		}
		else if(localName.equals("birthday_ilchon_door_img")) {
			this.birthday_ilchon_door_img = true;
			// Door image text is appended across characters calls, so each element needs a new
			// builder rather than the previous entry's one.
			this.temp_birthday_ilchon_door_img = new StringBuilder();
		}
		
		else if(localName.equals("contact_from_id")) {
			this.contact_from_id = true;
		}
		else if(localName.equals("contact_from_name")) {
			this.contact_from_name = true;
		}
		else if(localName.equals("contact_to_name")) {
			this.contact_to_name = true;
		}
		else if(localName.equals("contact_from_relationname")) {
			this.contact_from_relationname = true;
		}
		else if(localName.equals("contact_to_relationname")) {
			this.contact_to_relationname = true;
		}
		else if(localName.equals("contact_flag")) {
			this.contact_flag = true;
		}
		else if(localName.equals("contact_comment")) {
			this.contact_comment = true;
			// Starting from an empty string lets characters concatenate with +=; left null, the
			// result would begin with the text "null".
			this.temp_contact_comment = "";
		}
	}
	
	/**
	 * Mostly lowers flags; only the two record-ending tags also write to the data set.
	 */
	@Override
	public void endElement(String namespaceURI, String localName, String qName) throws SAXException {
		
		if(localName.equals("update_visitbook_total_cnt")) {
			this.update_visitbook_total_cnt = false;
		}
		else if(localName.equals("update_blog_visitbook_total_cnt")) {
			this.update_blog_visitbook_total_cnt = false;
		}
		else if(localName.equals("update_comment_total_cnt")) {
			this.update_comment_total_cnt = false;
		}
		else if(localName.equals("update_onedegree_total_cnt")) {
			this.update_onedegree_total_cnt = false;
		}
		else if(localName.equals("birthday_ilchon_total_cnt")) {
			this.birthday_ilchon_total_cnt = false;
		}
		else if(localName.equals("contact_total_cnt")) {
			this.contact_total_cnt = false;
		}
		else if(localName.equals("contact_cnt")) {
			this.contact_cnt = false;
		}
		else if(localName.equals("birthday_ilchon_id")) {
			this.birthday_ilchon_id = false;
		}
		else if(localName.equals("birthday_ilchon_name")) {
			this.birthday_ilchon_name = false;
		}
		else if(localName.equals("birthday_ilchon_r_name")) {
			this.birthday_ilchon_r_name = false;
		}		
		else if(localName.equals("birthday_ilchon_d_day")) {
			this.birthday_ilchon_d_day = false;
		}
		else if(localName.equals("birthday_ilchon_door_img")) {
			this.birthday_ilchon_door_img = false;
			// Emits a birthday record with whatever the four temp fields hold at this moment, so
			// an entry's id, name, r_name and d_day elements must come before its door_img
			// element; a field absent from an entry keeps the previous entry's value.
			this.miniHomeAlrimDataSet.set_birthdayilchon(temp_birthday_ilchon_id, temp_birthday_ilchon_name, temp_birthday_ilchon_r_name, temp_birthday_ilchon_d_day, temp_birthday_ilchon_door_img.toString());
		}
		else if(localName.equals("contact_from_id")) {
			this.contact_from_id = false;
		}
		else if(localName.equals("contact_from_name")) {
			this.contact_from_name = false;
		}
		else if(localName.equals("contact_to_name")) {
			this.contact_to_name = false;
		}
		else if(localName.equals("contact_from_relationname")) {
			this.contact_from_relationname = false;
		}
		else if(localName.equals("contact_to_relationname")) {
			this.contact_to_relationname = false;
		}
		else if(localName.equals("contact_flag")) {
			this.contact_flag = false;
		}
		else if(localName.equals("contact_comment")) {
			this.contact_comment = false;
			// Same pattern for contacts: contact_comment must be the entry's last field, since its
			// end passes the buffered from/to names, relation names and flag to set_Contact.
			this.miniHomeAlrimDataSet.set_Contact(temp_contact_from_id, temp_contact_from_name, temp_contact_to_name, temp_contact_from_relationname, temp_contact_to_relationname, temp_contact_flag, temp_contact_comment);
		}		
	}
	
	/**
	 * SAX may deliver one element's text in several calls. Each check is a separate if, so text
	 * reaches every raised flag. Door image and contact comment accumulate, e.g. chunks "ab" then
	 * "c" give "abc"; the other fields assign a new String on each call, keeping only the latest
	 * chunk. Totals are passed on as raw text without number parsing.
	 */
	@Override
	public void characters(char[] ch, int start, int length) {
		
		if (this.update_visitbook_total_cnt) {
			this.miniHomeAlrimDataSet.set_update_visitbook_total_cnt(new String(ch, start, length));
		}
		
		if (this.update_blog_visitbook_total_cnt) {
			this.miniHomeAlrimDataSet.set_update_blog_visitbook_total_cnt(new String(ch, start, length));
		}
		
		if (this.update_comment_total_cnt) {
			this.miniHomeAlrimDataSet.set_update_comment_total_cnt(new String(ch, start, length));					
		}
		
		if (this.update_onedegree_total_cnt) {
			this.miniHomeAlrimDataSet.set_update_onedegree_total_cnt(new String(ch, start, length));
		}
		
		if (this.birthday_ilchon_total_cnt) {
			this.miniHomeAlrimDataSet.set_birthday_ilchon_total_cnt(new String(ch, start, length));
		}
		
		if (this.contact_total_cnt) {
			this.miniHomeAlrimDataSet.set_contact_total_cnt(new String(ch, start, length));
		}
		
		if (this.contact_cnt) {
			this.miniHomeAlrimDataSet.set_contact_cnt(new String(ch, start, length));
		}
		
		if (this.birthday_ilchon_id) {
			this.temp_birthday_ilchon_id = new String(ch, start, length);
		}
		
		if (this.birthday_ilchon_name) {
			this.temp_birthday_ilchon_name = new String(ch, start, length);
		}
		
		if (this.birthday_ilchon_r_name) {
			this.temp_birthday_ilchon_r_name = new String(ch, start, length);
		}
		
		if (this.birthday_ilchon_d_day) {
			this.temp_birthday_ilchon_d_day = new String(ch, start, length);
		}
		
		if (this.birthday_ilchon_door_img) {
			this.temp_birthday_ilchon_door_img.append(ch, start, length);
		}
		
		if (this.contact_from_id) {
			this.temp_contact_from_id = new String(ch, start, length);
		}
		
		if (this.contact_from_name) {
			this.temp_contact_from_name = new String(ch, start, length);
		}
		
		if (this.contact_to_name) {
			this.temp_contact_to_name = new String(ch, start, length);
		}
		
		if (this.contact_from_relationname) {
			this.temp_contact_from_relationname = new String(ch, start, length);
		}
		
		if (this.contact_to_relationname) {
			this.temp_contact_to_relationname = new String(ch, start, length);
		}
		
		if (this.contact_flag) {
			this.temp_contact_flag = new String(ch, start, length);
		}
		
		if (this.contact_comment) {
			this.temp_contact_comment += new String(ch, start, length);
		}
	}
}
