/*
 * Describes one category row: its tree position (parentno, rootno, depth, orderno), display name,
 * icon and thumbnail paths, and per-kind item counts. Every accessor reads or writes its field
 * directly, with no checks and no derived values. Until set, int fields read 0 and strings read
 * null.
 */
package com.allerio.apps.popcorn.model.shop;

import com.allerio.apps.popcorn.model.common.BaseVo;

public class MinimeDownCheckResultData extends BaseVo  {
	private static final long serialVersionUID = -7381179867106276890L;
	
	/**
	 * categoryno, parentno and rootno are plain ints. Nothing here checks that they name existing
	 * rows or that depth agrees with them.
	 */
	private int categoryno;
	
	private int parentno;
	
	private int rootno; 
	
	private int depth;
	
	private String name;
	
	private int orderno;
	
	private int categorygroupno;
	
	private String iconimagepath;
	
	private String thumbimagepath;
	
	private int categorycnt;
	
	/**
	 * Four independent counters for different item kinds. None is derived from categorycnt or from
	 * another counter, and each is stored exactly as given, negatives included.
	 */
	private int basicMinimeCount;
	private int minimeCount;
	private int myAvatarCount;
	private int acticonCount;
	
	private String type;
	
	/**
	 * store_seq is a String rather than an int, so it keeps whatever text was set, including
	 * leading zeros or an empty string.
	 */
	private String store_seq;
	
	/**
	 * mybuy is a free string with no check on its value.
	 */
	private String mybuy;
	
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
	public int getDepth() {
		return depth;
	}
	public void setDepth(int depth) {
		this.depth = depth;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public int getOrderno() {
		return orderno;
	}
	public void setOrderno(int orderno) {
		this.orderno = orderno;
	}
	/**
	 * The accessors capitalise Group while the field is categorygroupno. JavaBeans introspection
	 * therefore sees a property named categoryGroupno.
	 */
	public int getCategoryGroupno() {
		return categorygroupno;
	}
	public void setCategoryGroupno(int categorygroupno) {
		this.categorygroupno = categorygroupno;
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
	public int getBasicMinimeCount() {
		return basicMinimeCount;
	}
	public void setBasicMinimeCount(int basicMinimeCount) {
		this.basicMinimeCount = basicMinimeCount;
	}
	public int getMinimeCount() {
		return minimeCount;
	}
	public void setMinimeCount(int minimeCount) {
		this.minimeCount = minimeCount;
	}
	public int getMyAvatarCount() {
		return myAvatarCount;
	}
	public void setMyAvatarCount(int myAvatarCount) {
		this.myAvatarCount = myAvatarCount;
	}
	public int getActiconCount() {
		return acticonCount;
	}
	public void setActiconCount(int acticonCount) {
		this.acticonCount = acticonCount;
	}
	public String getMybuy() {
		return mybuy;
	}
	public void setMybuy(String mybuy) {
		this.mybuy = mybuy;
	}
}
