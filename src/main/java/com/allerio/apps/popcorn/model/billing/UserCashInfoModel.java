/*
 * Mutable holder for a user's cash sums (total, paid and free) with creation and update times,
 * keyed by a nested CashPk pairing a service instance number with a cash attribute number.
 */
package com.allerio.apps.popcorn.model.billing;

public class UserCashInfoModel {

	/**
	 * Null until setCashPk is called; nothing here creates one.
	 */
	private CashPk cashPk;
	// 캐시합
	private int cash;
	// 유료캐시합
	private int inCash;
	// 무료캐시합
	private int outCash;
	// 생성날짜
	private long regDate;
	// 업데이트날짜
	private long updDate;
	
	
	public CashPk getCashPk() {
		return cashPk;
	}
	public void setCashPk(CashPk cashPk) {
		this.cashPk = cashPk;
	}
	public int getCash() {
		return cash;
	}
	public void setCash(int cash) {
		this.cash = cash;
	}
	public int getInCash() {
		return inCash;
	}
	public void setInCash(int inCash) {
		this.inCash = inCash;
	}
	public int getOutCash() {
		return outCash;
	}
	public void setOutCash(int outCash) {
		this.outCash = outCash;
	}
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

	/**
	 * Non-static inner class, so each instance needs an enclosing UserCashInfoModel and is created
	 * as outer.new CashPk(); any enclosing instance works, and it need not be the model it is
	 * later stored in.
	 */
	public class CashPk{
		// 서비스 인스턴스 번호
		private String svcInstNo;
		// 캐시 속성 번호
		private int cashAttrNo;
		
		
		public String getSvcInstNo() {
			return svcInstNo;
		}
		public void setSvcInstNo(String svcInstNo) {
			this.svcInstNo = svcInstNo;
		}
		public int getCashAttrNo() {
			return cashAttrNo;
		}
		public void setCashAttrNo(int cashAttrNo) {
			this.cashAttrNo = cashAttrNo;
		}
		
		
	}
	
	
}
