/*
 * Mutable holder for one billing log record: a log sequence number, a service instance number, a
 * transaction id, the API server and URL called, the JSON body sent and a creation date, each
 * reached through a plain getter and setter pair with no validation.
 */
package com.allerio.apps.popcorn.model.billing;

public class BillingLogModel {
	
	// 과금 로그 시퀸스
	private long seqLogBilling;
	// 서비스 인스턴스 번호
	private String svcInstNo;
	// 트랜젝션 아이디
	private String transactionId;
	// apiServer
	private String apiServer;
	// 요청 API 주소
	private String apiUrl;
	// 요청 json 데이터
	private String json;
	// 생성일자
	private String regDate;
	
	
	
	
	/**
	 * Returns the long sequence; it reads 0 until setSeqLogBilling is called, since the field is
	 * primitive.
	 */
	public long getSeqLogBilling() {
		return seqLogBilling;
	}
	public void setSeqLogBilling(long seqLogBilling) {
		this.seqLogBilling = seqLogBilling;
	}
	public String getSvcInstNo() {
		return svcInstNo;
	}
	public void setSvcInstNo(String svcInstNo) {
		this.svcInstNo = svcInstNo;
	}
	public String getTransactionId() {
		return transactionId;
	}
	public void setTransactionId(String transactionId) {
		this.transactionId = transactionId;
	}
	public String getApiServer() {
		return apiServer;
	}
	public void setApiServer(String apiServer) {
		this.apiServer = apiServer;
	}
	public String getApiUrl() {
		return apiUrl;
	}
	public void setApiUrl(String apiUrl) {
		this.apiUrl = apiUrl;
	}
	public String getJson() {
		return json;
	}
	public void setJson(String json) {
		this.json = json;
	}
	public String getRegDate() { return regDate;}
	public void setRegDate(String regDate) {
		this.regDate = regDate;
	}	
}
