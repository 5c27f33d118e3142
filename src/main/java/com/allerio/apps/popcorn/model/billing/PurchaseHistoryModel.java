/*
 * Mutable holder for one purchase history row: identifiers, product, cancel flag, admin id, issue
 * number, client IP, quantity, cash amounts, status and flags, remaining balances and dates. Every
 * field is primitive or String with matching primitive accessors, so numeric values read 0 until
 * set and are never null. Setters store values as given, with no checks between related amounts.
 */
package com.allerio.apps.popcorn.model.billing;

public class PurchaseHistoryModel {
	
	// DIGITAL 구매 번호
	private long purchaseNo;
	// 트랜잭션 ID(KCP에서 부여받은 요청 거래번호)
	private String transactionId;
	// 서비스 인스턴스 번호(CHAR 6Byte)
	private String svcInstNo;
	// 서비스 ID
	private short serviceId;
	// 상품코드
	private int prodId;
	// 상품명
	private String prodNm;
	// 구매 취소 여부
	private short cancelFlag;
	// 관리자 아이디
	private String adminId;
	// 구매수량
	private int prodCnt;
	// 할인전 캐쉬
	private int originCash;
	// 실제 결제금액 (실제 결제금액+할인금액=원가)
	private int payCash;
	// 할인 캐쉬
	private int dcCash;
	//상태코드 (10 : 차감완료 80 : 환불처리완료)
	private short statCd;
	// 유료 상품인지 여부(0: 무료, 1:유료)
	private short purchaseFlag;
	// 발행 완료 여부
	private short issueFlag;
	// 잔여 전체 캐쉬량
	private int totalCashRemain;
	// 잔여 유료 캐쉬량
	private int payCashRemain;
	// 잔여 무료 캐쉬량
	private int freeCashRemain;
	// 데이터 생성일시(ISO 포맷)
	private String regDate;
	// 데이터 수정일시(ISO 포맷)
	private String updDate;
	// 실제 취소 날짜 변경시
	private String cancelDate;
	
	
	public long getPurchaseNo() {
		return purchaseNo;
	}
	public void setPurchaseNo(long purchaseNo) {
		this.purchaseNo = purchaseNo;
	}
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
	public short getServiceId() {
		return serviceId;
	}
	public void setServiceId(short serviceId) {
		this.serviceId = serviceId;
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
	 * cancelFlag is a primitive short with no boolean conversion; callers decide which values mean
	 * cancelled.
	 */
	public short getCancelFlag() {
		return cancelFlag;
	}
	public void setCancelFlag(short cancelFlag) {
		this.cancelFlag = cancelFlag;
	}
	public String getAdminId() {
		return adminId;
	}
	public void setAdminId(String adminId) {
		this.adminId = adminId;
	}
	/**
	 * Declared between the accessors rather than with the other fields; its position in the class
	 * changes neither behavior nor its default value of 0.
	 */
	private int issueNo;
	/**
	 * Client address kept as a plain string; no format is checked here.
	 */
	private String ipAddr;
	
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
	/**
	 * Quantity is stored independently of the cash fields, so nothing here multiplies or divides
	 * amounts by it.
	 */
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
	/**
	 * Not derived from originCash and dcCash; for originCash 1000 and dcCash 200 the caller must
	 * set payCash to 800 itself, since the relation in the field comment is not enforced.
	 */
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
	/**
	 * Status code as a primitive short; any short value is accepted, not only the codes listed on
	 * the field.
	 */
	public short getStatCd() {
		return statCd;
	}
	public void setStatCd(short statCd) {
		this.statCd = statCd;
	}
	public short getPurchaseFlag() {
		return purchaseFlag;
	}
	public void setPurchaseFlag(short purchaseFlag) {
		this.purchaseFlag = purchaseFlag;
	}
	public short getIssueFlag() {
		return issueFlag;
	}
	public void setIssueFlag(short issueFlag) {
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


	/**
	 * cancelDate is written only by setCancelDate below and stays null until then.
	 */
	public String getCancelDate() {
		return cancelDate;
	}
	public void setCancelDate(String cancelDate) {
		this.cancelDate = cancelDate;
	}

}
