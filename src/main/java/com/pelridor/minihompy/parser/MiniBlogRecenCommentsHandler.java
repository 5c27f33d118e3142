/*
 * Fills a MiniBlogRecenCommentsDataSet from SAX events. startElement raises a flag for each known
 * field and clears the shared elementChars buffer. characters copies the element text into
 * per-field temp values while recent_comments is set, and endElement lowers the flags. Closing
 * smenu_seq stores one comment entry built from the current temp values. startDocument swaps in a
 * fresh data set, so getParsedData is read once parsing has finished.
 */
package com.pelridor.minihompy.parser;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class MiniBlogRecenCommentsHandler extends DefaultHandler{

	/**
	 * Each field flag is true between that field's start and end tag. recent_comments gates both
	 * text capture and end-tag handling.
	 */
	private boolean recent_comments = false;
	private boolean id = false;
	private boolean content = false;
	private boolean write_dt = false;
	private boolean post_seq = false;
	private boolean lmenu_seq = false;
	private boolean smenu_seq = false;

	/**
	 * Nothing clears these values after an entry is stored, so a field missing from a later
	 * comment keeps the previous comment's value.
	 */
	private String temp_id = null;
	private String temp_content = null;
	/**
	 * Collects the full content text across chunks. It is created only when a content element
	 * starts and is read when smenu_seq closes.
	 */
	private StringBuilder temp_content_temp = null;
	private String temp_write_dt = null;
	private String temp_post_seq = null;
	private String temp_lmenu_seq = null;
	private String temp_smenu_seq = null;

	private MiniBlogRecenCommentsDataSet miniBlogRecenCommentsDataSet = new MiniBlogRecenCommentsDataSet();
	/**
	 * All text received since the most recent start tag. characters uses it to rebuild an
	 * element's complete text when the parser delivers that text in several chunks.
	 */
	private StringBuilder elementChars = new StringBuilder();

	public MiniBlogRecenCommentsDataSet getParsedData() {
		return this.miniBlogRecenCommentsDataSet;
	} 

	@Override 
	public void startDocument() throws SAXException { this.miniBlogRecenCommentsDataSet = new MiniBlogRecenCommentsDataSet(); }

	@Override 
	public void endDocument() throws SAXException {}


	@Override 
	public void startElement(String namespaceURI, 
			String localName, 
			String qName, 
			Attributes atts) throws SAXException { 

		// Cleared on every start tag, so text from an earlier element never mixes into this
		// element's buffer.
		this.elementChars.setLength(0);
		if (localName.equals("recent_comments")) {

			this.recent_comments = true;

		} else if (localName.equals("id")) {

			this.id = true;

		} else if (localName.equals("content")) {

			this.content = true;
			// A new builder for each content element keeps one comment's text from joining the
			// next.
			this.temp_content_temp = new StringBuilder();

		} else if (localName.equals("post_seq")) {

			this.post_seq = true;

		} else if (localName.equals("write_dt")) {

			this.write_dt = true;

		} else if (localName.equals("lmenu_seq")) {

			this.lmenu_seq = true;

		} else if (localName.equals("smenu_seq")) {

			this.smenu_seq = true;

		} 

	}


	@Override 
	public void endElement(String namespaceURI, 
			String localName, 
			String qName) throws SAXException { 

		// Every branch requires recent_comments, so end tags outside that section change nothing.
		if (localName.equals("recent_comments") && this.recent_comments) {

			this.recent_comments = false;

		} else if (localName.equals("id") && this.recent_comments) {

			this.id = false;

		} else if (localName.equals("content") && this.recent_comments) {

			this.content = false;

		} else if (localName.equals("post_seq") && this.recent_comments) {

			this.post_seq = false;

		} else if (localName.equals("write_dt") && this.recent_comments) {

			this.write_dt = false;

		} else if (localName.equals("lmenu_seq") && this.recent_comments) {

			this.lmenu_seq = false;

		} else if (localName.equals("smenu_seq") && this.recent_comments) {

			// The entry is built from whatever the temp values hold at this moment, so each
			// comment's other fields must come before its smenu_seq. temp_content_temp exists only
			// once some content element has started.
			this.smenu_seq = false;

			// smenu_seq closes a comment entry
			this.miniBlogRecenCommentsDataSet.set_Rescent_Comments(this.temp_id,this.temp_content_temp.toString(),this.temp_write_dt,this.temp_post_seq,this.temp_lmenu_seq,this.temp_smenu_seq);
		} 

	}


	@Override 
	public void characters(char[] ch, int start, int length) { 

		// Work on all text collected for the current element so far, not only this chunk.
		int chunkStart = this.elementChars.length();
		// Example: id text "12345" arrives as "12" then "345". The first call buffers "12" with
		// chunkStart 0 and sets temp_id to "12". The second call has chunkStart 2, buffers "12345"
		// and sets temp_id to "12345".
		this.elementChars.append(ch, start, length);
		// From here on, ch, start and length describe the whole buffered text rather than the
		// parser's chunk.
		ch = this.elementChars.toString().toCharArray();
		start = 0;
		length = ch.length;
		if(recent_comments) {

			if(this.id) {

				// Each chunk replaces the value with all the element's text read so far; content
				// instead appends each chunk to its builder.
				this.temp_id = new String(ch, start, length);

			}

			if(this.content) {

				// Takes only the newly arrived part, from chunkStart on. Content "ab" then "cd"
				// appends "ab", then the characters at offsets 2 and 3 ("cd"), giving "abcd" with
				// no repeated text.
				this.temp_content = new String(ch, chunkStart, length - chunkStart); 
				this.temp_content_temp.append(this.temp_content);
			}

			if(this.post_seq) {

				this.temp_post_seq = new String(ch, start, length); 

			}

			if(this.write_dt) {

				this.temp_write_dt = new String(ch, start, length); 
			}

			if(this.lmenu_seq) {

				this.temp_lmenu_seq = new String(ch, start, length); 

			}

			if(this.smenu_seq) {

				this.temp_smenu_seq = new String(ch, start, length); 
			}

		}
	}

}
