/*
 * Carries a detail view: a list of ShopResultListItem entries plus one set of bill fields for a
 * single priced item (name, images, prices, brand, coupon group and flags). Each accessor reads or
 * writes its field directly, with no derived values.
 */
package com.allerio.apps.popcorn.model.shop;

import com.allerio.apps.popcorn.model.common.BaseVo;

import java.util.ArrayList;

public class ShopDetailContentData extends BaseVo {
	/**
	 * Initialised to an empty ArrayList, so callers can iterate it without a null check unless
	 * setResultData(null) is called.
	 */
	private ArrayList<ShopResultListItem> resultData = new ArrayList<ShopResultListItem>();

	private String billNm;
	private String billImg;
	private String billImgThumb;
	/**
	 * Unlike the string price fields of the list rows, billPrice and billCyPrice are ints, so they
	 * read as 0 when never set.
	 */
	private int billPrice;
	private int billCyPrice;
	/**
	 * billMybuy and billIsNew are plain strings with no check on their values.
	 */
	private String billMybuy;
	private String billBrandNm;
	/**
	 * billCouponGrp is an int, so 0 is also what an unset value returns.
	 */
	private int billCouponGrp;
	private String billIsNew;

	public ArrayList<ShopResultListItem> getResultData() {
		return resultData;
	}

	public void setResultData(ArrayList<ShopResultListItem> resultData) {
		this.resultData = resultData;
	}

	public String getBillNm() {
		return billNm;
	}

	public void setBillNm(String billNm) {
		this.billNm = billNm;
	}

	public String getBillImg() {
		return billImg;
	}

	public void setBillImg(String billImg) {
		this.billImg = billImg;
	}

	public String getBillImgThumb() {
		return billImgThumb;
	}

	public void setBillImgThumb(String billImgThumb) {
		this.billImgThumb = billImgThumb;
	}

	public int getBillPrice() {
		return billPrice;
	}

	public void setBillPrice(int billPrice) {
		this.billPrice = billPrice;
	}

	public int getBillCyPrice() {
		return billCyPrice;
	}

	public void setBillCyPrice(int billCyPrice) {
		this.billCyPrice = billCyPrice;
	}

	public String getBillMybuy() {
		return billMybuy;
	}

	public void setBillMybuy(String billMybuy) {
		this.billMybuy = billMybuy;
	}

	public String getBillBrandNm() {
		return billBrandNm;
	}

	public void setBillBrandNm(String billBrandNm) {
		this.billBrandNm = billBrandNm;
	}

	public int getBillCouponGrp() {
		return billCouponGrp;
	}

	public void setBillCouponGrp(int billCouponGrp) {
		this.billCouponGrp = billCouponGrp;
	}

	public String getBillIsNew() {
		return billIsNew;
	}

	public void setBillIsNew(String billIsNew) {
		this.billIsNew = billIsNew;
	}
}
