/*
 * Builds a DisplayGuestBookDataSet from SAX events. startElement clears the shared text buffer and
 * raises the flag for a known tag, characters writes the buffered text either straight into the
 * data set (tot_num, tot_page and the other top-level values) or into a temp field, and endElement
 * lowers the flag. Closing content adds a new entry from the temp fields, closing vi_reply_cnt
 * updates that newest entry, and closing reply_voice_flag attaches a reply to it. So an entry's
 * fields must close before its content tag, and a reply's fields before reply_voice_flag.
 */
package com.pelridor.minihompy.parser;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class DisplayGuestBookHandler extends DefaultHandler
{
	/**
	 * Each flag is true only between the start and end tag of the element with the same name, and
	 * characters uses it to decide where text goes.
	 */
	private boolean tot_num = false;
	private boolean tot_page = false;
	private boolean p_page = false;
	private boolean p_vi_num = false;
	private boolean new_cnt = false;
	private boolean visitbook_notice= false;
	private boolean il_flag= false;
	private boolean is_secret= false;
	private boolean search_year = false;
	private boolean year_no = false;
	private boolean list_no= false;
	private boolean item_seq= false;
	private boolean write_dt= false;
	private boolean writer_id= false;
	private boolean writer_nm= false;
	private boolean content= false;
	private boolean vi_reply_cnt= false;
	private boolean reply_no= false;
	private boolean reply_item_seq= false;
	private boolean reply_writer_id= false;
	private boolean reply_writer_nm= false;
	private boolean reply_write_dt= false;
	private boolean reply_content= false;
	private boolean reply_voice_flag= false;
	/**
	 * Values of the entry or reply being read, held until the closing content or reply_voice_flag
	 * tag hands them to the data set; they are not cleared between entries.
	 */
	private String temp_is_secret = null;	
	private String temp_search_year = null;
	private String temp_year_no= null;
	private String temp_list_no= null;
	private String temp_item_seq= null;
	private String temp_write_dt= null;
	private String temp_writer_id= null;
	private String temp_writer_nm= null;
	private String temp_content= null;
	private String temp_vi_reply_cnt= null;
	private String temp_reply_no= null;
	private String temp_reply_item_seq= null;
	private String temp_reply_writer_id= null;
	private String temp_reply_writer_nm= null;
	private String temp_reply_write_dt= null;
	private String temp_reply_content= null;
	private String temp_reply_voice_flag= null;	
	/**
	 * Text fragments of the current content element; a fresh list is made at each content start
	 * tag and passed to setVi when it closes.
	 */
	private ArrayList<String> contentText;
	/**
	 * Fragments of the current reply_content element, passed on only when reply_voice_flag closes.
	 */
	private ArrayList<String> reply_contentText;
	/**
	 * Initialised here so getParsedData returns an empty set, not null, before any parse;
	 * startDocument replaces it for each document.
	 */
	private DisplayGuestBookDataSet displayGuestBookDataSet = new DisplayGuestBookDataSet();
	/**
	 * Text of the current element, cleared at each start tag and grown by every characters call.
	 */
	private StringBuilder text = new StringBuilder();

	/**
	 * Meant to be read after the parse ends; during a parse it returns the set still being filled.
	 */
	public DisplayGuestBookDataSet getParsedData()
	{
		return this.displayGuestBookDataSet;
	}

	@Override
	public void startDocument() throws SAXException {
		// A fresh set per document means a reused handler does not mix entries from two parses.
		this.displayGuestBookDataSet = new DisplayGuestBookDataSet();
	}

	@Override
	public void endDocument() throws SAXException {
		// Nothing to do
	}

	@Override
	/** Gets be called on opening tags like:
	 * <tag>
	 * Can provide attribute(s), when xml was like:
	 * <tag attribute="attributeValue">*/
	public void startElement(String namespaceURI, String localName,
			String qName, Attributes atts) throws SAXException {
		// Clearing for every start tag, known or not, keeps text of an earlier element out of the
		// next value.
		text.setLength(0);
		
		
		 if (localName.equals("tot_num")) {
	    	  this.tot_num = true;
	      }else if (localName.equals("tot_page")) {
	    	  this.tot_page = true;
	      }else if (localName.equals("p_page")) {
	    	  this.p_page = true;
	      }else if (localName.equals("p_vi_num")) {
	    	  this.p_vi_num = true;
	      }else if (localName.equals("new_cnt")) {
	    	  this.new_cnt = true;
	      }else if (localName.equals("visitbook_notice")) {
	    	  this.visitbook_notice = true;
	      }else if (localName.equals("il_flag")) {
	    	  this.il_flag = true;
	      }else if (localName.equals("is_secret")) {
	    	  this.is_secret = true;
	      }else if (localName.equals("search_year")) {
	    	  this.search_year = true;
	      }else if (localName.equals("year_no")) {
	    	  this.year_no = true;
	      }else if (localName.equals("list_no")) {
	    	  this.list_no = true;
	      }else if (localName.equals("item_seq")) {
	    	  this.item_seq = true;
	      }else if (localName.equals("write_dt")) {
	    	  this.write_dt = true;
	      }else if (localName.equals("writer_id")) {
	    	  this.writer_id = true;
	      }else if (localName.equals("writer_nm")) {
	    	  this.writer_nm = true;
	      }else if (localName.equals("content")) {
	    	  this.content = true;
	    	  // A new list per content element keeps the fragments of one entry out of the next.
	    	  contentText = new ArrayList<String>();
	      }else if (localName.equals("list_no")) {
	    	  this.list_no = true;
	      }else if (localName.equals("vi_reply_cnt")) {
	    	  this.vi_reply_cnt = true;
	      }else if (localName.equals("reply_no")) {
	    	  this.reply_no = true;
	      }else if (localName.equals("reply_item_seq")) {
	    	  this.reply_item_seq = true;
	      }else if (localName.equals("reply_writer_id")) {
	    	  this.reply_writer_id = true;
	      }else if (localName.equals("reply_writer_nm")) {
	    	  this.reply_writer_nm = true;
	      }else if (localName.equals("reply_write_dt")) {
	    	  this.reply_write_dt = true;
	      }else if (localName.equals("reply_content")) {
	    	  // Same rule for replies: each reply_content start begins an empty fragment list.
	    	  reply_contentText = new ArrayList<String>();
	    	  this.reply_content = true;
	      }else if (localName.equals("reply_voice_flag")) {
	    	  this.reply_voice_flag = true;
	      }
	}
	@Override
	/** Gets be called on closing tags like:
	 * </tag> */
	public void endElement(String namespaceURI, String localName, String qName)
	throws SAXException {
		// Lowering a flag stops characters from writing that field; the text buffer itself is left
		// as it is until the next start tag.
		if (localName.equals("tot_num")) {
	    	  this.tot_num = false;
	      }else if (localName.equals("tot_page")) {
	    	  this.tot_page = false;
	      }else if (localName.equals("p_page")) {
	    	  this.p_page = false;
	      }else if (localName.equals("p_vi_num")) {
	    	  this.p_vi_num = false;
	      }else if (localName.equals("new_cnt")) {
	    	  this.new_cnt = false;
	      }else if (localName.equals("visitbook_notice")) {
	    	  this.visitbook_notice = false;
	      }else if (localName.equals("is_secret")) {
	    	  this.is_secret = false;
	      }else if (localName.equals("search_year")) {
	    	  this.search_year = false;
	      }else if (localName.equals("year_no")) {
	    	  this.year_no = false;
	      }else if (localName.equals("list_no")) {
	    	  this.list_no = false;
	      }else if (localName.equals("item_seq")) {
	    	  this.item_seq = false;
	      }else if (localName.equals("write_dt")) {
	    	  this.write_dt = false;
	      }else if (localName.equals("writer_id")) {
	    	  this.writer_id = false;
	      }else if (localName.equals("writer_nm")) {
	    	  this.writer_nm = false;
	      }else if (localName.equals("content")) {
	    	  this.content = false;
	    	  // Adds a new entry from the temp fields and the collected fragments;
	    	  // temp_vi_reply_cnt here still holds the last value read, which the vi_reply_cnt
	    	  // close later overwrites on this entry.
	    	  displayGuestBookDataSet.setVi(temp_is_secret, temp_search_year, temp_year_no, temp_list_no, temp_item_seq, temp_write_dt, temp_writer_id, temp_writer_nm, contentText, temp_vi_reply_cnt);
	      }else if (localName.equals("vi_reply_cnt")) {
	    	  this.vi_reply_cnt = false;
	    	  // Targets the newest entry at index size()-1, so a content element must have closed
	    	  // earlier; with three entries added this updates index 2.
	    	  displayGuestBookDataSet.getVi(displayGuestBookDataSet.getVi().size()-1).setVi_reply_cnt(temp_vi_reply_cnt);

	      }else if (localName.equals("reply_no")) {
	    	  this.reply_no = false;
	      }else if (localName.equals("reply_item_seq")) {
	    	  this.reply_item_seq = false;
	      }else if (localName.equals("reply_writer_id")) {
	    	  this.reply_writer_id = false;
	      }else if (localName.equals("reply_writer_nm")) {
	    	  this.reply_writer_nm = false;
	      }else if (localName.equals("reply_write_dt")) {
	    	  this.reply_write_dt = false;
	      }else if (localName.equals("reply_content")) {
	    	  this.reply_content = false;
	    	 
	      }else if (localName.equals("reply_voice_flag")) {
	    	  this.reply_voice_flag = false;
	    	  
	    	  // Adds the reply to the newest entry, so a reply belongs to the last content element
	    	  // closed before it, and its fields and reply_content must close before
	    	  // reply_voice_flag.
	    	  displayGuestBookDataSet.getVi(displayGuestBookDataSet.getVi().size()-1).setVi_reply(temp_reply_no, temp_reply_item_seq, temp_reply_writer_id,temp_reply_writer_nm, temp_reply_write_dt, reply_contentText, temp_reply_voice_flag);
	      }else if (localName.equals("il_flag")) {
	    	  this.il_flag = false;
	      }
	}
	@Override
	/** Gets be called on the following structure:
	 * <tag>characters</tag> */
	public void characters(char[] ch, int start, int length) {
		// Appending first and then storing text.toString() lets a value split over several calls
		// end up whole: chunks 12 and 3 inside tot_num call setTot_num with 12, then with 123, and
		// the last call wins.
		text.append(ch, start, length);
		// Plain if tests rather than else-if, so every raised flag receives the text.
		if(tot_num) {
	    	  this.displayGuestBookDataSet.setTot_num(text.toString());
	      }
		if(tot_page) {
	    	  this.displayGuestBookDataSet.setTot_page(text.toString());
	      }
		if(p_page) {
	    	  this.displayGuestBookDataSet.setP_page(text.toString());
	      }
		if(p_vi_num) {
	    	  this.displayGuestBookDataSet.setP_vi_num(text.toString());
	      }
		if(new_cnt) {
	    	  this.displayGuestBookDataSet.setNew_cnt(text.toString());
	      }
		if(visitbook_notice) {
	    	  this.displayGuestBookDataSet.setVisitbook_notice(text.toString());
	      }
		if(il_flag) {
	    	  this.displayGuestBookDataSet.setIl_flag(text.toString());
	      }
		if(is_secret) {
			temp_is_secret = text.toString();
	      }
		if(search_year) {
			temp_search_year = text.toString();
	      }
		if(year_no) {
			temp_year_no = text.toString();
		}
		if(list_no) {
			temp_list_no = text.toString();
		}
		if(item_seq) {
			temp_item_seq = text.toString();
		}
		if(write_dt) {
			temp_write_dt = text.toString();
		}
		if(writer_id) {
			temp_writer_id = text.toString();
		}
		if(writer_nm) {
			temp_writer_nm = text.toString();
		}
		
		if(content) {
			// Unlike the other fields, content keeps each raw chunk as its own list item instead
			// of the buffered text: chunks Hel and lo give the list [Hel, lo].
			temp_content = new String(ch, start, length);
			contentText.add(temp_content);
		}
		if(vi_reply_cnt) {
			temp_vi_reply_cnt = text.toString();
		}
		
		if(reply_no) {
			temp_reply_no = text.toString();
		}
		if(reply_item_seq) {
			temp_reply_item_seq = text.toString();
		}
		if(reply_writer_id) {
			temp_reply_writer_id = text.toString();
		}
		if(reply_writer_nm) {
			temp_reply_writer_nm = text.toString();
		}
		if(reply_write_dt) {
			temp_reply_write_dt = text.toString();
		}
		if(reply_content) {
			// Same chunk-per-item rule as content, filling the reply fragment list.
			temp_reply_content = new String(ch, start, length);
			reply_contentText.add(temp_reply_content);
		}
		if(reply_voice_flag) {
			temp_reply_voice_flag = text.toString();
		}
		
	}
}
