/*
 * Carries one category row as plain fields, with getters and setters that store and return each
 * value unchanged and check nothing. The int fields read as 0 and the String fields read as null
 * until they are set.
 */
package com.allerio.apps.popcorn.model.avatar;

import com.allerio.apps.popcorn.model.common.BaseVo;

public class AvatarCategoryListResultData extends BaseVo {
	private static final long serialVersionUID = -7381179867106276890L;


	/**
	 * For the int fields, a value that was never set and a value set to 0 look the same to a
	 * caller.
	 */
	private int categorycnt;
	private int categoryno;
	private String lname;
	private String name;
	/**
	 * desc is held as an int, and both of its accessors use int as well.
	 */
	private int desc;
	private String iconimagepath;
	private String thumbimagepath;
	private int no;
	private int orderno;
	private int parentno;
	private int rootno;
	/**
	 * status and type are kept as free text, and no set of allowed values is enforced here.
	 */
	private String status;
	private String type;
	
	/**
	 * Because of the underscore, the accessors are named getStore_seq and setStore_seq, so any
	 * mapping by property name has to use that spelling.
	 */
	private String store_seq;
	
	public int getCategoryno() {
		return categoryno;
	}
	public void setCategoryno(int categoryno) {
		this.categoryno = categoryno;
	}
	public int getParentno() {
		return parentno;
	}
	public void setParentno(int parentno) {
		this.parentno = parentno;
	}
	public int getRootno() {
		return rootno;
	}
	public void setRootno(int rootno) {
		this.rootno = rootno;
	}
	public int getOrderno() {
		return orderno;
	}
	public void setOrderno(int orderno) {
		this.orderno = orderno;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public int getNo() {
		return no;
	}
	public void setNo(int no) {
		this.no = no;
	}
	public String getLname() {
		return lname;
	}
	public void setLname(String lname) {
		this.lname = lname;
	}

	public int getDesc() {
		return desc;
	}
	public void setDesc(int desc) {
		this.desc = desc;
	}
	public String getIconimagepath() {
		return iconimagepath;
	}
	public void setIconimagepath(String iconimagepath) {
		this.iconimagepath = iconimagepath;
	}
	public String getThumbimagepath() {
		return thumbimagepath;
	}
	public void setThumbimagepath(String thumbimagepath) {
		this.thumbimagepath = thumbimagepath;
	}
	public int getCategorycnt() {
		return categorycnt;
	}
	public void setCategorycnt(int categorycnt) {
		this.categorycnt = categorycnt;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getStore_seq() {
		return store_seq;
	}
	public void setStore_seq(String store_seq) {
		this.store_seq = store_seq;
	}
	
}
