package com.allerio.apps.popcorn.model.billing;

/**
 * A cash charge record from a payment gateway, or an admin grant, holding the amount, the price
 * paid and the cash still left.
 */
public class ChargeHistoryModel {
	
	// 충전 일련번호
	private long chargeNo;
	// 서비스 인스턴스 번호(CHAR 6Byte)
	private String svcInstNo;
	// PG 코드
	private String pgCode;
	// 트랜잭션 ID(KCP에서 부여받은 요청 거래번호)
	private String tid;
	// 부가 결제정보(KCP에서 제공)
	private String cid;
	// 결제 일시(allat_pay_ymd)
	private String payYmd;
	// PG 성공 일시(ISO 시간 포맷)
	private String pgYmd;
	// 취소일시
	private String cancelYmd;
	// PG 취소 일시(ISO 시간 포맷)
	private String pgCancelYmd;
	// 결제수단 코드(1 CARD, 2: HP, 3: BANK, 4: VACCT, 15: POPCASH)
	private short cashTpCd;
	// 충전 유형 코드(1: REAL:실제결제, 2:FREEBIE:관리자 지급)
	private short chargeTpCd;
	// 충전 캐쉬량
	private int cashAmt;
	// 실제 결제 금액(디지털 상품과 물리적 상품을 함께 구매한 경우 정확한 값인지 알 수 없음)
	private float originPrice;
	// 할인플랜 적용에 따라 할인을 받았다면 최종 결제금액
	private float realPrice;
	// 충전 만료일자(ISO 시간 포맷)
	private String validYmd;
	// 잔여 캐쉬량
	private int cashRemain;
	// 상태코드(10: 일반, 80: 차단)
	private short statCd;
	// 생성일시(ISO 시간 포맷)
	private String regDate;
	// 수정일시(ISO 시간 포맷)
	private String updDate;
	
	
	public long getChargeNo() {
		return chargeNo;
	}
	public void setChargeNo(long chargeNo) {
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
	/**
	 * Float, while ChargeResultModel keeps prices as int; converting between them truncates any
	 * fraction, for example 1099.9 becomes 1099.
	 */
	public float getOriginPrice() {
		return originPrice;
	}
	public void setOriginPrice(float originPrice) {
		this.originPrice = originPrice;
	}
	/**
	 * The price after the discount plan; it equals originPrice when no discount applied.
	 */
	public float getRealPrice() {
		return realPrice;
	}
	public void setRealPrice(float realPrice) {
		this.realPrice = realPrice;
	}
	public String getValidYmd() {
		return validYmd;
	}
	public void setValidYmd(String validYmd) {
		this.validYmd = validYmd;
	}
	/**
	 * Cash left from this charge, at most cashAmt, for example 1000 charged with 300 spent leaves
	 * 700.
	 */
	public int getCashRemain() {
		return cashRemain;
	}
	public void setCashRemain(int cashRemain) {
		this.cashRemain = cashRemain;
	}
	/**
	 * 10 means normal and 80 means blocked, as the field comment states.
	 */
	public short getStatCd() {
		return statCd;
	}
	public void setStatCd(short statCd) {
		this.statCd = statCd;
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
	

}
