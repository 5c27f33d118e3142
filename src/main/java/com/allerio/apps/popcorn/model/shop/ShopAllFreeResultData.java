/*
 * Describes one shop entry. It combines product identifiers and brand with category-row fields
 * (tree position, image paths, item counts) and with price and flag strings. Accessors read and
 * write fields directly. The only mapping is that the name accessors and the acticon-count
 * accessors are backed by differently spelled fields, lname and myActionconCount.
 */
package com.allerio.apps.popcorn.model.shop;

import com.allerio.apps.popcorn.model.common.BaseVo;

public class ShopAllFreeResultData extends BaseVo  {
	private static final long serialVersionUID = -7381179867106276890L;
		
	/**
	 * set_seq, product_seq and brand_nm are kept as strings exactly as set. Nothing here parses
	 * them or links them to categoryno.
	 */
	private String set_seq;
	private String product_seq;
	private String brand_nm;
	/**
	 * lname has no accessor named after it. getName and setName read and write it, so bean-based
	 * code sees a property called name.
	 */
	private String lname;
	
	private int categoryno;
	
	private int parentno;
	
	private int rootno; 
	
	private int depth;
	
	private int orderno;
	
	private int categorygroupno;
	
	private String iconimagepath;
	
	private String thumbimagepath;
	
	private int categorycnt;
	
	private int basicMinimeCount;
	private int minimeCount;
	private int myAvatarCount;
	/**
	 * myActionconCount is exposed through getActiconCount and setActiconCount, which pair into one
	 * bean property named acticonCount.
	 */
	private int myActionconCount;
	
	private String type;
	
	private String store_seq;
	
	private String mybuy;
	
	/**
	 * price and cyprice are Strings, not numbers, so this class does no arithmetic and no format
	 * check. Callers must parse them, and a null or non-numeric value passes through as is.
	 */
	private String price;
	private String cyprice;
	/**
	 * is_new and mybuy are free strings; this class does not restrict them to any set of values.
	 */
	private String is_new;
	
	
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
	/**
	 * Returns lname. A value stored with setName comes back here unchanged.
	 */
	public String getName() {
		return lname;
	}
	public void setName(String lname) {
		this.lname = lname;
	}
	public int getOrderno() {
		return orderno;
	}
	public void setOrderno(int orderno) {
		this.orderno = orderno;
	}
	public int getCategoryGroupno() {
		return categorygroupno;
	}
	public void setCategoryGroupno(int categorygroupno) {
		this.categorygroupno = categorygroupno;
	}
	
	public String getThumbimagepath() {
		return thumbimagepath;
	}
	public void setThumbimagepath(String thumbimagepath) {
		this.thumbimagepath = thumbimagepath;
	}
	public String getIconimagepath() {
		return iconimagepath;
	}
	public void setIconimagepath(String iconimagepath) {
		this.iconimagepath = iconimagepath;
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
		return myActionconCount;
	}
	public void setActiconCount(int myActionconCount) {
		this.myActionconCount = myActionconCount;
	}
	
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	
	public String getCyprice() {
		return cyprice;
	}
	public void setCyprice(String cyprice) {
		this.cyprice = cyprice;
	}
	
	public String getMybuy() {
		return mybuy;
	}
	public void setMybuy(String mybuy) {
		this.mybuy = mybuy;
	}
	
	public String getSet_seq() {
		return set_seq;
	}
	public void setSet_seq(String set_seq) {
		this.set_seq = set_seq;
	}
	
	public String getProduct_seq() {
		return product_seq;
	}
	public void setProduct_seq(String product_seq) {
		this.product_seq = product_seq;
	}
	
	public String getIs_new() {
		return is_new;
	}
	public void setIs_new(String is_new) {
		this.is_new = is_new;
	}
	
	public String getBrand_nm() {
		return brand_nm;
	}
	public void setBrand_nm(String brand_nm) {
		this.brand_nm = brand_nm;
	}
	
}
