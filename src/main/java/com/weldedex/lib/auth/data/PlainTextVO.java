/*
 * Holds one response body as a string, and toString returns that string unchanged, so a null body
 * also gives null from toString.
 */
package com.weldedex.lib.auth.data;

/**
 * A response body kept as plain text (see PlainTextConverter).
 */
public class PlainTextVO {
    public String responseBody;

    public PlainTextVO() {
    }

    public PlainTextVO(String responseBody) {
        this.responseBody = responseBody;
    }

    @Override
    public String toString() {
        return responseBody;
    }
}
