/*
 * Holds the parsed mini homepage summary as plain strings, with two growing lists of nested
 * entries for photo story images and update news. Scalar fields have paired get_/set_ accessors
 * that store and return values as given, with no parsing or checks. List entries are created only
 * through set_photostroyimg and set_UpdateNews, which append, and are read back as the whole list
 * or by index.
 */
package com.pelridor.minihompy.parser;

import java.util.ArrayList;

public class MyMiniHomepyDataSet {
	private String hp_title;
	private String door_img;
	private String propyl_type;
	private String to_visit;
	private String tot_visit;
	private String ma_name;
	private String ma_com;
	private String visit_bopen;
	private String photo_bopen;
	private String diary_bopen;
	/**
	 * Counts are kept as text exactly as received; nothing here converts or validates them.
	 */
	private String new_photo_cnt;
	private String new_visitbook_cnt;
	private String new_diary_cnt;	
	private String total_photo_cnt;
	private String total_visitbook_cnt;
	private String total_diary_cnt;
	private String photo_story_bopen;
	private String photo_story_type;
	/**
	 * Set on its own; nothing in this class ties it to the size of photostroyimg.
	 */
	private String photo_story_cnt;
	/**
	 * Starts empty and only grows; no method here removes entries or resets the list.
	 */
	private ArrayList<PhotoStoryImg> photostroyimg = new ArrayList<PhotoStoryImg>();
	
	/**
	 * Like photo_story_cnt, independent of the size of the updatenews list.
	 */
	private String update_news_cnt;
	private ArrayList<UpdateNews> updatenews = new ArrayList<UpdateNews>();
	
	public String get_hp_title(){
		return hp_title;
	}
	
	public void set_hp_title(String hp_title){
		this.hp_title = hp_title;
	}
	
	public String get_door_img(){
		return door_img;
	}
	
	public void set_door_img(String door_img){
		this.door_img = door_img;
	}
	
	public String get_propyl_type(){
		return propyl_type;
	}
	
	public void set_propyl_type(String propyl_type){
		this.propyl_type = propyl_type;
	}
	
	public String get_to_visit(){
		return to_visit;
	}
	
	public void set_to_visit(String to_visit){
		this.to_visit = to_visit;
	}
	
	public String get_tot_visit(){
		return tot_visit;
	}
	
	public void set_tot_visit(String tot_visit){
		this.tot_visit = tot_visit;
	}
	
	public String get_ma_name(){
		return ma_name;
	}
	
	public void set_ma_name(String ma_name){
		this.ma_name = ma_name;
	}
	
	public String get_ma_com(){
		return ma_com;
	}
	
	public void set_ma_com(String ma_com){
		this.ma_com = ma_com;
	}
	
	public String get_visit_bopen(){
		return visit_bopen;
	}
	
	public void set_visit_bopen(String visit_bopen){
		this.visit_bopen = visit_bopen;
	}
	
	public String get_photo_bopen(){
		return photo_bopen;
	}
	
	public void set_photo_bopen(String photo_bopen){
		this.photo_bopen = photo_bopen;
	}
	
	public String get_diary_bopen(){
		return diary_bopen;
	}
	
	public void set_diary_bopen(String diary_bopen){
		this.diary_bopen = diary_bopen;
	}
	
	public String get_new_photo_cnt(){
		return new_photo_cnt;
	}
	
	public void set_new_photo_cnt(String new_photo_cnt){
		this.new_photo_cnt = new_photo_cnt;
	}
	
	public String get_new_visitbook_cnt(){
		return new_visitbook_cnt;
	}
	
	public void set_new_visitbook_cnt(String new_visitbook_cnt){
		this.new_visitbook_cnt = new_visitbook_cnt;
	}
	
	public String get_new_diary_cnt(){
		return new_diary_cnt;
	}
	
	public void set_new_diary_cnt(String new_diary_cnt){
		this.new_diary_cnt = new_diary_cnt;
	}
		
	public String get_total_photo_cnt(){
		return total_photo_cnt;
	}
	
	public void set_total_photo_cnt(String total_photo_cnt){
		this.total_photo_cnt = total_photo_cnt;
	}
	
	public String get_total_visitbook_cnt(){
		return total_visitbook_cnt;
	}
	
	public void set_total_visitbook_cnt(String total_visitbook_cnt){
		this.total_visitbook_cnt = total_visitbook_cnt;
	}
	
	public String get_total_diary_cnt(){
		return total_diary_cnt;
	}
	
	public void set_total_diary_cnt(String total_diary_cnt){
		this.total_diary_cnt = total_diary_cnt;
	}
	
	public String get_photo_story_bopen(){
		return photo_story_bopen;
	}
	
	public void set_photo_story_bopen(String photo_story_bopen){
		this.photo_story_bopen = photo_story_bopen;
	}
	
