/*
 * Mutable holder pairing a transaction id with a service instance number, a status code and
 * creation and update times held as primitive longs, so the times read 0 until set and can't be
 * null.
 */
package com.allerio.apps.popcorn.model.billing;

public class TranSactionIDModel {

	private String transactionId;
	private String svcInstNo;
	private short statCd;
	private long regDate;
	private long updDate;
	
	
	public String getTransactionId() {
		return transactionId;
	}
	public void setTransactionId(String transactionId) {
		this.transactionId = transactionId;
	}
	public String getSvcInstNo() {
		return svcInstNo;
	}
	public void setSvcInstNo(String svcInstNo) {
		this.svcInstNo = svcInstNo;
	}
	public short getStatCd() {
		return statCd;
	}
	public void setStatCd(short statCd) {
		this.statCd = statCd;
	}
	/**
	 * Returns 0 when never set.
	 */
	public long getRegDate() {
		return regDate;
	}
	public void setRegDate(long regDate) {
		this.regDate = regDate;
	}
	public long getUpdDate() {
		return updDate;
	}
	public void setUpdDate(long updDate) {
		this.updDate = updDate;
	}
}
