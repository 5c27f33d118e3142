/*
 * Plain holder pairing a result code with its message, both public strings.
 */
package com.weldedex.minihompy.setting.data;

public class MemberSettingData {
    public String resultCode;
    public String resultMessage;
}
