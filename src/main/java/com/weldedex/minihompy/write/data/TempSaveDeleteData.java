/*
 * Holds a delete response with a single result string. toString writes it under a "[Response]"
 * header.
 */
package com.weldedex.minihompy.write.data;

public class TempSaveDeleteData {

    public String result;

    @Override
    public String toString(){


        StringBuilder sb = new StringBuilder();
        String logStr =  sb.append("[Response]\n")
                .append("result").append(result).append("\n")
                .toString();

        return logStr;
    }

}
