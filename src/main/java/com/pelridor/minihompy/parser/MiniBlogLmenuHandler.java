/*
 * Turns a SAX stream of top-level menu entries into a MiniBlogLmenuDataSet. startElement and
 * endElement switch a flag per element name, and characters appends arriving text to the temp_
 * value of each flag that is on. The menu_order end tag stores the eleven values as one entry and
 * clears them. startDocument renews the data set and clears the values, and getParsedData is read
 * after parsing.
 */
package com.pelridor.minihompy.parser;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class MiniBlogLmenuHandler extends DefaultHandler {

	/**
	 * Each flag is true from its element's start tag to its end tag; names are matched by
	 * localName, which is empty unless the parser does namespace processing.
	 */
	private boolean			lmenu_seq = false;			// 대분류 카테고리 순번
	private boolean			menu_nm = false;			// 대분류 카테고리명
	private boolean			general_fid = false;		// 일반 상태의 메뉴 아이콘 id
	private boolean			general_fnm = false;		// 일반 상태의 메뉴 아이콘 파일명
	private boolean			focus_fid = false;			// focus 상태의 메뉴 아이콘 id
	private boolean			focus_fnm = false;			// focus 상태의 메뉴 아이콘 파일명
	private boolean			require_type = false;
	private boolean			totalview_yn = false;
	private boolean			board_cat_seq = false;
	private boolean			smenu_cnt = false;			// 소분류 카테고리 개수
	private boolean			menu_order = false;			// 메뉴 출력 순서

	/**
	 * Values for the entry being read. They are cleared after each entry and at the start of
	 * each document, so an entry missing an element gets empty text for it.
	 */
	private String			temp_lmenu_seq = null;		// 대분류 카테고리 순번
	private String			temp_menu_nm = null;		// 대분류 카테고리명
	private String			temp_general_fid = null;	// 일반 상태의 메뉴 아이콘 id
	private String			temp_general_fnm = null;	// 일반 상태의 메뉴 아이콘 파일명
	private String			temp_focus_fid = null;		// focus 상태의 메뉴 아이콘 id
	private String			temp_focus_fnm = null;		// focus 상태의 메뉴 아이콘 파일명
	private String			temp_require_type = null;
	private String			temp_totalview_yn = null;
	private String			temp_board_cat_seq = null;
	private String			temp_smenu_cnt = null;		// 소분류 카테고리 개수
	private String			temp_menu_order = null;		// 메뉴 출력 순서
	
	/**
	 * Replaced on each startDocument, so getParsedData after a parse shows only that document's
	 * entries.
	 */
	private MiniBlogLmenuDataSet miniBlogLmenuDataSet = new MiniBlogLmenuDataSet();

	public MiniBlogLmenuDataSet getParsedData() {
		return miniBlogLmenuDataSet;
	}
	
	public MiniBlogLmenuHandler() {
		
	}

	@Override
	public void startDocument() throws SAXException {
		// The data set and the temp_ values are reset for each document.
		miniBlogLmenuDataSet = new MiniBlogLmenuDataSet();
		clearTemp();
	}

	/**
	 * Uses empty text rather than null, so an entry lacking some element is stored with "" for it.
	 */
	private void clearTemp() {
		temp_lmenu_seq = "";
		temp_menu_nm = "";
		temp_general_fid = "";
		temp_general_fnm = "";
		temp_focus_fid = "";
		temp_focus_fnm = "";
		temp_require_type = "";
		temp_totalview_yn = "";
		temp_board_cat_seq = "";
		temp_smenu_cnt = "";
		temp_menu_order = "";
	}

	/**
	 * Joins a chunk onto the current value, so split text is rebuilt: "ic" then "on.png" give
	 * "icon.png". A null value yields the chunk alone.
	 */
	private static String append(String value, char[] ch, int start, int length) {
		String chunk = new String(ch, start, length);
		return value == null ? chunk : value + chunk;
	}

	@Override
	public void endDocument() throws SAXException {

	}

	/**
	 * Names not listed are ignored, so text of any other element is not kept.
	 */
	@Override
	public void startElement(String namespaceURI, String localName, String qName, Attributes atts) throws SAXException {
		if (localName.equals("lmenu_seq")) {
			this.lmenu_seq = true;
		} else if (localName.equals("menu_nm")) {
			this.menu_nm = true;
		} else if (localName.equals("general_fid")) {
			this.general_fid = true;
		} else if (localName.equals("general_fnm")) {
			this.general_fnm = true;
		} else if (localName.equals("focus_fid")) {
			this.focus_fid = true;
		} else if (localName.equals("focus_fnm")) {
			this.focus_fnm = true;
		} else if (localName.equals("require_type")) {
			this.require_type = true;
		} else if (localName.equals("totalview_yn")) {
			this.totalview_yn = true;
		} else if (localName.equals("board_cat_seq")) {
			this.board_cat_seq = true;
		} else if (localName.equals("smenu_cnt")) {
			this.smenu_cnt = true;
		} else if (localName.equals("menu_order")) {
			this.menu_order = true;
		}
	}

	@Override
	public void endElement(String namespaceURI, String localName, String qName) throws SAXException {
		if (localName.equals("lmenu_seq")) {
			this.lmenu_seq = false;
		} else if (localName.equals("menu_nm")) {
			this.menu_nm = false;
		} else if (localName.equals("general_fid")) {
			this.general_fid = false;
		} else if (localName.equals("general_fnm")) {
			this.general_fnm = false;
		} else if (localName.equals("focus_fid")) {
			this.focus_fid = false;
		} else if (localName.equals("focus_fnm")) {
			this.focus_fnm = false;
		} else if (localName.equals("require_type")) {
			this.require_type = false;
		} else if (localName.equals("totalview_yn")) {
			this.totalview_yn = false;
		} else if (localName.equals("board_cat_seq")) {
			this.board_cat_seq = false;
		} else if (localName.equals("smenu_cnt")) {
			this.smenu_cnt = false;
		} else if (localName.equals("menu_order")) {
			// menu_order ends an entry, so it has to be the entry's last element; one placed after
			// it is gathered into the next entry instead.
			this.menu_order = false;
			miniBlogLmenuDataSet.set_Lmenu(
					temp_lmenu_seq,
					temp_menu_nm,
					temp_general_fid,
					temp_general_fnm,
					temp_focus_fid,
					temp_focus_fnm,
					temp_require_type,
					temp_totalview_yn,
					temp_board_cat_seq,
					temp_smenu_cnt,
					temp_menu_order);
			// Without this clear, the next entry's text would be appended to this one's: lmenu_seq
			// "1" followed by "2" would give "12".
			clearTemp();
		}
	}

	/**
	 * Text arriving while no flag is on, such as whitespace between tags, is dropped; a chunk goes
	 * to every flag that is on.
	 */
	@Override
	public void characters(char[] ch, int start, int length) {

		if (lmenu_seq) {
			temp_lmenu_seq = append(temp_lmenu_seq, ch, start, length);
		}

		if (menu_nm) {
			temp_menu_nm = append(temp_menu_nm, ch, start, length);
		}

		if (general_fid) {
			temp_general_fid = append(temp_general_fid, ch, start, length);
		}

		if (general_fnm) {
			temp_general_fnm = append(temp_general_fnm, ch, start, length);
		}

		if (focus_fid) {
			temp_focus_fid = append(temp_focus_fid, ch, start, length);
		}

		if (focus_fnm) {
			temp_focus_fnm = append(temp_focus_fnm, ch, start, length);
		}

		if (require_type) {
			temp_require_type = append(temp_require_type, ch, start, length);
		}

		if (totalview_yn) {
			temp_totalview_yn = append(temp_totalview_yn, ch, start, length);
		}

		if (board_cat_seq) {
			temp_board_cat_seq = append(temp_board_cat_seq, ch, start, length);
		}

		if (smenu_cnt) {
			temp_smenu_cnt = append(temp_smenu_cnt, ch, start, length);
		}

		if (menu_order) {
			temp_menu_order = append(temp_menu_order, ch, start, length);
		}
	}
}
