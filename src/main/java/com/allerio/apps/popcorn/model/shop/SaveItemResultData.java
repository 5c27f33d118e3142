/*
 * Holds one category row made only of ints: tree position, group number and per-kind item counts.
 * Each accessor copies its field in or out unchanged, so unset values read as 0.
 */
package com.allerio.apps.popcorn.model.shop;

import com.allerio.apps.popcorn.model.common.BaseVo;

public class SaveItemResultData extends BaseVo {

	private int categoryno;
	private int parentno;
	private int rootno; 
	private int depth;
	private int orderno;
	private int categorygroupno;
	private int categorycnt;
	private int basicMinimeCount;
	private int minimeCount;
	private int myAvatarCount;
	/**
	 * myActionconCount is reached through getacticonCountCount and setActionCount. Their names
	 * differ from the field and from each other, so callers must use these exact method names.
	 */
	private int myActionconCount;
	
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
	public int getOrderno() {
		return orderno;
	}
	public void setOrderno(int orderno) {
		this.orderno = orderno;
	}
	public int getCategorygroupno() {
		return categorygroupno;
	}
	public void setCategorygroupno(int categorygroupno) {
		this.categorygroupno = categorygroupno;
	}
	
	public int getCategorycnt() {
		return categorycnt;
	}
	public void setCategorycnt(int categorycnt) {
		this.categorycnt = categorycnt;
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
	/**
	 * JavaBeans introspection derives property names from accessor names. This getter and
	 * setActionCount therefore form two separate properties, acticonCountCount and actionCount,
	 * rather than one pair.
	 */
	public int getacticonCountCount() {
		return myActionconCount;
	}
	public void setActionCount(int myActionconCount) {
		this.myActionconCount = myActionconCount;
	}
	public int getMyAvatarCount() {
		return myAvatarCount;
	}
	public void setMyAvatarCount(int myAvatarCount) {
		this.myAvatarCount = myAvatarCount;
	}
	
}
