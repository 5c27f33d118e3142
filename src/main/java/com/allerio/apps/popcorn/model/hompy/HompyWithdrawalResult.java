/*
 * Withdrawal check response made of a flag and a date. Both are plain strings with no parsing, so
 * callers compare and format them themselves. Each stays null until set.
 */
package com.allerio.apps.popcorn.model.hompy;

import com.allerio.apps.popcorn.model.common.BaseVo;

/**
 * 탈퇴 여부 확인 응답.
 */
public class HompyWithdrawalResult extends BaseVo {

    private static final long serialVersionUID = 3095817164070398561L;

    private String withdrawalYn;
    private String withdrawalDt;

    public String getWithdrawalYn() {
        return withdrawalYn;
    }

    public void setWithdrawalYn(String withdrawalYn) {
        this.withdrawalYn = withdrawalYn;
    }

    public String getWithdrawalDt() {
        return withdrawalDt;
    }

    public void setWithdrawalDt(String withdrawalDt) {
        this.withdrawalDt = withdrawalDt;
    }
}
