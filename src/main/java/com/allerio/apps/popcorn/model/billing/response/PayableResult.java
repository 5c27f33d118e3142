/*
 * Holder for a user number and a payable flag, both strings passed through unchanged. It extends
 * no base class, so it carries no result code or message.
 */
package com.allerio.apps.popcorn.model.billing.response;

/**
 * 유료 약관 동의 결과.
 */
public class PayableResult {

    private String userNo;
    private String payableYn;

    public String getUserNo() {
        return userNo;
    }

    public void setUserNo(String userNo) {
        this.userNo = userNo;
    }

    public String getPayableYn() {
        return payableYn;
    }

    public void setPayableYn(String payableYn) {
        this.payableYn = payableYn;
    }
}
