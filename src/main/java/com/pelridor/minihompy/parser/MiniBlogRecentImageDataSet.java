/*
 * Holds the parsed result of a recent-images feed: a list of image entries with nine string fields
 * each, plus four standalone strings named after feed sections. MiniBlogRecentImageHandler appends
 * one entry through set_Rescent_Img each time a file_type element closes, and it sets
 * recent_images from text it reads. Callers read the entries back either as the whole list or by
 * index.
 */
package com.pelridor.minihompy.parser;

import java.util.ArrayList;

public class MiniBlogRecentImageDataSet {

    /**
     * These standalone strings are kept apart from the entry list, and each setter simply
     * overwrites its string.
     */
    private String recent_images = null;
    private String recent_posts = null;
    private String recent_comments = null;
	private String lmenus = null;
    /**
     * Entries keep the order they were added in, and the list starts empty rather than null.
     */
    private ArrayList<Rescent_Img> rescent_Img = new ArrayList<Rescent_Img>();    

    public String get_recent_images() {
	return this.recent_images;
    }

    public void set_recent_images(String recent_images) {	
 	this.recent_images=recent_images;
    }

    public String get_recent_posts() {
	return this.recent_posts;
    }

    public void set_recent_posts(String recent_posts) {
	this.recent_posts=recent_posts;
    }

    public String get_recent_comments() {
	return this.recent_comments;
    }

    public void set_recent_comments(String recent_comments) {
	this.recent_comments=recent_comments;
    }

    public String get_lmenus() {
    	return this.lmenus;
        }

    public void set_lmenus(String lmenus) {	
     	this.lmenus = lmenus;
        }

/////////////////////////Rescent_Img///////////////////////////////////

    public ArrayList<Rescent_Img> get_Rescent_Img() {
	// Returns the stored list itself, so any change the caller makes to it also changes this data
	// set.
	return this.rescent_Img;
    }

    /**
     * Each call appends a new entry. All nine parameters are Strings, so passing two of them in
     * the wrong order still compiles and silently fills the wrong fields.
     */
    public void set_Rescent_Img(String lmenu_seq,String smenu_seq,String post_seq,String title,String file_link,String file_nm,String fid,String image,String file_type) {
	
	// The outer class sets the inner class's private fields directly, which Java allows within one
	// enclosing class.
	Rescent_Img temp_Rescent_Img = new Rescent_Img();

	temp_Rescent_Img.lmenu_seq = lmenu_seq;
	temp_Rescent_Img.smenu_seq = smenu_seq;
	temp_Rescent_Img.post_seq = post_seq;
	temp_Rescent_Img.title = title;
	temp_Rescent_Img.file_link = file_link;
        temp_Rescent_Img.file_nm = file_nm;
	temp_Rescent_Img.fid = fid;
	temp_Rescent_Img.image = image;
	temp_Rescent_Img.file_type = file_type;

	this.rescent_Img.add(temp_Rescent_Img);
    }

    public Rescent_Img get_Rescent_Img_up(int index) {
	// ArrayList.get throws IndexOutOfBoundsException when index is negative or not less than the
	// number of stored entries.
	return this.rescent_Img.get(index);
    }

    /**
     * Inner (non-static) class, so each instance belongs to an enclosing data set; set_Rescent_Img
     * creates instances that way.
     */
    public class Rescent_Img{

	private String lmenu_seq = null;
	private String smenu_seq = null;
	private String post_seq = null;
	private String title = null;
	private String file_link = null;
	private String file_nm = null;
	private String fid = null;
	private String image = null;
	private String file_type = null;

	public String get_lmenu_seq() {
	    return this.lmenu_seq;
	}

	public void set_lmenu_seq(String lmenu_seq) {	
	    this.lmenu_seq=lmenu_seq;
	}

	public String get_smenu_seq() {
	    return this.smenu_seq;
	}

	public void set_smenu_seq(String smenu_seq) {	
	    this.smenu_seq=smenu_seq;
	}

	public String get_post_seq() {
	    return this.post_seq;
	}

	public void set_post_seq(String post_seq) {	
	    this.post_seq=post_seq;
	}

	public String get_title() {
	    return this.title;
	}

	public void set_title(String title) {	
	    this.title=title;
	}

	public String get_file_link() {
	    return this.file_link;
	}

	public void set_file_link(String file_link) {	
	    this.file_link=file_link;
	}


	public String get_file_nm() {
	    return this.file_nm;
	}

	public void set_file_nm(String file_nm) {	
	    this.file_nm=file_nm;
	}

	public String get_fid() {
	    return this.fid;
	}

	public void set_fid(String fid) {	
	    this.fid=fid;
	}

	public String get_image() {
	    return this.image;
	}

	public void set_image(String image) {	
	    this.image=image;
	}

	public String get_file_type() {
	    return this.file_type;
	}

	public void set_file_type(String file_type) {	
	    this.file_type=file_type;
	}

    }
}
