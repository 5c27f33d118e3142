/*
 * One API answer with a typed payload; only code 0 counts as success.
 */
package com.common.network;

/**
 * Envelope of an open API answer: its result code and message with the payload in data.
 */
public class AbstractResponse<T> {
    public int code;
    public String message;
    public T data;

    public boolean isSuccess() {
        return code == 0;
    }
}
