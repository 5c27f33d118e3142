/*
 * Collects the fields of a cash-charge request into a string map keyed by the names the billing
 * back end reads, and defines the code values that callers pass into it. Callers chain the Builder
 * setters and then call build, which runs isValid and returns the map only when all eighteen
 * required keys are present. Setters drop null or empty values instead of storing them, so a
 * missing key and an empty input look the same to the check.
 */
package com.allerio.apps.popcorn.billing;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class BillingChargeParams {
	
	/**
	 * These constants are meant to be passed as setter arguments. Every setter takes a String, so
	 * the int constants must be converted with String.valueOf first.
	 */
	public static final String VALUE_CASH_ATTR_NO = "1";
	
	public static final int VALUE_CASH_TP_CD = 1;//1:캐쉬
	public static final int VALUE_CASH_TP_CD_FREE = 2;//2:보너스
	
	public static final String VALUE_CHARGE_TP_CD_USER  = "1";//사용자 충전
	public static final String VALUE_CHARGE_TP_CO_MANAGER  = "2";//매니저 충전
	
	public static final String VALUE_CHARGE_TOOL_NO  = "1";//이용권번호
	
	/**
	 * The PG codes go to setPGCode. isValid only requires that some code is present, not that it
	 * is one of these.
	 */
	public static final String VALUE_PG_CODE_GOOGLE = "GPS0001";
	public static final String VALUE_PG_CODE_ADMIN = "ADMIN";//관리자 충전
	public static final String VALUE_PG_CODE_APPLE = "APS0020";
	
	public static final String VALUE_CHARGE_PATH_CD_APP = "1";
	
	public static final String VALUE_ISSUE_PATH_CD_NORMAL = "1";
	public static final String VALUE_ISSUE_PATH_CD_EVENT = "2"; // event 2
	public static final String VALUE_ISSUE_PATH_CD_COUPON = "1"; // coupon 1
	

	/**
	 * Status codes for setCashStatCd. As ints, they also need converting to strings before they
	 * are set.
	 */
	public static final int VALUE_CASH_STAT_CD_SUCCESS = 1; //결제정상
	public static final int VALUE_CASH_STAT_CD_CANCEL = 2; //결제취소
	

	/**
	 * Each Builder owns one mutable map that the setters fill in place. build returns that same
	 * instance, so a setter called after build changes the map already handed out.
	 */
	public static class Builder{

		/**
		 * Only non-empty values are ever stored, so every entry here is non-empty and a key's
		 * presence is what validation really tests.
		 */
		HashMap<String, String> params = new HashMap<String, String>();
		/**
		 * 결제자 한글이름
		 * @param value
		 * @return custNm
		 */
		public Builder setCustomerName(String value){
			if(StringUtils.isNotEmpty(value)) params.put("custNm", value);
			return this;
		}
		/**
		 * 결제자 이메일
		 * @param value
		 * @return svcId
		 */
		public Builder setEmailId(String value){
			if(StringUtils.isNotEmpty(value)) params.put("svcId", value);
			return this;
		}
		/**
		 * PG거래고유ID
		 * @param value
		 * @return svcInstNo
		 */
		public Builder setTid(String value){
			// setTid and setPGTid both describe a PG transaction ID but fill different keys,
			// svcInstNo and tid. isValid requires both.
			if(StringUtils.isNotEmpty(value)) params.put("svcInstNo", value);
			return this;
		}
		/**
		 * 캐시 제공번호
		 * @param value
		 * @return cashAttrCashAttrNo
		 */
		public Builder setCashAttrNo(String value){
			if(StringUtils.isNotEmpty(value)) params.put("cashAttrCashAttrNo", value);
			return this;
		}
		/**
		 * 캐시 구분코드
		 * @param value
		 * @return cashTpCd
		 */
		public Builder setCashTpCd(String value){
			if(StringUtils.isNotEmpty(value)) params.put("cashTpCd", value);
			return this;
		}
		/**
		 * 충전 구분코드
		 * @param value
		 * @return chargeTpCd
		 */
		public Builder setChargeTpCd(String value){
			if(StringUtils.isNotEmpty(value)) params.put("chargeTpCd", value);
			return this;
		}
		/**
		 * 구매 유료캐시
		 * @param value
		 * @return cashAmt
		 */
		public Builder setCashAmount(String value){
			if(StringUtils.isNotEmpty(value)) params.put("cashAmt", value);
			return this;
		}
		/**
		 * 원가 유료캐시
		 * @param value
		 * @return originPrice
		 */
		public Builder setOriginPrice(String value){
			if(StringUtils.isNotEmpty(value)) params.put("originPrice", value);
			return this;
		}
		/**
		 * 실제 유료캐시
		 * @param value
		 * @return realPrice
		 */
		public Builder setRealPrice(String value){
			if(StringUtils.isNotEmpty(value)) params.put("realPrice", value);
			return this;
		}
		/**
		 * 이용권번호
		 * @param value
		 * @return chargeToolChargeToolNo
		 */
		public Builder setChargeToolNo(String value){
			if(StringUtils.isNotEmpty(value)) params.put("chargeToolChargeToolNo", value);
			return this;
		}
		/**
		 * PG사코드
		 * @param value
		 * @return pgCode
		 */
		public Builder setPGCode(String value){
			if(StringUtils.isNotEmpty(value)) params.put("pgCode", value);
			return this;
		}
		/**
		 * 상점아이디
		 * @param value
		 * @return cid
		 */
		public Builder setPGCid(String value){
			// cid is optional. isValid never checks it, but it still counts toward the size
			// threshold there.
			if(StringUtils.isNotEmpty(value)) params.put("cid", value);
			return this;
		}
		/**
		 * PG거래고유ID
		 * @param value
		 * @return tid
		 */
		public Builder setPGTid(String value){
			if(StringUtils.isNotEmpty(value)) params.put("tid", value);
			return this;
		}
		/**
		 * 결제일자
		 * @param value
		 * @return payYmd
		 */
		public Builder setPaymentDate(String value){
			if(StringUtils.isNotEmpty(value)) params.put("payYmd", value);
			return this;
		}
		/**
		 * PG결제일자
		 * @param value
		 * @return pgYmd
		 */
		public Builder setPGPaymentDate(String value){
			if(StringUtils.isNotEmpty(value)) params.put("pgYmd", value);
			return this;
		}
		/**
		 * 단말 IP주소
		 * @param value
		 * @return ipAddr
		 */
		public Builder setIpAddress(String value){
			// ipAddr is optional for validation in the same way as cid.
			if(StringUtils.isNotEmpty(value)) params.put("ipAddr", value);
			return this;
		}
		/**
		 * 충전경로코드
		 * @param value
		 * @return chargePathCd
		 */
		public Builder setChargePathCd(String value){
			if(StringUtils.isNotEmpty(value)) params.put("chargePathCd", value);
			return this;
		}
		/**
		 * 발행경로코드
		 * @param value
		 * @return issuePathCd
		 */
		public Builder setIssuePathCd(String value){
			if(StringUtils.isNotEmpty(value)) params.put("issuePathCd", value);
			return this;
		}
		/**
		 * 상태코드
		 * @param value
		 * @return statCd
		 */
		public Builder setCashStatCd(String value){
			// Pass VALUE_CASH_STAT_CD_SUCCESS or VALUE_CASH_STAT_CD_CANCEL here as strings.
			if(StringUtils.isNotEmpty(value)) params.put("statCd", value);
			return this;
		}
		/**
		 * 화폐코드
		 * @param value
		 * @return currency
		 */
		public Builder setCurrencyCode(String value){
			if(StringUtils.isNotEmpty(value)) params.put("currency", value);
			return this;
		}
		
		
		
		/**
		 * Returns true only when all eighteen required keys hold values. The size check is a quick
		 * reject: with fewer than eighteen entries, at least one required key must be missing. It
		 * cannot pass a map on its own, because the optional keys cid and ipAddr also count. For
		 * example, sixteen required keys plus both optional ones make eighteen entries, which
		 * passes the size check but fails on the two missing keys below.
		 */
		public boolean isValid(){
			if(params.size() < 18) return false;
			return 	  StringUtils.isNotEmpty(params.get("custNm")) //결제자 한글이름
					&& StringUtils.isNotEmpty(params.get("svcId")) //결제자 이메일
					&& StringUtils.isNotEmpty(params.get("svcInstNo")) //PG거래고유ID
					&& StringUtils.isNotEmpty(params.get("cashAttrCashAttrNo")) //캐시 제공번호
					&& StringUtils.isNotEmpty(params.get("cashTpCd")) //캐시 구분코드 (1:유료 2:무료)
					&& StringUtils.isNotEmpty(params.get("chargeTpCd")) //충전 구분코드 (1:사용자 2:매니저)
					&& StringUtils.isNotEmpty(params.get("cashAmt")) //구매 유료캐시
					&& StringUtils.isNotEmpty(params.get("originPrice")) //원가 유료캐시
					&& StringUtils.isNotEmpty(params.get("realPrice"))  //실제 유료캐시
					&& StringUtils.isNotEmpty(params.get("chargeToolChargeToolNo")) //이용권번호
					&& StringUtils.isNotEmpty(params.get("pgCode")) //PG사코드
					&& StringUtils.isNotEmpty(params.get("tid"))    //PG거래고유ID
					&& StringUtils.isNotEmpty(params.get("payYmd")) //결제일자
					&& StringUtils.isNotEmpty(params.get("pgYmd")) //PG결제일자
					&& StringUtils.isNotEmpty(params.get("chargePathCd")) //충전경로코드
					&& StringUtils.isNotEmpty(params.get("issuePathCd")) //발행경로코드
					&& StringUtils.isNotEmpty(params.get("statCd")) //상태코드
					&& StringUtils.isNotEmpty(params.get("currency")) //화폐코드
					;
		}
		/**
		 * Returns null rather than throwing when validation fails, so callers must null-check the
		 * result before sending it.
		 */
		public Map<String, String> build(){
			if(isValid()) return params;
			else return null;
		}
	}
}
