/*
 * Mutable holder for one charge record: gateway codes and ids, payment and cancel times, cash and
 * charge type codes, cash amount, prices, expiry, remaining cash, status and creation and update
 * times, all reached through plain getter and setter pairs. Prices are whole-number ints, and
 * regDate and updDate are Long values rather than strings.
 */
package com.allerio.apps.popcorn.model.billing;

public class ChargeResultModel {
	/**
	 * Wrapper Long, so a record not yet numbered can carry null here instead of 0.
	 */
	private Long chargeNo;
	private String svcInstNo;
	private String pgCode;
	private String tid;
	private String cid;
	private String payYmd;
	private String pgYmd;
	private String cancelYmd;
	private String pgCancelYmd;
	private short cashTpCd;
	private short chargeTpCd;
	private int cashAmt;
	/**
	 * Held as int, so only whole-number prices fit; realPrice below works the same way.
	 */
	private int originPrice;
	private int realPrice;
	private String validYmd;
	private int cashRemain;
	private short statCd;
	/**
	 * Long wrappers for the two times, so each reads null until set; unboxing a null result into a
	 * long throws NullPointerException.
	 */
	private Long regDate;
	private Long updDate;
	
	
	public Long getChargeNo() {
		return chargeNo;
	}
	public void setChargeNo(Long chargeNo) {
		this.chargeNo = chargeNo;
	}
	public String getSvcInstNo() {
		return svcInstNo;
	}
	public void setSvcInstNo(String svcInstNo) {
		this.svcInstNo = svcInstNo;
	}
	public String getPgCode() {
		return pgCode;
	}
	public void setPgCode(String pgCode) {
		this.pgCode = pgCode;
	}
	public String getTid() {
		return tid;
	}
	public void setTid(String tid) {
		this.tid = tid;
	}
	public String getCid() {
		return cid;
	}
	public void setCid(String cid) {
		this.cid = cid;
	}
	public String getPayYmd() {
		return payYmd;
	}
	public void setPayYmd(String payYmd) {
		this.payYmd = payYmd;
	}
	public String getPgYmd() {
		return pgYmd;
	}
	public void setPgYmd(String pgYmd) {
		this.pgYmd = pgYmd;
	}
	public String getCancelYmd() {
		return cancelYmd;
	}
	public void setCancelYmd(String cancelYmd) {
		this.cancelYmd = cancelYmd;
	}
	public String getPgCancelYmd() {
		return pgCancelYmd;
	}
	public void setPgCancelYmd(String pgCancelYmd) {
		this.pgCancelYmd = pgCancelYmd;
	}
	/**
	 * Primitive shorts such as this one, chargeTpCd and statCd read 0 until set and have no null
	 * state.
	 */
	public short getCashTpCd() {
		return cashTpCd;
	}
	public void setCashTpCd(short cashTpCd) {
		this.cashTpCd = cashTpCd;
	}
	public short getChargeTpCd() {
		return chargeTpCd;
	}
	public void setChargeTpCd(short chargeTpCd) {
		this.chargeTpCd = chargeTpCd;
	}
	public int getCashAmt() {
		return cashAmt;
	}
	public void setCashAmt(int cashAmt) {
		this.cashAmt = cashAmt;
	}
	public int getOriginPrice() {
		return originPrice;
	}
	public void setOriginPrice(int originPrice) {
		this.originPrice = originPrice;
	}
	public int getRealPrice() {
		return realPrice;
	}
	public void setRealPrice(int realPrice) {
		this.realPrice = realPrice;
	}
	public String getValidYmd() {
		return validYmd;
	}
	public void setValidYmd(String validYmd) {
		this.validYmd = validYmd;
	}
	public int getCashRemain() {
		return cashRemain;
	}
	public void setCashRemain(int cashRemain) {
		this.cashRemain = cashRemain;
	}
	public short getStatCd() {
		return statCd;
	}
	public void setStatCd(short statCd) {
		this.statCd = statCd;
	}
	public Long getRegDate() {
		return regDate;
	}
	public void setRegDate(Long regDate) {
		this.regDate = regDate;
	}
	public Long getUpdDate() {
		return updDate;
	}
	public void setUpdDate(Long updDate) {
		this.updDate = updDate;
	}
	

}