	public String get_photo_story_type(){
		return photo_story_type;
	}
	
	public void set_photo_story_type(String photo_story_type){
		this.photo_story_type = photo_story_type;
	}
	
	public String get_update_news_cnt(){
		return update_news_cnt;
	}
	
	public void set_update_news_cnt(String update_news_cnt){
		this.update_news_cnt = update_news_cnt;
	}
	
	/**
	 * Returns the list field itself, so changes a caller makes to it show up in this data set.
	 */
	public ArrayList<PhotoStoryImg> get_PhotoStoryImg(){
		return photostroyimg;
	}
	
	/**
	 * Despite the set_ prefix, appends a new entry on every call; calling twice with the same
	 * arguments gives two equal entries. Writes the inner class's private fields directly, which
	 * Java permits from the enclosing class.
	 */
	public void set_photostroyimg(String photo_story_img, String photo_story_board_type, String photo_story_seq){
		PhotoStoryImg temp_photostroyimg = new PhotoStoryImg();
		temp_photostroyimg.photo_story_img = photo_story_img;
		temp_photostroyimg.photo_story_board_type = photo_story_board_type;
		temp_photostroyimg.photo_story_seq = photo_story_seq;
		
		photostroyimg.add(temp_photostroyimg);
	}
	
	/**
	 * Index is zero-based in insertion order; ArrayList.get throws IndexOutOfBoundsException when
	 * it is negative or not below the list size, e.g. index 2 on a two-entry list.
	 */
	public PhotoStoryImg get_PhotoStoryImg_up(int index) {
		return photostroyimg.get(index);
	}
	
	public String get_photo_story_cnt(){
		return photo_story_cnt;
	}
	
	public void set_photo_story_cnt(String photo_story_cnt){
		this.photo_story_cnt = photo_story_cnt;
	}
	
	/**
	 * Same live list that set_UpdateNews appends to.
	 */
	public ArrayList<UpdateNews> get_UpdateNews(){
		return updatenews;
	}
	
	/**
	 * Appends one UpdateNews per call in arrival order; null arguments are stored as null.
	 */
	public void set_UpdateNews(String update_news_seq, String update_news_type, String update_news_folder_no, String update_news_title){
		UpdateNews temp_updatenews = new UpdateNews();
		temp_updatenews.update_news_seq = update_news_seq;
		temp_updatenews.update_news_type = update_news_type;
		temp_updatenews.update_news_folder_no = update_news_folder_no;
		temp_updatenews.update_news_title = update_news_title;
		
		updatenews.add(temp_updatenews);
	}
	
	/**
	 * Same bounds rule as get_PhotoStoryImg_up.
	 */
	public UpdateNews get_UpdateNews_up(int index) {
		return updatenews.get(index);
	}
	
	/**
	 * Inner, non-static class: each instance is bound to the MyMiniHomepyDataSet that created it,
	 * so outside code needs an enclosing instance to construct one.
	 */
	public class PhotoStoryImg{
		private String photo_story_img;
		private String photo_story_board_type;
		private String photo_story_seq;
		
		public String get_photo_story_img(){
			return photo_story_img;
		}
		
		public void set_photo_story_img(String photo_story_img){
			this.photo_story_img = photo_story_img;
		}
		
		public String get_photo_story_board_type(){
			return photo_story_board_type;
		}
		
		public void set_photo_story_board_type(String photo_story_board_type){
			this.photo_story_board_type = photo_story_board_type;
		}
		
		public String get_photo_story_seq(){
			return photo_story_seq;
		}
		
		public void set_photo_story_seq(String photo_story_seq){
			this.photo_story_seq = photo_story_seq;
		}
	}
	
	/**
	 * Also non-static, one per update news entry, filled by set_UpdateNews; its setters let a
	 * caller edit an entry in place after fetching it.
	 */
	public class UpdateNews{
		private String update_news_seq;
		private String update_news_type;
		private String update_news_folder_no;
		private String update_news_title;
		
		public String get_update_news_seq(){
			return update_news_seq;
		}
		
		public void set_update_news_seq(String update_news_seq){
			this.update_news_seq = update_news_seq;
		}
		
		public String get_update_news_type(){
			return update_news_type;
		}
		
		public void set_update_news_type(String update_news_type){
			this.update_news_type = update_news_type;
		}
		
		public String get_update_news_folder_no(){
			return update_news_folder_no;
		}
		
		public void set_update_news_folder_no(String update_news_folder_no){
			this.update_news_folder_no = update_news_folder_no;
		}
		
		public String get_update_news_title(){
			return update_news_title;
		}
		
		public void set_update_news_title(String update_news_title){
			this.update_news_title = update_news_title;
		}
	}
}
