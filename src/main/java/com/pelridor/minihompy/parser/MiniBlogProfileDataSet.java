/*
 * Holds the profile fields of one mini homepage as plain strings, with one getter and setter pair
 * per field and no parsing, validation or conversion. Every field starts null, so null means the
 * field was never set. MiniBlogProfileHandler fills the fields while parsing, and callers read
 * them through the get_ methods. Values are kept exactly as the text received; nothing is turned
 * into numbers or booleans.
 */
package com.pelridor.minihompy.parser;

public class MiniBlogProfileDataSet {
	/**
	 * The handler writes hompy_title, image and intro once per element, at its end tag. An element
	 * that is present but empty therefore stores an empty string instead of leaving null.
	 */
	private String hompy_title = null;
	/**
	 * The handler sets this field and most of those below on every text chunk, using the text
	 * gathered since the last start tag, so the final call leaves the full text. An element with
	 * no text triggers no call, and its field stays null.
	 */
	private String hompy_domain = null;
	private String name = null;
	private String gendercd = null;
	private String email = null;
	private String hphone = null;
	private String wphone = null;
	private String hcellphone = null;
	private String postcode = null;
	private String haddress = null;
	private String haddress2 = null;
	private String firstlogin = null;
	private String lastlogin = null;
	private String blood = null;
	private String minihp_open = null;
	private String minihp_id = null;
	private String image = null;
	private String nickname = null;
	private String content = null;
	private String blunar = null;
	private String cate_cd = null;
	private String todayis = null;
	private String intro = null;
	private String photoview_use_yn = null;
	private String total_visitor_cnt = null;
	private String new_visitor_cnt = null;
	/**
	 * After a parse by MiniBlogProfileHandler, these four fields still hold null; only a direct
	 * call to their setters gives them a value.
	 */
	private String recent_images = null;
	private String recent_posts = null;
	private String recent_comments = null;
	/**
	 * lmenus is a single string here, whereas MiniBlogPicViewDataSet keeps its groups as a list of
	 * objects.
	 */
	private String lmenus = null;
	
	/**
	 * Getters return the stored reference, which may be null. Setters accept null and overwrite
	 * the old value without any check.
	 */
	public String get_hompy_title() { return hompy_title; }
	public void set_hompy_title(String hompy_title) { this.hompy_title = hompy_title; }
	public String get_hompy_domain() { return hompy_domain; }
	public void set_hompy_domain(String hompy_domain) { this.hompy_domain = hompy_domain; }
	public String get_name() { return name; }
	public void set_name(String name) { this.name = name; }
	public String get_gendercd() { return gendercd; }
	public void set_gendercd(String gendercd) { this.gendercd = gendercd; }
	public String get_email() { return email; }
	public void set_email(String email) { this.email = email; }
	public String get_hphone() { return hphone; }
	public void set_hphone(String hphone) { this.hphone = hphone; }
	public String get_wphone() { return wphone; }
	public void set_wphone(String wphone) { this.wphone = wphone; }
	public String get_hcellphone() { return hcellphone; }
	public void set_hcellphone(String hcellphone) { this.hcellphone = hcellphone; }
	public String get_postcode() { return postcode; }
	public void set_postcode(String postcode) { this.postcode = postcode; }
	public String get_haddress() { return haddress; }
	public void set_haddress(String haddress) { this.haddress = haddress; }
	public String get_haddress2() { return haddress2; }
	public void set_haddress2(String haddress2) { this.haddress2 = haddress2; }
	public String get_firstlogin() { return firstlogin; }
	public void set_firstlogin(String firstlogin) { this.firstlogin = firstlogin; }
	public String get_lastlogin() { return lastlogin; }
	public void set_lastlogin(String lastlogin) { this.lastlogin = lastlogin; }
	public String get_blood() { return blood; }
	public void set_blood(String blood) { this.blood = blood; }
	public String get_minihp_open() { return minihp_open; }
	public void set_minihp_open(String minihp_open) { this.minihp_open = minihp_open; }
	public String get_minihp_id() { return minihp_id; }
	public void set_minihp_id(String minihp_id) { this.minihp_id = minihp_id; }
	public String get_image() { return image; }
	public void set_image(String image) { this.image = image; }
	public String get_nickname() { return nickname; }
	public void set_nickname(String nickname) { this.nickname = nickname; }
	public String get_content() { return content; }
	public void set_content(String content) { this.content = content; }
	public String get_blunar() { return blunar; }
	public void set_blunar(String blunar) { this.blunar = blunar; }
	public String get_cate_cd() { return cate_cd; }
	public void set_cate_cd(String cate_cd) { this.cate_cd = cate_cd; }
	public String get_todayis() { return todayis; }
	public void set_todayis(String todayis) { this.todayis = todayis; }
	public String get_intro() { return intro; }
	public void set_intro(String intro) { this.intro = intro; }
	public String get_photoview_use_yn() { return photoview_use_yn; }
	public void set_photoview_use_yn(String photoview_use_yn) { this.photoview_use_yn = photoview_use_yn; }
	public String get_total_visitor_cnt() { return total_visitor_cnt; }
	public void set_total_visitor_cnt(String total_visitor_cnt) { this.total_visitor_cnt = total_visitor_cnt; }
	public String get_new_visitor_cnt() { return new_visitor_cnt; }
	public void set_new_visitor_cnt(String new_visitor_cnt) { this.new_visitor_cnt = new_visitor_cnt; }
	public String get_recent_images() { return recent_images; }
	public void set_recent_images(String recent_images) { this.recent_images = recent_images; }
	public String get_recent_posts() { return recent_posts; }
	public void set_recent_posts(String recent_posts) { this.recent_posts = recent_posts; }
	public String get_recent_comments() { return recent_comments; }
	public void set_recent_comments(String recent_comments) { this.recent_comments = recent_comments; }
	public String get_lmenus() { return lmenus; }
	public void set_lmenus(String lmenus) { this.lmenus = lmenus; }
}
