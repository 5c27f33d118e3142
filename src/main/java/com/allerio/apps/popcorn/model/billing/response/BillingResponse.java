/*
 * Generic envelope for a billing server reply: a code, a message and a result of type T.
 * toJsonString turns the whole envelope, result included, back into JSON with the shared
 * JsonHelper.
 */
package com.allerio.apps.popcorn.model.billing.response;

import com.allerio.apps.popcorn.utils.JsonHelper;

/**
 * 결제 서버 응답: 코드(E01041001 성공), 메시지, 결과.
 */
public class BillingResponse<T> {

    private String code;
    private String message;
    private T result;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getResult() {
        return result;
    }

    public void setResult(T result) {
        this.result = result;
    }

    /**
     * The whole object is serialized, so the JSON includes code, message and whatever result
     * holds.
     */
    public String toJsonString() {
        return JsonHelper.getInstance().toJson(this);
    }

}
