/*
 * SAX handler that turns a menu XML document into a MiniBlogSmenuDataSet. startElement clears the
 * text buffer and raises the flag for a recognised element, and endElement lowers it again. While
 * a flag is up, characters stores the buffered text, either straight into the data set for
 * page-level elements or into temp_ fields for entry elements. When a diary_use_yn element closes,
 * the handler builds an Smenu from the temp_ fields and appends it. Element names are matched on
 * localName, which SAX supplies only when the parser is namespace-aware. Callers read the result
 * through getParsedData once parsing ends.
 */
package com.pelridor.minihompy.parser;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class MiniBlogSmenuHandler extends DefaultHandler{

	
	/**
	 * Each flag is true only between the start and end tag of the element with the same name,
	 * which tells characters where the current text belongs.
	 */
	private boolean lmenu_nm = false;
	private boolean lmenu_totalview_yn = false;
	private boolean totalCount = false;
	private boolean totalPage = false;
	private boolean pageNo = false;
	private boolean perPage = false;
	
	private boolean smenu_seq = false;
	private boolean menu_nm = false;
	private boolean link = false;
	private boolean open = false;
	private boolean group_no = false;
	private boolean menu_type = false;
	private boolean type_nm = false;
	private boolean diary_use_yn = false;
	
	
	/**
	 * These hold the current entry's values until diary_use_yn closes. They are not cleared after
	 * an entry is added, so an entry that lacks one of these elements carries the previous entry's
	 * value for it.
	 */
	private String temp_smenu_seq = null;
	private String temp_menu_nm = null;
	private String temp_link = null;
	private String temp_open = null;
	private String temp_group_no = null;
	private String temp_menu_type = null;
	private String temp_type_nm = null;
	private String temp_diary_use_yn = null;
	
	/**
	 * Collects text chunks for the element most recently opened. It is emptied at each
	 * startElement, not at endElement.
	 */
	private final StringBuilder text = new StringBuilder();
	

	
	/**
	 * startDocument replaces this with a fresh instance, so reusing the handler for a second parse
	 * drops the first result unless the caller kept the earlier reference.
	 */
	private MiniBlogSmenuDataSet miniBlogSmenuDataSet = new MiniBlogSmenuDataSet();

	
	public MiniBlogSmenuDataSet getParsedData() {
		return this.miniBlogSmenuDataSet;
	}
	
	@Override
	public void startDocument() throws SAXException {
		this.miniBlogSmenuDataSet = new MiniBlogSmenuDataSet();
	}

	
	@Override
	public void endDocument() throws SAXException {
	}
	
	@Override
	public void startElement(String namespaceURI, String localName, String qName, Attributes atts) throws SAXException {
		// Clearing here keeps text from a previous element, or whitespace between tags, out of
		// this element's value.
		this.text.setLength(0);
		// Names not listed here, such as wrapper elements, leave every flag unchanged.
		if (localName.equals("lmenu_nm")) {
			this.lmenu_nm = true;
		} else if (localName.equals("lmenu_totalview_yn")) {
			this.lmenu_totalview_yn = true;
		} else if (localName.equals("totalCount")) {
			this.totalCount = true;
		} else if (localName.equals("totalPage")) {
			this.totalPage = true;
		} else if (localName.equals("pageNo")) {
			this.pageNo = true;
		} else if (localName.equals("perPage")) {
			this.perPage = true;
		
		} else if (localName.equals("smenu_seq")) {
			this.smenu_seq = true;
		} else if (localName.equals("menu_nm")) {
			this.menu_nm = true;
		} else if (localName.equals("link")) {
			this.link = true;
		} else if (localName.equals("open")) {
			this.open = true;
		} else if (localName.equals("group_no")) {
			this.group_no = true;
		} else if (localName.equals("menu_type")) {
			this.menu_type = true;
		} else if (localName.equals("type_nm")) {
			this.type_nm = true;
		} else if (localName.equals("diary_use_yn")) {
			this.diary_use_yn = true;
		}
	}
	
	@Override
	public void endElement(String namespaceURI, String localName, String qName) throws SAXException {
		// Lowering the flag stops text that arrives after the close tag, such as indentation, from
		// overwriting the field.
		if (localName.equals("lmenu_nm")) {
			this.lmenu_nm = false;
		} else if (localName.equals("lmenu_totalview_yn")) {
			this.lmenu_totalview_yn = false;
		} else if (localName.equals("totalCount")) {
			this.totalCount = false;
		} else if (localName.equals("totalPage")) {
			this.totalPage = false;
		} else if (localName.equals("pageNo")) {
			this.pageNo = false;
		} else if (localName.equals("perPage")) {
			this.perPage = false;
		
		
		} else if (localName.equals("smenu_seq")) {
			this.smenu_seq = false;
		} else if (localName.equals("menu_nm")) {
			this.menu_nm = false;
		} else if (localName.equals("link")) {
			this.link = false;
		} else if (localName.equals("open")) {
			this.open = false;
		} else if (localName.equals("group_no")) {
			this.group_no = false;
		} else if (localName.equals("menu_type")) {
			this.menu_type = false;
		} else if (localName.equals("type_nm")) {
			this.type_nm = false;
		} else if (localName.equals("diary_use_yn")) {
			this.diary_use_yn = false;
			
			// diary_use_yn is taken as the last field of an entry, so its close tag commits the
			// entry. The temp_diary_use_yn value was already set by characters before this point.
			this.miniBlogSmenuDataSet.set_Smenu(this.temp_smenu_seq, this.temp_menu_nm, this.temp_link, this.temp_open, this.temp_group_no, this.temp_menu_type, this.temp_type_nm, this.temp_diary_use_yn);
			
		}
	}
	
	/**
	 * Gets be called on the following structure:
	 * <tag>characters</tag>
	 */
	public void characters(char ch[], int start, int length) {
		// SAX may deliver one element's text over several calls; the chunks are collected since
		// the element started and the field gets the whole text so far. Whitespace between
		// elements arrives while no flag is set and is ignored.
		this.text.append(ch, start, length);
		// Each field receives the full text collected so far, not just the latest chunk. For
		// example, "Diary" delivered as "Di" then "ary" first stores "Di", then overwrites it with
		// "Diary".
		String value = this.text.toString();
		if(this.lmenu_nm) {
			this.miniBlogSmenuDataSet.set_lmenu_nm(value);
		}	
		if(this.lmenu_totalview_yn) {
			this.miniBlogSmenuDataSet.set_lmenu_totalview_yn(value);
		}	
		if(this.totalCount) {
			this.miniBlogSmenuDataSet.set_totalCount(value);
		}
		if(this.totalPage) {
			this.miniBlogSmenuDataSet.set_totalPage(value);
		}	
		if(this.pageNo) {
			this.miniBlogSmenuDataSet.set_pageNo(value);	
		}
		if(this.perPage) {
			this.miniBlogSmenuDataSet.set_perPage(value);
		}		
		
		if(this.smenu_seq) {
			this.temp_smenu_seq = value;
		}	
		if(this.menu_nm) {
			this.temp_menu_nm = value;
		}
		if(this.link) {
			this.temp_link = value;
		}		
		if(this.open) {
			this.temp_open = value;
		}	
		if(this.group_no) {
			this.temp_group_no = value;
		}
		if(this.menu_type) {
			this.temp_menu_type = value;
		}			
		if(this.type_nm) {
			this.temp_type_nm = value;
		}		
		if(this.diary_use_yn) {
			this.temp_diary_use_yn = value;
		}		
	}
	
}
