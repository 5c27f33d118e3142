/*
 * Holds the edit-screen info response: a list of usable SNS token strings and a count of ongoing
 * posts.
 */
package com.weldedex.minihompy.write.data;

import java.util.ArrayList;

public class WriteEditInfoData {

    public ArrayList<String> usableSnsTokens;
    public int ongoingPostCount;

    @Override
    public String toString(){

        StringBuilder sb = new StringBuilder();
        String logStr = sb.append("[Response]\n")
                .append("usableSnsTokens").append(usableSnsTokens).append("\n")
                .append("ongoingPostCount").append(ongoingPostCount).append("\n")
                .toString();

        return logStr;
    }
}
