/*
 * Holds the result code, message and record count that response models inherit, with the count
 * starting at 0.
 */
package com.allerio.apps.popcorn.model.common;

/**
 * Serializable이 아니므로 Intent로 데이터 전송이 필요한 경우에는
 * {@link com.allerio.apps.popcorn.model.common.BaseVo} 를 사용하자.
 */
public class BaseVoNoSerializable {

    private String resultCode = "000"; // 기본적으로 성공 값을 넣어놓는다.
    private String resultMessage;
    private int resultDataCount = 0;

    public String getResultCode() {
        return resultCode;
    }

    /**
     * Parses resultCode as a number. "000" gives 0, while a null or non-numeric code prints its
     * stack trace and also gives 0, so a result of 0 alone does not tell the two cases apart.
     */
    public Integer getResultCodeInt() {
        try {
            return Integer.parseInt(resultCode);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public String getResultMessage() {
        return resultMessage;
    }

    public void setResultMessage(String resultMessage) {
        this.resultMessage = resultMessage;
    }

    /**
     * Decimal text of the count; for example, 0 becomes "0".
     */
    public String getResultDataCountString() {
        return String.valueOf(getResultDataCount());
    }

    public int getResultDataCount() {
        return resultDataCount;
    }

    public void setResultDataCount(int resultDataCount) {
        this.resultDataCount = resultDataCount;
    }
}
