/*
 * Fills a MiniBlogRecentPostsDataSet from SAX events for a recent_posts section. startElement
 * raises a flag for each field and starts that field's value empty, and characters appends text
 * chunks to the value while recent_posts is set. endElement lowers the flags; closing post_seq
 * stores one post entry and clears the temp values for the next one. startDocument swaps in a
 * fresh data set, so getParsedData is read once parsing has finished.
 */
package com.pelridor.minihompy.parser;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class MiniBlogRecentPostsHandler extends DefaultHandler {

	//flag
	private boolean recent_posts	= false;
	/**
	 * Each field flag is true between that field's start and end tag, and only recent_posts gates
	 * capture and end-tag handling.
	 */
	private boolean id				= false;
	private boolean title			= false;
	private boolean comment_cnt		= false;
	private boolean write_dt		= false;
	private boolean lmenu_seq		= false;
	private boolean smenu_seq		= false;
	private boolean post_seq		= false;

	//element
	private String temp_id					= null;
	private String temp_title				= null;
	/**
	 * Collects the whole title across chunks. It stays null until the first title element starts.
	 */
	private StringBuilder temp_title_temp	= null;
	private String temp_comment_cnt			= null;
	private String temp_write_dt			= null;
	private String temp_lmenu_seq			= null;
	private String temp_smenu_seq			= null;
	private String temp_post_seq			= null;

	private MiniBlogRecentPostsDataSet miniBlogRecentPostsDataSet = new MiniBlogRecentPostsDataSet();



	public MiniBlogRecentPostsDataSet getParsedData() {
		return this.miniBlogRecentPostsDataSet;
	} 



	@Override
	public void startDocument() throws SAXException { 
        // A handler reused for a second document starts with no entries, but a reference taken
        // earlier from getParsedData still points to the old data set.
        this.miniBlogRecentPostsDataSet = new MiniBlogRecentPostsDataSet();
    }

    @Override
    public void endDocument() throws SAXException {}

    @Override
    public void startElement(String namespaceURI, 
                             String localName, 
                             String qName, 
                             Attributes atts) throws SAXException { 



 		// Flags are raised and values reset whatever section the tag appears in. Text is kept only
 		// while recent_posts is set.
 		if (localName.equals("recent_posts")) {

            this.recent_posts = true;

        }else if (localName.equals("id")) {

            this.id = true;
            // Starting from an empty string rather than null keeps the concatenation in characters
            // from producing a leading "null".
            this.temp_id = "";

        }else if (localName.equals("title")) {

            this.title = true;
			
	   		// A new builder for each title keeps a repeated title element from adding to text
	   		// gathered earlier.
	   		this.temp_title_temp = new StringBuilder();

        }else if (localName.equals("comment_cnt")) {

            this.comment_cnt = true;
            this.temp_comment_cnt = "";

        }else if (localName.equals("write_dt")) {

            this.write_dt = true;
            this.temp_write_dt = "";

        }else if (localName.equals("lmenu_seq")) {

            this.lmenu_seq = true;
            this.temp_lmenu_seq = "";

        }else if (localName.equals("smenu_seq")) {

            this.smenu_seq = true;
            this.temp_smenu_seq = "";

        }else if (localName.equals("post_seq")) {

            this.post_seq = true;
            this.temp_post_seq = "";

        } 

    } 


    @Override
    public void endElement(String namespaceURI, 
                           String localName, 
                           String qName) throws SAXException { 

        // Every branch requires recent_posts, so end tags outside that section change nothing.
        if (localName.equals("recent_posts") && this.recent_posts) {

            this.recent_posts = false;

        }else if (localName.equals("id") && this.recent_posts) {

            this.id = false;

        }else if (localName.equals("title") && this.recent_posts) {

            this.title = false;

        }else if (localName.equals("comment_cnt") && this.recent_posts) {

            this.comment_cnt = false;

        }else if (localName.equals("write_dt") && this.recent_posts) {

            this.write_dt = false;

			}else if (localName.equals("lmenu_seq") && this.recent_posts) {

            this.lmenu_seq = false;

        }else if (localName.equals("smenu_seq") && this.recent_posts) {

            this.smenu_seq = false;

        }else if (localName.equals("post_seq") && this.recent_posts) {

            // The entry is built from the current temp values, so each post's other fields must
            // come before its post_seq. Field text read after this point goes into the next stored
            // entry.
            this.post_seq = false;
			
			// post_seq closes a post entry
			this.miniBlogRecentPostsDataSet.set_Rescent_Posts(this.temp_id,this.temp_title_temp.toString(),this.temp_comment_cnt,this.temp_write_dt,this.temp_lmenu_seq,this.temp_smenu_seq,this.temp_post_seq);
			// After this reset, a field missing from the next post is stored as null. A missing
			// title is stored as an empty string, because the new builder stays empty.
			this.temp_id = null;
			this.temp_title_temp = new StringBuilder();
			this.temp_comment_cnt = null;
			this.temp_write_dt = null;
			this.temp_lmenu_seq = null;
			this.temp_smenu_seq = null;
			this.temp_post_seq = null;
        }

    } 


    @Override
    public void characters(char[] ch, int start, int length) { 


        // Nothing is captured outside recent_posts, even when a field flag is raised.
        if(this.recent_posts) {

            if(this.id) {

                // Text may arrive in several chunks, so each field is accumulated.
                this.temp_id = this.temp_id + new String(ch, start, length); 

            }

            if(this.title) {

                // temp_title holds only the current chunk; temp_title_temp carries the title built
                // so far.
                this.temp_title = new String(ch, start, length);
				this.temp_title_temp.append(this.temp_title);

            }

            if(this.comment_cnt) {

                // Example: comment_cnt text "1" then "0" yields "10", which is kept as text.
                this.temp_comment_cnt = this.temp_comment_cnt + new String(ch, start, length); 

            }

            if(this.write_dt) {

                this.temp_write_dt = this.temp_write_dt + new String(ch, start, length); 

            }

            if(this.lmenu_seq) {

                this.temp_lmenu_seq = this.temp_lmenu_seq + new String(ch, start, length); 

            }

            if(this.smenu_seq) {

                this.temp_smenu_seq = this.temp_smenu_seq + new String(ch, start, length); 

            }

            if(this.post_seq) {

                this.temp_post_seq = this.temp_post_seq + new String(ch, start, length); 

            }
        }
    }

}
