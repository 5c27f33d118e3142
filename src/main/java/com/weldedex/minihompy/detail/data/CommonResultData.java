/*
 * Holds one string result, with no other fields or behavior.
 */
package com.weldedex.minihompy.detail.data;

public class CommonResultData {
    public String result;
}
