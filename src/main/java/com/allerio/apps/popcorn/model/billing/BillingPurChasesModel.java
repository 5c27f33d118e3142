/*
 * Mutable holder for one purchase record with product, cash amounts, remaining balances, flags and
 * dates, read and written only through getter and setter pairs. Several short fields are primitive
 * while their accessors use the Short wrapper, so values are boxed on read and unboxed on write.
 * The only setter that writes cancelDate is the String overload of setCancelFlag.
 */
package com.allerio.apps.popcorn.model.billing;

public class BillingPurChasesModel {
	private long purchaseNo;
	private String svcInstNo;
	/**
	 * Unlike the other short fields here, serviceId is a Short wrapper, so it can hold and return
	 * null.
	 */
	private Short serviceId;
	private String transactionId;
	private int prodId;
	private String prodNm;
	/**
	 * Primitive short starting at 0; its getter and setter box and unbox it through Short.
	 */
	private short cancelFlag;
	private int issueNo;
	private String ipAddr;
	private int prodCnt;
	private int originCash;
	private int payCash;
	private int dcCash;
	private short statCd;
	private short purchaseFlag;
	private short issueFlag;
	private int totalCashRemain;
	private int payCashRemain;
	private int freeCashRemain;
	private String adminId;
	private String regDate;
	private String updDate;
	private String cancelDate;
	
	public long getPurchaseNo() {
		return purchaseNo;
	}
	public void setPurchaseNo(long purchaseNo) {
		this.purchaseNo = purchaseNo;
	}
	
	public String getSvcInstNo() {
		return svcInstNo;
	}
	public void setSvcInstNo(String svcInstNo) {
		this.svcInstNo = svcInstNo;
	}
	public Short getServiceId() {
		return serviceId;
	}
	public void setServiceId(Short serviceId) {
		this.serviceId = serviceId;
	}
	public String getTransactionId() {
		return transactionId;
	}
	public void setTransactionId(String transactionId) {
		this.transactionId = transactionId;
	}
	public int getProdId() {
		return prodId;
	}
	public void setProdId(int prodId) {
		this.prodId = prodId;
	}
	public String getProdNm() {
		return prodNm;
	}
	public void setProdNm(String prodNm) {
		this.prodNm = prodNm;
	}
	/**
	 * Boxes the primitive field, so this never returns null.
	 */
	public Short getCancelFlag() {
		return cancelFlag;
	}
	/**
	 * Unboxes the argument into the primitive field, so passing null throws NullPointerException.
	 */
	public void setCancelFlag(Short cancelFlag) {
		this.cancelFlag = cancelFlag;
	}
	public int getIssueNo() {
		return issueNo;
	}
	public void setIssueNo(int issueNo) {
		this.issueNo = issueNo;
	}
	public String getIpAddr() {
		return ipAddr;
	}
	public void setIpAddr(String ipAddr) {
		this.ipAddr = ipAddr;
	}
	public int getProdCnt() {
		return prodCnt;
	}
	public void setProdCnt(int prodCnt) {
		this.prodCnt = prodCnt;
	}
	public int getOriginCash() {
		return originCash;
	}
	public void setOriginCash(int originCash) {
		this.originCash = originCash;
	}
	public int getPayCash() {
		return payCash;
	}
	public void setPayCash(int payCash) {
		this.payCash = payCash;
	}
	public int getDcCash() {
		return dcCash;
	}
	public void setDcCash(int dcCash) {
		this.dcCash = dcCash;
	}
	public Short getStatCd() {
		return statCd;
	}
	/**
	 * As with setCancelFlag(Short), a null argument throws NullPointerException when unboxed; the
	 * same holds for setPurchaseFlag and setIssueFlag.
	 */
	public void setStatCd(Short statCd) {
		this.statCd = statCd;
	}
	public Short getPurchaseFlag() {
		return purchaseFlag;
	}
	public void setPurchaseFlag(Short purchaseFlag) {
		this.purchaseFlag = purchaseFlag;
	}
	public Short getIssueFlag() {
		return issueFlag;
	}
	public void setIssueFlag(Short issueFlag) {
		this.issueFlag = issueFlag;
	}
	public int getTotalCashRemain() {
		return totalCashRemain;
	}
	public void setTotalCashRemain(int totalCashRemain) {
		this.totalCashRemain = totalCashRemain;
	}
	public int getPayCashRemain() {
		return payCashRemain;
	}
	public void setPayCashRemain(int payCashRemain) {
		this.payCashRemain = payCashRemain;
	}
	public int getFreeCashRemain() {
		return freeCashRemain;
	}
	public void setFreeCashRemain(int freeCashRemain) {
		this.freeCashRemain = freeCashRemain;
	}
	public String getAdminId() {
		return adminId;
	}
	public void setAdminId(String adminId) {
		this.adminId = adminId;
	}
	public String getRegDate() {
		return regDate;
	}
	public void setRegDate(String regDate) {
		this.regDate = regDate;
	}
	public String getUpdDate() {
		return updDate;
	}
	public void setUpdDate(String updDate) {
		this.updDate = updDate;
	}
	public String getCancelDate() {
		return cancelDate;
	}
	/**
	 * Stores the String argument into cancelDate, not cancelFlag; a call with a Short or short
	 * argument resolves to setCancelFlag(Short) instead, so the argument type decides which field
	 * is written.
	 */
	public void setCancelFlag(String cancelDate) {
		this.cancelDate = cancelDate;
	}
}
