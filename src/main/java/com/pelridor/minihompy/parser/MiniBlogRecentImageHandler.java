/*
 * Fills a MiniBlogRecentImageDataSet from SAX events for XML that can mix a recent_images section
 * with recent_posts, recent_comments and lmenus sections. startElement raises a flag for each
 * known tag. characters copies text into temp fields only while inside recent_images and outside
 * the other three sections. endElement lowers the flags, and closing file_type stores one image
 * entry. startDocument swaps in a fresh data set, so getParsedData is read once parsing has
 * finished.
 */
package com.pelridor.minihompy.parser;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class MiniBlogRecentImageHandler extends DefaultHandler{

    //flag
    private boolean recent_images = false;
    private boolean lmenu_seq = false;
    private boolean smenu_seq = false;
    private boolean post_seq = false;
    private boolean title = false;
    private boolean file_link = false;
    private boolean file_nm = false;
    private boolean fid = false;
    private boolean image = false;
    private boolean file_type = false;
    /**
     * While any of these three section flags is set, characters captures no text at all, and
     * endElement handles only the tags that close these sections.
     */
    private boolean recent_posts = false;
    private boolean recent_comments = false;
	private boolean lmenus = false;

    //element
    private String temp_recent_images = null;
    /**
     * Nothing clears these values after an entry is stored, so a field missing from a later image
     * keeps the previous image's value.
     */
    private String temp_lmenu_seq = null;
    private String temp_smenu_seq = null;
    private String temp_post_seq = null;
    private String temp_title = null;
    private String temp_file_link = null;
    private String temp_file_nm = null;
    private String temp_fid = null;
    private String temp_image = null;
    /**
     * Collects the image text across chunks. It is created only when an image element starts and
     * is read when file_type closes.
     */
    private StringBuilder temp_image_temp = null;
    private String temp_file_type = null;

    private MiniBlogRecentImageDataSet miniBlogRecentImageDataSet=new MiniBlogRecentImageDataSet();

    public MiniBlogRecentImageDataSet getParsedData(){

	return this.miniBlogRecentImageDataSet;

    } 

    @Override
    public void startDocument() throws SAXException {
        // A handler reused for a second document starts with no entries, but a reference taken
        // earlier from getParsedData still points to the old data set.
        this.miniBlogRecentImageDataSet = new MiniBlogRecentImageDataSet();
    }

    @Override
    public void endDocument() throws SAXException { }


    @Override
    public void startElement(String namespaceURI, 
                             String localName, 
                             String qName, 
                             Attributes atts) throws SAXException { 

        // Flags are raised whatever section the tag appears in. Whether the text is kept is
        // decided later, in characters.
        if (localName.equals("recent_images")) {

            this.recent_images = true;

        }else if (localName.equals("lmenu_seq")) {

            this.lmenu_seq = true;

        }else if (localName.equals("smenu_seq")) {

            this.smenu_seq = true;

        }else if (localName.equals("post_seq")) {

            this.post_seq = true;

        }else if (localName.equals("title")) {

            this.title = true;
            // Starting from an empty string rather than null keeps the += in characters from
            // producing a leading "null".
            this.temp_title = "";

        }else if (localName.equals("file_link")) {

            this.file_link = true;
            this.temp_file_link = "";

        }else if (localName.equals("file_nm")) {

            this.file_nm = true;

        }else if (localName.equals("fid")) {

            this.fid = true;

        }else if (localName.equals("image")) {

            this.image = true;
	    // A new builder for each image element keeps one entry's image text from joining the next.
	    this.temp_image_temp = new StringBuilder();

        }else if (localName.equals("file_type")) {

            this.file_type = true;

        }else if (localName.equals("recent_posts")) {

            this.recent_posts = true;

        }else if (localName.equals("recent_comments")) {

            this.recent_comments = true;

		}else if (localName.equals("lmenus")) {
			this.lmenus = true;
		}

    } 


    @Override
    public void endElement(String namespaceURI, 
                           String localName, 
                           String qName) throws SAXException { 


	// While inside recent_posts, recent_comments or lmenus, only the end tags that close those
	// sections are handled.
	if(!this.recent_posts && !this.recent_comments &&  !this.lmenus || localName.equals("recent_posts") || localName.equals("recent_comments") || localName.equals("lmenus")) {

		        if (localName.equals("recent_images") && this.recent_images) {

            this.recent_images = false;

        }else if (localName.equals("lmenu_seq") && this.recent_images) {

            this.lmenu_seq = false;

        }else if (localName.equals("smenu_seq") && this.recent_images) {

            this.smenu_seq = false;

        }else if (localName.equals("post_seq") && this.recent_images) {

            this.post_seq = false;

        }else if (localName.equals("title") && this.recent_images) {

            this.title = false;

        }else if (localName.equals("file_link") && this.recent_images) {

            this.file_link = false;

        }else if (localName.equals("file_nm") && this.recent_images) {

            this.file_nm = false;

        }else if (localName.equals("fid") && this.recent_images) {

            this.fid = false;

        }else if (localName.equals("image") && this.recent_images) {

            this.image = false;

        }else if (localName.equals("file_type") && this.recent_images) {

            this.file_type = false;

            // file_type closes an image entry
            this.miniBlogRecentImageDataSet.set_Rescent_Img(this.temp_lmenu_seq,this.temp_smenu_seq,this.temp_post_seq,this.temp_title,this.temp_file_link,this.temp_file_nm,this.temp_fid,this.temp_image_temp.toString(),this.temp_file_type);

        }else if (localName.equals("recent_images")) {

            this.recent_images = false;

        }else if (localName.equals("recent_posts")) {

            this.recent_posts = false;

        }else if (localName.equals("recent_comments")) {

            this.recent_comments = false;

		}else if (localName.equals("lmenus")) {
			this.lmenus = false;

		}


}

    } 


    @Override
    public void characters(char[] ch, int start, int length) { 


        // Any text inside recent_posts, recent_comments or lmenus is dropped here.
        if(!this.recent_posts && !this.recent_comments && !this.lmenus) {


		if(this.recent_images) {

	            if(this.lmenu_seq) {

	                // lmenu_seq, smenu_seq, post_seq, file_nm, fid and file_type are overwritten
	                // by each chunk, so a value split across several calls keeps only its last
	                // chunk. title, file_link and image instead accumulate every chunk.
	                this.temp_lmenu_seq = new String(ch, start, length); 

	            }

	            if(this.smenu_seq) {

	                this.temp_smenu_seq = new String(ch, start, length); 

	            }

	            if(this.post_seq) {

	                this.temp_post_seq = new String(ch, start, length); 

	            }

	            if(this.title) {

	                // Example: title text "Sea" then "side" turns "" into "Sea", then "Seaside".
	                this.temp_title += new String(ch, start, length); 

	            }

	            if(this.file_link) {

	                this.temp_file_link += new String(ch, start, length); 

	            }

	            if(this.file_nm) {

	                this.temp_file_nm = new String(ch, start, length); 

	            }

	            if(this.fid) {

	                this.temp_fid = new String(ch, start, length); 
	            }

	            if(this.image) {

	                this.temp_image_temp.append(new String(ch, start, length)); 

	            }

	            if(this.file_type) {

	                this.temp_file_type = new String(ch, start, length); 

	            }
	        

	        }


		        // Runs for every chunk inside recent_images, including field text and whitespace
		        // between entries. The stored recent_images value therefore ends up as the last
		        // chunk read before the section closes.
		        if(this.recent_images) {

	            //set_recent_images
	            this.miniBlogRecentImageDataSet.set_recent_images(new String(ch, start, length));

	            }


	        if(this.recent_posts) {

	            //set_recent_posts
	            this.miniBlogRecentImageDataSet.set_recent_posts(new String(ch, start, length));

	            }

		        if(this.lmenus) {

	            //set_lmenus
	            this.miniBlogRecentImageDataSet.set_lmenus(new String(ch, start, length));

	            }

	    }
    }


}
